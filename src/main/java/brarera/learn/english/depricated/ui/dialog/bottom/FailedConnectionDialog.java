/*
 * Shows a bottom sheet, built entirely in code, that tells the user there is no internet
 * connection, with a message and a reconnect button inside a ConstraintLayout. The owner passes a
 * listener through setup before showing it. The sheet cannot be cancelled. A button tap is acted
 * on only while NetworkManager.internetConnected is true: the listener is told and the sheet
 * closes. Otherwise the sheet stays open and further taps are locked out for a short delay.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.Gravity.CENTER_HORIZONTAL;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FailedConnectionDialog extends BottomSheetDialogFragment {
    /**
     * Tap lock: each accepted tap sets it to false, and a delayed task on AppLoader.handler sets
     * it back to true, so taps in between are dropped.
     */
    private boolean clickable = true;
    private ColoredButton btnReconnect;

    /**
     * May stay null if setup is never called; the click handler checks it before use.
     */
    private FailedConnectionDialogListener listener;

    public FailedConnectionDialog() {
        // Keeps this fragment instance across configuration changes, so the listener given to
        // setup survives when the activity is recreated.
        setRetainInstance(true);
    }

    /**
     * Returns this, so creating, setting up and showing the sheet can be chained.
     */
    public FailedConnectionDialog setup(FailedConnectionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // With no attached activity there is no context to build the views, so no view is
        // returned.
        if (activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // Back press and outside touches cannot close the sheet; it closes only through a
        // reconnect tap while online.
        setCancelable(false);

        TextView txtNoConnection = new TextView(activity);
        // The button's layout params are built from this id, so it must be set before the button
        // is added below.
        txtNoConnection.setId(10);
        txtNoConnection.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNoConnection.setText(
                Html.fromHtml("<big><font color = 'Color.bottomSheetTitleCode'>" + Texts.noConnection() + "</font></big>" +
                        "<br><br>" + Texts.noConnectionSolution()));
        txtNoConnection.setGravity(CENTER_HORIZONTAL | CENTER_VERTICAL);
        txtNoConnection.setTypeface(AppLoader.fontFamily500);
        txtNoConnection.setTextColor(Colors.bottomSheetDescription());
        txtNoConnection.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.icFailedConnection(), 0, 0);
        txtNoConnection.setCompoundDrawablePadding(Theme.depricatedAf(35));
        parent.addView(txtNoConnection,
                Param.consParam(0, WRAP_CONTENT, 0, 0, 0, MATCH_PARENT,
                        Theme.depricatedAf(41), Theme.depricatedAf(75), Theme.depricatedAf(75), MATCH_PARENT));

        btnReconnect = new ColoredButton(activity);
        btnReconnect.setId(53);
        btnReconnect.setup(
                Texts.reconnect(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener
        );
        parent.addView(btnReconnect,
                Param.consParam(0, WRAP_CONTENT, -txtNoConnection.getId(), 0, 0, 0,
                        Theme.depricatedAf(70), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    private final View.OnClickListener onClickListener = view -> {
        // Ignore repeated taps until the click lock delay has passed
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // When offline, a tap only starts the lock and leaves the sheet open, so the user can
            // try again after the delay.
            if (NetworkManager.internetConnected) {
                // Only the reconnect button uses this handler, but the id check keeps the listener
                // from firing for any other view.
                if (view.getId() == btnReconnect.getId() && listener != null)
                    listener.btnTryAgainClicked();

                dismiss();
            }
        }
    };


    //region interface
    public interface FailedConnectionDialogListener {
        void btnTryAgainClicked();
    }
    //endregion
}
