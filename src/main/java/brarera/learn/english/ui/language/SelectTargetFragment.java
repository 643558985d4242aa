/*
 * Shows a screen where the user picks one learning target from the list handed in through
 * setTargets, which must be called before the view is built because onViewFragmentCreate reads it.
 * Tapping an item highlights it and enables the submit button. Submit replaces the button with a
 * progress bar and emits an "updateTarget" request with the chosen language and the type of its
 * first course. On success the reply is written into local managers and the database, and this
 * screen is popped for a fresh MainFragment. On failure a retry dialog is shown, whose listener
 * repeats the request. The fields selectedTargetIndex, clickable, isLoading and
 * failedConnectionDialog carry state between these callbacks.
 */
package brarera.learn.english.ui.language;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Dimen.depricatedM12;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM40;
import static brarera.learn.english.staticField.Dimen.depricatedR12;
import static brarera.learn.english.staticField.Dimen.depricatedR32;
import static brarera.learn.english.ui.common.Param.consParam;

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
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.account.key.KeyModel;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectTargetFragment extends BaseFragment {
    private List<TargetModel> targetModels;
    /**
     * Index into targetModels, read by both the submit path and the success handler; it starts at
     * 0, so a submit before any item tap sends the first target.
     */
    private int selectedTargetIndex = 0;
    private SelectorButton btnSubmit;
    private HamyarProgressBar hamyarProgressBar;
    private ConstraintLayout parentLocales;
    /**
     * Debounce flag: each accepted click clears it, and unlockClicks sets it again after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;
    /**
     * Set by request; while true, taps on items are ignored but taps on submit are still handled.
     */
    private boolean isLoading;
    /**
     * Non-null while a retry dialog is up, so showFailConnection does not stack a second one;
     * retrySubmitRequest resets it to null.
     */
    private FailedConnectionDialog failedConnectionDialog;

    /**
     * One listener for the submit button and every item view; onItemClick tells them apart by view
     * id.
     */
    private View.OnClickListener onClickListener = this::onItemClick;

    public SelectTargetFragment() {
        backgroundColor = Colors.firstBackground();
        // Retaining the instance keeps targetModels, which only setTargets fills, across activity
        // recreation on configuration change.
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        TextView title = new TextView(baseActivity);
        title.setTextColor(Colors.coloredToolbarText());
        title.setId(10);
        title.setTypeface(AppLoader.fontFamily400);
        title.setText(Texts.selectLanguage());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Colors.blackToolbarBackground());
        parent.addView(title, consParam(MATCH_PARENT, Theme.depricatedAf(230), 0, 0, 0, -1));

        btnSubmit = new SelectorButton(baseActivity);
        btnSubmit.setId(53);
        btnSubmit.setup(Texts.submit(), Colors.black10Op(), Colors.white(), Colors.darkGray11(),
                Colors.green100(), Colors.edtBackground(), onClickListener);
        parent.addView(btnSubmit, consParam(0, Theme.depricatedAf(157), -1, 0, 0, 0, -1
                , depricatedM40, depricatedM40, Theme.depricatedAf(60)));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setVisibility(View.GONE);
        // The submit button's id is passed for all four anchors, so the bar appears where the
        // button is hidden during a request.
        parent.addView(hamyarProgressBar, consParam(WRAP_CONTENT, WRAP_CONTENT, btnSubmit.getId(),
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()));


        // Item views get ids starting at 5; each one is placed below the previous item
        parentLocales = new ConstraintLayout(baseActivity);
        // Item ids are 5 + index, and for index > 0 the anchor argument is -5 - index + 1, the
        // negated id of the previous item; for example, index 2 gets id 7 and anchor -6, and id 6
        // is the item at index 1.
        for (int index = 0; index < targetModels.size(); index++) {
            parentLocales.addView(
                    createTargetItemHolder(
                            targetModels.get(index).getLanguage(), targetModels.get(index).getTranslation()
                            , 5 + index), consParam(
                            MATCH_PARENT, Theme.depricatedAf(200),
                            index == 0 ? 0 : -5 - index + 1, 0, 0, -1,
                            Theme.depricatedAf(40), depricatedM40 - depricatedM12
                            , depricatedM40 - depricatedM12, -1));
        }

        // Returning 0 for the top edge means, with vertical fading enabled below, only the bottom
        // edge fades as content scrolls.
        ScrollView parentLocalesScroll = new ScrollView(baseActivity) {
            @Override
            public float getTopFadingEdgeStrength() {
                return 0.0f;
            }
        };
        parentLocalesScroll.setVerticalFadingEdgeEnabled(true);
        parentLocalesScroll.setFadingEdgeLength(20);

        // The scrollbar track and thumb drawable setters only exist from API level 29, so older
        // devices keep the default scrollbar.
        if (AppLoader.mySDK >= 29) {
            parentLocalesScroll.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(depricatedR32,
                    Colors.accountBtnCloseBackground()));
            parentLocalesScroll.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(depricatedR32,
                    Colors.scrollBarThumb()));
        }

        parentLocalesScroll.setScrollBarSize(Theme.depricatedAf(10));
        parentLocalesScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        parentLocalesScroll.addView(parentLocales, consParam(MATCH_PARENT, WRAP_CONTENT));
        parentLocalesScroll.setPadding(depricatedM12, 0, depricatedM12, depricatedM16);
        // Zero width and height in a ConstraintLayout let the anchors to the title and the submit
        // button size the scroll area.
        parent.addView(parentLocalesScroll, consParam(0, 0,
                -title.getId(), 0, 0, -btnSubmit.getId(),
                -1, -1, -1, -1));
        return parent;
    }

    /**
     * Builds one tappable card: source is used to build the flag icon link and index becomes the
     * card's view id. The starting background matches the one setItemUnselected restores.
     */
    private ConstraintLayout createTargetItemHolder(String source, String name, int index) {
        ConstraintLayout parent = new ConstraintLayout(baseActivity);
        parent.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                Colors.selectLanguageItemBackground(), depricatedR12, depricatedR12));
        parent.setId(index);
        parent.setOnClickListener(onClickListener);

        ImageView icon = new ImageView(baseActivity);
        ImageLoader.load(baseActivity,
                LinkGenerator.generateIconCountry(source)).into(icon).highPriority().placeHolder()
                .start();
        // Id 20 repeats inside every card; that is harmless here because selection lookups search
        // parentLocales only by the card ids.
        icon.setId(20);
        parent.addView(icon, consParam(
                Theme.depricatedAf(130), Theme.depricatedAf(130), 0, -1,
                0, 0, -1,
                -1, Theme.depricatedAf(50), -1));

        TextView title = new TextView(baseActivity);
        title.setTextColor(Colors.cardQuestionTxtHint());
        title.setTypeface(AppLoader.fontFamily400);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        title.setText(name);
        parent.addView(title, consParam(
                WRAP_CONTENT, WRAP_CONTENT, 0, -1,
                -icon.getId(), 0, -1,
                -1, Theme.depricatedAf(30), -1));


        return parent;
    }

    private void unlockClicks() {
        clickable = true;
    }

    /**
     * Any click starts the lock window, including an item tap ignored while loading.
     */
    private void onItemClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClicks, Dimen.DELAY_LOCK_CLICK);

            if (v.getId() == btnSubmit.getId()) {
                btnSubmit.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                // Requires every target to have at least one course, and that first entry must be
                // a CourseModel, or the cast throws.
                request(targetModels.get(selectedTargetIndex).getLanguage(),
                        ((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
            } else if (!isLoading) {
                // Visits every item so exactly one stays highlighted; with three targets, tapping
                // id 6 selects index 1 and resets ids 5 and 7.
                for (int index = 0; index < targetModels.size(); index++) {
                    if (v.getId() == 5 + index) {
                        setItemSelected(v.getId());
                        btnSubmit.enable();
                        btnSubmit.setEnabled(true);
                        selectedTargetIndex = index;
                    } else
                        setItemUnselected(5 + index);
                }
            }
        }

    }

    /**
     * Called from the retry dialog. With no connection it goes straight back to the dialog; the
     * null reset above lets that dialog be created again.
     */
    private void retrySubmitRequest() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;
        if (NetworkManager.internetConnected)
            request(targetModels.get(selectedTargetIndex).getLanguage(),
                    ((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
        else
            showFailConnection();
    }

    /**
     * Emits the event with the listener, target and course arguments plus the two zeros shown.
     */
    private void request(String target, String course) {
        isLoading = true;
        EmitManager.getInstance(baseActivity)
                .emit("updateTarget", 0, onUpdateTarget, target, course, 0);
    }


    /**
     * Both callbacks post UI work to AppLoader.handler instead of touching views inside the
     * callback.
     */
    private RequestListener onUpdateTarget = new RequestListener() {
        @Override
        public void onFailure() {
            AppLoader.handler.post(this::runFailureTask);
        }

        @Override
        public void onSuccess(Socket socket, Object... values) {
            // Reads selectedTargetIndex at reply time, so the selection stored is whatever index
            // is current then.
            TargetManager.updateUserTarget(targetModels.get(selectedTargetIndex).getLanguage());
            TargetManager
                    .updateUserCourse(
                            ((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
            // The reply is positional: slot 12 must hold an Integer total vocabulary count, and
            // slots 0 to 9 are consumed by updateTargetOperations.
            VocabBoxQuery.setTotalCount((Integer) values[12]);
            updateTargetOperations(values);
            AppLoader.handler.post(this::runSuccessTask);
        }


        private void runSuccessTask() {
            baseActivity.popFragment(false);
            MainFragment mainFragment = new MainFragment();
            mainFragment.setUserAsNewUser();
            baseActivity.pushFragment(mainFragment, "MainFragment");
        }

        private void runFailureTask() {
            showFailConnection();
        }
    };


    /**
     * Static and free of fragment state: it only reads the positional reply values. Slots 0 to 4
     * and 7 to 9 are cast to the types shown, and slots 5 and 6 are not read here.
     */
    public static void updateTargetOperations(Object... values) {
        JSONObject banner = (JSONObject) values[0];
        BannerManager.getInstance()
                .setupBanner(banner.optInt("bannerHomeSize"),
                        banner.optString("actionBannerHome"), banner.optString("actionBannerProfile"),
                        banner.optString("bannerHomeFormat"),
                        banner.optString("homeBannerLink"), banner.optString("profileBannerLink"));

        final JSONObject key = (JSONObject) values[1];
        // A missing or empty-object key leaves the current key model and stored key json
        // unchanged.
        if (key != null && !key.toString().equals("{}")) {
            AccountManager.setKeyModel(new KeyModel(key.optString("status"), key.optInt("limit"),
                    key.optInt("count"), key.optInt("today")));
            // No apply here; the apply call at the end of this method persists this pending string
            // too, since both edits use AppLoader.editor.
            AppLoader.editor.putString("key json", key.toString());
        }


        // Slot 2 holds the vocabulary box rows that the database rebuilds from.
        HamyarDatabase.getInstance().createVocabBoxDatabase(((JSONArray) values[2]));

        FeatureManager.updateFeatureManager((JSONObject) values[3]);

        AccountManager.updateVipInfo((JSONObject) values[4]);

        JSONArray medals = ((JSONArray) values[7]);
        HamyarDatabase.getInstance().insertMedalLanguage(medals);

        // Reuses the variable: slot 7 goes to insertMedalLanguage, slot 8 to reloadUserMedals.
        medals = ((JSONArray) values[8]);
        HamyarDatabase.getInstance().reloadUserMedals(medals, 1);

        PromotionFragment.setPercentage((String) values[9]);

        // Invalidates cached profile and study plan data and clears the stored study plan flag, so
        // both are rebuilt for the new target.
        ProfileFragment.invalidate();
        StudyPlanBuilderModel.invalidate();
        AppLoader.editor.putBoolean("study plan created", false).apply();
    }

    /**
     * getFM can return null when the fragment has no manager, and then nothing is shown. The
     * progress bar is hidden only when a new dialog opens, and the submit button stays invisible.
     */
    private void showFailConnection() {
        FragmentManager fm = getFM();
        if (fm != null) {
            if (failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog()
                        .setup(failedConnectionDialogListener);
                failedConnectionDialog.show(fm, null);
                hamyarProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener =
            () -> retrySubmitRequest();

    /**
     * Takes a card's view id (5 + list index), not a list index, and gives that card a green
     * rounded border.
     */
    private void setItemSelected(int index) {
        ConstraintLayout layout = parentLocales.findViewById(index);
        layout.setBackground(
                Theme.createBorderRoundDrawable(
                        Colors.green100(), Colors.secondaryTextBtnBackground(), depricatedR12));
    }

    private void setItemUnselected(int index) {
        ConstraintLayout layout = parentLocales.findViewById(index);
        layout.setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.black10Op(),
                        Colors.selectLanguageItemBackground(), depricatedR12, depricatedR12));
    }

    /**
     * Must be called before the view is created, since onViewFragmentCreate and every click
     * handler index into this list.
     */
    public void setTargets(List<TargetModel> targetModels) {
        this.targetModels = targetModels;
    }
}
