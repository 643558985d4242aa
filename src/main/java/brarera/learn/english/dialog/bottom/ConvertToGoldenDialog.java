/*
 * Shows a bottom sheet that offers to upgrade a bronze or silver subscription to the golden one
 * for the difference in price. onCreateView returns an empty ConstraintLayout and asks the server
 * for the plan list, with this class as the Retrofit callback. onFailure retries while a shared
 * counter allows it. onResponse works out a reduced golden price from the days left on the current
 * plan, stores it in the price fields and only then calls createView, which reads those fields.
 * The price block stays hidden behind a spinner for 2.5 seconds, and the pay button passes the
 * computed price to VipFragment.zarinPalPay.
 */
package brarera.learn.english.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.SocketManager;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Every view, toast and window change uses the activity given to the constructor as its context.
 */
public class ConvertToGoldenDialog extends BottomSheetDialogFragment implements View.OnClickListener, Callback<VipModel[]> {
    private final BaseActivity activity;

    public ConvertToGoldenDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Root view returned by onCreateView and filled later by createView, so createView needs
     * onCreateView to have run first.
     */
    private ConstraintLayout parent;

    private HamyarButton btnPay;
    /**
     * Set by onResponse before createView runs: mainPrice is the golden plan's price, salesPrice
     * is what the user pays, and discount is the whole-number percent saved.
     */
    private int salesPrice, mainPrice, discount;
    /**
     * Spinner laid over the pay button; it is passed to zarinPalPay, which decides when to show
     * it.
     */
    private ProgressBar progressBar;

    /**
     * Builds the whole sheet in one pass: handle strip, title, description, the current-plan and
     * golden cards joined by an arrow, the hidden price group with its temporary spinner, and the
     * pay button. The ids set here are the anchors other views refer to through Param.consParam,
     * so changing an id moves every view tied to it.
     */
    private void createView() {
        View shimmerDialog = new View(activity);
        shimmerDialog.setId(40);
        shimmerDialog.setBackground(Theme.createRoundDrawable(Dimen.s200, Dimen.s200, Colors.gray200));
        // Gets id 40 so the title can be placed below this small rounded gray strip.
        parent.addView(shimmerDialog, Param.consParam(Dimen.s240, Dimen.s15, 0, 0, 0, -1, Dimen.s20, -1, -1, -1));

        TextView txt_title = new TextView(activity);
        txt_title.setId(10);
        txt_title.setText(Html.fromHtml("برای دسترسی به این بخش<br><big><font color='#000000'>نیاز به <b>اشتراک طلایی</b>دارید</font></big>"));
        txt_title.setTextColor(Colors.gray500);
        txt_title.setTypeface(AppLoader.regularTypeface);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        // 21 is Gravity.RIGHT (5) combined with Gravity.CENTER_VERTICAL (16), which keeps the
        // right-to-left text at the right edge, beside the icon.
        txt_title.setGravity(21);
        txt_title.setBackground(Theme.createBorderRoundDrawable(Colors.red600, Colors.redAlpha, Dimen.radius));
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_convert_vip, 0);
        txt_title.setCompoundDrawablePadding(Dimen.s35);
        txt_title.setPadding(0, 0, Dimen.s35, 0);
        parent.addView(txt_title, Param.consParam(0, Dimen.s200, -shimmerDialog.getId(), 0, 0, -1, Dimen.s30, Dimen.s80, Dimen.s80, -1));

        TextView txt_description = new TextView(activity);
        txt_description.setId(11);
        txt_description.setText(Html.fromHtml("فقط با پرداخت مابه التفاوت<br><big><b>یکبار برای همیشه اشتراک خود را طلایی کنید!</b></big>"));
        txt_description.setTextColor(Colors.black);
        txt_description.setTypeface(AppLoader.regularTypeface);
        txt_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        parent.addView(txt_description, Param.consParam(0, WRAP_CONTENT, -txt_title.getId(), -1, 0, -1, Dimen.s41, -1, Dimen.s80, -1));

        FrameLayout silver_layout = new FrameLayout(activity);
        silver_layout.setId(30);
        int colorVIP, colorBack, iconRes;
        // fill colour of the current subscription card
        int layoutBack = Colors.redAlpha;
        String buttonName;
        // A permission of 2 picks the silver colours, icon and label, and any other value picks
        // bronze; the card fill starts as redAlpha and only silver changes it to gray5.
        if (AppLoader.permission == 2) {
            colorVIP = Colors.silver;
            colorBack = Colors.silverLess;
            buttonName = "اشتراک نقره\u200cای";
            iconRes = R.drawable.ic_silver_vip;
            layoutBack = Colors.gray5;
        } else {
            colorVIP = Colors.bronze;
            colorBack = Colors.bronzeLess;
            buttonName = "اشتراک برنزی";
            iconRes = R.drawable.ic_bronze_vip;
        }
        silver_layout.setBackground(Theme.createBorderRoundDrawable(colorVIP, layoutBack, Dimen.s45));
        parent.addView(silver_layout, Param.consParam(Dimen.s340, Dimen.s400, -txt_description.getId(), -1, 0, -1, Dimen.s41, -1, Dimen.s80, -1));

        TextView txt_silver = new TextView(activity);
        txt_silver.setText(buttonName);
        txt_silver.setBackground(Theme.createRoundDrawable(Dimen.s45, Dimen.s45, colorBack));
        txt_silver.setTypeface(AppLoader.regularTypeface);
        txt_silver.setGravity(Gravity.CENTER);
        txt_silver.setTextColor(colorVIP);
        txt_silver.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        silver_layout.addView(txt_silver, Param.frameParam(-1, Dimen.s75, 1, Dimen.s15, Dimen.s15, Dimen.s15, 0));

        TextView txt_silver_des = new TextView(activity);
        // AppLoader.vip is shown as the number of days left on the current subscription.
        txt_silver_des.setText(Html.fromHtml("<b><big>" + buttonName + "</big></b><br>اعتبار: " + AppLoader.vip + " روز"));
        txt_silver_des.setTextColor(Colors.black);
        txt_silver_des.setTypeface(AppLoader.regularTypeface);
        txt_silver_des.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        txt_silver_des.setGravity(Gravity.CENTER);
        txt_silver_des.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        txt_silver_des.setCompoundDrawablePadding(Dimen.s35);
        silver_layout.addView(txt_silver_des, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, 1, Dimen.s130, 0, 0, 0));

        ImageView img_dash_arrow = new ImageView(activity);
        img_dash_arrow.setId(20);
        img_dash_arrow.setImageResource(R.drawable.ic_dash_arrow);
        // Arrow placed beside the current-plan card and pointing toward the golden card.
        parent.addView(img_dash_arrow, Param.consParam(Dimen.s110, WRAP_CONTENT, silver_layout.getId(), -1, -silver_layout.getId(), silver_layout.getId(), -1, -1, Dimen.s20, -1));

        FrameLayout golden_layout = new FrameLayout(activity);
        golden_layout.setId(31);
        golden_layout.setBackground(Theme.createBorderRoundDrawable(Colors.golden, Colors.white, Dimen.s45));
        parent.addView(golden_layout, Param.consParam(Dimen.s400, Dimen.s400, silver_layout.getId(), 0, -1, -1, -1, Dimen.s80, -1, -1));

        TextView txt_golden = new TextView(activity);
        txt_golden.setText("اشتراک طلایی");
        txt_golden.setBackground(Theme.createRoundDrawable(Dimen.s45, Dimen.s45, Colors.golden));
        txt_golden.setTypeface(AppLoader.mediumTypeface);
        txt_golden.setGravity(Gravity.CENTER);
        txt_golden.setTextColor(Colors.white);
        txt_golden.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        golden_layout.addView(txt_golden, Param.frameParam(-1, Dimen.s75, 1, Dimen.s15, Dimen.s15, Dimen.s15, 0));

        TextView txt_golden_des = new TextView(activity);
        txt_golden_des.setText(Html.fromHtml("<b><big>اشتراک طلایی نامحدود</big></b><br><font color='#BCBCBC'>مدت زمان: </font><font color='#E3AD25'>" + "بی نهایت!</font>"));
        txt_golden_des.setTextColor(Colors.black);
        txt_golden_des.setTypeface(AppLoader.regularTypeface);
        txt_golden_des.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        txt_golden_des.setGravity(Gravity.CENTER);
        txt_golden_des.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_golden_vip, 0, 0);
        txt_golden_des.setCompoundDrawablePadding(Dimen.s35);
        golden_layout.addView(txt_golden_des, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, 1, Dimen.s130, 0, 0, 0));

        ConstraintLayout group = new ConstraintLayout(activity);
        group.setId(32);
        // INVISIBLE rather than GONE keeps the group's space in the layout, so the pay button
        // below it stays in place when the prices appear.
        group.setVisibility(View.INVISIBLE);
        parent.addView(group, Param.consParam(-1, WRAP_CONTENT, -golden_layout.getId(), 0, 0, -1, Dimen.s20, -1, -1, -1));

        ProgressBar progressBar1 = new ProgressBar(activity);
        progressBar1.setId(41);
        // Set against the group on each side, so the spinner and its label sit over the hidden
        // price area until removeLoadingViews takes them away.
        parent.addView(progressBar1, Param.consParam(Dimen.s75, Dimen.s75, group.getId(), group.getId(), group.getId(), group.getId(), -1, -1, -1, Dimen.s35));

        TextView calculation = new TextView(activity);
        calculation.setTextColor(Colors.black);
        calculation.setText("در حال محاسبه مابه التفاوت...");
        calculation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        calculation.setTypeface(AppLoader.regularTypeface);
        parent.addView(calculation, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -progressBar1.getId(), progressBar1.getId(), progressBar1.getId(), -1, Dimen.s20, -1, -1, -1));

        // show the price section after a short "calculating" delay
        AppLoader.handlerCompile.postDelayed(() -> removeLoadingViews(progressBar1, calculation, group), 2500);

        TextView txt_w = new TextView(activity);
        txt_w.setId(12);
        txt_w.setText("مبلغ مابه التفاوت");
        txt_w.setTextColor(Colors.gray500);
        txt_w.setTypeface(AppLoader.mediumTypeface);
        txt_w.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        group.addView(txt_w, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, -1, Dimen.s75, -1, Dimen.s30 + Dimen.s50, -1));

        TextView txt_discount = new TextView(activity);
        txt_discount.setId(14);
        txt_discount.setGravity(Gravity.CENTER);
        // The struck-through main price sits above the price to pay; for example, mainPrice 300000
        // and salesPrice 255000 appear as the old and the new amount in Persian digits.
        txt_discount.setText(Html.fromHtml("<strike>" + Utils.convertToPricePersianNumbers("" + mainPrice) + " تومان</strike><br><big><font color='#000000'>" + Utils.convertToPricePersianNumbers("" + salesPrice) + " <small>تومان</small></font></big>"));
        txt_discount.setTextColor(Colors.gray800);
        txt_discount.setTypeface(AppLoader.mediumTypeface);
        txt_discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txt_discount.setPadding(0, Dimen.s5, 0, 0);
        group.addView(txt_discount, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, -1, -1, Dimen.s80, -1, -1));

        TextView txt_off = new TextView(activity);
        txt_off.setId(42);
        txt_off.setGravity(Gravity.CENTER);
        txt_off.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.red600));
        txt_off.setText(Html.fromHtml("<b>" + Utils.convertToPricePersianNumbers("" + discount) + "%</b> تخفیف"));
        txt_off.setTextColor(Colors.white);
        txt_off.setTypeface(AppLoader.regularTypeface);
        txt_off.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txt_off.setPadding(0, Dimen.s5, 0, 0);
        group.addView(txt_off, Param.consParam(Dimen.s220, Dimen.s75, txt_discount.getId(), 0, -1, txt_discount.getId(), -1, Dimen.s340, -1, -1));

        // Integer division can make discount 0 for a small saving, for example per 6000 on 700000
        // gives 600000 / 700000 = 0, and then the badge is hidden.
        if (discount == 0) txt_off.setVisibility(View.GONE);

        // The click is sent to onClick, which matches it by this button's id.
        btnPay = new HamyarButton(activity, this, Dimen.s65, Dimen.radius, Colors.greenDark, false);
        btnPay.setUpImage(Dimen.s45, Dimen.s75, Colors.white);
        btnPay.setText("خرید اشتراک", Dimen.s45, Colors.white, AppLoader.mediumTypeface, false);
        btnPay.setId(txt_w.getId());
        btnPay.setOnClickListener(this);
        parent.addView(btnPay, Param.consParam(0, Dimen.s140, -group.getId(), 0, 0, 0, Dimen.s50, Dimen.s80, Dimen.s80, Dimen.s50));

        progressBar = new ProgressBar(activity);
        // Starts hidden and is centred over the pay button.
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, Param.consParam(Dimen.s130, Dimen.s130, btnPay.getId(), btnPay.getId(), btnPay.getId(), btnPay.getId(), -1, Dimen.s80, Dimen.s80, -1));
    }

    /**
     * Runs from the delayed task posted in createView: it takes the spinner and its label out of
     * parent and shows the price group in the same space.
     */
    private void removeLoadingViews(ProgressBar loading, TextView txt_calc, ConstraintLayout group) {
        parent.removeView(loading);
        parent.removeView(txt_calc);
        group.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Sends the reduced salesPrice, "∞" and whether any days remain on the current plan
        // (AppLoader.vip > 0) to the shared payment flow.
        if (btnPay.getId() == v.getId())
            VipFragment.zarinPalPay(activity, btnPay, progressBar, salesPrice, "∞", AppLoader.vip > 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirebaseAnalytics.getInstance(activity).a("convert", null);

        SocketManager.connectSocket();

        parent = new ConstraintLayout(activity);
        parent.setId(10);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));

        // With no connection the sheet closes at once; otherwise the returned parent stays empty
        // until onResponse fills it.
        if (AppLoader.isConnect) ApiClient.retrofitService.getVip().enqueue(this);
        else {
            dismiss();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
        Theme.setThemNavigationBar(activity, activity.getWindow());

        return parent;
    }

    @Override
    public void onDestroyView() {
        // Sets the activity window back to ADJUST_NOTHING as the sheet's view is torn down.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onDestroyView();
    }

    @Override
    public void onFailure(@NonNull Call<VipModel[]> call, @NonNull Throwable t) {
        // AppLoader.request is a shared counter that onResponse resets to 0; starting from 0,
        // failures trigger up to three more calls, on counts 0, 1 and 2, before the sheet closes
        // with a toast.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            ++AppLoader.request;
            ApiClient.retrofitService.getVip().enqueue(this);
        } else {
            dismiss();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void onResponse(@NonNull Call<VipModel[]> call, @NonNull Response<VipModel[]> response) {
        // Resets the shared retry counter so later requests get their full retries again.
        AppLoader.request = 0;
        VipModel[] vip = response.body();
        if (vip != null) {
            // Index 2 is used as the golden plan, and the current plan is index 1 when permission
            // is 2, index 0 otherwise.
            VipModel golden = vip[2];
            VipModel current = AppLoader.permission == 2 ? vip[1] : vip[0];
            // Runs before sales_price and monthNumber are read below.
            current.setUp();
            // value of the remaining days of the current subscription
            int per = (AppLoader.vip * (current.sales_price / (current.monthNumber * 30 == 0 ? 1 : current.monthNumber * 30)));
            // The daily rate is integer-divided first, and the guard makes a zero month count
            // divide by 1 instead. Example: 45 days left on a silver plan of 90000 over 3 months
            // gives 90000 / 90 = 1000 per day, so per = 45000. That is above the silver floor of
            // 20000 and below the cap of golden 300000 - 50000, so the user pays 255000 with a 15%
            // discount. The floors apply only for permissions 1 and 2, and the cap is checked only
            // when no floor was applied. It keeps the price to pay at least 50000.
            if (per < 6000 && AppLoader.permission == 1) {
                per = 6000;
            } else if (per < 20000 && AppLoader.permission == 2)
                per = 20000;
            else if (per > golden.sales_price - 50000)
                per = golden.sales_price - 50000;
            this.salesPrice = golden.sales_price - per;
            this.mainPrice = golden.sales_price;
            // The percent is truncated: (300000 - 255000) * 100 / 300000 = 15.
            this.discount = (((mainPrice - salesPrice) * 100) / mainPrice);
            // Called only after all three price fields are set, because createView writes them
            // into its text.
            createView();
        } else {
            // An empty body is treated like a failed connection.
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            dismiss();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Each time the view state is restored, the dialog is made cancelable and its window
        // background removed, so parent's own rounded drawable is the visible sheet. ADJUST_RESIZE
        // shrinks the window for the soft keyboard; onDestroyView later sets the activity window
        // to ADJUST_NOTHING.
        Window window = getDialog().getWindow();
        if (window != null) {
            getDialog().setCancelable(true);
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
