/*
 * Holds one VIP plan parsed from server JSON, with single and dual variants of payable price,
 * original price and discount under the keys "s" and "d". vipModelsGenerator turns the "vips"
 * array into an array of models, and any missing or mistyped field is rethrown as a
 * RuntimeException. Static helpers map plan types 1 to 3 to their colours and icon, and
 * calculateAccuracy rounds prices for display.
 */
package brarera.learn.english.ui.vip;

import android.util.Log;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipModel {
    private double payablePrice;
    private double payablePriceDual;
    private double originalPrice;
    private double originalPriceDual;
    private int    discount;
    private int    discountDual;
    private double accuracy;
    private String name;
    private String[] properties;
    private int subscriptionTime; /* length of the plan in months */
    private int type;
    private String currency;

    private VipModel(JSONObject json) {
        try {
            JSONObject priceJson = json.getJSONObject("payablePrice");
            this.payablePrice = priceJson.getDouble("s");
            this.payablePriceDual = priceJson.getDouble("d");

            JSONObject originalPriceJson = json.getJSONObject("originalPrice");
            this.originalPrice = originalPriceJson.getDouble("s");
            this.originalPriceDual = originalPriceJson.getDouble("d");

            JSONObject discountJson = json.getJSONObject("discount");
            this.discount = discountJson.getInt("s");
            this.discountDual = discountJson.getInt("d");

            JSONArray propertiesJson = json.getJSONArray("properties");
            this.properties = new String[propertiesJson.length()];
            for (int i = 0; i < propertiesJson.length(); i++)
                this.properties[i] = propertiesJson.optString(i);

            this.subscriptionTime = json.getInt("subscriptionTime");
            this.type = json.getInt("type");
            this.accuracy = json.getDouble("accuracy");
            this.name = json.getString("name");
            this.currency = json.getString("currency");

        } catch (JSONException e) {
            // A missing key or wrong type aborts the whole parse rather than leaving a partly
            // filled plan.
            throw new RuntimeException(e);
        }
    }

    /**
     * When accuracy is above 1, rounds value to a multiple of accuracy; either way it keeps as
     * many decimals as accuracy's own string form has. For example, value 123456 with accuracy
     * 1000 gives round(123.456)=123, times 1000 is 123000, which is formatted with "%.1f" and
     * parsed back to 123000.0. With accuracy 0.05 and value 3.14159 there is formatting only: two
     * decimals give 3.14. An accuracy of exactly 1 takes the second branch.
     */
    public static double calculateAccuracy(double value , double accuracy){
        int numberOfValidIndex = countDecimalDigits(accuracy);
        if (accuracy > 1){
            // (long) accuracy drops any fraction of accuracy, while the division uses the full
            // value.
            long formattedValue = Math.round(value / accuracy) * (long) accuracy;
            return Double.parseDouble(String.format(Locale.US, "%." + numberOfValidIndex + "f", (double) formattedValue));
        } else
            return Double.parseDouble(String.format(Locale.US, "%." + numberOfValidIndex + "f", value));
    }

    /**
     * count how much number after decimal point
     * @param d double number to count
     * @return number of digit after decimal point
     */
    private static int countDecimalDigits(double d){
        // For 1000 the string is "1000.0", so the count is 1; for 0.25 the count is 2.
        String[] s = Double.toString(d).split("\\.");
        if (s.length > 1)
            return s[1].length();
        else
            return 0;
    }

    public static int getPlanColor(int type) {
        switch (type) {
            case 1:
                return Colors.bronze();
            case 2:
                return Colors.silver();
            case 3:
                return Colors.gold();
            default:
                // Only types 1 to 3 are accepted, so a negative type from getType(true) also
                // throws here.
                throw new IndexOutOfBoundsException("type is " + type + " if it should be from 1 to 3");
        }
    }

    public static int getPlanBackgroundColor(int type) {
        switch (type) {
            case 1:
                return Colors.bronzeSecondaryBackground();
            case 2:
                return Colors.silverSecondaryBackground();
            case 3:
                return Colors.goldSecondaryBackground();
            default:
                throw new IndexOutOfBoundsException("type is " + type + " if it should be from 1 to 3");
        }
    }

    public static int getPlanIcon(int type) {
        switch (type) {
            case 1:
                return Drawables.ic_vip_bronze();
            case 2:
                return Drawables.ic_vip_silver();
            case 3:
                return Drawables.ic_vip_gold();
            default:
                throw new IndexOutOfBoundsException("type is " + type + " if it should be from 1 to 3");
        }
    }

    public static VipModel[] vipModelsGenerator(JSONObject json) {
        try {
            JSONArray jsonArray = json.getJSONArray("vips");
            // Each element must be a JSON object. Array order is kept, so the indexes match the
            // plan positions the UI selects.
            VipModel[] vipModels = new VipModel[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.i("TAG", "vipModelsGenerator: " + jsonArray.optJSONObject(i));
                vipModels[i] = new VipModel(jsonArray.optJSONObject(i));
            }
            return vipModels;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDiscountDual() {
        return discountDual;
    }

    public String getName() {
        return name;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getOriginalPriceDual() {
        return originalPriceDual;
    }

    public double getPayablePrice() {
        return payablePrice;
    }

    public double getPayablePriceDual() {
        return payablePriceDual;
    }

    public String[] getProperties() {
        return properties;
    }

    public int getSubscriptionTime() {
        return subscriptionTime;
    }

    /**
     * Dual plans are reported with a negated type, e.g. type 3 becomes -3, and this is the value
     * sent to the store gateway.
     */
    public int getType(boolean isDual) {
        if (isDual) return -type;
        else return type;
    }

}
