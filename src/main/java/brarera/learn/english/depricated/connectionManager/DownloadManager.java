/*
 * Downloads files over pooled sockets and keeps them in a cache directory, where each file is
 * named after its link with every slash removed. Requests enter the private emit, which answers
 * from the cache when allowed; otherwise it queues a Request, claims a socket, sends the action
 * and handles the reply under the instance lock. Completion, failure and timeout paths call
 * executeNextRequest, which re-emits the first queued request not yet in flight, or hands over to
 * EmitManager's queue when this one is empty. clearCache deletes cached files by testing each
 * file's preference entry against a MainParameter.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.text.TextUtils;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;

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

    /**
     * Selects which underscore-separated field of a cached file's preference entry clearCache
     * tests.
     */
    public enum MainParameter {LOCALE, TARGET_LANGUAGE, COURSE, THEME}


    private static volatile DownloadManager emitManager;
    /**
     * Slash-stripped links confirmed in this process by a download, a "cache" reply or addToCache;
     * emit combines membership with mustFetchNewVersion to skip the network.
     */
    private static ArrayList<String> linksCached;
    /**
     * Pending and in-flight requests; a set requesting flag makes executeNextRequest pass a
     * request over.
     */
    protected static ArrayList<Request> queueList;

    /**
     * Both static lists are replaced here, so they only start empty when the singleton is first
     * built.
     */
    private DownloadManager(BaseActivity activity) {
        super(activity);
        linksCached = new ArrayList<>(30);
        queueList = new ArrayList<>(15);
    }

    /**
     * Records the size string in preferences under the stripped name, then copies the bytes to a
     * file of that name in 8 KB chunks; "/img/a.jpg" becomes "imga.jpg". Exceptions are swallowed.
     */
    private void cacheFile(byte[] bytes, String link, String size) {
        try {
            link = link.replaceAll("/", "");
            AppLoader.editor.putString(link, size).apply();
            InputStream in = new ByteArrayInputStream(bytes);
            File file = new File(AppLoader.cachePath, link);
            try (OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1)
                    output.write(buffer, 0, read);
                output.flush();
            }
        } catch (Exception ignored) {
        }
    }

    // Serves the file from the cache when possible, otherwise downloads it over a free socket,
    // retrying up to 3 times on failure.
    private synchronized void emit(String action, int typeFetch, int count,
                                   RequestListener requestListener,
                                   Object... parameter) {
        // These guards return without calling the listener.
        if (parameter == null || parameter.length == 0) return;
        if (TextUtils.isEmpty(action)) return;
        if (parameter[0] == null) return;

        Request request = new Request(action, typeFetch, requestListener, parameter);

        String link = parameter[0].toString();
        // parameter[1] is expected to hold a Boolean.
        boolean mustFetchNewVersion = (boolean) parameter[1];
        int byte_size;
        final byte[] cache = getFileFromCache(link);
        if (cache == null) {
            byte_size = 0;
        } else {
            byte_size = cache.length;
        }
        final int size = byte_size;
        // A non-empty cached copy is returned directly when the link is already confirmed and
        // mustFetchNewVersion is true, or when offline; e.g. offline with 10 KB cached, onSuccess
        // gets those 10 KB and nothing is queued.
        if ((size > 0 && linksCached.contains(link.replaceAll("/", "")) && mustFetchNewVersion)
                || ((size > 0 && !NetworkManager.internetConnected))) {
            if (requestListener != null)
                requestListener.onSuccess(null, (Object) cache);
            executeNextRequest();
            return;
        }

        queueList.add(request);

        boolean moreRequest = false;
        // moreRequest is set when no suitable socket is free and the pool is full: type 0 needs
        // one free socket, type 1 needs at least two and stops opening at maxCountConnection - 1.
        // Such a request just waits in the queue.
        if ((typeFetch == 1 && getCountFreeSocket() <= 1) || typeFetch == 0 && getFreeSocket() == null) {
            if ((typeFetch == 0 && socketManager.size() >= maxCountConnection) ||
                    (typeFetch == 1 && socketManager.size() >= maxCountConnection - 1))
                moreRequest = true;
        }

        if (NetworkManager.internetConnected && !moreRequest) {
            // Fails the request if no answer arrives in time
            Runnable c = () -> {
                synchronized (DownloadManager.this) {
                    if (queueList.remove(request) && requestListener != null)
                        requestListener.onFailure();
                    executeNextRequest();
                }
            };
            // The whole attempt gets 25 seconds before c fails it.
            AppLoader.handler.postDelayed(c, 25000);
            try {
                // If the request is no longer queued, indexOf gives -1, get throws and the attempt
                // ends here.
                this.queueList.get(this.queueList.indexOf(request)).requesting.set(true);
            } catch (Exception ignored) {
                return;
            }
            getSocket(new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... o) {
                    // False marks the socket busy; the reply handler sets it back to true.
                    socketManager.put(socket, false);
                    socket.off();
                    // Sends the link, the cached byte length (0 without a cache) and the
                    // extension, defaulting to ".jpg".
                    socket.emit(action, link, size, parameter.length >= 3 ? parameter[2] : ".jpg");
                    // Posted for 15 seconds and cancelled as soon as a reply arrives.
                    SocketRunnable a = new SocketRunnable(socket, 0);
                    AppLoader.handler.postDelayed(a, 15000);
                    socket.on(action, args -> {
                        synchronized (DownloadManager.this) {
                        socketManager.put(socket, true);
                        AppLoader.handler.removeCallbacks(a);
                        AppLoader.handler.removeCallbacks(c);
                        socket.off();
                        // A cancelled or timed-out request is no longer queued, so its reply only
                        // frees the socket.
                        if (!queueList.contains(request)) {
                            executeNextRequest();
                            return;
                        }
                        if (args == null || args.length == 0) {
                            if (requestListener != null)
                                requestListener.onFailure();
                            queueList.remove(request);
                            executeNextRequest();
                            return;
                        }
                        final String msg = args[0].toString();
                        // A JSONArray in place of the data is treated as an empty byte array;
                        // anything else must be a byte[].
                        final byte[] bytes = (args[1] instanceof JSONArray) ? new byte[]{} : (byte[]) args[1];
                        try {
                            queueList.get(queueList.indexOf(request)).requesting.set(false);
                        } catch (Exception ignored) {
                        }
                        // "ok" stores the new bytes with args[2] as the size entry, "cache"
                        // returns the existing cached bytes together with the socket, and
                        // "NotFound" or any other message fails the request.
                        switch (msg) {
                            case "ok":
                                linksCached.add(link.replaceAll("/", ""));

                                cacheFile(bytes, link, args[2].toString());

                                if (requestListener != null)
                                    requestListener.onSuccess(null, (Object) bytes);
                                break;
                            case "cache":
                                if (requestListener != null)
                                    requestListener.onSuccess(socket, (Object) cache);
                                linksCached.add(link.replaceAll("/", ""));
                                break;
                            case "NotFound":
                                queueList.remove(request);
                                if (requestListener != null)
                                    requestListener.onFailure();
                                executeNextRequest();
                                return;
                            default:
                                if (requestListener != null)
                                    requestListener.onFailure();
                        }
                        queueList.remove(request);
                        executeNextRequest();
                        }
                    });
                }

                @Override
                public void onFailure() {
                    synchronized (DownloadManager.this) {
                        AppLoader.handler.removeCallbacks(c);
                        queueList.remove(request);
                        // count starts at 0 and a retry is made only while it is below 3, so one
                        // call makes up to four attempts.
                        if (NetworkManager.internetConnected && count < 3)
                            emit(action, typeFetch, count + 1, requestListener, parameter);
                        else {
                            if (requestListener != null)
                                requestListener.onFailure();
                            executeNextRequest();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a socket to the free pool by setting its map value to true.
     */
    static void markSocketFree(Socket socket) {
        socketManager.put(socket, true);
    }

    /**
     * The activity is only used when the instance is first created; later calls ignore it.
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
     * Depth-first: a directory's path is added before the paths inside it.
     */
    private void listAllPathsRecursive(File dir, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getPath());
                if (file.isDirectory())
                    listAllPathsRecursive(file, paths);
            }
        }
    }

    public void addToCache(String link) {
        linksCached.add(link.replaceAll("/", ""));
    }

    /**
     * Removes only the first queued request whose link matches; if it was in flight, its reply and
     * timeout then skip the listener.
     */
    public synchronized void cancelDownload(String link) {
        try {
            for (int i = 0; i < queueList.size(); i++) {
                Request request = queueList.get(i);
                if (request.parameter[0].equals(link)) {
                    queueList.remove(request);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Either desk flag deletes every file regardless of mainParameter; otherwise a file goes when
     * its selected field is not "i".
     */
    public void clearCache(MainParameter mainParameter, boolean deskLarge, boolean deskSmall) {
        AppLoader.editor.remove("last launch lottie downloaded").apply();

        ArrayList<String> paths = listAllPaths(AppLoader.cachePath);
        for (String p : paths) {
            try {
                File f = new File(p);
                // Files with no entry default to all "i" and survive the parameter test; an entry
                // with too few fields throws and is skipped by the catch.
                String[] parse = AppLoader.sharedPreferences.getString(f.getName(), "i_i_i_i").split("_");
                boolean delete = false;
                if (deskLarge) {
                    f.delete();
                    AppLoader.editor.remove(f.getName());
                    linksCached.remove(f.getName());
                }
                if (deskSmall) {
                    f.delete();
                    AppLoader.editor.remove(f.getName());
                    linksCached.remove(f.getName());
                }
                switch (mainParameter) {
                    case LOCALE:
                        if (!parse[0].equals("i"))
                            delete = true;
                        break;
                    case TARGET_LANGUAGE:
                        // Changing the target language also clears files marked by the course
                        // field.
                        if (!parse[1].equals("i") || !parse[2].equals("i"))
                            delete = true;
                        break;
                    case COURSE:
                        if (!parse[2].equals("i"))
                            delete = true;
                        break;
                    case THEME:
                        if (!parse[3].equals("i"))
                            delete = true;
                        break;
                }
                if (delete) {
                    f.delete();
                    AppLoader.editor.remove(f.getName());
                    linksCached.remove(f.getName());
                }
            } catch (Exception ignored) {
            }
        }
        // The removals queued on the editor above are committed in one apply here.
        AppLoader.editor.apply();
        // After clearing, the launch animation cache is refilled and the activity redraws its
        // image.
        LottieRepositoryManager.getInstance(activity).startLaunchLottieCache();
        activity.invalidateImage();
    }

    /**
     * Selection and removal happen under the lock, but emit is called after it is released.
     */
    public void executeNextRequest() {
        Request request = null;
        synchronized (this) {
            if (queueList.size() == 0) {
                // When this queue is drained, EmitManager's queue is served next on the handler
                // thread.
                if (EmitManager.queueList != null && EmitManager.queueList.size() > 0)
                    AppLoader.handler.post(() -> EmitManager.getInstance(activity).executeNextRequest());
                return;
            }
            for (int i = 0; i < queueList.size(); i++) {
                if (!queueList.get(i).requesting.get()) {
                    request = queueList.get(i);
                    break;
                }
            }
            if (request != null)
                this.queueList.remove(request);
        }
        // Re-entering through the public emit resets the retry count to 0.
        if (request != null)
            emit(request.emitKey, request.priority, request.requestListener, request.parameter);
    }

    /**
     * Returns null when the file is missing or unreadable; an empty file gives a zero-length
     * array, which emit treats the same as no cache.
     */
    public byte[] getFileFromCache(String link) {
        try {
            link = link.replaceAll("/", "");
            try (InputStream inputStream = new FileInputStream(AppLoader.cachePath + "/" + link)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int bytesRead; // inputStream.read() returns -1, 0, or more :
                while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1)
                    bos.write(buffer, 0, bytesRead);

                byte[] bytes = bos.toByteArray();
                inputStream.close();
                return bytes;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Uses the same slash-stripped naming as cacheFile and getFileFromCache.
     */
    public String getPath(String link) {
        return AppLoader.cachePath + "/" + link.replaceAll("/", "");
    }

    /**
     * The reversal stays in place, so the most recently queued request is sent first and the rest
     * keep the reversed order.
     */
    public synchronized void internetConnected() {
        if (queueList == null || queueList.size() == 0) return;
        Collections.reverse(queueList);
        Request request = queueList.remove(0);
        emit(request.emitKey, request.priority, request.requestListener, request.parameter);
    }

    public ArrayList<String> listAllPaths(String path) {
        ArrayList<String> paths = new ArrayList<>();
        File rootDir = new File(path);
        listAllPathsRecursive(rootDir, paths);
        return paths;
    }

    /**
     * Public entry point; every new request starts with a retry count of 0.
     */
    @Override
    public void emit(String action, int typeFetch, RequestListener requestListener, Object... parameter) {
        synchronized (this) {
            emit(action, typeFetch, 0, requestListener, parameter);
        }
    }
}
