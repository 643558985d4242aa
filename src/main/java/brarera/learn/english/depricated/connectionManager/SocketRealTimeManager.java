/*
 * Holds one long-lived Socket.IO connection for real-time exchanges, as a process-wide singleton
 * that follows the latest activity. prepare() must run before openTunnel, which uses
 * realTimeSocket directly; it opens a websocket-only connection that keeps reconnecting, and the
 * server's "validate" makes the activity start tunneling. openTunnel asks the server to open a
 * tunnel for an event and waits up to 20 seconds for one reply on that event, passing it to the
 * listener or reporting failure.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.LinkedList;

import unnamed.FailureRunnable;

public class SocketRealTimeManager {
    protected static LinkedList<Request> queueList;
    private static volatile SocketRealTimeManager socketRealTimeManager;
    protected Socket realTimeSocket;
    private BaseActivity activity;

    /**
     * All handlers are removed before startTunneling, so this fires at most once per prepare()
     * call.
     */
    private Emitter.Listener validateListener = os -> stopAndStartTunneling(os);

    /**
     * Handlers are dropped on disconnect only while the activity shows a fragment; otherwise they
     * stay for the next connection.
     */
    private Emitter.Listener disconnectListener = os -> stopIfFragmentShown(os);

    /**
     * Handlers are removed on connect error only when reconnection is off; prepare() turns it on.
     */
    private Emitter.Listener errorListener = os -> stopRealTimeSocket(os);

    private SocketRealTimeManager(BaseActivity activity) {
        this.activity = activity;
        queueList = new LinkedList<>();
    }

    /**
     * Double-checked locking on a volatile field; the activity from the latest call is kept.
     */
    public static SocketRealTimeManager getInstance(BaseActivity activity) {
        if (socketRealTimeManager == null) {
            synchronized (SocketRealTimeManager.class) {
                if (socketRealTimeManager == null) {
                    socketRealTimeManager = new SocketRealTimeManager(activity);
                }
            }
        }
        socketRealTimeManager.activity = activity;
        return socketRealTimeManager;
    }

    public void openTunnel(String event, RequestListener listener) {
        // Offline, failure code 0 is posted at once and nothing is emitted.
        if (!NetworkManager.internetConnected) {
            AppLoader.handler.post(new FailureRunnable(listener, 0));
            return;
        }
        FailureRunnable timeout = new FailureRunnable(listener, 0);
        // A timed-out request drops its handler, so a late reply gives no success after the failure.
        Emitter.Listener[] reply = new Emitter.Listener[1];
        // The one-element array lets this runnable, created first, reach the reply handler set up
        // later.
        Runnable failure = () -> { realTimeSocket.off(event, reply[0]); timeout.run(); };
        AppLoader.handler.postDelayed(failure, 20000);
        realTimeSocket.emit("openTunnel", event);
        // Each call replaces the handler for this event on the shared socket; it answers once.
        realTimeSocket.off(event);
        reply[0] = os -> handleTunnelResponse(failure, listener, os);
        realTimeSocket.once(event, reply[0]);
    }

    private void stopAndStartTunneling(Object[] os) {
        realTimeSocket.off();
        activity.startTunneling();
    }

    private void stopIfFragmentShown(Object[] os) {
        if (activity.getCurrentFragment() == null) return;
        realTimeSocket.off();
    }

    private void stopRealTimeSocket(Object[] os) {
        if (!realTimeSocket.io().reconnection()) realTimeSocket.off();
    }

    private void handleTunnelResponse(Runnable failure, RequestListener listener, Object[] os) {
        // Cancels the 20 s failure so a reply yields only success; the listener gets the whole
        // reply array.
        AppLoader.handler.removeCallbacks(failure);
        listener.onSuccess(realTimeSocket, os);
    }

    public void prepare() {
        String token = AppLoader.sharedPreferences.getString("jwt", "");
        IO.Options options = new IO.Options();
        options.reconnection = true;
        options.reconnectionDelay = 4000;
        // Reconnects without a practical limit, waiting 4 s at first and at most 10 s between
        // tries.
        options.reconnectionAttempts = Integer.MAX_VALUE;
        options.reconnectionDelayMax = 10000;
        options.timeout = 10000;
        // forceNew gives each prepare() call its own connection rather than one shared with other
        // sockets to the same server.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        options.query = "account=" + AccountManager.getAccount() +
                "&token=" + token +
                "&androidId=" + AccountManager.getAndroidId() +
                "&version=" + AccountManager.getMyVersion(activity.getApplicationContext()) + StoreManager.getStoreSymbol() +
                "&locale=" + LocaleManager.getUserLocaleModel().getLocale();
        try {
            realTimeSocket = IO.socket("https://api.app-server.example:443/realTimeServerV1", options);
            realTimeSocket.connect();
            realTimeSocket.off();
            realTimeSocket.on("validate", validateListener);
            realTimeSocket.on(io.socket.client.Socket.EVENT_DISCONNECT, disconnectListener);
            realTimeSocket.on(io.socket.client.Socket.EVENT_CONNECT_ERROR, errorListener);
        } catch (URISyntaxException e) {

        }
    }
}
