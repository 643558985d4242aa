/*
 * Builds a settings row with a title, the current choice and an arrow; tapping the row, title or
 * arrow expands a panel of radio buttons beneath, and picking one updates the shown choice and
 * reports it through OnOptionSelect. Callers must call setOptionList before the first expand,
 * because showList reads the list both to size the panel and to rebuild its buttons each time it
 * opens. isShowingList ties the open and close paths together: showList and dismissList each flip
 * it, rotate the arrow, fade the current-choice text and animate the panel height, calling
 * disableScreen first and enableScreen(500) when the height animation ends.
 */
package brarera.learn.english.ui.customView.settingComponent.optionSelector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.settingComponent.OnExpandListener;

import java.util.ArrayList;

public class SettingOptionSelectorView extends ScreenLayout {
    private final Context context;
    private TextView tvTitle;
    private TextView tvCurrentOption;
    private ImageView ivAction;
    private ArrayList<String> optionList;
    /**
     * True from the start of an expand until the start of a collapse, so a second showList or
     * dismissList returns early instead of starting an overlapping animation.
     */
    private boolean isShowingList;
    private LinearLayout optionListLayout;
    /**
     * Compared by equals with each option when the panel is rebuilt, so it decides which radio
     * button starts checked; it is set by setDefaultOptionSelected and by taps on an option.
     */
    private String currentOptionSelected;
    private OnExpandListener onExpandListener;
    private OnOptionSelect onOptionSelect;

    public SettingOptionSelectorView(Context context) {
        super(context);
        this.context = context;
        isShowingList = false;
        init();
    }

    private View createDividerView() {
        var dividerView = new View(context);
        dividerView.setBackgroundColor(Colors.edtBackground());
        return dividerView;
    }

    /**
     * The button's id is the option's hashCode, which onOptionClick compares against its siblings'
     * ids to decide which stays checked. Right-to-left layout direction mirrors the row so the
     * radio drawable sits on the other side from a left-to-right layout. StateListDrawable uses
     * the first matching entry, so the checked entry must stay before the empty-state fallback,
     * which matches every state.
     */
    private RadioButton createOptionView(String option, boolean isChecked) {
        var optionView = new RadioButton(context);
        optionView.setId(option.hashCode());
        optionView.setOnClickListener(v -> onOptionClick(option, v));
        optionView.setChecked(isChecked);
        optionView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        optionView.setText("  " + option);
        optionView.setTextColor(Colors.homeLevel());
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        optionView.setTypeface(AppLoader.fontFamily500);
        var buttonDrawable = new StateListDrawable();
        buttonDrawable.addState(new int[]{android.R.attr.state_checked},
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_enable_radio_button, null));
        buttonDrawable.addState(new int[]{},
                ResourcesCompat.getDrawable(context.getResources(), Drawables.disableRadioButton(), null));
        optionView.setButtonDrawable(buttonDrawable);
        return optionView;
    }

    /**
     * ivAction gets the fixed id 20 before the other header views are added, because
     * tvCurrentOption and tvTitle pass that id to Param.consParam to place themselves against the
     * arrow.
     */
    private void init() {
        setOnClickListener(this::onRootClick);
        ivAction = new ImageView(context);
        ivAction.setId(20);
        ivAction.setPadding(Dimen.af(3), Dimen.af(3), Dimen.af(3), Dimen.af(3));
        ivAction.setOnClickListener(this::onActionClick);
        ivAction.setImageResource(R.drawable.ic_arrow_down_setting);
        ivAction.setColorFilter(Colors.gray1());
        addView(ivAction, Param.consParam(Dimen.af(24), Dimen.af(24), 0, 0, -1, -1,
                Dimen.af(23), Dimen.af(56), -1, -1));

        tvCurrentOption = new TextView(context);
        tvCurrentOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(14));
        tvCurrentOption.setGravity(Gravity.CENTER_VERTICAL);
        tvCurrentOption.setTypeface(AppLoader.fontFamily500);
        tvCurrentOption.setTextColor(Colors.gray1());
        tvCurrentOption.setGravity(Gravity.CENTER);
        addView(tvCurrentOption, Param.consParam(-2, Dimen.af(64), ivAction.getId(), -ivAction.getId(),
                -1, ivAction.getId()));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        tvTitle.setOnClickListener(this::onTitleClick);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.yourMedalsText());
        tvTitle.setGravity(Gravity.RIGHT);
        addView(tvTitle, Param.consParam(0, -2,
                ivAction.getId(), -ivAction.getId(), 0, ivAction.getId(),
                -1, -1, Dimen.af(56), -1));

        optionListLayout = new LinearLayout(context);
        optionListLayout.setGravity(Gravity.RIGHT);
        optionListLayout.setPadding(0, 0, 0, Dimen.af(16));
        optionListLayout.setBackgroundColor(Colors.skillExamBackground());
        optionListLayout.setOrientation(LinearLayout.VERTICAL);
        optionListLayout.setClipChildren(true);
        // The panel starts invisible at height Dimen.af(1); showList makes it visible before
        // growing it, and dismissList hides it again only after it has shrunk back to that height.
        optionListLayout.setVisibility(View.INVISIBLE);
        // Inserted at child index 0, so it comes before the arrow, current-option and title views
        // in child order, which under default ViewGroup drawing puts the growing panel beneath
        // them.
        addView(optionListLayout, 0, Param.consParam(-1, Dimen.af(1),
                0, 0, 0, 0));
    }

    /**
     * A tap on the row body only opens the panel; closing is left to the arrow, the title, or
     * dismissList called from outside.
     */
    private void onRootClick(View view) {
        if (!isShowingList)
            showList();
    }

    private void onActionClick(View view) {
        if (isShowingList)
            dismissList();
        else
            showList();
    }

    private void onTitleClick(View view) {
        if (isShowingList)
            dismissList();
        else
            showList();
    }

    /**
     * Throws when setOptionList has not been called, and does so before checking whether the panel
     * is already open.
     */
    private void showList() {
        if (optionList == null)
            throw new NullPointerException("list is Empty");
        if (isShowingList)
            return;
        if (optionListLayout == null)
            return;
        isShowingList = true;
        optionListLayout.setVisibility(View.VISIBLE);
        disableScreen();

        // onExpand is called before any of the expand animations start.
        if (onExpandListener != null)
            onExpandListener.onExpand();
        var rotateIcon = ObjectAnimator.ofFloat(ivAction, "rotation",
                0, 180).setDuration(300);
        rotateIcon.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateIcon.start();

        var fadeAnimator = ObjectAnimator.ofFloat(tvCurrentOption, "alpha",
                1, 0).setDuration(300);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.start();

        // The target height grows with the option count: with 3 options the argument is 3 * 70 +
        // 40 + 64 = 314, which is then passed through Dimen.af.
        var expandAnimation = ValueAnimator.ofInt(Dimen.af(1), Dimen.af((optionList.size() * 70) + 40 + 64));
        expandAnimation.setDuration(300);
        expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimation.addUpdateListener(this::onShowListAnimationUpdate);
        expandAnimation.start();
        // A listener added after start() still receives onAnimationEnd, because the end is
        // reported on a later animation frame.
        expandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                enableScreen(500);
            }
        });
        // Children are rebuilt on every expand, so changes to optionList or currentOptionSelected
        // made since the last open show up here; the panel holds a header divider, then each
        // button followed by a divider, except after the last button.
        optionListLayout.removeAllViews();
        //Create dividerHeader
        var headerDivider = createDividerView();
        optionListLayout.addView(headerDivider, Param.linearParam(-1, Dimen.af(1),
                Dimen.af(64), Dimen.af(40), Dimen.af(40), Dimen.af(14)));

        for (int index = 0; index < optionList.size(); index++) {
            var option = optionList.get(index);

            //Create radioButton
            var radioButton = createOptionView(option, option.equals(currentOptionSelected));
            optionListLayout.addView(radioButton, Param.linearParam(-2,
                    -2, Dimen.af(20), 0, Dimen.af(56), 0));

            //Create dividerFooter
            if ((optionList.size() - 1) != index) {
                var footerDivider = createDividerView();
                optionListLayout.addView(footerDivider, Param.linearParam(-1, Dimen.af(1),
                        Dimen.af(20), Dimen.af(40), Dimen.af(40), 0));
            }
        }
    }

    /**
     * Public so outside code can close the panel; it returns early when the panel is already
     * closed. The collapse starts from getHeight(), the panel's current laid-out height, rather
     * than from the height showList computed.
     */
    public void dismissList() {
        if (!isShowingList || tvCurrentOption == null)
            return;
        if (optionListLayout == null)
            return;
        isShowingList = false;
        disableScreen();
        var rotateIcon = ObjectAnimator.ofFloat(ivAction, "rotation",
                180, 0).setDuration(300);
        rotateIcon.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateIcon.start();
        var fadeAnimator = ObjectAnimator.ofFloat(tvCurrentOption, "alpha",
                0, 1).setDuration(300);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.start();
        var collapseAnimation = ValueAnimator.ofInt(optionListLayout.getHeight(), Dimen.af(1));
        collapseAnimation.setDuration(300);
        collapseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimation.addUpdateListener(this::onDismissListAnimationUpdate);
        collapseAnimation.start();
        collapseAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only once the collapse ends, so the panel stays visible while it shrinks.
                optionListLayout.setVisibility(View.INVISIBLE);
                enableScreen(500);
            }
        });
    }

    /**
     * Each frame writes the animated value into the panel's height and reapplies the params so
     * that layout runs again; onDismissListAnimationUpdate does the same for the collapse.
     */
    private void onShowListAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = optionListLayout.getLayoutParams();
        layoutParams.height = animatedValue;
        optionListLayout.setLayoutParams(layoutParams);
    }

    private void onDismissListAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = optionListLayout.getLayoutParams();
        layoutParams.height = animatedValue;
        optionListLayout.setLayoutParams(layoutParams);
    }

    /**
     * Stores the choice and shows it without calling OnOptionSelect; the radio buttons pick it up
     * the next time showList rebuilds them.
     */
    public void setDefaultOptionSelected(String option) {
        if (tvCurrentOption == null)
            return;
        currentOptionSelected = option;
        tvCurrentOption.setText(option);
    }

    /**
     * This class only calls onExpand on the listener, from showList.
     */
    public void setOnExpandedDismissListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public void setOnOptionSelect(OnOptionSelect onOptionSelect) {
        this.onOptionSelect = onOptionSelect;
    }

    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
    }

    public void setTitle(String title) {
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }

    /**
     * Check states are set by hand from ids, because the buttons sit in a plain LinearLayout
     * rather than a RadioGroup; every button whose id differs from the tapped one ends up
     * unchecked. The panel stays open after a pick, and enableScreen(500) is posted 300 ms after
     * disableScreen through AppLoader.handler.
     */
    private void onOptionClick(String option, View view) {

        //cancelled other selected
        if (optionListLayout != null) {
            for (int index = 0; index < optionListLayout.getChildCount(); index++) {
                var optionView = optionListLayout.getChildAt(index);
                // Dividers are plain Views, so this test skips them.
                if (optionView instanceof RadioButton) {
                    var radioButton = (RadioButton) optionView;
                    radioButton.setChecked(optionView.getId() == view.getId());
                }
            }
        }
        disableScreen();
        AppLoader.handler.postDelayed(() -> enableScreen(500), 300);
        currentOptionSelected = option;
        if (tvCurrentOption != null)
            tvCurrentOption.setText(option);
        if (onOptionSelect != null)
            onOptionSelect.onSelect(option);
    }
}
