/*
 * Builds the word-matching exercise: two horizontal rows of tappable word tiles, one from the
 * question's top words and one from its bottom words, with the bottom row pushed down by
 * Dimen.s400. Tapping a tile stores it as the pending selection in static fields. A later tap on a
 * tile in the other row computes an anchor point for each tile, asks the question whether the pair
 * matches, draws a PointConnectionView between them and locks both tiles. Each finished pair is
 * counted on the body, and once every word is paired the question is scored and the fragment shows
 * its next button.
 */
package brarera.learn.english.ui.exam.view.body;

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
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;

public class BodyArrange extends FrameLayout {

    private final QuestionModel question;
    /**
     * Number of pairs to connect; isEnd and the scoring in increaseNumberConnection compare the
     * connection count against it.
     */
    private final int numberWords;
    private final SkillExamFragment skillExamFragment;
    /**
     * Next id given to a new tile. It restarts at 1 for each row, so both rows use ids
     * 1..numberWords and are told apart only by their row's id.
     */
    public static int ITEM_ID;
    /**
     * Title of the tile waiting for its partner, whichever row it came from; emptied once a pair
     * is made.
     */
    public static String VALUE_TOP_CLICKED = "";
    /**
     * Pending selection: SELECTED_PARENT_ID is 0 when nothing is waiting, otherwise 30 or 31 for
     * the top or bottom row. SELECTED_X and SELECTED_Y hold the anchor computed for the waiting
     * tile. All of these are static, so every BodyArrange shares them.
     */
    public static int SELECTED_ID = 0, SELECTED_PARENT_ID = 0, SELECTED_X = 0, SELECTED_Y = 0;
    public int numberConnection;
    /**
     * Becomes true as soon as one pair is judged wrong.
     */
    public static boolean IS_EXISTS_UN_CORRECT = false;
    //---------------------------------------------------------------------------------------------

    public BodyArrange(SkillExamFragment skillExamFragment, QuestionModel question) {
        super(skillExamFragment.activity);
        // Ids restart at 1 and any selection left from an earlier question is dropped; the other
        // static selection fields keep their values.
        ITEM_ID = 1;
        SELECTED_PARENT_ID = 0;
        this.skillExamFragment = skillExamFragment;
        this.question = question;
        // Must run before bottomWords is read, since the word count comes from it.
        question.setUpTopAndBottomWords();
        this.numberWords = question.bottomWords.length;
        //init top
        int r = Dimen.s20;
        int pd = Dimen.s15;
        LinearLayout topLayout = new LinearLayout(skillExamFragment.activity);
        // The row ids 30 and 31 are what onClick uses to tell the rows apart and to find them
        // again with findViewById.
        topLayout.setId(30);
        topLayout.setBackground(Theme.createRoundDrawable(r, r, Colors.gray200()));
        topLayout.setPadding(pd, 0, pd, 0);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(topLayout, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        for (int i = 0; i < numberWords; i++)
            new ItemArrange(skillExamFragment, this, topLayout, question.topWords[i], true);
        //init bottom
        ITEM_ID = 1;
        LinearLayout bottomLayout = new LinearLayout(skillExamFragment.activity);
        bottomLayout.setId(31);
        bottomLayout.setBackground(Theme.createRoundDrawable(r, r, Colors.gray200()));
        bottomLayout.setPadding(pd, 0, pd, 0);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Same look as the top row but offset down by Dimen.s400, the value onClick builds its
        // bottom-row y from.
        addView(bottomLayout, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, Dimen.s400, 0, 0, 0));
        for (int i = 0; i < numberWords; i++)
            new ItemArrange(skillExamFragment, this, bottomLayout, question.bottomWords[i], false);

        ViewGroup.LayoutParams bottomLayoutParams = bottomLayout.getLayoutParams();
        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        // Copies the larger requested row width to the other row, so both rows request the same
        // width.
        if (bottomLayoutParams.width > topLayoutParams.width) {
            topLayoutParams.width = bottomLayoutParams.width;
            topLayout.setLayoutParams(topLayoutParams);
        } else if (bottomLayoutParams.width < topLayoutParams.width) {
            bottomLayoutParams.width = topLayoutParams.width;
            bottomLayout.setLayoutParams(bottomLayoutParams);
        }
    }

    public QuestionModel getQuestion() {
        return this.question;
    }

    /**
     * Called once per finished pair, after correct has been raised for a right pair, so the last
     * pair is already counted when scoring runs. With three words, the third call ends the
     * question, which counts as correct when correct is at least 2, for example two right pairs
     * and one wrong.
     */
    public void increaseNumberConnection() {
        numberConnection++;
        if (numberConnection == numberWords) {
            skillExamFragment.visibleNext();
            skillExamFragment.goneIDoNotKnow();
            if (correct >= 2) {
                ParentExam.numberCorrect++;
                ParentExam.MediaLoader.startC(skillExamFragment.activity);
            } else {
                ParentExam.numberIncorrect++;
                ParentExam.MediaLoader.startW(skillExamFragment.activity);
            }
        }
    }

    /**
     * True after the last pair; onClick passes it on to the fragment.
     */
    public boolean isEnd() {
        return numberConnection == numberWords;
    }

    //---------------------------------------------------------------------------------------------
    public static class ItemArrange extends ConstraintLayout implements OnClickListener {

        private final BodyArrange bodyParent;
        private final SkillExamFragment parentFragment;
        /**
         * isEnable marks the highlighted, waiting tile and is separate from View.isEnabled, which
         * onClick turns off once a tile is paired.
         */
        private boolean isEnable, isTop;
        private final TextView txtTitle;
        private final ImageView imgPoint;
        /**
         * The row this tile was added to, walked by disableAnother.
         */
        private final LinearLayout topOrBottomParent;

        public ItemArrange(SkillExamFragment parentFragment, BodyArrange bodyParent, LinearLayout topOrBottomParent, String title, boolean isTop) {
            super(parentFragment.activity);
            //param
            int r = Dimen.s20;
            this.setBackground(Theme.createRoundDrawable(r, r, Colors.white()));
            this.parentFragment = parentFragment;
            this.isTop = isTop;
            this.topOrBottomParent = topOrBottomParent;
            this.bodyParent = bodyParent;
            // Sequential id within the row; onClick computes x positions from it.
            this.setId(ITEM_ID++);
            this.setOnClickListener(this);
            int margin = Dimen.s30;
            int pd = Dimen.s15;
            int height1 = Dimen.s180;
            this.setMinWidth(Dimen.s240);
            topOrBottomParent.addView(this, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, height1, margin, pd, pd, margin));
            // view
            txtTitle = new TextView(parentFragment.activity);
            // long titles keep the smallest size
            int textSize = margin;
            int s26 = Dimen.s26;
            // Titles of 16 to 25 characters get Dimen.s35 and titles of up to 15 get Dimen.s41. A
            // 9-letter word such as "breakfast" gets s41; anything over 25 keeps Dimen.s30.
            if (title.length() <= 25) {
                if (title.length() > 15)
                    textSize = Dimen.s35;
                else textSize = Dimen.s41;
            }
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);txtTitle.setText(title);
            txtTitle.setTypeface(AppLoader.regularTypeface);txtTitle.setTextColor(Colors.black);
            int sc = s26, t = r;
            // The constraint arguments flip with isTop, so top and bottom tiles lay out their
            // title and point image mirrored.
            if (isTop) t = 0;
            int s41 = Dimen.s41;
            addView(txtTitle, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, t, sc, sc, isTop ? s41 : 0));
            // imgPoint
            imgPoint = new ImageView(parentFragment.activity);
            imgPoint.setImageResource(R.drawable.ic_point);
            int size = Dimen.s35;
            addView(imgPoint, Param.consParam(size, size, isTop ? ConstraintLayout.LayoutParams.UNSET : 0, 0, 0, isTop ? 0 : ConstraintLayout.LayoutParams.UNSET, !isTop ? size : 0, 0, 0, isTop ? size : 0));
        }

        /**
         * Public entry used by the animator listener in onClick.
         */
        public static void setAnimatedHeight(PointConnectionView view, ValueAnimator animator) {
            applyAnimatedHeight(view, animator);
        }

        /**
         * Runs before a new first tap. It un-highlights any tile still marked by isEnable and
         * gives every still-enabled, unpaired tile in this row a light gray background.
         */
        private void disableAnother() {
            ItemArrange itemArrange;
            int c = topOrBottomParent.getChildCount();
            for (int i = 0; i < c; i++) {
                itemArrange = (ItemArrange) topOrBottomParent.getChildAt(i);
                if (itemArrange.isEnable)
                    itemArrange.disable();
                if (itemArrange.isEnabled()) {
                    int r = Dimen.s20;
                    itemArrange.setBackground(Theme.createRoundDrawable(r, r, Colors.gray50));
                }
            }
        }

        /**
         * Records this tile as the pending selection (its title, its id and its row's id), which
         * the next tap in the other row reads.
         */
        private void enableClicked() {
            enable();
            VALUE_TOP_CLICKED = txtTitle.getText().toString();
            SELECTED_ID = this.getId();
            SELECTED_PARENT_ID = ((ViewGroup) this.getParent()).getId();
        }

        /**
         * Copies the animator's current int into the view's layout height, so the line view grows
         * frame by frame from 0 to the body's height.
         */
        private static void applyAnimatedHeight(PointConnectionView view, ValueAnimator animator) {
            int animatedValue = (int) animator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = animatedValue;
            view.setLayoutParams(layoutParams);
        }

        /**
         * Both branches show the selected point: green for a right pair and red for a wrong one,
         * with the same color on the title.
         */
        public void changeColor(boolean trueColor) {
            int c;
            if (trueColor) {
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(c = Colors.greenDark());
            } else {
                imgPoint.setImageResource(R.drawable.ic_point_selected);
                imgPoint.setColorFilter(c = Colors.red600);
            }
            txtTitle.setTextColor(c);
        }

        /**
         * Clears the highlight flag and the animation started by enable, and restores the white
         * background.
         */
        public void disable() {
            isEnable = false;
            this.setAnimation(null);
            int r = Dimen.s20;
            this.setBackground(Theme.createRoundDrawable(r, r, Colors.white()));
        }

        /**
         * Highlights the waiting tile with a yellow background, a black selected point and the
         * translate animation that disable later removes.
         */
        public void enable() {
            isEnable = true;
            int r = Dimen.s20;
            this.setBackground(Theme.createRoundDrawable(r, r, Colors.yellow50));
            this.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s10, 500));
            imgPoint.setImageResource(R.drawable.ic_point_selected);
            imgPoint.setColorFilter(Colors.black);
        }

        @Override
        public void onClick(View v) {
            ViewGroup parent, noneParent;
            ItemArrange view;
            ItemArrange item;
            PointConnectionView pointConnectionView;
            int x, y, x1;
            int topHeight, bottomHeight, bottomWidth, topWidth;
            int marginTB = Dimen.s15;
            int heightBetweenItems = marginTB * 2;
            int padding = Dimen.s50;
            int circleHeight = Dimen.s3;
            int side;
            // A tap makes a pair only if a tile is waiting in the other row. A tap with nothing
            // waiting, or in the same row, goes to the else branch and becomes the new selection.
            if (SELECTED_PARENT_ID != 0 && SELECTED_PARENT_ID != ((ViewGroup) this.getParent()).getId()) {
                // parent is the row of the waiting tile and noneParent is the row of this tile.
                parent = (ViewGroup) ((SELECTED_PARENT_ID != 30) ? bodyParent.findViewById(31) : bodyParent.findViewById(30));
                noneParent = (ViewGroup) ((SELECTED_PARENT_ID == 30) ? bodyParent.findViewById(31) : bodyParent.findViewById(30));
                // topHeight is the y for top-row anchors. bottomHeight is the y for bottom-row
                // anchors: the Dimen.s400 row offset plus Dimen.s50, the tile margin Dimen.s15 and
                // Dimen.s3.
                topHeight = Dimen.s170;
                int height = Dimen.s400;
                bottomHeight = height + padding + marginTB + circleHeight;

                bottomWidth = parent.getWidth();
                topWidth = noneParent.getWidth();
                // Both rows are centered, so half the width difference is how far the narrower row
                // sits to the right. With widths 1000 and 800, diff is 100; with 800 and 1000 it
                // is -100, and the waiting tile's x gets +100.
                int diff = ((bottomWidth - topWidth) / 2);
                //select last item
                view = (ItemArrange) parent.findViewById(SELECTED_ID);
                // x is 2*Dimen.s15 per id, plus the widths of earlier tiles with ids 1 and 2, plus
                // half the tile's own width. For id 2 with s15 = 15, tile 1 width 200 and own
                // width 240: 60 + 200 + 120 = 380.
                int w = 0, w0 = 0;
                if (SELECTED_ID == 3)
                    w = parent.findViewById(2).getWidth();
                if (SELECTED_ID == 3 || SELECTED_ID == 2)
                    w0 = parent.findViewById(1).getWidth();
                // select all x and y
                if (SELECTED_PARENT_ID == 30) {
                    // top is selected
                    x1 = (heightBetweenItems * SELECTED_ID) + w0 + w + (view.getWidth() / 2);
                    // The waiting tile's x is shifted only when its own row is the narrower one.
                    side = diff >= 0 ? 0 : diff * -1;
                    x = x1 + side;
                    y = Dimen.s170;
                } else {
                    // bottom is selected
                    x1 = (heightBetweenItems * SELECTED_ID) + w0 + w + (view.getWidth() / 2);
                    side = diff >= 0 ? 0 : diff * -1;
                    x = x1 + side;
                    y = bottomHeight;
                }
                // Kept in statics so the point order below can use them.
                SELECTED_X = x;
                SELECTED_Y = y;
                // disable all view this parent
                view.setEnabled(false);
                // Resets every tile in the waiting row to white, clearing the highlight
                // background.
                int c = parent.getChildCount();
                for (int i = 0; i < c; i++) {
                    item = (ItemArrange) parent.getChildAt(i);
                    int r = Dimen.s20;
                    item.setBackground(Theme.createRoundDrawable(r, r, Colors.white()));
                }
                // isCorrectArrange always takes the top word first, so the arguments swap
                // depending on which row this tile is in.
                boolean fl;
                if (isTop)
                    fl = bodyParent.getQuestion().isCorrectArrange(txtTitle.getText().toString(), VALUE_TOP_CLICKED);
                 else
                    fl = bodyParent.getQuestion().isCorrectArrange(VALUE_TOP_CLICKED, txtTitle.getText().toString());
                // A disabled View no longer reacts to taps, so a paired tile cannot be picked
                // again.
                this.setEnabled(false);
                // set width to around
                w = getId() == 3 ? noneParent.findViewById(2).getWidth() : 0;
                // Same x formula for this tile, using widths from its own row and adding diff when
                // this row is the narrower one. y comes from the row opposite the waiting tile.
                w0 = (getId() == 3 || getId() == 2) ? noneParent.findViewById(1).getWidth() : 0;
                x = (heightBetweenItems * getId()) + w0 + w + (getWidth() / 2) + (diff <= 0 ? 0 : diff);
                y = SELECTED_PARENT_ID == 31 ? topHeight : bottomHeight;
                pointConnectionView = new PointConnectionView(parentFragment.activity, fl);
                // setPoints always receives the top-row point first, whichever tile was tapped
                // first.
                if (SELECTED_PARENT_ID == 31)
                    pointConnectionView.setPoints(x, y, SELECTED_X, SELECTED_Y);
                else
                    pointConnectionView.setPoints(SELECTED_X, SELECTED_Y, x, y);
                // When the top tile was waiting, the line starts at height 0 and grows to the
                // body's height. The duration is 600 minus Dimen.s400 when that is positive,
                // otherwise Dimen.s200. A bottom-first pair is added at full height at once.
                if (SELECTED_PARENT_ID != 31) {
                    bodyParent.addView(pointConnectionView, Param.frameParam(bodyParent.getWidth(), 0, SELECTED_PARENT_ID != 31 ? Gravity.TOP : Gravity.BOTTOM));
                    ValueAnimator animator = ValueAnimator.ofInt(0, bodyParent.getHeight());
                    animator.setDuration(600-Dimen.s400 > 0 ? 600-Dimen.s400 : Dimen.s200);
                    animator.start();
                    animator.addUpdateListener(a -> setAnimatedHeight(pointConnectionView, a));
                } else
                    bodyParent.addView(pointConnectionView, Param.frameParam(bodyParent.getWidth(), bodyParent.getHeight(), SELECTED_PARENT_ID != 31 ? Gravity.TOP : Gravity.BOTTOM));
                changeColor(fl);
                view.changeColor(fl);
                view.disable();
                disable();
                if (!fl)
                    IS_EXISTS_UN_CORRECT = true;
                VALUE_TOP_CLICKED = "";
                if (fl)
                    correct++;
                // Counting comes before the fragment call so isEnd already reflects this pair.
                bodyParent.increaseNumberConnection();
                parentFragment.checkArrangeAnswer(view.txtTitle.getText().toString(), txtTitle.getText().toString(), fl, bodyParent.isEnd());
                // Clearing the waiting row makes the next tap start a new pair.
                SELECTED_PARENT_ID = 0;
            } else {
                // disableAnother runs only if some tile has been selected before; this tile then
                // becomes the waiting one.
                if (SELECTED_ID != 0)
                    disableAnother();
                enableClicked();
            }
        }
    }

    /**
     * Right pairs so far, shared by every BodyArrange; increaseNumberConnection reads it at the
     * end of a question.
     */
    public static int correct;
}
