/*
 * A drop-down built as a vertical LinearLayout whose first child is a header ConstraintLayout
 * (arrow and main text) and whose second is a hidden column of item rows. build() creates both and
 * posts the creation of the rows 25 ms later so getWidth() is known; configuration setters must be
 * called before build(), which reads those fields once. Taps on the header or a row go to
 * onItemClick, which fades the rows in or out while rotating the arrow. Choosing a row writes its
 * text into the header and notifies the listener. hideAnimator and rotateAnimator are kept so a
 * later show, rotation or destroy can cancel the one in flight.
 */
package brarera.learn.english.depricated.ui.main.profile.customview;

import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM10;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM8;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR8;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

/**
 *  LinearLayout based spinner.
 *  children are mainView followed by parentItems (holds all items with LinearLayout).
 */
public class CustomSpinnerV2 extends LinearLayout {
    private String[] items;
    /**
     * Row ids are index + BASE_ID, so createItem recovers the position as id - BASE_ID; e.g. the
     * third item has id 17 and position 2.
     */
    private static final int BASE_ID = 15;
    private ImageView imgDropDown;
    private TextView tvMainView;
    private LinearLayout parentItems;
    private ConstraintLayout parentMainView;
    private OnSpinnerSelectListener onSpinnerSelectListener;
    /**
     * Flipped when a show or hide starts, not when its fade ends.
     */
    private boolean isParentItemsVisible;
    /**
     * Kept so showItems can cancel a fade-out before its end handler sets the rows to GONE.
     */
    private ValueAnimator hideAnimator;
    private ValueAnimator rotateAnimator;
    private static final int ANIMATION_DURATION = 200;
    private int cornerRadius = depricatedR12;
    private int parentBackgroundColor = -1;
    private int mainTextViewSize = depricatedFontSize14;
    private int mainTextViewColor = Colors.userInput();
    /**
     * Width passed to the header's layout params; set through setupMainTextView.
     */
    private int mainParentWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mainParentGravity = Gravity.CENTER;

    private String selectText, defaultItem;
    private OnClickListener onClickListener = view -> onItemClick(view);


    /**
     * Creates no child views; build() must be called before the spinner shows anything.
     */
    public CustomSpinnerV2(@NonNull final Context context, final String[] items, String text) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setElevation(20);
        this.items = items;
        this.selectText = text;
        this.defaultItem = "";
    }


    private void createItem(String text, int id) {
        final TextView txtItem = new TextView(getContext());
        txtItem.setId(id);
        txtItem.setOnClickListener(onClickListener);
        txtItem.setTextColor(mainTextViewColor);
        txtItem.setText(text);
        txtItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtItem.setTypeface(AppLoader.fontFamily400);

        txtItem.setPadding(0, depricatedM10, depricatedM10, depricatedM10);
        // Each row is at least Theme.depricatedAf(360) wide, or the spinner's width if that is
        // larger.
        parentItems.addView(txtItem, Param.linearParam(Math.max(Theme.depricatedAf(360), getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT, -1, -1, -1, -1));

        // no line after the last item
        if (shouldDrawLine(id - BASE_ID)) {
            final View v = new View(getContext());
            v.setBackgroundColor(Colors.selectLangLine());
            parentItems.addView(v, Param.linearParam(LinearLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(1), -1, -1, -1, -1));
        }
    }

    /**
     * avoid adding line to last item.
     */
    private boolean shouldDrawLine(int position) {
        // Example with 3 items: positions 0 and 1 get a divider, position 2 does not.
        return position != (items.length - 1);
    }


    /**
     * our main view parent is ConstraintLayout which has two parts (imgArrow, tvMainText)
     */
    private void createMainView() {
        parentMainView = new ConstraintLayout(getContext());
        // -1 means theme colours; any other value becomes both the fill and the border colour.
        if (parentBackgroundColor == -1)
            parentMainView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), depricatedR8));
        else
            parentMainView.setBackground(Theme.createBorderRoundDrawable(parentBackgroundColor, parentBackgroundColor, depricatedR8));
        parentMainView.setOnClickListener(onClickListener);

        imgDropDown = new ImageView(getContext());
        imgDropDown.setImageResource(Drawables.icArrowLeft());
        imgDropDown.setId(20);
        imgDropDown.setRotation(270);
        parentMainView.addView(imgDropDown, Param.consParam(depricatedM24, depricatedM24, 0, 0, -1, 0, -1, depricatedM16, -1, -1));

        tvMainView = new TextView(getContext());
        tvMainView.setId(10);
        tvMainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextViewSize);
        tvMainView.setTypeface(AppLoader.fontFamily400);
        tvMainView.setTextColor(mainTextViewColor);
        tvMainView.setGravity(mainParentGravity);
        // When centred, the text is given -2 (the WRAP_CONTENT value) as its width; otherwise 0.
        parentMainView.addView(tvMainView, Param.consParam(mainParentGravity == Gravity.CENTER ? -2 : 0, -2, 0, -imgDropDown.getId(), 0, 0, -1, depricatedM8, depricatedM16, -1));
        setTextOfTvMain(defaultItem);

        // The header height is fixed at Theme.depricatedAf(135), whatever the row sizes.
        addView(parentMainView, Param.linearParam(mainParentWidthParam, Theme.depricatedAf(135), -1, -1, -1, -1));
    }


    public void build() {
        createMainView();
        parentItems = new LinearLayout(getContext());
        parentItems.setOrientation(LinearLayout.VERTICAL);
        // cornerRadius is read here, so setCornerRadius has to be called before build.
        parentItems.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), cornerRadius, cornerRadius));
        // Starts GONE, matching isParentItemsVisible being false.
        parentItems.setVisibility(View.GONE);
        addView(parentItems, Param.linearParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, -1,-1,-1,-1));
        // create items after layout, so getWidth() is known.
        Handler handler= AppLoader.handler;
        handler.postDelayed(() -> createItems(), 25);
    }

    private void createItems() {
        for (int i = 0; i < items.length; i++)
            createItem(items[i], i + BASE_ID);
    }

    /**
     * Animators are cancelled before fields are nulled, because Android also delivers
     * onAnimationEnd on cancel and the hide listener still needs parentItems.
     */
    public void destroy() {
        if (hideAnimator != null)
            hideAnimator.cancel();
        if (rotateAnimator != null)
            rotateAnimator.cancel();
        parentMainView.removeAllViews();
        removeAllViews();

        items = null;
        imgDropDown = null;
        tvMainView = null;
        parentMainView = null;
        parentItems = null;
        onSpinnerSelectListener = null;
    }

    public void setOnSelectedListener(OnSpinnerSelectListener listener) {
        this.onSpinnerSelectListener = listener;
    }

    public void setCornerRadius(int corner) {
        this.cornerRadius = corner;
    }

    public void setMainViewBackgroundColor(int color) {
        this.parentBackgroundColor = color;
    }

    public void setDefaultItem(String defaultItem) {
        this.defaultItem = defaultItem;
    }

    /**
     * param is the header's width layout parameter and gravity aligns the header text; both are
     * read only in createMainView.
     */
    public void setupMainTextView(int size, int color, int param, int gravity) {
        this.mainTextViewSize = size;
        this.mainTextViewColor = color;
        this.mainParentWidthParam = param;
        this.mainParentGravity = gravity;
    }

    /**
     * The cast is to float because both fade animators are built with ofFloat.
     */
    private void setParentItemsAlpha(ValueAnimator animation) {
        parentItems.setAlpha((float) animation.getAnimatedValue());
    }

    private void rotateArrow(ValueAnimator animation) {
        imgDropDown.setRotation((int) animation.getAnimatedValue());
    }

    private void onItemClick(View v) {
        // do nothing while no select listener is set
        if (onSpinnerSelectListener == null)
            return;
        // Toggles before the selection is applied, so a row tap closes the open list. The header
        // has no id set (View.NO_ID, -1), so tapping it only toggles; rows have ids from BASE_ID
        // upward.
        switchSpinnerItems();
        if (v.getId() != -1) {
            String selectText = ((TextView) v).getText().toString();
            tvMainView.setText(selectText);
            tvMainView.setTextColor(Colors.userInput());
            if (onSpinnerSelectListener != null)
                onSpinnerSelectListener.onSelected(selectText);
        }
    }

    /**
     * Public, so it can also be called after build to change the header. It matches
     * case-insensitively and shows the item's own spelling; otherwise it shows the selectText
     * placeholder in gray.
     */
    public void setTextOfTvMain(String txt) {
        for (String item : items)
            if (txt.equalsIgnoreCase(item)) {
                this.tvMainView.setText(item);
                this.tvMainView.setTextColor(Colors.userInput());
                return;
            }

        this.tvMainView.setTextColor(Colors.gray1());
        this.tvMainView.setText(selectText);
    }

    private void switchSpinnerItems() {
        if (isParentItemsVisible)
            hideItems();
        else
            showItems();
    }

    /**
     * The pending hide is cancelled before the rows are set VISIBLE, because the cancel fires
     * onAnimationEnd, which sets them GONE. The fade always restarts from alpha 0.
     */
    private void showItems() {
        if (isParentItemsVisible)
            return;
        rote(270, 90);
        isParentItemsVisible = true;
        if (hideAnimator != null)
            hideAnimator.cancel();
        parentItems.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> setParentItemsAlpha(animation));
        valueAnimator.start();
    }


    /**
     * Public, so callers can close the list without a tap; it does nothing when the list is
     * already hidden.
     */
    public void hideItems() {
        if (!isParentItemsVisible)
            return;
        rote(90, 270);
        isParentItemsVisible = false;
        ValueAnimator valueAnimator = hideAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> setParentItemsAlpha(animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end, so the collapsed rows take no space in the vertical layout.
                parentItems.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Cancels any running rotation first, so a quick re-toggle does not leave two animators
     * setting the arrow's angle.
     */
    private void rote(int start, int end) {
        if (rotateAnimator != null)
            rotateAnimator.cancel();
        ValueAnimator valueAnimator = rotateAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> rotateArrow(animation));
        valueAnimator.start();
    }

    // ---------------------------- interfaces

    public interface OnSpinnerSelectListener {
        void onSelected(String item);
    }
}
