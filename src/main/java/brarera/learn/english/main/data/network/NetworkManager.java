/*
 * Sorts the device's connectivity into a NetworkStatus by combining the platform's active-network
 * check with timed runs of the system ping binary. getNetWorkStatus hands checkNetworkStatus to a
 * low-priority ThreadManager task, which pings the app's own server and then two public hosts and
 * reports exactly one status to the listener on that worker thread. A single lazily built instance
 * holds the ConnectivityManager, which isNetworkDisconnected and isUseVPN query directly on the
 * caller's thread.
 */
package brarera.learn.english.main.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BuildConfig;
import brarera.learn.english.main.utils.taskManager.TaskPriority;
import brarera.learn.english.main.utils.taskManager.ThreadManager;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class NetworkManager {

    /**
     * Each command sends one echo request; the host name is appended to the trailing space.
     */
    private static final String PING_COMMAND = "/system/bin/ping -c 1 ";

    private static final String ARVAN_CLOUD_PING_COMMAND = PING_COMMAND + "arvancloud.ir";

    private static final String GOOGLE_PING_COMMAND = PING_COMMAND + "google.com";

    /**
     * Pings only the host part of the configured domain URL, since ping takes no scheme, port or
     * path.
     */
    private static final String SERVER_PING_COMMAND = PING_COMMAND + java.net.URI.create(BuildConfig.DOMAIN).getHost();

    /**
     * Milliseconds waited for a ping process, and also the sentinel value that ping returns for
     * any failure.
     */
    private static final int PING_TIMEOUT = 2500;

    private final ConnectivityManager connectivityManager;

    /**
     * The instance is created when getInstance first touches Holder, using the application
     * context.
     */
    private static class Holder {

        private static final NetworkManager INSTANCE =
                new NetworkManager(AppLoader.getAppContext());

    }

    public static NetworkManager getInstance() {
        return Holder.INSTANCE;
    }


    private NetworkManager(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /**
     * Runs the blocking pings, so it must stay off the main thread; it returns early as soon as a
     * status is decided.
     */
    private void checkNetworkStatus( NetworkStatusListener listener) {
        if (isNetworkDisconnected()) {
            listener.onNetworkStatusResult(NetworkStatus.DISCONNECTED);
            return;
        }

        // 200 ms or less to the own server counts as strong and ends the check without pinging
        // anything else.
        long serverPing = ping(SERVER_PING_COMMAND);
        if (serverPing <= 200) {
            listener.onNetworkStatusResult(NetworkStatus.STRONG_SERVER);
            return;
        }

        // The second public host is pinged only when the first took 200 ms or more. For example,
        // 350 and then 120 gives 120, while 150 skips the second ping entirely.
        long internetPing = ping(ARVAN_CLOUD_PING_COMMAND);
        internetPing = (internetPing < 200) ? internetPing : Math.min(internetPing, ping(GOOGLE_PING_COMMAND));

        if (internetPing <= 200) {
            // With good internet, a server ping equal to the sentinel means it failed, not that it
            // was slow. For example, 2500 reports DISCONNECT_SERVER and 800 reports POOR_SERVER.
            if (serverPing == PING_TIMEOUT) {
                listener.onNetworkStatusResult(NetworkStatus.STRONG_INTERNET_AND_DISCONNECT_SERVER);
            } else {
                listener.onNetworkStatusResult(NetworkStatus.STRONG_INTERNET_AND_POOR_SERVER);
            }
            return;
        }

        // The minimum reaches the sentinel only when both public-host pings failed, even though
        // the device has an active network.
        if (internetPing == PING_TIMEOUT) {
            listener.onNetworkStatusResult(NetworkStatus.DISCONNECTED);
        } else {
            listener.onNetworkStatusResult(NetworkStatus.POOR_INTERNET);
        }
    }

    // Returns the round-trip time in milliseconds, or PING_TIMEOUT on failure or timeout.
    private static long ping(String command) {
        // Both are held outside the try so the catch block can destroy the process and stop the
        // waiter thread.
        ExecutorService executor = null;
        Process pingProcess = null;
        try {
            // Timing starts before exec, so the result includes process start-up as well as the
            // network round trip.
            long start = System.currentTimeMillis();
            Process process = Runtime.getRuntime().exec(command);
            pingProcess = process;
            executor = Executors.newSingleThreadExecutor();
            // waitFor blocks, so it runs on a fresh single-thread executor, letting future.get
            // enforce the timeout.
            Future<Integer> future = executor.submit(() -> waitForExit(process));
            Integer exitValue = future.get(PING_TIMEOUT, TimeUnit.MILLISECONDS);
            long totalTime = System.currentTimeMillis() - start;
            // A non-zero exit, such as an unreachable host, is reported as the sentinel just like
            // a timeout.
            if (exitValue == 0) {
                executor.shutdown();
                return totalTime;
            } else {
                process.destroy();
                executor.shutdown();
                return PING_TIMEOUT;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException | IOException e) {
            // On timeout the ping may still be running; destroying it and calling shutdownNow
            // interrupts the waiting thread.
            if (pingProcess != null) {
                pingProcess.destroy();
            }
            if (executor != null) {
                executor.shutdownNow();
            }
            return PING_TIMEOUT;
        }
    }

    /**
     * If interrupted, it returns the sentinel, which is non-zero, so ping treats it as a failure.
     */
    private static Integer waitForExit(Process process) {
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            return PING_TIMEOUT;
        }
    }

    /**
     * Returns immediately; the listener is called later from the ThreadManager worker, not from
     * the caller's thread.
     */
    public void getNetWorkStatus(NetworkStatusListener networkStatusListener) {
        ThreadManager.getInstance().executeTaskOnThread(TaskPriority.PRIORITY_LOW,()-> checkNetworkStatus(networkStatusListener));
    }

    public boolean isNetworkDisconnected(){
        return connectivityManager.getActiveNetwork() == null;
    }

    /**
     * Reports false whenever there is no active network or its capabilities are unavailable.
     */
    public boolean isUseVPN(){
        final Network activeNetwork = connectivityManager.getActiveNetwork();

        if (activeNetwork == null) {
            return false;
        }

        final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

        if (networkCapabilities == null) {
            return false;
        }

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

}
