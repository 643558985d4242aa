/*
 * Keeps one interstitial ad and one rewarded ad loaded and shows them on request, all through one
 * shared instance. getInstance builds that instance on first use and posts three tasks to
 * AppLoader.handler: Mobile Ads start-up, a first rewarded load and a first interstitial load.
 * Loads and shows are posted as AdHelperRunnable tasks that carry a numeric mode. Load callbacks
 * store the ad in a field, and a dismissal or a failed show clears it. After each show, the next
 * task is delayed until 70 seconds have passed since the previous load request for that ad type.
 */
package brarera.learn.english.depricated.utils;

import brarera.learn.english.utils.AdForesight;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbbd;
import com.google.android.gms.internal.ads.zzbbm;
import com.google.android.gms.internal.ads.zzbdk;
import com.google.android.gms.internal.ads.zzbnz;
import com.google.android.gms.internal.ads.zzbvs;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Key;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import unnamed.AdClientConfig;
import unnamed.AdError;
import unnamed.AdExecutors;
import unnamed.AdHelperRunnable;
import unnamed.AdInitializationListener;
import unnamed.AdLogger;
import unnamed.AdRequest;
import unnamed.AdRequestBuilder;
import unnamed.ArgumentErrors;
import unnamed.FullScreenContentCallback;
import unnamed.InitializationCallback;
import unnamed.InitializationRunnable;
import unnamed.InitializationStatus;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.LoadAdError;
import unnamed.MobileAdsSettingManager;
import unnamed.PromotionLoadRunnable;
import unnamed.RewardEarnedListener;
import unnamed.RewardItem;
import unnamed.RewardedAd;
import unnamed.RewardedAdLoadCallback;

public class AdHelper {
    /**
     * Holds the loaded interstitial, and null means none is ready. It is set in onAdLoaded and
     * cleared on a failed load, on dismissal or on a failed show. isInterstitialAdReady and
     * showInterstitialAd read it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The rewarded ad slot, under the same rules as mInterstitialAd but set and cleared by the
     * rewarded callbacks.
     */
    private RewardedAd rewardedAd;
    /**
     * The shared instance. It is assigned only after start-up and both first load requests have
     * been posted.
     */
    private static AdHelper adHelper;
    /**
     * Read by both screen-on checks: while it is false, no new load request is made and the check
     * reschedules itself. Nothing in this class changes it.
     */
    public static boolean isScreenOn = true;
    /**
     * Wall-clock time in milliseconds of the last interstitial load request. It is taken when the
     * request is issued, not when the ad arrives, and stays -1 until the first request.
     */
    private static long timeInterstitialAdLoaded = -1;
    /**
     * Rewarded counterpart of timeInterstitialAdLoaded, set in requestRewardedAd.
     */
    private static long timeRewardedAdLoaded = -1;


    // ------------------------------------------ Initializer -------------------------------------------------//
    public static synchronized AdHelper getInstance(BaseActivity context) {
        // The method is synchronized and also re-checks adHelper under the class lock, so
        // concurrent callers get one instance. The context from the first call is the one used for
        // start-up and for both first load requests; later calls ignore their context apart from
        // returning the instance.
        AdHelper instance = adHelper;
        if (instance == null) {
            synchronized (AdHelper.class) {
                instance = adHelper;
                if (instance == null) {
                    instance = new AdHelper();
                    // Start-up is posted first, then the rewarded load and then the interstitial
                    // load, all on AppLoader.handler.
                    instance.adInitializer(context);
                    instance.loadRequestRewardedAd(context);
                    instance.loadRequestInterstitialAd(context);
                    adHelper = instance;
                }
            }
        }
        return instance;
    }


    // ------------------------------------------ Initializer -------------------------------------------------//

    private void adInitializer(BaseActivity context) {
        // Initialize the Mobile Ads SDK.
        AppLoader.handler.post(
                new PromotionLoadRunnable(context, 0)
        );
    }

    /**
     * Runs Mobile Ads start-up, with one caller at a time doing the real work. A call made while
     * start-up is running only adds a listener. A call made after it has finished forwards the
     * saved status. The first call marks start-up as running, creates the setting manager and
     * starts initialization on a chosen thread. A null activity ends in ArgumentErrors.raise.
     */
    private static void initializeMobileAds(
            BaseActivity baseActivity
    ) {
        AdInitializationListener listener = new AdInitializationListener();
        MobileAdsSettingManager instance = MobileAdsSettingManager.getInstance();
        // The checks and the isInitializing change both happen under instance.lock, so only one
        // caller gets past this block to start initialization.
        synchronized (instance.lock) {
            if (instance.isInitializing) {
                instance.listeners.add(listener);
                return;
            }
            if (instance.isInitialized) {
                // adInitializerCallback has an empty body, so this branch in effect only returns.
                AdHelper.forwardAdInitializerCallback(instance.getInitializationStatus());
                return;
            }
            instance.isInitializing = true;
            instance.listeners.add(listener);
        }
        if (baseActivity != null) {
            synchronized (instance.settingManagerLock) {
                try {
                    instance.createSettingManager(baseActivity);
                    instance.settingManager.setInitializationCallback(new InitializationCallback(instance));
                    instance.settingManager.setAdapterCreator(new zzbnz());
                } catch (RemoteException e) {
                    AdLogger.error("MobileAdsSettingManager initialization failed", e);
                }
                zzbbm.zza(baseActivity);
                // Thread choice: the background executor when both zzbdk.zza and the zzlc flag in
                // AdClientConfig are true. Otherwise the alternate executor when zzbdk.zzb and
                // that same flag are true. Otherwise initialize runs on the calling thread.
                if (((Boolean) zzbdk.zza.zze()).booleanValue()) {
                    zzbbd initFlag = zzbbm.zzlc;
                    AdClientConfig clientConfig = AdClientConfig.instance;
                    if (((Boolean) clientConfig.flags.zzb(initFlag)).booleanValue()) {
                        AdLogger.info("Initializing on bg thread");
                        AdExecutors.backgroundExecutor.execute(new InitializationRunnable(instance, baseActivity, 0));
                        // Returns straight after the hand-off, so the zzbdk.zzb checks below are
                        // skipped.
                        return;
                    }
                }
                if (((Boolean) zzbdk.zzb.zze()).booleanValue()) {
                    zzbbd initFlag2 = zzbbm.zzlc;
                    AdClientConfig clientConfig2 = AdClientConfig.instance;
                    if (((Boolean) clientConfig2.flags.zzb(initFlag2)).booleanValue()) {
                        AdExecutors.alternateExecutor.execute(new InitializationRunnable(instance, baseActivity, 1));
                    } else {
                        AdLogger.info("Initializing on calling thread");
                        instance.initialize(baseActivity);
                    }
                } else {
                    AdLogger.info("Initializing on calling thread");
                    instance.initialize(baseActivity);
                }
            }
            // Every non-null activity returns here, so the raise below runs only for a null one.
            return;
        }
        ArgumentErrors.raise("Context cannot be null.");
    }

    // Entry points used by the posted runnables and listeners.
    public static void forwardRequestInterstitialAd(AdHelper helper, BaseActivity activity) {
        helper.requestInterstitialAd(activity);
    }

    public static void forwardLoadRewardedAd(AdHelper helper, BaseActivity activity) {
        helper.loadRewardedAdWhenScreenOn(activity);
    }

    public static void forwardShowInterstitialAd(AdHelper helper, BaseActivity activity) {
        helper.showInterstitialAdNow(activity);
    }

    public static void forwardRequestRewardedAd(AdHelper helper, BaseActivity activity) {
        helper.requestRewardedAd(activity);
    }

    public static void forwardLoadInterstitialAd(AdHelper helper, BaseActivity activity) {
        helper.loadInterstitialAdWhenScreenOn(activity);
    }

    public static void forwardInitializeMobileAds(BaseActivity activity) {
        initializeMobileAds(activity);
    }

    public static void forwardShowRewardedAd(AdHelper helper, BaseActivity activity) {
        helper.showRewardedAdNow(activity);
    }

    /**
     * initializeMobileAds also calls this directly when start-up has already finished.
     */
    public static void forwardAdInitializerCallback(InitializationStatus status) {
        adInitializerCallback(status);
    }

    private static void adInitializerCallback(InitializationStatus initializationStatus) {
    }

    // Milliseconds left until 70 seconds have passed since the last load request.
    public static int calculateRemainingLoadTime_Interstitial() {
        // The elapsed time is cast to int before the comparison. Example: 30 000 ms after the
        // request this returns 40 000. From just past 70 000 ms on it returns 0, so a task delayed
        // by this value runs at once.
        if ((int) (System.currentTimeMillis() - timeInterstitialAdLoaded) > 70_000) {
            return 0;
        }
        return 70_000 - (int) (System.currentTimeMillis() -
                timeInterstitialAdLoaded);
    }

    /**
     * Same rule as the interstitial version, measured from timeRewardedAdLoaded.
     */
    public static int calculateRemainingLoadTime_Rewarded() {
        if ((int) (System.currentTimeMillis() - timeRewardedAdLoaded) > 70_000) {
            return 0;
        }
        return 70_000 - (int) (System.currentTimeMillis() -
                timeRewardedAdLoaded);
    }


    // ------------------------------------------ Interstitial ads --------------------------------------------------------------//

    private void loadInterstitialAdWhenScreenOn(BaseActivity context) {
        // While the screen is off or an ad is still held, this checks again a second later.
        if (isScreenOn) {
            // adHelper is the shared instance, the same object as this once getInstance has
            // finished.
            if (mInterstitialAd == null) adHelper.loadRequestInterstitialAd(context);
            else loadInterstitialAd(context, 1000);
        } else loadInterstitialAd(context, 1000);
    }

    /**
     * Posts mode 3 to AppLoader.handler. getInstance and loadInterstitialAdWhenScreenOn both use
     * it to ask for a new interstitial.
     */
    public void loadRequestInterstitialAd(BaseActivity context) {
        AppLoader.handler.post(
                new AdHelperRunnable(this, context, 3)
        );
    }

    private void requestInterstitialAd(BaseActivity baseActivity) {
        // Each request builds a fresh AdRequest from an AdRequestBuilder with argument 3, and the
        // rewarded request does the same.
        AdRequest adRequest = new AdRequest(new AdRequestBuilder(3));
        InterstitialAd.load(baseActivity, Key.AD_UNIT_INTERSTITIAL, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        // A failed load leaves the slot empty, so isInterstitialAdReady reports
                        // false and showInterstitialAd posts nothing.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The content callback is attached to each newly loaded ad, so every
                        // interstitial shown from here clears the slot when it closes or fails to
                        // show.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        mInterstitialAd = null;
                                        // The slot is cleared before the current fragment is told,
                                        // so code reacting to the dismissal already sees no
                                        // interstitial ready.
                                        baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                }
                        );
                    }
                }
        );
        // The timestamp is taken right after load is called and before any callback fires, so the
        // 70-second window counts from the request.
        timeInterstitialAdLoaded = System.currentTimeMillis();

    }

    /**
     * Schedules mode 2 on the handler after delay milliseconds; a delay of 0 queues it without
     * waiting.
     */
    private void loadInterstitialAd(BaseActivity activity, int delay) {
        AppLoader.handler.postDelayed(
                new AdHelperRunnable(this, activity, 2), delay
        );
    }

    private void showInterstitialAdNow(BaseActivity context) {
        // After the show starts, the follow-up task waits out the rest of the window. For example,
        // 25 000 ms if 45 000 ms have passed since the request. counterInterstitial_p counts this
        // show for AdForesight's placement-test cycle.
        mInterstitialAd.show(context);
        loadInterstitialAd(context, calculateRemainingLoadTime_Interstitial());
        AdForesight.counterInterstitial_p++;
    }

    /**
     * True means an interstitial was held and a show task (mode 4) was posted; the show itself
     * happens later on the handler. False means nothing was posted, which AdForesight uses to fall
     * back to a rewarded ad.
     */
    public boolean showInterstitialAd(BaseActivity context) {
        if (mInterstitialAd != null) {
            AppLoader.handler.post(
                    new AdHelperRunnable(this, context, 4)
            );
            return true;
        }
        return false;
    }

    public boolean isInterstitialAdReady() {
        return mInterstitialAd != null;
    }

    // ------------------------------------------ End Interstitial ads ----------------------------------------------------------//

    // ------------------------------------------ Rewarded ads ------------------------------------------------------------------//

    public void loadRequestRewardedAd(BaseActivity context) {
        // Posts mode 1. getInstance and loadRewardedAdWhenScreenOn use it to ask for a new
        // rewarded ad.
        AppLoader.handler.post(
                new AdHelperRunnable(this, context, 1)
        );
    }

    private void requestRewardedAd(BaseActivity baseActivity) {
        AdRequest adRequest = new AdRequest(new AdRequestBuilder(3));
        RewardedAd.load(baseActivity, Key.AD_UNIT_REWARDED, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // The parameter shadows the field, so AdHelper.this is needed to store the
                        // ad in the field rather than in the local.
                        AdHelper.this.rewardedAd = rewardedAd;
                        AdHelper.this.rewardedAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        AdHelper.this.rewardedAd = null;
                                        // Cleared before the fragment hears of the dismissal, as
                                        // on the interstitial path.
                                        baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        AdHelper.this.rewardedAd = null;
                                    }

                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                }
                        );
                    }
                }
        );
        // As with interstitials, the window starts at the request, not at onAdLoaded.
        timeRewardedAdLoaded = System.currentTimeMillis();
    }

    /**
     * Schedules mode 5 on the handler after delay milliseconds.
     */
    private void loadRewardedAd(BaseActivity activity, int delay) {
        AppLoader.handler.postDelayed(
                new AdHelperRunnable(this, activity, 5), delay
        );
    }

    private void loadRewardedAdWhenScreenOn(BaseActivity context) {
        // With the screen on, a request is made when no rewarded ad is loaded, else this checks
        // again a second later. With the screen off, this reposts itself with no delay.
        if (isScreenOn) {
            if (rewardedAd == null)
                adHelper.loadRequestRewardedAd(context);
            else loadRewardedAd(context, 1000);
            return;
        }
        loadRewardedAd(context, 0);
    }

    /**
     * The zzbvs argument is passed where a RewardItem is expected, so zzbvs is a RewardItem type.
     * onRewardedAdCallback has an empty body.
     */
    public static void forwardShowRewardedAdCallback(zzbvs rewardedItem) {
        onRewardedAdCallback(rewardedItem);
    }

    private static void onRewardedAdCallback(RewardItem rewardedItem) {
    }

    private void showRewardedAdNow(BaseActivity context) {
        // The listener is built with argument 0x12. After the show, the next rewarded task is
        // delayed until the window ends, and counterRewarded_p counts this show for
        // AdForesight.showAd_p.
        rewardedAd.show(context, new RewardEarnedListener(0x12));
        loadRewardedAd(context, calculateRemainingLoadTime_Rewarded());
        AdForesight.counterRewarded_p++;

    }

    /**
     * Mode 0 is posted only when a rewarded ad is held. The return value tells AdForesight whether
     * to fall back to an interstitial.
     */
    public boolean showRewardedAd(BaseActivity context) {
        if (rewardedAd != null) {
            AppLoader.handler.post(
                    new AdHelperRunnable(
                            this,
                            context,
                            0
                    )
            );
            return true;
        }
        return false;
    }

    public boolean isRewardedAdReady() {
        return rewardedAd != null;
    }

    // ----------------------------------------- End Rewarded ads ---------------------------------------------------------------------//
}
