/*
 * Serves as the base for exam fragments. It holds answer counters shared by all exams as static
 * fields and a per-instance count of wrong or skipped answers. On back press it shows a
 * confirmation dialog and pops the fragment when the user confirms. MediaLoader keeps one set of
 * four sound players for correct and wrong feedback, each in a normal and a low version.
 */
package brarera.learn.english.fragment.exam;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.skill.vocab.ParentVocabFragment;
import brarera.learn.english.staticField.Colors;

public abstract class ParentExam extends BaseFragment {
    /**
     * These are static, so every exam fragment shares them, and this class never resets them.
     */
    public static int numberUnCorrect, numberCorrect, numberAllQuestion;
    public static String typingComplete = "";
    /**
     * Counts the wrong or unanswered answers in the current batch of a placement test.
     */
    public int unCorrectOrNullInPlacement;
    public VoicePlayerWave voicePlayerWave;
    public String skill;
    /**
     * Pending step task that subclasses post on and remove from the shared handler.
     */
    public Runnable delay;

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);

        return parent;
    }

    public abstract void goneIDoNotKnow();

    public abstract void visibleNext();

    /**
     * Empty by default; subclasses override it to react when a question ends.
     */
    public void endQuestion() {

    }

    @Override
    public void onBackPressed() {
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b>"
                + "<br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی\u200cشود.</small></font> ");
        questionDialog.setOnYesClickListener(s -> confirmExit(s));

        questionDialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Confirming sets the vocabulary fragment's dialog flag before the fragment is popped.
     */
    private void confirmExit(String s) {
        ParentVocabFragment.isDialogClosed = true;
        activity.popFragment(true);
    }

    public static class MediaLoader {
        private static MediaLoader mediaLoader;
        private final MediaPlayer mPlayerC, mPlayerW, mPlayerCLow, mPlayerWLow;

        private MediaLoader(Activity activity) {
            mPlayerC = MediaPlayer.create(activity, R.raw.correct);
            mPlayerW = MediaPlayer.create(activity, R.raw.wrong);
            mPlayerCLow = MediaPlayer.create(activity, R.raw.correct_kam);
            mPlayerWLow = MediaPlayer.create(activity, R.raw.wrong_kam);
        }

        /**
         * Creates the players from the first Activity passed in; later calls ignore their argument
         * and return the same players.
         */
        public static MediaLoader getInstance(Activity activity) {
            if (mediaLoader == null) {
                mediaLoader = new MediaLoader(activity);
            }

            return mediaLoader;
        }

        public void startC() {
            mPlayerC.start();
        }

        public void startCLow() {
            mPlayerCLow.start();
        }

        public void startW() {
            mPlayerW.start();
        }

        public void startWLow() {
            mPlayerWLow.start();
        }
    }
}
