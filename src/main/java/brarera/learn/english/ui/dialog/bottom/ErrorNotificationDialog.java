/*
 * Builds a bottom sheet asking for notification permission: an icon, HTML text from
 * Texts.notificationPermission and a button that opens the permission screen through
 * ImportantIntent and then dismisses the sheet. All content comes from static helpers, so no setup
 * call is needed before showing it. The layout uses the same ids and constraint chain as
 * ErrorGoogleDialog: image 20, text 10 below it, button 53 below the text.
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
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;

public class ErrorNotificationDialog extends BottomSheetDialogFragment {

    public ErrorNotificationDialog() {
        // Retained across activity recreation, though the sheet holds no fields of its own to
        // keep.
        setRetainInstance(true);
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
            img.setImageResource(Drawables.icErrorNotification());
            img.setId(20);
            parentLayout.addView(img, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270), 0, 0, 0, -1,
                    Dimen.depricatedM24, Theme.depricatedAf(50), -1, -1));
            TextView txvError = new TextView(activity);
            txvError.setId(10);
            txvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            // The permission text is interpreted as HTML, so tags in it become formatting.
            txvError.setText(Html.fromHtml(Texts.notificationPermission()));
            txvError.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            txvError.setTypeface(AppLoader.fontFamily500);
            txvError.setTextColor(Colors.bottomSheetDescription());
            // Anchoring to -img.getId() places the text relative to image 20; the button below
            // does the same with text id 10.
            parentLayout.addView(txvError, Param.consParam(0, -2, -img.getId(), 0, 0, -1, Theme.depricatedAf(27),
                    Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

            ColoredButton changePassword = new ColoredButton(activity);
            changePassword.setId(53);
            changePassword.setup(Texts.permission(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(),
                    Dimen.depricatedFontSize18, 0, false, v -> {
                        ImportantIntent.openNotificationPermission(activity);
                        dismiss();
                    });
            parentLayout.addView(changePassword, Param.consParam(0, -2, -txvError.getId(), 0, 0, 0, Theme.depricatedAf(70),
                    Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
        }
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parentLayout;
    }
}
