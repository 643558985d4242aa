/*
 * Builds on the NotifyDialog bottom sheet, then swaps in a certificate image, a prize message and
 * a support action, and adds a close icon. onCreateView first lets the superclass build its views.
 * It then edits the inherited parent, imgPhoto, txtTitle and btnAction before returning parent. A
 * tap on the action button opens SupportFragment through the host BaseActivity. Any accepted tap
 * dismisses the sheet, and a clickable flag blocks further taps until unlockClicks runs.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;

import unnamed.ImageStyler;
import unnamed.ClickDispatcher;
import unnamed.BringCardsToFrontRunnable;

public class PrizeDialog extends NotifyDialog {

    /**
     * Click gate: false from an accepted tap until unlockClicks sets it back to true.
     */
    private boolean clickable = true;
    /**
     * Host captured in onCreateView and used by handleClick to push SupportFragment; null until
     * the view has been created.
     */
    private BaseActivity activity;

    public PrizeDialog() {
        // Retain instance on configuration changes
        setRetainInstance(true);
    }



    /**
     * Shared by the close icon and the action button; built with this dialog and the value 17.
     */
    private final View.OnClickListener onClickListener = new ClickDispatcher(this, 17);
    public static void handleClick(PrizeDialog dialog, View view) { dialog.handleClick(view); }
    public static void unlockClicks(PrizeDialog dialog) { dialog.unlockClicks(); }

    private void unlockClicks() { clickable = true; }
    /**
     * Ignores taps while locked, so a double tap on the action button pushes SupportFragment once.
     */
    private void handleClick(@NonNull View v) {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 11), Dimen.DELAY_LOCK_CLICK);

        // Only btnAction is matched; the close icon, id 54, just dismisses as long as btnAction
        // carries a different id.
        if (v.getId() == btnAction.getId()) activity.pushFragment(new SupportFragment(), null);
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is discarded; the call is made so the inherited views edited below are
        // ready, and they must be non-null once it returns.
        super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the host to be a BaseActivity or a ClassCastException is thrown; a
        // missing host returns null with nothing built.
        activity = (BaseActivity) getActivity();
        if(activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        int colorDeactive = Colors.btnTransparentHover();

        //**********************************************************************************************************************************/
        // Close Button
        //**********************************************************************************************************************************/

        final ImageView btnClose = new ImageView(activity);
        btnClose.setId(54);
        btnClose.setOnClickListener(onClickListener);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());

        int af20 = Theme.depricatedAf(20);
        btnClose.setPadding(af20, af20, af20, af20);

        // Create Background
        int min = Theme.depricatedAf(60);
        ImageStyler.applyStyle(60 , colorDeactive, Colors.transparent(), min, btnClose);

        // Create param
        int af115 = Theme.depricatedAf(115);
        int af30 = Theme.depricatedAf(30);
        parent.addView(btnClose, Param.consParam
                (
                        af115, af115,
                        0,ConstraintLayout.LayoutParams.UNSET,
                        0, ConstraintLayout.LayoutParams.UNSET, af30,
                        ConstraintLayout.LayoutParams.UNSET, af30, ConstraintLayout.LayoutParams.UNSET
                ));


        //**********************************************************************************************************************************/
        // Change Image and Texts
        //**********************************************************************************************************************************/

        imgPhoto.setImageResource(R.drawable.img_certificate);
        // Only width and height are overwritten on the existing params, so the image keeps its
        // base constraints; both get af(500), making the image square.
        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) imgPhoto.getLayoutParams();
        int height = Theme.depricatedAf(500);
        imgParams.width = height;
        imgParams.height = height;
        imgPhoto.setLayoutParams(imgParams);

        int af100 = Theme.depricatedAf(100);
        // Replaces the base title with the prize message parsed as HTML and gives it a new color.
        txtTitle.setText(Html.fromHtml(Texts.prizeDialog()));
        txtTitle.setTextColor(Colors.loginGoogleText());
        ConstraintLayout.LayoutParams txtParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        // The title keeps its base constraints and only its top margin changes, to a negative
        // af(100).
        txtParams.topMargin = -af100;
        txtTitle.setLayoutParams(txtParams);

        // Rewires btnAction to this class's listener so its taps reach handleClick here instead of
        // any listener set by the base layout.
        btnAction.setup(Texts.support(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }
}
