/*
 * Builds one subscription plan card entirely in code as a ConstraintLayout, filling it from a
 * SubscriptionModel. On the left is a full-height arrow strip. Next to it is the price block,
 * which switches between a plain layout and a crossed-out-price-plus-discount layout depending on
 * discountPercentage. On the right are the plan icon and the title with the monthly price. A
 * divider and the description fill the lower part. The intoLoadingState and disableLoadingState
 * pair swaps the description for a progress bar in the same area and back again.
 */
package brarera.learn.english.depricated.ui.subscribtion.component;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.fontFamily700;
import static brarera.learn.english.depricated.staticField.Dimen.af;
import static brarera.learn.english.depricated.staticField.Dimen.s10;
import static brarera.learn.english.depricated.staticField.Dimen.s12;
import static brarera.learn.english.depricated.staticField.Dimen.s14;
import static brarera.learn.english.depricated.staticField.Dimen.s16;
import static brarera.learn.english.depricated.staticField.Dimen.s20;
import static brarera.learn.english.depricated.staticField.Dimen.s24;
import static brarera.learn.english.depricated.staticField.Dimen.s4;
import static brarera.learn.english.depricated.staticField.Dimen.s40;
import static brarera.learn.english.depricated.staticField.Dimen.s8;
import static brarera.learn.english.depricated.utils.Utils.convertToLocaleNumbers;
import static brarera.learn.english.depricated.utils.Utils.convertToStandardPriceFormat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.subscribtion.model.SubscriptionModel;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

@SuppressLint("ViewConstructor")
public class SubscriptionCardView extends ConstraintLayout {

    /**
     * The constructor casts the given context to BaseActivity, so the card must be created with a
     * BaseActivity context or construction fails with a ClassCastException.
     */
    private final BaseActivity activity;
    private ImageView imgArrow;
    private View viewLine;
    private TextView tvDescription;
    private final SubscriptionModel model;
    private HamyarProgressBar hamyarProgressBar;

    public SubscriptionCardView(Context context, SubscriptionModel model, OnClickListener onClickListener) {
        super(context);
        // The activity is used as the context for every child view built in createView.
        activity = (BaseActivity) context;
        this.model = model;
        // With a null listener the card gets no click handler, though the hover foreground is
        // still set.
        if (onClickListener != null) setOnClickListener(onClickListener);
        createView();
    }

    private void createView() {
        setBackground(Theme.createRoundDrawable(s16, Colors.subscriptionCardBackground()));
        setForeground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), s16));

        imgArrow = new ImageView(activity);
        imgArrow.setId(generateViewId());
        imgArrow.setBackgroundColor(Colors.skillExamBackground());
        imgArrow.setImageDrawable(Theme.resizeDrawable(activity, Drawables.icArrowLeft(), s16, s16));
        imgArrow.setPadding(s4, 0, s4, 0);
        // A height of 0 together with top and bottom constraints to the parent stretches the arrow
        // strip over the card's full height.
        addView(imgArrow, new ConstraintParams(LayoutParams.WRAP_CONTENT, 0).topToTop(0).bottomToBottom(0).leftToLeft(0).margin(af(6), af(6), -1, af(6)));

        SpanBuilder priceText = new SpanBuilder();
        // The displayed amount is the payable price passed through
        // SubscriptionModel.calculateAccuracy with the model's accuracy, then formatted. The
        // currency follows in a smaller gray font.
        priceText.append(convertToStandardPriceFormat(String.valueOf(SubscriptionModel.calculateAccuracy(model.payablePrice(), model.accuracy())))).font(fontFamily700).fontSize(s16).fontColor(Colors.txtSubscriptionPayablePrice())
                .append(" ").append(model.currency()).font(fontFamily500).fontSize(s14).fontColor(Colors.gray());

        TextView item_plan_price_text = new TextView(activity);
        item_plan_price_text.setId(generateViewId());
        item_plan_price_text.setText(priceText.build());

        // Only the horizontal placement is set here. The vertical anchor is chosen in the branch
        // below, before the view is added.
        ConstraintParams item_plan_price_text_params = new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).leftToRight(imgArrow.getId()).leftMargin(s16);

        // Without a discount, the price itself sits at the top of the card.
        if (model.discountPercentage() == 0) {
            item_plan_price_text_params.topToTop(0).topMargin(s20);
        } else {
            SpanBuilder cutPriceText = new SpanBuilder();
            // Uses the original price with the same accuracy conversion and formatting as the
            // payable price, drawn with a strikethrough.
            cutPriceText.append(convertToStandardPriceFormat(String.valueOf(SubscriptionModel.calculateAccuracy(model.originalPrice(), model.accuracy())))).font(fontFamily400).fontSize(s14).fontColor(Colors.gray()).strikethrough();
            TextView item_plan_price_cut = new TextView(activity);
            item_plan_price_cut.setText(cutPriceText.build());
            item_plan_price_cut.setId(generateViewId());
            addView(item_plan_price_cut, new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).leftToRight(imgArrow.getId()).leftMargin(s16).topToTop(0).topMargin(s20));

            TextView item_plan_discount = new TextView(activity);
            // The percentage is converted to locale digits before the percent sign is added. For
            // example, discountPercentage 20 becomes the locale form of "20" followed by "%".
            String discountText = convertToLocaleNumbers(String.valueOf(model.discountPercentage())) + "%";
            item_plan_discount.setText(discountText);
            item_plan_discount.setTextSize(TypedValue.COMPLEX_UNIT_PX, s12);
            item_plan_discount.setTypeface(fontFamily700);
            item_plan_discount.setId(generateViewId());
            item_plan_discount.setTextColor(Colors.skillColorGrammar());
            item_plan_discount.setPadding(s8, af(2), s8, af(2));
            item_plan_discount.setBackground(Theme.createRoundDrawable(s40, Colors.pink99()));
            // The discount badge is vertically centred on the crossed-out price and sits to its
            // right.
            ConstraintParams item_plan_discount_params = new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).topToTop(item_plan_price_cut.getId()).bottomToBottom(item_plan_price_cut.getId()).leftToRight(item_plan_price_cut.getId()).leftMargin(s8);
            addView(item_plan_discount, item_plan_discount_params);

            // With a discount, the payable price moves below the badge, so the order from the top
            // is old price with badge, then new price.
            item_plan_price_text_params.topToBottom(item_plan_discount.getId()).topMargin(s10);
        }
        // The price view is added after the branch so it can anchor to the badge, whose id only
        // exists in the discount case.
        addView(item_plan_price_text, item_plan_price_text_params);

        ImageView imgIcon = new ImageView(activity);
        imgIcon.setId(generateViewId());
        imgIcon.setImageDrawable(Theme.resizeDrawable(activity, model.getPlanIcon(), af(56), af(56)));
        ConstraintParams itemIconParams = new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).topToTop(0).rightToRight(0);
        addView(imgIcon, itemIconParams.rightMargin(s20).topMargin(s20));

        SpanBuilder titleSpannable = new SpanBuilder();
        // The title is followed by a line break, then the word for "monthly" and the monthly price
        // highlighted in green, and finally the currency.
        titleSpannable.append(model.title()).font(fontFamily700).fontSize(s16).fontColor(Colors.txtSubscriptionPayablePrice()).newLine(af(26), s16, s14);
        titleSpannable.append(Texts.monthly() + " ").font(fontFamily500).fontSize(s14).fontColor(Colors.gray())
                .append(convertToStandardPriceFormat(String.valueOf(SubscriptionModel.calculateAccuracy(model.monthlyPrice(), model.accuracy()))) + " ").fontSize(s14).font(fontFamily500).fontColor(Colors.green100())
                .append(model.currency()).fontSize(s14).font(fontFamily500).fontColor(Colors.gray());

        TextView item_plan_title = new TextView(activity);
        item_plan_title.setText(titleSpannable.build());
        item_plan_title.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        // Width 0 with left and right constraints fills the space between the price block and the
        // icon. Top and bottom constraints centre it vertically on the icon.
        addView(item_plan_title, new ConstraintParams(0, LayoutParams.WRAP_CONTENT).topToTop(imgIcon.getId()).bottomToBottom(imgIcon.getId()).rightToLeft(imgIcon.getId()).leftToRight(item_plan_price_text.getId()).rightMargin(s12).leftMargin(s8));

        viewLine = new View(activity);
        viewLine.setBackgroundColor(Colors.line());
        viewLine.setId(generateViewId());
        // The divider spans from the arrow strip to the right edge, just below the icon, which
        // makes the icon the element that sets the height of the top section.
        ConstraintParams viewLineParams = new ConstraintParams(0, af(1)).topToBottom(imgIcon.getId()).rightToRight(0).leftToRight(imgArrow.getId()).margin(s16, s24, s20, 0);
        addView(viewLine, viewLineParams);

        tvDescription = new TextView(activity);
        tvDescription.setText(model.description());
        tvDescription.setTypeface(fontFamily500);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, s14);
        tvDescription.setTextColor(Colors.gray());
        tvDescription.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        // The description hangs between the divider and the card's bottom, so its text height adds
        // to the card's height.
        ConstraintParams tvSubjectParams = new ConstraintParams(0, LayoutParams.WRAP_CONTENT).bottomToBottom(0).topToBottom(viewLine.getId()).rightToRight(0).leftToRight(imgArrow.getId()).margin(s16, s16, s20, s20);
        addView(tvDescription, tvSubjectParams);
    }

    /**
     * Removing the loading state of the card.
     */
    public void disableLoadingState() {
        // Meant to follow intoLoadingState. It removes the progress bar added there and shows the
        // description again.
        removeView(hamyarProgressBar);
        if (tvDescription != null) tvDescription.setVisibility(VISIBLE);
    }

    /**
     * Making the card view into the loading mode.
     */
    public void intoLoadingState() {
        // INVISIBLE rather than GONE keeps the description's space in the layout while the bar is
        // shown.
        if (tvDescription != null) tvDescription.setVisibility(INVISIBLE);
        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setId(40);
        // The bar's height is copied from the description's current height so the card keeps its
        // size while loading. It is constrained into the same area under the divider.
        ConstraintParams hamyarProgressBarParams = new ConstraintParams(LayoutParams.WRAP_CONTENT, tvDescription == null ? LayoutParams.WRAP_CONTENT : tvDescription.getHeight())
                .bottomToBottom(0).topToBottom(viewLine.getId()).rightToRight(viewLine.getId()).leftToRight(imgArrow.getId());
        addView(hamyarProgressBar, hamyarProgressBarParams.margin(s16, s16, s20, tvDescription == null ? s20 : s10));
    }
}
