/*
 * Manages one socket.io connection to the real-time endpoint and opens named tunnels over it.
 * prepare must run first: it creates and connects the socket with the user's credentials in the
 * query and registers listeners for validation, disconnect and connect errors. openTunnel then
 * emits an "openTunnel" request and waits up to 20 seconds for a reply on the event of the same
 * name, reporting exactly one outcome to the RequestListener. One instance is shared, and its
 * activity is replaced by each caller's.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BuildConfig;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketRealTimeManager {

    protected Socket realTimeSocket;
    private BaseActivity activity;

    private static volatile SocketRealTimeManager socketRealTimeManager;
    /**
     * Static, and recreated whenever an instance is constructed.
     */
    protected static LinkedList<Request> queueList;
    private Emitter.Listener validateListener = args -> {
        // All listeners are removed before tunneling starts.
        realTimeSocket.off();
        activity.startTunneling();
    };

    /**
     * Removes all socket listeners only while a fragment is showing; with none showing, the
     * listeners stay registered.
     */
    private Emitter.Listener disconnectListener = args -> {
        if (activity.getCurrentFragment() == null) return;

        realTimeSocket.off();
    };

    /**
     * prepare turns reconnection on, so connect errors leave the listeners in place; they are
     * removed only when reconnection is off.
     */
    private Emitter.Listener errorListener = args -> {
        if (!realTimeSocket.io().reconnection()) realTimeSocket.off();
    };

    private SocketRealTimeManager(BaseActivity activity) {
        this.activity = activity;
        queueList = new LinkedList<>();
    }

    /**
     * The latest caller's activity is kept.
     */
    public static SocketRealTimeManager getInstance(BaseActivity activity){
        synchronized (SocketRealTimeManager.class){
            if(socketRealTimeManager == null){
                socketRealTimeManager = new SocketRealTimeManager(activity);
            }
            socketRealTimeManager.activity = activity;
        }
        return socketRealTimeManager;
    }


    public void openTunnel(String emitName, RequestListener listener) {
        // Offline calls fail at once, but the failure is posted to the handler, so it still
        // arrives asynchronously.
        if (!NetworkManager.internetConnected){
            AppLoader.handler.post(listener::onFailure);
            return;
        }

        // answered lets only the first of the reply and the timeout report a result. The
        // one-element array lets the timeout refer to the reply listener, which is created after
        // it.
        AtomicBoolean answered = new AtomicBoolean(false);
        Emitter.Listener[] replyListener = new Emitter.Listener[1];
        // fails the request if the tunnel does not answer in time
        Runnable failureTask = () -> {
            if (!answered.compareAndSet(false, true)) return;
            realTimeSocket.off(emitName, replyListener[0]);
            listener.onFailure();
        };
        // Posted before the listener is registered, so even a very fast reply has a task to
        // cancel.
        AppLoader.handler.postDelayed(failureTask, 20000L);

        // The handler runs once and is dropped when the request times out. off() in the listeners
        // below also removes it.
        replyListener[0] = args -> {
            if (!answered.compareAndSet(false, true)) return;
            AppLoader.handler.removeCallbacks(failureTask);
            // onSuccess runs on the thread the socket delivers the event on, while onFailure runs
            // on the handler's thread.
            listener.onSuccess(realTimeSocket, args);
        };
        realTimeSocket.once(emitName, replyListener[0]);
        realTimeSocket.emit("openTunnel", emitName);
    }

    public void prepare() {
        // A missing token is sent as an empty value in the query.
        String jwt = AppLoader.sharedPreferences.getString("jwt", "");
        IO.Options opt = new IO.Options();
        // Reconnects without limit, waiting from 4 s up to 10 s between attempts; each connect
        // attempt times out after 10 s, and forceNew gives this socket its own connection manager.
        opt.reconnection = true;
        opt.reconnectionDelay = 4000;
        opt.reconnectionAttempts = Integer.MAX_VALUE;
        opt.reconnectionDelayMax = 10000;
        opt.timeout = 10000L;
        opt.forceNew = true;
        opt.transports = new String[]{"websocket"};

        // The store symbol is appended directly after the version, with no separator.
        opt.query = "account=" + AccountManager.getAccount() + "&token=" + jwt + "&androidId=" + AccountManager.getAndroidId() + "&version=" + AccountManager.getMyVersion(activity.getApplicationContext()) + StoreManager.getStoreSymbol() + "&locale=" + LocaleManager.getUserLocaleModel().getLocale();
        try {
            realTimeSocket = IO.socket(BuildConfig.DOMAIN + "/realTimeServerV1", opt);
            realTimeSocket.connect();
            // Clears every listener right after connecting, so only the three handlers attached
            // below remain.
            realTimeSocket.off();

            realTimeSocket.on("validate", validateListener);
            realTimeSocket.on("disconnect", disconnectListener);
            realTimeSocket.on(Socket.EVENT_CONNECT_ERROR, errorListener);

        } catch (URISyntaxException ignored) {
        }
    }
}
