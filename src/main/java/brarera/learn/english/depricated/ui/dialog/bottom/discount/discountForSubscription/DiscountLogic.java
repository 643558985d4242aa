/*
 * Controls the discount sheet. It builds a DiscountUi and its view at once, then answers the UI's
 * close, typing and submit callbacks. Submitting a non-empty code while online shows progress and
 * emits a "discountV2" request carrying the code. A reply without data shows the inline error, and
 * a reply with data goes to the dismiss listener. A failure restores the form and shows a
 * connection toast. freeMemory marks the view destroyed and tears down the UI, and the posted
 * error path checks that mark.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForSubscription;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.purchase.discount.response.GetSubscriptionPlansWithDiscountResponseModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.DismissListener;

import io.socket.client.Socket;

import org.json.JSONObject;

public class DiscountLogic implements DiscountNavigator {
    private DiscountUi ui;
    private BaseActivity activity;
    private DismissListener dismissListener;
    /**
     * Set only by freeMemory; a reply that arrives after teardown must not touch the views that
     * destroyView has nulled.
     */
    private boolean viewDestroyed;

    public DiscountLogic(BaseActivity activity) {
        this.ui = new DiscountUi(this, activity);
        this.activity = activity;
        // Building the view in the constructor means getParenView returns a complete tree as soon
        // as the logic exists.
        ui.createView();
    }

    public void freeMemory() {
        viewDestroyed = true;
        ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCloseIconClicked() {
        if (dismissListener != null)
            dismissListener.onDismissAction(String.valueOf(-1));
    }

    @Override
    public void onTypeDiscount() {
        ui.checkNewDiscountValue();
    }

    @Override
    public void onSubmitClicked(String code) {
        // The raw text is tested here without trimming; the UI enables submit only when the
        // trimmed text is non-empty.
        if (code.length() > 0) {
            if (NetworkManager.internetConnected) {
                // The field is locked and the spinner shown before emitting, so the code cannot
                // change while the request is pending.
                ui.gotoProgressState();
                EmitManager.getInstance(activity).emit("discountV2", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        ui.removeProgress();
                        Theme.hideKeyboard(activity, ui.getDiscountView());
                        activity.showToast(Texts.errorConnection(), getParenView());
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The first reply argument is read as a JSONObject and wrapped with the
                        // subscription-plans-with-discount model.
                        DeprecatedResponseModelWrapper response = DeprecatedResponseModelWrapper.fromJson(((JSONObject) args[0]), GetSubscriptionPlansWithDiscountResponseModel.class);
                        if (response.getData() == null) {
                            // UI changes are posted through AppLoader.handler rather than made on
                            // the socket callback's thread.
                            AppLoader.handler.post(() -> {
                                if (viewDestroyed)
                                    return;
                                ui.removeProgress();
                                ui.createError();
                            });
                        } else {
                            AppLoader.handler.post(() -> {
                                // The data becomes the dialog's result; the dialog's own listener
                                // then dismisses it and forwards the data.
                                dismissListener.onDismissAction(response.getData());
                            });
                        }
                    }
                }, code);

            } else {
                Theme.hideKeyboard(activity, ui.getDiscountView());
                activity.showToast(Texts.errorConnection(), getParenView());
            }
        } else {
            activity.showToast(Texts.errorEmptyDiscount(), getParenView());
        }

    }
}
