/*
 * Builds, entirely in code, a rounded card that sums up a checkout plan: a header row, a
 * struck-through original price with a discount badge, the payable total and its monthly
 * equivalent, a title, and a buy button with a progress bar over it. The constructor checks
 * CampaignManager.isShowingCampaignPossible() once to choose the header. It builds either a
 * campaign row with a countdown timer or a discount-code row with a cancel icon, never both, and
 * the methods that touch either row null-check it first. applyPlan pushes plan data into the views
 * and can be called again when the plan or device option changes; it passes the data to the
 * campaign, discount-row, badge-visibility and price writers. The discountApplied flag, set by
 * showAppliedDiscount and hideAppliedDiscount, decides which discount badge is shown. freeMemory
 * stops the timer and drops the optional views, after which applyPlan and the discount and timer
 * methods do nothing.
 */
package brarera.learn.english.main.modules.checkout.component.planPurchaseSummaryView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.button.SupperButton;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.modules.checkout.CheckoutPlanModel;
import brarera.learn.english.main.utils.commen.NumericUtils;

import java.util.Locale;
import java.util.Random;

public final class PlanPurchaseSummaryView extends ConstraintLayout {

    /**
     * createHeader sets either campaignRow or discountRow, and the other stays null. mainPriceRow
     * is always created but is set to null by freeMemory, which is one of the two checks that make
     * applyPlan return early afterwards.
     */
    private ConstraintLayout campaignRow, discountRow, mainPriceRow;

    private final TextView tvTitle, tvTotalPrice, tvMonthlyPrice;
    /**
     * These views exist only in one header mode (campaign: tvCampaignDiscount, tvTimer; discount
     * code: tvDiscountApplied, tvDiscountBadge, tvMainDiscount), or they are set to null by
     * freeMemory, so every use needs a null check first.
     */
    private TextView tvCampaignDiscount, tvTimer, tvDiscountApplied, tvDiscountBadge, tvMainDiscount, tvOriginalPrice;
    private final SupperButton btnBuy;
    private final HamyarProgressBar progressBar;

    /**
     * Holds the single running countdown. countDown cancels it before starting a new one, so two
     * timers never take turns writing to tvTimer.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * When true, the discount-code row is shown and the main-row badge is hidden. It starts false,
     * so the row starts hidden.
     */
    private boolean discountApplied;

    public PlanPurchaseSummaryView(
            Context context,
            CheckoutPlanModel plan,
            OnClickListener onClickBuy,
            OnClickListener onClickCancelDiscount
    ) {
        super(context);

        // set background
        setBackground(Background.createRoundBorderBackground(
                AppColors.surfaceOnBackground(),
                AppColors.surfaceDivider(),
                Size.scaleToScreen(1), 0
        ));

        // set padding
        setPadding(0, 0, 0, Size.scaleToScreen(20));

        // insert top view
        int topAnchorId = createHeader(onClickCancelDiscount);

        // insert Main price
        mainPriceRow = createMainPriceRow();
        // The header's id is the top anchor, so the price row sits under whichever header
        // createHeader built. A width of 0 lets the constraints decide the width.
        ConstraintLayout.LayoutParams combineParam = new ConstraintParams(0, Size.scaleToScreen(24))
                .topToBottom(topAnchorId).gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.scaleToScreen(16), Size.scaleToScreen(13), Size.scaleToScreen(16), 0);
        addView(mainPriceRow, combineParam);

        // create Total price
        tvTotalPrice = createTotalPrice();
        combineParam = new ConstraintParams(-2, -2).gravity(Gravity.LEFT)
                .topToBottom(mainPriceRow.getId()).margin(Size.scaleToScreen(16), Size.scaleToScreen(8), 0, 0);
        // When applyPlan hides mainPriceRow because there is no discount, this margin replaces the
        // 8-scaled gap, so the total keeps a 16-scaled gap below the header.
        combineParam.goneTopMargin = Size.scaleToScreen(16);
        addView(tvTotalPrice, combineParam);

        // create title
        tvTitle = createTitle();
        // Pinned to the right and centered on the total price's top and bottom, so the title
        // shares the total's line.
        combineParam = new ConstraintParams(-2, -2).gravity(Gravity.RIGHT)
                .rightMargin(Size.scaleToScreen(16)).topToTop(tvTotalPrice.getId()).bottomToBottom(tvTotalPrice.getId());
        addView(tvTitle, combineParam);

        // create price per month
        tvMonthlyPrice = createMonthlyPrice();
        combineParam = new ConstraintParams(-2, -2).gravity(Gravity.LEFT).leftMargin(Size.scaleToScreen(16))
                .topToBottom(tvTotalPrice.getId()).topMargin(Size.scaleToScreen(4));
        addView(tvMonthlyPrice, combineParam);

        // insert buy button
        btnBuy = createBuyButton(onClickBuy);
        // The button is anchored below the monthly price, so its position follows the price rows
        // above it.
        combineParam = new ConstraintParams(0, Size.scaleToScreen(50)).gravity(Gravity.CENTER_HORIZONTAL)
                .topToBottom(tvMonthlyPrice.getId()).margin(
                        Size.scaleToScreen(16), Size.scaleToScreen(12), Size.scaleToScreen(16), 0
        );
        addView(btnBuy, combineParam);

        // add progress
        progressBar = new HamyarProgressBar(context);
        // Hidden until showProgress(true). It is constrained to all four edges of the button, so
        // it sits centered over it.
        progressBar.setVisibility(GONE);
        combineParam = new ConstraintParams(-2, -2).topToTop(btnBuy.getId()).bottomToBottom(btnBuy.getId())
                .leftToLeft(btnBuy.getId()).rightToRight(btnBuy.getId());
        addView(progressBar, combineParam);

        // apply plan data
        applyPlan(plan, false, false);
    }

    /**
     * Campaign header layout: title on the right, discount pill to the title's left and centered
     * on it, timer on the left. It also assigns tvCampaignDiscount and tvTimer, which
     * applyCampaign and the countdown write to later.
     */
    private ConstraintLayout createCampaignRow() {
        // create container
        ConstraintLayout container = new ConstraintLayout(getContext());
        container.setId(View.generateViewId());

        // create campaign title
        TextView tvCampaignTitle = createCampaignTitle();
        ConstraintParams lp = new ConstraintParams(-2, -2).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                .rightMargin(Size.scaleToScreen(12));
        container.addView(tvCampaignTitle, lp);

        // create campaign discount
        tvCampaignDiscount = createDiscountBadge();
        lp = new ConstraintParams(-2, Size.scaleToScreen(24)).topToTop(tvCampaignTitle.getId())
                .bottomToBottom(tvCampaignTitle.getId()).rightToLeft(tvCampaignTitle.getId())
                .rightMargin(Size.scaleToScreen(12));
        container.addView(tvCampaignDiscount, lp);

        // create timer text view
        tvTimer = createTimerCampaign();
        lp = new ConstraintParams(-2, -2).gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .leftMargin(Size.scaleToScreen(12));
        container.addView(tvTimer, lp);

        // return container
        return container;
    }

    private TextView createCampaignTitle() {
        // create title
        TextView tvCampaignTitle = new TextView(getContext());
        // The id is needed because the discount pill is constrained to this view.
        tvCampaignTitle.setId(View.generateViewId());
        tvCampaignTitle.setText(Texts.specialOfferToday());
        tvCampaignTitle.setTextColor(AppColors.textWhite());
        tvCampaignTitle.setTypeface(Font.getIran700());
        tvCampaignTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(14));

        // return title
        return tvCampaignTitle;
    }

    /**
     * Taps go straight to the caller's listener. The view does not hide the row by itself;
     * hideAppliedDiscount has to be called for that.
     */
    private ImageView createCancelDiscount(OnClickListener onClickCancel) {
        // create image view
        ImageView ivCancelDiscount = new ImageView(getContext());
        ivCancelDiscount.setId(View.generateViewId());
        ivCancelDiscount.setImageResource(R.drawable.ic_delete_red);
        ivCancelDiscount.setOnClickListener(onClickCancel);

        // return image view
        return ivCancelDiscount;
    }

    /**
     * No id is set because nothing is constrained to this view. writeDiscountRow sets its color
     * and text for each plan.
     */
    private TextView createDiscountApplied() {
         // create text view
        TextView tvDiscountApplied = new TextView(getContext());
        tvDiscountApplied.setTypeface(Font.getIran600());
        tvDiscountApplied.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(16));

        // return text view
        return tvDiscountApplied;
    }

    /**
     * Shared factory for the three pill badges (campaign, discount row, main row). Text, color and
     * rounded background are added later by applyCampaign or writeDiscountBadge.
     */
    private TextView createDiscountBadge() {
        // create text view
        TextView tvDiscountBadge = new TextView(getContext());
        tvDiscountBadge.setId(View.generateViewId());
        tvDiscountBadge.setGravity(Gravity.CENTER);
        tvDiscountBadge.setPadding(Size.scaleToScreen(8), 0, Size.scaleToScreen(8), 0);
        tvDiscountBadge.setTypeface(Font.getIran700());
        tvDiscountBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(12));

        // return text view
        return tvDiscountBadge;
    }

    /**
     * Discount-code header: applied-discount text on the right, cancel icon on the left, badge
     * just right of the icon. It starts GONE and only applyDiscount shows it, when discountApplied
     * is true. It also assigns tvDiscountApplied and tvDiscountBadge.
     */
    private ConstraintLayout createDiscountRow(OnClickListener onClickCancelDiscount) {
        // create container
        ConstraintLayout container = new ConstraintLayout(getContext());
        container.setId(View.generateViewId());
        container.setVisibility(GONE);

        // create discount applied
        tvDiscountApplied = createDiscountApplied();
        ConstraintParams lp = new ConstraintParams(-2, -2).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        container.addView(tvDiscountApplied, lp);

        // create cancel icon
        ImageView ivCancelDiscount = createCancelDiscount(onClickCancelDiscount);
        lp = new ConstraintParams(Size.scaleToScreen(24), Size.scaleToScreen(24))
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        container.addView(ivCancelDiscount, lp);

        // create discount badge
        tvDiscountBadge = createDiscountBadge();
        lp = new ConstraintParams(-2, Size.scaleToScreen(22)).topToTop(ivCancelDiscount.getId())
                .bottomToBottom(ivCancelDiscount.getId()).leftToRight(ivCancelDiscount.getId())
                .leftMargin(Size.scaleToScreen(6));
        container.addView(tvDiscountBadge, lp);

        // return container
        return container;
    }

    /**
     * Adds one header row and returns its id for the next row to anchor to. In campaign mode the
     * row spans the full width with no side margins; otherwise it gets 16-scaled side margins.
     */
    private int createHeader(OnClickListener onClickCancelDiscount) {
        if (CampaignManager.isShowingCampaignPossible()) {
            campaignRow = createCampaignRow();
            ConstraintParams lp = new ConstraintParams(0, Size.scaleToScreen(40)).gravity(
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL
            );
            addView(campaignRow, lp);
            return campaignRow.getId();
        }
        else {
            discountRow = createDiscountRow(onClickCancelDiscount);
            ConstraintLayout.LayoutParams lp = new ConstraintParams(0, Size.scaleToScreen(40)).gravity(
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL
                    )
                    .margin(Size.scaleToScreen(16), 0, Size.scaleToScreen(16), 0);
            addView(discountRow, lp);
            return discountRow.getId();
        }
    }

    private ConstraintLayout createMainPriceRow() {
        // create container
        ConstraintLayout containerDiscount = new ConstraintLayout(getContext());
        containerDiscount.setId(View.generateViewId());

        // create text view
        tvOriginalPrice = createOriginalPrice();
        ConstraintParams lp = new ConstraintParams(-2, -2).gravity(Gravity.CENTER_VERTICAL);
        // In campaign mode the discount percent appears in the header pill, so this row holds only
        // the struck-through price at the left edge.
        if (CampaignManager.isShowingCampaignPossible()) lp.gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        else {
            // create badge
            tvMainDiscount = createDiscountBadge();
            ConstraintParams lpBadge = new ConstraintParams(-2, Size.scaleToScreen(22))
                    .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            containerDiscount.addView(tvMainDiscount, lpBadge);

            // complete the original price lp
            lp.leftToRight(tvMainDiscount.getId()).leftMargin(Size.scaleToScreen(6));
            // When applyDiscount hides the badge, the price's left edge falls back onto the
            // collapsed badge at the row's left side. This 0 then replaces the 6-scaled gap, so
            // the price sits flush instead of keeping an offset.
            lp.goneLeftMargin = 0;
        }
        containerDiscount.addView(tvOriginalPrice, lp);

        // return container
        return containerDiscount;
    }

    private TextView createMonthlyPrice() {
        // create text view
        TextView tvPrice = new TextView(getContext());
        tvPrice.setId(View.generateViewId());
        tvPrice.setTextColor(AppColors.textSoft());
        tvPrice.setTypeface(Font.getIran700());
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(14));

        // return price
        return tvPrice;
    }

    private TextView createOriginalPrice() {
        // create text view
        TextView tvOriginalPrice = new TextView(getContext());
        tvOriginalPrice.setId(View.generateViewId());
        tvOriginalPrice.setTextColor(AppColors.textSoft());
        tvOriginalPrice.setTypeface(Font.getIran600());
        tvOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(12));

        // return text view
        return tvOriginalPrice;
    }

    private TextView createTimerCampaign() {
        // create text view
        TextView tvTimer = new TextView(getContext());
        // Shows zero time until the first tick of countDown replaces it.
        tvTimer.setText(buildTimerText("00:00:00"));
        tvTimer.setTextColor(AppColors.textWhite());

        // return text view
        return tvTimer;
    }

    private TextView createTitle() {
        // create text view
        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextColor(AppColors.textStrong());
        tvTitle.setTypeface(Font.getIran700());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(16));

        // return title
        return tvTitle;
    }

    /**
     * Styling is left to writePrices, which sets font, size and color on each span.
     */
    private TextView createTotalPrice() {
        // create text view
        TextView tvPrice = new TextView(getContext());
        tvPrice.setId(View.generateViewId());

        // return text view
        return tvPrice;
    }

    /**
     * Static entry used by the animation runnable in showPrices. It writes the given values at
     * once, with no animation.
     */
    public static void updatePrices(PlanPurchaseSummaryView view, double total, double monthly, String currency) {
        view.writePrices(total, monthly, currency);
    }

    /**
     * Returns null in discount-code mode or after freeMemory.
     */
    public static TextView getTimerView(PlanPurchaseSummaryView view) {
        return view.tvTimer;
    }

    private SupperButton createBuyButton(OnClickListener onClickBuy) {
        SupperButton button = new SupperButton(getContext());
        button.setId(View.generateViewId());
        button.setTypeface(Font.getIran700());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(16));
        button.setTextColor(AppColors.textWhite());
        button.setOnClickListener(onClickBuy);
        return button;
    }

    /**
     * Returns at once outside campaign mode. A discount of zero or less hides the whole campaign
     * row and stops its timer. Otherwise the row gets the plan's header background and the pill
     * shows the percent in the accent color on the plan's second tint, then the timer is shown and
     * restarted.
     */
    private void applyCampaign(int planType, int accentColor, int discountPercent) {
        if (campaignRow == null || tvCampaignDiscount == null) return;

        if (discountPercent <= 0) {
            hideTimer();
            return;
        }

        // write discount amount
        campaignRow.setBackgroundResource(CheckoutPlanModel.getPlanHeaderBackground(planType));
        tvCampaignDiscount.setTextColor(accentColor);
        tvCampaignDiscount.setBackground(Background.createRoundBackground(
                CheckoutPlanModel.getPlanTintColor2(planType),
                Size.scaleToScreen(52)
        ));
        tvCampaignDiscount.setText(Texts.campaignDiscountPercent(discountPercent));
        showTimerIfCampaignIsRunning();
    }

    /**
     * Repeated calls are harmless: with no timer it only leaves the field null.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Restarts the countdown from CampaignManager.remainedTimeInSeconds, read once at this moment.
     * Multiplying by 1000L makes the product a long, so long campaigns do not overflow int. It
     * ticks once per second.
     */
    private void countDown() {
        // cancel last timer
        cancelTimer();

        // run new timer
        countDownTimer = new CountDownTimer(CampaignManager.remainedTimeInSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // freeMemory may set the view to null while ticks are still queued; those ticks
                // then do nothing.
                if (tvTimer == null) return;

                /* generate text */
                long hours = millisUntilFinished / (1000 * 60 * 60);
                // For millisUntilFinished 3,725,000: hours = 1, minutes = 125,000 / 60,000 = 2,
                // seconds = 5,000 / 1,000 = 5, which gives 01:02:05. Hours do not wrap at 24, so
                // 90,000,000 ms shows 25:00:00.
                long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (millisUntilFinished % (1000 * 60)) / 1000;
                // Locale.US formats the digits as ASCII; buildTimerText then passes them through
                // NumericUtils.convertToLocaleNumbers.
                String timeText = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);

                // set text to the timer text view
                tvTimer.setText(timerTextOf(timeText));
            }

            @Override
            public void onFinish() {
                if (tvTimer == null) return;
                // onTick is not called at zero, so the finish callback writes the zero time
                // itself.
                tvTimer.setText(timerTextOf("00:00:00"));
            }
        }.start();
    }

    /**
     * Two spans: the label plus ": " in 12-scaled Iran500, and the time in 14-scaled Iran600. It
     * is static so createTimerCampaign and the timer callbacks can share it.
     */
    private static CharSequence buildTimerText(String timer) {
        return new SpanBuilder().append(
                        Texts.remainTimeText() + ": "
                ).font(Font.getIran500()).fontSize(Size.scaleToScreen(12))
                .append(NumericUtils.convertToLocaleNumbers(timer))
                .font(Font.getIran600()).fontSize(Size.scaleToScreen(14))
                .build();
    }

    /**
     * Public alias of buildTimerText.
     */
    public static CharSequence timerTextOf(String time) {
        return buildTimerText(time);
    }

    /**
     * Random value for one animation frame; see randomUpTo for its range.
     */
    public static double randomPrice(double target) {
        return randomUpTo(target);
    }

    /**
     * Hides the campaign row and stops the countdown; does nothing when there is no campaign row.
     */
    private void hideTimer() {
        if (campaignRow == null) return;
        campaignRow.setVisibility(GONE);
        cancelTimer();
    }

    /**
     * Uses the absolute value, so a negative limit gives a non-negative result. For a whole limit
     * such as 7 it returns a whole number from 0 to 7 inclusive. For 12.5 it returns a whole
     * number from 0 to 12 plus a fraction in [0, 1), so anywhere from 0 to just under 13. A limit
     * of 0 always gives 0.
     */
    private static double randomUpTo(double limit) {
        double safeLimit = Math.abs(limit);
        int intLimit = (int) safeLimit;

        if (intLimit == safeLimit) {
            Random rnd = new Random();
            return rnd.nextInt(intLimit + 1);
        }
        else return (new Random().nextInt(intLimit + 1)) + (new Random().nextFloat());
    }

    /**
     * Without animation the targets are written once. With animation, a runnable posted on
     * AppLoader.handler with a 2 ms delay writes random values at steps 1 to 29, writes the exact
     * targets at step 30, and then stops reposting. The step counter belongs to each runnable, so
     * every call starts again from zero.
     */
    private void showPrices(double targetTotal, double targetMonthly, String currency, boolean isAnimate) {
        if (!isAnimate) writePrices(targetTotal, targetMonthly, currency);
        else {
            AppLoader.handler.postDelayed(new Runnable() {
                private int step;

                @Override
                public void run() {
                    step++;
                    if (step < 30) {
                        double randomTotal = randomPrice(targetTotal);
                        double randomMonthly = randomPrice(targetMonthly);
                        updatePrices(PlanPurchaseSummaryView.this, randomTotal, randomMonthly, currency);
                        AppLoader.handler.postDelayed(this, 2);
                    }
                    else {
                        updatePrices(PlanPurchaseSummaryView.this, targetTotal, targetMonthly, currency);
                    }
                }
            }, 2);
        }
    }

    /**
     * Shared by the main-row badge and the discount-row badge. It uses the plan's first tint and a
     * 40-scaled radius, while the campaign pill uses the second tint and 52.
     */
    private static void writeDiscountBadge(TextView tv, int planType, int color, int discountPercent) {
        tv.setText(Texts.campaignDiscountPercent(discountPercent)); // write the discount percent text
        tv.setTextColor(color); // set text color
        tv.setBackground(Background.createRoundBackground(
                CheckoutPlanModel.getPlanTintColor(planType),
                Size.scaleToScreen(40)
        )); // write background color
    }

    /**
     * Returns at once in campaign mode, where these views were never created. Writes a tick icon
     * in the plan color, then the discount-code text, then the percent badge.
     */
    private void writeDiscountRow(int planType, int color, int discountPercent) {
        if (tvDiscountApplied == null || tvDiscountBadge == null) return;

         /* write the data in the row */
        // show the discount applied
        tvDiscountApplied.setTextColor(color); // write text color
        tvDiscountApplied.setText(new SpanBuilder()
                .append(R.drawable.ic_tick_circle, color, Size.scaleToScreen(24),
                        Size.scaleToScreen(24), Size.scaleToScreen(8))
                .append(Texts.discountCodeAdded()).build()); // write discount text

        // set the discount amount
        writeDiscountBadge(tvDiscountBadge, planType, color, discountPercent);
    }

    /**
     * The total is two spans: the amount in 22-scaled bold strong color and the currency in
     * 14-scaled soft color. The monthly line is plain joined text in the view's own style. Both
     * amounts go through String.valueOf(double) before Utils.convertToStandardPriceFormat.
     */
    @SuppressLint("SetTextI18n")
    private void writePrices(double targetTotal, double targetMonthly, String currency) {
        // write the total price
        tvTotalPrice.setText(new SpanBuilder()
                .append(Utils.convertToStandardPriceFormat(String.valueOf(targetTotal)))
                .textStyle(Font.getIran700(), Size.scaleToScreen(22), AppColors.textStrong())
                .append(" " + currency)
                .textStyle(Font.getIran500(), Size.scaleToScreen(14), AppColors.textSoft())
                .build()
        );

        // write the monthly price
        tvMonthlyPrice.setText(Texts.monthlyEquivalent() + " "
                + Utils.convertToStandardPriceFormat(String.valueOf(targetMonthly))
                + " " + currency);
    }

    /**
     * Main entry for showing a plan. The constructor calls it once without dual device or
     * animation, and callers may call it again. isDualDevice picks the dual discount, original
     * price and payable price; isAnimate only changes how the price text is written.
     */
    public void applyPlan(CheckoutPlanModel plan, boolean isDualDevice, boolean isAnimate) {
        if (tvOriginalPrice == null || mainPriceRow == null) return;

        // init variables
        final int planId = Math.abs(plan.getType(false));
        final int color = CheckoutPlanModel.getPlanColor(planId);
        final String currency = plan.getCurrency();
        final int discount = isDualDevice? plan.getDiscountDual() : plan.getDiscount();

        /* write the data into the views */
        // write for the main discount
        mainPriceRow.setVisibility(discount > 0? VISIBLE : GONE); // set visibility
        if (discount > 0) {
            // write the original price
            tvOriginalPrice.setText(new SpanBuilder().append(
                            Utils.convertToStandardPriceFormat(String.valueOf(isDualDevice? plan.getOriginalPriceDual() : plan.getOriginalPrice()))
                                    + " " + currency
                    ).strikethrough().build()
            );

            // write the main discount amount
            if (tvMainDiscount != null) {
                writeDiscountBadge(tvMainDiscount, planId, color, discount);
            }
        }

        // write the campaign section
        applyCampaign(planId, color, discount);

        // write the discount section
        writeDiscountRow(planId, color, discount);

        // apply the status of discount visibility
        applyDiscount();

        // write the title of main offer
        String vip = Texts.vip() + " "
                + NumericUtils.convertToLocaleNumbers(String.valueOf(plan.getSubscriptionTime())) + " "
                + Texts.month();
        // The label is the VIP text plus the month count in locale digits. The with-discount
        // suffix is added only when discount > 0.
        tvTitle.setText(discount > 0? vip + " " + Texts.withDiscount() : vip);

        // write the text of buy button
        btnBuy.setText(Texts.buyButton(plan.getName()));

        // set the background
        btnBuy.setBackground(
                Background.createRippleBackground(
                        AppColors.ripple(), color,
                        Size.scaleToScreen(12)
                )
        );

        // write the prices
        double originalTotal = isDualDevice? plan.getPayablePriceDual() : plan.getPayablePrice();
        // The division is done in double, so 600,000 over 6 gives 100,000 before
        // calculateAccuracy. A subscription time of zero gives Infinity or NaN rather than an
        // exception.
        double originalMonthly = originalTotal / plan.getSubscriptionTime();
        // Dividing by 2D keeps the half exact, so an accuracy of 5 passes 2.5, not 2.
        originalMonthly = CheckoutPlanModel.calculateAccuracy(originalMonthly, plan.getAccuracy() / 2D);
        showPrices(originalTotal, originalMonthly, currency, isAnimate);
    }

    /**
     * Stops the countdown and drops the rows and optional views. The final fields (title, prices,
     * button, progress) stay, so showProgress still works, while applyPlan, applyDiscount and the
     * timer methods stop doing anything.
     */
    public void freeMemory() {
        // remove the rows
        if (campaignRow != null) campaignRow.removeAllViews();
        campaignRow = null;
        if (discountRow != null) discountRow.removeAllViews();
        discountRow = null;
        if (mainPriceRow != null) mainPriceRow.removeAllViews();
        mainPriceRow = null;

        /* remove the views */
        // cancel the counter
        cancelTimer();
        tvCampaignDiscount = null;
        tvTimer = null;
        tvDiscountApplied = null;
        tvDiscountBadge = null;
        tvMainDiscount = null;
        tvOriginalPrice = null;
    }

    /**
     * Shows the main-row badge again and hides the discount-code row.
     */
    public void hideAppliedDiscount() {
        discountApplied = false;
        applyDiscount();
    }

    /**
     * The flag shows one of the main-row badge and the discount-code row and hides the other. In
     * campaign mode both references are null, so nothing changes.
     */
    private void applyDiscount() {
        if (tvMainDiscount != null) {
            tvMainDiscount.setVisibility(discountApplied? GONE : VISIBLE);
        }

        if (discountRow != null) {
            discountRow.setVisibility(discountApplied? VISIBLE : GONE);
        }
    }

    public void showAppliedDiscount() {
        discountApplied = true;
        applyDiscount();
    }

    /**
     * Returns early when the progress bar already matches the request. The button becomes
     * INVISIBLE, not GONE, so it keeps its size and the progress bar, constrained to its edges,
     * stays in place.
     */
    public void showProgress(boolean show) {
        if (show == (progressBar.getVisibility() == VISIBLE)) return;

        btnBuy.setVisibility(show? INVISIBLE : VISIBLE);
        progressBar.setVisibility(show? VISIBLE : GONE);
    }

    /**
     * Can be called from outside to restart the timer. It checks
     * CampaignManager.isShowingCampaignPossible() again and hides the row if no campaign can be
     * shown; otherwise it shows the row and restarts the countdown from the current remaining
     * time.
     */
    public void showTimerIfCampaignIsRunning() {
        if (campaignRow == null) return;
        if (!CampaignManager.isShowingCampaignPossible()) {
            hideTimer(); return;
        }
        campaignRow.setVisibility(VISIBLE);
        countDown();
    }
}
