/*
 * Bottom sheet for picking a birth date: a title, a divider, a DatePicker seeded with a default
 * value, a highlight band behind the picker's middle, and a submit button. setup must be called
 * before the sheet is shown, because onCreateView seeds the picker with defaultAge and the submit
 * click calls listener. On submit, the picker's string form goes to the listener and the sheet
 * dismisses itself, with a short click lock guarding against double taps.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.schedule.date.DatePicker;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ChooseBirthdayDialog extends BottomSheetDialogFragment {

    private ColoredButton btnSubmit;
    private DatePicker datePicker;


    /**
     * Receives the picker's toString() output as the chosen date when submit is pressed.
     */
    public interface ChooseBirthdayDialogListener {
        void onSubmitClicked(String formattedDate);
    }

    private ChooseBirthdayDialogListener listener;
    /**
     * Cleared after the first click and reset Dimen.DELAY_LOCK_CLICK later, so a repeated tap
     * cannot call the listener twice.
     */
    private boolean clickable = true;
    private String defaultAge;

    private final View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks during the lock are dropped entirely, so they dismiss nothing.
                    if (!clickable) return;
                    clickable = false;
                    AppLoader.handler.postDelayed(
                            ChooseBirthdayDialog.this::unlockClick,
                            Dimen.DELAY_LOCK_CLICK);
                    if (v.getId() == btnSubmit.getId()) {
                        // listener must already be set through setup, because it is called here
                        // without a check.
                        listener.onSubmitClicked(datePicker.toString());
                    }
                    // Any click that passes the lock closes the sheet; only btnSubmit uses this
                    // listener.
                    ChooseBirthdayDialog.this.dismiss();
                }
            };

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Returns this so it can be chained after the constructor; the values are used later, when the
     * view is created and when submit is clicked.
     */
    public ChooseBirthdayDialog setup(String defaultAge, ChooseBirthdayDialogListener listener) {
        this.listener = listener;
        this.defaultAge = defaultAge;
        return this;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // No view is built once the fragment is detached from its activity.
        if (context == null) return null;

        Theme.changeSystemNavigationBarColor(context, getDialog().getWindow());

        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setBackground(
                Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView tv = new TextView(context);
        tv.setId(10);
        tv.setText(Texts.chooseBirthday());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tv.setTextColor(Colors.bottomSheetTitle());
        tv.setTypeface(AppLoader.fontFamily500);
        layout.addView(
                tv,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(70),
                        -1,
                        -1,
                        -1));

        View line = new View(context);
        line.setId(40);
        line.setBackgroundColor(Colors.studyPlanDialogLine());
        layout.addView(
                line,
                Param.consParam(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        1,
                        -tv.getId(),
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(70),
                        0,
                        0,
                        0));

        // Seeded with defaultAge, so setup must have run before the view is created.
        datePicker = new DatePicker(context, defaultAge);
        datePicker.setId(41);
        datePicker.setGravity(Gravity.CENTER);
        // The picker's elevation keeps it drawn above the highlight band added after it, which
        // would otherwise cover it.
        datePicker.setElevation(1F);
        layout.addView(datePicker,
                Param.consParam(
                        0,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -line.getId(),
                        0,
                        0,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1));

        // Band 155 units tall centered on the picker by constraining all four sides to it, marking
        // the selected row.
        View view = new View(context);
        view.setBackgroundColor(Colors.selectedDateBackground());
        layout.addView(view,
                Param.consParam(
                        0,
                        Theme.depricatedAf(155),
                        datePicker.getId(),
                        datePicker.getId(),
                        datePicker.getId(),
                        datePicker.getId()));

        btnSubmit = new ColoredButton(context);
        btnSubmit.setId(53);
        btnSubmit.setup(
                Texts.saveDate(),
                Colors.btnConnectionText(),
                Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(),
                Dimen.depricatedFontSize18,
                0,
                false,
                onClickListener);
        layout.addView(btnSubmit,
                Param.consParam(
                        0,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -datePicker.getId(),
                        0,
                        0,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        Theme.depricatedAf(100),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(context, getDialog().getWindow());

        return layout;
    }

    /**
     * Retained across configuration changes, so listener and defaultAge survive without setup
     * being called again.
     */
    public ChooseBirthdayDialog() {
        setRetainInstance(true);
    }
}
