/*
 * A drop-down picker built on a FrameLayout. Shortly after construction it splits its measured
 * height into equal rows, adds a header row (arrow and selected text) and stacks one TextView per
 * item inside the same ConstraintLayout. The header and every item share one click listener that
 * toggles the list. Opening moves the items down one row height each, one at a time; closing moves
 * them back up in reverse order. Each step is posted 25 ms after the previous animation ends on
 * the shared AppLoader handler, and the animating flag blocks new toggles until a chain finishes.
 */
package brarera.learn.english.depricated.ui.main.profile.customview;

import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM8;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR8;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

public class CustomSpinner extends FrameLayout {
    private String[] items;
    private static final int ANIMATION_DURATION = 200;
    private ImageView imgDropDown;
    /**
     * Row height shared by the header and every item, set once in initItems; e.g. a 400 px tall
     * view with 3 items gives 400 / 4 = 100 px rows.
     */
    private int height;
    private TextView txtChooseSelected;
    private ConstraintLayout parentMainView, parentItems;
    /**
     * True while the list is considered open; changeFocus flips it before the animation chain
     * starts.
     */
    private boolean showingChoose = false;
    /**
     * Set by changeFocus and cleared only when openSpinner or dismissChoose runs past the end of
     * the items.
     */
    private boolean animating = false;
    /**
     * -1 means use the theme colours for the header; any other value is used as both its fill and
     * border colour.
     */
    private int parentBackgroundColor = -1;
    private int mainTextViewSize = depricatedFontSize14;
    private int mainTextViewColor = Colors.userInput();
    private String selectText, defaultItem;
    private OnSpinnerSelectListener onSpinnerSelectListener;
    /**
     * One listener for the header and all item views; onItemClick tells them apart by view id.
     */
    private OnClickListener onClickListener = v -> onItemClick(v);

    public CustomSpinner(@NonNull final Context context, final String[] items, String chooseDefaultText) {
        super(context);
        this.items = items;
        selectText = chooseDefaultText;
        this.defaultItem = "";
        setElevation(10);
        // init items after the layout is measured.
        AppLoader.handler.postDelayed(() -> initItems(items), 25);

    }

    /**
     * Requires the delayed initItems to have run, since parentMainView is dereferenced. Nulling
     * items makes any running open/close chain stop at its next step, and rotateArrow skips the
     * nulled arrow.
     */
    public void destroy() {
        parentMainView.removeAllViews();
        removeAllViews();
        items = null;
        imgDropDown = null;
        txtChooseSelected = null;
        parentMainView = null;
        onSpinnerSelectListener = null;
    }

    /**
     * Read only by createMainView, so this and the other setters take effect only if called before
     * the delayed initItems runs.
     */
    public void setBackgroundTransparent(int parentBackgroundColor) {
        this.parentBackgroundColor = parentBackgroundColor;
    }

    public void setOnSelectedListener(OnSpinnerSelectListener listener) {
        this.onSpinnerSelectListener = listener;
    }

    public void setDefaultItem(String defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void setupMainTextView(int size, int color) {
        this.mainTextViewSize = size;
        this.mainTextViewColor = color;
    }

    /**
     * Needs initItems to have run. Returns an empty string only when the header text equals this
     * exact literal; any other text, including the selectText placeholder, is returned unchanged.
     */
    public String getChooseSelected() {
        String s = txtChooseSelected.getText().toString();
        return s.equals("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f") ? "" : s;
    }

    private void initItems(String[] items) {
        // Uses the height the view has when the posted task runs; the extra 1 in the divisor
        // reserves the header row.
        height = getHeight() / (items.length + 1);
        createMainView();
        // The chain starts from the arrow's id (20), and each item's layout params take the id of
        // the item created just before it.
        int previousId = imgDropDown.getId();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            // Item ids are the string hashCodes, which openSpinner and dismissChoose use later in
            // findViewById; items with equal text get the same id.
            int id = item.hashCode();
            createItem(item, id, previousId);
            previousId = item.hashCode();
        }
    }

    private void createMainView() {
        parentMainView = new ConstraintLayout(getContext());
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
        txtChooseSelected = new TextView(getContext());
        txtChooseSelected.setId(10);
        txtChooseSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextViewSize);
        txtChooseSelected.setTypeface(AppLoader.fontFamily400);
        txtChooseSelected.setTextColor(mainTextViewColor);
        // The text is laid out against the arrow by passing the negated arrow id into its layout
        // params.
        parentMainView.addView(txtChooseSelected, Param.consParam(-1, -2, 0, -imgDropDown.getId(), 0, 0, -1, depricatedM8, depricatedM16, -1));
        // Needs items and txtChooseSelected already set, so it must follow the TextView creation.
        setDefault(defaultItem);
        addView(parentMainView, Param.frameParam(-1, height, Gravity.TOP));
    }

    /**
     * Picks the corner shape by comparing the id with the first and last items' hashes. With a
     * single item, the first-item branch wins.
     */
    private void createItem(String text, int id, int previousId) {
        final TextView txt = new TextView(getContext());
        txt.setId(id);
        txt.setOnClickListener(onClickListener);
        txt.setTextColor(mainTextViewColor);
        txt.setText(text);
        txt.setGravity(21);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txt.setTypeface(AppLoader.fontFamily400);
        txt.setVisibility(View.VISIBLE);
        txt.setPadding(depricatedM16, 0, depricatedM16, 0);
        if (id == items[0].hashCode())
            txt.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), depricatedR12, 0));
        else if (id == items[items.length - 1].hashCode())
            txt.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, depricatedR12));
        else
            txt.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, 0));
        // Inserting at index 0 puts each new item before earlier ones in draw order. Item 0 is
        // therefore drawn above item 1 and so on, and the arrow and header text, added first, end
        // up drawn on top of all items.
        parentMainView.addView(txt, 0, Param.consParam(Theme.depricatedAf(350), height, -previousId, 0, 0, -1));
    }


    /**
     * The header has no id set (View.NO_ID, -1), so tapping it only toggles. Tapping an item also
     * toggles, which closes an open list. If a chain is already running, the toggle is ignored but
     * the selection is still applied.
     */
    private void onItemClick(View v) {
        changeFocus();
        if (v.getId() != -1) {
            String selectText = ((TextView) v).getText().toString();
            txtChooseSelected.setText(selectText);
            txtChooseSelected.setTextColor(Colors.userInput());
            if (onSpinnerSelectListener != null)
                onSpinnerSelectListener.onSelected(selectText);
        }
    }


    private void changeFocus() {
        // Flips at once, not when the animations end; taps while a chain is running are ignored.
        if (animating) return;
        animating = true;
        showingChoose = !showingChoose;
        // Opening starts at the first item and walks forward; closing starts at the last item and
        // walks back.
        if (showingChoose)
            openSpinner(0);
        else
            dismissChoose(items.length - 1);
    }


    /**
     * Matches case-insensitively and shows the item's own spelling. With no match, including the
     * default empty defaultItem unless an item is empty, the selectText placeholder is shown in
     * gray.
     */
    private void setDefault(String txt) {
        for (String item : items)
            if (txt.equalsIgnoreCase(item)) {
                this.txtChooseSelected.setText(item);
                this.txtChooseSelected.setTextColor(Colors.userInput());
                return;
            }
        this.txtChooseSelected.setTextColor(Colors.gray1());
        this.txtChooseSelected.setText(selectText);
    }

    /**
     * Recursive step of the open chain; the call past the last index clears animating. Durations
     * shrink with depth: 200, 100, then 66 ms (integer division 200 / 3).
     */
    private void openSpinner(final int index) {
        if (items == null || index >= items.length) {
            animating = false;
            return;
        }
        if (index == 0) {
            // The arrow turns from 270 to 90 degrees only on the first step.
            rote(270, 90);
        }
        TextView item = (TextView) findViewById(items[index].hashCode());
        item.setVisibility(View.VISIBLE);
        final int translation = (int) item.getY();
        final int endTranslation = translation + height;
        ValueAnimator animator = ValueAnimator.ofInt(translation, endTranslation);
        // shorter animation for deeper items
        animator.setDuration(ANIMATION_DURATION / (index + 1));
        animator.addUpdateListener(animation -> applyYFromAnimator(item, animation));
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Moves every later item to just under the item that finished moving (one row
                // lower, minus Theme.depricatedAf(2)), so the next step starts from there. The
                // items != null check lets a chain survive destroy.
                for (int i = index + 1; items != null && i < items.length; i++) {
                    TextView t = (TextView) findViewById(items[i].hashCode());
                    t.setY(height + translation - Theme.depricatedAf(2));
                }
                Handler handler = AppLoader.handler;
                handler.postDelayed(() -> openSpinner(index + 1), 25);
            }
        });
    }

    /**
     * Mirror of openSpinner: each item moves up one row, then is parked at Y 0 and hidden before
     * the next-lower index runs. The call at index -1 clears animating.
     */
    private void dismissChoose(final int index) {
        if (items == null || index <= -1) {
            animating = false;
            return;
        }
        if (index == 0)
            rote(90, 270);
        final TextView item = (TextView) findViewById(items[index].hashCode());
        int translation = (int) item.getY();
        int endTranslation = translation - height;
        ValueAnimator animator = ValueAnimator.ofInt(translation, endTranslation);
        animator.setDuration(ANIMATION_DURATION / (index + 1));
        animator.addUpdateListener(animation -> applyYFromAnimator(item, animation));
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the item to Y 0 so the next open measures its start position from there.
                item.setY(0);
                item.setVisibility(View.INVISIBLE);
                Handler handler = AppLoader.handler;
                handler.postDelayed(() -> dismissChoose(index - 1), 25);
            }
        });
    }

    /**
     * Animates the arrow's rotation between two angles over ANIMATION_DURATION.
     */
    private void rote(int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> rotateArrow(animation));
        valueAnimator.start();
    }

    private void rotateArrow(ValueAnimator animation) {
        if (imgDropDown != null)
            imgDropDown.setRotation((int) animation.getAnimatedValue());
    }

    /**
     * Copies the animator's current int value into the item's Y position on every frame.
     */
    private static void applyYFromAnimator(final TextView item, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        item.setY(value);
    }

    public interface OnSpinnerSelectListener {
        void onSelected(String item);
    }
}
