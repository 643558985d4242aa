/*
 * Builds a bottom sheet with an image, an HTML title-plus-message and one button that runs a
 * caller-supplied Runnable. Callers chain setup (and optionally changeCancelable) before the view
 * is created, because onCreateView reads the stored texts only once, while building the views.
 * Button taps pass through a click lock that ignores repeats until AppLoader.handler re-enables
 * clicks after Dimen.DELAY_LOCK_CLICK.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class ErrorGoogleDialog extends BottomSheetDialogFragment {
    /**
     * Empty defaults let the layout build even if setup was never called; setup replaces all
     * three.
     */
    private String txtButton = "", txtError = "", txtTitle = "";
    private Runnable action;
    private boolean clickable = true;
    /**
     * First tap sets clickable to false, posts its reset and runs action; any tap before the reset
     * fires returns at once. The sheet is not dismissed here, so closing it is up to action.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        action.run();
    };

    public ErrorGoogleDialog() {
        // Action and texts live only in fields, so retaining the instance is what keeps them
        // across activity recreation.
        setRetainInstance(true);
    }

    /**
     * The Boolean is unboxed by setCancelable, so passing null throws NullPointerException.
     */
    public ErrorGoogleDialog changeCancelable(Boolean bln) {
        setCancelable(bln);
        return ErrorGoogleDialog.this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // A detached fragment yields no view.
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        ConstraintLayout parentLayout = new ConstraintLayout(activity);
        parentLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        {
            ImageView img = new ImageView(activity);
            img.setImageResource(Drawables.ic_google());
            // Ids 20, 10 and 53 are constraint anchors: the text is placed against -img.getId()
            // and the button against -txvError.getId(), so changing an id means changing those
            // references too.
            img.setId(20);
            parentLayout.addView(img, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270), 0, 0, 0, -1,
                    Dimen.depricatedM24, Theme.depricatedAf(50), -1, -1));
            TextView txvError = new TextView(activity);
            txvError.setId(10);
            txvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            // Any HTML inside txtTitle or txtError is rendered as markup, and the title is
            // followed by two line breaks before the message.
            txvError.setText(Html.fromHtml("<big><font color = '" + Colors.bottomSheetTitleCode() + "'>" + txtTitle + "</font></big><br><br>" + txtError));
            txvError.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            txvError.setTypeface(AppLoader.fontFamily500);
            txvError.setTextColor(Colors.bottomSheetDescription());
            parentLayout.addView(txvError, Param.consParam(0, -2, -img.getId(), 0, 0, -1, Theme.depricatedAf(27),
                    Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

            ColoredButton changePassword = new ColoredButton(activity);
            changePassword.setId(53);
            changePassword.setup(txtButton, Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(),
                    Dimen.depricatedFontSize18, 0, false, onClickListener);
            parentLayout.addView(changePassword, Param.consParam(0, -2, -txvError.getId(), 0, 0, 0, Theme.depricatedAf(70),
                    Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
        }
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parentLayout;
    }

    /**
     * Stores the callback and texts read by onCreateView and the click handler; action must be set
     * before the button is tapped.
     */
    public ErrorGoogleDialog setup(Runnable action, String txtTitle, String txtError, String txtButton) {
        this.action = action;
        this.txtError = txtError;
        this.txtTitle = txtTitle;
        this.txtButton = txtButton;
        return this;
    }
}
