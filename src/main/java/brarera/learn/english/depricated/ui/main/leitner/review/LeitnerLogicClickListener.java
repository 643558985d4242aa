/*
 * Routes a bottom dialog's button click to one of LeitnerReviewLogic's two static handlers,
 * passing on the logic instance, the dialog and the clicked view.
 */
package brarera.learn.english.depricated.ui.main.leitner.review;

import android.view.View;

import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

public final class LeitnerLogicClickListener implements View.OnClickListener {
    public final int kind;
    public final LeitnerReviewLogic logic;
    public final GeneralDialog dialog;

    public LeitnerLogicClickListener(LeitnerReviewLogic logic,
                                     GeneralDialog dialog,
                                     int kind) {
        this.kind = kind;
        this.logic = logic;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        // Kind 0 selects discard; every other value, not only 1, falls through to the save
        // handler.
        switch (kind) {

            case 0:
                LeitnerReviewLogic.onDiscardDialogClick(logic, dialog, v);
                break;
            default:
                LeitnerReviewLogic.onSaveDialogClick(logic, dialog, v);
                break;
        }
    }
}
