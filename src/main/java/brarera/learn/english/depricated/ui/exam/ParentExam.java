/*
 * Base fragment for exam screens. Its progress counters and the typed-answer string are static
 * fields, shared by every exam fragment and both answer adapters for the life of the process. On
 * view creation it reads the sound settings from shared preferences, treats a zero volume as mute,
 * and cuts the volume to 30% for skill key "l". MediaLoader plays the correct and wrong sounds
 * with those settings. A back press asks for confirmation before the fragment is popped.
 */
package brarera.learn.english.depricated.ui.exam;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.customView.VoicePlayerWave;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;

public abstract class ParentExam extends BaseFragment {
    public static String wrongs = "";
    public static int questionNumber = 1;
    public static int numberIncorrect;
    public static int numberCorrect;
    public static int numberAllQuestion;
    /**
     * Picked words, each wrapped in single spaces; AnswerAdapter.typeWord appends to it and
     * KeyboardAdapter.removeTyped removes from it.
     */
    public static String typingComplete = "";
    /**
     * Sound settings used by MediaLoader; being static, they hold whatever the most recently
     * created exam view loaded.
     */
    protected static boolean isMute;
    protected static float volume;
    protected static boolean isAutoPlay;
    public Runnable delay;
    public int unCorrectOrNullInPlacement;
    public LessonModel.SkillModel skillModel;
    public VoicePlayerWave voicePlayerWave;
    /**
     * Yes pops this exam off the activity's stack; No leaves the user on the question.
     */
    private final QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    public ParentExam() {
        // Keeps the instance, and so skillModel and the other instance fields, across
        // configuration changes.
        setRetainInstance(true);
    }

    public static class MediaLoader {
        private static void releaseCorrectPlayer(MediaPlayer mp, MediaPlayer mp2) {
            mp.release();
        }

        private static void releaseWrongPlayer(MediaPlayer mp, MediaPlayer mp2) {
            mp.release();
        }

        /**
         * Does nothing when muted. Each call creates its own player and releases it on completion.
         * If MediaPlayer.create fails it returns null, and the resulting exception is caught, so
         * no sound plays and nothing is thrown.
         */
        public static void startC(Context context) {
            if (!isMute) {
                try {
                    MediaPlayer crr = MediaPlayer.create(context, R.raw.correct);
                    crr.setVolume(volume, volume);
                    crr.start();
                    crr.setOnCompletionListener(mp -> releaseCorrectPlayer(crr, mp));
                } catch (Exception e) {
                }
            }
        }

        /**
         * Works the same as startC, but plays the wrong-answer sound.
         */
        public static void startW(Context context) {
            if (!isMute) {
                try {
                    MediaPlayer crr = MediaPlayer.create(context, R.raw.wrong);
                    crr.setVolume(volume, volume);
                    crr.start();
                    crr.setOnCompletionListener(mp -> releaseWrongPlayer(crr, mp));
                } catch (Exception ignored) {
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        // With no fragment manager the back press is ignored and the exam stays open.
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);
            questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
            questionDialog.show(fm, null);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.firstBackground());
        isMute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);
        isAutoPlay = AppLoader.sharedPreferences.getBoolean("setting volume auto play", false);
        // A zero volume counts as muted even when the mute setting is off.
        if (volume == 0f)
            isMute = true;
        // Example: the default 0.8 becomes 0.24 for skill key "l". This runs after the zero check,
        // so it never turns sound off; skillModel must be set before the view is created for it to
        // apply.
        if (skillModel != null && skillModel.skillKey.equals("l"))
            volume *= 0.3f;
        return parent;
    }

    public abstract void goneIDoNotKnow();

    public abstract void visibleNext();

    public void updateVarVolume() {

    }

    public void updateVarIsAutoPlay() {
        // Re-reads the auto-play setting so a change made elsewhere takes effect without
        // recreating the view.
        isAutoPlay = AppLoader.sharedPreferences.getBoolean("setting volume auto play", false);
    }

    public void updateVarIsMute() {
        isMute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
    }

    public void endQuestion() {

    }


}
