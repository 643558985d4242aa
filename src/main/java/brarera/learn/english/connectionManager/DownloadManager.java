/*
 * Downloads files over pooled socket.io sockets and keeps them in a disk cache under
 * AppLoader.cachePath. Each file is named after its link with every "/" removed, and its etag is
 * stored in shared preferences under the same name. emit() queues a Request, then either answers
 * at once from the cache or takes a socket and waits for a reply of "ok", "cache" or "NotFound".
 * Every finished, failed or timed-out request calls executeNextRequest(), which starts the next
 * waiting one. When this queue is empty, that call passes control to EmitManager's queue.
 */
package brarera.learn.english.connectionManager;

import android.text.TextUtils;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class DownloadManager extends SocketManager {
    private static volatile DownloadManager emitManager;
    /**
     * Holds requests that are waiting or in flight; a request's requesting flag is true only while
     * it holds a socket.
     */
    protected static ArrayList<Request> queueList;
    /**
     * Stores slash-stripped links whose file was confirmed or written during this process run; it
     * lives only in memory.
     */
    private static ArrayList<String> linksCached;

    /**
     * The activity is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized DownloadManager getInstance(BaseActivity activity) {
        DownloadManager localInstance = emitManager;
        if (localInstance == null) {
            synchronized (DownloadManager.class) {
                localInstance = emitManager;
                if (localInstance == null) {
                    emitManager = localInstance = new DownloadManager(activity);
                }
            }
        }
        return localInstance;
    }

    /**
     * Resets both static lists, so creating the singleton starts with an empty queue and no
     * confirmed links.
     */
    private DownloadManager(BaseActivity activity) {
        super(activity);
        linksCached = new ArrayList<>(30);
        queueList = new ArrayList<>(15);
    }

    /**
     * parameter[0] is the link and parameter[1] the "replaced" flag; the optional parameter[2] is
     * the extension, ".jpg" if absent. countCall counts retries after socket failures.
     */
    private synchronized void emitWithPriority(String emitKey, int priority, int countCall, RequestListener listener, Object... parameter) {
        if (parameter == null || parameter.length == 0 || TextUtils.isEmpty(emitKey) || parameter[0] == null)
            return;

        Request request = new Request(emitKey, priority, listener, parameter);

        String link = parameter[0].toString();
        boolean replaced = (boolean) parameter[1];

        final byte[] bytesCache = getFileFromCache(link);

        // An empty cached file counts as not cached, so it is fetched again.
        final int cachedLength = bytesCache == null ? 0 : bytesCache.length;

        // The cache is served without the network in two cases: the link was confirmed this run
        // and the caller passed replaced=true, or the device is offline and a copy exists. Offline
        // with no copy, the request is only queued.
        if ((cachedLength > 0 && linksCached.contains(link.replaceAll("/", "")) && replaced) || (cachedLength > 0 && !NetworkManager.internetConnected)) {
            if (listener != null) listener.onSuccess(null, bytesCache);
            executeNextRequest();
            return;
        }

        queueList.add(request);

        // Priority 1 keeps one socket spare. With maxCountConnection 4, a priority-1 request waits
        // once 3 sockets exist and at most one is free. A priority-0 request waits only when all 4
        // exist and none is free. A waiting request stays queued until executeNextRequest picks it
        // up.
        boolean shouldWaitForRequestsToStart = ((priority == 1 && getCountFreeSocket() <= 1) || (priority == 0 && getFreeSocket() == null))
                && ((socketManager.size() >= maxCountConnection && priority == 0) || (socketManager.size() >= maxCountConnection - 1 && priority == 1));

        if (NetworkManager.internetConnected && !shouldWaitForRequestsToStart) {
            // After 25 s the request is failed. removeRequest returns false if a reply already
            // removed it, so the listener is not told twice.
            Runnable runnableFailed = () -> {
                if (removeRequest(request) && listener != null) listener.onFailure();
                executeNextRequest();
            };
            AppLoader.handler.postDelayed(runnableFailed, 25000);

            try {
                // Marks the request as in flight so executeNextRequest skips it. If the request
                // was already removed, for example by cancelDownload, nothing is sent.
                queueList.get(queueList.indexOf(request)).requesting.set(true);
            } catch (Exception e) {
                return;
            }

            getSocket(new RequestListener() {
                @Override
                public void onFailure() {
                    AppLoader.handler.removeCallbacks(runnableFailed);
                    if (!removeRequest(request)) return;
                    // Attempts run with countCall 0, 1, 2 and 3, so a request has four tries at
                    // most before onFailure.
                    if (NetworkManager.internetConnected && countCall < 3)
                        emitWithPriority(emitKey, priority, countCall + 1, listener, parameter);
                    else {
                        if (listener != null) listener.onFailure();
                        executeNextRequest();
                    }
                }

                @Override
                public void onSuccess(Socket socket, Object... socketArgs) {
                    // False marks the socket busy in the pool; markSocketIdle sets it back to
                    // true.
                    socketManager.put(socket, false);

                    // Drops this event's handlers left from this pooled socket's earlier use, so old
                    // replies cannot reach this request.
                    socket.off(emitKey);

                    // Frees the socket after 15 s without a reply; the request's own 25 s timer is
                    // still pending and will fail it.
                    Runnable socketTimeout = () -> markSocketIdle(socket);
                    AppLoader.handler.postDelayed(socketTimeout, 15000);

                    socket.on(emitKey, args -> {
                        markSocketIdle(socket);

                        AppLoader.handler.removeCallbacks(socketTimeout);
                        AppLoader.handler.removeCallbacks(runnableFailed);

                        socket.off(emitKey);

                        // The request was cancelled or timed out while waiting; the reply is
                        // dropped and the queue moves on.
                        if (!queueList.contains(request)) {
                            executeNextRequest();
                            return;
                        }

                        if (args == null || args.length == 0) {
                            if (listener != null) listener.onFailure();
                            removeAndExecuteNext(request);
                            return;
                        }

                        String type = args[0].toString();
                        // A JSON array in the second argument means no file bytes were sent, so an
                        // empty array is used.
                        byte[] bytes = args[1] instanceof JSONArray ? new byte[0] : (byte[]) args[1];

                        try {
                            queueList.get(queueList.indexOf(request)).requesting.set(false);
                        } catch (Exception ignored) {
                        }

                        switch (type) {
                            case "ok":
                                getLinksCached().add(link.replaceAll("/", ""));
                                cacheFileFromBytes(bytes, link, args[2].toString());
                                if (listener != null) listener.onSuccess(null, bytes);
                                break;

                            case "cache":
                                // On "cache", the server confirmed the local copy, so the listener
                                // gets the bytes read before the request.
                                if (listener != null) listener.onSuccess(socket, bytesCache);
                                getLinksCached().add(link.replaceAll("/", ""));
                                break;

                            // Returns early but has the same effect as removeAndExecuteNext below.
                            case "NotFound":
                                removeRequest(request);
                                if (listener != null) listener.onFailure();
                                executeNextRequest();
                                return;

                            default:
                                if (listener != null) listener.onFailure();
                        }

                        removeAndExecuteNext(request);
                    });
                    // The cached length lets the server answer "cache" instead of resending the
                    // file; sent once the reply handler is on, so a quick reply is not missed.
                    socket.emit(emitKey, link, cachedLength, parameter.length >= 3 ? parameter[2] : ".jpg");
                }
            });

        }
    }

    @Override
    public synchronized void emit(String emitKey, int priority, RequestListener listener, Object... parameter) {
        emitWithPriority(emitKey, priority, 0, listener, parameter);
    }

    /**
     * The result tells callers whether this call was the one that removed the request, which lets
     * only one path report failure.
     */
    private synchronized boolean removeRequest(Request request) {
        synchronized (queueList) {
            return queueList.remove(request);
        }
    }

    private void removeAndExecuteNext(Request request) {
        removeRequest(request);
        executeNextRequest();
    }

    private static void markSocketIdle(Socket socket) {
        socketManager.put(socket, true);
    }

    /**
     * For link "img/a/b.png", the etag is stored under "imgab.png" and the bytes are written to
     * cachePath/imgab.png. Write errors are ignored, and the listener is still told of success.
     */
    private void cacheFileFromBytes(byte[] bytesArray, String link, String etag) {
        try {
            String fileName = link.replaceAll("/", "");
            AppLoader.editor.putString(fileName, etag).apply();

            InputStream inputStream = new ByteArrayInputStream(bytesArray);
            File cachedFile = new File(AppLoader.cachePath, fileName);

            try (OutputStream outputStream = new FileOutputStream(cachedFile)) {
                byte[] buffer = new byte[8192];

                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            }
        } catch (Exception ignored) {
        }
    }

    private void executeNextRequestDelayed() {
        EmitManager.getInstance(activity).executeNextRequest();
    }

    /**
     * Takes the first request that is not in flight and removes it. It then passes the request
     * back to emit(), which adds it again at the end of the queue. When the queue is empty, it
     * posts EmitManager's next request on the handler instead.
     */
    public void executeNextRequest() {
        Request nextRequest = null;

        synchronized (DownloadManager.queueList) {
            if (DownloadManager.queueList.size() == 0) {
                if (EmitManager.queueList != null && EmitManager.queueList.size() > 0)
                    AppLoader.handler.post(this::executeNextRequestDelayed);
                return;
            }

            for (int index = 0; index < DownloadManager.queueList.size(); index++) {
                if (DownloadManager.queueList.get(index).requesting.get()) continue;
                nextRequest = DownloadManager.queueList.get(index);
                break;
            }

            if (nextRequest != null) queueList.remove(nextRequest);
        }

        if (nextRequest != null)
            emit(nextRequest.emitKey, nextRequest.priority, nextRequest.requestListener, nextRequest.parameter);
    }

    /**
     * Walks the directory depth-first, adding each directory's path before the paths inside it.
     */
    private void listAllPathsRecursive(File dir, ArrayList<String> pathList) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                pathList.add(file.getPath());
                if (file.isDirectory()) {
                    listAllPathsRecursive(file, pathList);
                }
            }
        }
    }

    /**
     * The preference removal is not applied here; clearCache applies all removals together at the
     * end.
     */
    private void clearFile(File file) {
        file.delete();
        AppLoader.editor.remove(file.getName());
        linksCached.remove(file.getName());
    }

    public ArrayList<String> listAllPaths(String directoryPath) {
        ArrayList<String> pathList = new ArrayList<>();
        File directory = new File(directoryPath);
        listAllPathsRecursive(directory, pathList);

        return pathList;
    }

    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList getLinksCached() {
        return linksCached;
    }

    public void addToCache(String link) {
        linksCached.add(link.replaceAll("/", ""));
    }

    /**
     * Removes only the first request for this URL. If that request is in flight, its later reply
     * is dropped as one that is no longer queued.
     */
    public synchronized void cancelDownload(String url) {
        try {
            for (int index = 0; index < queueList.size(); index++) {
                Request request = queueList.get(index);

                if (request.parameter[0].equals(url)) {
                    queueList.remove(request);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes cached files whose recorded state depends on the changed setting. Then it restarts
     * the launch animation cache and makes the activity reload its images.
     */
    public void clearCache(MainParameter mainParameter, boolean theme, boolean lastLaunch) {
        AppLoader.editor.remove("last launch lottie downloaded").apply();

        for (String path : listAllPaths(AppLoader.cachePath)) {
            try {
                File file = new File(path);

                // The state has four "_"-separated fields for locale, target language, course and
                // theme. "i" means a field does not matter; a missing entry means none matter. A
                // value with fewer fields throws on indexing and is skipped by the catch.
                String stateFile = AppLoader.sharedPreferences.getString(file.getName(), "i_i_i_i");

                String[] files = stateFile.split("_");

                // Either flag deletes every file, whatever its state.
                if (theme) clearFile(file);
                if (lastLaunch) clearFile(file);

                switch (mainParameter) {
                    case LOCALE:
                        if (!files[0].equals("i")) clearFile(file);
                        break;

                    case TARGET_LANGUAGE:
                        // For state "i_x_i_i", field 1 is "x", so a target-language change deletes
                        // the file.
                        if (!files[1].equals("i") || !files[2].equals("i"))
                            clearFile(file);
                        break;

                    case COURSE:
                        if (!files[2].equals("i")) clearFile(file);
                        break;

                    case THEME:
                        if (!files[3].equals("i")) clearFile(file);
                        break;
                }
            } catch (Exception ignored) {
            }
        }
        AppLoader.editor.apply();

        LottieRepositoryManager.getInstance(activity).startLaunchLottieCache();
        activity.invalidateImage();
    }

    /**
     * Reads the whole file into memory; returns null if the file is missing or cannot be read.
     */
    public byte[] getFileFromCache(String url) {
        try (InputStream inputStream = new FileInputStream(AppLoader.cachePath + "/" + url.replaceAll("/", ""))) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];

            int bytesRead;

            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            byte[] bytesArray = byteArrayOutputStream.toByteArray();

            return bytesArray;
        } catch (Exception ignored) {
        }

        return null;
    }

    public String getPath(String link) {
        return AppLoader.cachePath + "/" + link.replaceAll("/", "");
    }

    /**
     * The reversal is kept, so executeNextRequest afterwards also walks the queue newest-first.
     * The most recently queued request is sent first.
     */
    public synchronized void internetConnected() {
        if (queueList == null || queueList.size() == 0) return;

        Collections.reverse(queueList);

        Request request = DownloadManager.queueList.remove(0);
        emit(request.emitKey, request.priority, request.requestListener, request.parameter);
    }

    public enum MainParameter {
        LOCALE, TARGET_LANGUAGE, COURSE, THEME
    }
}
