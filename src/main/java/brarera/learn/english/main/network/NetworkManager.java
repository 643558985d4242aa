/*
 * Reports whether the device is online and grades link quality. checkNetworkStatus first asks
 * ConnectivityManager whether an active network exists. It then times single pings to the app's
 * server host and to two outside hosts, and maps those times to one NetworkStatus passed to a
 * listener. ping runs the command as a child process and waits on a one-thread executor, so the
 * wait can be cut off at PING_TIMEOUT, which doubles as the failure value. One shared instance is
 * built from the application context through Holder.
 */
package brarera.learn.english.main.network;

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


    private static final String ARVAN_CLOUD_PING_COMMAND = "/system/bin/ping -c 1 arvancloud.ir";
    private static final String GOOGLE_PING_COMMAND = "/system/bin/ping -c 1 google.com";
    /**
     * Only the host part of BuildConfig.DOMAIN is pinged, so DOMAIN must parse as a URI.
     * URI.create throws otherwise, which fails class initialization.
     */
    private static final String SERVER_PING_COMMAND = "/system/bin/ping -c 1 " + java.net.URI.create(BuildConfig.DOMAIN).getHost();
    private static final int PING_TIMEOUT = 2500;
    private static final String PING_COMMAND = "/system/bin/ping -c 1 ";
    private final ConnectivityManager connectivityManager;

    /**
     * The int argument is not used. This constructor only delegates to the private one.
     */
    public NetworkManager(Context context, int ignored) {
        this(context);
    }

    private NetworkManager(Context context) {
        this.connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static Integer awaitProcess(Process process) throws Exception {
        return waitForExit(process);
    }

    public static NetworkManager getInstance() {
        return NetworkManager.Holder.get();
    }

    /**
     * An interrupted wait returns 2500. ping treats that as a non-zero exit code and turns it into
     * PING_TIMEOUT.
     */
    private static Integer waitForExit(Process process) throws Exception {

        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            return 2500;
        }
    }

    // Returns the round-trip time in milliseconds, or PING_TIMEOUT when the ping fails or times out.
    private static long ping(String command) {
        ExecutorService executor = null;
        Process process = null;
        long startTime, endTime;
        try {
            startTime = System.currentTimeMillis();
            // The timed span includes launching the process, not only the network round trip.
            final Process started = Runtime.getRuntime().exec(command);
            process = started;
            executor = Executors.newSingleThreadExecutor();
            // waitFor has no limit of its own, so it runs on a separate thread and future.get
            // bounds the wait to 2500 ms. A TimeoutException leads to destroy() in the catch
            // block.
            Future<Integer> future = executor.submit(() -> awaitProcess(started));
            int exitCode = future.get(PING_TIMEOUT, TimeUnit.MILLISECONDS);
            endTime = System.currentTimeMillis();
            // A non-zero exit, such as an unreachable host, is reported the same as a timeout.
            if (exitCode == 0) {
                executor.shutdown();
                return endTime - startTime;
            } else {
                process.destroy();
                executor.shutdown();
                return PING_TIMEOUT;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException | IOException ignored) {
            if (process != null) process.destroy();
            if (executor != null) executor.shutdown();
            return PING_TIMEOUT;
        }
    }

    /**
     * checkNetworkStatus can run up to three pings of up to 2500 ms each, about 7.5 s in total, so
     * it is handed to ThreadManager at low priority instead of running here.
     */
    public void getNetWorkStatus(NetworkStatusListener listener) {
        ThreadManager.getInstance().executeTaskOnThread(TaskPriority.PRIORITY_LOW, () -> checkNetworkStatus(listener));
    }

    public boolean isNetworkDisconnected() {
        return connectivityManager.getActiveNetwork() == null;
    }

    public boolean isUseVPN() {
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

    /**
     * Decides in tiers. A server ping of 200 ms or less means STRONG_SERVER at once. Otherwise the
     * outside hosts decide between a poor or missing connection and a slow or failed server. For
     * example, server 2500 with ARVAN_CLOUD 40 gives STRONG_INTERNET_AND_DISCONNECT_SERVER. Server
     * 350 with ARVAN_CLOUD 2500 and Google 150 gives STRONG_INTERNET_AND_POOR_SERVER.
     */
    private void checkNetworkStatus(NetworkStatusListener listener) {
        if (isNetworkDisconnected()) {
            listener.onNetworkStatusResult(NetworkStatus.DISCONNECTED);
        } else {
            long serverPingTime = ping(SERVER_PING_COMMAND);
            if (serverPingTime > 200) {
                long localPingTime = ping(ARVAN_CLOUD_PING_COMMAND);
                // googlePingTime holds the better of the two outside pings. The Google host is
                // tried only when ARVAN_CLOUD takes 200 ms or more, so 2500 and 150 give 150.
                long googlePingTime = localPingTime >= 200 ? Math.min(localPingTime, ping(GOOGLE_PING_COMMAND)) : localPingTime;
                if (googlePingTime > 200) {
                    // 2500 equals PING_TIMEOUT, so both outside hosts failed.
                    if (googlePingTime == 2500)
                        listener.onNetworkStatusResult(NetworkStatus.DISCONNECTED);
                    else
                        listener.onNetworkStatusResult(NetworkStatus.POOR_INTERNET);
                } else {
                    // The outside hosts answered fast, so the server's own ping decides whether it
                    // failed outright or was only slow.
                    if (serverPingTime == 2500)
                        listener.onNetworkStatusResult(NetworkStatus.STRONG_INTERNET_AND_DISCONNECT_SERVER);
                    else
                        listener.onNetworkStatusResult(NetworkStatus.STRONG_INTERNET_AND_POOR_SERVER);
                }
            } else {
                listener.onNetworkStatusResult(NetworkStatus.STRONG_SERVER);
            }
        }
    }

    /**
     * The static field is initialized when Holder is first used, normally through getInstance.
     * AppLoader.getAppContext() must already return a context by then.
     */
    public static class Holder {

        private static final NetworkManager INSTANCE = new NetworkManager(AppLoader.getAppContext());

        private Holder() {
        }

        public static NetworkManager get() {
            return INSTANCE;
        }

    }

}
