/*
 * Runs a word-matching exercise with two centered rows of cards, the top row with id 30 and the
 * bottom row with id 31, filled from question.topWords and bottomWords. The user taps a card in
 * one row and then a card in the other. ItemArrange.onClick computes both card points, draws a
 * PointConnectionView between them, colors both cards by isCorrectArrange and disables them.
 * Selection state is kept in static fields shared by all cards: SELECTED_PARENT_ID, SELECTED_ID,
 * SELECTED_X/Y and VALUE_TOP_CLICKED. The counter correct and the flag IS_EXISTS_UN_CORRECT are
 * also static. After every link, increaseNumberConnection counts it. When the count reaches
 * numberWords, it reveals the next control, updates the ParentExam totals and plays a sound.
 */
package brarera.learn.english.fragment.exam.view.body;

import android.animation.ValueAnimator;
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
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class BodyArrange extends FrameLayout {

    /**
     * ITEM_ID is the next card id. SELECTED_ID is the first-tapped card's id within its row.
     * SELECTED_PARENT_ID is 0 when nothing is pending, otherwise 30 or 31. SELECTED_X/Y hold the
     * line's start point. correct counts right links.
     */
    public static int ITEM_ID, SELECTED_ID, SELECTED_PARENT_ID, SELECTED_X, SELECTED_Y,
            correct;
    private final ExamFragment examFragment;
    /**
     * Holds the text of the first-tapped card from whichever row it came from. It is cleared after
     * every link.
     */
    public static String VALUE_TOP_CLICKED = "";
    private final QuestionModel question;
    /**
     * Set true by any wrong link. Nothing in this class sets it back to false.
     */
    public static boolean IS_EXISTS_UN_CORRECT;
    /**
     * Both row loops use this count, so topWords must have at least as many entries as
     * bottomWords.
     */
    private final int numberWords;
    public int numberConnection;

    public BodyArrange(ExamFragment examFragment, QuestionModel question) {
        super(examFragment.activity);
        // ITEM_ID is set to 1 here and again before the bottom row, so both rows use ids 1..n.
        // Cards are therefore always looked up through their own row.
        ITEM_ID = 1;
        SELECTED_PARENT_ID = 0;
        this.examFragment = examFragment;
        this.question = question;
        // Must run before bottomWords is read on the next line.
        question.setUpTopAndBottomWords();
        numberWords = question.bottomWords.length;

        LinearLayout topParent = new LinearLayout(examFragment.activity);
        topParent.setId(30);
        topParent.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.gray200));
        topParent.setPadding(Dimen.s15, 0, Dimen.s15, 0);
        topParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(topParent, Param.frameParam(-2, -2, Gravity.CENTER_HORIZONTAL));
        for (int i = 0; i < numberWords; i++) {
            new ItemArrange(examFragment, this, topParent,
                    this.question.topWords[i], true);
        }

        ITEM_ID = 1;
        LinearLayout bottomParent = new LinearLayout(examFragment.activity);
        bottomParent.setId(31);
        bottomParent.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.gray200));
        bottomParent.setPadding(Dimen.s15, 0, Dimen.s15, 0);
        bottomParent.setOrientation(LinearLayout.HORIZONTAL);
        addView(bottomParent, Param.frameParam(-2, -2, Gravity.CENTER_HORIZONTAL, Dimen.s400, 0, 0, 0));
        for (int i = 0; i < numberWords; i++) {
            new ItemArrange(examFragment, this, bottomParent,
                    this.question.bottomWords[i], false);
        }

        // Copies the larger layout width onto the other row so the two rows are given the same
        // width.
        ViewGroup.LayoutParams params = bottomParent.getLayoutParams();
        ViewGroup.LayoutParams params1 = topParent.getLayoutParams();
        if (params.width > params1.width) {
            params1.width = params.width;
            topParent.setLayoutParams(params1);
        } else if (params.width < params1.width) {
            params.width = params1.width;
            bottomParent.setLayoutParams(params);
        }

    }

    public QuestionModel getQuestion() {
        return question;
    }

    /**
     * A single word card. It adds itself to the given row and takes its id from the static ITEM_ID
     * counter.
     */
    public static class ItemArrange extends ConstraintLayout implements View.OnClickListener {

        private final ExamFragment parentFragment;
        private final boolean isTop;
        private final LinearLayout topOrBottomParent;
        private final TextView txtTitle;
        private final ImageView imgPoint;
        /**
         * Marks the highlighted, pending card. This is separate from View.isEnabled, which is
         * turned off once a card is linked.
         */
        private boolean isEnable;
        private final BodyArrange bodyParent;

        public ItemArrange(ExamFragment parentFragment, BodyArrange bodyParent, LinearLayout topOrBottomParent,
                           String title, boolean isTop) {
            super(parentFragment.activity);
            setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
            this.parentFragment = parentFragment;
            this.isTop = isTop;
            this.topOrBottomParent = topOrBottomParent;
            this.bodyParent = bodyParent;

            setId(ITEM_ID);
            ITEM_ID++;
            setOnClickListener(this);
            setMinWidth(Dimen.s240);
            topOrBottomParent.addView(this, Param.linearParam(-2, Dimen.s180,
                    Dimen.s30, Dimen.s15, Dimen.s15, Dimen.s30));

            txtTitle = new TextView(parentFragment.activity);
            // Shrinks the text for long words. A 20-character word falls into the 16..25 range and
            // gets s35. Over 25 characters gives s30, and anything shorter gets s41.
            if (title.length() > 25)
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
            else if (title.length() > 15)
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            else txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtTitle.setText(title);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            txtTitle.setTextColor(Colors.black);
            addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, 0,
                    isTop ? 0 : Dimen.s20, Dimen.s26, Dimen.s26, isTop ? Dimen.s41 : 0));

            imgPoint = new ImageView(parentFragment.activity);
            imgPoint.setImageResource(R.drawable.ic_point);
            addView(imgPoint, Param.consParam(Dimen.s35, Dimen.s35, isTop ? -1 : 0, 0,
                    0, isTop ? 0 : -1, !isTop ? Dimen.s35 : 0, 0,
                    0, isTop ? Dimen.s35 : 0));

        }

        /**
         * Clears the highlight from any card in the same row. Cards that are still clickable get a
         * gray50 background, while linked cards keep their colors. Every child of the row is cast
         * to ItemArrange.
         */
        private void disableAnother() {
            int numChild = topOrBottomParent.getChildCount();
            for (int i = 0; i < numChild; i++) {
                ItemArrange childItem = (ItemArrange) topOrBottomParent.getChildAt(i);
                if (childItem.isEnable)
                    childItem.disable();
                if (childItem.isEnabled())
                    childItem.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.gray50));
            }
        }

        private void enableClicked() {
            enable();
            VALUE_TOP_CLICKED = txtTitle.getText().toString();
            SELECTED_ID = getId();
            SELECTED_PARENT_ID = ((ViewGroup) getParent()).getId();
        }

        /**
         * Both branches switch to the selected point icon. Only the tint differs, greenDark for a
         * right link and red600 for a wrong one.
         */
        public void changeColor(boolean isTrue) {
            if (isTrue) {
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(Colors.greenDark);
                txtTitle.setTextColor(Colors.greenDark);
            } else {
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(Colors.red600);
                txtTitle.setTextColor(Colors.red600);
            }

        }

        public void disable() {
            isEnable = false;
            // Clearing the animation stops the movement started in enable().
            setAnimation(null);
            setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
        }

        public void enable() {
            isEnable = true;
            setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.yellow50));
            startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s10, 500));
            imgPoint.setImageResource(R.drawable.ic_point_selected);
            imgPoint.setColorFilter(Colors.black);
        }

        /**
         * With no pending selection, or a tap in the same row as the pending one, the selection
         * only moves to this card. A tap in the other row completes a link.
         */
        @Override
        public void onClick(View v) {
            if (SELECTED_PARENT_ID == 0 || SELECTED_PARENT_ID == ((ViewGroup) getParent()).getId()) {
                if (SELECTED_ID != 0) {
                    disableAnother();
                }
                enableClicked();
                return;
            }

            // parentItemClicked is the row holding the first-tapped card, and parent is the other
            // row, the one containing this card.
            ViewGroup parentItemClicked = (ViewGroup) (SELECTED_PARENT_ID != 30 ?
                    bodyParent.findViewById(31) : bodyParent.findViewById(30));
            ViewGroup parent = (ViewGroup) (SELECTED_PARENT_ID == 30 ?
                    bodyParent.findViewById(31) : bodyParent.findViewById(30));

            // Both rows are centered, so half their width difference is how far the narrower one
            // is shifted inward. A negative value means the first row is narrower.
            int offsetParentHasMargin = (parentItemClicked.getWidth() - parent.getWidth()) / 2;
            ItemArrange itemClicked = parentItemClicked.findViewById(SELECTED_ID);

            // x of the selected item's point: widths of the items before it plus their margins
            int extraItem2 = SELECTED_ID == 3 ? parentItemClicked.findViewById(2).getWidth() : 0;
            int extraItem1 = SELECTED_ID == 3 || SELECTED_ID == 2 ? parentItemClicked.findViewById(1).getWidth() : 0;
            if (SELECTED_PARENT_ID == 30) {
                SELECTED_X = (extraItem1 + extraItem2 + (SELECTED_ID * (Dimen.s15 + Dimen.s15))) + itemClicked.getWidth() / 2
                        + (offsetParentHasMargin < 0 ? offsetParentHasMargin * -1 : 0);
            } else {
                SELECTED_X = (extraItem1 + extraItem2 + (SELECTED_ID * (Dimen.s15 + Dimen.s15))) + itemClicked.getWidth() / 2
                        + (offsetParentHasMargin < 0 ? offsetParentHasMargin * -1 : 0);
            }
            // The top row's point sits at s170. The bottom row starts at the s400 top margin, so
            // its point is s400+s50+s15+s3.
            SELECTED_Y = SELECTED_PARENT_ID == 30 ? Dimen.s170 : (Dimen.s400 + Dimen.s50 + Dimen.s15 + Dimen.s3);

            // Disables both cards so they can't be tapped again, and resets the first row to
            // white, undoing disableAnother's gray.
            itemClicked.setEnabled(false);
            int numChild = parentItemClicked.getChildCount();
            for (int i = 0; i < numChild; i++) {
                ItemArrange childItem = (ItemArrange) parentItemClicked.getChildAt(i);
                childItem.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
            }

            boolean isTrue;
            // isCorrectArrange always receives the top word first and the bottom word second,
            // whichever row was tapped first.
            if (isTop) {
                isTrue = bodyParent.getQuestion().isCorrectArrange(txtTitle.getText().toString(), VALUE_TOP_CLICKED);
            } else {
                isTrue = bodyParent.getQuestion().isCorrectArrange(VALUE_TOP_CLICKED, txtTitle.getText().toString());
            }
            setEnabled(false);

            extraItem2 = getId() == 3 ? parent.findViewById(2).getWidth() : 0;
            extraItem1 = getId() == 3 || getId() == 2 ? parent.findViewById(1).getWidth() : 0;
            // The offset is applied only when it is positive, the mirror case of SELECTED_X, which
            // takes it only when it is negative.
            int currentEndPointX = (extraItem1 + extraItem2 + (getId() * (Dimen.s15 + Dimen.s15))) + getWidth() / 2
                    + (offsetParentHasMargin <= 0 ? 0 : offsetParentHasMargin);
            int currentEndPointY = SELECTED_PARENT_ID == 31 ? Dimen.s170 : (Dimen.s400 + Dimen.s50 + Dimen.s15 + Dimen.s3);
            PointConnectionView pointView = new PointConnectionView(parentFragment.activity, isTrue);
            // The points are ordered so the line always runs from the top-row point to the
            // bottom-row point.
            if (SELECTED_PARENT_ID != 31) {
                pointView.setPoints(SELECTED_X, SELECTED_Y, currentEndPointX, currentEndPointY);
            } else {
                pointView.setPoints(currentEndPointX, currentEndPointY, SELECTED_X, SELECTED_Y);
            }

            // When the first tap was in the top row, the line starts at height 0 and grows to the
            // full body height over 600 - s400 ms. When it was in the bottom row, it is added at
            // full height with no animation.
            if (SELECTED_PARENT_ID != 31) {
                bodyParent.addView(pointView,
                        Param.frameParam(bodyParent.getWidth(), 0, SELECTED_PARENT_ID == 31 ? Gravity.BOTTOM : Gravity.TOP));
                ValueAnimator anim = ValueAnimator.ofInt(0, bodyParent.getHeight());
                anim.setDuration(600 - Dimen.s400);
                anim.start();
                anim.addUpdateListener(animation -> setConnectionHeight(pointView, animation));
            } else {
                bodyParent.addView(pointView,
                        Param.frameParam(bodyParent.getWidth(), bodyParent.getHeight(), SELECTED_PARENT_ID == 31 ? Gravity.BOTTOM : Gravity.TOP));
            }
            changeColor(isTrue);
            itemClicked.changeColor(isTrue);
            itemClicked.disable();
            disable();
            if (!isTrue)
                IS_EXISTS_UN_CORRECT = true;

            VALUE_TOP_CLICKED = "";
            if (isTrue)
                correct++;
            // The count is increased before checkArrangeAnswer, so isEnd() already includes this
            // link.
            bodyParent.increaseNumberConnection();
            parentFragment.checkArrangeAnswer(itemClicked.txtTitle.getText().toString(),
                    txtTitle.getText().toString(), isTrue, bodyParent.isEnd());
            // Returns to the no-selection state. SELECTED_ID keeps its last value.
            SELECTED_PARENT_ID = 0;
        }

        private static void setConnectionHeight(PointConnectionView point, ValueAnimator anim) {
            int val = (int) anim.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = point.getLayoutParams();
            layoutParams.height = val;
            point.setLayoutParams(layoutParams);
        }
    }

    /**
     * Once every word is linked, the question scores as correct if at least two links were right.
     * For example, 3 words with 2 right links adds to numberCorrect. Skill "l" selects the Low
     * variants of the sounds.
     */
    public void increaseNumberConnection() {
        numberConnection++;
        if (numberConnection == numberWords) {
            examFragment.visibleNext();
            examFragment.goneIDoNotKnow();
            if (correct >= 2) {
                ParentExam.numberCorrect++;
                if (examFragment.skill.equals("l"))
                    ParentExam.MediaLoader.getInstance(examFragment.activity).startCLow();
                else ParentExam.MediaLoader.getInstance(examFragment.activity).startC();
            } else {
                ParentExam.numberUnCorrect++;
                if (examFragment.skill.equals("l"))
                    ParentExam.MediaLoader.getInstance(examFragment.activity).startWLow();
                else ParentExam.MediaLoader.getInstance(examFragment.activity).startW();
            }
        }
    }

    public boolean isEnd() {
        return numberConnection == numberWords;
    }
}
