/*
 * Builds a vertical ladder of course levels where the user picks a target level above their
 * current one, and stores the choice in the static baseLevel and targetLevel fields of
 * StudyPlanBuilderFragment. The constructor creates a title and a description for each level, plus
 * a connector for every level except the last. It hands these to setUpRegularView or
 * setUpMyLevelView through the shared txtText, txtTitle and lineConnection fields, so each setup
 * call must come right after that level's views are created. Titles, descriptions and the current
 * level's box all send taps to clicked, which recolours the levels above the current one up to the
 * tapped level. View ids encode the level index, and clicked decodes them back.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class LevelsView extends ConstraintLayout {

    public LevelsView(Context context, String[] courseLevelsDescription) {
        super(context);
        this.context = context;
        // An empty targetLevel falls back to the user's current level, so a fresh screen
        // preselects that level; a non-empty value from an earlier visit is kept.
        StudyPlanBuilderFragment.targetLevel = (StudyPlanBuilderFragment.targetLevel.equals("") ? currentLevel : StudyPlanBuilderFragment.targetLevel).trim();
        StudyPlanBuilderFragment.baseLevel = currentLevel.trim();
        // The view arrays hold six titles and five connectors, so this count is expected to be at
        // most six.
        size = TargetManager.getCourseLevels().length;
        TextView txtValue = null;
        // View ids: texts use baseId + 1 + i, titles baseId + 10 + i, lines baseId + 20 + i
        for (int i = 0; i < size; i++) {
            txtText = new TextView(context);
            txtText.setId(baseId + i + 1);
            // Only the current level's description gets the your-level suffix, and that text is
            // parsed as HTML.
            if (TargetManager.getCourseLevelIndex(currentLevel) == i)
                txtText.setText(Html.fromHtml(courseLevelsDescription[i] + " (" + Texts.yourLevel() + ") "));
            else txtText.setText(courseLevelsDescription[i]);
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtText.setGravity(Gravity.CENTER);
            txtText.setOnClickListener(onClickListener);
            txtText.setTypeface(AppLoader.fontFamily500);
            txtTexts[i] = txtText;

            txtTitle = new TextView(context);
            txtTitle.setId(baseId + i + 10);
            txtTitle.setText(TargetManager.getCourseLevel(i));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setOnClickListener(onClickListener);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitles[i] = txtTitle;

            // Reset on each pass so the setup methods see null for the last level, which gets no
            // connector.
            lineConnection = null;
            if (i != size - 1) {
                lineConnection = new View(context);
                lineConnection.setBackground(Theme.createRoundDrawable(0, 0, Colors.firstBackground()));
                lineConnection.setId(baseId + i + 20);
                // Connectors are stored in reverse order. With six levels, the one made at level 0
                // lands in slot 4 and the one made at level 4 lands in slot 0. clicked reads slot
                // size - i - 1 to reach the connector made at level i - 1.
                viewLines[size - i - 2] = lineConnection;
            }
            switch (getViewType(i)) {
                case LOWER_LEVEL:
                    setUpRegularView(i);
                    // Levels below the current one are shown at half opacity and disabled, so they
                    // cannot be picked as a target.
                    txtText.setAlpha(0.5f);
                    txtText.setEnabled(false);
                    txtTitle.setAlpha(0.5f);
                    txtTitle.setEnabled(false);
                    if (lineConnection != null) {
                        lineConnection.setAlpha(0.5f);
                        lineConnection.setEnabled(false);
                    }

                    break;
                case THE_LEVEL:
                    setUpMyLevelView(i);
                    break;
                case UPPER_LEVEL:
                    setUpRegularView(i);
                    break;
            }
            // Remembers the first description whose level name equals the stored target; if none
            // matches, nothing is preselected.
            if (txtValue == null && TargetManager.getCourseLevel(i).equals(StudyPlanBuilderFragment.targetLevel))
                txtValue = txtText;
        }
        // Replays a tap to colour the path to the stored target. This also starts the click lock,
        // so taps made right after construction are ignored until the delay ends.
        if (txtValue != null) clicked(txtValue);

    }

    /**
     * View-type codes returned by getViewType; they are only compared with each other.
     */
    private static final int LOWER_LEVEL = 10;
    private static final int THE_LEVEL = 20;
    private static final int UPPER_LEVEL = 30;
    /**
     * Field initialisers run before the constructor body. currentLevel is declared above
     * myLevelIndex, so the index is computed from a level that is already set.
     */
    private String currentLevel = TargetManager.getCurrentCourseLevel();
    private final int myLevelIndex = TargetManager.getCourseLevelIndex(currentLevel);
    private boolean clickable = true;
    private View lineConnection;
    /**
     * Views of the level being built in the constructor loop, read by the setup methods;
     * afterwards they keep the last level's views.
     */
    private TextView txtTitle, txtText;
    /**
     * Indexed by level and sized for at most six levels.
     */
    private final TextView[] txtTitles = new TextView[6];
    private final TextView[] txtTexts = new TextView[6];
    private final View[] viewLines = new View[5];
    private final static int baseId = 10;
    private final int size;
    private Context context;
    /**
     * Screen height minus 100 and twice 65 scaled units; passed as the second argument to
     * depricatedAf when sizing rows.
     */
    private static int tempHeight = AppLoader.heightScreen - (Theme.depricatedAf(100) + Theme.depricatedAf(65) * 2);


    /**
     * Turns a tapped view into a level index and repaints every level above the user's current
     * one. Example: the title of level 2 has id 22, which is at least 20, giving 22 - 20 = 2; its
     * description has id 13, giving 13 - 11 = 2. Levels from current + 1 up to that index turn
     * yellow, and later ones go back to the neutral colours. A tap on the current level's box
     * resolves to its own index, so every upper level is cleared.
     */
    private void clicked(View view) {
        if (!clickable) return;
        clickable = false;
        // Further taps are dropped until unlockClickable runs after DELAY_LOCK_CLICK.
        AppLoader.handler.postDelayed(this::unlockClickable, Dimen.DELAY_LOCK_CLICK);
        int targetLevel = 0;
        if (view.getId() >= baseId + 10)
            targetLevel = view.getId() - (baseId + 10);
        else targetLevel = view.getId() - (baseId + 1);
        // Starts above the current level, so the lower rows and the current row are never
        // recoloured here.
        for (int i = myLevelIndex + 1; i < size; i++) {
            if (i <= targetLevel) {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.yellow100()));
                txtTitles[i].setTextColor(Colors.blackToolbarBackground());
                txtTexts[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.yellow100()));
                txtTexts[i].setTextColor(Colors.blackToolbarBackground());
                // Slot size - i - 1 holds the connector made at level i - 1, joining it to level
                // i. The connector leaving the current level turns green instead of yellow.
                if (i > 0) {
                    viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.yellow100()));
                    if (i == myLevelIndex + 1) {
                        viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.green100()));
                    }
                }
            } else {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
                txtTitles[i].setTextColor(Colors.userInput());
                txtTexts[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
                txtTexts[i].setTextColor(Colors.userInput());
                if (i > 0) viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.firstBackground()));
            }
        }
        // Both static fields are rewritten on every accepted tap. targetLevel takes the tapped
        // row's trimmed title text, which the constructor compares with the level names on the
        // next build.
        StudyPlanBuilderFragment.baseLevel = currentLevel.trim();
        StudyPlanBuilderFragment.targetLevel = txtTitles[targetLevel].getText().toString().trim();
    }

    private int getViewType(int i) {
        if (i < myLevelIndex) return LOWER_LEVEL;
        if (i == myLevelIndex) return THE_LEVEL;
        return UPPER_LEVEL;
    }

    private void unlockClickable() {
        clickable = true;
    }

    private void setUpMyLevelView(int i) {
        // The current level's title, description and a check image sit in a bordered box. The box
        // takes the description's id, so a tap on it resolves to this level in clicked.
        ConstraintLayout layoutButton = new ConstraintLayout(this.context);
        layoutButton.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.secondaryTextBtnBackground(), Theme.depricatedAf(28)));
        layoutButton.setPadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5));
        layoutButton.setOnClickListener(onClickListener);
        layoutButton.setId(baseId + i + 1);
        txtText.setTextColor(Colors.green100());
        txtText.setBackground(null);

        ImageView imgCheck = new ImageView(this.context);
        imgCheck.setImageResource(R.drawable.img_correct_answer);
        txtTitle.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.green100()));
        txtTitle.setTextColor(Colors.txtStepProgress());
        layoutButton.addView(txtTitle, Param.consParam(Theme.depricatedAf(120, tempHeight), Theme.depricatedAf(120, tempHeight), 0, -1, 0, 0, Theme.depricatedAf(15), Theme.depricatedAf(35), Theme.depricatedAf(15), Theme.depricatedAf(15)));
        layoutButton.addView(txtText, Param.consParam(ConstraintSet.WRAP_CONTENT, Theme.depricatedAf(140, tempHeight), 0, 0, -txtTitle.getId(), 0));
        layoutButton.addView(imgCheck, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), txtText.getId(), -txtText.getId(), -1, txtText.getId(), -1, Theme.depricatedAf(20), -1, -1));

        // Rows after the first are constrained to id i + baseId, which is the description id of
        // level i - 1. This chains each row to the one before it.
        addView(layoutButton, Param.consParam(0, ConstraintSet.WRAP_CONTENT, i == 0 ? i : -(i + baseId), 0, 0, -1, Theme.depricatedAf(35)
                , Dimen.depricatedM40, Dimen.depricatedM40, -1));
        if (lineConnection != null)
            addView(lineConnection, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(35), -layoutButton.getId(), -1, layoutButton.getId(), -1, -1, -1, Theme.depricatedAf(60, tempHeight), -1));
    }

    private void setUpRegularView(int i) {
        txtTitle.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
        txtTitle.setTextColor(Colors.userInput());

        // Uses the same chaining as the boxed row: level i refers to id i + 10, which is the
        // previous level's description or box.
        addView(txtTitle, Param.consParam(Theme.depricatedAf(140, tempHeight), Theme.depricatedAf(140, tempHeight), i == 0 ? i : -(i + baseId), -1, 0, -1, Theme.depricatedAf(35), -1, Dimen.depricatedM40, -1));

        txtText.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
        txtText.setTextColor(Colors.userInput());

        addView(txtText, Param.consParam(0, Theme.depricatedAf(140, tempHeight), i == 0 ? i : -(i + baseId), 0, -txtTitle.getId(), -1, Theme.depricatedAf(32), Dimen.depricatedM40, Theme.depricatedAf(35), -1));
        if (lineConnection != null)
            addView(lineConnection, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(35), -(i + baseId + 10), i + baseId + 10, i + baseId + 10, -1));
    }

    /**
     * Initialised before the constructor body runs, so the listener already exists when the loop
     * attaches it to each view.
     */
    private View.OnClickListener onClickListener = this::clicked;
}
