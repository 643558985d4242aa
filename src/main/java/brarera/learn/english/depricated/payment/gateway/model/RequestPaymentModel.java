/*
 * Holds the details of a payment request (plan type, subscription length, price, currency,
 * discount and convert/upgrade flags), set once in the constructor and exposed only through
 * getters.
 */
package brarera.learn.english.depricated.payment.gateway.model;

public class RequestPaymentModel{
    private String currency, discount;
    private int type, subscriptionTime;
    private int price, isDual;
    private boolean isConvert, isUpgrade;

    public RequestPaymentModel(String currency, int type, int subscriptionTime, int price, boolean isDual, String discount, boolean isConvert, boolean isUpgrade) {
        this.currency = currency;
        this.subscriptionTime = subscriptionTime;
        this.price = price;
        this.isDual = isDual ? 1 : 0;// may be 1 or 0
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

    /**
     * Returns the dual flag as an int rather than the boolean the constructor received.
     */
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
