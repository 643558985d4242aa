/*
 * Reads local files into raw bytes or Base64 text and emits them through EmitManager. Each emit
 * gets a request listener that later reports to an UploadListener. Some send methods wait 100 ms
 * on AppLoader.handler before reading the file, and the others read it on the calling thread.
 * Every send checks the file first: an unreadable or empty file produces uploadFailed and a toast,
 * and nothing is emitted. chooseFile shares the static disableUploading flag with
 * resetUploadingFlag, so repeated picker requests are blocked until the flag is cleared.
 */
package brarera.learn.english.connectionManager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.utils.ImportantIntent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import tasks.ResetUploadTask;

public class UploadNode {

    /**
     * Equals 2,097,152 bytes (2 × 1,048,576). It is public and not final, so other code can change
     * it.
     */
    public static int MAX_PROFILE_SIZE = 1048576 * 2;
    /**
     * Set to true by chooseFile and set back to false only by resetUploadingFlag. While it is
     * true, chooseFile returns without doing anything.
     */
    private static boolean disableUploading = false;

    //<editor-fold desc="Public methods">
    @SuppressWarnings("SameParameterValue")
    public static void sendSpeaking1ForAI(final UploadListener listener, final BaseActivity activity, final String emitName, final String pathFile) {
        // Posts a DelayedSpeakingUploadTask with a 100 ms delay and returns at once.
        AppLoader.handler.postDelayed(new DelayedSpeakingUploadTask(pathFile, listener, activity, emitName, 1), 100);
    }

    /**
     * Runs at once on the calling thread. The whole file is sent as one raw byte array, with the
     * same 360000 argument that the other speaking emits pass.
     */
    @SuppressWarnings("SameParameterValue")
    public static void emitSpeaking1ForAI(final String pathFile, final UploadListener listener, final BaseActivity activity, final String emitName) {
        byte[] objects = getFileFromCache(pathFile);
        if (objects != null && objects.length != 0) {
            RequestListener requestListener = new SpeakingForAIRequestListener(activity, listener);
            EmitManager.getInstance(activity).emit(emitName, 0, 360000, requestListener, objects);

        } else {
            if (listener != null)
                listener.uploadFailed();
            activity.showToast(Texts.noExitFile());
        }
    }

    /**
     * Waits 100 ms, then emits requestData followed by the raw file bytes. If getFileFromCache
     * returns null or an empty array, the listener gets uploadFailed instead.
     */
    public static void sendSpeaking3UserVoice(final UploadListener listener, final BaseActivity activity,
                                              final String emitName, final String requestData, final String pathFile) {
        Log.i("TAG", "sendSpeaking3UserVoice emitName: " + emitName);
        AppLoader.handler.postDelayed(() -> {
            byte[] objects = getFileFromCache(pathFile);

            if (objects != null && objects.length != 0) {
                RequestListener requestListener = new UserVoiceRequestListener(activity, listener);
                EmitManager.getInstance(activity).emit(emitName, 0, 360000, requestListener, requestData,objects);
            } else {
                if (listener != null)
                    listener.uploadFailed();
                activity.showToast(Texts.noExitFile());
            }

        }, 100);
    }

    /**
     * Runs at once. The bytes are sent as NO_WRAP Base64, a single line with no breaks. On failure
     * the toast is shown through ToastBuilder rather than activity.showToast.
     */
    public static void sendSpeaking3UserVoiceBase64(final UploadListener listener, final BaseActivity activity,
                                              final String eventName, final String requestData, final String pathFile) {
        Log.i("Mirela", "sendSpeaking3UserVoiceBase64 emitName: " + eventName);
        Log.i("Mirela", "sendSpeaking3UserVoiceBase64 pathFile: " + pathFile);
        byte[] objects = getFileFromCache(pathFile);

        if (objects != null && objects.length != 0) {
            RequestListener requestListener = new UserVoiceBase64RequestListener(listener);
            Log.i("Mirela", "sendSpeaking3UserVoiceBase64: base64: " + Base64.encodeToString(objects, Base64.NO_WRAP));
            EmitManager.getInstance(activity).emit(eventName, 0, 360000, requestListener, requestData, Base64.encodeToString(objects, Base64.NO_WRAP));
        } else {
            if (listener != null)
                listener.uploadFailed();
            ToastBuilder.build(activity).text(Texts.noExitFile()).show();
        }
    }


    /**
     * Sets the flag before anything else, so a second call within 2000 ms returns early.
     * ResetUploadTask(4) is scheduled for after that delay.
     */
    public static void chooseFile(final BaseActivity activity) {
        if (disableUploading)
            return;

        disableUploading = true;

        // allow choosing again after a short delay
        AppLoader.handler.postDelayed(new ResetUploadTask(4), 2000);
        if (Build.VERSION_CODES.M <= AppLoader.mySDK && PackageManager.PERMISSION_DENIED ==
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1024);
        } else {
            ImportantIntent.chooseFile(activity, "image/*",
                    2048, false);
        }
    }

    public static void resetUploadingFlag() {
        disableUploading = false;
    }

    /**
     * Turns the Uri into a path with ImportantIntent.getPath. File.length() returns 0 when the
     * file does not exist.
     */
    public static long getFileSizeFromIntent(Activity activity, Uri imageUri) {
        File file = new File(ImportantIntent.getPath(activity, imageUri));
        return file.length();
    }

    /**
     * Waits 100 ms before reading the file. Unlike the speaking emits, this emit passes no 360000
     * argument.
     */
    public static void uploadFile(final UploadListener listener, final BaseActivity activity,
                                              final String emitName, final String method, final String pathFile,
                                              final String args) {
        AppLoader.handler.postDelayed(() -> {

            String filesToUpload = decodeFile(pathFile);

            // An empty string covers both a read error and a zero-length file, since zero bytes
            // encode to "".
            if (filesToUpload.isEmpty()) {
                if (listener != null)
                    listener.uploadFailed();
                activity.showToast(Texts.noExitFile());
                return;
            }
            // Shown only after the file check passes. UploadFileRequestListener dismisses it on both
            // failure and success.
            activity.showProgressDialog();

            RequestListener requestListener = new UploadFileRequestListener(activity, listener);

            EmitManager.getInstance(activity).emit(emitName, 0, requestListener, method, filesToUpload, args);

        }, 100);
    }

    /**
     * Reads the whole file and returns DEFAULT Base64, which inserts line breaks. Any exception,
     * such as a missing file, gives "" instead of an error.
     */
    public static String decodeFile(String pathFile) {
        try (InputStream inputStream =
                    new FileInputStream(pathFile)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies the file in 8192-byte chunks until read returns -1. For example, a 20000-byte
            // file is read as 8192, 8192 and 3616 bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            byte[] bytes = output.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the same chunked read but returns the raw bytes, or null on any exception. A
     * zero-length file gives an empty array, and callers treat that the same as null.
     */
    public static byte[] getFileFromCache(String pathFile) {
        // use input stream to read your file
        try (InputStream inputStream = new FileInputStream(pathFile)) {

            byte[] byteArray;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];
            int i;

            while ((i = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, i);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            return byteArray;
        } catch (Exception ignored) {
            return null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Public interfaces">
    public interface UploadListener {
        void uploadedSuccess(Object... args);

        void uploadFailed();
    }
    //</editor-fold>
}
