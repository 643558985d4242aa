/*
 * Shows a bottom sheet with a close icon, an HTML message under a resized image, and two buttons
 * whose taps are reported to a PlacementListener before the sheet dismisses itself. The caller
 * stores the image and text with setData and the listener with setup, then shows the fragment.
 * onCreateView reads those fields to build a ConstraintLayout entirely in code. The close icon and
 * both buttons share one ClickDispatcher that leads into handleClick. There a clickable flag lets
 * one tap through, and a runnable is posted on AppLoader.handler after a delay.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import unnamed.ImageStyler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickDispatcher;
import unnamed.BringCardsToFrontRunnable;

public class PlacementDialog extends BottomSheetDialogFragment {

    /**
     * Click gate: true lets the next tap through, handleClick sets it false when it accepts a tap,
     * and only unlockClicks sets it back to true.
     */
    private boolean clickable = true;
    /**
     * Assigned in onCreateView; handleClick tells them apart by view id, so they must exist before
     * any tap arrives.
     */
    private ColoredButton btnCancel, btnExam;
    /**
     * Set through setup and called in handleClick without a null check, so setup must run before
     * the user can tap Cancel or Exam.
     */
    private PlacementListener listener;
    /**
     * HTML source for the title, parsed in onCreateView, so setData must be called before the view
     * is created.
     */
    private String text;
    /**
     * Drawable resource id that onCreateView resizes and draws above the title text.
     */
    private int image;

    public PlacementDialog() {
        // Because the same instance is kept, text, image and listener, which live only in fields,
        // are still set when onCreateView runs again after rotation.
        setRetainInstance(true); // Retain instance on configuration changes
    }

    /**
     * One listener is shared by the close icon and both buttons; it is built with this dialog and
     * the value 9, and the static methods below expose the private handlers outside the class.
     */
    private final View.OnClickListener onClickListener = new ClickDispatcher(this, 9);
    public static void unlockClicks(PlacementDialog dialog) { dialog.unlockClicks(); }
    public static void handleClick(PlacementDialog dialog, View view) { dialog.handleClick(view); }

    private void unlockClicks() { clickable = true; }
    /**
     * Accepts one tap per lock cycle. For example, a double tap on Exam calls onBtnExamClicked
     * once, because the second tap finds clickable already false and returns.
     */
    private void handleClick(@NonNull View v) {
        if (!clickable) return;
        clickable = false;
        // Posted before the listener runs and before dismiss, so the delay of
        // Dimen.DELAY_LOCK_CLICK milliseconds starts at the accepted tap.
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 6), Dimen.DELAY_LOCK_CLICK);

        // Matching is by id: Exam is 54, Cancel is 55 and the close icon is 53, so a close tap
        // calls neither listener method and only dismisses.
        if (v.getId() == btnCancel.getId()) listener.onBtnCancelClicked();
        else if (v.getId() == btnExam.getId()) listener.onBtnExamClicked();
        // Every accepted tap ends here, after any listener call has returned.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a host activity no views are built and null is returned, so btnCancel and
        // btnExam stay unset.
        FragmentActivity activity = getActivity();
        if(activity == null) return null;

        // getDialog() is usable here because a DialogFragment creates its dialog before
        // onCreateView; the same window is styled again at the end of this method.
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        int colorDeactive = Colors.btnTransparentHover();


        //**********************************************************************************************************************************/
        // Close Button
        //**********************************************************************************************************************************/

        final ImageView btnClose = new ImageView(activity);
        // This fixed id must differ from the button ids 54 and 55, or handleClick would treat a
        // close tap as a button tap.
        btnClose.setId(53);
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
        // Create Text View
        //**********************************************************************************************************************************/

        final TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // text must already be set by setData; it is parsed as HTML, so markup in it is rendered
        // rather than shown literally.
        txtTitle.setText(Html.fromHtml(text));
        txtTitle.setGravity(17);
        // Adds 1.1 pixels of extra spacing and multiplies the line height by 1.3.
        txtTitle.setLineSpacing(1.1f, 1.3f);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        // The image is drawn above the text as a compound drawable resized to af(220) by af(230),
        // so image must be a valid drawable id.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, image,
                Theme.depricatedAf(220), Theme.depricatedAf(230)), null, null);
        txtTitle.setCompoundDrawablePadding(Dimen.depricatedM24);

        int af75 = Theme.depricatedAf(75);
        parent.addView(txtTitle, Param.consParam
                (
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        0, ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM24,
                        af75, af75, ConstraintLayout.LayoutParams.UNSET
                ));


        //**********************************************************************************************************************************/
        // Create Exam Button
        //**********************************************************************************************************************************/

        btnExam = new ColoredButton(activity);
        // Exam gets the login colors on a green background, while Cancel below gets the
        // account-button colors.
        btnExam.setId(54);
        btnExam.setup(Texts.startExam(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize14, 0, true, onClickListener);

        // Create param
        int width = ImageStyler.percentWidth(195, AppLoader.widthScreen, 2);
        int af90 = Theme.depricatedAf(90);
        int af80 = Theme.depricatedAf(80);
        // Both buttons are placed relative to the title through its negated id; their parameter
        // lists mirror each other in which slots hold 0, UNSET and af80.
        parent.addView(btnExam, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), ConstraintLayout.LayoutParams.UNSET,
                        0, 0, af90,
                        ConstraintLayout.LayoutParams.UNSET, af80, af80
                ));


        //**********************************************************************************************************************************/
        // Create Cancel Button
        //**********************************************************************************************************************************/

        btnCancel = new ColoredButton(activity);
        btnCancel.setId(55);
        btnCancel.setup(Texts.settingDialogRemoveLessonBtnCancel(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);

        // Create param
        parent.addView(btnCancel, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), 0,
                        ConstraintLayout.LayoutParams.UNSET, 0, af90,
                        af80, ConstraintLayout.LayoutParams.UNSET, af80
                ));

        // Applied after all views are added, as the second navigation bar call on the dialog
        // window.
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }

    /**
     * Stores what onCreateView reads; a call made after the view exists does not change the
     * current view, since nothing here rebuilds it.
     */
    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }

    /**
     * Returns this so the listener assignment can be chained with further calls on the same
     * dialog.
     */
    public PlacementDialog setup(PlacementListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each method is called at most once per accepted tap, before the sheet dismisses.
     */
    public interface PlacementListener {
        void onBtnExamClicked();
        void onBtnCancelClicked();
    }
}
