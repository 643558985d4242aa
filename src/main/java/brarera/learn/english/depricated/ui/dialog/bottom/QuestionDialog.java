/*
 * Presents a yes/no bottom sheet: an HTML message with an optional top drawable, a close icon, and
 * Yes and No buttons, all built in code inside one ConstraintLayout. Before the view is created,
 * callers set the content with setData and the listener with setListener. They may also set a
 * drawable tint and whether a button tap closes the sheet. Taps from all three views pass through
 * one shared listener into handleClick, where a clickable flag admits one tap until unlockClicks
 * runs. The root layout and both buttons are exposed through getters for other code to reach after
 * onCreateView.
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
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import unnamed.ImageStyler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickDispatcher;
import unnamed.BringCardsToFrontRunnable;

/*************************************************************************************************************************************************/
// Class Fields
/*************************************************************************************************************************************************/

public class QuestionDialog extends BottomSheetDialogFragment {

    /**
     * When false, Yes and No still report to the listener but leave the sheet open; the close icon
     * dismisses either way.
     */
    private boolean onClickDismiss = true;
    /**
     * Click gate: set false by an accepted tap and back to true only by unlockClicks.
     */
    private boolean clickable = true;
    /**
     * image is a drawable id where 0 means no drawable; colorFilter 0 means no tint, so a color
     * value of 0 can never be applied as a tint.
     */
    private int image, colorFilter = 0;
    /**
     * Called in handleClick without a null check, so setListener must run before Yes or No can be
     * tapped.
     */
    private QuestionListener listener;
    private String text;

    /**
     * Created in onCreateView; null before it runs and replaced by new views each time the view is
     * rebuilt.
     */
    private ColoredButton btnNo, btnYes;
    private ConstraintLayout parent;
    private ImageView imgClose;

    public QuestionDialog() {
        // The retained instance keeps the values stored by the setters, so they are still present
        // when the view is recreated after a configuration change.
        setRetainInstance(true);
    }

    /*************************************************************************************************************************************************/
    // Implemented Functions
    /*************************************************************************************************************************************************/

    public interface QuestionListener {
        /**
         * Called from handleClick when the tapped id matches btnYes, before any dismissal.
         */
        void onBtnYesClicked();
        /**
         * Called from handleClick when the tapped id matches btnNo, before any dismissal.
         */
        void onBtnNoClicked();
    }


    /**
     * Shared by the close icon and both buttons; built with this dialog and the value 20.
     */
    private View.OnClickListener onClickListener = new ClickDispatcher(this, 20);
    public static void handleClick(QuestionDialog dialog, View view) { dialog.handleClick(view); }
    public static void unlockClicks(QuestionDialog dialog) { dialog.unlockClicks(); }

    private void unlockClicks() { clickable = true; }
    /**
     * Example with onClickDismiss false: tapping Yes calls onBtnYesClicked and the sheet stays
     * open, and another tap is ignored until unlockClicks runs.
     */
    private void handleClick(@NonNull View v) {
        if (!clickable) return;
        clickable = false;
        // Scheduled at the accepted tap, before the listener runs, with a delay of
        // Dimen.DELAY_LOCK_CLICK milliseconds on AppLoader.handler.
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 15), Dimen.DELAY_LOCK_CLICK);

        if(v.getId() == btnNo.getId()) listener.onBtnNoClicked();
        else if(v.getId() == btnYes.getId()) listener.onBtnYesClicked();
        else if(v.getId() == imgClose.getId()) dismiss();
        // For Yes and No this is the only dismissal, so they close the sheet only while
        // onClickDismiss is true.
        if (onClickDismiss) dismiss();
    }

    /*************************************************************************************************************************************************/
    // Getters
    /*************************************************************************************************************************************************/

    public View getBtnNoView() { return btnNo; }
    /**
     * Like getBtnNoView, returns null until onCreateView has built the buttons.
     */
    public View getBtnYesView() { return btnYes; }
    /**
     * Returns the root built in onCreateView, or null before it runs; each view creation replaces
     * it.
     */
    public ConstraintLayout getParent() { return parent; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // Without a host activity null is returned and no fields are assigned, so the getters keep
        // returning their previous values.
        if(activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Kept in a field rather than a local so getParent can hand it out.
        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        int colorDeactive = Colors.btnTransparentHover();


        //**********************************************************************************************************************************/
        // Close Button
        //**********************************************************************************************************************************/

        imgClose = new ImageView(activity);
        // Id 53 keeps the close icon apart from Yes at 54 and No at 55 in handleClick.
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());

        int af20 = Theme.depricatedAf(20);
        imgClose.setPadding(af20, af20, af20, af20);

        // Create Background
        int min = Theme.depricatedAf(60);
        ImageStyler.applyStyle(60 , colorDeactive, Colors.transparent(), min, imgClose);

        // Create param
        int af115 = Theme.depricatedAf(115);
        int af30 = Theme.depricatedAf(30);
        parent.addView(imgClose, Param.consParam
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
        // text must be set by setData before this runs; it is parsed as HTML.
        txtTitle.setText(Html.fromHtml(text));
        txtTitle.setGravity(17);
        txtTitle.setLineSpacing(1.1f, 1.3f);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        // Uses image directly as the top drawable resource; 0 leaves the top empty.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        txtTitle.setCompoundDrawablePadding(Dimen.depricatedM24);
        // The tint applies only when a nonzero color was passed to setImageColorFilter before the
        // view was created.
        if (colorFilter != 0) Theme.setTextViewDrawableColor(txtTitle, colorFilter);

        int af75 = Theme.depricatedAf(75);
        // The top margin depends on image: with 0 the title gets Dimen.depricatedM40, otherwise
        // Dimen.depricatedM24.
        parent.addView(txtTitle, Param.consParam
                (
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        0, ConstraintLayout.LayoutParams.UNSET, image == 0 ? Dimen.depricatedM40 : Dimen.depricatedM24,
                        af75, af75, ConstraintLayout.LayoutParams.UNSET
                ));


        //**********************************************************************************************************************************/
        // Create Yes Button
        //**********************************************************************************************************************************/

        btnYes = new ColoredButton(activity);
        btnYes.setId(54);
        // Yes gets the connection colors only when image equals the send drawable; for any other
        // image, including 0, it takes the same colors as No.
        if(image == Drawables.imgSend())
            btnYes.setup(Texts.yes(), Colors.btnConnectionText(), Colors.btnConnectionBackgroundHover(), Colors.secondaryTextBtnBackground(),
                    Dimen.depricatedFontSize14, 0, true, onClickListener);
        else
            btnYes.setup(Texts.yes(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                    Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);


        // Create param
        int width = ImageStyler.percentWidth(195, AppLoader.widthScreen, 2);
        int af90 = Theme.depricatedAf(90);
        int af80 = Theme.depricatedAf(80);
        parent.addView(btnYes, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), ConstraintLayout.LayoutParams.UNSET,
                        0, 0, af90,
                        ConstraintLayout.LayoutParams.UNSET, af80, af80
                ));


        //**********************************************************************************************************************************/
        // Create No Button
        //**********************************************************************************************************************************/

        btnNo = new ColoredButton(activity);
        btnNo.setId(55);
        // No keeps the same account-button colors whatever image is set.
        btnNo.setup(Texts.no(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);

        // Create param
        parent.addView(btnNo, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), 0,
                        ConstraintLayout.LayoutParams.UNSET, 0, af90,
                        af80, ConstraintLayout.LayoutParams.UNSET, af80
                ));

        // Second styling call on the dialog window, made after every view is in place.
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }


    /*************************************************************************************************************************************************/
    // Setters
    /*************************************************************************************************************************************************/

    public void setData(int image, String text) {
        // Stores content read once by onCreateView; later calls do not update a view that already
        // exists.
        this.image = image;
        this.text = text;
    }

    /*************************************************************************************************************************************************/
    // Setter
    /*************************************************************************************************************************************************/

    public void setImageColorFilter(int colorFilter) { this.colorFilter = colorFilter; }
    /**
     * Must be set before any Yes or No tap, since handleClick calls it directly.
     */
    public void setListener(QuestionListener listener) { this.listener = listener; }
    /**
     * Read on every tap, so changing it while the sheet is showing affects the next Yes or No tap.
     */
    public void setOnClickDismiss(boolean onClickDismiss) { this.onClickDismiss = onClickDismiss; }
}
