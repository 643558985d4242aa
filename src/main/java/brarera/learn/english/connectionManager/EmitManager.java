/*
 * Singleton queue that sends socket.io emits through the shared socket pool inherited from
 * SocketManager. emit appends a keyed request, posts a timeout that fails it, and either leaves it
 * waiting or hands a SocketRequestListener or DelayedSocketRequestListener to getSocket. Those
 * listeners, the timeouts and cancellation all finish through removeRequest and then
 * executeNextRequest. executeNextRequest re-emits the first queued request not yet sending. When
 * this queue is empty, it passes the turn to DownloadManager.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.thread.ThreadManager;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class EmitManager extends SocketManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EmitManager emitManager;

    /**
     * Static and read directly by both listener classes. Each entry's requesting flag is true once
     * it has been handed to getSocket.
     */
    protected static LinkedList<Request> queueList;

    private EmitManager(BaseActivity activity) {
        super(activity);
        queueList = new LinkedList<>();
    }

    /**
     * Only the activity of the first call is kept; later arguments are ignored.
     */
    public static EmitManager getInstance(BaseActivity activity) {
        if (emitManager == null) {
            synchronized (EmitManager.class) {
                if (emitManager == null) {
                    emitManager = new EmitManager(activity);
                }
            }
        }
        return emitManager;
    }

    /**
     * The cancellation runs on ThreadManager's helper, so this method returns before anything is
     * removed.
     */
    public synchronized void cancelEmit(String emitKey, boolean shouldDisconnect) {
        ThreadManager.getInstance().executeOnHelper(() -> cancelMatchingRequest(emitKey, shouldDisconnect));
    }

    public synchronized <T> void emit(String emitKey, int priority, RequestListener requestListener, RequestModelWrapper<T> parameter) {
        // Sends the wrapper as a single flat JSON argument, with the default 15 000 ms timeout.
        emit(emitKey, priority, 15 * 1000, requestListener, new Object[]{parameter.toFlatJson()});
    }

    @Override
    public synchronized void emit(String emitKey, int priority, RequestListener requestListener, Object... parameter) {
        emit(emitKey, priority, 15 * 1000, requestListener, parameter);
    }

    public synchronized void emit(String emitKey, int priority, int timeOut, RequestListener requestListener, Object... parameter) {
        // Offline: the listener is told of failure at once and nothing is queued or timed.
        if (!NetworkManager.internetConnected) {
            if (requestListener != null) {
                AppLoader.handler.post(requestListener::onFailure);
            }
            return;
        }

        Request request = new Request(emitKey, priority, requestListener, parameter);

        if (requestListener != null) {
            // Only one request per key may be queued; a second one with the same key is dropped
            // with no callback. Requests without a listener are never queued.
            if (isEmitRunning(request.emitKey)) return;
            queueList.addLast(request);
        }

        Runnable timeoutTask = () -> finishEmitRequest(requestListener, request);
        // Fires after timeOut even if the request is still waiting for a socket; it then fails and
        // dequeues the request.
        AppLoader.handler.postDelayed(timeoutTask, timeOut);

        // Leave the request queued when no suitable socket is free and the connection limit is reached
        if (requestListener != null && !request.isCancle.get() && ((priority == 1 && getCountFreeSocket() <= 1) || (priority == 0 && getFreeSocket() == null)) &&
                ((socketManager.size() >= maxCountConnection && priority == 0) || (socketManager.size() >= maxCountConnection - 1 && priority == 1))) {
            // Priority 1 keeps a spare: with maxCountConnection 3, three sockets open and one
            // free, priority 0 proceeds but priority 1 waits. It also waits with two open and one
            // free. Waiting requests are started later by executeNextRequest.
            return;
        }

        if (requestListener != null && !request.isCancle.get()) {
            try {
                // indexOf gives -1 if the request has already left the queue; get then throws and
                // the emit is abandoned.
                queueList.get(queueList.indexOf(request)).requesting.set(true);
            } catch (Exception e) {
                return;
            }
        }

        // Requests without a listener skip the queue and the pool checks and go straight here.
        getSocket(new SocketRequestListener(this, request, emitKey, parameter, requestListener, timeOut, timeoutTask));
    }

    /**
     * Same flow as the other overload, but replies reach the listener no earlier than delay ms
     * after the emit.
     */
    public synchronized void emit(String emitKey, int priority, int timeOut, int delay, RequestListener requestListener, Object... parameter) {
        if (!NetworkManager.internetConnected) {
            if (requestListener != null) {
                AppLoader.handler.post(requestListener::onFailure);
            }
            return;
        }

        Request request = new Request(emitKey, priority, requestListener, parameter);

        if (requestListener != null) {
            if (isEmitRunning(request.emitKey)) return;
            queueList.addLast(request);
        }

        Runnable timeoutTask = () -> finishEmitRequestOnSuccess(requestListener, request);
        AppLoader.handler.postDelayed(timeoutTask, timeOut);

        // Leave the request queued when no suitable socket is free and the connection limit is reached
        if (requestListener != null && !request.isCancle.get() && ((priority == 1 && getCountFreeSocket() <= 1) || (priority == 0 && getFreeSocket() == null)) &&
                ((socketManager.size() >= maxCountConnection && priority == 0) || (socketManager.size() >= maxCountConnection - 1 && priority == 1))) {
            return;
        }

        if (requestListener != null && !request.isCancle.get()) {
            try {
                queueList.get(queueList.indexOf(request)).requesting.set(true);
            } catch (Exception e) {
                return;
            }
        }

        getSocket(new DelayedSocketRequestListener(this, request, emitKey, parameter, requestListener, timeOut, timeoutTask, delay));
    }

    /**
     * Picks the first request not already sending, so several requests can be in flight while
     * others wait.
     */
    public synchronized void executeNextRequest() {
        if (queueList == null || queueList.size() == 0) {
            ArrayList<Request> queue = DownloadManager.queueList;
            if (queue != null && queue.size() > 0) {
                DownloadManager.getInstance(activity).executeNextRequest();
            }
            return;
        }

        Request request = null;

        for (int i = 0; i < queueList.size(); i++) {
            if (!queueList.get(i).requesting.get()) {
                request = queueList.get(i);
                break;
            }
        }

        if (request == null) {
            return;
        }

        // Removed first so the re-emit is not dropped as a duplicate key. emit then appends a new
        // Request at the tail.
        queueList.remove(request);

        // The re-emit uses the default 15 s timeout and no delay, whatever the original call used.
        emit(request.emitKey, request.priority, request.requestListener, request.parameter);
    }

    public synchronized void removeRequest(String emitKey) {
        // Removes every entry with the key, not just the first. Each is flagged cancelled so late
        // replies and timeouts skip its listener, and its socket is freed.
        for (Iterator<Request> iterator = queueList.iterator(); iterator.hasNext(); ) {
            Request request = iterator.next();
            if (request.emitKey.equals(emitKey)) {
                iterator.remove();
                request.isCancle.set(true);
                if (request.getSocket() != null) {
                    socketManager.put(request.getSocket(), true);
                }
            }
        }
    }

    public synchronized boolean isEmitRunning(String emitKey) {
        for (Request request : queueList) {
            if (request.emitKey.equals(emitKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After getSocket succeeds, queues an emit of the key with Cancel appended, carrying the
     * request's original parameters; both outcomes are ignored.
     */
    private void sendCancelToSocket(String emitKey, Request request, Object[] parameter) {
        getSocket(new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                getInstance(activity).emit(emitKey + "Cancel", request.priority,new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {

                    }

                    @Override
                    public void onFailure() {

                    }
                }, request.parameter);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private synchronized void cancelMatchingRequest(String emitKey, boolean shouldDisconnect) {
        for (int i = 0; i < queueList.size(); i++) {
            Request request = queueList.get(i);
            if (request.emitKey.equals(emitKey)) {
                // off() with no argument clears every handler on the socket, including other
                // requests' handlers. The disconnect handler is added afterwards so it survives.
                if (shouldDisconnect && request.getSocket() != null) {
                    request.getSocket().off();
                    // Tell the server about the cancellation once the socket has disconnected
                    request.getSocket().on(Socket.EVENT_DISCONNECT, args -> sendCancelToSocket(emitKey, request, args));
                    request.getSocket().disconnect();
                } else {
                    if (request.getSocket() != null) {
                        request.getSocket().off(emitKey);
                    }
                }

                // Only the first matching entry picks the socket action, but removeRequest clears
                // all entries with the key.
                removeRequest(request.emitKey);

                break;
            }
        }
    }

    /**
     * Posted by emit as the request's timeout. It fails the listener only if the request is still
     * queued and not cancelled.
     */
    private void finishEmitRequest(RequestListener requestListener, Request request) {
        if (requestListener != null && (isEmitRunning(request.emitKey)) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }

        removeRequest(request.emitKey);
        executeNextRequest();
    }

    /**
     * Timeout for delayed emits; its behaviour is the same as finishEmitRequest.
     */
    private void finishEmitRequestOnSuccess(RequestListener requestListener, Request request) {
        if (requestListener != null && (isEmitRunning(request.emitKey)) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }

        removeRequest(request.emitKey);
        executeNextRequest();
    }

    /**
     * True for the fixed keys below and for any key starting with lookupWord.
     */
    private boolean noNeedDelay(String emitKey){
        return emitKey.equals("login") ||
                emitKey.equals("launchInfo")||
                emitKey.startsWith("lookupWord")||
                emitKey.equals("referral")||
                emitKey.equals("deleteLessonsRate")||
                emitKey.equals("haveVip")||
                emitKey.equals("checkAccounts")||
                emitKey.equals("sendFileTicket")||
                emitKey.equals("sendMessageToSupport")||
                emitKey.equals("createTicket")||
                emitKey.equals("removeStudyPlan")||
                emitKey.equals("giveMedal")||
                emitKey.equals("removeFromVocabBox")||
                emitKey.equals("addToVocabBox")||
                emitKey.equals("moreInfo")||
                emitKey.equals("removeFirebaseToken")||
                emitKey.equals("setupFirebaseToken")||
                emitKey.equals("leitnerBox/getDashboardData")||
                emitKey.equals("discount")||
                emitKey.equals("useKeyLesson")||
                emitKey.equals("increaseProgressBook")||
                emitKey.equals("retargetEvent")||
                emitKey.equals("uploadProfile")||
                emitKey.equals("payWithErrorHandling")||
                emitKey.equals("useBookKey")||
                emitKey.equals("getSupportList");
    }

}
