/*
 * Shows a waiting dialog while a subscription is being registered: a title, a horizontal progress
 * bar and a hidden action label. After onCreateView has built the views, the host calls onSuccess
 * to fill the bar or retry to switch to a failure state. On failure the action depends on the
 * static ReceiptActivity.tryCounter. At 0 it offers a retry that calls the RetryListener and
 * raises the counter; otherwise it offers an SMS to support. The counter is static and this class
 * never resets it, so it carries across dialog instances.
 */
package brarera.learn.english.dialog.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.customView.HorizontalProgress;
import brarera.learn.english.fragment.vip.ReceiptActivity;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class TimerProgressDialog extends BaseDialog {
    private HorizontalProgress progress;
    private RetryListener retryListener;
    /**
     * Public so the host can reach it directly. It stays GONE until retry fills it in and shows
     * it.
     */
    public TextView txtRetry;
    private TextView txtTitle;

    public TimerProgressDialog() {
        super(Dimen.s900, Dimen.s600, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();


        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));


        txtTitle = new TextView(context);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setLineSpacing(Dimen.s15, 1);
        // The title is HTML: a bold status line above a smaller gray line.
        txtTitle.setText(Html.fromHtml("<b>درحال ثبت اشتراک شما...</b><br><small><font color='#9E9E9E'>لطفا از این صفحه خارج نشوید</font</small>"));
        mainParent.addView(txtTitle, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.s80, -1, -1, -1));

        txtRetry = new TextView(getContext());
        txtRetry.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        txtRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtRetry.setTextColor(Colors.gray900);
        txtRetry.setVisibility(View.GONE);
        mainParent.addView(txtRetry, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, -1, -1, Dimen.s50));


        progress = new HorizontalProgress(context);
        progress.setId(84);
        mainParent.addView(progress, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Dimen.s150, -1, -1, -1));

        return mainParent;
    }


    /**
     * Delegates to HorizontalProgress.fillIt and does not dismiss the dialog, so the caller
     * decides when to close it.
     */
    public void onSuccess() {
        progress.fillIt();
    }

    public void retry() {
        // Adds a bottom-to-parent constraint and swaps the top margin for a bottom margin of
        // Dimen.s20, so the title is laid out again without the progress bar, which is hidden just
        // below.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topMargin = 0;
        params.bottomMargin = Dimen.s20;
        txtTitle.setLayoutParams(params);
        txtTitle.setTextColor(Colors.red600);
        progress.setVisibility(View.GONE);
        txtRetry.setVisibility(View.VISIBLE);
        // On the first failure tryCounter is 0, so the retry action is shown. Tapping it raises
        // the counter to 1, and the next call to retry shows the support action instead.
        if (ReceiptActivity.tryCounter == 0) {
            txtTitle.setText(Html.fromHtml("<b>عملیات ناموفق بود</b><br><small><font color='#9E9E9E'>لطفا از اتصال اینترنت مطمئن شوید ومجددا تلاش کنید</font</small>"));
            txtRetry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reconnect, 0);
            txtRetry.setCompoundDrawablePadding(Dimen.s30 / 2);
            txtRetry.setText("تلاش مجدد");
            txtRetry.setOnClickListener(this::onRetryClicked);
        } else {
            txtTitle.setText(Html.fromHtml("<b>عملیات ناموفق بود</b><br><small><font color='#9E9E9E'>برای ثبت اشتراک لطفا به پشتیبانی پیام دهید</font</small>"));
            txtRetry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_send_ticket, 0);
            txtRetry.setCompoundDrawablePadding(Dimen.s30);
            txtRetry.setText("پیامک به پشتیبانی");
            txtRetry.setOnClickListener(this::onSupportClicked);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


    private void onSupportClicked(View view) {
        // Opens an SMS composer with a fixed header and the stored "account" preference in the
        // body. If that preference is absent, the body holds only the header line.
        Intent sendIntent = new Intent("android.intent.action.VIEW");
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.setData(Uri.parse("sms:09120000000"));
        sendIntent.putExtra("sms_body", "درخواست ثبت اشتراک:\n"+ AppLoader.sharedPreferences.getString("account",""));
        startActivity(sendIntent);
    }

    private void onRetryClicked(View view) {
        // retryListener must be set through setRetryListener before this is tapped. The listener
        // runs before the increment, so a retry() called from inside onRetry still sees the old
        // count and offers retry again.
        retryListener.onRetry();
        ReceiptActivity.tryCounter++;
    }


    /**
     * The callback for the retry action, set with setRetryListener.
     */
    public interface RetryListener {
        void onRetry();
    }
}
