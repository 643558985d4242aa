/*
 * Names the payment methods and converts them to and from the strings kept in preferences.
 * toString returns each constant's own name, so fromString reads back exactly what it writes.
 */
package brarera.learn.english.payment.store.model;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum PaymentMethod {
    NOT_SET, ZARINPAL_PAY, BAZAAR_MYKET_PAY, GOOGLE_PAY;

    @NonNull
    @Override
    public String toString() {
        switch(this) {
            case ZARINPAL_PAY:
                return "ZARINPAL_PAY";
            case BAZAAR_MYKET_PAY:
                return "BAZAAR_MYKET_PAY";
            case GOOGLE_PAY:
                return "GOOGLE_PAY";
            default:
                return "NOT_SET";
        }
    }
    public static PaymentMethod fromString(@NonNull String paymentMethod) {
        // An empty string maps to NOT_SET. Other text is upper-cased before lookup, so google_pay
        // gives GOOGLE_PAY, and unknown names rethrow IllegalArgumentException with the original
        // exception as cause.
        if (paymentMethod.isEmpty()) return NOT_SET;
        try {
            // Convert the input string to uppercase (for case-insensitive matching)
            return valueOf(paymentMethod.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            // Handle any errors or unexpected input by throwing an exception
            throw new IllegalArgumentException("Invalid status value: " + paymentMethod, e);
        }
    }
}
