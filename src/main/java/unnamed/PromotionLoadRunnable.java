package unnamed;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

/**
 * Task posted on the app handler to open a screen on the activity: the start again after signing
 * out (1) and the checkout (13).
 */
public final class PromotionLoadRunnable implements Runnable {

    private final BaseActivity activity;
    private final int code;

    public PromotionLoadRunnable(BaseActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                // The account is gone; starting the activity again leads back to the launch screen.
                activity.recreate();
                return;
            case 13:
                CheckoutFragment.showCheckout(activity);
                return;
            default:
                DebugLog.warn("PromotionLoadRunnable: no task for code " + code);
        }
    }
}
