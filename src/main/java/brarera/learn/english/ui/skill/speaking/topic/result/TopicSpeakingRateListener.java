/*
 * Handles the server reply to the rate-insert request that the topic speaking result screen sends.
 * On success, and only when that attempt passed, it stores the rate in the local database. It then
 * posts the UI follow-up to the app handler. That follow-up refreshes the result UI and, once plan
 * progress reaches 100, clears the notify flag for the current target. Failures are ignored.
 */
package brarera.learn.english.ui.skill.speaking.topic.result;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.exam.ResultFragment;

import io.socket.client.Socket;

class TopicSpeakingRateListener implements RequestListener {

    final TopicSpeakingResultFragment fragment;

    public TopicSpeakingRateListener(TopicSpeakingResultFragment topicSpeakingResultFragment) {
        this.fragment = topicSpeakingResultFragment;
    }

    private void runSuccessAction() {
        ResultFragment.handleUiAfterSavingRate(this.fragment.baseActivity,
                TopicSpeakingResultFragment.getLevel(this.fragment),
                TopicSpeakingResultFragment.getLessonNumber(this.fragment),
                TopicSpeakingResultFragment.getSkillModel(this.fragment).skillKey);
        // The target key is the user target and course joined by an underscore, so target "A" and
        // course "B" give "A_B". This is the key updateNotify matches against.
        if (HamyarDatabase.getInstance().getPlanProgress() >= 100) {
            TopicSpeakingResultFragment.setNotifyByTarget(TargetManager.getUserTarget()
                    + "_"
                    + TargetManager.getUserCourse());
        }
    }

    @Override
    public void onSuccess(Socket socket, Object... response) {
        // Pass/fail is read from the fragment at reply time, so setResult must already have run on
        // that fragment.
        if (TopicSpeakingResultFragment.isPassed(this.fragment)) {
            HamyarDatabase.getInstance().saveRate(TopicSpeakingResultFragment.getLevel(this.fragment)
                    , TopicSpeakingResultFragment.getLessonNumber(this.fragment)
                    , TopicSpeakingResultFragment.getSkillModel(this.fragment).skillKey);

            // The local save runs on the calling thread, and only the UI work is posted to the
            // handler. The rate is therefore stored before the screen is updated.
            AppLoader.handler.post(() -> runSuccessAction());
        }
    }

    @Override
    public void onFailure() {

    }
}
