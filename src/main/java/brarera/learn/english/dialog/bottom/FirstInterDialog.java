/*
 * Offers a new user, in a bottom sheet, the choice of starting from the beginning or taking a
 * placement test. The caller must pass a ConstraintLayout to setContentView, which adds a title,
 * an explanation and the two buttons, wiring both to onClick. onClick tells the buttons apart by
 * id. The start button only closes the sheet; the placement button sends an analytics request,
 * closes the sheet and opens PlacementFragment.
 */
package brarera.learn.english.dialog.bottom;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.fragment.exam.PlacementFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

/**
 * The two button fields are set only in setContentView, so onClick depends on that method having
 * run first.
 */
public class FirstInterDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView txtStart;
    private TextView txtPlacement;
    private final BaseActivity activity;

    public FirstInterDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids are compared rather than views; 12 and 13 are unique among this sheet's children, so
        // each tap matches only one branch.
        if (view.getId() == txtPlacement.getId()) {
            // The analytics call is enqueued with a VoidRequest callback, and navigation goes
            // ahead without waiting for any result from it.
            ApiClientAnalyze.retrofitService.addFirstPlacement().enqueue(new VoidRequest());
            // The sheet is closed before PlacementFragment is pushed, so the new screen does not
            // open underneath an open sheet.
            dismiss();
            activity.pushFragment(new PlacementFragment(), null);
        }else if (view.getId()== txtStart.getId()){
            dismiss();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The content view must be a ConstraintLayout or this cast throws, since every child is
        // placed with constraint parameters from Param.consParam.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));


        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("سطح زبان شما");
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        constraintLayout.addView(txtTitle, Param.consParam(ConstraintSet.WRAP_CONTENT,
                ConstraintSet.WRAP_CONTENT,
                0, -1,
                0, -1,
                Dimen.s65, -1, Dimen.s65+Dimen.s10, -1));

        TextView txtSecondTitle = new TextView(activity);
        // The id is set before use because both buttons below pass -txtSecondTitle.getId() as a
        // layout reference.
        txtSecondTitle.setId(11);
        txtSecondTitle.setText("اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید." +
                " درغیر اینصورت میتوانید آزمون تعیین سطح بدهید.");
        txtSecondTitle.setTextColor(Colors.gray600);
        txtSecondTitle.setTypeface(AppLoader.regularTypeface);
        txtSecondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtSecondTitle.setGravity(Gravity.RIGHT);
        constraintLayout.addView(txtSecondTitle, Param.consParam(ConstraintSet.MATCH_CONSTRAINT,
                ConstraintSet.WRAP_CONTENT, -txtTitle.getId(), 0,
                0, -1, Dimen.s30, Dimen.s65+Dimen.s10,
                Dimen.s65+Dimen.s10, -1));

        // Its id is assigned on a later line but still before addView and before txtPlacement
        // refers to it, which is the order the constraint references need.
        txtStart = new TextView(activity);
        txtStart.setText("شروع از ابتدا");
        txtStart.setId(12);
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtStart.setTypeface(AppLoader.regularTypeface);
        txtStart.setTextColor(Colors.white);
        txtStart.setGravity(Gravity.CENTER);
        txtStart.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                Colors.greenDark, Dimen.s30, Dimen.s30));
        constraintLayout.addView(txtStart, Param.consParam(Dimen.s430, Dimen.s130,
                -txtSecondTitle.getId(), 0, 0, 0,
                Dimen.s110, -1, -1, Dimen.s75,
                -1f, 0.9f));
        // Listeners are attached after creation; onClick reads both fields, so both buttons must
        // exist before either can be tapped.
        txtStart.setOnClickListener(this);

        txtPlacement = new TextView(activity);
        txtPlacement.setText("آزمون تعیین سطح");
        txtPlacement.setId(13);
        txtPlacement.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtPlacement.setTypeface(AppLoader.regularTypeface);
        txtPlacement.setTextColor(Colors.gray800);
        txtPlacement.setGravity(Gravity.CENTER);
        txtPlacement.setOnClickListener(this);
        txtPlacement.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                Colors.gray200, Dimen.s30, Dimen.s30));
        constraintLayout.addView(txtPlacement, Param.consParam(Dimen.s430, Dimen.s130-Dimen.s1,
                -txtSecondTitle.getId(), -1, -txtStart.getId(), 0,
                Dimen.s110, Dimen.s65, Dimen.s35, Dimen.s75));


        // The navigation bar theme is applied to the sheet's window after all content has been
        // added.
        Theme.setThemNavigationBar(activity, getWindow());
    }
}
