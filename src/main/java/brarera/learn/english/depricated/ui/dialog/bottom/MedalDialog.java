/*
 * Shows a medal award sheet on top of the layout that NotifyDialog builds. It loads the medal
 * image from a generated link and the congratulation text from the local medal language data. The
 * medal is chosen through setup or autoSetUp, and both write 0 to a shared preference keyed by the
 * medal name plus the user target. When the user is online, tapping the action button hides it
 * behind a progress bar and emits a giveMedal request. On success the medal is stored as received
 * and the profile is refreshed. The sheet then closes after a short delay and runs the dismiss
 * action.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.main.MainFragment;

import io.socket.client.Socket;

import org.json.JSONArray;

public class MedalDialog extends NotifyDialog {
    /**
     * Set in onCreateView; the click handler and request callbacks use it for toasts, the emit
     * manager and the MainFragment lookup.
     */
    private BaseActivity baseActivity;

    private String imgLink;
    private String medalName;
    private Runnable dismissAction;
    /**
     * Tap lock, reset to true by a task on AppLoader.handler after Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;

    private HamyarProgressBar hamyarProgressBar;

    public MedalDialog() {
        // Retained across configuration changes, so the chosen medal and dismissAction survive
        // activity recreation.
        setRetainInstance(true);
    }

    public MedalDialog setup(String imgLink, String medalName) {
        this.imgLink = imgLink;
        this.medalName = medalName;

        // The key is the medal name followed by TargetManager.getUserTarget(), so each medal has
        // its own entry per target.
        AppLoader.editor.putInt(medalName + TargetManager.getUserTarget(), 0).apply();
        return this;
    }

    public MedalDialog autoSetUp() {
        int inviteMedal = HamyarDatabase.getInstance().getUserMedal("i");
        int goldMedal = HamyarDatabase.getInstance().getUserMedal("v");

        // Checked in this order: the v medal when the subscription is gold and that medal's stored
        // value is 0 or -1; then the i medal when there are enough referrals and its value is -1;
        // otherwise the list scan below.
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() && (goldMedal == 0 || goldMedal == -1)) {
            imgLink = LinkGenerator.generateMedalIcon("v", true);
            medalName = "v";
        } else if (AccountManager.hasEnoughReferralsForMedal() && inviteMedal == -1) {
            imgLink = LinkGenerator.generateMedalIcon("i", true);
            medalName = "i";
        } else {
            // Pick the first medal that has not been received yet
            JSONArray medals = HamyarDatabase.getInstance().getUserMedals();
            // If no medal in the list has value 0, imgLink and medalName keep whatever they held
            // before this call.
            for (int i = 0; i < medals.length(); i++) {
                String key = medals.optString(i);
                if (HamyarDatabase.getInstance().getUserMedal(key) == 0) {
                    imgLink = LinkGenerator.generateMedalIcon(key, true);
                    medalName = key;
                    break;
                }
            }
        }

        AppLoader.editor.putInt(medalName + TargetManager.getUserTarget(), 0).apply();
        return this;
    }

    public MedalDialog setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds parent, imgPhoto, txtTitle and btnAction. It must run first
        // because every step below fills those fields.
        super.onCreateView(inflater, container, savedInstanceState);
        baseActivity = ((BaseActivity) getActivity());
        if (baseActivity == null) return null;

        Theme.changeSystemNavigationBarColor(baseActivity, getDialog().getWindow());
        ImageLoader.load(baseActivity, imgLink).into(imgPhoto).start();

        setCancelable(false);
        // The congratulate text may contain the placeholder HamyarText.platform(), which is
        // replaced with the store translation before HTML parsing.
        txtTitle.setText(Html.fromHtml(
                HamyarDatabase.getInstance().getMedalLanguage(medalName).optString("congratulate").
                        replace("HamyarText.platform()", StoreManager.getStoreTranslation())));

        btnAction.setup(
                Texts.receiveMedal(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener
        );

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        // The progress bar starts hidden and is laid out against btnAction's id; it takes the
        // button's place while a request runs.
        parent.addView(hamyarProgressBar, Param.consParam(
                WRAP_CONTENT, WRAP_CONTENT, btnAction.getId(), btnAction.getId(),
                btnAction.getId(), btnAction.getId()));

        Theme.setThemeNavigationBar(baseActivity, getDialog().getWindow());
        return parent;
    }

    private final RequestListener onGiveMedalResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // UI and database updates are posted to AppLoader.handler instead of running inside
            // the callback.
            AppLoader.handler.post(() -> {
                btnAction.setVisibility(View.VISIBLE);
                hamyarProgressBar.setVisibility(View.INVISIBLE);

                // The value 1 marks the medal as received, so autoSetUp, which looks for 0 or -1,
                // no longer picks it.
                HamyarDatabase.getInstance().insertUserMedal(medalName, 1);

                if (baseActivity != null) {
                    // The profile is refreshed only when MainFragment is found by its tag and
                    // already has a profile fragment.
                    MainFragment mainFragment = (MainFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("MainFragment");
                    if (mainFragment != null && mainFragment.profileFragment != null)
                        mainFragment.profileFragment.notifyDataSetChange();
                }
            });

            // Posted to the same handler after the update above, so the sheet closes about 300 ms
            // after success, and dismissAction runs after dismiss.
            AppLoader.handler.postDelayed(() -> {
                dismiss();
                if (dismissAction != null) dismissAction.run();
            }, 300);
        }

        @Override
        public void onFailure() {
            btnAction.setVisibility(View.VISIBLE);
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            baseActivity.showToast(Texts.errorConnection(), parent);
        }
    };

    private final View.OnClickListener onClickListener = view -> {
        // Ignore repeated taps until the click lock delay has passed
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        if (NetworkManager.internetConnected) {
            btnAction.setVisibility(View.INVISIBLE);
            hamyarProgressBar.setVisibility(View.VISIBLE);

            // The button stays hidden until onGiveMedalResult reports success or failure and shows
            // it again.
            EmitManager.getInstance(baseActivity).emit("giveMedal", 0, onGiveMedalResult, medalName);
        } else {
            baseActivity.showToast(Texts.errorConnection(), parent);
        }
    };
}
