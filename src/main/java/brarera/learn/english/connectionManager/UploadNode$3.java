package brarera.learn.english.connectionManager;

import android.util.Log;

import brarera.learn.english.AppLoader;

import io.socket.client.Socket;

/**
 * Listener for sendSpeaking3UserVoiceBase64. It holds no activity, so failure shows no toast and
 * touches no dialog. Success is posted through SocketRetryTask.
 */
class UploadNode$3 implements RequestListener {
	final UploadNode.UploadListener val$listener;

	public UploadNode$3(UploadNode.UploadListener listener) {
		val$listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new SocketRetryTask(2, val$listener, args));
	}

	@Override
	public void onFailure() {
		Log.i("Mirela", "sendSpeaking3UserVoiceBase64 onFailure: ");
		if (this.val$listener!= null) {
			this.val$listener.uploadFailed();
		}

	}

	public static void handleSuccess(UploadNode.UploadListener listener, Object[] args) {
		Log.i("Mirela", "sendSpeaking3UserVoiceBase64 onSuccess: ");
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
