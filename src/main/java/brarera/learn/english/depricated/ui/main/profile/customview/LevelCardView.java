/*
 * Shows the user's English level as a title line followed by a horizontal row of circles, one for
 * each entry in AccountManager.generalLevels. Circles before the user's current level index, the
 * current one, and the later ones get separate colours, and the current circle is drawn larger.
 * createLevels clears and rebuilds the whole row, so both reload methods call it after updating
 * the title in order to pick up new colours or state.
 */
package brarera.learn.english.depricated.ui.main.profile.customview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.CircleViewLevel;

import unnamed.ImageStyler;

public class LevelCardView extends ConstraintLayout {

    private TextView txtYourLevel;
    private final ConstraintLayout parentLevel;
    /**
     * Kept so that reloadColor and reloadTextView can rebuild the circles after construction.
     */
    private Context context;

    public LevelCardView(Context context) {
        super(context);
        this.context = context;

        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));


        txtYourLevel = new TextView(context);
        txtYourLevel.setId(10);
        txtYourLevel.setText(Texts.yourEnglishLevel() + " " + TargetManager.getUserTargetModel().getTranslation());
        txtYourLevel.setTextColor(Colors.cardTitle());
        txtYourLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtYourLevel.setTypeface(AppLoader.fontFamily500);
        addView(txtYourLevel, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(40), -1, -1, -1));


        parentLevel = new ConstraintLayout(context);
        // The row is placed relative to the title through its negated id. It is 170 scaled units
        // tall, which is enough for the 160-unit current circle.
        addView(parentLevel, Param.consParam(-2, Theme.depricatedAf(170), -txtYourLevel.getId(), 0, 0, 0, Theme.depricatedAf(45), Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40)));


        createLevels(context);
    }


    public void createLevels(Context context) {
        // Clearing first means repeated calls rebuild the row instead of appending a second set of
        // circles.
        parentLevel.removeAllViews();

        // This index splits the row into past (i < index), current (i == index) and upcoming
        // circles. An index outside 0..length-1 leaves no circle marked as current: all circles
        // are past when the index is too large and all are upcoming when it is negative.
        int levelIndex = AccountManager.getCourseLevelIndex(AccountManager.getGeneralLevel());

        for (int i = 0; i < AccountManager.generalLevels.length; i++) {
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(Theme.depricatedAf(120), Theme.depricatedAf(120));
            CircleViewLevel circleViewLevel;

            if (i < levelIndex) {
                circleViewLevel = new CircleViewLevel(context, AccountManager.generalLevels[i], Colors.lastLevelText(), Dimen.depricatedFontSize16, Colors.lastLevelCircle());
            } else {
                if (levelIndex == i) {
                    circleViewLevel = new CircleViewLevel(context, AccountManager.generalLevels[i], Colors.myLevelText(), Dimen.depricatedFontSize18, Colors.myLevelCircle());
                    // The current circle is 160 scaled units square, while every other circle is
                    // 120.
                    param.width = Theme.depricatedAf(160);
                    param.height = Theme.depricatedAf(160);
                } else {
                    circleViewLevel = new CircleViewLevel(context, AccountManager.generalLevels[i], Colors.nextLevelText(), Dimen.depricatedFontSize16, Colors.nextLevelCircle());
                }
            }

            // Each circle's id is its index plus one, so circle i can chain to the right of
            // circle i - 1 through leftToRight.
            circleViewLevel.setId(i + 1);
            param.topToTop = 0;
            param.bottomToBottom = 0;

            // The first circle pins to the parent's left edge, where 0 is ConstraintLayout's
            // parent id. Each later circle sits to the right of the view whose id is i, which is
            // the previous circle.
            if (i == 0) {
                param.leftToLeft = 0;
            } else {
                param.leftToRight = i;
                // The gap is derived from the screen width minus one 160-unit circle and five
                // 120-unit circles. For example, if depricatedAf returned its input unchanged and
                // the screen were 1080 wide, 1080 − 160 − 600 = 320 would be passed to
                // computeMargin along with 160 and 5.
                param.leftMargin = ImageStyler.computeMargin(160, (AppLoader.widthScreen - Theme.depricatedAf(160) - (Theme.depricatedAf(120) * 5)), 5);
            }

            parentLevel.addView(circleViewLevel, param);
        }
    }


    /**
     * Circle colours are read from Colors only when the circles are created, so recolouring
     * rebuilds the whole row.
     */
    public void reloadColor() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
        txtYourLevel.setTextColor(Colors.cardTitle());
        createLevels(context);
    }

    /**
     * The row is rebuilt here too, so it reflects the account's current general level.
     */
    public void reloadTextView() {
        if (txtYourLevel != null) {
            txtYourLevel.setText(Texts.yourEnglishLevel() + " " + TargetManager.getUserTargetModel().getTranslation());
        }

        createLevels(context);
    }

}
