/*
 * Callbacks that DiscountUi sends to its controller for the close icon, submit, and each text
 * change.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForVip;

public interface DiscountNavigator {

    public void onCloseIconClicked();

    public void onSubmitClicked(String enteredDiscount);

    public void onTypeDiscount();
}
