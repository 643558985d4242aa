/*
 * Runs the receipt screen shown after a payment. The constructor builds a ReceiptUi and starts
 * verifying the payment through the store gateway at once, with a progress bar shown until the
 * gateway answers. Any response model, successful or not, goes to onPurchaseResultReceived. That
 * method may show a medal dialog and then always renders the result. A failure with no response
 * model offers a retry dialog that runs the same check again. As the ReceiptNavigator, it handles
 * the UI's actions: the second-account dialog, the return home, which restarts BaseActivity, and
 * the support dialog. freeMemory must be called to tear the view down.
 */
package brarera.learn.english.depricated.ui.receipt;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SecondUserDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;

public class ReceiptLogic implements ReceiptNavigator {

    private BaseActivity activity;
    private ReceiptUi ui;

    /**
     * Routes the second-user dialog's result into removeDualAuthority.
     */
    private SecondUserDialog.SecondUserDialogListener secondUserDialogListener = this::removeDualAuthority;

    public ReceiptLogic(BaseActivity activity) {
        this.activity = activity;
        ui = new ReceiptUi(this, activity);
        ui.createView();
        checkPayRequest();
    }

    /**
     * onFailure with a non-null model is still rendered as a result, carrying whatever isSucceeded
     * reports. Only a missing model counts as a connection failure.
     */
    private void checkPayRequest() {
        ui.createProgressBar();
        StoreManager.getGatewayInstance(activity)
                .verifyPaymentGateway(new CheckPaymentListener() {
                    @Override
                    public void onFailure(String errorMessage, @Nullable CheckPayResponseModel responseModel) {
                        ui.removeProgressBar();
                        if (responseModel == null) {
                            failConnection();
                        } else {
                            onPurchaseResultReceived(responseModel.isSucceeded(), responseModel.price(),
                                    responseModel.description(), responseModel.currency(), responseModel.isDual());
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull CheckPayResponseModel responseModel) {
                        ui.removeProgressBar();
                        onPurchaseResultReceived(responseModel.isSucceeded(), responseModel.price(),
                                responseModel.description(), responseModel.currency(), responseModel.isDual());
                    }
                });
    }

    /**
     * With no FragmentManager, no retry dialog is shown, and since the progress bar is already
     * gone the screen keeps no result UI.
     */
    private void failConnection() {
        FragmentManager fragmentManager = activity.getFM();
        if (fragmentManager != null) {
            FailedConnectionDialog failedConnectionDialog = new FailedConnectionDialog();
            // Retries the payment check
            failedConnectionDialog.setup(this::checkPayRequest);
            failedConnectionDialog.show(fragmentManager, null);
        }
    }

    /**
     * The emptiness check runs before the removal below, so it still counts the authority being
     * removed. The two lists are removed from at the same index to keep them aligned entry by
     * entry.
     */
    private void removeDualAuthority(String source, String authority) {
        ui.removeSecondButton();
        if (!AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        } else {
            AppLoader.editor.putString("highlight", "خرید اشتراک").apply();
        }

        int index = AppLoader.myDualAuthorities.indexOf(authority);
        AppLoader.myDualAuthorities.remove(index);
        AppLoader.myDualPaymentsType.remove(index);
    }

    private void openSupportFragment() {
        activity.pushFragment(new SupportFragment(), "SupportFragment");
    }

    private void openCall() {
        ImportantIntent.openCall(activity);
    }


    /**
     * The medal value is read twice. Since the outer test excludes -1, the inner test passes only
     * when it is 0, so the dialog appears only for a gold subscription with a medal value of 0 and
     * a FragmentManager present. The result UI is created in every case.
     */
    private void onPurchaseResultReceived(boolean isPaymentSucceeded, int price, String description, String currency, boolean isDual) {
        FragmentManager fm = activity.getFM();
        int MEDAL_TYPE = HamyarDatabase.getInstance().getUserMedal("v");

        if (fm != null)
            if (HamyarDatabase.getInstance().getUserMedal("v") != -1)
                if (AccountManager.getSubscriptionModel().isSubscriptionGold())
                    if (MEDAL_TYPE == 0 || MEDAL_TYPE == -1) {
                        new MedalDialog()
                                .setup(LinkGenerator.generateMedalIcon("v", true), "v")
                                .show(fm, null);
                    }

        ui.createResultUi(isPaymentSucceeded, price, description, currency, isDual);
    }

    /**
     * Must be called when the host is destroyed; ReceiptActivity does this in onDestroy.
     */
    public void freeMemory() {
        ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    /**
     * Uses the last paid authority saved in preferences, or an empty string when none is stored.
     */
    @Override
    public void onRegisterSecondAccountClicked() {
        String authority = AppLoader.sharedPreferences.getString("lastAuthorityPay", "");
        FragmentManager fm = activity.getFM();
        if (fm != null)
            new SecondUserDialog()
                    .setup(secondUserDialogListener, authority, true)
                    .show(fm, null);
    }

    /**
     * Sets static flags that BaseActivity reads, asks banners to reload and clears the receipt-up
     * flag before finishing. A new BaseActivity is then started with a bottom slide animation.
     */
    @Override
    public void onReturnHomeClicked() {
        BaseActivity.restartApp = true;
        BaseActivity.restartAppSource = "Receipt";
        BannerManager.getInstance().setReload(true);
        ReceiptActivity.isReceiptActivityUp = false;
        activity.finish();
        Intent intent = new Intent(activity, BaseActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    @Override
    public void onShowSupportDialogClicked() {
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            SupportDialog callSupport = new SupportDialog();
            callSupport.setReceipt(true);
            callSupport.setBottomAction(this::openSupportFragment);
            callSupport.setTopAction(this::openCall);

            String number = AppLoader.sharedPreferences.getString("support phone number", "02100000000");
            // Splits after the third character, so eleven digits become three digits, " - " and
            // the remaining eight. The stored number must have at least three characters or
            // substring throws.
            number = number.substring(0, 3) + " - " + number.substring(3);

            callSupport.setTexts(Utils.convertToLocaleNumbers(number), Texts.support());
            callSupport.setIcons(R.drawable.ic_call, R.drawable.ic_send_message);
            callSupport.show(fm, null);
        }
    }

}
