/*
 * Shows a non-cancelable waiting dialog whose whole view tree is built in code: a progress bar
 * with id 51 above a centred title. When a level update fails, failedConnection swaps the spinner
 * for an error message and adds a reconnect button below the title. Tapping the button while
 * NetworkManager reports a connection restores the waiting layout and re-sends the "updateLevel"
 * event with the stored level, with the reply going to the placement fragment's
 * onConnectionResult. onCreateView must have run before failedConnection, because it fills parent,
 * txtTitle and titleParam.
 */
package brarera.learn.english.depricated.ui.dialog.fragment;

import android.content.Context;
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
import androidx.fragment.app.DialogFragment;

import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.exam.ExamPlacementFragment;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR16;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

public class ProgressDialog extends DialogFragment {
    private TextView txtTitle;
    /**
     * Waiting message shown in the title, and also the text that reconnect puts back.
     */
    private String text = Texts.waiting();
    /**
     * Layout params the title got in onCreateView, kept so reconnect can restore the waiting
     * position after failedConnection replaced them.
     */
    private ConstraintLayout.LayoutParams titleParam;
    private ConstraintLayout parent;
    /**
     * Set by failedConnection and sent again by reconnect with the re-emitted event.
     */
    private String level;
    private ExamPlacementFragment examPlacementFragment;

    public ProgressDialog() {
        // Keeps this fragment instance across configuration changes, so the fields survive a
        // rotation while the dialog is shown.
        setRetainInstance(true);
    }

    public void failedConnection(ExamPlacementFragment examPlacementFragment, String level) {
        this.examPlacementFragment = examPlacementFragment;
        this.level = level;
        // Hides the progress bar that onCreateView created with id 51.
        parent.findViewById(51).setVisibility(View.GONE);
        ConstraintLayout.LayoutParams param = consParam(-2
                , -2
                , 0
                , 0
                , 0
                , -1
                , depricatedAf(90)
                , depricatedAf(150)
                , depricatedAf(150)
                , -1);
        // A bias of 0.3 places the title higher in its constrained span than the centred default
        // of 0.5, which leaves room for the button below it.
        param.verticalBias = 0.3f;
        txtTitle.setLayoutParams(param);
        txtTitle.setText(Texts.errorConnection());

        TransparentButton btn = new TransparentButton(txtTitle.getContext());
        btn.setup(
                Texts.reconnect()
                , Colors.green100()
                , depricatedFontSize16
                , fontFamily400
                , " "
                , 0
                , true
                , v -> handleReconnectClick(examPlacementFragment, v));

        // The button is constrained against txtTitle's id, which onCreateView set to 10.
        parent.addView(btn, consParam(-2
                , -2
                , -txtTitle.getId()
                , txtTitle.getId()
                , txtTitle.getId()
                , 0
                , depricatedAf(20)
                , -1
                , -1
                , depricatedAf(90)));
    }

    private void handleReconnectClick(ExamPlacementFragment examPlacementFragment, View view){
        // Taps while offline do nothing, so the error text and the button stay until a tap is made
        // with a connection.
        if (NetworkManager.internetConnected) {
            reconnect(examPlacementFragment.baseActivity,view);
        }
    }

    private void reconnect(BaseActivity activity,View view) {
        // titleParam is the object captured in onCreateView; failedConnection applied a fresh
        // object instead, so resetting this one's bias to 0.5 and reapplying it returns the title
        // to its waiting position.
        titleParam.verticalBias = 0.5f;
        txtTitle.setLayoutParams(titleParam);
        txtTitle.setText(text);
        //noinspection ConstantConditions
        parent.findViewById(51).setVisibility(View.VISIBLE);
        // Removes the tapped button itself, so a later failedConnection adds a fresh one instead
        // of stacking buttons.
        parent.removeView(view);
        // Re-sends the level update, and the reply goes to
        // examPlacementFragment.onConnectionResult.
        EmitManager.getInstance(activity).emit(
                "updateLevel"
                , 0
                , examPlacementFragment.onConnectionResult
                , level);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Without a context no view is built and the fields stay null, so failedConnection cannot
        // work on this instance.
        if (context == null) return null;

        parent = new ConstraintLayout(context);
        // Back presses and outside touches do not dismiss the dialog; only code can close it.
        setCancelable(false);

        HamyarProgressBar progress = new HamyarProgressBar(context);
        progress.setId(51);
        parent.addView(progress, consParam(
                -2
                , -2
                , 0
                , 0
                , 0
                , -1
                , depricatedAf(90)
                , -1
                , -1
                , -1));


        txtTitle = new TextView(context);
        txtTitle.setId(10);
        txtTitle.setText(text);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        txtTitle.setTypeface(fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txtTitle, consParam(-2
                , -2
                , -progress.getId()
                , 0
                , 0
                , 0
                , Dimen.depricatedM16
                , depricatedAf(210)
                , depricatedAf(210)
                , depricatedAf(90)));

        // Read after addView so it holds the params built by consParam; reconnect reuses this
        // exact object.
        titleParam = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();

        return parent;
    }

    /**
     * Gives the dialog window's root view a rounded background in the bottom sheet color, in place
     * of the default window frame.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //noinspection ConstantConditions
        view.getRootView().setBackground(
                createRoundDrawable(depricatedR16
                        , depricatedR16
                        , Colors.bottomSheetBackground()));
    }

    /**
     * Only changes the title when called before onCreateView or before a reconnect; a title
     * already on screen is not updated.
     */
    public void setText(String text) {
        this.text = text;
    }

}
