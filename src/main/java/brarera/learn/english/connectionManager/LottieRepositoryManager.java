/*
 * Caches Lottie animation JSON fetched through the socket downloaders and returns each as a pair
 * of JSON text and an identifier. Launch animations are numbered: startLaunchLottieCache asks the
 * server for a count, then downloads them one after another. Each success raises a
 * shared-preferences counter and starts the next download. getLaunchLottie picks a random index
 * below that counter and reads it from the cache. Other animations are tracked by a boolean
 * preference keyed by their link, which prepareLottie sets on success and getLottie reads; an
 * empty cached file resets the flag or counter so it is fetched again.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

public class LottieRepositoryManager {
    private static volatile LottieRepositoryManager lottieRepositoryManager;
    private BaseActivity activity;

    private LottieRepositoryManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Double-checked lazy singleton; the activity is stored only on first creation, and later
     * calls keep using that first activity.
     */
    public static LottieRepositoryManager getInstance(BaseActivity activity) {
        LottieRepositoryManager localInstance = lottieRepositoryManager;
        if (localInstance == null) {
            synchronized (LottieRepositoryManager.class) {
                localInstance = lottieRepositoryManager;
                if (localInstance == null) {
                    lottieRepositoryManager = localInstance = new LottieRepositoryManager(activity);
                }
            }
        }
        return localInstance;
    }

    public String[] getLaunchLottie(BaseActivity activity) {
        // The stored value is the next index to download, so one less is the highest index already
        // fetched. For example, a stored 4 gives 3.
        int lastLottieDownloaded = AppLoader.sharedPreferences.getInt("last launch lottie downloaded", 1) - 1;
        // Null is returned until at least two launch files have been downloaded, which means a
        // stored counter of 3 or more.
        if (lastLottieDownloaded <= 1) return null;
        // Yields an index from 1 to lastLottieDownloaded inclusive. For example, nextInt(3) + 1
        // gives 1, 2 or 3.
        int randomNumber = AppLoader.random.nextInt(lastLottieDownloaded) + 1;
        byte[] bytes = DownloadManager.getInstance(activity).getFileFromCache(LinkGenerator.generateLaunchJSON(randomNumber));
        if (bytes == null || bytes.length == 0) {
            // Resetting to 1 makes the next startLaunchLottieCache download the whole launch
            // series again from index 1.
            AppLoader.editor.putInt("last launch lottie downloaded", 1).apply();
            return null;
        }
        return new String[]{new String(bytes), String.valueOf(randomNumber)};
    }

    public String[] getLottie(String link) {
        // The link itself is the preference key. If it has not been downloaded yet, a download
        // starts and null is returned now, so the caller gets the data only on a later call.
        if (!AppLoader.sharedPreferences.getBoolean(link, false)) {
            prepareLottie(link);
            return null;
        }
        byte[] bytes = DownloadManager.getInstance(activity).getFileFromCache(link);
        if (bytes == null || bytes.length == 0) {
            // Clearing the flag makes the next getLottie call download the file again.
            AppLoader.editor.putBoolean(link, false).apply();
            return null;
        }
        return new String[]{new String(bytes), link};
    }

    public void prepareGeneralLottie() {
        prepareLottie(LinkGenerator.generateHappyPassLessonJSON());
    }

    public void prepareLottie(String link) {
        // Only onSuccess sets the flag, so after a failure the flag stays false and the next
        // getLottie retries.
        DownloadManager.getInstance(activity).emit("fileLoader", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.editor.putBoolean(link, true).apply();
            }

            @Override
            public void onFailure() {

            }
        }, link, true, ".json");
    }

    public void startLaunchLottieCache() {
        EmitManager.getInstance(activity).emit("launchLottieCount", 1, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                int lastLottieDownloaded = AppLoader.sharedPreferences.getInt("last launch lottie downloaded", 1);
                // The server's reply carries the launch animation count as its first argument,
                // cast here to int.
                int lastLottieServer = (int) args[0];
                downloadLaunchLottie(activity, lastLottieServer, lastLottieDownloaded);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void downloadLaunchLottie(BaseActivity activity, int lastLottieServer, int lastLottieDownloaded) {
        // Ends the chain once the counter passes the server count. For example, with server 3 and
        // counter 1, indexes 1, 2 and 3 are fetched and the chain stops at 4. A failure also ends
        // it, and the counter stays on the failed index, so the next start resumes there.
        if (lastLottieDownloaded > lastLottieServer) return;
        DownloadManager.getInstance(activity).emit("fileLoader", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                int newLastLottieDownloaded = lastLottieDownloaded + 1;
                AppLoader.editor.putInt("last launch lottie downloaded", newLastLottieDownloaded).apply();
                downloadLaunchLottie(activity, lastLottieServer, newLastLottieDownloaded);
            }

            @Override
            public void onFailure() {

            }
        }, LinkGenerator.generateLaunchJSON(lastLottieDownloaded), false, ".json");
    }
}
