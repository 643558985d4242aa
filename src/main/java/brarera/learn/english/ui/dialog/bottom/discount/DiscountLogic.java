/*
 * Drives the discount form. It builds a DiscountUi, gets its clicks and typing through
 * DiscountNavigator, and sends a typed code as a "discount" emit. UI work after a successful reply
 * is posted through AppLoader.handler, and the outcome goes to the dismiss listener. freeMemory
 * destroys the views and sets released. Posted tasks check that flag, so a reply that arrives
 * after the sheet closed does nothing.
 */
package brarera.learn.english.ui.dialog.bottom.discount;

import android.util.Log;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.DismissListener;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountLogic implements DiscountNavigator {
    private DiscountUi ui;
    private BaseActivity activity;
    private DismissListener dismissListener;
    /**
     * Set only by freeMemory and never reset. Tasks posted after a request check it.
     */
    private boolean released;

    public DiscountLogic(BaseActivity activity) {
        // The UI gets this object as its navigator before createView runs, so the listeners it
        // wires call back here.
        ui = new DiscountUi(this, activity);
        this.activity = activity;
        ui.createView();
    }

    public void freeMemory() {
        released = true;
        ui.destroyView();
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public ViewGroup getParenView() {
        return ui.getParentView();
    }

    @Override
    public void onCloseIconClicked() {
        if (dismissListener != null)
            dismissListener.onDismissAction(String.valueOf(-1));
    }

    @Override
    public void onSubmitClicked(String textDiscount) {
        // Only an empty string is rejected here. checkNewDiscountValue already keeps the button
        // disabled for text that is only whitespace.
        if (textDiscount.length() > 0) {
            // The offline check runs before the progress state, so the form stays editable.
            if (!NetworkManager.internetConnected) {
                Theme.hideKeyboard(activity, ui.getDiscountView());
                activity.showToast(Texts.errorConnection(), getParenView());
                return;
            }

            ui.gotoProgressState();

            EmitManager.getInstance(activity).emit("discount", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... args) {
                    JSONObject serverRes = (JSONObject) args[0];

                    Log.i("TAG", "onSuccess discount: " + serverRes);

                    // An empty object in the first argument means the code was refused. The
                    // progress bar is removed and the wrong-code error line is shown.
                    if (args[0].toString().equals("{}")) {
                        AppLoader.handler.post(() -> {
                            if (released)
                                return;
                            ui.removeProgress();
                            ui.createError();
                        });

                        return;
                    }

                    final DiscountModel discountModel;

                    try {
                        // The code and percentage are read from the second argument. A missing key
                        // or a wrong type ends in a RuntimeException.
                        JSONObject data = (JSONObject) args[1];

                        discountModel = new DiscountModel(
                                data.getString("code"),
                                data.getInt("percentage")
                        );

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    AppLoader.handler.post(() -> {
                        // The whole first-argument object, turned into a string, goes to the
                        // listener along with the model.
                        if (!released)
                            dismissListener.onDismissAction(String.valueOf(serverRes), discountModel);
                    });
                }

                @Override
                public void onFailure() {
                    // A failed request brings back the button and the field, so the user can
                    // retry.
                    ui.removeProgress();
                    Theme.hideKeyboard(activity, ui.getDiscountView());
                    activity.showToast(Texts.errorConnection(), getParenView());
                }
            }, textDiscount);

            return;
        }

        activity.showToast(Texts.errorEmptyDiscount(), getParenView());
    }

    @Override
    public void onTypeDiscount() {
        ui.checkNewDiscountValue();
    }
}
