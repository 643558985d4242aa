/*
 * Shows a bottom sheet with an icon, an HTML-formatted title and error message, and one button
 * that runs an action supplied by the caller. The caller configures it with setup, and optionally
 * changeCancelable, before showing it; both return the same instance so the calls can be chained.
 * onCreateView then builds the whole layout in code from those fields. Button taps pass through a
 * short lock: a tap clears clickable, and the shared handler sets it back after DELAY_LOCK_CLICK.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.bottomSheetBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetDescription;
import static brarera.learn.english.staticField.Colors.bottomSheetTitleCode;
import static brarera.learn.english.staticField.Colors.btnConnectionBackgroundHover;
import static brarera.learn.english.staticField.Colors.btnConnectionText;
import static brarera.learn.english.staticField.Colors.secondaryTextBtnBackground;
import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR16;
import static brarera.learn.english.depricated.staticField.Drawables.ic_google;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.changeSystemNavigationBarColor;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.ui.common.Theme.setThemeNavigationBar;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ErrorGoogleDialog extends BottomSheetDialogFragment {
    /**
     * These empty defaults make the sheet show blank texts if setup is never called.
     */
    private String txtButton = "", txtTitle = "", txtError = "";
    private boolean clickable = true;
    private Runnable action;

    /**
     * setRetainInstance(true) keeps this instance across configuration changes, so the values
     * given to setup survive when the activity is recreated.
     */
    public ErrorGoogleDialog() {
        setRetainInstance(true);
    }

    /**
     * Call this before the button can be tapped, because the click handler runs action without a
     * null check.
     */
    public ErrorGoogleDialog setup(Runnable action, String txtTitle, String txtError, String txtButton) {
        this.action = action;
        this.txtError = txtError;
        this.txtTitle = txtTitle;
        this.txtButton = txtButton;
        return this;
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * A second tap that arrives before DELAY_LOCK_CLICK has elapsed finds clickable false and
     * returns, so action runs once per lock window.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(this::enableClick, DELAY_LOCK_CLICK);
        action.run();
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without a host activity there is no context to build views with, so no view is returned.
        if (activity == null) return null;

        changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(createRoundDrawable(depricatedR16, 0, bottomSheetBackground()));

        ImageView ivIcon = new ImageView(activity);
        ivIcon.setImageResource(ic_google());
        // The text view's layout parameters below refer to this id, so it must be set before
        // tvError is added.
        ivIcon.setId(20);
        parent.addView(ivIcon, consParam(depricatedAf(270), depricatedAf(270), 0, 0,
                0, -1, depricatedM24, depricatedAf(50), -1,
                -1));

        TextView tvError = new TextView(activity);
        tvError.setId(10);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        // The title gets the big size and the colour code from bottomSheetTitleCode, and two line
        // breaks separate it from txtError. Both strings go through fromHtml, so any tags they
        // carry are rendered as markup.
        tvError.setText(Html.fromHtml("<big>" + "<font color = '" + bottomSheetTitleCode() + "'>" + txtTitle + "</font>" + "</big>" + "<br><br>" + txtError));
        tvError.setGravity(Gravity.CENTER);
        tvError.setTypeface(fontFamily500);
        tvError.setTextColor(bottomSheetDescription());
        // This view's layout refers to the icon through its id. The button below refers to this
        // view's id 10 in the same way.
        parent.addView(tvError, consParam(0, WRAP_CONTENT, -ivIcon.getId(), 0, 0, -1, depricatedAf(27), depricatedAf(75), depricatedAf(75),
                -1));

        ColoredButton btnBuy = new ColoredButton(activity);
        btnBuy.setId(53);
        btnBuy.setup(txtButton, btnConnectionText(), btnConnectionBackgroundHover(), secondaryTextBtnBackground(), depricatedFontSize18, 0, false, onClickListener);
        parent.addView(btnBuy, consParam(0, WRAP_CONTENT, -tvError.getId(), 0,
                0, 0, depricatedAf(70), depricatedAf(80), depricatedAf(80),
                depricatedAf(80)));

        setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Wraps setCancelable so it can be chained after setup. A null Boolean throws when it is
     * unboxed.
     */
    public ErrorGoogleDialog changeCancelable(Boolean flag) {
        this.setCancelable(flag);
        return this;
    }
}
