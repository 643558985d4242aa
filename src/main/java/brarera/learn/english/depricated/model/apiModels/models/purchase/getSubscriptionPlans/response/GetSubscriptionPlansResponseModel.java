/*
 * Holds the subscription plan list returned by the server, together with a tax value, a banner
 * link and a map named productsId. Gson maps each field from its matching SerializedName key. The
 * object is built once and only read afterward, and the discount response embeds it under the key
 * subscriptionPlans. equals, hashCode and toString cover all four fields, so the contents of the
 * list and the map take part in comparison.
 */
package brarera.learn.english.depricated.model.apiModels.models.purchase.getSubscriptionPlans.response;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.depricated.ui.subscribtion.model.SubscriptionModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import y1.ApiModel;

public final class GetSubscriptionPlansResponseModel extends ApiModel {
    @SerializedName("tax")
    private final int tax;
    @SerializedName("subscriptions")
    private final ArrayList<SubscriptionModel> subscriptionModels;
    @SerializedName("bannerLink")
    private final String bannerLink;
    @SerializedName("productsId")
    private final Map<String, String> productsId;

    public GetSubscriptionPlansResponseModel(
            int tax,
            ArrayList<SubscriptionModel> subscriptionModels,
            String bannerLink,
            Map<String, String> productsId) {
        this.tax = tax;
        this.subscriptionModels = subscriptionModels;
        this.bannerLink = bannerLink;
        this.productsId = productsId;
    }

    @SerializedName("tax")
    public int tax() {
        return this.tax;
    }

    @SerializedName("subscriptions")
    public ArrayList<SubscriptionModel> subscriptionModels() {
        return this.subscriptionModels;
    }

    @SerializedName("bannerLink")
    public String bannerLink() {
        return this.bannerLink;
    }

    @SerializedName("productsId")
    public Map<String, String> productsId() {
        return this.productsId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof GetSubscriptionPlansResponseModel) {
            GetSubscriptionPlansResponseModel that = (GetSubscriptionPlansResponseModel) o;
            return this.tax == that.tax
                    && Objects.equals(this.subscriptionModels, that.subscriptionModels)
                    && Objects.equals(this.bannerLink, that.bannerLink)
                    && Objects.equals(this.productsId, that.productsId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the four hashes in the order list, tax, banner, map; for example, a null list, tax
        // 5, and a null banner and map give ((0 + 155) * 31 + 0) * 31 + 0 = 148955.
        return ((Objects.hashCode(this.subscriptionModels) + this.tax * 31)
                * 31 + Objects.hashCode(this.bannerLink)) * 31 + Objects.hashCode(this.productsId);
    }

    @Override
    public final String toString() {
        String[] fields = "tax;subscriptionModels;bannerLink;productsId".isEmpty()
                ? new String[0]
                : "tax;subscriptionModels;bannerLink;productsId".split(";");
        // Index i of values must stay paired with index i of the names split above; a null field
        // is printed as null.
        Object[] values = {this.tax, this.subscriptionModels, this.bannerLink, this.productsId};

        StringBuilder StringBuilder = new StringBuilder("GetSubscriptionPlansResponseModel[");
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
