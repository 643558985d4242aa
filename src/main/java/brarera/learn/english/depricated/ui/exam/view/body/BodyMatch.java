/*
 * Builds a word-matching exercise from two horizontal rows of cards: the top row has view id 30,
 * the bottom row id 31, and each card's id is its 1-based position in its row. A first click marks
 * one card as pending in static fields. A click on a card of the other row then grades the pair
 * through the question, draws a PointConnectionView between the two card points, colors both cards
 * and reports to the fragment. The selection state is static, so every instance shares it. Once
 * every card is connected, the body shows the fragment's next button and scores the question.
 */
package brarera.learn.english.depricated.ui.exam.view.body;

import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.ui.common.customAnimation.HamyarAnimation.alwaysTranslateYAnimation;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;

/**
 * Shows a top row and a bottom row of word cards taken from the question;
 * the user connects a card of one row with a card of the other row by clicking both.
 * Parent is {@link brarera.learn.english.depricated.ui.exam.SkillExamFragment}
 */
@SuppressLint("ViewConstructor")
public class BodyMatch extends FrameLayout {
    
    /**
     * Set once any connection is graded wrong; this class never clears it.
     */
    protected static boolean IS_EXISTS_UN_CORRECT;
    /**
     * Text of the pending card, from either row despite the name; emptied after each connection.
     */
    protected static String VALUE_TOP_CLICKED = "";
    /**
     * SELECTED_ID is the pending card's position in its row, SELECTED_PARENT_ID its row id (0 when
     * nothing is pending), ITEM_ID the next id handed out while cards are built, and SELECTED_X/Y
     * the pending card's point in pixels.
     */
    protected static int SELECTED_ID, ITEM_ID, SELECTED_X, SELECTED_Y, SELECTED_PARENT_ID;
    /**
     * Count of correct connections; this class only increments it.
     */
    public static int correct;
    /**
     * Cards per row, taken from the bottom words; the top-row loop reads the same number of top
     * words.
     */
    public final int numberWords;
    protected int numberConnection;
    private final SkillExamFragment skillExamFragment;
    private final QuestionModel question;

    public BodyMatch(SkillExamFragment skillExamFragment, QuestionModel newQuestion) {
        super(skillExamFragment.baseActivity);
        // Ids restart at 1 for each row, so a card's id equals its position and is unique only
        // within its row.
        ITEM_ID = 1;
        // Clears a pending row left by an earlier exercise; SELECTED_ID is not reset here.
        SELECTED_PARENT_ID = 0;
        this.skillExamFragment = skillExamFragment;
        this.question = newQuestion;
        // Must run before the word arrays are read below.
        question.setUpTopAndBottomWords();
        numberWords = question.bottomWords.length;

        LinearLayout parent = new LinearLayout(skillExamFragment.baseActivity);
        // onClick tells the rows apart by the ids 30 and 31 and finds them again with
        // findViewById.
        parent.setId(30);
        parent.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(parent, Param.frameParam(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, -1,
                SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1
        ));

        for (int i = 0; i < numberWords; i++) {
            // Each ItemArrange adds itself to the row in its constructor, so the object is not
            // kept.
            new ItemArrange(skillExamFragment,this, parent, question.topWords[i], true);

        }

        ITEM_ID = 1;
        parent = new LinearLayout(skillExamFragment.baseActivity);
        parent.setId(31);
        parent.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(parent, Param.frameParam(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL,
                Theme.depricatedAf(370), SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0
        ));

        for (int i = 0; i < numberWords; i++) {
            new ItemArrange(skillExamFragment,this, parent, question.bottomWords[i], false);

        }

    }



    public QuestionModel getQuestion() {
        return question;
    }

    public void increaseNumberConnection() {
        numberConnection++;
        if (numberConnection == numberWords) {
            skillExamFragment.visibleNext();
            skillExamFragment.goneIDoNotKnow();
            if (correct >= 2) {
                ParentExam.numberCorrect++;
                ParentExam.MediaLoader.startC(skillExamFragment.baseActivity);
            } else {
                ParentExam.numberIncorrect++;
                ParentExam.MediaLoader.startW(skillExamFragment.baseActivity);
            }

        }
    }

    /**
     * True once every pair is connected; passed to the fragment with each answer.
     */
    public boolean isEnd() {
        return numberConnection == numberWords;
    }




    /**
     * One word card; its click handler runs the whole select-then-connect flow.
     */
    public static class ItemArrange extends ConstraintLayout implements View.OnClickListener {


        /**
         * False between a click and the unlock posted DELAY_LOCK_CLICK later.
         */
        private boolean clickable = true;
        /**
         * True only while this card is highlighted as the pending selection.
         */
        private boolean isEnable;
        private final SkillExamFragment parentFragment;
        private final boolean isTop;
        private final LinearLayout topOrBottomParent;
        private final BodyMatch bodyParent;
        private final TextView txtTitle;
        private final ImageView imgPoint;

        public ItemArrange(SkillExamFragment parentFragment, BodyMatch parent,
                           LinearLayout topOrBottomParent, String text, boolean isTop) {
            super(parentFragment.baseActivity);
            this.setBackground(
                    Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), Colors.skillExamCardBackground()));
            this.parentFragment = parentFragment;
            this.isTop = isTop;
            this.topOrBottomParent     = topOrBottomParent;
            this.bodyParent = parent;
            ConstraintLayout card = this;
            // Takes the row's running id and advances it, so cards get ids 1, 2, 3 in build order.
            card.setId(ITEM_ID);
            ITEM_ID++;
            card.setOnClickListener(this);
            card.setMinWidth(depricatedAf(222));

            topOrBottomParent.addView(card, Param.linearParam(
                    ViewGroup.LayoutParams.MATCH_PARENT, depricatedAf(180), depricatedAf(28), depricatedAf(12),
                    depricatedAf(12), depricatedAf(28)));
            ((LinearLayout.LayoutParams) card.getLayoutParams()).weight = 1;


            txtTitle = new TextView(parentFragment.baseActivity);

            // Longer words get smaller text: over 25 characters use depricatedAf(28), 16 to 25 use
            // 32, and 15 or fewer use 38.
            if (text.length() > 25) {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(28));
            } else if (text.length() > 15) {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(32));
            } else {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(38));
            }
            txtTitle.setText(text);
            txtTitle.setTypeface(AppLoader.fontFamily400);
            txtTitle.setTextColor(Colors.completeCardTxt());

            // The isTop choices swap which margins are set, so top and bottom cards mirror each
            // other.
            card.addView(txtTitle, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                    0, 0, 0, !isTop ? depricatedAf(50) : 0,
                    depricatedAf(24), depricatedAf(24), isTop? depricatedAf(50) : 0));

            imgPoint = new ImageView(parentFragment.baseActivity);
            imgPoint.setImageResource(Drawables.icPoint());

            // The point image takes its constraints and its depricatedAf(32) margin on opposite
            // sides for top and bottom cards.
            card.addView(imgPoint, Param.consParam(
                    depricatedAf(40), depricatedAf(40), isTop? -1 : 0, 0, 0, isTop? 0 : -1, !isTop? depricatedAf(32): 0,
                    0, 0, isTop? depricatedAf(32) : 0));

        }

        private void unlock() {
            clickable = true;
        }

        /**
         * Applies the animator's current int as the line view's height, so the line grows frame by
         * frame.
         */
        private static void setHeightFromAnimator(PointConnectionView pointView, ValueAnimator valueAnimator) {

            int value = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams param = pointView.getLayoutParams();
            param.height = value;
            pointView.setLayoutParams(param);
        }

        /**
         * Every child of the row is cast to ItemArrange. Highlighted cards are reset, and
         * connected cards are skipped because done cleared their flag.
         */
        private void disableAnother() {
            int numberOfElement = topOrBottomParent.getChildCount();
            for (int i = 0; i < numberOfElement; i++) {
                ItemArrange itemArrange = (ItemArrange) topOrBottomParent.getChildAt(i);
                if (itemArrange.isEnable)
                    itemArrange.disable();
            }
        }

        /**
         * Highlights this card and records its text, id and row id for the next click on the other
         * row.
         */
        private void enableClicked() {
            enable();
            VALUE_TOP_CLICKED = txtTitle.getText().toString();
            SELECTED_ID = this.getId();
            SELECTED_PARENT_ID = ((ViewGroup) this.getParent()).getId();

        }

        public void changeColor(boolean isCorrect) {
            txtTitle.setTextColor(Colors.completeCardTxt());
            if (isCorrect) {
                this.setBackground(
                        Theme.createBorderRoundDrawable(Colors.correctAnswerGreen(), Colors.bottomSheetBackground(), depricatedAf(30)));
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(Colors.correctAnswerGreen());
            } else {
                this.setBackground(
                        Theme.createBorderRoundDrawable(Colors.wrongAnswerRed(), Colors.bottomSheetBackground(), depricatedAf(30)));
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(Colors.wrongAnswerRed());
            }
        }

        /**
         * Restores the unselected look and stops the card's animation.
         */
        public void disable() {
            isEnable = false;
            this.setAnimation(null);
            txtTitle.setTextColor(Colors.completeCardTxt());
            imgPoint.setImageResource(Drawables.icPoint());
            imgPoint.clearColorFilter();
            this.setBackground(Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), Colors.skillExamCardBackground()));
        }

        /**
         * Used on connected cards: their result colors stay; only the flag and the animation are
         * cleared.
         */
        public void done() {
            isEnable = false;
            this.setAnimation(null);
        }

        /**
         * Selected look: yellow background, chosen text color, a vertical translate animation of
         * depricatedAf(10) over 500 ms, and a tinted point.
         */
        public void enable() {
            isEnable = true;
            this.setBackground(Theme.createRoundDrawable(depricatedAf(30), depricatedAf(30), Colors.yellow100()));
            txtTitle.setTextColor(Colors.txtChosenStudyPlan());
            startAnimation(alwaysTranslateYAnimation(0, depricatedAf(10), 500));
            imgPoint.setImageResource(R.drawable.ic_point_selected);
            imgPoint.setColorFilter(Colors.txtChosenStudyPlan());
        }

        @Override
        public void onClick(View view) {
            if (!clickable)
                return;
            // The lock is set before any early return, so a second tap within DELAY_LOCK_CLICK is
            // ignored in every case.
            clickable = false;
            AppLoader.handler.postDelayed(this::unlock, DELAY_LOCK_CLICK);

            // With nothing pending, or a click in the pending card's own row, the click only moves
            // the selection to this card.
            if (SELECTED_PARENT_ID == 0 || SELECTED_PARENT_ID == ((ViewGroup) this.getParent()).getId()) {
                // SELECTED_ID is zero only until the first selection, since this class never
                // zeroes it afterwards.
                if (SELECTED_ID != 0) {
                    disableAnother();
                }
                enableClicked();
                return;
            }

            // Second click on the other row: startView is the row named by SELECTED_PARENT_ID, and
            // the pending card is found there by its id.
            ViewGroup startView = (ViewGroup) (SELECTED_PARENT_ID != 30 ? bodyParent.findViewById(31) :
                    bodyParent.findViewById(30));
            ViewGroup endView = (ViewGroup) (SELECTED_PARENT_ID == 30 ? bodyParent.findViewById(31) :
                    bodyParent.findViewById(30));
            ItemArrange itemStart = startView.findViewById(SELECTED_ID);

            // Center x from position: sideMargin, depricatedAf(12), plus one width and
            // depricatedAf(24) per card before it, plus half a width. For id 3, width 200,
            // sideMargin 40 and a scale of 1: 400 + 40 + 12 + 100 + 48 = 600.
            SELECTED_X = ((itemStart.getWidth() * (SELECTED_ID - 1)) +
                    SkillExamFragment.sideMargin + depricatedAf(12) + (itemStart.getWidth() / 2)) +
                    (depricatedAf(24) * (SELECTED_ID - 1));

            if (SELECTED_PARENT_ID == 30)
                SELECTED_Y = depricatedAf(157);
            else
                SELECTED_Y = depricatedAf(451);

            // A disabled view runs no click listener, so both connected cards stop responding.
            itemStart.setEnabled(false);
            boolean isCorrect;
            // The question always gets the top word first and the bottom word second, whichever
            // row was clicked first.
            if (isTop)
                isCorrect = bodyParent.getQuestion()
                                .isCorrectArrange(txtTitle.getText().toString(),
                                        VALUE_TOP_CLICKED);
            else
                isCorrect = bodyParent.getQuestion()
                                .isCorrectArrange(VALUE_TOP_CLICKED,
                                        txtTitle.getText().toString());



            this.setEnabled(false);
            // Same center-x formula with this card's id; itemStart's width stands in for both
            // rows.
            int x = (SkillExamFragment.sideMargin + depricatedAf(12) + (
                    (getId() - 1) * (itemStart.getWidth()) + (itemStart.getWidth() / 2)) ) +
                    depricatedAf(24) * (getId() - 1);

            int y;
            // This card is in the other row, so it takes the other row's y.
            if (SELECTED_PARENT_ID == 31)
                y = depricatedAf(157);
            else
                y = depricatedAf(451);


            PointConnectionView pointConnectionView =
                    new PointConnectionView(parentFragment.baseActivity, isCorrect);
            // The top card's point is always passed first, so the line runs from the top row down.
            if (SELECTED_PARENT_ID == 31)
                pointConnectionView.setPoints(x, y, SELECTED_X, SELECTED_Y);
            else
                pointConnectionView.setPoints(SELECTED_X, SELECTED_Y, x, y);

            // A line started from the top row begins at zero height at the top and is animated;
            // one started from the bottom is added at full height.
            if (SELECTED_PARENT_ID != 31)
                bodyParent.addView(pointConnectionView, Param.frameParam(
                        bodyParent.getWidth(), 0, SELECTED_PARENT_ID != 31 ? Gravity.TOP : Gravity.BOTTOM));
            else
                bodyParent.addView(pointConnectionView, Param.frameParam(
                        bodyParent.getWidth(), bodyParent.getHeight(), Gravity.BOTTOM));


            // the line from the top row grows downwards to the full height
            if (SELECTED_PARENT_ID != 31) {
                ValueAnimator animator = ValueAnimator.ofInt(0, bodyParent.getHeight());
                // Duration is 600 minus depricatedAf(370) in ms, falling back to depricatedAf(185)
                // when that is not positive.
                int dur = 600 - depricatedAf(370);
                animator.setDuration(dur > 0 ? dur : depricatedAf(185));
                animator.start();
                animator.addUpdateListener(animation -> setHeightFromAnimator(pointConnectionView, animation));
            }

            changeColor(isCorrect);
            itemStart.changeColor(isCorrect);
            itemStart.done();
            done();
            if (!isCorrect) {
                IS_EXISTS_UN_CORRECT = true;
            }
            VALUE_TOP_CLICKED = "";
            if (isCorrect)
                correct++;
            bodyParent.increaseNumberConnection();
            // The fragment gets the first-clicked word, this word, the result, and whether this
            // was the last pair.
            parentFragment.checkArrangeAnswer(itemStart.txtTitle.getText().toString(),
                    this.txtTitle.getText().toString(), isCorrect, bodyParent.isEnd());

            // With no row pending, the next click starts a new selection.
            SELECTED_PARENT_ID = 0;
        }
    }
}
