/*
 * Builds a collapsible settings row with a title, the current choice and an arrow icon, which
 * expands into a radio-button list of the strings given through setOptionList. A single flag,
 * isShowingList, decides whether taps open or close the list. showList does nothing until a list
 * has been set, and it rebuilds the radio buttons on each opening. It also rotates the arrow,
 * fades the current-choice text and grows the list's height over 300 ms. Picking an option checks
 * only that button, updates the shown text, notifies the OnOptionSelect callback and collapses the
 * list 300 ms later.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.optionSelector;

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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.customView.settingComponent.OnExpandListener;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.DebugLog;

public class SettingOptionSelectorView extends ScreenLayout {
    private ImageView ivAction;
    private TextView tvCurrentOption, tvTitle;
    private final Context context;
    /**
     * Compared by equals against each option when the list is built, to pre-check the matching
     * button; set by setDefaultOptionSelected or by a tap on an option.
     */
    private String currentOptionSelected;
    /**
     * While null, showList only logs and returns; its size also fixes the expanded height.
     */
    private ArrayList<String> optionList;
    private LinearLayout optionListLayout;

    private OnExpandListener onExpandListener;
    private OnOptionSelect onOptionSelect;

    /**
     * Flipped at the start of showList and dismissList rather than at animation end, so a second
     * tap during an animation reverses the state instead of repeating it.
     */
    private boolean isShowingList;

    public SettingOptionSelectorView(Context context) {
        super(context);
        this.context = context;
        isShowingList = false;
        init();
    }

    private void init() {
        // Tapping the row body only opens the list; closing needs the arrow, the title or an
        // option tap.
        setOnClickListener(this::onViewClick);
        ivAction = new ImageView(context);
        // The other children pass this fixed id to Param.consParam, so it must be set before they
        // are added.
        ivAction.setId(20);
        ivAction.setPadding(Dimen.scaleByDiameter(3), Dimen.scaleByDiameter(3), Dimen.scaleByDiameter(3), Dimen.scaleByDiameter(3));
        ivAction.setOnClickListener(this::onArrowClick);
        ivAction.setImageResource(R.drawable.ic_arrow_down_setting);
        ivAction.setColorFilter(Colors.gray1());
        addView(ivAction, Param.consParam(Dimen.scaleByDiameter(24), Dimen.scaleByDiameter(24), 0, 0, -1, -1, Dimen.scaleByDiameter(23), Dimen.scaleByDiameter(56), -1, -1));

        tvCurrentOption = new TextView(context);
        tvCurrentOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(14));
        tvCurrentOption.setGravity(Gravity.CENTER_VERTICAL);
        tvCurrentOption.setTypeface(AppLoader.fontFamily500);
        tvCurrentOption.setTextColor(Colors.gray1());
        tvCurrentOption.setGravity(Gravity.CENTER);
        addView(tvCurrentOption, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.scaleByDiameter(64), ivAction.getId(), -ivAction.getId(), -1, ivAction.getId()));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(16));
        tvTitle.setOnClickListener(this::onTitleToggled);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.yourMedalsText());
        tvTitle.setGravity(Gravity.RIGHT);
        addView(tvTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, ivAction.getId(), -ivAction.getId(), 0, ivAction.getId(), -1, -1, Dimen.scaleByDiameter(56), -1));

        optionListLayout = new LinearLayout(context);
        optionListLayout.setGravity(Gravity.RIGHT);
        optionListLayout.setPadding(0, 0, 0, Dimen.scaleByDiameter(16));
        optionListLayout.setBackgroundColor(Colors.skillExamBackground());
        optionListLayout.setOrientation(LinearLayout.VERTICAL);
        optionListLayout.setClipChildren(true);
        optionListLayout.setVisibility(INVISIBLE);
        // Inserted at index 0 so it sits beneath the header views; it starts one scaled unit tall
        // and invisible until updateListHeight resizes it.
        addView(optionListLayout, 0, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.scaleByDiameter(1), 0, 0, 0, 0));
    }

    private void onViewClick(View v) {
        if (!isShowingList) {
            showList();
        }
    }

    private void onArrowClick(View v) {
        if (isShowingList) {
            dismissList();
        } else {
            showList();
        }
    }

    private void onTitleToggled(View v) {
        if (isShowingList) {
            dismissList();
        } else {
            showList();
        }
    }

    private void onOptionClicked(String option, View view) {
        if (optionListLayout != null) {
            // Dividers are plain Views and are skipped by the instanceof check; a button is
            // checked only when its id (the option's hashCode) equals the tapped view's id.
            for (int i = 0; i < optionListLayout.getChildCount(); i++) {
                View child = optionListLayout.getChildAt(i);
                if (child instanceof RadioButton) {
                    ((RadioButton) child).setChecked(child.getId() == view.getId());
                }
            }
        }
        // The 300 ms delay lets the new check mark show before the list collapses.
        disableScreen();
        AppLoader.handler.postDelayed(() -> dismissList(), 300);
        currentOptionSelected = option;
        if (tvCurrentOption != null)
            tvCurrentOption.setText(option);
        if (onOptionSelect != null)
            onOptionSelect.onSelect(option);
    }

    private void showList() {
        // A list must be set before the row can open; an empty but non-null list still opens, to a
        // height of 104 scaled units.
        if (optionList == null) {
            DebugLog.log("list is Empty");
            return;
        }
        if (!isShowingList && optionListLayout != null) {
            isShowingList = true;
            optionListLayout.setVisibility(VISIBLE);
            disableScreen();
            if (onExpandListener != null)
                onExpandListener.onExpand();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivAction, "rotation", 0, 180).setDuration(300);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tvCurrentOption, "alpha", 1, 0).setDuration(300);
            alpha.setInterpolator(new AccelerateDecelerateInterpolator());
            alpha.start();
            // Target height is 70 scaled units per option plus 104; with 3 options the animation
            // runs from scaleByDiameter(1) to scaleByDiameter(314).
            ValueAnimator valueAnimator = ValueAnimator.ofInt(Dimen.scaleByDiameter(1), Dimen.scaleByDiameter((optionList.size() * 70) + 104));
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> updateListHeight(animation));
            valueAnimator.start();
            // The listener is attached right after start(), but the end callback still runs
            // because the animation finishes on later frames.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    enableScreen(500);
                }
            });
            // Clearing and rebuilding on each opening lets the buttons reflect the current
            // optionList and currentOptionSelected.
            optionListLayout.removeAllViews();
            View divider = createDividerView();
            // A leading divider comes first, then the options with dividers only between them; 3
            // options give divider, A, divider, B, divider, C, six children in all.
            optionListLayout.addView(divider, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.scaleByDiameter(1), Dimen.scaleByDiameter(64), Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(14)));
            for (int i = 0; i < optionList.size(); i++) {
                String option = optionList.get(i);
                RadioButton rbOption = createOptionView(option, option.equals(currentOptionSelected));
                optionListLayout.addView(rbOption, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.scaleByDiameter(20), 0, Dimen.scaleByDiameter(56), 0));
                // Leaves out a divider after the last option.
                if ((optionList.size() - 1) != i) {
                    View dividerOption = createDividerView();
                    optionListLayout.addView(dividerOption, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.scaleByDiameter(1), Dimen.scaleByDiameter(20), Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(40), 0));
                }
            }
        }
    }

    /**
     * Public, so callers can collapse the row from outside; it does nothing unless the list is
     * showing and the views exist.
     */
    public void dismissList() {
        if (isShowingList && tvCurrentOption != null && optionListLayout != null) {
            isShowingList = false;
            optionListLayout.setVisibility(INVISIBLE);
            disableScreen();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivAction, "rotation", 180, 0).setDuration(300);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tvCurrentOption, "alpha", 0, 1).setDuration(300);
            alpha.setInterpolator(new AccelerateDecelerateInterpolator());
            alpha.start();
            // Starts from the layout's current measured height, so collapsing mid-expansion
            // shrinks from wherever the list has reached.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(optionListLayout.getHeight(), Dimen.scaleByDiameter(1));
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> updateListHeight(animation));
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    optionListLayout.setVisibility(INVISIBLE);
                    enableScreen(500);
                }
            });
        }
    }

    /**
     * Called on each animation frame: writes the animated int into the layout params' height and
     * sets the params again so the new size is laid out.
     */
    private void updateListHeight(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = optionListLayout.getLayoutParams();
        params.height = value;
        optionListLayout.setLayoutParams(params);
    }

    private View createDividerView() {
        View view = new View(context);
        view.setBackgroundColor(Colors.edtBackground());
        return view;
    }

    private RadioButton createOptionView(String option, boolean isSelected) {
        RadioButton rbOption = new RadioButton(context);
        // The hashCode id is what onOptionClicked matches on; two options with equal text share an
        // id and are checked together.
        rbOption.setId(option.hashCode());
        rbOption.setOnClickListener(v -> onOptionClicked(option, v));
        rbOption.setChecked(isSelected);
        // Right-to-left layout puts the radio circle on the right, and the two leading spaces in
        // the text keep it apart from the circle.
        rbOption.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        rbOption.setText("  " + option);
        rbOption.setTextColor(Colors.homeLevel());
        rbOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(16));
        rbOption.setTypeface(AppLoader.fontFamily500);
        StateListDrawable states = new StateListDrawable();
        // The checked state is added before the empty state set, which matches every state, so the
        // checked icon wins when the button is checked.
        states.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(R.drawable.ic_enable_radio_button, null));
        states.addState(new int[]{}, context.getResources().getDrawable(Drawables.disableRadioButton(), null));
        rbOption.setButtonDrawable(states);
        return rbOption;
    }

    /**
     * Only stored here; it is read when showList next runs, so setting it while the list is open
     * does not change the shown buttons.
     */
    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
    }

    /**
     * The listener is called only when the list opens, not when it is dismissed.
     */
    public void setOnExpandedDismissListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public void setOnOptionSelect(OnOptionSelect onOptionSelect) {
        this.onOptionSelect = onOptionSelect;
    }

    /**
     * Ignored if the text view is missing; it updates the shown text and decides which button is
     * pre-checked at the next opening.
     */
    public void setDefaultOptionSelected(String defaultOptionSelected) {
        if (this.tvCurrentOption == null)
            return;
        this.currentOptionSelected = defaultOptionSelected;
        this.tvCurrentOption.setText(currentOptionSelected);
    }

    public void setTitle(String title) {
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }
}
