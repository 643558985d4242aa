/*
 * Callback that receives the status computed by NetworkManager on a worker thread.
 */
package brarera.learn.english.main.data.network;

@FunctionalInterface
public interface NetworkStatusListener {

    void onNetworkStatusResult(NetworkStatus status);

}
