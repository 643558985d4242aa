/*
 * Runs one emit on a socket handed over by EmitManager's getSocket and delivers the reply as soon
 * as it arrives. onSuccess records the socket on the request, marks it busy, arms a timeout that
 * frees it, and emits. The reply handler frees the socket, passes the reply to the listener, then
 * removes the request by key and starts the next one. onFailure ends the request the same way
 * without a reply.
 */
package brarera.learn.english.connectionManager;

import android.util.Log;

import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.thread.ThreadManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

class SocketRequestListener implements RequestListener {
    final EmitManager manager;
    final Request request;
    final String emitKey;
    final Object[] args;
    final RequestListener requestListener;
    final int timeOut;
    final Runnable timeoutTask;

    public SocketRequestListener(EmitManager manager, Request request, String emitKey, Object[] args, RequestListener requestListener, int timeOut, Runnable timeoutTask) {
        this.manager = manager;
        this.request = request;
        this.emitKey = emitKey;
        this.args = args;
        this.requestListener = requestListener;
        this.timeOut = timeOut;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        ThreadManager.getInstance().execute(() -> {
            // Stored first so removeRequest and cancelMatchingRequest can reach the socket.
            request.setSocket(socket);

            // With no listener or after cancellation, the emit is fire-and-forget: the socket
            // stays free, no timeout is armed, and the reply only goes to FirebaseLogger.
            if (requestListener == null || request.isCancle.get()) {
                socket.off(emitKey);
                socket.on(emitKey, reply -> analyzeResponse(this, reply));
                socket.emit(emitKey, this.args);
                return;
            }

            // Clears this event's handlers left from earlier use of this pooled socket; a handler of
            // another request on the same socket stays.
            socket.off(emitKey);

            long startTime = System.currentTimeMillis();

            // false takes the socket out of the free pool until the reply or the timeout below
            // restores it.
            SocketManager.socketManager.put(socket, false);

            // Frees the socket after timeOut even if no reply comes, and drops this request's
            // reply handler, so a late reply cannot free the socket under its next user.
            Emitter.Listener[] replyHandler = new Emitter.Listener[1];
            Runnable runnable = () -> {
                socket.off(emitKey, replyHandler[0]);
                markSocketFree(socket);
            };
            AppLoader.handler.postDelayed(runnable, timeOut);
            replyHandler[0] = reply -> {
                // Cancels both timeouts, so EmitManager's timeoutTask cannot report failure after
                // a reply arrived.
                AppLoader.handler.removeCallbacks(runnable);
                AppLoader.handler.removeCallbacks(timeoutTask);

                SocketManager.socketManager.put(socket, true);

                // A request already removed gets no callback; the freed socket just serves the
                // next request.
                if (!manager.isEmitRunning(request.emitKey)) {
                    manager.executeNextRequest();
                    return;
                }

                try {
                    // indexOf gives -1 if the request left the queue meanwhile; get then throws.
                    EmitManager.queueList.get(EmitManager.queueList.indexOf(request)).requesting.set(false);
                } catch (Exception e) {
                    // the request may already have left the queue
                }

                socket.off(emitKey);

                long emitDuration = System.currentTimeMillis() - startTime;

                // A null or empty reply counts as failure and is posted to AppLoader.handler.
                // Success is called directly on the socket's reply callback.
                if (reply == null || reply.length == 0) {
                    Log.i("TAG", "emit args1: ");
                    AppLoader.handler.post(requestListener::onFailure);
                } else {
                    requestListener.onSuccess(socket, reply);
                    FirebaseLogger.analyzeResponse(manager.activity, reply);
                }

                // Dequeues every request with this key, marks it cancelled and frees its socket
                // before the next one starts.
                manager.removeRequest(request.emitKey);
                manager.executeNextRequest();
            };
            socket.on(emitKey, replyHandler[0]);
            // sent once the reply handler is on, so a quick reply is not missed
            socket.emit(emitKey, this.args);
        }, 1);
    }

    @Override
    public void onFailure() {
        // Failure reaches the listener only while the request is queued and not cancelled, so
        // there is no second callback after a timeout or cancel.
        if (requestListener != null && (manager.isEmitRunning(request.emitKey)) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }
        manager.removeRequest(request.emitKey);
        manager.executeNextRequest();
    }

    public static void markSocketFree(Socket socket) {
        SocketManager.socketManager.put(socket, true);
    }

    public static void analyzeResponse(SocketRequestListener socketRequestListener, Object[] reply) {
        FirebaseLogger.analyzeResponse(socketRequestListener.manager.activity, reply);
    }


    /**
     * Posts failure for a null or empty reply. Otherwise it calls the listener directly and logs
     * the reply through FirebaseLogger.
     */
    private void deliverResponse(Object[] reply, RequestListener listener, Socket socket) {
        if (reply == null || reply.length == 0) {
            Log.i("TAG", "emit args2: ");
            AppLoader.handler.post(listener::onFailure);
        } else {
            listener.onSuccess(socket, reply);
            FirebaseLogger.analyzeResponse(manager.activity, reply);
        }
    }
}
