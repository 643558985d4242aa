/*
 * Shows a bottom sheet with an image, a title, an HTML description and one action button, set up
 * through chained setters before it is shown. The setters only store values in fields, and
 * onCreateView reads those fields once when it builds the views. A setter called after that has no
 * effect on the visible sheet. Tapping the button runs the optional action and then dismisses the
 * sheet, and a click lock ignores repeat taps for a delay. Retaining the instance keeps the stored
 * values when the host activity is recreated.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SkillDialog extends BottomSheetDialogFragment {

    private String title = "";
    private String text = "";
    private String btnText = "";
    private Runnable runnableAction;
    private boolean clickable = true;
    /**
     * Image shown when setImgDialog is not called.
     */
    private int imgDialog = Drawables.img_point();
    /**
     * Passed to the image's layout params; setLeftMargin replaces this default.
     */
    private int leftMargin = Theme.depricatedAf(50);
    /**
     * Defaults to 0, Gravity.NO_GRAVITY, when setup is not called.
     */
    private int textGravity;

    protected ConstraintLayout parent;
    protected ImageView imgPhoto;
    protected TextView txtTitle;
    protected TextView txtDesc;
    protected ColoredButton btnAction;

    public SkillDialog() {
        setRetainInstance(true);
    }

    private void resetClickable() {
        clickable = true;
    }

    private void onActionClick(View view) {
        if (!clickable) return;
        clickable = false;
        // Taps within Dimen.DELAY_LOCK_CLICK of the last one are ignored.
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
        // The action runs before dismiss, while the sheet is still shown; a null action just
        // closes the sheet.
        if (runnableAction != null)
            runnableAction.run();
        dismiss();
    }

    private View.OnClickListener onClickListener = this::onActionClick;

    public SkillDialog setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public SkillDialog setRunnableAction(Runnable runnableAction) {
        this.runnableAction = runnableAction;
        return this;
    }

    public SkillDialog setup(String title, String text, int textGravity) {
        this.title = title;
        this.text = text;
        this.textGravity = textGravity;
        return this;
    }

    /**
     * An empty string here falls back to the close label when the button is built.
     */
    public SkillDialog changeBtnText(String text) {
        this.btnText = text;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();
        if(activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        imgPhoto = new ImageView(activity);
        imgPhoto.setId(20);
        imgPhoto.setImageResource(imgDialog);
        parent.addView(imgPhoto, Param.consParam(Theme.depricatedAf(280), Theme.depricatedAf(280), 0, 0, 0, -1, Dimen.depricatedM24, leftMargin, -1, -1));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(title);
        txtTitle.setTypeface(AppLoader.fontFamily400);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txtTitle, Param.consParam(-2, -2, -imgPhoto.getId(), 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTypeface(AppLoader.fontFamily400);
        txtDesc.setLineSpacing(1, 1.2f);
        txtDesc.setGravity(textGravity);
        // The description is parsed as HTML, so markup such as <b>word</b> renders in bold and '<'
        // or '&' in plain text can be read as markup.
        txtDesc.setText(Html.fromHtml(text));
        txtDesc.setTextColor(Colors.bottomSheetDescription());
        parent.addView(txtDesc, Param.consParam(0, -2, -txtTitle.getId(), 0, 0, -1, Dimen.depricatedM16, Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

        btnAction = new ColoredButton(activity);
        btnAction.setId(53);
        // For example, btnText "" gives the Texts.close() label, while "Next" gives "Next".
        btnAction.setup(btnText.equals("") ? Texts.close() : btnText, Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        parent.addView(btnAction, Param.consParam(0, -2, -txtDesc.getId(), 0, 0, 0, Theme.depricatedAf(70), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Takes a drawable resource id; it is read only when the views are built.
     */
    public SkillDialog setImgDialog(int imgDialog) {
        this.imgDialog = imgDialog;
        return this;
    }
}
