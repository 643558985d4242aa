/*
 * Runs one of two deferred actions as a Runnable, chosen by kind. Kind 0 hands the stored response
 * to LearningWordLogic$1.handleResponse. Any other kind finishes shimmer removal on a
 * LearningWordUi with a completion callback. LearningWordUi uses kind 1 as the end action of its
 * shimmer fade-out.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord;

import brarera.learn.english.OnProcessFinished;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;

public final class DeferredCall implements Runnable {
    // 0: deliver a response to the logic callback, otherwise finish removing the shimmer
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredCall(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Target and argument are cast to the types that branch expects, so a mismatched pair
        // throws ClassCastException when the call runs.
        switch (kind) {
            case 0:
                LearningWordLogic$1.handleResponse((LearningWordLogic$1) target, (DeprecatedResponseModelWrapper) argument);
                return;
            default:
                LearningWordUi.finishShimmerRemoval((LearningWordUi) target, (OnProcessFinished) argument);
                return;
        }
    }
}
