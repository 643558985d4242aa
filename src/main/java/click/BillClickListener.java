package click;

import android.view.View;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.gatewayImpl.GooglePlayGateway;

/**
 * Pay button of the bill dialog for GooglePlayGateway: a click buys the product of the given
 * PurchaseModel. kind tells the creating places apart (getBillClickListener passes 4).
 */
public final class BillClickListener implements View.OnClickListener {
    private final int kind;
    private final GooglePlayGateway gateway;
    private final PurchaseModel data;

    public BillClickListener(int kind, GooglePlayGateway gateway, PurchaseModel data) {
        this.kind = kind;
        this.gateway = gateway;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        GooglePlayGateway.dispatchBillClick(gateway, data, view);
    }
}
