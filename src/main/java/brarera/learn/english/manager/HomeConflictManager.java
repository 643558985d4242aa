/*
 * Decides which dialogs the home screen shows and chains them so that each one starts the next.
 * manageHomeConflicts is the entry point. New users get the campaign step and then the
 * start-option dialog. Returning users go through the lost-medal dialog, the campaign step, a
 * "whatNew" emit whose response may open LatestUpdateDialog, and finally the key dialog or VIP
 * offer. Each step hands the next one over as a Runnable that runs on dismiss or right away. All
 * steps read the shared activity field, which getInstance rebinds on every call.
 */
package brarera.learn.english.manager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.update.UpdateManager;
import brarera.learn.english.ui.Factory.KeyDialogFactory;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.CampaignDialog;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.dialog.bottom.startOption.StartOptionDialog;
import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.StartOption;
import brarera.learn.english.ui.dialog.bottom.update.LatestUpdateDialog;
import brarera.learn.english.ui.exam.PlacementFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.utils.AutoOpenVipManager;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConflictManager {
    private static HomeConflictManager homeConflictManager;
    private BaseActivity activity;
    /**
     * Bound to this instance, so it always uses whatever activity the singleton currently holds;
     * it is the last step of the returning-user chain.
     */
    Runnable keyRunnable = this::showKeyDialog;
    /**
     * Callback for the "whatNew" emit. Both the success and failure paths store the current app
     * version under "version" before moving on, so the chain always ends at keyRunnable or the
     * update dialog.
     */
    private RequestListener onRangeUpdate = new RequestListener() {
        private void handleSuccessCallback(Object[] args){
            AppLoader.editor
                    .putString("version", AccountManager.getMyVersion(activity.getApplicationContext()))
                    .apply();
            JSONObject data = (JSONObject) args[0];
            FragmentManager fm = activity.getFM();
            if (data != null && fm != null) {
                // The dialog opens only when at least one of "improvement" or "newFeature" is a
                // non-empty array. For example, {"improvement":[],"newFeature":["x"]} opens it,
                // while {} or two empty arrays fall through to the key dialog.
                if ((data.optJSONArray("improvement") == null || data.optJSONArray("improvement").length() == 0) && (data.optJSONArray("newFeature") == null || data.optJSONArray("newFeature").length() == 0)){
                    keyRunnable.run();
                    return;
                }
                // args[1] is cast to String and passed as the dialog's first argument; its dismiss
                // listener does nothing, so the key dialog is not chained after it.
                LatestUpdateDialog latestUpdateDialog = new LatestUpdateDialog((String) args[1], "whatsNew", data);
                latestUpdateDialog.setListener(() -> { });
                latestUpdateDialog.show(fm, null);
            }else{
                keyRunnable.run();
            }
        }

        @Override
        public void onFailure() {
            AppLoader.editor.putString("version", AccountManager.getMyVersion(activity.getApplicationContext())).apply();
            keyRunnable.run();
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The response is handled later through AppLoader.handler, so the preference write and
            // dialog work run wherever that handler posts, not inside the socket callback.
            AppLoader.handler.post(() -> handleSuccessCallback(args));
        }
    };

    public HomeConflictManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Lazily created singleton with double-checked locking. Each call binds it to the activity
     * passed, so it always refers to the latest activity.
     */
    public static HomeConflictManager getInstance(BaseActivity activity) {
        HomeConflictManager result = homeConflictManager;
        if (result == null) {
            synchronized (HomeConflictManager.class) {
                result = homeConflictManager;
                if (result == null) {
                    result = new HomeConflictManager(activity);
                    homeConflictManager = result;
                }
            }
        }
        result.activity = activity;
        return result;
    }

    /**
     * Returns true on the first of three checks that matches: a gold subscriber whose "v" medal
     * value is 0 or -1; five or more presented items with an "i" medal value of -1; or any medal
     * name from getUserMedals whose value is 0.
     */
    private boolean isThereAnyLostMedal() {
        int start = HamyarDatabase.getInstance().getUserMedal("i");
        int vip = HamyarDatabase.getInstance().getUserMedal("v");
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() && (vip == 0 || vip == -1)) {
            return true;
        }

        if (AccountManager.getNumberPresented() >= 5 && start == -1) {
            return true;
        }

        JSONArray unitMedals = HamyarDatabase.getInstance().getUserMedals();
        for (int i = 0; i < unitMedals.length(); i++) {
            String medalName = unitMedals.optString(i);
            if (HamyarDatabase.getInstance().getUserMedal(medalName) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * If a campaign can be shown and the user has not seen its dialog, the key dialog is chained
     * after the campaign and the update check is skipped this time. If the campaign was already
     * seen, the header is added and the update check still runs.
     */
    private void runOldUserConflicts() {
        if (CampaignManager.isShowingCampaignPossible() && !CampaignManager.hasUserSeenCampaignDialog()) {
            showCampaignDialog(keyRunnable);
            return;
        } else if (CampaignManager.isShowingCampaignPossible()) {
            showCampaignDialog(null);
        }
        UpdateManager updateManager = new UpdateManager(activity);
        // When the app was updated, the version preference is written only inside onRangeUpdate
        // after the server answers; otherwise it is written here straight away.
        if (updateManager.hasUserUpdatedTheApp()) {
            EmitManager.getInstance(activity)
                    .emit("whatNew", 0, onRangeUpdate, updateManager.CURRENT_VERSION_NAME(), updateManager.LAST_VERSION_NAME());
        } else {
            AppLoader.editor
                    .putString("version", AccountManager.getMyVersion(activity.getApplicationContext()))
                    .apply();
            keyRunnable.run();
        }
    }

    // Shows the pending key dialog, or the VIP offer when there is none.
    private void showKeyDialog() {
        DialogFragment keyDialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), activity);
        FragmentManager fm = activity.getFM();
        // If a key dialog exists but the fragment manager is null, control drops into the VIP
        // branch, and nothing is shown at all when payment is disabled.
        if (keyDialog != null && fm != null) {
            keyDialog.show(fm, null);
            AccountManager.getKeyModel().reset();
        } else if (FeatureManager.isPaymentEnabled()) {
            AutoOpenVipManager.getInstance().forceShowVip(activity);
            AutoOpenVipManager.getInstance().handleRepeatedly(activity);
        }
    }


    /**
     * Both this and addCampaignHeader pass the same four CampaignManager header fields to the main
     * fragment.
     */
    private static void addCampaignBanner(MainFragment mainFragment) {
        mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor, CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
    }

    private static void addCampaignHeader(MainFragment mainFragment) {
        mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor, CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
    }

    private void selectStartOption(StartOption option) {
        // Only the placement-test option navigates; any other choice just closes the dialog.
        if (option == StartOption.PLACEMENT_TEST) {
            activity.pushFragment(new PlacementFragment(), null);
        }
    }

    private void manageNewUserConflicts() {
        // When no campaign can be shown, nothing follows, so the start-option dialog is reached
        // only through the campaign step.
        if (CampaignManager.isShowingCampaignPossible()) {
            showCampaignDialog(this::showFirstEnterDialog);
        }
    }

    private void manageOldUserConflicts() {
        Runnable action = this::runOldUserConflicts;
        // With lost medals, the rest of the returning-user chain waits until the medal dialog is
        // dismissed.
        if (isThereAnyLostMedal()) {
            showLostMedalDialog(action);
        } else {
            action.run();
        }
    }

    private void showCampaignDialog(Runnable action) {
        CampaignManager.configCampaign(CampaignManager.campaignJsonObject);
        // Requires a fragment tagged "MainFragment". If it is absent, neither the banner nor the
        // passed action runs, so the chain stops here.
        MainFragment mainFragment = (MainFragment) activity.getFM().findFragmentByTag("MainFragment");
        if (mainFragment != null) {
            // An unseen campaign defers both the banner and the action to the dialog's dismiss
            // listener; a seen one posts the header and runs the action at once.
            if (!CampaignManager.hasUserSeenCampaignDialog()) {
                CampaignDialog campaignFragment = new CampaignDialog();
                campaignFragment.setUp(activity);
                campaignFragment.setDismissDialogListener((args) -> {
                    AppLoader.handler.post(() -> addCampaignBanner(mainFragment));
                    if (action != null) {
                        action.run();
                    }
                });
            } else {
                AppLoader.handler.post(() -> addCampaignHeader(mainFragment));
                if (action != null) {
                    action.run();
                }
            }
        }

    }

    private void showFirstEnterDialog() {
        // With the placement test disabled, the new-user flow ends after the campaign step.
        if(!FeatureManager.isPlacementTestEnabled()){
            return;
        }
        StartOptionDialog.newInstance(this::selectStartOption).show(activity.getFM(), null);
    }

    private void showLostMedalDialog(Runnable runnable) {
        FragmentManager fm = activity.getFM();
        // A null fragment manager skips the dialog, and with it the runnable, which stops the
        // returning-user chain.
        if (fm != null) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.autoSetUp().setDismissAction(runnable).show(fm, null);
        }
    }

    public boolean isShowingHomeBannerPossible() {
        return FeatureManager.isBannerEnabled();
    }

    /**
     * isNewUser picks one of two separate chains; they never both run in a single call.
     */
    public void manageHomeConflicts(boolean isNewUser) {
        if (isNewUser) {
            manageNewUserConflicts();
        } else {
            manageOldUserConflicts();
        }
    }
}
