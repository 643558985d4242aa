/*
 * Routes callbacks from a dismissible dialog, the plan selector and the single/dual tab to one
 * held object, casting it to whichever checkout type each callback needs.
 */
package brarera.learn.english.main.modules.checkout;

import brarera.learn.english.ui.dialog.DismissListener;
import brarera.learn.english.main.modules.checkout.component.planSelectorView.PlanChangeListener;
import brarera.learn.english.main.modules.checkout.component.singleDualTabView.SingleDualTabChangeListener;

public final class CheckoutCallbackAdapter implements DismissListener, PlanChangeListener, SingleDualTabChangeListener {
    /**
     * Must be the CheckoutLogic, CheckoutNavigator or CheckoutUi that matches the callbacks
     * actually fired; a mismatched callback throws ClassCastException at its cast.
     */
    public final Object target;

    public CheckoutCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onDismissAction(Object[] objects) {
        CheckoutLogic.applyDiscountFor(((CheckoutLogic) target), objects);
    }

    @Override
    public void onChangePlan(int index) {
        ((CheckoutNavigator) target).onChangePlanListener(index);
    }

    @Override
    public void onChangeUserCount(boolean isTwoUsers) {
        CheckoutUi.notifyUserCountChanged(((CheckoutUi) target), isTwoUsers);
    }
}
