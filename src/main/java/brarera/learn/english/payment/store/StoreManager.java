/*
 * Resolves which distribution store this build targets and derives from it the payment method, the
 * gateway object, the store's display name and the store links. getStore() parses the fixed symbol
 * D, which Store.fromString maps to DIRECT, and the other methods branch on that store. Only the
 * Google Play store falls through to a user choice saved by savePaymentMethod, or to a guess from
 * the timezone currency.
 */
package brarera.learn.english.payment.store;

import brarera.learn.english.AppLoader;
import brarera.learn.english.payment.gateway.Gateway;
import brarera.learn.english.payment.gateway.gatewayImpl.GooglePlayGateway;
import brarera.learn.english.payment.gateway.gatewayImpl.MyketBazzarGateway;
import brarera.learn.english.payment.gateway.gatewayImpl.ZarinPalGateway;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.payment.store.model.Store;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.utils.Utils;

import unnamed.ErrorLogger;

public class StoreManager {
    public static PaymentMethod getPaymentMethod() {
        // By default, the method selects the payment gateway based on the distribution platform like (Bazaar or MyKet)
        // or country, but if the user has selected another gateway, that option will be used
        if (getStore() == Store.BAZAAR || getStore() == Store.MYKET) {
            return PaymentMethod.BAZAAR_MYKET_PAY;
        } else if (getStore() == Store.DIRECT) {
            return PaymentMethod.ZARINPAL_PAY; // By default, this is the ZarinPal payment method
        } else {
            // Reached only for the Google Play store; the saved value is whatever
            // savePaymentMethod wrote through PaymentMethod.toString().
            String payment = AppLoader.sharedPreferences.getString("payment method", "NOT_SET");

            // A missing preference reads as NOT_SET. Any other unrecognised text makes
            // PaymentMethod.fromString throw IllegalArgumentException.
            if (payment.equalsIgnoreCase("NOT_SET") || payment.isEmpty()) {
                // According to the country and time, it is guessed whether the user is Iranian or not
                if (Utils.getCurrencyByTimezone().equalsIgnoreCase("IRT")) {
                    return PaymentMethod.ZARINPAL_PAY;
                } else {
                    return PaymentMethod.GOOGLE_PAY;
                }
            } else {
                return PaymentMethod.fromString(payment);
            }
        }
    }

    /**
     * Returns the same symbol that getStore() parses.
     */
    public static String getStoreSymbol() {
        return "D";
    }

    public static Gateway getGatewayInstance(BaseActivity mActivity) {
        // ZARINPAL_PAY and NOT_SET both land in default, so both get the ZarinPal gateway. Google
        // Pay builds an instance through newInstance, while the other two go through getInstance.
        switch (getPaymentMethod()) {
            case BAZAAR_MYKET_PAY:
                return MyketBazzarGateway.getInstance(mActivity);
            case GOOGLE_PAY:
                return GooglePlayGateway.newInstance(mActivity);
            default:
                return ZarinPalGateway.getInstance(mActivity);
        }
    }

    public static void savePaymentMethod(PaymentMethod paymentMethod) {
        AppLoader.editor.putString("payment method", paymentMethod.toString()).apply();
    }

    public static Store getStore() {
        // The store this build targets, given by its symbol
        return Store.fromString("D");
    }

    public static String getStoreTranslation() {
        if (getStore() == Store.MYKET) {
            return Texts.platformMyket();

        } else if (getStore() == Store.BAZAAR) {
            return Texts.platformBazaar();

        } else {
            return Texts.platformGooglePlay();
        }

    }

    public static String getRateLink() {
        switch (getStore()) {
            case MYKET:
                return "https://myket.ir/app/brarera.learn.english";
            case BAZAAR:
                return "https://cafebazaar.ir/app/brarera.learn.english";
            case GOOGLE_PLAY:
            // A direct build sends users to the Google Play listing to rate the app, while
            // getAppLink gives it a separate download link.
            case DIRECT:
                return "https://play.google.com/store/apps/details?id=brarera.learn.english";
            default:
                ErrorLogger.log("Couldn't find any appropriate link associated to the application store");
                return null;
        }
    }

    public static String getAppLink() {
        switch (getStore()) {
            case MYKET:
                return "https://myket.ir/app/brarera.learn.english";
            case BAZAAR:
                return "https://cafebazaar.ir/app/brarera.learn.english";
            case GOOGLE_PLAY:
                return "https://play.google.com/store/apps/details?id=brarera.learn.english";
            case DIRECT:
                return "https://download.example/app";
            default:
                ErrorLogger.log("Couldn't find any appropriate link associated to the application store");
                return null;
        }
    }
}
