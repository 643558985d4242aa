/*
 * Keeps a static pool of Socket.IO connections, each flagged free when true, and hands them out
 * through getSocket. getSocket reuses a connected free socket, retries a second later while a
 * first connection is being set up, or resets the pool and opens one socket. Once the server sends
 * "validate", that socket joins the pool and, when clearLine is 1, more are opened up to the
 * server's count. destroy() bumps a generation counter under socketLifecycleLock so late replies
 * from older sockets are dropped, and a five-second watchdog prunes dead sockets and drives
 * EmitManager.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.util.Log;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.depricated.thread.ThreadManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import unnamed.FailureRunnable;

public abstract class SocketManager {
    public static final int PRIORITY_LOW = 1;
    private static final Object socketLifecycleLock = new Object();
    /**
     * Counts resets: destroy() increments it, and each connection attempt carries the value from
     * its start, so a socket whose generation no longer matches is closed instead of pooled.
     */
    private static final AtomicLong socketGeneration = new AtomicLong();
    public static final int PRIORITY_HIGH = 0;
    /**
     * Static pool shared by every instance; validated sockets are always put with true, which
     * getSocket, getFreeSocket and getCountFreeSocket read as free. It is null until initVar runs
     * in the first constructor.
     */
    public static ConcurrentHashMap<Socket, Boolean> socketManager;
    public static int maxCountConnection;
    protected BaseActivity activity;
    private static boolean varInit;
    private ScheduledExecutorService scheduler;
    /**
     * Set by getSocket when it starts a first connection and cleared on validation, timeout,
     * connect error, URI failure or destroy(); while set, getSocket retries after a second and the
     * watchdog does not tear down an empty pool.
     */
    private static volatile boolean initializing;

    public SocketManager(BaseActivity activity) {
        this.activity = activity;
        // Must come before the watchdog starts, because checkSocketStatus reads socketManager at
        // once (initial delay 0).
        initVar();
        NetworkManager.getInstance(activity).networkListener(this);
        startWatchDogTimer();
    }

    private synchronized void checkSocketStatus() {
        for (Map.Entry<Socket, Boolean> socketBooleanEntry : socketManager.entrySet()) {
            Socket socket = socketBooleanEntry.getKey();
            // Dead sockets are removed and disconnected 100 ms later on the main handler, so the
            // size check below may still count them this tick.
            if (!socket.connected()) {
                AppLoader.handler.postDelayed(() -> removeAndDisconnect(socket), 100);
            }
        }
        if (socketManager.size() == 0) {
            // An empty pool with no attempt in flight leads to destroy(), which also stops this
            // watchdog until getSocket starts it again.
            if (!initializing)
                destroy();
        } else {
            EmitManager.getInstance(activity).executeNextRequest();
        }
    }

    private void createSocket(RequestListener listener, int clearLine) {
        // Captures the current generation so the reply can later be checked against resets.
        createSocket(listener, clearLine, socketGeneration.get());
    }

    private void createSocket(RequestListener listener, int clearLine, long generation) {
        File httpCacheDirectory = new File(activity.getCacheDir(), "OKHttpCache");
        // A 10 MiB HTTP cache under the app cache directory, given to the OkHttp client the socket
        // uses for its calls.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .cache(cache)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
        String token = AppLoader.sharedPreferences.getString("jwt", "");
        IO.Options options = new IO.Options();
        options.timeout = 10000;
        options.callFactory = httpClient;
        options.query = "account=" + AccountManager.getAccount() +
                "&token=" + token +
                "&androidId=" + AccountManager.getAndroidId() +
                "&version=" + AccountManager.getMyVersion(activity.getApplicationContext()) + StoreManager.getStoreSymbol() +
                "&clearLine=" + clearLine +
                "&locale=" + LocaleManager.getUserLocaleModel().getLocale() +
                "&targetLanguage=" + TargetManager.getUserTarget() +
                "&course=" + TargetManager.getUserCourse() +
                "&timezone=" + LocaleManager.getTimeZone();
        try {
            Socket socket = IO.socket("wss://api.app-server.example:443/version5", options);
            socket.connect();
            // If "validate" does not arrive within 15 s the socket is closed and, when still
            // current, the listener gets a failure; the disconnect and connect-error handlers
            // below run this same path early.
            Runnable timeout = () -> discardStaleSocket(generation, socket, listener);
            AppLoader.handler.postDelayed(timeout, 15000);
            socket.on("validate", os -> {
                AppLoader.handler.removeCallbacks(timeout);
                boolean markInitializingFalse = true;
                // a socket from before the last destroy() is dropped
                synchronized (socketLifecycleLock) {
                    // A stale socket is closed and initializing is left alone, since a newer
                    // attempt may own it now.
                    if (generation != socketGeneration.get()) {
                        socket.off();
                        socket.disconnect();
                        markInitializingFalse = false;
                    } else {
                        socketManager.put(socket, true);
                        initializing = false;
                    }
                }
                if (!markInitializingFalse) {
                    return;
                }
                // Removes every handler, including disconnect and connect-error, so after
                // validation a dropped pooled socket is noticed only by the watchdog.
                socket.off();
                // os[0] carries the validity string and os[1] the pool size the server allows; the
                // cast needs os[1] to arrive as an Integer.
                final int maxConnection = (int) os[1];
                if (listener != null) {
                    final boolean valid = os[0].toString().equals("valid");
                    AppLoader.handler.postDelayed(() -> notifySuccess(listener, socket, valid),
                            300);
                }
                // Only the first socket fills the pool; fill-up sockets are made with clearLine 0,
                // so they return here and never recurse.
                if (clearLine == 0) return;
                ThreadManager.getInstance().execute(() -> {
                    int size = socketManager.size();
                    // Example: the server allows 4 and the pool holds 1, so diff is 3 and the loop
                    // runs i = 0..2, creating three sockets with the same generation; a negative
                    // diff runs the loop zero times.
                    int diff = maxConnection - size;
                    if (diff != 0) {
                        for (int i = 0; i <= diff - 1; i++) {
                            createSocket(null, 0, generation);
                        }
                    }
                }, 1);
            });

            // Only the first socket gets disconnect, connect-error and connect handlers; fill-up
            // sockets depend on the 15 s timeout alone.
            if (clearLine == 1) {
                socket.on(io.socket.client.Socket.EVENT_DISCONNECT, os -> handleTimeout(timeout, os));
            }
            if (clearLine == 1) {
                socket.on(Socket.EVENT_CONNECT_ERROR, os -> handleConnectError(timeout, os));
            }
            if (clearLine == 1) {
                socket.on(io.socket.client.Socket.EVENT_CONNECT, SocketManager::logConnectEvent);
            }

        } catch (URISyntaxException e) {
            boolean markInitializingFalse = true;
            synchronized (socketLifecycleLock) {
                // Only a current attempt clears initializing and reports failure code 0; a stale
                // one fails silently.
                if (generation != socketGeneration.get()) {
                    markInitializingFalse = false;
                }
                if (markInitializingFalse) {
                    initializing = false;
                }
            }
            if (markInitializingFalse && listener != null) AppLoader.handler.post(new FailureRunnable(listener, 0));
        }
    }

    private static void logConnectEvent(Object[] os) {
        Log.i("TAG", "clearLine EVENT_CONNECT: ");
    }

    /**
     * The socket is always closed, but only a current-generation attempt removes it from the pool,
     * clears initializing and posts a failure with code 0.
     */
    private static void discardStaleSocket(long generation, Socket socket, RequestListener listener) {
        boolean markInitializingFalse;
        synchronized (socketLifecycleLock) {
            markInitializingFalse = generation == socketGeneration.get();
            if (markInitializingFalse) {
                socketManager.remove(socket);
                initializing = false;
            }
        }
        socket.off();
        socket.disconnect();
        if (markInitializingFalse && listener != null) AppLoader.handler.post(new FailureRunnable(listener, 0));
    }

    private static void notifySuccess(RequestListener listener, Socket socket, boolean valid) {
        listener.onSuccess(socket, valid);
    }

    private static void handleTimeout(Runnable timeout, Object[] os) {
        // Cancels the pending 15 s timer and runs the timeout now, so a drop before validation
        // fails the request once, immediately.
        AppLoader.handler.removeCallbacks(timeout);
        timeout.run();// run as failure
    }

    private static void handleConnectError(Runnable timeout, Object[] os) {
        Log.i("TAG", "clearLine EVENT_CONNECT_ERROR: " + os[0]);
        AppLoader.handler.removeCallbacks(timeout);
        timeout.run();// run as failure
    }

    private synchronized void initVar() {
        if (SocketManager.varInit) {
            return;
        }
        SocketManager.varInit = true;
        // Pool target is twice the processor count minus one, clamped to 3..5: 1 core gives 3, 2
        // cores give 3, 4 cores give 7 capped to 5.
        SocketManager.maxCountConnection = Math.max(3, Math.min(Runtime.getRuntime().availableProcessors() * 2 - 1, 5));
        // Initial capacity is the target times 4/3 in integer math, e.g. 5 gives 6.
        SocketManager.socketManager = new ConcurrentHashMap<>((SocketManager.maxCountConnection * 4) / 3, 0.75f);
    }

    public void emit(String event, int priority, RequestListener listener, Object... objects) {

    }

    private static void removeFromPool(Socket socket) {
        socketManager.remove(socket);
    }

    private static void removeAndDisconnect(Socket socket) {
        socketManager.remove(socket);
        socket.disconnect();
    }

    /**
     * Only when online and the pool is not empty: the first socket's handlers are swapped for a
     * disconnect handler, then "disconnectAllSockets" is sent; when that socket drops, all pooled
     * sockets are disconnected, the pool cleared, the watchdog stopped and the listener told.
     * Otherwise the listener is never called.
     */
    public void destroy(final DisconnectionListener listener) {
        if (NetworkManager.internetConnected) {
            Iterator<Map.Entry<Socket, Boolean>> iterator = socketManager.entrySet().iterator();
            if (!iterator.hasNext()) {
                return;
            }
            Socket socket = iterator.next().getKey();
            socket.off();
            socket.on(io.socket.client.Socket.EVENT_DISCONNECT, os -> {
                for (Map.Entry<Socket, Boolean> socketBooleanEntry : socketManager.entrySet()) {
                    socketBooleanEntry.getKey().disconnect();
                }
                socketManager.clear();
                stopWatchDogTimer();
                listener.onDisconnected();
            });

            EmitManager.getInstance(activity).emit("disconnectAllSockets",
                    PRIORITY_HIGH, null);
        }
    }

    public synchronized int getCountFreeSocket() {
        int freeSocketCount = 0;
        for (Map.Entry<Socket, Boolean> socketBooleanEntry : socketManager.entrySet()) {
            if (socketBooleanEntry.getValue()) {
                freeSocketCount += 1;
            }
        }
        return freeSocketCount;
    }

    public Socket getFreeSocket() {
        Socket result = null;
        synchronized (this) {
            // Returns the first free entry found, or null; which free socket comes first follows
            // the map's iteration order.
            for (Map.Entry<Socket, Boolean> socketBooleanEntry : socketManager.entrySet()) {
                if (socketBooleanEntry.getValue()) {
                    result = socketBooleanEntry.getKey();
                    break;
                }
            }
        }
        return result;
    }

    private void getSocketRetry(RequestListener listener) {
        getSocket(listener);
    }

    private void getSocketLater(RequestListener listener) {
        getSocket(listener);
    }

    /**
     * Holds this instance's lock while scanning, and calls the listener synchronously when a
     * pooled socket is reused.
     */
    public synchronized void getSocket(RequestListener listener) {
        for (Map.Entry<Socket, Boolean> socketBooleanEntry : socketManager.entrySet()) {
            Socket socket = socketBooleanEntry.getKey();
            if (!socket.connected()) {
                AppLoader.handler.postDelayed(() -> removeAndDisconnect(socket), 100);
            } else if (socketBooleanEntry.getValue()) {
                if (listener != null) {
                    Log.i("TAG", "getSocket: exists from pool");
                    listener.onSuccess(socket);
                }
                return;
            }
        }

        // Reached when no connected free socket was found.
        if (initializing) {
            Log.i("TAG", "getSocket: initializing");
            AppLoader.handler.postDelayed(() -> getSocketRetry(listener), 1000);
        } else if (socketManager.isEmpty()){
            // Bumping the generation here drops any in-flight socket from an earlier attempt when
            // it replies; destroy() also clears initializing and stops the watchdog, so both are
            // set again right after.
            destroy();// if socket is empty we should destroy all connection just for make sure
            initializing = true;
            startWatchDogTimer();
            Log.i("TAG", "getSocket: create");
            createSocket(listener, 1);
        } else {
            //socket exists in pool
            Log.i("TAG", "getSocket: after 1000ms");
            // The pool has entries but none connected and free; a second later dead ones have been
            // removed and the scan runs again.
            AppLoader.handler.postDelayed(() -> getSocketLater(listener), 1000);
        }
    }

    private synchronized void startWatchDogTimer() {
        // Does nothing while a scheduler is running; otherwise checks at once, then 5 s after each
        // check ends.
        if (scheduler != null && !scheduler.isShutdown())
            return;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::checkSocketStatus, 0, 5, TimeUnit.SECONDS);
    }

    private synchronized void stopWatchDogTimer() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            // Nulled so the next start creates a fresh executor, since a shut-down one cannot be
            // reused.
            scheduler = null;
        }
    }

    public static interface DisconnectionListener {
        public void onDisconnected();
    }

    public void destroy() {
        Socket[] sockets;
        // Bumping the generation, clearing initializing and emptying the pool happen together
        // under the lock, so a validate handler holding it sees either the old generation with the
        // old pool or the new one.
        synchronized (socketLifecycleLock) {
            socketGeneration.incrementAndGet();
            initializing = false;
            sockets = socketManager.keySet().toArray(new Socket[0]);
            socketManager.clear();
        }
        // Offline, the sockets are disconnected here and the watchdog stops early.
        if (!NetworkManager.internetConnected) {
            for (Socket socket : sockets) {
                socket.off();
                socket.disconnect();
            }
            stopWatchDogTimer();
            return;
        }
        for (Socket socket : sockets) {
            socket.off();
            socket.disconnect();
        }
        stopWatchDogTimer();
    }
}
