/*
 * Receives the outcome of a payment check. A failure carries a description along with the response
 * model, and a success carries only the model.
 */
package brarera.learn.english.payment.gateway;

import brarera.learn.english.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;

public interface CheckPaymentListener {
    void onFailure(String description, CheckPayResponseModel responseModel);

    void onSuccess(CheckPayResponseModel checkPayResponseModel);
}
