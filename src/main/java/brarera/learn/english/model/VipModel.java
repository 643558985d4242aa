/*
 * Gson-filled VIP plan with a name, duration, prices, discount and newline-separated feature text.
 * setUp must run after parsing to split the features and derive display fields from the duration
 * string.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;

public class VipModel {
    @SerializedName("name")
    public String name;
    @SerializedName("time")
    public String time;
    @SerializedName("main_price")
    public int main_price;
    @SerializedName("sales_price")
    public int sales_price;
    @SerializedName("discount")
    public int discount;
    @SerializedName("property")
    public String property;

    public String[] properties;
    public String timeTitle;
    public int monthNumber;
    public int color;
    public int image;

    /**
     * Throws if property is null. Only the durations "3", "12" and "∞" set monthNumber, color,
     * image and timeTitle; any other value leaves them at 0 or null.
     */
    public void setUp() {
        properties = property.split("\n");
        switch (time) {
            case "3":
                monthNumber = 3;
                color = Colors.bronze();
                image = R.drawable.ic_bronze_vip;
                timeTitle = "۳ ماهه";
                break;
            case "12":
                monthNumber = 12;
                color = Colors.silver();
                image = R.drawable.ic_silver_vip;
                timeTitle = "۱۲ ماهه";
                break;
            // The unlimited plan uses 0 as its month count, so code reading monthNumber cannot
            // tell it apart from an unmatched duration.
            case "∞":
                monthNumber = 0;
                color = Colors.gold();
                image = R.drawable.ic_golden_vip;
                timeTitle = "دائمی";
                break;
        }
    }
}
