/*
 * Runs a web-portal payment with Zarinpal under gateway name "z". openGateway calls
 * startPurchaseProcess, which emits a socket request with a return URI. A successful reply stores
 * the authority in shared preferences under "authority pay" and "lastAuthorityPay" and records
 * ZARINPAL_PAY as the payment method. The bill click listener then opens the returned gateway URL
 * in an external viewer. Later, verifyPaymentGateway sends the stored authority to the server, and
 * consume clears it, so a purchase must start before a check can do anything but fail with the
 * no-authority message.
 */
package brarera.learn.english.payment.gateway.gatewayImpl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.purchase.checkPay.request.CheckPayRequestModel;
import brarera.learn.english.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.request.StartPurchaseRequestModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.gateway.Gateway;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ZarinPalGateway extends Gateway {
    private static ZarinPalGateway zarinPalGateway;

    private BaseActivity activity;

    private ZarinPalGateway(BaseActivity activity) {
        super("z");
        this.activity = activity;
    }

    /**
     * Creates the instance lazily on the first call and keeps that call's activity; later
     * arguments are ignored.
     */
    public static ZarinPalGateway getInstance(BaseActivity activity) {
        if (zarinPalGateway == null)
            zarinPalGateway = new ZarinPalGateway(activity);
        return zarinPalGateway;
    }

    @Override
    public View.OnClickListener getBillClickListener(PurchaseModel billModel) {
        // Each listener captures its own billModel, so every click opens the URL of the bill it
        // was built for.
        return view -> openPaymentPortOnClick(billModel, view);
    }

    @Override
    public void openGateway(DiscountModel discountModel, int planId, StartPurchaseListener startPurchaseListener) {
        // Without a discount model the code is "", so the request always carries a non-null
        // discount code.
        String discountCode = "";
        if (discountModel != null)
            discountCode = discountModel.getDiscountCode();

        startPurchaseProcess(discountCode, planId, startPurchaseListener);
    }

    @Override
    public void verifyPaymentGateway(CheckPaymentListener checkPaymentListener) {
        // Only "authority pay" is read; "lastAuthorityPay" is written at purchase start but not
        // used here.
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");

        if (authority.isEmpty()) {
            if (checkPaymentListener != null)
                checkPaymentListener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
            return;
        }

        // Zarinpal sends only the current authority; the second value is null.
        CheckPayRequestModel checkPayRequestModel = new CheckPayRequestModel(authority, null);
        EmitManager.getInstance(activity).emit("payWithErrorHandling", 0
                , new RequestListener() {
                    @Override
                    public void onSuccess(io.socket.client.Socket socket, Object... args) {
                        ResponseModelWrapper<CheckPayResponseModel> response =
                                ResponseModelWrapper.fromJson((JSONObject) args[0], CheckPayResponseModel.class);

                        // The reply is parsed on the socket callback thread, and handling is
                        // posted to AppLoader.handler so listener calls run there.
                        AppLoader.handler.post(() -> {
                            handleCheckPayRequest(response, checkPaymentListener);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (checkPaymentListener != null)
                            checkPaymentListener.onFailure(Texts.errorConnection(), null);
                    }
                }, new RequestModelWrapper<>(activity, checkPayRequestModel));
    }

    private void consume() {
        // Clearing the authority to "" means the next check fails with
        // checkPaymentErrorNoAuthority until a new purchase starts. The payment method is also
        // reset to NOT_SET.
        AppLoader.editor.putString("authority pay", "").apply();
        StoreManager.savePaymentMethod(PaymentMethod.NOT_SET);
    }

    private void openPaymentPortOnClick(PurchaseModel starPurchaseResponseModel, View view) {
        AppLoader.firebaseLogEvent(activity, "openPaymentPort");
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows the
        // no-gateway-URL toast instead of starting an activity.
        if (!TextUtils.isEmpty(starPurchaseResponseModel.gatewayUrl())) {
            Uri uri = Uri.parse(String.format(starPurchaseResponseModel.gatewayUrl()));
            Log.i("Robin", "gatewayUrl: " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the browser or payment app open as its own task outside this
            // activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (RuntimeException e) {
                activity.showToast(Texts.retry());
            }
        } else
            ToastBuilder.build(activity).text(Texts.errorNoGatewayUrl()).show();
    }

    private void handleCheckPayRequest(ResponseModelWrapper<CheckPayResponseModel> response, CheckPaymentListener checkPaymentListener) {
        // Success needs status 200, no errors and non-null data; isSucceeded decides only the
        // upgrade and the analytics event. For example, 200 with isSucceeded false logs
        // "failedPayment" plus the permission, consumes the authority and still calls onSuccess.
        boolean isSuccess = response.getStatus() == HttpURLConnection.HTTP_OK &&
                !response.hasErrors() && response.getData() != null;
        CheckPayResponseModel responseModel = response.getData();

        if (isSuccess) {
            if (responseModel.isSucceeded()) {
                AccountManager.getSubscriptionModel().upgradeSubscription(responseModel.newPermission(), responseModel.newVip());

                AppLoader.firebaseLogEvent(activity, "successfulPayment" + responseModel.newPermission());
            } else
                AppLoader.firebaseLogEvent(activity, "failedPayment" + responseModel.newPermission());

            // The authority is consumed once the server answers with data, whatever the outcome,
            // so the same authority is not checked twice.
            consume();

            if (checkPaymentListener != null)
                checkPaymentListener.onSuccess(responseModel);
        } else {
            // Error replies that still carry data also clear the authority. Replies with no data
            // leave it stored, so a later check can retry it.
            if (responseModel != null) {
                consume();

                if (!responseModel.isSucceeded()) {
                    AppLoader.firebaseLogEvent(activity, "failedPayment" + responseModel.newPermission());
                }
            }

            String message;
            // 400, 403, 404, 409 and 422 each have their own text; any other status, such as 500,
            // gives unknownError.
            switch (response.getStatus()) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    message = Texts.checkPaymentError400();
                    break;

                case HttpURLConnection.HTTP_FORBIDDEN:
                    message = Texts.checkPaymentError403();
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    message = Texts.checkPaymentError404();
                    break;
                case HttpURLConnection.HTTP_CONFLICT:
                    message = Texts.checkPaymentError409();
                    break;
                case 422:
                    message = Texts.checkPaymentError422();
                    break;

                default:
                    message = Texts.unknownError();
            }

            if (checkPaymentListener != null)
                checkPaymentListener.onFailure(message, responseModel);
        }
    }

    @Override
    public void startPurchaseProcess(String discountCode, int planId, StartPurchaseListener startPurchaseListener) {
        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0
                , new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        ResponseModelWrapper<PurchaseModel> response = ResponseModelWrapper.fromJson((JSONObject) args[0], PurchaseModel.class);

                        AppLoader.handler.post(() -> {
                            handleStartPurchaseResponse(response, startPurchaseListener);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (startPurchaseListener != null)
                            startPurchaseListener.onFailure(Texts.errorConnection());
                    }
                }
                , new RequestModelWrapper<>(activity, new StartPurchaseRequestModel(gatewayName, planId, discountCode, "return://brarera")));
    }


    private void handleStartPurchaseResponse(ResponseModelWrapper<PurchaseModel> response, StartPurchaseListener startPurchaseListener) {
        boolean isSuccess = response.getStatus() == HttpURLConnection.HTTP_OK &&
                !response.hasErrors() && response.getData() != null && !response.getData().authority().isEmpty();

        if (isSuccess) {
            String authority = response.getData().authority();
            // Each apply writes asynchronously. The same authority goes to both keys, and only
            // "authority pay" is later cleared by consume.
            AppLoader.editor.putString("authority pay", authority).apply();
            AppLoader.editor.putString("lastAuthorityPay", authority).apply();
            // The payment method is recorded before the listener runs, so it is already saved when
            // the caller opens the portal.
            StoreManager.savePaymentMethod(PaymentMethod.ZARINPAL_PAY);

            if (startPurchaseListener != null)
                startPurchaseListener.onSuccess(response.getData());
        } else {
            String message;
            // 400 maps to invalidInputError and 500 to internalServerError. Every other status,
            // including 200 with an empty authority, gives unknownError.
            switch (response.getStatus()) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    message = Texts.invalidInputError();
                    break;


                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    message = Texts.internalServerError();
                    break;

                default:
                    message = Texts.unknownError();
            }

            if (startPurchaseListener != null)
                startPurchaseListener.onFailure(message);
        }
    }
}
