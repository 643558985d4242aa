/*
 * Shows a bottom sheet that lists caller-supplied option strings as radio rows under a title,
 * separated by dividers. Tapping a row reports the row's text and id to the listener and closes
 * the sheet. The setters must run before the sheet is shown: setActionNames assigns row ids from
 * 11 upward and supplies the strings that setDefault(String) searches. Only the row at
 * defaultSelected starts checked.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class SpinnerBottomDialog extends BottomSheetDialogFragment {
    /**
     * Static, so shared by every instance: a later setActionNames call replaces it. Each sheet
     * keeps its own ids in actionsId.
     */
    public static int[] ACTIONS_ID;
    private int[] actionsId;

    private BaseActivity activity;
    private String title;
    private String[] actions;
    private ConstraintLayout parent;
    /**
     * Row index to check; it defaults to 0, so the first row is checked when setDefault is never
     * called.
     */
    private int defaultSelected;
    private OnChangeListener onChangeListener;
    private boolean clickable = true;
    private View.OnClickListener onClickListener = view -> handleClick(view);

    public SpinnerBottomDialog() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        // Without setActionNames there is nothing to list, so the sheet closes itself.
        if (actions == null) {
            dismiss();
            return null;
        }
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView titleTV = new TextView(activity);
        // Id 10 sits just below the first row id, 11, so the two never collide.
        titleTV.setId(10);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        titleTV.setText(title);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(AppLoader.fontFamily500);
        titleTV.setTextColor(Colors.bottomSheetTitle());

        parent.addView(titleTV, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));
        // topID holds the id of the view that the next row is placed under: first the title, then
        // each divider in turn.
        int topID = titleTV.getId();

        for (int i = 0; i < actions.length; i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setId(actionsId[i]);
            radioButton.setText(actions[i]);
            radioButton.setTextColor(Colors.completeCardTxt());

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.ic_enable_radio_button));
            drawable.addState(new int[]{}, getResources().getDrawable(Drawables.disableRadioButton()));
            radioButton.setButtonDrawable(drawable);
            radioButton.setTypeface(AppLoader.fontFamily500);
            // An index outside 0 to length - 1 leaves every row unchecked.
            radioButton.setChecked(i == defaultSelected);
            // RTL layout direction places the button drawable on the right of the text.
            radioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            radioButton.setOnClickListener(onClickListener);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            radioButton.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);

            // The first row gets a top margin and the last a bottom margin of depricatedM24; a
            // single action takes only the first branch.
            if (i == 0)
                parent.addView(radioButton, Param.consParam(0, WRAP_CONTENT, -topID, 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));
            else if (i == actions.length - 1)
                parent.addView(radioButton, Param.consParam(0, WRAP_CONTENT, -topID, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM24));
            else
                parent.addView(radioButton, Param.consParam(0, WRAP_CONTENT, -topID, 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, -1));

            // Dividers go only between rows, with ids 9658 + i, and each becomes the anchor for
            // the next row.
            if (i != (actions.length - 1)) {
                View divider = new View(activity);
                divider.setId(9658 + i);
                divider.setBackgroundColor(Colors.accountBtnCloseBackground());
                parent.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -radioButton.getId(), 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, -1));

                topID = divider.getId();
            }
        }

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        } else
            return;


        // Every row is matched. The id passed is 11 + index, not the index.
        for (int id : actionsId) {
            if (view.getId() == id) {
                // The text is read from the tapped row itself; for example, tapping the third row
                // reports its label with id 13.
                onChangeListener.onChange(((RadioButton) parent.findViewById(id)).getText().toString(), id);
                break;
            }
        }

        // The sheet closes after any click that passes the lock, whether or not it matched a row.
        dismiss();
    }

    public interface OnChangeListener {
        void onChange(String text, int id);
    }

    /**
     * Ids run from 11 upward, so three names get ids 11, 12 and 13.
     */
    public void setActionNames(String[] actions) {
        this.actions = actions;
        ACTIONS_ID = new int[this.actions.length];
        for (int i = 0, id = 11; i < this.actions.length; i++, id++)
            ACTIONS_ID[i] = id;
        this.actionsId = ACTIONS_ID;
    }

    public void setDefault(int selectedItem) {
        this.defaultSelected = selectedItem;
    }

    /**
     * The match ignores case, and the last matching entry wins when names repeat. With no match,
     * the earlier selection stays. Call this after setActionNames.
     */
    public void setDefault(String text) {
        for (int i = 0; i < this.actions.length; i++) {
            if (text.equalsIgnoreCase(this.actions[i]))
                defaultSelected = i;
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
