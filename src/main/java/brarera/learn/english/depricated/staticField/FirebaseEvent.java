/*
 * String constants naming events for the VIP screen, dictionary use and payment outcomes.
 * @Deprecated makes the compiler warn wherever they are referenced.
 */
package brarera.learn.english.depricated.staticField;

@Deprecated
public class FirebaseEvent {

    public static final String SEEN_VIP_SCREEN = "seenVipScreen";
    public static final String USE_DICTIONARY = "useDictionary";
    public static final String OPEN_PAYMENT_PORT = "openPaymentPort";
    public static final String SUCCESSFUL_PAYMENT = "successfulPayment";
    public static final String FAILED_PAYMENT = "failedPayment";
}
