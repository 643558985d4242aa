/*
 * A bottom sheet that explains the English-level choice and offers two buttons: one only closes
 * the sheet, the other closes it and pushes PlacementFragment. setContentView must receive a
 * ConstraintLayout; it fills it with the title, description and buttons and assigns the fixed ids
 * that the click listener compares.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.graphics.Typeface;
import android.graphics.text.LineBreaker;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.HamyarTextAll;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.PlacementFragment;

public class FirstInterDialog extends BottomSheetDialog {
    private BaseActivity activity;
    private TextView txtStart, txtPlacement;
    /**
     * Buttons are told apart by id, so this needs setContentView to have created txtPlacement and
     * txtStart first.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view.getId() == txtPlacement.getId()) {
            // The sheet is dismissed before the placement screen is pushed.
            dismiss();
            activity.pushFragment(new PlacementFragment(), null);
        } else if (view.getId() == txtStart.getId())
            dismiss();
    };

    public FirstInterDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Any other layout type fails this cast.
        ConstraintLayout parent = (ConstraintLayout) view;
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white()));

        TextView txtTitle = new TextView(activity);
        // Ids 10 to 13 are what the later views' constraint arguments point at.
        txtTitle.setId(10);
        txtTitle.setText(HamyarText.yourEnglishLevel());
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, -1, 0,
                -1, Dimen.s60, -1, Dimen.s60, -1));


        TextView txtDescription = new TextView(activity);
        txtDescription.setId(11);
        txtDescription.setText(HamyarText.descFirstInter());
        txtDescription.setTextColor(Colors.gray600);
        txtDescription.setTypeface(AppLoader.regularTypeface);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // LineBreaker exists only from API level 29, so word justification applies only when
        // AppLoader.mySDK is at least 29.
        if (AppLoader.mySDK >= 29)
            txtDescription.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        // Right alignment is set on every version, so older devices still get aligned text without
        // justification.
        txtDescription.setGravity(Gravity.RIGHT);

        parent.addView(txtDescription, Param.consParam(0, -2, -txtTitle.getId(), 0,
                0, -1, Dimen.s30, Dimen.p5, Dimen.p5, -1));

        txtStart = new TextView(activity);
        txtStart.setText(HamyarTextAll.startBegin);
        txtStart.setId(12);
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtStart.setTypeface(AppLoader.regularTypeface);
        txtStart.setTextColor(Colors.white());
        txtStart.setGravity(Gravity.CENTER);
        txtStart.setOnClickListener(onClickListener);
        txtStart.setBackground(Theme.createRoundSelectorDrawable(Colors.black30Op(), Colors.greenDark(), Dimen.s30, Dimen.s30));

        // Both buttons share the Dimen.p42 width and Dimen.s130 height and are placed below the
        // description.
        parent.addView(txtStart, Param.consParam(Dimen.p42, Dimen.s130, -txtDescription.getId(), -1,
                0, 0, Dimen.s110, -1, Dimen.p5, Dimen.s75));

        txtPlacement = new TextView(activity);
        txtPlacement.setText(HamyarText.placementTest());
        txtPlacement.setId(13);
        txtPlacement.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtPlacement.setTypeface(AppLoader.regularTypeface);
        txtPlacement.setTextColor(Colors.gray800);
        txtPlacement.setGravity(Gravity.CENTER);
        txtPlacement.setOnClickListener(onClickListener);
        txtPlacement.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.gray50, Dimen.s30, Dimen.s30));
        parent.addView(txtPlacement, Param.consParam(Dimen.p42, Dimen.s130, -txtDescription.getId(), 0,
                -1, 0, Dimen.s110, Dimen.p5, -1, Dimen.s75));
        // Applied after the views are added, using this sheet's window.
        Theme.setThemeNavigationBar(activity, getWindow());
    }
}
