package unnamed;

import androidx.fragment.app.DialogFragment;

import brarera.learn.english.ui.subscription.SubscriptionFragment;

/**
 * Task handed on by its owner: opens a screen for clicks again after the click lock (19), or
 * closes the owning dialog (2, 4, 15, 24: the dialogs' dismiss action).
 */
public final class ClickUnlockTask implements Runnable {

    private final Object owner;
    private final int code;

    public ClickUnlockTask(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 2:
            case 4:
            case 15:
            case 24:
                ((DialogFragment) owner).dismiss();
                return;
            case 19:
                SubscriptionFragment.releaseClickLock((SubscriptionFragment) owner);
                return;
            default:
                DebugLog.warn("ClickUnlockTask: no task for code " + code);
        }
    }
}
