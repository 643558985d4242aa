/*
 * Callbacks DiscountUi raises for close, typing and submit.
 */
package brarera.learn.english.ui.dialog.bottom.discount;

public interface DiscountNavigator {
    void onCloseIconClicked();

    void onTypeDiscount();

    void onSubmitClicked(String code);
}
