/*
 * Connectivity outcomes reported by NetworkManager, ordered roughly from worst to best.
 */
package brarera.learn.english.main.data.network;

public enum NetworkStatus {
    DISCONNECTED,
    POOR_INTERNET,
    STRONG_INTERNET_AND_DISCONNECT_SERVER,
    STRONG_INTERNET_AND_POOR_SERVER,
    STRONG_SERVER
}
