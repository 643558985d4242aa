/*
 * A drop-down chooser drawn as a bordered row with an arrow, whose option rows slide out below it
 * one at a time. Its rows are built from a string array once the view has a height, and each row's
 * id is the hashCode of its text. A tap on the row or an option toggles open/closed. Opening
 * animates index 0 upward through the list, and closing animates the last index down to 0. Each
 * step's animator listener posts the next step 25 ms later, and the animating flag stays set until
 * the chain runs off the end of the array. A picked option's text replaces the shown text and is
 * passed to OnSpinnerSelectListener.
 */
package brarera.learn.english.ui.main.profile.customview;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.ui.common.Param.consParam;

import tasks.BuildItemsTask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class CustomSpinner extends FrameLayout {
    /**
     * Each step divides this by index+1: index 0 takes 200 ms and index 3 takes 50 ms, so later
     * rows move faster.
     */
    private static final int ANIMATION_DURATION = 200;
    private String[] items;
    private ImageView imgDropDown;
    private ConstraintLayout parentMainView, parentItems;
    private TextView txtChooseSelected;
    /**
     * Direction of the next chain, flipped by changeFocus before the chain starts.
     */
    private boolean showingChoose = false;
    private boolean animating = false;
    /**
     * Row height, set in layoutItems; used as each row's height and as the slide distance.
     */
    private int height;
    private String defaultItem;
    private String selectText;
    /**
     * -1 means the main row uses the default border colours instead of a custom one.
     */
    private int parentBackgroundColor = -1;
    private OnSpinnerSelectListener onSpinnerSelectListener;
    private int mainTextViewSize = Dimen.depricatedFontSize14;
    private int mainTextViewColor = Colors.userInput();
    /**
     * Shared by the main row and every option. The main row never gets an id, so its getId() is
     * View.NO_ID (-1), and onItemClick uses that to skip selection.
     */
    private View.OnClickListener onClickListener = v -> dispatchItemClick(this, v);

    public CustomSpinner(Context context, String[] items, String selectText) {
        super(context);
        this.items = items;
        this.selectText = selectText;
        defaultItem = "";
        setElevation(10f);
        // layoutItems divides getHeight(), which only yields a nonzero row height once this view
        // has been laid out, so the build step is posted later instead of run here.
        AppLoader.handler.postDelayed(new BuildItemsTask(25, this, items), 25);
    }

    public static void dispatchItemClick(CustomSpinner spinner, View view) {
        spinner.onItemClick(view);
    }

    public static void applyDismissY(TextView view, ValueAnimator a) {
        setDismissY(view, a);
    }

    public static void buildItems(CustomSpinner spinner, String[] items) {
        spinner.layoutItems(items);
    }

    /**
     * Opening starts at index 0; closing starts at the last index, so rows retract in reverse
     * order.
     */
    private void changeFocus() {
        // Taps while a chain is running are ignored, so the opposite chain never runs on top.
        if (animating) return;
        animating = true;
        showingChoose = !showingChoose;
        if (showingChoose)
            openSpinner(0);
        else
            dismissChoose(items.length - 1);
    }

    /**
     * Option rows are found later by findViewById(text.hashCode()). Two items with equal text, or
     * an equal hash, share an id, and only one of them is then found.
     */
    private void createItem(String text, int id, int constraintStart) {
        TextView txtItem = new TextView(getContext());
        txtItem.setId(id);
        txtItem.setOnClickListener(onClickListener);
        txtItem.setTextColor(mainTextViewColor);
        txtItem.setText(text);
        txtItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtItem.setTypeface(AppLoader.fontFamily400);
        txtItem.setVisibility(VISIBLE);
        txtItem.setPadding(Dimen.depricatedM16, 0, Dimen.depricatedM16, 0);
        // The first and last items get different rounded border drawables; middle items get square
        // corners.
        if (id == items[0].hashCode())
            txtItem.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR12, 0));
        else if (id == items[items.length - 1].hashCode())
            txtItem.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, Dimen.depricatedR12));
        else
            txtItem.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, 0));
        // Inserted at child index 0, so option rows are drawn beneath the arrow and text added
        // earlier. Each row is constrained to the previous row's id, or to the arrow's id for the
        // first row.
        parentMainView.addView(txtItem, 0, consParam(Theme.depricatedAf(350), height, -constraintStart, 0, 0, -1));
    }

    private void createMainView() {
        parentMainView = new ConstraintLayout(getContext());
        if (parentBackgroundColor == -1)
            parentMainView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        else
            parentMainView.setBackground(Theme.createBorderRoundDrawable(parentBackgroundColor, parentBackgroundColor, Dimen.depricatedR8));
        parentMainView.setOnClickListener(onClickListener);

        imgDropDown = new ImageView(getContext());
        imgDropDown.setImageResource(Drawables.icArrowLeft());
        imgDropDown.setId(20);
        imgDropDown.setRotation(270f);
        parentMainView.addView(imgDropDown, consParam(Dimen.depricatedM24, Dimen.depricatedM24, 0, 0, -1, 0, -1, Dimen.depricatedM16, -1, -1));

        txtChooseSelected = new TextView(getContext());
        txtChooseSelected.setId(10);
        txtChooseSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextViewSize);
        txtChooseSelected.setTypeface(AppLoader.fontFamily400);
        txtChooseSelected.setTextColor(mainTextViewColor);
        parentMainView.addView(txtChooseSelected, consParam(-1, WRAP_CONTENT, 0, -imgDropDown.getId() , 0, 0, -1, Dimen.depricatedM8 , Dimen.depricatedM16 , -1));

        // Must run after txtChooseSelected exists and items is set, which is why it sits here
        // rather than in the constructor.
        setDefault(defaultItem);
        addView(parentMainView, Param.frameParam(-1, height, Gravity.TOP));
    }

    public static void applyOpenY(TextView view, ValueAnimator a) {
        setOpenY(view, a);
    }

    /**
     * A single step of the closing chain. The row slides up one row height, then
     * ItemClosedListener hides it and schedules index-1. At index -1 the chain ends and the lock
     * clears. With 3 items the steps take 66, 100 and 200 ms.
     */
    private void dismissChoose(final int selectedItemIndex) {
        if (items == null || selectedItemIndex <= -1) {
            animating = false;
            return;
        }
        if (selectedItemIndex == 0)
            rote(90, 270);

        TextView view = findViewById(items[selectedItemIndex].hashCode());
        int y = (int) view.getY();
        final int translation = y - height;
        ValueAnimator a = ValueAnimator.ofInt(y, translation);
        a.setDuration(ANIMATION_DURATION / (selectedItemIndex + 1));
        a.addUpdateListener(animation -> applyDismissY(view, animation));
        a.start();
        a.addListener(new ItemClosedListener(this, view, selectedItemIndex));
    }

    public static void applyRotation(CustomSpinner spinner, ValueAnimator a) {
        spinner.applyRotationValue(a);
    }

    public static int getItemHeight(CustomSpinner spinner) {
        return spinner.height;
    }

    public static String[] getItems(CustomSpinner spinner) {
        return spinner.items;
    }

    public static void dismissChooseAt(CustomSpinner spinner, int selectedItemIndex) {
        spinner.dismissChoose(selectedItemIndex);
    }

    public static void openSpinnerAt(CustomSpinner spinner, int selectedItemIndex) {
        spinner.openSpinner(selectedItemIndex);
    }

    private static void setDismissY(TextView view, ValueAnimator a) {
        view.setY((int) a.getAnimatedValue());
    }

    private void layoutItems(String[] items) {
        // Example: a measured height of 400 with 3 items gives 400/4 = 100, leaving one slot for
        // the main row and one for each option.
        height = getHeight() / (items.length + 1);
        createMainView();
        int constraintStart = imgDropDown.getId();
        for (String item : items) {
            createItem(item, item.hashCode(), constraintStart);
            constraintStart = item.hashCode();
        }
    }

    /**
     * Toggles first, so selection still applies when changeFocus ignores the tap during an
     * animation. Only views with an id, meaning option rows, change the shown text and notify the
     * listener.
     */
    private void onItemClick(View view) {
        changeFocus();
        if (view.getId() != -1) {
            String txt = ((TextView) view).getText().toString();
            txtChooseSelected.setText(txt);
            txtChooseSelected.setTextColor(Colors.userInput());

            if (onSpinnerSelectListener != null)
                onSpinnerSelectListener.onSelected(txt);
        }
    }

    private static void setOpenY(TextView view, ValueAnimator valueAnimator) {
        view.setY((int) valueAnimator.getAnimatedValue());
    }

    private void applyRotationValue(ValueAnimator valueAnimator) {
        if (imgDropDown != null)
            imgDropDown.setRotation((int) valueAnimator.getAnimatedValue());
    }

    /**
     * A single step of the opening chain. It shows the row and slides it down one row height from
     * its current y, then ItemOpenedListener schedules index+1. The chain ends, clearing the lock,
     * once the index reaches items.length.
     */
    private void openSpinner(final int selectedItemIndex) {
        if (items == null || selectedItemIndex >= items.length) {
            animating = false;
            return;
        }
        if (selectedItemIndex == 0)
            rote(270, 90);
        TextView view = findViewById(items[selectedItemIndex].hashCode());
        view.setVisibility(VISIBLE);
        final int y = (int) view.getY();
        final int translation = y + height;
        ValueAnimator a = ValueAnimator.ofInt(y, translation);
        a.setDuration(ANIMATION_DURATION / (selectedItemIndex + 1));
        a.addUpdateListener(animation -> applyOpenY(view, animation));
        a.start();
        a.addListener(new ItemOpenedListener(this, selectedItemIndex, y));
    }

    private void rote(int start, int end) {
        ValueAnimator a = ValueAnimator.ofInt(start, end);
        a.setDuration(ANIMATION_DURATION);
        a.addUpdateListener(animation -> applyRotation(this, animation));
        a.start();
    }

    /**
     * Matches case-insensitively. If nothing matches, the placeholder selectText is shown in gray;
     * the default "" matches only an empty item.
     */
    private void setDefault(String defaultCity) {
        for (String item : items) {
            if (defaultCity.equalsIgnoreCase(item)) {
                txtChooseSelected.setText(item);
                txtChooseSelected.setTextColor(Colors.userInput());
                return;
            }
        }
        txtChooseSelected.setTextColor(Colors.gray1());
        txtChooseSelected.setText(selectText);
    }

    /**
     * Clearing items makes any step still queued on the handler stop at its items == null check
     * and just release the lock.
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

    public String getChooseSelected() {
        String ret = txtChooseSelected.getText().toString();
        // Returns an empty string when the shown text equals a fixed literal, and the shown text
        // otherwise.
        return ret.equals("انتخاب کنید") ? "" : ret;
    }

    /**
     * Stores a background colour for the main row. It is read only in createMainView, so it takes
     * effect only if set before the rows are built.
     */
    public void setBackgroundTransparent(int color){
        parentBackgroundColor = color;
    }

    public void setDefaultItem(String defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void setOnSelectedListener(OnSpinnerSelectListener l){
        onSpinnerSelectListener = l;
    }

    /**
     * Read when the rows and main text are created, so it must be called before the delayed build
     * runs.
     */
    public void setupMainTextView(int textSize, int txtColor){
        mainTextViewSize = textSize;
        mainTextViewColor = txtColor;
    }

    public interface OnSpinnerSelectListener{void onSelected(String item);}

    /**
     * Continues the opening chain. translation holds the opened row's starting y.
     */
    static class ItemOpenedListener extends AnimatorListenerAdapter{
        public ItemOpenedListener(CustomSpinner spinner, int index, int offset) {
            owner = spinner;
            selectedItemIndex = index;
            translation = offset;
        }

        final CustomSpinner owner;
        final int selectedItemIndex, translation;

        public static void openNext(ItemOpenedListener listener, int i) {
            listener.advance(i);
        }

        private void advance(int i) {
            CustomSpinner.openSpinnerAt(owner, i + 1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            CustomSpinner s = owner;
            // move the items after the opened one right below it
            for (int i = this.selectedItemIndex + 1; CustomSpinner.getItems(s) != null && i < CustomSpinner.getItems(s).length; ++i) {
                View view = s.findViewById(CustomSpinner.getItems(owner)[i].hashCode());
                view.setY(CustomSpinner.getItemHeight(owner) + translation - Theme.depricatedAf(2));
            }
            // The next index is opened 25 ms later, not at once.
            AppLoader.handler.postDelayed(() -> openNext(this, selectedItemIndex), 25);
        }
    }

    /**
     * Continues the closing chain: it resets the finished row and then closes the one before it.
     */
    static class ItemClosedListener extends AnimatorListenerAdapter{
        final CustomSpinner owner;
        final TextView textView;
        final int indexChoose;

        public ItemClosedListener(CustomSpinner spinner, TextView view, int index) {
            owner = spinner;
            textView = view;
            indexChoose = index;
        }

        public static void dismissPrevious(ItemClosedListener listener, int i) {
            listener.retreat(i);
        }

        private void retreat(int i) {
            CustomSpinner.dismissChooseAt(owner,i - 1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Returns the row to y 0 and hides it, so a later opening chain starts it from the top
            // again.
            textView.setY(0);
            textView.setVisibility(View.INVISIBLE);
            AppLoader.handler.postDelayed(() -> dismissPrevious(this, indexChoose), 25);
        }
    }
}
