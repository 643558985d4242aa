/*
 * A dropdown selector built in code: a rounded main row shows the chosen item, or a gray
 * placeholder, beside an arrow, and a vertical list of item rows below it stays GONE until the
 * main row is tapped. The main row and every item share one click listener. That listener toggles
 * the list with a fade and an arrow rotation. For an item it also copies the item's text to the
 * main row and reports it to the OnSpinnerSelectListener. The styling setters only store values
 * that build() reads, so values set later do not reach views already created; destroy() tears the
 * views down and leaves the object unusable.
 */
package brarera.learn.english.ui.main.profile.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class CustomSpinnerV2 extends LinearLayout {

    // Item views get ids starting at this value
    private static final int BASE_ID = 15;
    /**
     * Milliseconds for the list fade and the arrow rotation; build() also posts item creation
     * after an eighth of it, 200 / 8 = 25 ms.
     */
    private static final int ANIMATION_DURATION = 200;

    private String[] items;
    /**
     * Tracks the logical open state, which flips when an animation starts rather than when the
     * fade ends, so repeated taps toggle right away.
     */
    private boolean isParentItemsVisible;
    /**
     * Kept so a fade-out that is still running can be cancelled by showItems() or destroy().
     */
    private ValueAnimator hideAnimator;
    private int mainTextViewSize = Dimen.depricatedFontSize14;
    private int mainTextViewColor = Colors.userInput();
    private int cornerRadius = Dimen.depricatedR12;
    // Color.WHITE (-1) means "no custom background set"
    private int parentBackgroundColor = Color.WHITE;
    private int mainParentWidthParam = LayoutParams.WRAP_CONTENT;
    private int mainParentGravity = Gravity.CENTER;

    private String selectText;
    private String defaultItem;
    private TextView tvMainView;
    private LinearLayout parentItems;
    private ImageView imgDropDown;
    private ConstraintLayout parentMainView;
    /**
     * One listener serves the main row and every item row; onItemSelected tells them apart by view
     * id.
     */
    private View.OnClickListener onClickListener = view -> onItemSelected(view);
    private OnSpinnerSelectListener onSpinnerSelectListener;

    public CustomSpinnerV2(Context context, String[] items, String selectText) {
        super(context);
        setOrientation(VERTICAL);
        setElevation(20);
        this.items = items;
        this.selectText = selectText;
        this.defaultItem = "";
    }

    private void createMainView() {
        parentMainView = new ConstraintLayout(getContext());

        // White, the default, selects the theme's edit-field colors, so passing Color.WHITE to
        // setMainViewBackgroundColor also gets them; any other color is used for both color
        // arguments.
        if (parentBackgroundColor == Color.WHITE) {
            parentMainView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(),
                    Colors.firstBackground(), Dimen.depricatedR8));
        } else {
            parentMainView.setBackground(Theme.createBorderRoundDrawable(parentBackgroundColor,
                    parentBackgroundColor, Dimen.depricatedR8));
        }
        parentMainView.setOnClickListener(onClickListener);

        imgDropDown = new ImageView(getContext());
        imgDropDown.setImageResource(Drawables.icArrowLeft());
        imgDropDown.setId(20);
        imgDropDown.setRotation(270f);
        parentMainView.addView(imgDropDown, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24, 0, 0,
                -1, 0, -1, Dimen.depricatedM16, -1, -1)
        );

        tvMainView = new TextView(getContext());
        tvMainView.setId(10);
        tvMainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextViewSize);
        tvMainView.setTypeface(AppLoader.fontFamily400);
        tvMainView.setTextColor(mainTextViewColor);
        tvMainView.setGravity(mainParentGravity);
        // With centered gravity the text wraps its content; otherwise a width of 0 means
        // match-constraints in ConstraintLayout, so the text spans its constrained space and the
        // gravity places the text inside it.
        parentMainView.addView(tvMainView, Param.consParam(mainParentGravity == Gravity.CENTER ?
                        LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, 0,
                -imgDropDown.getId(), 0, 0, -1, Dimen.depricatedM8, Dimen.depricatedM16, -1)
        );
        // Shows defaultItem if it matches an item, else the placeholder; this needs tvMainView,
        // which is created just above.
        setTextOfTvMain(defaultItem);

        addView(parentMainView, Param.linearParam(mainParentWidthParam, Theme.depricatedAf(135), -1,
                -1, -1, -1)
        );
    }

    /**
     * Call once, after the styling setters. It creates the main row right away but fills the
     * hidden list in a task posted 25 ms later on AppLoader.handler, so parentItems is still empty
     * when build() returns.
     */
    public void build() {
        createMainView();
        parentItems = new LinearLayout(getContext());
        parentItems.setOrientation(LinearLayout.VERTICAL);
        parentItems.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(),
                Colors.firstBackground(), cornerRadius, cornerRadius)
        );
        // Starts collapsed, matching isParentItemsVisible's initial false; showItems() makes it
        // visible.
        parentItems.setVisibility(GONE);

        addView(parentItems, Param.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                -1, -1, -1, -1)
        );
        AppLoader.handler.postDelayed(() -> {
            for (int i = 0; i < items.length; i++) {
                // With three items the ids run 15, 16, 17, so id - BASE_ID gives back the index
                // that createItem uses for the divider check.
                createItem(items[i], BASE_ID + i);
            }
        }, ANIMATION_DURATION / 8);
    }

    private void createItem(String text, int id) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setOnClickListener(onClickListener);
        textView.setTextColor(mainTextViewColor);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setPadding(0, Dimen.depricatedM10, Dimen.depricatedM10, Dimen.depricatedM10);
        // getWidth() is this spinner's width at the time the posted task runs and is 0 before
        // layout; the row takes whichever of that and depricatedAf(360) is larger.
        parentItems.addView(textView, Param.linearParam(Math.max(Theme.depricatedAf(360), getWidth()),
                LayoutParams.WRAP_CONTENT, -1, -1, -1, -1)
        );

        if (shouldDrawLine(id - BASE_ID)) {
            View line = new View(getContext());
            line.setBackgroundColor(Colors.selectLangLine());
            parentItems.addView(line, Param.linearParam(LayoutParams.MATCH_PARENT,
                    Theme.depricatedAf(1), -1, -1, -1, -1)
            );
        }
    }

    private void onItemSelected(View view) {
        // Without a listener, taps do nothing at all, not even opening the list.
        if (onSpinnerSelectListener != null) {
            // Every tap toggles the list; while it is open, tapping an item closes it.
            if (isParentItemsVisible) {
                hideItems();
            } else {
                showItems();
            }
            // The main view has no id; only item views carry one
            if (view.getId() != -1) {
                // Only the TextView items carry ids here, so the cast holds; the chosen text
                // replaces the placeholder in the input color.
                String selectedValue = ((TextView) view).getText().toString();
                tvMainView.setText(selectedValue);
                tvMainView.setTextColor(Colors.userInput());
                if (onSpinnerSelectListener != null) {
                    onSpinnerSelectListener.onSelected(selectedValue);
                }
            }
        }
    }

    private void showItems() {
        if (isParentItemsVisible) return;
        rotateArrow(270, 90);
        isParentItemsVisible = true;
        // An Android animator also fires onAnimationEnd when cancelled, and that handler sets
        // GONE, so the list must be made VISIBLE after the cancel to stay shown.
        if (hideAnimator != null)
            hideAnimator.cancel();
        parentItems.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(valueAnimator ->
                parentItems.setAlpha((Float) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    public void hideItems() {
        if (!isParentItemsVisible) return;
        rotateArrow(90, 270);
        isParentItemsVisible = false;
        // Stored in hideAnimator so that a later showItems() can stop it before onAnimationEnd
        // hides the list.
        ValueAnimator animator = hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(valueAnimator -> parentItems.setAlpha(((float) valueAnimator.getAnimatedValue())));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE after the fade removes the list from layout and from touch
                // handling.
                parentItems.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * True for every index but the last, so three items get dividers after indexes 0 and 1 only.
     */
    private boolean shouldDrawLine(int index) {
        return index != items.length - 1;
    }

    /**
     * Animates the arrow's rotation in whole degrees over ANIMATION_DURATION; opening goes from
     * 270 to 90 and closing goes back.
     */
    private void rotateArrow(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            imgDropDown.setRotation(val);
        });
        animator.start();
    }

    /**
     * Matches without regard to case but displays the array's own spelling: with items {"Easy"},
     * the text "easy" shows "Easy" in the input color, while no match shows selectText in gray.
     * This needs build() first and fails after destroy(), since items is then null.
     */
    public void setTextOfTvMain(String text) {
        for (String item : items) {
            if (text.equalsIgnoreCase(item)) {
                tvMainView.setText(item);
                tvMainView.setTextColor(Colors.userInput());
                return;
            }
        }
        tvMainView.setTextColor(Colors.gray1());
        tvMainView.setText(selectText);
    }

    public void setOnSelectedListener(OnSpinnerSelectListener onSpinnerSelectListener) {
        this.onSpinnerSelectListener = onSpinnerSelectListener;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setMainViewBackgroundColor(int mainViewBackgroundColor) {
        this.parentBackgroundColor = mainViewBackgroundColor;
    }

    public void setDefaultItem(String defaultItem) {
        this.defaultItem = defaultItem;
    }

    /**
     * Size is in pixels (COMPLEX_UNIT_PX); width becomes the main row's layout width, and gravity
     * also decides the text view's width mode.
     */
    public void setupMainTextView(int size, int color, int width, int gravity) {
        this.mainTextViewSize = size;
        this.mainTextViewColor = color;
        this.mainParentWidthParam = width;
        this.mainParentGravity = gravity;
    }

    /**
     * Cancels only the fade-out, removes every child and drops the references, so no other method
     * can be used afterwards.
     */
    public void destroy() {
        if (hideAnimator != null)
            hideAnimator.cancel();
        parentMainView.removeAllViews();
        removeAllViews();
        items = null;
        imgDropDown = null;
        tvMainView = null;
        parentMainView = null;
        parentItems = null;
        onSpinnerSelectListener = null;
    }

    public interface OnSpinnerSelectListener {
        void onSelected(String text);
    }
}
