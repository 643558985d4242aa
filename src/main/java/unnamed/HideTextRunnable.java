package unnamed;

import androidx.fragment.app.DialogFragment;

import brarera.learn.english.manager.ConfigurationHandler;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.main.profile.CropImageActivity;
import brarera.learn.english.ui.skill.speaking.conversation.ConversationSpeakingAdapter;

/**
 * Task handed on by its owner: hides the exam's "I do not know" text (13), closes a dialog (9),
 * opens the owner for clicks again (25, 26) or restarts the app after a configuration change (23).
 */
public final class HideTextRunnable implements Runnable {

    private final Object owner;
    private final int code;

    public HideTextRunnable(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 9:
                ((DialogFragment) owner).dismiss();
                return;
            case 13:
                ((ParentExam) owner).goneIDoNotKnow();
                return;
            case 23:
                ConfigurationHandler.restartHandler((ConfigurationHandler) owner);
                return;
            case 25:
                ConversationSpeakingAdapter.resetClickable((ConversationSpeakingAdapter) owner);
                return;
            case 26:
                CropImageActivity.releaseClickLock((CropImageActivity) owner);
                return;
            default:
                DebugLog.warn("HideTextRunnable: no task for code " + code);
        }
    }
}
