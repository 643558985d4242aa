/*
 * Tracks whether the device has a network and reacts when it appears or goes away. networkListener
 * must be called with the SocketManager. It sets the shared static internetConnected flag from the
 * current active network and registers a callback. On loss, the callback stops downloads; on
 * return, it reconnects the socket before resuming them. Both cases then notify the current
 * fragment through the main handler, and isVPNConnected reads the same ConnectivityManager, so it
 * returns false until networkListener has run.
 */
package brarera.learn.english.connectionManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;

import io.socket.client.Socket;

public class NetworkManager {


    /**
     * Shared across the app and written from the network callback; it stays false until
     * networkListener sets it.
     */
    public static boolean internetConnected;
    /**
     * networkListenerInit limits registration to once per process; firstOnAvailableIsTrig records
     * that onAvailable has run at least once.
     */
    private static boolean firstOnAvailableIsTrig, networkListenerInit;
    private static ConnectivityManager connectivityManager;

    private static volatile NetworkManager networkManager = null;

    private BaseActivity baseActivity;

    private NetworkManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public static boolean isFirstOnAvailable() {
        return firstOnAvailableIsTrig;
    }

    public static void markFirstOnAvailable() {
        NetworkManager.firstOnAvailableIsTrig = true;
    }

    /**
     * Keeps the first caller's activity for the life of the process; later calls return the same
     * instance and their activity argument is ignored.
     */
    public static NetworkManager getInstance(BaseActivity baseActivity) {
        synchronized (NetworkManager.class) {
            if (networkManager == null)
                networkManager = new NetworkManager(baseActivity);
            return networkManager;
        }
    }

    public static boolean isVPNConnected() {
        // getActiveNetwork needs API level 23, so older devices always report no VPN.
        if (connectivityManager == null || !internetConnected || AppLoader.mySDK < 23)
            return false;

        Network currentNetwork = connectivityManager.getActiveNetwork();
        if (currentNetwork == null)
            return false;
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(currentNetwork);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public void networkListener(SocketManager manager) {
        if (networkListenerInit)
            return;
        networkListenerInit = true;

        connectivityManager = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Older API levels read the initial state through getActiveNetworkInfo instead.
        if (AppLoader.mySDK >= 23) {
            internetConnected = connectivityManager.getActiveNetwork() != null;
        } else internetConnected = connectivityManager.getActiveNetworkInfo() != null;

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                // on reconnection, or when the network first appears after an offline start,
                // resume pending downloads once the socket is back
                if (NetworkManager.isFirstOnAvailable() || !internetConnected) {
                    // Waits 500 ms, then asks the socket manager for a socket; downloads resume
                    // only if it reports success, and a failure does nothing.
                    AppLoader.handler.postDelayed(() -> manager.getSocket(new RequestListener() {
                        @Override
                        public void onSuccess(Socket socket, Object... args) {
                            DownloadManager.getInstance(getBaseActivity(NetworkManager.this)).internetConnected();
                        }

                        @Override
                        public void onFailure() {
                        }
                    }), 500L);
                }
                internetConnected = true;
                // The mark is set after the check, so the first onAvailable after registration
                // skips the resume when the network was already there at start; later ones resume
                // downloads, after 500 ms.
                NetworkManager.markFirstOnAvailable();
                // The fragment is updated from the handler's thread rather than the network
                // callback's thread.
                AppLoader.handler.post(() -> {
                    BaseFragment baseFragment = getBaseActivity(NetworkManager.this).getCurrentFragment();
                    if (baseFragment != null)
                        baseFragment.onConnectionChanged(true);
                });
            }

            @Override
            public void onLost(Network network) {
                internetConnected = false;
                // Downloads are torn down at once on loss and are restarted only through the
                // onAvailable path.
                DownloadManager.getInstance(getBaseActivity(NetworkManager.this)).destroy();
                AppLoader.handler.post(() -> {
                    BaseFragment baseFragment = getBaseActivity(NetworkManager.this).getCurrentFragment();
                    if (baseFragment != null) {
                        baseFragment.onConnectionChanged(false);
                    }
                });
            }

        };

        try {
            // If registration throws SecurityException, the error is only printed and
            // networkListenerInit stays true, so later calls never retry.
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor that lets the callback's lambdas reach the stored activity.
     */
    public static BaseActivity getBaseActivity(NetworkManager networkManager) {
        return networkManager.baseActivity;
    }

}
