/*
 * Builds a bottom sheet in code with a close icon, an HTML description with an image above it, and
 * two buttons side by side. Every clickable view shares one listener that routes to handleClick.
 * handleClick ignores repeat clicks for a short lock window, forwards button taps to the
 * PlacementListener and then dismisses. setData must run before the view is created, and setup
 * must run before a button is tapped. The image and text go into the saved state bundle and are
 * read back in onCreate.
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

public class PlacementDialog extends BottomSheetDialogFragment {
    /**
     * Drawable resource id, drawn resized above the description text.
     */
    private int image;
    private String text;

    private ColoredButton btnExam;
    private ColoredButton btnCancel;

    /**
     * False while the click lock window is running; handleClick ignores every click during that
     * time.
     */
    private boolean clickable = true;
    private PlacementListener listener;

    public interface PlacementListener {
        void onBtnCancelClicked();
        void onBtnExamClicked();
    }

    /**
     * Returns this, so a caller can chain it, for example new PlacementDialog().setup(listener).
     */
    public PlacementDialog setup(PlacementListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Retaining the instance keeps the listener, which is never saved to the bundle, across
     * configuration changes.
     */
    public PlacementDialog() {
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Only the first click in each DELAY_LOCK_CLICK window gets through, so a double tap cannot
     * fire the listener twice or dismiss twice.
     */
    private void handleClick(View v) {
        if (!clickable)
            return;

        clickable = false;
        // The flag is set back to true after DELAY_LOCK_CLICK milliseconds on AppLoader's handler.
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // The match is by view id. The close icon's id is 53, which matches neither button (54 or
        // 55), so tapping it only reaches dismiss. For a button tap, listener must be non-null.
        if (v.getId() == btnCancel.getId())
            listener.onBtnCancelClicked();
        else if (v.getId() == btnExam.getId())
            listener.onBtnExamClicked();

        dismiss();
    }

    /**
     * One listener instance, created with the fragment and attached to the close icon and both
     * buttons.
     */
    private View.OnClickListener onClickListener = view -> handleClick(view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no host activity, no view is built.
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
        // text comes from setData or the restored bundle and is parsed as HTML, so markup such as
        // bold tags renders styled.
        txtDescription.setText(Html.fromHtml(text));
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setLineSpacing(1.1f, 1.3f);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        // Instead of using its intrinsic bounds, the image is first resized to depricatedAf(220)
        // by depricatedAf(230).
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, image, Theme.depricatedAf(220), Theme.depricatedAf(230)), null, null);
        txtDescription.setCompoundDrawablePadding(Dimen.depricatedM24);
        parent.addView(txtDescription, Param.consParam(0, -2, 0, 0, 0, -1, Dimen.depricatedM24, Theme.depricatedAf(75), Theme.depricatedAf(75), -1));

        // btnExam / 54
        btnExam = new ColoredButton(activity);
        btnExam.setId(54);
        btnExam.setup(Texts.startExam(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // Both buttons get the same width from partWidth(195, widthScreen, 2). Each is positioned
        // using the description's id, so that view's setId must run before this line.
        parent.addView(btnExam, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), -1, 0, 0, Theme.depricatedAf(90), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        // btnCancel / 55
        btnCancel = new ColoredButton(activity);
        btnCancel.setId(55);
        btnCancel.setup(Texts.settingDialogRemoveLessonBtnCancel(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // Same width and anchor as btnExam, with the side arguments mirrored so the two buttons
        // sit next to each other.
        parent.addView(btnCancel, Param.consParam(ViewStyler.partWidth(195, AppLoader.widthScreen, 2), -2, -txtDescription.getId(), 0, -1, 0, Theme.depricatedAf(90), Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }

    /**
     * Each read defaults to the current field value, so if a key is absent the values already held
     * by the retained instance are kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            image = savedInstanceState.getInt("placement_image", image);
            text = savedInstanceState.getString("placement_text", text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("placement_image", image);
        outState.putString("placement_text", text);
    }
}
