/*
 * Builds a vertical ladder of level rows, with the highest level at the top, where each row pairs
 * a wide description button with a square level-title button and a short connector line links it
 * to the row below. Levels up to the user's current level are green and disabled. Tapping a higher
 * row turns every level from just above the current one up to the tapped one yellow and greys the
 * rest. The chosen level's title is saved under the "targetLevel" preference, and the constructor
 * replays that saved choice.
 */
package brarera.learn.english.fragment.main.studyPlan.question;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class StepProgressView extends ConstraintLayout implements View.OnClickListener {
    /**
     * These arrays are indexed by level index, not by row: row i is stored at size - i - 1, and
     * viewLines[k] is the line between level k + 1 and level k.
     */
    private TextView txtTexts[];
    private TextView txtTitles[];
    private View viewLines[];
    private int size = Arrays.levels.length;
    private int myLevelIndex = Utils.getIndexLevel(AppLoader.level);

    public StepProgressView(Context context, String[] texts) {
        super(context);
        txtTexts = new TextView[6];
        txtTitles = new TextView[6];
        viewLines = new View[5];
        TextView temp = null;
        for (int i = 0; i < size; i++) {
            TextView txtText = new TextView(context);
            // Ids encode the row: texts get i + 1, titles get i + 10 and lines get i + 20.
            // clicked() turns these ids back into a level index, and each later row anchors to the
            // previous row's text through id i.
            txtText.setId(i + 1);
            txtText.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            // Only the row for the user's own level gets the small light-colored suffix, added
            // through Html.fromHtml.
            if (Utils.getIndexLevel(AppLoader.level) == size - i - 1) {
               txtText.setText(Html.fromHtml(texts[size - i - 1] + "<small><font color='#E4E6E5'> (سطح شما) </font></small>"));

            } else
                txtText.setText(texts[size - i - 1]);
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtText.setTextColor(Colors.gray900);
            txtText.setGravity(Gravity.CENTER);
            txtText.setOnClickListener(this);
            txtText.setTypeface(AppLoader.regularTypeface);
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(Dimen.s520, Dimen.s120);
            // The first row pins to the parent (id 0), and every other row sits below the previous
            // row's text.
            if (i == 0)
                param.topToTop = i;
            else
                param.topToBottom = i;
            param.leftToLeft = 0;
            param.topMargin = Dimen.s35;
            param.leftMargin = Dimen.s155;
            txtText.setLayoutParams(param);
            this.addView(txtText);
            txtTexts[size - i - 1] = txtText;


            TextView txtTitle = new TextView(context);
            txtTitle.setId(i + 10);
            txtTitle.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            txtTitle.setText(Arrays.levels[5 - i]);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtTitle.setTextColor(Colors.gray900);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setOnClickListener(this);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            ConstraintLayout.LayoutParams paramTitle = new ConstraintLayout.LayoutParams(Dimen.s120, Dimen.s120);
            if (i == 0)
                paramTitle.topToTop = i;
            else
                paramTitle.topToBottom = i;
            paramTitle.leftToRight = i + 1;
            paramTitle.topMargin = Dimen.s35;
            paramTitle.leftMargin = Dimen.s100;
            txtTitle.setLayoutParams(paramTitle);
            this.addView(txtTitle);
            txtTitles[size - i - 1] = txtTitle;


            View viewLine = null;
            // The bottom row has no line below it, so only size - 1 lines are created.
            if (i != size - 1) {
                viewLine = new View(context);
                viewLine.setBackground(Theme.createRoundDrawable(0, 0, Colors.gray100));
                viewLine.setId(i + 20);
                this.addView(viewLine,Param.consParam(Dimen.s20, Dimen.s35, -(i + 10), i + 10, i + 10, -1));
                viewLines[size - i - 2] = viewLine;
            }


            // Levels at or below the current one are already reached, so they are drawn green with
            // white text and disabled so they take no clicks.
            if ((size - i - 1) <= myLevelIndex) {
                txtText.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
                txtText.setEnabled(false);
                txtText.setTextColor(Colors.white);

                txtTitle.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
                txtTitle.setEnabled(false);
                txtTitle.setTextColor(Colors.white);

                if (viewLine != null) {
                    viewLine.setBackground(Theme.createRoundDrawable(0, 0, Colors.greenDark));
                    viewLine.setEnabled(false);
                }
            }

            // Keeps the first row whose title matches the saved target level. The constructor
            // replays that choice only after the loop, because clicked() reads every array slot
            // above the current level.
            if (temp == null && Arrays.levels[5 - i].equals(AppLoader.sharedPreferences.getString("targetLevel", "")))
                temp = txtText;
        }
        if (temp != null)
            clicked(temp);
    }

    @Override
    public void onClick(View v) {
        clicked(v);
    }

    private void clicked(View v) {
        // titles have ids starting at 10, texts ids starting at 1
        int target;
        // For example, with size 6, title id 12 (row 2) gives 6 - 12 + 10 - 1 = 3. Text id 3 in
        // the same row gives 6 - 3 + 1 - 1 = 3, the same level index.
        if (v.getId() >= 10)
            target = size - v.getId() + 10 - 1;
        else
            target = size - v.getId() + 1 - 1;
        // Only levels above the current one are repainted. Those up to target turn yellow together
        // with the line to the level below, and the rest go back to grey. If target is at or below
        // the current level, all of them turn grey.
        for (int i = myLevelIndex + 1; i < size; i++)
            if (i <= target) {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
                txtTitles[i].setTextColor(Colors.white);
                txtTexts[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
                txtTexts[i].setTextColor(Colors.white);
                if (i > 0)
                    viewLines[i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.yellowDark));
            } else {
                txtTitles[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
                txtTitles[i].setTextColor(Colors.gray900);
                txtTexts[i].setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
                txtTexts[i].setTextColor(Colors.gray900);
                if (i > 0)
                    viewLines[i - 1].setBackground(Theme.createRoundDrawable(0, 0, Colors.gray100));
            }
        // The saved value is the target title's displayed text.
        AppLoader.editor.putString("targetLevel", txtTitles[target].getText().toString()).apply();
    }
}
