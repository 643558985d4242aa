/*
 * Shows one card per question, stacked so that the first question sits on top at full opacity and
 * each later card is dimmer and more inset. The cards are added in reverse, so the first card is
 * added last and drawn above the others. next() slides the current card away. It then advances
 * currentCardIndex and, after a short delay, animates the remaining cards' margins one step toward
 * the front while raising their opacity. Every method finds the cards again through the id (index
 * + 1) * BASE_ID, so that id scheme and currentCardIndex are the state they all share.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.QuestionCardGroup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class QuestionCardGroup extends ConstraintLayout {

    /**
     * Multiplied by (index + 1) to form card ids, e.g. index 0 gives 111 and index 2 gives 333, so
     * no card gets id 0.
     */
    private static final int BASE_ID = 111;
    private static final int ANIMATION_DURATION = 600;
    /**
     * Total inset for the deepest card, spread in equal steps over the cards behind the front one.
     */
    private static final int MARGIN = Theme.depricatedAf(50);

    private final BaseActivity activity;
    private final float alphaFactor;
    private final ArrayList<QuestionModel> questionModels;
    private final int marginFactor;
    private int currentCardIndex;

    public QuestionCardGroup(Context context, ArrayList<QuestionModel> questionModels) {
        super(context);
        this.activity = (BaseActivity) context;
        this.questionModels = questionModels;
        // Opacity step per stack position, e.g. 0.25 for four questions.
        this.alphaFactor = 1f / questionModels.size();
        // Inset step per stack position, e.g. MARGIN / 3 for four questions (integer division).
        // With one question it is 0, which avoids a division by zero.
        this.marginFactor = questionModels.size() > 1 ? MARGIN / (questionModels.size() - 1) : 0;
        this.currentCardIndex = 0;
        createView();
    }

    private void bringCardsToFront() {
        // Waits 300 ms, while the popped card is still sliding out over 600 ms, before the
        // remaining cards move forward.
        AppLoader.handler.postDelayed(this::runBringAnimation, 300);
    }

    private void createView() {
        // create card views, last card first
        for (int i = questionModels.size() - 1; i >= 0; i--) {
            QuestionCardView cardView = new QuestionCardView(activity, questionModels.get(i).getQuestion(), questionModels.get(i).getType());
            // Lets fixCardsTransparency, runBringAnimation and popCard find this card later by its
            // index.
            cardView.setId((i + 1) * BASE_ID);

            // set alpha
            int margin = 0;
            // Card i gets alpha (size - i) * alphaFactor and inset i * marginFactor. For four
            // cards, card 3 gets 0.25 and 3 * marginFactor, while card 0 stays opaque with no
            // inset.
            if (i != 0) {
                cardView.setAlpha((questionModels.size() - i) * alphaFactor);
                margin = marginFactor * i;
            } else cardView.setAlpha(1f);

            // add to view group
            addView(cardView, Param.consParam(
                    0, QuestionCardView.getPreferredHeight(),
                    0, 0,
                    0, -1,
                    margin, margin + Dimen.depricatedM40,
                    margin + Dimen.depricatedM40, 0));

            // Only the two front cards fit their text once laid out; deeper cards do it in
            // runBringAnimation when they become second.
            if (i == 0 || i == 1) cardView.post(cardView::adjustTextSize);
        }
    }

    /**
     * Runs after the index advances: the new current card becomes opaque and each card behind it
     * gains one alphaFactor. For four cards, card 2 goes from 0.5 to 0.75.
     */
    private void fixCardsTransparency() {
        for (int i = currentCardIndex; i < questionModels.size(); i++) {
            int id = (i + 1) * BASE_ID;
            View child = findViewById(id);

            if (i == currentCardIndex) {
                child.setAlpha(1f);
            } else {
                child.setAlpha(child.getAlpha() + alphaFactor);
            }
        }
    }

    /**
     * Card height plus room for the deepest card's inset of up to MARGIN.
     */
    public static int getPreferredHeight() {
        return QuestionCardView.getPreferredHeight() + MARGIN;
    }

    /**
     * Animates 0 to marginFactor and subtracts each frame's delta from every remaining card's
     * left, right and top margins, so each card moves exactly one step. With marginFactor 50 and
     * frames 0, 12, 30, 50, the deltas are 12, 18 and 20, which sum to 50. The one-element array
     * lets the lambda keep the previous value. Margins already at zero stay zero.
     */
    private void runBringAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, marginFactor);
        int[] previousMarginValue = {0};

        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            int margin = (int) animation.getAnimatedValue();
            int change = margin - previousMarginValue[0];
            previousMarginValue[0] = margin;

            for (int i = currentCardIndex; i < questionModels.size(); i++) {
                int id = (i + 1) * BASE_ID;
                QuestionCardView card = findViewById(id);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) card.getLayoutParams();

                // adjust margins
                params.leftMargin = (params.leftMargin > 0) ? (params.leftMargin - change) : 0;
                params.rightMargin = (params.rightMargin > 0) ? (params.rightMargin - change) : 0;
                params.topMargin = (params.topMargin > 0) ? (params.topMargin - change) : 0;
                card.setLayoutParams(params);

                // adjust text size
                if (i == (currentCardIndex + 1)) card.adjustTextSize();
            }
        });

        animator.start();
    }

    /**
     * Must run before currentCardIndex advances, so it targets the card being answered. The card
     * moves far to the right while fading from 1 to 0, then leaves the layout after the same
     * duration.
     */
    private void popCard() {
        QuestionCardView cardView = findViewById((currentCardIndex + 1) * BASE_ID);

        // create animation effect
        HamyarAnimation.translateXAndAlphaAnimation(cardView,
                0f, Theme.depricatedAf(1157) * 5,
                1, 0,
                ANIMATION_DURATION);

        // remove from view group completely when animation is done
        AppLoader.handler.postDelayed(() -> {
            cardView.removeAllViews();
            removeView(cardView);
        }, ANIMATION_DURATION);
    }

    /**
     * The index only advances if a card remains behind the current one; on the last card it stays
     * put and no bring animation runs.
     */
    public void next() {
        popCard();

        if (currentCardIndex < (questionModels.size() - 1)) {
            ++currentCardIndex;
            bringCardsToFront();
        }

        // fix cards' transparency
        fixCardsTransparency();
    }

}
