package brarera.learn.english.ui.customView.settingComponent.optionSelector;

import brarera.learn.english.ui.exam.view.body.BodyMatch;
import brarera.learn.english.ui.subscription.PromotionFragment;

/**
 * Posted after a tap locks a view's clicks; running it lets the owner take taps again. The kind
 * says which owner was given: 5 a BodyMatch item, 19 a PromotionFragment.
 */
public final class ClickUnlockRunnable implements Runnable {
    private final Object owner;
    private final int kind;

    public ClickUnlockRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                BodyMatch.ItemArrange.allowClick((BodyMatch.ItemArrange) owner);
                break;
            case 19:
                PromotionFragment.unlockClicks((PromotionFragment) owner);
                break;
        }
    }
}
