/*
 * Renders a multiple-choice question as up to four tappable rows labelled A to D and grades the
 * first tap. The constructor builds the rows once. For each later question, changeValue swaps in
 * the new texts and undoes the colouring left by the previous answer, using the row positions that
 * onClick recorded. onClick grades the tap against the model's correctChoose, bumps the static
 * counters on ParentExam and updates the parent fragment's controls. By default the chosen row
 * turns green or red, and a wrong pick also lights up the correct row. After notShowCorrectAnswer,
 * a pick is only marked yellow, scored silently, and the question is ended at once.
 */
package brarera.learn.english.fragment.exam.view.body;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.Gravity.CENTER_VERTICAL;
import static brarera.learn.english.AppLoader.handlerCompile;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.frameParam;
import static brarera.learn.english.Param.linearParam;
import static brarera.learn.english.fragment.exam.ParentExam.numberCorrect;
import static brarera.learn.english.fragment.exam.ParentExam.numberUnCorrect;
import static brarera.learn.english.staticField.Colors.white;
import static brarera.learn.english.staticField.Dimen.s10;
import static brarera.learn.english.staticField.Dimen.s1250;
import static brarera.learn.english.staticField.Dimen.s155;
import static brarera.learn.english.staticField.Dimen.s2;
import static brarera.learn.english.staticField.Dimen.s23;
import static brarera.learn.english.staticField.Dimen.s30;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s41;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s5;
import static brarera.learn.english.staticField.Dimen.s75;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.exam.ParentExam.MediaLoader;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;

public class BodyTestView extends LinearLayout implements View.OnClickListener {
    /**
     * These child ids differ from the row ids 1 to 4, so findViewById on a row reaches the
     * intended child and never matches the row itself. Each row holds exactly one view of each id.
     */
    private static final int GRAY_VIEW_ID = 311;
    private static final int WHITE_VIEW_ID = 312;
    private static final int NUMBER_CHOOSE_ID = 313;
    private static final int CHOOSE_ID = 314;
    private static final int IMG_STATUS_ID = 315;
    /**
     * Zero-based index of the tapped row, or -1 when no row needs resetting.
     */
    private int positionMyChoose = -1;
    /**
     * Index of the row revealed as correct after a wrong pick in the default mode. It stays -1 in
     * every other case, including the mode without feedback.
     */
    private int positionCorrectChoose = -1;
    private final ParentExam parentFragment;
    private QuestionModel currentQuestionModel;
    /**
     * Only notShowCorrectAnswer clears this flag. It picks the feedback style in onClick and the
     * matching reset path in changeValue.
     */
    private boolean showCorrectAnswer = true;
    /**
     * Lets only the first tap of a question count; changeValue sets it back to true.
     */
    private boolean isEnable = true;


    public BodyTestView(Context context, QuestionModel questionModel, ParentExam parentFragment) {
        super(context);
        this.currentQuestionModel = questionModel;
        this.parentFragment = parentFragment;
        // Rows are numbered 1 to 4 so that the number can serve as the view id. Arrays are
        // therefore read at i - 1.
        String[] tabNumber = new String[]{"A", "B", "C", "D"};
        String[] choose = new String[]{questionModel.chooseA, questionModel.chooseB, questionModel.chooseC, questionModel.chooseD};

        setOrientation(LinearLayout.VERTICAL);

        for (int i = 1; i <= 4; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            // The row id equals its one-based position, which onClick turns back into an index.
            frameLayout.setId(i);
            addView(frameLayout, linearParam(-1, s155, (i == 1) ? -1 : s30, s75, s75, -1));


            View viewGray = new View(context);
            viewGray.setId(GRAY_VIEW_ID);
            viewGray.setBackground(Theme.createRoundDrawable(s30, s30, Colors.gray500));
            frameLayout.addView(viewGray, frameParam(-1, -1));


            View viewWhite = new View(context);
            viewWhite.setId(WHITE_VIEW_ID);
            // Only the white layer listens for clicks, so in onClick the clicked view's parent is
            // always its row.
            viewWhite.setOnClickListener(this);
            viewWhite.setBackground(Theme.createRoundDrawable(s30, s30, Colors.white));
            frameLayout.addView(viewWhite, frameParam(-1, -1, 0, s10, 0, 0));


            TextView textViewNumber = new TextView(context);
            textViewNumber.setId(NUMBER_CHOOSE_ID);
            textViewNumber.setGravity(Gravity.CENTER);
            textViewNumber.setBackground(Theme.createBorderRoundDrawable(Colors.gray400, Colors.noColor, s1250));
            textViewNumber.setText(tabNumber[i - 1]);
            textViewNumber.setTextSize(COMPLEX_UNIT_PX, s41);
            textViewNumber.setTypeface(regularTypeface);
            textViewNumber.setTextColor(Colors.gray400);
            textViewNumber.setPadding(0, 0, s2, s2);
            frameLayout.addView(textViewNumber, frameParam(s75, s75, CENTER_VERTICAL, -1, s45, -1, -1));


            TextView textViewDescription = new TextView(context);
            textViewDescription.setId(CHOOSE_ID);
            textViewDescription.setText(choose[i - 1]);
            textViewDescription.setTextColor(Colors.gray800);
            textViewDescription.setTypeface(regularTypeface);
            textViewDescription.setPadding(0, 0, s5, s5);
            textViewDescription.setTextSize(COMPLEX_UNIT_PX, s45);
            frameLayout.addView(textViewDescription, frameParam(-1, -2, CENTER_VERTICAL, 0, s155, s35, 0));


            // The status icon sits where the number label is and takes its place once an answer is
            // graded.
            ImageView imageViewStatus = new ImageView(context);
            imageViewStatus.setId(IMG_STATUS_ID);
            imageViewStatus.setVisibility(GONE);
            imageViewStatus.setPadding(s23, s23, s23, s23);
            frameLayout.addView(imageViewStatus, frameParam(s75, s75, CENTER_VERTICAL, -1, s45, -1, -1));


            // A question whose fourth choice is empty shows only three rows.
            if (questionModel.chooseD.isEmpty() && i == 4) {
                frameLayout.setVisibility(GONE);
            }

        }


    }


    /**
     * Finds the row of the correct answer by exact string match, testing A, B and C in order.
     * Anything else yields 3, and if two choices share the answer text the earlier row wins. For
     * example, a correctChoose equal to chooseC returns 2.
     */
    private static int correctChooseToInt(QuestionModel questionModel) {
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
     * Reuses the existing rows for the next question and re-arms tapping.
     */
    public void changeValue(QuestionModel questionModel) {
        isEnable = true;
        currentQuestionModel = questionModel;
        // The fourth row's visibility follows whether the new chooseD is empty. The state checks
        // skip updates that would change nothing.
        if (questionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == VISIBLE)
            getChildAt(3).setVisibility(GONE);
        else if (!questionModel.chooseD.isEmpty() && getChildAt(3).getVisibility() == GONE)
            getChildAt(3).setVisibility(VISIBLE);


        ((TextView) getChildAt(0).findViewById(CHOOSE_ID)).setText(questionModel.chooseA);
        ((TextView) getChildAt(1).findViewById(CHOOSE_ID)).setText(questionModel.chooseB);
        ((TextView) getChildAt(2).findViewById(CHOOSE_ID)).setText(questionModel.chooseC);
        // A hidden fourth row keeps its old text, since it cannot be seen.
        if (getChildAt(3).getVisibility() == VISIBLE)
            ((TextView) getChildAt(3).findViewById(CHOOSE_ID)).setText(questionModel.chooseD);

        // Returns the tapped row to its idle look. In the default mode the number label was hidden
        // behind the status icon; in the other mode it was recoloured white. Each branch undoes
        // its own mode's change.
        if (positionMyChoose != -1) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(positionMyChoose);
            ((TextView) (frameLayout.findViewById(CHOOSE_ID))).setTextColor(Colors.gray800);
            (frameLayout.findViewById(GRAY_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.gray500));
            ((ImageView) frameLayout.findViewById(IMG_STATUS_ID)).setVisibility(GONE);
            if (showCorrectAnswer)
                (frameLayout.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            else {
                ((TextView) frameLayout.findViewById(NUMBER_CHOOSE_ID)).setTextColor(Colors.gray400);
                (frameLayout.findViewById(NUMBER_CHOOSE_ID)).setBackground(Theme.createBorderRoundDrawable(Colors.gray400, Colors.noColor, s1250));
            }
            (frameLayout.findViewById(WHITE_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.white));
        }

        // Same reset for the row revealed as correct. Its number label was always hidden, so it is
        // simply shown again.
        if (positionCorrectChoose != -1) {
            FrameLayout frameLayout = (FrameLayout) getChildAt(positionCorrectChoose);
            ((TextView) (frameLayout.findViewById(CHOOSE_ID))).setTextColor(Colors.gray800);
            (frameLayout.findViewById(GRAY_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.gray500));
            ((ImageView) frameLayout.findViewById(IMG_STATUS_ID)).setVisibility(GONE);
            (frameLayout.findViewById(NUMBER_CHOOSE_ID)).setVisibility(VISIBLE);
            (frameLayout.findViewById(WHITE_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.white));
        }
        // Both positions are cleared so the next reset touches only rows styled for the coming
        // question.
        positionMyChoose = -1;
        positionCorrectChoose = -1;
    }


    /**
     * Takes effect only for taps made after this call. This class has no way to turn feedback back
     * on.
     */
    public void notShowCorrectAnswer() {
        showCorrectAnswer = false;
    }


    @Override
    public void onClick(View view) {
        // The guard ignores further taps until changeValue runs, so each question is scored once.
        if (isEnable) {
            isEnable = false;
            ViewGroup v = (ViewGroup) view.getParent();
            // Drops any pending post of the parent's delay runnable from the shared handler once
            // an answer is given.
            handlerCompile.removeCallbacks(parentFragment.delay);
            ((TextView) (v.findViewById(CHOOSE_ID))).setTextColor(Colors.white);
            View viewWhite = v.findViewById(WHITE_VIEW_ID);
            TextView textViewNumber = (TextView) v.findViewById(NUMBER_CHOOSE_ID);
            View viewGray = v.findViewById(GRAY_VIEW_ID);
            parentFragment.visibleNext();
            parentFragment.goneIDoNotKnow();
            // Tapping the third row, whose id is 3, stores 2.
            positionMyChoose = v.getId() - 1;/*from 1 to 4 index*/
            if (showCorrectAnswer) {
                ImageView imageView = (ImageView) v.findViewById(IMG_STATUS_ID);
                imageView.setVisibility(VISIBLE);
                textViewNumber.setVisibility(GONE);
                // The row's text must equal correctChoose exactly, including case and spaces,
                // unlike the whitespace-free check for typed answers.
                if (((TextView) (v.findViewById(CHOOSE_ID))).getText().toString().equals(currentQuestionModel.correctChoose)) {

                    imageView.setImageResource(R.drawable.ic_tick_main);
                    imageView.setColorFilter(Colors.white);
                    imageView.setBackground(Theme.createBorderRoundDrawable(white, Colors.noColor, s1250));
                    viewGray.setBackground(Theme.createRoundDrawable(s30, s30, Colors.greenDark));
                    viewWhite.setBackground(Theme.createRoundDrawable(s30, s30, Colors.greenDark));
                    numberCorrect++;
                    if (parentFragment.skill.equals("l")) {
                        MediaLoader.getInstance(parentFragment.activity).startCLow();
                    } else {
                        MediaLoader.getInstance(parentFragment.activity).startC();
                    }
                } else {
                    viewGray.setBackground(Theme.createRoundDrawable(s30, s30, Colors.red300));
                    viewWhite.setBackground(Theme.createRoundDrawable(s30, s30, Colors.red300));
                    imageView.setImageResource(R.drawable.ic_cross_main);
                    imageView.setColorFilter(Colors.white);
                    imageView.setBackground(Theme.createBorderRoundDrawable(white, Colors.noColor, s1250));
                    // The assignment stores the revealed row so that changeValue can reset it
                    // later.
                    FrameLayout frameLayout = (FrameLayout) getChildAt(positionCorrectChoose = correctChooseToInt(currentQuestionModel));
                    ((TextView) (frameLayout.findViewById(CHOOSE_ID))).setTextColor(white);
                    (frameLayout.findViewById(GRAY_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.greenTest));
                    (frameLayout.findViewById(WHITE_VIEW_ID)).setBackground(Theme.createRoundDrawable(s30, s30, Colors.greenTest));
                    ImageView imageView1 = (ImageView) frameLayout.findViewById(IMG_STATUS_ID);
                    imageView1.setVisibility(VISIBLE);
                    imageView1.setImageResource(R.drawable.ic_tick_main);
                    imageView1.setColorFilter(Colors.white);
                    imageView1.setBackground(Theme.createBorderRoundDrawable(white, Colors.noColor, s1250));
                    (frameLayout.findViewById(NUMBER_CHOOSE_ID)).setVisibility(GONE);
                    numberUnCorrect++;
                    if (parentFragment.skill.equals("l")) {
                        MediaLoader.getInstance(parentFragment.activity).startWLow();
                    } else {
                        MediaLoader.getInstance(parentFragment.activity).startW();
                    }
                }
            } else {
                // Without feedback the pick is only marked yellow, so the learner cannot tell
                // whether it was right.
                viewWhite.setBackground(Theme.createRoundDrawable(s30, s30, Colors.yellowDark));
                viewGray.setBackground(Theme.createRoundDrawable(s30, s30, Colors.yellowDark));
                textViewNumber.setTextColor(Colors.white);
                textViewNumber.setBackground(Theme.createBorderRoundDrawable(white, Colors.noColor, s1250));
                // A wrong pick also raises the parent's unCorrectOrNullInPlacement counter, in
                // addition to the shared wrong count.
                if (!((TextView) (v.findViewById(CHOOSE_ID))).getText().toString().equals(currentQuestionModel.correctChoose)) {
                    parentFragment.unCorrectOrNullInPlacement++;
                    numberUnCorrect++;
                } else {
                    numberCorrect++;
                }
                // Only this mode ends the question inside the tap. The default path stops after
                // visibleNext and goneIDoNotKnow.
                parentFragment.endQuestion();


            }
        }

    }
}
