/*
 * Lets one View.OnClickListener class serve several buttons by storing an action code and an
 * owner. onClick switches on the code and passes the view to the matching CheckoutUi entry point,
 * or to the navigator's pay handler.
 */
package brarera.learn.english.main.modules.checkout;

import android.view.View;

public final class CheckoutClickListener implements View.OnClickListener {
    static final int ENTER_DISCOUNT = 0;
    static final int FIRST_PURCHASE_DISCOUNT = 1;
    static final int DISCOUNT_CANCEL = 2;
    static final int BACK = 3;
    static final int PAYMENT = 4;

    public final int action;
    public final Object owner;

    public CheckoutClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case ENTER_DISCOUNT:
                CheckoutUi.handleEnterDiscountClick((CheckoutUi) owner, view);
                break;
            case FIRST_PURCHASE_DISCOUNT:
                CheckoutUi.handleFirstPurchaseDiscountClick((CheckoutUi) owner, view);
                break;
            case DISCOUNT_CANCEL:
                CheckoutUi.handleCancelDiscountClick((CheckoutUi) owner, view);
                break;
            case BACK:
                CheckoutUi.handleBackClick((CheckoutUi) owner, view);
                break;
            // Any code other than 0 to 3, PAYMENT included, lands here, so the owner must then be
            // a CheckoutNavigator. Codes 0 to 3 need a CheckoutUi owner.
            default:
                ((CheckoutNavigator) owner).onPayClicked(view);
                break;
        }
    }
}
