/*
 * Holds one socket emit: the event key, its priority, its arguments and its callback. It also has
 * atomic flags for in-flight and cancelled state, and the socket used to send it.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import io.socket.client.Socket;

import java.util.concurrent.atomic.AtomicBoolean;

public class Request {
    public RequestListener requestListener;
    public Object[] parameter;
    private Socket socket;
    public int priority;
    public String emitKey;
    public AtomicBoolean requesting;
    public AtomicBoolean isCancle;

    /**
     * Both flags start false, and the parameter array keeps the varargs exactly as given.
     */
    public Request(String emitKey, int priority, RequestListener requestListener, Object... parameter) {
        this.requestListener = requestListener;
        this.parameter = parameter;
        this.priority = priority;
        this.emitKey = emitKey;
        requesting = new AtomicBoolean(false);
        isCancle = new AtomicBoolean(false);
    }

    public Socket getSocket() {
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }
}
