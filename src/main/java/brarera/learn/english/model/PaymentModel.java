package brarera.learn.english.model;

import h7.b_2;

/**
 * Price and date stay strings as received; nothing here parses or formats them.
 */
public class PaymentModel {
    @b_2("title")
    public String title;
    @b_2("price")
    public String price;
    @b_2("date")
    public String date;
}
