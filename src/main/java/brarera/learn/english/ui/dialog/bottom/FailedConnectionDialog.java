/*
 * Shows a bottom sheet, built in code, that reports a missing internet connection and offers one
 * reconnect button. A caller registers a listener through setup and then shows the dialog. A tap
 * locks the button for Dimen.DELAY_LOCK_CLICK. If NetworkManager.internetConnected is true, the
 * tap then notifies the listener and dismisses the sheet. While offline a tap does nothing
 * visible, and because the sheet cannot be cancelled it stays up until a tap arrives while
 * connected.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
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
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class FailedConnectionDialog extends BottomSheetDialogFragment {
    /**
     * Click gate shared by the handler and its delayed unlock runnable; while it is false, taps
     * are ignored.
     */
    private boolean clickable = true;
    /**
     * Null until setup is called; the handler checks for null before calling it, so a dialog
     * without a listener still dismisses.
     */
    private FailedConnectionDialogListener listener;
    private ColoredButton btnReconnect;
    /**
     * Only btnReconnect is given this handler. The handler reads btnReconnect, so it relies on
     * onCreateView having already created that button.
     */
    private final View.OnClickListener onClickListener = v -> {
        // Action:
        if (clickable) {
            clickable = false;   // Prevent Double Click
            // Unlock Click:
            AppLoader.handler.postDelayed(() -> {
                clickable = true;   // Unlock Click
            }, Dimen.DELAY_LOCK_CLICK);
            // Check Internet:
            if (NetworkManager.internetConnected) {
                // Compares against id 53, which is set on the button below.
                if (v.getId() == btnReconnect.getId()) {
                    if (listener != null) {
                        listener.btnTryAgainClicked();
                    }
                }
                // Dismissal depends only on connectivity, not on whether a listener was set.
                dismiss();
            }
        }
    };

    public FailedConnectionDialog() {
        // Keeps this fragment instance, and so its listener field, across activity recreation; the
        // listener is never written to a Bundle.
        setRetainInstance(true);
    }

    /**
     * Returns this so registration and showing can be chained, for example new
     * FailedConnectionDialog().setup(l).show(...).
     */
    public FailedConnectionDialog setup(FailedConnectionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FailedConnectionDialogListener {
        void btnTryAgainClicked();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no host activity, no view is built.
        if (activity == null) return null;

        // Theme : Navigation Bar
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout root = new ConstraintLayout(activity);

        // Background:
        root.setBackground(Theme.createRoundDrawable(
                Dimen.depricatedR16,
                0,
                Colors.bottomSheetBackground())
        );

        // Blocks dismissal by back press or by touching outside, so a connected reconnect tap is
        // the only exit the code offers.
        this.setCancelable(false);

        // Text:
        TextView txtDescription = new TextView(activity);
        // The button's layout params use the negation of this id, which ties the button's
        // placement to this text.
        txtDescription.setId(10);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // Renders the no-connection title enlarged in a font tag, then two line breaks, then the
        // suggested solution text.
        txtDescription.setText(Html.fromHtml(
                "<big><font color = 'Color.bottomSheetTitleCode'>" +
                        Texts.noConnection() +
                        "</font>" +
                        "</big>" +
                        "<br><br>" + Texts.noConnectionSolution())
        );
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        // A drawable resource id of 0 means no drawable, so the failed-connection icon appears
        // only above the text.
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.icFailedConnection(), 0, 0);
        txtDescription.setCompoundDrawablePadding(Theme.depricatedAf(35));
        root.addView(txtDescription, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, -1,
                Theme.depricatedAf(41),
                Theme.depricatedAf(75),
                Theme.depricatedAf(75),
                -1
        ));

        // Button:
        btnReconnect = new ColoredButton(activity);
        // The click handler compares against this id.
        btnReconnect.setId(53);
        btnReconnect.setup(
                Texts.reconnect(),
                Colors.btnConnectionText(),
                Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(),
                Dimen.depricatedFontSize18,
                0,
                false,
                onClickListener
        );
        root.addView(btnReconnect, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -txtDescription.getId(),
                0,
                0,
                0,
                Theme.depricatedAf(70),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80)
        ));

        // Set Theme To Navigation Bar
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        // The caller receives the root layout, which holds the text with its icon above the
        // reconnect button.
        return root;
    }
}
