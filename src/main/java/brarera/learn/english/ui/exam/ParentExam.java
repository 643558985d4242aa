/*
 * Abstract base for exam screens that keeps progress for the whole exam in static fields: counts,
 * question number, typed scramble text and wrong answers. Every instance shares these fields, and
 * so do the exam adapters. onViewFragmentCreate loads the question-sound settings from shared
 * preferences into static fields. MediaLoader reads those fields when it plays the correct and
 * wrong sounds. A back press asks for confirmation in a QuestionDialog and pops the fragment only
 * on yes. Subclasses supply visibleNext and goneIDoNotKnow.
 */
package brarera.learn.english.ui.exam;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;

public abstract class ParentExam extends BaseFragment {
    public static int numberAllQuestion; //number of questions in the exam
    public static int numberCorrect; //count of correct answers
    public static int numberIncorrect; //count of incorrect answers
    public static int questionNumber = 1;
    /**
     * Each word is stored as " word ", which is how AnswerAdapter appends it and KeyboardAdapter
     * removes it.
     */
    public static String typingComplete = ""; //words typed so far in a scramble question
    public static String wrongs = ""; //wrong questions in the exam
    /**
     * These are static, so the settings last loaded by any exam fragment apply to every
     * MediaLoader call.
     */
    protected static boolean isAutoPlay, isMute;
    public int unCorrectOrNullInPlacement; //number of question that is incorrect or unAnswered in Placement
    protected static float volume;
    public LessonModel.SkillModel skillModel;

    public Runnable delay;
    public VoicePlayerWave voicePlayerWave;

    public ParentExam() {
        setRetainInstance(true);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            // Only the yes button acts, by popping this fragment; no keeps the exam open.
            questionDialog.setListener(questionListener);
            questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
            questionDialog.show(fm, null);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.firstBackground());
        isMute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        // Volume is read fresh from preferences on each call, so the scaling below never builds up
        // across screens.
        volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);
        isAutoPlay = AppLoader.sharedPreferences.getBoolean("setting volume auto play", false);
        // A saved volume of zero counts as muted even when the mute flag is off.
        if (volume == 0)
            isMute = true;
        // Skills keyed "l" play feedback at 30% of the saved volume, so the default 0.8 becomes
        // 0.24.
        if (skillModel != null && skillModel.skillKey.equals("l")) {
            volume *= 0.3f;
        }
        return parent;
    }

    public abstract void visibleNext();

    public abstract void goneIDoNotKnow();

    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    public static class MediaLoader {
        public static void startW(Context context) {
            if (!isMute) {
                // MediaPlayer.create returns null when it fails, and that or any playback error is
                // caught here, so the sound is skipped silently.
                try {
                    MediaPlayer player = MediaPlayer.create(context, R.raw.audio_wrong);
                    player.setVolume(volume, volume);
                    player.start();
                    // Each call makes its own player and releases it once playback ends, so
                    // overlapping sounds each free their own player.
                    player.setOnCompletionListener(mp -> player.release());
                } catch (Exception ignored) {
                }
            }
        }

        public static void startC(Context context) {
            if (!isMute) {
                try {
                    MediaPlayer player = MediaPlayer.create(context, R.raw.audio_correct);
                    player.setVolume(volume, volume);
                    player.start();
                    player.setOnCompletionListener(mp -> player.release());
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Called after the mute setting changes, so later MediaLoader calls pick up the new value
     * without rebuilding the view.
     */
    public void updateVarIsMute() {
        isMute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
    }

    public void updateVarIsAutoPlay() {
        isAutoPlay = AppLoader.sharedPreferences.getBoolean("setting volume auto play", false);
    }

    public void updateVarVolume() {

    }

    public void endQuestion() {

    }

    /**
     * Runs on the UI thread when a timed card runs out: the answer options of the expired
     * question are closed by hiding the "I don't know" button.
     */
    public void enterDynamicQues() {
        goneIDoNotKnow();
    }
}
