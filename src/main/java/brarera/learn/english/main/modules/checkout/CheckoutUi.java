/*
 * Builds and updates the checkout screen in code: a toolbar, a scrolling column, and a purchase
 * summary pinned below the scroll area. The column holds a first-purchase discount banner,
 * optional social proof, a single/dual tab, a plan selector, a plan card and a discount-entry
 * link. createView must run first to make the root, toolbar, scroll container and central progress
 * bar. showPlans then fills the column, and the update methods act on the views it keeps in
 * fields. Clicks and tab changes come back through CheckoutClickListener or
 * CheckoutCallbackAdapter to the static entry points here, which forward them to
 * CheckoutNavigator.
 */
package brarera.learn.english.main.modules.checkout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
import static java.lang.Math.abs;

import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.component.container.ScrollLayout;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.modules.checkout.component.firstPurchaseDiscountView.FirstPurchaseDiscountView;
import brarera.learn.english.main.modules.checkout.component.planCardView.PlanCardView;
import brarera.learn.english.main.modules.checkout.component.planPurchaseSummaryView.PlanPurchaseSummaryView;
import brarera.learn.english.main.modules.checkout.component.planSelectorView.PlanSelectorView;
import brarera.learn.english.main.modules.checkout.component.singleDualTabView.SingleDualTabView;
import brarera.learn.english.main.modules.checkout.component.socialProofView.SocialProofView;

final class CheckoutUi {
    private final BaseActivity activity;
    private final CheckoutNavigator navigator;
    private ScrollLayout scrollLayout;
    private ScreenLayout content;
    private ScreenLayout parent;
    /**
     * Kept from createView so that showPlans can anchor the scroll area below the toolbar again
     * when it replaces the scroll layout's params.
     */
    private int toolbarId;
    /**
     * This and the view fields below are set by showPlans and its helpers and nulled by
     * destroyView. The update methods check them first, so calls made before showPlans or after
     * destroyView do nothing.
     */
    private SingleDualTabView singleDualTabView;
    private PlanCardView planCardView;
    private PlanPurchaseSummaryView planPurchaseSummaryView;
    private TextView tvEnterDiscount;
    private HamyarProgressBar progressBarMain;
    /**
     * Stays null when a campaign may be shown or no first-purchase discount was passed, so the
     * three showFirstPurchaseDiscount methods are then ignored.
     */
    private FirstPurchaseDiscountView firstPurchaseDiscountView;

    public CheckoutUi(BaseActivity activity, CheckoutNavigator navigatorInterface) {
        this.activity = activity;
        this.navigator = navigatorInterface;
    }

    /**
     * Puts the summary's pay button into its progress state. removeButtonProgressState or the VPN
     * dialog's close button undoes it.
     */
    public void buttonGoToProgressState() {
        if (planPurchaseSummaryView == null) return;
        planPurchaseSummaryView.showProgress(true);
    }

    /**
     * Refreshes the card, the summary and, if it exists, the discount-entry text, whose color
     * follows the new plan. Returns early unless showPlans has built both the card and the
     * summary.
     */
    public void changePlan(CheckoutPlanModel plan, boolean isSlupDiscount) {
        if (planCardView == null || planPurchaseSummaryView == null) return;
        planCardView.changeProperty(plan, isSlupDiscount);
        planPurchaseSummaryView.applyPlan(plan, isSlupDiscount, true);
        if (tvEnterDiscount != null) {
            SpannableStringBuilder spannableStringBuilder = buildDiscountEntryText(plan);
            tvEnterDiscount.setText(spannableStringBuilder);
        }
    }

    /**
     * Unlike changePlan, this touches only the summary and leaves the card and the discount-entry
     * text as they are.
     */
    public void changePrice(CheckoutPlanModel plan, boolean isSlupDiscount) {
        if (planPurchaseSummaryView == null) return;
        planPurchaseSummaryView.applyPlan(plan, isSlupDiscount, true);
    }

    /**
     * Hides the discount-entry link while a discount is applied and the summary shows it instead.
     * destroyDiscountUi reverses both steps.
     */
    public void createDiscountUi() {
        if (planPurchaseSummaryView == null) return;
        if (tvEnterDiscount != null) tvEnterDiscount.setVisibility(View.GONE);
        planPurchaseSummaryView.showAppliedDiscount();
        planPurchaseSummaryView.showTimerIfCampaignIsRunning();
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(AppColors.surfaceBackground());
        Toolbar toolbar = createToolbar();
        // The id is made before the scroll layout is added, because the scroll layout's top is
        // constrained to it.
        toolbarId = View.generateViewId();
        toolbar.setId(toolbarId);
        parent.addView(toolbar, new ConstraintParams(MATCH_CONSTRAINT, Size.af(67)).gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        content = new ScreenLayout(activity);
        // The bottom padding leaves space under the last item in the scrolling column.
        content.setPadding(0, 0, 0, Size.af(24));

        scrollLayout = new ScrollLayout(activity);
        // Given an id so it can act as a constraint target. showPlans later replaces its params.
        scrollLayout.setId(View.generateViewId());
        scrollLayout.addView(content, new FrameParams(MATCH_PARENT, WRAP_CONTENT));
        parent.addView(scrollLayout, new ConstraintParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT)
                .topToBottom(toolbarId)
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        // Stays centered over the screen until removeProgressBar takes it out.
        progressBarMain = new HamyarProgressBar(activity);
        parent.addView(progressBarMain, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT).gravity(Gravity.CENTER));
    }

    public void destroyDiscountUi() {
        if (planPurchaseSummaryView == null) return;
        // Shows the link again only when no campaign may be shown, the same rule
        // createDiscountEntry applies when it first builds the link.
        if (tvEnterDiscount != null) tvEnterDiscount.setVisibility(discountEntryVisibility());
        planPurchaseSummaryView.hideAppliedDiscount();
        planPurchaseSummaryView.showTimerIfCampaignIsRunning();
    }

    /**
     * Releases the summary and first-purchase views through freeMemory and drops every view
     * reference. toolbarId is kept, but showPlans returns early until createView rebuilds parent.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
        if (planPurchaseSummaryView != null) planPurchaseSummaryView.freeMemory();
        planPurchaseSummaryView = null;
        progressBarMain = null;
        scrollLayout = null;
        content = null;
        singleDualTabView = null;
        planCardView = null;
        tvEnterDiscount = null;
        if (firstPurchaseDiscountView != null) {
            firstPurchaseDiscountView.freeMemory();
        }
        firstPurchaseDiscountView = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void removeButtonProgressState() {
        if (planPurchaseSummaryView == null) return;
        planPurchaseSummaryView.showProgress(false);
    }

    public void removeProgressBar() {
        if (parent == null) return;
        parent.removeView(progressBarMain);
        // Clears the reference once the bar has left the layout.
        progressBarMain = null;
    }

    /**
     * Moves the tab to isSlupDiscount. Only when isThereSlupDiscount is true does it also rerun
     * changePlan, and it passes the negated flag. Nothing happens before the tab view exists.
     */
    public void selectPlans(CheckoutPlanModel plan, boolean isSlupDiscount, boolean isThereSlupDiscount) {
        if (singleDualTabView != null) {
            singleDualTabView.select(isSlupDiscount);
            if (isThereSlupDiscount) {
                changePlan(plan, !isSlupDiscount);
            }
        }
    }

    public void showFirstPurchaseDiscountApplied() {
        if (firstPurchaseDiscountView != null) {
            firstPurchaseDiscountView.showApplied();
        }
    }

    public void showFirstPurchaseDiscountLoading() {
        if (firstPurchaseDiscountView != null) {
            firstPurchaseDiscountView.showLoading();
        }
    }

    public void showFirstPurchaseDiscountReady() {
        if (firstPurchaseDiscountView != null) {
            firstPurchaseDiscountView.showReady();
        }
    }

    /**
     * Requires createView first. checkoutModels needs at least three entries because index 2
     * supplies the card's properties, and baseVipPlanIndex must be a valid index or the array
     * access throws.
     */
    public void showPlans(CheckoutPlanModel[] checkoutModels, int baseVipPlanIndex, CheckoutPlanModel.Discount firstPurchaseDiscount) {
        if (parent == null || content == null || scrollLayout == null) return;
        final CheckoutPlanModel initialPlan = checkoutModels[baseVipPlanIndex];

        // Each helper returns the id the next view hangs from: the discount banner, then social
        // proof, then the tab. A skipped view leaves the previous anchor in place, so with neither
        // banner nor social proof, -1 reaches the tab's topToBottomOrParent.
        int topAnchorId = createFirstPurchaseDiscount(content, firstPurchaseDiscount);
        topAnchorId = createSocialProof(content, topAnchorId);
        topAnchorId = createSingleDualTabView(content, topAnchorId).getId();

        PlanSelectorView planSelector = new PlanSelectorView(
                activity, checkoutModels, baseVipPlanIndex, new CheckoutCallbackAdapter(navigator));
        planSelector.setId(View.generateViewId());
        content.addView(planSelector, new ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                .topToBottom(topAnchorId)
                .gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.af(16), Size.af(12), Size.af(16), 0));

        // Built from the initial plan, but always given the properties of the third model.
        planCardView = new PlanCardView(activity, initialPlan, checkoutModels[2].getProperties());
        planCardView.setId(View.generateViewId());
        content.addView(planCardView, new ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                .topToBottom(planSelector.getId())
                .gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.af(16), Size.af(20), Size.af(16), 0));

        tvEnterDiscount = createDiscountEntry(initialPlan);
        tvEnterDiscount.setId(View.generateViewId());
        content.addView(tvEnterDiscount, new ConstraintParams(WRAP_CONTENT, Size.af(40))
                .gravity(Gravity.RIGHT)
                .topToBottom(planCardView.getId())
                .rightMargin(Size.af(16))
                .topMargin(Size.af(8)));

        // Added to parent rather than content, so it stays at the bottom outside the scrolling
        // column.
        planPurchaseSummaryView = createPurchaseSummary(initialPlan);
        parent.addView(planPurchaseSummaryView, new ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        // Replacing the params makes the scroll area end at the summary's top instead of the
        // screen bottom, so the summary does not cover scrolled content. This relies on
        // createPurchaseSummary having given the summary an id.
        scrollLayout.setLayoutParams(new ConstraintParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT)
                .topToBottom(toolbarId)
                .gravity(Gravity.CENTER_HORIZONTAL)
                .bottomToTop(planPurchaseSummaryView.getId()));
    }

    /**
     * The close button dismisses the dialog and takes the pay button out of its progress state.
     */
    public void showTurnOffVpnDialog() {
        GeneralDialog generalDialog = GeneralDialog.newInstance()
                .text(Texts.vpnErrorForPayment())
                .icon(Drawables.icVpnError());
        generalDialog.button(
                Texts.close(),
                ButtonStyle.PRIMARY_TEXT,
                view -> {
                    generalDialog.dismiss();
                    removeButtonProgressState();
                })
                .show(activity.getFM(), null);
    }

    private int createFirstPurchaseDiscount(ScreenLayout screenLayout, CheckoutPlanModel.Discount firstPurchaseDiscount) {
        // Skipped when a campaign may be shown or no discount was passed. It then returns -1 as
        // the anchor and leaves the field null.
        if (CampaignManager.isShowingCampaignPossible() || firstPurchaseDiscount == null) return -1;
        firstPurchaseDiscountView = new FirstPurchaseDiscountView(
                activity,
                firstPurchaseDiscount.title(),
                firstPurchaseDiscount.code(),
                new CheckoutClickListener(this, CheckoutClickListener.FIRST_PURCHASE_DISCOUNT)
        );
        firstPurchaseDiscountView.setId(View.generateViewId());

        screenLayout.addView(firstPurchaseDiscountView, new ConstraintParams(MATCH_CONSTRAINT, Size.af(40))
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        return firstPurchaseDiscountView.getId();
    }

    /**
     * When the feature flag is off, it adds nothing and hands back the incoming anchor unchanged.
     */
    private int createSocialProof(ScreenLayout screenLayout, int topAnchorId) {
        if (!FeatureManager.isSocialProofEnabled()) return topAnchorId;

        SocialProofView socialProofView = new SocialProofView(activity);
        socialProofView.setId(View.generateViewId());

        screenLayout.addView(socialProofView, new ConstraintParams(MATCH_CONSTRAINT, Size.af(80))
                .topToBottomOrParent(topAnchorId)
                .gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.af(16), Size.af(12), Size.af(16), 0));

        return socialProofView.getId();
    }

    /**
     * Stores the tab in its field as well as returning it, so that selectPlans can move it later.
     */
    private SingleDualTabView createSingleDualTabView(ScreenLayout parent, int topToBottom) {
        // The adapter wraps this CheckoutUi, so tab changes arrive at notifyUserCountChanged.
        singleDualTabView = new SingleDualTabView(activity, true, new CheckoutCallbackAdapter(this));
        singleDualTabView.setId(View.generateViewId());
        parent.addView(singleDualTabView, new ConstraintParams(MATCH_CONSTRAINT, Size.af(45))
                .topToBottomOrParent(topToBottom)
                .gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.af(16), Size.af(16), Size.af(16), 0));

        return singleDualTabView;
    }

    /**
     * Pay clicks go straight to the navigator, while cancel-discount clicks come back through this
     * class. showPlans uses the generated id to anchor the scroll area.
     */
    private PlanPurchaseSummaryView createPurchaseSummary(CheckoutPlanModel initialPlan) {
        PlanPurchaseSummaryView view = new PlanPurchaseSummaryView(
                activity,
                initialPlan,
                new CheckoutClickListener(navigator, CheckoutClickListener.PAYMENT),
                new CheckoutClickListener(this, CheckoutClickListener.DISCOUNT_CANCEL)
        );
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * The text and its arrow share the plan's color. Visibility follows discountEntryVisibility,
     * and a tap is sent on as ENTER_DISCOUNT.
     */
    private TextView createDiscountEntry(CheckoutPlanModel initialPlan) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(Font.getIran500());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));

        SpannableStringBuilder spannableStringBuilder = buildDiscountEntryText(initialPlan);
        textView.setText(spannableStringBuilder);

        textView.setVisibility(discountEntryVisibility());

        textView.setOnClickListener(new CheckoutClickListener(this, CheckoutClickListener.ENTER_DISCOUNT));

        return textView;
    }

    private Toolbar createToolbar() {
        // The title joins three strings with single spaces; the last comes from the translation of
        // the user's target model.
        String name = Texts.buyVip() + " " + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation();
        Toolbar toolbar = new Toolbar(
                activity,
                name,
                AppColors.textInverseStrong(),
                AppColors.surfaceInverseBackground(),
                AppColors.textWhite15Opacity()
        );
        // Taps on the back icon return through handleBackClick and go on to the navigator.
        toolbar.changeImgBackListener(new CheckoutClickListener(this, CheckoutClickListener.BACK));
        return toolbar;
    }

    // Entry points used by the shared listener classes of this package.
    public static void notifyUserCountChanged(CheckoutUi ui, boolean isTwoUsers) {
        ui.onSwitcherClicked(isTwoUsers);
    }

    public static void handleCancelDiscountClick(CheckoutUi ui, View view) {
        ui.onCancelDiscountClicked(view);
    }

    public static void handleBackClick(CheckoutUi ui, View view) {
        ui.onBackClicked(view);
    }

    public static void handleFirstPurchaseDiscountClick(CheckoutUi ui, View view) {
        ui.onFirstPurchaseDiscountClicked(view);
    }

    public static void handleEnterDiscountClick(CheckoutUi ui, View view) {
        ui.onEnterDiscountClicked(view);
    }

    /**
     * Each private handler ignores the clicked view and makes a no-argument call on the navigator.
     */
    private void onBackClicked(View v) {
        navigator.onBackClicked();
    }

    private void onEnterDiscountClicked(View v) {
        navigator.onEnterDiscountClicked();
    }

    private void onFirstPurchaseDiscountClicked(View v) {
        navigator.onFirstPurchaseDiscountClicked();
    }

    private void onCancelDiscountClicked(View v) {
        navigator.onCancelDiscountClicked();
    }

    private void onSwitcherClicked(boolean check) {
        // The second argument is fixed to true for every tab change from this screen.
        navigator.onSwitcherClicked(check, true);
    }

    private static SpannableStringBuilder buildDiscountEntryText(CheckoutPlanModel initialPlan) {
        // abs is applied to the type before the lookup, so a negative type and its positive value
        // get the same color.
        int colorId = CheckoutPlanModel.getPlanColor(abs(initialPlan.getType(false)));
        return new SpanBuilder()
                .append(Texts.youHaveDiscount())
                .fontColor(colorId)
                .append(R.drawable.ic_arrow_left_light, colorId, Size.af(18), Size.af(18), Size.af(6))
                .build();
    }

    /**
     * Used both when the link is built and by destroyDiscountUi, so the link is hidden whenever a
     * campaign may be shown.
     */
    private static int discountEntryVisibility() {
        return CampaignManager.isShowingCampaignPossible() ? View.GONE : View.VISIBLE;
    }
}
