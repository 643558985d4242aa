package brarera.learn.english.connectionManager;

import brarera.learn.english.ui.common.BaseActivity;

/**
 * Carries a socket success back onto the handler. kind 0 goes to UploadNode$1, kind 1 to
 * UploadNode$2, and any other value to UploadNode$4.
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
                UploadNode$1.handleSuccess(this.activity, listener, results);
                return;
            }
            case 1: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UploadNode$2.handleSuccess(this.activity, listener, results);
                return;
            }
            // UploadNode$4 passes kind 2, so any unknown kind also ends up here.
            default: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UploadNode$4.handleSuccess(this.activity, listener, results);
                return;
            }
        }
    }
}
