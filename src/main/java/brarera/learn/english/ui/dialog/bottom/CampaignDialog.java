/*
 * Shows a bottom sheet for a timed campaign that cannot be cancelled by the user. It builds its
 * whole layout in code from static CampaignManager values and counts the campaign's remaining
 * seconds down once a second. loadClass is the static entry point. The first time, it opens the
 * sheet; after that, it only draws the campaign header on the main fragment, because building the
 * view stores a "seen" flag in shared preferences. The close and VIP buttons share one debounced
 * handler. Each button dismisses the sheet and passes on a pending class-loader callback or the
 * dismiss listener, and VIP also opens the VIP page.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.customView.RoundedLottieAnimationView;
import brarera.learn.english.ui.dialog.DismissListener;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.vip.VipFragment;

import java.util.Timer;
import java.util.TimerTask;

import io.socket.client.Socket;

import org.json.JSONObject;

import styling.ViewStyler;

public class CampaignDialog extends BottomSheetDialogFragment {

    private BaseActivity activity;
    /**
     * Debounce flag: a click sets it to false, and it returns to true after
     * Dimen.DELAY_LOCK_CLICK, so any clicks in between are ignored.
     */
    private boolean clickable = true;
    /**
     * At most one timer lives at a time: createTimer replaces it, and onDestroyView cancels it and
     * sets it to null.
     */
    private Timer timer;
    private DismissListener dismissListener;
    private ImageView imgClose;
    private TextView btnVip, tvTimeRemain;
    private RingProgressBar ringProgressBar;
    /**
     * Static, so it is shared by every instance and can be set through setDismissCallback before
     * any dialog exists; either button consumes it and clears it.
     */
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;
    private View.OnClickListener onClickListener = this::handleButtonClick;

    /**
     * The instance is retained, so the listener and the timer keep their values across
     * configuration changes; activity follows the host it is attached to.
     */
    public CampaignDialog() {
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The stored activity follows the host the retained instance is attached to.
        if (context instanceof BaseActivity) this.activity = (BaseActivity) context;
    }

    /**
     * Cancels any previous timer before creating a new one, so two timers never decrement the
     * shared countdown. The first tick fires at once. run executes on the timer's own thread, so
     * the view updates are posted to the main handler, while the decrement of
     * CampaignManager.remainedTimeInSeconds happens directly on the timer thread.
     */
    private void createTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(this::runTick);
                --CampaignManager.remainedTimeInSeconds;
            }

            private void runTick() {
                ringProgressBar.setProgress(getCurrentProgress());
                tvTimeRemain.setText(getHourRemain() + ":" + getMinRemain() + ":" + getSecondRemain());
            }
        }, 0, 1000);/*the interval is 1 second*/
    }

    /**
     * Remaining time as a percentage of the total, clamped to 0..100. Example: 1800 of 3600 gives
     * 0.5 * 100 = 50, and a remaining value of -5 gives a negative result and returns 0. With a
     * duration of 0 and positive time left, the float division gives Infinity, which casts to
     * Integer.MAX_VALUE and clamps to 100.
     */
    private int getCurrentProgress() {
        int currentProgress = (int) (((float) CampaignManager.remainedTimeInSeconds / CampaignManager.durationInSeconds) * 100f);
        if (currentProgress < 0)
            return 0;
        else if (currentProgress > 100)
            return 100;
        return currentProgress;
    }

    /**
     * Whole hours, zero-padded to two digits with no upper cap. Example: 7325 s / 3600 = 2 gives
     * "02", and 360000 s gives "100". Zero or negative time gives "00".
     */
    public static String getHourRemain() {
        if (CampaignManager.remainedTimeInSeconds <= 0)
            return "00";
        int hours = CampaignManager.remainedTimeInSeconds / 3600;
        if (hours >= 10)
            return String.valueOf(hours);
        else
            return "0" + hours;
    }

    /**
     * Total minutes taken modulo 60, so the hours are not counted twice. Example: 7325 / 60 = 122,
     * and 122 % 60 = 2, which gives "02". Anything under 60 seconds, or negative, gives "00".
     */
    public static String getMinRemain() {
        int mins = CampaignManager.remainedTimeInSeconds / 60;
        if (mins <= 0)
            return "00";
        int tempMins = mins % 60;
        if (tempMins >= 10)
            return String.valueOf(tempMins);
        else
            return "0" + tempMins;
    }

    /**
     * Seconds within the minute. Example: 7325 % 60 = 5 gives "05", so 7325 renders as "02:02:05"
     * in the tick.
     */
    public static String getSecondRemain() {
        if (CampaignManager.remainedTimeInSeconds <= 0)
            return "00";
        int seconds = (CampaignManager.remainedTimeInSeconds % 60);
        if (seconds >= 10)
            return String.valueOf(seconds);
        else
            return "0" + seconds;
    }

    /**
     * An empty JSON object is rejected by comparing its text to "{}". Only a ClassCastException
     * from configCampaign is turned into false; any other unchecked exception reaches the caller.
     */
    public static boolean injectData(JSONObject jsonObject) {
        if (jsonObject.toString().equals("{}"))
            return false;
        try {
            CampaignManager.configCampaign(jsonObject);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Decodes the bytes with the platform default charset into Lottie JSON, registered under the
     * key "campaignMotion". It rewinds to frame 0 and loops without end.
     */
    private static void loadAnimationFromBytes(RoundedLottieAnimationView animationView, byte[] data) {
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        String stringAnim = new String(data);
        animationView.setAnimationFromJson(stringAnim, "campaignMotion");
        animationView.setFrame(0);
        animationView.playAnimation();
    }

    private static void createCampaignHeader(MainFragment mainFragment) {
        mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor, CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
    }

    /**
     * The listener's arguments are ignored; the header is redrawn on the main thread from the
     * current CampaignManager values.
     */
    private static void postCreateCampaignHeader(MainFragment mainFragment, Object[] objects) {
        AppLoader.handler.post(() -> createCampaignHeader(mainFragment));
    }

    private static void createCampaignHeaderDeferred(MainFragment mainFragment) {
        mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor, CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
    }

    private void resetClickable() {
        clickable = true;
    }

    private void invokeDismissListener() {
        dismissListener.onDismissAction(null);
    }

    private void openVipFragment() {
        activity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
    }

    /**
     * Shared by imgClose and btnVip. Close fires and clears the static callback, dismisses the
     * sheet, then notifies the listener. VIP either hands the static callback to VipFragment and
     * notifies the listener at once, or defers the listener until the VIP page closes. In both
     * cases it pushes the VIP page 300 ms later and dismisses the sheet right away.
     */
    private void handleButtonClick(View view) {
        if (!clickable) {
            return;
        }
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);

        // imgClose is never given an id, so both sides compare as View.NO_ID. btnVip is told apart
        // by its id, 12.
        if (view.getId() == imgClose.getId()) {
            if (classLoaderCallback != null)
                classLoaderCallback.dismiss();
            // Cleared so that a later dialog cannot fire the same callback again.
            classLoaderCallback = null;
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismissAction(null);
            }
        } else if (view.getId() == btnVip.getId()) {
            if (classLoaderCallback != null) {
                VipFragment.setDismissCallback(classLoaderCallback);
                // The static reference is dropped here; from now on, VipFragment holds the
                // callback.
                classLoaderCallback = null;
                if (dismissListener != null) {
                    dismissListener.onDismissAction(null);
                }
            } else if (dismissListener != null) {
                // the listener is notified once the VIP page is dismissed
                VipFragment.setDismissCallback(this::invokeDismissListener);
            }
            AppLoader.handler.postDelayed(this::openVipFragment, 300L);
            dismiss();
        }
    }

    /**
     * Undoes the ADJUST_NOTHING mode that onCreateView set on the activity window.
     */
    private void restoreSoftInputMode() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Does nothing unless the campaign can be shown and a fragment tagged "MainFragment" exists.
     * If the sheet has not been seen yet, it is shown, and the header is drawn once the sheet
     * closes through the listener. Otherwise, only the header is drawn.
     */
    public static void loadClass(BaseActivity activity) {
        if (CampaignManager.isShowingCampaignPossible()) {
            MainFragment mainFragment = (MainFragment) activity.getFM().findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                if (!CampaignManager.hasUserSeenCampaignDialog()) {
                    CampaignDialog campaignDialog = new CampaignDialog();
                    campaignDialog.setUp(activity);
                    // Attached right after setUp requests the show; the listener is read only when
                    // a button is clicked.
                    campaignDialog.setDismissDialogListener(objects -> postCreateCampaignHeader(mainFragment, objects));

                } else {
                    AppLoader.handler.post(() -> createCampaignHeaderDeferred(mainFragment));
                }
            }
        }
    }

    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback callback) {
        classLoaderCallback = callback;
    }

    /**
     * While the sheet is open, the activity window stops resizing for the keyboard, and
     * onDestroyView restores that mode. setCancelable(false) leaves the two buttons as the only
     * way to close the sheet. Views that others are constrained to get fixed ids, which are passed
     * to Param.consParam.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(false);

        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        RoundedLottieAnimationView animationView = new RoundedLottieAnimationView(context, Dimen.depricatedR16, 0);
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animationView.setId(20);
        layout.addView(animationView, Param.consParam(0, Theme.depricatedAf(460 + 123), 0, 0, 0, -1));


        // A banner format of "json", trimmed and matched case-insensitively, is downloaded through
        // DownloadManager and played as a Lottie animation. Any other format is loaded as an image
        // into the same view. A download failure leaves the view blank.
        if (CampaignManager.dialogBannerFormat.trim().equalsIgnoreCase("json")) {
            DownloadManager.getInstance(activity).emit("fileLoader", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... objects) {
                    // Reads the downloaded bytes back from the cache under the same polished link
                    // that was requested, then hands them to the main thread.
                    byte[] rawCache = DownloadManager.getInstance(activity).getFileFromCache(LinkGenerator.polishLink(CampaignManager.dialogBannerLink));
                    AppLoader.handler.post(() -> loadAnimationFromBytes(animationView, rawCache));
                }

                @Override
                public void onFailure() {

                }
            }, LinkGenerator.polishLink(CampaignManager.dialogBannerLink), false, ".json");
        } else
            ImageLoader.load(activity, LinkGenerator.polishLink(CampaignManager.dialogBannerLink))
                    .into(animationView)
                    .highPriority()
                    .placeHolder()
                    .start();

        imgClose = new ImageView(context);
        imgClose.setImageResource(2131231037);
        imgClose.setColorFilter(Colors.gray1());
        imgClose.setOnClickListener(onClickListener);
        ViewStyler.applyBackground(300, Colors.black10Op(), Colors.whiteAlpha60(), Theme.depricatedAf(300), imgClose);
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        layout.addView(imgClose, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, 0, -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM16, -1));

        ConstraintLayout clTimeRemain = new ConstraintLayout(context);
        clTimeRemain.setId(30);
        clTimeRemain.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(93), Theme.depricatedAf(93), Colors.btnReceivePrizeText()));
        layout.addView(clTimeRemain, Param.consParam(Theme.depricatedAf(287), Dimen.depricatedM46, -1, 0, -1, animationView.getId(), -1, Dimen.depricatedM16, -1, Theme.depricatedAf(54)));

        ringProgressBar = new RingProgressBar(context, Theme.depricatedAf(10), Colors.yellow100(), Colors.darkGray11(), Colors.darkGray11(), 100);
        ringProgressBar.setId(42);
        ringProgressBar.setProgress(0);

        clTimeRemain.addView(ringProgressBar, Param.consParam(Theme.depricatedAf(83), Theme.depricatedAf(83), 0, 0, -1, 0, -1, Theme.depricatedAf(17), -1, -1));
        ImageView imgBell = new ImageView(context);
        imgBell.setImageResource(2131231036);
        clTimeRemain.addView(imgBell, Param.consParam(Theme.depricatedAf(46), Theme.depricatedAf(46), ringProgressBar.getId(), ringProgressBar.getId(), ringProgressBar.getId(), ringProgressBar.getId()));

        tvTimeRemain = new TextView(context);
        tvTimeRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTimeRemain.setTypeface(AppLoader.fontFamily400);
        tvTimeRemain.setTextColor(Colors.btnSkillHover());
        clTimeRemain.addView(tvTimeRemain, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -ringProgressBar.getId(), 0, 0, -1, -1, Theme.depricatedAf(30), -1));

        TextView tvDialogTitle = new TextView(context);
        tvDialogTitle.setId(11);
        tvDialogTitle.setTextColor(Colors.introTitle());
        tvDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvDialogTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvDialogTitle.setText(Html.fromHtml(CampaignManager.dialogTitle));
        tvDialogTitle.setGravity(Gravity.CENTER);
        layout.addView(tvDialogTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -animationView.getId(), 0, 0, -1, Dimen.depricatedM24 - Dimen.depricatedM12, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        TextView tvDialogDesc = new TextView(context);
        tvDialogDesc.setId(14);
        tvDialogDesc.setTextColor(Colors.vipCardsDetailTxt());
        tvDialogDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvDialogDesc.setTypeface(AppLoader.fontFamily500);
        tvDialogDesc.setText(Html.fromHtml(CampaignManager.dialogDescription));
        tvDialogDesc.setGravity(Gravity.CENTER);
        layout.addView(tvDialogDesc, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -tvDialogTitle.getId(), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        btnVip = new TextView(context);
        btnVip.setId(12);
        btnVip.setText(CampaignManager.dialogButtonText);
        btnVip.setTextColor(Colors.white());
        btnVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        btnVip.setOnClickListener(onClickListener);
        btnVip.setTypeface(AppLoader.fontFamily500);
        btnVip.setGravity(Gravity.CENTER);
        btnVip.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.green100(), Dimen.depricatedR8, Dimen.depricatedR8));
        layout.addView(btnVip, Param.consParam(0, Dimen.depricatedM64, -tvDialogDesc.getId(), 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM40));

        // Started only after ringProgressBar and tvTimeRemain exist, because every tick writes to
        // both.
        createTimer();
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        // Written each time the view is built, which makes later loadClass calls take the
        // header-only path.
        AppLoader.editor.putBoolean(ShPKey.getHasSeenCampaignDialog(), true).apply();
        return layout;
    }

    /**
     * Stops the ticks so that they no longer touch views from the destroyed layout; a later
     * onCreateView starts a new timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        // The activity's soft input mode is restored 500 ms later, not at once.
        AppLoader.handler.postDelayed(this::restoreSoftInputMode, 500L);
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    /**
     * Stores the activity before onAttach runs. The sheet is shown only if the campaign is still
     * showable, with no fragment tag.
     */
    public void setUp(BaseActivity activity) {
        this.activity = activity;
        if (CampaignManager.isShowingCampaignPossible()) {
            show(activity.getFM(), null);
        }
    }

}
