/*
 * Shows one multiple-choice question as a vertical stack of up to four answer rows, A to D, and
 * records the answer tapped or replays a stored one. Each row is a FrameLayout holding a gray
 * base, a clickable white face, a letter badge, the answer text and a hidden status icon. A tap
 * reaches onClick, which locks the view, cancels the parent's pending delay callback, colours the
 * row, bumps the static counters on ParentExam and tells the parent to show Next. changeValue
 * reuses the same rows for the next question and restores the rows recorded in positionMyChoose
 * and positionCorrectChoose.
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
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;

import static brarera.learn.english.staticField.Dimen.*;
import static brarera.learn.english.ui.common.Param.frameParam;
import static brarera.learn.english.ui.common.Param.linearParam;
import static brarera.learn.english.ui.common.Theme.createBorderRoundDrawable;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.customAnimation.HamyarAnimation.translateInY;

public class BodyTestView extends LinearLayout implements View.OnClickListener {

    /**
     * Child ids repeat in every row, so findViewById called on a row container finds that row's
     * own child; row containers use ids 1 to 4, which never clash with these.
     */
    private static final int GRAY_VIEW_ID = 311;
    private static final int WHITE_VIEW_ID = 312;
    private static final int NUMBER_CHOOSE_ID = 313;
    private static final int CHOOSE_ID = 314;
    private static final int IMG_STATUS_ID = 315;

    /**
     * Swapped by changeValue; onClick compares the tapped row's text with its correctChoose.
     */
    private QuestionModel currentQuestionModel;
    private final ParentExam parentFragment;
    /**
     * Cleared by the first tap or replay so only one answer counts per question; only the
     * one-argument changeValue sets it back to true.
     */
    private boolean isEnable = true;
    private boolean isKeyFragment = false;
    /**
     * One-based answer index, 1 to 4, or -1 for none; it is read by setup, so the constructor
     * assigns it before calling setup.
     */
    private int selectedAnswer = -1;
    /**
     * Zero-based child indexes of the chosen and correct rows, -1 when unset; changeValue uses
     * them to undo highlighting, then clears them.
     */
    private int positionMyChoose = -1;
    private int positionCorrectChoose = -1;
    private boolean showCorrectAnswer = true;

    /**
     * Interactive mode: clicks are enabled and no stored answer is replayed.
     */
    public BodyTestView(Context context, QuestionModel questionModel, ParentExam parentFragment) {
        super(context);
        this.parentFragment = parentFragment;
        setup(context, questionModel);
    }

    /**
     * Replay mode: when selectedAnswer is not -1, setup runs showWrongAnswer or unselectedAnswer
     * on each row during construction, so parentFragment must be assigned before setup calls back
     * into it.
     */
    public BodyTestView(Context context, QuestionModel questionModel, ParentExam parentFragment, boolean isEnable, boolean isKeyFragment, int selectedAnswer) {
        super(context);
        this.parentFragment = parentFragment;
        this.isEnable = isEnable;
        this.isKeyFragment = isKeyFragment;
        this.selectedAnswer = selectedAnswer;
        setup(context, questionModel);
    }


    private void setup(Context context, QuestionModel questionModel) {
        this.currentQuestionModel = questionModel;
        String[] numbers = new String[]{"A", "B", "C", "D"};
        // Each choice must be non-null because toString is called on it below, and chooseD must be
        // non-null for the isEmpty check.
        Object[] allChoose = new Object[]{questionModel.chooseA, questionModel.chooseB, questionModel.chooseC, questionModel.chooseD};
        setOrientation(LinearLayout.VERTICAL);
        // The loop runs from 1, so each row id is its one-based letter position; rows are added in
        // order, which makes child index equal to id minus one.
        for (int i = 1; i <= 4; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(i);
            addView(frameLayout, linearParam(-1, s155, i == 1 ? -1 : s30, s75, s75, -1));

            // FrameLayout draws children in the order they are added, so the gray base sits under
            // the white face and the text and icons sit above both.
            View grayView = new View(context);
            grayView.setId(GRAY_VIEW_ID);
            grayView.setBackground(createRoundDrawable(s30, s30, Colors.gray500()));
            frameLayout.addView(grayView, frameParam(-1, -1));

            View whiteView = new View(context);
            whiteView.setId(WHITE_VIEW_ID);
            // Only the white faces get the click listener, so onClick always receives a white face
            // whose parent is a row container.
            whiteView.setOnClickListener(this);
            whiteView.setBackground(createRoundDrawable(s30, s30, Colors.white()));
            frameLayout.addView(whiteView, frameParam(-1, -1, 0, s10, 0, 0));

            TextView numberText = new TextView(context);
            numberText.setId(NUMBER_CHOOSE_ID);
            numberText.setGravity(Gravity.CENTER);
            numberText.setBackground(createBorderRoundDrawable(Colors.gray400, Colors.noColor, s1250));
            numberText.setText(numbers[i - 1]);
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            numberText.setTypeface(AppLoader.regularTypeface);
            numberText.setTextColor(Colors.gray400);
            numberText.setPadding(0, s2, 0, 0);
            // The badge and the status icon get the same layout values, so they occupy one spot;
            // onClick hides the badge when it shows the icon there.
            frameLayout.addView(numberText, frameParam(s75, s75, 16, -1, s45, -1, -1));

            TextView chooseText = new TextView(context);
            chooseText.setId(CHOOSE_ID);
            chooseText.setText(allChoose[i - 1].toString());
            chooseText.setTextColor(Colors.gray800);
            chooseText.setTypeface(AppLoader.regularTypeface);
            chooseText.setPadding(0, 0, s5, s5);
            chooseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
            frameLayout.addView(chooseText, frameParam(-1, -2, 16, 0, s155, s35, 0));

            ImageView imgStatus = new ImageView(context);
            imgStatus.setId(IMG_STATUS_ID);
            imgStatus.setVisibility(View.GONE);
            imgStatus.setPadding(s23, s23, s23, s23);
            frameLayout.addView(imgStatus, frameParam(s75, s75, 16, -1, s45, -1, -1));

            // A question with an empty chooseD becomes a three-answer question by hiding row D,
            // but that row is still built and, in replay, still styled.
            if (questionModel.chooseD.isEmpty() && i == 4)
                frameLayout.setVisibility(View.GONE);

            //do this job for check if user choose wrong answer.
            if (selectedAnswer != -1) {
                // i is one-based like selectedAnswer, so they compare directly; each call cancels
                // the delay and calls visibleNext and goneIDoNotKnow again, once per row.
                if (i == selectedAnswer)
                    showWrongAnswer(whiteView);
                else
                    unselectedAnswer(whiteView);
            }
        }
    }


    /**
     * Marks the stored answer red whether or not it was right, then scores it. Unlike onClick it
     * shows no tick or cross and always ends with endQuestion.
     */
    private void showWrongAnswer(View whiteView) {
        isEnable = false;
        ViewGroup container = (ViewGroup) whiteView.getParent();
        AppLoader.handler.removeCallbacks(parentFragment.delay);

        TextView chooseText = container.findViewById(CHOOSE_ID);
        chooseText.setTextColor(Colors.white());

        whiteView = container.findViewById(WHITE_VIEW_ID);
        TextView numberText = container.findViewById(NUMBER_CHOOSE_ID);
        View grayView = container.findViewById(GRAY_VIEW_ID);
        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();

        // Row ids run from 1 to 4, so subtracting one gives the child index; row C with id 3 gives
        // 2.
        positionMyChoose = container.getId() - 1;
        whiteView.setBackground(createRoundDrawable(s30, s30, Colors.red300));
        grayView.setBackground(createRoundDrawable(s30, s30, Colors.red300));
        numberText.setTextColor(Colors.white());
        numberText.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));
        // Scoring compares displayed text, not position: with text "cat" and correctChoose "cat"
        // numberCorrect rises, otherwise numberIncorrect and unCorrectOrNullInPlacement both rise.
        if (!chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
            parentFragment.unCorrectOrNullInPlacement++;
            ParentExam.numberIncorrect++;
        } else
            ParentExam.numberCorrect++;
        parentFragment.endQuestion();
    }

    /**
     * Greys out a row that was not the stored answer. It takes the same disable step as
     * showWrongAnswer, but only the stored answer is counted.
     */
    private void unselectedAnswer(View whiteView) {
        isEnable = false;
        ViewGroup container = (ViewGroup) whiteView.getParent();
        AppLoader.handler.removeCallbacks(parentFragment.delay);

        TextView chooseText = container.findViewById(CHOOSE_ID);
        chooseText.setTextColor(Colors.gray300);

        whiteView = container.findViewById(WHITE_VIEW_ID);
        TextView numberText = container.findViewById(NUMBER_CHOOSE_ID);
        View grayView = container.findViewById(GRAY_VIEW_ID);
        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();

        // Every call overwrites positionMyChoose, so after a loop over all rows it holds the last
        // row processed unless the caller resets it, as the two-argument changeValue does.
        positionMyChoose = container.getId() - 1;
        whiteView.setBackground(createRoundDrawable(s30, s30, Colors.white()));
        grayView.setBackground(createRoundDrawable(s30, s30, Colors.gray100));
        numberText.setTextColor(Colors.gray200());
        numberText.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));
    }

    /**
     * Prepares the same rows for the next question in interactive mode: re-enables taps, unhides
     * rows hidden by the listening branch of onClick, slides the view, rewrites the texts and
     * restores the two rows onClick styled.
     */
    public void changeValue(QuestionModel nextQuestion) {
        isEnable = true;
        currentQuestionModel = nextQuestion;
        // All four rows become visible first, so row D ends hidden only when the new chooseD is
        // empty.
        for (int i = 0; i < 4; i++)
            getChildAt(i).setVisibility(VISIBLE);
        translateInY(this, 0, s15);
        if (nextQuestion.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE)
            getChildAt(3).setVisibility(GONE);
        else if (!nextQuestion.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE)
            getChildAt(3).setVisibility(VISIBLE);

        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseA);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseB);
        ((TextView) getChildAt(2).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseC);
        // A hidden row D keeps its previous text.
        if (getChildAt(3).getVisibility() == VISIBLE)
            ((TextView) getChildAt(3).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseD);

        // Only the recorded rows are restored; a row never recorded keeps whatever styling it has.
        if (positionMyChoose != -1) {
            FrameLayout selectedItem = (FrameLayout) getChildAt(positionMyChoose);
            TextView chooseTxt = selectedItem.findViewById(CHOOSE_ID);
            chooseTxt.setTextColor(Colors.gray800);
            selectedItem.findViewById(GRAY_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.gray500()));
            ((ImageView) selectedItem.findViewById(IMG_STATUS_ID)).setVisibility(View.GONE);
            TextView txt = selectedItem.findViewById(NUMBER_CHOOSE_ID);
            // With the reveal on, onClick hid the letter badge behind the status icon, so it is
            // shown again; with it off, onClick painted the badge white, so the gray border and
            // text return.
            if (showCorrectAnswer)
                txt.setVisibility(VISIBLE);
            else {
                txt.setTextColor(Colors.gray400);
                txt.setBackground(createBorderRoundDrawable(Colors.gray400, Colors.noColor, s1250));
            }
            selectedItem.findViewById(WHITE_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.white()));
        }

        // Set only by onClick, so this runs only after a tapped question.
        if (positionCorrectChoose != -1) {
            FrameLayout correctItem = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView chooseTxt = correctItem.findViewById(CHOOSE_ID);
            chooseTxt.setTextColor(Colors.gray800);
            correctItem.findViewById(GRAY_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.gray500()));
            ((ImageView) correctItem.findViewById(IMG_STATUS_ID)).setVisibility(View.GONE);
            ((TextView) correctItem.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            correctItem.findViewById(WHITE_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.white()));
        }


        positionMyChoose = -1;
        positionCorrectChoose = -1;
    }

    /**
     * Replays a stored one-based answer on the next question without enabling taps: it refreshes
     * texts, clears previous highlights, then reruns the replay styling. Unlike the other overload
     * it does not unhide rows or animate.
     */
    public void changeValue(QuestionModel nextQuestion, int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
        this.isEnable = false;
        currentQuestionModel = nextQuestion;

        if (nextQuestion.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE)
            getChildAt(3).setVisibility(GONE);
        else if (!nextQuestion.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE)
            getChildAt(3).setVisibility(VISIBLE);

        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseA);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseB);
        ((TextView) getChildAt(2).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseC);
        if (getChildAt(3).getVisibility() == VISIBLE)
            ((TextView) getChildAt(3).findViewById(CHOOSE_ID)).setText(nextQuestion.chooseD);

        if (positionMyChoose != -1) {
            FrameLayout selectedItem = (FrameLayout) getChildAt(positionMyChoose);
            TextView chooseTxt = selectedItem.findViewById(CHOOSE_ID);
            chooseTxt.setTextColor(Colors.gray800);
            selectedItem.findViewById(GRAY_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.gray500()));
            ((ImageView) selectedItem.findViewById(IMG_STATUS_ID)).setVisibility(View.GONE);
            TextView txt = selectedItem.findViewById(NUMBER_CHOOSE_ID);
            if (showCorrectAnswer)
                txt.setVisibility(VISIBLE);
            else {
                txt.setTextColor(Colors.gray400);
                txt.setBackground(createBorderRoundDrawable(Colors.gray400, Colors.noColor, s1250));
            }
            selectedItem.findViewById(WHITE_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.white()));
        }

        if (positionCorrectChoose != -1) {
            FrameLayout correctItem = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView chooseTxt = correctItem.findViewById(CHOOSE_ID);
            chooseTxt.setTextColor(Colors.gray800);
            correctItem.findViewById(GRAY_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.gray500()));
            ((ImageView) correctItem.findViewById(IMG_STATUS_ID)).setVisibility(View.GONE);
            ((TextView) correctItem.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            correctItem.findViewById(WHITE_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.white()));
        }

        // With selectedAnswer 2, row B (i == 1) goes through showWrongAnswer and the other three
        // rows are greyed. With -1 or 0 no row matches, so all are greyed and nothing is counted
        // or ended.
        for (int i = 0; i < 4; i++) {
            if (i == selectedAnswer - 1)
                showWrongAnswer(getChildAt(i).findViewById(WHITE_VIEW_ID));
            else
                unselectedAnswer(getChildAt(i).findViewById(WHITE_VIEW_ID));
        }

        // Recomputed here because each call in the loop above overwrote it; selectedAnswer 3 gives
        // index 2.
        positionMyChoose = selectedAnswer > 0 ? selectedAnswer - 1 : -1;
        positionCorrectChoose = -1;
    }

    /**
     * Finds which choice text equals correctChoose, checking A, B and C in that order so the first
     * match wins. Any other value, including one matching no choice, gives 3, row D.
     */
    private static int correctChooseToInt(QuestionModel questionModel) {
        if (questionModel.correctChoose.equals(questionModel.chooseA))
            return 0;
        else if (questionModel.correctChoose.equals(questionModel.chooseB))
            return 1;
        else if (questionModel.correctChoose.equals(questionModel.chooseC))
            return 2;
        else return 3;
    }

    /**
     * Switches onClick to the branch that colours only the chosen row and records mistakes; it
     * affects taps made after the call, and nothing here turns the reveal back on.
     */
    public void notShowCorrectAnswer() {
        this.showCorrectAnswer = false;
    }

    @Override
    public void onClick(View v) {
        // Blocks second taps until changeValue re-enables the view, so a question is counted once.
        if (isEnable) {
            isEnable = false;
            ViewGroup container = (ViewGroup) v.getParent();
            // The parent's pending delay runnable is cancelled before the answer is handled, so it
            // cannot also fire for this question.
            AppLoader.handler.removeCallbacks(parentFragment.delay);

            TextView chooseText = container.findViewById(CHOOSE_ID);
            chooseText.setTextColor(Colors.white());

            v = container.findViewById(WHITE_VIEW_ID);
            TextView numberText = container.findViewById(NUMBER_CHOOSE_ID);
            View grayView = container.findViewById(GRAY_VIEW_ID);
            parentFragment.visibleNext();
            parentFragment.goneIDoNotKnow();

            // The tapped row and the correct row are recorded so changeValue can restore both.
            positionMyChoose = container.getId() - 1;
            positionCorrectChoose = correctChooseToInt(currentQuestionModel);
            if (showCorrectAnswer) {
                ImageView imgView = container.findViewById(IMG_STATUS_ID);
                imgView.setVisibility(View.VISIBLE);
                numberText.setVisibility(View.GONE);
                // Correctness is judged by the row's text equalling correctChoose, while the green
                // highlight below uses correctChooseToInt's index.
                if (chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
                    imgView.setImageResource(R.drawable.ic_tick_main);
                    imgView.setColorFilter(Colors.white());
                    imgView.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));
                    grayView.setBackground(createRoundDrawable(s30, s30, Colors.greenDark()));
                    v.setBackground(createRoundDrawable(s30, s30, Colors.greenDark()));
                    ParentExam.numberCorrect++;
                    ParentExam.MediaLoader.startC(((BaseFragment) parentFragment).activity);
                } else {
                    grayView.setBackground(createRoundDrawable(s30, s30, Colors.red300));
                    v.setBackground(createRoundDrawable(s30, s30, Colors.red300));

                    imgView.setImageResource(R.drawable.ic_cross_main);
                    imgView.setColorFilter(Colors.white());
                    imgView.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));

                    // On a wrong answer the correct row is also turned green with a tick; when
                    // correctChoose matched no choice this marks row D.
                    FrameLayout correctItem = (FrameLayout) getChildAt(positionCorrectChoose);
                    TextView chooseTxt = correctItem.findViewById(CHOOSE_ID);
                    chooseTxt.setTextColor(Colors.white());
                    correctItem.findViewById(GRAY_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.greenTest));
                    correctItem.findViewById(WHITE_VIEW_ID).setBackground(createRoundDrawable(s30, s30, Colors.greenTest));
                    ImageView correctImg = correctItem.findViewById(IMG_STATUS_ID);
                    correctImg.setVisibility(View.VISIBLE);
                    correctImg.setImageResource(R.drawable.ic_tick_main);
                    correctImg.setColorFilter(Colors.white());
                    correctImg.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));
                    ((TextView) correctItem.findViewById(NUMBER_CHOOSE_ID)).setVisibility(View.GONE);
                    ParentExam.numberIncorrect++;
                    ParentExam.MediaLoader.startW(((BaseFragment) parentFragment).activity);
                }

                // For the listening skill, keyed "l", every row except the chosen and correct ones
                // is hidden and the view slides up: by s400 when they are the same row, otherwise
                // by s340.
                if (parentFragment instanceof SkillExamFragment && parentFragment.skillModel.skillKey.equals("l")) {
                    for (int i = 0; i < 4; i++) {
                        if (i != positionCorrectChoose && i != positionMyChoose)
                            getChildAt(i).setVisibility(GONE);
                    }
                    translateInY(this, 0, positionCorrectChoose == positionMyChoose ? -s400 : -s340);
                }
            } else {
                grayView.setBackground(createRoundDrawable(s30, s30, isKeyFragment ? Colors.red300 : Colors.yellowDark));
                v.setBackground(createRoundDrawable(s30, s30, isKeyFragment ? Colors.red300 : Colors.yellowDark));
                numberText.setTextColor(Colors.white());
                numberText.setBackground(createBorderRoundDrawable(Colors.white(), Colors.noColor, s1250));
                if (!chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
                    ParentExam.numberIncorrect++;
                    parentFragment.unCorrectOrNullInPlacement++;
                    // Each mistake appends "questionNumber:rowId," with the one-based row id;
                    // choosing C on question 5 appends "5:3,".
                    ParentExam.wrongs += ParentExam.questionNumber + ":" + container.getId() + ",";
                } else
                    ParentExam.numberCorrect++;

                // questionNumber advances and endQuestion runs only in this branch; the reveal
                // branch leaves them to other code.
                ParentExam.questionNumber++;
                parentFragment.endQuestion();
            }
        }
    }
}
