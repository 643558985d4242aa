/*
 * Builds a generic notification bottom sheet in code: a ConstraintLayout with an image, a centred
 * title and an action button, stacked by layout params built from each other's ids. It sets no
 * image, text or button content itself. Subclasses such as MedalDialog call this onCreateView
 * first and then fill the protected fields. Every onCreateView call creates the views again.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.Gravity.CENTER_HORIZONTAL;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NotifyDialog extends BottomSheetDialogFragment {
    /**
     * Protected so subclasses can add their own views to it and use it as a toast anchor.
     */
    protected ConstraintLayout parent;
    protected ImageView imgPhoto;
    protected TextView txtTitle;
    protected ColoredButton btnAction;

    public NotifyDialog() {
        // Keeps the instance across configuration changes, for this class and every subclass.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no activity this returns null before any field is set; subclasses check the
        // activity themselves after calling it.
        if (activity == null) return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        imgPhoto = new ImageView(activity);
        // The ids 20, 10 and 53 are fixed; the title's and button's layout params take the id of
        // the view placed above each.
        imgPhoto.setId(20);
        parent.addView(imgPhoto,
                Param.consParam(Theme.depricatedAf(280), Theme.depricatedAf(280), 0, 0, 0, MATCH_PARENT,
                        Theme.depricatedAf(100), MATCH_PARENT, MATCH_PARENT, MATCH_PARENT));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtTitle.setGravity(CENTER_HORIZONTAL | CENTER_VERTICAL);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setLineSpacing(1.0f, 1.2f);
        txtTitle.setTextColor(Colors.bottomSheetDescription());
        parent.addView(txtTitle,
                Param.consParam(0, WRAP_CONTENT, -imgPhoto.getId(), 0, 0, MATCH_PARENT,
                        Theme.depricatedAf(80), Theme.depricatedAf(75), Theme.depricatedAf(75), MATCH_PARENT));

        btnAction = new ColoredButton(activity);
        // No setup happens here, so a subclass must call setup to give the button its label,
        // colours and click handler.
        btnAction.setId(53);
        parent.addView(btnAction,
                Param.consParam(0, WRAP_CONTENT, -txtTitle.getId(), 0, 0, 0,
                        Theme.depricatedAf(70), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        if (getDialog() != null)
            Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }
}
