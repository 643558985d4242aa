/*
 * Shows a bottom sheet that offers camera and gallery, plus a remove-photo action when the user
 * already has a profile photo, and forwards the choice to a ChooseProfileListener. setup stores
 * the listener and the haveProfile flag. onCreateView reads the flag to decide whether the extra
 * divider and the remove button are built, and onButtonClick maps the tapped view's id to a
 * callback before dismissing. The close icon matches none of the buttons, so it only dismisses. A
 * clickable flag, reset after Dimen.DELAY_LOCK_CLICK on AppLoader.handler, drops repeat taps.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import brarera.learn.english.ui.customView.button.TransparentButton;

public class ChooseProfileDialog extends BottomSheetDialogFragment {
    private ChooseProfileListener listener;
    /**
     * Read only in onCreateView. It is cleared after a remove tap, so a rebuilt view of this
     * retained instance no longer offers removal.
     */
    private boolean haveProfile;
    private ImageView imgClose;
    /**
     * btnRemovePhoto stays null unless haveProfile was true when the view was built, which is why
     * onButtonClick checks it before comparing ids.
     */
    private TransparentButton btnCamera, btnGallery, btnRemovePhoto;
    private boolean clickable = true;
    private final View.OnClickListener onClickListener = v -> onButtonClick(v);

    public ChooseProfileDialog() {
        // A retained instance keeps the listener and haveProfile across configuration changes,
        // since neither value is saved to the Bundle.
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void onButtonClick(View v) {
        if (!clickable) return;

        clickable = false;

        // Block repeated clicks until the delay has passed
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // With no listener, every tap, the close icon included, only dismisses the sheet.
        if (listener == null) {
            dismiss();
            return;
        }
        // Ids 53, 54 and 55 choose the callback. The close icon (id 20) matches none of them and
        // falls through to dismiss.
        if (v.getId() == btnCamera.getId()) listener.onBtnCameraClicked();
        else if (v.getId() == btnGallery.getId()) listener.onBtnGalleryClicked();
        else if (btnRemovePhoto != null && v.getId() == btnRemovePhoto.getId()) {
            // Cleared before the callback so the flag already reflects the removal if the view is
            // built again.
            haveProfile = false;

            listener.onBtnRemovePhotoClicked();
        }

        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        if (activity == null) return null;

        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        // The bottom padding adds space below whichever button ends up as the last row.
        parent.setPadding(0, 0, 0, Theme.depricatedAf(40));

        //Tv title
        TextView tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvTitle.setText(Texts.choosePhoto());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.bottomSheetTitle());

        parent.addView(tvTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(55), -1, -1, -1));

        //Img close
        imgClose = new ImageView(activity);
        // Fixed ids let the constraints and onButtonClick refer to views, and they must stay
        // distinct from the button ids 53 to 55.
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        ViewStyler.applyRoundSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);

        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), tvTitle.getId(), -1, 0, tvTitle.getId(), -1, -1, Theme.depricatedAf(30), -1));

        //Line
        View view = new View(activity);
        view.setId(40);
        view.setBackgroundColor(Colors.accountBtnCloseBackground());

        parent.addView(view, Param.consParam(0, Dimen.depricatedDivider, -tvTitle.getId(), 0, 0, -1, Theme.depricatedAf(55), -1, -1, -1));

        //Btn camera
        btnCamera = new TransparentButton(activity);
        btnCamera.setId(53);
        // The same onClickListener is both set on the view and passed to setup, so either route
        // ends in onButtonClick, where the clickable flag applies.
        btnCamera.setOnClickListener(onClickListener);
        btnCamera.setup(Texts.camera(), Colors.cardTitle(), Dimen.depricatedFontSize18, AppLoader.fontFamily500, " ", R.drawable.ic_camera, true, onClickListener);
        btnCamera.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
        btnCamera.changeGravity(Gravity.RIGHT);
        btnCamera.changeIconPadding(Theme.depricatedAf(40));

        parent.addView(btnCamera, Param.consParam(0, WRAP_CONTENT, -view.getId(), 0, 0, -1, -1, -1, -1, -1));

        //Line
        View view2 = new View(activity);
        view2.setId(41);
        view2.setBackgroundColor(Colors.accountBtnCloseBackground());

        parent.addView(view2, Param.consParam(0, Dimen.depricatedDivider, -btnCamera.getId(), 0, 0, -1, -1, -1, -1, -1));

        //Btn gallery
        btnGallery = new TransparentButton(activity);
        btnGallery.setId(54);
        btnGallery.setOnClickListener(onClickListener);
        btnGallery.setup(Texts.gallery(), Colors.cardTitle(), Dimen.depricatedFontSize18, AppLoader.fontFamily500, " ", R.drawable.ic_gallery, true, onClickListener);
        btnGallery.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
        btnGallery.changeGravity(Gravity.RIGHT);
        btnGallery.changeIconPadding(Theme.depricatedAf(40));

        parent.addView(btnGallery, Param.consParam(0, WRAP_CONTENT, -view2.getId(), 0, 0, -1, -1, -1, -1, -1));

        // Only users with a photo get the extra divider and the remove button; otherwise the
        // gallery button is the last row.
        if (haveProfile) {
            //Line
            View view3 = new View(activity);
            view3.setId(42);
            view3.setBackgroundColor(Colors.accountBtnCloseBackground());

            parent.addView(view3, Param.consParam(0, Dimen.depricatedDivider, -btnGallery.getId(), 0, 0, -1, -1, -1, -1, -1));

            //Btn remove photo
            btnRemovePhoto = new TransparentButton(activity);
            btnRemovePhoto.setId(55);
            btnRemovePhoto.setOnClickListener(onClickListener);
            btnRemovePhoto.setup(Texts.removeCurrentPhoto(), Colors.cardTitle(), Dimen.depricatedFontSize18, AppLoader.fontFamily500, " ", R.drawable.ic_trash, true, onClickListener);
            btnRemovePhoto.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
            btnRemovePhoto.changeGravity(Gravity.RIGHT);
            btnRemovePhoto.changeIconPadding(Theme.depricatedAf(40));

            parent.addView(btnRemovePhoto, Param.consParam(0, WRAP_CONTENT, -view3.getId(), 0, 0, 0, -1, -1, -1, -1));
        }

        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());

        return parent;
    }

    /**
     * Call this before the dialog is shown; without a listener a tap only dismisses. Returns this
     * for chaining.
     */
    public ChooseProfileDialog setup(ChooseProfileListener listener, boolean haveProfile) {
        this.listener = listener;
        // Only onCreateView reads this, so it must be set before the view is created to affect
        // which buttons appear.
        this.haveProfile = haveProfile;

        return this;
    }

    public interface ChooseProfileListener {
        void onBtnCameraClicked();

        void onBtnGalleryClicked();

        void onBtnRemovePhotoClicked();
    }
}
