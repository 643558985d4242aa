package brarera.learn.english.ui.customView.settingComponent.optionSelector;

import brarera.learn.english.ui.subscription.SubscriptionFragment;

/**
 * Posted after a tap locks a screen's clicks; running it lets the owner take taps again. The kind
 * says which owner was given: 19 a SubscriptionFragment.
 */
public final class ClickUnlockTask implements Runnable {
    private final Object owner;
    private final int kind;

    public ClickUnlockTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                SubscriptionFragment.releaseClickLock((SubscriptionFragment) owner);
                break;
        }
    }
}
