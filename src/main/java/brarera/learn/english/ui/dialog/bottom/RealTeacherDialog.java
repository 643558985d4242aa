/*
 * Builds a bottom sheet in code with a close icon, an HTML description with an optional image, and
 * Pay and Back buttons. All three clickable views share one listener. handleClick locks clicks for
 * DELAY_LOCK_CLICK, calls the RealTeacherListener for the matching button, and always dismisses.
 * setData must be called before the view is created, and setup before a button is tapped; neither
 * value is written to a saved state bundle, so they survive configuration changes only through the
 * retained instance.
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
import styling.ViewStyler;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class RealTeacherDialog extends BottomSheetDialogFragment {
    private int image;
    private String text;

    private ColoredButton btnVip;
    private ColoredButton btnBack;

    private boolean clickable = true;
    /**
     * Must be set through setup before a button is tapped, because handleClick calls it without a
     * null check.
     */
    private RealTeacherListener listener;

    public interface RealTeacherListener {
        void onBtnBackClicked();
        void onBtnVipClicked();
    }

    /**
     * Returns this for chaining, for example new RealTeacherDialog().setup(listener).
     */
    public RealTeacherDialog setup(RealTeacherListener listener) {
        this.listener = listener;
        return this;
    }

    public RealTeacherDialog() {
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * The clickable flag lets only the first tap in each lock window reach the listener.
     */
    private void handleClick(View v) {
        if (!clickable)
            return;

        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // The close icon's id is 53, which matches neither button (54 or 55), so tapping it only
        // dismisses.
        if (v.getId() == btnBack.getId())
            listener.onBtnBackClicked();
        else if (v.getId() == btnVip.getId())
            listener.onBtnVipClicked();

        dismiss();
    }

    private View.OnClickListener onClickListener = view -> handleClick(view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no host activity, no view is built.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Main Container
        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // Close / 53
        ImageView imgClose = new ImageView(activity);
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.applyHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));

        // Description / 10
        TextView txtDescription = new TextView(activity);
        txtDescription.setId(10);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDescription.setText(Html.fromHtml(text));
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setLineSpacing(1.1f, 1.3f);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        // Unlike PlacementDialog, the image is shown at its intrinsic size; 0 shows no image.
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        txtDescription.setCompoundDrawablePadding(Dimen.depricatedM24);
        // The image value picks one margin argument: depricatedM40 when image is 0, depricatedM24
        // otherwise.
        parent.addView(txtDescription, Param.consParam(0, -2, 0, 0, 0, -1, (image == 0) ? Dimen.depricatedM40 : Dimen.depricatedM24, Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

        // btnVip / 54
        btnVip = new ColoredButton(activity);
        btnVip.setId(54);
        btnVip.setup(Texts.pay(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // The button is positioned using the description's id, so txtDescription.setId must run
        // before this line. The width is split with partWidth(195, widthScreen, 2), the same as
        // btnBack.
        parent.addView(btnVip, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), -1, 0, 0, Theme.depricatedAf(90), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        // btnBack / 55
        btnBack = new ColoredButton(activity);
        btnBack.setId(55);
        btnBack.setup(Texts.back(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // The side arguments mirror btnVip's, which places Back beside Pay.
        parent.addView(btnBack, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), 0, -1, 0, Theme.depricatedAf(90), Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Read only in onCreateView; the text is parsed as HTML there.
     */
    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }
}
