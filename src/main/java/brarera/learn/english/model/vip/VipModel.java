/*
 * Describes a VIP plan read from a JSON array, with its prices as ints. jsonConverter only copies
 * raw fields. setUp must then run on each model before properties, timeTitle, monthNumber, color
 * or image are read, since they stay unset until then.
 */
package brarera.learn.english.model.vip;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.HamyarText;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipModel {
    public String name;
    public String time;
    public String property;

    public int sales_price;
    public int discount;
    public int main_price;
    public int d_sales_price;
    public int d_discount;
    public int d_main_price;
    public int image;
    public String[] properties;
    public String timeTitle;
    public int monthNumber;
    public int color;

    public static VipModel[] jsonConverter(JSONArray jsonArray) {
        int length = jsonArray.length();
        // An empty JSON array yields an empty array, not null.
        VipModel[] models = new VipModel[length];
        for (int i = 0; i < length; ++i) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            VipModel model = new VipModel();
            model.name = itemJson.optString("name");
            model.time = itemJson.optString("time");
            model.property = itemJson.optString("property");
            model.main_price = itemJson.optInt("main_price");
            model.sales_price = itemJson.optInt("sales_price");
            model.discount = itemJson.optInt("discount");
            model.d_main_price = itemJson.optInt("d_main_price");
            model.d_sales_price = itemJson.optInt("d_sales_price");
            model.d_discount = itemJson.optInt("d_discount");
            models[i] = model;
        }

        return models;
    }

    /**
     * property and time must be non-null, which optString in jsonConverter ensures. Splitting an
     * empty property on newlines gives one empty string. Only "∞", "3" and "12" are matched; any
     * other time leaves timeTitle null and monthNumber, color and image at 0.
     */
    public void setUp() {
        properties = property.split("\n");
        switch (time) {
            case "∞":
                // An unlimited plan also gets monthNumber 0, the same as an unmatched time, so
                // monthNumber alone cannot tell the two apart.
                monthNumber = 0;
                timeTitle = HamyarText.unlimited();
                color = Colors.gold();
                image = R.drawable.ic_golden_vip;
                break;
            case "3":
                monthNumber = 3;
                timeTitle = HamyarText.threeMonth();
                color = Colors.bronze();
                image = R.drawable.ic_bronze_vip;
                break;
            case "12":
                monthNumber = 12;
                timeTitle = HamyarText.twelveMonth();
                color = Colors.silver();
                image = R.drawable.ic_silver_vip;
                break;
        }
    }
}
