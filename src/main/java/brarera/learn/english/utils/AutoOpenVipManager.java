/*
 * Counts app launches for users without a subscription in shared preferences, and uses that count
 * to decide when to push a PromotionFragment. The first and second launches can each show it once,
 * guarded by one shared "seen vip fragment" flag; launches after the second show it at growing
 * intervals. Every path also requires payments to be enabled and at least two days since the last
 * forced showing. Each showing is posted 500 ms later on AppLoader.handler.
 */
package brarera.learn.english.utils;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.schedule.Clock;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.subscription.PromotionFragment;

public class AutoOpenVipManager {
    /**
     * Launch count including this launch; it stays 0 for subscribers, so none of the launch-based
     * checks match for them.
     */
    private int openAppNumber;

    /**
     * Runs once per process because of the singleton, so each process start counts as one launch.
     */
    private AutoOpenVipManager() {
        if (AccountManager.getSubscriptionModel().hasSubscribed()) {
            return;
        }
        openAppNumber = AppLoader.sharedPreferences.getInt("open app counter", 0) + 1;
        AppLoader.editor.putInt("open app counter", openAppNumber).apply();
    }

    private static void showPromotionFirstInter(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(),null);
    }

    private static void showPromotionForced(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(),null);
    }

    private static void showPromotionRepeatedly(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(),null);
    }

    /**
     * Declared volatile so the unsynchronized first read in getInstance sees a fully built
     * instance.
     */
    private static volatile AutoOpenVipManager autoOpenVipManager;

    public static AutoOpenVipManager getInstance() {
        AutoOpenVipManager localRef = autoOpenVipManager;
        if (localRef == null) {
            synchronized(AutoOpenVipManager.class) {
                localRef = autoOpenVipManager;
                if (localRef == null) {
                    autoOpenVipManager = localRef = new AutoOpenVipManager();
                }
            }
        }
        return localRef;
    }

    private boolean notSpamOpeningVip() {
        int lastOpenDay = AppLoader.sharedPreferences.getInt("last open vip force", 0);
        // True when Clock.nowDay() is at least 2 above the stored day, or 0 if none is stored; for
        // example, a stored 100 allows a showing from 102 on.
        return Clock.nowDay() - lastOpenDay >= 2;
    }

    public void forceShowVip(BaseActivity baseActivity) {
        // The first-launch check sets the same flag, so a showing on launch one blocks this one.
        if (openAppNumber == 2 && !AccountManager.getSubscriptionModel().hasSubscribed() && !AppLoader.sharedPreferences.getBoolean("seen vip fragment", false)) {

            if (notSpamOpeningVip() && FeatureManager.isPaymentEnabled()) {
                // This put is committed by the apply on the next line, which goes through the same
                // editor.
                AppLoader.editor.putBoolean("seen vip fragment", true);
                AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
                AppLoader.handler.postDelayed(() -> showPromotionForced(baseActivity), 500);
            }
        }
    }

    public void handleRepeatedly(BaseActivity baseActivity) {
        if (AccountManager.getSubscriptionModel().hasSubscribed())
            return;

        // The first two launches are handled by handleShowVipFirstInter and forceShowVip.
        if (openAppNumber > 2) {
            int limitAutoVip = AppLoader.sharedPreferences.getInt("limit auto vip", 5);

            // Counts launches beyond the second; with the default limit of 5, the first repeated
            // showing comes on launch 7.
            int counter = openAppNumber - 2;

            if (counter >= limitAutoVip) {
                /* Widen the gap before the next automatic promotion. */
                int nextAmountToAdd = AppLoader.sharedPreferences.getInt("next amount to added", 3);
                // The step grows by 3 while it is below 14: 3 becomes 6, 9, 12, then 15, where it
                // stays.
                if (nextAmountToAdd < 14) {
                    nextAmountToAdd += 3;
                    AppLoader.editor.putInt("next amount to added", nextAmountToAdd);
                }

                // Example: a limit of 5 with the step raised to 6 gives 16, so the next showing
                // comes at counter 16 (launch 18); after that the limit becomes 16 + 9 + 5 = 30.
                final int autoVip = limitAutoVip + nextAmountToAdd + 5;

                // The limit moves even when the checks below skip the showing, and this apply also
                // commits the step written above.
                AppLoader.editor.putInt("limit auto vip", autoVip).apply();

                if (notSpamOpeningVip() && FeatureManager.isPaymentEnabled()) {
                    AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
                    AppLoader.handler.postDelayed(() -> showPromotionRepeatedly(baseActivity), 500);
                }
            }
        }
    }

    public void handleShowVipFirstInter(BaseActivity baseActivity) {
        if (openAppNumber == 1 && !AccountManager.getSubscriptionModel().hasSubscribed() && !AppLoader.sharedPreferences.getBoolean("seen vip fragment", false)) {

            if (notSpamOpeningVip() && FeatureManager.isPaymentEnabled()) {
                AppLoader.editor.putBoolean("seen vip fragment", true);
                AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
                AppLoader.handler.postDelayed(() -> showPromotionFirstInter(baseActivity), 500);
            }
        }
    }
}
