/*
 * Controller between the rating sheet and what follows a chosen rating. Its constructor builds the
 * RateUi and its view tree at once, and RateDialog then fetches that tree through getParenView.
 * RateUi reports user choices back through the RateNavigator callbacks. onRate routes by star
 * count to a store-review prompt, a thanks dialog or a FeedbackDialog. The static helpers are
 * called by the two click-listener classes, which hold the dialog or logic they act on.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.feedback.FeedbackDialog;
import brarera.learn.english.utils.ImportantIntent;

class RateLogic implements RateNavigator {

    private final RateUi ui;
    private final Runnable dismissAction;
    private final BaseActivity activity;

    public RateLogic(BaseActivity activity, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;

        ui = new RateUi(this,activity);

        ui.createView();
    }

    @Override
    public void onDismiss() {
        // The Runnable is RateDialog's own dismiss, so this closes the hosting sheet.
        dismissAction.run();
    }

    @Override
    public void onRate(int rate) {
        AccountManager.setFeedbackStatus(true);

        // The sheet is closed before any follow-up dialog is shown, so only the follow-up stays on
        // screen.
        dismissAction.run();

        submitRate(rate);

        // Example: 5 stars leads to the store prompt, 4 stars to the thanks dialog. Every other
        // value, including 0 or anything out of range, opens FeedbackDialog with that rate.
        if (rate == 5) {
            showFeedbackInMarketsDialog();
        } else if (rate == 4) {
            showThanksDialog();
        } else {
            FeedbackDialog dialog = FeedbackDialog.newInstance(rate);
            dialog.show(activity.getFM(), null);
        }
    }

    public void freeMemory() {
        // ui is assigned in the constructor, so it is not null here after construction.
        if (ui != null)
            ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui != null ? ui.getParentView() : null;
    }

    public void submitRate(int rate) {
        EmitManager emitManager = EmitManager.getInstance(activity);

        // The chosen rate is the last argument; the 0 and null arguments are the same on every
        // call.
        emitManager.emit("submitFeedback", 0, null, rate);
    }

    private void showFeedbackInMarketsDialog() {
        GeneralDialog dialog = GeneralDialog.newInstance()
                .text(Texts.rateInMarketsTitle(), Texts.rateInMarketsDescription())
                .icon(Theme.resizeDrawable(activity, R.drawable.ic_heart, Dimen.depricatedM46, Dimen.depricatedM46));

        // Action 0 on RateActionClickListener only dismisses this dialog.
        dialog.button(Texts.notNow(), ButtonStyle.INACTIVE, new RateActionClickListener(dialog, 0));
        // Action 0 on StarRateClickListener takes the default branch: it dismisses this dialog and
        // then calls goToMarket on this logic.
        dialog.button(Texts.sure(), ButtonStyle.PRIMARY, new StarRateClickListener(0, this, dialog));

        dialog.show(activity.getFM(), null);
    }

    static void dismissFeedbackDialog(GeneralDialog dialog, View view) {
        dialog.dismiss();
    }

    static void dismissAndRateInMarket(RateLogic logic, GeneralDialog dialog, View view) {
        dialog.dismiss();
        logic.goToMarket();
    }

    private void goToMarket() {
        // Opens the store's rating link first; the database write below is handed to
        // performOnNewThread so it does not run inline in this call.
        ImportantIntent.openLink(activity, StoreManager.getRateLink());

        Runnable action = new GoToMarketRunnable();

        HamyarDatabase.performOnNewThread(2, action);
    }

    static void runGoToMarket() {
        HamyarDatabase.getInstance().insertUserMedal("r", 0);
    }

    private void showThanksDialog() {
        GeneralDialog dialog = GeneralDialog.newInstance()
                .text(Texts.thanksForFeedbackTitle(), Texts.thanksForFeedbackDescription())
                .icon(Theme.resizeDrawable(activity, R.drawable.ic_heart, Dimen.depricatedM46, Dimen.depricatedM46));

        dialog.button(Texts.close(), ButtonStyle.PRIMARY, new RateActionClickListener(dialog, 1));

        dialog.show(activity.getFM(), null);
    }

    static void dismissThanksDialog(GeneralDialog dialog, View view) {
        dialog.dismiss();
    }
}
