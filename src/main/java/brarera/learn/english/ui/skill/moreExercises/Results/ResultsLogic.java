/*
 * Drives the results screen: it builds a ResultsUi and answers that UI's callbacks. When the
 * report is passed, it plays a completion sound (unless muted in shared preferences) and asks the
 * UI for its animation. The end button pops the screen. Retry pops it and pushes a new question
 * fragment built from the same question list. freeMemory drops the UI, after which getParentView
 * returns null.
 */
package brarera.learn.english.ui.skill.moreExercises.Results;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.skill.moreExercises.Queastions.QueastionFragment;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;

import java.util.ArrayList;

class ResultsLogic implements ResultsNavigator {

    private final BaseActivity activity;
    private final ReportModel reportModel;
    private final ArrayList<QuestionModel> questionModels;
    private ResultsUi ui;

    public ResultsLogic(BaseActivity activity, ReportModel reportModel, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.reportModel = reportModel;
        this.questionModels = questionModels;
        this.ui = new ResultsUi(activity, this, reportModel);

        // ui is assigned first because createView calls back into onViewCreated, which uses ui.
        ui.createView();
    }

    private void playMedia() {
        // Unmuted by default; when not muted, the volume defaults to 0.8 for both channels.
        boolean isMute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);

        if (!isMute) {
            float defaultVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);
            MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.game_level_complete);
            mediaPlayer.setVolume(defaultVolume, defaultVolume);
            mediaPlayer.start();

            // The player is released 300 ms after playback finishes.
            mediaPlayer.setOnCompletionListener(mp -> AppLoader.handler.postDelayed(mediaPlayer::release, 300));
        }
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        // Once ui is null, getParentView returns null and onViewCreated skips the animation.
        ui = null;
    }

    public ViewGroup getParentView() {
        return ui != null ? ui.getParentView() : null;
    }

    @Override
    public void onBtnEndClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onBtnRetryClicked() {
        // Pops with false here, as opposed to true on end, before opening a fresh question screen.
        activity.popFragment(false);
        activity.pushFragment(QueastionFragment.newInstance(questionModels), null, R.anim.rl_in, R.anim.rl_out);
    }

    @Override
    public void onViewCreated() {
        if (reportModel.isPassed()) {
            playMedia();
            if (ui != null) ui.playPassedAnimation();
        }
    }

}
