/*
 * Adapts a RequestListener to a socket.io Emitter.Listener. Each event's argument array goes to
 * the analyzeResponse of EmitManager$1 when kind is 0, and of EmitManager$2 otherwise.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import io.socket.emitter.Emitter;

public final class RequestEmitListener implements Emitter.Listener {
    public final RequestListener listener;

    public RequestEmitListener(RequestListener requestListener, int i) {
        this.kind = i;
        this.listener = requestListener;
    }

    public final int kind;

    @Override
    public final void call(Object[] objArr) {
        int i = this.kind;
        // The listener must be an instance of the class its kind selects, or the cast in the
        // switch throws a ClassCastException.
        RequestListener convertFileListener = this.listener;
        switch (i) {
            case 0:
                EmitManager$1.analyzeResponse((EmitManager$1) convertFileListener, objArr);
                return;
            default:
                EmitManager$2.analyzeResponse((EmitManager$2) convertFileListener, objArr);
                return;
        }
    }
}
