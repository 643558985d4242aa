/*
 * Draws the levels as a vertical ladder, highest level at the top. Each row has a wide text box
 * and a square title box, and a short connector line sits under each title except the bottom one.
 * Rows at or below the user's level are green, and rows below it are disabled. Clicking a row
 * above it paints the range from just above the user's level up to that row yellow, and saves it
 * as the target level. A stored target level is re-applied at construction by simulating a click.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class StepProgressView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Index of the user's current level in the level list; rows with this index or lower are
     * treated as already reached.
     */
    private final int myLevelIndex = Utils.getIndexLevel(AppLoader.level);
    /**
     * All three arrays are indexed by level index, not by row position: index 0 is the bottom row.
     */
    private final TextView[] txtTexts = new TextView[6];
    private final TextView[] txtTitles = new TextView[6];
    private final View[] viewLines = new View[5];
    private final int size = Arrays.levels.length;

    public StepProgressView(Context context, String[] levels) {
        super(context);

        TextView txtSelected = null;
        // Row i is drawn top-down, so it shows level index size - i - 1; with 6 levels, row 0 is
        // index 5.
        for (int i = 0; i < size; i++) {

            TextView txtText = new TextView(context);
            // Text ids run from 1 upward and title ids from 10 upward; clicked decodes a row from
            // these ranges.
            txtText.setId(i + 1);
            txtText.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            // The user's own level row gets a small light-coloured suffix rendered through
            // Html.fromHtml; other rows show the plain level string.
            txtText.setText((Utils.getIndexLevel(AppLoader.level) == size - i - 1 ? Html.fromHtml(levels[(size - i - 1)] + "<small><font color='#E4E6E5'> (" + HamyarText.yourLevel() + ") </font></small>") : levels[size - i - 1]));
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtText.setTextColor(Colors.gray900);
            txtText.setGravity(Gravity.CENTER);
            txtText.setOnClickListener(this);
            txtText.setTypeface(AppLoader.regularTypeface);
            ConstraintLayout.LayoutParams txtTextParams = new ConstraintLayout.LayoutParams(Dimen.s520, Dimen.s120);
            // ConstraintLayout's parent id is 0, so the first row pins to the top of this layout.
            // Later rows sit below the text with id i, which is the previous row's text.
            if (i == 0)
                txtTextParams.topToTop = i;
            else
                txtTextParams.topToBottom = i;
            txtTextParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            txtTextParams.topMargin = Dimen.s35;
            txtTextParams.leftMargin = Dimen.s155;
            txtText.setLayoutParams(txtTextParams);
            this.addView(txtText);
            // Stored by level index so clicked can walk levels upward from the user's level.
            txtTexts[size - i - 1] = txtText;

            TextView txtTitle = new TextView(context);
            txtTitle.setId(i + 10);
            txtTitle.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            // Titles come from Arrays.levels read from the end, matching the reversed level index
            // of the row.
            txtTitle.setText(Arrays.levels[5 - i]);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtTitle.setTextColor(Colors.gray900);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setOnClickListener(this);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            ConstraintLayout.LayoutParams txtTitleParams = new ConstraintLayout.LayoutParams(Dimen.s120, Dimen.s120);
            if (i == 0)
                txtTitleParams.topToTop = i;
            else
                txtTitleParams.topToBottom = i;
            // Places the title to the right of this row's text, whose id is i + 1.
            txtTitleParams.leftToRight = i + 1;
            txtTitleParams.topMargin = Dimen.s35;
            txtTitleParams.leftMargin = Dimen.s100;
            txtTitle.setLayoutParams(txtTitleParams);
            this.addView(txtTitle);
            txtTitles[size - i - 1] = txtTitle;

            View view = null;
            // The bottom row has no row below it, so it gets no connector line.
            if (i != (size - 1)) {
                view = new View(context);
                view.setBackground(Theme.createRoundDrawable(0, 0, Colors.gray100));
                view.setId(i + 20);
                this.addView(view, Param.consParam(Dimen.s20, Dimen.s35, -txtTitle.getId(), txtTitle.getId(), txtTitle.getId(), -1));
                // A connector hangs under the title of level index k + 1 and is stored at k. For
                // example, with 6 levels, row 0 (index 5) stores its line at 4, and clicked
                // reaches it as viewLines[i - 1].
                viewLines[size - i - 2] = view;
            }

            if ((size - i - 1) <= myLevelIndex) {
                txtText.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark()));
                txtText.setTextColor(Colors.white());
                txtTitle.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark()));
                txtTitle.setTextColor(Colors.white());

                if (view != null)
                    view.setBackground(Theme.createRoundDrawable(0, 0, Colors.greenDark()));
            }
            // Disabled views do not deliver click callbacks, so levels below the user's cannot be
            // picked. The user's own level stays clickable.
            if (((size - i - 1) < myLevelIndex)) {
                txtText.setEnabled(false);
                txtTitle.setEnabled(false);
                if (view != null)
                    view.setEnabled(false);
            }

            // Finds the first row whose level equals the saved target level, so an earlier choice
            // is redrawn.
            if (txtSelected == null && Arrays.levels[5 - i].equals(AppLoader.sharedPreferences.getString("targetLevel", "")))
                txtSelected = txtText;

        }

        if (txtSelected != null)
            clicked(txtSelected);
    }

    /**
     * Maps the clicked view's id back to a level index. With 6 levels, title id 10 gives 6 - 10 +
     * 10 - 1 = 5 and text id 1 gives 6 - 1 + 1 - 1 = 5, both the top row.
     */
    private void clicked(View v) {
        // ids from 10 belong to the level titles, lower ids to the level texts
        int clickIndex;
        if (v.getId() >= 10)
            clickIndex = size - (v.getId()) + 10;
        else
            clickIndex = size - (v.getId()) + 1;

        clickIndex--;

        // Only levels above the user's are repainted. Those up to the clicked level turn yellow
        // with their connectors, and higher ones go back to gray, so clicking the user's own level
        // clears every highlight.
        for (int i = myLevelIndex + 1; i < this.size; i++) {
            if (i > clickIndex) {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
                txtTitles[i].setTextColor(Colors.gray900);
                txtTexts[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
                txtTexts[i].setTextColor(Colors.gray900);

                if (i > 0)
                    viewLines[i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.gray100));
            } else {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
                txtTitles[i].setTextColor(Colors.white());
                txtTexts[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
                txtTexts[i].setTextColor(Colors.white());

                if (i > 0)
                    viewLines[i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.yellowDark));
            }
        }

        // Both values are written through the same editor, and the apply on the next line commits
        // the pending baseLevel as well.
        AppLoader.editor.putString("baseLevel", AppLoader.level);
        AppLoader.editor.putString("targetLevel", txtTitles[clickIndex].getText().toString()).apply();
    }

    @Override
    public void onClick(View view) {
        clicked(view);
    }
}
