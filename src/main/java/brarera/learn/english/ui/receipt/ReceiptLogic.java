/*
 * Drives the receipt screen: it builds the view through ReceiptUi, asks the store gateway to
 * verify the payment, and turns the answer into the result layout. The constructor's order
 * matters, because createView makes the root layout that createProgressBar and later
 * createResultUi attach to. A spinner is shown during verification and removed on success or
 * failure. A failure with no response model offers a retry dialog that runs the same check again.
 * ReceiptUi reports button taps back through the ReceiptNavigator methods, which open the
 * second-user dialog or the support dialog, or restart the app at home.
 */
package brarera.learn.english.ui.receipt;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.dialog.bottom.SecondUserDialog;
import brarera.learn.english.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.ui.ticket.SupportFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

public class ReceiptLogic implements ReceiptNavigator {
    private ReceiptUi ui;
    private BaseActivity activity;
    /**
     * Held as a field so every SecondUserDialog opened here shares one callback, which sends the
     * dialog's result to removeSecondUser.
     */
    private SecondUserDialog.SecondUserDialogListener secondUserDialogListener =
            (value, authority) -> removeSecondUser(value, authority);

    public ReceiptLogic(BaseActivity activity) {
        this.activity = activity;
        ui = new ReceiptUi(this, activity);
        ui.createView();
        // Must follow createView, since the progress bar is added to the root layout that
        // createView creates.
        checkPayRequest();
    }

    private void checkPayRequest() {
        ui.createProgressBar();
        StoreManager.getGatewayInstance(activity).verifyPaymentGateway(new CheckPaymentListener() {
            @Override
            public void onSuccess(CheckPayResponseModel checkPayResponseModel) {
                ui.removeProgressBar();
                onPurchaseResultReceived(checkPayResponseModel.isSucceeded(), checkPayResponseModel.price(), checkPayResponseModel.description(),
                        checkPayResponseModel.currency(), checkPayResponseModel.isDual());
            }

            @Override
            public void onFailure(String message, CheckPayResponseModel checkPayResponseModel) {
                ui.removeProgressBar();
                // A failure can still carry a response model, and that model is shown as a normal
                // result. Only a missing model is treated as a connection problem.
                if (checkPayResponseModel == null) {
                    failConnection();
                } else {
                    onPurchaseResultReceived(checkPayResponseModel.isSucceeded(), checkPayResponseModel.price(),
                            checkPayResponseModel.description(), checkPayResponseModel.currency(), checkPayResponseModel.isDual());
                }
            }
        });
    }

    private void failConnection() {
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            // The retry action calls checkPayRequest again, so the spinner returns and each failed
            // attempt can raise a new dialog. Nothing is shown when the activity gives no
            // FragmentManager.
            new FailedConnectionDialog().setup(() -> checkPayRequest()).show(fm, null);
        }
    }

    private void removeSecondUser(String value, String authority) {
        ui.removeSecondButton();
        // The list is checked before this authority is removed below, so a list holding only this
        // authority still counts as non-empty here.
        if (!AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        } else {
            AppLoader.editor.putString("highlight", "خرید اشتراک").apply();
        }
        // The same index is removed from both lists, which treats them as parallel: an authority
        // and its payment type sit at matching positions.
        int dualIndex = AppLoader.myDualAuthorities.indexOf(authority);
        AppLoader.myDualAuthorities.remove(dualIndex);
        AppLoader.myDualPaymentsType.remove(dualIndex);
    }

    private void openSupportFragment() {
        activity.pushFragment(new SupportFragment(), "SupportFragment");
    }

    private void callSupport() {
        ImportantIntent.openCall(activity);
    }

    private void onPurchaseResultReceived(boolean isSucceeded, int price, String description, String currency, boolean isDual) {
        FragmentManager fm = activity.getFM();
        int userMedal = HamyarDatabase.getInstance().getUserMedal("v");
        // A medal dialog for "v" appears only with a FragmentManager, a gold subscription and a
        // stored medal value of 0. The result UI is built either way.
        if (fm != null && HamyarDatabase.getInstance().getUserMedal("v") != -1 && AccountManager.getSubscriptionModel().isSubscriptionGold()) {
            if (userMedal == 0 || userMedal == -1) {
                new MedalDialog().setup(LinkGenerator.generateMedalIcon("v", true), "v").show(fm, null);
            }
        }
        ui.createResultUi(isSucceeded, price, description, currency, isDual);
    }

    public void freeMemory() {
        ui.destroyView();
    }

    /**
     * Returns the root layout for the host to attach. It is null after freeMemory.
     */
    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onRegisterSecondAccountClicked() {
        // The last stored authority is passed to the dialog, or an empty string when none was
        // saved.
        String lastPayment = AppLoader.sharedPreferences.getString("lastAuthorityPay", "");
        FragmentManager fragmentManager = activity.getFM();
        if (fragmentManager != null) {
            new SecondUserDialog().setup(
                    secondUserDialogListener, lastPayment, true)
                    .show(fragmentManager, null);
        }
    }

    @Override
    public void onReturnHomeClicked() {
        // Sets static restart flags and asks for a banner reload before finishing. It then starts
        // a fresh BaseActivity with a slide-down exit animation.
        BaseActivity.restartApp = true;
        BaseActivity.restartAppSource = "Receipt";
        BannerManager.getInstance().setReload(true);
        ReceiptActivity.isReceiptActivityUp = false;
        activity.finish();
        Intent intent = new Intent(activity, BaseActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.nothing, R.anim.exit_down);
    }

    @Override
    public void onShowSupportDialogClicked() {
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            SupportDialog supportDialog = new SupportDialog();
            supportDialog.setReceipt(true);
            // The bottom action pushes SupportFragment and the top action places a call.
            supportDialog.setBottomAction(() -> openSupportFragment());
            supportDialog.setTopAction(() -> callSupport());
            // The stored number, or the fallback, is split after its third character, so
            // "02100000000" becomes "021 - 00000000" before its digits are converted to locale
            // numerals.
            String phone = AppLoader.sharedPreferences.getString("support phone number", "02100000000");
            supportDialog.setTexts(Utils.convertToLocaleNumbers(phone.substring(0, 3) + " - " + phone.substring(3)),
                    Texts.support());
            supportDialog.setIcons(R.drawable.ic_issue, R.drawable.ic_support);
            supportDialog.show(fm, null);
        }
    }
}
