/*
 * Shows a two-option answer area as a horizontal row of two FrameLayouts with ids 1 and 2. Each
 * holds a clickable rounded background, a letter tag, the option text and a hidden status icon. A
 * tap compares the option's text with the question's correctChoose, colours the chosen item,
 * updates the static ParentExam counters and plays a sound. On a wrong answer it also marks the
 * correct item, and after any answer it disables both items. changeValue reuses the same views for
 * the next question. It swaps the texts, undoes the highlighting recorded in positionMyChoose and
 * positionCorrectChoose, and re-enables the items after a delay.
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
import brarera.learn.english.depricated.ui.exam.ParentExam;

public class BodyTrueFalse extends LinearLayout {
    /**
     * Both frames contain children with these same four ids, so every lookup must go through a
     * specific frame's findViewById and never through this layout's own findViewById.
     */
    private static final int WHITE_VIEW_ID = 312;
    private static final int NUMBER_CHOOSE_ID = WHITE_VIEW_ID + 1;
    private static final int CHOOSE_ID = NUMBER_CHOOSE_ID + 1;
    private static final int IMG_STATUS_ID = CHOOSE_ID + 1;
    /**
     * Child indexes (0 or 1) of the frames highlighted by the last answer, or -1 when none.
     * changeValue uses them to know which frames to restore.
     */
    private int positionMyChoose = -1, positionCorrectChoose = -1;
    private QuestionModel currentQuestionModel;
    private ParentExam parentFragment;
    /**
     * A tap sets this to false and a delayed task sets it back, so repeated taps within
     * Dimen.DELAY_LOCK_CLICK are ignored.
     */
    private boolean clickable = true;
    String[] chooses;
    private String[] tags = new String[]{"A", "B"};
    private OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            parentFragment.goneIDoNotKnow();
            // The clicked view is the background view, so its parent is the option's frame, and
            // the frame's children are found through it.
            ViewGroup v1 = (ViewGroup) v.getParent();
            if (v1 != null) {
                // Cancels the fragment's pending delay runnable once an answer is given.
                AppLoader.handler.removeCallbacks(parentFragment.delay);
                TextView txtSwitchChoose = v1.findViewById(CHOOSE_ID);
                View viewSwitchAns = v1.findViewById(WHITE_VIEW_ID);
                View txtNumberSwitchChoose = v1.findViewById(NUMBER_CHOOSE_ID);
                if (txtSwitchChoose != null && viewSwitchAns != null && txtNumberSwitchChoose != null) {
                    parentFragment.visibleNext();
                    // Frames are numbered 1 and 2, while child indexes start at 0. Tapping the
                    // frame with id 2 therefore records index 1.
                    positionMyChoose = v1.getId() - 1;
                    ImageView imgStatus = v1.findViewById(IMG_STATUS_ID);
                    imgStatus.setVisibility(View.VISIBLE);
                    txtNumberSwitchChoose.setVisibility(GONE);
                    // This is an exact, case-sensitive string comparison, unlike the whitespace-
                    // and case-insensitive check in the scramble body.
                    if (txtSwitchChoose.getText().toString().equals(currentQuestionModel.correctChoose)) {
                        txtSwitchChoose.setTextColor(Colors.txtWhite());
                        imgStatus.setImageResource(R.drawable.ic_test_correct);
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.skillExamCheckBackgroundCorrect()));
                        ParentExam.numberCorrect++;
                        ParentExam.MediaLoader.startC(parentFragment.baseActivity);
                        viewSwitchAns.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.skillExamTestBodyBackgroundCorrect()));
                    } else {
                        ParentExam.numberIncorrect++;
                        ParentExam.MediaLoader.startW(parentFragment.baseActivity);
                        txtSwitchChoose.setTextColor(Colors.txtWhite());
                        viewSwitchAns.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.skillExamTestBodyBackgroundWrong()));
                        imgStatus.setColorFilter(Colors.white());
                        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.skillExamCheckBackgroundWrong()));
                        imgStatus.setImageResource(R.drawable.ic_test_wrong);
                        // Finds the correct frame's index from the option strings, stores it in
                        // positionCorrectChoose so changeValue can restore it, and highlights that
                        // frame as correct. correctChoose equal to chooseA gives 0, and equal to
                        // chooseB gives 1.
                        FrameLayout cons = (FrameLayout) getChildAt(positionCorrectChoose = correctChooseToInt(currentQuestionModel));
                        TextView txtAnswer = cons.findViewById(CHOOSE_ID);
                        txtAnswer.setTextColor(Colors.txtWhite());
                        View viewAnswer = cons.findViewById(WHITE_VIEW_ID);
                        viewAnswer.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.skillExamTestBodyBackgroundCorrect()));
                        ImageView imgStatusAnswer = cons.findViewById(IMG_STATUS_ID);
                        imgStatusAnswer.setVisibility(View.VISIBLE);
                        imgStatusAnswer.setImageResource(R.drawable.ic_test_correct);
                        imgStatusAnswer.setColorFilter(Colors.white());
                        imgStatusAnswer.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.skillExamCheckBackgroundCorrect()));
                        TextView txtNumberAnswerChoose = cons.findViewById(NUMBER_CHOOSE_ID);
                        txtNumberAnswerChoose.setVisibility(View.GONE);
                    }
                    // Disables both backgrounds so a second answer cannot be given. changeValue
                    // re-enables them for the next question.
                    for (int i = 0; i < 2; i++) {
                        getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(false);
                    }
                }
            }
        }
    };

    public BodyTrueFalse(Context context, QuestionModel questionModel, ParentExam fragment) {
        super(context);
        currentQuestionModel = questionModel;
        parentFragment = fragment;
        chooses = new String[]{questionModel.chooseA, questionModel.chooseB};
        setOrientation(HORIZONTAL);
        // Each item is half the screen width minus half of depricatedM16 and a scaled 45, plus a
        // scaled 5.
        int heightItem = Theme.depricatedAf(45), widthDefaultFrame = AppLoader.widthScreen / 2 - (Dimen.depricatedM16 / 2 + Theme.depricatedAf(45)), itemWidth = widthDefaultFrame + Theme.depricatedAf(5);
        for (int i = 1; i <= 2; i++) {
            FrameLayout frameItem = new FrameLayout(context);
            // These ids, 1 and 2, are what the click listener subtracts 1 from to get the child
            // index.
            frameItem.setId(i);
            // Only the first item gets a margin built from heightItem minus a scaled 7. The second
            // uses depricatedM16 in that position.
            if (i == 1) {
                addView(frameItem, Param.linearParam(itemWidth, Theme.depricatedAf(157), 0, heightItem - Theme.depricatedAf(7), 0, 0));
            } else {
                addView(frameItem, Param.linearParam(itemWidth, Theme.depricatedAf(157), 0, Dimen.depricatedM16, 0, 0));
            }
            View whiteView = new View(context);
            whiteView.setId(WHITE_VIEW_ID);
            whiteView.setOnClickListener(onClickListener);
            // This is the same selector background that changeValue puts back when it resets a
            // highlighted item.
            whiteView.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(30)));
            frameItem.addView(whiteView, Param.frameParam(-1, -1, 0, Theme.depricatedAf(10), 0, 0));

            TextView txtNumberChoose = new TextView(context);
            txtNumberChoose.setId(NUMBER_CHOOSE_ID);
            txtNumberChoose.setGravity(Gravity.CENTER);
            txtNumberChoose.setText(tags[i - 1]);
            txtNumberChoose.setTextColor(Colors.skillExamTrueFalseTagTxt());
            txtNumberChoose.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.skillExamCheckBackground()));
            frameItem.addView(txtNumberChoose, Param.frameParam(Theme.depricatedAf(90), Theme.depricatedAf(90), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(40), -1, -1));

            TextView txtChoose = new TextView(context);
            txtChoose.setId(CHOOSE_ID);
            txtChoose.setText(chooses[i - 1]);
            txtChoose.setTextColor(Colors.skillExamTrueFalseTxt());
            txtChoose.setTypeface(AppLoader.fontFamily400);
            txtChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
            frameItem.addView(txtChoose, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, Theme.depricatedAf(150), 0, 0));

            ImageView imgStatus = new ImageView(context);
            imgStatus.setId(IMG_STATUS_ID);
            // Stays hidden until an answer is given. The tag letter is hidden in its place when
            // the icon is shown.
            imgStatus.setVisibility(View.GONE);
            imgStatus.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.skillExamCheckBackground()));
            frameItem.addView(imgStatus, Param.frameParam(Theme.depricatedAf(90), Theme.depricatedAf(90), Gravity.CENTER_VERTICAL, -1, Theme.depricatedAf(42), -1, -1));
        }
    }

    /**
     * Maps correctChoose to an option index by equality: chooseA gives 0, chooseB gives 1, chooseC
     * gives 2, and anything else gives 3. It calls equals on correctChoose, so a null
     * correctChoose throws NullPointerException.
     */
    private static int correctChooseToInt(QuestionModel questionModel) {
        if (questionModel.correctChoose.equals(questionModel.chooseA)) {
            return 0;
        } else if (questionModel.correctChoose.equals(questionModel.chooseB)) {
            return 1;
        } else if (questionModel.correctChoose.equals(questionModel.chooseC))
            return 2;
        return 3;
    }

    /**
     * Must be called with the new question before the next answer, because the listener reads
     * currentQuestionModel and both items stay disabled until this runs.
     */
    public void changeValue(QuestionModel questionModel) {
        currentQuestionModel = questionModel;
        chooses = new String[]{questionModel.chooseA, questionModel.chooseB};
        TextView txtTemp = getChildAt(0).findViewById(CHOOSE_ID);
        txtTemp.setText(chooses[0]);

        txtTemp = getChildAt(1).findViewById(CHOOSE_ID);
        txtTemp.setText(chooses[1]);

        // Resets the tapped frame's text colour, icon, tag and background. After a correct answer
        // this is the only highlighted frame.
        if (positionMyChoose != -1) {
            FrameLayout cons = (FrameLayout) getChildAt(positionMyChoose);
            TextView txtAnswer = cons.findViewById(CHOOSE_ID);
            txtAnswer.setTextColor(Colors.datePickerText());
            ImageView imgStatusAnswer = cons.findViewById(IMG_STATUS_ID);
            imgStatusAnswer.setVisibility(View.GONE);
            cons.findViewById(NUMBER_CHOOSE_ID).setVisibility(VISIBLE);
            View viewAnswer = cons.findViewById(WHITE_VIEW_ID);
            viewAnswer.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(30)));
        }

        // Set only on a wrong answer. It may be the same frame as the chosen one in no case, since
        // a wrong choice and the correct frame differ by text.
        if (positionCorrectChoose != -1) {
            FrameLayout cons = (FrameLayout) getChildAt(positionCorrectChoose);
            TextView txtAnswer = cons.findViewById(CHOOSE_ID);
            txtAnswer.setTextColor(Colors.datePickerText());

            ImageView imgStatusAnswer = cons.findViewById(IMG_STATUS_ID);
            imgStatusAnswer.setVisibility(View.GONE);

            TextView txtNumToChoose = cons.findViewById(NUMBER_CHOOSE_ID);
            txtNumToChoose.setVisibility(View.VISIBLE);

            View whiteBc = cons.findViewById(WHITE_VIEW_ID);
            whiteBc.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), Theme.depricatedAf(30)));
        }

        // Clears both markers so a later call does not reset frames that are no longer
        // highlighted.
        positionMyChoose = -1;
        positionCorrectChoose = -1;

        // Re-enables both items only after 800 ms, separate from the clickable flag, so a tap
        // right after the question changes has no effect.
        AppLoader.handler.postDelayed(() -> {
            for (int i = 0; i < 2; i++) {
                getChildAt(i).findViewById(WHITE_VIEW_ID).setEnabled(true);
            }
        }, 800);
    }
}
