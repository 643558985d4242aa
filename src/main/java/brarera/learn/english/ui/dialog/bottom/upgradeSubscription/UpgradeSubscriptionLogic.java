/*
 * Fetches from the server the payment details for converting to VIP, and drives the upgrade
 * sheet's UI from them. The constructor builds the view, then emits the request. On success it
 * fills the UI with the prices and stores the returned authority; on failure it closes the sheet
 * and shows a connection error. The close and pay clicks share one flag that ignores further
 * clicks until Dimen.DELAY_LOCK_CLICK has elapsed.
 */
package brarera.learn.english.ui.dialog.bottom.upgradeSubscription;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSubscriptionLogic implements UpgradeSubscriptionNavigator {
    private UpgradeSubscriptionUi ui;
    private Runnable dismissAction;

    // Blocks repeated clicks until DELAY_LOCK_CLICK has passed
    private boolean clickable = true;

    public UpgradeSubscriptionLogic(BaseActivity activity, boolean showWarning, Runnable dismissAction) {
        ui = new UpgradeSubscriptionUi(this, activity, showWarning);
        ui.createView();
        this.dismissAction = dismissAction;

        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {

                // The first callback argument must be a JSONObject. The UI update is posted to
                // AppLoader.handler rather than run inside the socket callback.
                JSONObject callbackData = (JSONObject) args[0];
                AppLoader.handler.post(() -> {
                    try {
                        String authority = callbackData.getString("authority");
                        // A missing required key throws JSONException, which is rethrown as a
                        // RuntimeException inside the posted task. A missing gatewayUrl gives an
                        // empty string instead.
                        ui.setPaymentData(callbackData.getInt("payablePrice"), callbackData.getInt("originalPrice"), callbackData.getInt("discount"), callbackData.getString("currency"), authority, callbackData.optString("gatewayUrl"));
                        AppLoader.editor.putString("authority pay", authority).apply();
                        AppLoader.editor.putString("lastAuthorityPay", authority).apply();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
            }

            @Override
            public void onFailure() {
                // Unlike the success path, this runs without posting to the handler.
                dismissAction.run();
                ui.showConnectionErrorToast();
            }
        };

        EmitManager.getInstance(activity).emit("convertVip", 0, requestListener, "return://brarera");
    }

    public void freeMemory() {
        ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onBtnCloseClicked(View view) {
        if (!clickable)
            return;

        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        dismissAction.run();
    }

    @Override
    public void onPayBtnClicked(View view) {
        if (!clickable)
            return;

        // Pay dismisses the sheet before taking the lock and opening the gateway, while close
        // takes the lock first.
        dismissAction.run();
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        ui.openGateway();
    }
}
