/*
 * Describes checkout plans parsed from JSON and maps each plan's tier to its display resources.
 * planModelsGenerator turns a JSON string into a VipResponse holding a product-id map, an array of
 * plans and an optional discount. Each plan carries three price Variants (single and dual values),
 * a rounding accuracy, a subscription time, a tier type, a name, a currency and property strings.
 * The static helpers map tier codes 1 to 3 to drawables and colors, logging a warning and
 * returning 0 for any other code, while calculateAccuracy rounds prices for display.
 */
package brarera.learn.english.main.modules.checkout;

import brarera.learn.english.R;
import brarera.learn.english.main.designSystem.colors.AppColors;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import unnamed.Log2;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import unnamed.ValueModel;

@SuppressWarnings("unused")
public final class CheckoutPlanModel {
    /**
     * Tier codes accepted by the static color and drawable helpers; the negated values from
     * getType(true) match none of them.
     */
    private final static int TYPE_BRONZE = 1;
    private final static int TYPE_SILVER = 2;
    private final static int TYPE_GOLD = 3;

    /**
     * One shared Gson instance serves every parse, since Gson holds no per-call state.
     */
    private final static Gson gson = new Gson();

    @SerializedName("payablePrice")
    private final Variant payablePriceVariant = new Variant();
    @SerializedName("originalPrice")
    private final Variant originalPriceVariant = new Variant();
    @SerializedName("discount")
    private final Variant discountVariant = new Variant();
    @SerializedName("accuracy")
    private final double accuracy;
    @SerializedName("subscriptionTime")
    private final int subscriptionTime;
    @SerializedName("type")
    private final int type;
    @SerializedName("name")
    private final String name;
    @SerializedName("currency")
    private final String currency;
    @SerializedName("properties")
    private final String[] properties;


    // Rounds the value to a multiple of the accuracy step (when above 1) and formats it
    // with as many decimal digits as the accuracy has.
    public static double calculateAccuracy(double value, double accuracy) {
        // Counts the digits after the dot in Double.toString, so a whole accuracy such as 5.0
        // still yields one digit.
        int digitsNum = countDecimalDigits(accuracy);
        if (accuracy > 1) {
            // Example: value 1234, accuracy 5 gives Math.round(246.8) = 247, then 247 * 5 = 1235,
            // formatted as "1235.0".
            return Double.parseDouble(String.format(Locale.US, "%." + digitsNum + "f", (double) (Math.round(value / accuracy) * (long) accuracy)));
        }
        // Accuracy of 1 or less only trims decimals, so value 3.14159 with accuracy 0.01 gives
        // "3.14" and then 3.14.
        return Double.parseDouble(String.format(Locale.US, "%." + digitsNum + "f", value));
    }

    private static int countDecimalDigits(double accuracy) {
        // Java always prints a dot for ordinary doubles, so "2.0" splits into two parts and
        // returns 1, not 0.
        String[] splittedTemp = Double.toString(accuracy).split("\\.");
        if (splittedTemp.length > 1) {
            return splittedTemp[1].length();
        }
        return 0;
    }

    /**
     * Gson calls this no-arg constructor, so each value set here stays in place when its JSON key
     * is missing.
     */
    private CheckoutPlanModel() {
        this.accuracy = 0;
        this.subscriptionTime = 0;
        this.type = 0;
        this.name = "";
        this.currency = "";
        this.properties = new String[0];
    }

    public double getOriginalPrice() {
        return originalPriceVariant.s();
    }

    public double getOriginalPriceDual() {
        return originalPriceVariant.d();
    }

    public double getPayablePriceDual() {
        return payablePriceVariant.d();
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getName() {
        return name;
    }

    public int getDiscount() {
        // The cast drops any fractional part, so a discount of 12.7 is reported as 12.
        return (int) discountVariant.s();
    }

    public int getDiscountDual() {
        return (int) discountVariant.d();
    }

    public int getType(boolean applyBestSell) {
        // A negated code marks the best-selling display; passing it to the static helpers falls
        // through to their warning branch.
        return applyBestSell ? -type : type;
    }

    public boolean isBestSeller() {
        // Math.abs lets the check hold for either sign of the stored type, and 3 equals TYPE_GOLD.
        return Math.abs(type) == 3;
    }

    public int getSubscriptionTime() {
        return subscriptionTime;
    }

    public double getPayablePrice() {
        return payablePriceVariant.s();
    }

    public String getCurrency() {
        return currency;
    }

    public String[] getProperties() {
        // Returns the field itself, so callers share and can change the same array.
        return properties;
    }

    public static int getPlanHeaderBackground(int type) {
        switch (type) {
            case TYPE_BRONZE:
                return R.drawable.bronze_header_background;
            case TYPE_SILVER:
                return R.drawable.silver_header_background;
            case TYPE_GOLD:
                return R.drawable.gold_header_background;
        }
        // Any code outside 1 to 3, including negated ones, logs and returns 0 instead of a
        // drawable resource.
        Log2.logWarning("type is " + type + " if it should be from 1 to 3");
        return 0;
    }

    public static int getPlanColor(int type) {
        switch (type) {
            case TYPE_BRONZE:
                return AppColors.colorBronze();
            case TYPE_SILVER:
                return AppColors.colorSilver();
            case TYPE_GOLD:
                return AppColors.colorGold();
        }
        Log2.logWarning("type is " + type + " if it should be from 1 to 3");
        return 0;
    }

    public static int getPlanTintColor(int type) {
        switch (type) {
            case TYPE_BRONZE:
                return AppColors.colorBronze10Opacity();
            case TYPE_SILVER:
                return AppColors.colorSilver10Opacity();
            case TYPE_GOLD:
                return AppColors.colorGold10Opacity();
        }
        Log2.logWarning("type is " + type + " if it should be from 1 to 3");
        return 0;
    }

    public static int getPlanTintColor2(int type) {
        switch (type) {
            case TYPE_BRONZE:
                return AppColors.colorBronze10Opacity2();
            case TYPE_SILVER:
                return AppColors.colorSilver10Opacity2();
            case TYPE_GOLD:
                return AppColors.colorGold10Opacity2();
        }
        Log2.logWarning("type is " + type + " if it should be from 1 to 3");
        return 0;
    }

    public static int getPlanBackgroundColor(int type) {
        // Bronze and silver share the plain surface color; only gold gets a tinted background, the
        // same tint getPlanTintColor gives gold.
        if (type == TYPE_BRONZE || type == TYPE_SILVER) {
            return AppColors.surfaceOnBackground();
        } else if (type == TYPE_GOLD) {
            return AppColors.colorGold10Opacity();
        }
        Log2.logWarning("type is " + type + " if it should be from 1 to 3");
        return 0;
    }

    public static VipResponse planModelsGenerator(String modelsTask) {
        // Malformed JSON makes Gson throw, while a null or empty string yields null instead of a
        // response.
        return gson.fromJson(modelsTask, VipResponse.class);
    }

    public final static class VipResponse extends ValueModel {
        @SerializedName("productsId")
        private final Map<String, String> productsId;
        @SerializedName("vips")
        private final CheckoutPlanModel[] vips;
        @SerializedName("discount")
        private final Discount discount;

        public VipResponse(Map<String, String> productsId, CheckoutPlanModel[] vips, Discount discount) {
            this.productsId = productsId;
            this.vips = vips;
            this.discount = discount;
        }

        @SerializedName("productsId")
        public Map<String, String> productsId() {
            return productsId;
        }

        @SerializedName("vips")
        public CheckoutPlanModel[] vips() {
            return vips;
        }

        @SerializedName("discount")
        public Discount discount() {
            return discount;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof VipResponse)) {
                return false;
            }
            VipResponse other = (VipResponse) o;
            // Objects.equals compares the vips array by reference, so two responses with equal
            // plans in separate arrays are not equal.
            return Objects.equals(productsId, other.productsId)
                    && Objects.equals(vips, other.vips)
                    && Objects.equals(discount, other.discount);
        }

        @Override
        public final int hashCode() {
            int result = Objects.hashCode(productsId);
            // Combines the same three fields that equals compares, with the usual factor of 31, so
            // equal responses hash alike.
            result = result * 31 + Objects.hashCode(vips);
            return result * 31 + Objects.hashCode(discount);
        }

        @Override
        public final String toString() {
            return "VipResponse[productsId=" + productsId + ", vips=" + vips + ", discount=" + discount + "]";
        }
    }

    public final static class Discount extends ValueModel {
        @SerializedName("title")
        private final String title;
        @SerializedName("code")
        private final String code;

        public Discount(String title, String code) {
            this.title = title;
            this.code = code;
        }

        @SerializedName("title")
        public String title() {
            return title;
        }

        @SerializedName("code")
        public String code() {
            return code;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof Discount)) {
                return false;
            }
            Discount other = (Discount) o;
            // The title and code both take part in equality, and either may be null.
            return Objects.equals(title, other.title) && Objects.equals(code, other.code);
        }

        @Override
        public final int hashCode() {
            // Uses the same two fields as equals, keeping hashing in line with it.
            return Objects.hashCode(title) * 31 + Objects.hashCode(code);
        }

        @Override
        public final String toString() {
            return "Discount[title=" + title + ", code=" + code + "]";
        }
    }

    // Single (s) and dual (d) values of a price; deserialized by field name.
    public final static class Variant extends ValueModel {
        /**
         * Gson fills s and d by these field names, since the fields carry no SerializedName.
         */
        private final double s;
        private final double d;

        private Variant(double s, double d) {
            this.s = s;
            this.d = d;
        }

        public double s() {
            return s;
        }

        public double d() {
            return d;
        }

        /**
         * Gson can build a Variant through this constructor, and the zeros remain for any missing
         * "s" or "d" key.
         */
        public Variant() {
            this(0, 0);
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof Variant)) {
                return false;
            }
            Variant other = (Variant) o;
            // Both values are compared with ==, with no tolerance for rounding differences.
            return s == other.s && d == other.d;
        }

        @Override
        public final int hashCode() {
            return Double.hashCode(s) * 31 + Double.hashCode(d);
        }

        @Override
        public final String toString() {
            return "Variant[s=" + s + ", d=" + d + "]";
        }
    }
}
