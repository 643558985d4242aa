/*
 * Holds a discount answer from the server: a percentage, a code, and the subscription plans
 * response the discount applies to. All three are set once in the constructor and read through
 * accessors. Gson fills the fields by their SerializedName keys, and parses the plans object as a
 * nested GetSubscriptionPlansResponseModel. equals, hashCode and toString cover all three fields,
 * so two responses with the same content compare equal.
 */
package brarera.learn.english.depricated.model.apiModels.models.purchase.discount.response;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.depricated.model.apiModels.models.purchase.getSubscriptionPlans.response.GetSubscriptionPlansResponseModel;

import java.util.Objects;

import y1.ApiModel;

public final class GetSubscriptionPlansWithDiscountResponseModel extends ApiModel {
    @SerializedName("percentage")
    private final int percentage;
    @SerializedName("code")
    private final String code;
    @SerializedName("subscriptionPlans")
    private final GetSubscriptionPlansResponseModel subscriptionPlansResponseModel;

    public GetSubscriptionPlansWithDiscountResponseModel(
            GetSubscriptionPlansResponseModel subscriptionPlansResponseModel,
            String code,
            int percentage) {
        this.subscriptionPlansResponseModel = subscriptionPlansResponseModel;
        this.code = code;
        this.percentage = percentage;
    }

    @SerializedName("percentage")
    public int percentage() {
        return this.percentage;
    }

    @SerializedName("code")
    public String code() {
        return this.code;
    }

    @SerializedName("subscriptionPlans")
    public GetSubscriptionPlansResponseModel subscriptionPlansResponseModel() {
        return this.subscriptionPlansResponseModel;
    }

    @Override
    public final boolean equals(Object o) {
        // The class is final, so this instanceof check also keeps equals symmetric; a null or any
        // other type falls through to false.
        if (o instanceof GetSubscriptionPlansWithDiscountResponseModel) {
            GetSubscriptionPlansWithDiscountResponseModel that = (GetSubscriptionPlansWithDiscountResponseModel) o;
            return this.percentage == that.percentage
                    && Objects.equals(this.subscriptionPlansResponseModel, that.subscriptionPlansResponseModel)
                    && Objects.equals(this.code, that.code);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the order plans, percentage, code; for example, null plans,
        // percentage 10 and a null code give (0 + 310) * 31 + 0 = 9610.
        return (Objects.hashCode(this.subscriptionPlansResponseModel) + this.percentage * 31)
                * 31 + Objects.hashCode(this.code);
    }

    @Override
    public final String toString() {
        String[] fields = "subscriptionPlansResponseModel;code;percentage".isEmpty()
                ? new String[0]
                : "subscriptionPlansResponseModel;code;percentage".split(";");
        // Values are paired with the names above by index, so both lists must keep the same order;
        // the result looks like
        // GetSubscriptionPlansWithDiscountResponseModel[subscriptionPlansResponseModel=...,
        // code=..., percentage=10].
        Object[] values = {this.subscriptionPlansResponseModel, this.code, this.percentage};

        StringBuilder StringBuilder = new StringBuilder("GetSubscriptionPlansWithDiscountResponseModel[");
        int i = 0;
        while (i < fields.length) {
            StringBuilder.append(fields[i]).append("=").append(values[i]);
            if (i != fields.length - 1)
                StringBuilder.append(", ");
            i += 1;
        }
        StringBuilder.append("]");
        return StringBuilder.toString();
    }
}
