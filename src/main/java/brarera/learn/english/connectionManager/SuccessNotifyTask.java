package brarera.learn.english.connectionManager;

import brarera.learn.english.ui.common.BaseActivity;

/**
 * Carries a socket success back onto the handler. kind 0 goes to UploadFileRequestListener, kind 1
 * to UserVoiceRequestListener, and any other value to SpeakingForAIRequestListener.
 */
public final class SuccessNotifyTask implements Runnable {
    public final BaseActivity activity;
    public final UploadNode.UploadListener listener;
    public final Object[] results;

    public SuccessNotifyTask(BaseActivity activity, UploadNode.UploadListener listener, Object[] results, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
        this.results = results;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UploadFileRequestListener.handleSuccess(this.activity, this.listener, this.results);
                return;
            }
            case 1: {
                UserVoiceRequestListener.handleSuccess(this.activity, this.listener, this.results);
                return;
            }
            // SpeakingForAIRequestListener passes kind 2, so any unknown kind also ends up here.
            default: {
                SpeakingForAIRequestListener.handleSuccess(this.activity, this.listener, this.results);
                return;
            }
        }
    }
}
