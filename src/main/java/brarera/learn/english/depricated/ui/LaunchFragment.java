/*
 * Runs the splash screen that starts the app. It plays a launch animation, and sometimes a sound,
 * while it opens the server socket and sends a "launchInfo" request. It stores the launch response
 * in app-wide managers and preferences. When both the animation and the response are done, it
 * shows an update dialog or routes to the next screen. The two flags animationFinish and
 * giveServerData form the meeting point: whichever of the animation end or the launch response
 * comes second triggers the routing. A failure on either network step shows a retry dialog that
 * starts again from the socket request.
 */
package brarera.learn.english.depricated.ui;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.firebase.messaging.FirebaseMessaging;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.FirebaseLogger;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.LottieRepositoryManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.manager.update.UpdateManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.update.LatestUpdateDialog;
import brarera.learn.english.depricated.ui.intro.IntroFragment;
import brarera.learn.english.depricated.ui.language.SelectLocaleFragment;
import brarera.learn.english.depricated.ui.language.SelectTargetFragment;
import brarera.learn.english.depricated.ui.login.SubmitOtpFragment;
import brarera.learn.english.depricated.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;
import brarera.learn.english.depricated.ui.ticket.ChatFragment;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import com.airbnb.lottie.LottieAnimationView;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import unnamed.PlayerMediaItem;

public class LaunchFragment extends BaseFragment {

    /**
     * Set from a notification tap. Empty means normal routing, "0" opens the support list, and any
     * other value must parse as an int chat id.
     */
    private String supportType;
    private ExoPlayer mediaPlayer;
    /**
     * animationFinish becomes true when the Lottie animation ends, and showFailConnection resets
     * it to false. giveServerData becomes true once the launch response is stored, or once an
     * update prompt lets launch continue. manageIntent does nothing unless both are true.
     */
    private boolean animationFinish, giveServerData;
    private LottieAnimationView lottieAnimationView;
    private HamyarProgressBar hamyarProgressBar;
    private LatestUpdateDialog latestUpdateDialog;
    private FailedConnectionDialog failedConnectionDialog;
    /**
     * Handles the reply to the "launchInfo" emit. A failure shows the retry dialog, and a success
     * stores the whole launch configuration.
     */
    private final RequestListener onLaunchListener = new RequestListener() {

        @Override
        public void onFailure() {
            Log.i("TAG", "clearLine launch request onFailure: ");
            showFailConnection();
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {


            // metaTrack
            FirebaseLogger.logSignupRateEvent(baseActivity, "3-launch_emit_successful");


            // The first emitted argument is the launch payload. Missing keys fall back to the opt*
            // defaults: null, "", or 0.
            JSONObject jsonObjectLaunch = (JSONObject) objects[0];

            HamyarDatabase.getInstance().insertApplicationText(jsonObjectLaunch.optJSONObject("applicationText"));
            FeatureManager.updateFeatureManager(jsonObjectLaunch.optJSONObject("featureManager"));
            CampaignManager.configCampaign(jsonObjectLaunch.optJSONObject("campaign"));
            TargetManager.setTargets(jsonObjectLaunch.optJSONArray("targets"));
            LocaleManager.setLocaleModels(jsonObjectLaunch.optJSONArray("locales"));
            LocaleManager.updateUserLocale(jsonObjectLaunch.optString("userLocale"));
            // If no lesson version is stored and the response has none, both sides are "", so no
            // lesson update is flagged. Any other difference sets the flag.
            String oldVersionLesson = AppLoader.sharedPreferences.getString("lessonVersion", "");
            AppLoader.needLessonUpdate = !jsonObjectLaunch.optString("versionLesson").equals(oldVersionLesson);
            AppLoader.defaultVipEnable = jsonObjectLaunch.optInt("defaultVip");
            AppLoader.newVersion = jsonObjectLaunch.optString("newVersion");

            // Only digits and dots are compared. For example, "v2.1.0" and "2.1.0" both become
            // "2.1.0" and count as equal. Any other difference, whichever version is higher, sets
            // haveUpdate.
            AppLoader.haveUpdate = !AccountManager.getMyVersion(baseActivity.getApplicationContext()).replaceAll("[^0-9.]", "")
                    .equals(AppLoader.newVersion.replaceAll("[^0-9.]", ""));
            AppLoader.updateType = jsonObjectLaunch.optString("updateType");
            AppLoader.whatsNew = jsonObjectLaunch.optJSONObject("whatsNew");
            VocabBoxQuery.setMaxLimit(jsonObjectLaunch.optInt("vocabBoxLimit"));
            VocabBoxQuery.setTotalCount(jsonObjectLaunch.optInt("vocabBoxTotalCount"));
            AdForesight.setUpAds(jsonObjectLaunch.optJSONObject("admobShowingPolicy"));
            JSONArray userMedalsArray = jsonObjectLaunch.optJSONArray("userMedals");
            if (userMedalsArray != null)
                HamyarDatabase.getInstance().reloadUserMedals(userMedalsArray, 1);
            AdForesight.parser();
            // Sends device details to the server, but only when an account is stored.
            setUpMoreInfo(baseActivity);
            LottieRepositoryManager.getInstance(baseActivity).prepareGeneralLottie();


            AccountManager.saveInfo(jsonObjectLaunch.optJSONObject("userInfo"));

            // Both lists are cleared before refilling, so repeated launches replace their contents
            // instead of adding duplicates.
            AppLoader.myDualAuthorities.clear();
            AppLoader.myDualPaymentsType.clear();

            JSONObject dualGateInfo = jsonObjectLaunch.optJSONObject("secondUser");
            if (dualGateInfo != null) {

                JSONArray myDualAuthoritiesArray = dualGateInfo.optJSONArray("myDualAuthorities");
                if (myDualAuthoritiesArray != null) {
                    for (int i = 0; i < myDualAuthoritiesArray.length(); i++)
                        AppLoader.myDualAuthorities.add(myDualAuthoritiesArray.optString(i));
                }

                JSONArray myDualPaymentsArray = dualGateInfo.optJSONArray("myDualPaymentsName");
                if (myDualPaymentsArray != null) {
                    for (int i = 0; i < myDualPaymentsArray.length(); i++)
                        AppLoader.myDualPaymentsType.add(myDualPaymentsArray.optInt(i));
                }
            }


            // Banner settings are applied only when the response has a "banner" object. Without
            // it, the BannerManager setup is not called.
            JSONObject bannerObject = jsonObjectLaunch.optJSONObject("banner");
            if (bannerObject != null) {

                // home
                int bannerHomeSize = bannerObject.optInt("bannerHomeSize");
                String actionBannerHome = bannerObject.optString("actionBannerHome");
                String bannerHomeFormat = bannerObject.optString("bannerHomeFormat");
                String homeBannerLink = bannerObject.optString("homeBannerLink");

                // profile
                String actionBannerProfile = bannerObject.optString("actionBannerProfile");
                String profileBannerLink = bannerObject.optString("profileBannerLink");

                BannerManager.getInstance().setupBanner(bannerHomeSize,
                        actionBannerHome, actionBannerProfile, bannerHomeFormat,
                        homeBannerLink, profileBannerLink);
            }


            AppLoader.editor.putString("support phone number", jsonObjectLaunch.optString("supportPhone")).apply();
            AccountManager.setNumberPresented(jsonObjectLaunch.optInt("referredUsersCount"));
            // When the key is absent, the current required count is passed back, so the stored
            // value stays the same.
            AccountManager.setReferralMedalRequiredCount(jsonObjectLaunch.optInt("referralMedalRequiredCount",
                    AccountManager.getReferralMedalRequiredCount()));
            // The inviter code is saved only when the response holds a non-empty one, so a missing
            // value never erases an earlier code.
            if (!TextUtils.isEmpty(jsonObjectLaunch.optString("inviterCode")))
                AppLoader.editor.putString("inviter Code", jsonObjectLaunch.optString("inviterCode")).apply();

            PromotionFragment.setPercentage(jsonObjectLaunch.optString("subscriptionPercentage"));
            CountryModel.saveOtpSupportedCountries(jsonObjectLaunch.optJSONArray("otpSupportedCountries"));

            // Marks the server half of the animation/response meeting point. If the animation
            // already ended, routing continues here; otherwise onAnimationEnd will continue it.
            giveServerData = true;

            if (animationFinish) {
                if (AppLoader.haveUpdate)
                    AppLoader.handler.post(() -> updateApplication(AppLoader.newVersion, AppLoader.updateType, AppLoader.whatsNew));
                else {
                    // The double post runs manageIntent only after the handler has passed over its
                    // queue twice, behind anything posted before it.
                    AppLoader.handler.post(() -> AppLoader.handler.post(LaunchFragment.this::manageIntent));
                }
            }
        }
    };

    /**
     * Handles the socket connection result. It drops the account when the server reports a
     * logged-out user, then starts the animation (with sound if enabled) and sends the launch
     * request about 100 ms later.
     */
    private RequestListener requestCreateSocketsListener = new RequestListener() {
        @Override
        public void onFailure() {
            showFailConnection();
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {
            // A false first argument means the user is not logged in, and the local account is
            // cleared. True prepares the real-time socket. With no arguments, neither happens.
            if (objects != null && objects.length > 0) {
                boolean isLogin = (boolean) objects[0];
                if (!isLogin)
                    AppLoader.exitAccount(baseActivity, false);
                else
                    SocketRealTimeManager.getInstance(baseActivity).prepare();
            }

            if (!FeatureManager.splashSoundEffectEnabled()) {
                AppLoader.handler.postDelayed(() -> lottieAnimationView.playAnimation(), 100);
                sendLaunchEmit();
            } else {
                // The player built in onViewFragmentCreate is reused. A new one is built only when
                // none is held.
                if (mediaPlayer == null) {
                    mediaPlayer = new ExoPlayer.Builder(baseActivity).build();

                    Uri rawPath = Uri.parse("android.resource://" + baseActivity.getPackageName() + "/2131820559");
                    PlayerMediaItem mediaItem = PlayerMediaItem.fromUri(rawPath);
                    ((ExoPlayer) mediaPlayer).setMediaItem(mediaItem);
                    ((ExoPlayer) mediaPlayer).prepare();
                }
                ((ExoPlayer) mediaPlayer).setPlayWhenReady(true);

                Player.Listener exoPlayerStateManager = new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {

                        // 4: playback ended
                        if (state == 4) {
                            ((ExoPlayer) mediaPlayer).release();

                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {

                    }

                    @Override
                    public void onPlayerErrorChanged(PlaybackException error) {

                    }

                };
                ((ExoPlayer) mediaPlayer).addListener(exoPlayerStateManager);

                // The animation starts 100 ms after playback is requested, and the launch emit
                // follows 100 ms after that. On the path without sound, the emit is sent at once,
                // and the animation starts after 100 ms.
                AppLoader.handler.postDelayed(() -> {
                    lottieAnimationView.playAnimation();
                    AppLoader.handler.postDelayed(() -> sendLaunchEmit(), 100);
                }, 100);
            }

            LottieRepositoryManager.getInstance(baseActivity).startLaunchLottieCache();
        }
    };

    /**
     * Called from the "amu" update dialog. It clears the dialog reference, sets giveServerData,
     * and continues routing, so the user can go on without updating.
     */
    private final LatestUpdateDialog.UpdateDialogListener updateDialogListener = () -> {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        latestUpdateDialog = null;
        giveServerData = true;
        AppLoader.handler.post(() -> AppLoader.handler.post(this::manageIntent));
    };

    /**
     * A retry from the connection-failure dialog restarts from the socket request.
     */
    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> runRetryConnect();

    public LaunchFragment() {
        backgroundColor = Colors.firstBackground();
        // Keeps the same fragment instance across configuration changes, so fields such as the
        // player and the two flags survive.
        setRetainInstance(true);
    }

    /**
     * Static, so other screens can send the same "moreInfo" emit. It returns at once when no
     * account is stored.
     */
    public static void setUpMoreInfo(BaseActivity baseActivity) {
        if (TextUtils.isEmpty(AccountManager.getAccount()))
            return;

        EmitManager.getInstance(baseActivity).emit(
                "moreInfo", 0, null,
                AccountManager.getAccount(), Utils.getDeviceName(),
                AppLoader.mySDK, Utils.getMemoryInfo(baseActivity)
                , Utils.getFreeHard(), Runtime.getRuntime().availableProcessors()
        );
    }

    @Override
    public void onBackPressed() {
        // Back on the splash screen closes the whole activity instead of popping back.
        baseActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the sound without releasing the player, so onResume can continue it.
        if (mediaPlayer != null)
            ((ExoPlayer) mediaPlayer).setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a 50 ms delay, the sound resumes only while the animation is still running, so
        // returning after the animation ended stays silent.
        AppLoader.handler.postDelayed(() -> {
            if (lottieAnimationView != null && lottieAnimationView.isAnimating() && mediaPlayer != null)
                ((ExoPlayer) mediaPlayer).setPlayWhenReady(true);
        }, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the reference, so nothing later uses a released instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        // A retained instance may still hold a player from an earlier view, so it is released
        // before a new one is built and prepared.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new ExoPlayer.Builder(baseActivity).build();

        Uri rawPath = Uri.parse("android.resource://" + baseActivity.getPackageName() + "/2131820559");
        PlayerMediaItem mediaItem = PlayerMediaItem.fromUri(rawPath);
        ((ExoPlayer) mediaPlayer).setMediaItem(mediaItem);
        ((ExoPlayer) mediaPlayer).prepare();

        // metaTrack
        FirebaseLogger.logSignupRateEvent(baseActivity, "0-view_launch");

        NotificationManager notificationManager = (NotificationManager)
                baseActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the splash is shown.
        notificationManager.cancelAll();

        SocketRealTimeManager.getInstance(baseActivity);
        // Tears down the emit manager's existing connection state, so the socket request in
        // executeLaunch starts fresh.
        EmitManager.getInstance(baseActivity).destroy();

        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);

        parent.setBackgroundColor(backgroundColor);

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setId(40);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, -1, 0, 0, 0, -1, -1, -1,
                Theme.depricatedAf(140)));

        // Both update callbacks go on to executeLaunch, so this step never blocks the launch. The
        // in-app update prompt comes later, from the server's response.
        new UpdateManager(baseActivity)
                .setUpdateListener(new UpdateManager.UpdateHelperListener() {
                    @Override
                    public void onDontNeedUpdate() {
                        executeLaunch();
                    }

                    @Override
                    public void onNeedUpdate(String token) {
                        executeLaunch();
                    }
                })
                .manage();

        return parent;
    }

    /**
     * Builds the launch animation, hooks its end into the routing meeting point, and then asks for
     * the socket.
     */
    private void executeLaunch() {
        lottieAnimationView = new LottieAnimationView(baseActivity);
        lottieAnimationView.setId(20);
        String[] lottieResources = LottieRepositoryManager.getInstance(baseActivity).
                getLaunchLottie(baseActivity);

        // A cached launch animation is used when the repository returns one. Its two strings go to
        // setAnimationFromJson. With no cache, or if parsing throws, the bundled light or dark
        // default is chosen from the current theme.
        if (lottieResources == null)
            if (Theme.isLight)
                lottieAnimationView.setAnimation(R.raw.default_launch_amination_light);
            else
                lottieAnimationView.setAnimation(R.raw.default_launch_amination_dark);
        else
            try {
                lottieAnimationView.setAnimationFromJson(lottieResources[0], lottieResources[1]);
            } catch (Exception e) {
                if (Theme.isLight)
                    lottieAnimationView.setAnimation(R.raw.default_launch_amination_light);
                else
                    lottieAnimationView.setAnimation(R.raw.default_launch_amination_dark);
            }

        // Starts from the first frame. Playback itself begins only after the socket connects, in
        // requestCreateSocketsListener.
        lottieAnimationView.setFrame(0);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The Clarity setup runs 100 ms after the animation ends. Any exception it throws
                // is logged as an event with the account instead of crashing the splash.
                AppLoader.handler.postDelayed(() -> {
                    try {
                        AppLoader.setupClarity(baseActivity);
                    } catch (Exception e) {
                        FirebaseLogger.logSignupRateEvent(baseActivity,
                                "CRASH in launch | claritySetup account: " + AccountManager.getAccount());
                    }
                }, 100);

                // Marks the animation half of the meeting point. Routing continues only if the
                // launch response has already been stored.
                animationFinish = true;
                if (giveServerData)
                    if (AppLoader.haveUpdate)
                        AppLoader.handler.post(() -> updateApplication(AppLoader.newVersion, AppLoader.updateType, AppLoader.whatsNew));
                    else
                        AppLoader.handler.post(() -> AppLoader.handler.post(LaunchFragment.this::manageIntent));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The height is 70% of the screen, so a 2000 px tall screen gives a 1400 px animation
        // view.
        parent.addView(lottieAnimationView, Param.consParam(
                -2,
                (int) (AppLoader.heightScreen * 0.7f),
                0, 0, 0, 0,
                0.25f, -1.0f));

        FirebaseLogger.logSignupRateEvent(baseActivity, "1-connect_socket");
        EmitManager.getInstance(baseActivity).getSocket(requestCreateSocketsListener);
    }

    /**
     * Shows the progress bar again and forgets the old dialog, so showFailConnection can open a
     * new one. Without a connection, it goes straight back to the failure dialog.
     */
    private void runRetryConnect() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;

        if (NetworkManager.internetConnected) {
            EmitManager.getInstance(baseActivity).getSocket(requestCreateSocketsListener);
        } else
            showFailConnection();
    }

    /**
     * Returns this fragment, so the support target can be set in the same expression that creates
     * it.
     */
    public LaunchFragment setSupportTypeForNotification(String supportType) {
        this.supportType = supportType;
        return this;
    }

    private void manageIntent() {
        // The splash view is hidden even when the checks below return early.
        parent.setVisibility(View.GONE);

        if (!giveServerData || !animationFinish)
            return;

        // Routing order: an unknown locale first, then (for a logged-in user, meaning a stored
        // account and JWT) an unknown target language, then a notification's support screen, and
        // finally the main screen. Users who are not logged in go to the intro, the OTP entry, or
        // the login methods. Each branch pops this fragment before pushing the next.
        if (LocaleManager.isUnknown()) {
            baseActivity.popFragment(false);

            SelectLocaleFragment selectLocaleFragment = new SelectLocaleFragment();
            selectLocaleFragment.setLocales(LocaleManager.getLocaleModels());
            baseActivity.pushFragment(selectLocaleFragment, null);
        } else if (!AccountManager.getAccount().isEmpty() &&
                !AppLoader.sharedPreferences.getString("jwt", "").isEmpty()) {

            if (TargetManager.isLangUnknown()) {
                SelectTargetFragment selectTargetFragment = new SelectTargetFragment();
                selectTargetFragment.setTargets(TargetManager.getTargetModels());

                baseActivity.popFragment(false);
                baseActivity.pushFragment(selectTargetFragment, null);
            } else {

                if (!TextUtils.isEmpty(supportType)) {
                    baseActivity.popFragment(false);

                    if (supportType.equals("0"))
                        baseActivity.pushFragment(new SupportFragment(), null);
                    else
                        baseActivity.pushFragment(new ChatFragment().setData(Integer.parseInt(supportType)), null);
                    return;
                }

                baseActivity.popFragment(false);
                baseActivity.pushFragment(new MainFragment(), "MainFragment", 0, 0);
            }
        } else {
            if (AppLoader.sharedPreferences.getBoolean("isShowIntro", false)) {
                // -1 means no OTP deadline was stored.
                long timeRemainOtp = AppLoader.sharedPreferences.getLong("timeRemainOPT", -1);

                // The OTP screen reopens only while a reserved account exists and the stored
                // deadline is still in the future. For example, a deadline of now + 60000 ms gives
                // one more minute.
                if (AppLoader.sharedPreferences.getString("reserveAccount", null) != null
                        && timeRemainOtp != -1
                        && System.currentTimeMillis() < timeRemainOtp) {
                    baseActivity.popFragment(false);
                    SubmitOtpFragment submitOtpFragment = new SubmitOtpFragment();
                    submitOtpFragment.setup(-1);
                    baseActivity.pushFragment(submitOtpFragment, null);
                } else {
                    baseActivity.popFragment(false);
                    baseActivity.pushFragment(new LoginMethodsFragment(), null);
                }
            } else {
                // The intro flag is saved before the intro is pushed, so the intro appears only on
                // the first launch that reaches this branch.
                AppLoader.editor.putBoolean("isShowIntro", true).apply();
                baseActivity.popFragment(false);
                baseActivity.pushFragment(new IntroFragment(), null, 0, 0);
            }
        }
    }

    /**
     * Sends "launchInfo" with the Firebase messaging token, or with an empty token if the token
     * has not arrived within 2500 ms. Exactly one emit goes out per call.
     */
    private void request() {

        String oldVersionLesson = AppLoader.sharedPreferences.getString("lastApplicationTextVersion", "");

        // A one-element array, so both lambdas can read and set the shared flag. Whichever path
        // sets it first wins, and the other does nothing.
        boolean[] clearLine = new boolean[]{false};
        // sends the launch request without a token if the token does not arrive in time
        Runnable timeOutRequestTask = () -> {
            if (!clearLine[0]) {
                clearLine[0] = true;

                // metaTrack
                FirebaseLogger.logSignupRateEvent(baseActivity, "2-launch_emit");

                EmitManager.getInstance(baseActivity).emit(
                        "launchInfo", 0, onLaunchListener,
                        AccountManager.getMyVersion(baseActivity.getApplicationContext()),
                        oldVersionLesson, LocaleManager.getDeviceLanguage(), LocaleManager.getTimeZone(),
                        "");
            }
        };
        AppLoader.handler.postDelayed(timeOutRequestTask, 2500);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
        {
            if (!clearLine[0]) {
                clearLine[0] = true;
                // The token arrived first, so the pending timeout emit is cancelled.
                AppLoader.handler.removeCallbacks(timeOutRequestTask);

                String fcmToken;
                // A failed or null token result still sends the request, with an empty token.
                if (task.isSuccessful() && task.getResult() != null)
                    fcmToken = task.getResult();
                else
                    fcmToken = "";


                // metaTrack
                FirebaseLogger.logSignupRateEvent(baseActivity, "2-launch_emit");

                EmitManager.getInstance(baseActivity).emit(
                        "launchInfo", 0, onLaunchListener,
                        AccountManager.getMyVersion(baseActivity.getApplicationContext()),
                        oldVersionLesson, LocaleManager.getDeviceLanguage(), LocaleManager.getTimeZone(),
                        fcmToken);
            }
        });
    }

    /**
     * If a payment authority is stored, it is verified with the store gateway before the launch
     * request. Both outcomes still send the request.
     */
    private void sendLaunchEmit() {


        if (AppLoader.sharedPreferences.getString("authority pay", "").isEmpty()) {
            request();
            return;
        }

        StoreManager.getGatewayInstance(baseActivity)
                .verifyPaymentGateway(new CheckPaymentListener() {

                    @Override
                    public void onSuccess(CheckPayResponseModel checkPayResponseModel) {
                        // Clears the authority only after a successful verification. A failed
                        // verification keeps it, so it is checked again on the next launch.
                        AppLoader.editor.putString("authority pay", "").apply();
                        request();
                    }

                    @Override
                    public void onFailure(String verifyToken, CheckPayResponseModel checkPayResponseModel) {
                        request();
                    }
                });

    }

    /**
     * Resets animationFinish, so routing after a retry waits for the animation to end again. It
     * returns without a dialog when no fragment manager is available.
     */
    private void showFailConnection() {
        animationFinish = false;
        FragmentManager fragmentManager = getFM();
        if (fragmentManager == null) return;

        // At most one failure dialog is shown at a time. The reference is cleared only by
        // runRetryConnect.
        if (failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
            failedConnectionDialog.show(fragmentManager, null);
            hamyarProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the update step from the server's update type. "most" shows the dialog without
     * attaching a listener here. "amu" attaches updateDialogListener so the user can continue. Any
     * other value skips the dialog and goes on to routing.
     */
    private void updateApplication(String newVersion, String upDateType, JSONObject whatsNewMessage) {

        hamyarProgressBar.setVisibility(View.INVISIBLE);

        if ("most".equals(upDateType)) {
            // The existing dialog is reused when one is held, so showing it again does not create
            // a second instance.
            if (latestUpdateDialog == null)
                latestUpdateDialog = new LatestUpdateDialog(newVersion, "most", whatsNewMessage);
            latestUpdateDialog.show(getFM(), null);
        } else if ("amu".equals(upDateType)) {
            if (latestUpdateDialog == null) {
                latestUpdateDialog = new LatestUpdateDialog(newVersion, "amu", whatsNewMessage);
                latestUpdateDialog.setListener(updateDialogListener);
            }
            latestUpdateDialog.show(getFM(), null);
        } else {
            giveServerData = true;
            latestUpdateDialog = null;

            AppLoader.handler.post(() -> AppLoader.handler.post(this::manageIntent));
        }
    }
}
