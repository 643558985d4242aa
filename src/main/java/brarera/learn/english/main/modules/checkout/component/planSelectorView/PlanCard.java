/*
 * Builds one tappable card for a checkout plan: a rounded container with a subscription icon and
 * two lines of text (month count, then plan name), plus an optional gold best-seller tab above it.
 * The tab and the card share one click listener that reports this card's position. applyStyle
 * switches between the selected and unselected looks (card border, a star layer on the icon, the
 * tab's bottom padding) and starts or stops a vertical float animation. The constructor applies
 * the initial style last, and detaching cancels the animator.
 */
package brarera.learn.english.main.modules.checkout.component.planSelectorView;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.animation.TranslateAnimationUtils;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.modules.checkout.CheckoutPlanModel;
import brarera.learn.english.main.utils.commen.NumericUtils;

import androidx.core.content.ContextCompat;

final class PlanCard extends ScreenLayout {

    /**
     * When selected, this border width is taken off the tab's bottom padding, so a selected tab
     * has 12 - 3 = 9 units of bottom padding before scaling instead of 12.
     */
    private static final int BORDER_WIDTH = 3;
    /**
     * The tab spans 7 to 49 units from the top (margin 7, height 42), and the card starts at 37.
     * Because the card is added later and draws on top, it covers the tab's bottom 12 units. This
     * bottom padding keeps the tab's icon and label inside the visible 30-unit band.
     */
    private static final int TAB_HIDDEN_HEIGHT = 12;

    private static final int FLOAT_DISTANCE = 7;
    private static final int FLOAT_DURATION = 650;

    private final int planColor;

    private final ConstraintLayout cardParent;
    private final ImageView imgIcon;

    private final LinearLayout bestSellerTab;

    private final ObjectAnimator floatAnimator;

    public PlanCard(Context context, PlanChangeListener listener, CheckoutPlanModel checkoutPlan, final int pos, boolean selected) {
        super(context);

        // The colour is looked up by the absolute plan type, so types that differ only in sign get
        // the same colour.
        this.planColor = CheckoutPlanModel.getPlanColor(Math.abs(checkoutPlan.getType(false)));

        // Tapping either the tab or the card reports the same position, so both act as one hit
        // target.
        OnClickListener clickListener = v -> listener.onChangePlan(pos);

        if (checkoutPlan.isBestSeller()) {
            bestSellerTab = createBestSellerTab(context);
            bestSellerTab.setOnClickListener(clickListener);

            int tabHeight = Size.scaleToScreen(42);
            addView(bestSellerTab, new ConstraintParams(WRAP_CONTENT, tabHeight)
                    .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .topMargin(Size.scaleToScreen(7))
            );
        } else {
            // Plans that are not best sellers have no tab, and applyStyle skips the padding step
            // when this field is null.
            bestSellerTab = null;
        }

        cardParent = new ConstraintLayout(context);
        cardParent.setOnClickListener(clickListener);

        int cardHeight = Size.scaleToScreen(144);
        int tabPaddingTop = Size.scaleToScreen(7);
        int bestSellerTabHeight = Size.scaleToScreen(30);
        // The top margin of 30 + 7 units lines the card up with the lower edge of the tab's
        // visible band.
        addView(cardParent, new ConstraintParams(0, cardHeight)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .topMargin(bestSellerTabHeight + tabPaddingTop)
        );

        // Icon
        imgIcon = createIcon(context);
        // The icon needs an id so the detail text can be constrained below it with topToBottom.
        imgIcon.setId(View.generateViewId());

        int iconSize = Size.scaleToScreen(45);
        cardParent.addView(imgIcon, new ConstraintParams(iconSize, iconSize)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .topMargin(Size.scaleToScreen(16))
        );

        // Detail
        cardParent.addView(createDetail(context, checkoutPlan), new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                .topToBottom(imgIcon.getId())
                .gravity(Gravity.CENTER_HORIZONTAL)
                .topMargin(Size.scaleToScreen(10))
        );

        // Animation
        floatAnimator = TranslateAnimationUtils.createAlwaysTranslationYAnimator(this, 0f, -Size.scaleToScreen(FLOAT_DISTANCE), FLOAT_DURATION);

        // This runs last because applyStyle reads cardParent, imgIcon, bestSellerTab and
        // floatAnimator, and each of them must already be assigned.
        applyStyle(selected);
    }

    private static LinearLayout createBestSellerTab(Context context) {
        LinearLayout imgBestSeller = new LinearLayout(context);
        imgBestSeller.setOrientation(LinearLayout.HORIZONTAL);
        // In RTL direction the first child, the money-bag icon, sits at the right edge and the
        // label sits to its left.
        imgBestSeller.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        imgBestSeller.setGravity(Gravity.CENTER);

        int radius = Size.scaleToScreen(16);
        imgBestSeller.setBackground(Background.createRoundBackground(AppColors.colorGold(), radius, 0));


        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_money_bag);
        int imgSize = Size.scaleToScreen(20);
        imgBestSeller.addView(imageView, new LinearParams(imgSize, imgSize));


        TextView tvBestSeller = new TextView(context);
        tvBestSeller.setIncludeFontPadding(false);
        tvBestSeller.setSingleLine(true);
        tvBestSeller.setTypeface(Font.getIran500());
        tvBestSeller.setTextSize(COMPLEX_UNIT_PX, Size.scaleToScreen(15));
        tvBestSeller.setTextColor(AppColors.textWhite());
        tvBestSeller.setText(Texts.bestSeller());

        int marginRight = Size.scaleToScreen(5);
        imgBestSeller.addView(tvBestSeller, new LinearParams(WRAP_CONTENT, WRAP_CONTENT).marginRight(marginRight));

        return imgBestSeller;
    }

    /**
     * Builds one centred TextView with two styled lines. For a subscription time of 6, the first
     * line is Texts.vip(), a space, "6" converted to locale digits, a space and Texts.month(), in
     * weight 700 at 17 units. After a spaced line break, the plan name follows in weight 500 at 16
     * units in the soft text colour.
     */
    private static TextView createDetail(Context context, CheckoutPlanModel checkoutPlan) {
        TextView tvDetail = new TextView(context);
        tvDetail.setGravity(Gravity.CENTER);

        int textSize1 = Size.scaleToScreen(17);
        int textSize2 = Size.scaleToScreen(16);
        int spacing = Size.scaleToScreen(6);

        SpanBuilder sdPlanDetail = new SpanBuilder()
                .append(Texts.vip() + " " + NumericUtils.convertToLocaleNumbers(String.valueOf(checkoutPlan.getSubscriptionTime())) + " " + Texts.month())
                .textStyle(Font.getIran700(), textSize1, AppColors.textStrong())
                .newLine(spacing, Size.scaleToScreen(17), Size.scaleToScreen(16))
                .append(checkoutPlan.getName())
                .textStyle(Font.getIran500(), textSize2, AppColors.textSoft());

        tvDetail.setText(sdPlanDetail.build());
        return tvDetail;
    }

    private static ImageView createIcon(Context context) {
        ImageView imgIcon = new ImageView(context);

        imgIcon.setImageResource(R.drawable.ic_subscription);

        int padding = Size.scaleToScreen(10);
        imgIcon.setPadding(padding, padding, padding, padding);

        return imgIcon;
    }

    /**
     * Always starts from a rounded fill in the plan colour. Only a selected card gets the star
     * drawable layered on top. If that resource returns null, the plain fill is used instead.
     */
    private Drawable iconBackground(boolean selected) {
        GradientDrawable background = Background.createRoundBackground(planColor, Size.scaleToScreen(12));
        if (!selected)
            return background;

        Drawable star = ContextCompat.getDrawable(getContext(), R.drawable.star_background);
        if (star == null)
            return background;

        return new LayerDrawable(new Drawable[]{background, star});
    }

    /**
     * Safe to call again on every selection change, because it replaces the backgrounds and
     * padding rather than adding to them. A selected card gets a plan-coloured border (3 units
     * wide, radius 12). An unselected card gets a plain fill with radius 16.
     */
    public void applyStyle(boolean selected) {

        // card
        cardParent.setBackground(selected
                ? Background.createRoundBorderBackground(AppColors.surfaceOnBackground(), planColor, Size.scaleToScreen(BORDER_WIDTH), Size.scaleToScreen(12))
                : Background.createRoundBackground(AppColors.surfaceOnBackground(), Size.scaleToScreen(16))
        );

        // icon
        imgIcon.setBackground(iconBackground(selected));

        // best seller
        if (bestSellerTab != null)
            bestSellerTab.setPadding(
                    Size.scaleToScreen(10),
                    0,
                    Size.scaleToScreen(10),
                    Size.scaleToScreen(selected ? TAB_HIDDEN_HEIGHT - BORDER_WIDTH : TAB_HIDDEN_HEIGHT)
            );

        if (selected) {
            floatAnimator.start();
        } else {
            floatAnimator.cancel();

            // Cancelling stops the animator wherever it is mid-float, so the offset is reset here
            // to put the card back at rest.
            setTranslationY(0f);
        }
    }


    /**
     * PlanSelectorView calls this on every card for every tap. It calls disableScreen and then
     * enableScreen with 250.
     */
    public void lockClicks() {
        disableScreen();
        enableScreen(250);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here stops a running float animation from continuing after the card leaves
        // the window.
        floatAnimator.cancel();
        super.onDetachedFromWindow();
    }

}
