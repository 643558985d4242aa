package brarera.learn.english.connectionManager;

import android.util.Log;

import brarera.learn.english.AppLoader;

import io.socket.client.Socket;

/**
 * Listener for sendSpeaking3UserVoiceBase64. It holds no activity, so failure shows no toast and
 * touches no dialog. Success is posted through Base64VoiceSuccessTask.
 */
class UserVoiceBase64RequestListener implements RequestListener {
	final UploadNode.UploadListener listener;

	public UserVoiceBase64RequestListener(UploadNode.UploadListener listener) {
		this.listener= listener;
	}

	@Override
	public void onSuccess(Socket socket, Object... args) {
		AppLoader.handler.post(new Base64VoiceSuccessTask(2, listener, args));
	}

	@Override
	public void onFailure() {
		Log.i("Mirela", "sendSpeaking3UserVoiceBase64 onFailure: ");
		if (this.listener!= null) {
			this.listener.uploadFailed();
		}

	}

	public static void handleSuccess(UploadNode.UploadListener listener, Object[] args) {
		Log.i("Mirela", "sendSpeaking3UserVoiceBase64 onSuccess: ");
		if (listener!= null) {
			listener.uploadedSuccess(args);
		}

	}
}
