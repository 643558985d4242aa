/*
 * Shows a bottom sheet offering a choice between paying and going back. It holds an HTML message
 * with an optional image above it, a close icon, and Pay and Back buttons, all built in code.
 * Callers pass the image and text with setData and the listener with setup before the view is
 * created. Every tap runs through one shared listener into handleClick. handleClick admits a
 * single tap until unlockClicks runs, reports Vip or Back to the RealTeacherListener, and then
 * dismisses the sheet.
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

public class RealTeacherDialog extends BottomSheetDialogFragment {

    /**
     * Click gate: false from an accepted tap until unlockClicks sets it back to true.
     */
    private boolean clickable = true;
    /**
     * Assigned in onCreateView and matched by id in handleClick, so they exist before any tap can
     * arrive.
     */
    private ColoredButton btnBack, btnVip;
    /**
     * Set through setup and called without a null check, so setup must run before Vip or Back can
     * be tapped.
     */
    private RealTeacherListener listener;
    /**
     * HTML source for the title; setData must set it before onCreateView parses it.
     */
    private String text;
    /**
     * Drawable resource id shown above the title; 0 means no drawable and switches the title to a
     * larger top margin.
     */
    private int image;

    /**
     * Keeping the instance across configuration changes lets text, image and listener, held only
     * in fields, survive until the view is rebuilt.
     */
    public RealTeacherDialog() {
        // Retain instance on configuration changes
        setRetainInstance(true);
    }

    /**
     * Shared by the close icon and both buttons; built with this dialog and the value 21.
     */
    private final View.OnClickListener onClickListener = new ClickDispatcher(this, 21);
    public static void unlockClicks(RealTeacherDialog dialog) { dialog.unlockClicks(); }
    public static void handleClick(RealTeacherDialog dialog, View view) { dialog.handleClick(view); }

    private void unlockClicks() { clickable = true; }
    /**
     * Accepts one tap per lock cycle; for example, tapping Vip twice quickly calls onBtnVipClicked
     * once and dismisses once.
     */
    private void handleClick(@NonNull View v) {
        if (!clickable) return;
        clickable = false;
        // Posted at the accepted tap, before the listener runs, with a delay of
        // Dimen.DELAY_LOCK_CLICK milliseconds on AppLoader.handler.
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 16), Dimen.DELAY_LOCK_CLICK);

        // Back is id 55 and Vip is 54, while the close icon is 53, so a close tap reaches neither
        // callback and only dismisses.
        if (v.getId() == btnBack.getId()) listener.onBtnBackClicked();
        else if (v.getId() == btnVip.getId()) listener.onBtnVipClicked();
        // Reached by every accepted tap, after any listener call returns.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // Without a host activity null is returned and btnBack and btnVip stay unset.
        if(activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        int colorDeactive = Colors.btnTransparentHover();


        //**********************************************************************************************************************************/
        // Close Button
        //**********************************************************************************************************************************/

        final ImageView btnClose = new ImageView(activity);
        // Id 53 must stay distinct from 54 and 55 for handleClick to tell the close icon from the
        // buttons.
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
        // Parsed as HTML, so text must be non-empty markup or plain text set by setData.
        txtTitle.setText(Html.fromHtml(text));
        txtTitle.setGravity(17);
        txtTitle.setLineSpacing(1.1f, 1.3f);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        // Uses image as the top compound drawable at its intrinsic size; 0 leaves the top empty.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        txtTitle.setCompoundDrawablePadding(Dimen.depricatedM24);

        int af75 = Theme.depricatedAf(75);
        // Top margin depends on image: 0 gives Dimen.depricatedM40, any drawable gives
        // Dimen.depricatedM24.
        parent.addView(txtTitle, Param.consParam
                (
                        0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        0, ConstraintLayout.LayoutParams.UNSET, image == 0 ? Dimen.depricatedM40 : Dimen.depricatedM24,
                        af75, af75, ConstraintLayout.LayoutParams.UNSET
                ));


        //**********************************************************************************************************************************/
        // Create Vip Button
        //**********************************************************************************************************************************/

        btnVip = new ColoredButton(activity);
        btnVip.setId(54);
        // Vip gets the login colors on a green background, while Back below uses the
        // account-button colors.
        btnVip.setup(Texts.pay(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize14, 0, true, onClickListener);

        // Create param
        int width = ImageStyler.percentWidth(195, AppLoader.widthScreen, 2);
        int af90 = Theme.depricatedAf(90);
        int af80 = Theme.depricatedAf(80);
        parent.addView(btnVip, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), ConstraintLayout.LayoutParams.UNSET,
                        0, 0, af90,
                        ConstraintLayout.LayoutParams.UNSET, af80, af80
                ));


        //**********************************************************************************************************************************/
        // Create Back Button
        //**********************************************************************************************************************************/

        btnBack = new ColoredButton(activity);
        btnBack.setId(55);
        // Back's style matches the neutral second button of the sibling dialogs.
        btnBack.setup(Texts.back(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);

        // Create param
        parent.addView(btnBack, Param.consParam
                (
                        width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -txtTitle.getId(), 0,
                        ConstraintLayout.LayoutParams.UNSET, 0, af90,
                        af80, ConstraintLayout.LayoutParams.UNSET, af80
                ));

        // Second styling call on the dialog window, after all views are added.
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }

    /**
     * Stores the content read once in onCreateView; calling it later does not refresh a view that
     * already exists.
     */
    public void setData(int image, String text) {
        this.image = image;
        this.text = text;
    }

    /**
     * Returns this so the listener assignment can be chained with other calls on the same dialog.
     */
    public RealTeacherDialog setup(RealTeacherListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each callback fires at most once per accepted tap, just before the sheet dismisses.
     */
    public interface RealTeacherListener {
        /**
         * Called when the tapped view's id matches btnVip.
         */
        void onBtnVipClicked();
        /**
         * Called when the tapped view's id matches btnBack.
         */
        void onBtnBackClicked();
    }
}
