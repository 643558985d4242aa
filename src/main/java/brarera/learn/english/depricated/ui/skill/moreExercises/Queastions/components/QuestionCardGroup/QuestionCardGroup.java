/*
 * Shows a list of questions as a stacked deck of cards, where each deeper card has larger margins
 * and lower alpha, and next() flings the front card sideways and shifts the rest forward one
 * level. Cards are found by an id derived from their list index, and currentCardIndex marks the
 * front card. The fling, the margin shift and the transparency pass all start from that index, so
 * it may only advance after the front card has been captured.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.QuestionCardGroup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionModel;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class QuestionCardGroup extends ConstraintLayout {

    private static final int MARGIN = Theme.depricatedAf(50);

    private static final int BASE_ID = 111;
    private static final int ANIMATION_DURATION = 600;

    private final BaseActivity activity;
    private final ArrayList<QuestionModel> questionModels;

    private final float alphaFactor;
    private final int marginFactor;

    private int currentCardIndex;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. With four
     * questions alphaFactor is 0.25 and marginFactor is MARGIN / 3. With one question marginFactor
     * is 0, so nothing moves, and with none the float division gives Infinity and no card is
     * built.
     */
    public QuestionCardGroup(Context context, ArrayList<QuestionModel> questionModels) {
        super(context);
        this.activity = (BaseActivity) context;
        this.questionModels = questionModels;

        alphaFactor = 1f / questionModels.size();
        marginFactor = questionModels.size() > 1 ? MARGIN / (questionModels.size() - 1) : 0;

        currentCardIndex = 0;

        createView();
    }


    private void bringCardsToFront() {
        AppLoader.handler.postDelayed(this::startBringCardsAnimation, 300);
    }


    private void createView() {

        // Cards are added back to front, so index 0 is added last and draws on top. With four
        // cards the alphas are 1, 0.75, 0.5 and 0.25, and the margins grow by marginFactor per
        // level.
        for (int i = questionModels.size() - 1; i >= 0; i--) {

            QuestionCardView questionCardView = new QuestionCardView(activity, questionModels.get(i).getQuestion(), questionModels.get(i).getType());
            // Ids are 111, 222, 333 and so on, and every lookup rebuilds them as (index + 1) *
            // BASE_ID, so the two formulas must stay in step.
            questionCardView.setId(BASE_ID * (i + 1));

            int margin;

            if (i != 0) {

                questionCardView.setAlpha((questionModels.size() - i) * alphaFactor);
                margin = i * marginFactor;

            } else {

                questionCardView.setAlpha(1f);
                margin = 0;

            }

            addView(questionCardView, Param.consParam(
                    0, QuestionCardView.getPreferredHeight(),
                    0,
                    0,
                    0, -1,
                    margin, margin + Dimen.depricatedM40, margin, 0
            ));

            // Only the two front cards fit their text now, queued with post so the fitting runs
            // after layout. Deeper cards are fitted when the shift animation makes them second in
            // line.
            if (i == 0) {
                questionCardView.post(questionCardView::adjustTextSize);
            } else if (i == 1) {
                questionCardView.post(questionCardView::adjustTextSize);
            }
        }
    }


    private void fixCardsTransparency() {
        View card;

        // The new front card becomes opaque and each card behind it gains one alphaFactor. With
        // four cards and the index now 1, alphas go from 0.75, 0.5, 0.25 to 1, 0.75, 0.5.
        for (int i = currentCardIndex; i < questionModels.size(); i++) {
            card = findViewById((i + 1) * BASE_ID);
            if (i == currentCardIndex)
                card.setAlpha(1f);
            else
                card.setAlpha(card.getAlpha() + alphaFactor);
        }
    }


    /**
     * MARGIN leaves room for the deepest card's offset, (size - 1) * marginFactor, which integer
     * division keeps at or below MARGIN.
     */
    public static int getPreferredHeight() {
        return QuestionCardView.getPreferredHeight() + MARGIN;
    }


    /**
     * Runs on every animation frame and subtracts only the change since the previous frame, held
     * in an array because the lambda cannot reassign a local. Frames of 0, 7, 15 and 20 take off
     * 7, 8 and 5, one marginFactor in total, so each remaining card moves up exactly one level.
     */
    private void updateCardsMargins(int[] lastValue, ValueAnimator animation) {

        int currentValue = (int) animation.getAnimatedValue();

        int delta = currentValue - lastValue[0];

        lastValue[0] = currentValue;

        QuestionCardView currentCard;
        ConstraintLayout.LayoutParams params;

        for (int i = currentCardIndex; i < questionModels.size(); i++) {

            currentCard = findViewById((i + 1) * BASE_ID);
            params = (ConstraintLayout.LayoutParams) currentCard.getLayoutParams();

            if (params.leftMargin > 0) {
                params.leftMargin -= delta;
            } else {
                params.leftMargin = 0;
            }

            if (params.rightMargin > 0) {
                params.rightMargin -= delta;
            } else {
                params.rightMargin = 0;
            }

            if (params.topMargin > 0) {
                params.topMargin -= delta;
            } else {
                params.topMargin = 0;
            }

            currentCard.setLayoutParams(params);

            if (i == currentCardIndex + 1)
                currentCard.adjustTextSize();
        }
    }


    private void startBringCardsAnimation() {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, marginFactor);
        int[] lastValue = {0};

        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> updateCardsMargins(lastValue, animation));

        valueAnimator.start();
    }


    private void removeCardView(QuestionCardView card) {
        card.removeAllViews();
        removeView(card);
    }


    private void popCard() {
        QuestionCardView currentCard = findViewById((currentCardIndex + 1) * BASE_ID);
        HamyarAnimation.translateXAndAlphaAnimation(currentCard,
                0, Theme.depricatedAf(1157) * 5,
                1, 0,
                ANIMATION_DURATION);

        AppLoader.handler.postDelayed(() -> removeCardView(currentCard), ANIMATION_DURATION);
    }


    public void next() {

        // popCard must run before the index advances, because it finds the front card from
        // currentCardIndex. On the last card the index stays put and no shift starts.
        popCard();

        if (currentCardIndex < questionModels.size() - 1) {
            currentCardIndex += 1;
            bringCardsToFront();
        }

        fixCardsTransparency();

    }
}
