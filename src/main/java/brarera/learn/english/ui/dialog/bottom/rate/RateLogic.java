/*
 * Acts on what the rating sheet reports: RateUi calls onRate or onDismiss through RateNavigator.
 * This class then closes the host sheet through the supplied Runnable, emits "submitFeedback" with
 * the rate and opens a follow-up dialog. A rate of 5 offers rating in the store, and accepting
 * that opens the store link and records a medal in the local database. A rate of 4 shows a thanks
 * dialog, and any other value, including 0 when no star is selected, opens FeedbackDialog with
 * that rate.
 */
package brarera.learn.english.ui.dialog.bottom.rate;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.feedback.FeedbackDialog;
import brarera.learn.english.utils.ImportantIntent;

import java.util.Objects;

class RateLogic implements RateNavigator {

    private final BaseActivity activity;
    private final RateUi ui;

    private final Runnable dismissAction;

    public RateLogic(BaseActivity activity, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        // The view is built during construction, so getParenView returns it right away.
        ui = new RateUi(this, activity);
        ui.createView();
    }


    @Override
    public void onRate(int rate) {
        AccountManager.setFeedbackStatus(true);
        // The sheet is closed before the follow-up dialog opens, so each follow-up is shown
        // through the activity's fragment manager rather than the sheet's.
        dismissAction.run();
        submitRate(rate);
        if (rate == 5)
            showFeedbackInMarketsDialog();
        else if (rate == 4)
            showThanksDialog();
        else
            FeedbackDialog.newInstance(rate).show(activity.getFM(), null);
    }

    public void submitRate(int rate) {
        // Used by onRate for the chosen rate and by RateDialog to send 0 when the prompt opens.
        EmitManager.getInstance(activity).emit("submitFeedback", 0, null, rate);
    }

    @Override
    public void onDismiss() {
        dismissAction.run();
    }


    private void goToMarket() {
        ImportantIntent.openLink(activity, StoreManager.getRateLink());
        // The medal row is written through HamyarDatabase.performOnNewThread after the store link
        // is opened, keeping the database write off the calling thread.
        HamyarDatabase.performOnNewThread(2, (Runnable) () -> insertMarketMedal());
    }

    private static void insertMarketMedal() {
        HamyarDatabase.getInstance().insertUserMedal("r", 0);
    }

    private void showFeedbackInMarketsDialog() {
        GeneralDialog dialog = GeneralDialog.newInstance()
                .text(Texts.rateInMarketsTitle(), Texts.rateInMarketsDescription())
                .icon(Objects.requireNonNull(Theme.resizeDrawable(activity, R.drawable.medal, Dimen.depricatedM46, Dimen.depricatedM46)));

        dialog.button(Texts.notNow(), ButtonStyle.INACTIVE, view -> dialog.dismiss());
        dialog.button(Texts.sure(), ButtonStyle.PRIMARY, view -> dismissDialogAndGoToMarket(dialog, view));

        dialog.show(activity.getFM(), null);
    }

    private void dismissDialogAndGoToMarket(GeneralDialog dialog, View view) {
        dialog.dismiss();
        goToMarket();
    }

    private void showThanksDialog() {
        GeneralDialog dialog = GeneralDialog.newInstance()
                .text(Texts.thanksForFeedbackTitle(), Texts.thanksForFeedbackDescription())
                .icon(Objects.requireNonNull(Theme.resizeDrawable(activity, R.drawable.medal, Dimen.depricatedM46, Dimen.depricatedM46)));

        dialog.button(Texts.close(), ButtonStyle.PRIMARY, view -> dialog.dismiss());

        dialog.show(activity.getFM(), null);
    }

    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
    }

    /**
     * After freeMemory this returns null, because RateUi drops its root view.
     */
    public ViewGroup getParenView() {
        if (ui != null)
            return ui.getParentView();
        return null;
    }
}
