/*
 * Immutable record of a purchase's prices, tax, discount, currency, status flags and gateway URL,
 * filled either by the constructor or by Gson from JSON. Gson maps JSON keys to the final fields
 * through their @SerializedName annotations, and the discount percentage also accepts the key
 * "discount". The accessors only return stored values, and getTotalPrice derives a total from
 * payablePrice and taxAmount. equals, hashCode and toString each cover all fourteen fields.
 */
package brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess;

import java.util.Objects;

import unnamed.BaseModel;
import com.google.gson.annotations.SerializedName;

public final class PurchaseModel extends BaseModel {

    /**
     * This field is the tax percentage value.
     */
    @SerializedName("taxPercentage")
    private final int taxPercentage;

    /**
     * This field is the tax amount value.
     */
    @SerializedName("taxAmount")
    private final int taxAmount;

    /**
     * This field is the discount percentage value, also read from "discount".
     */
    @SerializedName(value = "discountPercentage", alternate = "discount")
    private final int discountPercentage;

    /**
     * This field is the original price value.
     */
    @SerializedName("originalPrice")
    private final int originalPrice;

    /**
     * This field is the payable price by user.
     */
    @SerializedName("payablePrice")
    private final int payablePrice;

    /**
     * This field is the discounted amount value.
     */
    @SerializedName("discountPrice")
    private final int discountPrice;

    @SerializedName("currency")
    private final String currency;

    @SerializedName("accuracy")
    private final float accuracy;

    @SerializedName("time")
    private final int time;

    @SerializedName("authority")
    private final String authority;

    /**
     * It is a description text related to the purchase.
     */
    @SerializedName("description")
    private final String description;

    @SerializedName("isSucceeded")
    private final boolean isSucceeded;

    /**
     * The field name differs from its JSON key "isBillVisible"; the accessor billVisibility()
     * returns it.
     */
    @SerializedName("isBillVisible")
    private final boolean billVisibility;

    /**
     * It is the url of the selected payment gateway.
     */
    @SerializedName("gatewayUrl")
    private final String gatewayUrl;

    /**
     * Stores every argument as given, with no checks, so nulls and negative amounts are kept
     * unchanged. Gson's reflective parsing writes the fields directly and never calls this
     * constructor, so checks added here would not apply to parsed objects.
     */
    public PurchaseModel(int taxPercentage, int taxAmount, int discountPercentage, int originalPrice, int payablePrice,
                          int discountPrice, String currency, float accuracy, int time, String authority, String description,
                          boolean isSucceeded, boolean billVisibility, String gatewayUrl) {

        this.taxPercentage = taxPercentage;
        this.taxAmount = taxAmount;
        this.discountPercentage = discountPercentage;
        this.originalPrice = originalPrice;
        this.payablePrice = payablePrice;
        this.discountPrice = discountPrice;
        this.currency = currency;
        this.accuracy = accuracy;
        this.time = time;
        this.authority = authority;
        this.description = description;
        this.isSucceeded = isSucceeded;
        this.billVisibility = billVisibility;
        this.gatewayUrl = gatewayUrl;
    }

    /**
     * Gson takes key names from the field annotations when binding, so the annotations on these
     * accessors do not change parsing; renaming a JSON key means editing the field's annotation.
     */
    @SerializedName("accuracy")
    public float accuracy() {
        return accuracy;
    }

    @SerializedName("authority")
    public String authority() {
        return authority;
    }

    @SerializedName("isBillVisible")
    public boolean billVisibility() {
        return billVisibility;
    }

    @SerializedName("currency")
    public String currency() {
        return currency;
    }

    @SerializedName("description")
    public String description() {
        return description;
    }

    /**
     * Only the field annotation's alternate affects parsing. A JSON object carrying "discount"
     * instead of "discountPercentage" fills this value, and if both keys appear, the one read last
     * wins.
     */
    @SerializedName(value = "discountPercentage", alternate = "discount")
    public int discountPercentage() {
        return discountPercentage;
    }

    @SerializedName("discountPrice")
    public int discountPrice() {
        return discountPrice;
    }

    @SerializedName("gatewayUrl")
    public String gatewayUrl() {
        return gatewayUrl;
    }

    @SerializedName("isSucceeded")
    public boolean isSucceeded() {
        return isSucceeded;
    }

    @SerializedName("originalPrice")
    public int originalPrice() {
        return originalPrice;
    }

    @SerializedName("payablePrice")
    public int payablePrice() {
        return payablePrice;
    }

    @SerializedName("taxAmount")
    public int taxAmount() {
        return taxAmount;
    }

    @SerializedName("taxPercentage")
    public int taxPercentage() {
        return taxPercentage;
    }

    @SerializedName("time")
    public int time() {
        return time;
    }

    /**
     * Payable price plus tax amount.
     */
    public int getTotalPrice() {
        // Only these two fields take part; originalPrice, discountPrice and the percentages are
        // not used. Example: payablePrice 900 and taxAmount 90 give 990.
        return payablePrice + taxAmount;
    }

    @Override
    public final boolean equals(Object o) {
        // The class is final, so an instanceof check is enough to keep equals symmetric. A null
        // argument fails instanceof and yields false.
        if (o instanceof PurchaseModel) {
            PurchaseModel model = (PurchaseModel) o;
            // Strings are compared with Objects.equals, so two nulls match. The float accuracy is
            // compared with ==.
            return isSucceeded == model.isSucceeded && billVisibility == model.billVisibility
                    && taxPercentage == model.taxPercentage && taxAmount == model.taxAmount
                    && discountPercentage == model.discountPercentage && originalPrice == model.originalPrice
                    && payablePrice == model.payablePrice && discountPrice == model.discountPrice && time == model.time
                    && accuracy == model.accuracy && Objects.equals(currency, model.currency)
                    && Objects.equals(authority, model.authority) && Objects.equals(description, model.description)
                    && Objects.equals(gatewayUrl, model.gatewayUrl);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order that equals checks them, multiplying by 31 at each
        // step. Null strings contribute 0 through Objects.hashCode.
        int result = Boolean.hashCode(isSucceeded);
        result = result * 31 + Boolean.hashCode(billVisibility);
        result = result * 31 + taxPercentage;
        result = result * 31 + taxAmount;
        result = result * 31 + discountPercentage;
        result = result * 31 + originalPrice;
        result = result * 31 + payablePrice;
        result = result * 31 + discountPrice;
        result = result * 31 + time;
        result = result * 31 + Float.hashCode(accuracy);
        result = result * 31 + Objects.hashCode(currency);
        result = result * 31 + Objects.hashCode(authority);
        result = result * 31 + Objects.hashCode(description);
        result = result * 31 + Objects.hashCode(gatewayUrl);
        return result;
    }

    @Override
    public final String toString() {
        // Lists all fields in declaration order; null strings print as "null".
        return "PurchaseModel[taxPercentage=" + taxPercentage
                + ", taxAmount=" + taxAmount
                + ", discountPercentage=" + discountPercentage
                + ", originalPrice=" + originalPrice
                + ", payablePrice=" + payablePrice
                + ", discountPrice=" + discountPrice
                + ", currency=" + currency
                + ", accuracy=" + accuracy
                + ", time=" + time
                + ", authority=" + authority
                + ", description=" + description
                + ", isSucceeded=" + isSucceeded
                + ", billVisibility=" + billVisibility
                + ", gatewayUrl=" + gatewayUrl
                + "]";
    }
}
