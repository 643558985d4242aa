/*
 * Events the checkout UI reports to CheckoutLogic, which implements them: back, plan change,
 * discount entry and removal, payment and plan-type switching.
 */
package brarera.learn.english.main.modules.checkout;

import android.view.View;

interface CheckoutNavigator {

    void onBackClicked();

    void onCancelDiscountClicked();

    void onChangePlanListener(int position);

    void onEnterDiscountClicked();

    void onFirstPurchaseDiscountClicked();

    void onPayClicked(View parentView);

    void onSwitcherClicked(boolean isSwitchCBT, boolean shouldScrollToPaySide);
}
