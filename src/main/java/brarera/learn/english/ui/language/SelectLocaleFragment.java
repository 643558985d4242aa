/*
 * Shows a scrollable list of locales, lets the user pick one, and on confirm emits an update
 * request over a socket. On success it stores the returned texts, targets, features, version info
 * and campaign config, then opens the intro screen. Each tile gets the id of its list index plus
 * 5, which the click listener maps back to an index. selectedLangIndex is shared by the selection,
 * the request, the retry and the success handler. setLocales must run before onViewFragmentCreate,
 * because building the list reads localeModels.
 */
package brarera.learn.english.ui.language;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.LocaleModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.intro.IntroFragment;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectLocaleFragment extends BaseFragment {

    /**
     * Index into localeModels of the chosen locale. It is changed only by tapping a tile and is
     * read again on retry and on success.
     */
    private int selectedLangIndex = 0;
    /**
     * Set true once a request is sent, after which tile taps no longer change the selection.
     */
    private boolean isLoading = false;
    private List<LocaleModel> localeModels;
    private SelectorButton btnSubmit;
    private HamyarProgressBar hamyarProgressBar;
    private ConstraintLayout parentLocales;
    private FailedConnectionDialog failedConnectionDialog;
    /**
     * One debounce flag shared by every tile and the submit button, so a tap anywhere blocks all
     * taps for the lock delay.
     */
    private boolean clickable = true;

    public SelectLocaleFragment() {
        backgroundColor = Colors.firstBackground();
        // A retained instance keeps its fields, including localeModels, across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Builds one tile with a flag image and the locale name; the id passed in must be index plus 5
     * for the listener and the select helpers to find it.
     */
    private ConstraintLayout createLocaleItemHolder(final LocaleModel localeModel, int id) {
        ConstraintLayout item = new ConstraintLayout(baseActivity);
        item.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.selectLanguageItemBackground(),
                Dimen.depricatedR12,
                Dimen.depricatedR12
        ));
        item.setId(id);
        item.setOnClickListener(onClickListener);

        ImageView img = new ImageView(baseActivity);
        ImageLoader.load(baseActivity, LinkGenerator.generateIconCountry(localeModel.getLocale()))
                .into(img)
                .highPriority()
                .placeHolder()
                .start();
        // The fixed id 20 only needs to be unique inside this tile, since the text is positioned
        // against it.
        img.setId(20);
        item.addView(img, Param.consParam(
                Theme.depricatedAf(130),
                Theme.depricatedAf(130),
                0,
                -1,
                0,
                0,
                -1,
                -1,
                Theme.depricatedAf(50),
                -1
        ));

        TextView txt = new TextView(baseActivity);
        txt.setTextColor(Colors.cardQuestionTxtHint());
        txt.setTypeface(AppLoader.fontFamily400);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize18);
        txt.setText(localeModel.getName());
        item.addView(txt, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                -1,
                -img.getId(),
                0,
                -1,
                -1,
                Theme.depricatedAf(30),
                -1
        ));
        return item;
    }

    private View.OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            // Re-enables clicks after DELAY_LOCK_CLICK, so a second tap within that window is
            // dropped.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            // The submit button is recognised by its id, 53; the button is hidden and the progress
            // bar shown in its place.
            if (v.getId() == btnSubmit.getId()) {
                btnSubmit.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                request(localeModels.get(selectedLangIndex).getLocale());
            } else if (!isLoading) {
                // Walks every locale, highlighting the tapped tile and resetting the others. With
                // three locales and a tap on id 6, i = 1 matches, so index 1 is selected and tiles
                // 5 and 7 are reset.
                for (int i = 0; i < localeModels.size(); i++) {
                    if (v.getId() == i + 5) {
                        setItemSelected(v.getId());
                        // Both the button's own enable() and the View enabled flag are set.
                        btnSubmit.enable();
                        btnSubmit.setEnabled(true);
                        selectedLangIndex = i;
                    } else {
                        setItemUnselected(i + 5);
                    }
                }
            }
        }
    };
    private RequestListener onLocaleUpdated = new RequestListener() {
        @Override
        public void onFailure() {
            showFailConnection();
        }

        @Override
        public void onSuccess( Socket socket, Object... args) {
            // The reply is read by position: texts, targets, features, version, update type,
            // what's new, support phone, campaign. A value of another type at any position throws
            // on the cast.
            LocaleManager.updateUserLocale(localeModels.get(selectedLangIndex).getLocale());
            HamyarDatabase.getInstance().insertApplicationText((JSONObject) args[0]);
            TargetManager.setTargets((JSONArray) args[1]);
            FeatureManager.updateFeatureManager((JSONObject) args[2]);
            AppLoader.newVersion = args[3].toString();
            // Strips everything except digits and dots before comparing, so "v1.2.0" and "1.2.0"
            // count as equal; any other difference marks an update.
            AppLoader.haveUpdate = !AccountManager.getMyVersion(baseActivity.getApplicationContext()).replaceAll("[^0-9.]", "")
                    .equals(AppLoader.newVersion.replaceAll("[^0-9.]", ""));
            AppLoader.updateType = args[4].toString();
            AppLoader.whatsNew = (JSONObject) args[5];
            AppLoader.editor.putString("support phone number", (String) args[6]).apply();
            CampaignManager.configCampaign((JSONObject) args[7]);

            //start app
            AppLoader.editor.putBoolean("isShowIntro", true).apply();
            baseActivity.popFragment(false);
            baseActivity.pushFragment(new IntroFragment(), null);
        }
    };
    /**
     * Retry handler. It clears the dialog reference so a later failure can open a new dialog, then
     * re-sends the same selected locale only if the network is up.
     */
    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;
        if (NetworkManager.internetConnected)
            request(localeModels.get(selectedLangIndex).getLocale());
        else
            showFailConnection();
    };

    /**
     * Sends the locale together with the user's target, course and app version under
     * "updateLocale"; the reply arrives in onLocaleUpdated.
     */
    private void request(String locale) {
        isLoading = true;
        EmitManager.getInstance(baseActivity).emit("updateLocale", 0, onLocaleUpdated, locale, TargetManager.getUserTarget(), TargetManager.getUserCourse(), AccountManager.getMyVersion(baseActivity.getApplicationContext()));
    }

    /**
     * Looks the tile up inside parentLocales by the index-plus-5 id and gives it a bordered green
     * background.
     */
    private void setItemSelected(int id) {
        ConstraintLayout view = parentLocales.findViewById(id);
        view.setBackground(
                Theme.createBorderRoundDrawable(
                        Colors.green100(),
                        Colors.secondaryTextBtnBackground(),
                        Dimen.depricatedR12
                )
        );
    }

    /**
     * Restores the same round selector background that createLocaleItemHolder gives a new tile.
     */
    private void setItemUnselected(int id) {
        ConstraintLayout view = parentLocales.findViewById(id);
        view.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.selectLanguageItemBackground(),
                Dimen.depricatedR12,
                Dimen.depricatedR12
        ));
    }

    /**
     * Opens at most one dialog at a time and only when a fragment manager is available. Otherwise
     * the call does nothing, and the progress bar stays as it was.
     */
    private void showFailConnection() {
        FragmentManager fragmentManager = getFM();
        if (fragmentManager != null && failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog()
                    .setup(failedConnectionDialogListener);
            failedConnectionDialog.show(fragmentManager, null);
            hamyarProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the title at the top, the submit button at the bottom with the progress bar on it,
     * and the scrolling locale list between them.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        parent.setBackgroundColor(backgroundColor);

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setTextColor(Colors.coloredToolbarText());
        txtTitle.setId(10);
        txtTitle.setTypeface(AppLoader.fontFamily400);
        txtTitle.setText(Texts.selectLocale());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setBackgroundColor(Colors.blackToolbarBackground());
        parent.addView(txtTitle, Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Theme.depricatedAf(200),
                0,
                0,
                0,
                -1
        ));

        btnSubmit = new SelectorButton(baseActivity);
        btnSubmit.setId(53);
        btnSubmit.setup(
                Texts.confirm(),
                Colors.black10Op(),
                Colors.white(),
                Colors.darkGray11(),
                Colors.green100(),
                Colors.edtBackground()
                , onClickListener
        );
        parent.addView(btnSubmit, Param.consParam(
                0,
                Theme.depricatedAf(157),
                -1,
                0,
                0,
                0,
                -1,
                Dimen.depricatedM40,
                Dimen.depricatedM40,
                Theme.depricatedAf(60)
        ));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        // Hidden until submit is tapped. It is positioned against the submit button's id so it
        // shows where the button was.
        hamyarProgressBar.setVisibility(View.GONE);
        parent.addView(hamyarProgressBar, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnSubmit.getId(),
                btnSubmit.getId(),
                btnSubmit.getId(),
                btnSubmit.getId()
        ));

        // Every tile goes into this one container, which the select helpers search by id.
        parentLocales = new ConstraintLayout(baseActivity);
        for (int i = 0; i < localeModels.size(); i++) {
            // For tile i, the constraint id -i-4 names the previous tile: i = 2 gives -6, tile 1's
            // id. The first tile uses 0.
            ConstraintLayout item = createLocaleItemHolder(localeModels.get(i), i + 5);
            // each item sits below the previous one (ids start at 5)
            parentLocales.addView(item, Param.consParam(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Theme.depricatedAf(200),
                    i == 0 ? 0 : -i - 4,
                    0,
                    0,
                    -1,
                    Theme.depricatedAf(40),
                    -1,
                    -1,
                    -1
            ));
        }

        ScrollView scrollView = new ScrollView(baseActivity);
        scrollView.addView(parentLocales, Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // The scroll view is tied by id to the title above and the submit button below, so it
        // fills the space between them.
        parent.addView(scrollView, Param.consParam(
                0,
                0,
                -txtTitle.getId(),
                0,
                0,
                -btnSubmit.getId(),
                Theme.depricatedAf(40),
                Dimen.depricatedM40,
                Dimen.depricatedM40,
                -1
        ));
        return parent;
    }

    /**
     * Stores the given list as is; it must be set before the view is built and must keep its
     * order, since indices map to tile ids.
     */
    public void setLocales(List<LocaleModel> localeModels) {
        this.localeModels = localeModels;
    }

}
