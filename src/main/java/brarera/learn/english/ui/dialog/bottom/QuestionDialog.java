/*
 * Shows a yes/no question as a bottom sheet built in code: a close icon, an HTML description with
 * an optional tinted image, and Yes and No buttons. Callers configure it through setData,
 * setImageColorFilter, setOnClickDismiss and setListener before it is shown, because onCreateView
 * reads those fields once. The getters expose the built views and container only after
 * onCreateView has run. handleClick locks clicks for a short window, forwards Yes and No taps to
 * the QuestionListener, and dismisses depending on onClickDismiss.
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
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class QuestionDialog extends BottomSheetDialogFragment {
    private int image;
    private String text;

    private ColoredButton btnYes;
    private ColoredButton btnNo;
    /**
     * Kept as a field so handleClick can compare ids with it.
     */
    private ImageView imgClose;
    private ConstraintLayout parent;

    /**
     * When false, Yes and No taps leave the sheet open; the close icon still dismisses through its
     * own branch in handleClick.
     */
    private boolean onClickDismiss = true;
    private boolean clickable = true;
    /**
     * 0 means no tint; any other colour is applied to the description's image.
     */
    private int colorFilter = 0;
    private QuestionListener listener;

    public interface QuestionListener {
        void onBtnYesClicked();
        void onBtnNoClicked();
    }

    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }

    public QuestionDialog() {
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Repeat clicks within DELAY_LOCK_CLICK are ignored, so a double tap cannot call the listener
     * twice.
     */
    private void handleClick(View v) {
        if (!clickable)
            return;

        clickable = false;
        AppLoader.handler.postDelayed(() -> unlockClick(), Dimen.DELAY_LOCK_CLICK);

        // A Yes or No tap needs listener to be non-null. The close icon has id 53, so it reaches
        // only the imgClose branch.
        if (v.getId() == btnNo.getId())
            listener.onBtnNoClicked();
        else if (v.getId() == btnYes.getId())
            listener.onBtnYesClicked();
        else if (v.getId() == imgClose.getId())
            dismiss();

        if (onClickDismiss)
            dismiss();
    }

    /**
     * Null until onCreateView has created the button.
     */
    public View getBtnNoView() {
        return btnNo;
    }

    public View getBtnYesView() {
        return btnYes;
    }

    /**
     * Null until onCreateView runs; it gives callers access to the root container of the sheet.
     */
    public ConstraintLayout getParent() {
        return parent;
    }

    public void setOnClickDismiss(boolean isOn) {
        this.onClickDismiss = isOn;
    }

    private View.OnClickListener onClickListener = view -> handleClick(view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Main Container
        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // Close / 53
        imgClose = new ImageView(activity);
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
        // An image of 0 sets no top drawable, which leaves the description as text only.
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        txtDescription.setCompoundDrawablePadding(Dimen.depricatedM24);
        // The tint is applied after the drawable is set, because setTextViewDrawableColor acts on
        // the compound drawables the TextView already holds.
        if (colorFilter != 0)
            Theme.setTextViewDrawableColor(txtDescription, colorFilter);
        // One margin argument depends on image: depricatedM40 when there is no image (image == 0),
        // depricatedM24 when there is one.
        parent.addView(txtDescription, Param.consParam(0, -2, 0, 0, 0, -1, (image == 0) ? Dimen.depricatedM40 : Dimen.depricatedM24, Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

        // btnYes / 54
        btnYes = new ColoredButton(activity);
        btnYes.setId(54);
        // When image is Drawables.imgSend(), Yes gets the connection colour set; otherwise it uses
        // the same neutral colours as No.
        if (image == Drawables.imgSend()) {
            btnYes.setup(Texts.yes(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        } else {
            btnYes.setup(Texts.yes(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        }
        // Each button takes the width from partWidth(195, widthScreen, 2) and is positioned using
        // the description's id, so that id must be set first.
        parent.addView(btnYes, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), -1, 0, 0, Theme.depricatedAf(90), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        // btnNo / 55
        btnNo = new ColoredButton(activity);
        btnNo.setId(55);
        btnNo.setup(Texts.no(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        parent.addView(btnNo, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), 0, -1, 0, Theme.depricatedAf(90), Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Read only in onCreateView, so calling it after the view exists does not change what is
     * shown.
     */
    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }

    /**
     * Like setData, this must be called before the view is created to take effect.
     */
    public void setImageColorFilter(int color) {
        this.colorFilter = color;
    }
}
