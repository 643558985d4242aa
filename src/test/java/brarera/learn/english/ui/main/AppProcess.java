package brarera.learn.english.ui.main;

import com.squareup.picasso.Picasso;

import io.socket.client.Socket;

import java.lang.reflect.Field;

import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.SocketManager;
import brarera.learn.english.connectionManager.SocketRealTimeManager;
import brarera.learn.english.ui.common.BaseActivity;

/**
 * The app keeps its Picasso, screen stack, sockets and socket managers once a process (it ends
 * with System.exit); Robolectric creates the app again for each test in the same process.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /** Ends what the last test's app left: run after each test. */
    public static void end() throws ReflectiveOperationException {
        forget(Picasso.class, "singleton");
        BaseActivity.stacks.clear();
        BaseActivity.traceroute.clear();
        EmitManager sockets = (EmitManager) forget(EmitManager.class, "emitManager");
        if (sockets != null) sockets.destroy();
        Field initializing = SocketManager.class.getDeclaredField("initializing");
        initializing.setAccessible(true);
        initializing.set(null, false);
        forget(DownloadManager.class, "emitManager");
        Object realTime = forget(SocketRealTimeManager.class, "socketRealTimeManager");
        Field socket = SocketRealTimeManager.class.getDeclaredField("realTimeSocket");
        socket.setAccessible(true);
        if (realTime != null && socket.get(realTime) != null) ((Socket) socket.get(realTime)).disconnect();
    }

    private static Object forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        Object old = singleton.get(null);
        singleton.set(null, null);
        return old;
    }
}
