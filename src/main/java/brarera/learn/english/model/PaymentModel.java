/*
 * Gson-mapped record of a payment, holding its title, price and date as plain strings.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class PaymentModel {
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public String price;
    @SerializedName("date")
    public String date;
}
