/*
 * Holds the selected start option and links the view to the dialog. StartOptionUi reports option
 * and submit clicks through StartOptionNavigator, and this class stores the selection and asks the
 * view to highlight it. On submit it dismisses the dialog, then notifies the listener.
 * setDismissAction must be called before submit is clicked.
 */
package brarera.learn.english.ui.dialog.bottom.startOption;

import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.StartOption;

class StartOptionLogic implements StartOptionNavigator{
    private final BaseActivity activity;
    private StartOptionUi ui;

    private StartOption startOption;

    private Runnable dismissAction;
    private final StartOptionDialog.OnStartMethodSelectedListener listener;

    public StartOptionLogic(BaseActivity activity, StartOptionDialog.OnStartMethodSelectedListener listener){
        this.activity = activity;
        this.listener = listener;
        // Must match the tile that StartOptionUi.selectDefaultOption highlights, so the stored
        // choice and what the user sees agree before any click.
        this.startOption = StartOption.FROM_BEGINNING;

        ui = new StartOptionUi(this, activity);
        ui.createView();
        ui.selectDefaultOption();
    }

    public void freeMemory(){
        if (ui != null) ui.destroyView();
        ui = null;
        dismissAction = null;
    }

    public ViewGroup getParenView(){
        if (ui == null) return null;
        return ui.getParentView();
    }


    @Override
    public void onBtnSelectClicked() {
        if (ui == null) throw new NullPointerException("Ui was destroyed...");
        if (dismissAction == null)
            throw new NullPointerException("You must assign value to dismissAction by setDismissAction");
        // Dismisses first, then notifies. freeMemory clears only ui and dismissAction, so
        // startOption and listener can still be used after dismissing.
        dismissAction.run();
        if (listener != null) listener.onSelected(startOption);
    }

    @Override
    public void onOptionClicked(int id, StartOption method) {
        this.startOption = method;
        if (ui != null) ui.toggleOptions(id);
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
