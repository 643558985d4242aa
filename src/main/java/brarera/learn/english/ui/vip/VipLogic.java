/*
 * Drives the VIP screen. The constructor builds the VipUi, requests the plan list over the socket
 * and schedules a retarget event for users without a subscription. The plans are kept in vipModels
 * along with the selected index and the single/dual mode, and the VipNavigator callbacks update
 * these fields. A discount dialog result replaces vipModels with repriced plans, and paying passes
 * the selected plan's type to the store gateway. freeMemory nulls ui, and every async callback
 * checks ui before touching it.
 */
package brarera.learn.english.ui.vip;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.Bill.BillDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import org.json.JSONObject;

final class VipLogic implements VipNavigator {

    private VipUi     ui;
    private VipModel[] vipModels;
    private boolean isDual       = false; // determine that plans are dual or not
    private String  discountCode = "";     // discount code already applied by the user
    /**
     * Index into vipModels; it starts at the default plan and can change before the plans arrive.
     */
    private int     currentPosition;
    /**
     * Set only from a discount dialog result and passed to the gateway as is, so it stays null
     * when no discount was applied.
     */
    private DiscountModel discountModel;
    private BaseActivity activity;
    /**
     * sends a retarget event if the user has not subscribed and is still on this screen after 40 seconds
     */
    private Runnable runRTGUnsure;

    public VipLogic(BaseActivity activity, int defaultPlan) {
        runRTGUnsure = () -> emitRetargetEvent();
        this.activity = activity;
        currentPosition = defaultPlan;
        // Clears any stored discount so each new screen starts without one.
        AppLoader.editor.putString("discount", "").apply();
        // freeMemory cancels this, so it fires only if the screen is still open 40 seconds later.
        if (!AccountManager.getSubscriptionModel().hasSubscribed()) AppLoader.handler.postDelayed(runRTGUnsure, 40000);


        ui = new VipUi(VipLogic.this, activity);
        ui.createView();

        
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                // Parsing and drawing are posted to the handler; by then freeMemory may have run
                // and left ui null.
                AppLoader.handler.post(() -> {
                    vipModels = VipModel.vipModelsGenerator(((JSONObject) args[0]));
                    if (ui != null) {
                        ui.removeProgressBar();
                        ui.showVipPlans(vipModels, defaultPlan);
                    }

                });
            }

            @Override
            public void onFailure() {
                activity.popFragment(true);
                activity.showToast(Texts.errorConnection());
            }
        };

        /*      write request and emit to server       */
        EmitManager.getInstance(activity).emit("vip", 0, requestListener);
    }

    private void emitRetargetEvent() {
        EmitManager.getInstance(activity).emit("retargetEvent", 1, null, 2);
    }

    /**
     * update prices and discount UI with the result of the discount dialog
     *
     * @param args result passed by the discount dialog
     */
    private void applyDiscountResponse(Object[] args) {
        // Expects args[0] to be the response JSON as a String and args[1] a DiscountModel; a
        // missing or unparsable first item leaves the current prices untouched.
        if (args == null || args.length == 0 || args[0] == null) return;
        JSONObject json;
        try {
            json = new JSONObject((String) args[0]);
        } catch (Exception e) {
            return;
        }
        // Once this is non-empty, onEnterDiscountClicked refuses a second discount.
        discountCode = json.optString("discountCode", "");
        discountModel = ((DiscountModel) args[1]);
        vipModels = VipModel.vipModelsGenerator(json);
        // The shown price is per month: the payable price divided by the months, rounded to half
        // the plan's accuracy. For example, 1,200,000 over 12 months with accuracy 1000 gives
        // 100000, rounded to a multiple of 500, which stays 100000.0.
        VipModel planSelected = vipModels[currentPosition];
        String priceLastPart = " " + planSelected.getCurrency() + "</big></b> \u0645\u0627\u0647\u06cc\u0627\u0646\u0647 ";
        String priceFirstPart = "<big><b> ";
        if (isDual)
            ui.changeNumberText(ui.getTvMainPrice(), VipModel.calculateAccuracy(planSelected.getPayablePriceDual() / planSelected.getSubscriptionTime(), planSelected.getAccuracy() / 2), priceLastPart, priceFirstPart);
        else
            ui.changeNumberText(ui.getTvMainPrice(), VipModel.calculateAccuracy(planSelected.getPayablePrice() / planSelected.getSubscriptionTime(), planSelected.getAccuracy() / 2), priceLastPart, priceFirstPart);
        // The discount badge follows the current mode; a zero discount for that mode removes it.
        if (isDual && planSelected.getDiscountDual() > 0)
            ui.createDiscountUi(planSelected.getDiscountDual());
        else if (!isDual && planSelected.getDiscount() > 0)
            ui.createDiscountUi(planSelected.getDiscount());
        else ui.destroyDiscountUi();

    }

    /**
     * open the store gateway for the selected plan and show the bill when the purchase starts.
     */
    private void openGateway() {
        if (ui == null) return;
        // Paying before the plan list has loaded is a hard failure.
        if (vipModels == null)
            throw new RuntimeException("vipModels in VipLogic cannot be null when opening gateway!");

        ui.buttonGoToProgressState();
        EmitManager.getInstance(activity).emit("retargetEvent", 0, null, 1);
        VipModel planSelected = vipModels[currentPosition];
        StartPurchaseListener purchaseListener = new StartPurchaseListener() {
            @Override
            public void onFailure(String message) {
                // If the screen was destroyed while the purchase was starting, ui is null and the
                // result is dropped.
                if (ui == null) return;
                ui.removeButtonProgressState();
                activity.showToast(message);
            }

            @Override
            public void onSuccess(PurchaseModel model) {
                if (ui == null) return;
                ui.removeButtonProgressState();
                BillDialog.newInstance().setPurchaseData(model).setOnClickListener(StoreManager.getGatewayInstance(activity).getBillClickListener(model)).show(activity.getFM(), null);
            }
        };
        // In dual mode getType(isDual) negates the type, so the gateway can tell single and dual
        // purchases of the same plan apart.
        StoreManager.getGatewayInstance(activity).openGateway(discountModel, planSelected.getType(isDual), purchaseListener);
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
        vipModels = null;
        // Without this, the 40-second retarget runnable would still run after the screen is gone.
        AppLoader.handler.removeCallbacks(runRTGUnsure);
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onChangePlanListener(int currentPosition) {
        this.currentPosition = currentPosition;
        // The index is kept even if the plans have not loaded yet; the UI only refreshes once
        // vipModels exists.
        if (ui != null && vipModels != null)
            ui.changeVipBySwitcher(vipModels[currentPosition], isDual);
    }

    @Override
    public void onSwitcherClicked(boolean isSingle, boolean isAnimated) {
        // Only a real change of mode redraws, and clicking the side already active does nothing.
        // vipModels is indexed without a null check, so the plans must already be loaded.
        if (isSingle && isDual) {
            ui.selectSinglePlans(vipModels[currentPosition], isAnimated);
            isDual = false;
        } else if (!isSingle && !isDual) {
            ui.selectDualPlans(vipModels[currentPosition], isAnimated);
            isDual = true;
        }

    }

    @Override
    public void onEnterDiscountClicked() {
        // Allows one discount code per screen: a non-empty discountCode shows a limit message
        // instead of reopening the dialog.
        if (!TextUtils.isEmpty(discountCode)) {
            activity.showToast(Texts.limitDiscountCode());
        } else {
            FragmentManager fm = activity.getFM();
            if (fm != null) {
                DiscountDialog discountDialog = DiscountDialog.newInstance();
                discountDialog.setDismissDialogListener(resultInfo -> applyDiscountResponse(resultInfo));
                discountDialog.show(fm, null);
            }
        }
    }

    @Override
    public void onPayClicked(View view) {
        openGateway();
    }

}
