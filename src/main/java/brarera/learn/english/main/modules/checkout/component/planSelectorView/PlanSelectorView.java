/*
 * Lays out one PlanCard per plan in an equal-width horizontal row and tracks which position is
 * selected. Cards report taps to onCardClicked rather than to the outer listener. That method
 * locks clicks on every card, ignores a tap on the current position, notifies the outer listener,
 * and then restyles the new and old cards.
 */
package brarera.learn.english.main.modules.checkout.component.planSelectorView;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.widget.LinearLayout;

import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.modules.checkout.CheckoutPlanModel;

public final class PlanSelectorView extends LinearLayout {

    private final PlanChangeListener onChangeListener;

    private final PlanCard[] planCards;

    private int selectedPosition;

    public PlanSelectorView(Context context, CheckoutPlanModel[] checkoutPlans, final int selectedPosition, PlanChangeListener onChangeListener) {
        super(context);

        final int size = checkoutPlans.length;

        setOrientation(HORIZONTAL);
        // The weight sum equals the plan count and each card has weight 1, so with 3 plans each
        // card gets a third of the width. Every card except the first gets a 12-unit left gap.
        setWeightSum(size);

        this.onChangeListener = onChangeListener;

        planCards = new PlanCard[size];

        for (int i = 0; i < size; i++) {
            // Routing taps through onCardClicked lets this view update the selection styling
            // before and alongside the outer callback.
            PlanCard planCard = new PlanCard(context, this::onCardClicked, checkoutPlans[i], i, i == selectedPosition);
            addView(planCard, new LinearParams(0, WRAP_CONTENT, 1f).marginLeft(i == 0 ? 0 : Size.scaleToScreen(12)));

            planCards[i] = planCard;
        }

        // This must be an index into checkoutPlans, because onCardClicked later indexes planCards
        // with it.
        this.selectedPosition = selectedPosition;
    }

    private void onCardClicked(int newPos) {
        // Clicks are locked before the equality check, so repeat taps on the already-selected card
        // are locked too.
        for (PlanCard planCard :
                planCards) planCard.lockClicks();

        if (selectedPosition == newPos)
            return;

        if (onChangeListener != null)
            onChangeListener.onChangePlan(newPos);

        planCards[newPos].applyStyle(true);
        planCards[selectedPosition].applyStyle(false);

        selectedPosition = newPos;
    }

}
