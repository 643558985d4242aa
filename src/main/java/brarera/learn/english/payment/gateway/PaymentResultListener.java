/*
 * Declares no methods, so implementing it adds no required behavior.
 */
package brarera.learn.english.payment.gateway;

public interface PaymentResultListener {
}
