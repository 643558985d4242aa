/*
 * Defers a payment gateway callback as a Runnable. The constructor captures a listener, a response
 * wrapper, an extra argument and an integer type. run() uses that type to pick which gateway's
 * static result method receives them. Each branch casts the stored listener and argument to the
 * classes that gateway expects, so the type code must be paired with matching objects when the
 * runnable is built.
 */
package brarera.learn.english.depricated.payment.gateway.gatewayImpl;

import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.gateway.StartPurchaseListener;

public final class GatewayCallbackRunnable implements Runnable {

    /**
     * Selects the branch in run(): 0 and 1 are the Google Play start-purchase and check-payment
     * results, 2 and 3 are the Myket/Bazzar pair, and 4 is the ZarinPal start purchase.
     */
    public final int callbackType; // Identifies the callback type
    public final RequestListener listener; // The callback listener
    public final DeprecatedResponseModelWrapper response; // The response data
    /**
     * Cast to StartPurchaseListener for the start-purchase codes and to CheckPaymentListener for
     * the rest, so a mismatched object fails with ClassCastException inside run().
     */
    public final Object argument; // Additional argument

    public GatewayCallbackRunnable(RequestListener listener, DeprecatedResponseModelWrapper response, Object argument, int callbackType) {
        this.callbackType = callbackType;
        this.listener = listener;
        this.response = response;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (callbackType) {
            case ZARIN_PAL_GATEWAY_START_PURCHASE_RESULT:
                ZarinPalGateway.postPurchaseResult((ZarinPalGateway.ZarinPalRequestListener) listener, response, (StartPurchaseListener) argument);
                break;
            // Although this is written between cases, Java still tries every case label first, so
            // this branch is taken only for codes without a label, such as 5 or -1.
            default:
                ZarinPalGateway.postCheckPayResult((ZarinPalGateway.ZarinPalCheckRequestListener) listener, response, (CheckPaymentListener) argument);
                break;
            case MYKET_BAZZAR_GATEWAY_START_PURCHASE_RESULT:
                MyketBazzarGateway.postPurchaseResult((MyketBazzarGateway.MyketBazzarRequestListener) listener, response, (StartPurchaseListener) argument);
                break;
            case MYKET_BAZZAR_GATEWAY_CHECK_PAYMENT:
                MyketBazzarGateway.postCheckPayResult((MyketBazzarGateway.MyketBazzarCheckRequestListener) listener, response, (CheckPaymentListener) argument);
                break;
            case GOOGLE_PLAY_START_PURCHASE_RESULT:
                GooglePlayGateway.dispatchStartPurchaseResult((GooglePlayGateway.GooglePlayRequestListener) listener, response, (StartPurchaseListener) argument);
                break;
            case GOOGLE_PLAY_CHECK_PAYMENT:
                GooglePlayGateway.dispatchCheckPayResult((GooglePlayGateway.GooglePlayCheckRequestListener) listener, response, (CheckPaymentListener) argument);
                break;
        }
    }

    // any other type is the ZarinPal check payment callback
    private static final int ZARIN_PAL_GATEWAY_START_PURCHASE_RESULT = 4;
    private static final int MYKET_BAZZAR_GATEWAY_START_PURCHASE_RESULT = 2;
    private static final int MYKET_BAZZAR_GATEWAY_CHECK_PAYMENT = 3;
    private static final int GOOGLE_PLAY_START_PURCHASE_RESULT = 0;
    private static final int GOOGLE_PLAY_CHECK_PAYMENT = 1;
}
