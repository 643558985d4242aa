/*
 * Builds a bottom-sheet dialog for picking a birthday with a Persian date picker. The caller
 * passes a ConstraintLayout to setContentView, which restyles it and adds a handle bar, a title,
 * the picker and a save button. Tapping the save button runs the listener given to
 * setOnActionListener and then dismisses the dialog. The chosen date is read back through
 * toString, which delegates to the picker. setContentView must run before toString, and the
 * listener must be set before the button is tapped, because both fields start out null.
 */
package brarera.learn.english.dialog.bottom;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.date.PersianDatePicker;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ChooseBirthdayDialog extends BottomSheetDialog implements View.OnClickListener {
    private PersianDatePicker persianDatePicker;
    private Runnable runnable;
    private final Context context;

    public ChooseBirthdayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void onClick(View view) {
        // The listener runs before dismiss, so it can still read the picker through toString. If
        // no listener was set, this call throws a NullPointerException.
        runnable.run();
        dismiss();
    }

    @Override
    public void setContentView(@NonNull View genView) {
        super.setContentView(genView);
        // genView must be a ConstraintLayout; any other view makes this cast throw a
        // ClassCastException.
        ConstraintLayout organizer = (ConstraintLayout) genView;
        organizer.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));
        View line = new View(context);
        // The ids 11, 12 and 845 reappear negated in later consParam calls, so changing an id
        // means changing its matching number.
        line.setId(11);
        line.setBackground(Theme.createRoundDrawable(Dimen.s200, Dimen.s200, Colors.gray200));
        organizer.addView(line, Param.consParam(Dimen.s240, Dimen.s15, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

        TextView title = new TextView(context);
        title.setId(12);
        title.setText("لطفا تاریخ تولد خود را انتخاب کنید:");
        title.setTextSize(COMPLEX_UNIT_PX, Dimen.s41);
        title.setTextColor(Colors.black);
        title.setTypeface(AppLoader.mediumTypeface);
        organizer.addView(title, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,  -11, -1, 0, -1, Dimen.s75, -1, Dimen.s65, -1));

        persianDatePicker = new PersianDatePicker(context);
        persianDatePicker.setId(845);
        organizer.addView(persianDatePicker, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,-12, 0, 0, -1, Dimen.s41, -1, -1, -1));

        TextView level = new TextView(context);
        level.setText("ذخیره اطلاعات");
        // Because the dialog itself is the listener, only this button reaches onClick.
        level.setOnClickListener(this);
        level.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
        level.setTextColor(Colors.white);
        level.setTypeface(AppLoader.mediumTypeface);
        level.setGravity(Gravity.CENTER);
        level.setPadding(0,Dimen.s5, 0, 0);
        level.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
        organizer.addView(level, Param.consParam(MATCH_CONSTRAINT, Dimen.s135,-845, 0, 0, 0, Dimen.s55, Dimen.s65, Dimen.s65, Dimen.s55));
        // Navigation bar theming is applied to this dialog's own window.
        Theme.setThemNavigationBar(context, getWindow());

    }

    public void setOnActionListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @NonNull
    @Override
    public String toString() {
        // persianDatePicker is only assigned in setContentView.
        return persianDatePicker.toString();
    }
}
