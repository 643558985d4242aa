/*
 * A bottom sheet for picking a birth date from a DatePicker seeded with a default value, which
 * returns the picked date as a string through a listener. Callers chain setup(defaultAge,
 * listener) after construction and before the view is built, because onCreateView reads defaultAge
 * and the submit handler calls the listener. Submitting is debounced, passes datePicker.toString()
 * to the listener and dismisses the sheet.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.schedule.date.DatePicker;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class ChooseBirthdayDialog extends BottomSheetDialogFragment {

    private ChooseBirthdayDialogListener listener;
    private String defaultAge;
    private boolean clickable = true;
    private DatePicker datePicker;
    private ColoredButton btnSubmit;
    private final View.OnClickListener onClickListener = this::handleSubmitClick;

    /**
     * Returns this so it can be chained onto the constructor. The listener must be set before
     * submit is clicked, because the handler calls it without a null check.
     */
    public ChooseBirthdayDialog setup(String defaultAge, ChooseBirthdayDialogListener listener) {
        this.listener = listener;
        this.defaultAge = defaultAge;
        return this;
    }

    /**
     * The instance is retained across configuration changes, so the listener and defaultAge set
     * through setup survive them.
     */
    public ChooseBirthdayDialog() {
        setRetainInstance(true);
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Only btnSubmit uses this handler. A second click within Dimen.DELAY_LOCK_CLICK returns
     * early. The sheet is dismissed even when the id does not match.
     */
    private void handleSubmitClick(View view) {
        if (!clickable) {
            return;
        }
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);

        if (view.getId() == btnSubmit.getId()) {
            // The date text is whatever DatePicker.toString produces from its current selection.
            listener.onSubmitClicked(datePicker.toString());
        }
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        if (context == null) return null;
        Theme.changeSystemNavigationBarColor(context, getDialog().getWindow());

        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView textHeader = new TextView(context);
        textHeader.setId(10);
        textHeader.setText(Texts.chooseBirthday());
        textHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        textHeader.setTextColor(Colors.bottomSheetTitle());
        textHeader.setTypeface(AppLoader.fontFamily500);
        layout.addView(textHeader, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(70), -1, -1, -1));

        View mainLine = new View(context);
        mainLine.setId(40);
        mainLine.setBackgroundColor(Colors.studyPlanDialogLine());
        layout.addView(mainLine, Param.consParam(MATCH_PARENT, 1, -textHeader.getId(), 0, 0, -1, Theme.depricatedAf(70), 0, 0, 0));

        // defaultAge goes straight to the picker as its starting selection.
        datePicker = new DatePicker(context, defaultAge);
        datePicker.setId(41);
        datePicker.setGravity(Gravity.CENTER);
        // An elevation of 1 keeps the picker drawn above the highlight band, which is added after
        // it as a sibling.
        datePicker.setElevation(1);
        layout.addView(datePicker, Param.consParam(0, WRAP_CONTENT, -mainLine.getId(), 0, 0, -1, -1, -1, -1, -1));

        View mainLineBackgroundDatePicker = new View(context);
        mainLineBackgroundDatePicker.setBackgroundColor(Colors.selectedDateBackground());
        // The band is constrained to all four sides of the picker, so it is centred behind the
        // picker's rows at a fixed height.
        layout.addView(mainLineBackgroundDatePicker, Param.consParam(0, Theme.depricatedAf(155), datePicker.getId(), datePicker.getId(), datePicker.getId(), datePicker.getId()));


        btnSubmit = new ColoredButton(context);
        btnSubmit.setId(53);
        btnSubmit.setup(Texts.saveDate(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        layout.addView(btnSubmit, Param.consParam(0, WRAP_CONTENT, -datePicker.getId(), 0, 0, 0, Theme.depricatedAf(100), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
        Theme.setThemeNavigationBar(context, getDialog().getWindow());
        return layout;
    }


    /**
     * Implemented by callers to receive the chosen date when submit is pressed.
     */
    public interface ChooseBirthdayDialogListener {
        void onSubmitClicked(String date);
    }

}
