/*
 * Holds one socket emit: the event key, its arguments, a priority and the listener for the reply.
 * Two atomic flags, both false at first, mark whether the request is in flight and whether it was
 * cancelled. The constructor does not set the socket; it stays null until setSocket is called.
 */
package brarera.learn.english.connectionManager;

import io.socket.client.Socket;

import java.util.concurrent.atomic.AtomicBoolean;

public class Request {

    public int priority;
    public String emitKey;
    public RequestListener requestListener;
    public Object[] parameter;
    public AtomicBoolean requesting, isCancle;
    private Socket socket;


    public Request(String emitKey, int priority, RequestListener requestListener, Object... parameter) {
        this.requestListener = requestListener;
        this.parameter = parameter;
        this.priority = priority;
        this.emitKey = emitKey;
        requesting = new AtomicBoolean(false);
        isCancle = new AtomicBoolean(false);
    }

    public Socket getSocket(){
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }
}
