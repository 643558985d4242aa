/*
 * Renders a four-row multiple-choice answer list for an exam question and turns a tap on a row
 * into scoring and styling. Each row is a FrameLayout with id 1 to 4 holding a clickable card, a
 * side strip, a letter, the answer text and a hidden status icon; rows are found by child index
 * and their parts by fixed ids. A tap goes through handleChoiceClick, which marks the row, updates
 * the static counters on ParentExam and either reveals the correct row or calls endQuestion.
 * changeValue reuses the same rows for the next question, while showWrongAnswer and
 * unselectedAnswer redraw an answered question from a stored 1-based selectedAnswer.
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
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;

public class BodyMultipleChoice extends LinearLayout {
    /**
     * Ids shared by the parts of every row; since each row holds its own copy, findViewById on a
     * row returns that row's part, and these values stay clear of the row ids 1 to 4.
     */
    private static final int GRAY_VIEW_ID = 311;
    private static final int WHITE_VIEW_ID = 312;
    private static final int NUMBER_CHOOSE_ID = 313;
    private static final int CHOOSE_ID = 314;
    private static final int IMG_STATUS_ID = 315;

    /**
     * Zero-based index of the tapped row, or -1 when nothing is marked; changeValue uses it to
     * know which row to restyle and then resets it.
     */
    private int positionMyChoose = -1;
    /**
     * Zero-based index of the row holding correctChoose, set only by handleChoiceClick; -1 means
     * no row was highlighted as correct.
     */
    private int positionCorrectChoose = -1;

    /**
     * Chooses between the feedback path in handleChoiceClick (icons, colors, sounds) and the
     * neutral path that only records the answer; nothing in this class sets it back to true after
     * doNotShowCorrectAnswer.
     */
    private boolean showCorrectAnswer = true;


    private QuestionModel currentQuestionModel;
    private ParentExam parentFragment;
    /**
     * Allows one answer per question: cleared by the first accepted tap or by a replay, and set
     * again only by changeValue(QuestionModel).
     */
    private boolean isEnable = true;
    private boolean isKeyFragment = false;

    /**
     * Tap debounce kept apart from isEnable: after any tap it blocks every tap for
     * Dimen.DELAY_LOCK_CLICK, even while the question is still open.
     */
    private boolean clickable = true;
    /**
     * Runs from the delayed handler post in handleChoiceClick.
     */
    private void resetClickable(){
        clickable = true;
    }

    /**
     * One-based row number of an answer given earlier, matching the row ids, or -1 when the
     * question is fresh.
     */
    private int selectedAnswer = -1;

    //CONSTRUCTOR
    public BodyMultipleChoice(Context context, QuestionModel model, ParentExam parentFragment) {
        super(context);

        // Assigned before setup, as in the other constructor; here selectedAnswer stays -1, so the
        // question opens unanswered and open to taps.
        this.parentFragment = parentFragment;

        setup(context, model);
    }

    public BodyMultipleChoice(Context context, QuestionModel model, ParentExam parentFragment, boolean isEnable, boolean isKeyFragment, int selectedAnswer) {
        super(context);

        // These fields must be set before setup: setup reads selectedAnswer to replay a stored
        // answer, and that replay uses parentFragment.
        this.parentFragment = parentFragment;
        this.isEnable = isEnable;
        this.isKeyFragment = isKeyFragment;
        this.selectedAnswer = selectedAnswer;

        setup(context, model);
    }

    /**
     * Maps correctChoose to a zero-based row index by string equality with chooseA to chooseC;
     * anything else, including a value that matches no choice, falls through to 3. For example,
     * chooseB "dog" with correctChoose "dog" gives 1, which is getChildAt(1), the row with id 2.
     * correctChoose must be non-null, since equals is called on it.
     */
    private static int correctChooseToInt(QuestionModel model) {
        if (model.correctChoose.equals(model.chooseA)) {
            return 0;
        }
        if (model.correctChoose.equals(model.chooseB)) {
            return 1;
        }
        if (model.correctChoose.equals(model.chooseC)) {
            return 2;
        }
        return 3;
    }

    private void setup(Context context, QuestionModel model) {
        this.currentQuestionModel = model;

        // Index i - 1 of these arrays feeds row i; answers are read through toString, so a null
        // choice would throw here.
        String[] numberString = new String[]{"A", "B", "C", "D"};
        Object[] answerString = new Object[]{model.chooseA, model.chooseB, model.chooseC, model.chooseD};

        this.setOrientation(VERTICAL);

        // Rows use ids 1 to 4 and are the only children added, so row id i sits at child index i -
        // 1, which positionMyChoose and every getChildAt call rely on.
        for (int i = 1; i < 5; i++) {

            FrameLayout layout;
            layout = new FrameLayout(context);
            layout.setId(i);
            this.addView(layout, Param.linearParam(-1, Theme.depricatedAf(160), i == 1 ? -1 : Theme.depricatedAf(28), SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1));

            //white layout
            View whiteView = new View(context);
            whiteView.setId(WHITE_VIEW_ID);
            // Only the card gets the listener; the letter, text and icon drawn above it are not
            // clickable, so touches on them fall through to the card.
            whiteView.setOnClickListener(onClickListener);
            whiteView.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
            layout.addView(whiteView, Param.frameParam(-1, -1, 0, 0, 0, 0));

            //gray view
            View grayView = new View(context);
            grayView.setId(GRAY_VIEW_ID);
            grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            layout.addView(grayView, Param.frameParam(Theme.depricatedAf(11), Theme.depricatedAf(95), Gravity.LEFT | Gravity.CENTER_VERTICAL));

            //number choose
            TextView numberTextView = new TextView(context);
            numberTextView.setId(NUMBER_CHOOSE_ID);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));

            numberTextView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
            numberTextView.setText(numberString[i - 1]);
            numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            numberTextView.setTypeface(AppLoader.fontFamily400);
            numberTextView.setTextColor(Colors.bottomSheetDescription());
            layout.addView(numberTextView, Param.frameParam(Theme.depricatedAf(95), Theme.depricatedAf(95), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(35), -1, -1));

            //choose title
            TextView chooseTextview = new TextView(context);
            chooseTextview.setId(CHOOSE_ID);
            chooseTextview.setText(answerString[i - 1].toString());
            chooseTextview.setTextColor(Colors.datePickerText());
            chooseTextview.setTypeface(AppLoader.fontFamily400);
            chooseTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            layout.addView(chooseTextview, Param.frameParam(-1, -2, Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(170), Theme.depricatedAf(32), 0));

            //status image
            ImageView statusImageView = new ImageView(context);
            statusImageView.setId(IMG_STATUS_ID);
            // Hidden until an answer is marked; then it takes the letter's place, as both share
            // the same size and placement.
            statusImageView.setVisibility(GONE);
            statusImageView.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            layout.addView(statusImageView, Param.frameParam(Theme.depricatedAf(95), Theme.depricatedAf(95), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(35), -1, -1));

            // A question without a fourth choice hides row D but keeps it as a child, so child
            // indices 0 to 3 stay valid.
            if (model.chooseD.isEmpty() && i == 4) {
                layout.setVisibility(GONE);
            }

            // A selectedAnswer other than -1 rebuilds an answered question. Each row is passed to
            // showWrongAnswer or unselectedAnswer, and only showWrongAnswer updates the shared
            // counters and calls endQuestion.
            if (selectedAnswer != -1) {
                if (i == selectedAnswer) {
                    showWrongAnswer(whiteView);
                } else {
                    unselectedAnswer(whiteView);
                }

            }
        }
    }

    /**
     * Marks a row with the red styling and wrong icon whatever its text, but counts it by
     * comparing the text with correctChoose: a match adds to numberCorrect, anything else to
     * numberIncorrect and unCorrectOrNullInPlacement. It also calls endQuestion on every call.
     */
    private void showWrongAnswer(View child) {
        isEnable = false;
        ViewGroup v = (ViewGroup) child.getParent();
        // Cancels any pending run of parentFragment.delay on the shared handler before the row is
        // marked.
        AppLoader.handler.removeCallbacks(parentFragment.delay);
        TextView chooseTextview = v.findViewById(CHOOSE_ID);
        chooseTextview.setTextColor(Colors.white());

        View whiteView = v.findViewById(WHITE_VIEW_ID);
        TextView numberTextview = v.findViewById(NUMBER_CHOOSE_ID);
        View grayView = v.findViewById(GRAY_VIEW_ID);

        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();
        // Row ids start at 1, so row C with id 3 gives index 2.
        positionMyChoose = v.getId() - 1;
        grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundWrong()));
        whiteView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundWrong()));

        ImageView imgStatus = v.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(VISIBLE);
        numberTextview.setVisibility(GONE);
        imgStatus.setImageResource(R.drawable.ic_exam_wrong);
        imgStatus.setColorFilter(Colors.white());
        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundWrong()));

        if (!chooseTextview.getText().toString().equals(currentQuestionModel.correctChoose)) {
            parentFragment.unCorrectOrNullInPlacement++;
            ParentExam.numberIncorrect++;
        } else {
            ParentExam.numberCorrect++;
        }

        parentFragment.endQuestion();
    }

    /**
     * Replay counterpart for rows that were not chosen. It restores the default card styling but
     * still disables input and records positionMyChoose.
     */
    private void unselectedAnswer(View child) {
        // Sets isEnable false even for rows that were not chosen, so a replayed question accepts
        // no new answer.
        isEnable = false;
        ViewGroup v = (ViewGroup) child.getParent();
        AppLoader.handler.removeCallbacks(parentFragment.delay);
        TextView c = v.findViewById(CHOOSE_ID);
        c.setTextColor(Colors.datePickerText());

        View whiteView = v.findViewById(WHITE_VIEW_ID);
        TextView numberTextview = v.findViewById(NUMBER_CHOOSE_ID);
        View grayView = v.findViewById(GRAY_VIEW_ID);

        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();
        positionMyChoose = v.getId() - 1;
        // Restores the selector card so the row shows press feedback again, though with isEnable
        // false a tap will not score.
        whiteView.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
        numberTextview.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
        numberTextview.setTextColor(Colors.bottomSheetDescription());

        ImageView imgStatus = v.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(GONE);
        numberTextview.setVisibility(VISIBLE);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setup attaches it to each card.
     */
    private OnClickListener onClickListener = view -> handleChoiceClick(view);

    /**
     * Handles a tap on a row's card. The clickable gate drops taps during the lock delay, and
     * isEnable lets only the first accepted tap of a question score.
     */
    private void handleChoiceClick(final View v) {
        if (clickable) {
            clickable = false;
            // unlock clicks again after a short delay
            AppLoader.handler.postDelayed(() -> resetClickable(), Dimen.DELAY_LOCK_CLICK);

            if (isEnable) {
                isEnable = false;
                // The card's parent is its row, whose id gives the chosen index.
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                AppLoader.handler.removeCallbacks(parentFragment.delay);
                TextView chooseTextview = viewGroup.findViewById(CHOOSE_ID);
                chooseTextview.setTextColor(Colors.white());

                View whiteView = viewGroup.findViewById(WHITE_VIEW_ID);
                TextView numberTextview = viewGroup.findViewById(NUMBER_CHOOSE_ID);
                View grayView = viewGroup.findViewById(GRAY_VIEW_ID);

                // These run on any accepted tap, before correctness is known.
                parentFragment.visibleNext();
                parentFragment.goneIDoNotKnow();
                positionMyChoose = viewGroup.getId() - 1;

                // Computed on every tap so the wrong-answer path can find the correct row; for
                // choices "a", "b", "c", "d" with correctChoose "c" it is 2.
                positionCorrectChoose = BodyMultipleChoice.correctChooseToInt(currentQuestionModel);

                if (showCorrectAnswer) {
                    ImageView imgStatus = viewGroup.findViewById(IMG_STATUS_ID);
                    imgStatus.setVisibility(VISIBLE);
                    numberTextview.setVisibility(GONE);

                    // Correctness is judged by the row's text against correctChoose, not by
                    // comparing positionMyChoose with positionCorrectChoose.
                    if (chooseTextview.getText().toString().equals(currentQuestionModel.correctChoose)) {
                        imgStatus.setImageResource(R.drawable.ic_exam_correct);
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundCorrect()));
                        grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundCorrect()));
                        whiteView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundCorrect()));
                        ParentExam.numberCorrect++;
                        ParentExam.MediaLoader.startC(parentFragment.baseActivity);
                    } else {
                        grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundWrong()));
                        whiteView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundWrong()));
                        imgStatus.setImageResource(R.drawable.ic_exam_wrong);
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundWrong()));

                        // On a wrong tap the correct row is also drawn as correct, so two rows end
                        // up highlighted and changeValue must restore both.
                        FrameLayout fl = (FrameLayout) getChildAt(positionCorrectChoose);
                        TextView chooseText = fl.findViewById(CHOOSE_ID);
                        chooseText.setTextColor(Colors.white());

                        View gv = fl.findViewById(GRAY_VIEW_ID);
                        gv.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundCorrect()));

                        View wv = fl.findViewById(WHITE_VIEW_ID);
                        wv.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundCorrect()));

                        ImageView cImageView = fl.findViewById(IMG_STATUS_ID);
                        cImageView.setVisibility(VISIBLE);
                        cImageView.setImageResource(R.drawable.ic_exam_correct);
                        cImageView.setColorFilter(Colors.white());
                        cImageView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundCorrect()));

                        TextView numberTextView = fl.findViewById(NUMBER_CHOOSE_ID);
                        numberTextView.setVisibility(GONE);

                        ParentExam.numberIncorrect++;
                        ParentExam.MediaLoader.startW(parentFragment.baseActivity);
                    }

                    // For the skill whose key is "l" in a SkillExamFragment, only the chosen and
                    // correct rows stay visible, then the list slides up. Example: chosen B (1)
                    // and correct D (3) hide A and C; a right answer leaves a single row.
                    // changeValue(QuestionModel) makes all rows visible again.
                    if (parentFragment instanceof SkillExamFragment && parentFragment.skillModel.skillKey.equals("l")){
                        for (int i = 0; i < 4; i++) {
                            if (i != positionCorrectChoose && i != positionMyChoose) {
                                getChildAt(i).setVisibility(GONE);
                            }
                        }
                        if (positionCorrectChoose == positionMyChoose) {
                            HamyarAnimation.translateInY(this, 0, -Theme.depricatedAf(100));
                        } else {
                            HamyarAnimation.translateInY(this, 0, -Theme.depricatedAf(100));
                        }
                    }

                } else {
                    // Neutral path: the answer is recorded without revealing correctness, the row
                    // only takes the selected colors, and the question is closed here with
                    // endQuestion, which the feedback path above does not call.
                    whiteView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.examTestBackgroundDefault()));
                    grayView.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.examTestCheckBackgroundDefault()));
                    numberTextview.setTextColor(Colors.bottomSheetDescription());
                    numberTextview.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.examTestCheckBackgroundDefault()));

                    if (!chooseTextview.getText().toString().equals(currentQuestionModel.correctChoose)) {
                        ParentExam.numberIncorrect++;
                        parentFragment.unCorrectOrNullInPlacement++;
                        // Appends the question number and the 1-based row id, so question 5
                        // answered with row C adds "5:3,".
                        ParentExam.wrongs += ParentExam.questionNumber + ":" + viewGroup.getId() + ",";
                    } else {
                        ParentExam.numberCorrect++;

                    }
                    chooseTextview.setTextColor(Colors.datePickerSelectedText());
                    numberTextview.setTextColor(Colors.datePickerSelectedText());

                    // questionNumber advances only on this path, and before endQuestion runs.
                    ParentExam.questionNumber++;
                    parentFragment.endQuestion();
                }
            }
        }
    }

    /**
     * Reuses the rows for a new question and reopens it for taps. All rows are first made visible,
     * undoing the "l" skill hiding, then row D is hidden when chooseD is empty. Only the rows at
     * positionMyChoose and positionCorrectChoose are restyled, as a tap changes only those, and
     * both indices then return to -1. The clickable gate is left as it is.
     */
    public void changeValue(QuestionModel model) {
        isEnable = true;
        currentQuestionModel = model;

        for (int i = 0; i < 4; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        HamyarAnimation.translateInY(this, 0, Theme.depricatedAf(14));

        if (model.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE) {
            getChildAt(3).setVisibility(GONE);
        } else if (!model.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE) {
            getChildAt(3).setVisibility(VISIBLE);
        }

        TextView textViewA = getChildAt(0).findViewById(CHOOSE_ID);
        textViewA.setText(model.chooseA);
        TextView textViewB = getChildAt(1).findViewById(CHOOSE_ID);

        textViewB.setText(model.chooseB);
        TextView textViewC = getChildAt(2).findViewById(CHOOSE_ID);
        textViewC.setText(model.chooseC);

        // Row D's text is left unchanged while it is hidden.
        if (getChildAt(3).getVisibility() == VISIBLE) {
            TextView textViewD = getChildAt(3).findViewById(CHOOSE_ID);
            textViewD.setText(model.chooseD);
        }

        if (positionMyChoose != -1) {
            FrameLayout fl = (FrameLayout) getChildAt(positionMyChoose);
            TextView chooseText = fl.findViewById(CHOOSE_ID);
            chooseText.setTextColor(Colors.datePickerText());

            View gv = fl.findViewById(GRAY_VIEW_ID);
            gv.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imgStatus = fl.findViewById(IMG_STATUS_ID);
            imgStatus.setVisibility(GONE);
            TextView numberTextView = fl.findViewById(NUMBER_CHOOSE_ID);
            // With feedback on, the letter was swapped for the icon and must be shown again; with
            // it off, the letter stayed but was recolored, so its colors are reset instead.
            if (showCorrectAnswer) {
                numberTextView.setVisibility(VISIBLE);
            } else {
                numberTextView.setTextColor(Colors.bottomSheetDescription());
                numberTextView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
            }
            View wv = fl.findViewById(WHITE_VIEW_ID);
            wv.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }
        if (positionCorrectChoose != -1) {
            FrameLayout fl = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView chooseText = fl.findViewById(CHOOSE_ID);
            chooseText.setTextColor(Colors.datePickerText());

            View gv = fl.findViewById(GRAY_VIEW_ID);
            gv.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imgStatus = fl.findViewById(IMG_STATUS_ID);
            imgStatus.setVisibility(GONE);
            TextView numberTextView = fl.findViewById(NUMBER_CHOOSE_ID);
            numberTextView.setVisibility(VISIBLE);

            View wv = fl.findViewById(WHITE_VIEW_ID);
            wv.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }

        positionMyChoose = -1;
        positionCorrectChoose = -1;
    }

    /**
     * Affects only taps made after the call, since handleChoiceClick reads the flag at tap time.
     */
    public void doNotShowCorrectAnswer() {
        showCorrectAnswer = false;
    }

    /**
     * Redraws this question as already answered, with taps closed. selectedAnswer is 1-based; -1
     * or 0 matches no row, so every row goes through unselectedAnswer and positionMyChoose ends as
     * -1. The matching row goes through showWrongAnswer, which updates the shared counters and
     * calls endQuestion again.
     */
    public void changeValue(QuestionModel questionModel, int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
        isEnable = false;
        currentQuestionModel = questionModel;

        // Unlike changeValue(QuestionModel), rows hidden by the "l" skill path are not made
        // visible here; only row D is adjusted.
        if (questionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE) {
            getChildAt(3).setVisibility(GONE);
        } else if (!questionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE) {
            getChildAt(3).setVisibility(VISIBLE);
        }

        TextView textViewA = getChildAt(0).findViewById(CHOOSE_ID);
        textViewA.setText(questionModel.chooseA);

        TextView textViewB = getChildAt(1).findViewById(CHOOSE_ID);
        textViewB.setText(questionModel.chooseB);

        TextView textViewC = getChildAt(2).findViewById(CHOOSE_ID);
        textViewC.setText(questionModel.chooseC);

        if (getChildAt(3).getVisibility() == VISIBLE) {
            TextView textViewD = getChildAt(3).findViewById(CHOOSE_ID);
            textViewD.setText(questionModel.chooseD);
        }

        // Clears the marks left by the previous state before the replay loop below draws new ones.
        if (positionMyChoose != -1) {
            FrameLayout fl = (FrameLayout) getChildAt(positionMyChoose);
            TextView chooseText = fl.findViewById(CHOOSE_ID);
            chooseText.setTextColor(Colors.datePickerText());

            View gv = fl.findViewById(GRAY_VIEW_ID);
            gv.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imgStatus = fl.findViewById(IMG_STATUS_ID);
            imgStatus.setVisibility(GONE);
            TextView numberTextView = fl.findViewById(NUMBER_CHOOSE_ID);
            if (showCorrectAnswer) {
                numberTextView.setVisibility(VISIBLE);
            } else {
                numberTextView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
                numberTextView.setTextColor(Colors.bottomSheetDescription());
            }
            View wv = fl.findViewById(WHITE_VIEW_ID);
            wv.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }
        if (positionCorrectChoose != -1) {
            FrameLayout fl = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView chooseText = fl.findViewById(CHOOSE_ID);
            chooseText.setTextColor(Colors.datePickerText());

            View gv = fl.findViewById(GRAY_VIEW_ID);
            gv.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imgStatus = fl.findViewById(IMG_STATUS_ID);
            imgStatus.setVisibility(GONE);
            TextView numberTextView = fl.findViewById(NUMBER_CHOOSE_ID);
            numberTextView.setVisibility(VISIBLE);

            View wv = fl.findViewById(WHITE_VIEW_ID);
            wv.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }

        // This loop sets positionMyChoose on every row it visits. That is why both positions are
        // set again after it.
        for (int i = 0; i < 4; i++) {
            // Example: selectedAnswer 2 marks the row at index 1, row B.
            if (i == selectedAnswer - 1) {
                showWrongAnswer(getChildAt(i).findViewById(WHITE_VIEW_ID));
            } else {
                unselectedAnswer(getChildAt(i).findViewById(WHITE_VIEW_ID));
            }
        }

        // Turns the 1-based answer into a 0-based index, so 3 gives 2, and leaves no correct row
        // marked because the replay never highlights one.
        positionMyChoose = selectedAnswer > 0 ? selectedAnswer - 1 : -1;
        positionCorrectChoose = -1;
    }
}
