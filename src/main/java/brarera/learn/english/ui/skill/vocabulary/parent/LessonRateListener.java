/*
 * Handles the server reply to the insertRateLesson request sent by
 * VocabularyParentLogic.insertRateForLessonZero. On success it stores a zero rate for the skill
 * locally, posts a main-thread check that may clear the plan's notify flag, and emits a retarget
 * event once three or more lesson rates are stored for a user without a subscription. Failures are
 * ignored.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;

import io.socket.client.Socket;

class LessonRateListener implements RequestListener {
    final VocabularyParentLogic parentLogic;

    public LessonRateListener(VocabularyParentLogic logic) {
        parentLogic = logic;
    }

    private static void markPlanCompleteIfDone() {
        if (HamyarDatabase.getInstance().getPlanProgress() >= 100) {
            // The key joins user target and course with an underscore and is compared with each
            // plan's "target" field in updateNotify.
            VocabularyParentLogic.updateTargetNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
        }
    }

    @Override
    public void onSuccess(Socket socket, Object... os) {
        HamyarDatabase.getInstance()
                .saveRate(TargetManager.getCourseLevel(0), 0,
                        VocabularyParentLogic.getSkillModel(parentLogic).skillKey);
        // Posted to the main handler, so the progress check runs after saveRate above has already
        // stored the rate.
        AppLoader.handler.post(() -> markPlanCompleteIfDone());

        if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3) {
            if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
                EmitManager.getInstance(VocabularyParentLogic.getActivity(parentLogic))
                        .emit("retargetEvent", 1, null, 3);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
