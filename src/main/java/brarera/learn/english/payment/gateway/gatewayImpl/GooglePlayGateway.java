/*
 * Runs a Google Play in-app subscription purchase, with a server round trip on each side of the
 * Play billing flow. openGateway saves the discount and subscription type and asks the server,
 * over a socket, to start a purchase; a good reply connects the BillingClient. A later bill click
 * looks up the product, opens the Play purchase screen and saves the server's authority as
 * tempAuthorityPay, while each completed purchase is stored as "product|token" under "authority
 * pay". verifyPaymentGateway sends both keys to the server, after which the purchase is consumed,
 * and only a consume with code 0 clears the keys. Shared preferences, one cached instance and the
 * ready flag carry state between these steps, so the purchase start must come before the bill
 * click.
 */
package brarera.learn.english.payment.gateway.gatewayImpl;

import callback.BillingCallback;

import click.BillClickListener;

import listener.ConsumeListener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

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
import brarera.learn.english.payment.gateway.Products;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.ui.receipt.ReceiptActivity;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GooglePlayGateway extends Gateway {

    private final BaseActivity activity;
    /**
     * The one cached instance returned by newInstance; it keeps the activity given on the first
     * call.
     */
    private static GooglePlayGateway googlePlayGateway;
    /**
     * Set by openGateway; onBillClick reads its percentage to pick the product id, and a null
     * model counts as 0 percent.
     */
    private DiscountModel discountModel;
    private final BillingClient billingClient;
    /**
     * Set by openGateway; onBillClick passes its absolute value plus a sign flag (1 when negative,
     * else 0) to Products.getProductId, so the default 3 gives getProductId(3, 0, discount).
     */
    private int subscriptionType = 3;
    /**
     * Becomes true only when a connection started after a good purchase-start reply finishes setup
     * with code 0; until then onBillClick shows a no-connection toast instead of querying
     * products.
     */
    private boolean isBillingClientReady = false;

    private GooglePlayGateway(BaseActivity activity) {
        super("g");
        this.activity = activity;
        // Purchase updates from the client are delivered to this callback, which holds both this
        // gateway and the activity.
        BillingCallback purchasesListener = new BillingCallback(6, this, activity);
        // build() fails at once on a missing context or listener.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Consumes the purchase stored in "authority pay", so the one-time product can be bought
     * again. The value is split on a literal "|", escaped because split takes a regex: "prod|tok"
     * gives ["prod", "tok"] and tok is consumed, while a value with no "|" gives one part and
     * nothing is sent.
     */
    private void consume() {
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        if (authority.isEmpty()) return;
        String[] authorities = authority.split("\\|");
        if (authorities.length > 1) {
            String purchaseToken = authorities[1];
            ConsumeParams consumeRequest = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            ConsumeListener consumeListener = new ConsumeListener(8);
            // consumeAsync returns at once; the stored keys are not touched here and stay in place
            // until a consume response with code 0.
            billingClient.consumeAsync(consumeRequest, consumeListener);
        }
    }

    /**
     * On code 0 (OK) clears both stored authorities and resets the payment method; on any other
     * code the keys stay, so a later verifyPaymentGateway can send them again. purchaseToken is
     * not read.
     */
    private static void onConsumeResponse(BillingResult result, String purchaseToken) {
        if (result.getResponseCode() == 0) {
            AppLoader.editor.putString("authority pay", "").apply();
            AppLoader.editor.putString("tempAuthorityPay", "").apply();
            StoreManager.savePaymentMethod(PaymentMethod.NOT_SET);
        }
    }

    /**
     * Runs through AppLoader.handler after verifyPaymentGateway's reply. A valid reply passes its
     * data to onSuccess even when the payment itself failed, so callers must check isSucceeded; a
     * failed reply can still carry data, which is passed to onFailure.
     */
    private void handleCheckPayRequest(ResponseModelWrapper<CheckPayResponseModel> wrapper, brarera.learn.english.payment.gateway.CheckPaymentListener listener) {
        boolean isSuccess = wrapper.getStatus() == 200 && !wrapper.hasErrors() && wrapper.getData() != null;
        CheckPayResponseModel data = wrapper.getData();
        if (isSuccess) {
            if (data.isSucceeded()) {
                // Only a succeeded check upgrades the subscription, using the permission and VIP
                // values the server returned.
                AccountManager.getSubscriptionModel().upgradeSubscription(data.newPermission(), data.newVip());
                //--------------------successful payment event---------------------------
                AppLoader.firebaseLogEvent(activity, "successfulPayment" + data.newPermission());
                //-----------------------------------------------------------------------
            } else {
                //--------------------unsuccessful payment event---------------------------
                AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
                //-----------------------------------------------------------------------
            }
            // A valid reply consumes the purchase whether the payment was accepted or rejected.
            consume();
            if (listener != null) listener.onSuccess(data);
        } else {
            if (data != null) {
                // A failed reply that still has data is consumed too; without data the keys stay
                // for a retry.
                consume();
                if (!data.isSucceeded()) {
                    //--------------------unsuccessful payment event---------------------------
                    AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
                    //-----------------------------------------------------------------------
                }
            }
            // Statuses 400, 409, 422, 403 and 404 each get their own text; anything else falls to
            // the unknown-error text, e.g. status 200 with hasErrors true or with null data.
            int status = wrapper.getStatus();
            String error = status == 400 ? Texts.checkPaymentError400() :
                    status == 409 ? Texts.checkPaymentError409() :
                            status == 422 ? Texts.checkPaymentError422() :
                                    status == 403 ? Texts.checkPaymentError403() :
                                            status == 404 ? Texts.checkPaymentError404() :
                                                    Texts.unknownError();
            if (listener != null) listener.onFailure(error, data);
        }
    }

    /**
     * Stores the first product id and the token as "id|token" under both "authority pay" and
     * "lastAuthorityPay"; with several purchases in one update each overwrites the one before. A
     * purchase with no products leaves the keys as they were but still sets the method and opens
     * the receipt.
     */
    private void handlePurchase(Purchase purchase) {
        if (!purchase.getProducts().isEmpty()) {
            String authority = purchase.getProducts().get(0) + "|" + purchase.getPurchaseToken();
            AppLoader.editor.putString("authority pay", authority).apply();
            AppLoader.editor.putString("lastAuthorityPay", authority).apply();
        }
        StoreManager.savePaymentMethod(PaymentMethod.GOOGLE_PAY);

        // Posted through AppLoader.handler with result=false; at this point the payment has not
        // yet been checked with the server.
        AppLoader.handler.post(() -> {
            Intent intent = new Intent(activity, ReceiptActivity.class);
            intent.putExtra("result", false);
            activity.startActivity(intent);
        });
    }

    /**
     * Runs through AppLoader.handler after startPurchaseProcess's reply; success requires status
     * 200, no errors and non-null data, and only then does the billing connection start.
     */
    private void handleStartPurchaseResponse(ResponseModelWrapper<PurchaseModel> wrapper, StartPurchaseListener listener) {
        boolean isSuccess = wrapper.getStatus() == 200 && !wrapper.hasErrors() && wrapper.getData() != null;
        if (isSuccess) {
            if (listener != null) listener.onSuccess(wrapper.getData());

            BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnects with this same listener, so a later successful setup still sets
                    // the ready flag.
                    billingClient.startConnection(this);
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Any code other than 0 leaves isBillingClientReady unchanged.
                    if (billingResult.getResponseCode() == 0) {
                        isBillingClientReady = true;
                    }
                }
            };
            // The connection starts after onSuccess has already been called, so on first use a
            // bill click made before setup finishes finds the client not ready.
            billingClient.startConnection(billingClientStateListener);

        } else {
            int status = wrapper.getStatus();
            // Only 400 and 500 have their own texts; every other status, including 200 with
            // errors, gets the unknown-error text.
            String error = status == 400 ? Texts.invalidInputError() :
                    status == 500 ? Texts.internalServerError() :
                            Texts.unknownError();
            if (listener != null) listener.onFailure(error);
        }
    }

    /**
     * Code 0 (OK) with a non-null list handles each non-pending purchase; a pending one gets no
     * stored token from this update. Every other case shows the failedPay toast, including code 1
     * (USER_CANCELED) and OK with a null list.
     */
    private void handlePurchasesUpdate(BaseActivity activity, BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only pending purchases are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                    handlePurchase(purchase);
                }
            }
            return;
        }
        if (responseCode == 1) {
            activity.showToast(Texts.failedPay());
            return;
        }
        activity.showToast(Texts.failedPay());
    }

    /**
     * Opens the Play purchase screen for the first returned product. The server's authority is
     * saved as tempAuthorityPay only when the launch returns code 0, which lets
     * verifyPaymentGateway run before any purchase token is stored; a query error or an empty
     * product list shows the no-connection toast.
     */
    private void onPurchaseUpdated(PurchaseModel data, BillingResult billingResult, List<ProductDetails> prods) {
        Log.i("Tanis", "Billing | onBillingSetupFinished: 2" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0 && !prods.isEmpty()) {
            ProductDetails productDetails = prods.get(0);
            BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productParams))
                    .build();

            // This only opens the screen; the purchase outcome arrives later through the client's
            // purchases listener.
            BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
            if (responseCode.getResponseCode() == 0) {
                Log.i("Tanis", "onBillingSetupFinished | tempAuthority saved");
                AppLoader.editor.putString("tempAuthorityPay", data.authority()).apply();
                Log.i("Tanis", "Billing flow launched successfully");
            } else {
                Log.e("Tanis", "Error launching billing flow: " + responseCode.getDebugMessage());
            }

        } else {
            Log.i("Tanis", "Billinggggg | error: " + billingResult.getResponseCode());
            AppLoader.handler.post(() -> Toast.makeText(activity, Texts.noConnection(), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Builds the product id from the state openGateway saved, e.g. subscriptionType -2 with a 20
     * percent discount calls getProductId(2, 1, 20).
     */
    private void onBillClick(PurchaseModel data, View view) {
        int discount = discountModel != null ? discountModel.getDiscountPercentage() : 0;
        String productId = Products.getProductId(Math.abs(subscriptionType), subscriptionType < 0 ? 1 : 0, discount);

        if (isBillingClientReady) {
            // Every product is queried as a one-time ("inapp") product.
            QueryProductDetailsParams.Product queryProductDetailsParamsProduct = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            QueryProductDetailsParams resultQueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(queryProductDetailsParamsProduct))
                    .build();

            BillingCallback purchasesUpdatedListener = new BillingCallback(5, this, data);

            billingClient.queryProductDetailsAsync(resultQueryProductDetailsParams, purchasesUpdatedListener);

        }else {
            // Reached when setup has not finished with code 0, so no product query is made.
            AppLoader.handler.post(() -> Toast.makeText(activity, Texts.noConnection(), Toast.LENGTH_SHORT).show());
        }
    }

    // Entry points for the shared callback classes.
    public static void dispatchPurchasesUpdate(GooglePlayGateway gateway, BaseActivity activity, BillingResult billingResult, List<Purchase> purchases) {
        gateway.handlePurchasesUpdate(activity, billingResult, purchases);
    }

    public static void dispatchConsumeResponse(BillingResult result, String purchaseToken) {
        onConsumeResponse(result, purchaseToken);
    }

    /**
     * Passes the server's purchase data along so onPurchaseUpdated can save its authority.
     */
    public static void dispatchProductDetails(GooglePlayGateway gateway, PurchaseModel data, BillingResult billingResult, List<ProductDetails> prods) {
        gateway.onPurchaseUpdated(data, billingResult, prods);
    }

    public static void dispatchBillClick(GooglePlayGateway gateway, PurchaseModel data, View view) {
        gateway.onBillClick(data, view);
    }

    /**
     * Creates the gateway on the first call only; later calls return that instance and ignore
     * their activity, so the BillingClient and the activity used for toasts and screens belong to
     * the first caller.
     */
    public static GooglePlayGateway newInstance(BaseActivity activity) {
        if (googlePlayGateway == null) {
            googlePlayGateway = new GooglePlayGateway(activity);
        }
        return googlePlayGateway;
    }

    @Override
    public View.OnClickListener getBillClickListener(PurchaseModel data) {
        return new BillClickListener(4, this, data);
    }

    @Override
    public void openGateway(DiscountModel discountModel, int subscriptionType, StartPurchaseListener listener) {
        this.discountModel = discountModel;
        this.subscriptionType = subscriptionType;
        String discountCode = discountModel != null ? discountModel.getDiscountCode() : "";
        startPurchaseProcess(discountCode, subscriptionType, listener);
    }

    @Override
    public void startPurchaseProcess(String discountCode, int subscriptionType, StartPurchaseListener listener) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                JSONObject jsonObject = (JSONObject) args[0];
                ResponseModelWrapper<PurchaseModel> wrapper = ResponseModelWrapper.fromJson(jsonObject, PurchaseModel.class);
                AppLoader.handler.post(() -> handleStartPurchaseResponse(wrapper, listener));
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onFailure(Texts.errorConnection());
            }
        };
        RequestModelWrapper<StartPurchaseRequestModel> wrapper = new RequestModelWrapper<>(activity, new StartPurchaseRequestModel(gatewayName, subscriptionType, discountCode, null));
        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0, requestListener, wrapper);
    }

    @Override
    public void verifyPaymentGateway(CheckPaymentListener listener) {
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        String tempAuthority = AppLoader.sharedPreferences.getString("tempAuthorityPay", "");

        if (authority.isEmpty() && tempAuthority.isEmpty()) {
            if (listener != null) listener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
            return;
        }

        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                JSONObject jsonObject = (JSONObject) args[0];
                ResponseModelWrapper<CheckPayResponseModel> wrapper = ResponseModelWrapper.fromJson(jsonObject, CheckPayResponseModel.class);
                // The parsed reply is handled through AppLoader.handler, so handleCheckPayRequest
                // and its consume run there.
                AppLoader.handler.post(() -> handleCheckPayRequest(wrapper, listener));
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onFailure(Texts.errorConnection(), null);
            }
        };
        RequestModelWrapper<CheckPayRequestModel> wrapper = new RequestModelWrapper<>(activity, new CheckPayRequestModel(authority, tempAuthority));
        EmitManager.getInstance(activity).emit("payWithErrorHandling", 0, requestListener, wrapper);
    }
}
