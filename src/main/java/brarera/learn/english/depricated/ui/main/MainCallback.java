/*
 * One object answers both a failed-connection dialog and a study-plan builder. It forwards each
 * event to a static method on MainFragment$3 or MainFragment$4, passing the stored listener, which
 * must be of the class that the kind and the event select.
 */
package brarera.learn.english.depricated.ui.main;

import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;

public final class MainCallback implements FailedConnectionDialog.FailedConnectionDialogListener,
        StudyPlanBuilder.OnStudyPlanCreated {
    public final RequestListener listener;
    public final int kind;

    public MainCallback(RequestListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        // Kind 1 goes to MainFragment$4 and every other value, including 0, goes to
        // MainFragment$3, so a mismatched listener type fails here with ClassCastException.
        switch (kind) {
            case 1:
                MainFragment$4.postSuccessStudyPlan((MainFragment$4) listener);
                break;
            default:
                MainFragment$3.postSuccessUpdate((MainFragment$3) listener);
                break;
        }
    }


    @Override
    public void btnTryAgainClicked() {
        // Retry ignores kind and always casts to MainFragment$4, so an instance built with a
        // MainFragment$3 listener throws if the dialog invokes this.
        MainFragment$4.onFailureRetry((MainFragment$4) listener);
    }
}
