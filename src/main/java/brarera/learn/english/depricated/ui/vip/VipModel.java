/*
 * Holds one VIP plan parsed from the server's JSON. Each price and discount has a single value
 * (key "s") and a dual value (key "d"). Static helpers turn a response's "vips" array into plans,
 * round prices to the plan's accuracy, and map plan types 1 to 3 to a colour or an icon. Other
 * types are logged and mapped to 0.
 */
package brarera.learn.english.depricated.ui.vip;

import android.util.Log;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.Log2;
import unnamed.StringConcat;

public class VipModel {

    private double payablePrice;
    private double payablePriceDual;
    private double originalPrice;
    private double originalPriceDual;
    private int discount;
    private int discountDual;
    private String[] properties;
    private int subscriptionTime;
    private int type;
    private double accuracy;
    private String name;
    private String currency;

    /**
     * Every key is required. A JSONException is logged and then throw null ends construction with
     * a NullPointerException, so vipModelsGenerator's catch does not handle it.
     */
    private VipModel(JSONObject jsonObject) {
        try {
            JSONObject payablePriceJsonObject = jsonObject.getJSONObject("payablePrice");
            this.payablePrice = payablePriceJsonObject.getDouble("s");
            this.payablePriceDual = payablePriceJsonObject.getDouble("d");

            JSONObject originalJsonObject = jsonObject.getJSONObject("originalPrice");
            this.originalPrice = originalJsonObject.getDouble("s");
            this.originalPriceDual = originalJsonObject.getDouble("d");

            JSONObject discountJsonObject = jsonObject.getJSONObject("discount");
            this.discount = discountJsonObject.getInt("s");
            this.discountDual = discountJsonObject.getInt("d");

            JSONArray propertiesArray = jsonObject.getJSONArray("properties");
            this.properties = new String[propertiesArray.length()];
            for (int i = 0; i < propertiesArray.length(); i++) {
                this.properties[i] = propertiesArray.optString(i);
            }

            this.subscriptionTime = jsonObject.getInt("subscriptionTime");
            this.type = jsonObject.getInt("type");
            this.accuracy = jsonObject.getDouble("accuracy");
            this.name = jsonObject.getString("name");
            this.currency = jsonObject.getString("currency");
        } catch (JSONException e) {
            DebugLog.logException(e);
            throw null;
        }
    }

    /**
     * An accuracy above 1 rounds the price to a multiple of it: price 123456 with accuracy 1000
     * gives round(123.456) = 123 times 1000, which is 123000. An accuracy of 1 or less leaves the
     * price unchanged. The result is then formatted with a pattern built from the accuracy's
     * decimal-digit count and parsed back to a double.
     */
    public static double calculateAccuracy(double price, double accuracy) {

        double extracted;
        int digit = countDecimalDigits(accuracy);

        if (accuracy > 1)
            extracted = (Math.round(price / accuracy) * (long) accuracy);
        else
            extracted = price;

        return Double.parseDouble(String.format(Locale.US, StringConcat.joinWithValue(digit, "%.", "f"), extracted));
    }

    /**
     * Counts the characters after the dot in Double.toString. For example, 0.25 gives 2 and 1000.0
     * gives 1. Values that Double.toString writes in exponent form are counted by the same rule.
     */
    private static int countDecimalDigits(double number) {
        String[] items = (Double.toString(number)).split("\\.");

        if (items.length > 1) {
            return items[1].length();
        } else {
            return 0;
        }

    }

    public static int getPlanBackgroundColor(int position) {
        switch (position) {
            case 1:
                return Colors.bronzeSecondaryBackground();
            case 2:
                return Colors.silverSecondaryBackground();
            case 3:
                return Colors.goldSecondaryBackground();
            default:
                Log2.log(StringConcat.joinWithValue(position, "type is ", " if it should be from 1 to 3"));
                return 0;
        }
    }

    @SuppressWarnings("DuplicatedCode")
    public static int getPlanColor(int position) {
        switch (position) {
            case 1:
                return Colors.bronze();
            case 2:
                return Colors.silver();
            case 3:
                return Colors.gold();
            default:
                Log2.log(StringConcat.joinWithValue(position, "type is ", " if it should be from 1 to 3"));
                return 0;
        }
    }

    public static int getPlanIcon(int position) {
        switch (position) {
            case 1:
                return Drawables.ic_vip_bronze();
            case 2:
                return Drawables.ic_vip_silver();
            case 3:
                return Drawables.ic_vip_gold();
            default:
                Log2.log(StringConcat.joinWithValue(position, "type is ", " if it should be from 1 to 3"));
                return 0;
        }
    }

    /**
     * Returns null when the "vips" key is missing or is not an array; callers index the result
     * directly.
     */
    public static VipModel[] vipModelsGenerator(JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("vips");
            VipModel[] array = new VipModel[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                Log.i("TAG", "vipModelsGenerator: " + jsonArray.optJSONObject(i));
                array[i] = new VipModel(jsonArray.optJSONObject(i));
            }

            return array;
        } catch (JSONException e) {
            DebugLog.logException(e);
        }

        return null;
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
     * The dual variant is the same type with its sign flipped: type 2 is 2 when single and -2 when
     * dual.
     */
    public int getType(boolean dual) {
        return dual ? -type : type;
    }

}
