/*
 * Decides which home-screen dialogs to show and chains them so each next step starts from the
 * previous dialog's dismiss callback. When a campaign is possible, new users get the campaign
 * dialog followed by the start-option dialog. Returning users may first get a lost-medal dialog,
 * then the campaign dialog, then either a what's-new dialog fetched from the server after an app
 * update or keyRunnable, which opens the key dialog or the VIP screen. One shared instance is
 * rebound to the latest activity on each getInstance call, and the saved "version" preference is
 * refreshed on the way.
 */
package brarera.learn.english.depricated.manager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.update.UpdateManager;
import brarera.learn.english.depricated.ui.Factory.KeyDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.CampaignDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.StartOptionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView.StartOption;
import brarera.learn.english.depricated.ui.dialog.bottom.update.LatestUpdateDialog;
import brarera.learn.english.depricated.ui.exam.PlacementFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.utils.AutoOpenVipManager;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConflictManager {

    /**
     * Singleton. Each getInstance call binds the instance to the activity passed, so it always
     * refers to the latest activity.
     */
    private static HomeConflictManager homeConflictManager;
    /**
     * Replaced on every getInstance call, so all dialog and fragment-manager lookups use whichever
     * activity asked most recently.
     */
    private BaseActivity activity;

    /**
     * a runnable that calls at the end of manageOldUserConflicts
     * open Key dialog if key dialog needed, otherwise auto-open vip
     */
    Runnable keyRunnable = this::openKeyDialog;
    /**
     * listener that does action on fetching app releases.
     */
    private RequestListener onRangeUpdate = new RequestListener() {
        @Override
        public void onFailure() {
            // A failed what's-new fetch still records the current version and continues to the key
            // flow, so a network error does not stall the chain.
            AppLoader.editor.putString("version", AccountManager.getMyVersion(activity.getApplicationContext())).apply();

            keyRunnable.run();
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {
            // Posted to the app handler because the success path shows a dialog.
            AppLoader.handler.post(() -> {
                AppLoader.editor.putString("version", AccountManager.getMyVersion(activity.getApplicationContext())).apply();
                // The response is read as a JSONObject in objects[0] plus a String in objects[1],
                // which becomes the dialog's first argument.
                JSONObject data = (JSONObject) objects[0];
                FragmentManager fragmentManager = activity.getFM();
                // Falls back to keyRunnable when there is no data, no fragment manager, or both
                // arrays are missing or empty. For example, {"improvement":[],"newFeature":["x"]}
                // still shows the dialog. In that case keyRunnable is not run afterwards, because
                // the dialog's listener is empty.
                if (data == null || fragmentManager == null || ((data.optJSONArray("improvement") == null || data.optJSONArray("improvement").length() == 0) && (data.optJSONArray("newFeature") == null || data.optJSONArray("newFeature").length() == 0)))
                    keyRunnable.run();
                else {
                    LatestUpdateDialog updateDialog = new LatestUpdateDialog((String) objects[1], "whatsNew", data);
                    // nothing to do when the dialog is dismissed
                    updateDialog.setListener(() -> {
                    });
                    updateDialog.show(fragmentManager, null);

                }
            });
        }
    };

    public HomeConflictManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The first caller creates the instance under a class lock; every caller then overwrites its
     * activity.
     */
    public static HomeConflictManager getInstance(BaseActivity activity) {
        if (homeConflictManager == null) {
            synchronized (HomeConflictManager.class) {
                if (homeConflictManager == null)
                    homeConflictManager = new HomeConflictManager(activity);
            }
        }
        homeConflictManager.activity = activity;
        return homeConflictManager;
    }


    public boolean isShowingHomeBannerPossible() {
        return FeatureManager.isBannerEnabled();

    }

    public void manageHomeConflicts(boolean isNewUser) {


        if (isNewUser) {
            manageNewUserConflicts();
        } else {

            manageOldUserConflicts();
        }

    }


    /**
     * Reads medal values under the codes "i" and "v" and in the list returned by getUserMedals.
     */
    private boolean isThereAnyLostMedal() {

        int referralMedal = HamyarDatabase.getInstance().getUserMedal("i");
        int vipMedal = HamyarDatabase.getInstance().getUserMedal("v");

        // Checked in order. A gold subscription counts when the "v" value is 0 or -1. Enough
        // referrals counts only when the "i" value is -1. Otherwise any listed medal whose value
        // is 0 makes this return true.
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() && (vipMedal == 0 || vipMedal == -1)) {
            return true;
        } else if (AccountManager.hasEnoughReferralsForMedal() && referralMedal == -1) {
            return true;
        } else {
            JSONArray medalsChecked = HamyarDatabase.getInstance().getUserMedals();
            for (int i = 0; i < medalsChecked.length(); i++) {

                String medalName = medalsChecked.optString(i);
                int medalCheckingResult = HamyarDatabase.getInstance().getUserMedal(medalName);

                if (medalCheckingResult == 0)
                    return true;
            }
        }
        return false;
    }

    private void manageNewUserConflicts() {
        // When no campaign is possible, nothing is shown, and the start-option dialog is skipped
        // too, since it only runs as the campaign callback.
        if (CampaignManager.isShowingCampaignPossible()) {
            showCampaignDialog(this::showFirstEnterDialog);
        }
    }

    private void manageOldUserConflicts() {
        Runnable dismissCallback = () -> {
            applyOldUserConflicts();
        };

        if (isThereAnyLostMedal()) {
            // The rest of the flow waits until the medal dialog is dismissed; with no lost medal,
            // it runs at once.
            showLostMedalDialog(dismissCallback);
        } else {
            dismissCallback.run();
        }
    }

    // when close lost medal dialog
    private void applyOldUserConflicts() {
        //show campaign dialog if is necessary
        if (CampaignManager.isShowingCampaignPossible() && !CampaignManager.hasUserSeenCampaignDialog()) {
            // An unseen campaign defers keyRunnable until its dialog is dismissed, and this branch
            // skips the update check entirely.
            showCampaignDialog(keyRunnable);
        } else {
            // A campaign that was already seen only rebuilds the header, with no callback, before
            // the update check continues.
            if (CampaignManager.isShowingCampaignPossible())
                showCampaignDialog(null);

            UpdateManager updateManager = new UpdateManager(activity);
            if (updateManager.hasUserUpdatedTheApp()) {
                //fetch what's new before showing update dialog
                EmitManager.getInstance(activity).emit("whatNew", 0, onRangeUpdate, updateManager.CURRENT_VERSION_NAME(), updateManager.LAST_VERSION_NAME());
            } else {
                // With no update, the version is saved and the key flow runs immediately.
                AppLoader.editor.putString("version", AccountManager.getMyVersion(activity.getApplicationContext())).apply();
                keyRunnable.run();
            }

        }
    }


    private void showCampaignDialog(Runnable runnable) {
        // Configures the campaign first, because the header fields read below come from
        // CampaignManager's static state.
        CampaignManager.configCampaign(CampaignManager.campaignJsonObject);
        // Looks up MainFragment by the "MainFragment" tag. If it is not found, neither the header
        // nor the runnable runs.
        MainFragment mainFragment = (MainFragment) activity.getFM().findFragmentByTag("MainFragment");
        if (mainFragment != null) {
            if (!CampaignManager.hasUserSeenCampaignDialog()) {

                CampaignDialog campaignDialog = new CampaignDialog();
                campaignDialog.setUp(activity);
                // After dismissal, the header is built on the handler and only then does the next
                // step of the chain run.
                campaignDialog.setDismissDialogListener(objects -> {
                    AppLoader.handler.post(() -> mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor,
                            CampaignManager.headerGradiantColor, CampaignManager.headerTextColor));
                    if (runnable != null) {
                        runnable.run();

                    }

                });

            } else {
                // The campaign was already seen, so no dialog is set up: the header is built and
                // the chain continues right away.
                AppLoader.handler.post(() -> mainFragment.createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor,
                        CampaignManager.headerGradiantColor, CampaignManager.headerTextColor));

                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }


    private void showFirstEnterDialog() {

        // With the placement test disabled, new users see no start-option dialog.
        if (!FeatureManager.isPlacementTestEnabled()) return;

        StartOptionDialog.newInstance(this::handleFirstEnterOption).show(activity.getFM(), null);
    }

    private void showLostMedalDialog(Runnable onDismiss) {
        FragmentManager fragmentManager = activity.getFM();


        if (fragmentManager != null) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.autoSetUp().setDismissAction(onDismiss).show(fragmentManager, null);
        }
    }


    private void openKeyDialog() {
        // When the factory returns null or there is no fragment manager, the VIP screen is forced
        // and scheduled to repeat, but only if payment is enabled.
        DialogFragment dialogFragment = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), activity);
        FragmentManager fragmentManager = activity.getFM();
        if (dialogFragment != null && fragmentManager != null) {
            dialogFragment.show(fragmentManager, null);
            // The key model is reset only on the path where the dialog is actually shown.
            AccountManager.getKeyModel().reset();
        } else if (FeatureManager.isPaymentEnabled()) {
            AutoOpenVipManager.getInstance().forceShowVip(activity);
            AutoOpenVipManager.getInstance().handleRepeatedly(activity);
        }
    }

    private void handleFirstEnterOption(StartOption selectedOption) {
        // Only the placement-test choice leads anywhere; every other option just closes the
        // dialog.
        if (selectedOption == StartOption.PLACEMENT_TEST) {
            activity.pushFragment(new PlacementFragment(), null);
        }
    }
}
