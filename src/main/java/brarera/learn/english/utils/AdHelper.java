/*
 * Keeps one interstitial ad and one rewarded ad loaded through the Mobile Ads SDK, and posts every
 * SDK call onto AppLoader.handler. The first getInstance call queues SDK initialization and the
 * first load request for each ad. After that, each show queues the ad and then schedules a reload
 * no sooner than 70 seconds after the previous load request. The reload waits, checking each
 * second, until isScreenOn is true and the held ad has been cleared by its dismiss or
 * failed-to-show callback. The two ad fields serve as the readiness flags, and both load
 * timestamps are static so the static timing helpers can read them.
 */
package brarera.learn.english.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Key;
import brarera.learn.english.ui.common.BaseActivity;

public class AdHelper {
    /**
     * Null until a load succeeds, and null again after the ad is dismissed, fails to show, or a
     * load fails; isInterstitialAdReady reads only this.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Set when a load request is issued, not when it succeeds; -1 until the first request.
     */
    private static long timeInterstitialAdLoaded = -1, timeRewardedAdLoaded = -1;
    /**
     * Read by the reload checks; nothing in this class writes it.
     */
    public static boolean isScreenOn = true;
    private static AdHelper adHelper;

    /**
     * Only the first call uses the activity: it builds the instance and queues initialization,
     * then the rewarded load, then the interstitial load, which run in that order on the handler.
     * Later calls return the same instance and ignore their argument.
     */
    public static synchronized AdHelper getInstance(BaseActivity activity) {
        if (adHelper == null) {
            synchronized (AdHelper.class) {
                if (adHelper == null) {
                    adHelper = new AdHelper();
                    adHelper.adInitializer(activity);
                    adHelper.loadRequestRewardedAd(activity);
                    adHelper.loadRequestInterstitialAd(activity);
                }
            }
        }
        return adHelper;
    }

    public boolean isInterstitialAdReady() {
        return mInterstitialAd != null;
    }

    public boolean isRewardedAdReady() {
        return rewardedAd != null;
    }

    public boolean showInterstitialAd(BaseActivity currentActivity) {
        // True only means an ad was held at call time; the show itself runs later, on the handler.
        if (isInterstitialAdReady()) {
            AppLoader.handler.post(() -> runShowInterstitialAd(currentActivity));
            return true;
        }
        return false;
    }

    public boolean showRewardedAd(BaseActivity currentActivity) {
        if (isRewardedAdReady()) {
            // Same contract as showInterstitialAd, for the rewarded slot.
            AppLoader.handler.post(() -> runShowRewardedAd(currentActivity));
            return true;
        }
        return false;
    }

    public void loadRequestInterstitialAd(BaseActivity currentActivity) {
        // Posting keeps the SDK load call on the handler's thread; the request goes out even if an
        // ad is already held.
        AppLoader.handler.post(() -> runLoadRequestInterstitialAd(currentActivity));
    }

    public void loadRequestRewardedAd(BaseActivity currentActivity) {
        AppLoader.handler.post(() -> runLoadRequestRewardedAd(currentActivity));
    }

    private void adInitializer(BaseActivity baseActivity) {
        AppLoader.handler.post(() -> initializeAds(baseActivity));
    }

    private void loadInterstitialAd(BaseActivity currentActivity, int delayMil) {
        // delayMil is the wait before the first check of the reload loop; for example, 20000
        // delays that check by 20 seconds.
        AppLoader.handler.postDelayed(() -> runLoadInterstitialAd(currentActivity), delayMil);
    }

    private void loadRewardedAd(BaseActivity currentActivity, int delayMil) {
        AppLoader.handler.postDelayed(() -> runLoadRewardedAd(currentActivity), delayMil);
    }

    /**
     * While the screen is off or an ad is still held, it reposts itself and checks again a
     * second later, until the screen is on and the ad is cleared.
     */
    private void runLoadInterstitialAd(BaseActivity currentActivity) {
        if (isScreenOn) {
            if (mInterstitialAd == null) {
                // The request is reached through another post, so the check and the request run as
                // separate handler turns.
                adHelper.loadRequestInterstitialAd(currentActivity);
            } else {
                loadInterstitialAd(currentActivity, 1000);
            }
        } else {
            loadInterstitialAd(currentActivity, 1000);
        }
    }

    private void runLoadRequestInterstitialAd(BaseActivity baseActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading completes asynchronously; the callbacks below fill or clear the field later.
        InterstitialAd.load(baseActivity, Key.AD_UNIT_INTERSTITIAL, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Each new ad gets its own callback so that the slot empties once the ad has been
                // used.
                mInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                // The slot is cleared first so the reload loop can proceed, then
                                // the current fragment of the activity that requested the load is
                                // told, which may not be the activity that showed the ad.
                                baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                            }

                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                mInterstitialAd = null;
                            }

                            public void onAdShowedFullScreenContent() {}

                            public void onAdClicked() {
                            }

                            public void onAdImpression() {
                            }
                        });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves the slot empty, so isInterstitialAdReady returns false.
                mInterstitialAd = null;
            }
        });
        // Recorded right after the request is issued, so the 70-second spacing counts from the
        // request, not from a successful load.
        timeInterstitialAdLoaded = System.currentTimeMillis();
    }

    /**
     * With the screen on and no ad, it requests one. With the screen on and an ad held, it
     * reposts itself a second later. With the screen off, it reposts itself with no delay.
     */
    private void runLoadRewardedAd(BaseActivity currentActivity) {
        if (isScreenOn) {
            if (rewardedAd == null) {
                adHelper.loadRequestRewardedAd(currentActivity);
            } else {
                loadRewardedAd(currentActivity, 1000);
            }
        } else {
            loadRewardedAd(currentActivity, 0);
        }
    }

    private void runLoadRequestRewardedAd(BaseActivity baseActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(baseActivity, Key.AD_UNIT_REWARDED, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                // Same slot-clearing rules as the interstitial callbacks.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {}

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
            }
        });
        // Same timing rule as the interstitial timestamp.
        timeRewardedAdLoaded = System.currentTimeMillis();
    }

    private void runShowInterstitialAd(BaseActivity currentActivity) {
        // The slot was non-null when showInterstitialAd posted this; it is cleared afterwards by
        // the dismiss or failed-to-show callback, not here.
        mInterstitialAd.show(currentActivity);
        // Starts the reload loop; if the last request was 50 seconds ago, the first check comes 20
        // seconds from now.
        loadInterstitialAd(currentActivity, calculateRemainingLoadTime_Interstitial());
        AdForesight.counterInterstitial_p++;
    }

    private void runShowRewardedAd(BaseActivity currentActivity) {
        rewardedAd.show(currentActivity, rewardItem -> {
        });
        // Same reload scheduling as the interstitial path.
        loadRewardedAd(currentActivity, calculateRemainingLoadTime_Rewarded());
        AdForesight.counterRewarded_p++;
    }

    // Milliseconds left until 70 seconds have passed since the last load request.
    public static int calculateRemainingLoadTime_Interstitial() {
        // Example: a request 75000 ms ago gives 0, so the check runs at once; a request 30000 ms
        // ago gives 70000 - 30000 = 40000.
        if ((int) (System.currentTimeMillis() - timeInterstitialAdLoaded) > 70000) {
            return 0;
        } else {
            return 70000 - ((int) (System.currentTimeMillis() - timeInterstitialAdLoaded));
        }
    }

    // Milliseconds left until 70 seconds have passed since the last load request.
    public static int calculateRemainingLoadTime_Rewarded() {
        if ((int) (System.currentTimeMillis() - timeRewardedAdLoaded) > 70000) {
            return 0;
        } else {
            return 70000 - ((int) (System.currentTimeMillis() - timeRewardedAdLoaded));
        }
    }

    /**
     * A repeat call only adds its listener; the SDK sets itself up once, on the calling thread,
     * which is the handler's thread because this method is only reached through a post.
     */
    private static void initializeAds(BaseActivity baseActivity) {
        if (baseActivity == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        // ignoreInitStatus discards the status, so the loads queued after this do not wait for
        // initialization to complete.
        MobileAds.initialize(baseActivity, AdHelper::ignoreInitStatus);
    }

    private static void ignoreInitStatus(InitializationStatus initStatus) {
    }
}
