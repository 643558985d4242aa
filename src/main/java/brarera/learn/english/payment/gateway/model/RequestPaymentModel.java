/*
 * Holds the values of one payment request, fixed in the constructor and exposed only through
 * getters. The dual flag arrives as a boolean but is kept and returned as 1 or 0.
 */
package brarera.learn.english.payment.gateway.model;

public class RequestPaymentModel {
    private int subscriptionTime;
    private int price;
    private String currency;
    private int isDual;
    private String discount;
    private int type;
    private boolean isConvert;
    private boolean isUpgrade;

    /**
     * Arguments are stored as given with no validation; the isDual boolean becomes 1 for true and
     * 0 for false.
     */
    public RequestPaymentModel(String currency, int type, int subscriptionTime, int price, boolean isDual, String discount, boolean isConvert, boolean isUpgrade) {
        this.currency = currency;
        this.subscriptionTime = subscriptionTime;
        this.price = price;
        this.isDual = isDual ? 1 : 0;
        this.isConvert = isConvert;
        this.isUpgrade = isUpgrade;
        this.discount = discount;
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscount() {
        return discount;
    }

    public int getIsDual() {
        return isDual;
    }

    public int getPrice() {
        return price;
    }

    public int getSubscriptionTime() {
        return subscriptionTime;
    }

    public int getType() {
        return type;
    }

    public boolean isConvert() {
        return isConvert;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }
}
