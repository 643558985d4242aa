package brarera.learn.english.depricated.ui.dialog.bottom.startOption;

import android.view.ViewGroup;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView.StartOption;

import unnamed.DebugLog;

/**
 * Holds the chosen StartOption and reacts to UI events. The constructor builds the UI and
 * highlights its first option, so the default FROM_BEGINNING matches what is shown. Option taps
 * store the new choice and move the highlight; submit runs the dismiss action and then reports the
 * choice. After freeMemory, getParenView returns null and submit only logs.
 */
class StartOptionLogic implements StartOptionNavigator {

    private StartOptionUi ui;
    private final BaseActivity activity;
    private StartOption startOption;
    private final StartOptionDialog.OnStartMethodSelectedListener listener;
    private Runnable dismissAction;

    public StartOptionLogic(BaseActivity activity, StartOptionDialog.OnStartMethodSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Must match the option highlighted by selectDefaultOption, or the reported choice would
        // differ from the visible one before any tap.
        startOption = StartOption.FROM_BEGINNING;
        ui = new StartOptionUi(this, activity);
        ui.createView();
        ui.selectDefaultOption();
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
        dismissAction = null;
    }

    public ViewGroup getParenView() {
        if (ui == null) {
            return null;
        }
        return ui.getParentView();
    }

    @Override
    public void onOptionClicked(int id, StartOption option) {
        startOption = option;
        if (ui != null) {
            ui.toggleOptions(id);
        }
    }

    @Override
    public void onBtnSelectClicked() {
        if (ui == null) {
            DebugLog.log("Ui was destroyed...");
            return;
        }

        // Without setDismissAction, submit stops here and the listener is never told the choice.
        if (dismissAction == null) {
            DebugLog.log("You must assign value to dismissAction by setDismissAction");
            return;
        }
        // The dismiss action runs first, so the listener is called after the sheet has been asked
        // to close.
        dismissAction.run();
        if (null != listener) {
            listener.onSelected(startOption);
        }
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
