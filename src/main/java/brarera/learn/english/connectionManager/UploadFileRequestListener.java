/*
 * Reports the result of a socket file upload back to the screen and the caller. A successful
 * response posts a SuccessNotifyTask to AppLoader.handler with the response arguments. A failure
 * closes the progress dialog, calls uploadFailed on the listener if there is one, and shows the
 * upload error toast.
 */
package brarera.learn.english.connectionManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

class UploadFileRequestListener implements RequestListener {
	final BaseActivity activity;
	final UploadNode.UploadListener listener;

	public UploadFileRequestListener(BaseActivity activity, UploadNode.UploadListener listener) {
		this.activity= activity;
		this.listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SuccessNotifyTask(this.activity, this.listener, args, 0));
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
	 * Closes the progress dialog and passes the server's response arguments unchanged to
	 * uploadedSuccess, skipping the listener when it is null.
	 */
	public static void handleSuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
		activity.dismissProgressDialog();
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
