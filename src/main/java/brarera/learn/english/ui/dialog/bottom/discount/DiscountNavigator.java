package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForSubscription;

/**
 * Callbacks from DiscountUi to its controller, one for each user action on the discount form.
 */
public interface DiscountNavigator {
    void onCloseIconClicked();

    void onTypeDiscount();

    void onSubmitClicked(String code);
}
