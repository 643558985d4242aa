/*
 * Builds and drives a bottom-sheet screen that shows the user's current package card beside a gold
 * package card, with a price box and a pay button. createView assembles every view in code: a
 * close button, an optional warning box, a title and description, a current-package card picked
 * from AccountManager's subscription type, the gold card, a price box hidden behind a spinner, and
 * the pay button. Close and pay clicks go to the navigator. setPaymentData fills and reveals the
 * prices and stores the authority and gateway URL that openGateway later reads to open the payment
 * page. destroyView cancels the pending "convertVip" emit and nulls the view fields, so later
 * calls skip their view updates.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.contrast.UiContrast;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.ErrorLogger;
import unnamed.ImageStyler;

public class UpgradeSubscriptionUi extends UiContrast<UpgradeSubscriptionNavigator> {

    /**
     * Set once in the constructor; when true, createView inserts the warning box and the title is
     * laid out below it instead of below the close button.
     */
    private boolean showWarning;

    private ColoredButton btnPay;
    private ConstraintLayout parentPrice;
    private HamyarProgressBar progressBar;
    private HamyarProgressBar calculatingProgressBar;
    private TextView tvDiscount, tvMainPrice, tvOldPrice;

    /**
     * Both start null and are filled only by setPaymentData; openGateway refuses to open anything
     * while authority is still null.
     */
    private String authority, gatewayUrl;

    public UpgradeSubscriptionUi(UpgradeSubscriptionNavigator navigator, BaseActivity activity, boolean showWarning) {
        super(navigator, activity);
        this.showWarning = showWarning;
    }

    @Override
    public void createView() {

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // The close button's id is the top reference for the title when no warning is shown, so it
        // must stay distinct from the other ids placed in parent.
        int btnId = 20;
        ImageView btnClose = new ImageView(activity);
        btnClose.setId(btnId);
        btnClose.setOnClickListener(v -> navigator.onBtnCloseClicked(v));
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        int padding = Theme.depricatedAf(20);
        btnClose.setPadding(padding, padding, padding, padding);
        ImageStyler.setHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), btnClose);
        parent.addView(btnClose, Param.consParam( Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1,
                0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));

        // Holds the id of the view the title sits below: 31 (the warning box) when showWarning is
        // true, otherwise 20 (the close button).
        int topId;

        if (showWarning) {

            int viewId = 31;
            ConstraintLayout warningView = new ConstraintLayout(activity);
            warningView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptFailedBackground()));
            warningView.setId(viewId);
            parent.addView(warningView, Param.consParam(0, -2, -btnId, 0, 0, -1, Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));
            topId = viewId;

            // Ids 10 and 11 are also used inside parentPrice; this works because ConstraintLayout
            // resolves constraint ids among its own children, and warningView and parentPrice are
            // separate layouts.
            int titleId = 10;
            TextView tvTitle = new TextView(activity);
            tvTitle.setId(titleId);
            tvTitle.setText(Texts.warningTitle());
            tvTitle.setTextColor(Colors.userInput());
            tvTitle.setTypeface(AppLoader.fontFamily500);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvTitle.setCompoundDrawablePadding(Dimen.depricatedM16);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, Drawables.imgWarning(), Theme.depricatedAf(150), Theme.depricatedAf(150)), null, null);
            warningView.addView(tvTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

            TextView tvDesc = new TextView(activity);
            tvDesc.setId(11);
            tvDesc.setText(Texts.warningDescription());
            tvDesc.setTextColor(Colors.warning());
            tvDesc.setTypeface(AppLoader.fontFamily400);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // The description is constrained against titleId (10), the warning title inside
            // warningView, so the two stack vertically within the box.
            warningView.addView(tvDesc, Param.consParam(-2, -2, -titleId, 0, 0, 0, Dimen.depricatedM8, -1, -1, Dimen.depricatedM24));

        } else {

            topId = btnId;
        }

        int titleId = 12;
        TextView textView = new TextView(activity);
        textView.setId(titleId);
        textView.setText(Html.fromHtml(Texts.titleConvertVip()));
        textView.setTextColor(Colors.skillExamDoNotKnowTxt());
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // Both branches give the same id here, because topId equals btnId when there is no
        // warning: 31 with a warning, 20 without.
        parent.addView(textView, Param.consParam(-2, -2, -(showWarning ? topId : btnId), -1,0,
                -1, Dimen.depricatedM24, -1, Dimen.depricatedM40, -1));

        int descId = 13;
        // The textView variable is reused for each new label; later constraints depend only on the
        // ids set on each view, not on this reference.
        textView = new TextView(activity);
        textView.setId(descId);
        textView.setText(Html.fromHtml(Texts.descConvertVip()));
        textView.setTextColor(Colors.datePickerSelectedText());
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parent.addView(textView, Param.consParam(-2, -2, -titleId, -1, 0,
                -1, Dimen.depricatedM8, -1, Dimen.depricatedM40, -1));

        String pkgName, pkgDur;
        int pkgTxtColor, pkgDurColor, bgImgColor, bgPkgColor, imgId;

        // Every subscription type other than SILVER, including a null type, falls to the bronze
        // branch, so only silver gets the silver name, twelve-month text, colours and icon.
        if(AccountManager.getSubscriptionModel().getSubscriptionType() == SubscriptionType.SILVER) {

            pkgName = Texts.silverVip();
            pkgDur = Texts.twelveMonth();
            pkgDurColor = pkgTxtColor =  Colors.completeCardTxt();
            bgImgColor = Colors.skillExamCardBackground();
            bgPkgColor = Colors.unselectedIndicator();
            imgId = R.drawable.ic_silver;

        }else {

            pkgName = Texts.bronzeVip();
            pkgDur = Texts.threeMonth();
            pkgTxtColor = Colors.completeCardTxt();
            pkgDurColor = Colors.completeCardTxt();
            bgImgColor = Colors.skillExamCardBackground();
            bgPkgColor = Colors.bronzeBackground();
            imgId = R.drawable.ic_bronze;
        }

        // This viewId (30) is a new variable, separate from the warning block's 31; the arrow and
        // the price box below both anchor to this card.
        int viewId = 30;
        ConstraintLayout subLayout = new ConstraintLayout(activity);
        subLayout.setId(viewId);
        subLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, bgPkgColor));
        // Two cards share the row with three margins around them, so each card's width is (screen
        // width − 3 × margin) / 2. With a 1080 px screen and a 40 px margin, that is (1080 − 120)
        // / 2 = 480 px. textView at this point is the description, so the card anchors to id 13.
        parent.addView(subLayout, Param.consParam(( AppLoader.widthScreen - (Dimen.depricatedM40 * 3)) / 2, -2, -textView.getId(), -1,
                0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40, -1));

        int imgViewId = 21;
        ImageView imageView = new ImageView(activity);
        imageView.setId(imgViewId);
        imageView.setImageResource(imgId);
        imageView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, bgImgColor));
        imageView.setPadding(Dimen.depricatedM8, Dimen.depricatedM8, Dimen.depricatedM8, Dimen.depricatedM8);
        subLayout.addView(imageView, Param.consParam( Theme.depricatedAf(105), Theme.depricatedAf(105), 0, -1,
                0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM12,  Dimen.depricatedM16));

        int pkgNameId = 14;
        textView = new TextView(activity);
        textView.setId(pkgNameId);
        textView.setText(pkgName);
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(pkgTxtColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        subLayout.addView(textView, Param.consParam( -2, -2, imgViewId, 0,
                -imgViewId, -1, -1, Dimen.depricatedM16, Dimen.depricatedM12, -1));

        textView = new TextView(activity);
        textView.setText(pkgDur);
        textView.setTextColor(pkgDurColor);
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        subLayout.addView(textView, Param.consParam( -2, -2, -1, 0,
                pkgNameId, imgViewId, -1, Dimen.depricatedM16, -1, -1));

        // The gold card reuses the same width formula and the same description anchor (descId), so
        // it lines up on the same row as the current-package card.
        subLayout = new ConstraintLayout(activity);
        subLayout.setId(33);
        subLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.gold()));
        parent.addView(subLayout, Param.consParam(( AppLoader.widthScreen - (Dimen.depricatedM40 * 3)) / 2, -2, -descId, 0,
                -1, -1, Dimen.depricatedM24, Dimen.depricatedM40, -1, -1));

        imgViewId = 22;
        imageView = new ImageView(activity);
        imageView.setId(imgViewId);
        imageView.setImageResource(R.drawable.ic_gold);
        imageView.setPadding(Dimen.depricatedM8, Dimen.depricatedM8, Dimen.depricatedM8, Dimen.depricatedM8);
        imageView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));
        subLayout.addView(imageView, Param.consParam( Theme.depricatedAf(105), Theme.depricatedAf(105), 0, -1,
                0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM12,  Dimen.depricatedM16));

        int goldNameId = 15;
        textView = new TextView(activity);
        textView.setId(goldNameId);
        textView.setText(Texts.goldVip());
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(Colors.bottomSheetBackground());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        subLayout.addView(textView, Param.consParam( -2, -2, imgViewId, 0,
                -imgViewId, -1, -1, Dimen.depricatedM16, Dimen.depricatedM12, -1));

        textView = new TextView(activity);
        textView.setText(Texts.unlimited());
        textView.setTextColor(Colors.bottomSheetBackground());
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        subLayout.addView(textView, Param.consParam( -2, -2, -1, 0,
                goldNameId, imgViewId, -1, Dimen.depricatedM16, -1, -1));


        // The arrow is constrained only to the current-package card (id 30), so it moves with that
        // card rather than with the gold card.
        imgViewId = 23;
        imageView = new ImageView(activity);
        imageView.setId(imgViewId);
        imageView.setImageResource(R.drawable.ic_arrow_left_medal);
        imageView.setColorFilter(Colors.gray1());
        parent.addView(imageView, Param.consParam( Theme.depricatedAf(50), -2, viewId, 0,
                0, viewId, -1, -1, -1, -1));

        // The price box starts INVISIBLE rather than GONE, so it keeps its size in the layout and
        // the pay button anchored under it does not jump when setPaymentData reveals it.
        parentPrice = new ConstraintLayout(activity);
        parentPrice.setId(40);
        parentPrice.setVisibility(View.INVISIBLE);
        parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.fourthBackground()));
        int margin = Dimen.depricatedM16;
        parentPrice.setPadding(margin, margin, margin, margin);
        parent.addView(parentPrice, Param.consParam( -1, -2, -viewId, 0,
                0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        calculatingProgressBar = new HamyarProgressBar(activity);
        // Every constraint argument is the price box's id, so the loading spinner sits over the
        // still-hidden box until setPaymentData hides the spinner.
        parent.addView(calculatingProgressBar, Param.consParam( -2, -2, parentPrice.getId(), parentPrice.getId(),
                parentPrice.getId(), parentPrice.getId()));

        textView = new TextView(activity);
        textView.setId(10);
        textView.setText(Texts.salesPrice());
        textView.setTextColor(Colors.completeCardTxt());
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentPrice.addView(textView, Param.consParam( -2, -2, 0, -1,
                0, 0));

        tvOldPrice = new TextView(activity);
        tvOldPrice.setId(17);
        tvOldPrice.setTextColor(Colors.gray1());
        // The strike-through flag is ORed into the existing paint flags, so the flags the TextView
        // already had are kept.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setTypeface(AppLoader.fontFamily500);
        tvOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        parentPrice.addView(tvOldPrice, Param.consParam( -2, -2, 0, 0,
                -1, -1));

        tvDiscount = new TextView(activity);
        tvDiscount.setGravity(Gravity.LEFT);
        tvDiscount.setId(18);
        tvDiscount.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.red4()));
        tvDiscount.setTextColor(Colors.white());
        tvDiscount.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvDiscount.setPadding(Theme.depricatedAf(20), 0, Theme.depricatedAf(20), 0);
        // The discount badge has a fixed width and is constrained against tvOldPrice's id; its
        // text is filled later by setPaymentData.
        parentPrice.addView(tvDiscount, Param.consParam( Theme.depricatedAf(210), -2, tvOldPrice.getId(), 0,
                -1, tvOldPrice.getId(), -1, Theme.depricatedAf(210) + Dimen.depricatedM8, -1, -1));

        tvMainPrice = new TextView(activity);
        tvMainPrice.setId(11);
        tvMainPrice.setTextColor(Colors.vipMainPriceTxt());
        tvMainPrice.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvMainPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentPrice.addView(tvMainPrice, Param.consParam( -2, -2, -tvDiscount.getId(), 0,
                -1, 0));


        btnPay = new ColoredButton(activity);
        // The click lambda forwards to navigator.onPayBtnClicked; the resulting flow is expected
        // to end in openGateway once payment data is present.
        btnPay.setup(Texts.pay(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, v -> navigator.onPayBtnClicked(v));
        btnPay.setId(53);
        parent.addView(btnPay, Param.consParam( 0, -2, -parentPrice.getId(), 0,
                0, 0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        // The spinner starts GONE and is anchored on every side to btnPay; openGateway swaps the
        // button and spinner for about a second.
        progressBar   = new HamyarProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, Param.consParam( -2, -2, btnPay.getId(), btnPay.getId(),
                btnPay.getId(), btnPay.getId()));
    }

    @Override
    public void destroyView() {
        // The parent class is torn down first; afterwards the pending "convertVip" emit is
        // cancelled so its result no longer drives this screen.
        super.destroyView();

        EmitManager.getInstance(activity).cancelEmit("convertVip",false);

        // Nulling the view fields makes the null checks in openGateway's delayed runnable and in
        // setPaymentData skip all view work once the screen is destroyed.
        if(progressBar != null) progressBar = null;
        if(btnPay != null) btnPay = null;
        if(parentPrice != null) parentPrice = null;
        if(calculatingProgressBar != null) calculatingProgressBar = null;
        if(tvDiscount != null) tvDiscount = null;
        if(tvMainPrice != null) tvMainPrice = null;
        if(tvOldPrice != null) tvOldPrice = null;
    }

    public void openGateway(){

        // The button is hidden and the spinner shown at once, so a rapid second tap has nothing to
        // hit while the gateway is opening.
        if(btnPay != null) btnPay.setVisibility(View.INVISIBLE);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        // bring the pay button back after a short delay
        AppLoader.handler.postDelayed(() -> {

            // This runs 1000 ms later whether or not a gateway was opened. The spinner ends
            // INVISIBLE here rather than GONE, and both updates are skipped if destroyView has
            // already nulled the fields.
            if(btnPay != null) btnPay.setVisibility(View.VISIBLE);
            if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
        }, 1000);

        // A null authority means setPaymentData has not delivered one; the case is only logged,
        // with no toast, and the pay button reappears after the delay.
        if (authority == null) {

            String errorMessage = "null Authority";
            ErrorLogger.log(errorMessage);

        }else {

            // TextUtils.isEmpty is true for both null and "", so a missing or blank URL shows the
            // no-gateway toast instead of starting an intent.
            if (!TextUtils.isEmpty(gatewayUrl)) {

                Uri gatewayUri = Uri.parse(String.format(gatewayUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, gatewayUri);
                // The view intent hands the gateway URI to whichever app handles it;
                // FLAG_ACTIVITY_NEW_TASK starts that activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException re) {
                    activity.showToast(Texts.retry());
                }

            } else {
                ToastBuilder.build(activity).text(Texts.errorNoGatewayUrl()).show();
            }
        }
    }

    /**
     * Call this before openGateway: it stores the authority and URL that openGateway reads, swaps
     * the calculating spinner for the price box, and writes the three price texts. Each amount
     * goes through Utils.convertToStandardPriceFormat as a string. The old and main prices get a
     * space and the sign text appended, and the discount gets "% " plus the discount word, so
     * rawPrice 120000, discount 20 and discountPrice 96000 yield the formatted forms of 120000, 20
     * and 96000 with those suffixes. Each view update is skipped once destroyView has run.
     */
    public void setPaymentData(int discountPrice, int rawPrice, int discount, String sign, String authority, String paymentUrl){

        this.authority = authority;
        this.gatewayUrl = paymentUrl;
        if(parentPrice != null) parentPrice.setVisibility(View.VISIBLE);
        if(calculatingProgressBar != null) calculatingProgressBar.setVisibility(View.GONE);
        if(tvOldPrice != null) tvOldPrice.setText(Utils.convertToStandardPriceFormat(String.valueOf(rawPrice)) + " " + sign);
        if(tvDiscount != null) tvDiscount.setText(Utils.convertToStandardPriceFormat(String.valueOf(discount)) + "% " + Texts.discount());
        if(tvMainPrice != null) tvMainPrice.setText(Utils.convertToStandardPriceFormat(String.valueOf(discountPrice)) + " " + sign);
    }

    public void showConnectionErrorToast(){
        // The toast is shown through the activity with the root layout passed along, so the
        // message is tied to this sheet's view.
        activity.showToast(Texts.errorConnection(), parent);
    }
}
