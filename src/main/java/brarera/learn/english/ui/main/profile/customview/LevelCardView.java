/*
 * A rounded card that shows a "your English level" label with the user's target, and below it one
 * circle per entry of AccountManager.generalLevels, laid out as a horizontal chain. Circles before
 * the user's current level use the past-level colors, the current one is larger with its own
 * colors, and later ones use the next-level colors. Each circle's colors are fixed when it is
 * created, so createLevels() clears and rebuilds the whole row. The constructor and both reload
 * methods call it.
 */
package brarera.learn.english.ui.main.profile.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.CircleViewLevel;

public class LevelCardView extends ConstraintLayout {

    /**
     * Kept so the reload methods can rebuild the circles after construction.
     */
    private Context context;
    private TextView txtYourLevel;
    private final ConstraintLayout parentLevel;

    public LevelCardView(Context context) {
        super(context);
        this.context = context;
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                Dimen.depricatedR12, Colors.bottomSheetBackground()));

        txtYourLevel = new TextView(context);
        txtYourLevel.setId(10);
        txtYourLevel.setText(Texts.yourEnglishLevel() + " " +
                TargetManager.getUserTargetModel().getTranslation());
        txtYourLevel.setTextColor(Colors.cardTitle());
        txtYourLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtYourLevel.setTypeface(AppLoader.fontFamily500);
        addView(txtYourLevel, Param.consParam(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(40),
                -1, -1, -1)
        );

        parentLevel = new ConstraintLayout(context);
        addView(parentLevel, Param.consParam(LayoutParams.WRAP_CONTENT, Theme.depricatedAf(170),
                -txtYourLevel.getId(), 0, 0, 0, Theme.depricatedAf(45),
                Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40)
        ));
        createLevels(context);

    }

    public void createLevels(Context context) {

        // Clearing first keeps repeated calls from stacking a second row of circles.
        parentLevel.removeAllViews();

        // Each index is compared with myLevel: if myLevel is 0 no circle gets the past style, and
        // if it is not below the array length every circle does.
        int myLevel = AccountManager.getCourseLevelIndex(AccountManager.getGeneralLevel());

        for (int i = 0; i < AccountManager.generalLevels.length; i++) {
            View view;
            ConstraintLayout.LayoutParams params =
                    new ConstraintLayout.LayoutParams(Theme.depricatedAf(120),
                            Theme.depricatedAf(120)
                    );

            if (i < myLevel) {
                view = new CircleViewLevel(context, AccountManager.generalLevels[i],
                        Colors.lastLevelText(), Dimen.depricatedFontSize16, Colors.lastLevelCircle());
            } else if (myLevel == i) {
                // The user's current level is drawn larger
                view = new CircleViewLevel(context, AccountManager.generalLevels[i],
                        Colors.myLevelText(), Dimen.depricatedFontSize18, Colors.myLevelCircle());
                params.width = Theme.depricatedAf(160);
                params.height = Theme.depricatedAf(160);
            } else {
                view = new CircleViewLevel(context, AccountManager.generalLevels[i],
                        Colors.nextLevelText(), Dimen.depricatedFontSize16, Colors.nextLevelCircle());
            }
            // Ids start at 1, since 0 is the parent id. The next circle chains to this id through
            // leftToRight = i.
            view.setId(i + 1);
            params.topToTop = 0;
            params.bottomToBottom = 0;
            if (i == 0) {
                params.leftToLeft = 0;
            } else {
                // Each circle is chained to the right of the previous one
                params.leftToRight = i;
                // The gap comes from ViewStyler.calculateMargin, which is given the screen width
                // left over after one large circle and five small circles are subtracted.
                params.leftMargin = ViewStyler.calculateMargin(160,
                        AppLoader.widthScreen - Theme.depricatedAf(160)
                                - (Theme.depricatedAf(120) * 5), 5);
            }

            parentLevel.addView(view, params);

        }

    }

    public void reloadColor() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                Dimen.depricatedR12, Colors.bottomSheetBackground()));
        txtYourLevel.setTextColor(Colors.cardTitle());
        // Circle colors are set when the circles are created, so a color reload has to rebuild
        // them.
        createLevels(context);
    }

    public void reloadTextView() {
        if (txtYourLevel != null) {
            txtYourLevel.setText(Texts.yourEnglishLevel() + " " +
                    TargetManager.getUserTargetModel().getTranslation());
        }
        // Rebuilding here also picks up any change in the user's current level.
        createLevels(context);

    }

}
