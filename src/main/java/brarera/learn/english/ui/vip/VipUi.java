/*
 * Builds the VIP purchase screen in code inside a ScreenLayout and forwards every user action to a
 * VipNavigator. createView must run first, because it creates the root layout with the toolbar and
 * a loading spinner; showVipPlans then adds everything that depends on the plan data. That data
 * covers the single/dual switcher, the plan list, the property card, the price capsule with its
 * discount badge, the pay button, and the campaign countdown and discount entry. The navigator
 * then drives later updates through selectSinglePlans, selectDualPlans, changeVipBySwitcher and
 * the button progress methods, and these all dereference view fields that only showVipPlans
 * assigns. destroyView drops those references and cancels the running countdown.
 */
package brarera.learn.english.ui.vip;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.vip.component.HamyarListVipView;
import brarera.learn.english.ui.vip.component.PropertyVipCardView;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.Locale;
import java.util.Random;

public class VipUi {

    private ScreenLayout parent;
    /**
     * Fixed id so that later views can be placed relative to the toolbar; showVipPlans passes its
     * negation when adding the switcher row.
     */
    private final static int TOOLBAR_ID = 41984;

    private VipNavigator navigator;
    private BaseActivity activity;

    private ColoredButton btnPay;
    private HamyarProgressBar progressBar;
    private TextView tvSubscriptionTitle;
    private TextView tvMainPrice;
    private TextView tvDiscount;
    private ConstraintLayout parentPrice;
    private PropertyVipCardView propertyVipCardView;

    private View underLine;
    private HamyarProgressBar progressBarMain;
    private TextView txtSingle, txtDual;

    private ConstraintLayout parentTimer;
    private TextView tvTimer;
    private TextView tvTimerText;
    /**
     * At most one timer is kept live: countDown cancels the current one before replacing it, and
     * destroyView cancels it for good.
     */
    private CountDownTimer countDownTimer;
    private int widthTvDiscount = 0;


    /**
     * Only stores collaborators; no view exists until createView is called.
     */
    public VipUi(VipNavigator navigator, BaseActivity activity) {

        this.navigator = navigator;
        this.activity = activity;

    }

    /**
     * Creates the root layout, so getParentView returns null until this has run.
     */
    public void createView() {

        parent = new ScreenLayout(activity);

        parent.setBackgroundColor(Colors.secondBackground());

        // The title joins the buy text, a locale label and the translation of the user's target
        // model, separated by spaces.
        Toolbar toolbar=new Toolbar(activity,
                Texts.buyVip() + " " + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation()
                , Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(TOOLBAR_ID);
        toolbar.changeImgBackListener(this::handleBackClicked);
        parent.addView(toolbar, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                Theme.depricatedAf(130), 0, 0, 0, -1));

        // Spinner shown while plans load; removeProgressBar takes it off the root and clears the
        // field.
        progressBarMain = new HamyarProgressBar(activity);
        parent.addView(progressBarMain, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

    }


    /**
     * vipIndex picks the initially shown plan and must be a valid index. The property card also
     * reads vipModels[2], so the array needs at least three entries or this throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showVipPlans(VipModel[] vipModels, int vipIndex) {


        VipModel vipModel = vipModels[vipIndex];


        ConstraintLayout parentSwitcher = new ConstraintLayout(activity);
        parentSwitcher.setId(32);
        parentSwitcher.setBackgroundColor(Colors.bottomSheetBackground());
        parent.addView(parentSwitcher, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                Theme.depricatedAf(120), -TOOLBAR_ID, 0, 0, -1));

        // Half the screen width, so it covers exactly one of the two tabs; the select methods move
        // it by swapping its constraint arguments.
        underLine = new View(activity);
        underLine.setId(41);
        underLine.setBackgroundColor(Colors.green100());
        parentSwitcher.addView(underLine, Param.consParam(AppLoader.widthScreen / 2, Theme.depricatedAf(6), -1, -1, 0, 0));


        // A 1x1 view used as the shared anchor that the two tabs split around.
        View devider = new View(activity);
        devider.setId(40);
        parentSwitcher.addView(devider, Param.consParam(Theme.depricatedAf(1), Theme.depricatedAf(1),
                0, 0, 0, 0));

        // The single tab starts highlighted in green and the dual tab in the gray input colour,
        // matching the underline's starting position.
        txtSingle = new TextView(activity);
        txtSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtSingle.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtSingle.setText(Texts.vipSingle());
        txtSingle.setGravity(Gravity.CENTER);
        txtSingle.setTextColor(Colors.green100());
        txtSingle.setOnClickListener(this::handleSingleSwitcherClicked);
        parentSwitcher.addView(txtSingle, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, -devider.getId(), 0, 0));


        txtDual = new TextView(activity);
        txtDual.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDual.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtDual.setGravity(Gravity.CENTER);
        txtDual.setTextColor(Colors.userInput());
        txtDual.setText(Texts.vipDual());
        txtDual.setOnClickListener(this::handleDualSwitcherClicked);
        parentSwitcher.addView(txtDual, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, -devider.getId(), 0));


        //****************************************** VIP plans list **************************************//

        View vipList = new HamyarListVipView(activity, vipModels, vipIndex, this::handlePlanChanged);
        // Small fixed ids let the property card and other siblings reference this list; they must
        // stay unique within the root.
        vipList.setId(30);
        parent.addView(vipList, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -parentSwitcher.getId(), 0, 0,
                ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(15), Dimen.depricatedM40, Dimen.depricatedM40,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        //****************************************** properties **************************************//

        propertyVipCardView = new PropertyVipCardView(activity, vipModel, vipModels[2].getProperties());
        // The card gets the selected model plus the property list of the third model, which it
        // uses alongside the selected plan.
        propertyVipCardView.setId(31);
        parent.addView(propertyVipCardView,
                Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -vipList.getId(), 0, 0, ConstraintLayout.LayoutParams.MATCH_PARENT,
                        Theme.depricatedAf(24), Dimen.depricatedM40, Dimen.depricatedM40, ConstraintLayout.LayoutParams.MATCH_PARENT));


        //****************************************** payment button ************************************//
        btnPay = new ColoredButton(activity);
        btnPay.setup(Texts.pay(), Colors.white(),
                Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true,
                this::handlePayClicked);
        btnPay.setId(13);
        parent.addView(btnPay,
                Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT, 0, 0, 0,
                        ConstraintLayout.LayoutParams.MATCH_PARENT, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));


        //****************************************** price capsule ************************************//

        parentPrice = new ConstraintLayout(activity);
        parentPrice.setId(848489);
        int discount = vipModel.getDiscount();
        // A positive discount gives the capsule a red border; changeVipBySwitcher and
        // createDiscountUi reapply this same choice later.
        if (discount > 0)
            parentPrice.setBackground(Theme.createBorderRoundDrawable(Colors.red4(), Colors.bottomSheetBackground(), Dimen.depricatedR12));
        else
            parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));

        parentPrice.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);
        parent.addView(parentPrice,
                Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT, 0, 0, -btnPay.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT,
                        Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM24));


        //****************************************** discount layout **********************************//
        tvDiscount = new TextView(activity);
        tvDiscount.setGravity(Gravity.CENTER);
        tvDiscount.setId(18);
        tvDiscount.setBackground(Theme.createGradient(Colors.red4gradient(), Colors.red4(), Theme.depricatedAf(100),
                GradientDrawable.Orientation.TOP_BOTTOM));
        // The percent is formatted through the price formatter; changeNumberText later replaces
        // this text with an animated value.
        tvDiscount.setText(Utils.convertToStandardPriceFormat(String.valueOf(vipModel.getDiscount())) + "% " + Texts.discount());
        tvDiscount.setTextColor(Colors.white());
        tvDiscount.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvDiscount.setPadding(Theme.depricatedAf(25), 0, Theme.depricatedAf(20), 0);
        parent.addView(tvDiscount, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(65),
                parentPrice.getId(), parentPrice.getId(), parentPrice.getId(), -1,
                -Theme.depricatedAf(65) / 2, -1,
                -1, -1));

        // getWidth returns 0 before layout, so the widening in applyDiscountLayout is posted to
        // run after the badge has been measured.
        if (vipModel.getDiscount() <= 0) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.post(this::applyDiscountLayout);
        }

        tvSubscriptionTitle = new TextView(activity);
        tvSubscriptionTitle.setId(10);
        // Title shape is VIP text, localized month count, month word and plan name;
        // changeVipBySwitcher rebuilds the same string.
        tvSubscriptionTitle.setText(Texts.vip() + " " + Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime())) +
                " " + Texts.month() + " " + vipModel.getName());
        tvSubscriptionTitle.setTextColor(Colors.completeCardTxt());
        tvSubscriptionTitle.setTypeface(AppLoader.fontFamily500);
        tvSubscriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentPrice.addView(tvSubscriptionTitle,
                Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -1, 0, 0));


        // Monthly price is the payable price divided by the subscription length and rounded by
        // calculateAccuracy with half the model's accuracy. For example, 120 over 12 months gives
        // 10 before rounding, then the currency is appended.
        String price1x = Utils.convertToStandardPriceFormat(String.valueOf(VipModel.calculateAccuracy(vipModel.getPayablePrice()
                / vipModel.getSubscriptionTime(), vipModel.getAccuracy() / 2.0))) + " " + vipModel.getCurrency();

        tvMainPrice = new TextView(activity);
        tvMainPrice.setId(11);
        // Html.fromHtml renders the number big and bold after the plain monthly label.
        tvMainPrice.setText(Html.fromHtml(Texts.monthly() + " <big><b>" + price1x + "</big></b>"));
        tvMainPrice.setTextColor(Colors.vipMainPriceTxt());
        tvMainPrice.setTypeface(AppLoader.fontFamily400);
        tvMainPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentPrice.addView(tvMainPrice,
                Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0));

        progressBar = new HamyarProgressBar(activity);
        // Hidden at first; buttonGoToProgressState swaps it in place of the pay button.
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar,Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1,
                        Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        //**************************************** timer *****************************************//


        tvTimerText = new TextView(activity);
        tvTimerText.setId(15);
        tvTimerText.setTextColor(Colors.gray1());
        tvTimerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvTimerText.setTypeface(AppLoader.fontFamily400);
        tvTimerText.setText(Texts.remainTimeText());
        // The literal -848489 is parentPrice's id negated, so changing parentPrice's id means
        // changing this value too.
        parent.addView(tvTimerText, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, -1, 0, -848489, -1,
                -1, Dimen.depricatedM40, Theme.depricatedAf(50)));

        parentTimer = new ConstraintLayout(activity);
        parentTimer.setId(33);
        // A radius of depricatedAf(100) on both arguments gives the timer pill fully rounded ends.
        parentTimer.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100),
                Colors.red4()));
        parentTimer.setPadding(Dimen.depricatedM12, Theme.depricatedAf(7), Theme.depricatedAf(20), Theme.depricatedAf(7));
        parent.addView(parentTimer,
                Param.consParam(Theme.depricatedAf(315), ConstraintLayout.LayoutParams.WRAP_CONTENT, tvTimerText.getId(), 0,
                        -1, tvTimerText.getId(), -1, Dimen.depricatedM40, -1, -1));

        ImageView img = new ImageView(activity);
        img.setImageResource(R.drawable.ic_timer);
        img.setId(22);
        parentTimer.addView(img, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24,
                0, 0, -1, 0, -1, -1, Theme.depricatedAf(20), -1));


        tvTimer = new TextView(activity);
        tvTimer.setId(16);
        tvTimer.setTextColor(Colors.white());
        tvTimer.setText(Utils.convertToLocaleNumbers("00 : 00 : 00"));
        tvTimer.setTypeface(AppLoader.fontFamily500);
        tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        parentTimer.addView(tvTimer, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0, -img.getId(), 0, 0, -1, Theme.depricatedAf(20), -1, -1));


        // When no campaign can be shown, the timer row and its label are hidden and no countdown
        // starts.
        if (isExpired()) {
            parentTimer.setVisibility(View.GONE);
            tvTimerText.setVisibility(View.GONE);
        } else
            countDown();

        TransparentButton btnTopRealDiscount = new TransparentButton(activity);
        btnTopRealDiscount.setup(Texts.youHaveDiscount(), Colors.green100(), Dimen.depricatedFontSize14,
                AppLoader.fontFamily500, "", 0, false, this::handleEnterDiscountClicked);

        Drawable drawable = Theme.resizeDrawable(activity, R.drawable.ic_arrow_left_light, Dimen.depricatedM24, Dimen.depricatedM24);
        btnTopRealDiscount.setIconDrawable(drawable, false);
        btnTopRealDiscount.changeDrawableColor(Colors.green100());
        btnTopRealDiscount.setId(55);
        parent.addView(btnTopRealDiscount, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, -1, 0, -parentTimer.getId(), -1, -1, Dimen.depricatedM40,
                Theme.depricatedAf(50)));

        // The discount entry shows only once the campaign is over; INVISIBLE rather than GONE
        // keeps its space, so the layout does not shift.
        if (isExpired())
            btnTopRealDiscount.setVisibility(View.VISIBLE);
        else
            btnTopRealDiscount.setVisibility(View.INVISIBLE);
    }


    /**
     * Cancelling the timer matters: otherwise onTick keeps firing on the handler after the views
     * are gone. Calling this twice does no harm, because each step checks for null or only assigns
     * null.
     */
    public void destroyView() {

        if (parent != null)
            parent.removeAllViews();
        parent = null;

        if (parentTimer != null)
            parentTimer.removeAllViews();
        parentTimer = null;

        tvTimer = null;
        progressBarMain = null;
        txtSingle = null;
        underLine = null;
        txtDual = null;

        tvMainPrice = null;
        tvDiscount = null;
        parentPrice = null;
        tvSubscriptionTitle = null;

        propertyVipCardView = null;
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * Needs parent to be non-null, so it must be called between createView and destroyView.
     */
    public void removeProgressBar() {
        parent.removeView(progressBarMain);
        progressBarMain = null;
    }

    private void countDown() {

        // Cancelling first stops two timers from writing to tvTimer at once when a plan switch
        // restarts the countdown.
        if (countDownTimer != null) countDownTimer.cancel();

        // Multiplying by 1000L makes the product long, so large second counts do not overflow int;
        // ticks arrive once a second.
        countDownTimer = new CountDownTimer(CampaignManager.remainedTimeInSeconds * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {

                // For example, 3725000 ms gives 3725000/3600000 = 1 hour, 125000/60000 = 2 minutes
                // and 5000/1000 = 5 seconds, shown as "01 : 02 : 05". Hours are not wrapped at 24,
                // and Locale.US keeps the digits ASCII before localization.
                String timer = String.format(Locale.US, "%02d : %02d : %02d",
                        millisUntilFinished / 3600000,
                        (millisUntilFinished % 3600000) / 60000,
                        (millisUntilFinished % 60000) / 1000);

                tvTimer.setText(Utils.convertToLocaleNumbers(timer));
            }

            // Resets to all zeros; the timer row stays visible.
            public void onFinish() {
                tvTimer.setText(Utils.convertToLocaleNumbers("00 : 00 : 00"));
            }
        }.start();
    }

    /**
     * The campaign counts as expired exactly when CampaignManager says no campaign can be shown;
     * this is read fresh on every call.
     */
    private boolean isExpired() {
        return !CampaignManager.isShowingCampaignPossible();
    }

    private void handleBackClicked(View view) {
        navigator.onBackClicked();
    }

    /**
     * Recolours the tabs and moves the underline to the single side; only when
     * fromPlanChangeListener is true does it also refresh prices, properties and the badge for the
     * single plan.
     */
    public void selectSinglePlans(VipModel vipModel, boolean fromPlanChangeListener) {

        txtSingle.setTextColor(Colors.green100());
        txtDual.setTextColor(Colors.userInput());

        underLine.setLayoutParams(Param.consParam(AppLoader.widthScreen / 2, Theme.depricatedAf(6), -1, -1, 0, 0));

        if (fromPlanChangeListener) changeVipBySwitcher(vipModel, false);

    }

    public void selectDualPlans(VipModel vipModel, boolean fromPlanChangeListener) {

        txtSingle.setTextColor(Colors.userInput());
        txtDual.setTextColor(Colors.green100());

        // Same size as in selectSinglePlans; only the two position arguments are swapped, which
        // puts the underline on the other half.
        underLine.setLayoutParams(Param.consParam(AppLoader.widthScreen / 2, Theme.depricatedAf(6), -1, 0, -1, 0));

        if (fromPlanChangeListener) changeVipBySwitcher(vipModel, true);

    }

    /**
     * Hides only the badge and border; the timer row keeps its current visibility.
     */
    public void destroyDiscountUi() {

        tvDiscount.setVisibility(View.GONE);
        parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));
    }

    /**
     * The badge is shown even when discount is zero or negative; only the capsule border depends
     * on the sign. changeNumberText displays the absolute value.
     */
    public void createDiscountUi(int discount) {

        tvDiscount.setVisibility(View.VISIBLE);

        if (discount > 0)
            parentPrice.setBackground(Theme.createBorderRoundDrawable(Colors.red4(), Colors.bottomSheetBackground(),
                    Dimen.depricatedR12));

        else
            parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));


        // Restarting the countdown resets it to CampaignManager's current remaining seconds.
        if (!isExpired()) {
            parentTimer.setVisibility(View.VISIBLE);
            tvTimerText.setVisibility(View.VISIBLE);
            countDown();
        }
        changeNumberText(tvDiscount, discount, "% " + Texts.discount(),
                "");

    }

    /**
     * Must run after showVipPlans, since it uses the property card, price, badge and timer views.
     */
    public void changeVipBySwitcher(VipModel vipModel, boolean twoUserPlan) {

        propertyVipCardView.changeProperty(vipModel, twoUserPlan);
        tvSubscriptionTitle.setText(Texts.vip() + " " + Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime())) + " " + Texts.month() + " " + vipModel.getName());

        // The before and after strings wrap the animated number in the same big-bold HTML that
        // showVipPlans used, so the final text matches the initial layout.
        if (twoUserPlan)
            changeNumberText(tvMainPrice, VipModel.calculateAccuracy((vipModel.getPayablePriceDual()
                            / vipModel.getSubscriptionTime()),
                    vipModel.getAccuracy() / 2.0),
                    " " + vipModel.getCurrency() + "</big></b>",
                    Texts.monthly() + " <big><b> ");
        else
            changeNumberText(tvMainPrice, VipModel.calculateAccuracy((vipModel.getPayablePrice()
                            / vipModel.getSubscriptionTime()),
                    vipModel.getAccuracy() / 2.0),
                    " " + vipModel.getCurrency() + "</big></b>",
                    Texts.monthly() + " <big><b> ");

        // && binds tighter than ||, so this reads as (dual plan with a dual discount) or (single
        // plan with a single discount).
        if (twoUserPlan && vipModel.getDiscountDual() > 0 || !twoUserPlan && vipModel.getDiscount() > 0) {

            tvDiscount.setVisibility(View.VISIBLE);

            if (!isExpired()) {
                parentTimer.setVisibility(View.VISIBLE);
                tvTimerText.setVisibility(View.VISIBLE);
                countDown();
            }

            parentPrice.setBackground(Theme.createBorderRoundDrawable(Colors.red4(), Colors.bottomSheetBackground(),
                    Dimen.depricatedR12));

            if (twoUserPlan)
                changeNumberText(tvDiscount, vipModel.getDiscountDual(), "% " + Texts.discount(), "");
            else
                changeNumberText(tvDiscount, vipModel.getDiscount(), "% " + Texts.discount(), "");

        } else {
            // Without a discount for the chosen plan, the badge, timer and timer label are all
            // hidden, whatever the campaign state.
            parentPrice.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));

            tvDiscount.setVisibility(View.GONE);
            parentTimer.setVisibility(View.GONE);
            tvTimerText.setVisibility(View.GONE);
        }

    }

    public void removeButtonProgressState() {

        // Returns early when already in the normal state, so repeated calls change nothing.
        if (progressBar.getVisibility() == View.GONE && btnPay.getVisibility() == View.VISIBLE)
            return;

        btnPay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void buttonGoToProgressState() {

        if (btnPay.getVisibility() == View.INVISIBLE && progressBar.getVisibility() == View.VISIBLE)
            return;

        // INVISIBLE keeps the button's layout space, so parentPrice, which is anchored to btnPay,
        // does not move while the spinner shows.
        btnPay.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Animates target through random values on AppLoader.handler, then settles on the real value.
     * Negative input is shown as its absolute value, and the text is rebuilt each frame as before
     * + formatted number + after.
     */
    public void changeNumberText(TextView target, double newNumber, String after, String before) {

        double last;
        if (newNumber < 0) {
            last = -1 * newNumber;
        } else last = newNumber;

        // Single-element arrays give the anonymous Runnable captured state it can read and, for
        // the frame counter, change.
        final double[] newNumberFinal = {last};
        final int[] i = {0};
        double minStartNumber = 0;
        final double[] lastFinal = {last};
        final int intNumber = (int) last;

        // Shows random numbers for a short while before settling on the final value
        AppLoader.handler.postDelayed(new Runnable() {
            float random = 0;

            public void run() {

                // A whole number uses random integers from 0 to that number, e.g. 25 draws from
                // nextInt(26). A fraction such as 9.5 draws nextInt(10) plus a float in [0,1), so
                // the values span roughly 0 to 10.
                if (intNumber == lastFinal[0]) {
                    random = new Random().nextInt(intNumber + 1);

                } else {
                    float newFloat = new Random().nextFloat();
                    random = new Random().nextInt((int) (lastFinal[0] - minStartNumber) + 1) + (newFloat + (float) minStartNumber);
                }
                target.setText(Html.fromHtml(before + Utils.convertToStandardPriceFormat(String.valueOf(random)) + after));

                // The pre-increment makes the Runnable run 30 times in all, 2 ms apart; on the
                // 30th run the random text is replaced at once by the exact value.
                if (++i[0] < 30)
                    AppLoader.handler.postDelayed(this, 2);
                else
                    target.setText(Html.fromHtml(before + Utils.convertToStandardPriceFormat(String.valueOf(newNumberFinal[0])) + after));
            }
        }, 2);

    }

    private void handleEnterDiscountClicked(View view) {
        navigator.onEnterDiscountClicked();
    }

    private void handleSingleSwitcherClicked(View view) {
        // The single tab reports true as the first argument and the dual tab reports false; both
        // pass true as the second.
        navigator.onSwitcherClicked(true, true);
    }

    private void handleDualSwitcherClicked(View view) {
        navigator.onSwitcherClicked(false, true);
    }

    private void handlePlanChanged(int planNumber) {
        // Passes on the plan index reported by the plan list.
        navigator.onChangePlanListener(planNumber);
    }

    /**
     * Closing the dialog also restores the pay button from its progress state, so the user can try
     * paying again.
     */
    public void showTurnOffVpnDialog() {

        GeneralDialog generalDialog = GeneralDialog.newInstance()
                .text(Texts.vpnErrorForPayment())
                .icon(Drawables.icVpnError());

        generalDialog.
                button(Texts.close(), ButtonStyle.PRIMARY_TEXT, view -> handleTurnOffVpnDialogDismissed(generalDialog, view))
                .show(activity.getFM(), null);
    }

    private void handleTurnOffVpnDialogDismissed(GeneralDialog dialog, View view) {
        dialog.dismiss();
        removeButtonProgressState();
    }

    /**
     * Returns null before createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }

    public TextView getTvMainPrice() {
        return tvMainPrice;
    }

    private void handlePayClicked(View view) {
        // Hands the button itself to the navigator.
        navigator.onPayClicked(btnPay);
    }

    /**
     * Runs after layout because of the post in showVipPlans. It adds depricatedAf(30) to the
     * measured width and reapplies the original constraints, so a measured 200 px becomes 200 plus
     * that extra width.
     */
    private void applyDiscountLayout() {
        int width = tvDiscount.getWidth();
        width = width + (Theme.depricatedAf(30));

        tvDiscount.setLayoutParams(Param.consParam(width, Theme.depricatedAf(65), parentPrice.getId(),
                parentPrice.getId(), parentPrice.getId(), -1,
                -Theme.depricatedAf(65) / 2, -1, -1,
                -1));
    }
}
