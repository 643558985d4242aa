/*
 * Builds the subscription purchase screen in code inside a ScreenLayout and forwards every click
 * to the SubscriptionNavigator. createView must run first: it creates the parent, toolbar and
 * centered progress bar, and most later methods do nothing while parent is null. showUi then
 * stacks the optional countdown bar, optional banner, the plan cards, an optional tax line and an
 * optional discount button, each anchored under the one before it. The fields holding these views
 * act as shared layout anchors, and a null field means that piece is absent, so the next piece
 * attaches higher up. Discount views can later be swapped between the "you have a discount" button
 * and the applied-discount card.
 */
package brarera.learn.english.depricated.ui.subscribtion;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import L2.y_2;

import Y5.l_2;

import com.google.android.material.imageview.ShapeableImageView;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import g4.a_2;
import g4.e_2;
import g4.j_2;
import g4.k_2;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.depricated.ui.subscribtion.component.CountdownBarView;
import brarera.learn.english.depricated.ui.subscribtion.component.SubscriptionCardView;
import brarera.learn.english.depricated.ui.subscribtion.model.SubscriptionModel;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

import java.util.ArrayList;
import java.util.Objects;

class SubscriptionUi {

    /**
     * Card i gets the id BASE_ID_PLANS + i, so any card can find the previous one's id by
     * arithmetic instead of keeping references.
     */
    private static final int BASE_ID_PLANS = 68415521;

    /**
     * Receives every user action from this screen; this class only builds views and never decides
     * what a click does.
     */
    private final SubscriptionNavigator navigator;
    private final BaseActivity activity;
    private ScreenLayout parent;
    private Toolbar toolbar;

    private ShapeableImageView imgBanner;
    /**
     * Id of the bottom plan card, set in showUi after the cards are added; the tax line and both
     * discount views anchor to it when there is no tax line.
     */
    private int lastSubscriptionCardId;
    /**
     * Stays null unless showUi was given a country tax with a rate; the discount views check it to
     * choose their anchor.
     */
    private TextView tvTax;
    private HamyarProgressBar progressBarMain;
    /**
     * Non-null only when a campaign countdown was added; showBanner and showPlans then anchor
     * below it instead of the toolbar.
     */
    private CountdownBarView countdownBarView;
    private BasicButtonModule btnDiscount;
    private ConstraintLayout appliedDiscount;


    /**
     * Only stores collaborators; no view exists until createView is called.
     */
    public SubscriptionUi(SubscriptionNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * The View argument is unused; it is only there so the method fits View.OnClickListener as a
     * method reference.
     */
    private void onCancelDiscountClicked(View view) {
        navigator.onBtnCancelDiscountClicked();
    }

    private void onDiscountButtonClicked(View view) {
        navigator.onBtnDiscountClicked();
    }

    private void onBackClicked(View view) {
        navigator.onBackClicked();
    }

    /**
     * Both parent and toolbar are needed because the banner anchors under the toolbar when no
     * countdown bar exists.
     */
    private void showBanner(String url) {
        if (parent == null || toolbar == null)
            return;

        imgBanner = new ShapeableImageView(activity);
        imgBanner.setId(View.generateViewId());
        imgBanner.setBackgroundColor(Color.TRANSPARENT);
        // Round all four corners by Dimen.s16
        float cornerRadius = Dimen.s16;
        y_2 cornerTreatment = l_2.k(0);
        j_2.b(cornerTreatment);
        j_2.b(cornerTreatment);
        j_2.b(cornerTreatment);
        j_2.b(cornerTreatment);
        k_2 shapeAppearance = new k_2(0);
        shapeAppearance.a = cornerTreatment;
        shapeAppearance.b = cornerTreatment;
        shapeAppearance.c = cornerTreatment;
        shapeAppearance.d = cornerTreatment;
        shapeAppearance.e = new a_2(cornerRadius);
        shapeAppearance.f = new a_2(cornerRadius);
        shapeAppearance.g = new a_2(cornerRadius);
        shapeAppearance.h = new a_2(cornerRadius);
        shapeAppearance.i = new e_2(0);
        shapeAppearance.j = new e_2(0);
        shapeAppearance.k = new e_2(0);
        shapeAppearance.l = new e_2(0);
        // setAdjustViewBounds, CENTER_CROP and clip-to-outline together make the loaded image fill
        // the rounded shape without spilling past its corners.
        imgBanner.setShapeAppearanceModel(shapeAppearance);
        imgBanner.setAdjustViewBounds(true);
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setClipToOutline(true);
        ImageLoader.load(this.activity, url)
                .into(imgBanner)
                .noUseCache()
                .highPriority()
                .placeHolder()
                .start();
        // Width 0 with left and right constraints stretches the banner between the side margins,
        // at a fixed height of Dimen.af(144).
        if (countdownBarView == null) {
            parent.addView(imgBanner, new ConstraintParams(0, Dimen.af(144))
                    .margin(Dimen.s16, Dimen.s16, Dimen.s16, 0)
                    .topToBottom(toolbar.getId())
                    .rightToRight(PARENT_ID)
                    .leftToLeft(PARENT_ID));
        } else {
            parent.addView(imgBanner, new ConstraintParams(0, Dimen.af(144))
                    .margin(Dimen.s16, Dimen.s16, Dimen.s16, 0)
                    .topToBottom(countdownBarView.getId())
                    .rightToRight(PARENT_ID)
                    .leftToLeft(PARENT_ID));
        }
    }

    /**
     * The card goes under the tax line when one exists, otherwise under the last plan card, which
     * is the same slot the discount button uses, so the two are swapped in place.
     */
    public void createAppliedDiscountView(int percentOfDiscount) {
        if (parent == null) return;

        appliedDiscount = new ConstraintLayout(activity);
        appliedDiscount.setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.firstBackground3()));

        ConstraintParams discountCardParams = new ConstraintParams(MATCH_PARENT, Dimen.af(56));
        if (tvTax != null) {
            discountCardParams
                    .topToBottom(tvTax.getId())
                    .rightToRight(tvTax.getId());
        } else {
            discountCardParams
                    .topToBottom(lastSubscriptionCardId)
                    .rightToRight(lastSubscriptionCardId);
        }
        discountCardParams.setMargins(Dimen.s16, Dimen.s12, Dimen.s16, 0);

        // Builds "title percent٪ appliedDiscount"; fontColor follows the percent segment, so only
        // the localized number and its ٪ sign are green, e.g. 20 becomes the locale digits for 20
        // followed by ٪.
        SpannableStringBuilder txtCard = new SpanBuilder()
                .append(Texts.prizeDialogTitle())
                .append(" ")
                .append(Utils.convertToLocaleNumbers(String.valueOf(percentOfDiscount)) + "٪")
                .fontColor(Colors.green100())
                .append(" ")
                .append(Texts.appliedDiscount())
                .build();

        TextView subscriptionCardTitle = new TextView(this.activity);
        subscriptionCardTitle.setTextSize(COMPLEX_UNIT_PX, Dimen.s16);
        subscriptionCardTitle.setTextColor(Colors.txtSubscriptionPayablePrice());
        subscriptionCardTitle.setTypeface(AppLoader.fontFamily500);
        subscriptionCardTitle.setText(txtCard);
        // The title is pinned to the right edge and vertically centered, matching the
        // right-to-left reading order, while the cancel button sits on the left.
        appliedDiscount.addView(subscriptionCardTitle, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                .topToTop(PARENT_ID)
                .rightToRight(PARENT_ID)
                .bottomToBottom(PARENT_ID)
                .margin(0, 0, Dimen.s12, 0)
        );
        TextView btnCancel = new TextView(this.activity);
        btnCancel.setTextSize(COMPLEX_UNIT_PX, Dimen.s14);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setOnClickListener(this::onCancelDiscountClicked);
        btnCancel.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.sampleBackground2(), Dimen.s12));
        btnCancel.setTextColor(Colors.txtSubscriptionPayablePrice());
        btnCancel.setTypeface(AppLoader.fontFamily500);
        btnCancel.setText(Texts.discount_CANCLE_DISCOUNT());
        // Height 0 with top and bottom constraints makes the cancel button fill the card's height
        // minus the Dimen.s4 margins.
        appliedDiscount.addView(btnCancel, new ConstraintParams(Dimen.af(61), 0)
                .topToTop(PARENT_ID)
                .leftToLeft(PARENT_ID)
                .bottomToBottom(PARENT_ID)
                .margin(Dimen.s4, Dimen.s4, 0, Dimen.s4));
        parent.addView(appliedDiscount, discountCardParams);
    }

    /**
     * The button is built even when parent is null, but it is only added if parent exists, so
     * removeDiscountButton later has a reference to remove.
     */
    public void createDiscountButton() {
        btnDiscount = BasicButtonModule.newInstance(activity)
                .fontFamily(AppLoader.fontFamily600)
                .style(ButtonStyle.PRIMARY_TEXT)
                .text(Texts.youHaveDiscount())
                .textSize(Dimen.s16)
                .onClickListener(this::onDiscountButtonClicked)
                .build();
        btnDiscount.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.transparent(),
                Dimen.s12
        ));
        ConstraintParams btnDiscountParam = new ConstraintParams(WRAP_CONTENT, Dimen.af(40));
        // Under the tax line the gap is Dimen.s12; directly under the last card it is the larger
        // Dimen.s24.
        if (tvTax != null) {
            btnDiscountParam.topToBottom(tvTax.getId())
                    .rightToRight(tvTax.getId())
                    .topMargin(Dimen.s12);
        } else {
            btnDiscountParam.topToBottom(lastSubscriptionCardId)
                    .rightToRight(lastSubscriptionCardId)
                    .topMargin(Dimen.s24);
        }
        if (this.parent != null) {
            this.parent.addView(btnDiscount, btnDiscountParam);
        }
    }

    //region view creators
    public void createView() {
        // Must run before showUi and the other builders, because they return early or skip adding
        // views while parent is null.
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        // requireNonNull throws a NullPointerException when no user target model is set, so the
        // screen cannot be built without one.
        String title = Texts.buyVip() + " " + Texts.changeLocaleLanguage() + " " + Objects.requireNonNull(TargetManager.getUserTargetModel()).getTranslation();
        toolbar = new Toolbar(activity, title, Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(View.generateViewId());
        toolbar.changeImgBackListener(this::onBackClicked);
        // The toolbar gets a generated id so the countdown bar, banner and first card can anchor
        // under it.
        parent.addView(toolbar, new ConstraintParams(0, Dimen.af(96))
                .topToTop(PARENT_ID)
                .rightToRight(PARENT_ID)
                .leftToLeft(PARENT_ID));

        progressBarMain = new HamyarProgressBar(activity);
        // Constrained to all four parent edges, the progress bar is centered on the screen until
        // removeProgressBar is called.
        parent.addView(progressBarMain, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                .topToTop(PARENT_ID)
                .rightToRight(PARENT_ID)
                .leftToLeft(PARENT_ID)
                .bottomToBottom(PARENT_ID));
    }


    /**
     * Only parent and progressBarMain are reset here; the other view fields keep their references
     * until the next build replaces them.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();

        parent = null;
        progressBarMain = null;
    }

    public ScreenLayout getParentView() {
        return parent;
    }

    public void removeAppliedDiscountView() {
        if (parent == null || appliedDiscount == null)
            return;
        // The card's children are cleared before the card is taken out of parent.
        appliedDiscount.removeAllViews();
        parent.removeView(appliedDiscount);
    }

    public void removeDiscountButton() {
        if (parent != null) {
            parent.removeView(btnDiscount);
        }
    }

    public void removeProgressBar() {
        if (parent != null) {
            parent.removeView(progressBarMain);
        }
        // Cleared even when parent is null, so the same progress bar is never removed twice.
        progressBarMain = null;
    }

    /**
     * Cards are laid out top to bottom in list order; an empty list adds nothing.
     */
    public void showPlans(ArrayList<SubscriptionModel> subscriptionModels, DiscountModel discountModel) {
        if (parent != null) {
            for (int i = 0; i < subscriptionModels.size(); i++) {
                // The loop variable is copied because the click lambda may only capture an
                // effectively final value.
                int index = i;
                ConstraintLayout subscriptionCard = new SubscriptionCardView(
                        activity,
                        subscriptionModels.get(i),
                        view -> {
                            // The plan is looked up from the list when the click happens, using
                            // the captured index, and is passed on with the discount model given
                            // to this call, which is null when called from showUi.
                            navigator.onPlanClicked((SubscriptionCardView) view, subscriptionModels.get(index), discountModel);
                        }
                );
                // Cards get sequential ids so each one can be anchored below the previous one
                int id = BASE_ID_PLANS + i;
                subscriptionCard.setId(id);
                // Any view that already has this id is removed first, so calling showPlans again
                // replaces earlier cards instead of stacking duplicates.
                parent.removeView(parent.findViewById(id));
                ConstraintParams constraintParams = new ConstraintParams(0, WRAP_CONTENT)
                        .rightToRight(PARENT_ID)
                        .leftToLeft(PARENT_ID)
                        .rightMargin(Dimen.s16)
                        .leftMargin(Dimen.s16);
                // The first card picks its anchor in priority order: banner with a Dimen.s24 gap,
                // then countdown bar, then toolbar with Dimen.s16 gaps.
                if (i == 0) {
                    if (imgBanner == null) {
                        if (countdownBarView == null) {
                            // With no anchor at all this returns from the whole method, so no card
                            // is added.
                            if (toolbar == null)
                                return;
                            constraintParams
                                    .topMargin(Dimen.s16)
                                    .topToBottom(toolbar.getId());
                        } else {
                            constraintParams
                                    .topMargin(Dimen.s16)
                                    .topToBottom(countdownBarView.getId());
                        }
                    } else {
                        constraintParams
                                .topMargin(Dimen.s24)
                                .topToBottom(imgBanner.getId());
                    }

                } else {
                    // Later cards anchor to the previous card's id, e.g. card 2 sits under
                    // BASE_ID_PLANS + 1 with a Dimen.s12 gap.
                    constraintParams
                            .topMargin(Dimen.s12)
                            .topToBottom(BASE_ID_PLANS + i - 1);
                }
                parent.addView(subscriptionCard, constraintParams);
            }
        }
    }

    public void showUi(ArrayList<SubscriptionModel> subscriptionModelList, String bannerUrl, boolean hasCountryTax, Integer rateOfTax, boolean showDiscountButton) {

        // A value of -1 means there is no running campaign, so no countdown bar is added; the bar
        // also needs parent and toolbar from createView.
        if (CampaignManager.remainedTimeInSeconds != -1 && parent != null && toolbar != null) {
            countdownBarView = new CountdownBarView(activity)
                    .startWithSeconds(CampaignManager.remainedTimeInSeconds);
            parent.addView(countdownBarView, new ConstraintParams(0, Dimen.af(90))
                    .leftToLeft(PARENT_ID)
                    .rightToRight(PARENT_ID)
                    .topToBottom(toolbar.getId()));
        }
        // Show Banner if exist
        if (!TextUtils.isEmpty(bannerUrl)) {
            showBanner(bannerUrl);
        }

        //Show Plans
        showPlans(subscriptionModelList, null);
        // For three plans this is BASE_ID_PLANS + 2, the id given to the third card by showPlans.
        lastSubscriptionCardId = BASE_ID_PLANS + subscriptionModelList.size() - 1;

        //show tax if exist
        if (hasCountryTax && rateOfTax != null) {
            String taxMessage = Texts.payWithTax(rateOfTax);
            // The rate is looked for in locale digits because that is how it appears in the
            // message.
            int startIndex = taxMessage.indexOf(Utils.convertToLocaleNumbers(String.valueOf(rateOfTax)));
            // One character past the number is included in the green range, e.g. rate 9 at index
            // 10 colors indices 10 and 11, the digit and the sign after it.
            int endEnd = startIndex + (Utils.convertToLocaleNumbers(String.valueOf(rateOfTax)).length() + 1);
            SpanBuilder spanBuilder = new SpanBuilder()
                    .append(taxMessage)
                    .font(AppLoader.fontFamily500)
                    .fontSize(Dimen.s16)
                    .fontColor(Colors.txtSubscriptionPayablePrice())
                    .fontColor(startIndex, endEnd, Colors.green100());
            tvTax = new TextView(activity);
            // A generated id lets the discount button or applied-discount card anchor under this
            // line.
            tvTax.setId(View.generateViewId());
            tvTax.setText(spanBuilder.build());
            tvTax.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            if(parent != null) {
                // Width 0 with left and right constraints on the last card gives the tax line the
                // same width as that card.
                parent.addView(tvTax, new ConstraintParams(0, WRAP_CONTENT)
                        .topToBottom(lastSubscriptionCardId)
                        .rightToRight(lastSubscriptionCardId)
                        .leftToLeft(lastSubscriptionCardId)
                        .topMargin(Dimen.s16));
            }
        }
        // The discount button is added last because it anchors to the tax line or the last card,
        // and both must exist by then.
        if(showDiscountButton)
            createDiscountButton();

    }
    //endregion

}
