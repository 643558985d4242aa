/*
 * Shows a bottom sheet with an image, a title, an HTML-rendered description and one action button.
 * Callers chain setup, changeBtnText, setImgDialog, setLeftMargin and setRunnableAction before
 * showing it. onCreateView reads those fields once while building the views in code, so later
 * calls do not change what is on screen. The button runs the optional action and then dismisses,
 * guarded by the same timed tap lock as ShowReadingTextDialog.
 */
package brarera.learn.english.ui.dialog.bottom;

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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class SkillDialog extends BottomSheetDialogFragment {

    /**
     * Empty defaults let the sheet build when setup is skipped, but a null passed to changeBtnText
     * makes btnText.equals throw NullPointerException in onCreateView.
     */
    private String title = "";
    private String text = "";
    private String btnText = "";
    /**
     * Stays 0 (Gravity.NO_GRAVITY) unless setup supplies a value.
     */
    private int textGravity;
    private int imgDialog = Drawables.img_point();
    /**
     * Default margin for the image, overridable through setLeftMargin before the view is created.
     */
    private int leftMargin = Theme.depricatedAf(50);
    private Runnable runnableAction;
    private boolean clickable = true;

    protected ConstraintLayout parent;
    protected TextView txtTitle, txtDesc;
    protected ColoredButton btnAction;
    protected ImageView imgPhoto;

    // action button: runs the action and closes the dialog
    private View.OnClickListener onClickListener = v -> {

        if (!clickable) return;
        clickable = false;

        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        // The action runs before dismiss, so it runs while the sheet is still showing; with no
        // action the button only closes.
        if (runnableAction != null) runnableAction.run();
        dismiss();
    };

    public SkillDialog() {
        super();
        // The configured fields are never written to a Bundle, so retaining the instance is what
        // keeps them across configuration changes.
        setRetainInstance(true);
    }

    public SkillDialog setup(String title, String text, int textGravity) {
        this.title = title;
        this.text = text;
        this.textGravity = textGravity;

        return this;
    }

    public SkillDialog changeBtnText(String text) {
        btnText = text;

        return this;
    }

    public SkillDialog setImgDialog(int imgDialog) {
        this.imgDialog = imgDialog;

        return this;
    }

    public SkillDialog setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;

        return this;
    }

    public SkillDialog setRunnableAction(Runnable runnableAction) {
        this.runnableAction = runnableAction;

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded; the returned view is the ConstraintLayout built
        // below.
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // image
        imgPhoto = new ImageView(activity);
        imgPhoto.setId(20);
        imgPhoto.setImageResource(imgDialog);
        parent.addView(imgPhoto, Param.consParam(Theme.depricatedAf(280), Theme.depricatedAf(280), 0, 0, 0, -1, Dimen.depricatedM24, leftMargin, -1, -1));

        // title
        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(title);
        txtTitle.setTypeface(AppLoader.fontFamily400);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txtTitle, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -imgPhoto.getId(), 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        // text
        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTypeface(AppLoader.fontFamily400);
        txtDesc.setLineSpacing(1, 1.2f);
        txtDesc.setGravity(textGravity);
        // text is always parsed as HTML, so plain strings work too and markup such as <br> is
        // rendered.
        txtDesc.setText(Html.fromHtml(text));
        txtDesc.setTextColor(Colors.bottomSheetDescription());
        parent.addView(txtDesc, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtTitle.getId(), 0, 0, -1, Dimen.depricatedM16, Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

        // action button
        btnAction = new ColoredButton(activity);
        btnAction.setId(53);
        // An empty btnText falls back to the Texts.close() label.
        btnAction.setup(btnText.equals("") ? Texts.close() : btnText,
                Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(),
                Colors.secondaryTextBtnBackground(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        parent.addView(btnAction, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtDesc.getId(), 0, 0, 0, Theme.depricatedAf(70), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }
}
