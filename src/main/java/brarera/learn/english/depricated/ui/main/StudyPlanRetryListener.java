/*
 * Handles replies to the study plan fetch started from the study plan tab, acting only while that
 * tab is current. A failure hides the spinner and offers a retry dialog that shows the spinner
 * again and resends the fetch with the same listener. A success recovers the plan from
 * response[0], then on the main handler discards the current child, rebuilds it with the
 * two-argument loadStudyPlanFragment and hides the spinner.
 */
package brarera.learn.english.depricated.ui.main;

import android.view.View;

import androidx.fragment.app.y;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;

import io.socket.client.Socket;

import org.json.JSONObject;

class StudyPlanRetryListener implements RequestListener {
    final MainFragment mainFragment;

    public StudyPlanRetryListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onFailure() {
        if (mainFragment.isStudyPlan) {

            mainFragment.progressBar.setVisibility(View.GONE);

            y fm = mainFragment.getFM();

            if (fm != null) {
                FailedConnectionDialog dialog = new FailedConnectionDialog().setup(StudyPlanRetryListener.this::onFailureRetry);

                dialog.show(fm, null);
            }
        }
    }

    @Override
    public void onSuccess(Socket socket, Object... response) {
        if (!mainFragment.isStudyPlan)
            return;

        StudyPlanBuilder.recoverStudyPlan(mainFragment.baseActivity, (JSONObject) response[0], StudyPlanRetryListener.this::postStudyPlanSuccess);
    }

    private void runStudyPlanSuccess() {
        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
        // Clearing the reference makes loadStudyPlanFragment choose the child type again from the
        // recovered plan instead of only showing the old one.
        mainFragment.startStudyPlanFragment = null;
        mainFragment.loadStudyPlanFragment(mainFragment.getFM(), isStudyPlanCreated);
        mainFragment.progressBar.setVisibility(View.GONE);
    }

    private void postStudyPlanSuccess() {
        AppLoader.handler.post(this::runStudyPlanSuccess);
    }

    private void onFailureRetry() {
        // Uses the same progressBar the tab created before this fetch first started.
        mainFragment.progressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(mainFragment.baseActivity).emit("getStudyPlan2", 0, mainFragment.onFetchStudyPlan1);
    }
}
