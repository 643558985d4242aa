/*
 * Decides when to open the promotion screen automatically for users without a subscription, based
 * on a launch counter kept in shared preferences. Building the singleton raises that counter once.
 * handleShowVipFirstInter acts on launch 1, forceShowVip on launch 2, and handleRepeatedly on
 * later launches at widening gaps. Each path that fires stores the current day under "last open
 * vip force" and posts a PromotionLoadRunnable after 500 ms. The static show methods each push a
 * new PromotionFragment.
 */
package brarera.learn.english.depricated.utils;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.schedule.Clock;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;

import unnamed.PromotionLoadRunnable;

public class AutoOpenVipManager {

    /**
     * volatile so that the double-checked lock in getInstance hands out a fully built instance.
     */
    private static volatile AutoOpenVipManager autoOpenVipManager;

    private int openAppNumber;

    private AutoOpenVipManager() {

        // Subscribers skip the count and openAppNumber stays 0, so none of the handlers below act
        // for them.
        if (AccountManager.getSubscriptionModel().hasSubscribed()) return;

        // Read, add one, store: the first build on a fresh install gives 1.
        openAppNumber = AppLoader.sharedPreferences.getInt("open app counter", 0) + 1;
        AppLoader.editor.putInt("open app counter", openAppNumber).apply();

    }

    public static void showVipFirstInterPromotion(BaseActivity activity) {
        pushVipFirstInterPromotion(activity);
    }

    public static void showRepeatedVipPromotion(BaseActivity activity) {
        pushRepeatedVipPromotion(activity);
    }

    public static void showForcedVipPromotion(BaseActivity activity) {
        pushForcedVipPromotion(activity);
    }

    public static AutoOpenVipManager getInstance() {
        AutoOpenVipManager instance = autoOpenVipManager;
        if (instance == null) {
            synchronized (AutoOpenVipManager.class) {
                instance = autoOpenVipManager;
                if (instance == null) {
                    instance = new AutoOpenVipManager();
                    autoOpenVipManager = instance;
                }
            }
        }
        return instance;
    }

    private static void pushForcedVipPromotion(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(), null);
    }

    private static void pushRepeatedVipPromotion(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(), null);
    }

    private static void pushVipFirstInterPromotion(BaseActivity baseActivity) {

        baseActivity.pushFragment(new PromotionFragment(), null);
    }

    /**
     * True when Clock.nowDay() is at least 2 past the stored day. With nothing stored, 0 is used
     * as the stored day.
     */
    private boolean notSpamOpeningVip() {
        int lastOpenVipForce = AppLoader.sharedPreferences.getInt("last open vip force", 0);
        return Clock.nowDay() - lastOpenVipForce >= 2;
    }

    /**
     * Acts only on launch 2. It shares the "seen vip fragment" flag with handleShowVipFirstInter,
     * so a promotion shown on launch 1 blocks this one.
     */
    public void forceShowVip(BaseActivity baseActivity) {

        if (!(openAppNumber == 2)) return;
        if (AccountManager.getSubscriptionModel().hasSubscribed()) return;
        if (AppLoader.sharedPreferences.getBoolean("seen vip fragment", false)) return;
        if (!notSpamOpeningVip()) return;
        if (!FeatureManager.isPaymentEnabled()) return;

        // Both edits go through the shared editor and are written by the single apply on the next
        // line.
        AppLoader.editor.putBoolean("seen vip fragment", true);
        AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
        AppLoader.handler.postDelayed(
                new PromotionLoadRunnable(baseActivity, 2),500
        );

    }

    public void handleRepeatedly(BaseActivity baseActivity) {

        if (AccountManager.getSubscriptionModel().hasSubscribed()) return;
        if (!(openAppNumber > 2)) return;

        int limitAutoVip = AppLoader.sharedPreferences.getInt("limit auto vip", 5);

        // With the defaults, launch 7 is the first to pass (7 - 2 >= 5). nextAmount becomes 6 and
        // the limit 5 + 6 + 5 = 16, so launch 18 is next. Then come 9 and 30 (launch 32), 12 and
        // 47 (launch 49), and 15 and 67. After that nextAmount stays 15 and the limit grows by 20
        // each time.
        if (!((openAppNumber - 2) >= limitAutoVip)) return;

        int nextAmount = AppLoader.sharedPreferences.getInt("next amount to added", 3 );

        if (nextAmount < 14) {
            nextAmount += 3;
            AppLoader.editor.putInt("next amount to added", nextAmount);
        }

        // The limit moves forward even when the promotion below is skipped, and this apply also
        // writes the nextAmount edit above.
        AppLoader.editor.putInt("limit auto vip", limitAutoVip + nextAmount + 5).apply();

        if (notSpamOpeningVip() && FeatureManager.isPaymentEnabled()) {
            AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
            AppLoader.handler.postDelayed(
                    new PromotionLoadRunnable(baseActivity, 3), 500
            );
        }

    }

    public void handleShowVipFirstInter(BaseActivity baseActivity) {

        if (!(openAppNumber == 1)) return;
        if (AccountManager.getSubscriptionModel().hasSubscribed()) return;
        if (AppLoader.sharedPreferences.getBoolean("seen vip fragment", false)) return;
        if (!notSpamOpeningVip()) return;

        if (!FeatureManager.isPaymentEnabled()) return;

        // Marks the flag that forceShowVip checks, so a launch-1 promotion rules out the launch-2
        // one.
        AppLoader.editor.putBoolean("seen vip fragment", true);
        AppLoader.editor.putInt("last open vip force", Clock.nowDay()).apply();
        AppLoader.handler.postDelayed(
                new PromotionLoadRunnable(baseActivity, 4), 500
        );

    }

}
