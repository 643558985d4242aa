/*
 * Runs the launch screen: it prepares a sound player, shows a progress bar, waits for the update
 * check, then builds a launch animation and opens the server socket. Once the socket connects, the
 * animation plays and the "launchInfo" request is sent, with a payment verification first if one
 * is pending. Two flags, one set when the server data arrives and one set when the animation ends,
 * gate navigation. Whichever of the two finishes second shows the update dialog or calls
 * manageIntent to pick the next screen. Connection failures show a retry dialog that restarts the
 * socket request.
 */
package brarera.learn.english.ui;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LottieRepositoryManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.manager.update.UpdateManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.update.LatestUpdateDialog;
import brarera.learn.english.ui.intro.IntroFragment;
import brarera.learn.english.ui.language.SelectLocaleFragment;
import brarera.learn.english.ui.language.SelectTargetFragment;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;
import brarera.learn.english.ui.ticket.ChatFragment;
import brarera.learn.english.ui.ticket.SupportFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;


public class LaunchFragment extends BaseFragment {

    public static brarera.learn.english.utils.LocaleManager.GetCountryCodeTask getCountryCodeTask;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Set by setSupportTypeForNotification; "0" opens general support, and any other non-empty
     * value must parse as an int ticket number.
     */
    private String supportType;
    /**
     * True once the launch animation has ended. showFailConnection resets it, so navigation waits
     * for the animation to end again.
     */
    private boolean animationFinish;
    /**
     * True once the launchInfo response is stored, or when an update dialog lets the flow
     * continue; needed together with animationFinish before manageIntent navigates.
     */
    private boolean giveServerData;

    private FailedConnectionDialog failedConnectionDialog;
    private LatestUpdateDialog latestUpdateDialog;

    private LottieAnimationView lottieAnimationView;
    private ExoPlayer mediaPlayer;
    /**
     * Called with the result of the socket request made in executeLaunch and retrySocketConnect.
     * Success starts the animation and the launchInfo emit, and failure shows the retry dialog.
     */
    private RequestListener requestCreateSocketsListener = new RequestListener() {

        @Override
        public void onFailure() {
            showFailConnection();
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {

            // The first extra value, when present, says whether the stored account is still valid;
            // an invalid one is signed out instead of preparing the real-time manager.
            if (objects != null && objects.length > 0) {
                boolean isValidAccount = (boolean) objects[0];
                if (!isValidAccount) {
                    AppLoader.exitAccount(baseActivity, false);
                } else {
                    SocketRealTimeManager.getInstance(baseActivity).prepare();
                }
            }


            // Without the sound effect, the animation starts 100 ms later and the launch request
            // is sent at once. With it, the sound plays first and the request waits another 100 ms
            // after the animation starts.
            if (!FeatureManager.splashSoundEffectEnabled()) {
                AppLoader.handler.postDelayed(() -> lottieAnimationView.playAnimation(), 100);
                sendLaunchEmit();
            } else {


                // The player is normally built in onViewFragmentCreate; it is rebuilt here only if
                // onDestroy has already set it to null.
                if (mediaPlayer == null) {
                    mediaPlayer = new ExoPlayer.Builder(baseActivity).build();
                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse("android.resource://" +
                            baseActivity.getPackageName() + "/2131820559"));
                    mediaPlayer.setMediaItem(mediaItem);
                    mediaPlayer.prepare();
                }

                mediaPlayer.play();

                // The listener releases the player when playback ends, so the sound plays once per
                // launch.
                ExoPlayer player = mediaPlayer;
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // 4: playback ended
                        if (playbackState == 4) {
                            mediaPlayer.release();
                        }
                    }
                });

                AppLoader.handler.postDelayed(() -> {
                    lottieAnimationView.playAnimation();
                    AppLoader.handler.postDelayed(() -> sendLaunchEmit(), 100);
                }, 100);
            }
            // Caching the launch animation runs on every successful connect, after playback has
            // been scheduled.
            LottieRepositoryManager.getInstance(baseActivity).startLaunchLottieCache();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the player keeps a later onPause or resume from touching a player
        // that belongs to a destroyed fragment.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        // A retained instance can come back here with an old player, so that player is released
        // before a new one is built.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new ExoPlayer.Builder(baseActivity).build();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(
                "android.resource://" + baseActivity.getPackageName() + "/2131820559"));
        mediaPlayer.setMediaItem(mediaItem);
        mediaPlayer.prepare();


        FirebaseLogger.logSignupRateEvent(baseActivity, "0-view_launch");

        NotificationManager notificationManager = (NotificationManager) baseActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app has posted, since the user is now opening the app.
        notificationManager.cancelAll();

        SocketRealTimeManager.getInstance(baseActivity);

        // Destroys any earlier emit connection, so that the getSocket call in executeLaunch starts
        // fresh.
        EmitManager.getInstance(baseActivity).destroy();

        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setId(40);

        parent.addView(hamyarProgressBar, Param.consParam
                (-2, -2,
                        -1, 0, 0,
                        0, -1, -1,
                        -1,
                        Theme.depricatedAf(140)));
        // executeLaunch runs only when the update manager calls its listener, so nothing else on
        // this screen starts before the update check.
        new UpdateManager(baseActivity).setUpdateListener(this::executeLaunch).manage();

        return parent;
    }

    /**
     * setRetainInstance(true) keeps this instance, and with it the flags and player, across
     * configuration changes.
     */
    public LaunchFragment() {
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }


    /**
     * Builds the animation view, registers the end listener that drives navigation, adds the view,
     * and then requests the socket. The listener must be in place before the socket success starts
     * playback.
     */
    private void executeLaunch() {
        lottieAnimationView = new LottieAnimationView(baseActivity);
        lottieAnimationView.setId(20);


        String[] lottieJson = LottieRepositoryManager
                .getInstance(baseActivity)
                .getLaunchLottie(baseActivity);

        // A null result means no launch animation is cached, so the bundled one that matches the
        // light or dark theme is used. The same fallback applies when the cached JSON fails to
        // parse.
        if (lottieJson == null) {
            if (Theme.isLight)
                lottieAnimationView.setAnimation(R.raw.default_launch_amination_light);
            else
                lottieAnimationView.setAnimation(R.raw.default_launch_amination_dark);
        } else {
            try {
                // The first array element is the animation JSON and the second is its cache key.
                lottieAnimationView.setAnimationFromJson(lottieJson[0], lottieJson[1]);
            } catch (Exception ex) {
                if (Theme.isLight)
                    lottieAnimationView.setAnimation(R.raw.default_launch_amination_light);
                else
                    lottieAnimationView.setAnimation(R.raw.default_launch_amination_dark);
            }
        }
        // Starts at frame 0 so nothing of the animation shows until playAnimation is called after
        // the socket connects.
        lottieAnimationView.setFrame(0);


        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {

            private void updateApplicationOnEnd() {
                updateApplication(AppLoader.newVersion, AppLoader.updateType, AppLoader.whatsNew);
            }

            private void postRelaunchOnEnd() {
                AppLoader.handler.post(() -> manageIntent());
            }

            private void setupClarityOnEnd() {
                try {
                    AppLoader.setupClarity(baseActivity);
                } catch (Exception ex) {
                    FirebaseLogger.logSignupRateEvent
                            (baseActivity,
                                    "CRASH in launch | claritySetup account: "
                                            + AccountManager.getAccount());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The setup call is delayed 100 ms and wrapped so that an exception is only
                // logged, with the account, and never stops navigation.
                AppLoader.handler.postDelayed(() -> setupClarityOnEnd(), 100);

                animationFinish = true;
                // If the server data is already here, the end of the animation is the second of
                // the two events, so it moves on now. Otherwise onLaunchListener does this when
                // the response arrives.
                if (giveServerData) {
                    if (AppLoader.haveUpdate) {
                        AppLoader.handler.post(() -> updateApplicationOnEnd());
                    } else {
                        AppLoader.handler.post(() -> postRelaunchOnEnd());
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The animation is 70% of the screen height, placed through the project's constraint
        // helper.
        parent.addView(lottieAnimationView, Param.consParam
                (-2, (int) (AppLoader.heightScreen * 0.7f),
                        0,
                        0,
                        0,
                        0,
                        0.25f,
                        -1));

        FirebaseLogger.logSignupRateEvent(baseActivity, "1-connect_socket");

        EmitManager.getInstance(baseActivity).getSocket(requestCreateSocketsListener);
    }


    /**
     * Called from the failed-connection dialog. Clearing the dialog field lets showFailConnection
     * create a new dialog if this attempt also fails.
     */
    private void retrySocketConnect() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;
        // Without internet the request is skipped and the failure dialog shows again.
        if (NetworkManager.internetConnected) {
            EmitManager.getInstance(baseActivity).getSocket(requestCreateSocketsListener);
        } else {
            showFailConnection();
        }
    }


    private void postRelaunch() {
        AppLoader.handler.post(() -> manageIntent());
    }

    /**
     * Retry path from the "amu" update dialog. It marks the server data as given so manageIntent
     * can navigate, provided the animation has also ended.
     */
    private void retryUpdateCheck() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        latestUpdateDialog = null;
        giveServerData = true;
        AppLoader.handler.post(() -> manageIntent());
    }


    @Override
    public void onBackPressed() {
        baseActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 50 ms, then resumes the sound only while the animation is still running, so a
        // sound that finished earlier is not replayed.
        AppLoader.handler.postDelayed(() -> resumeMediaPlayer(), 50);
    }


    private void resumeMediaPlayer() {
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                }
            }
        }
    }

    /**
     * Timeout path of request(). It sends launchInfo with an empty token unless the token path
     * already claimed the gate.
     */
    private void emitLaunchInfo(boolean[] gate, String lastVersion) {
        if (!gate[0]) {
            gate[0] = true;
            FirebaseLogger.logSignupRateEvent(baseActivity, "2-launch_emit");
            EmitManager.getInstance(baseActivity).emit(
                    "launchInfo",
                    0,
                    onLaunchListener,
                    AccountManager.getMyVersion(baseActivity.getApplicationContext()),
                    lastVersion,
                    LocaleManager.getDeviceLanguage(),
                    LocaleManager.getTimeZone(),
                    "");
        }
    }

    /**
     * Token path of request(). It claims the gate, cancels the pending 2500 ms timeout, and sends
     * the token, or "" when the task failed or returned null.
     */
    private void emitLaunchInfoWithToken(boolean[] gate, Runnable runnable, String lastVersion, Task<String> task) {
        if (!gate[0]) {
            gate[0] = true;
            AppLoader.handler.removeCallbacks(runnable);
            String token = task.isSuccessful() && task.getResult() != null
                    ? task.getResult() : "";
            FirebaseLogger.logSignupRateEvent(baseActivity, "2-launch_emit");
            EmitManager.getInstance(baseActivity).emit(
                    "launchInfo",
                    0,
                    onLaunchListener,
                    AccountManager.getMyVersion(baseActivity.getApplicationContext()),
                    lastVersion,
                    LocaleManager.getDeviceLanguage(),
                    LocaleManager.getTimeZone(),
                    token);

        }
    }

    private void postRelaunchAfterUpdate() {
        AppLoader.handler.post(() -> manageIntent());
    }

    /**
     * Chooses the next screen and replaces this fragment with it. It only navigates when both
     * giveServerData and animationFinish are true, and the view is hidden even when it does not
     * navigate.
     */
    private void manageIntent() {

        parent.setVisibility(View.GONE);
        if (giveServerData && animationFinish) {
            // An unknown locale goes to locale selection before any account check.
            if (!LocaleManager.isUnknown()) {

                if (AccountManager.getAccount().isEmpty()) {

                    // On the first launch without an account, the intro is shown once and the flag
                    // is saved, so later launches skip it.
                    boolean didBefore = AppLoader.sharedPreferences.getBoolean("isShowIntro", false);

                    if (!didBefore) {
                        AppLoader.editor.putBoolean("isShowIntro", true).apply();
                        baseActivity.popFragment(false);
                        baseActivity.pushFragment(new IntroFragment(), null, 0, 0);
                    } else {

                        long timeOTP_VLL = AppLoader.sharedPreferences.getLong("timeRemainOPT", -1);


                        // A reserved account whose stored OTP deadline is still in the future
                        // resumes code entry. For example, a deadline 60 s ahead of now opens
                        // SubmitOtpFragment. A missing deadline (-1) or one that has passed opens
                        // the login methods.
                        if (AppLoader.sharedPreferences.getString("reserveAccount", null) != null
                                && timeOTP_VLL != -1 && System.currentTimeMillis() < timeOTP_VLL) {

                            baseActivity.popFragment(false);
                            SubmitOtpFragment fragment = new SubmitOtpFragment();
                            fragment.setup(-1);
                            baseActivity.pushFragment(fragment, null);

                        } else {
                            baseActivity.popFragment(false);
                            baseActivity.pushFragment(new LoginMethodsFragment(), null);
                        }
                    }
                } else {
                    // A signed-in user with no target language picks one first. Otherwise a
                    // pending support type wins over the main screen.
                    if (TargetManager.isLangUnknown()) {
                        SelectTargetFragment fragment = new SelectTargetFragment();
                        fragment.setTargets(TargetManager.getTargetModels());
                        baseActivity.popFragment(false);
                        baseActivity.pushFragment(fragment, null);
                    } else {
                        if (!TextUtils.isEmpty(supportType)) {
                            baseActivity.popFragment(false);
                            // For example, "0" opens SupportFragment, while "12" opens
                            // ChatFragment for ticket 12.
                            if (supportType.equals("0")) {
                                // 0 is general support
                                baseActivity.pushFragment(new SupportFragment(), null);
                            } else {
                                // value is ticket number

                                baseActivity.pushFragment(new ChatFragment().setData(Integer.parseInt(supportType)), null);
                            }
                        } else {
                            baseActivity.popFragment(false);
                            baseActivity.pushFragment(new MainFragment(),
                                    "MainFragment", 0, 0);
                        }
                    }
                }
            } else {
                baseActivity.popFragment(false);
                SelectLocaleFragment selectLocaleFragment = new SelectLocaleFragment();
                selectLocaleFragment.setLocales(LocaleManager.getLocaleModels());
                baseActivity.pushFragment(selectLocaleFragment, null);
            }
        }
    }

    /**
     * Sends launchInfo once, whichever comes first: the messaging token arriving, or 2500 ms
     * passing. The one-element array is a mutable flag that both lambdas share.
     */
    private void request() {

        String lastVersion = AppLoader.sharedPreferences
                .getString("lastApplicationTextVersion", "");

        // makes sure launch info is emitted only once, by token or by timeout
        final boolean[] gate = new boolean[1];

        Runnable runnableLaunchEmit = () -> emitLaunchInfo(gate, lastVersion);

        AppLoader.handler.postDelayed(runnableLaunchEmit, 2500L);

        // fetch the messaging token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener
                (task -> emitLaunchInfoWithToken
                        (gate, runnableLaunchEmit, lastVersion, task));
    }

    /**
     * A stored payment authority is verified before the launch request. Whether the check passes
     * or fails, request() still runs, and the stored authority is cleared only on success.
     */
    private void sendLaunchEmit() {

        String authorityPayWaitingForVerify
                = AppLoader.sharedPreferences
                .getString("authority pay", "");

        if (authorityPayWaitingForVerify.isEmpty()) {
            request();
        } else {
            StoreManager
                    .getGatewayInstance(baseActivity)
                    .verifyPaymentGateway(new CheckPaymentListener() {
                        @Override
                        public void onSuccess(CheckPayResponseModel model) {
                            AppLoader.editor.putString("authority pay", "").apply();
                            request();
                        }

                        @Override
                        public void onFailure(String errMsg, CheckPayResponseModel model) {
                            request();
                        }
                    });
        }
    }

    /**
     * Stores the launchInfo response across the managers, preferences and database, then sets
     * giveServerData. If the animation has already ended, it continues to the update dialog or to
     * navigation.
     */
    private final RequestListener onLaunchListener = new RequestListener() {

        @Override
        public void onFailure() {
            Log.i("TAG", "clearLine launch request onFailure: ");
            showFailConnection();
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {

            FirebaseLogger.logSignupRateEvent(baseActivity, "3-launch_emit_successful");

            // The response object is expected as the first extra value. Missing keys read as null,
            // 0 or "" through the opt getters.
            JSONObject jsonObject = (JSONObject) objects[0];

            HamyarDatabase.getInstance().insertApplicationText(jsonObject.optJSONObject("applicationText"));

            FeatureManager.updateFeatureManager(jsonObject.optJSONObject("featureManager"));

            CampaignManager.configCampaign(jsonObject.optJSONObject("campaign"));

            TargetManager.setTargets(jsonObject.optJSONArray("targets"));
            LocaleManager.setLocaleModels(jsonObject.optJSONArray("locales"));
            LocaleManager.updateUserLocale(jsonObject.optString("userLocale"));
            String lessonVersion = AppLoader.sharedPreferences
                    .getString("lessonVersion", "");
            String updateVersionLesson = jsonObject.optString("versionLesson");
            // Any difference from the stored lesson version marks an update. For example, a stored
            // "" against "5" gives true.
            AppLoader.needLessonUpdate = !updateVersionLesson.equals(lessonVersion);

            AppLoader.defaultVipEnable = jsonObject.optInt("defaultVip");
            AppLoader.newVersion = jsonObject.optString("newVersion");
            // Both versions are stripped to digits and dots, then compared for equality rather
            // than order. For example, "1.2.3-beta" and "1.2.3" both become "1.2.3", so there is
            // no update, while any other difference, even a lower server version, sets haveUpdate.
            AppLoader.haveUpdate = !AccountManager
                    .getMyVersion(baseActivity.getApplicationContext())
                    .replaceAll("[^0-9.]", "").equals(AppLoader.newVersion.replaceAll("[^0-9.]", ""));
            AppLoader.updateType = jsonObject.optString("updateType");
            AppLoader.whatsNew = jsonObject.optJSONObject("whatsNew");

            VocabBoxQuery.setMaxLimit(jsonObject.optInt("vocabBoxLimit"));
            VocabBoxQuery.setTotalCount(jsonObject.optInt("vocabBoxTotalCount"));

            AdForesight.setUpAds(jsonObject.optJSONObject("admobShowingPolicy"));
            JSONArray userMedals = jsonObject.optJSONArray("userMedals");
            if (userMedals != null) {
                HamyarDatabase.getInstance()
                        .reloadUserMedals(userMedals, 1);
            }
            AdForesight.parser();

            LaunchFragment.setUpMoreInfo(baseActivity);

            LottieRepositoryManager.getInstance(baseActivity).prepareGeneralLottie();
            AccountManager.saveInfo(jsonObject.optJSONObject("userInfo"));
            // Both lists are cleared before refilling, so a response without secondUser leaves
            // them empty rather than stale.
            AppLoader.myDualAuthorities.clear();
            AppLoader.myDualPaymentsType.clear();
            JSONObject secondUser = jsonObject.optJSONObject("secondUser");
            if (secondUser != null) {

                JSONArray userAuth = secondUser.optJSONArray("myDualAuthorities");
                if (userAuth != null) {
                    for (int i = 0; i < userAuth.length(); i++) {
                        AppLoader.myDualAuthorities.add(userAuth.optString(i));
                    }
                }

                JSONArray userDualPaymentName = secondUser.optJSONArray("myDualPaymentsName");
                if (userDualPaymentName != null) {
                    for (int i = 0; i < userDualPaymentName.length(); i++) {
                        AppLoader.myDualPaymentsType.add(userDualPaymentName.optInt(i));
                    }
                }

            }

            JSONObject banner = jsonObject.optJSONObject("banner");
            if (banner != null) {
                BannerManager
                        .getInstance()
                        .setupBanner(
                                banner.optInt("bannerHomeSize"),
                                banner.optString("actionBannerHome"),
                                banner.optString("actionBannerProfile"),
                                banner.optString("bannerHomeFormat"),
                                banner.optString("homeBannerLink"),
                                banner.optString("profileBannerLink")
                        );
            }

            AppLoader.editor
                    .putString("support phone number",
                            jsonObject.optString("supportPhone"))
                    .apply();

            AccountManager.setNumberPresented(jsonObject.optInt("referredUsersCount"));


            if (!TextUtils.isEmpty(jsonObject.optString("inviterCode"))) {
                AppLoader.editor
                        .putString("inviter Code", jsonObject.optString("inviterCode"))
                        .apply();
            }

            PromotionFragment.setPercentage(jsonObject.optString("subscriptionPercentage"));

            CountryModel.saveOtpSupportedCountries(jsonObject.optJSONArray("otpSupportedCountries"));


            giveServerData = true;

            // Mirrors onAnimationEnd: whichever of the two events finishes last moves the flow
            // forward.
            if (animationFinish) {
                if (AppLoader.haveUpdate)
                    AppLoader.handler.post(() -> updateApplication(AppLoader.newVersion, AppLoader.updateType, AppLoader.whatsNew));
                else {
                    AppLoader.handler.post(() -> postRelaunch());
                }
            }
        }
    };

    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> retrySocketConnect();

    /**
     * Shows at most one failure dialog at a time, and does nothing when no fragment manager is
     * available. Resetting animationFinish makes the next navigation wait for the animation that a
     * later socket success replays.
     */
    private void showFailConnection() {
        animationFinish = false;
        FragmentManager fragmentManager = this.getFM();
        if (fragmentManager != null) {
            if (failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
                failedConnectionDialog.show(fragmentManager, null);
                hamyarProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }


    private final LatestUpdateDialog.UpdateDialogListener updateDialogListener = () -> retryUpdateCheck();


    /**
     * "most" shows the update dialog without a listener, so the flow stops there. "amu" shows it
     * with a listener that continues through retryUpdateCheck. Any other type skips the dialog,
     * marks the data as given and navigates.
     */
    private void updateApplication(String newVersion, String updateType, JSONObject whatsNew) {
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        if ("most".equals(updateType)) {
            // The dialog is reused if it already exists, so a second call shows the same instance.
            if (latestUpdateDialog == null)
                latestUpdateDialog = new LatestUpdateDialog(newVersion, "most", whatsNew);
            latestUpdateDialog.show(getFM(), null);
        } else if ("amu".equals(updateType)) {
            if (latestUpdateDialog == null) {
                latestUpdateDialog = new LatestUpdateDialog(newVersion, "amu", whatsNew);
                latestUpdateDialog.setListener(updateDialogListener);
            }
            latestUpdateDialog.show(getFM(), null);
        } else {
            // Setting the flag here lets manageIntent navigate, provided the animation has already
            // ended.
            giveServerData = true;
            latestUpdateDialog = null;
            AppLoader.handler.post(() -> postRelaunchAfterUpdate());
        }
    }


    /**
     * Returns this fragment so the call can be chained when the fragment is created from a
     * notification.
     */
    public LaunchFragment setSupportTypeForNotification(String type) {
        this.supportType = type;
        return this;
    }

    /**
     * Sends device details ("moreInfo") with no response listener, and only when an account
     * exists; with no account it returns without emitting.
     */
    public static void setUpMoreInfo(BaseActivity baseActivity) {
        if (TextUtils.isEmpty(AccountManager.getAccount())) {
            return;
        }
        EmitManager.getInstance(baseActivity)
                .emit("moreInfo",
                        0,
                        null,
                        AccountManager.getAccount(),
                        Utils.getDeviceName(),
                        AppLoader.mySDK,
                        Utils.getMemoryInfo(baseActivity),
                        Utils.getFreeHard(),
                        Runtime.getRuntime().availableProcessors()
                );
    }

}
