package brarera.learn.english;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.subscription.SubscriptionFragment;

/**
 * Opens a screen on the given activity when run. Posted on AppLoader.handler by a screen's
 * loadClass; source 5 is SubscriptionFragment.loadClass, which shows the subscription offer.
 */
public class ClassLoadTask implements Runnable {
    private final BaseActivity activity;
    private final int source;

    public ClassLoadTask(BaseActivity activity, int source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        switch (source) {
            case 5:
                SubscriptionFragment.showFragment(activity);
                break;
        }
    }
}
