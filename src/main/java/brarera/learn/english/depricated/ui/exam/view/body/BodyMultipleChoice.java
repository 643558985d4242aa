/*
 * Builds a vertical list of answer items for a multiple-choice question and handles the first tap
 * on one of them. Each item is a FrameLayout with id 1 to 4 whose child views are found again by
 * fixed child ids. The tap handler compares the tapped text with the model's correct text,
 * restyles items and updates the static counters on ParentExam. It also drives the parent exam
 * through visibleNext, goneIDoNotKnow and endQuestion. The two changeValue overloads reuse the
 * same items for a new question, and positionMyChoose and positionCorrectChoose tell them which
 * items to restyle back.
 */
package brarera.learn.english.depricated.ui.exam.view.body;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;

/**
 * In custom View be onvane part-e entekhab haye soal amal mikone
 * QuestionModel ba 4 enteab set mishe
 */
public class BodyMultipleChoice extends LinearLayout {

    /**
     * pas az click avval positionMyChoose ro set mikonim bad
     * currentQuestionModel.correctChoose ro be int (positionCorrectChoose) tabdil mikone
     */
    //each item
    private static final int
            GRAY_VIEW_ID = 311, WHITE_VIEW_ID = 312
            , NUMBER_CHOOSE_ID = 313, CHOOSE_ID = 314, IMG_STATUS_ID = 315;
    /**
     * Question whose choices are on screen. setup and both changeValue overloads replace it, and a
     * tap is judged against it.
     */
    private QuestionModel currentQuestionModel;
    /**
     * Owning exam screen. The tap handler and both helpers call back into it and cancel its delay
     * runnable on the shared handler.
     */
    private ParentExam parentFragment;
    /**
     * positionMyChoose and positionCorrectChoose are zero-based child indexes of the marked items,
     * or -1 when none is marked; the changeValue methods read them to restyle those items back.
     * selectedAnswer is one-based, compared with item ids 1 to 4, and -1 means no stored pick.
     */
    private int
            positionMyChoose = -1, positionCorrectChoose = -1,
            selectedAnswer = -1;
    /**
     * isEnable lets only one answer be taken until changeValue(QuestionModel) reopens it.
     * clickable is a short debounce lock. showCorrectAnswer chooses between feedback mode and the
     * quiet mode that ends the question at once.
     */
    private boolean isEnable = true, isKeyFragment = false, showCorrectAnswer = true, clickable = true;
    /**
     * A single listener instance is shared by the background view of every item, so the tapped
     * view's parent tells which item was chosen.
     */
    private View.OnClickListener onClickListener = this::onChoiceClicked;

    /**
     * Builds the items with a preset state: with isEnable false every tap is ignored, and a
     * selectedAnswer from 1 to 4 is replayed during setup.
     */
    public BodyMultipleChoice(Context context, QuestionModel currentQuestionModel, ParentExam parentFragment, boolean isEnable, boolean isKeyFragment, int selectedAnswer) {
        super(context);
        this.parentFragment = parentFragment;
        this.isEnable = isEnable;
        this.isKeyFragment = isKeyFragment;
        this.selectedAnswer = selectedAnswer;
        setup(context, currentQuestionModel);
    }

    /**
     * Builds an open question: isEnable stays true and selectedAnswer stays -1, so setup marks
     * nothing.
     */
    public BodyMultipleChoice(Context context, QuestionModel currentQuestionModel, ParentExam parentFragment) {
        super(context);
        this.parentFragment = parentFragment;
        setup(context, currentQuestionModel);
    }

    /**
     * chooseA=correct
     * chooseB=correct
     * chooseC=correct
     * chooseD=correct
     */
    private static int correctChooseToInt(QuestionModel currentQuestionModel) {
        // Maps the correct text to a zero-based index by comparing it with each choice in order,
        // so the first equal choice wins, and text matching none of A to C falls through to 3. For
        // example, correctChoose equal to chooseB gives 1, the child index of the item with id 2.
        if (currentQuestionModel.correctChoose.equals(currentQuestionModel.chooseA))
            return 0;
        else if (currentQuestionModel.correctChoose.equals(currentQuestionModel.chooseB))
            return 1;
        else if (currentQuestionModel.correctChoose.equals(currentQuestionModel.chooseC))
            return 2;
        else
            return 3;
    }

    /**
     * Runs from the delayed post in onChoiceClicked to reopen taps once the lock delay has passed.
     */
    private void unlockClick() {
        clickable = true;
    }

    /**
     * Judges a tap on an item's background view. That view's parent is the item FrameLayout, so
     * every lookup goes through it by child id.
     */
    private void onChoiceClicked(View v) {
        if (clickable) {
            // Locks taps at once and schedules unlockClick after Dimen.DELAY_LOCK_CLICK, so repeat
            // taps inside that window are dropped even before isEnable is checked.
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            if (isEnable) {
                // Clearing isEnable makes this the only answer taken. Later taps pass the debounce
                // but stop here until changeValue(QuestionModel) sets it back.
                isEnable = false;

                ViewGroup parentItem = (ViewGroup) v.getParent();
                //set text correct click
                TextView chooseText = parentItem.findViewById(CHOOSE_ID);
                // Cancels the parent's pending delay runnable on the shared handler so it does not
                // run after an answer is chosen.
                AppLoader.handler.removeCallbacks(parentFragment.delay);
                chooseText.setTextColor(Colors.white());
                View viewBackground = parentItem.findViewById(WHITE_VIEW_ID),
                        textNumberChoose = parentItem.findViewById(NUMBER_CHOOSE_ID),
                        viewNumberChoose = parentItem.findViewById(GRAY_VIEW_ID);
                parentFragment.visibleNext();
                parentFragment.goneIDoNotKnow();
                // Item ids run 1 to 4 and child indexes run 0 to 3, so a tap on id 3 gives
                // positionMyChoose 2.
                positionMyChoose = parentItem.getId() - 1;
                positionCorrectChoose = correctChooseToInt(currentQuestionModel);
                // Feedback mode marks the tapped item right or wrong, and on a wrong tap also
                // marks the correct item. It does not call endQuestion, which leaves moving on to
                // the parent.
                if (showCorrectAnswer) {
                    ImageView imgStatus = parentItem.findViewById(IMG_STATUS_ID);
                    imgStatus.setVisibility(VISIBLE);
                    textNumberChoose.setVisibility(GONE);
                    // Correctness is judged by comparing the item's displayed text with
                    // correctChoose, not by comparing positionMyChoose with positionCorrectChoose.
                    if (chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
                        imgStatus.setImageResource(R.drawable.ic_test_correct);
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundCorrect()));
                        viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundCorrect()));
                        viewBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundCorrect()));
                        // These counters are static on ParentExam, so they are shared across exam
                        // screens, and nothing in this class resets them.
                        ParentExam.numberCorrect++;
                        ParentExam.MediaLoader.startC(parentFragment.baseActivity);
                    } else {
                        //wrong choice: mark it and highlight the correct one
                        viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundWrong()));
                        viewBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundWrong()));
                        imgStatus.setImageResource(R.drawable.ic_test_wrong);
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundWrong()));
                        // positionCorrectChoose is a child index, so getChildAt returns that
                        // item's FrameLayout. Because correctChooseToInt falls back to 3, a
                        // correct text that matches none of the first three choices highlights the
                        // fourth item.
                        FrameLayout correctItem = (FrameLayout) BodyMultipleChoice.this.getChildAt(positionCorrectChoose);
                        TextView correctChoose = (TextView) correctItem.findViewById(CHOOSE_ID);
                        correctChoose.setTextColor(Colors.white());
                        View correctNumber = correctItem.findViewById(GRAY_VIEW_ID),
                                correctBackground = correctItem.findViewById(WHITE_VIEW_ID);
                        correctNumber.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundCorrect()));
                        correctBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundCorrect()));
                        ImageView correctImage = (ImageView) correctItem.findViewById(IMG_STATUS_ID);
                        correctImage.setVisibility(VISIBLE);
                        correctImage.setImageResource(R.drawable.ic_test_correct);
                        correctImage.setColorFilter(Colors.white());
                        correctImage.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundCorrect()));
                        TextView numberChooseCorrect = (TextView) correctItem.findViewById(NUMBER_CHOOSE_ID);
                        numberChooseCorrect.setVisibility(GONE);
                        ParentExam.numberIncorrect++;
                        ParentExam.MediaLoader.startW(parentFragment.baseActivity);
                    }

                    // For a SkillExamFragment whose skill key equals the checked value, hides
                    // every item except the tapped one and the correct one, so only one stays
                    // visible when they match. Both branches then animate the list by the same
                    // upward offset.
                    if (parentFragment instanceof SkillExamFragment && parentFragment.skillModel.skillKey.equals("l")) {
                        //Listening key
                        for (int j = 0; j < 4; j++) {
                            // For example, with positionMyChoose 1 and positionCorrectChoose 3,
                            // the items at indexes 0 and 2 are hidden.
                            if (j != positionCorrectChoose && j != positionMyChoose) {
                                FrameLayout f = (FrameLayout) getChildAt(j);
                                f.setVisibility(GONE);
                            }
                        }
                        if (positionCorrectChoose == positionMyChoose) {
                            HamyarAnimation.translateInY(BodyMultipleChoice.this, 0, -Theme.depricatedAf(100));
                        } else {
                            HamyarAnimation.translateInY(BodyMultipleChoice.this, 0, -Theme.depricatedAf(100));
                        }
                    }
                } else {
                    // Quiet mode paints the tapped item in the default colours so nothing reveals
                    // the answer, records the result and ends the question immediately.
                    viewBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.examTestBackgroundDefault()));
                    viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.examTestCheckBackgroundDefault()));
                    ((TextView) textNumberChoose).setTextColor(Colors.bottomSheetDescription());
                    textNumberChoose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.examTestCheckBackgroundDefault()));
                    if (!chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
                        //invalid
                        ParentExam.numberIncorrect++;
                        // A wrong pick also counts on the parent and is appended to
                        // ParentExam.wrongs as question number, colon, one-based item id and
                        // comma. For example, question 5 with item 2 adds "5:2,".
                        parentFragment.unCorrectOrNullInPlacement++;
                        ParentExam.wrongs += ParentExam.questionNumber + ":" + parentItem.getId() + ",";
                    } else {
                        //valid
                        ParentExam.numberCorrect++;
                    }
                    chooseText.setTextColor(Colors.datePickerSelectedText());
                    ((TextView) textNumberChoose).setTextColor(Colors.datePickerSelectedText());
                    // questionNumber advances only in quiet mode and after the wrongs entry is
                    // written, so that entry carries the number of the question being answered.
                    ParentExam.questionNumber++;
                    parentFragment.endQuestion();
                }
            }
        }
    }

    /**
     * Builds the items in id order. Each item stacks a full-size tappable background, a narrow
     * side bar, a letter label, the choice text and a hidden status icon. The items share the same
     * child ids, so every lookup must start from the item.
     */
    private void setup(Context context, QuestionModel currentQuestionModel) {
        this.currentQuestionModel = currentQuestionModel;
        // Letters and choice texts are read at i - 1 because item ids start at 1.
        String[] texts = {"A", "B", "C", "D"};
        Object[] chooses = {currentQuestionModel.chooseA, currentQuestionModel.chooseB, currentQuestionModel.chooseC, currentQuestionModel.chooseD};
        setOrientation(LinearLayout.VERTICAL);

        for (int i = 1; i <= 4; i++) {
            final FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(i);
            // The first item passes -1 for the top margin, while later items get a gap above them.
            addView(frameLayout, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Theme.depricatedAf(160), i == 1 ? -1 : Theme.depricatedAf(28), SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1));
            /**
             * liner 1
             */
            View background = new View(context);
            background.setId(WHITE_VIEW_ID);
            // Only the background takes taps, and onChoiceClicked relies on its parent being the
            // item.
            background.setOnClickListener(onClickListener);
            background.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
            frameLayout.addView(background, Param.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));

            View viewNumberChoose = new View(context);
            viewNumberChoose.setId(GRAY_VIEW_ID);
            viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            frameLayout.addView(viewNumberChoose, Param.frameParam(Theme.depricatedAf(11), Theme.depricatedAf(95), Gravity.LEFT | Gravity.CENTER_VERTICAL));

            TextView textNumberChoose = new TextView(context);
            textNumberChoose.setId(NUMBER_CHOOSE_ID);
            textNumberChoose.setGravity(Gravity.CENTER);
            textNumberChoose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
            textNumberChoose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
            textNumberChoose.setText(texts[i - 1]);
            textNumberChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            textNumberChoose.setTypeface(AppLoader.fontFamily400);
            textNumberChoose.setTextColor(Colors.bottomSheetDescription());
            frameLayout.addView(textNumberChoose, Param.frameParam(Theme.depricatedAf(95), Theme.depricatedAf(95), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(35), -1, -1));

            TextView title = new TextView(context);
            title.setId(CHOOSE_ID);
            title.setText(chooses[i - 1].toString());
            title.setTextColor(Colors.datePickerText());
            title.setTypeface(AppLoader.fontFamily400);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            frameLayout.addView(title, Param.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(170), Theme.depricatedAf(32), 0));
            ImageView statusImage = new ImageView(context);
            statusImage.setId(IMG_STATUS_ID);
            // The status icon starts hidden and has the same size and position as the letter
            // label, so showing one goes with hiding the other.
            statusImage.setVisibility(GONE);
            statusImage.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            frameLayout.addView(statusImage, Param.frameParam(Theme.depricatedAf(95), Theme.depricatedAf(95), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(35), -1, -1));


            // An empty chooseD hides the fourth item, which leaves three choices. isEmpty is
            // called on chooseD, so it must not be null.
            if (currentQuestionModel.chooseD.isEmpty() && i == 4) {
                frameLayout.setVisibility(View.GONE);
            }

            // This runs after all of the item's views exist, because both helpers look them up by
            // id. The chosen item is drawn as wrong and the rest as plain. Only the chosen item
            // updates the score counters and calls endQuestion.
            if (selectedAnswer != -1) {
                if (i == selectedAnswer) {
                    showWrongAnswer(background);
                } else {
                    unselectedAnswer(background);
                }
            }
        }
    }

    /**
     * Replays a stored pick. It always draws the item with the wrong styling, then compares the
     * item's text with correctChoose to add to numberIncorrect or numberCorrect, and ends the
     * question. It sets positionMyChoose from the item id.
     */
    private void showWrongAnswer(View v) {
        // Clearing isEnable blocks taps on a question whose answer was replayed.
        isEnable = false;
        ViewGroup parentItem = (ViewGroup) v.getParent();
        //set text correct click
        TextView chooseText = parentItem.findViewById(CHOOSE_ID);
        AppLoader.handler.removeCallbacks(parentFragment.delay);
        chooseText.setTextColor(Colors.white());
        View viewBackground = parentItem.findViewById(WHITE_VIEW_ID),
                textNumberChoose = parentItem.findViewById(NUMBER_CHOOSE_ID),
                viewNumberChoose = parentItem.findViewById(GRAY_VIEW_ID);
        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();
        positionMyChoose = parentItem.getId() - 1;
        viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackgroundWrong()));
        viewBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamTestBodyBackgroundWrong()));
        ImageView imgStatus = parentItem.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(VISIBLE);
        textNumberChoose.setVisibility(GONE);
        imgStatus.setImageResource(R.drawable.ic_test_wrong);
        imgStatus.setColorFilter(Colors.white());
        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackgroundWrong()));
        if (!chooseText.getText().toString().equals(currentQuestionModel.correctChoose)) {
            //invalid
            parentFragment.unCorrectOrNullInPlacement++;
            ParentExam.numberIncorrect++;
        } else {
            //valid
            ParentExam.numberCorrect++;
        }
        parentFragment.endQuestion();
    }

    /**
     * Restores an item's default look, with the letter shown and the icon hidden.
     */
    private void unselectedAnswer(View v) {
        // Like showWrongAnswer, this cancels the parent's delay and calls visibleNext and
        // goneIDoNotKnow. It changes no counter and does not end the question.
        isEnable = false;
        ViewGroup parentItem = (ViewGroup) v.getParent();
        //set text correct click
        TextView chooseText = parentItem.findViewById(CHOOSE_ID);

        AppLoader.handler.removeCallbacks(parentFragment.delay);

        chooseText.setTextColor(Colors.datePickerText());
        View viewBackground = parentItem.findViewById(WHITE_VIEW_ID),
                textNumberChoose = parentItem.findViewById(NUMBER_CHOOSE_ID),
                viewNumberChoose = parentItem.findViewById(GRAY_VIEW_ID);
        parentFragment.visibleNext();
        parentFragment.goneIDoNotKnow();
        // Each call overwrites positionMyChoose. After a replay in setup it holds the last item
        // processed, index 3, and changeValue(QuestionModel, int) sets it again afterwards.
        positionMyChoose = parentItem.getId() - 1;
        viewBackground.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        viewNumberChoose.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
        ((TextView) textNumberChoose).setTextColor(Colors.bottomSheetDescription());
        textNumberChoose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
        ImageView imgStatus = parentItem.findViewById(IMG_STATUS_ID);
        imgStatus.setVisibility(GONE);
        textNumberChoose.setVisibility(VISIBLE);
    }

    /**
     * Rebinds the items to a new question in replay mode. It updates the texts and the fourth
     * item's visibility and resets the items marked for the previous question. It then replays
     * selectedAnswer through the helpers and stores its zero-based index.
     */
    public void changeValue(QuestionModel currentQuestionModel, int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
        isEnable = false;
        this.currentQuestionModel = currentQuestionModel;
        // Shows or hides the fourth item to match whether chooseD is empty, and sets its text only
        // while it is visible.
        if (currentQuestionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE) {
            //go
            getChildAt(3).setVisibility(GONE);
        } else if (!currentQuestionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE) {
            //back
            getChildAt(3).setVisibility(VISIBLE);
        }
        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseA);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseB);
        ((TextView) getChildAt(2).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseC);
        if (getChildAt(3).getVisibility() == VISIBLE) {
            ((TextView) getChildAt(3).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseD);
        }

        // Restores the item saved as the last tap or replay, using the index stored at that time.
        if (positionMyChoose != -1) {
            FrameLayout myFrame = (FrameLayout) getChildAt(positionMyChoose);
            ((TextView) myFrame.findViewById(CHOOSE_ID)).setTextColor(Colors.datePickerText());
            View background = myFrame.findViewById(GRAY_VIEW_ID);
            background.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imageView = (ImageView) (myFrame.findViewById(IMG_STATUS_ID));
            imageView.setVisibility(GONE);
            TextView textView = ((TextView) myFrame.findViewById(NUMBER_CHOOSE_ID));
            if (showCorrectAnswer) {
                textView.setVisibility(VISIBLE);
            } else {
                textView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
                textView.setTextColor(Colors.bottomSheetDescription());
            }
            myFrame.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }
        // Only a tap in feedback mode sets positionCorrectChoose, so after a replay it is -1 and
        // this reset is skipped.
        if (positionCorrectChoose != -1) {
            FrameLayout correctFrame = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView text2 = (TextView) correctFrame.findViewById(CHOOSE_ID);
            text2.setTextColor(Colors.datePickerText());
            View background2 = correctFrame.findViewById(GRAY_VIEW_ID);
            background2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imageView2 = (ImageView) (correctFrame.findViewById(IMG_STATUS_ID));
            imageView2.setVisibility(GONE);
            TextView textView2 = ((TextView) correctFrame.findViewById(NUMBER_CHOOSE_ID));
            textView2.setVisibility(VISIBLE);
            correctFrame.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }

        // All four items go through the helpers, including a hidden item 4; only the chosen one
        // updates the counters.
        for (int k = 0; k < 4; k++) {
            // selectedAnswer is one-based here, matching item ids. A value of -1 or 0 matches no
            // index, so all four items are drawn plain and no counter changes.
            if (k == selectedAnswer - 1) {
                showWrongAnswer(getChildAt(k).findViewById(WHITE_VIEW_ID));
            } else {
                unselectedAnswer(getChildAt(k).findViewById(WHITE_VIEW_ID));
            }
        }
        // For example, a selectedAnswer of 3 gives index 2, and any value not above zero gives -1.
        // positionCorrectChoose is cleared because a replay never marks a correct item.
        positionMyChoose = selectedAnswer > 0 ? selectedAnswer - 1 : -1;
        positionCorrectChoose = -1;
    }

    /**
     * Switches to quiet mode, which applies to later taps and to how both changeValue methods
     * restore the letter label.
     */
    public void doNotShowCorrectAnswer() {
        showCorrectAnswer = false;
    }

    /**
     * Rebinds the items to a new open question. It reopens taps, shows every item again after the
     * hiding done for the checked skill key, and runs translateInY with a small positive offset.
     * It then resets the marked items and clears both positions.
     */
    public void changeValue(QuestionModel currentQuestionModel) {
        isEnable = true;
        this.currentQuestionModel = currentQuestionModel;
        // All four items are made visible first, so the chooseD check below always finds the
        // fourth item visible and only its hide branch can run.
        for (int k = 0; k < 4; k++) {
            getChildAt(k).setVisibility(VISIBLE);
        }
        HamyarAnimation.translateInY(BodyMultipleChoice.this, 0, Theme.depricatedAf(14));
        if (currentQuestionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE) {
            //go
            getChildAt(3).setVisibility(GONE);
        } else if (!currentQuestionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE) {
            //back
            getChildAt(3).setVisibility(VISIBLE);
        }
        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseA);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseB);
        ((TextView) getChildAt(2).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseC);
        if (getChildAt(3).getVisibility() == VISIBLE) {
            ((TextView) getChildAt(3).findViewById(CHOOSE_ID)).setText(currentQuestionModel.chooseD);
        }

        if (positionMyChoose != -1) {
            FrameLayout myFrame = (FrameLayout) getChildAt(positionMyChoose);
            ((TextView) myFrame.findViewById(CHOOSE_ID)).setTextColor(Colors.datePickerText());
            View background = myFrame.findViewById(GRAY_VIEW_ID);
            background.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imageView = (ImageView) (myFrame.findViewById(IMG_STATUS_ID));
            imageView.setVisibility(GONE);
            TextView textView = ((TextView) myFrame.findViewById(NUMBER_CHOOSE_ID));
            // In quiet mode the letter label was never hidden, so only its colours are restored.
            if (showCorrectAnswer) {
                textView.setVisibility(VISIBLE);
            } else {
                textView.setTextColor(Colors.bottomSheetDescription());
                textView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(17), Theme.depricatedAf(17), Colors.skillExamCheckBackground()));
            }
            myFrame.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }
        if (positionCorrectChoose != -1) {
            FrameLayout correctFrame = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView text2 = (TextView) correctFrame.findViewById(CHOOSE_ID);
            text2.setTextColor(Colors.datePickerText());
            View background2 = correctFrame.findViewById(GRAY_VIEW_ID);
            background2.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), Colors.skillExamCheckBackground()));
            ImageView imageView2 = (ImageView) (correctFrame.findViewById(IMG_STATUS_ID));
            imageView2.setVisibility(GONE);
            TextView textView2 = ((TextView) correctFrame.findViewById(NUMBER_CHOOSE_ID));
            textView2.setVisibility(VISIBLE);
            correctFrame.findViewById(WHITE_VIEW_ID).setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(28)));
        }
        // Clearing both positions makes the next changeValue call skip resetting these items.
        positionMyChoose = -1;
        positionCorrectChoose = -1;
    }
}
