/*
 * A two-option selector: a rounded outlined container holds two clickable labels and a half-width
 * highlight view under the selected one. The isLeft flag and the sex string record which label is
 * chosen. Clicking the other label, or calling setAsMan, slides the highlight across with an
 * animation, swaps its rounded corners and label colors, and stores that label's text for getText
 * and toString.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class SexToggle extends ConstraintLayout implements View.OnClickListener {
    /**
     * Fixed ids let onClick tell the two labels apart through getId.
     */
    private static final int txtWomanId = 41;
    private static final int txtManId = 42;
    /**
     * True while the first label (txtWoman) is selected. It starts out selected, matching the
     * initial sex text.
     */
    private boolean isLeft = true;
    private String sex = "خانم";

    private final View background;
    private final TextView txtMan, txtWoman;


    public SexToggle(Context context, int strokeWidth, int radius, int backColor) {
        super(context);

        setBackground(Theme.createBorderRoundDrawable(backColor, strokeWidth, radius));

        int width = Dimen.s400;
        int half = width / 2;
        int height = Dimen.s120;

        int margin = Dimen.s2;

        // The highlight is half the toggle width and one margin taller, shifted by that margin,
        // and moves between the two halves.
        background = new View(context);
        background.setBackground(Theme.createRoundDrawable(Dimen.radius, 0, Dimen.radius, 0, Colors.whiteGreen));
        background.setTranslationX(margin);
        background.setTranslationY(-margin);
        addView(background, Param.consParam(half, height + margin, 0, 0, -1, 0));

        txtWoman = new TextView(context);
        txtWoman.setId(txtWomanId);
        txtWoman.setText("خانم");
        txtWoman.setOnClickListener(this);
        txtWoman.setGravity(Gravity.CENTER);
        txtWoman.setTextColor(Colors.greenDark());
        txtWoman.setTypeface(AppLoader.regularTypeface);
        txtWoman.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        addView(txtWoman, Param.consParam(width / 2, 0, 0, 0, -1, 0));

        txtMan = new TextView(context);
        txtMan.setId(txtManId);
        txtMan.setText("آقا");
        txtMan.setOnClickListener(this);
        txtMan.setGravity(Gravity.CENTER);
        txtMan.setTextColor(Colors.black);
        txtMan.setTypeface(AppLoader.regularTypeface);
        txtMan.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        addView(txtMan, Param.consParam(width / 2, 0, 0, -1, 0, 0));
    }

    public String getText() {
        return sex;
    }

    @Override
    public void onClick(View v) {
        // A click on the label that is already selected matches neither branch and changes
        // nothing.
        if (txtWomanId == v.getId() && !isLeft) {
            isLeft = true;
            background.setBackground(Theme.createRoundDrawable(Dimen.radius, 0, Dimen.radius, 0, Colors.whiteGreen));
            // Animates back from one half-width minus the margin to 0, the reverse of the slide
            // toward the second label.
            background.startAnimation(HamyarAnimation.translateXAnimation(Dimen.s400 / 2f - Dimen.s2, 0));
            sex = "خانم";
            txtWoman.setTextColor(Colors.greenDark());
            txtMan.setTextColor(Colors.black);
        } else if (txtManId == v.getId() && isLeft) {
            isLeft = false;
            // Corner radii switch to the other pair so the rounded side follows the highlight to
            // the second label.
            background.setBackground(Theme.createRoundDrawable(0, Dimen.radius, 0, Dimen.radius, Colors.whiteGreen));
            background.startAnimation(HamyarAnimation.translateXAnimation(0, Dimen.s400 / 2f - Dimen.s2));
            txtWoman.setTextColor(Colors.black);
            txtMan.setTextColor(Colors.greenDark());
            sex = "آقا";
        }
    }

    /**
     * Applies the man state without checking isLeft, so calling it while already in that state
     * replays the slide animation.
     */
    public void setAsMan() {
        isLeft = false;
        background.setBackground(Theme.createRoundDrawable(0, Dimen.radius, 0, Dimen.radius, Colors.whiteGreen));
        background.startAnimation(HamyarAnimation.translateXAnimation(0, Dimen.s400 / 2f - Dimen.s2));
        txtWoman.setTextColor(Colors.black);
        txtMan.setTextColor(Colors.greenDark());
        sex = "آقا";
    }

    @Override
    public String toString() {
        return sex;
    }
}
