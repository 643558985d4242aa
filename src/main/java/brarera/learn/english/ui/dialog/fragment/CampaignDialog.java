/*
 * Shows a time-limited offer dialog with a campaign image, HTML text, a countdown clock and a
 * button that opens VipFragment. The constructor shows the dialog itself, and only while the
 * window from startTime to endTime is still open. onCreateView builds the views and starts a
 * one-second Timer whose task posts progress and hh:mm:ss updates through AppLoader.handler.
 * Tapping the close icon or the button dismisses the dialog, and onDestroyView notifies the
 * dismiss listener with null and stops the timer.
 */
package brarera.learn.english.ui.dialog.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BuildConfig;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.schedule.Clock;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.ui.vip.VipFragment;

import java.util.Timer;
import java.util.TimerTask;

public class CampaignDialog extends BaseDialog {
    public static final String IMAGE_CAMPAIGN = BuildConfig.DOMAIN + "/version1/files/image/campaign/campaign.jpg";
    public static final String ACTION_PAYMENT_GATEWAY = "PaymentGateway";
    public static final String ACTION_PAYMENT_GATEWAY_DUAL = "PaymentGatewayDual";
    public static final String ACTION_WEBSITE = "website";
    public static final String ACTION_CONVERT_TO_GOLD_DIALOG = "convertToGoldDialog";
    public static final String ACTION_VIP = "vip";
    private BaseActivity activity;
    private View.OnClickListener onClickListener = v -> handleClick(v);
    private TextView btnVip, txtTimeRemain;
    private String text, buttonText;
    private ImageView imgClose;
    private RingProgressBar ringProgressBar;
    private DismissDialogListener dismissDialogListener;
    /**
     * allTime is the campaign length in seconds and endTime its end, both on the same scale as
     * Clock.nowSecond().
     */
    private int allTime, endTime;
    private Timer timer;

    /**
     * Whole hours left, zero-padded to two digits: with 3725 seconds left, 3725 / 3600 = 1 gives
     * "01". Counts of 100 hours or more print in full.
     */
    public static String getHourRemain(int endTime) {
        int hour;
        int remainTime = endTime - Clock.nowSecond();
        if (remainTime <= 0) {
            return "00";
        }

        hour = remainTime / 3600;
        return hour >= 10 ? hour + "" : "0" + hour;
    }

    /**
     * Minutes part of the time left, taken as whole minutes modulo 60: 3725 seconds gives 3725 /
     * 60 = 62, and 62 % 60 = 2 is shown as "02". Less than a full minute left also returns "00",
     * because the whole-minute count is what gets checked.
     */
    public static String getMinRemain(int endTime) {
        int minutes;
        int remainTime = (endTime - Clock.nowSecond()) / 60;
        if (remainTime <= 0) {
            return "00";
        }

        minutes = remainTime % 60;
        return minutes >= 10 ? minutes + "" : "0" + minutes;
    }

    /**
     * Seconds part of the time left: 3725 % 60 = 5, shown as "05".
     */
    public static String getSecondRemain(int endTime) {
        int second;
        int remainTime = endTime - Clock.nowSecond();
        if (remainTime <= 0) {
            return "00";
        }

        second = remainTime % 60;
        return second >= 10 ? second + "" : "0" + second;
    }

    public CampaignDialog(BaseActivity activity, String text, String buttonText, int startTime, int endTime) {
        // The dialog is 90% of the screen width (for example 1080 - 108 = 972 px), and back or
        // outside taps do not cancel it.
        super(AppLoader.widthScreen - (AppLoader.widthScreen / 10), Dimen.s1250, false);
        this.activity = activity;
        this.allTime = endTime - startTime;
        this.buttonText = buttonText;
        this.endTime = endTime;
        this.text = text;

        // The dialog shows itself here, so callers do not call show. An ended or empty window
        // shows nothing, and this check also keeps allTime above zero for the division in
        // getCurrentProgress.
        if (endTime > Clock.nowSecond() && startTime < endTime) {
            show(activity.getFM(), null);
        }
    }

    /**
     * Cancels any earlier timer first, so a second onCreateView does not leave two tasks updating
     * the views. The task runs at once and then every 1000 ms on the Timer's own thread, which is
     * why the view updates are posted through AppLoader.handler.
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
                AppLoader.handler.post(() -> {
                    ringProgressBar.setProgress(getCurrentProgress());
                    txtTimeRemain.setText(getHourRemain(endTime) +
                            ":" + getMinRemain(endTime) +
                            ":" + getSecondRemain(endTime));
                });
            }
        }, 0, 1000);
    }

    /**
     * Share of the campaign still left, from 0 to 100: with allTime 7200 and 1800 seconds left,
     * 1800 / 7200 * 100 = 25. The result is clamped, so a passed endTime reads 0.
     */
    private int getCurrentProgress() {
        int progress;

        progress = (int) (((float) (endTime - Clock.nowSecond()) / (float) allTime) * 100);
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        return progress;
    }

    private void openVipFragment() {
        activity.pushFragment(new VipFragment(), null);
    }

    /**
     * The close icon and the VIP button both fall through to dismiss, and any other view returns
     * early. For the button, VipFragment's static DEFAULT and CALL_TO_ACTION are set first, and
     * the push is posted 300 ms later while dismiss runs at once.
     */
    private void handleClick(View view) {
        if (view.getId() != imgClose.getId()) {
            if (view.getId() != btnVip.getId()) {
                return;
            }
            VipFragment.DEFAULT = AppLoader.defaultVipEnable;
            VipFragment.CALL_TO_ACTION = "CampaignDialog";
            AppLoader.handler.postDelayed(() -> openVipFragment(), 300);
        }

        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Creates mainParent, which every view below is added to.
        super.onCreateView(inflater, container, savedInstanceState);
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s45, Dimen.s45, Colors.white()));

        // Every drawable passed to setImageDrawable is wrapped in a rounded drawable before it is
        // shown.
        ImageView imgCampaign = new ImageView(getActivity()) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(),
                        ScaleType.CENTER_CROP, Dimen.s41, 0));
            }
        };
        // Fixed ids let later views constrain against this one through getId().
        imgCampaign.setId(20);
        ImageLoader.load(activity, IMAGE_CAMPAIGN).into(imgCampaign).
                highPriority().placeHolder().start();
        imgCampaign.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mainParent.addView(imgCampaign, Param.consParam(0, Dimen.s600, 0, 0, 0, -1));

        imgClose = new ImageView(getActivity());
        imgClose.setImageResource(R.drawable.ic_cross);
        imgClose.setColorFilter(Colors.black3());
        imgClose.setOnClickListener(onClickListener);
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.whiteAlpha60(),
                Dimen.s100, Dimen.s100));
        imgClose.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
        mainParent.addView(imgClose, Param.consParam(Dimen.s100, Dimen.s100, 0, -1, 0,
                -1, Dimen.s35, -1, Dimen.s35, -1));

        ConstraintLayout clockLayout = new ConstraintLayout(getActivity());
        clockLayout.setId(30);
        clockLayout.setBackground(Theme.createRoundDrawable(Dimen.s100, Dimen.s100, Colors.drkBackground));
        mainParent.addView(clockLayout, Param.consParam(Dimen.s310, Dimen.s110, -1,
                0, -1, imgCampaign.getId(), -1,
                Dimen.s26, -1, Dimen.s26));

        // Starts at 0 and is set from getCurrentProgress on each timer tick.
        ringProgressBar = new RingProgressBar(getActivity(), Dimen.s10, Colors.yellow100(), Colors.black3(),
                Colors.black3(), 100);
        ringProgressBar.setId(42);
        ringProgressBar.setProgress(0);

        clockLayout.addView(ringProgressBar, Param.consParam(Dimen.s90, Dimen.s90, 0, 0, -1,
                0, -1, Dimen.s17, -1, -1));

        ImageView imgClock = new ImageView(getActivity());
        imgClock.setImageResource(R.drawable.ic_clock_timer);
        clockLayout.addView(imgClock, Param.consParam(Dimen.s50, Dimen.s50,
                ringProgressBar.getId(), ringProgressBar.getId(),
                ringProgressBar.getId(), ringProgressBar.getId()));

        txtTimeRemain = new TextView(getActivity());
        txtTimeRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtTimeRemain.setTextColor(Colors.lowGray);
        clockLayout.addView(txtTimeRemain, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, -ringProgressBar.getId(), 0, 0,
                -1, -1, Dimen.s7, -1));

        TextView txtInfo = new TextView(getActivity());
        txtInfo.setId(11);
        txtInfo.setTextColor(Colors.black);
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtInfo.setTypeface(AppLoader.regularTypeface);
        // The campaign text is parsed as HTML, so tags in it become styling.
        txtInfo.setText(Html.fromHtml(text));
        txtInfo.setGravity(Gravity.CENTER);
        txtInfo.setLineSpacing(Dimen.s20, 0.55f);
        mainParent.addView(txtInfo, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -clockLayout.getId(), -1, -1, -1,
                Dimen.s75, Dimen.s75, Dimen.s75, -1));

        btnVip = new TextView(getActivity());
        btnVip.setId(12);
        btnVip.setText(HamyarText.showPackage());
        btnVip.setTextColor(Colors.white());
        btnVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        btnVip.setOnClickListener(onClickListener);
        // Style 1 is Typeface.BOLD.
        btnVip.setTypeface(AppLoader.regularTypeface, 1);
        btnVip.setGravity(Gravity.CENTER);
        btnVip.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                Colors.scdGreen, Dimen.s26, Dimen.s26));
        mainParent.addView(btnVip, Param.consParam(0, Dimen.s150,
                -txtInfo.getId(), 0, 0, 0, -1, Dimen.s50, Dimen.s50, -1));

        // Started only after ringProgressBar and txtTimeRemain exist, because the first tick runs
        // immediately and updates both.
        createTimer();
        return mainParent;
    }

    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }

    @Override
    public void onDestroyView() {
        // Fires with a null argument on every view teardown, however the dialog was closed.
        if (dismissDialogListener != null) {
            dismissDialogListener.onDismissAction(null);
        }

        super.onDestroyView();
        // Stops the countdown that createTimer set up; onCreateView always creates the timer, so
        // it is non-null here.
        timer.purge();
        timer.cancel();
        timer = null;
    }
}
