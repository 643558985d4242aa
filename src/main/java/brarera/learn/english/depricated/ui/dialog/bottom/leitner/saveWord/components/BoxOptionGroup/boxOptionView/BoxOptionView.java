package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.BoxOptionDataModel;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

import unnamed.BookClickListener;

/**
 * BoxOptionView is a custom ConstraintLayout that represents a selectable option with visual state handling.
 *
 * It supports different views:
 * <ul>
 *     <li>Default view: displays the option with its title and description, with an unselected radio icon.</li>
 *     <li>Selected view: highlights the option with a green border and a selected radio icon.</li>
 *     <li>Inactive view: visually disables the option, preventing user interaction and showing an inactive radio icon.</li>
 * </ul>
 *
 * Typically used inside a group of options, e.g., within {@link BoxOptionGroup}.
 *
 * @see BoxOptionDataModel
 * @see OptionStatus
 */
@SuppressLint("ViewConstructor")
public class BoxOptionView extends ConstraintLayout {

    private final BaseActivity activity;
    private final BoxOptionDataModel dataModel;
    private ConstraintLayout parent;
    private ImageView imgSelect;

    /**
     * Default constructor of the BoxOptionView class.
     *
     * @param context activity of type BaseActivity
     */
    public BoxOptionView(Context context, BoxOptionDataModel dataModel) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        this.dataModel = dataModel;
        createView();
        // createView() runs first so imgSelect exists when the state is applied. A null status
        // throws NullPointerException on this switch.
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
     * Adds a "buy subscription" button to the view, displayed with an arrow icon and styled text.
     * The button uses dynamic theme colors depending on the current UI theme (light or dark).
     * It is constrained relative to the option's content container.
     */
    private void addBuySubscriptionButton() {
        // parent is null after removeViews(), and this button's layout needs its id, so nothing is
        // added then.
        if (parent == null) return;

        ConstraintLayout.LayoutParams buySubscriptionBtnParam;
        TextView buySubscriptionBtn = new TextView(activity);
        // This id is set on a child of the outer view, while 53 marks the inner container that
        // holds ids 20, 10 and 11.
        buySubscriptionBtn.setId(12);
        buySubscriptionBtn.setOnClickListener(new BookClickListener(this, 7));
        buySubscriptionBtn.setTypeface(AppLoader.fontFamily500);
        buySubscriptionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        buySubscriptionBtn.setPadding(Dimen.s16, Dimen.s12, Dimen.s16, Dimen.s12);
        buySubscriptionBtn.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Theme.isLight ? Colors.yellow20() : Colors.darkYellow(), Theme.isLight ? Colors.yellow70() : Colors.yellow130(), Dimen.scaleByDiameter(100), Dimen.scaleByDiameter(100)));
        Drawable drawable = Theme.resizeDrawable(activity, Drawables.icArrowLeft(), Dimen.s24, Dimen.s24);
        // A null drawable just leaves the text without an arrow icon.
        if (drawable != null) {
            drawable.setTint(Theme.isLight ? Colors.yellow130() : Colors.yellow100());
        }
        buySubscriptionBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        // With RTL direction, the relative end slot where the arrow drawable was placed resolves
        // to the left side of the text.
        buySubscriptionBtn.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        buySubscriptionBtn.setText(Texts.buySubscriptionBtn());
        buySubscriptionBtn.setGravity(Gravity.CENTER_VERTICAL);
        buySubscriptionBtn.setTextColor(Theme.isLight ? Colors.yellow130() : Colors.yellow100());
        buySubscriptionBtnParam = Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -parent.getId(), 0, 0, 0, 0, Dimen.s16, Dimen.s16, Dimen.s16);
        addView(buySubscriptionBtn, buySubscriptionBtnParam);
    }

    /**
     * @see #runSubscribeAction(View)
     */
    public static void onSubscribeClicked(BoxOptionView optionView, View view) {
        optionView.runSubscribeAction(view);
    }

    /**
     * Initializes and configures the visual elements of the BoxOptionView.
     * <p>
     * This includes setting up the main container, the selection icon, the styled title text,
     * and an optional tag (TextView). The layout and styling are applied based on the provided data model
     * and theme settings.
     */
    private void createView() {
        ConstraintLayout.LayoutParams parentParam, imgSelectParam, txtDescriptionParam, tagParam;
        parent = new ConstraintLayout(activity);
        parent.setId(53);
        parent.setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);
        parentParam = Param.consParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, -1);
        addView(parent, parentParam);

        imgSelect = new ImageView(activity);
        imgSelect.setId(20);
        imgSelectParam = Param.consParam(Dimen.s32, Dimen.s32, 0, -1, 0, 0);
        parent.addView(imgSelect, imgSelectParam);

        TextView txtDescription = new TextView(activity);
        txtDescription.setId(10);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        // Upper and lower text must be non-null. Their lengths set the span ranges, and null text
        // throws NullPointerException.
        txtDescription.setText(getStyledText());
        txtDescription.setLineSpacing(Dimen.scaleByDiameter(11), 1F);
        txtDescriptionParam = Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, -1, -imgSelect.getId(), 0, -1, -1, Dimen.s12, -1);
        parent.addView(txtDescription, txtDescriptionParam);

        /// Tag
        if (dataModel.getTagText() != null && !dataModel.getTagText().replaceAll(" ", "").isEmpty()) {
            // Reached only when the tag has a character other than a plain space. "   " gives no
            // tag, while a tab still counts.
            TextView txtTag = new TextView(activity);
            txtTag.setId(11);
            txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            txtTag.setTypeface(AppLoader.fontFamily700);
            txtTag.setPadding(Dimen.s12, Dimen.scaleByDiameter(6), Dimen.s12, Dimen.scaleByDiameter(6));
            txtTag.setText(dataModel.getTagText());
            txtTag.setGravity(Gravity.CENTER);
            tagParam = Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, -1, -1);
            parent.addView(txtTag, tagParam);
            // Any other tag status, null included, gets the red style.
            if (dataModel.getTagStatus() == TagStatus.UNLIMITED) {
                txtTag.setTextColor(Theme.isLight ? Colors.green110() : Colors.green90());
                txtTag.setBackground(Theme.createRoundDrawable(Dimen.scaleByDiameter(100), Colors.secondaryTextBtnBackground()));
            } else {
                txtTag.setTextColor(Theme.isLight ? Colors.red2() : Colors.pink50());
                txtTag.setBackground(Theme.createRoundDrawable(Dimen.scaleByDiameter(100), Colors.backgroundRed()));
            }
        }
        // Added after the inner container exists, since the button is laid out relative to the
        // container's id.
        if (dataModel.isAddSubscriptionBtn()) {
            /// Add Buy Subscription Btn
            addBuySubscriptionButton();
        }
    }

    /**
     * Creates a styled SpannableStringBuilder combining the upper and lower text provided in the data model.
     * <p>
     * The upper text is displayed in black with a larger font size, followed by a newline and the lower text
     * in its own color with a slightly smaller font size.
     *
     * @return A formatted SpannableStringBuilder containing styled text for display.
     */
    private SpannableStringBuilder getStyledText() {
        SpannableStringBuilder txtStyle;
        // The span ranges below stop at the upper text's length, so the appended newline stays
        // unstyled. For an upper text "Box" the spans cover 0 to 3, and the newline sits at index
        // 3.
        SpannableString txtStyleTitle = new SpannableString(dataModel.getUpperText() + "\n");
        SpannableString txtStyleDescription = new SpannableString(dataModel.getLowerText());

        // Passing false to AbsoluteSizeSpan makes the Dimen values pixel sizes, matching the
        // COMPLEX_UNIT_PX sizes set elsewhere in this class.
        txtStyleTitle.setSpan(new ForegroundColorSpan(Colors.black2()), 0, dataModel.getUpperText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStyleTitle.setSpan(new AbsoluteSizeSpan(Dimen.s18, false), 0, dataModel.getUpperText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStyleDescription.setSpan(new ForegroundColorSpan(Colors.txtWaitConversationSpeaking()), 0, dataModel.getLowerText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtStyleDescription.setSpan(new AbsoluteSizeSpan(Dimen.s16, false), 0, dataModel.getLowerText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtStyle = new SpannableStringBuilder();
        txtStyle.append(txtStyleTitle);
        txtStyle.append(txtStyleDescription);

        return txtStyle;
    }

    /**
     * Switches the view to the "inactive" (disabled) state.
     * <p>
     * In this state:
     * - The view becomes non-clickable.
     * - The background is updated to a border-only drawable.
     * - The selection icon is changed to indicate an inactive state with a specific color filter.
     */
    private void inactiveView() {
        // The status is not written here. This runs only from the constructor, when the model
        // already says INACTIVE.
        setClickable(false);
        setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.transparent(), Dimen.s12));
        if (imgSelect != null) {
            imgSelect.setImageResource(Drawables.disableRadioButton());
            imgSelect.setColorFilter(Colors.selectedDateBackground());
        }
    }

    /**
     * Executes the subscription-related action if one has been defined in the data model.
     * This method is invoked when the user clicks on the subscription button.
     *
     * @param view The view that was clicked to trigger the subscription action.
     */
    private void runSubscribeAction(View view) {
        // An option built with no runnable ignores clicks on the button.
        if (dataModel.getRunnableSubscribe() != null) {
            dataModel.getRunnableSubscribe().run();
        }
    }

    /**
     * Switches the view to the "default" state, unless it is currently inactive.
     * <p>
     * In the default state:
     * - The view becomes clickable.
     * - The background is set to a border-only drawable.
     * - The selection icon is updated to indicate the default (unselected) state,
     * with a neutral tint color applied.
     */
    public void defaultView() {
        // Nothing in this class moves a status away from INACTIVE, so an inactive option ignores
        // every later defaultView() and selectedView() call.
        if (dataModel.getOptionStatus() != OptionStatus.INACTIVE) {
            setClickable(true);
            // This writes back into the data model passed to the constructor, so the model always
            // holds the current state.
            dataModel.setOptionStatus(OptionStatus.DEFAULT);
            setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.transparent(), Dimen.s12));
            if (imgSelect != null) {
                imgSelect.setImageResource(Drawables.disableRadioButton());
                imgSelect.setColorFilter(Colors.unselectedIndicator());
            }
        }
    }

    /**
     * Returns the associated {@link SaveWordMethod} from the current data model.
     *
     * @return The {@link SaveWordMethod} of this option.
     */
    public SaveWordMethod getMethod() {
        return dataModel.getMethod();
    }

    /**
     * Removes all child views from the inner container and releases references to them.
     */
    public void removeViews() {
        // Afterwards the state methods still change the background and status but no longer touch
        // the icon, and addBuySubscriptionButton() returns at once.
        imgSelect = null;
        if (parent != null) {
            parent.removeAllViews();
        }
        // Only the inner container's children are removed. The container stays attached to this
        // view, and so does the subscription button, which was added to this view directly.
        parent = null;
    }

    /**
     * Switches the view to the "selected" state, unless it is currently inactive.
     *
     * In the selected state:
     * - The view becomes clickable.
     * - The background is updated to a selected-style border drawable.
     * - The selection icon is changed to an enabled radio button with an appropriate tint color.
     */
    public void selectedView() {
        if (dataModel.getOptionStatus() != OptionStatus.INACTIVE) {
            setClickable(true);
            dataModel.setOptionStatus(OptionStatus.SELECTED);
            setBackground(Theme.createBorderRoundDrawable(Colors.green110(), Colors.transparent(), Dimen.s12));
            if (imgSelect != null) {
                imgSelect.setImageResource(R.drawable.ic_enable_radio_button);
                imgSelect.setColorFilter(Theme.isLight ? Colors.green100() : Colors.green90());
            }
        }
    }
}
