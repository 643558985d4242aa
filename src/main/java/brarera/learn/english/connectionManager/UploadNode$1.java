package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

/**
 * Listener for uploadFile. Success is handed to AppLoader.handler through SuccessNotifyTask.
 * Failure dismisses the progress dialog, notifies the listener and shows a toast.
 */
class UploadNode$1 implements RequestListener {
	final BaseActivity val$activity;
	final UploadNode.UploadListener val$listener;

	public UploadNode$1(BaseActivity activity, UploadNode.UploadListener listener) {
		val$activity= activity;
		val$listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SuccessNotifyTask(this.val$activity, this.val$listener, args, 0));
	}

	@Override
	public void onFailure() {
		this.val$activity.dismissProgressDialog();
		if (this.val$listener!= null) {
			this.val$listener.uploadFailed();
		}

		this.val$activity.showToast(Texts.errorUpload());
	}

	/**
	 * Dismisses the dialog even when there is no listener.
	 */
	public static void handleSuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
		activity.dismissProgressDialog();
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
