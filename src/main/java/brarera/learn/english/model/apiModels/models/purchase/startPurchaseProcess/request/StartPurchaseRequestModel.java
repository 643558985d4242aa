package brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.request;

import com.google.gson.annotations.SerializedName;

/**
 * Immutable request body sent to start a purchase.
 *
 * @param gatewayName      the name of the selected payment gateway. Serialized under the key
 *                         "gateway", not "gatewayName".
 * @param subscriptionType the selected subscription type.
 * @param discountCode     may be null when no discount code is entered.
 * @param callBackLink     the callback link of the purchase operation.
 */
public record StartPurchaseRequestModel(
        @SerializedName("gateway") String gatewayName,
        @SerializedName("subscriptionType") int subscriptionType,
        @SerializedName("discountCode") String discountCode,
        @SerializedName("callBackLink") String callBackLink) {
}
