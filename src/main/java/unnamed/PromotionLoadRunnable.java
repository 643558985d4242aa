package unnamed;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.utils.AdHelper;
import brarera.learn.english.depricated.utils.AutoOpenVipManager;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

/**
 * Task posted on the app handler to open a screen on the activity: the ads start-up (0), the start
 * again after signing out (1), the VIP promotions (2 forced, 3 repeated, 4 first open) and the
 * checkout (13).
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
            case 0:
                AdHelper.forwardInitializeMobileAds(activity);
                return;
            case 1:
                // The account is gone; starting the activity again leads back to the launch screen.
                activity.recreate();
                return;
            case 2:
                AutoOpenVipManager.showForcedVipPromotion(activity);
                return;
            case 3:
                AutoOpenVipManager.showRepeatedVipPromotion(activity);
                return;
            case 4:
                AutoOpenVipManager.showVipFirstInterPromotion(activity);
                return;
            case 13:
                CheckoutFragment.showCheckout(activity);
                return;
            default:
                DebugLog.warn("PromotionLoadRunnable: no task for code " + code);
        }
    }
}
