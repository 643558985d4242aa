/*
 * Shows a non-cancelable bottom sheet that advertises a timed campaign, with a banner, a live
 * countdown ring and text, a title, a description and a button that leads to checkout. Nearly all
 * of its data lives in static fields of CampaignManager: configuration arrives through injectData,
 * and the countdown both reads and decrements CampaignManager.remainedTimeInSeconds. The static
 * entry point loadClass either shows the dialog once and builds the MainFragment campaign header
 * when it is dismissed, or builds that header straight away. setUp must run first so the activity
 * is set before onCreateView, and the once-a-second timer started in onCreateView is cancelled
 * again in onDestroyView.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieDrawable;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.RingProgressBar;
import brarera.learn.english.depricated.ui.customView.RoundedLottieAnimationView;
import brarera.learn.english.depricated.ui.dialog.DismissListener;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class CampaignDialog extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView, and read from the timer's posted updates, so the timer must not
     * start before it exists.
     */
    private RingProgressBar ringProgressBar;
    private BaseActivity activity;
    private TextView tvTimeRemain, btnVip;
    private ImageView imgClose;
    /**
     * Click lock shared by both buttons; it is cleared again Dimen.DELAY_LOCK_CLICK after a click
     * so a double tap cannot dismiss twice or open checkout twice.
     */
    private boolean clickable = true;
    private DismissListener dismissListener;
    /**
     * Belongs to the current view: createTimer replaces it and onDestroyView cancels it and nulls
     * it.
     */
    private Timer timer;
    /**
     * Static, so it is shared by every instance; whichever button closes the dialog calls its
     * dismiss and then clears it.
     */
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;

    // Ticks every second: refreshes the countdown views and decrements the remaining time.
    private void createTimer() {
        // Cancels any earlier timer first, so a second call never leaves two tasks decrementing
        // the shared remaining time.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // The views may only be touched on the main thread, so the refresh is
                        // posted to the handler while the decrement runs on the timer thread; the
                        // posted refresh can therefore read the value after this tick's decrement.
                        AppLoader.handler.post(() -> updateCountdownViews());
                        CampaignManager.remainedTimeInSeconds--;
                    }

                    private void updateCountdownViews() {
                        ringProgressBar.setProgress(getCurrentProgress());
                        tvTimeRemain.setText(
                                getHourRemain()
                                        + ":"
                                        + getMinRemain()
                                        + ":"
                                        + getSecondRemain());
                    }
                },
                0,
                1000);
    }

    /**
     * Gives the remaining time as a percentage of the full duration, e.g. 1800 of 3600 seconds
     * gives 0.5 * 100 = 50; the float division means a zero duration yields NaN or Infinity, which
     * the cast turns into 0 or Integer.MAX_VALUE.
     */
    private int getCurrentProgress() {
        int progress =
                (int)
                        ((CampaignManager.remainedTimeInSeconds
                                / (float) CampaignManager.durationInSeconds)
                                * 100);
        // Clamps the result to the ring's 0–100 range, which covers the negative time after the
        // countdown passes zero and the huge value from a zero duration.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        return progress;
    }

    /**
     * Whole hours, padded to two digits, e.g. 7325 seconds / 3600 = 2, giving "02"; 100 hours or
     * more give three or more digits, and time at or below zero gives "00".
     */
    public static String getHourRemain() {
        if (CampaignManager.remainedTimeInSeconds <= 0) return "00";
        int hour = CampaignManager.remainedTimeInSeconds / 3600;
        if (hour >= 10) return String.valueOf(hour);
        return "0" + hour;
    }

    /**
     * Minutes within the current hour, e.g. 7325 / 60 = 122, and 122 % 60 = 2, giving "02";
     * anything under one minute, or negative, gives "00" before the modulo is reached.
     */
    public static String getMinRemain() {
        int min = CampaignManager.remainedTimeInSeconds / 60;
        if (min <= 0) return "00";
        min = min % 60;
        if (min >= 10) return String.valueOf(min);
        return "0" + min;
    }

    /**
     * Seconds within the current minute, e.g. 7325 % 60 = 5, giving "05".
     */
    public static String getSecondRemain() {
        if (CampaignManager.remainedTimeInSeconds <= 0) return "00";
        int sec = CampaignManager.remainedTimeInSeconds % 60;
        if (sec >= 10) return String.valueOf(sec);
        return "0" + sec;
    }

    /**
     * Returns false for an empty JSON object, or when configCampaign throws ClassCastException,
     * and true once the configuration is stored; any other exception reaches the caller.
     */
    public static boolean injectData(JSONObject response) {
        if (response.toString().equals("{}")) return false;
        try {
            CampaignManager.configCampaign(response);
        } catch (ClassCastException ignored) {
            return false;
        }
        return true;
    }

    /**
     * Runs only when a campaign may be shown, and needs a MainFragment registered under the tag
     * "MainFragment", because the campaign header is built on that fragment.
     */
    public static void loadClass(BaseActivity activity) {
        if (CampaignManager.isShowingCampaignPossible()) {
            MainFragment mainFragment =
                    (MainFragment) activity.getFM().findFragmentByTag("MainFragment");
            if (mainFragment == null) return;
            // First time: shows the dialog and defers the header until the dialog reports its
            // dismissal; otherwise the header is posted at once.
            if (!CampaignManager.hasUserSeenCampaignDialog()) {
                CampaignDialog dialog = new CampaignDialog();
                dialog.setUp(activity);
                // Registered after setUp has already called show, which works because the listener
                // is only called later, from a button click.
                dialog.setDismissDialogListener(
                        os ->
                                AppLoader.handler.post(
                                        () ->
                                                mainFragment.createCampaign(
                                                        CampaignManager.headerText,
                                                        CampaignManager.headerBackgroundColor,
                                                        CampaignManager.headerGradiantColor,
                                                        CampaignManager.headerTextColor)));
            } else {
                AppLoader.handler.post(
                        () ->
                                mainFragment.createCampaign(
                                        CampaignManager.headerText,
                                        CampaignManager.headerBackgroundColor,
                                        CampaignManager.headerGradiantColor,
                                        CampaignManager.headerTextColor));
            }
        }
    }

    private View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v);
                }
            };

    /**
     * Only the close image and the VIP button use this listener; each path dismisses the dialog,
     * drops the static callback and notifies dismissListener with null.
     */
    private void handleClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            unlockClick();
                        }
                    },
                    Dimen.DELAY_LOCK_CLICK);
            // Close: the shared callback is dismissed before the dialog is, so the caller is told
            // first.
            if (v.getId() == imgClose.getId()) {
                if (classLoaderCallback != null) classLoaderCallback.dismiss();
                classLoaderCallback = null;
                this.dismiss();
                if (dismissListener != null) dismissListener.onDismissAction(null);

            } else if (v.getId() == btnVip.getId()) {
                // VIP: dismisses the same way as close, then opens checkout 300 ms later, through
                // the stored activity, after the sheet has gone away.
                if (classLoaderCallback != null) classLoaderCallback.dismiss();
                classLoaderCallback = null;
                this.dismiss();
                if (dismissListener != null) dismissListener.onDismissAction(null);
                AppLoader.handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                openCheckout();
                            }
                        },
                        300);
                this.dismiss();
            }
        }
    }

    /**
     * Pushes the checkout onto the host activity, using AppLoader.defaultVipEnable as the
     * checkout's flag.
     */
    private void openCheckout() {
        activity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
    }

    private void unlockClick() {
        clickable = true;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Context context = getContext();
        // Returns no view when the fragment is not attached to a context.
        if (context == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        // The activity window stops resizing for the keyboard while the dialog's own window
        // resizes; onDestroyView puts the activity back to resize mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back and outside taps cannot close the sheet, so the close and VIP buttons are the only
        // ways out of it in this class.
        setCancelable(false);
        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setBackground(
                Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        RoundedLottieAnimationView imgBanner =
                new RoundedLottieAnimationView(context, Dimen.depricatedR16, 0);
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The views are built in code with fixed ids, because ConstraintLayout constraints refer
        // to sibling ids; each id must be unique among siblings.
        imgBanner.setId(20);
        constraintLayout.addView(
                imgBanner,
                Param.consParam(
                        0,
                        Theme.depricatedAf(583),
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        0,
                        0,
                        -1));
        // A banner format of "json" (trimmed, any case) is treated as a Lottie animation that is
        // downloaded through the cache; any other format goes to the image loader.
        if (CampaignManager.dialogBannerFormat.trim().equalsIgnoreCase("json")) {
            DownloadManager.getInstance(activity)
                    .emit(
                            "fileLoader",
                            0,
                            new RequestListener() {
                                @Override
                                public void onFailure() {}

                                @Override
                                public void onSuccess(Socket socket, Object... os) {
                                    // Reads the downloaded file back from the cache under the same
                                    // polished link used for the request, then starts the
                                    // animation on the main thread.
                                    byte[] bytes =
                                            DownloadManager.getInstance(activity)
                                                    .getFileFromCache(
                                                            LinkGenerator.polishLink(
                                                                    CampaignManager.dialogBannerLink));
                                    AppLoader.handler.post(
                                            () -> startBannerAnimation(imgBanner, bytes));
                                }
                            },
                            LinkGenerator.polishLink(CampaignManager.dialogBannerLink),
                            false,
                            ".json");
        } else {
            ImageLoader.load(activity, LinkGenerator.polishLink(CampaignManager.dialogBannerLink))
                    .into(imgBanner)
                    .highPriority()
                    .placeHolder()
                    .start();
        }

        imgClose = new ImageView(context);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.gray1());
        imgClose.setOnClickListener(onClickListener);

        ImageStyler.setRoundSelectorBackground(
                300,
                Colors.black10Op(),
                Colors.whiteAlpha60(),
                Theme.depricatedAf(300),
                imgClose);
        imgClose.setPadding(
                Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20));
        constraintLayout.addView(
                imgClose,
                Param.consParam(
                        Dimen.depricatedM48,
                        Dimen.depricatedM48,
                        0,
                        -1,
                        0,
                        -1,
                        Dimen.depricatedM16,
                        -1,
                        Dimen.depricatedM16,
                        -1));

        // Rounded pill that holds the timer ring, clock icon and countdown text, anchored under
        // the banner.
        ConstraintLayout clBtnTimer = new ConstraintLayout(context);
        clBtnTimer.setId(30);
        clBtnTimer.setBackground(
                Theme.createRoundDrawable(
                        Theme.depricatedAf(93),
                        Theme.depricatedAf(93),
                        Colors.btnReceivePrizeText()));
        constraintLayout.addView(
                clBtnTimer,
                Param.consParam(
                        Theme.depricatedAf(287),
                        Dimen.depricatedM46,
                        -1,
                        0,
                        -1,
                        imgBanner.getId(),
                        -1,
                        Dimen.depricatedM16,
                        -1,
                        Theme.depricatedAf(54)));

        ringProgressBar =
                new RingProgressBar(
                        context,
                        Theme.depricatedAf(10),
                        Colors.yellow100(),
                        Colors.darkGray11(),
                        Colors.darkGray11(),
                        100);
        ringProgressBar.setId(42);
        // Starts empty; the first timer tick sets the real value right away, because the schedule
        // delay is 0.
        ringProgressBar.setProgress(0);
        clBtnTimer.addView(
                ringProgressBar,
                Param.consParam(
                        Theme.depricatedAf(83),
                        Theme.depricatedAf(83),
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        0,
                        -1,
                        0,
                        -1,
                        Theme.depricatedAf(17),
                        -1,
                        -1));
        // Clock icon centered inside the ring by constraining all four sides to the ring's id.
        ImageView imgBtnTimer = new ImageView(context);
        imgBtnTimer.setImageResource(R.drawable.ic_clock_timer);
        clBtnTimer.addView(
                imgBtnTimer,
                Param.consParam(
                        Theme.depricatedAf(46),
                        Theme.depricatedAf(46),
                        ringProgressBar.getId(),
                        ringProgressBar.getId(),
                        ringProgressBar.getId(),
                        ringProgressBar.getId()));
        tvTimeRemain = new TextView(context);
        tvTimeRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTimeRemain.setTypeface(AppLoader.fontFamily400);
        tvTimeRemain.setTextColor(Colors.btnSkillHover());
        clBtnTimer.addView(
                tvTimeRemain,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        -ringProgressBar.getId(),
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        -1,
                        -1,
                        Theme.depricatedAf(30),
                        -1));

        TextView tvTitle = new TextView(context);
        tvTitle.setId(11);
        tvTitle.setTextColor(Colors.introTitle());

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        // Title and description are given as HTML by the campaign configuration and rendered with
        // Html.fromHtml.
        tvTitle.setText(Html.fromHtml(CampaignManager.dialogTitle));
        tvTitle.setGravity(Gravity.CENTER);
        constraintLayout.addView(
                tvTitle,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -imgBanner.getId(),
                        0,
                        0,
                        -1,
                        Dimen.depricatedM24 - Dimen.depricatedM12,
                        Dimen.depricatedM24,
                        Dimen.depricatedM24,
                        -1));

        TextView tvDesc = new TextView(context);
        tvDesc.setId(14);
        tvDesc.setTextColor(Colors.vipCardsDetailTxt());
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvDesc.setTypeface(AppLoader.fontFamily500);
        tvDesc.setText(Html.fromHtml(CampaignManager.dialogDescription));
        tvDesc.setGravity(Gravity.CENTER);
        constraintLayout.addView(
                tvDesc,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -tvTitle.getId(),
                        0,
                        0,
                        -1,
                        Dimen.depricatedM16,
                        Dimen.depricatedM24,
                        Dimen.depricatedM24,
                        -1));

        btnVip = new TextView(context);
        btnVip.setId(12);
        btnVip.setText(CampaignManager.dialogButtonText);
        btnVip.setTextColor(Colors.white());
        btnVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        btnVip.setOnClickListener(onClickListener);
        btnVip.setTypeface(AppLoader.fontFamily500);
        btnVip.setGravity(Gravity.CENTER);
        btnVip.setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.black10Op(),
                        Colors.green100(),
                        Dimen.depricatedR8,
                        Dimen.depricatedR8));
        constraintLayout.addView(
                btnVip,
                Param.consParam(
                        0,
                        Dimen.depricatedM64,
                        -tvDesc.getId(),
                        0,
                        0,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        Dimen.depricatedM24,
                        Dimen.depricatedM24,
                        Dimen.depricatedM24,
                        Dimen.depricatedM40));
        // Started only after ringProgressBar and tvTimeRemain are assigned, because the timer's
        // first run, with no delay, already updates them.
        createTimer();
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        // Records in preferences that the dialog has been shown, under
        // ShPKey.getHasSeenCampaignDialog().
        AppLoader.editor.putBoolean(ShPKey.getHasSeenCampaignDialog(), true).apply();
        return constraintLayout;
    }

    /**
     * Loops the animation without end, starting from frame 0; "campaignMotion" is the cache key
     * Lottie stores the parsed composition under.
     */
    private static void startBannerAnimation(RoundedLottieAnimationView imgBanner, byte[] bytes) {
        imgBanner.setRepeatCount(LottieDrawable.INFINITE);
        imgBanner.setAnimationFromJson(new String(bytes), "campaignMotion");
        imgBanner.setFrame(0);
        imgBanner.playAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks when the view is gone, so no posted update reaches views that have been
        // torn down.
        timer.purge();
        timer.cancel();
        timer = null;
        // Gives the activity window back resize mode 500 ms later, after the sheet has finished
        // closing.
        AppLoader.handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        applyDestroyInputMode();
                    }
                },
                500);
    }

    private void applyDestroyInputMode() {
        activity
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setDismissDialogListener(DismissListener dismissDialogListener) {
        this.dismissListener = dismissDialogListener;
    }

    /**
     * A retained instance keeps its fields, the activity, listener and timer, across configuration
     * changes.
     */
    public CampaignDialog() {
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity follows the host the retained instance is attached to.
        if (context instanceof BaseActivity) this.activity = (BaseActivity) context;
    }

    /**
     * Stores the activity needed by onCreateView and openCheckout, and shows the sheet with no tag
     * only when a campaign may still be shown.
     */
    public void setUp(BaseActivity activity) {
        this.activity = activity;
        if (CampaignManager.isShowingCampaignPossible())
            this.show(activity.getFM(), null);
    }

    /**
     * Stored statically so it can be set before any instance exists; either button of the next
     * dialog that is shown will dismiss and clear it.
     */
    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback callback) {
        CampaignDialog.classLoaderCallback = callback;
    }
}
