/*
 * Runs the server side of a purchase for the Myket or Bazaar store build, under gateway name "m"
 * or "b". A purchase or check is sent as a socket event through EmitManager. The reply is parsed
 * on the callback thread, then posted to AppLoader.handler, where a handler method maps the status
 * to a result and calls the caller's listener. Payment checks read authority values that earlier
 * steps saved in shared preferences. A successful check upgrades the account through
 * AccountManager. One shared instance holds the activity used for requests and analytics.
 */
package brarera.learn.english.payment.gateway.gatewayImpl;

import android.view.View;

import androidx.fragment.app.FragmentManager;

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
import brarera.learn.english.payment.store.model.Store;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.InstallDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class MyketBazzarGateway extends Gateway {

    private static MyketBazzarGateway myketBazzarGateway;

    private BaseActivity activity;

    private DiscountModel discountModel;

    private boolean isSetupSucceeded;

    private StartPurchaseListener startPurchaseListener;

    private int type = 3;


    private MyketBazzarGateway(BaseActivity activity) {
        // The store is read once, when the single instance is built, so the gateway name stays
        // fixed for the life of the process: Store.MYKET gives "m" and every other store, Bazaar
        // included, gives "b".
        super(StoreManager.getStore() == Store.MYKET ? "m" : "b");
        this.activity = activity;
    }

    /**
     * Creates the instance lazily on the first call and keeps the activity from that call; later
     * calls return the same object and ignore their argument.
     */
    public static MyketBazzarGateway getInstance(BaseActivity activity) {
        if (myketBazzarGateway == null)
            myketBazzarGateway = new MyketBazzarGateway(activity);
        return myketBazzarGateway;
    }

    @Override
    public View.OnClickListener getBillClickListener(PurchaseModel billModel) {
        // The listener ignores billModel, and every bill shares the same method reference.
        return MyketBazzarGateway::onBillClick;
    }

    @Override
    public void openGateway(DiscountModel discountModel, int planId, StartPurchaseListener startPurchaseListener) {

    }

    @Override
    public void verifyPaymentGateway(CheckPaymentListener checkPaymentListener) {
        // Both keys default to "", so a missing key is treated the same as an empty one.
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        String prevAuthority = AppLoader.sharedPreferences.getString("tempAuthorityPay", "");

        // The check fails early only when both values are empty; if either one is present, both
        // are sent to the server.
        if (authority.isEmpty() && prevAuthority.isEmpty()) {
            if (checkPaymentListener != null)
                checkPaymentListener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
            return;
        }

        EmitManager.getInstance(activity).emit("payWithErrorHandling", 0, new RequestListener() {
            @Override
            public void onSuccess(io.socket.client.Socket socket, Object... args) {
                // args[0] is cast to JSONObject without a check and parsed on the socket callback
                // thread. Only the handling step is posted, so the listener and account changes
                // run through AppLoader.handler.
                ResponseModelWrapper<CheckPayResponseModel> response =
                        ResponseModelWrapper.fromJson((JSONObject) args[0], CheckPayResponseModel.class);

                AppLoader.handler.post(() -> {
                    handleCheckPayRequest(response, checkPaymentListener);
                });
            }

            @Override
            public void onFailure() {
                // A transport failure is reported directly, not posted through the handler, and
                // comes with a null model.
                if (checkPaymentListener != null)
                    checkPaymentListener.onFailure(Texts.errorConnection(), null);
            }
        }, new RequestModelWrapper<>(activity, new CheckPayRequestModel(authority, prevAuthority)));
    }

    private void consume() {

    }

    private static void onBillClick(View view) {
    }

    private void invokeInstallDialog() {
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            InstallDialog installDialog;
            if (StoreManager.getStore() == Store.BAZAAR) {
                installDialog = new InstallDialog()
                        .setData("https://cafebazaar.ir/install"
                                , Texts.installBazaarDialog()
                                , Drawables.imgInstallBazaar());
            } else {
                installDialog = new InstallDialog()
                        .setData("https://myket.ir/"
                                , Texts.installMyketDialog()
                                , Drawables.imgInstallMyket());
            }

            installDialog.show(fm, null);
        }
    }

    private void showInstallDialog() {
        AppLoader.handler.post(this::invokeInstallDialog);
    }


    private void handleCheckPayRequest(ResponseModelWrapper<CheckPayResponseModel> response, CheckPaymentListener checkPaymentListener) {
        // A check counts as successful only when all three hold: status 200, no errors and
        // non-null data. A 200 whose data says the payment did not succeed still reaches
        // onSuccess, so the listener must read isSucceeded itself.
        boolean isSuccess = response.getStatus() == HttpURLConnection.HTTP_OK &&
                !response.hasErrors() && response.getData() != null;
        CheckPayResponseModel responseModel = response.getData();

        if (isSuccess) {
            if (responseModel.isSucceeded()) {
                AccountManager.getSubscriptionModel().upgradeSubscription(responseModel.newPermission(), responseModel.newVip());

                // The event name ends with the new permission value, so permission 2 logs as
                // "successfulPayment2".
                AppLoader.firebaseLogEvent(activity, "successfulPayment" + responseModel.newPermission());
            } else
                AppLoader.firebaseLogEvent(activity, "failedPayment" + responseModel.newPermission());


            // consume runs whether the payment succeeded or not, once the server has answered with
            // data.
            consume();

            if (checkPaymentListener != null)
                checkPaymentListener.onSuccess(responseModel);
        } else {
            // A non-200 reply can still carry data. When it does, it is consumed and logged before
            // the error message is chosen.
            if (responseModel != null) {
                consume();

                if (!responseModel.isSucceeded()) {
                    AppLoader.firebaseLogEvent(activity, "failedPayment" + responseModel.newPermission());
                }
            }

            String message;
            // The status picks the text shown to the user. For example, 409 gives
            // checkPaymentError409, and 500 falls to the default unknownError because this method
            // has no 500 case.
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
                // HttpURLConnection has no named constant for 422, so the literal is used.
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
        // The request carries this gateway's name, the plan and the discount code. Its fourth
        // value, the return address, is null here.
        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0,
                new RequestListener() {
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
                },
                new RequestModelWrapper<>(activity, new StartPurchaseRequestModel(gatewayName, planId, discountCode, null))
        );
    }

    private void handleStartPurchaseResponse(ResponseModelWrapper<PurchaseModel> response, StartPurchaseListener startPurchaseListener) {
        // Success needs status 200, no errors and non-null data. On success the PurchaseModel goes
        // to the listener unchanged, and nothing is saved to preferences.
        boolean isSuccess = response.getStatus() == HttpURLConnection.HTTP_OK &&
                !response.hasErrors() && response.getData() != null;

        if (isSuccess) {
            if (startPurchaseListener != null)
                startPurchaseListener.onSuccess(response.getData());
        } else {
            String message;
            // 400 maps to invalidInputError and 500 to internalServerError. Any other status,
            // including 403 or 404, gives unknownError.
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
