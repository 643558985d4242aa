package brarera.learn.english.ui.dialog.bottom.discount;

/**
 * A discount code the server accepted, with the percentage it takes off the price.
 */
public class DiscountModel {
    private final String discountCode;
    private final int discountPercentage;

    public DiscountModel(String discountCode, int discountPercentage) {
        this.discountCode = discountCode;
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }
}
