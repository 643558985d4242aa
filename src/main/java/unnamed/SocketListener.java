/*
 * Socket event listener that passes its owner and the event arguments to SocketManager: kind 0
 * goes to the timeout handler, every other kind to the connect-error handler.
 */
package unnamed;

import brarera.learn.english.depricated.connectionManager.SocketManager;

import io.socket.emitter.Emitter;

public final class SocketListener implements Emitter.Listener {
    public final int kind;
    public final RequestListener owner;

    public SocketListener(RequestListener stepService, int i) {
        this.kind = i;
        this.owner = stepService;
    }

    @Override
    public final void call(Object[] args) {
        int i = this.kind;
        RequestListener a = this.owner;
        switch (i) {
            case 0:
                SocketManager.handleTimeout(a, args);
                return;
            default:
                SocketManager.handleConnectError(a, args);
        }
    }
}
