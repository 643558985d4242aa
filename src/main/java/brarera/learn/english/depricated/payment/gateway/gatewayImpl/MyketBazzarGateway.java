/*
 * Runs in-app purchases for either of the app-store builds through backend socket requests.
 * openGateway records the discount, type and listener, and only calls startPurchaseProcess once
 * isSetupSucceeded is true. The start reply is parsed on the socket callback thread, posted to
 * AppLoader.handler, and judged by handleStartPurchaseResponse. verifyPaymentGateway sends the
 * stored authority values for a pay check, and handleCheckPayRequest upgrades the subscription and
 * reports to the listener. One lazily created instance serves the whole process and keeps the
 * activity from the first getInstance call, plus the state left by the most recent openGateway.
 */
package brarera.learn.english.depricated.payment.gateway.gatewayImpl;

import androidx.fragment.app.FragmentManager;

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
import brarera.learn.english.depricated.payment.gateway.Products;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.depricated.payment.store.model.Store;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.InstallDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import org.json.JSONObject;

public final class MyketBazzarGateway extends Gateway {

    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static MyketBazzarGateway myketBazzarGateway;

    /**
     * The activity given at construction, used for socket requests, analytics events and the
     * fragment manager.
     */
    private BaseActivity activity;

    private StartPurchaseListener startPurchaseListener;
    private DiscountModel discountModel;
    /**
     * Purchase type from the latest openGateway call; purchase reads its sign and its magnitude
     * separately. Until openGateway runs, the default 3 applies.
     */
    private int type = 3;

    /**
     * While false, openGateway only stores its arguments and sends no start request.
     */
    private boolean isSetupSucceeded;

    private MyketBazzarGateway(BaseActivity activity) {
        // The gateway name sent with each start request depends on which store this build targets.
        super(StoreManager.getStore() == Store.MYKET ? "m" : "b");
        this.activity = activity;
    }

    /**
     * Lazy singleton without synchronization. The activity argument is used only when the instance
     * is first created, so later callers get the original activity.
     */
    public static MyketBazzarGateway getInstance(BaseActivity activity) {
        if (myketBazzarGateway == null) {
            myketBazzarGateway = new MyketBazzarGateway(activity);
        }
        return myketBazzarGateway;
    }

    /**
     * Fields are set before the setup check so that purchase later sees this discount and type
     * even if no request goes out now. A null discount is sent as an empty code.
     */
    @Override
    public void openGateway(DiscountModel discountModel, int type, StartPurchaseListener startPurchaseListener) {
        this.startPurchaseListener = startPurchaseListener;
        this.discountModel = discountModel;
        this.type = type;
        if (isSetupSucceeded) {
            startPurchaseProcess(discountModel != null ? discountModel.getDiscountCode() : "", type, startPurchaseListener);
        }
    }


    /**
     * A negative type selects flag 1 and uses its absolute value. For example, type -2 with a 20%
     * discount asks Products for (2, 1, 20). Type 3 with no discount asks for (3, 0, 0).
     */
    @Override
    public void purchase(PurchaseModel purchaseModel) {
        int discountPercentage = discountModel != null ? discountModel.getDiscountPercentage() : 0;
        Products.getProductId(Math.abs(type), type < 0 ? 1 : 0, discountPercentage);


    }

    /**
     * Emits the start event with the gateway name, type and discount code, leaving the last
     * request field null. The listener is called later on the handler thread, or directly from the
     * connection-failure callback.
     */
    @Override
    public void startPurchaseProcess(String discountCode, int type, StartPurchaseListener listener) {

        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {

                // The reply must arrive as a JSONObject in the first callback argument.
                JSONObject jsonObject = (JSONObject) args[0];

                final DeprecatedResponseModelWrapper<PurchaseModel> wrapper = DeprecatedResponseModelWrapper.fromJson(jsonObject, PurchaseModel.class);
                // Parsing happens on the socket thread, and the result is posted so that the
                // listener runs on the handler's thread.
                AppLoader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleStartPurchaseResponse(wrapper, listener);
                    }
                });
            }

            @Override
            public void onFailure() {

                // A connection failure is reported with the generic connection text. A null
                // listener is tolerated throughout.
                if (listener != null) {
                    listener.onFailure(Texts.errorConnection());
                }

            }
        }, new DeprecatedRequestModelWrapper(activity, new StartPurchaseRequestModel(gatewayName, type, discountCode, null)));
    }


    /**
     * Success needs status 200, no errors and non-null data. Otherwise 500 and 400 map to their
     * own texts and every other status maps to unknownError. For example, status 200 with errors
     * reports unknownError.
     */
    private void handleStartPurchaseResponse(DeprecatedResponseModelWrapper<PurchaseModel> wrapper, StartPurchaseListener listener) {
        int status = wrapper.getStatus();
        boolean success = status == 200 && !wrapper.hasErrors() && wrapper.getData() != null;
        String message;
        if (success) {
            if (listener != null) {
                listener.onSuccess(wrapper.getData());
            }
        } else {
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

    /**
     * Either stored authority value is enough to send a check. If both are empty, the listener
     * fails at once with null data and nothing is sent.
     */
    @Override
    public void verifyPaymentGateway(CheckPaymentListener listener) {
        // "authority pay" is the key that the other gateway's start handler writes and its consume
        // clears.
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        String tempAuthority = AppLoader.sharedPreferences.getString("tempAuthorityPay", "");

        if (authority.isEmpty() && tempAuthority.isEmpty()) {
            if (listener != null) {
                listener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
            }
            return;
        }

        // Sends both authority values. The reply is handed to handleCheckPayRequest on the handler
        // thread.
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
        }, new DeprecatedRequestModelWrapper(activity, new CheckPayRequestModel(authority, tempAuthority)));
    }

    /**
     * A 200 reply with data is treated as success even when the payment itself failed, so the
     * listener's onSuccess must check isSucceeded. On other replies data may be null, and the
     * failure message is picked by status. For example, 409 gives checkPaymentError409 and 500
     * gives unknownError.
     */
    private void handleCheckPayRequest(DeprecatedResponseModelWrapper<CheckPayResponseModel> wrapper, CheckPaymentListener listener) {
        int status = wrapper.getStatus();
        boolean success = status == 200 && !wrapper.hasErrors() && wrapper.getData() != null;
        String message;
        CheckPayResponseModel data = wrapper.getData();
        if (success) {
            if (data.isSucceeded()) {
                // The subscription is upgraded before the listener is called, so the listener
                // already sees the new permission.
                AccountManager.getSubscriptionModel().upgradeSubscription(data.newPermission(), data.newVip());
                AppLoader.firebaseLogEvent(activity, "successfulPayment" + data.newPermission());
            } else {
                AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
            }
            consume();
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            // For error replies, consume and the failed-payment event run only when the reply
            // still carried data.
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

    private void consume() {
    }

    /**
     * Posts to the handler so the dialog is built and shown on the handler's thread. The link,
     * text and image are chosen by the current store.
     */
    private void showInstallDialog() {

        AppLoader.handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = activity.getFM();
                // No dialog is shown when the activity returns no fragment manager.
                if (fm != null) {
                    InstallDialog installDialog;
                    if (StoreManager.getStore() == Store.BAZAAR) {
                        installDialog = new InstallDialog().setData("https://cafebazaar.ir/install", Texts.installBazaarDialog(), Drawables.imgInstallBazaar());
                    } else {
                        installDialog = new InstallDialog().setData("https://myket.ir/", Texts.installMyketDialog(), Drawables.imgInstallMyket());
                    }
                    installDialog.show(fm, null);
                }
            }
        });
    }
}
