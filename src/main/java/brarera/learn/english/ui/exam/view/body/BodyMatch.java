/*
 * Builds a word-matching exercise: a row of top words and a row of bottom words, where the user
 * links a word in one row to a word in the other by tapping both. BodyMatch creates two horizontal
 * rows (ids 30 and 31) filled with ItemArrange cards, and counts finished links. Each card's
 * onClick either highlights it as the pending choice or, when a card from the other row is already
 * pending, checks the pair through QuestionModel.isCorrectArrange and draws a PointConnectionView
 * between the two points. The pending choice and its coordinates live in static fields, so they
 * are shared by every card and every BodyMatch. When the link count reaches the number of words,
 * the fragment is told to show its next step.
 */
package brarera.learn.english.ui.exam.view.body;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.settingComponent.optionSelector.ClickUnlockRunnable;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;

@SuppressLint("ViewConstructor")
public class BodyMatch extends FrameLayout {

    /**
     * Pixel coordinates of the pending card's point, recomputed on every second tap from the
     * card's id and width.
     */
    protected static int SELECTED_X;
    protected static int SELECTED_Y;
    /**
     * Id counter read and incremented by each ItemArrange constructor; it restarts at 1 for each
     * row, so ids repeat between rows and lookups must go through the row view.
     */
    protected static int ITEM_ID;
    /**
     * Id of the row (30 or 31) holding the pending card; 0 means nothing is pending.
     */
    protected static int SELECTED_PARENT_ID;
    /**
     * Id of the last highlighted card; it is not cleared after a link, so later first taps still
     * run disableAnother.
     */
    protected static int SELECTED_ID;
    /**
     * Text of the pending card, whichever row it came from.
     */
    protected static String VALUE_TOP_CLICKED = "";

    /**
     * Set to true by any wrong link; being static, it is shared by all instances.
     */
    protected static boolean IS_EXISTS_UN_CORRECT;
    /**
     * Static count of correct links, so it is shared across instances and is not reset by the
     * constructor.
     */
    public static int correct;
    public final int numberWords;

    /**
     * Links made so far in this exercise; it reaches numberWords once every word is linked.
     */
    protected int numberConnection;
    private final SkillExamFragment skillExamFragment;
    private final QuestionModel question;

    public BodyMatch(SkillExamFragment skillExamFragment, QuestionModel question) {
        super(skillExamFragment.baseActivity);
        // Starts at 1 so the first top card gets id 1, which the column math in onClick depends
        // on.
        ITEM_ID = 1;
        SELECTED_PARENT_ID = 0;
        this.skillExamFragment = skillExamFragment;
        this.question = question;

        // Must run before bottomWords and topWords are read; the top loop also uses numberWords,
        // so both arrays are taken to have the same length.
        question.setUpTopAndBottomWords();
        numberWords = question.bottomWords.length;

        LinearLayout topParent = new LinearLayout(skillExamFragment.baseActivity);
        // The ids 30 and 31 are hard-coded in onClick to tell the two rows apart and to find them
        // again with findViewById.
        topParent.setId(30);
        topParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(topParent,
                Param.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL, -1, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1));

        for (int i = 0; i < numberWords; i++) {
            new ItemArrange(skillExamFragment, this, topParent, this.question.topWords[i], true);
        }

        // Reset again so the bottom cards are also numbered from 1; a bottom card and a top card
        // in the same column share an id.
        ITEM_ID = 1;
        LinearLayout bottomParent = new LinearLayout(skillExamFragment.baseActivity);
        bottomParent.setId(31);
        bottomParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(bottomParent,
                Param.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL, Theme.depricatedAf(370), SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0));

        for (int i = 0; i < numberWords; i++) {
            new ItemArrange(skillExamFragment, this, bottomParent, this.question.bottomWords[i], false);
        }
    }

    public QuestionModel getQuestion() {
        return question;
    }

    /**
     * Called once per link. On the last link the outcome is scored from the static correct count:
     * with 3 words and 2 correct links, 2 >= 2 adds to numberCorrect and calls startC, while 1
     * correct link adds to numberIncorrect and calls startW.
     */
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
     * True once every word is linked; onClick calls it after increaseNumberConnection, so it is
     * already true for the final pair.
     */
    public boolean isEnd() {
        return numberConnection == numberWords;
    }

    @SuppressLint("ViewConstructor")
    public static class ItemArrange extends ConstraintLayout implements View.OnClickListener {

        private final TextView txtTitle;
        private final ImageView imgPoint;
        private final boolean isTop;
        private final LinearLayout topOrBottomParent;
        private final BodyMatch bodyParent;

        private final SkillExamFragment parentFragment;
        /**
         * Tap lock, cleared through unlockClick or allowClick after a delayed runnable.
         */
        private boolean clickable = true;
        /**
         * True only while this card is highlighted as the pending choice; done() clears it, so
         * linked cards keep their result colours when disableAnother runs.
         */
        private boolean isEnable;

        public ItemArrange(SkillExamFragment parentFragment, BodyMatch bodyParent, LinearLayout topOrBottomParent, String value, boolean isTop) {
            super(parentFragment.baseActivity);
            setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.skillExamCardBackground()));

            this.parentFragment = parentFragment;
            this.isTop = isTop;
            this.topOrBottomParent = topOrBottomParent;
            this.bodyParent = bodyParent;
            // Takes the next id in its row, giving the 1-based column index used for the point's x
            // coordinate.
            setId(BodyMatch.ITEM_ID);
            BodyMatch.ITEM_ID++;

            setOnClickListener(this);
            setMinWidth(Theme.depricatedAf(222));
            topOrBottomParent.addView(this,
                    Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Theme.depricatedAf(180),
                            Theme.depricatedAf(28), Theme.depricatedAf(12), Theme.depricatedAf(12), Theme.depricatedAf(28)));
            // A weight of 1 on every card splits the row width equally, which the x formula in
            // onClick assumes by multiplying a single card width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.weight = 1;

            txtTitle = new TextView(parentFragment.baseActivity);
            // The text shrinks as it gets longer: a 20-character word gets Theme.depricatedAf(32),
            // and a 30-character one gets Theme.depricatedAf(28).
            if (value.length() > 25) {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(28));
            } else if (value.length() > 15) {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(32));
            } else {
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
            }
            txtTitle.setText(value);
            txtTitle.setTypeface(AppLoader.fontFamily400);
            txtTitle.setTextColor(Colors.completeCardTxt());
            // The text's margins and the point's anchors are mirrored by isTop, so a top card and
            // a bottom card are laid out as mirror images of each other.
            addView(txtTitle,
                    Param.consParam(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0, 0, 0, 0,
                            isTop ? 0 : Theme.depricatedAf(50), Theme.depricatedAf(24), Theme.depricatedAf(24), isTop ? Theme.depricatedAf(50) : 0));

            imgPoint = new ImageView(parentFragment.baseActivity);
            imgPoint.setImageResource(Drawables.icPoint());
            addView(imgPoint,
                    Param.consParam(
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(40),
                            isTop ? -1 : 0, 0, 0, isTop ? 0 : -1,
                            isTop ? 0 : Theme.depricatedAf(32), 0, 0, isTop ? Theme.depricatedAf(32) : 0
                    ));
        }

        public static void applyAnimatedHeight(PointConnectionView pointConnectionView, ValueAnimator animation) {
            setViewHeight(pointConnectionView, animation);
        }

        public static void allowClick(ItemArrange itemArrange) {
            itemArrange.unlockClick();
        }

        /**
         * Clears the highlight from any pending card in this card's own row only, so at most one
         * card per row stays highlighted.
         */
        private void disableAnother() {
            int childCount = topOrBottomParent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ItemArrange itemArrange = (ItemArrange) topOrBottomParent.getChildAt(i);

                if (itemArrange.isEnable) {
                    itemArrange.disable();
                }
            }
        }

        /**
         * Highlights this card and records it as the pending choice, storing its text, its id and
         * its row id for the next tap.
         */
        private void enableClicked() {
            enable();
            VALUE_TOP_CLICKED = txtTitle.getText().toString();
            SELECTED_ID = getId();
            SELECTED_PARENT_ID = ((ViewGroup) getParent()).getId();
        }

        private void unlockClick() {
            clickable = true;
        }

        /**
         * Copies the animator's current int into the view's layout height, so the line view grows
         * frame by frame.
         */
        private static void setViewHeight(PointConnectionView view, ValueAnimator animation) {
            int newHeight = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = newHeight;
            view.setLayoutParams(layoutParams);
        }

        /**
         * Restyles the card's border and point to the link result: green for a correct link, red
         * for a wrong one.
         */
        public void changeColor(boolean correct) {
            txtTitle.setTextColor(Colors.completeCardTxt());

            if (correct) {
                setBackground(Theme.createBorderRoundDrawable(Colors.correctAnswerGreen(), Colors.bottomSheetBackground(), Theme.depricatedAf(30)));

                imgPoint.setImageResource(R.drawable.ic_permium_marker_check);
                imgPoint.setColorFilter(Colors.correctAnswerGreen());
            } else {
                setBackground(Theme.createBorderRoundDrawable(Colors.wrongAnswerRed(), Colors.bottomSheetBackground(), Theme.depricatedAf(30)));

                imgPoint.setImageResource(R.drawable.ic_permium_marker_check);
                imgPoint.setColorFilter(Colors.wrongAnswerRed());
            }
        }

        /**
         * Restores the idle look and stops the bounce animation started by enable().
         */
        public void disable() {
            isEnable = false;
            setAnimation(null);
            txtTitle.setTextColor(Colors.completeCardTxt());
            imgPoint.setImageResource(Drawables.icPoint());
            imgPoint.clearColorFilter();
            setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.skillExamCardBackground()));
        }

        /**
         * Stops the animation and drops the pending flag but keeps the result colours set by
         * changeColor.
         */
        public void done() {
            isEnable = false;
            setAnimation(null);
        }

        public void enable() {
            isEnable = true;
            setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), Colors.yellow100()));
            txtTitle.setTextColor(Colors.txtChosenStudyPlan());
            // Bounces the card vertically to mark it as the pending choice; disable() and done()
            // clear the animation.
            startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Theme.depricatedAf(10), 500));
            imgPoint.setImageResource(R.drawable.ic_permium_marker_check);
            imgPoint.setColorFilter(Colors.txtChosenStudyPlan());
        }

        @Override
        public void onClick(View view) {
            // Drops repeated taps until the posted ClickUnlockRunnable runs after
            // Dimen.DELAY_LOCK_CLICK.
            if (!clickable) {
                return;
            }
            clickable = false;
            AppLoader.handler.postDelayed(new ClickUnlockRunnable(this, 5), Dimen.DELAY_LOCK_CLICK);

            // The link branch runs only when a card is pending and it sits in the other row; a tap
            // in the same row, or with nothing pending, just moves the selection.
            if (SELECTED_PARENT_ID != 0 && (SELECTED_PARENT_ID != ((ViewGroup) getParent()).getId())) {
                // Both ternaries pick the view whose id equals SELECTED_PARENT_ID, so the lookup
                // searches only the row that holds the pending card.
                ViewGroup parentOfSelectedItem = SELECTED_PARENT_ID != 30 ? bodyParent.findViewById(31) : bodyParent.findViewById(30);
                ViewGroup parentOfThisItem = SELECTED_PARENT_ID == 30 ? bodyParent.findViewById(31) : bodyParent.findViewById(30);
                ItemArrange selectedItem = parentOfSelectedItem.findViewById(SELECTED_ID);
                int width = selectedItem.getWidth();

                // Centre of column n is sideMargin + 12 + (n-1)*width + width/2 + 24*(n-1), where
                // 24 covers the two 12 side margins between cards. With sideMargin 20, width 200,
                // n 3 and no scaling, this gives 20+12+400+100+48 = 580.
                SELECTED_X = SkillExamFragment.sideMargin + Theme.depricatedAf(12) + ((SELECTED_ID - 1) * width) + (width / 2) + (Theme.depricatedAf(24) * (SELECTED_ID - 1));

                // Fixed y values: Theme.depricatedAf(157) for the top row and
                // Theme.depricatedAf(451) for the bottom row.
                if (SELECTED_PARENT_ID == 30) {
                    SELECTED_Y = Theme.depricatedAf(157);
                } else {
                    SELECTED_Y = Theme.depricatedAf(451);
                }
                // Both linked cards are disabled so they stop taking taps after the link.
                selectedItem.setEnabled(false);

                boolean correct;
                // isCorrectArrange always gets the top word first and the bottom word second,
                // whichever row was tapped first.
                if (isTop) {
                    correct = bodyParent.getQuestion().isCorrectArrange(txtTitle.getText().toString(), VALUE_TOP_CLICKED);
                } else {
                    correct = bodyParent.getQuestion().isCorrectArrange(VALUE_TOP_CLICKED, txtTitle.getText().toString());
                }

                setEnabled(false);
                int clickedX = SkillExamFragment.sideMargin + Theme.depricatedAf(12) + ((getId() - 1) * width) + (width / 2) + (Theme.depricatedAf(24) * (getId() - 1));
                int clickedY;
                if (SELECTED_PARENT_ID == 31) {
                    clickedY = Theme.depricatedAf(157);
                } else {
                    clickedY = Theme.depricatedAf(451);
                }

                PointConnectionView pointConnectionView = new PointConnectionView(parentFragment.baseActivity, correct);
                // The line always starts at the top card's point and ends at the bottom card's
                // point.
                if (SELECTED_PARENT_ID == 31) {// connect bottom to top
                    pointConnectionView.setPoints(
                            clickedX,
                            clickedY,
                            SELECTED_X,
                            SELECTED_Y
                    );
                } else {// connect top to bottom
                    pointConnectionView.setPoints(
                            SELECTED_X,
                            SELECTED_Y,
                            clickedX,
                            clickedY
                    );
                }

                // When the pending card was in the top row, the line view is added with zero
                // height and grows to the body's height. When it was in the bottom row, the view
                // is added at full height straight away.
                if (SELECTED_PARENT_ID != 31) {
                    bodyParent.addView(pointConnectionView, Param.frameParam(
                            bodyParent.getWidth(),
                            0,
                            SELECTED_PARENT_ID != 31 ? Gravity.TOP : Gravity.BOTTOM
                    ));
                    ValueAnimator animation = ValueAnimator.ofInt(0, bodyParent.getHeight());
                    // The duration is 600 - Theme.depricatedAf(370) when that is positive,
                    // otherwise Theme.depricatedAf(185). With no scaling this gives 230 ms.
                    animation.setDuration(600 - Theme.depricatedAf(370) > 0 ? 600 - Theme.depricatedAf(370) : Theme.depricatedAf(185));
                    animation.start();
                    animation.addUpdateListener(animation1 -> applyAnimatedHeight(pointConnectionView, animation1));
                } else {
                    bodyParent.addView(pointConnectionView, Param.frameParam(
                            bodyParent.getWidth(),
                            bodyParent.getHeight(),
                            SELECTED_PARENT_ID == 31 ? Gravity.BOTTOM : Gravity.TOP));
                }

                // Both cards take the result colour before done() clears their pending state.
                changeColor(correct);
                selectedItem.changeColor(correct);

                selectedItem.done();
                done();
                if (!correct) {
                    IS_EXISTS_UN_CORRECT = true;
                }

                // The pending text is cleared before scoring, and SELECTED_PARENT_ID is set back
                // to 0 at the end, so the next tap starts a new pair.
                VALUE_TOP_CLICKED = "";
                if (correct) {
                    BodyMatch.correct++;
                }
                // The link count must go up before isEnd() is read, so the fragment learns on this
                // call whether the pair was the last one.
                bodyParent.increaseNumberConnection();
                parentFragment.checkArrangeAnswer(selectedItem.txtTitle.getText().toString(),
                        txtTitle.getText().toString(), correct, bodyParent.isEnd());

                SELECTED_PARENT_ID = 0;
            } else {
                // SELECTED_ID stays nonzero after the first selection, so from then on every first
                // tap clears any highlight left in its row.
                if (SELECTED_ID != 0) { // an item was selected before
                    disableAnother();
                }
                enableClicked();
            }
        }
    }
}
