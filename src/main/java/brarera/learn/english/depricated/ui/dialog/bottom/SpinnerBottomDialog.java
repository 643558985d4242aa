/*
 * Shows a bottom sheet with a title and a vertical list of radio rows, one per action name, and
 * reports the tapped row to an OnChangeListener before closing. Callers configure it before
 * showing it: setActionNames gives the labels and assigns ids 11, 12 and so on, setDefault picks
 * the row checked at start, and setTitle and setOnChangeListener supply the rest. onCreateView
 * builds the rows from that state, and onOptionClick matches a tapped view's id against actionsId
 * to find the label to report.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.annotation.SuppressLint;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SpinnerBottomDialog extends BottomSheetDialogFragment {
    private ConstraintLayout parent;
    /**
     * Cleared for Dimen.DELAY_LOCK_CLICK after each click, so a second tap in that time is
     * ignored.
     */
    private boolean clickable = true;
    private OnChangeListener onChangeListener;
    private String[] actions;
    private BaseActivity activity;
    private String title;
    private int defaultSelected;
    /**
     * Ids for the latest action list, rebuilt by each setActionNames call and shared by every
     * instance since it is static; actionsId keeps this instance's own array.
     */
    public static int[] ACTIONS_ID;
    private int[] actionsId;
    private View.OnClickListener onClickListener = this::onOptionClick;

    public SpinnerBottomDialog() {
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void onOptionClick(View v) {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
        // Every action is matched. Every click, matched or not, ends with
        // dismiss().
        for (int i = 0; i < actionsId.length; i++) {
            if (v.getId() == actionsId[i]) {
                // The label is read back from the radio itself; for the third action the listener
                // gets its text and id 13.
                RadioButton radio = parent.findViewById(actionsId[i]);
                onChangeListener.onChange(radio.getText().toString(), actionsId[i]);
                break;
            }
        }

        dismiss();
    }


    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        this.activity = (BaseActivity) getActivity();
        if (this.activity == null)
            return null;
        // Without a setActionNames call there is nothing to list, so the dialog closes itself.
        if (actions == null) {
            dismiss();
            return null;
        }
        Theme.changeSystemNavigationBarColor(this.activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));


        TextView txt_title = new TextView(activity);
        txt_title.setId(10);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt_title.setText(title);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTypeface(AppLoader.fontFamily500);
        txt_title.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txt_title, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        // Each row is placed relative to preView, which starts as the title (id 10) and becomes
        // the divider after each row, giving the chain title, row, divider, row.
        int preView = txt_title.getId();
        for (int i = 0; i < actions.length; i++) {


            RadioButton textView = new RadioButton(activity);
            textView.setId(actionsId[i]);
            textView.setText(actions[i]);
            textView.setTextColor(Colors.completeCardTxt());
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.ic_enable_radio_button));
            drawable.addState(new int[]{}, getResources().getDrawable(Drawables.disableRadioButton()));
            textView.setButtonDrawable(drawable);
            textView.setTypeface(AppLoader.fontFamily500);
            // Only the row at defaultSelected starts checked; an index outside the list leaves
            // every row unchecked.
            textView.setChecked(i == this.defaultSelected);
            // Right-to-left direction puts the radio image on the row's right side.
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            textView.setOnClickListener(onClickListener);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);


            // The first-row branch is tested before the last-row one, so with a single action that
            // row gets the first-row parameters, not the last-row ones with the bottom margin.
            if (i == 0)
                parent.addView(textView, Param.consParam(0, -2, -preView, 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));
            else if (i == actions.length - 1)
                parent.addView(textView, Param.consParam(0, -2, -preView, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM24));
            else
                parent.addView(textView, Param.consParam(0, -2, -preView, 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, -1));

            if (i != actions.length - 1) {
                View divider = new View(activity);
                // Divider ids are 9658, 9659 and so on; no divider follows the last row.
                divider.setId(9658 + i);
                divider.setBackgroundColor(Colors.accountBtnCloseBackground());


                parent.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -textView.getId(), 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, -1));
                preView = divider.getId();
            }
        }


        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }

    public void setActionNames(String[] actionNames) {
        this.actions = actionNames;
        ACTIONS_ID = new int[actionNames.length];
        // j runs alongside i from 11, so three names get ids 11, 12 and 13, just above the title's
        // 10.
        for (int i = 0, j = 11; i < actionNames.length; i++, j++) {
            ACTIONS_ID[i] = j;
        }
        this.actionsId = ACTIONS_ID;
    }

    /**
     * Matches ignoring case; with duplicate names the last match wins, and with no match
     * defaultSelected keeps its previous value, 0 on a new dialog. setActionNames must be called
     * first.
     */
    public void setDefault(String defaultAction) {
        for (int i = 0; i < actions.length; i++) {
            if (defaultAction.equalsIgnoreCase(actions[i])) {
                defaultSelected = i;
            }
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the row index directly, with no range check; whichever setDefault call comes later
     * wins.
     */
    public void setDefault(int indexItem) {
        this.defaultSelected = indexItem;
    }

    public interface OnChangeListener {
        void onChange(String val, int actionId);

    }
}
