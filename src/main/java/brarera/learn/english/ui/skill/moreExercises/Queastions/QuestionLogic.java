/*
 * Runs a quiz over a list of question models. It keeps the score counters and the current question
 * index, and hands all drawing to a QuestionUi that the constructor builds. The UI reports clicks
 * back through the QuestionNavigator callbacks. Choosing an option updates the view, plays a sound
 * and counts the score, while next or skip moves to the following question. After the last
 * question, the next click replaces this screen with a results fragment that carries the three
 * counters. After freeMemory tears the UI down, the steps that touch the UI are skipped, but
 * scoring and navigation still run.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.ExamSettingBottomDialog;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.ui.skill.moreExercises.Results.ResultsFragment;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;

import java.util.ArrayList;

class QuestionLogic implements QuestionNavigator {

    private final BaseActivity activity;
    private final ArrayList<QuestionModel> questionModels;
    private int currentQuestionIndex;
    private int wrongCounter;
    private int correctAnswerCounter;
    /**
     * Starts at the question count and drops by one per answer, so questions passed over with
     * onSkipClicked stay counted here.
     */
    private int notAnsweredCounter;

    private QuestionUi ui;

    public QuestionLogic(BaseActivity activity, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.questionModels = questionModels;
        currentQuestionIndex = 0;
        wrongCounter = 0;
        correctAnswerCounter = 0;
        notAnsweredCounter = questionModels.size();
        // Building the view here means the list must be non-empty, because createView throws
        // otherwise.
        ui = new QuestionUi(activity, this, questionModels);
        ui.createView();
        ui.scheduleShowingSkipBtn();
    }

    private void countScore(int position) {
        if (position == questionModels.get(currentQuestionIndex).getCorrectAnswerIndex())
            correctAnswerCounter++;
        else wrongCounter++;
        notAnsweredCounter--;
    }

    private void playSound(int position) {
        // When the mute preference is true, no sound plays. The volume preference defaults to 0.5
        // and is used for both channels.
        boolean isPlaying = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        float volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
        int soundId;
        if (isPlaying) {
            return;
        }
        if (position == questionModels.get(currentQuestionIndex).getCorrectAnswerIndex())
            soundId = R.raw.correct1;
        else soundId = R.raw.incorrect2;
        // A new player is created for each answer and released when it finishes.
        // MediaPlayer.create returns null on failure, so the resulting exception ends up in the
        // empty catch.
        try {
            MediaPlayer mediaPlayer;
            mediaPlayer = MediaPlayer.create(activity, soundId);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
        } catch (Exception e) {
            // playback errors are ignored
        }
    }

    public ViewGroup getParentView() {
        return ui != null ? ui.getParentView() : null;
    }

    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    @Override
    public void onSkipClicked() {
        onNextClicked();
    }

    @Override
    public void onNextClicked() {
        // Example with 10 questions: indices 0 to 8 advance, and at index 9 the next click ends
        // the run. With 6 correct, 2 wrong and 2 skipped, the report gets (2, 6, 2).
        if (currentQuestionIndex < questionModels.size() - 1) {
            currentQuestionIndex++;
            if (ui != null) {
                ui.hideNextBtn();
                ui.hideSkipBtn();
                ui.scheduleShowingSkipBtn();
                ui.changeQuestion(currentQuestionIndex);
            }
        } else {
            activity.popFragment(false);
            ReportModel reportModel = new ReportModel(wrongCounter, correctAnswerCounter, notAnsweredCounter);
            activity.pushFragment(ResultsFragment.newInstance(reportModel,questionModels), null, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onOptionSelected(int position) {
        if (ui != null) {
            ui.hideSkipBtn();
            ui.showAnswer(position);
            ui.showNextBtn();
            playSound(position);
        }
        // Scoring does not depend on the UI, so it still runs after freeMemory.
        countScore(position);
    }

    @Override
    public void onCloseClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onSettingClicked() {
        FragmentManager fm = activity.getFM();
        if (fm != null)
            // nothing to do when the settings change
            new ExamSettingBottomDialog().setUp(Texts.setting(), "me").setOnSettingChangeListener(() -> {
            }).show(fm, null);
    }
}
