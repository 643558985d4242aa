package brarera.learn.english.ui.exam.view.card;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.exam.SkillExamFragment;

/**
 * this class show cards and manage the cards
 */
public class CardQuestionView extends FrameLayout
{
    /**
     * Step used for both the vertical offset and the side inset between stacked cards.
     */
    public static int mainSideMargin = Theme.depricatedAf(10);
    private float alpha;
    private final int numberAllCard;
    private int cardRemain;

    /**
     * constractor
     *
     * @param activity base activity
     * @param cardSize card size
     */
    public CardQuestionView(BaseActivity activity, int cardSize)
    {
        super(activity);
        this.numberAllCard = cardSize;
        // Alpha step per card. With 4 cards it is 0.25, so card i gets i * 0.25 and the top card
        // gets 1. A cardSize of 0 gives Infinity through float division.
        this.alpha = 1.f / numberAllCard;
        cardRemain = numberAllCard;
    }

    /**
     * set params for add card
     *
     * @param card card
     * @param cardNumber card number
     */
    public void addCard(CardConstraintLayout card, int cardNumber)
    {
        // Card cardNumber is lifted (cardNumber - 1) steps and inset (numberAllCard - cardNumber)
        // steps on each side. With 4 cards, card 1 is inset 3 steps plus sideMargin, and card 4 only sideMargin.
        card.setTranslationY(-(cardNumber - 1) * mainSideMargin);
        int side = ((numberAllCard - cardNumber) * mainSideMargin) + SkillExamFragment.sideMargin;
        addView(card, Param.frameParam(FrameLayout.LayoutParams.MATCH_PARENT,
                Theme.depricatedAf(550), Gravity.BOTTOM, 0, side,
                side, 0));
        if (cardNumber != numberAllCard)
            card.setAlpha(cardNumber * this.alpha);
        else card.setAlpha(1);
    }

    /**
     * @return card remain
     */
    public int getCardRemain()
    {
        return cardRemain;
    }

    /**
     * get last card in stack card
     */
    public CardConstraintLayout getLastCard()
    {
        // The last child is the top card. With no children this is null.
        return (CardConstraintLayout) this.getChildAt(this.getChildCount() - 1);
    }

    /**
     * mines card remain
     */
    public void minesCartRemain()
    {
        cardRemain--;
    }

    /**
     * on destroy
     */
    public void onDestroy()
    {
        // Null when the stack is empty, hence the check.
        ConstraintLayout layout = (ConstraintLayout) this.getChildAt(this.getChildCount() - 1);
        if (null != layout)
        {
            layout.removeAllViews();
            this.removeView(layout);
        }
    }

    /**
     * remove a card where done
     *
     * @param falsePopCardNumber false pop card number
     */
    public void popCard(int falsePopCardNumber)
    {
        // The top card is removed only while more than falsePopCardNumber cards remain, but
        // cardRemain drops either way. The remaining cards each gain one alpha step, and the new
        // top is forced to 1.
        if (cardRemain > falsePopCardNumber)
        {
            ConstraintLayout layoutCard = (ConstraintLayout) this.getChildAt(this.getChildCount() - 1);
            HamyarAnimation.translateXAndAlphaAnimation(layoutCard, 0, Theme.depricatedAf(1157) * 5,
                    1, 0, 800);
            // The stack shift starts 500 ms later, after the top card has already been removed.
            AppLoader.handler.postDelayed(this::popNewCards, 500);
            layoutCard.removeAllViews();
            this.removeView(layoutCard);
        }
        cardRemain--;
        for (int i = 0; i < this.getChildCount(); i++)
            this.getChildAt(i).setAlpha(i == this
                    .getChildCount() - 1 ? 1.f : (this.getChildAt(i).getAlpha() + this.alpha));
    }

    /**
     * pop new card in question
     */
    private void popNewCards()
    {
        // Over 100 ms the whole view moves up by mainSideMargin from its Y at the start. Every
        // update also widens each card by af(1) on both sides.
        ValueAnimator animator = ValueAnimator.ofInt(0, mainSideMargin);
        animator.setDuration(100);
        float oldY = this.getY();
        animator.addUpdateListener(animation -> {
            this.setY(-(Integer) animation.getAnimatedValue() + oldY);
            for (int i = 0; i < this.getChildCount(); i++)
            {
                View v = this.getChildAt(i);
                LayoutParams params = ((LayoutParams) this
                        .getChildAt(i).getLayoutParams());
                params.leftMargin -= Theme.depricatedAf(1);
                params.rightMargin -= Theme.depricatedAf(1);
                v.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * param for set card remain
     *
     * @param cardRemain card remain
     */
    public void setCardRemain(int cardRemain)
    {
        this.cardRemain = cardRemain;
        // Moves the stack down by five margin steps.
        this.setY(mainSideMargin * 5);
    }
}
