/*
 * Builds the subscription upgrade view and fills it with payment details from the server. The
 * constructor creates the UI and then emits convertVip. On failure it dismisses the dialog and
 * shows a connection error. On success it posts work that shows the prices and gateway and stores
 * the returned authority in preferences. The close and pay handlers share one clickable flag: each
 * tap sets it to false, and a delayed task sets it back. freeMemory destroys the UI's view.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class UpgradeSubscriptionLogic implements UpgradeSubscriptionNavigator {
    private UpgradeSubscriptionUi ui;
    private Runnable dismissAction;
    /**
     * Shared tap lock for both buttons. A click is accepted only while this is true.
     */
    private boolean clickable = true;

    public UpgradeSubscriptionLogic(BaseActivity activity, boolean showWarning, Runnable dismissAction) {
        this.ui = new UpgradeSubscriptionUi(this,activity, showWarning);
        // The view is created before the request is sent, so getParenView can hand it to the
        // fragment at once.
        this.ui.createView();
        this.dismissAction = dismissAction;

        EmitManager.getInstance(activity).emit("convertVip", 0, new RequestListener() {
            @Override
            public void onFailure() {
                // The dialog is dismissed before the toast, so it closes whenever the request
                // fails.
                dismissAction.run();
                ui.showConnectionErrorToast();
            }

            @Override
            public void onSuccess(Socket socket,Object... response) {

                // The first response item must be a JSONObject.
                JSONObject data = (JSONObject) response[0];
                // The JSON is read inside the posted task, and the UI is updated there rather than
                // in the listener callback.
                AppLoader.handler.post(() -> {
                    try {
                        // authority, payablePrice, originalPrice, discount and currency are
                        // required. A missing key throws JSONException, which is only logged, and
                        // the view gets no payment data. gatewayUrl uses optString, so a missing
                        // key gives a default value instead of an exception.
                        String authority = data.getString("authority");
                        ui.setPaymentData(
                                data.getInt("payablePrice"),
                                data.getInt("originalPrice"),
                                data.getInt("discount"),
                                data.getString("currency"),
                                authority,data.optString("gatewayUrl")
                        );
                        // The same authority is written under two keys, with a separate apply for
                        // each.
                        AppLoader.editor.putString("authority pay", authority).apply();
                        AppLoader.editor.putString("lastAuthorityPay", authority)
                                .apply();
                    } catch (JSONException e) {
                        DebugLog.logException(e);
                    }
                });
            }
        }, "return://app.example");

    }

    private void unlockAfterClose(){
        this.clickable = true;
    }
    private void unlockAfterPay(){
        this.clickable = true;
    }


    /**
     * Static entry points that the delayed tasks in the click handlers call to lift the lock.
     */
    public static void resetClickableAfterPay(UpgradeSubscriptionLogic logic) {
        logic.unlockAfterPay();
    }
    public static void resetClickableAfterClose(UpgradeSubscriptionLogic logic) {
        logic.unlockAfterClose();
    }



    public static UpgradeSubscriptionUi getUi(UpgradeSubscriptionLogic logic) {
        return logic.ui;
    }

    /**
     * Called by the dialog when it is dismissed.
     */
    public void freeMemory() {
        this.ui.destroyView();
    }



    public ViewGroup getParenView() {
        return ui.getParentView();
    }





    @Override
    public void onBtnCloseClicked(View v) {
        // Taps that arrive while the lock is held are ignored.
        if (!clickable)
            return;
        clickable = false;
        // The lock lifts after Dimen.DELAY_LOCK_CLICK, even if the dialog has already been
        // dismissed.
        AppLoader.handler.postDelayed(() -> resetClickableAfterClose(this), Dimen.DELAY_LOCK_CLICK);

        dismissAction.run();
    }

    @Override
    public void onPayBtnClicked(View v) {
        if (!clickable)
            return;
        // Unlike close, pay dismisses before it takes the lock. It then opens the gateway with the
        // data set by the earlier response.
        dismissAction.run();
        clickable = false;
        AppLoader.handler.postDelayed(() -> resetClickableAfterPay(this), Dimen.DELAY_LOCK_CLICK);
        ui.openGateway();
    }
}
