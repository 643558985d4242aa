/*
 * onSuccess does no UI work itself: it posts SuccessNotifyTask with kind 2 to AppLoader.handler,
 * whose run lands in handleSuccess. onFailure acts at once without posting. The activity must be
 * non-null on both paths; the listener may be null.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

/**
 * Listener for emitSpeaking1ForAI. Success goes through SuccessNotifyTask on AppLoader.handler.
 * Failure dismisses the progress dialog, notifies the listener and shows a toast.
 */
class SpeakingForAIRequestListener implements RequestListener {
	final BaseActivity activity;
	final UploadNode.UploadListener listener;

	public SpeakingForAIRequestListener(BaseActivity activity, UploadNode.UploadListener listener) {
		this.activity= activity;
		this.listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SuccessNotifyTask(this.activity, this.listener, args, 2));
	}

	@Override
	public void onFailure() {
		this.activity.dismissProgressDialog();
		if (this.listener!= null) {
			this.listener.uploadFailed();
		}

		this.activity.showToast(Texts.errorUpload());
	}

	/**
	 * The dialog is dismissed before the listener runs, even when there is no listener.
	 */
	public static void handleSuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
		activity.dismissProgressDialog();
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
