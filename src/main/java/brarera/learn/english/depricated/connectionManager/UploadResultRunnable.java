package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.depricated.ui.common.BaseActivity;

/**
 * Carries a socket success back onto the handler. kind 0 goes to UploadNode$1, kind 1 to
 * UploadNode$2, and any other value to UploadNode$4.
 */
public final class UploadResultRunnable implements Runnable {
    public final BaseActivity activity;
    public final UploadNode.UploadListener listener;
    public final Object[] results;

    public UploadResultRunnable(BaseActivity baseActivity, UploadNode.UploadListener uploadListener, Object[] objArr, int i) {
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
                UploadNode$1.notifySuccess(this.activity, listener, results);
                return;
            }
            case 1: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UploadNode$2.notifySuccess(this.activity, listener, results);
                return;
            }
            // UploadNode$4 passes kind 2, so any unknown kind also ends up here.
            default: {
                UploadNode.UploadListener listener = this.listener;
                Object[] results = this.results;
                UploadNode$4.notifySuccess(this.activity, listener, results);
                return;
            }
        }
    }
}
