/*
 * Shows a bottom sheet where the user picks a clock time and reports the result through
 * ChooseTimeDialogListener. setUp must run before the sheet is shown, because it stores the
 * starting time handed to ClockTimePicker and the listener that every exit path calls.
 * onCreateView builds the whole view tree in code on a ConstraintLayout: a close icon, a title, a
 * divider, the picker over a highlight band, and a save button. A submit sends the picker's text,
 * while the close icon or a cancel sends an empty string, so callers treat "" as no choice.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.timePicker.ClockTimePicker;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class ChooseClockTimeDialog extends BottomSheetDialogFragment {
    private ImageView imgClose;
    private ColoredButton btnSubmit;
    private ClockTimePicker clockTimePicker;
    private ChooseTimeDialogListener listener;
    private String defaultTime;
    /**
     * Gate for onViewClicked: it goes false on an accepted tap and back to true when
     * AppLoader.handler runs resetClickable after Dimen.DELAY_LOCK_CLICK, so fast repeated taps
     * reach the listener only once.
     */
    private boolean clickable = true;

    /**
     * One shared listener instance for the close icon and the save button; onViewClicked tells
     * them apart by view id.
     */
    private final View.OnClickListener onClickListener = this::onViewClicked;

    public ChooseClockTimeDialog() {
        // Keeps this fragment instance across configuration changes, so the listener and
        // defaultTime stored by setUp survive when the activity is recreated.
        setRetainInstance(true);
    }

    private void resetClickable() {
        clickable = true;
    }

    private void onViewClicked(View view){
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
        // Ids are compared rather than view references. The save button is 53 and the close icon
        // 54, both set in onCreateView, and any other id only dismisses.
        if (view.getId() == btnSubmit.getId()) {
            // The picker's toString() is the value handed back, so its text format is the format
            // the caller receives.
            listener.onSubmitClicked(clockTimePicker.toString());
        } else if (view.getId() == imgClose.getId()) {
            listener.onSubmitClicked("");
        }
        // Runs after the callback for every accepted tap. dismiss() does not go through onCancel,
        // so the listener is called once per close.
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Swipe-down, back and outside touches end up here and report an empty string, the same as
        // the close icon.
        listener.onSubmitClicked("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a host activity no views can be built, so no content view is returned.
        if (getActivity() == null)
            return null;
        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());
        ConstraintLayout root = new ConstraintLayout(getActivity());

        root.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        //****************************************************************************************** img Close
        imgClose = new ImageView(getActivity());
        imgClose.setId(54);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.applyRoundSelector(
                60,
                Colors.btnTransparentHover(),
                Colors.transparent(),
                Theme.depricatedAf(60),
                imgClose
        );
        // The 20-unit padding set above shrinks the drawn icon inside a larger square touch area
        // of depricatedAf(115).
        root.addView(imgClose, Param.consParam(
                Theme.depricatedAf(115),
                Theme.depricatedAf(115),
                0, -1,
                0, -1,
                Theme.depricatedAf(30),
                -1,
                Theme.depricatedAf(30),
                -1
        ));


        //********************************************************************************************** Title
        TextView txtTitle = new TextView(getActivity());
        txtTitle.setId(10);
        txtTitle.setText(Texts.chooseClockTime());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        root.addView(txtTitle, Param.consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0,
                0, -1,
                Theme.depricatedAf(70),
                -1,
                -1,
                -1
        ));


        //set title line.
        View viewLine1 = new View(getActivity());
        viewLine1.setId(40);
        viewLine1.setBackgroundColor(Colors.studyPlanDialogLine());
        root.addView(viewLine1, Param.consParam(
                MATCH_PARENT,
                1,
                -txtTitle.getId(), 0,
                0, -1,
                Theme.depricatedAf(50),
                0,
                0,
                0
        ));

        //******************************************************************************************** tp Time
        clockTimePicker = new ClockTimePicker(getActivity(), defaultTime);
        clockTimePicker.setId(41);
        clockTimePicker.setGravity(Gravity.CENTER);
        // Elevation 1 keeps the picker drawn above viewLine2, which is added after it at default
        // elevation and would otherwise cover it.
        clockTimePicker.setElevation(1);

        root.addView(clockTimePicker, Param.consParam(
                0,
                WRAP_CONTENT,
                -viewLine1.getId(), 0,
                0, -1,
                Theme.depricatedAf(50),
                -1,
                -1,
                -1
        ));


        //********************************************************************************************** second Line
        View viewLine2 = new View(getActivity());
        viewLine2.setBackgroundColor(Colors.selectedDateBackground());
        // Band of height Dimen.af(51) tied to the picker's id in all four anchors, so it sits
        // within the picker's bounds as a highlight strip. It needs no id because nothing anchors
        // to it.
        root.addView(viewLine2, Param.consParam(
                0,
                Dimen.af(51),
                clockTimePicker.getId(),
                clockTimePicker.getId(),
                clockTimePicker.getId(),
                clockTimePicker.getId()
        ));


        //****************************************************************************************** btnSubmit
        btnSubmit =  new ColoredButton(getActivity());
        btnSubmit.setId(53);
        btnSubmit.setup(
                Texts.saveClock(),
                Colors.btnConnectionText(),
                Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(),
                Dimen.depricatedFontSize18,
                0,
                false,
                onClickListener
        );

        // The save button is anchored to the picker's id and to the parent, and it is the last
        // view in the stack.
        root.addView(btnSubmit, Param.consParam(
                0,
                WRAP_CONTENT,
                -clockTimePicker.getId(), 0,
                0, 0,
                Theme.depricatedAf(50),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80)
        ));


        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());
        return root;
    }

    /**
     * Must be called before the dialog is shown. onViewClicked and onCancel call listener
     * directly, and defaultTime is read when the picker is built.
     */
    public void setUp(String defaultTime, ChooseTimeDialogListener listener) {
        this.listener = listener;
        this.defaultTime = defaultTime;
    }

    public interface ChooseTimeDialogListener {
        /**
         * Receives the picked time text, or an empty string when the sheet closes without saving.
         */
        void onSubmitClicked(String type);
    }
}
