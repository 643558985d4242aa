/*
 * Callback that receives the single NetworkStatus produced by one status check.
 */
package brarera.learn.english.main.network;

@FunctionalInterface
public interface NetworkStatusListener {
    void onNetworkStatusResult(NetworkStatus pingStatus);
}
