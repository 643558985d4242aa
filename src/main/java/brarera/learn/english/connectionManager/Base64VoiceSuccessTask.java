package brarera.learn.english.connectionManager;

/**
 * Hands a socket reply of the Base64 voice upload (UserVoiceBase64RequestListener, kind 2) to
 * its listener on AppLoader.handler.
 */
final class Base64VoiceSuccessTask implements Runnable {
    final int kind;
    final UploadNode.UploadListener listener;
    final Object[] args;

    Base64VoiceSuccessTask(int kind, UploadNode.UploadListener listener, Object[] args) {
        this.kind = kind;
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        UserVoiceBase64RequestListener.handleSuccess(listener, args);
    }
}
