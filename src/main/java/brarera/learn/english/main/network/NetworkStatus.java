/*
 * Outcomes of one network check, from no connection at all to a fast server reply.
 */
package brarera.learn.english.main.network;

public enum NetworkStatus {

    DISCONNECTED,
    POOR_INTERNET,
    STRONG_INTERNET_AND_DISCONNECT_SERVER,
    STRONG_INTERNET_AND_POOR_SERVER,
    STRONG_SERVER
}
