/*
 * Routes clicks on the review screen's views to LeitnerReviewUi handlers by the kind fixed at
 * construction: 0 closes, 1 is Know, and any other value is Do Not Know.
 */
package brarera.learn.english.depricated.ui.main.leitner.review;

import android.view.View;

public final class LeitnerUiClickListener implements View.OnClickListener {
    public final int kind;
    public final LeitnerReviewUi ui;

    public LeitnerUiClickListener(LeitnerReviewUi ui,
                                  int kind) {
        this.kind = kind;
        this.ui = ui;
    }


    @Override
    public final void onClick(View v) {
        switch (kind) {

            case 0:
                ui.onHeaderCloseClicked(v);
                break;
            case 1:
                ui.onKnowClicked(v);
                break;
            default:
                ui.onDoNotKnowClicked(v);
                break;
        }
    }
}
