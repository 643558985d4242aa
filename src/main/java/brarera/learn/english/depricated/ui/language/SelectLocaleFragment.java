/*
 * Lets the user pick a locale from a list handed in through setLocales, sends that choice to the
 * server, and applies the configuration that comes back. onViewFragmentCreate builds a title, a
 * scrollable column of locale cards and a submit button, and one shared click listener routes
 * every tap into onItemClick. Submitting calls request, and the onLocaleUpdated callback stores
 * texts, targets, features, update details and campaign settings, then replaces this fragment with
 * the intro screen. A failed request opens a retry dialog whose listener runs retryLoad.
 * setLocales must be called before the view is built, because the layout loop reads localeModels.
 */
package brarera.learn.english.depricated.ui.language;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.LocaleModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.intro.IntroFragment;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectLocaleFragment extends BaseFragment {

    private HamyarProgressBar hamyarProgressBar;
    private SelectorButton btnSubmit;
    private ConstraintLayout parentLocales;
    /**
     * Set only through setLocales; onViewFragmentCreate, onItemClick and request all index into
     * it, so it must be non-null before the view is created.
     */
    private List<LocaleModel> localeModels;
    /**
     * Index into localeModels that submit and the success callback both read; it stays 0 until a
     * card is tapped.
     */
    private int selectedLangIndex = 0;

    /**
     * Set by request; while it is true, card taps return early, so the selection cannot change
     * under a pending request.
     */
    private boolean isLoading = false;

    public SelectLocaleFragment() {
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }

    /**
     * Tap debounce shared by the cards and the button: onItemClick clears it and a delayed handler
     * post sets it back.
     */
    private boolean clickable = true;

    private View.OnClickListener onClickListener = view -> onItemClick(view);

    private RequestListener onLocaleUpdated = new RequestListener() {
        @Override
        public void onFailure() {
            showFailConnection();
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {

            // Reads selectedLangIndex when the response arrives; because card taps are blocked
            // while loading, this is the same locale that was sent.
            LocaleManager.updateUserLocale(localeModels.get(selectedLangIndex).getLocale());

            // The response is positional: 0 texts, 1 targets, 2 features, 3 latest version, 4
            // update type, 5 what's-new object, 6 support phone, 7 campaign config; each cast
            // throws ClassCastException if the server sends another type.
            JSONObject jsonObjectTexts = (JSONObject) args[0];
            HamyarDatabase.getInstance().insertApplicationText(jsonObjectTexts);

            TargetManager.setTargets((JSONArray) args[1]);

            FeatureManager.updateFeatureManager((JSONObject) args[2]);

//        configs
            AppLoader.newVersion = args[3].toString();
            // Strips everything except digits and dots from both versions and compares the results
            // as strings, so "v1.2.3" and "1.2.3-beta" both become "1.2.3" and count as equal,
            // while any other difference counts as an update.
            AppLoader.haveUpdate = !((AccountManager.getMyVersion(baseActivity.getApplicationContext())).replaceAll("[^0-9.]", "")).
                    equals((AppLoader.newVersion).replaceAll("[^0-9.]", ""));
            AppLoader.updateType = args[4].toString();
            AppLoader.whatsNew = (JSONObject) args[5];
            AppLoader.editor.putString("support phone number", (String) args[6]).apply();

            CampaignManager.configCampaign((JSONObject) args[7]);

            // Persists the intro flag before navigation, so the preference is saved even though
            // this fragment is removed next.
            AppLoader.editor.putBoolean("isShowIntro", true).apply();

            // Pops this fragment first, so the intro replaces it instead of being stacked above
            // it.
            baseActivity.popFragment(false);
            baseActivity.pushFragment(new IntroFragment(), null);
        }
    };

    /**
     * Builds one tappable card showing a flag image and the locale name; onItemClick turns the
     * card's id back into a list index.
     */
    private ConstraintLayout createLocaleItemHolder(LocaleModel localeModel, int id) {
        ConstraintLayout parent = new ConstraintLayout(baseActivity);
        parent.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.selectLanguageItemBackground(),
                Dimen.depricatedR12, Dimen.depricatedR12
        ));
        parent.setId(id);
        parent.setOnClickListener(onClickListener);

        ImageView imgFlag = new ImageView(baseActivity);
        ImageLoader.load(baseActivity, LinkGenerator.generateIconCountry(localeModel.getLocale())).into(imgFlag).highPriority().placeHolder().start();
        // The flag id only needs to be unique inside this card, because the label below refers to
        // it by this id.
        imgFlag.setId(20);
        parent.addView(imgFlag, Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0,
                -1, 0, 0,
                -1, -1, Theme.depricatedAf(50), -1
        ));

        TextView txvLabel = new TextView(baseActivity);
        txvLabel.setTextColor(Colors.cardQuestionTxtHint());
        txvLabel.setTypeface(AppLoader.fontFamily400);
        txvLabel.setTextSize(COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txvLabel.setText(localeModel.getName());
        parent.addView(txvLabel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                0, -1, -imgFlag.getId(), 0,
                -1, -1, Theme.depricatedAf(30), -1
        ));

        return parent;
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Handles both kinds of tap: the submit button starts the request, and a card tap changes the
     * highlighted locale.
     */
    private void onItemClick(View view) {
        if (!clickable)
            return;

        clickable = false;
        // Re-enables taps after Dimen.DELAY_LOCK_CLICK, so a fast double tap cannot send two
        // requests.
        AppLoader.handler.postDelayed(() -> unlockClick(), Dimen.DELAY_LOCK_CLICK);

        if (view.getId() == btnSubmit.getId()) {

            // The button is hidden and the progress bar, which is constrained over it, is shown in
            // its place.
            btnSubmit.setVisibility(View.INVISIBLE);
            hamyarProgressBar.setVisibility(View.VISIBLE);
            request(localeModels.get(selectedLangIndex).getLocale());

        } else {

            if (isLoading)
                return;

            // Highlights the tapped card and resets all the others; with three locales, tapping id
            // 6 selects index 1 and unselects ids 5 and 7.
            for (int i = 0; i < localeModels.size(); i++) {

                if (view.getId() == i + 5) {

                    setItemSelected(view.getId());
                    // Calls both the custom enable and setEnabled, so the button looks active and
                    // also accepts clicks.
                    btnSubmit.enable();
                    btnSubmit.setEnabled(true);
                    selectedLangIndex = i;

                } else {
                    setItemUnselected(i + 5);
                }
            }
        }
    }

    /**
     * Called from the failure dialog; it clears the dialog reference so that a later failure can
     * show a new dialog.
     */
    private void retryLoad() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;

        if (NetworkManager.internetConnected) {

            request(localeModels.get(selectedLangIndex).getLocale());
        } else {

            showFailConnection();
        }
    }

    /**
     * Non-null while a failure dialog is showing; showFailConnection uses it to avoid showing a
     * second dialog.
     */
    private FailedConnectionDialog failedConnectionDialog;
    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener =
            () -> retryLoad();

    /**
     * Marks loading and emits "updateLocale" with the locale, the user's target and course, and
     * the app version; the result arrives in onLocaleUpdated.
     */
    private void request(String locale) {
        isLoading = true;

        EmitManager.getInstance(baseActivity).emit("updateLocale", 0, onLocaleUpdated, locale,
                TargetManager.getUserTarget(), TargetManager.getUserCourse(), AccountManager.getMyVersion(baseActivity.getApplicationContext()));
    }

    /**
     * Swaps in a green bordered background; the id must be one of the card ids 5 to 4 + list size,
     * or findViewById returns null.
     */
    private void setItemSelected(int id) {
        ((ConstraintLayout) parentLocales.findViewById(id)).setBackground(Theme.createBorderRoundDrawable(
                Colors.green100(),
                Colors.secondaryTextBtnBackground(),
                Dimen.depricatedR12
        ));
    }

    /**
     * Restores the same selector background that createLocaleItemHolder gives a new card.
     */
    private void setItemUnselected(int id) {
        ((ConstraintLayout) parentLocales.findViewById(id)).setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.selectLanguageItemBackground(),
                Dimen.depricatedR12, Dimen.depricatedR12
        ));
    }

    /**
     * Does nothing when no FragmentManager is available; it hides only the progress bar, so the
     * submit button stays invisible until a retry succeeds.
     */
    private void showFailConnection() {
        FragmentManager fm = getFM();
        if (fm == null)
            return;

        if (failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
            failedConnectionDialog.show(fm, null);

            hamyarProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        TextView txvTitle = new TextView(baseActivity);
        txvTitle.setTextColor(Colors.coloredToolbarText());
        txvTitle.setId(10);
        txvTitle.setTypeface(AppLoader.fontFamily400);
        txvTitle.setText(Texts.selectLocale());
        txvTitle.setTextSize(COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txvTitle.setGravity(Gravity.CENTER);
        txvTitle.setBackgroundColor(Colors.blackToolbarBackground());
        parent.addView(txvTitle, Param.consParam(MATCH_PARENT, Theme.depricatedAf(200),
                0, 0, 0, -1
        ));

        btnSubmit = new SelectorButton(baseActivity);
        btnSubmit.setId(53);
        btnSubmit.setup(Texts.confirm(), Colors.black10Op(), Colors.white(), Colors.darkGray11(),
                Colors.green100(), Colors.edtBackground(), onClickListener
        );
        parent.addView(btnSubmit, Param.consParam(0, Theme.depricatedAf(157),
                -1, 0, 0, 0,
                -1, Dimen.depricatedM40, Dimen.depricatedM40, Theme.depricatedAf(60)
        ));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setVisibility(View.GONE);
        // All four sides are tied to the submit button, so the spinner sits exactly where the
        // hidden button was.
        parent.addView(hamyarProgressBar, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()
        ));

        parentLocales = new ConstraintLayout(baseActivity);

        // locale items get ids starting at 5, each placed below the previous one
        for (int i = 0; i < localeModels.size(); i++) {

            // For i = 2 the top anchor is -6, the negative of the id of the previous card (5 + 1),
            // and the first card anchors at 0.
            parentLocales.addView(createLocaleItemHolder(localeModels.get(i), 5 + i), Param.consParam(MATCH_PARENT, Theme.depricatedAf(200),
                    i == 0 ? 0 : -i - 4, 0, 0, -1,
                    Theme.depricatedAf(40), -1, -1, -1
            ));
        }

        ScrollView scrollView = new ScrollView(baseActivity);
        scrollView.addView(parentLocales, Param.consParam(MATCH_PARENT, WRAP_CONTENT));

        // Lets the list fill the space between the title (id 10) and the submit button (id 53).
        parent.addView(scrollView, Param.consParam(0, 0,
                -txvTitle.getId(), 0, 0, -btnSubmit.getId(),
                Theme.depricatedAf(40), Dimen.depricatedM40, Dimen.depricatedM40, -1
        ));

        return parent;
    }

    /**
     * Stores the list reference as given; call it before the fragment's view is created.
     */
    public void setLocales(List<LocaleModel> localeModels) {
        this.localeModels = localeModels;
    }
}
