package brarera.learn.english.depricated.payment.gateway;

/**
 * Marker interface with no methods; implementing it adds no obligations.
 */
public interface PaymentResultListener {
}
