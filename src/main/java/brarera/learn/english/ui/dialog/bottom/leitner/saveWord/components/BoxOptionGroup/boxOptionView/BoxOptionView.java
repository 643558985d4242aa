/*
 * Builds one selectable option card for the save-word dialog. The card holds an inner container
 * with a radio icon, a two-line styled label and an optional colored tag, plus an optional
 * subscription button below that container. The constructor builds the views first, then styles
 * them from the model's status. defaultView and selectedView also write the new status back into
 * the shared data model, and both ignore an option whose status is INACTIVE. After removeViews,
 * the state methods still restyle the background but skip the icon.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.BoxOptionDataModel;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

/**
 * Represents an option view inside a dialog for saving words.
 * <p>
 * Can display different states:
 * - Default
 * - Selected (active)
 * - Inactive (greyed out)
 * <p>
 * Includes an optional tag and an optional subscription button.
 */
@SuppressLint("ViewConstructor")
public class BoxOptionView extends ConstraintLayout {
    /**
     * Becomes null after removeViews, so each state method checks it before touching the icon.
     */
    private ImageView imgSelect;
    private final BoxOptionDataModel dataModel;
    /**
     * Inner container that holds the icon, label and tag. The subscription button is positioned
     * against its id, and removeViews sets it to null.
     */
    private ConstraintLayout parent;
    private final BaseActivity activity;

    public BoxOptionView(Context context, BoxOptionDataModel dataModel) {
        super(context);
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException here.
        this.activity = (BaseActivity) context;
        this.dataModel = dataModel;
        // Must run before the switch, because the state methods style imgSelect, which createView
        // creates.
        createView();
        // Applies the initial styling from the model. A null status throws NullPointerException,
        // as switching on a null enum does in Java.
        switch (dataModel.getOptionStatus()) {
            case DEFAULT:
                defaultView();
                break;
            case SELECTED:
                selectedView();
                break;
            case INACTIVE:
                inactiveView();
                break;
        }
    }

    /**
     * Adds a "Buy Subscription" button that runs the subscribe action when tapped.
     */
    private void addBuySubscriptionButton() {
        // Without the inner container there is nothing to lay the button out against, so no button
        // is added.
        if (parent == null) return;

        TextView tvBuySubscriptionBtn = new TextView(activity);
        tvBuySubscriptionBtn.setId(12);
        tvBuySubscriptionBtn.setOnClickListener(v -> {
            // A model without a subscribe action leaves the button tappable but doing nothing.
            if (dataModel.getRunnableSubscribe() != null) {
                dataModel.getRunnableSubscribe().run();
            }
        });
        tvBuySubscriptionBtn.setTypeface(AppLoader.fontFamily500);
        tvBuySubscriptionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        tvBuySubscriptionBtn.setPadding(Dimen.s16, Dimen.s12, Dimen.s16, Dimen.s12);

        // Create selectable background
        Drawable drawableBg = Theme.createRoundSelectorDrawable(
                Colors.hoverColor(),
                Theme.isLight ? Colors.yellow20() : Colors.darkYellow(),
                Theme.isLight ? Colors.yellow70() : Colors.yellow130(),
                Dimen.af(100),
                Dimen.af(100)
        );

        tvBuySubscriptionBtn.setBackground(drawableBg);

        Drawable icon = Theme.resizeDrawable(activity, Drawables.icArrowLeft(), Dimen.s24, Dimen.s24);
        if (icon != null)
            icon.setTint(Theme.isLight ? Colors.yellow130() : Colors.yellow100());
        tvBuySubscriptionBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        // With RTL direction, the relative end drawable set above is drawn on the left side of the
        // text.
        tvBuySubscriptionBtn.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tvBuySubscriptionBtn.setText(Texts.buySubscriptionBtn());
        tvBuySubscriptionBtn.setGravity(Gravity.CENTER_VERTICAL);
        tvBuySubscriptionBtn.setTextColor(Theme.isLight ? Colors.yellow130() : Colors.yellow100());

        // The button is added to this outer view rather than the inner container, and is laid out
        // relative to the container through its id.
        addView(tvBuySubscriptionBtn, Param.consParam(-1, -2, -parent.getId(), 0, 0, 0, 0, Dimen.s16, Dimen.s16, Dimen.s16));
    }

    /**
     * Constructs the view layout including the selection icon,
     * styled text, optional tag, and subscription button if needed.
     */
    private void createView() {
        parent = new ConstraintLayout(activity);
        // Constraint layouts need view ids. The subscription button refers to this id, so it must
        // stay distinct from 10, 11, 12 and 20.
        parent.setId(53);
        int padding = Dimen.s16;
        parent.setPadding(padding, padding, padding, padding);
        addView(parent, Param.consParam(-1, -2, 0, 0, 0, -1));

        // Icon
        imgSelect = new ImageView(activity);
        // The id must be set before the label is constrained against it below.
        imgSelect.setId(20);
        parent.addView(imgSelect, Param.consParam(Dimen.s32, Dimen.s32, 0, -1, 0, 0));

        // Text content
        TextView tvText = new TextView(activity);
        tvText.setId(10);
        tvText.setTypeface(AppLoader.fontFamily500);
        tvText.setText(getStyledText());
        // Adds fixed extra spacing between the upper and lower lines of the label.
        tvText.setLineSpacing(Dimen.af(11), 1f);

        parent.addView(tvText, Param.consParam(-2, -2, 0, -1, -imgSelect.getId(), 0, -1, -1, Dimen.s12, -1));

        // Tag if present
        if (dataModel.getTagText() != null && !dataModel.getTagText().replaceAll(" ", "").isEmpty()) {
            TextView tvTag = new TextView(activity);
            tvTag.setId(11);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvTag.setTypeface(AppLoader.fontFamily700);
            tvTag.setPadding(Dimen.s12, Dimen.af(6), Dimen.s12, Dimen.af(6));
            tvTag.setText(dataModel.getTagText());
            tvTag.setGravity(Gravity.CENTER);

            parent.addView(tvTag, Param.consParam(-2, -2, 0, 0, -1, -1));

            // Only UNLIMITED gets the green style; every other status, including null, gets the
            // red one.
            if (dataModel.getTagStatus() == TagStatus.UNLIMITED) {
                tvTag.setTextColor(Theme.isLight ? Colors.green110() : Colors.green90());
                tvTag.setBackground(Theme.createRoundDrawable(Dimen.af(100), Colors.secondaryTextBtnBackground()));
            } else {
                tvTag.setTextColor(Theme.isLight ? Colors.red2() : Colors.pink50());
                tvTag.setBackground(Theme.createRoundDrawable(Dimen.af(100), Colors.backgroundRed()));
            }
        }

        // Runs last so the inner container already exists with its id when the button is anchored
        // to it.
        if (dataModel.isAddSubscriptionBtn()) {
            addBuySubscriptionButton();
        }
    }

    /**
     * Returns a styled SpannableStringBuilder with:
     * - upper text in black, larger size
     * - lower text in gray, smaller size
     */
    private SpannableStringBuilder getStyledText() {
        // The newline pushes the lower text onto a second line. Both texts must be non-null,
        // because .length() is called on them directly.
        SpannableString upperPart = new SpannableString(dataModel.getUpperText() + "\n");
        // The spans cover only the upper text and leave the newline out; for "Leitner" the span
        // runs from 0 to 7 and the newline sits at index 7.
        upperPart.setSpan(new ForegroundColorSpan(Colors.black2()), 0, dataModel.getUpperText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to false, the size is read as raw pixels, which matches the pixel values in
        // Dimen.
        upperPart.setSpan(new AbsoluteSizeSpan(Dimen.s18, false), 0, dataModel.getUpperText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString lowerPart = new SpannableString(dataModel.getLowerText());
        lowerPart.setSpan(new ForegroundColorSpan(Colors.txtWaitConversationSpeaking()), 0, dataModel.getLowerText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lowerPart.setSpan(new AbsoluteSizeSpan(Dimen.s16, false), 0, dataModel.getLowerText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(upperPart).append(lowerPart);
        return ssb;
    }

    /**
     * Applies default (idle) state styling.
     */
    public void defaultView() {
        // This guard means an inactive option can never be switched back to clickable through this
        // method.
        if (dataModel.getOptionStatus() != OptionStatus.INACTIVE) {
            setClickable(true);
            // The model is shared, so getOptionStatus on it reflects the last state applied here.
            dataModel.setOptionStatus(OptionStatus.DEFAULT);
            setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.transparent(), Dimen.s12));
            if (imgSelect != null) {
                imgSelect.setImageResource(Drawables.disableRadioButton());
                imgSelect.setColorFilter(Colors.unselectedIndicator());
            }
        }
    }

    /**
     * Returns the current {@link SaveWordMethod}.
     */
    public SaveWordMethod getMethod() {
        return dataModel.getMethod();
    }

    /**
     * Applies inactive styling and disables interaction.
     */
    private void inactiveView() {
        // Unlike the other state methods, this does not change the model's status. The constructor
        // only calls it when the model is already INACTIVE.
        setClickable(false);
        setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.transparent(), Dimen.s12));
        if (imgSelect != null) {
            imgSelect.setImageResource(Drawables.disableRadioButton());
            imgSelect.setColorFilter(Colors.selectedDateBackground());
        }
    }

    /**
     * Cleans up all visual components.
     */
    public void removeViews() {
        // After this runs, addBuySubscriptionButton returns early, and the state methods only
        // change the background.
        imgSelect = null;
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
    }

    /**
     * Applies selected styling to this view.
     */
    public void selectedView() {
        // Same guard as defaultView, so an inactive option is never styled as selected.
        if (dataModel.getOptionStatus() != OptionStatus.INACTIVE) {
            setClickable(true);
            // Writing the status back lets later checks on the shared model treat this option as
            // the chosen one.
            dataModel.setOptionStatus(OptionStatus.SELECTED);
            setBackground(Theme.createBorderRoundDrawable(Colors.green110(), Colors.transparent(), Dimen.s12));
            if (imgSelect != null) {
                imgSelect.setImageResource(R.drawable.ic_enable_radio_button);
                imgSelect.setColorFilter(Theme.isLight ? Colors.green100() : Colors.green90());
            }
        }
    }
}
