/*
 * Drives the results screen: the constructor builds a ResultsUi, which calls back into this object
 * once its views exist, and button clicks come back as navigator calls. A passed report plays a
 * sound and an animation on creation. Retry pops this screen and pushes a fresh question fragment
 * built from the same question list, while end only pops. freeMemory tears the view down and
 * leaves getParentView returning null.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.QueastionFragment;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;

import java.util.ArrayList;

import unnamed.BringCardsToFrontRunnable;

class ResultsLogic implements ResultsNavigator {


    private ResultsUi ui;

    private final BaseActivity activity;

    private final ReportModel reportModel;

    private final ArrayList<QuestionModel> questionModels;


    public ResultsLogic(BaseActivity activity, ReportModel reportModel, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.reportModel = reportModel;
        this.questionModels = questionModels;

        // ui must be assigned before createView runs, because createView calls onViewCreated
        // synchronously and that method uses ui for the passed animation.
        ui = new ResultsUi(activity, this,reportModel);
        ui.createView();

    }

    @Override
    public void onViewCreated() {
        if (reportModel.isPassed()) {
            playMedia();
            if (ui != null)
                ui.playPassedAnimation();
        }
    }

    @Override
    public void onBtnRetryClicked() {
        activity.popFragment(false);

        activity.pushFragment(QueastionFragment.newInstance(questionModels), null, R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    @Override
    public void onBtnEndClicked() {

        activity.popFragment(true);
    }

    private void playMedia() {

        // Sound plays unless muted in preferences, at the stored volume (default 0.8) on both
        // channels.
        if (!AppLoader.sharedPreferences.getBoolean("mute question sound", false)) {
            float volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);

            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.get_star);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(mp -> AppLoader.handler.postDelayed(
                    new BringCardsToFrontRunnable(mediaPlayer,19), 300));
        }
    }


    public void freeMemory() {

        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParentView() {
        return ui != null ? ui.getParentView() : null;
    }

}
