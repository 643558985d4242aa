/*
 * RequestListener for UploadNode.runSpeaking1ForAI. Success is posted to AppLoader.handler as an
 * UploadResultRunnable of kind 2. Failure runs on the calling thread: it dismisses the progress
 * dialog, notifies a non-null listener and shows an upload error toast.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

class UploadNode$4 implements RequestListener {
    final BaseActivity activity;
    final UploadNode.UploadListener listener;

    public UploadNode$4(BaseActivity activity, UploadNode.UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        AppLoader.handler.post(new UploadResultRunnable(activity, listener, args, 2));
    }

    /**
     * Closes the dialog before the listener runs, and skips a null listener so that the dialog
     * still closes.
     */
    public static void notifySuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
        activity.dismissProgressDialog();
        if (listener != null) {
            listener.uploadedSuccess(args);
        }
    }

    @Override
    public void onFailure() {
        activity.dismissProgressDialog();
        if (listener != null) {
            listener.uploadFailed();
        }

        activity.showToast(Texts.errorUpload());
    }
}
