/*
 * Shows a two-choice (A/B) exam question as two side-by-side cards and marks the learner's pick.
 * The constructor builds two FrameLayout cards with ids 1 and 2. Each card holds a clickable
 * background, a letter badge, the choice text and a hidden status icon, all found by shared fixed
 * ids. A click grades the pick by comparing the card's text with correctChoose. It then colours
 * the picked card, and also the correct card when the pick was wrong, updates the ParentExam
 * counters and disables both cards. changeValue loads the next question, uses the two stored
 * positions to undo that colouring, and re-enables the cards after 800 ms.
 */
package brarera.learn.english.ui.exam.view.body;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Colors.black10Op;
import static brarera.learn.english.staticField.Colors.datePickerText;
import static brarera.learn.english.staticField.Colors.skillExamCardBackground;
import static brarera.learn.english.staticField.Colors.skillExamCheckBackground;
import static brarera.learn.english.staticField.Colors.skillExamCheckBackgroundCorrect;
import static brarera.learn.english.staticField.Colors.skillExamCheckBackgroundWrong;
import static brarera.learn.english.staticField.Colors.skillExamTestBodyBackgroundCorrect;
import static brarera.learn.english.staticField.Colors.skillExamTestBodyBackgroundWrong;
import static brarera.learn.english.staticField.Colors.skillExamTrueFalseTagTxt;
import static brarera.learn.english.staticField.Colors.skillExamTrueFalseTxt;
import static brarera.learn.english.staticField.Colors.txtWhite;
import static brarera.learn.english.staticField.Colors.white;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.ParentExam;

public class BodyTrueFalse extends LinearLayout {


    /**
     * Both cards reuse these ids, so each lookup is made through findViewById on the card itself,
     * which returns that card's own child.
     */
    private static final int WHITE_VIEW_ID = 312;
    private static final int NUMBER_CHOOSE_ID = 313;
    private static final int CHOOSE_ID = 314;
    private static final int IMG_STATUS_ID = 315;


    private String[] tags = new String[]{"A", "B"};
    String[] chooses;
    /**
     * Child indexes (0 or 1) of the cards coloured on the last click, or -1 when there is nothing
     * for changeValue to reset. positionCorrectChoose is set only on a wrong pick.
     */
    private int positionMyChoose = -1;
    private int positionCorrectChoose = -1;
    /**
     * A short lock against repeated taps. It is cleared by a delayed allowClick, separately from
     * the cards' enabled state.
     */
    private boolean clickable = true;
    @NonNull
    private QuestionModel currentQuestionModel;


    private @NonNull
    ParentExam parentFragment;


    public BodyTrueFalse(
            @NonNull Context context
            , @NonNull QuestionModel currentQuestionModel
            , @NonNull ParentExam parentFragment) {

        super(context);

        this.currentQuestionModel = currentQuestionModel;
        this.parentFragment = parentFragment;
        // Only chooseA and chooseB are shown; any other choices on the model are not displayed.
        chooses = new String[]{currentQuestionModel.chooseA, currentQuestionModel.chooseB};

        final int heightBtn = Theme.depricatedAf(157);
        final int bottomCard = Theme.depricatedAf(10);
        final int topNumber = Theme.depricatedAf(40);
        final int rightMaoleH = Theme.depricatedAf(45);
        // Half the screen width, less the side inset and half the gap between the cards, plus
        // depricatedAf(5). For example, if those sizes came to 45, 16 and 5 on a screen 1080 wide,
        // each card is 540 - (45 + 8) + 5 = 492.
        final int widthBtn = ((AppLoader.widthScreen / 2)
                - (rightMaoleH
                + Dimen.depricatedM16 / 2)) + Theme.depricatedAf(5);
        FrameLayout itemMaster;

        setOrientation(HORIZONTAL);
        // Card ids start at 1, so onChoiceClicked can turn the clicked card's id into its child
        // index with id - 1.
        for (int i = 1; i <= 2; ++i) {

            itemMaster = new FrameLayout(context);
            itemMaster.setId(i);

            // The first card is offset by the inset less depricatedAf(7), and the second only by
            // the gap, which places the pair side by side.
            if (i == 1) {
                addView(itemMaster, Param.linearParam(widthBtn, heightBtn, 0, rightMaoleH - Theme.depricatedAf(7), 0, 0));
            } else {
                addView(itemMaster, Param.linearParam(widthBtn, heightBtn, 0, Dimen.depricatedM16, 0, 0));
            }

            View white = new View(context);
            white.setId(WHITE_VIEW_ID);
            // Only the background view listens for clicks, so the clicked view's parent is always
            // the card that holds the other lookups.
            white.setOnClickListener(onClickListener);
            white.setBackground(Theme.createRoundSelectorDrawable(black10Op(), skillExamCardBackground(), Theme.depricatedAf(30)));
            itemMaster.addView(white, Param.frameParam(MATCH_PARENT, MATCH_PARENT, 0, bottomCard, 0, 0));

            TextView indexCard = new TextView(context);
            indexCard.setId(NUMBER_CHOOSE_ID);
            indexCard.setGravity(Gravity.CENTER);
            indexCard.setText(tags[i - 1]);
            indexCard.setTextColor(skillExamTrueFalseTagTxt());
            indexCard.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), skillExamCheckBackground()));
            itemMaster.addView(indexCard, Param.frameParam(Theme.depricatedAf(90), Theme.depricatedAf(90), Gravity.CENTER_VERTICAL, -1, topNumber, -1, -1));


            TextView question = new TextView(context);
            question.setId(CHOOSE_ID);
            question.setText(chooses[i - 1]);
            question.setTextColor(skillExamTrueFalseTxt());
            question.setTypeface(AppLoader.fontFamily400);
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(38));
            itemMaster.addView(question, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(150), 0, 0));


            ImageView selected = new ImageView(context);
            selected.setId(IMG_STATUS_ID);
            // Hidden until grading, when it replaces the letter badge at the same position.
            selected.setVisibility(GONE);
            selected.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            selected.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), skillExamCheckBackground()));
            itemMaster.addView(selected, Param.frameParam(Theme.depricatedAf(90), Theme.depricatedAf(90), Gravity.CENTER_VERTICAL, -1, depricatedAf(42), -1, -1));

        }
    }


    /**
     * Maps correctChoose to a choice index by exact, case-sensitive equals in the order A, B, C.
     * It returns 0, 1 or 2 for the first match and 3 when none of them match.
     */
    private static int correctChooseToInt(@NonNull QuestionModel questionModel) {

        if (questionModel.correctChoose.equals(questionModel.chooseA)) {
            return 0;
        } else if (questionModel.correctChoose.equals(questionModel.chooseB)) {
            return 1;
        } else if (questionModel.correctChoose.equals(questionModel.chooseC)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Undoes the disabling done at the end of onChoiceClicked; changeValue calls it after a delay.
     */
    private void enableChoiceViews() {
        for (int i = 0; i < 2; i++) {
            getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(true);
        }
    }

    private void allowClick() {
        clickable = true;
    }

    private void onChoiceClicked(@NonNull View initiatorView) {

        if (clickable) {
            clickable = false;
            // The lock is taken before any early return, so even an ignored click blocks further
            // clicks until DELAY_LOCK_CLICK has passed.
            AppLoader.handler.postDelayed(() -> allowClick(), Dimen.DELAY_LOCK_CLICK);

            parentFragment.goneIDoNotKnow();
            ViewGroup parent = (ViewGroup) initiatorView.getParent();
            if (parent == null)
                return;

            // Cancels the fragment's pending delay runnable before the answer is shown.
            AppLoader.handler.removeCallbacks(parentFragment.delay);

            TextView question = (TextView) parent.findViewById(CHOOSE_ID);
            View white = parent.findViewById(WHITE_VIEW_ID);
            TextView indexCard = (TextView) parent.findViewById(NUMBER_CHOOSE_ID);

            if (question == null || white == null || indexCard == null)
                return;

            parentFragment.visibleNext();

            // Card ids 1 and 2 become child indexes 0 and 1, which changeValue uses later to reset
            // this card.
            positionMyChoose = parent.getId() - 1;


            ImageView selected = (ImageView) parent.findViewById(IMG_STATUS_ID);
            selected.setVisibility(VISIBLE);
            indexCard.setVisibility(GONE);


            // Grading compares the shown text with correctChoose exactly, so case and spaces must
            // match, unlike the scramble check.
            if (question.getText().toString().equals(currentQuestionModel.correctChoose)) {
                question.setTextColor(txtWhite());
                selected.setImageResource(R.drawable.ic_test_correct);
                selected.setColorFilter(white());
                selected.setBackground(Theme.createRoundDrawable(depricatedAf(100), depricatedAf(100), skillExamCheckBackgroundCorrect()));

                ParentExam.numberCorrect++;
                ParentExam.MediaLoader.startC(parentFragment.baseActivity);
                white.setBackground(Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), skillExamTestBodyBackgroundCorrect()));

            } else {

                ParentExam.numberIncorrect++;
                ParentExam.MediaLoader.startW(parentFragment.baseActivity);
                question.setTextColor(txtWhite());
                white.setBackground(Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), skillExamTestBodyBackgroundWrong()));
                selected.setColorFilter(white());
                selected.setBackground(Theme.createRoundDrawable(depricatedAf(100), depricatedAf(100), skillExamCheckBackgroundWrong()));
                selected.setImageResource(R.drawable.ic_test_wrong);


                // On a wrong pick, the correct card is found by its index and gets the same
                // correct styling, so the learner sees both cards.
                positionCorrectChoose = correctChooseToInt(currentQuestionModel);
                FrameLayout correctParent = (FrameLayout) getChildAt(positionCorrectChoose);
                question = correctParent.findViewById(CHOOSE_ID);
                question.setTextColor(txtWhite());
                white = correctParent.findViewById(WHITE_VIEW_ID);
                white.setBackground(Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), skillExamTestBodyBackgroundCorrect()));

                selected = correctParent.findViewById(IMG_STATUS_ID);
                selected.setVisibility(VISIBLE);
                selected.setImageResource(R.drawable.ic_test_correct);
                selected.setColorFilter(white());
                selected.setBackground(Theme.createRoundDrawable(depricatedAf(100), depricatedAf(100), skillExamCheckBackgroundCorrect()));

                indexCard = correctParent.findViewById(NUMBER_CHOOSE_ID);
                indexCard.setVisibility(GONE);
            }


            // Disabling both backgrounds stops any further picks for this question until
            // changeValue re-enables them.
            for (int i = 0; i < 2; i++) {
                getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(false);
            }
        }
    }

    /**
     * Java runs instance field initializers before the constructor body, so this listener already
     * exists when the constructor attaches it to the cards.
     */
    @NonNull
    private OnClickListener onClickListener = view -> onChoiceClicked(view);


    /**
     * Puts the new question's texts into both cards and resets only the cards stored from the last
     * click. The stored positions then go back to -1, and the cards are re-enabled after 800 ms.
     */
    public void changeValue(@NonNull QuestionModel currentQuestionModel) {

        this.currentQuestionModel = currentQuestionModel;
        chooses = new String[]{currentQuestionModel.chooseA, currentQuestionModel.chooseB};
        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(chooses[0]);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(chooses[1]);


        if (positionMyChoose != -1) {
            FrameLayout oldTrue = (FrameLayout) getChildAt(positionMyChoose);

            TextView question = oldTrue.findViewById(CHOOSE_ID);
            question.setTextColor(datePickerText());

            ImageView selected = oldTrue.findViewById(IMG_STATUS_ID);
            selected.setVisibility(GONE);

            TextView indexCard = oldTrue.findViewById(NUMBER_CHOOSE_ID);
            indexCard.setVisibility(VISIBLE);

            View white = oldTrue.findViewById(WHITE_VIEW_ID);
            white.setBackground(Theme.createRoundSelectorDrawable(black10Op(), skillExamCardBackground(), Theme.depricatedAf(30)));
        }

        // When the pick was right, this stays -1 and only the picked card is reset. When it was
        // wrong, the two stored indexes name different cards.
        if (positionCorrectChoose != -1) {
            FrameLayout oldTrue = (FrameLayout) getChildAt(positionCorrectChoose);

            TextView question = oldTrue.findViewById(CHOOSE_ID);
            question.setTextColor(datePickerText());

            ImageView selected = oldTrue.findViewById(IMG_STATUS_ID);
            selected.setVisibility(GONE);

            TextView indexCard = oldTrue.findViewById(NUMBER_CHOOSE_ID);
            indexCard.setVisibility(VISIBLE);

            View white = oldTrue.findViewById(WHITE_VIEW_ID);
            white.setBackground(Theme.createRoundSelectorDrawable(black10Op(), skillExamCardBackground(), Theme.depricatedAf(30)));
        }

        positionMyChoose = -1;
        positionCorrectChoose = -1;


        // The cards stay disabled for 800 ms after the new question appears, so a quick tap does
        // not count for it.
        AppLoader.handler.postDelayed(() -> {

            enableChoiceViews();

        }, 800);

    }

}
