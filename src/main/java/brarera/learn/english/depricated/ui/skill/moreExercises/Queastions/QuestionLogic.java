/*
 * Runs a multiple-choice quiz. It holds the question list, the current question index and running
 * tallies, and builds a QuestionUi that reports user actions back through the navigator callbacks.
 * Picking an option reveals the answer, shows the next button, plays a correct or wrong sound and
 * updates the tallies. Next or skip moves to the following question; after the last one, the quiz
 * screen is popped and a results screen gets the wrong, correct and unanswered counts. After
 * freeMemory the UI calls are skipped, but scoring and navigation still run.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.fragment.app.y;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.ExamSettingBottomDialog;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.ResultsFragment;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;

import java.util.ArrayList;

class QuestionLogic implements QuestionNavigator {
    private final BaseActivity activity;
    private final ArrayList<QuestionModel> questionModels;
    private QuestionUi ui;
    /**
     * notAnsweredCounter starts at the question count and drops once per answer, so skipped
     * questions stay counted: 10 questions with 7 answered leaves 3.
     */
    private int currentQuestionIndex, correctAnswerCounter, wrongCounter, notAnsweredCounter;

    public QuestionLogic(BaseActivity activity, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.questionModels = questionModels;

        this.currentQuestionIndex = 0;
        this.wrongCounter = 0;
        this.correctAnswerCounter = 0;
        this.notAnsweredCounter = questionModels.size();

        ui = new QuestionUi(activity, this, questionModels);
        ui.createView();

        // The skip button is hidden and rescheduled again for each later question in
        // onNextClicked.
        ui.scheduleShowingSkipBtn();
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public  ViewGroup getParentView() {
        if (ui != null) return ui.getParentView();
        return null;
    }

    /**
     * This compares against the current question, so it must run before the index advances.
     */
    private void countScore(int optionIndex) {
        if (optionIndex == questionModels.get(currentQuestionIndex).getCorrectAnswerIndex())
            correctAnswerCounter++;
        else
            wrongCounter++;

        notAnsweredCounter--;
    }

    @Override
    public void onSkipClicked() {
        onNextClicked();
    }

    @Override
    public void onNextClicked() {
        // The index only advances up to size minus one. With 5 questions, a call at index 4 goes
        // to results, and an empty list goes there at once.
        if (currentQuestionIndex < (questionModels.size() - 1)) {
            currentQuestionIndex++;

            if (ui != null) {
                ui.hideNextBtn();

                // Hiding and then rescheduling restarts the skip timing for the new question.
                ui.hideSkipBtn();
                ui.scheduleShowingSkipBtn();

                ui.changeQuestion(currentQuestionIndex);
            }
        } else {
            // The quiz screen is popped before the results screen is pushed, so the results
            // replace it rather than stacking on top.
            activity.popFragment(false);

            ReportModel reportModel = new ReportModel(wrongCounter, correctAnswerCounter, notAnsweredCounter);
            activity.pushFragment(ResultsFragment.newInstance(reportModel, questionModels), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
        }
    }

    @Override
    public void onCloseClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onSettingClicked() {
        y fm = activity.getFM();
        if (fm != null) {
            new ExamSettingBottomDialog()
                    .setUp(Texts.setting(), "me")
                    .setOnSettingChangeListener(() -> {
                    })
                    .show(fm, null);
        }
    }

    @Override
    public void onOptionSelected(int optionIndex) {
        if (ui != null) {
            ui.hideSkipBtn();
            ui.showAnswer(optionIndex);

            ui.showNextBtn();

            playSound(optionIndex);
        }

        // Scoring runs even when the UI is already freed, so the tallies stay consistent with the
        // calls made.
        countScore(optionIndex);
    }

    private void playSound(int optionIndex) {
        // The preferences are read on every answer, so a change made in the settings dialog
        // applies to the next sound.
        boolean muteSound = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        float volumeValue = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
        if (!muteSound) {
            int resId = (optionIndex == questionModels.get(currentQuestionIndex).getCorrectAnswerIndex()) ? R.raw.correct : R.raw.wrong;
            try {
                MediaPlayer mPlayer = MediaPlayer.create(activity, resId);
                mPlayer.setVolume(volumeValue, volumeValue);
                mPlayer.start();
                // Each player releases itself when playback ends, so repeated answers do not keep
                // players alive.
                mPlayer.setOnCompletionListener(mediaPlayer -> mPlayer.release());
            } catch (Exception e) {
                // playback failures are ignored
            }
        }
    }
}
