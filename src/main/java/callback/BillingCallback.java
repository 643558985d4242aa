/*
 * Routes Google Play Billing callbacks to static dispatch methods of GooglePlayGateway, passing
 * along the stored gateway and one stored argument. One class serves both listener interfaces, so
 * each callback casts that argument to the type its dispatch method expects.
 */
package callback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.gatewayImpl.GooglePlayGateway;
import brarera.learn.english.ui.common.BaseActivity;

import java.util.List;

/**
 * Billing callbacks of GooglePlayGateway. kind 6 carries the activity and handles purchase
 * updates; kind 5 carries the PurchaseModel of a bill click and handles the product details that
 * its query returns.
 */
public final class BillingCallback implements PurchasesUpdatedListener, ProductDetailsResponseListener {
    private final int kind;
    private final GooglePlayGateway gateway;
    /**
     * Its runtime type must match the callback that fires: a BaseActivity for purchase updates and
     * a PurchaseModel for product details, or the cast throws ClassCastException.
     */
    private final Object argument;

    public BillingCallback(int kind, GooglePlayGateway gateway, Object argument) {
        this.kind = kind;
        this.gateway = gateway;
        this.argument = argument;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        GooglePlayGateway.dispatchPurchasesUpdate(gateway, (BaseActivity) argument, billingResult, purchases);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // The billing result and the product list are passed on without being checked here.
        GooglePlayGateway.dispatchProductDetails(gateway, (PurchaseModel) argument, billingResult, productDetailsList);
    }
}
