package brarera.learn.english.depricated.ui.subscribtion;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.purchase.discount.response.GetSubscriptionPlansWithDiscountResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.getSubscriptionPlans.response.GetSubscriptionPlansResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.depricated.payment.gateway.Products;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForSubscription.DiscountDialog;
import brarera.learn.english.depricated.ui.subscribtion.component.SubscriptionCardView;
import brarera.learn.english.depricated.ui.subscribtion.model.SubscriptionModel;

import io.socket.client.Socket;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * this class is the logic part of subscriptionFragment.it create the ui using SubscriptionUi.
 * and implements listeners of it's UI.
 */
class SubscriptionLogic implements SubscriptionNavigator {

    private BaseActivity activity;
    private SubscriptionUi ui;
    /**
     * Kept in a field so the same Runnable instance can be passed to removeCallbacks in
     * freeMemory.
     */
    private final Runnable runRTGUnsure = () -> EmitManager.getInstance(activity).emit("retargetEvent", 1,null , 2);
    private ArrayList<SubscriptionModel> subscriptionModels;


    public SubscriptionLogic(BaseActivity activity) {
        this.activity = activity;

        // Overwrites the saved "discount" entry every time this screen is built, before plans are
        // requested.
        AppLoader.editor.putString("discount","").apply();

        //if user hasn't subscribed, send a retarget event
        //after 40 seconds unless the screen is closed before
        if (!AccountManager.getSubscriptionModel().hasSubscribed())
            AppLoader.handler.postDelayed(runRTGUnsure, 40000);

        // The UI is built before the request so that the response handler finds it ready.
        ui = new SubscriptionUi(this, activity);
        ui.createView();
        requestSubscriptionPlans();
    }

    /**
     * open DialogDiscount
     */
    private void openDiscountDialog() {
        if (activity.getFM() != null) {
            //set report of what happen with action in discount dialog
            DiscountDialog discountDialog = DiscountDialog.newInstance();
            discountDialog.setDismissDialogListener(objects -> {
                //if user applied a code in DiscountDialog, objects[0] holds the plans with discount.
                //the plans are shown with the discount, ui.removeDiscountButton removes discountButton and
                //ui.createAppliedDiscountView adds discountAppliedView
                if (ui != null && objects != null && objects.length != 0 && objects[0] != null) {
                    // objects[0] is cast directly, so any other type here throws
                    // ClassCastException.
                    GetSubscriptionPlansWithDiscountResponseModel response = (GetSubscriptionPlansWithDiscountResponseModel) objects[0];
                    DiscountModel myCode = new DiscountModel(response.code(), response.percentage());
                    // The subscriptionModels field is left unchanged, so cancelling the discount
                    // restores the plain prices.
                    ui.showPlans(response.subscriptionPlansResponseModel().subscriptionModels(), myCode);
                    ui.removeDiscountButton();
                    ui.createAppliedDiscountView(response.percentage());
                }
            });

            discountDialog.show(activity.getFM(), null);
        }
    }

    /**
     * this method request to server and show subscription plans using ui component
     */
    private void requestSubscriptionPlans() {
        RequestListener listener = new RequestListener() {
            @Override
            public void onFailure() {
                activity.popFragment(true);
                ToastBuilder.build(activity).text(Texts.errorConnection()).show();
            }

            @Override
            public void onSuccess(Socket socket, Object... response) {
                // The response is handled on the main handler because it updates views.
                AppLoader.handler.post(() -> {
                    DeprecatedResponseModelWrapper wrapper = DeprecatedResponseModelWrapper.fromJson((JSONObject) response[0], GetSubscriptionPlansResponseModel.class);
                    // Missing data is handled like a connection failure: the screen is closed and
                    // an error toast is shown.
                    if (wrapper.getData() != null) {
                        Products.saveProducts(((GetSubscriptionPlansResponseModel) wrapper.getData()).productsId());
                        // Stored even if the UI is gone. onBtnCancelDiscountClicked reuses this
                        // list.
                        subscriptionModels = ((GetSubscriptionPlansResponseModel) wrapper.getData()).subscriptionModels();
                        if (ui != null) {
                            ui.removeProgressBar();
                            ui.showUi(((GetSubscriptionPlansResponseModel) wrapper.getData()).subscriptionModels(),
                                    ((GetSubscriptionPlansResponseModel) wrapper.getData()).bannerLink(),
                                    ((GetSubscriptionPlansResponseModel) wrapper.getData()).tax() > 0,
                                    ((GetSubscriptionPlansResponseModel) wrapper.getData()).tax(),
                                    !CampaignManager.isShowingCampaignPossible());
                        }
                    } else {
                        activity.popFragment(true);
                        ToastBuilder.build(activity).text(Texts.errorConnection()).show();
                    }
                });
            }
        };
        EmitManager.getInstance(activity).emit("getSubscriptionPlans", 0, listener);
    }


    /**
     * this method remove view property of ui .
     * is is important because if it didn't not remove , it cause to created memory leak
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
        AppLoader.handler.removeCallbacks(runRTGUnsure);
    }

    /**
     * exposed parent view
     */
    public ViewGroup getParenView() {
        // Only valid before freeMemory, since ui is null afterwards.
        return ui.getParentView();
    }

    /**
     * backButton  click listener.
     */
    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }

    /**
     * btnCancelDiscount click listener
     */
    @Override
    public void onBtnCancelDiscountClicked() {
        // subscriptionModels stays null until the plans response arrives, so cancelling before
        // then does nothing.
        if (ui != null && subscriptionModels != null) {
            ui.showPlans(subscriptionModels, null);
            ui.removeAppliedDiscountView();
            ui.createDiscountButton();
        }
    }

    /**
     * btnDiscount click listener
     */
    @Override
    public void onBtnDiscountClicked() {
        openDiscountDialog();
    }

    /**
     * this method opens the payment gateway from StoreManager
     * whenever you click on each card of plans , this method will call.
     *
     * @param subscriptionCardView is a instance of that card that you click
     * @param model the selected plan
     * @param discountModel contains(code,percentage)
     */
    @Override
    public void onPlanClicked(SubscriptionCardView subscriptionCardView, SubscriptionModel model, DiscountModel discountModel) {

        // Ignores clicks that arrive after freeMemory has cleared the UI.
        if (ui == null || ui.getParentView() == null)
            return;

        //if user has active vpn connection
        //show turnOffVpnDialog
        if (NetworkManager.isVPNConnected()) {
            showTurnOffVpnDialog();
            return;
        }

        // Blocks further taps, such as a second card, while the gateway is opening.
        ui.getParentView().disableScreen();
        subscriptionCardView.intoLoadingState();

        //RETARGET THIS EVENT
        EmitManager.getInstance(activity).emit("retargetEvent", 0,null,1);

        /*
         * StartPurchaseListener listener:
         * this listener gives the result of opening the gateway back to Subscription logic.
         * on success the purchase is started through the gateway instance of StoreManager.
         */
        StartPurchaseListener listener = new StartPurchaseListener() {
            @Override
            public void onFailure(String error) {
                subscriptionCardView.disableLoadingState();
                // Failure passes a shorter value (400) to enableScreen than success does (2000).
                ui.getParentView().enableScreen(400);
                ToastBuilder.build(activity).text(error).show();

            }

            @Override
            public void onSuccess(PurchaseModel model) {
                subscriptionCardView.disableLoadingState();
                ui.getParentView().enableScreen(2000);
                StoreManager.getGatewayInstance(activity).purchase(model);
            }
        };
        // Sends the discount model as received from the UI, along with the plan type value.
        StoreManager.getGatewayInstance(activity).openGateway(discountModel, model.type().getValue(), listener);
    }


    /**
     * show this message whenever user have active vpn and make effect to proceed payment
     */
    public void showTurnOffVpnDialog() {
        GeneralDialog turnOffVpnDialog = GeneralDialog.newInstance()
                .text(Texts.vpnErrorForPayment())
                .icon(Drawables.icVpnError());

        turnOffVpnDialog.button(Texts.close(), ButtonStyle.PRIMARY_TEXT, v2 -> turnOffVpnDialog.dismiss())
                .show(activity.getFM(), null);
    }


}
