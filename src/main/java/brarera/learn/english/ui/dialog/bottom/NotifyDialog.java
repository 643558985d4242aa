/*
 * Builds a rounded bottom-sheet layout that stacks an image, a title and an action button, and
 * exposes them as protected fields. It sets no image, text or click handler itself. Subclasses
 * call super.onCreateView first and then fill the fields. The views are chained through ids: the
 * title references the image's id and the button references the title's.
 */
package brarera.learn.english.ui.dialog.bottom;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

public class NotifyDialog extends BottomSheetDialogFragment {
    /**
     * Null until onCreateView runs; subclasses must not touch these fields before calling
     * super.onCreateView.
     */
    protected ConstraintLayout parent;
    protected ImageView imgPhoto;
    protected TextView txtTitle;
    protected ColoredButton btnAction;

    public NotifyDialog() {
        // Retains the instance across recreation, and subclass constructors also call
        // setRetainInstance.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Subclasses repeat this activity check because this method returns null without building
        // any fields.
        if (activity == null) return null;

        // Theme : Navigation Bar
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Root:
        parent = new ConstraintLayout(activity);

        // Background:
        parent.setBackground(Theme.createRoundDrawable(
                Dimen.depricatedR16,
                0,
                Colors.bottomSheetBackground())
        );

        // IMAGE:
        imgPhoto = new ImageView(activity);
        // id 20 is negated in the title's layout params to tie the title's placement to the image.
        imgPhoto.setId(20);
        parent.addView(imgPhoto, Param.consParam(
                Theme.depricatedAf(280),
                Theme.depricatedAf(280),
                0,
                0,
                0,
                -1,
                Theme.depricatedAf(100),
                -1,
                -1,
                -1
        ));

        // TITLE:
        txtTitle = new TextView(activity);
        // id 10 is negated in the button's layout params in the same way.
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setLineSpacing(1f, 1.2f);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        parent.addView(txtTitle, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -imgPhoto.getId(),
                0,
                0,
                -1,
                Theme.depricatedAf(80),
                Theme.depricatedAf(75),
                Theme.depricatedAf(75),
                -1
        ));

        // BUTTON:
        btnAction = new ColoredButton(activity);
        // MedalDialog reads this id to anchor its progress bar.
        btnAction.setId(53);
        parent.addView(btnAction, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -txtTitle.getId(),
                0,
                0,
                0,
                Theme.depricatedAf(70),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80)
        ));

        // Set Theme To Navigation Bar
        if (getDialog() != null) Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        // Subclasses receive parent through the field as well as through this return value.
        return parent;
    }
}
