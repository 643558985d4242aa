/*
 * Runs deferred LeitnerReviewUi work posted to a view or a handler, chosen by kind: 0 creates the
 * card, 1 and 2 set tutorial pivots after layout, and any other value starts the tutorial.
 */
package brarera.learn.english.depricated.ui.main.leitner.review;

public final class LeitnerUiRunnable implements Runnable {
    public final int kind;
    public final LeitnerReviewUi ui;

    public LeitnerUiRunnable(LeitnerReviewUi ui,
                             int kind) {
        this.kind = kind;
        this.ui = ui;
    }


    @Override
    public final void run() {
        switch (kind) {

            case 0:
                ui.createCard();
                break;
            case 1:
                ui.runCreateTutorialViewPivot();
                break;
            case 2:
                ui.runStartTutorialAnimationPivot();
                break;
            default:
                ui.runStartLeitnerTutorial();
                break;
        }
    }
}
