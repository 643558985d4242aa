package brarera.learn.english;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.subscription.PromotionFragment;

/**
 * Pushes the promotion screen on the given activity when run. Posted on AppLoader.handler after a
 * sign-out (source 0) and by PromotionFragment.loadClass (source 5); the source only tells the
 * callers apart.
 */
public class ShowPromotionTask implements Runnable {
    private final BaseActivity activity;
    private final int source;

    public ShowPromotionTask(BaseActivity activity, int source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        activity.pushFragment(new PromotionFragment(), null);
    }
}
