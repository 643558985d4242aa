/*
 * Success and failure take different routes: onSuccess posts SuccessNotifyTask with kind 1, so
 * handleSuccess runs later on AppLoader.handler, while onFailure does its work at once on the
 * calling thread. Both paths need a non-null activity; a null listener is only skipped.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;

import io.socket.client.Socket;

/**
 * Listener for sendSpeaking3UserVoice. Success goes through SuccessNotifyTask on
 * AppLoader.handler. Failure dismisses the dialog, notifies the listener and shows the error
 * through ToastBuilder rather than showToast.
 */
class UserVoiceRequestListener implements RequestListener {
	final BaseActivity activity;
	final UploadNode.UploadListener listener;

	public UserVoiceRequestListener(BaseActivity activity, UploadNode.UploadListener listener) {
		this.activity= activity;
		this.listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SuccessNotifyTask(this.activity, this.listener, args, 1));
	}

	@Override
	public void onFailure() {
		this.activity.dismissProgressDialog();
		if (this.listener!= null) {
			this.listener.uploadFailed();
		}

		ToastBuilder.build(this.activity).text(Texts.errorUpload()).show();
	}

	/**
	 * Reached through SuccessNotifyTask kind 1; it dismisses the dialog first, then passes the
	 * socket arguments on to the listener as they came.
	 */
	public static void handleSuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
		activity.dismissProgressDialog();
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
