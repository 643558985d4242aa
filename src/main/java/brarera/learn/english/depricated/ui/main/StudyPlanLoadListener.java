/*
 * Handles replies to study plan fetches made for background refreshes, and acts only while the
 * study plan tab is current. A failure shows a connection dialog whose retry runs the fragment's
 * refetchStudyPlan. A success lets StudyPlanBuilder recover the plan from response[0], then
 * refreshes the existing child on the main handler using the hide flag stored in isHide2.
 */
package brarera.learn.english.depricated.ui.main;

import androidx.fragment.app.y;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;

import io.socket.client.Socket;

import org.json.JSONObject;

class StudyPlanLoadListener implements RequestListener {
    final MainFragment mainFragment;

    public StudyPlanLoadListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onFailure() {
        if (mainFragment.isStudyPlan) {

            y fm = mainFragment.getFM();

            if (fm != null) {
                FailedConnectionDialog dialog = new FailedConnectionDialog().setup(mainFragment.failedConnectionDialogListener);

                dialog.show(fm, null);
            }
        }
    }

    @Override
    public void onSuccess(Socket socket, Object... response) {
        if (!mainFragment.isStudyPlan)
            return;

        StudyPlanBuilder.recoverStudyPlan(mainFragment.baseActivity, (JSONObject) response[0], StudyPlanLoadListener.this::postSuccessUpdate);
    }

    private void runStudyPlanLoad() {
        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);

        mainFragment.loadStudyPlanFragment(mainFragment.getFM(), isStudyPlanCreated, mainFragment.isHide2);
    }

    /**
     * recoverStudyPlan calls this when it finishes, and the fragment work is posted to the main
     * handler.
     */
    private void postSuccessUpdate() {
        AppLoader.handler.post(this::runStudyPlanLoad);
    }
}
