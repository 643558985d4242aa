/*
 * Connects the form built by DiscountUi to the server's "discount" event. The constructor builds
 * the UI's views at once, and DiscountUi then calls back through DiscountNavigator for clicks and
 * typing. A submit checks the input and the network flag, switches the UI to its progress state,
 * and emits the code. The reply is either shown as an error or turned into a DiscountModel for the
 * dismiss listener. The released flag is shared between freeMemory and the runnables posted to
 * AppLoader.handler.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForVip;

import android.util.Log;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.DismissListener;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class DiscountLogic implements DiscountNavigator {

    private BaseActivity activity;
    private DiscountUi ui;
    private DismissListener dismissListener;
    /**
     * Becomes true in freeMemory; posted runnables check it so they don't touch views that
     * destroyView has already nulled.
     */
    private boolean released;

    public DiscountLogic(BaseActivity activity) {
        ui = new DiscountUi(this, activity);
        this.activity = activity;
        // Must run in the constructor, because getParenView returns null until createView has
        // built the layout.
        ui.createView();
    }

    public void freeMemory() {

        released = true;
        ui.destroyView();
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
    public void onSubmitClicked(String enteredDiscount) {
        // The length is checked without trimming, so only truly empty text gets the empty-code
        // toast here.
        if (enteredDiscount.length() > 0) {
            // When offline, the keyboard is hidden and a connection toast shown without entering
            // the progress state, so the form stays usable.
            if (NetworkManager.internetConnected) {
                ui.gotoProgressState();
                // The entered code travels as the trailing argument of the emit call.
                EmitManager.getInstance(activity).emit("discount", 0, new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        JSONObject emitObject = (JSONObject) args[0];

                        Log.i("TAG", "onSuccess discount: " + emitObject);
                        DiscountModel incomeDiscount = null;

                        // The reply is compared as text: an empty JSON object "{}" in args[0]
                        // means the code was rejected, and the form shows its error line.
                        if (args[0].toString().equals("{}")) {
                            // The view changes are posted to the main handler, and skipped if the
                            // dialog has already released the logic.
                            AppLoader.handler.post(() -> {
                                if (released)
                                    return;
                                ui.removeProgress();
                                ui.createError();
                            });
                            return;
                        } else {

                            try {
                                // For an accepted code, args[1] carries "code" and "percentage",
                                // so a reply with percentage 20 yields a DiscountModel holding
                                // that code and 20.
                                JSONObject response = (JSONObject) args[1];

                                incomeDiscount = new DiscountModel(response.getString("code"),
                                        response.getInt("percentage"));
                            } catch (JSONException e) {
                                DebugLog.log(e);
                                // A reply missing either field is only logged, and no result is
                                // delivered to the listener.
                                return;
                            }

                            // A final copy is needed because the lambda below cannot capture the
                            // reassigned local.
                            final DiscountModel discount = incomeDiscount;

                            AppLoader.handler.post(() -> {
                                // The listener gets args[0] as a string plus the parsed model, on
                                // the main thread.
                                if (!released && dismissListener != null)
                                    dismissListener.onDismissAction(String.valueOf(emitObject), discount);
                            });
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On a failed request, the submit button and field come back, the keyboard
                        // is hidden, and a connection error toast is shown.
                        ui.removeProgress();
                        Theme.hideKeyboard(activity, ui.getDiscountView());
                        activity.showToast(Texts.errorConnection(),
                                getParenView());
                    }
                }, enteredDiscount);
            } else {
                Theme.hideKeyboard(activity, ui.getDiscountView());
                activity.showToast(Texts.errorConnection(),
                        getParenView());
            }
        } else {
            activity.showToast(Texts.errorEmptyDiscount(),
                    getParenView());
        }
    }

    @Override
    public void onTypeDiscount() {
        // Called on every text change so the error line and the submit button state follow the
        // field's current content.
        ui.checkNewDiscountValue();
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
