/*
 * Verifies a payment by emitting a request built from the given authority and from payment details
 * read from preferences when the object is built. On success it clears the stored authority and
 * posts the subclass's complete() and an inventory refresh to the app handler. On failure it
 * spends one of three tries. The earlier failures show a retry dialog whose button sends the same
 * request again. The failure that reaches zero clears the stored authority and dismisses any
 * dialog.
 */
package brarera.learn.english.connectionManager;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;

import io.socket.client.Socket;

public abstract class VerifyPay implements FailedConnectionDialog.FailedConnectionDialogListener {
    /**
     * Tries left before giving up. Each failure in showFailConnection decrements it, so the first
     * two failures offer a retry and the third abandons the payment.
     */
    private int remainTryRequest = 3;
    private FailedConnectionDialog failedConnectionDialog;
    public BaseActivity activity;

    private String date;
    private String authority;
    private int isDual;
    private int vip;
    private String discount;
    private int price;
    private String callToAction;
    private int convertFrom;

    /**
     * All values are read once here, so every retry sends the same date and amounts. Missing
     * preferences fall back to -1 for the dual and convert flags, 0 for vip and price, and an
     * empty string otherwise.
     */
    public VerifyPay(BaseActivity activity, String authority) {
        this.activity = activity;
        this.authority = authority;
        isDual = AppLoader.sharedPreferences.getInt("is dual", -1);
        vip = AppLoader.sharedPreferences.getInt("vip pay", 0);
        discount = AppLoader.sharedPreferences.getString("discount", "");
        price = AppLoader.sharedPreferences.getInt("price pay", 0);
        callToAction = AppLoader.sharedPreferences.getString("call to action pay", "");
        date = PersianDate.standardFormatDate();
        convertFrom = AppLoader.sharedPreferences.getInt("convertFrom", -1);
    }

    private RequestListener onPayment = new RequestListener() {
        @Override
        public void onSuccess(Socket response, Object... debug) {
            AppLoader.editor.putString("authority pay", "").apply();
            // Both steps go to the app handler instead of running inside this callback, and
            // complete() is posted before the inventory refresh.
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    complete();
                }
            });
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    queryInventory();
                }
            });
        }

        @Override
        public void onFailure() {
            showFailConnection();
        }

        private void queryInventory() {
            BaseActivity.mHelper.refreshAsync(BaseActivity.inventoryListener);
        }
    };

    public abstract void complete();

    public void verifyPay() {
        // The price is multiplied by ten before sending, so a stored price of 5000 goes out as
        // 50000.
        EmitManager.getInstance(activity).emit("myket", 0, onPayment, authority, price * 10, 0, date, vip, discount, callToAction, isDual, convertFrom);
    }

    @Override
    public void btnTryAgainClicked() {
        // Dropping the reference lets showFailConnection create a fresh dialog if this retry fails
        // too.
        failedConnectionDialog = null;
        verifyPay();
    }

    private void dismissFailConnection() {
        if (activity.getFM() != null) {
            if (failedConnectionDialog != null) {
                failedConnectionDialog.dismiss();
                failedConnectionDialog = null;
            }
        }
    }

    private void showFailConnection() {
        remainTryRequest--;
        FragmentManager fragmentManager = activity.getFM();
        if (remainTryRequest == 0) {
            AppLoader.editor.putString("authority pay", "").apply();
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissFailConnection();
                }
            });
        } else {
            if (fragmentManager != null && failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog().setup(this);
                failedConnectionDialog.show(fragmentManager, null);
            }
        }
    }
}
