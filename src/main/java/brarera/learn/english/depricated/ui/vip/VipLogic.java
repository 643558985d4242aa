/*
 * Runs the VIP purchase screen. On construction it clears the stored discount, schedules a
 * retargeting event for users without a subscription, builds the UI, and requests the plan list
 * over the socket. The UI then reports plan changes, switches between single and dual pricing,
 * discount entry and payment back through the navigator methods. currentPosition and isDual
 * together select the plan and price kind used by those actions. freeMemory sets ui to null, and
 * every asynchronous callback checks ui before touching it.
 */
package brarera.learn.english.depricated.ui.vip;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.Bill.BillDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForVip.DiscountDialog;

import io.socket.client.Socket;

import org.json.JSONObject;

import unnamed.ErrorReporter;

final class VipLogic implements VipNavigator {

    private VipUi ui;
    private BaseActivity activity;
    private VipModel[] vipModels;
    private int currentPosition;
    /**
     * false means single pricing and true means dual pricing; it selects which price and discount
     * fields are read and flips the sign of the type sent to the gateway.
     */
    private boolean isDual = false;
    /**
     * Stays empty until a discount dialog returns a code; after that, entering another code is
     * refused.
     */
    private String discountCode = "";
    private DiscountModel discountModel;

    public VipLogic(BaseActivity activity, final int defaultPlan) {
        this.activity = activity;
        this.currentPosition = defaultPlan;

        // Clears any discount stored from an earlier visit to the screen.
        AppLoader.editor.putString("discount", "").apply();

        if (!AccountManager.getSubscriptionModel().hasSubscribed())
            AppLoader.handler.postDelayed(runRTGUnsure, 4 * 10000);

        ui = new VipUi(this, activity);
        ui.createView();

        RequestListener listener = new RequestListener() {

            @Override
            public void onSuccess(Socket socket, Object... objects) {
                // The reply is handled on the handler's thread, and the UI is updated only if
                // freeMemory has not run in the meantime.
                AppLoader.handler.post(() -> {
                    vipModels = VipModel.vipModelsGenerator((JSONObject) objects[0]);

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
        EmitManager.getInstance(activity).emit("vip", 0, listener);
    }

    private void openGateway() {
        if (ui == null)
            return;

        // Payment needs the plan list to have arrived. The button shows progress until the gateway
        // reports success or failure.
        if (vipModels != null) {
            ui.buttonGoToProgressState();
            EmitManager.getInstance(activity).emit("retargetEvent", 0, null, 1);
            VipModel model = vipModels[currentPosition];
            // The signed type from getType tells the gateway whether this is a single or a dual
            // purchase, and discountModel is null unless a discount was applied.
            StoreManager.getGatewayInstance(activity).openGateway(discountModel, model.getType(isDual), new StartPurchaseListener() {
                @Override
                public void onSuccess(PurchaseModel purchaseModel) {

                    if (ui == null)
                        return;

                    ui.removeButtonProgressState();
                    BillDialog.newInstance().setPurchaseData(purchaseModel).setOnClickListener(StoreManager.getGatewayInstance(activity).getBillClickListener(purchaseModel)).show(activity.getFM(), null);
                }

                @Override
                public void onFailure(String message) {
                    if (ui == null)
                        return;

                    ui.removeButtonProgressState();
                    activity.showToast(message);
                }
            });
        } else
            ErrorReporter.report("vipModels in VipLogic cannot be null when opening gateway!");
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
        vipModels = null;
        // Cancels the pending retargeting event so it cannot fire after the screen is gone.
        AppLoader.handler.removeCallbacks(runRTGUnsure);
    }

    /**
     * Only valid after the constructor has run and before freeMemory.
     */
    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onChangePlanListener(int position) {
        this.currentPosition = position;

        if (ui != null && vipModels != null)
            ui.changeVipBySwitcher(vipModels[position], isDual);
    }

    @Override
    public void onEnterDiscountClicked() {

        if (!TextUtils.isEmpty(discountCode)) {
            activity.showToast(Texts.limitDiscountCode());
            return;
        }

        FragmentManager fm = activity.getFM();
        if (fm != null) {
            DiscountDialog dialog = DiscountDialog.newInstance();
            // The dialog returns a JSON string in values[0] holding discountCode and a new vips
            // array, and a DiscountModel in values[1]. The plans are rebuilt from that JSON, so
            // the prices shown next come from the discounted list.
            dialog.setDismissDialogListener((values) -> {
                if (values == null || values.length == 0 || values[0] == null)
                    return;

                JSONObject object;
                try {
                    object = new JSONObject((String) values[0]);
                } catch (Exception ignored) {
                    return;
                }

                discountCode = object.optString("discountCode", "");
                discountModel = (DiscountModel) values[1];
                vipModels = VipModel.vipModelsGenerator(object);

                VipModel model = vipModels[currentPosition];
                // The main price is shown per month: the payable price is divided by
                // subscriptionTime and rounded with half the plan's accuracy.
                if (isDual)
                    ui.changeNumberText(ui.getTvMainPrice(), VipModel.calculateAccuracy(model.getPayablePriceDual() / model.getSubscriptionTime(), model.getAccuracy() / 2), " " + model.getCurrency() + "</big></b> ماهیانه ", "<big><b> ");
                else
                    ui.changeNumberText(ui.getTvMainPrice(), VipModel.calculateAccuracy(model.getPayablePrice() / model.getSubscriptionTime(), model.getAccuracy() / 2), " " + model.getCurrency() + "</big></b> ماهیانه ", "<big><b> ");

                // The discount badge comes from the price kind now selected and is removed when
                // that discount is 0.
                if (isDual && model.getDiscountDual() > 0)
                    ui.createDiscountUi(model.getDiscountDual());
                else if (!isDual && model.getDiscount() > 0)
                    ui.createDiscountUi(model.getDiscount());
                else
                    ui.destroyDiscountUi();
            });
            dialog.show(fm, null);
        }
    }

    @Override
    public void onPayClicked(View view) {
        openGateway();
    }

    @Override
    public void onSwitcherClicked(boolean isSingle, boolean updateUi) {
        // Only a real change of state does anything: choosing single while dual is selected, or
        // dual while single is selected. Repeated clicks on the current choice are ignored.
        if (isSingle && isDual) {
            ui.selectSinglePlans(vipModels[currentPosition], updateUi);
            isDual = false;
        } else if (!isSingle && !isDual) {
            ui.selectDualPlans(vipModels[currentPosition], updateUi);
            isDual = true;
        }
    }

    //*******************************Remarketing*****************************************

    private Runnable runRTGUnsure = () -> EmitManager.getInstance(activity).emit("retargetEvent", 1, null, 2);
}
