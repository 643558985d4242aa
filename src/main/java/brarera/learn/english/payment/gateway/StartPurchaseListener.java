/*
 * Reports how starting a purchase ended: a failure message, or the resulting PurchaseModel on
 * success.
 */
package brarera.learn.english.payment.gateway;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;

public interface StartPurchaseListener {
    void onFailure(String message);

    void onSuccess(PurchaseModel purchaseModel);
}
