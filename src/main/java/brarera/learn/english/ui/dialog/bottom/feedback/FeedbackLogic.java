/*
 * Links FeedbackUi to the server. Each text change is passed to ui.toggleBtnSend. onSend closes
 * the sheet and then emits "submitFeedback" with the rate and the text. submitRate emits the same
 * event with only the rate. The UI is created in the constructor and is never replaced, so ui is
 * never null.
 */
package brarera.learn.english.ui.dialog.bottom.feedback;

import android.view.ViewGroup;

import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.ui.common.BaseActivity;

class FeedbackLogic implements FeedbackNavigator {

    private final Runnable dismissAction;
    private final FeedbackUi ui;
    private final BaseActivity activity;
    private final int rate;

    public FeedbackLogic(BaseActivity activity, Runnable dismissAction, int rate) {
        this.activity = activity;
        this.rate = rate;
        this.dismissAction = dismissAction;
        ui = new FeedbackUi(this, activity);
        ui.createView();
    }

    private void submitFeedback(String feedback) {
        EmitManager.getInstance(activity).emit("submitFeedback", 0,
                null, rate, feedback);
    }

    public void freeMemory() {
        ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onSend(String feedback) {
        // The close action is optional. The feedback is sent whether or not it is present.
        if (dismissAction != null)
            dismissAction.run();

        submitFeedback(feedback);
    }

    @Override
    public void onTextChanged(String text) {
        ui.toggleBtnSend(text);
    }

    public void submitRate() {
        EmitManager.getInstance(activity).emit("submitFeedback", 0,
                null, rate);
    }
}
