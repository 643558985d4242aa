/*
 * String constants used as event names, gathered in a holder class that cannot be instantiated so
 * callers share one spelling per event.
 */
package brarera.learn.english.main.data.firebase;

public final class FirebaseEvent {

  private FirebaseEvent(){
    // do nothing
  }

  public static final String OPEN_PAYMENT_PORT = "openPaymentPort";

  public static final String SUCCESSFUL_PAYMENT = "successfulPayment";

  public static final String FAILED_PAYMENT = "failedPayment";

  public static final String USE_DICTIONARY = "useDictionary";

  public static final String SEEN_VIP_SCREEN = "seenVipScreen";

}
