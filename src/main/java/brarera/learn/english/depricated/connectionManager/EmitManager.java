/*
 * Queues socket emits and sends them over pooled sockets from a single shared instance, pairing
 * each emit that has a listener with a one-shot response handler. Emits with a listener are added
 * to queueList, and only one request per emitKey is in flight at a time. A timeout task posted on
 * AppLoader.handler fails and removes the request if no reply arrives. The inherited socketManager
 * maps each socket to whether it is free, so answering, timing out or removing a request marks its
 * socket free again. The finish paths call removeRequest and executeNextRequest, which re-sends
 * the first queued request not yet sending, or hands over to DownloadManager once this queue is
 * empty.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.util.Log;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.FirebaseLogger;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.thread.ThreadManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import java.util.Iterator;
import java.util.LinkedList;

public class EmitManager extends SocketManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EmitManager emitManager;
    /**
     * Static queue shared by all emit paths, in arrival order; only requests with a listener are
     * stored, and each one's requesting flag tells executeNextRequest whether it has already been
     * sent.
     */
    protected static LinkedList<Request> queueList;

    /**
     * Only reached from getInstance, so the queue is created once, together with the instance.
     */
    private EmitManager(BaseActivity otherActivity) {
        super(otherActivity);
        queueList = new LinkedList<>();
    }

    /**
     * Lazily creates the single instance under the class lock; the activity argument is used only
     * by the first call, and later calls ignore it.
     */
    public static EmitManager getInstance(BaseActivity activity) {
        EmitManager localInstance = emitManager;
        if (localInstance == null) {
            synchronized (EmitManager.class) {
                localInstance = emitManager;
                if (localInstance == null) {
                    emitManager = localInstance = new EmitManager(activity);
                }
            }
        }
        return localInstance;
    }

    /**
     * Works like the four-argument timed emit, but delays a successful answer's callback until at
     * least delay ms after sending. For example, with delay 800 and a reply after 300 ms, the
     * callback is posted 500 ms later.
     */
    @SuppressWarnings("unused")
    public void emit(final String emitKey, final int priority, int timeOut, final int delay,
                     final RequestListener requestListener, final Object... parameter) {
        // Locks the same monitor as the synchronized methods, so checking for a key and adding it
        // to the queue happen as one step.
        synchronized (this) {
            if (NetworkManager.internetConnected) {
                final Request request = new Request(emitKey, priority, requestListener, parameter);

                if (requestListener != null) {
                    // A second emit with a key already queued is dropped silently, with no failure
                    // callback; emits without a listener are fire-and-forget and never queued.
                    if (isEmitRunning(request.emitKey)) {
                        return;
                    }
                    queueList.addLast(request);
                }

                // Posted even when there is no listener; unless the reply handler removes it
                // first, finishEmitZero fails and removes the request after timeOut ms.
                final Runnable timeoutTask = () -> finishEmitZero(requestListener, request);

                AppLoader.handler.postDelayed(timeoutTask, timeOut);

                // When capacity is short the request stays queued with requesting false, to be
                // sent later by executeNextRequest. Priority 1 keeps one free socket and one
                // connection slot in reserve: with maxCountConnection 4, three open sockets and at
                // most one free, it waits. Priority 0 waits only when no socket is free and the
                // pool is full.
                if (requestListener != null && !request.isCancle.get() &&
                        ((priority == 1 && getCountFreeSocket() <= 1)
                                || (priority == 0 && getFreeSocket() == null)) &&
                        ((socketManager.size() >= maxCountConnection && priority == 0)
                                || (socketManager.size() >= (maxCountConnection - 1) && priority == 1))) {
                    return;
                }

                if (requestListener != null && !request.isCancle.get()) {
                    try {
                        // Flags the request as sent so executeNextRequest skips it; if the request
                        // was already removed, indexOf gives -1, get throws, and the emit is
                        // abandoned.
                        queueList.get(queueList.indexOf(request)).requesting.set(true);
                    } catch (Exception e) {
                        return;
                    }
                }

                getSocket(new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        ThreadManager.getInstance().execute(() -> {

                            request.setSocket(socket);
                            socket.emit(emitKey, parameter);

                            if (requestListener != null && !request.isCancle.get()) {
                                // Clears every handler left on the pooled socket, so an earlier
                                // request's handler cannot take this reply.
                                socket.off();
                                final long time = System.currentTimeMillis();
                                // False marks the socket busy until the answer, the socket timeout
                                // or removeRequest frees it.
                                socketManager.put(socket, false);
                                // frees the socket again if no answer arrives in time
                                Runnable socketTimeout = () -> socketManager.put(socket, true);
                                AppLoader.handler.postDelayed(socketTimeout, timeOut);
                                // Runs once the server answers on the same event name; both
                                // pending timeouts are cancelled first so neither fails the
                                // request afterwards.
                                socket.on(emitKey, objects -> {
                                    AppLoader.handler.removeCallbacks(socketTimeout);
                                    AppLoader.handler.removeCallbacks(timeoutTask);
                                    socketManager.put(socket, true);
                                    // A late reply to a request that was already timed out or
                                    // cancelled is dropped, but the queue still moves on.
                                    if (!isEmitRunning(request.emitKey)) {
                                        executeNextRequest();
                                        return;
                                    }
                                    try {
                                        queueList.get(queueList.indexOf(request)).requesting.set(false);
                                    } catch (Exception ignored) {
                                    }

                                    // Removes this handler so a later reply on the socket cannot
                                    // fire it again.
                                    socket.off();
                                    final long diff = System.currentTimeMillis() - time;
                                    if (diff > delay) {
                                        // An empty or missing reply counts as a failure, posted to
                                        // the handler thread; a non-empty one goes to onSuccess
                                        // and is logged for analytics.
                                        if (objects == null || objects.length == 0) {
                                            Log.i("TAG", "emit args1: ");
                                            AppLoader.handler.post(() -> requestListener.onFailure());
                                        } else {
                                            requestListener.onSuccess(socket, objects);
                                            FirebaseLogger.analyzeResponse(activity, objects);
                                        }
                                    } else {
                                        AppLoader.handler.postDelayed(() -> {
                                            if (objects == null || objects.length == 0) {
                                                Log.i("TAG", "emit args2: ");
                                                AppLoader.handler.post(() -> requestListener.onFailure());
                                            } else {
                                                requestListener.onSuccess(socket, objects);
                                                FirebaseLogger.analyzeResponse(activity, objects);
                                            }
                                        }, delay - diff);
                                    }
                                    // Removing the key after the callback is scheduled lets a new
                                    // emit with the same key be queued at once.
                                    removeRequest(request.emitKey);
                                    executeNextRequest();
                                });
                                return;
                            }
                            // Without a listener the reply is only logged, and the socket is never
                            // marked busy.
                            socket.on(emitKey, objects -> FirebaseLogger.analyzeResponse(activity, objects));
                        }, 1);


                    }

                    @Override
                    public void onFailure() {
                        // Failure is reported only while the request is still queued and not
                        // cancelled, so a request the timeout already failed is not failed twice.
                        if (requestListener != null && isEmitRunning(emitKey) && !request.isCancle.get()) {
                            AppLoader.handler.post(requestListener::onFailure);
                        }
                        removeRequest(request.emitKey);
                        executeNextRequest();
                    }
                });

            } else {
                // Offline emits fail right away: nothing is queued and no timeout is posted.
                if (requestListener != null) {
                    AppLoader.handler.post(requestListener::onFailure);
                }
            }
        }
    }

    /**
     * Once a socket is available, sends emitKey plus "Cancel" with the original request's priority
     * and parameters through the four-argument emit, so it is queued with a 15000 ms timeout and
     * an empty listener.
     */
    @SuppressWarnings("unused")
    private void invokeCancelEmit(final String emitKey, final Request request, final Object... parameter) {
        getSocket(new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                getInstance(activity).emit(emitKey + "Cancel", request.priority, new RequestListener() {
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

    /**
     * Handles only the first queued request with the key. Aggressive mode drops all handlers,
     * sends the cancel emit once the disconnect event fires, then disconnects; otherwise only this
     * key's handler is removed. In both cases removeRequest cancels the request and frees its
     * socket.
     */
    @SuppressWarnings("unused")
    private synchronized void abortRequest(final String emitKey, boolean aggressively) {
        for (int i = 0; i < queueList.size(); i++) {
            final Request request = queueList.get(i);
            if (request.emitKey.equals(emitKey)) {
                if (aggressively && request.getSocket() != null) {
                    request.getSocket().off();
                    request.getSocket().on(Socket.EVENT_DISCONNECT, objects -> invokeCancelEmit(emitKey, request, objects));
                    request.getSocket().disconnect();
                } else if (request.getSocket() != null) {
                    request.getSocket().off(emitKey);
                }
                removeRequest(request.emitKey);
                return;
            }
        }
    }

    /**
     * Timeout path of the emit with delay: fails the request unless it was already answered,
     * removed or cancelled, then advances the queue.
     */
    @SuppressWarnings("unused")
    private void finishEmitZero(RequestListener requestListener, Request request) {
        if (requestListener != null && isEmitRunning(request.emitKey) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }
        removeRequest(request.emitKey);
        executeNextRequest();
    }

    /**
     * Timeout path of the timed emit without delay, with the same checks and queue handling.
     */
    @SuppressWarnings("unused")
    private void finishEmitOne(RequestListener requestListener, Request request) {
        if (requestListener != null && isEmitRunning(request.emitKey) && !request.isCancle.get()) {
            AppLoader.handler.post(requestListener::onFailure);
        }
        removeRequest(request.emitKey);
        executeNextRequest();
    }


    /**
     * True for exact matches with the listed keys and for any key starting with "lookupWord".
     */
    private boolean noNeedDelay(String emitKey) {
        return emitKey.equals("login")
                || emitKey.equals("launchInfo")
                || emitKey.startsWith(("lookupWord"))
                || emitKey.equals(("referral"))
                || emitKey.equals(("deleteLessonsRate"))
                || emitKey.equals(("haveVip"))
                || emitKey.equals("checkAccounts")
                || emitKey.equals("sendFileTicket")
                || emitKey.equals("sendMessageToSupport")
                || emitKey.equals("createTicket")
                || emitKey.equals("removeStudyPlan")
                || emitKey.equals("giveMedal")
                || emitKey.equals("removeFromVocabBox")
                || emitKey.equals("addToVocabBox")
                || emitKey.equals("moreInfo")
                || emitKey.equals("removeFirebaseToken")
                || emitKey.equals("setupFirebaseToken")
                || emitKey.equals("leitnerBox/getDashboardData")
                || emitKey.equals("discount")
                || emitKey.equals("useKeyLesson")
                || emitKey.equals("increaseProgressBook")
                || emitKey.equals("retargetEvent")
                || emitKey.equals("uploadProfile")
                || emitKey.equals("payWithErrorHandling")
                || emitKey.equals("useBookKey")
                || emitKey.equals("getSupportList");
    }

    /**
     * Same flow as the emit with delay, but a reply's callback runs as soon as the reply arrives.
     */
    @SuppressWarnings("unused")
    public void emit(final String emitKey, final int priority,
                     int timeOut,
                     final RequestListener requestListener, final Object... parameter) {
        synchronized (this) {
            if (NetworkManager.internetConnected) {
                final Request request = new Request(emitKey, priority, requestListener, parameter);

                if (requestListener != null) {
                    if (isEmitRunning(request.emitKey)) {
                        return;
                    }
                    queueList.addLast(request);
                }

                final Runnable timeoutTask = () -> finishEmitOne(requestListener, request);

                AppLoader.handler.postDelayed(timeoutTask, timeOut);

                if (requestListener != null && !request.isCancle.get() && ((priority == 1 && getCountFreeSocket() <= 1)
                        || (priority == 0 && getFreeSocket() == null)) &&
                        ((socketManager.size() >= maxCountConnection && priority == 0) || (socketManager.size() >= (maxCountConnection - 1) && priority == 1))) {
                    return;
                }

                if (requestListener != null && !request.isCancle.get()) {
                    try {
                        queueList.get(queueList.indexOf(request)).requesting.set(true);
                    } catch (Exception e) {
                        return;
                    }
                }

                getSocket(new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        ThreadManager.getInstance().execute(() -> {
                            request.setSocket(socket);
                            socket.emit(emitKey, parameter);

                            if (requestListener != null && !request.isCancle.get()) {
                                socket.off();
                                final long time = System.currentTimeMillis();
                                socketManager.put(socket, false);
                                // frees the socket again if no answer arrives in time
                                Runnable socketTimeout = () -> socketManager.put(socket, true);
                                AppLoader.handler.postDelayed(socketTimeout, timeOut);
                                socket.on(emitKey, objects -> {
                                    // Logs the first reply item, or null for an empty reply.
                                    Log.i("TAG", "onSuccess: " + (objects.length > 0 ? objects[0] : null));
                                    AppLoader.handler.removeCallbacks(socketTimeout);
                                    AppLoader.handler.removeCallbacks(timeoutTask);
                                    socketManager.put(socket, true);
                                    if (!isEmitRunning(request.emitKey)) {
                                        executeNextRequest();
                                        return;
                                    }
                                    try {
                                        queueList.get(queueList.indexOf(request)).requesting.set(false);
                                    } catch (Exception ignored) {
                                    }
                                    socket.off();
                                    @SuppressWarnings("unused") final long diff = System.currentTimeMillis() - time;
                                    // An empty reply is posted as a failure; a non-empty one goes
                                    // to onSuccess directly on the thread that delivered the
                                    // socket event.
                                    if (objects.length == 0) {
                                        Log.i("TAG", "emit args1: ");
                                        AppLoader.handler.post(requestListener::onFailure);
                                    } else {
                                        requestListener.onSuccess(socket, objects);
                                        FirebaseLogger.analyzeResponse(activity, objects);
                                    }
                                    removeRequest(request.emitKey);
                                    executeNextRequest();
                                });
                                return;
                            }
                            socket.on(emitKey, objects -> FirebaseLogger.analyzeResponse(activity, objects));
                        }, 1);

                    }

                    @Override
                    public void onFailure() {
                        if (requestListener != null && isEmitRunning(emitKey) && !request.isCancle.get()) {
                            AppLoader.handler.post(requestListener::onFailure);
                        }
                        removeRequest(request.emitKey);
                        executeNextRequest();
                    }
                });
            } else {
                if (requestListener != null) {
                    AppLoader.handler.post(requestListener::onFailure);
                }
            }
        }
    }

    /**
     * Picks the first queued request not yet sending, takes it out, then calls emit again. Because
     * it was removed, the duplicate-key check passes and the request goes back to the tail with
     * the default 15000 ms timeout and no delay. For example, queue [A sending, B waiting] sends B
     * again.
     */
    public synchronized void executeNextRequest() {
        if (queueList != null && queueList.size() != 0) {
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
            Request request1 = request;
            queueList.remove(request1);
            emit(request1.emitKey, request1.priority, request1.requestListener, request1.parameter);
        } else if (DownloadManager.queueList != null && DownloadManager.queueList.size() > 0) {
            DownloadManager.getInstance(activity).executeNextRequest();
        }
    }

    /**
     * Linear scan by key; the queue holds at most one entry per key because emit refuses
     * duplicates.
     */
    public synchronized boolean isEmitRunning(String emitKey) {
        Request request;
        Iterator<Request> iterator = queueList.iterator();
        while (iterator.hasNext()) {
            request = iterator.next();
            if (request.emitKey.equals(emitKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry with the key, marks each as cancelled so pending callbacks skip it, and
     * frees any socket it held.
     */
    public synchronized void removeRequest(String emitKey) {
        Request request;
        Iterator<Request> iterator = queueList.iterator();
        while (iterator.hasNext()) {
            request = iterator.next();
            if (request.emitKey.equals(emitKey)) {
                iterator.remove();
                request.isCancle.set(true);
                if (request.getSocket() != null) {
                    socketManager.put(request.getSocket(), true);
                }
            }
        }
    }

    /**
     * Runs the abort on the helper thread instead of the caller's thread.
     */
    public synchronized void cancelEmit(final String emitKey, boolean aggressively) {
        ThreadManager.getInstance().executeOnHelper(() -> abortRequest(emitKey, aggressively));
    }

    /**
     * Sends the wrapper as one flat-JSON parameter with a 15000 ms timeout.
     */
    @SuppressWarnings("unused")
    public <T> void emit(final String emitKey, final int priority, final RequestListener requestModel, DeprecatedRequestModelWrapper<T> deprecatedRequestModelWrapper) {
        synchronized (this) {
            emit(emitKey, priority, 15000, requestModel, new Object[]{deprecatedRequestModelWrapper.toFlatJson()});
        }
    }

    /**
     * Default entry point that executeNextRequest also uses; it adds a 15000 ms timeout.
     */
    @Override
    public void emit(final String emitKey, final int priority, final RequestListener requestListener, final Object... parameter) {
        synchronized (this) {
            emit(emitKey, priority, 15000, requestListener, parameter);
        }
    }
}
