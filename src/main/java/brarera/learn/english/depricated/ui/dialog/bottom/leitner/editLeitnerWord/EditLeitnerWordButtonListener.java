/*
 * Click listener that routes a tap on one of the edit form's views to the matching static dispatch
 * method of EditLeitnerWordUi, picked by an action code fixed at construction.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.editLeitnerWord;

import android.view.View;

public final class EditLeitnerWordButtonListener implements View.OnClickListener {
    public final int action;
    public final EditLeitnerWordUi ui;

    public EditLeitnerWordButtonListener(EditLeitnerWordUi ui,int action){
        this.action = action;
        this.ui = ui;
    }

    // 0 = save, 1 = cancel, any other value = close
    @Override
    public final void onClick(View v) {
        // The close icon is built with code 2, which reaches the default branch.
        switch (action){
            case 0:
                EditLeitnerWordUi.dispatchSaveClick(ui,v);
                break;
            case 1:
                EditLeitnerWordUi.dispatchCancelClick(ui,v);
                break;
            default:
                EditLeitnerWordUi.dispatchCloseClick(ui,v);
                break;
        }
    }
}
