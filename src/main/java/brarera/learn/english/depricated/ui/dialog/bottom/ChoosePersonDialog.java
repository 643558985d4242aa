/*
 * Shows a non-cancelable bottom sheet with two cards, one per person of a Speaking2Model, and
 * reports which card the user taps. setup must be called first with the listener, the model and
 * whichDisable; without a model the sheet dismisses itself and builds nothing. Each card holds a
 * profile image loaded through ImageLoader and the person's name. A card can be dimmed and left
 * without a click listener, so that only the other person can be chosen. Taps pass through a click
 * lock released by resetClickable, and the sheet is dismissed before the listener is told.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ChoosePersonDialog extends BottomSheetDialogFragment {
    private Speaking2Model speakingModel;
    private ConstraintLayout firstParent;
    private ConstraintLayout secondParent;
    private ChoosePersonDialogListener listener;
    /**
     * Set false on the first accepted tap and back to true by resetClickable after
     * Dimen.DELAY_LOCK_CLICK, which blocks a second card tap in between.
     */
    private boolean clickable = true;
    /**
     * A value of 1 dims the first card and leaves it unclickable, and 2 does the same to the
     * second. Any other value, including the default 0, leaves both cards active.
     */
    private int whichDisable;
    private View.OnClickListener onClickListener = this::onViewClicked;

    public ChoosePersonDialog() {
        // The retained instance keeps the model, listener and whichDisable from setup across
        // activity recreation.
        setRetainInstance(true);
    }

    private void onViewClicked(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
            // The sheet is dismissed before the listener runs. The clock and profile dialogs call
            // their listener first and dismiss afterwards.
            dismiss();
            // Only the two cards, ids 30 and 31, are given onClickListener, so these two branches
            // cover every tap that arrives here.
            if (view.getId() == firstParent.getId()) {
                listener.firstPersonClicked();
            } else if (view.getId() == secondParent.getId()) {
                listener.secondPersonClicked();
            }
        }
    }

    private void resetClickable() {
        clickable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null)
            return null;
        // A model is needed to fill both cards, so without one the sheet closes and no view is
        // returned.
        if (speakingModel == null) {
            dismiss();
            return null;
        }
        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());
        // Back, swipe and outside taps do not close the sheet, so the only user exit is tapping an
        // enabled card.
        setCancelable(false);
        ConstraintLayout mainLayout = new ConstraintLayout(getActivity());
        mainLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        //********************************************************************************************** txt title
        TextView txtTitle = new TextView(getActivity());
        txtTitle.setId(10);
        txtTitle.setText(Texts.choosePerson());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        //set constraint.
        mainLayout.addView(txtTitle, Param.consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                0, 0,
                0, -1,
                Dimen.depricatedM40,
                -1,
                -1,
                -1
        ));


        //********************************************************************************************** first Parent
        firstParent = new ConstraintLayout(getActivity());
        firstParent.setId(30);
        firstParent.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnTransparentHover(),
                Colors.choosePersonParent(),
                Dimen.depricatedR12,
                Dimen.depricatedR12
        ));
        //set constraint layout.
        mainLayout.addView(firstParent, Param.consParam(
                AppLoader.widthScreen / 2 - Theme.depricatedAf(140),
                WRAP_CONTENT,
                -txtTitle.getId(),
                0,
                -1, 0,
                Dimen.depricatedM40,
                Theme.depricatedAf(120),
                -1,
                Theme.depricatedAf(100)
        ));


        //****************************************************************************************** src profile
        ShapeableImageView firstProfileImg = new ShapeableImageView(getActivity());
        firstProfileImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstProfileImg.setId(20);
        // Two corner radii are depricatedAf(10) and two are 0, so only part of the image's corners
        // are rounded.
        firstProfileImg.setShapeAppearanceModel(Theme.createShapeModel(Theme.depricatedAf(10), Theme.depricatedAf(10), 0, 0));
        // The host activity must be a BaseActivity for this cast. The request loads
        // speakingModel.firstProfile into firstProfileImg with placeHolder() set, and start()
        // sends it.
        ImageLoader.load(((BaseActivity) getActivity()),speakingModel.firstProfile)
                .into(firstProfileImg)
                .placeHolder()
                .start();
        //set constraint parent.
        firstParent.addView(firstProfileImg, Param.consParam(
                0,
                Theme.depricatedAf(400),
                0, 0,
                0, -1
        ));


        //********************************************************************************************** namePerson
        TextView txtName = new TextView(getActivity());
        txtName.setText(speakingModel.firstName);
        txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtName.setTextColor(Colors.choosePersonText());
        //set constraint parent.
        firstParent.addView(txtName, Param.consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                -firstProfileImg.getId(),
                firstProfileImg.getId(),
                firstProfileImg.getId(),
                0,
                Theme.depricatedAf(20),
                -1,
                -1,
                Theme.depricatedAf(20)
        ));


        //********************************************************************************************** first disable
        if (whichDisable == 1)
            firstParent.setAlpha(0.4F);
        else firstParent.setOnClickListener(onClickListener);


        //********************************************************************************************** second Parent
        secondParent = new ConstraintLayout(getActivity());
        secondParent.setId(31);
        secondParent.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnTransparentHover(),
                Colors.choosePersonParent(),
                Dimen.depricatedR12,
                Dimen.depricatedR12
        ));
        // Same width and anchoring to the title as the first card, with the depricatedAf(120)
        // margin in the opposite slot, so the two cards mirror each other.
        mainLayout.addView(secondParent, Param.consParam(
                AppLoader.widthScreen / 2 - Theme.depricatedAf(140),
                WRAP_CONTENT,
                -txtTitle.getId(), -1,
                0, -1,
                Dimen.depricatedM40,
                -1,
                Theme.depricatedAf(120),
                -1
        ));

        // Id 21 differs from the first image's 20, and the name in this card anchors to it.
        ShapeableImageView person2Img = new ShapeableImageView(getActivity());
        person2Img.setShapeAppearanceModel(Theme.createShapeModel(Theme.depricatedAf(10), Theme.depricatedAf(10), 0, 0));
        person2Img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        person2Img.setId(21);
        ImageLoader.load(((BaseActivity) getActivity()), speakingModel.secondProfile)
                .into(person2Img)
                .placeHolder()
                .start();
        secondParent.addView(person2Img, Param.consParam(
                0, Theme.depricatedAf(400),
                0, 0,
                0, -1
        ));
        TextView person2Name = new TextView(getActivity());
        person2Name.setText(speakingModel.secondName);
        person2Name.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        person2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        person2Name.setTextColor(Colors.choosePersonText());
        secondParent.addView(person2Name, Param.consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                -person2Img.getId(),
                person2Img.getId(),
                person2Img.getId(),
                0,
                Theme.depricatedAf(20),
                -1,
                -1,
                Theme.depricatedAf(20)
        ));

        // Same rule as the first card, applied when whichDisable is 2.
        if (whichDisable == 2)
            secondParent.setAlpha(0.4F);
        else secondParent.setOnClickListener(onClickListener);


        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());
        return mainLayout;
    }

    /**
     * Returns this so the call can be chained before the sheet is shown. All three values are read
     * later, in onCreateView or onViewClicked.
     */
    public ChoosePersonDialog setup(ChoosePersonDialogListener listener, Speaking2Model speakingModel, int whichDisable) {
        this.listener = listener;
        this.speakingModel = speakingModel;
        this.whichDisable = whichDisable;
        return this;
    }

    public interface ChoosePersonDialogListener {
        /**
         * Called after the sheet has been dismissed, when the first card was tapped.
         */
        void firstPersonClicked();

        void secondPersonClicked();
    }
}
