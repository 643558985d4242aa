package listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import brarera.learn.english.payment.gateway.gatewayImpl.GooglePlayGateway;

/**
 * Hands the result of consuming a Google Play purchase to GooglePlayGateway. kind tells the
 * creating places apart (consume passes 8).
 */
public final class ConsumeListener implements ConsumeResponseListener {
    private final int kind;

    public ConsumeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        GooglePlayGateway.dispatchConsumeResponse(billingResult, purchaseToken);
    }
}
