/*
 * Shows an error message under a red header with a warning icon, a close icon and an optional
 * call-to-action button. The caller passes the message to the constructor and may call
 * setCallToAction before the views are built. onCreateView reads those fields, preferring values
 * from a saved state, and onSaveInstanceState stores them again. Either button dismisses the
 * dialog, and only the call-to-action runs its Runnable.
 */
package brarera.learn.english.ui.dialog.fragment;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class ErrorDialog extends BaseDialog {
    private ImageView imgClose;
    private TextView txtCallToAction;
    private String error, callToActionTitle;
    /**
     * Not saved with the instance state, unlike the title and the color, so after recreation the
     * button only dismisses.
     */
    private Runnable callToActionWork;
    private View.OnClickListener onClickListener = v -> handleClick(v);
    private int callToActionColor;

    /**
     * Used when the system recreates the fragment; the message then comes back from the saved
     * state in onCreateView.
     */
    public ErrorDialog() {
        this(null);
    }

    public ErrorDialog(String error) {
        // Cancelable, unlike the other dialogs here, so back and outside taps also close it.
        super(Dimen.s900, Dimen.s750, true);
        this.error = error;
    }

    /**
     * Dismisses first, then runs the work only for the call-to-action view and only if work was
     * given; the close icon just dismisses.
     */
    private void handleClick(View view) {
        dismiss();

        if (txtCallToAction.getId() == view.getId() && callToActionWork != null) {
            callToActionWork.run();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A saved state replaces the constructor and setter values, since a recreated instance
        // starts without them.
        if (savedInstanceState != null) {
            error = savedInstanceState.getString("error");
            callToActionTitle = savedInstanceState.getString("callToActionTitle");
            callToActionColor = savedInstanceState.getInt("callToActionColor");
        }
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));

        View headerBackground = new View(getContext());
        headerBackground.setId(40);
        headerBackground.setBackground(Theme.createRoundDrawable(Dimen.s30, 0, Colors.red600));
        mainParent.addView(headerBackground, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.s285,
                0, 0, 0, -1));

        ImageView imgError = new ImageView(getContext());
        imgError.setImageResource(R.drawable.ic_warning);
        mainParent.addView(imgError, Param.consParam(Dimen.s180, Dimen.s180,
                headerBackground.getId(), 0, 0, headerBackground.getId()));

        imgClose = new ImageView(getContext());
        imgClose.setId(22);
        // imgClose gets id 22 so that it differs from the button's id 11, which is what
        // handleClick checks.
        imgClose.setOnClickListener(onClickListener);
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black30Op(),
                Colors.white10Op, Dimen.radius, Dimen.radius));
        imgClose.setImageResource(R.drawable.ic_cross_main);
        imgClose.setColorFilter(Colors.white());
        imgClose.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
        mainParent.addView(imgClose, Param.consParam(Dimen.s90, Dimen.s90, 0, -1,
                0, -1, Dimen.s26, -1, Dimen.s26, -1));

        TextView txtError = new TextView(getContext());
        // A null message leaves the text empty.
        txtError.setText(error);
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtError.setTypeface(AppLoader.regularTypeface);
        txtError.setGravity(Gravity.CENTER);
        txtError.setTextColor(Colors.black);
        mainParent.addView(txtError, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -headerBackground.getId(), 0, 0, -1, Dimen.s50, Dimen.s15, Dimen.s15,
                -1));

        txtCallToAction = new TextView(getContext());
        txtCallToAction.setId(11);
        // The title and color are read once here, so calling setCallToAction after the view exists
        // does not change the button. Without that call the title is null and the color is 0.
        txtCallToAction.setText(callToActionTitle);
        txtCallToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtCallToAction.setTypeface(AppLoader.mediumTypeface);
        txtCallToAction.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(),
                Dimen.radius, Dimen.radius));
        txtCallToAction.setGravity(Gravity.CENTER);
        txtCallToAction.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        txtCallToAction.setTextColor(callToActionColor);
        mainParent.addView(txtCallToAction, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0,
                -1, -1, -1, Dimen.s45));
        txtCallToAction.setOnClickListener(onClickListener);

        return mainParent;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the three values under the keys that onCreateView reads back, so the keys must
        // stay in step.
        super.onSaveInstanceState(outState);
        outState.putString("error", error);
        outState.putString("callToActionTitle", callToActionTitle);
        outState.putInt("callToActionColor", callToActionColor);
    }

    /**
     * Call before the dialog is shown; the Runnable runs after dismiss when the button is tapped.
     */
    public void setCallToAction(String callToActionTitle, Runnable callToActionWork,
                                int callToActionColor) {
        this.callToActionTitle = callToActionTitle;
        this.callToActionWork = callToActionWork;
        this.callToActionColor = callToActionColor;
    }
}
