package unnamed;

import android.media.MediaPlayer;

import brarera.learn.english.depricated.ui.dialog.bottom.PlacementDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.PrizeDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.RealTeacherDialog;
import brarera.learn.english.depricated.ui.exam.PlacementFragment;
import brarera.learn.english.depricated.ui.exam.ResultPlacementFragment;
import brarera.learn.english.depricated.ui.main.profile.MedalAdapter;
import brarera.learn.english.depricated.ui.main.profile.ReferralCodeFragment;

/**
 * Delayed task posted after a click: it opens its owner for clicks again (or, for code 19, frees the
 * finished media player). The code names the owner's kind, as each owner passes it.
 */
public final class BringCardsToFrontRunnable implements Runnable {

    private final Object owner;
    private final int code;

    public BringCardsToFrontRunnable(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                MedalAdapter.unlockClick((MedalAdapter) owner);
                return;
            case 6:
                PlacementDialog.unlockClicks((PlacementDialog) owner);
                return;
            case 7:
                PlacementFragment.resetClickLock((PlacementFragment) owner);
                return;
            case 11:
                PrizeDialog.unlockClicks((PrizeDialog) owner);
                return;
            case 15:
                QuestionDialog.unlockClicks((QuestionDialog) owner);
                return;
            case 16:
                RealTeacherDialog.unlockClicks((RealTeacherDialog) owner);
                return;
            case 17:
                ReferralCodeFragment.unlockClick((ReferralCodeFragment) owner);
                return;
            case 18:
                ResultPlacementFragment.resetClickLock((ResultPlacementFragment) owner);
                return;
            case 19:
                ((MediaPlayer) owner).release();
                return;
            default:
                DebugLog.warn("BringCardsToFrontRunnable: no task for code " + code);
        }
    }
}
