// Stand-in for Google Play Billing, which no registry here serves: no store is reachable, so it answers unpaid and never grants a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request is answered with BILLING_UNAVAILABLE (3) and no products or purchases, the
 * answer of a device without the Play Store. Callbacks arrive on the main thread.
 */
public final class BillingClient {

    static final int BILLING_UNAVAILABLE = 3;
    private static final String UNAVAILABLE_MESSAGE = "Google Play billing is not available on this device.";

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        BillingResult result = currentResult();
        // Always reports BILLING_UNAVAILABLE; the real client binds to the Play Store and reports
        // its setup result.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = currentResult();
        List<ProductDetails> details = new ArrayList<>();
        // Always an empty list; the real client returns details of the queried products.
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Opens no purchase screen; the real client starts the Play purchase flow.
        return currentResult();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = currentResult();
        mainHandler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult currentResult() {
        return new BillingResult(BILLING_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }
}
