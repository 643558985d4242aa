package brarera.learn.english.connectionManager;

import brarera.learn.english.ui.common.BaseActivity;

/**
 * Carries a socket success back onto the handler. kind 0 goes to UploadFileRequestListener, kind 1 to
 * UserVoiceRequestListener, and any other value to SpeakingForAIRequestListener.
 */
public final class SuccessNotifyTask implements Runnable {
    public final BaseActivity activity;
    public final UploadNode.UploadListener listener;
    public final Object[] results;

    public SuccessNotifyTask(BaseActivity baseActivity, UploadNode.UploadListener uploadListener, Object[] objArr, int i) {
        this.kind = i;
        this.activity = baseActivity;
        this.listener = uploadListener;
        this.results = objArr;
    }

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UploadFileRequestListener.handleSuccess(this.activity, listener, results);
                return;
            }
            case 1: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UserVoiceRequestListener.handleSuccess(this.activity, listener, results);
                return;
            }
            // SpeakingForAIRequestListener passes kind 2, so any unknown kind also ends up here.
            default: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                SpeakingForAIRequestListener.handleSuccess(this.activity, listener, results);
                return;
            }
        }
    }
}
