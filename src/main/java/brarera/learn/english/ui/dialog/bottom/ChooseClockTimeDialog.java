/*
 * Shows a bottom sheet where the user picks a clock time, and reports the result through one
 * callback. setUp stores the starting time and the listener. onCreateView builds the whole layout
 * in code and seeds a ClockTimePicker with that time. The save button passes the picker's
 * toString() text to onSubmitClicked, while the close icon and a cancel both pass an empty string.
 * A shared clickable flag, reset after Dimen.DELAY_LOCK_CLICK on AppLoader.handler, drops taps
 * that arrive during that window.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import styling.ViewStyler;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.timePicker.ClockTimePicker;

public class ChooseClockTimeDialog extends BottomSheetDialogFragment {
    /**
     * It is used without a null check in onButtonClick and onCancel, so setUp must run before the
     * user can tap or cancel.
     */
    private ChooseTimeDialogListener listener;
    private ClockTimePicker clockTimePicker;
    private ColoredButton btnSubmit;
    private ImageView imgClose;
    /**
     * Read only when onCreateView builds the picker, so changing it later has no effect on a view
     * that already exists.
     */
    private String defaultTime;
    /**
     * Shared by both buttons, so a tap on either one also blocks the other until unlockClick runs.
     */
    private boolean clickable = true;
    private final View.OnClickListener onClickListener = v -> onButtonClick(v);

    public ChooseClockTimeDialog() {
        // A retained instance keeps the listener and default time from setUp across configuration
        // changes, since neither value is written to the Bundle.
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void onButtonClick(View v) {
        if (!clickable) return;

        clickable = false;

        // Block repeated clicks until the delay has passed
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // Buttons are told apart by the ids set in onCreateView (53 for save, 54 for close); a tap
        // on any other view goes straight to dismiss.
        if (v.getId() == btnSubmit.getId()) {
            listener.onSubmitClicked(clockTimePicker.toString());
        } else if (v.getId() == imgClose.getId()) {
            listener.onSubmitClicked("");
        }

        // dismiss does not route through onCancel, so a tap reaches the listener once, not twice.
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        // Back press or a tap outside the sheet lands here, and the empty string is the same "no
        // time chosen" value the close icon sends.
        listener.onSubmitClicked("");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // Without a host activity no view is built, and the sheet has no content.
        if (activity == null) return null;

        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        imgClose = new ImageView(activity);
        // Fixed ids let the constraints and onButtonClick refer to views, and they only need to be
        // distinct within this layout.
        imgClose.setId(54);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        ViewStyler.applyRoundSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);

        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));

        //Tvs
        TextView tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setText(Texts.chooseClockTime());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTextColor(Colors.bottomSheetTitle());
        tvTitle.setTypeface(AppLoader.fontFamily500);

        parent.addView(tvTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(70), -1, -1, -1));

        //Line
        View view = new View(activity);
        view.setId(40);
        view.setBackgroundColor(Colors.studyPlanDialogLine());

        parent.addView(view, Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, 1, -tvTitle.getId(), 0, 0, -1, Theme.depricatedAf(50), 0, 0, 0));

        //Clock time picker
        clockTimePicker = new ClockTimePicker(activity, defaultTime);
        clockTimePicker.setId(41);
        clockTimePicker.setGravity(Gravity.CENTER);
        // The elevation draws the picker above view3, which is added later and would otherwise be
        // drawn over it.
        clockTimePicker.setElevation(1);

        parent.addView(clockTimePicker, Param.consParam(0, WRAP_CONTENT, -view.getId(), 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1));

        View view3 = new View(activity);
        view3.setBackgroundColor(Colors.selectedDateBackground());

        // A band Dimen.af(51) high in the selected-date colour, laid out against the picker's id
        // in all four constraint arguments.
        parent.addView(view3, Param.consParam(0, Dimen.af(51), clockTimePicker.getId(), clockTimePicker.getId(), clockTimePicker.getId(), clockTimePicker.getId()));

        btnSubmit = new ColoredButton(activity);
        btnSubmit.setId(53);
        btnSubmit.setup(Texts.saveClock(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener);

        parent.addView(btnSubmit, Param.consParam(0, WRAP_CONTENT, -clockTimePicker.getId(), 0, 0, 0, Theme.depricatedAf(50), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());

        return parent;
    }

    public void setUp(String defaultTime, ChooseTimeDialogListener listener) {
        this.listener = listener;
        // Both values are read later, on clicks and in onCreateView. Calling this after the view
        // exists changes the callback but not the picker's starting time.
        this.defaultTime = defaultTime;
    }

    public interface ChooseTimeDialogListener {
        void onSubmitClicked(String time);
    }
}
