/*
 * Shows a bottom sheet that offers the camera, the gallery and, when a profile photo already
 * exists, a remove option, and passes the choice to a ChooseProfileListener. The listener comes
 * from setup or, if none was given, from the parent fragment or host activity in onAttach.
 * onDetach drops it again only when it is one of those hosts. onCreateView builds the list in
 * code: a title and close icon, then each option as a right-aligned TransparentButton separated by
 * divider lines. Every tap goes through one click-locked handler that calls the matching listener
 * method and then dismisses.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.TransparentButton;

import unnamed.ImageStyler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ChooseProfileDialog extends BottomSheetDialogFragment {
    private TransparentButton btnCamera;
    private TransparentButton btnGallery;
    private TransparentButton btnRemovePhoto;
    private ChooseProfileListener listener;
    private ImageView imgClose;
    private boolean clickable = true;
    /**
     * Decides whether onCreateView adds the remove-photo row. Tapping that row clears it.
     */
    private boolean haveProfile;

    /**
     * Shared by the close icon and all option buttons; onViewClicked picks the action by view id.
     */
    private final View.OnClickListener onClickListener = this::onViewClicked;

    public ChooseProfileDialog() {
        // The retained instance keeps haveProfile and a listener from setup across activity
        // recreation.
        setRetainInstance(true);
    }

    private void resetClickable() {
        clickable = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only fills the listener when setup did not provide one. The parent fragment is checked
        // before the activity, so a fragment host takes precedence.
        if (listener == null) {
            if (getParentFragment() instanceof ChooseProfileListener)
                listener = (ChooseProfileListener) getParentFragment();
            else if (context instanceof ChooseProfileListener)
                listener = (ChooseProfileListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clears only a listener that came from a host, so the retained instance keeps no
        // reference to a detached activity or fragment, and the next onAttach looks it up again. A
        // listener passed to setup that is neither host stays set.
        if (listener == getActivity() || listener == getParentFragment())
            listener = null;
        super.onDetach();
    }

    private void onViewClicked(View view) {
        if (!clickable)
            return;
        // Locks further taps until AppLoader.handler runs resetClickable after
        // Dimen.DELAY_LOCK_CLICK.
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
        // With no listener the tap just closes the sheet. The lock is already set, so another tap
        // during the delay does nothing.
        if (listener == null) {
            dismiss();
            return;
        }
        // The close icon (id 20) matches none of these branches, so it only dismisses the sheet
        // and calls no listener method.
        if (view.getId() == btnCamera.getId()) {
            listener.onBtnCameraClicked();
        } else if (view.getId() == btnGallery.getId()) {
            listener.onBtnGalleryClicked();
        } else if (btnRemovePhoto != null && view.getId() == btnRemovePhoto.getId()) {
            // Cleared before the callback, so that if the view is built again the remove row is
            // left out.
            haveProfile = false;
            listener.onBtnRemovePhotoClicked();
        }
        dismiss();
    }

    /**
     * RtlHardcoded is suppressed because the buttons use Gravity.RIGHT, which stays on the
     * physical right in both layout directions.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null)
            return null;
        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());
        ConstraintLayout root = new ConstraintLayout(getActivity());

        root.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        // Bottom padding of depricatedAf(40) leaves space under the last row, whichever button
        // ends the list.
        root.setPadding(0, 0, 0, Theme.depricatedAf(40));
        //*********************************************************************** Title
        TextView txtTitle = new TextView(getActivity());
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTitle.setText(Texts.choosePhoto());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        //set constraint.
        root.addView(txtTitle, Param.consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0,
                0, -1,
                Theme.depricatedAf(55),
                -1,
                -1,
                -1
        ));


        //*********************************************************************** Img Close
        imgClose = new ImageView(getActivity());
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.applyRoundSelector(
                60,
                Colors.btnTransparentHover(),
                Colors.transparent(),
                Theme.depricatedAf(60),
                imgClose
        );

        // Anchored to the title's id in two slots and to the parent in one, so the close icon's
        // position follows the title.
        root.addView(imgClose, Param.consParam(
                Theme.depricatedAf(115),
                Theme.depricatedAf(115),
                txtTitle.getId(), -1,
                0, txtTitle.getId(),
                -1,
                -1,
                Theme.depricatedAf(30),
                -1
        ));


        //*********************************************************************** Line
        View txtLine = new View(getActivity());
        txtLine.setId(40);
        txtLine.setBackgroundColor(Colors.accountBtnCloseBackground());
        // MATCH_CONSTRAINT lets the divider span between its anchors, and Dimen.depricatedDivider
        // sets its thickness.
        root.addView(txtLine, Param.consParam(
                MATCH_CONSTRAINT,
                Dimen.depricatedDivider,
                -txtTitle.getId(), 0,
                0, -1,
                Theme.depricatedAf(55),
                -1,
                -1,
                -1
        ));

        //*********************************************************************** Camera
        btnCamera = new TransparentButton(getActivity());
        btnCamera.setId(53);
        // The listener is set directly here and also handed to setup below; both refer to the same
        // onClickListener.
        btnCamera.setOnClickListener(onClickListener);
        btnCamera.setup(
                Texts.camera(),
                Colors.cardTitle(),
                Dimen.depricatedFontSize18,
                AppLoader.fontFamily500,
                " ",
                R.drawable.ic_camera,
                true,
                onClickListener
        );
        // The same padding, right gravity and icon spacing are applied to every option, so the
        // rows line up.
        btnCamera.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
        btnCamera.changeGravity(Gravity.RIGHT);
        btnCamera.changeIconPadding(Theme.depricatedAf(40));
        root.addView(btnCamera, Param.consParam(
                MATCH_CONSTRAINT,
                WRAP_CONTENT,
                -txtLine.getId(), 0,
                0, -1,
                -1,
                -1,
                -1,
                -1
        ));


        //*********************************************************************** Line.
        View cameraLine = new View(getActivity());
        cameraLine.setId(41);
        cameraLine.setBackgroundColor(Colors.accountBtnCloseBackground());
        // Each divider and button is anchored to the id of the one before it, forming the chain:
        // title, line, camera, line, gallery and, optionally, line and remove.
        root.addView(cameraLine, Param.consParam(
                MATCH_CONSTRAINT,
                Dimen.depricatedDivider,
                -btnCamera.getId(), 0,
                0, -1,
                -1,
                -1,
                -1,
                -1
        ));

        //*********************************************************************** Gallery
        btnGallery = new TransparentButton(getActivity());
        btnGallery.setId(54);
        btnGallery.setOnClickListener(onClickListener);
        btnGallery.setup(
                Texts.gallery(),
                Colors.cardTitle(),
                Dimen.depricatedFontSize18,
                AppLoader.fontFamily500,
                " ",
                R.drawable.ic_gallery,
                true,
                onClickListener
        );
        btnGallery.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
        btnGallery.changeGravity(Gravity.RIGHT);
        btnGallery.changeIconPadding(Theme.depricatedAf(40));
        // When haveProfile is false, gallery is the last row, and the root's bottom padding closes
        // the sheet.
        root.addView(btnGallery, Param.consParam(
                MATCH_CONSTRAINT,
                WRAP_CONTENT,
                -cameraLine.getId(), 0,
                0, -1,
                -1,
                -1,
                -1,
                -1
        ));
        //*********************************************************************** remove photo
        if (haveProfile) {
            //line
            View removePhotoLine = new View(getActivity());
            // Only a user with a current photo gets this extra divider and button. Their ids, 42
            // and 55, are not used by any other view.
            removePhotoLine.setId(42);
            removePhotoLine.setBackgroundColor(Colors.accountBtnCloseBackground());
            root.addView(removePhotoLine, Param.consParam(
                    MATCH_CONSTRAINT,
                    Dimen.depricatedDivider,
                    -btnGallery.getId(), 0,
                    0, -1,
                    -1,
                    -1,
                    -1,
                    -1
            ));
            //btn remove photo
            btnRemovePhoto = new TransparentButton(getActivity());
            btnRemovePhoto.setId(55);
            btnRemovePhoto.setOnClickListener(onClickListener);
            btnRemovePhoto.setup(
                    Texts.removeCurrentPhoto(),
                    Colors.cardTitle(),
                    Dimen.depricatedFontSize18,
                    AppLoader.fontFamily500,
                    " ",
                    R.drawable.ic_trash,
                    true,
                    onClickListener
            );
            btnRemovePhoto.changePadding(0, Theme.depricatedAf(40), Theme.depricatedAf(100), Theme.depricatedAf(40));
            btnRemovePhoto.changeGravity(Gravity.RIGHT);
            btnRemovePhoto.changeIconPadding(Theme.depricatedAf(40));
            root.addView(btnRemovePhoto, Param.consParam(
                    MATCH_CONSTRAINT,
                    WRAP_CONTENT,
                    -removePhotoLine.getId(), 0,
                    0, 0,
                    -1,
                    -1,
                    -1,
                    -1
            ));
        }
        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());
        return root;
    }

    /**
     * Returns this for chaining. A null listener is accepted here, because onAttach then looks for
     * a host that implements the interface.
     */
    public ChooseProfileDialog setup(ChooseProfileListener listener, boolean haveProfile) {
        this.listener = listener;
        this.haveProfile = haveProfile;
        return this;
    }

    public interface ChooseProfileListener {
        void onBtnCameraClicked();

        void onBtnGalleryClicked();

        /**
         * Called after haveProfile has been cleared and before the sheet is dismissed.
         */
        void onBtnRemovePhotoClicked();
    }
}
