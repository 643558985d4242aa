/*
 * Carries a listener and a response wrapper so the response can be handed to one of two listener
 * types later, when the runnable is run.
 */
package brarera.learn.english.depricated.ui.main.leitner.result;

import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;

public final class ResponseDispatchRunnable implements Runnable {
    public final int mode;
    public final RequestListener listener;
    public final DeprecatedResponseModelWrapper wrapper;

    public ResponseDispatchRunnable(RequestListener listener, DeprecatedResponseModelWrapper wrapper, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DeprecatedResponseModelWrapper wrapper = this.wrapper;
        RequestListener listener = this.listener;
        // Mode 0 casts the listener to ReviewResultLogic$1 and calls dispatchSuccess; any other
        // mode casts it to ReviewResultLogic$2 and calls dispatchSubmitSuccess. A listener of the
        // wrong type for its mode throws ClassCastException.
        switch (i) {
            case 0:
                ReviewResultLogic$1.dispatchSuccess((ReviewResultLogic$1) listener, wrapper);
                break;
            default:
                ReviewResultLogic$2.dispatchSubmitSuccess((ReviewResultLogic$2) listener, wrapper);
                break;
        }
    }
}
