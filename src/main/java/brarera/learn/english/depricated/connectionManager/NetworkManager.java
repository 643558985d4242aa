/*
 * Tracks internet connectivity in static flags and passes changes to the socket layer, the
 * download manager and the current fragment. networkListener must run once with a SocketManager to
 * read the initial state and register the callback; later calls do nothing. When a network
 * appears, the socket is reconnected after a delay and DownloadManager is told it is back online.
 * When the network is lost and no other network stays active, the flag is cleared, DownloadManager
 * is destroyed and the fragment is told. isVPNConnected depends on the connectivityManager that
 * networkListener sets, so it returns false until that has run.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;

import io.socket.client.Socket;

public class NetworkManager {
    private static volatile NetworkManager networkManager;
    /**
     * Public and static; set true in onAvailable, false in onLost, and seeded in networkListener.
     */
    public static boolean internetConnected = false;
    /**
     * Stays false until the first onAvailable call, which lets that call skip reconnecting when
     * the device was already online at start.
     */
    private static boolean firstOnAvailableIsTrig = false;
    private static boolean networkListenerInit = false;
    private static ConnectivityManager connectivityManager;
    private BaseActivity baseActivity;

    private NetworkManager(BaseActivity activity) {
        this.baseActivity = activity;
    }

    public static NetworkManager getInstance(BaseActivity activity) {
        NetworkManager localInstance = networkManager;
        if (localInstance == null) {
            synchronized (NetworkManager.class) {
                localInstance = networkManager;
                if (localInstance == null) {
                    networkManager = localInstance = new NetworkManager(activity);
                }
            }
        }
        // Each call rebinds the activity, so later callbacks reach the newest activity's current
        // fragment.
        localInstance.baseActivity = activity;
        return localInstance;
    }

    public static boolean isVPNConnected() {
        // Returns false before networkListener has run and whenever the app believes it is
        // offline.
        if (connectivityManager == null || !internetConnected) return false;
        // Below API 23, the active NetworkInfo type is checked; from API 23 on, the active
        // network's transport capabilities are checked.
        if (AppLoader.mySDK < Build.VERSION_CODES.M) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_VPN;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capability = connectivityManager.getNetworkCapabilities(network);
        if (capability == null) return false;

        return capability.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    @SuppressLint("MissingPermission")
    public void networkListener(SocketManager socketManager) {
        // The guard is static, so the callback is registered only once for the whole process.
        if (networkListenerInit) return;
        networkListenerInit = true;
        connectivityManager = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (AppLoader.mySDK >= Build.VERSION_CODES.M) {
            internetConnected = connectivityManager.getActiveNetwork() != null;
        } else {
            internetConnected = connectivityManager.getActiveNetworkInfo() != null;
        }
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {


            @Override
            public void onAvailable(Network network) {
                // reconnect the socket when the network comes back or first appears, not on the
                // first callback reporting the network already present at start
                if (firstOnAvailableIsTrig || !internetConnected) {
                    AppLoader.handler.postDelayed(() -> handleAvailableSocket(socketManager) , 500);
                }
                internetConnected = true;
                firstOnAvailableIsTrig = true;
                // The fragment is told on every onAvailable, including the first one, which skips
                // the reconnect.
                AppLoader.handler.post(()->handleAvailableFragment());
            }

            @Override
            public void onLost(Network network) {
                // Another network can still be active when the device switches networks.
                if (AppLoader.mySDK >= Build.VERSION_CODES.M) {
                    Network active = connectivityManager.getActiveNetwork();
                    if (active != null && !active.equals(network)) return;
                } else if (connectivityManager.getActiveNetworkInfo() != null) {
                    return;
                }
                internetConnected = false;
                // DownloadManager is torn down off the handler; the reconnect path later calls
                // internetConnected on it.
                DownloadManager.getInstance(baseActivity).destroy();
                AppLoader.handler.post(() -> handleLost());
            }

            private void handleAvailableSocket(SocketManager socketManager) {
                  // DownloadManager resumes only once a socket is obtained; on failure it stays
                  // idle until the next onAvailable.
                  socketManager.getSocket(new RequestListener() {
                            @Override
                            public void onSuccess(Socket socket, Object... args) {
                                DownloadManager.getInstance(baseActivity).internetConnected();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
            }

            private void handleAvailableFragment() {
                BaseFragment baseFragment = baseActivity.getCurrentFragment();
                if (baseFragment != null) baseFragment.onConnectionChanged(true);
            }

            private void handleLost() {
                BaseFragment baseFragment = baseActivity.getCurrentFragment();
                if (baseFragment != null) baseFragment.onConnectionChanged(false);
            }
        };
        try {
            // An empty NetworkRequest uses the builder's default capabilities. If a
            // SecurityException is thrown, no callback is registered, and because
            // networkListenerInit is already true, no later call tries again.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
