/*
 * Adapts the layout built by NotifyDialog into a prize message. It adds a close icon, swaps the
 * photo for a certificate image at a fixed size, and sets the title text and colour, lifting the
 * title with a negative top margin. It also wires the action button to open a SupportFragment.
 * Clicks are locked for a short window; a tap on the action button pushes the support screen onto
 * the host BaseActivity, and every accepted click dismisses the sheet.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.ticket.SupportFragment;

public class PrizeDialog extends NotifyDialog {
    /**
     * Stored in onCreateView and used later by handleClick to push the support screen.
     */
    private BaseActivity activity;

    private boolean clickable = true;
    /**
     * One shared listener for the close icon and the action button.
     */
    private final View.OnClickListener onClickListener = view -> handleClick(view);

    public PrizeDialog() {
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * The clickable flag stops a fast second tap from pushing SupportFragment twice.
     */
    private void handleClick(View v) {
        if (!clickable)
            return;

        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // The support screen opens only when the clicked id equals btnAction's id; any other
        // accepted click just dismisses.
        if (v.getId() == btnAction.getId())
            // Support Fragment
            activity.pushFragment(new SupportFragment(), null);

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass must build its layout first, because parent, imgPhoto, txtTitle and
        // btnAction are used below. Its return value is discarded and parent is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Close / 54
        ImageView imgClose = new ImageView(activity);
        imgClose.setId(54);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.applyHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));

        // imgPhoto
        imgPhoto.setImageResource(R.drawable.img_certificate);
        // Reusing the existing ConstraintLayout params changes only the size and keeps the
        // constraints the superclass set.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgPhoto.getLayoutParams();
        params.width = Theme.depricatedAf(500);
        params.height = Theme.depricatedAf(500);
        imgPhoto.setLayoutParams(params);

        // txtTitle
        txtTitle.setText(Html.fromHtml(Texts.prizeDialog()));
        txtTitle.setTextColor(Colors.loginGoogleText());
        params = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        // A negative top margin of depricatedAf(100) pulls the title upward, toward the enlarged
        // photo.
        params.topMargin = -Theme.depricatedAf(100);
        txtTitle.setLayoutParams(params);

        // btnAction
        btnAction.setup(Texts.support(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }
}
