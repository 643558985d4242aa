package brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.request;

import java.util.Objects;

import unnamed.BaseModel;
import unnamed.JsonField;

/**
 * Immutable request body sent to start a purchase.
 */
public final class StartPurchaseRequestModel extends BaseModel {

    /**
     * It is the name of the selected payment gateway.
     */
    @JsonField("gateway")
    private final String gatewayName;

    /**
     * It shows the selected subscription type.
     */
    @JsonField("subscriptionType")
    private final int subscriptionType;

    /**
     * May be null when no discount code is entered. equals and hashCode both treat null as an
     * ordinary value.
     */
    @JsonField("discountCode")
    private final String discountCode;

    /**
     * This field is the callback link of the purchase operation.
     */
    @JsonField("callBackLink")
    private final String callBackLink;

    public StartPurchaseRequestModel(String gatewayName, int subscriptionType, String discountCode, String callBackLink) {
        this.gatewayName = gatewayName;
        this.subscriptionType = subscriptionType;
        this.discountCode = discountCode;
        this.callBackLink = callBackLink;
    }

    @JsonField("callBackLink")
    public String callBackLink() {
        return callBackLink;
    }

    @JsonField("discountCode")
    public String discountCode() {
        return discountCode;
    }

    /**
     * Serialized under the key "gateway", not "gatewayName". The annotation decides the key, not
     * the method name.
     */
    @JsonField("gateway")
    public String gatewayName() {
        return gatewayName;
    }

    @JsonField("subscriptionType")
    public int subscriptionType() {
        return subscriptionType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof StartPurchaseRequestModel) {
            StartPurchaseRequestModel model = (StartPurchaseRequestModel) o;
            return subscriptionType == model.subscriptionType && Objects.equals(gatewayName, model.gatewayName)
                    && Objects.equals(discountCode, model.discountCode)
                    && Objects.equals(callBackLink, model.callBackLink);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with subscriptionType instead of a constant. Null strings add 0.
        int result = subscriptionType * 31 + Objects.hashCode(gatewayName);
        result = result * 31 + Objects.hashCode(discountCode);
        result = result * 31 + Objects.hashCode(callBackLink);
        return result;
    }

    @Override
    public final String toString() {
        return "StartPurchaseRequestModel[gatewayName=" + gatewayName
                + ", subscriptionType=" + subscriptionType
                + ", discountCode=" + discountCode
                + ", callBackLink=" + callBackLink
                + "]";
    }
}
