package brarera.learn.english.depricated.ui.subscribtion;

import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.depricated.ui.subscribtion.component.SubscriptionCardView;
import brarera.learn.english.depricated.ui.subscribtion.model.SubscriptionModel;

/**
 * navigator is a interface to create a methods to exposed logic that run if ui events raise
 * which is handled by view component. so when event raised in view should be handled by logic
 * it needs to expose a method to talk with logic.
 *
 */
interface SubscriptionNavigator {
    /**
     * SubscriptionUi reports user events through these methods and does not depend on
     * SubscriptionLogic directly.
     */
    void onBackClicked();

    void onBtnCancelDiscountClicked();

    void onBtnDiscountClicked();

    /**
     * The clicked card is passed back so the logic can switch it into and out of its loading
     * state.
     */
    void onPlanClicked(SubscriptionCardView subscriptionCardView, SubscriptionModel model, DiscountModel discountModel);
    
}
