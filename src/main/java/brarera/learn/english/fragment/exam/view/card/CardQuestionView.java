/*
 * Stacks question cards in a FrameLayout as a deck, with the last added child drawn on top.
 * addCard offsets and narrows each card by its position. popCard slides the top card away and
 * removes it, then 500 ms later plays a short animation that raises the deck and widens the
 * remaining cards. cardRemain counts down on every pop, and getLastCard and onDestroy both act on
 * the topmost child.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.staticField.Dimen;

public class CardQuestionView extends FrameLayout {

    private final int numberAllCard;
    private       int cardRemain;

    public CardQuestionView(BaseActivity activity, int numberAllCard) {
        super(activity);
        this.numberAllCard = numberAllCard;
        cardRemain = numberAllCard;
    }

    /**
     * Called on each animation frame. The frame count depends on frame timing, so the total
     * narrowing of the cards' margins is not fixed.
     */
    private void updatePopPosition(float firstY, ValueAnimator animation) {

        // The offset is taken from the Y captured before the animation started, so frames do not
        // add up.
        setY(firstY - (int) animation.getAnimatedValue());

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            layoutParams.leftMargin -= Dimen.s1;
            layoutParams.rightMargin -= Dimen.s1;
            childAt.setLayoutParams(layoutParams);
        }


    }

    private void animatePop() {

        int duration = 100;

        // Animates from 0 to s10 over 100 ms.
        ValueAnimator popAnimator = ValueAnimator.ofInt(0, Dimen.s10);

        popAnimator.setDuration(duration);

        float firstY = getY();

        popAnimator.addUpdateListener(animation -> updatePopPosition(firstY, animation));

        popAnimator.start();


    }

    public void addCard(CardConstraintLayout card, int number) {

        // Each later card is lifted s10 more, e.g. card 3 is moved up by 2 × s10.
        card.setTranslationY(-(number - 1) * Dimen.s10);


        // Later cards get smaller margins and so sit wider. With 5 cards, card 1 has 5 × s10 on
        // each side and card 5 has s10; the height is 60% of the width left after subtracting both
        // margins.
        int margin = (numberAllCard - number + 1) * Dimen.s10;

        addView(card, Param.frameParam(-1, (int) ((AppLoader.widthScreen - (margin << 1)) * 0.6f), Gravity.BOTTOM, 0, margin, margin, 0));
    }

    public int getCardRemain() {
        return cardRemain;
    }

    public CardConstraintLayout getLastCard() {
        // Returns null when the deck is empty, because getChildAt gives null for an out-of-range
        // index.
        return (CardConstraintLayout) getChildAt(getChildCount() - 1);

    }

    public void onDestroy() {

        ConstraintLayout constraintLayout = (ConstraintLayout) getChildAt(getChildCount() - 1);
        if (constraintLayout != null) {

            constraintLayout.removeAllViews();
            removeView(constraintLayout);
        }

    }

    public void popCard(int minRemain) {
        // cardRemain drops on every call, even when no card is removed, so it can go below
        // minRemain.
        if (cardRemain > minRemain) {

            ConstraintLayout view = (ConstraintLayout) getChildAt(getChildCount() - 1);
            HamyarAnimation.translateXAndAlphaAnimation(view, 0.0f, Dimen.s1250 * 5, 1, 0, 800);

            // The raise-and-widen animation runs on AppLoader.handlerCompile 500 ms after the pop.
            AppLoader.handlerCompile.postDelayed(this::animatePop, 500);
            view.removeAllViews();
            removeView(view);

        }
        cardRemain--;
    }


    public void setCardRemain(int cardRemain) {
        this.cardRemain = cardRemain;
        // Moves the deck down by five steps of s10, the same step each card is offset by.
        setY(Dimen.s10 * 5);
    }
}
