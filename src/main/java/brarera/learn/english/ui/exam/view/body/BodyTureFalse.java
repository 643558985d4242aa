/*
 * Builds a horizontal row of two answer cards for a two-option question and grades the first tap
 * on either card. Each card is a FrameLayout holding a gray backing view, a clickable white face,
 * a round number badge, the choice text and a hidden status icon. onClick compares the tapped
 * card's text with the question's correct answer and updates ParentExam's static counters. It also
 * plays a sound and colours the card, marks the correct card too when the answer is wrong, and
 * then disables both faces. changeValue loads the next question, restores the cards recorded in
 * positionMyChoose and positionCorrectChoose, and re-enables the faces later.
 */
package brarera.learn.english.ui.exam.view.body;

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
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.ParentExam;

public class BodyTureFalse
        extends LinearLayout
        implements View.OnClickListener
{
    /**
     * Every card gives its children these same ids, so lookups must be scoped to one card's
     * FrameLayout, never done from this row.
     */
    private final static int GRAY_VIEW_ID = 311;
    private final static int WHITE_VIEW_ID = 312;
    private final static int NUMBER_CHOOSE_ID = 313;
    private final static int CHOOSE_ID = 314;
    private final static int IMG_STATUS_ID = 315;

    private QuestionModel currentQuestionModel;
    private final ParentExam parentFragment;
    // child index of the highlighted choice, -1 when none is highlighted
    private int positionMyChoose = -1;
    /**
     * Child index of the correct card marked green after a wrong answer; it stays -1 after a right
     * answer, so changeValue resets only what was changed.
     */
    private int positionCorrectChoose = -1;

    /**
     * Only chooseA and chooseB are shown; the question's other fields are read only when finding
     * the correct index.
     */
    public BodyTureFalse(Context context, QuestionModel questionModel, ParentExam exam)
    {
        super(context);
        this.currentQuestionModel = questionModel;
        this.parentFragment = exam;

        String[] choise = {questionModel.chooseA, questionModel.chooseB};

        setOrientation(HORIZONTAL);
        // The loop counter doubles as the card's view id, so onClick can recover the child index
        // as id - 1: card id 1 is child 0, card id 2 is child 1.
        for(int i = 1; i <= 2; i++)
        {
            FrameLayout chooseLayout = new FrameLayout(context);
            chooseLayout.setId(i);

            // Each card takes half of the screen width left after Theme.getAf(195); the first and
            // second cards get different margins from Param.linearParam.
            addView(chooseLayout, Param.linearParam(
                    (AppLoader.widthScreen - Theme.getAf(195)) / 2, Dimen.s200, 0, (i == 1) ? Dimen.m40 : -1,
                    (i == 1) ? Theme.getAf(30) : Dimen.m40, 0
            ));

            View grayView = new View(context);
            grayView.setId(GRAY_VIEW_ID);
            grayView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500()));
            chooseLayout.addView(grayView, Param.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            View whiteView = new View(context);
            whiteView.setId(WHITE_VIEW_ID);
            // Only the white face listens for clicks, so onClick always receives a direct child of
            // a card and reaches the card through getParent.
            whiteView.setOnClickListener(this);
            whiteView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));
            chooseLayout.addView(whiteView, Param.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, Dimen.s10, 0, 0));

            TextView numberChoose = new TextView(context);
            numberChoose.setId(NUMBER_CHOOSE_ID);
            numberChoose.setGravity(Gravity.CENTER);
            numberChoose.setBackground(Theme.createBorderRoundDrawable(
                    Colors.gray400,
                    Colors.noColor,
                    Dimen.s1250
            ));
            chooseLayout.addView(numberChoose, Param.frameParam(Dimen.s65, Dimen.s65, Gravity.CENTER_VERTICAL, LayoutParams.MATCH_PARENT, Dimen.s45, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            TextView chooseText = new TextView(context);
            chooseText.setId(CHOOSE_ID);
            chooseText.setText(choise[i - 1]);
            chooseText.setTextColor(Colors.gray800);
            chooseText.setTypeface(AppLoader.regularTypeface);
            chooseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            chooseLayout.addView(chooseText, Param.frameParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s35, 0));

            ImageView imgStatus = new ImageView(context);
            imgStatus.setId(IMG_STATUS_ID);
            // Hidden until the card is graded; grading shows it in place of the number badge.
            imgStatus.setVisibility(GONE);
            imgStatus.setPadding(Dimen.s23, Dimen.s23, Dimen.s23, Dimen.s23);
            chooseLayout.addView(imgStatus, Param.frameParam(Dimen.s75, Dimen.s75, Gravity.CENTER_VERTICAL, LayoutParams.MATCH_PARENT, Dimen.s45, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View view)
    {
        parentFragment.goneIDoNotKnow();
        // The tapped face's parent is the card; the child views below are found inside it by their
        // shared ids.
        ViewGroup parentChoose = (ViewGroup) view.getParent();

        // Removes ParentExam's pending delay runnable from the shared handler once an answer is
        // given.
        AppLoader.handler.removeCallbacks(parentFragment.delay);

        TextView chooseText = parentChoose.findViewById(CHOOSE_ID);
        View whiteView = parentChoose.findViewById(WHITE_VIEW_ID);
        TextView numberChoose = parentChoose.findViewById(NUMBER_CHOOSE_ID);
        View grayView = parentChoose.findViewById(GRAY_VIEW_ID);

        parentFragment.visibleNext();
        // Recorded so changeValue knows which card to restore, for example id 2 gives index 1.
        positionMyChoose = parentChoose.getId() - 1;

        ImageView imgStatus = parentChoose.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(VISIBLE);
        numberChoose.setVisibility(GONE);

        // Grading is an exact, case-sensitive String.equals between the shown text and
        // correctChoose, so any difference in spacing or case counts as wrong.
        if(chooseText.getText().toString().equals(currentQuestionModel.correctChoose))
        {
            chooseText.setTextColor(Colors.white());

            imgStatus.setImageResource(R.drawable.ic_tick_main);
            imgStatus.setColorFilter(Colors.white());
            imgStatus.setBackground(Theme.createBorderRoundDrawable(
                    Colors.white(),
                    Colors.noColor,
                    Dimen.s1250
            ));

            // These counters are static on ParentExam, so they accumulate across every question
            // shown in the exam.
            ParentExam.numberCorrect++;
            ParentExam.MediaLoader.startC(((BaseFragment) parentFragment).activity);
            grayView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark()));
            whiteView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark()));
        }
        else
        {
            ParentExam.numberIncorrect++;
            ParentExam.MediaLoader.startW(((BaseFragment) parentFragment).activity);

            chooseText.setTextColor(Colors.white());

            grayView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red300));
            whiteView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red300));

            imgStatus.setColorFilter(Colors.white());

            imgStatus.setBackground(Theme.createBorderRoundDrawable(
                    Colors.white(),
                    Colors.noColor,
                    Dimen.s1250
            ));
            imgStatus.setImageResource(R.drawable.ic_cross_main);

            // The index found here selects which child card is also coloured green below.
            positionCorrectChoose = correctChooseToInt(currentQuestionModel);

            // also mark the correct choice
            parentChoose = (FrameLayout) getChildAt(positionCorrectChoose);
            ((TextView)parentChoose.findViewById(CHOOSE_ID)).setTextColor(Colors.white());

            parentChoose.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenTest));
            parentChoose.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenTest));

            imgStatus = parentChoose.findViewById(IMG_STATUS_ID);
            imgStatus.setVisibility(VISIBLE);
            imgStatus.setImageResource(R.drawable.ic_tick_main);
            imgStatus.setColorFilter(Colors.white());
            imgStatus.setBackground(Theme.createBorderRoundDrawable(
                    Colors.white(),
                    Colors.noColor,
                    Dimen.s1250
            ));

            parentChoose.findViewById(NUMBER_CHOOSE_ID).setVisibility(GONE);
        }

        // Both faces are disabled so a second tap cannot be graded or counted again; they are
        // re-enabled only through enableChoices.
        for(int i = 0 ; i < 2 ; i++)
            getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(false);
    }

    /**
     * Returns the index of the first of chooseA, chooseB, chooseC that equals correctChoose, else
     * 3; with chooseA "True", chooseB "False" and correct "False" it returns 1, and duplicate
     * texts resolve to the earlier index.
     */
    private static int correctChooseToInt(QuestionModel questionModel)
    {
        if (questionModel.correctChoose.equals(questionModel.chooseA))
            return 0;
        else if (questionModel.correctChoose.equals(questionModel.chooseB))
            return 1;
        else if (questionModel.correctChoose.equals(questionModel.chooseC))
            return 2;
        return 3;
    }

    /**
     * Static entry point used by the delayed runnable posted in changeValue.
     */
    public static void enableAnswerButtons(BodyTureFalse body)
    {
        body.enableChoices();
    }

    private void enableChoices()
    {
        for(int i = 0 ; i < 2 ; i++)
            getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(true);
    }

    /**
     * Replaces the question shown in place; the grading colours from the previous tap are undone
     * only for the indices recorded by onClick.
     */
    public void changeValue(QuestionModel questionModel)
    {
        currentQuestionModel = questionModel;

        ((TextView)getChildAt(0).findViewById(CHOOSE_ID)).setText(questionModel.chooseA);
        ((TextView)getChildAt(1).findViewById(CHOOSE_ID)).setText(questionModel.chooseB);

        // The restore mirrors the constructor's neutral state: gray800 text, gray500 back, white
        // face, badge shown and status icon hidden.
        if(positionMyChoose != -1)
        {
            ViewGroup parentChoose = (FrameLayout) getChildAt(positionMyChoose);
            ((TextView)parentChoose.findViewById(CHOOSE_ID)).setTextColor(Colors.gray800);

            parentChoose.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500()));

            parentChoose.findViewById(IMG_STATUS_ID).setVisibility(GONE);
            parentChoose.findViewById(NUMBER_CHOOSE_ID).setVisibility(VISIBLE);

            parentChoose.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));
        }

        if(positionCorrectChoose != -1)
        {
            ViewGroup parentChoose = (FrameLayout) getChildAt(positionCorrectChoose);
            ((TextView)parentChoose.findViewById(CHOOSE_ID)).setTextColor(Colors.gray800);

            parentChoose.findViewById(GRAY_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray500()));

            parentChoose.findViewById(IMG_STATUS_ID).setVisibility(GONE);
            parentChoose.findViewById(NUMBER_CHOOSE_ID).setVisibility(VISIBLE);

            parentChoose.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));
        }

        // Cleared together so the next question starts with nothing to restore and a second
        // changeValue call does no reset.
        positionMyChoose = positionCorrectChoose = -1;

        // choices become clickable again after a short delay
        AppLoader.handler.postDelayed(() -> enableAnswerButtons(this), 800);
    }
}
