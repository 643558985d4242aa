/*
 * Runs a payment gateway that pairs a socket-based purchase backend with a billing client.
 * openGateway stores the discount and subscription type, then asks the server to start a purchase;
 * a good reply notifies the caller and connects the billing client, which sets
 * isBillingClientReady. purchase then queries product details and launches the billing flow from
 * onProductPriceFetched. Completed purchases arrive at handlePurchaseUpdate and are saved to
 * shared preferences as "productId|token". verifyPaymentGateway sends those saved values to the
 * server, and consume clears them once the billing client accepts the token.
 */
package brarera.learn.english.depricated.payment.gateway.gatewayImpl;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.zzbl;
import com.google.android.gms.internal.play_billing.zzca;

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
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.depricated.ui.receipt.ReceiptActivity;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.ci1;
import unnamed.gj;
import unnamed.ir1;
import unnamed.k12;
import unnamed.ll;
import unnamed.ml;
import unnamed.nj3;
import unnamed.nl;
import unnamed.ol;
import unnamed.p32;
import unnamed.pl;
import unnamed.q72;
import unnamed.ql;
import unnamed.ra2;
import unnamed.s11;
import unnamed.tz;
import unnamed.u11;
import unnamed.u32;
import unnamed.ug0;
import unnamed.uo3;
import unnamed.v32;
import unnamed.w32;
import unnamed.x5;

public class GooglePlayGateway extends Gateway {

    /**
     * Holds the single instance; newInstance keeps returning the first one built, so the activity
     * passed on later calls is not used.
     */
    private static GooglePlayGateway googlePlayGateway = null;
    private DiscountModel discountModel;
    /**
     * The sign carries meaning: purchase passes its absolute value plus a flag of 1 for negatives
     * and 0 otherwise to Products.getProductId. It holds 3 until openGateway overwrites it.
     */
    private int subscriptionType;
    private final BaseActivity activity;
    private final ll billingClient;
    /**
     * Set only by the setup callback in onStartPurchaseResponse, so purchase shows a no-connection
     * toast until a start request has succeeded and setup has reported a code of 0.
     */
    private boolean isBillingClientReady = false;


    public static GooglePlayGateway newInstance(BaseActivity activity) {
        if (googlePlayGateway == null) {
            googlePlayGateway = new GooglePlayGateway(activity);
        }
        return googlePlayGateway;
    }

    /**
     * Builds the billing client once per instance, registering handlePurchaseUpdate as the
     * purchase-update callback so every purchase result reaches this object.
     */
    private GooglePlayGateway(BaseActivity activity) {
        super("g");
        subscriptionType = 3;
        this.activity = activity;


        ci1 pendingPurchasesParams = new ci1(3);

        x5 builder = new x5(activity);
        // The lambda captures the constructor's activity, which handlePurchaseUpdate uses for its
        // failure toasts.
        builder.c = (billingResult, purchases) -> handlePurchaseUpdate(activity, billingResult, purchases);
        builder.a = pendingPurchasesParams;

        // These checks stop construction before the handler is built when the context, listener or
        // pending-purchase params are missing.
        if (activity == null) {
            gj.g("Please provide a valid Context.");
            throw null;
        }
        if (builder.c == null) {
            gj.g("Please provide a valid listener for purchases updates.");
            throw null;
        }
        if (builder.a == null) {
            gj.g("Pending purchases for one-time products must be supported.");
            throw null;
        }
        // builder.a() picks which handler class is built. Both receive the same params, activity,
        // listener and builder.
        ll clientHandler = null;
        if (builder.c != null) {
            if (builder.a()) {
                clientHandler = new nj3((ci1) builder.a, activity, builder.c, builder);
            } else {
                clientHandler = new ml((ci1) builder.a, activity, builder.c, builder);
            }
        } else {
            if (builder.a()) {
                clientHandler = new nj3((ci1) builder.a, activity, builder);
            } else {
                clientHandler = new ml((ci1) builder.a, activity, builder);
            }
        }

        billingClient = clientHandler;
    }

    /**
     * Must run before purchase, because purchase reads the discountModel and subscriptionType
     * stored here. A null discount becomes an empty discount code for the server request.
     */
    @Override
    public void openGateway(DiscountModel discountModel, int subscriptionType, StartPurchaseListener startPurchaseListener) {
        this.discountModel = discountModel;
        this.subscriptionType = subscriptionType;


        String discountCode;

        discountCode = (discountModel != null) ? discountModel.getDiscountCode() : "";
        startPurchaseProcess(discountCode, subscriptionType, startPurchaseListener);

    }


    /**
     * Fetches product details for the product matching the stored subscription type and discount;
     * the billing flow itself starts in onProductPriceFetched. Example: subscriptionType -2 with a
     * 20 percent discount calls getProductId(2, 1, 20).
     */
    @Override
    public void purchase(PurchaseModel purchaseModel) {

        int discountPercentage = (discountModel != null) ? discountModel.getDiscountPercentage() : 0;

        String productId = Products.getProductId(Math.abs(subscriptionType), (subscriptionType < 0) ? 1 : 0, discountPercentage);

        // Without a ready client, no query is made and only a toast is posted.
        if (isBillingClientReady) {
            u32 productBuilder = new u32();
            productBuilder.b = productId;
            if (productId == null) {
                gj.g("Product id must be provided.");
                return;
            }
            v32 product = new v32(productBuilder);
            // Each of these checks logs through gj.g and returns without querying when the product
            // id or list is missing.
            ra2 queryParamsBuilder = new ra2(18, false);
            q72 products = u11.r(product);
            if (products == null || products.isEmpty()) {
                gj.g("Product list cannot be empty.");
                return;
            }
            // Every product is added as "inapp", so the set always has one entry for a non-empty
            // list and the mixed-type check does not return here.
            HashSet<String> productTypes = new HashSet<>();
            s11 iterator = products.listIterator(0);
            while (iterator.hasNext()) {
                iterator.next();
                productTypes.add("inapp");
            }
            if (productTypes.size() > 1) {
                gj.g("All products should be of the same product type.");
                return;
            }
            queryParamsBuilder.b = zzca.zzj(products);
            if (queryParamsBuilder.b == null) {
                gj.g("Product list must be set to a non empty list.");
                return;
            }
            // The callback runs onProductPriceFetched with the purchaseModel from the server,
            // whose authority is saved once the flow launches.
            ir1 queryParams = new ir1(queryParamsBuilder);
            billingClient.c(queryParams, (billingResult, productDetailsResult) ->
                    onProductPriceFetched(billingResult, productDetailsResult, purchaseModel));
        } else {
            AppLoader.handler.post(this::toastNoConnectionFromPurchase);
        }
    }


    /**
     * Sends the gateway name, subscription type and discount code to the server under
     * "startPurchaseProcessWithErrorHandling". A parsed reply goes to onStartPurchaseResponse
     * through AppLoader.handler.
     */
    @Override
    public void startPurchaseProcess(String discountCode, int subscriptionType, StartPurchaseListener startPurchaseListener) {
        StartPurchaseRequestModel startPurchaseRequestWrapper = new StartPurchaseRequestModel(gatewayName, subscriptionType, discountCode, null);
        DeprecatedRequestModelWrapper<StartPurchaseRequestModel> startPurchaseRequest = new DeprecatedRequestModelWrapper<>(activity, startPurchaseRequestWrapper);

        EmitManager.getInstance(activity).emit("startPurchaseProcessWithErrorHandling", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket mSocket, Object... args) {
                // Assumes the first argument is a JSONObject; the parsed wrapper is handed on
                // through the handler rather than processed here.
                DeprecatedResponseModelWrapper<PurchaseModel> startPurchaseResponseWrapper = DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], PurchaseModel.class);
                AppLoader.handler.post(() -> onStartPurchaseResponse(startPurchaseResponseWrapper, startPurchaseListener));
            }

            @Override
            public void onFailure() {
                // Unlike onSuccess, the listener is called directly from this callback and not
                // posted to the handler.
                if (startPurchaseListener != null)
                    startPurchaseListener.onFailure(Texts.errorConnection());
            }
        }, startPurchaseRequest);
    }

    /**
     * A reply counts as good only with status 200, no errors and non-null data. Only then is the
     * caller notified and the billing client connected; otherwise the status is mapped to a
     * message (400 invalid input, 500 server error, anything else unknown).
     */
    private void onStartPurchaseResponse(DeprecatedResponseModelWrapper<PurchaseModel> startPurchaseResponseWrapper, StartPurchaseListener startPurchaseListener) {

        boolean getPaid = startPurchaseResponseWrapper.getStatus() == 200 && !startPurchaseResponseWrapper.hasErrors() && startPurchaseResponseWrapper.getData() != null;


        if (getPaid) {
            if (startPurchaseListener != null)
                startPurchaseListener.onSuccess(startPurchaseResponseWrapper.getData());

            nl listener = new nl() {
                @Override
                public void onBillingSetupFinished(ql billingResult) {
                    // Only a result code of 0 marks the client ready; any other code leaves
                    // purchase showing the no-connection toast.
                    if (billingResult.a == 0) {
                        isBillingClientReady = true;
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnects by passing this same listener again, so a later successful setup
                    // can set the ready flag once more.
                    billingClient.d(this);
                }
            };

            billingClient.d(listener);
        } else {
            String message;

            switch (startPurchaseResponseWrapper.getStatus()) {
                case 400:
                    message = Texts.invalidInputError();
                    break;
                case 500:
                    message = Texts.internalServerError();
                    break;
                default:
                    message = Texts.unknownError();
                    break;
            }
            if (startPurchaseListener != null)
                startPurchaseListener.onFailure(message);
        }
    }

    /**
     * Asks the server to verify a payment using two saved values: "authority pay", written by
     * handlePurchase after a billing purchase, and "tempAuthorityPay", written when the billing
     * flow launches. The request is sent if either is non-empty.
     */
    @Override
    public void verifyPaymentGateway(CheckPaymentListener checkPaymentListener) {
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        String tempAuthority = AppLoader.sharedPreferences.getString("tempAuthorityPay", "");

        // With both values empty no request is sent, and the listener gets the no-authority
        // message with null data.
        if (authority.isEmpty() && tempAuthority.isEmpty()) {
            if (checkPaymentListener != null)
                checkPaymentListener.onFailure(Texts.checkPaymentErrorNoAuthority(), null);
        } else {
            CheckPayRequestModel body = new CheckPayRequestModel(authority, tempAuthority);
            DeprecatedRequestModelWrapper<CheckPayRequestModel> request = new DeprecatedRequestModelWrapper<>(activity, body);

            EmitManager.getInstance(activity).emit("payWithErrorHandling", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket mSocket, Object... args) {
                    DeprecatedResponseModelWrapper<CheckPayResponseModel> response = DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], CheckPayResponseModel.class);

                    AppLoader.handler.post(() -> onCheckPayResponse(response, checkPaymentListener));
                }

                @Override
                public void onFailure() {
                    if (checkPaymentListener != null)
                        checkPaymentListener.onFailure(Texts.errorConnection(), null);
                }
            }, request);
        }
    }

    /**
     * Applies the verification reply. A good reply (status 200, no errors, data present) upgrades
     * the subscription only when data reports success, logs a success or failure event with the
     * new permission appended, consumes the saved purchase and passes data to onSuccess.
     */
    private void onCheckPayResponse(DeprecatedResponseModelWrapper<CheckPayResponseModel> response, CheckPaymentListener checkPaymentListener) {
        boolean isPaidSucceeded = response.getStatus() == 200 && !response.hasErrors() && response.getData() != null;

        CheckPayResponseModel data = response.getData();

        if (isPaidSucceeded) {
            // Runs only when the good-reply check passed, so data is non-null here.
            if (data.isSucceeded()) {
                AccountManager.getSubscriptionModel().upgradeSubscription(data.newPermission(), data.newVip());

                AppLoader.firebaseLogEvent(activity, "successfulPayment" + data.newPermission());
            } else {
                AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
            }

            consume();

            if (checkPaymentListener != null)
                checkPaymentListener.onSuccess(data);

        } else {
            // A failed reply that still carries data also consumes the saved purchase, and logs a
            // failure event if data reports no success.
            if (data != null) {
                consume();

                if (!data.isSucceeded()) {
                    AppLoader.firebaseLogEvent(activity, "failedPayment" + data.newPermission());
                }
            }

            String message;
            // Maps the HTTP-style status to its check-payment message; any status not listed falls
            // back to the unknown-error text. The listener receives the message together with
            // data, which may be null.
            switch (response.getStatus()) {
                case 400: {
                    message = Texts.checkPaymentError400();
                    break;
                }
                case 403: {
                    message = Texts.checkPaymentError403();
                    break;
                }
                case 409: {
                    message = Texts.checkPaymentError409();
                    break;
                }
                case 422: {
                    message = Texts.checkPaymentError422();
                    break;
                }
                case 404: {
                    message = Texts.checkPaymentError404();
                    break;
                }
                default: {
                    message = Texts.unknownError();
                    break;
                }
            }
            if (checkPaymentListener != null)
                checkPaymentListener.onFailure(message, data);
        }
    }

    /**
     * Reads the purchase token from "authority pay" and hands it to the billing client, with
     * clearPurchaseCache as the callback. The stored form is "productId|token".
     */
    private void consume() {
        String purchaseToken = "";

        String savedPurchase = AppLoader.sharedPreferences.getString("authority pay", "");

        // Returns without a call when the value is empty or has no second part. Example: "abc|tok"
        // splits into two parts and yields "tok", while "abc|" splits into just one part, because
        // split drops trailing empty strings.
        if (savedPurchase.isEmpty() || savedPurchase.split("\\|").length <= 1) {
            return;
        } else {
            purchaseToken = savedPurchase.split("\\|")[1];
        }

        if (purchaseToken == null) {
            gj.g("Purchase token must be set");
        } else {
            tz consumeParams = new tz();
            consumeParams.a = purchaseToken;

            billingClient.a(consumeParams, GooglePlayGateway::clearPurchaseCache);
        }
    }


    private void toastNoConnectionOnRetry(){
        Toast.makeText(activity,Texts.noConnection(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens ReceiptActivity with the "result" extra set to false.
     */
    private void showReceipt(){
        Intent intent = new Intent(activity, ReceiptActivity.class);
        intent.putExtra("result", false);
        activity.startActivity(intent);
    }

    private void toastNoConnectionFromPurchase() {
        Toast.makeText(activity, Texts.noConnection(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves a completed purchase as "productId|token", using the first id from purchase.a() and
     * the JSON "token" field, falling back to "purchaseToken". The same value also goes to
     * "lastAuthorityPay", which clearPurchaseCache never resets.
     */
    private void handlePurchase(p32 purchase) {
        if (!purchase.a().isEmpty()){
            String tempPurchase =
                    purchase.a().get(0) + "|"+purchase.c.optString(
                            "token", purchase.c.optString("purchaseToken"));
            AppLoader.editor.putString("authority pay", tempPurchase).apply();
            AppLoader.editor.putString("lastAuthorityPay", tempPurchase).apply();
        }

        // These two steps run even when purchase.a() is empty, in which case nothing is written to
        // preferences.
        StoreManager.savePaymentMethod(PaymentMethod.GOOGLE_PAY);
        AppLoader.handler.post(this::showReceipt);
    }

    /**
     * Receives purchase updates from the billing client. With a code of 0 and a non-null list,
     * each purchase is handed to handlePurchase unless its "purchaseState" is 4; a missing state
     * reads as 1 and is handled. Any other outcome shows the failed-pay toast.
     */
    private void handlePurchaseUpdate(BaseActivity activity, ql billingResult, List purchases) {

        if (billingResult.a == 0 && purchases != null) {
            for (p32 purchase : (List<p32>) purchases) {
                int purchaseState = purchase.c.optInt("purchaseState", 1);
                if (purchaseState!=4){
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.a == 1) {
            activity.showToast(Texts.failedPay());
        } else {
            activity.showToast(Texts.failedPay());
        }
    }

    /**
     * Launches the billing flow for the first fetched product.
     */
    private void onProductPriceFetched(ql billingResult, w32 productDetailsResult, PurchaseModel purchaseModel) {
        // Runs as the product-details callback; the details list is read only when the result code
        // is 0.
        Log.i("BillingLog","Billing | onBillingSetupFinished: 2"+billingResult.a);
        if (billingResult.a == 0 && !productDetailsResult.a.isEmpty()) {

            uo3 wrapper = new uo3();

            // Only the first returned product is used; any further entries are ignored.
            k12 productDetails = (k12) productDetailsResult.a.get(0);

            wrapper.a = productDetails;
            // The offer value is copied only when both productDetails.a() and its a field are
            // non-null; otherwise wrapper.b stays unset.
            if (productDetails.a() != null) {
                String offer = productDetails.a().a;
                if (offer != null) {
                    wrapper.b = offer;
                }
            }
            zzbl.zzc(wrapper.a, "ProductDetails is required for constructing ProductDetailsParams.");
            q72 productDetailsParamsList = u11.r(new ol(wrapper));
            ArrayList productDetailsParamsList2 = new ArrayList(productDetailsParamsList);

            if (productDetailsParamsList2.isEmpty()){
                gj.g("Details of the products must be provided.");
                return;
            }
            else{
                Iterator it = productDetailsParamsList2.iterator();
                while(it.hasNext()) {
                    if ((ol)it.next() == null) {
                        gj.g("ProductDetailsParams cannot be null.");
                        return;
                    }
                }
                pl  billingFlowParamsBuilder = new pl();
                // Set to true when the first product's JSON has a non-empty "packageName".
                billingFlowParamsBuilder.a = !((ol) productDetailsParamsList2.get(0)).a.b.optString("packageName").isEmpty();
                boolean hasVrParam = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean hasSubscriptionUpdateParam = !TextUtils.isEmpty(null);
                if (hasVrParam && hasSubscriptionUpdateParam) {
                    gj.g("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    return;
                }
                billingFlowParamsBuilder.b=(new ug0(15));
                billingFlowParamsBuilder.d=(new ArrayList<>());
                billingFlowParamsBuilder.c=(zzca.zzj(productDetailsParamsList2));
                // Launches the flow on the activity. The returned result decides whether the
                // server's authority is saved.
                ql billingResult2 = billingClient.b(activity, billingFlowParamsBuilder);
                if (billingResult2.a == 0) {
                    Log.i("BillingLog", "onBillingSetupFinished | tempAuthority: " + purchaseModel.authority());
                    String tempAuthority = purchaseModel.authority();

                    // Saving the authority as "tempAuthorityPay" lets verifyPaymentGateway send a
                    // request even before handlePurchase has written "authority pay".
                    AppLoader.editor.putString("tempAuthorityPay", tempAuthority).apply();
                    Log.i("BillingLog", "Billing flow launched successfully");
                } else {
                    Log.e("BillingLog", "Error launching billing flow: " + billingResult2.c);
                }
            }
        } else {
            // A non-zero code or an empty details list ends here, with a no-connection toast
            // posted through the handler.
            Log.i("BillingLog","Billinggggg | error: "+billingResult.a);

            AppLoader.handler.post(this::toastNoConnectionOnRetry);
        }
    }

    /**
     * Consume callback. Only a result code of 0 clears both authority keys and resets the payment
     * method to NOT_SET. On any other code the values stay, so a later verification can retry with
     * them.
     */
    private static void clearPurchaseCache(ql billingResult, String purchaseToken) {
        if (billingResult.a == 0) {
            AppLoader.editor.putString("authority pay", "").apply();
            AppLoader.editor.putString("tempAuthorityPay", "").apply();

            StoreManager.savePaymentMethod(PaymentMethod.NOT_SET);
        }
    }

}
