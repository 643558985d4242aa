/*
 * Shows a two-option question as two side-by-side tiles and grades the tile the user taps. Each
 * tile is a FrameLayout holding a gray back view, a white clickable face, a number badge, the
 * option text and a hidden status icon. Tapping a face compares its text with the correct answer,
 * recolors the tiles, plays a sound, bumps the static counters in ParentExam and disables both
 * faces. changeValue loads the next question, restores whichever tiles were recolored, and
 * re-enables the faces 800 ms later on AppLoader.handlerCompile.
 */
package brarera.learn.english.fragment.exam.view.body;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class BodyTureFalse extends LinearLayout implements View.OnClickListener {
    /**
     * These ids repeat in every tile, so lookups always go through one tile's FrameLayout with
     * findViewById to get that tile's own view.
     */
    private final static int GRAY_VIEW_ID = 311;
    private final static int WHITE_VIEW_ID = 312;
    private final static int NUMBER_CHOOSE_ID = 313;
    private final static int CHOOSE_ID = 314;
    private final static int IMG_STATUS_ID = 315;
    private QuestionModel currentQuestionModel;
    private final ParentExam parentFragment;
    /**
     * Child indices (0 or 1) of the tile the user tapped and of the correct tile shown after a
     * wrong answer; -1 means no tile needs restoring. positionCorrectChoose is only set on a wrong
     * answer.
     */
    private int positionMyChoose = -1, positionCorrectChoose = -1;

    public BodyTureFalse(Context context, QuestionModel questionModel, ParentExam parentFragment) {
        super(context);
        currentQuestionModel = questionModel;
        this.parentFragment = parentFragment;
        String[] arrayChoose = new String[]{questionModel.chooseA, questionModel.chooseB};
        setOrientation(HORIZONTAL);
        // Counting from 1 gives the frames ids 1 and 2, which onClick turns back into child
        // indices 0 and 1 by subtracting 1.
        for (int i = 1; i <= 2; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(i);
            // Each tile is 2/5 of the screen width, e.g. 1080 px gives 432 px; only the first tile
            // gets Dimen.s80 in that slot, the second passes -1.
            addView(frameLayout, Param.linearParam((int) (AppLoader.widthScreen / 2.5f), Dimen.s200, 0, i == 1 ? Dimen.s80 : -1, Dimen.s75, 0));

            View grayRound = new View(context);
            grayRound.setId(GRAY_VIEW_ID);
            grayRound.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500));
            frameLayout.addView(grayRound, Param.frameParam(-1, -1));

            // Added after the gray view so it draws on top; its Dimen.s10 offset leaves a strip of
            // the gray view showing as an edge.
            View whiteRound = new View(context);
            whiteRound.setId(WHITE_VIEW_ID);
            whiteRound.setOnClickListener(this);
            whiteRound.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
            frameLayout.addView(whiteRound, Param.frameParam(-1, -1, 0, Dimen.s10, 0, 0));

            TextView numberChoose = new TextView(context);
            numberChoose.setId(NUMBER_CHOOSE_ID);
            numberChoose.setGravity(Gravity.CENTER);
            numberChoose.setBackground(Theme.createBorderRoundDrawable(Colors.gray400, Colors.noColor, Dimen.s1250));
            frameLayout.addView(numberChoose, Param.frameParam(Dimen.s65, Dimen.s65, Gravity.CENTER_VERTICAL, -1,Dimen.s45, -1, -1));

            TextView txtChoose = new TextView(context);
            txtChoose.setId(CHOOSE_ID);
            txtChoose.setText(arrayChoose[i-1]);
            txtChoose.setTextColor(Colors.gray800);
            txtChoose.setTypeface(AppLoader.regularTypeface);
            txtChoose.setPadding(0, 0, Dimen.s5, Dimen.s5);
            txtChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            frameLayout.addView(txtChoose, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Dimen.s200, 0, 0));

            ImageView imgStatus = new ImageView(context);
            imgStatus.setId(IMG_STATUS_ID);
            imgStatus.setVisibility(GONE);
            imgStatus.setPadding(Dimen.s23, Dimen.s23, Dimen.s23, Dimen.s23);
            // Placed at the same gravity and offset as the number badge, because an answered tile
            // hides the badge and shows this icon in its place.
            frameLayout.addView(imgStatus, Param.frameParam(Dimen.s75, Dimen.s75, Gravity.CENTER_VERTICAL, -1,Dimen.s45, -1, -1));
        }
    }

    public void changeValue(QuestionModel questionModel) {
        currentQuestionModel = questionModel;

        ((TextView)getChildAt(0).findViewById(CHOOSE_ID)).setText(questionModel.chooseA);
        ((TextView)getChildAt(1).findViewById(CHOOSE_ID)).setText(questionModel.chooseB);
        // Undoes the styling onClick gave the tapped tile, since the tiles are reused for the next
        // question rather than rebuilt.
        if (positionMyChoose != -1) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(positionMyChoose);
            ((TextView) frameLayout.findViewById(CHOOSE_ID)).setTextColor(Colors.gray800);
            frameLayout.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500));
            ((ImageView) frameLayout.findViewById(IMG_STATUS_ID)).setVisibility(GONE);
            ((TextView) frameLayout.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            frameLayout.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
        }

        if (positionCorrectChoose != -1) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(positionCorrectChoose);
            ((TextView) frameLayout.findViewById(CHOOSE_ID)).setTextColor(Colors.gray800);
            frameLayout.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500));
            ((ImageView) frameLayout.findViewById(IMG_STATUS_ID)).setVisibility(GONE);
            ((TextView) frameLayout.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            frameLayout.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
        }
        // Reset so a later changeValue with no answer in between does not restyle tiles again.
        positionMyChoose = -1;
        positionCorrectChoose = -1;
        // The faces stay disabled from the click until this delayed task runs, so taps in the
        // first 800 ms of the new question are ignored.
        AppLoader.handlerCompile.postDelayed(this::resetChoiceViews, 800);
    }

    private void resetChoiceViews() {
        for (int i = 0; i < 2; i++) {
            getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the white faces register this listener, so v's parent is always one of the two tile
        // frames.
        parentFragment.goneIDoNotKnow();
        ViewGroup viewGroup = ((ViewGroup) v.getParent());
        // Cancels the parent's pending delay runnable if it is queued on the same handler.
        AppLoader.handlerCompile.removeCallbacks(parentFragment.delay);
        TextView txtChoose = viewGroup.findViewById(CHOOSE_ID);
        View viewWhite = viewGroup.findViewById(WHITE_VIEW_ID);
        TextView txtNumberChoose = viewGroup.findViewById(NUMBER_CHOOSE_ID);
        View viewGrey = viewGroup.findViewById(GRAY_VIEW_ID);
        //  Show Next Button In Exam Fragment
        parentFragment.visibleNext();

        // Frame id 1 or 2 becomes child index 0 or 1.
        positionMyChoose = viewGroup.getId()-1;

        ImageView imgStatus = viewGroup.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(VISIBLE);
        txtNumberChoose.setVisibility(GONE);
        // Correctness is exact, case-sensitive text equality between the tapped option and
        // correctChoose.
        if (txtChoose.getText().toString().equals(currentQuestionModel.correctChoose)) {
            txtChoose.setTextColor(Colors.white);
            imgStatus.setImageResource(R.drawable.ic_tick_main);
            imgStatus.setColorFilter(Colors.white);
            imgStatus.setBackground(Theme.createBorderRoundDrawable(Colors.white, Colors.noColor, Dimen.s1250));

            // A static counter, shared by every exam view and not reset here.
            ParentExam.numberCorrect++;
            // Skill "l" selects the Low variants of the right and wrong sounds.
            if (parentFragment.skill.equals("l"))
                ParentExam.MediaLoader.getInstance(parentFragment.activity).startCLow();
            else ParentExam.MediaLoader.getInstance(parentFragment.activity).startC();
            viewGrey.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
            viewWhite.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
        } else {
            ParentExam.numberUnCorrect++;
            if (parentFragment.skill.equals("l"))
                ParentExam.MediaLoader.getInstance(parentFragment.activity).startWLow();
            else ParentExam.MediaLoader.getInstance(parentFragment.activity).startW();
            txtChoose.setTextColor(Colors.white);
            viewGrey.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red300));
            viewWhite.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red300));

            imgStatus.setColorFilter(Colors.white);
            imgStatus.setBackground(Theme.createBorderRoundDrawable(Colors.white, Colors.noColor, Dimen.s1250));
            imgStatus.setImageResource(R.drawable.ic_cross_main);

            // The assignment stores the correct tile's index so changeValue can restore it later.
            FrameLayout frameLayout = (FrameLayout) getChildAt(positionCorrectChoose = correctChooseToInt(currentQuestionModel));
            ((TextView) frameLayout.findViewById(CHOOSE_ID)).setTextColor(Colors.white);
            frameLayout.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenTest));
            frameLayout.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenTest));
            ImageView imgStatusTemp = frameLayout.findViewById(IMG_STATUS_ID);
            imgStatusTemp.setVisibility(VISIBLE);
            imgStatusTemp.setImageResource(R.drawable.ic_tick_main);
            imgStatusTemp.setColorFilter(Colors.white);
            imgStatusTemp.setBackground(Theme.createBorderRoundDrawable(Colors.white, Colors.noColor, Dimen.s1250));
            frameLayout.findViewById(NUMBER_CHOOSE_ID).setVisibility(GONE);
        }
        // Disabling both faces blocks a second answer until changeValue schedules
        // resetChoiceViews.
        for (int i = 0; i < 2; i++) {
            getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(false);
        }
    }

    /**
     * Maps correctChoose to a tile index by testing chooseA, then chooseB, then chooseC; e.g.
     * chooseA "True", chooseB "False", correctChoose "False" gives 1. The first match wins, and 3
     * is returned when none match.
     */
    private static int correctChooseToInt(QuestionModel questionModel) {
        int intCorrectChoose = 3;
        if (questionModel.correctChoose.equals(questionModel.chooseA)) intCorrectChoose = 0;
        else if (questionModel.correctChoose.equals(questionModel.chooseB)) intCorrectChoose = 1;
        else if (questionModel.correctChoose.equals(questionModel.chooseC)) intCorrectChoose = 2;
        return intCorrectChoose;
    }
}
