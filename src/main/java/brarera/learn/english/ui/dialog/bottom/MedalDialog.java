/*
 * Turns the generic NotifyDialog into a medal award. super.onCreateView builds the layout, image,
 * title and button, and this class fills them with the medal image, a congratulation text and a
 * receive button, then adds a hidden progress bar. The medal is chosen by setup or autoSetUp
 * before showing. An online tap hides the button, shows the progress bar and emits "giveMedal"
 * with the medal name. Failure restores the button and shows a toast. Success records the medal
 * locally, refreshes the profile when it can be found, then dismisses after 300 ms and runs the
 * optional dismiss action.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;

import org.json.JSONArray;

import io.socket.client.Socket;

import styling.ViewStyler;

public class MedalDialog extends NotifyDialog {
    private BaseActivity activity;
    /**
     * Double-tap gate, reset after Dimen.DELAY_LOCK_CLICK by a runnable posted to
     * AppLoader.handler.
     */
    private boolean clickable = true;
    /**
     * Set by setup or autoSetUp. medalName is the key for the database lookups, the preference
     * entry and the server emit.
     */
    private String imageLink, medalName;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Optional follow-up run after the delayed dismiss on success.
     */
    private Runnable dismissAction;

    public MedalDialog() {
        // Retaining the instance keeps the chosen medal across recreation, since the fields are
        // never saved to a Bundle.
        setRetainInstance(true);
    }

    private final View.OnClickListener onClickListener = v -> {
        // Action:
        if (clickable) {
            clickable = false;   // Prevent Double Click
            // Unlock Click:
            AppLoader.handler.postDelayed(() -> {
                clickable = true;   // Unlock Click
            }, Dimen.DELAY_LOCK_CLICK);
            // Check Internet Connection:
            if (NetworkManager.internetConnected) {
                // Swaps the button for the progress bar until onGiveMedalResult reports back.
                btnAction.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                // Send medal to server:
                EmitManager.getInstance(activity).emit("giveMedal", 0, this.onGiveMedalResult, medalName);
            } else {
                // When offline nothing is emitted, and the toast is anchored to the parent layout
                // built by NotifyDialog.
                activity.showToast(Texts.errorConnection(), parent);
            }
        }
    };

    /**
     * Callback for the giveMedal emit; each of its two paths restores the button and hides the
     * progress bar.
     */
    private final RequestListener onGiveMedalResult = new RequestListener() {
        @Override
        public void onFailure() {
            // Btn action
            btnAction.setVisibility(View.VISIBLE);
            // Hide Progress bar
            hamyarProgressBar.setVisibility(View.INVISIBLE);

            // On failure the button is visible again, so the user can retry once the click lock
            // expires.
            activity.showToast(Texts.errorConnection(), parent);
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Runs the view and database updates through AppLoader.handler instead of directly in
            // the socket callback.
            AppLoader.handler.post(() -> {
                // Btn action
                btnAction.setVisibility(View.VISIBLE);
                // Hide Progress bar
                hamyarProgressBar.setVisibility(View.INVISIBLE);

                // Notify Medal:
                HamyarDatabase.getInstance().insertUserMedal(medalName, 1);

                // Notify to Profile:
                if (activity != null) {
                    // Each lookup step is null-checked, so a missing MainFragment or
                    // profileFragment only skips the refresh.
                    MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
                    if (mainFragment != null) {
                        ProfileFragment profileFragment = mainFragment.profileFragment;
                        if (profileFragment != null) {
                            profileFragment.notifyDataSetChange();
                        }
                    }
                }
            });

            // Delay
            AppLoader.handler.postDelayed(() -> {
                // Posted to the same handler with a 300 ms delay, so it is queued after the
                // immediate post above.
                dismiss();
                if (dismissAction != null) dismissAction.run();
            }, 300);
        }
    };

    /**
     * Stores the medal, then resets the preference entry whose key is
     * ViewStyler.buildMedalKey(medalName) followed by the current user target.
     */
    public MedalDialog setup(String imageLink, String medalName) {
        this.imageLink = imageLink;
        this.medalName = medalName;
        AppLoader.editor.putInt(ViewStyler.buildMedalKey(medalName).append(TargetManager.getUserTarget())
                .toString(), 0).apply();
        return this;
    }

    /**
     * Returns this for chaining; passing null leaves no follow-up action.
     */
    public MedalDialog setDismissAction(Runnable action) {
        dismissAction = action;
        return this;
    }

    /**
     * Picks the medal by priority. First, a Gold subscriber whose "v" status is 0 or -1 gets "v".
     * Otherwise a user with at least 5 presentations whose "i" status is -1 gets "i". Otherwise
     * the first medal from getUserMedals with status 0 is used. If nothing matches, imageLink and
     * medalName keep their earlier values.
     */
    public MedalDialog autoSetUp() {
        // Local Database:
        int medalStatusI = HamyarDatabase.getInstance().getUserMedal("i");
        int medalStatusV = HamyarDatabase.getInstance().getUserMedal("v");  // Gold Account
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() && (medalStatusV == 0 || medalStatusV == -1)) {
            // V medal after get Gold Account
            imageLink = LinkGenerator.generateMedalIcon("v", true);
            medalName = "v";
        } else if (AccountManager.getNumberPresented() >= 5 && medalStatusI == -1) {
            // i medal after at least 5 presented
            imageLink = LinkGenerator.generateMedalIcon("i", true);
            medalName = "i";
        } else {
            JSONArray medalStatusArray = HamyarDatabase.getInstance().getUserMedals();
            // Stops at the first medal in array order whose status is 0.
            for (int i = 0; i < medalStatusArray.length(); i++) {
                String level = medalStatusArray.optString(i);
                if (HamyarDatabase.getInstance().getUserMedal(level) == 0) {
                    imageLink = LinkGenerator.generateMedalIcon(level, true);
                    medalName = level;
                    break;
                }
            }
        }
        // Store medal value for the current target
        AppLoader.editor.putInt(medalName + TargetManager.getUserTarget(), 0).apply();
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: it creates parent, imgPhoto, txtTitle and btnAction, which the rest of
        // this method configures.
        super.onCreateView(inflater, container, savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (activity == null) return null;

        // Theme : Navigation Bar
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // Loads the medal image from imageLink into the image view created by the base class.
        ImageLoader.load(activity, imageLink).into(imgPhoto).start();

        // Prevents back-press and outside-touch dismissal, so on the paths shown here the dialog
        // closes only after a successful award.
        this.setCancelable(false);
        // Reads the "congratulate" entry of the medal's language JSON and replaces the placeholder
        // token with the store translation before rendering it as HTML.
        txtTitle.setText(Html.fromHtml(
                HamyarDatabase.getInstance().getMedalLanguage(medalName)
                .optString("congratulate")
                .replace("HamyarText.platform()", StoreManager.getStoreTranslation())
                )
        );
        // Gives the base class's button its label, colours, size and click handler; NotifyDialog
        // leaves all of these unset.
        btnAction.setup(
                Texts.receiveMedal(),
                Colors.btnLoginEnabledText(),
                Colors.btnLoginHover(),
                Colors.green100(),
                Dimen.depricatedFontSize18,
                0,
                false,
                onClickListener
        );
        // Progress:
        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        // Passes the button's id for all four anchors, placing the progress bar relative to the
        // button it stands in for while loading.
        parent.addView(hamyarProgressBar,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        btnAction.getId(),
                        btnAction.getId(),
                        btnAction.getId(),
                        btnAction.getId()
                )
        );

        // Set Theme To Navigation Bar
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        // Returns the parent built by the base class.
        return parent;
    }
}
