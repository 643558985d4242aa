/*
 * Builds a vertical picker of course levels and records the chosen span in
 * StudyPlanBuilderFragment's static baseLevel and targetLevel fields. The constructor makes a
 * title view and a text view for each level, plus a connecting line between neighbours. It lays
 * each row out according to whether it lies below, at or above the user's current level. All views
 * share one click listener, and a click goes through clicked, which repaints the rows between the
 * current level and the tapped one and stores the tapped title as the target.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.ClickDispatcher;
import unnamed.ClickUnlockTask;

public class LevelsView extends ConstraintLayout {

    /**
     * *******************************************************
     * ***********      init & binding
     * ******************************************************
     */
    private static final int THE_LEVEL = 20;
    /**
     * Id scheme: level i gets text id i+11, title id i+20 and line id i+30. With at most six
     * levels, the ranges 11–16, 20–25 and 30–34 never overlap.
     */
    private static final int baseId = 10;
    /**
     * LOWER_LEVEL, THE_LEVEL and UPPER_LEVEL are only tags returned by getViewType, so only their
     * being distinct matters.
     */
    private static final int LOWER_LEVEL = baseId;
    private static final int UPPER_LEVEL = baseId + 20;
    /**
     * Index of the user's current level in TargetManager's level list. Rows below it are locked
     * and rows above it can be picked.
     */
    private final int myLevelIndex;
    /**
     * These arrays hold six rows and viewLines holds five lines, so the course may have at most
     * six levels, or the constructor writes past the arrays.
     */
    private final TextView[] txtTexts;
    private final TextView[] txtTitles;
    /**
     * Lines are stored in reverse order. The line made while building row i joins row i to row i+1
     * and sits at size-i-2, and clicked reads that same slot as size-(i+1)-1.
     */
    private final View[] viewLines;
    private final int size;
    /**
     * Computed once when the class loads, from the screen height less fixed margins. It is passed
     * as the second argument when sizing row heights.
     */
    private static int tempHeight = AppLoader.heightScreen - (Theme.depricatedAf(100) + 2 * Theme.depricatedAf(65));
    /**
     * While false, clicked returns at once; only resetClickable sets it back.
     */
    private boolean clickable = true;
    private String currentLevel;
    private Context context;
    /**
     * These hold the row being built, and setUpRegularView and setUpMyLevelView read them, so each
     * must be assigned before those calls.
     */
    private TextView txtText;
    private TextView txtTitle;
    private View lineConnection;
    private View.OnClickListener onClickListener = new ClickDispatcher(this, 6);

    public LevelsView(Context context, String[] levelTexts) {
        super(context);
        this.context = context;
        currentLevel = TargetManager.getCurrentCourseLevel();
        // An empty target falls back to the current level, so a first visit preselects the current
        // level.
        StudyPlanBuilderFragment.targetLevel = ((!StudyPlanBuilderFragment.targetLevel.equals("")) ? StudyPlanBuilderFragment.targetLevel : this.currentLevel).trim();
        StudyPlanBuilderFragment.baseLevel = currentLevel.trim();
        myLevelIndex = TargetManager.getCourseLevelIndex(currentLevel);
        size = TargetManager.getCourseLevels().length;
        txtTexts = new TextView[6];
        txtTitles = new TextView[6];
        viewLines = new View[5];
        TextView defaultLevel = null;
        for (int i = 0; i < size; i++) {
            txtText = new TextView(context);
            txtText.setId(i + baseId + 1);
            // Only the current level's text gets the "your level" suffix, and that text is parsed
            // as HTML.
            if (TargetManager.getCourseLevelIndex(currentLevel) == i)
                txtText.setText(Html.fromHtml(levelTexts[i] + " (" + Texts.yourLevel() + ") "));
            else
                txtText.setText(levelTexts[i]);
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtText.setGravity(Gravity.CENTER);
            txtText.setOnClickListener(onClickListener);
            txtText.setTypeface(AppLoader.fontFamily500);
            txtTexts[i] = txtText;

            txtTitle = new TextView(context);
            txtTitle.setId(i + 2 * baseId);
            txtTitle.setText(TargetManager.getCourseLevel(i));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setOnClickListener(onClickListener);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitles[i] = txtTitle;

            // Reset on each pass so that the last level, which gets no line, does not reuse the
            // previous row's line.
            lineConnection = null;
            if (i != size - 1) {
                lineConnection = new View(context);
                lineConnection.setBackground(Theme.createRoundDrawable(0, 0, Colors.firstBackground()));
                lineConnection.setId(i + 3 * baseId);
                viewLines[size - i - 2] = lineConnection;
            }
            // Rows below the current level are laid out like upper rows, then dimmed and disabled
            // together with their line.
            switch (getViewType(i)) {
                case LOWER_LEVEL:
                    setUpRegularView(i);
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
            // Remembers the first level whose title equals the target, so it can be preselected
            // after the loop.
            if (defaultLevel == null)
                if (TargetManager.getCourseLevel(i).equals(StudyPlanBuilderFragment.targetLevel))
                    defaultLevel = txtText;
        }
        // The preselection runs through clicked, which also sets the click lock, so taps are
        // ignored until the scheduled unlock. If the target is the current level, clicked paints
        // no row yellow.
        if (defaultLevel != null) clicked(defaultLevel);
    }

    /**
     * *******************************************************
     * ***********      events
     * ******************************************************
     */

    public static void unlockClicks(LevelsView levelsView) {
        levelsView.resetClickable();
    }

    /**
     * Static entry points that forward to the private clicked and resetClickable.
     */
    public static void clickLevel(LevelsView levelsView, View v) {
        levelsView.clicked(v);
    }

    /**
     * *******************************************************
     * ***********      methods
     * ******************************************************
     */

    private void clicked(View v) {
        if (!clickable) return;
        clickable = false;
        // Schedules ClickUnlockTask after DELAY_LOCK_CLICK; until clickable is set back, every
        // call to clicked returns at once.
        AppLoader.handler.postDelayed(new ClickUnlockTask(this, 26), Dimen.DELAY_LOCK_CLICK);
        int index;
        // Ids from 20 up are titles, giving index id-20. Lower ids are texts or the current-level
        // container, giving index id-11. For example, title id 24 gives 4, and text id 15 also
        // gives 4.
        if (v.getId() >= 2 * baseId) index = v.getId() - 2 * baseId;
        else index = v.getId() - baseId - 1;
        // Only rows above the current level are repainted: those up to the tapped index turn
        // yellow and the rest return to the default. For example, with current level 1, size 6 and
        // tapped index 4, rows 2–4 turn yellow and row 5 stays default.
        for (int i = myLevelIndex + 1; i < size; i++) {
            if (i <= index) {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.yellow100()));
                txtTitles[i].setTextColor(Colors.blackToolbarBackground());
                txtTexts[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.yellow100()));
                txtTexts[i].setTextColor(Colors.blackToolbarBackground());
                if (i > 0) {
                    // viewLines[size-i-1] is the line joining level i-1 to level i, and the line
                    // leaving the current level is green instead of yellow. In the example above,
                    // viewLines[3] is green, [2] and [1] are yellow, and [0] is default.
                    viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.yellow100()));
                    if (i == myLevelIndex + 1)
                        viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.green100()));
                }
            } else {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
                txtTitles[i].setTextColor(Colors.userInput());
                txtTexts[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
                txtTexts[i].setTextColor(Colors.userInput());
                if (i > 0)
                    viewLines[size - i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.firstBackground()));
            }
        }
        StudyPlanBuilderFragment.baseLevel = currentLevel.trim();
        // The target is the tapped row's title text, so tapping either the text or the title of a
        // row stores the same value.
        StudyPlanBuilderFragment.targetLevel = txtTitles[index].getText().toString().trim();
    }

    private int getViewType(int i) {
        if (i < myLevelIndex) return LOWER_LEVEL;
        if (i == myLevelIndex) return THE_LEVEL;
        return UPPER_LEVEL;
    }

    private void resetClickable() {
        this.clickable = true;
    }

    /**
     * *******************************************************
     * ***********      utility
     * ******************************************************
     */

    private void setUpMyLevelView(int i) {
        // The current level's title, text and check icon go into a green-bordered container
        // instead of being added directly to this layout.
        ConstraintLayout theLevelView = new ConstraintLayout(context);
        theLevelView.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.secondaryTextBtnBackground(), Theme.depricatedAf(28)));
        theLevelView.setPadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5));
        theLevelView.setOnClickListener(onClickListener);
        // The container uses the text's id form i+11. A tap on it therefore resolves to index i in
        // clicked, and the next row's anchor -(i+1+baseId) points at it.
        theLevelView.setId(i + baseId + 1);
        txtText.setTextColor(Colors.green100());
        txtText.setBackground(null);
        ImageView iconCheck = new ImageView(context);
        iconCheck.setImageResource(R.drawable.icon_my_level_check);
        txtTitle.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.green100()));
        txtTitle.setTextColor(Colors.txtStepProgress());
        theLevelView.addView(txtTitle, Param.consParam(Theme.depricatedAf(120, tempHeight), Theme.depricatedAf(120, tempHeight), 0, -1, 0, 0, Theme.depricatedAf(15), Theme.depricatedAf(35), Theme.depricatedAf(15), Theme.depricatedAf(15)));
        theLevelView.addView(txtText, Param.consParam(LayoutParams.WRAP_CONTENT, Theme.depricatedAf(140, tempHeight), 0, 0, -txtTitle.getId(), 0));
        theLevelView.addView(iconCheck, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), txtText.getId(), -txtText.getId(), -1, txtText.getId(), -1, Theme.depricatedAf(20), -1, -1));
        // i+baseId equals (i-1)+11, the id of the previous row's text or container; the first row
        // passes 0 instead.
        addView(theLevelView, Param.consParam(0, LayoutParams.WRAP_CONTENT, i == 0 ? i : -(i + baseId), 0, 0, -1, Theme.depricatedAf(35), Dimen.depricatedM40, Dimen.depricatedM40, -1));
        // The line below this row is anchored to the container's id rather than to the title.
        if (lineConnection != null)
            addView(lineConnection, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(35), -theLevelView.getId(), -1, theLevelView.getId(), -1, -1, -1, Theme.depricatedAf(60,tempHeight), -1));
    }

    private void setUpRegularView(int i) {
        txtTitle.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
        txtTitle.setTextColor(Colors.userInput());
        // The title anchors to the previous row's text id (i-1)+11, in the same way as the
        // container does.
        addView(txtTitle, Param.consParam(Theme.depricatedAf(140, tempHeight), Theme.depricatedAf(140, tempHeight), i == 0 ? i : -(i + baseId), -1, 0, -1, Theme.depricatedAf(35), -1, Dimen.depricatedM40, -1));
        txtText.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
        txtText.setTextColor(Colors.userInput());
        addView(txtText, Param.consParam(0, Theme.depricatedAf(140, tempHeight), i == 0 ? i : -(i + baseId), 0, -txtTitle.getId(), -1, Theme.depricatedAf(32), Dimen.depricatedM40, Theme.depricatedAf(35), -1));
        // The line is anchored to this row's title id, i+20.
        if (lineConnection != null)
            addView(lineConnection, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(35), -(i + baseId * 2), i + baseId * 2, i + baseId * 2, -1));
    }
}
