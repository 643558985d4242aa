package brarera.learn.english.utils;

import N2.l_2;
import N2.m_2;

import U2.C0_2;
import U2.D0_2;
import U2.E0_2;
import U2.r_2;

import X2.g_2;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbbm;
import com.google.android.gms.internal.ads.zzbdk;
import com.google.android.gms.internal.ads.zzbnz;

import e3.c_2;
import e3.d_2;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Key;
import brarera.learn.english.ui.common.BaseActivity;

import n3.i_2;

/**
 * One shared instance holds at most one loaded interstitial ad and one rewarded ad. A null field
 * means nothing is ready. Loading and showing are posted to AppLoader.handler.
 */
public class AdHelper {
    private Y2.a_2 mInterstitialAd;
    private c_2 rewardedAd;
    private static long timeInterstitialAdLoaded = -1, timeRewardedAdLoaded = -1;
    public static boolean isScreenOn = true;
    private static AdHelper adHelper;

    /**
     * The first call also schedules SDK setup and both loads. All three are posted to the same
     * handler in that order, so setup is queued ahead of the load requests. Later calls ignore
     * their activity argument.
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

    /**
     * Readiness is checked now, but the show runs later on the handler. True means a show was
     * posted, not that the ad appeared.
     */
    public boolean showInterstitialAd(BaseActivity currentActivity) {
        if (isInterstitialAdReady()) {
            AppLoader.handler.post(() -> runShowInterstitialAd(currentActivity));
            return true;
        }
        return false;
    }

    public boolean showRewardedAd(BaseActivity currentActivity) {
        if (isRewardedAdReady()) {
            AppLoader.handler.post(() -> runShowRewardedAd(currentActivity));
            return true;
        }
        return false;
    }

    public void loadRequestInterstitialAd(BaseActivity currentActivity) {
        AppLoader.handler.post(() -> runLoadRequestInterstitialAd(currentActivity));
    }

    public void loadRequestRewardedAd(BaseActivity currentActivity) {
        AppLoader.handler.post(() -> runLoadRequestRewardedAd(currentActivity));
    }

    private void adInitializer(BaseActivity baseActivity) {
        AppLoader.handler.post(() -> initializeAds(baseActivity));
    }

    private void loadInterstitialAd(BaseActivity currentActivity, int delayMil) {
        AppLoader.handler.postDelayed(() -> runLoadInterstitialAd(currentActivity), delayMil);
    }

    private void loadRewardedAd(BaseActivity currentActivity, int delayMil) {
        AppLoader.handler.postDelayed(() -> runLoadRewardedAd(currentActivity), delayMil);
    }

    /**
     * Does nothing while the screen is off. While an ad is still held, it reposts itself with no
     * delay and checks again until the ad is cleared.
     */
    private void runLoadInterstitialAd(BaseActivity currentActivity) {
        if (isScreenOn) {
            if (mInterstitialAd == null) {
                adHelper.loadRequestInterstitialAd(currentActivity);
            } else {
                loadInterstitialAd(currentActivity, 0);
            }
        }
    }

    private void runLoadRequestInterstitialAd(BaseActivity baseActivity) {
        i_2 requestBuilder = new i_2(11);
        N2.g_2 adRequest = new N2.g_2(requestBuilder);
        Y2.a_2.load(baseActivity, Key.AD_UNIT_INTERSTITIAL, adRequest, new Y2.b_2() {
            @Override
            public void onAdLoaded(Y2.a_2 interstitialAd) {
                // Clearing the field on dismiss or on a failed show makes isInterstitialAdReady
                // report false again.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(
                        new l_2() {
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                // The activity notified here is the one passed when the load was
                                // requested, not the one the ad was shown from.
                                baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                            }

                            public void onAdFailedToShowFullScreenContent(N2.a_2 adError) {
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
            public void onAdFailedToLoad(m_2 loadAdError) {
                mInterstitialAd = null;
            }
        });
        // Records when the request was sent, not when an ad arrived, because load returns before
        // its callback runs.
        timeInterstitialAdLoaded = System.currentTimeMillis();
    }

    /**
     * With the screen on and no ad, it requests one. With the screen on and an ad held, it does
     * nothing. With the screen off, it reposts itself with no delay.
     */
    private void runLoadRewardedAd(BaseActivity currentActivity) {
        if (isScreenOn) {
            if (rewardedAd == null) {
                adHelper.loadRequestRewardedAd(currentActivity);
            }
        } else {
            loadRewardedAd(currentActivity, 0);
        }
    }

    private void runLoadRequestRewardedAd(BaseActivity baseActivity) {
        i_2 requestBuilder = new i_2(11);
        N2.g_2 adRequest = new N2.g_2(requestBuilder);
        c_2.load(baseActivity, Key.AD_UNIT_REWARDED, adRequest, new d_2() {
            @Override
            public void onAdLoaded(c_2 ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new l_2() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        baseActivity.getCurrentFragment().onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(N2.a_2 adError) {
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
            public void onAdFailedToLoad(m_2 loadAdError) {
                rewardedAd = null;
            }
        });
        timeRewardedAdLoaded = System.currentTimeMillis();
    }

    /**
     * The next load waits until 70 seconds after the last request. For example, 30000 ms after it,
     * a delay of 40000 ms is used.
     */
    private void runShowInterstitialAd(BaseActivity currentActivity) {
        mInterstitialAd.show(currentActivity);
        loadInterstitialAd(currentActivity, calculateRemainingLoadTime_Interstitial());
        AdForesight.counterInterstitial_p++;
    }

    private void runShowRewardedAd(BaseActivity currentActivity) {
        rewardedAd.show(currentActivity, rewardItem -> {
        });
        loadRewardedAd(currentActivity, calculateRemainingLoadTime_Rewarded());
        AdForesight.counterRewarded_p++;
    }

    // Milliseconds left until 70 seconds have passed since the last load request.
    public static int calculateRemainingLoadTime_Interstitial() {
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

    private static void initializeAds(BaseActivity baseActivity) {
        InnerPositionListener listener = new InnerPositionListener();

        E0_2 settingManager = E0_2.e();

        // A repeat call only adds its listener and returns. The first flag is set inside this
        // lock, so only one caller goes on to the setup below.
        synchronized (settingManager.a) {
            if (settingManager.c) { //If this function called before.
                settingManager.b.add(listener); //This pattern is observer.
                return;
            }

            // When the second flag is already set, the call returns at once and the listener is
            // not added.
            if (settingManager.d) {
                ignoreInitStatus(settingManager.d());
                return;
            }

            settingManager.c = true;
            settingManager.b.add(listener);
        }

        if (baseActivity == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        } else {
            synchronized (settingManager.e) {
                try {
                    settingManager.c(baseActivity);
                    settingManager.f.N(new D0_2(settingManager));
                    zzbnz loader = new zzbnz();
                    settingManager.f.T(loader);
                    settingManager.g.getClass();
                    settingManager.g.getClass();
                } catch (RemoteException e) {
                    // A remote failure is only logged, and setup still goes on to the thread
                    // choice below.
                    g_2.f("MobileAdsSettingManager initialization failed", e);
                }

                zzbbm.zza(baseActivity);
                // Two runtime flags, each paired with the same setting, pick a background
                // executor. Otherwise setup runs on the calling thread, which is the handler's
                // thread because this method is only reached through a post.
                if ((Boolean) zzbdk.zza.zze() && (Boolean) r_2.d.c.zzb(zzbbm.zzlc)) {
                    g_2.b("Initializing on bg thread");
                    X2.c_2.a.execute(new C0_2(settingManager, baseActivity, 0));
                } else if ((Boolean) zzbdk.zzb.zze() && (Boolean) r_2.d.c.zzb(zzbbm.zzlc)) {
                    X2.c_2.b.execute(new C0_2(settingManager, baseActivity, 1));
                } else {
                    g_2.b("Initializing on calling thread");
                    settingManager.b(baseActivity);
                }
            }
        }
    }

    private static void ignoreInitStatus(T2.b_2 initStatus) {
    }
}
