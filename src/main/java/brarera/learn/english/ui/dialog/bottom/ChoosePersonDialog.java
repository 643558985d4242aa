/*
 * Shows a bottom sheet with two cards, each holding a profile image and a name taken from a
 * Speaking2Model, and reports which card the user taps. setup stores the listener, the model and
 * which card to disable, and returns the dialog for chaining. onCreateView reads those values to
 * build the layout in code. The sheet is non-cancelable and has no close control, so once built it
 * closes only when an enabled card is tapped. A shared clickable flag, cleared after
 * Dimen.DELAY_LOCK_CLICK on AppLoader.handler, drops repeat taps.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.os.Bundle;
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class ChoosePersonDialog extends BottomSheetDialogFragment {
    private ChoosePersonDialogListener listener;
    private ConstraintLayout firstParent, secondParent;
    private Speaking2Model speakingModel;
    /**
     * A value of 1 dims the first card and leaves it without a click listener, and 2 does the same
     * to the second. Any other value, 0 included, leaves both cards tappable.
     */
    private int whichDisable;
    private boolean clickable = true;
    private View.OnClickListener onClickListener = v -> onButtonClick(v);

    public ChoosePersonDialog() {
        // A retained instance keeps the listener, model and whichDisable from setup across
        // configuration changes, since none of them is written to the Bundle.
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

        // Here the sheet is dismissed before the listener runs. The card ids 30 and 31 then choose
        // which callback fires.
        dismiss();

        if (v.getId() == firstParent.getId()) {
            listener.firstPersonClicked();
        } else if (v.getId() == secondParent.getId()) {
            listener.secondPersonClicked();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        if (activity == null) return null;
        // With no model there is nothing to show, so the sheet closes itself and returns no view.
        if (speakingModel == null) {
            dismiss();
            return null;
        }

        Theme.changeSystemNavigationBarColor(getActivity(), getDialog().getWindow());

        // Back press and outside taps are ignored, which leaves a card tap as the only way to
        // close the sheet.
        setCancelable(false);

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        //Tv
        TextView tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setText(Texts.choosePerson());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTextColor(Colors.bottomSheetTitle());

        parent.addView(tvTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM40, -1, -1, -1));

        //First Section
        int r = Dimen.depricatedR12;
        firstParent = new ConstraintLayout(activity);
        firstParent.setId(30);
        firstParent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.choosePersonParent(), r, r));

        // Each card is half the screen width minus Theme.depricatedAf(140). For example, on a 1080
        // px screen where that call gives 140 px, each card is 540 − 140 = 400 px wide.
        parent.addView(firstParent, Param.consParam(AppLoader.widthScreen / 2 - Theme.depricatedAf(140), WRAP_CONTENT, -tvTitle.getId(), 0, -1, 0, Dimen.depricatedM40, Theme.depricatedAf(120), -1, Theme.depricatedAf(100)));

        ShapeableImageView firstImg = new ShapeableImageView(activity);
        firstImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstImg.setId(20);
        // Only the first two corner arguments get a radius; the last two stay square.
        firstImg.setShapeAppearanceModel(
                Theme.createShapeModel(
                        Theme.depricatedAf(10),
                        Theme.depricatedAf(10),
                        0,
                        0
                )
        );

        // The cast requires the host activity to be a BaseActivity; any other FragmentActivity
        // throws ClassCastException here.
        ImageLoader.load((BaseActivity) getActivity(), speakingModel.firstProfile)
                .into(firstImg)
                .placeHolder()
                .start();

        firstParent.addView(firstImg, Param.consParam(0, Theme.depricatedAf(400), 0, 0, 0, -1));

        //Tv
        TextView firstName = new TextView(activity);
        firstName.setText(speakingModel.firstName);
        firstName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        firstName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        firstName.setTextColor(Colors.choosePersonText());

        // The name's constraints are built from the image's id, so the image needs its id (20)
        // before this call.
        ConstraintLayout.LayoutParams params1 = Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -firstImg.getId(), firstImg.getId(), firstImg.getId(), 0, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(20));

        firstParent.addView(firstName, params1);

        // A disabled card is dimmed to 40% opacity and never gets the click listener, so taps on
        // it do nothing.
        if (whichDisable == 1) {
            firstParent.setAlpha(.4f);
        } else {
            firstParent.setOnClickListener(onClickListener);
        }

        //Second Section
        secondParent = new ConstraintLayout(activity);
        secondParent.setId(31);
        secondParent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.choosePersonParent(), r, r));

        // Same size as the first card, but the constraint and margin arguments sit in the opposite
        // slots, so the two cards are laid out from opposite sides.
        ConstraintLayout.LayoutParams params2 = Param.consParam(AppLoader.widthScreen / 2 - Theme.depricatedAf(140), WRAP_CONTENT, -tvTitle.getId(), -1, 0, -1, Dimen.depricatedM40, -1, Theme.depricatedAf(120), -1);

        parent.addView(secondParent, params2);

        ShapeableImageView secondImg = new ShapeableImageView(activity);
        secondImg.setShapeAppearanceModel(
                Theme.createShapeModel(
                        Theme.depricatedAf(10),
                        Theme.depricatedAf(10),
                        0,
                        0
                )
        );
        secondImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 21 keeps this image distinct from the first card's image (20), which matters because
        // params3 refers to it by id.
        secondImg.setId(21);

        ImageLoader.load((BaseActivity) getActivity(), speakingModel.secondProfile)
                .into(secondImg)
                .placeHolder()
                .start();

        secondParent.addView(secondImg, Param.consParam(0, Theme.depricatedAf(400), 0, 0, 0, -1));

        //Tv
        TextView secondName = new TextView(activity);
        secondName.setText(speakingModel.secondName);
        secondName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        secondName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        secondName.setTextColor(Colors.choosePersonText());

        ConstraintLayout.LayoutParams params3 = Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -secondImg.getId(), secondImg.getId(), secondImg.getId(), 0, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(20));

        secondParent.addView(secondName, params3);

        // Same rule as the first card, applied when whichDisable is 2.
        if (whichDisable == 2) {
            secondParent.setAlpha(.4f);
        } else {
            secondParent.setOnClickListener(onClickListener);
        }

        Theme.setThemeNavigationBar(getActivity(), getDialog().getWindow());

        return parent;
    }

    /**
     * Must be called before the sheet is shown. onCreateView dismisses the sheet when
     * speakingModel is null, and onButtonClick calls the listener without a null check.
     */
    public ChoosePersonDialog setup(ChoosePersonDialogListener listener, Speaking2Model speakingModel, int whichDisable) {
        this.listener = listener;
        this.speakingModel = speakingModel;
        this.whichDisable = whichDisable;

        return this;
    }

    public interface ChoosePersonDialogListener {
        void firstPersonClicked();

        void secondPersonClicked();
    }
}
