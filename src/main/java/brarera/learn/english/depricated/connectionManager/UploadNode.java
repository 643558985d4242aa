/*
 * Sends user files to the server in three ways. uploadFile emits the file as a Base64 string over
 * EmitManager. sendSpeaking1ForAI and sendSpeaking3UserVoice emit its raw bytes.
 * uploadSpeaking3Voice streams it as an HTTP POST through a shared OkHttp client and reports
 * progress per percent. The emit paths wait 100 ms on AppLoader.handler, read the file, stop with
 * a toast if it is empty or unreadable, and pass the outcome to the UploadNode$1, $2 or $4
 * listener. Outcomes reach the caller through UploadListener.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class UploadNode {
    /**
     * Built once in the static block and shared by every uploadSpeaking3Voice call. Connect, write
     * and read time out after 15, 30 and 120 seconds.
     */
    private static final OkHttpClient voiceClient;
    /**
     * Set for 2000 ms after a chooseFile call, so any chooseFile call within that window returns
     * without opening a picker.
     */
    private static boolean disableUploading = false;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes.
     */
    public static int MAX_PROFILE_SIZE = 1024 * 1024 * 2;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);

        voiceClient = new OkHttpClient(builder);
    }

    public static void chooseFile(BaseActivity activity) {
        if (disableUploading) {
            return;
        }
        disableUploading = true;
        // The flag is cleared by a delayed post rather than by the picker result, so the picker
        // can open again after 2 s whether or not a file was chosen.
        AppLoader.handler.postDelayed(UploadNode::enableUploading, 2000);
        ImportantIntent.chooseFile(activity, "image/*", 2048, false);
    }

    private static void enableUploading() {
        disableUploading = false;
    }


    /**
     * Runs on AppLoader.handler after the 100 ms delay in sendSpeaking1ForAI. It reads the whole
     * file into memory and emits the bytes with an UploadNode$4 listener.
     */
    private static void runSpeaking1ForAI(String data, UploadNode.UploadListener listener, BaseActivity activity, String emitName) {
        byte[] file = getFileFromCache(data);
        // A missing, unreadable or zero-byte file fails here before any emit: a non-null listener
        // is notified and a noExitFile toast is shown.
        if (file == null || file.length == 0) {
            if (listener != null) {
                listener.uploadFailed();
            }
            activity.showToast(Texts.noExitFile());
            return;
        }

        RequestListener requestListener = new UploadNode$4(activity, listener);
        int post = 0;
        // 6000 * 60 evaluates to 360000 and is passed along with the listener and the bytes.
        EmitManager.getInstance(activity).emit(emitName, post, 6000 * 60, requestListener, file);
    }

    /**
     * Reads the file in 8 KiB chunks and returns it Base64-encoded. Any exception, such as a
     * missing path, returns an empty string, and so does an empty file, because encoding zero
     * bytes gives nothing. uploadFile treats either case as failure.
     */
    public static String decodeFile(String fileStr) {
        try (InputStream inputStream = new FileInputStream(fileStr)) {
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            bytes = output.toByteArray();

            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns at once. The read and emit happen 100 ms later on AppLoader.handler, so the outcome
     * arrives only through the listener.
     */
    public static void sendSpeaking1ForAI(UploadListener listener, BaseActivity activity, String emitName, String data) {

        AppLoader.handler.postDelayed(() -> runSpeaking1ForAI(data, listener, activity, emitName), 100);
    }

    public static void sendSpeaking3UserVoice(UploadListener listener, BaseActivity activity, String emitName, String key, String path) {
        Log.i("TAG", "sendSpeaking3UserVoice emitName: " +emitName );
        AppLoader.handler.postDelayed(() -> {
            // Uses the same empty-file guard as runSpeaking1ForAI, but the emit sends `key` before
            // the bytes and uses UploadNode$2.
            byte[] file = getFileFromCache(path);
            if (file == null || file.length == 0) {
                if (listener != null) {
                    listener.uploadFailed();
                }
                activity.showToast(Texts.noExitFile());
                return;
            }

            RequestListener requestListener = new UploadNode$2(activity, listener);
            int post = 0;
            EmitManager.getInstance(activity).emit(emitName, post, 6000 * 60, requestListener, key, file);
        }, 100);
    }

    /**
     * Loads the whole file into a byte array in 8 KiB reads. Any exception, such as a missing
     * path, returns null, which the callers treat the same as an empty file.
     */
    public static byte[] getFileFromCache(String fileStr) {
        try {
            InputStream inputStream = new FileInputStream(fileStr);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024 * 8;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byte[] bytes = byteBuffer.toByteArray();
            inputStream.close();
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static void uploadFile(UploadNode.UploadListener listener, BaseActivity activity, String emitName, String key, String path, String task) {
        AppLoader.handler.postDelayed(() -> {
            // The file is encoded before the progress dialog is shown, so a failed read never
            // opens a dialog. UploadNode$1 dismisses the dialog on failure and in notifySuccess.
            String data = decodeFile(path);
            if (data.isEmpty()) {
                if (listener != null) {
                    listener.uploadFailed();
                }
                activity.showToast(Texts.noExitFile());
                return;
            }

            activity.showProgressDialog();
            RequestListener requestListener = new UploadNode$1(activity, listener);
            EmitManager.getInstance(activity).emit(emitName, 0, requestListener, key, data, task);
        }, 100);
    }

    /**
     * Resolves the Uri to a file path via ImportantIntent.getPath and returns File.length, which
     * is 0 when no file exists at that path.
     */
    public static long getFileSizeFromIntent(Activity activity, Uri imageDataIntent) {
        String path = ImportantIntent.getPath(activity, imageDataIntent);
        File file = new File(path);
        return file.length();
    }


    /**
     * Returns the OkHttp Call so the caller can cancel it, and cancelling silences UploadNode$3.
     * When the file is empty or missing it posts uploadFailed and returns null, so callers must
     * handle a null result.
     */
    public static Call uploadSpeaking3Voice(UploadListener listener, String key, String path) {

        File file = new File(path);
        if (file.length() == 0) {
            AppLoader.handler.post(listener::uploadFailed);
            return null;
        }

        // `account`, `androidId` and `key` travel as query parameters, and the stored jwt
        // preference is sent in a `token` header.
        HttpUrl url = HttpUrl.Companion.get("https://api.langapp.example:443/version5/speaking/topic/voice")
                .newBuilder()
                .addQueryParameter("account", AccountManager.getAccount())
                .addQueryParameter("androidId", AccountManager.getAndroidId())
                .addQueryParameter("key", key)
                .build();

        Request.Builder requestBuilder = new Request.Builder().url(url).addHeader("token", AppLoader.sharedPreferences.getString("jwt", ""));
        // The body streams the file from disk instead of loading it whole, and reports progress
        // while OkHttp writes it.
        RequestBody requestBody = new VoiceRequestBody(file, listener);

        Request request = requestBuilder.method("POST", requestBody).build();
        Call call = voiceClient.newCall(request);
        // `enqueue` runs the request off the calling thread, and UploadNode$3 posts the outcome
        // back to AppLoader.handler.
        call.enqueue(new UploadNode$3(listener));

        return call;
    }


    /**
     * Callback contract for every upload path. uploadedSuccess receives the emit response
     * arguments on the socket paths, or "ok" and the reply text on the HTTP path.
     */
    public interface UploadListener {
        void uploadedSuccess(Object... args);

        void uploadFailed();

        /**
         * This default is a no-op, so only listeners that show progress need to override it. In
         * this file only VoiceRequestBody calls it.
         */
        default void uploadProgress(int per) {
        }
    }

    /**
     * RequestBody that streams a file as application/octet-stream and posts whole-number upload
     * percentages to the listener on AppLoader.handler.
     */
    public static final class VoiceRequestBody extends RequestBody {
        private static final MediaType MEDIA_TYPE = MediaType.Companion.parse("application/octet-stream");
        private final File file;
        private final UploadListener listener;

        public VoiceRequestBody(File file, UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            // Read from the file at call time, so it matches what writeTo sends as long as the
            // file does not change in between.
            return file.length();
        }

        @Override
        public MediaType contentType() {
            return MEDIA_TYPE;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long fileLength = file.length();
            byte[] buffer = new byte[8192];
            int count;
            long total = 0;
            int per = -1;
            try (InputStream in = new FileInputStream(file)) {
                while ((count = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, count);
                    // Flushing each chunk passes it down toward the connection, so progress
                    // follows bytes handed on rather than bytes held in the sink's buffer.
                    sink.flush();
                    total += count;
                    // report progress only when the percentage changes
                    int uploadPer = (int) ((100 * total) / fileLength);
                    // `per` starts at -1, so the first chunk always reports, even at 0 percent.
                    if (uploadPer != per) {
                        per = uploadPer;
                        // `uploadPer` is a new local on each pass, so each posted lambda reports
                        // its own value.
                        AppLoader.handler.post(() -> listener.uploadProgress(uploadPer));
                    }
                }
            }
        }
    }
}
