/*
 * Builds a bottom sheet that shows the user's current plan card (silver, or bronze for any other
 * type) beside a gold plan card, with a price panel and a pay button below them. createView builds
 * the whole view tree in code. The price panel stays hidden behind a spinner until setPaymentData
 * supplies the amounts, currency, authority and gateway URL. openGateway later reads those stored
 * values to open the gateway in an external app, briefly swapping the pay button for a spinner.
 * destroyView cancels the pending "convertVip" emit and clears the view fields, so any later
 * update finds null fields and skips its view work.
 */
package brarera.learn.english.ui.dialog.bottom.upgradeSubscription;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.contrast.UiContrast;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.utils.Utils;

public class UpgradeSubscriptionUi extends UiContrast<UpgradeSubscriptionNavigator> {
    /**
     * Read only in createView, so it must be set through the constructor before the view is built;
     * when true, a warning block is inserted above the title.
     */
    private boolean showWarning;
    /**
     * Stored by setPaymentData and read by openGateway; null or empty makes openGateway show an
     * error toast instead of launching anything.
     */
    private String gatewayUrl;
    /**
     * Stored by setPaymentData; openGateway throws if this is still null, so payment data must
     * arrive before the gateway is opened.
     */
    private String authority;


    /**
     * Spinner that takes the pay button's place while the gateway is opening.
     */
    private HamyarProgressBar progressBar;
    private ColoredButton btnPay;
    private ConstraintLayout parentPrice;
    /**
     * Spinner shown over the price panel until setPaymentData arrives.
     */
    private HamyarProgressBar calculatingProgressBar;
    private TextView tvDiscount;
    private TextView tvMainPrice;
    private TextView tvOldPrice;

    public UpgradeSubscriptionUi(UpgradeSubscriptionNavigator navigator, BaseActivity activity, boolean showWarning) {
        super(navigator, activity);
        this.showWarning = showWarning;
    }

    @Override
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        ImageView btnClose = new ImageView(activity);
        btnClose.setId(20);
        btnClose.setOnClickListener(this::handleCloseClick);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        btnClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.setRippleBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), btnClose); //hover
        parent.addView(btnClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));

        // Stays null unless the warning block is built; the title's anchor below only dereferences
        // it when showWarning is true.
        View viewTitle = null;
        if (showWarning) {
            ConstraintLayout warningLayout = new ConstraintLayout(activity);
            warningLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptFailedBackground()));
            warningLayout.setId(31);
            parent.addView(warningLayout, Param.consParam(0, -2, -btnClose.getId(), 0, 0, -1, Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));


            // Ids 10 and 11 are also used by tvSalesPrice and tvMainPrice, but those views live in
            // parentPrice, a different ConstraintLayout, so each sibling set still has distinct
            // ids.
            TextView tvWarningTitle = new TextView(activity);
            tvWarningTitle.setId(10);
            tvWarningTitle.setText(Texts.warningTitle());
            tvWarningTitle.setTextColor(Colors.userInput());
            tvWarningTitle.setTypeface(AppLoader.fontFamily500);
            tvWarningTitle.setTextSize(0, Dimen.depricatedFontSize16);
            tvWarningTitle.setCompoundDrawablePadding(Dimen.depricatedM16);
            tvWarningTitle.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, Drawables.imgWarning(), Theme.depricatedAf(150), Theme.depricatedAf(150)), null, null);
            warningLayout.addView(tvWarningTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

            TextView tvWarningDescription = new TextView(activity);
            tvWarningDescription.setId(11);
            tvWarningDescription.setText(Texts.warningDescription());
            tvWarningDescription.setTextColor(Colors.warning());
            tvWarningDescription.setTypeface(AppLoader.fontFamily400);
            tvWarningDescription.setTextSize(0, Dimen.depricatedFontSize14);
            warningLayout.addView(tvWarningDescription, Param.consParam(-2, -2, -tvWarningTitle.getId(), 0, 0, 0, Dimen.depricatedM8, -1, -1, Dimen.depricatedM24));

            viewTitle = warningLayout;
        }


        TextView tvTitle = new TextView(activity);
        tvTitle.setId(12);
        // The title and description texts carry HTML markup, so they go through Html.fromHtml to
        // render as styled text rather than raw tags.
        tvTitle.setText(Html.fromHtml(Texts.titleConvertVip()));
        tvTitle.setTextColor(Colors.skillExamDoNotKnowTxt());
        tvTitle.setTypeface(AppLoader.fontFamily400);
        tvTitle.setTextSize(0, Dimen.depricatedFontSize16);
        // The title hangs below the warning block when one exists, otherwise below the close
        // button.
        parent.addView(tvTitle, Param.consParam(-2, -2, -(showWarning? viewTitle.getId() : btnClose.getId()), -1, 0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40, -1));

        TextView tvDescription = new TextView(activity);
        tvDescription.setId(13);
        tvDescription.setText(Html.fromHtml(Texts.descConvertVip()));
        tvDescription.setTextColor(Colors.datePickerSelectedText());
        tvDescription.setTypeface(AppLoader.fontFamily500);
        tvDescription.setTextSize(0, Dimen.depricatedFontSize16);
        parent.addView(tvDescription, Param.consParam(-2, -2, -tvTitle.getId(), -1, 0, -1, Dimen.depricatedM8, -1, Dimen.depricatedM40, -1));

        String strSubscriptionName, strSubscriptionMount;
        int txtColor;
        int txtColor1;
        int cardColor;
        int cardColor1;
        int imgRes;
        // Only SILVER gets the silver card and twelve-month label; every other value of
        // getSubscriptionType, bronze or not, falls through to the bronze card and three-month
        // label. Both text colours and the inner card colour are the same in the two branches;
        // only the outer card colour and image differ.
        if (AccountManager.getSubscriptionModel().getSubscriptionType() == SubscriptionType.SILVER) {
            strSubscriptionName = Texts.silverVip();
            strSubscriptionMount = Texts.twelveMonth();
            txtColor = Colors.completeCardTxt();
            txtColor1 = Colors.completeCardTxt();
            cardColor = Colors.skillExamCardBackground();
            cardColor1 = Colors.unselectedIndicator();
            imgRes = R.drawable.img_silver;
        } else {
            strSubscriptionName = Texts.bronzeVip();
            strSubscriptionMount = Texts.threeMonth();
            txtColor = Colors.completeCardTxt();
            txtColor1 = Colors.completeCardTxt();
            cardColor = Colors.skillExamCardBackground();
            cardColor1 = Colors.bronzeBackground();
            imgRes = R.drawable.img_bronze;
        }


        ConstraintLayout silverLayout = new ConstraintLayout(activity);
        silverLayout.setId(30);
        silverLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, cardColor1));
        // Each plan card gets half of the screen width left after three M40 gaps. For example, on
        // a 1080 px wide screen with M40 at 40 px, each card is (1080 - 120) / 2 = 480 px, and the
        // two cards, offset M40 from each side, leave a 40 px gap between them.
        parent.addView(silverLayout, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 3)) / 2, -2, -tvDescription.getId(), -1, 0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40, -1));


        ImageView imgSilver = new ImageView(activity);
        imgSilver.setId(21);
        imgSilver.setImageResource(imgRes);
        imgSilver.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, cardColor));
        imgSilver.setPadding(Dimen.depricatedM8,Dimen.depricatedM8,Dimen.depricatedM8,Dimen.depricatedM8);
        silverLayout.addView(imgSilver, Param.consParam(Theme.depricatedAf(105), Theme.depricatedAf(105), 0, -1, 0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM12, Dimen.depricatedM16));

        TextView tvSilver = new TextView(activity);
        tvSilver.setId(14);
        tvSilver.setText(strSubscriptionName);
        tvSilver.setTypeface(AppLoader.fontFamily500);
        tvSilver.setTextColor(txtColor);
        tvSilver.setTextSize(0, Dimen.depricatedFontSize16);
        // The plan name and, below it, the duration label sit beside the card image inside the
        // same card layout.
        silverLayout.addView(tvSilver, Param.consParam(-2, -2, imgSilver.getId(), 0, -imgSilver.getId(), -1, -1, Dimen.depricatedM16, Dimen.depricatedM12, -1));


        TextView tvSilverMountSale = new TextView(activity);
        tvSilverMountSale.setText(strSubscriptionMount);
        tvSilverMountSale.setTextColor(txtColor1);
        tvSilverMountSale.setTypeface(AppLoader.fontFamily400);
        tvSilverMountSale.setTextSize(0, Dimen.depricatedFontSize14);
        silverLayout.addView(tvSilverMountSale, Param.consParam(-2, -2, -1, 0, tvSilver.getId(), imgSilver.getId(), -1, Dimen.depricatedM16, -1, -1));

        ConstraintLayout goldLayout = new ConstraintLayout(activity);
        goldLayout.setId(33);
        goldLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.gold()));
        // The gold card uses the same width formula as the current-plan card, but is placed
        // against the opposite side of the sheet with an M40 margin.
        parent.addView(goldLayout, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 3)) / 2, -2, -tvDescription.getId(), 0, -1, -1, Dimen.depricatedM24, Dimen.depricatedM40, -1, -1));

        ImageView imgGold = new ImageView(activity);
        imgGold.setId(22);
        imgGold.setImageResource(R.drawable.img_gold);
        imgGold.setPadding(Dimen.depricatedM8,Dimen.depricatedM8,Dimen.depricatedM8,Dimen.depricatedM8);
        imgGold.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));
        goldLayout.addView(imgGold, Param.consParam(Theme.depricatedAf(105), Theme.depricatedAf(105), 0, -1, 0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM12, Dimen.depricatedM16));

        TextView tvGold = new TextView(activity);
        tvGold.setId(15);
        tvGold.setText(Texts.goldVip());
        tvGold.setTypeface(AppLoader.fontFamily500);
        tvGold.setTextColor(Colors.bottomSheetBackground());
        tvGold.setTextSize(0, Dimen.depricatedFontSize16);
        goldLayout.addView(tvGold, Param.consParam(-2, -2, imgGold.getId(), 0, -imgGold.getId(), -1, -1, Dimen.depricatedM16, Dimen.depricatedM12, -1));


        TextView tvGoldMountSale = new TextView(activity);
        tvGoldMountSale.setText(Texts.unlimited());
        tvGoldMountSale.setTextColor(Colors.bottomSheetBackground());
        tvGoldMountSale.setTypeface(AppLoader.fontFamily400);
        tvGoldMountSale.setTextSize(0, Dimen.depricatedFontSize14);
        goldLayout.addView(tvGoldMountSale, Param.consParam(-2, -2, -1, 0, tvGold.getId(), imgGold.getId(), -1, Dimen.depricatedM16, -1, -1));

        ImageView imgRight = new ImageView(activity);
        imgRight.setId(23);
        imgRight.setImageResource(R.drawable.ic_right);
        imgRight.setColorFilter(Colors.gray1());
        // The arrow is anchored to silverLayout on several sides using its id.
        parent.addView(imgRight, Param.consParam(Theme.depricatedAf(50), -2, silverLayout.getId(), 0, 0, silverLayout.getId(), -1, -1, -1, -1));


        parentPrice = new ConstraintLayout(activity);
        parentPrice.setId(40);
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so the pay button
        // anchored below it keeps its position while the price loads.
        parentPrice.setVisibility(View.INVISIBLE);
        parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.fourthBackground()));
        parentPrice.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);
        parent.addView(parentPrice, Param.consParam(-1, -2, -silverLayout.getId(), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));


        calculatingProgressBar = new HamyarProgressBar(activity);
        // The loading spinner is anchored to parentPrice's id on all four sides, so it occupies
        // the panel's area while the panel itself is invisible.
        parent.addView(calculatingProgressBar, Param.consParam(-2, -2, parentPrice.getId(), parentPrice.getId(), parentPrice.getId(), parentPrice.getId()));


        TextView tvSalesPrice = new TextView(activity);
        tvSalesPrice.setId(10);
        tvSalesPrice.setText(Texts.salesPrice());
        tvSalesPrice.setTextColor(Colors.completeCardTxt());
        tvSalesPrice.setTypeface(AppLoader.fontFamily500);
        tvSalesPrice.setTextSize(0, Dimen.depricatedFontSize16);
        parentPrice.addView(tvSalesPrice, Param.consParam(-2, -2, 0, -1, 0, 0));


        tvOldPrice = new TextView(activity);
        tvOldPrice.setId(17);
        tvOldPrice.setTextColor(Colors.gray1());
        // The pre-coupon price is drawn with a strike-through by OR-ing the flag into the existing
        // paint flags, which keeps any flags already set.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setTypeface(AppLoader.fontFamily500);
        tvOldPrice.setTextSize(0, Dimen.depricatedFontSize12);
        parentPrice.addView(tvOldPrice, Param.consParam(-2, -2, 0, 0, -1, -1));


        tvDiscount = new TextView(activity);
        tvDiscount.setGravity(Gravity.LEFT);
        tvDiscount.setId(18);
        tvDiscount.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.red4()));
        tvDiscount.setTextColor(Colors.white());
        tvDiscount.setTypeface(AppLoader.fontFamily500, 1);
        tvDiscount.setTextSize(0, Dimen.depricatedFontSize12);
        tvDiscount.setPadding(Theme.depricatedAf(20), 0, Theme.depricatedAf(20), 0);
        // The discount badge is anchored to tvOldPrice, and tvMainPrice is then placed below the
        // badge.
        parentPrice.addView(tvDiscount, Param.consParam(Theme.depricatedAf(210), -2, tvOldPrice.getId(), 0, -1, tvOldPrice.getId(), -1, Theme.depricatedAf(210) + Dimen.depricatedM8, -1, -1));

        tvMainPrice = new TextView(activity);
        tvMainPrice.setId(11);
        tvMainPrice.setTextColor(Colors.vipMainPriceTxt());
        tvMainPrice.setTypeface(AppLoader.fontFamily500, 1);
        tvMainPrice.setTextSize(0, Dimen.depricatedFontSize16);
        parentPrice.addView(tvMainPrice, Param.consParam(-2, -2, -tvDiscount.getId(), 0, -1, 0));

        btnPay = new ColoredButton(activity);
        // Pay clicks go through handlePayClick to the navigator; this class starts no payment
        // itself.
        btnPay.setup(Texts.pay(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, this::handlePayClick);
        btnPay.setId(53);
        parent.addView(btnPay, Param.consParam(0, -2, -parentPrice.getId(), 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        progressBar = new HamyarProgressBar(activity);
        // Starts GONE and is anchored to btnPay, so it appears in the button's place only when
        // openGateway shows it.
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, Param.consParam(-2, -2, btnPay.getId(), btnPay.getId(), btnPay.getId(), btnPay.getId()));
    }

    @Override
    public void destroyView() {
        // The superclass teardown runs first, then the pending "convertVip" emit is cancelled so
        // its result does not reach this screen after the views below are cleared.
        super.destroyView();

        EmitManager.getInstance(activity).cancelEmit("convertVip", false);

        // Once these fields are null, the null checks in openGateway, resetPayButton and
        // setPaymentData turn any late callback into a no-op for these views.
        if (progressBar != null) {
            progressBar = null;
        }

        if (btnPay != null) {
            btnPay = null;
        }

        if (parentPrice != null) {
            parentPrice = null;
        }

        if (calculatingProgressBar != null) {
            calculatingProgressBar = null;
        }

        if(tvDiscount != null){
            tvDiscount = null;
        }

        if(tvMainPrice != null){
            tvMainPrice = null;
        }

        if(tvOldPrice != null){
            tvOldPrice = null;
        }
    }

    /**
     * The pay button is made INVISIBLE, not GONE, so the spinner anchored to its id keeps a place
     * to sit. The reset is posted before the authority check, so the button comes back after 1000
     * ms even when the check below throws.
     */
    public void openGateway() {
        if (btnPay != null)
            btnPay.setVisibility(View.INVISIBLE);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        AppLoader.handler.postDelayed(this::resetPayButton, 1000);

        // Throws if setPaymentData has not yet stored an authority. No gateway is opened in that
        // case.
        if(authority == null){
            throw new RuntimeException("null Authority");
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one leads to the
        // no-gateway toast.
        if (!TextUtils.isEmpty(gatewayUrl)) {
            Uri uri = Uri.parse(String.format(gatewayUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the viewer in its own task rather than on top of this activity's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (RuntimeException e) {
                activity.showToast(Texts.retry());
            }
        } else {
            ToastBuilder.build(activity).text(Texts.errorNoGatewayUrl()).show();
        }
    }

    /**
     * Both click handlers only forward the clicked view to the navigator, which decides what
     * happens next.
     */
    void handleCloseClick(final View v) {
        navigator.onBtnCloseClicked(v);
    }

    void handlePayClick(final View v) {
        navigator.onPayBtnClicked(v);
    }

    /**
     * Run by the delayed post from openGateway, possibly after destroyView; the null checks then
     * leave it with nothing to do. The spinner is hidden as INVISIBLE here, not GONE as at
     * creation.
     */
    public void resetPayButton() {
        if (btnPay != null)
            btnPay.setVisibility(View.VISIBLE);

        if (progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores authority and gateway URL for openGateway, then swaps the loading spinner for the
     * price panel. Each price is formatted by Utils.convertToStandardPriceFormat and followed by a
     * space and the currency. The discount reads the formatted percent, then "% ", then the
     * discount label. Prices are passed as ints, so amounts beyond int range cannot be shown.
     */
    public void setPaymentData(int amount, int amountBeforeCoupon, int percent, String currency, String authority, String gatewayUrl) {
        this.authority = authority;
        this.gatewayUrl = gatewayUrl;

        // Each view is null-checked because this can arrive after destroyView has cleared the
        // fields; the two values above are still stored in that case.
        if (parentPrice != null)
            parentPrice.setVisibility(View.VISIBLE);
        if (calculatingProgressBar != null)
            calculatingProgressBar.setVisibility(View.GONE);

        if (tvOldPrice != null)
            tvOldPrice.setText(Utils.convertToStandardPriceFormat(String.valueOf(amountBeforeCoupon)) + " " + currency);
        if (tvDiscount != null)
            tvDiscount.setText(Utils.convertToStandardPriceFormat(String.valueOf(percent)) + "% " + Texts.discount());
        if (tvMainPrice != null)
            tvMainPrice.setText(Utils.convertToStandardPriceFormat(String.valueOf(amount)) + " " + currency);

    }

    /**
     * Passes the sheet's root view along with the message to the activity's toast helper.
     */
    public void showConnectionErrorToast() {
        activity.showToast(Texts.errorConnection(), parent);
    }
}
