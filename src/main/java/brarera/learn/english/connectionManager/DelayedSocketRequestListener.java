/*
 * Runs one emit on a socket from EmitManager's pool and holds its reply back until at least the
 * given delay after sending. onSuccess marks the socket busy in SocketManager.socketManager, arms
 * a timeout that frees it, and emits. The reply handler frees the socket, delivers the reply now
 * or after the rest of the delay, then removes the request by key and asks EmitManager to start
 * the next one. onFailure ends the request the same way.
 */
package brarera.learn.english.connectionManager;

import android.util.Log;

import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.thread.ThreadManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

class DelayedSocketRequestListener implements RequestListener {
    final EmitManager manager;
    final Request request;
    final String emitKey;
    final Object[] args;
    final RequestListener requestListener;
    final int timeOut;
    final Runnable timeoutTask;
    final int delay;

    public DelayedSocketRequestListener(EmitManager manager, Request request, String emitKey, Object[] args, RequestListener requestListener, int timeOut, Runnable timeoutTask, int delay) {
        this.manager = manager;
        this.request = request;
        this.emitKey = emitKey;
        this.args = args;
        this.requestListener = requestListener;
        this.timeOut = timeOut;
        this.timeoutTask = timeoutTask;
        this.delay = delay;
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        ThreadManager.getInstance().execute(() -> {
            request.setSocket(socket);

            // With no listener, or a request already cancelled, the emit is fire-and-forget: the
            // socket is not marked busy, no timeout is armed, and the reply only goes to
            // FirebaseLogger.
            if (requestListener == null || request.isCancle.get()) {
                socket.off(emitKey);
                socket.on(emitKey, reply -> analyzeResponse(this, reply));
                socket.emit(emitKey, this.args);
                return;
            }

            socket.off(emitKey);

            long startTime = System.currentTimeMillis();

            // false marks the socket busy, so EmitManager's free-socket checks skip it until the
            // reply or the timeout puts true back.
            SocketManager.socketManager.put(socket, false);

            // After timeOut the socket is freed and this request's reply handler dropped, so a
            // late reply cannot free the socket under its next user.
            Emitter.Listener[] replyHandler = new Emitter.Listener[1];
            Runnable runnable = () -> {
                socket.off(emitKey, replyHandler[0]);
                markSocketFree(socket);
            };
            AppLoader.handler.postDelayed(runnable, timeOut);
            replyHandler[0] = reply -> {
                // Cancels both timeouts: the one freeing the socket and EmitManager's timeoutTask,
                // which would otherwise report failure for a request that got its reply.
                AppLoader.handler.removeCallbacks(runnable);
                AppLoader.handler.removeCallbacks(timeoutTask);

                SocketManager.socketManager.put(socket, true);

                // A request that has left the queue gets no callback; the freed socket just goes
                // to the next request.
                if (!manager.isEmitRunning(request.emitKey)) {
                    manager.executeNextRequest();
                    return;
                }

                try {
                    // If the request left the queue meanwhile, indexOf gives -1 and get throws.
                    EmitManager.queueList.get(EmitManager.queueList.indexOf(request)).requesting.set(false);
                } catch (Exception e) {
                    // the request may already have left the queue
                }

                socket.off(emitKey);

                // Deliver the response no earlier than the given delay after the emit
                long emitDuration = System.currentTimeMillis() - startTime;
                // Example: with delay 500, a reply after 200 ms is posted after 300 ms, and one
                // after 600 ms is delivered at once. A reply at exactly 500 ms is posted with a
                // zero wait.
                if (emitDuration > delay) {
                    if (reply == null || reply.length == 0) {
                        Log.i("TAG", "emit args1: ");
                        AppLoader.handler.post(requestListener::onFailure);
                    } else {
                        requestListener.onSuccess(socket, reply);
                        FirebaseLogger.analyzeResponse(manager.activity, reply);
                    }
                } else {
                    AppLoader.handler.postDelayed(() -> notifyListenerOnSuccess(this, reply, requestListener, socket), delay - emitDuration);
                }

                // removeRequest drops every queued request with this key, marks it cancelled and
                // frees its socket.
                manager.removeRequest(request.emitKey);
                manager.executeNextRequest();
            };
            socket.on(emitKey, replyHandler[0]);
            socket.emit(emitKey, this.args);
        }, 1);
    }

    @Override
    public void onFailure() {
        // Fails the listener only while the request is still queued and not cancelled, so a
        // timed-out or cancelled request gets no second callback.
        if (requestListener != null && (manager.isEmitRunning(request.emitKey)) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }
        manager.removeRequest(request.emitKey);
        manager.executeNextRequest();
    }

    public static void markSocketFree(Socket socket) {
        SocketManager.socketManager.put(socket, true);
    }

    /**
     * Posts failure for a null or empty reply. Otherwise it calls the listener directly and passes
     * the reply to FirebaseLogger.
     */
    public static void notifyListenerOnSuccess(DelayedSocketRequestListener delayedSocketRequestListener, Object[] reply, RequestListener requestListener, Socket socket) {
        if (reply == null || reply.length == 0) {
            Log.i("TAG", "emit args2: ");
            AppLoader.handler.post(requestListener::onFailure);
        } else {
            requestListener.onSuccess(socket, reply);
            FirebaseLogger.analyzeResponse(delayedSocketRequestListener.manager.activity, reply);
        }
    }

    public static void analyzeResponse(DelayedSocketRequestListener delayedSocketRequestListener, Object[] reply) {
        FirebaseLogger.analyzeResponse(delayedSocketRequestListener.manager.activity, reply);
    }

}
