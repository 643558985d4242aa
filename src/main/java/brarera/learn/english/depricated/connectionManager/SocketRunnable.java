/*
 * Posts a socket release as a Runnable. `run` passes the stored socket to markSocketFree on
 * DownloadManager$1 for kind 0, on EmitManager$1 for kind 1, and on EmitManager$2 for any other
 * kind.
 */
package brarera.learn.english.depricated.connectionManager;

import io.socket.client.Socket;

public final class SocketRunnable implements Runnable {
    public final int kind;
    public final Socket socket;

    public SocketRunnable(Socket socket, int i) {
        this.kind = i;
        this.socket = socket;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Socket socket = this.socket;
        switch (i) {
            case 0:
                DownloadManager$1.markSocketFree(socket);
                return;
            case 1:
                EmitManager$1.markSocketFree(socket);
                return;
            default:
                EmitManager$2.markSocketFree(socket);
                return;
        }
    }
}
