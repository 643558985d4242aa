/*
 * Shows a bottom sheet that explains the notification permission and offers one button that opens
 * the permission screen. onCreateView builds the icon, HTML text and button layout in code. The
 * texts come from notificationPermission and permission, so no setup call is needed before showing
 * it. A button tap hands off to ImportantIntent.openNotificationPermission and then dismisses the
 * sheet. These taps have no click lock, so every tap reaches the handler.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.bottomSheetBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetDescription;
import static brarera.learn.english.staticField.Colors.btnConnectionBackgroundHover;
import static brarera.learn.english.staticField.Colors.btnConnectionText;
import static brarera.learn.english.staticField.Colors.secondaryTextBtnBackground;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR16;
import static brarera.learn.english.depricated.staticField.Drawables.icErrorNotification;
import static brarera.learn.english.staticField.Texts.notificationPermission;
import static brarera.learn.english.staticField.Texts.permission;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.changeSystemNavigationBarColor;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.ui.common.Theme.setThemeNavigationBar;

import android.app.Activity;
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

import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ErrorNotificationDialog extends BottomSheetDialogFragment {

    /**
     * Keeps this instance across configuration changes instead of letting it be recreated.
     */
    public ErrorNotificationDialog() {
        setRetainInstance(true);
    }
    /**
     * The permission screen is opened first and the sheet is dismissed right after. The sheet is
     * therefore already closed when the user comes back from that screen.
     */
    private void requestNotificationPermission(Activity activity, View view) {
        ImportantIntent.openNotificationPermission(activity);
         dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no host activity there is nothing to build views from, so no view is returned.
        if (activity == null) return null;

        changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(createRoundDrawable(depricatedR16, 0, bottomSheetBackground()));

        ImageView ivIcon = new ImageView(activity);
        ivIcon.setImageResource(icErrorNotification());
        ivIcon.setId(20);
        parent.addView(ivIcon, consParam(depricatedAf(270), depricatedAf(270), 0, 0,
                0, -1, depricatedM24, depricatedAf(50), -1,
                -1));

        TextView tvError = new TextView(activity);
        tvError.setId(10);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        // The whole message arrives as one HTML string from notificationPermission, and fromHtml
        // renders it.
        tvError.setText(Html.fromHtml(notificationPermission()));
        tvError.setGravity(Gravity.CENTER);
        tvError.setTypeface(fontFamily500);
        tvError.setTextColor(bottomSheetDescription());
        // This view is placed through the icon's id 20, and the button below refers to this view's
        // id 10. Those ids must be set before each addView and must stay distinct within parent.
        parent.addView(tvError, consParam(0, WRAP_CONTENT, -ivIcon.getId(), 0, 0, -1, depricatedAf(27), depricatedAf(75), depricatedAf(75),
                -1));

        ColoredButton btnBuy = new ColoredButton(activity);
        btnBuy.setId(53);
        // The lambda captures this call's activity, so the handler opens the permission screen
        // from the same host that built the sheet.
        btnBuy.setup(permission(), btnConnectionText(), btnConnectionBackgroundHover(), secondaryTextBtnBackground(), depricatedFontSize18, 0, false, v -> requestNotificationPermission(activity, v));
        parent.addView(btnBuy, consParam(0, WRAP_CONTENT, -tvError.getId(), 0,
                0, 0, depricatedAf(70), depricatedAf(80), depricatedAf(80),
                depricatedAf(80)));

        setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }
}
