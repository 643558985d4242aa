/*
 * Draws a rounded white card that shows six language-level badges in a row and marks the user's
 * current level from AppLoader.level. The constructor builds a dashed rule, a caption and an inner
 * ConstraintLayout, then fills the inner layout with the badges. updateLevel clears and refills
 * only that inner layout by the same steps, so it is the call to make after AppLoader.level
 * changes. Each badge is styled by comparing its position with Utils.getIndexLevel. Passed levels
 * get the light gradient and a shadow, the current one is enlarged with the dark gradient, and
 * later ones are plain.
 */
package brarera.learn.english.fragment.main.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.customView.HamyarTextView;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class LevelCardView extends ConstraintLayout {
    /**
     * Both gradients have two colors to match the two stops in stopsShadowCircle. LinearGradient
     * rejects color and stop arrays of unequal length, so the two must change together.
     */
    public int[] colorGradient = {Color.parseColor("#FFF5DC"), Color.parseColor("#FCDC8C")};
    public int[] colorDarkGradient = {Color.parseColor("#F0CD13"), Color.parseColor("#F1AC26")};
    public float[] stopsShadowCircle = {0.2f, 1.0f};
    /**
     * These four-color arrays go to HamyarTextView.setShadow: colorsShadow for passed levels and
     * colorsShadowDark for the current one.
     */
    public int[] colorsShadow = {Color.parseColor("#03878787"), Color.parseColor("#05E3AD25"), Color.parseColor("#05878787"), Color.parseColor("#05878787")};
    public int[] colorsShadowDark = {Color.parseColor("#0AF1AC26"), Color.parseColor("#0AF1AC26"), Color.parseColor("#0FF1AC26"), Color.parseColor("#0FF1AC26")};
    /**
     * Holds only the badges, so updateLevel can clear and rebuild them without touching the rule
     * and the caption.
     */
    private final ConstraintLayout parentLevel;

    public LevelCardView(Context context) {
        super(context);

        setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
        setTranslationZ(Dimen.s15);

        TextView txtLevel1 = new TextView(context);
        // An explicit id lets parentLevel be constrained to this dashed line.
        txtLevel1.setId(487544);
        txtLevel1.setText("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
        txtLevel1.setTextColor(Colors.gray300);
        txtLevel1.setGravity(Gravity.TOP);

        addView(txtLevel1, Param.consParam(0, Dimen.s41, 0, 0, 0, 0, -1, -1, Dimen.s15, Dimen.s155));

        TextView txtLevel = new TextView(context);
        txtLevel.setText("سطح زبان شما");
        txtLevel.setTextColor(Colors.black);
        txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtLevel.setTypeface(AppLoader.regularTypeface);
        addView(txtLevel, Param.consParam(-2, -2, -1, 0, 0, 0, -1, -1, -1, Dimen.s100));

        parentLevel = new ConstraintLayout(context);
        addView(parentLevel, Param.consParam(-2, -2, txtLevel1.getId(), 0, 0, txtLevel1.getId(), Dimen.s10, -1, -1, -1));

        // Records whether the previous badge was a future level. If so, the next badge's left
        // margin widens from s10 to s20.
        boolean it = false;
        // Holds the previous badge's id. It is 0 before the first badge, which ConstraintLayout
        // treats as the parent.
        int container = 0;
        int indexLevel = Utils.getIndexLevel(AppLoader.level);
        // Builds six badges, i from 1 to 6, reading Arrays.levels[0] to [5]. For example, with
        // indexLevel 2, badges 1 and 2 are passed, 3 is current and 4 to 6 are future. Badges 5
        // and 6 get the s20 gap because the badge before each is future. An indexLevel below 0
        // makes all six future, and 6 or more makes all six passed with none enlarged.
        for (int i = 1; i < 7; i++) {
            LinearGradient shader;
            int size, padding, colorTxt, textSize = Dimen.s50;
            if (indexLevel + 1 == i) {
                size = Dimen.s155;
                textSize = Dimen.s55;
                // The gradient runs vertically from 0 to the badge's base size and mirrors beyond
                // it.
                shader = new LinearGradient(0, 0, 0, size, colorDarkGradient, stopsShadowCircle, Shader.TileMode.MIRROR);
            } else {
                size = Dimen.s110;
                shader = new LinearGradient(0, 0, 0, size, colorGradient, stopsShadowCircle, Shader.TileMode.MIRROR);
            }
            HamyarTextView iv;
            ConstraintLayout.LayoutParams param;
            // Future levels use the plain constructor, with no shader, no padding and no shadow.
            if (indexLevel < i - 1) {
                padding = 0;
                colorTxt = Colors.yellow200;
                iv = new HamyarTextView(context);
                param = new ConstraintLayout.LayoutParams(size, size);

            } else {
                // Passed and current badges grow by s30. Their right and bottom padding of four
                // elevations shifts the centered text up and to the left.
                padding = Dimen.elevation * 4;
                colorTxt = indexLevel + 1 == i ? Colors.white : Colors.yellowDark;
                iv = new HamyarTextView(context, shader, Dimen.s520);
                param = new ConstraintLayout.LayoutParams(size + Dimen.s30, size + Dimen.s30);
            }

            // The first badge attaches to the parent's left edge, and each later badge attaches to
            // the right of the previous badge's id.
            if (container == 0) {
                param.leftToLeft = container;
            } else {
                param.leftToRight = container;
            }

            // Tying both top and bottom to the parent centers each badge vertically, so the
            // enlarged current badge shares a midline with the others.
            param.topToTop = 0;
            param.topMargin = Dimen.s10;
            if (it) {
                param.leftMargin = Dimen.s20;
            } else {
                param.leftMargin = Dimen.s10;
            }
            param.bottomToBottom = 0;
            iv.setTextColor(colorTxt);
            iv.setPadding(0, 0, padding, padding);
            iv.setGravity(Gravity.CENTER);
            iv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            iv.setText(Arrays.levels[i - 1]);
            iv.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);

            parentLevel.addView(iv, param);
            if (indexLevel + 1 == i) {
                iv.setShadow(colorsShadowDark);
                it = false;
            } else if (indexLevel < i - 1) {
                it = true;
            } else {
                iv.setShadow(colorsShadow);
                it = false;
            }
            // The id is set after addView. The next badge refers to it through leftToRight, which
            // is resolved only at layout time.
            iv.setId(++container);
        }
    }

    /**
     * Takes the context for the new badges as an argument and rebuilds them by the same rules as
     * the constructor, so changes to either loop must be made in both.
     */
    public void updateLevel(Context context) {
        boolean it = false;
        int container = 0;
        int indexLevel = Utils.getIndexLevel(AppLoader.level);
        // Clearing first keeps ids 1 to 6 unique inside parentLevel on every call.
        parentLevel.removeAllViews();
        for (int i = 1; i < 7; i++) {
            LinearGradient shader;
            int size, padding, colorTxt, textSize = Dimen.s50;
            if (indexLevel + 1 == i) {
                size = Dimen.s155;
                textSize = Dimen.s55;
                shader = new LinearGradient(0, 0, 0, size, colorDarkGradient, stopsShadowCircle, Shader.TileMode.MIRROR);
            } else {
                size = Dimen.s110;
                shader = new LinearGradient(0, 0, 0, size, colorGradient, stopsShadowCircle, Shader.TileMode.MIRROR);
            }
            HamyarTextView iv;
            ConstraintLayout.LayoutParams param;
            if (indexLevel < i - 1) {
                padding = 0;
                colorTxt = Colors.yellow200;
                iv = new HamyarTextView(context);
                param = new ConstraintLayout.LayoutParams(size, size);
            } else {
                padding = Dimen.elevation * 4;
                colorTxt = indexLevel + 1 == i ? Colors.white : Colors.yellowDark;
                iv = new HamyarTextView(context, shader, Dimen.s520);
                param = new ConstraintLayout.LayoutParams(size + Dimen.s30, size + Dimen.s30);
            }

            if (container == 0) {
                param.leftToLeft = container;
            } else {
                param.leftToRight = container;
            }

            param.topToTop = 0;
            param.topMargin = Dimen.s10;
            if (it) {
                param.leftMargin = Dimen.s20;
            } else {
                param.leftMargin = Dimen.s10;
            }
            param.bottomToBottom = 0;
            iv.setTextColor(colorTxt);
            iv.setPadding(0, 0, padding, padding);
            iv.setGravity(Gravity.CENTER);
            iv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            iv.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
            iv.setText(Arrays.levels[i - 1]);

            parentLevel.addView(iv, param);
            if (indexLevel + 1 == i) {
                iv.setShadow(colorsShadowDark);
                it = false;
            } else if (indexLevel < i - 1) {
                it = true;
            } else {
                iv.setShadow(colorsShadow);
                it = false;
            }
            iv.setId(++container);
        }
    }
}
