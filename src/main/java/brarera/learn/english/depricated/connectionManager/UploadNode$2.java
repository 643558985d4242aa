/*
 * RequestListener for UploadNode.sendSpeaking3UserVoice. Success posts an UploadResultRunnable of
 * kind 1 to AppLoader.handler. Failure dismisses the progress dialog, notifies a non-null
 * listener, and shows the upload error through ToastBuilder rather than activity.showToast.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;

import io.socket.client.Socket;

class UploadNode$2 implements RequestListener {
    final BaseActivity activity;
    final UploadNode.UploadListener listener;

    public UploadNode$2(BaseActivity activity, UploadNode.UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        // Posting moves the dialog and listener handling onto the handler's thread instead of the
        // socket callback's thread.
        AppLoader.handler.post(new UploadResultRunnable(activity, listener, args, 1));
    }

    /**
     * Uses the same order as the failure path: the dialog closes first, then a non-null listener
     * receives the raw emit arguments.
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

        ToastBuilder.build(activity)
                .text(Texts.errorUpload())
                .show();
    }
}
