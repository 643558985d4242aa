/*
 * Callback pair for socket requests: onSuccess receives the socket and the reply arguments, and
 * onFailure receives nothing.
 */
package brarera.learn.english.connectionManager;

import io.socket.client.Socket;

public interface RequestListener {

    public void onSuccess(Socket socket, Object... args);

    public void onFailure();
}
