/*
 * Runs a deferred action on a dialog listener, choosing which one from the integer id fixed at
 * construction; run() casts the stored listener to the dialog callback type that the id implies.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.changeTarget;

import brarera.learn.english.connectionManager.RequestListener;

public final class DialogCallbackRunnable implements Runnable {
    public final int callbackId;
    public final RequestListener listener;

    public DialogCallbackRunnable(RequestListener requestListener, int i) {
        this.callbackId = i;
        this.listener = requestListener;
    }

    @Override
    public final void run() {

        // Ids 0 and 1 pick one of two ChangeTargetDialog$2 actions, and every other id, negatives
        // included, casts to ChangeTargetDialog$1, so the listener's class must match the id or
        // the cast fails.
        switch (callbackId) {
            case 0:
                ChangeTargetDialog$2.runFirstDeferredAction((ChangeTargetDialog$2) listener);
                break;

            case 1:
                ChangeTargetDialog$2.runSecondDeferredAction((ChangeTargetDialog$2) listener);

                break;
            default:
                ChangeTargetDialog$1.runDeferredAction((ChangeTargetDialog$1) listener);
                break;
        }
    }
}
