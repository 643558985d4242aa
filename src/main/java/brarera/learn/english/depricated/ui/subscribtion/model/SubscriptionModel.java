/*
 * Holds one subscription plan as an immutable Gson-mapped value: each field is filled from the
 * JSON key named in its @SerializedName, and the accessors return those values unchanged. The
 * stored tier integer becomes a SubscriptionType only when type() is called, and getPlanIcon
 * switches on that result to pick a fixed int per tier. equals, hashCode and toString all cover
 * the same nine fields, which gives record-like value behaviour. calculateAccuracy is a static
 * helper that rounds a price either to a multiple of a factor or to the factor's number of decimal
 * places.
 */
package brarera.learn.english.depricated.ui.subscribtion.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

import y1.a_2;

public final class SubscriptionModel extends a_2 {
    @SerializedName("title")
    private final String title;

    @SerializedName("description")
    private final String description;

    /**
     * Raw tier number. type() maps 1, 2 and 3 to BRONZE, SILVER and GOLD, and maps any other value
     * to null.
     */
    @SerializedName("type")
    private final int typeValue;

    @SerializedName("currency")
    private final String currency;

    @SerializedName("originalPrice")
    private final double originalPrice;

    @SerializedName("payablePrice")
    private final double payablePrice;

    @SerializedName("monthlyPrice")
    private final double monthlyPrice;

    @SerializedName("accuracy")
    private final double accuracy;

    @SerializedName("discountPercentage")
    private final int discountPercentage;

    public SubscriptionModel(String title, String description, int typeValue, String currency,
                             double originalPrice, double payablePrice, double monthlyPrice,
                             double accuracy, int discountPercentage) {
        this.title = title;
        this.description = description;
        this.typeValue = typeValue;
        this.currency = currency;
        this.originalPrice = originalPrice;
        this.payablePrice = payablePrice;
        this.monthlyPrice = monthlyPrice;
        this.accuracy = accuracy;
        this.discountPercentage = discountPercentage;
    }

    public static double calculateAccuracy(double payablePrice, double accuracyFactor) {
        // The number of decimal places in the output comes from the factor's own text. For
        // example, 100.0 gives 1 and 0.01 gives 2.
        int accuracy = countDecimalDigits(accuracyFactor);
        if (accuracyFactor > 1) {
            // Rounds the price to the nearest multiple of the factor, and the long cast drops the
            // factor's fraction. For example, payable 12340 with factor 100.0 gives
            // round(123.4)=123, times 100 = 12300, which is formatted with "%.1f" and parsed back
            // to 12300.0. Locale.US keeps '.' as the decimal separator so parseDouble accepts the
            // text.
            return Double.parseDouble(String.format(Locale.US, "%." + accuracy + "f", (double) (Math.round(payablePrice / accuracyFactor) * (long) accuracyFactor)));
        } else {
            // A factor of 1 or less only rounds to its decimals. For example, 19.999 with factor
            // 0.01 formats as "20.00" and returns 20.0.
            return Double.parseDouble(String.format(Locale.US, "%." + accuracy + "f", payablePrice));

        }

    }

    /**
     * Counts the characters after the first '.' in Double.toString. Whole numbers still give 1,
     * because their text ends in ".0".
     */
    private static int countDecimalDigits(double number) {
        String numberAsString = Double.toString(number);
        String[] parts = numberAsString.split("\\.");


        if (parts.length > 1) {
            return parts[1].length();
        } else {

            return 0;
        }
    }

    @SerializedName("accuracy")
    public double accuracy() {
        return accuracy;
    }

    @SerializedName("currency")
    public String currency() {
        return currency;
    }

    @SerializedName("description")
    public String description() {
        return description;
    }

    @SerializedName("discountPercentage")
    public int discountPercentage() {
        return discountPercentage;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof SubscriptionModel)) {
            return false;
        } else {
            SubscriptionModel subscriptionModel = (SubscriptionModel) o;
            // Doubles are compared with ==. Strings are compared with Objects.equals, so two null
            // titles count as equal.
            return typeValue == subscriptionModel.typeValue && discountPercentage == subscriptionModel.discountPercentage && originalPrice == subscriptionModel.originalPrice && payablePrice == subscriptionModel.payablePrice && monthlyPrice == subscriptionModel.monthlyPrice && accuracy == subscriptionModel.accuracy && Objects.equals(title, subscriptionModel.title) && Objects.equals(description, subscriptionModel.description) && Objects.equals(currency, subscriptionModel.currency);
        }
    }


    public int getPlanIcon() {
        // type() returns null for a typeValue outside 1 to 3, and switching on a null enum throws
        // NullPointerException. The three cases cover every SubscriptionType constant, so the
        // switch expression needs no default.
        return switch (type()) {
            case BRONZE -> 2131231307;
            case SILVER -> 2131231309;
            case GOLD -> 2131231308;
        };
    }

    @Override
    public final int hashCode() {
        // Folds the same nine fields that equals compares, using the multiplier 31 in a fixed
        // order, so equal objects get equal hashes.
        return (((((((typeValue * 31 + discountPercentage) * 31 + Double.hashCode(originalPrice)) * 31 + Double.hashCode(payablePrice)) * 31 + Double.hashCode(monthlyPrice)) * 31 + Double.hashCode(accuracy)) * 31 + Objects.hashCode(title)) * 31 + Objects.hashCode(description)) * 31 + Objects.hashCode(currency);
    }

    @SerializedName("monthlyPrice")
    public double monthlyPrice() {
        return monthlyPrice;
    }

    @SerializedName("originalPrice")
    public double originalPrice() {
        return originalPrice;
    }

    @SerializedName("payablePrice")
    public double payablePrice() {
        return payablePrice;
    }

    @SerializedName("title")
    public String title() {
        return title;
    }

    @Override
    public final String toString() {
        Object[] methodArgs = new Object[]{title, description, typeValue, currency, originalPrice, payablePrice, monthlyPrice, accuracy, discountPercentage};
        // Splitting on ';' yields the nine names in the same order as methodArgs, so index i pairs
        // each name with its value. The output looks like SubscriptionModel[title=...,
        // description=..., ...].
        String[] constructorArgNames = "title;description;typeValue;currency;originalPrice;payablePrice;monthlyPrice;accuracy;discountPercentage".length() == 0 ? new String[0] : "title;description;typeValue;currency;originalPrice;payablePrice;monthlyPrice;accuracy;discountPercentage".split(";");
        StringBuilder stringBuilderVar = new StringBuilder("SubscriptionModel[");
        for (int i = 0; i < constructorArgNames.length; i++) {
            stringBuilderVar.append(constructorArgNames[i]).append("=").append(methodArgs[i]);
            // Adds the separator only between entries, never after the last one.
            if (i != constructorArgNames.length - 1) {
                stringBuilderVar.append(", ");
            }
        }
        return stringBuilderVar.append("]").toString();
    }

    public SubscriptionType type() {
        return SubscriptionType.fromValue(typeValue);
    }

    @SerializedName("type")
    public int typeValue() {
        return typeValue;
    }
}
