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
class UploadNode$2 implements RequestListener {
	final BaseActivity val$activity;
	final UploadNode.UploadListener val$listener;

	public UploadNode$2(BaseActivity activity, UploadNode.UploadListener listener) {
		val$activity= activity;
		val$listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SuccessNotifyTask(this.val$activity, this.val$listener, args, 1));
	}

	@Override
	public void onFailure() {
		this.val$activity.dismissProgressDialog();
		if (this.val$listener!= null) {
			this.val$listener.uploadFailed();
		}

		ToastBuilder.build(this.val$activity).text(Texts.errorUpload()).show();
	}

	public static void handleSuccess(BaseActivity activity, UploadNode.UploadListener listener, Object[] args) {
		activity.dismissProgressDialog();
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
