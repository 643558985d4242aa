/*
 * Runs web-gateway payments through backend socket requests. openGateway sends a start request at
 * once, with a fixed return URI. A reply with a non-empty authority is saved to shared
 * preferences, the payment method is recorded, and the listener gets the PurchaseModel, whose
 * gateway URL purchase opens in an external viewer. verifyPaymentGateway later sends the saved
 * authority for checking, and handleCheckPayRequest upgrades the subscription and clears the
 * authority through consume. Socket replies are parsed on the callback thread and posted to
 * AppLoader.handler before any listener call.
 */
package brarera.learn.english.depricated.payment.gateway.gatewayImpl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.request.CheckPayRequestModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.request.StartPurchaseRequestModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.gateway.Gateway;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import org.json.JSONObject;

public class ZarinPalGateway extends Gateway {

    /**
     * Shared instance, created once and holding the activity from the first getInstance call.
     */
    private static ZarinPalGateway zarinPalGateway;

    private BaseActivity activity;


    private ZarinPalGateway(BaseActivity activity) {
        // Fixed gateway name, sent with each start request.
        super("z");
        this.activity = activity;
    }

    public static ZarinPalGateway getInstance(BaseActivity activity) {
        if (zarinPalGateway == null) {
            zarinPalGateway = new ZarinPalGateway(activity);
        }
        return zarinPalGateway;
    }


    /**
     * There is no setup gate here, so each call sends a start request immediately. A null discount
     * is sent as an empty code.
     */
    @Override
    public void openGateway(DiscountModel discountModel, int type, StartPurchaseListener startPurchaseListener) {
        startPurchaseProcess(discountModel != null ? discountModel.getDiscountCode() : "", type, startPurchaseListener);
    }


    /**
     * The analytics event is logged before the URL is checked. A null or empty URL shows a toast
     * instead of opening anything.
     */
    @Override
    public void purchase(PurchaseModel purchaseModel) {
        AppLoader.firebaseLogEvent(activity, "openPaymentPort");
        if (!TextUtils.isEmpty(purchaseModel.gatewayUrl())) {
            Uri uri = Uri.parse(purchaseModel.gatewayUrl());
            Log.i("Mina", "gatewayUrl: " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the viewer start in its own task. If no app can handle the URI,
            // startActivity throws ActivityNotFoundException, a RuntimeException, which is caught
            // to show the retry toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (RuntimeException e) {
                activity.showToast(Texts.retry());
            }
        } else {
            ToastBuilder.build(activity).text(Texts.errorNoGatewayUrl()).show();
        }
    }


    /**
     * Same start event as the other gateway, but the last request field carries a return URI
     * instead of null.
     */
    @Override
    public void startPurchaseProcess(String discountCode, int type, StartPurchaseListener listener) {

        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {

                JSONObject jsonObject = (JSONObject) args[0];

                final DeprecatedResponseModelWrapper<PurchaseModel> wrapper = DeprecatedResponseModelWrapper.fromJson(jsonObject, PurchaseModel.class);
                AppLoader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleStartPurchaseResponse(wrapper, listener);
                    }
                });
            }

            @Override
            public void onFailure() {

                if (listener != null) {
                    listener.onFailure(Texts.errorConnection());
                }

            }
        }, new DeprecatedRequestModelWrapper(activity, new StartPurchaseRequestModel(gatewayName, type, discountCode, "return://brarera")));
    }


    private void handleStartPurchaseResponse(DeprecatedResponseModelWrapper<PurchaseModel> wrapper, StartPurchaseListener listener) {
        int status = wrapper.getStatus();
        // Success also requires a non-empty authority. For example, status 200 with an empty
        // authority falls to the default case and reports unknownError.
        boolean success = status == 200 && !wrapper.hasErrors() && wrapper.getData() != null && !wrapper.getData().authority().isEmpty();
        if (success) {
            String authority = wrapper.getData().authority();
            // The authority is stored under two keys. consume clears "authority pay" after
            // verification, while "lastAuthorityPay" is not touched in this class.
            AppLoader.editor.putString("authority pay", authority).apply();
            AppLoader.editor.putString("lastAuthorityPay", authority).apply();

            // Records this payment method; consume resets it to NOT_SET.
            StoreManager.savePaymentMethod(PaymentMethod.ZARINPAL_PAY);

            if (listener != null) {
                listener.onSuccess(wrapper.getData());
            }
        } else {
            String message;
            switch (status) {
                case 500:
                    message = Texts.internalServerError();
                    break;
                case 400:
                    message = Texts.invalidInputError();
                    break;
                default:
                    message = Texts.unknownError();
                    break;
            }

            if (listener != null) {
                listener.onFailure(message);
            }
        }
    }


    @Override
    public void verifyPaymentGateway(CheckPaymentListener listener) {
        // Only "authority pay" is checked here, and an empty value fails at once with null data.
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");

        if (authority.isEmpty()) {
            if (listener != null) {
                listener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
            }
            return;
        }

        // Sends the saved authority with a null second field, since this gateway stores no
        // temporary authority.
        EmitManager.getInstance(activity).emit("payWithErrorHandling", 0, new RequestListener() {

            @Override
            public void onSuccess(Socket socket, Object... args) {

                JSONObject jsonObject = (JSONObject) args[0];

                final DeprecatedResponseModelWrapper<CheckPayResponseModel> wrapper = DeprecatedResponseModelWrapper.fromJson(jsonObject, CheckPayResponseModel.class);
                AppLoader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleCheckPayRequest(wrapper, listener);
                    }
                });
            }

            @Override
            public void onFailure() {

                if (listener != null) {
                    listener.onFailure(Texts.errorConnection(), null);
                }

            }
        }, new DeprecatedRequestModelWrapper(activity, new CheckPayRequestModel(authority, null)));
    }

    /**
     * A 200 reply with data reaches onSuccess even when isSucceeded is false, so the listener must
     * check it. Error replies map 409, 422, 400, 403 and 404 to their own texts and anything else
     * to unknownError.
     */
    private void handleCheckPayRequest(DeprecatedResponseModelWrapper<CheckPayResponseModel> wrapper, CheckPaymentListener listener) {
        int status = wrapper.getStatus();
        boolean success = status == 200 && !wrapper.hasErrors() && wrapper.getData() != null;
        String message;
        CheckPayResponseModel data = wrapper.getData();
        if (success) {
            if (data.isSucceeded()) {
                // The subscription is upgraded before consume and the listener run.
                AccountManager.getSubscriptionModel().upgradeSubscription(data.newPermission(), data.newVip());
                AppLoader.firebaseLogEvent(activity, "successfulPayment" + data.newPermission());
            } else {
                AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
            }
            // Clearing the authority after any 200 reply means a repeated verifyPaymentGateway
            // call fails at once with the no-authority text.
            consume();
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            // An error reply without data, such as a 500 with no data, keeps the stored authority
            // so that a later check can resend it.
            if (data != null) {
                consume();
                if (!data.isSucceeded()) {
                    AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
                }
            }
            switch (status) {
                case 409:
                    message = Texts.checkPaymentError409();
                    break;
                case 422:
                    message = Texts.checkPaymentError422();
                    break;
                case 400:
                    message = Texts.checkPaymentError400();
                    break;
                case 403:
                    message = Texts.checkPaymentError403();
                    break;
                case 404:
                    message = Texts.checkPaymentError404();
                    break;
                default:
                    message = Texts.unknownError();
                    break;
            }

            if (listener != null) {
                listener.onFailure(message, data);
            }
        }
    }

    /**
     * Empties "authority pay", which verifyPaymentGateway then treats as missing, and resets the
     * stored payment method to NOT_SET.
     */
    private void consume() {
        AppLoader.editor.putString("authority pay", "").apply();
        StoreManager.savePaymentMethod(PaymentMethod.NOT_SET);
    }

}
