/*
 * Drives the checkout screen. The constructor builds CheckoutUi, requests plans with the "vip"
 * socket event and shows them once the response is handled on AppLoader.handler. User actions
 * arrive through the CheckoutNavigator methods, which change the selected position, the dual flag
 * or the discount and then refresh the UI. Two plan arrays are kept: planModels holds the prices
 * now shown, possibly discounted, and originalPlanModels holds the prices first loaded, used to
 * undo a discount. freeMemory nulls ui, and each deferred task and purchase callback checks ui
 * first, so results that arrive after teardown are dropped.
 */
package brarera.learn.english.main.modules.checkout;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountDialog;
import brarera.learn.english.main.designSystem.toast.ToastBuilder;
import brarera.learn.english.main.utils.commen.ArrayUtils;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreconditionLog;

final class CheckoutLogic implements CheckoutNavigator {

    /**
     * Delay after which a user without a subscription gets the retarget event; freeMemory cancels
     * it if the screen closes first.
     */
    private static final long UNSURE_SEGMENT_DELAY = 40_000L /* ms */;

    private final BaseActivity activity;
    /**
     * Kept in a field so freeMemory can remove this same instance from AppLoader.handler.
     */
    private final Runnable runRTGUnsure;

    private CheckoutUi ui;
    /**
     * Discount now applied, from the dialog or the first-purchase code; while it is non-null no
     * further code can be entered, and onCancelDiscountClicked can undo it.
     */
    private DiscountModel discountModel;

    /**
     * Offer returned with the plans; its code is sent with the "discount" event.
     */
    private CheckoutPlanModel.Discount firstPurchaseDiscount;
    /**
     * Marks that the active discount came from the first-purchase offer, so cancelling returns
     * that offer to its ready state.
     */
    private boolean firstPurchaseDiscountApplied;

    /**
     * Chooses which type planModel.getType passes to the gateway and how prices are drawn;
     * onSwitcherClicked toggles it.
     */
    private boolean isDual;
    /**
     * Index into planModels, starting at the default plan; it is used without bounds checks, so it
     * must stay below the array length.
     */
    private int currentPosition;

    private CheckoutPlanModel[] planModels;
    private CheckoutPlanModel[] originalPlanModels;

    public CheckoutLogic(BaseActivity activity, int defaultPlan) {
        this.activity = activity;
        this.currentPosition = defaultPlan;

        this.runRTGUnsure = () -> {
            EmitManager.getInstance(activity).emit("retargetEvent", 1, null, 2);
        };

        /*
        Reset discount
         */
        AppLoader.editor.putString("discount", "").apply();

        /*
        Set unsure segment timer
         */
        if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
            AppLoader.handler.postDelayed(
                    runRTGUnsure,
                    UNSURE_SEGMENT_DELAY
            );
        }

        // Ui
        ui = new CheckoutUi(activity, this);
        // The UI is built before the request so it exists while plans load; the vip callback later
        // removes its progress bar.
        ui.createView();

        // Api
        EmitManager.getInstance(activity).emit("vip", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... data) {
                // The response is handled on AppLoader.handler, and ui may be gone by then, hence
                // the check below.
                AppLoader.handler.post(() -> {
                    // Get plans
                    CheckoutPlanModel.VipResponse vipResponse = CheckoutPlanModel
                            .planModelsGenerator(data[0].toString());

                    // Set plans
                    planModels = vipResponse.vips();
                    // Both fields point to the same array; applyDiscount assigns planModels an
                    // array parsed from new JSON, so this one keeps the undiscounted prices.
                    originalPlanModels = planModels;

                    // Set first purchase discount
                    firstPurchaseDiscount = vipResponse.discount();

                    // Check view existence
                    if (ui == null) {
                        return;
                    }

                    // Show plans
                    ui.removeProgressBar();
                    //noinspection DataFlowIssue
                    ui.showPlans(planModels, defaultPlan, vipResponse.discount());
                });
            }

            @Override
            public void onFailure() {
                // A failed plan request closes the screen, since nothing can be shown without
                // plans.
                activity.popFragment(true);
                ToastBuilder.build(activity)
                        .text(Texts.errorConnection())
                        .show();
            }
        });
    }

    /**
     * Expects data[0] as plan JSON with discounted prices and data[1] as a DiscountModel or null;
     * fewer than two elements are ignored. A null data[1] keeps any earlier discountModel, so the
     * discount UI stays if one was already set.
     */
    private void applyDiscount(Object[] data) {
        if (ui == null || ArrayUtils.length(data) < 2) {
            return;
        }

        // Manage discount
        if (data[1] != null) {
            discountModel = ((DiscountModel) data[1]);
        }

        // Set new plans
        planModels = CheckoutPlanModel.planModelsGenerator(data[0].toString()).vips();

        // UI Update
        // Change plan values
        ui.changePrice(planModels[currentPosition], isDual);

        // Show discount fragment
        if (discountModel != null) {
            ui.createDiscountUi();
        } else {
            ui.destroyDiscountUi();
        }
    }

    /**
     * Lets the discount dialog's dismiss callback reach applyDiscount of the given instance.
     */
    static void applyDiscountFor(CheckoutLogic logic, Object[] data) {
        logic.applyDiscount(data);
    }

    private void handleFirstPurchaseDiscountSuccess(Object[] data) {
        // Valid only with at least two elements and a first element that is not the empty JSON
        // object "{}".
        boolean isValidDiscount = ArrayUtils.length(data) >= 2
                && data[0] != null
                && !"{}".equals(data[0].toString());

        if (!isValidDiscount || !(data[1] instanceof JSONObject)) {
            showFirstPurchaseDiscountError(Texts.wrongDiscount());
            return;
        }

        final DiscountModel model;
        try {
            // data[1] must hold "code" and "percentage"; a missing key throws JSONException and
            // leads to the same error path.
            JSONObject object = (JSONObject) data[1];
            model = new DiscountModel(object.getString("code"), object.getInt("percentage"));
        } catch (JSONException | ClassCastException e) {
            showFirstPurchaseDiscountError(Texts.wrongDiscount());
            return;
        }

        AppLoader.handler.post(() -> {
            /*
            Check if UI is still available
             */
            if (ui == null) {
                return;
            }

            /*
            Apply first purchase discount to plan models
             */
            applyDiscount(new Object[]{data[0], model});
            firstPurchaseDiscountApplied = true;

            /*
            Show applied state
             */
            ui.showFirstPurchaseDiscountApplied();
            ToastBuilder.build(activity)
                    .text(Texts.discountCodeAdded())
                    .icon(R.drawable.ic_tick_done)
                    .show();
        });
    }

    private void showFirstPurchaseDiscountError(String message) {
        AppLoader.handler.post(() -> {
            if (ui == null) {
                return;
            }

            // Returns the first-purchase button from loading to ready so the user can try again.
            ui.showFirstPurchaseDiscountReady();
            ToastBuilder.build(activity)
                    .text(message)
                    .show();
        });
    }

    /**
     * Called from the fragment's onDestroyView; afterwards getParentView returns null and deferred
     * tasks stop at their ui check.
     */
    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
        planModels = null;
        originalPlanModels = null;
        firstPurchaseDiscount = null;

        // Cancels the pending retarget event if its delay has not yet passed.
        AppLoader.handler.removeCallbacks(runRTGUnsure);
    }

    public ViewGroup getParentView() {
        if (ui == null) {
            return null;
        }
        return ui.getParentView();
    }

    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onCancelDiscountClicked() {
        // Already removed or not created
        if (
                ui == null
                        || discountModel == null
                        || originalPlanModels == null
        ) {
            // Nothing to undo when no discount is applied or plans never loaded.
            return;
        }

        // Remove discount and reset plans
        discountModel = null;
        // Restores the prices first loaded with the "vip" response.
        planModels = originalPlanModels;

        // UI Update
        ui.changePrice(planModels[currentPosition], isDual);

        // Destroy discount fragment
        ui.destroyDiscountUi();

        // A discount that came from the first-purchase offer puts the offer back in its ready
        // state so it can be requested again.
        if (firstPurchaseDiscountApplied) {
            firstPurchaseDiscountApplied = false;
            ui.showFirstPurchaseDiscountReady();
        }
    }

    @Override
    public void onChangePlanListener(int position) {
        // Stored before the check, so a later price change or payment uses this position even if
        // the UI could not update now.
        currentPosition = position;
        if (ui != null && planModels != null) {
            ui.changePlan(planModels[position], isDual);
        }
    }

    @Override
    public void onEnterDiscountClicked() {
        // Discount is applied to model
        if (discountModel != null) {
            ToastBuilder.build(activity)
                    .text(Texts.limitDiscountCode())
                    .show();
            return;
        }
        // Get FragmentManager to create Dialog
        FragmentManager fm = activity.getFM();
        if (fm == null) {
            return;
        }
        // Create Discount Dialog
        final DiscountDialog discountDialog = DiscountDialog.newInstance();
        // Listen to dialog callbacks
        discountDialog.setDismissDialogListener(new CheckoutCallbackAdapter(this));
        // Open dialog
        discountDialog.show(fm, null);
    }

    @Override
    public void onFirstPurchaseDiscountClicked() {
        if (ui == null || firstPurchaseDiscount == null) {
            return;
        }

        if (discountModel != null) {
            ToastBuilder.build(activity)
                    .text(Texts.limitDiscountCode())
                    .show();
            return;
        }

        // Checked before emitting, so an offline tap gives an immediate error instead of a loading
        // state.
        if (!NetworkManager.internetConnected) {
            ToastBuilder.build(activity)
                    .text(Texts.errorConnection())
                    .show();
            return;
        }

        // The loading state stays until a success or error result is posted to the handler.
        ui.showFirstPurchaseDiscountLoading();
        EmitManager.getInstance(activity).emit("discount", 0, new RequestListener() {
            @Override
            public void onFailure() {
                showFirstPurchaseDiscountError(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... data) {
                handleFirstPurchaseDiscountSuccess(data);
            }
        }, firstPurchaseDiscount.code());
    }

    @Override
    public void onPayClicked(View parentView) {
        // Check view existence
        if (ui == null) {
            return;
        }

        // Check VPN existence
        if (brarera.learn.english.main.data.network.NetworkManager.getInstance().isUseVPN()) {
            ui.showTurnOffVpnDialog();
            return;
        }
        openGateway();
    }

    @Override
    public void onSwitcherClicked(boolean isSwitchDual, boolean shouldScrollToPaySide) {
        if (ui == null || planModels == null) {
            return;
        }
        // isDual flips only when the requested value equals its current value; for example, isDual
        // false and isSwitchDual false selects with false and sets isDual to true, while
        // mismatched values change nothing.
        if (isSwitchDual && isDual) {
            ui.selectPlans(planModels[currentPosition], true, shouldScrollToPaySide);
            isDual = false;
        } else if (!isSwitchDual && !isDual) {
            ui.selectPlans(planModels[currentPosition], false, shouldScrollToPaySide);
            isDual = true;
        }
    }

    private void openGateway() {
        // Check View Existence
        if (ui == null) {
            return;
        }
        // Check Plans Existence
        if (planModels == null) {
            PreconditionLog.log("planModels in CheckoutLogic cannot be null when opening gateway!");
            return;
        }
        // Enable progress state
        ui.buttonGoToProgressState();
        // Emit retarget event
        EmitManager.getInstance(activity).emit("retargetEvent", 0, null, 1);
        // Get plan model
        final CheckoutPlanModel planModel = planModels[currentPosition];
        // Open gateway and listen to gateway state and callbacks
        StoreManager.getGatewayInstance(activity).openGateway(
                discountModel,
                planModel.getType(isDual),
                new StartPurchaseListener() {
                    @Override
                    public void onFailure(String message) {
                        if (ui == null) {
                            return;
                        }
                        ui.removeButtonProgressState();
                        ToastBuilder.build(activity)
                                .text(message)
                                .show();
                    }

                    @Override
                    public void onSuccess(PurchaseModel model) {
                        if (ui == null) {
                            return;
                        }
                        ui.removeButtonProgressState();
                        // The gateway's PurchaseModel is passed on to start the actual purchase.
                        StoreManager.getGatewayInstance(activity).purchase(model);
                    }
                }
        );
    }
}
