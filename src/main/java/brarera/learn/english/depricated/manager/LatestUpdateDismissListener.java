/*
 * Implements the update dialog's listener so that dismissing the dialog only calls
 * HomeConflictManager$1.onSuccessNoOp.
 */
package brarera.learn.english.depricated.manager;

import brarera.learn.english.depricated.ui.dialog.bottom.update.LatestUpdateDialog;

public final class LatestUpdateDismissListener implements LatestUpdateDialog.UpdateDialogListener {
    @Override
    public void dismiss() {
        HomeConflictManager$1.onSuccessNoOp();
    }
}
