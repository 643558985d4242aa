/*
 * Shows the available target languages as tappable cards, lets the user pick one, and sends that
 * choice to the server through a socket emit. setTargets must supply the list before
 * onViewFragmentCreate builds the toolbar, the submit button, its progress bar and a scrolling
 * column of cards. handleItemClick maps each card back to its index through ids 5 + i, and the
 * submit button calls request. On success, onUpdateTarget stores the new target and the response
 * data through updateTargetOperations, then replaces this fragment with MainFragment. On failure a
 * FailedConnectionDialog appears, and its retry sends the same request again.
 */
package brarera.learn.english.depricated.ui.language;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.y;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.model.account.key.KeyModel;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;

import io.socket.client.Socket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectTargetFragment extends BaseFragment {
    /**
     * Must be set through setTargets before the view is built, because onViewFragmentCreate reads
     * its size without a null check.
     */
    private List<TargetModel> targetModels;
    /**
     * Index into targetModels of the card the user chose; it starts at 0 and only handleItemClick
     * changes it, so submit and retry both read it.
     */
    private int selectedTargetIndex = 0;
    private ConstraintLayout parentLocales;
    private SelectorButton btnSubmit;
    /**
     * Debounce flag: each accepted click clears it, and a delayed post sets it again after
     * Dimen.DELAY_LOCK_CLICK, so repeated taps in that window are dropped.
     */
    private boolean clickable = true;
    /**
     * Set once a request is emitted; while it is true, card taps no longer change the selection.
     */
    private boolean isLoading;
    private HamyarProgressBar hamyarProgressBar;
    private View.OnClickListener onClickListener = v -> handleItemClick(v);
    /**
     * Handed to EmitManager with the "updateTarget" emit; the fragment and view changes are posted
     * to AppLoader.handler rather than done directly in the callback.
     */
    private RequestListener onUpdateTarget = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            TargetManager.updateUserTarget(targetModels.get(selectedTargetIndex).getLanguage());
            // Only the first course of the selected target is used, so each target is expected to
            // carry at least one course; an empty list makes get(0) throw.
            TargetManager.updateUserCourse(((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
            // The response arguments are positional: index 12 holds the total vocab box count as
            // an Integer, and indices 0 to 9 are read in updateTargetOperations.
            VocabBoxQuery.setTotalCount((Integer) args[12]);
            updateTargetOperations(args);
            AppLoader.handler.post(() -> handleSuccess());
        }

        @Override
        public void onFailure() {
            AppLoader.handler.post(() -> handleFailure());
        }
    };
    /**
     * Non-null while a dialog is showing; showFailConnection checks it so dialogs do not stack,
     * and retryConnection clears it.
     */
    private FailedConnectionDialog failedConnectionDialog;
    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> retryConnection();

    /**
     * setRetainInstance(true) keeps this instance, and with it targetModels and the current
     * selection, when the activity is recreated.
     */
    public SelectTargetFragment() {
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }

    /**
     * Builds one card whose id is the only link back to its target, since handleItemClick turns
     * the clicked id into an index. Every card's image gets id 20; the label is placed relative to
     * that id inside its own card layout.
     */
    private ConstraintLayout createTargetItemHolder(String icon, String name, int id) {
        ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);
        constraintLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.selectLanguageItemBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        constraintLayout.setId(id);
        constraintLayout.setOnClickListener(onClickListener);

        ImageView imageView = new ImageView(baseActivity);
        ImageLoader.load(baseActivity, LinkGenerator.generateIconCountry(icon)).into(imageView).highPriority().placeHolder().start();
        imageView.setId(20);

        constraintLayout.addView(imageView, Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130),
                ConstraintLayout.LayoutParams.PARENT_ID, -1, 0, 0, -1, -1, Theme.depricatedAf(50), -1));

        TextView textView = new TextView(baseActivity);
        textView.setTextColor(Colors.cardQuestionTxtHint());
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        textView.setText(name);

        constraintLayout.addView(textView, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.PARENT_ID, -1, -imageView.getId(), 0, -1, -1, Theme.depricatedAf(30), -1));
        return constraintLayout;
    }

    private void unlockClickable() {
        clickable = true;
    }

    /**
     * Example with three targets: tapping the card with id 6 matches i = 1, so that card gets the
     * selected border, selectedTargetIndex becomes 1, and cards 5 and 7 are reset. Tapping the
     * submit button (id 53) hides it, shows the progress bar and sends the current selection.
     */
    private void handleItemClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> unlockClickable(), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == btnSubmit.getId()) {
                btnSubmit.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                request(targetModels.get(selectedTargetIndex).getLanguage(), ((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
            } else if (!isLoading) {
                // target items carry ids starting at 5
                for (int i = 0; i < targetModels.size(); i++) {
                    if (v.getId() == 5 + i) {
                        setItemSelected(v.getId());
                        btnSubmit.enable();
                        btnSubmit.setEnabled(true);
                        selectedTargetIndex = i;
                    } else {
                        setItemUnselected(5 + i);
                    }
                }
            }
        }
    }

    /**
     * Runs from the dialog's retry action. It clears the dialog reference first so that a later
     * failure can show a new dialog. When offline it shows the dialog again without emitting.
     */
    private void retryConnection() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        failedConnectionDialog = null;
        if (NetworkManager.internetConnected) {
            request(targetModels.get(selectedTargetIndex).getLanguage(), ((CourseModel) targetModels.get(selectedTargetIndex).getCourses().get(0)).getType());
        } else {
            showFailConnection();
        }
    }

    /**
     * The server receives the language code and course type; the response or a failure arrives
     * through onUpdateTarget.
     */
    private void request(String language, String course) {
        isLoading = true;
        EmitManager.getInstance(baseActivity).emit("updateTarget", 0, onUpdateTarget, language, course, 0);
    }

    /**
     * This fragment is popped before MainFragment is pushed, so the language picker is not left on
     * the back stack. The new MainFragment is flagged as being for a new user.
     */
    private void handleSuccess() {
        baseActivity.popFragment(false);
        MainFragment mainFragment = new MainFragment();
        mainFragment.setUserAsNewUser();
        baseActivity.pushFragment(mainFragment, "MainFragment");
    }

    private void handleFailure() {
        showFailConnection();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        TextView txtToolbar = new TextView(baseActivity);
        txtToolbar.setTextColor(Colors.coloredToolbarText());
        txtToolbar.setId(10);
        txtToolbar.setTypeface(AppLoader.fontFamily400);
        txtToolbar.setText(Texts.selectLanguage());
        txtToolbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtToolbar.setGravity(Gravity.CENTER);
        txtToolbar.setBackgroundColor(Colors.blackToolbarBackground());
        // Toolbar with id 10; the scroll view is later constrained below it by that id.
        parent.addView(txtToolbar, Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(230), 0, 0, 0, -1));

        btnSubmit = new SelectorButton(baseActivity);
        btnSubmit.setId(53);
        btnSubmit.setup(Texts.submit(), Colors.black10Op(), Colors.white(), Colors.darkGray11(), Colors.green100(), Colors.edtBackground(), onClickListener);
        parent.addView(btnSubmit, Param.consParam(0, Theme.depricatedAf(157),
                -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Theme.depricatedAf(60)));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setVisibility(View.GONE);
        parent.addView(hamyarProgressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()));

        parentLocales = new ConstraintLayout(baseActivity);
        // each item is placed below the previous one (id 5 + i - 1)
        for (int i = 0; i < targetModels.size(); i++) {
            // The previous-card constraint is -i - 4, which is -(5 + i - 1). For i = 2 it gives
            // -6, so card 7 sits under card 6. The first card is attached to the parent instead.
            parentLocales.addView(createTargetItemHolder(targetModels.get(i).getLanguage(), targetModels.get(i).getTranslation(), 5 + i),
                    Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(200),
                            i == 0 ? ConstraintLayout.LayoutParams.PARENT_ID : -i - 4, 0, 0, -1, Theme.depricatedAf(40), Dimen.depricatedM40 - Dimen.depricatedM12, Dimen.depricatedM40 - Dimen.depricatedM12, -1));
        }

        // A top fading-edge strength of 0 leaves only the bottom edge faded, hinting that more
        // cards lie below.
        ScrollView scrollView = new ScrollView(baseActivity) {
            @Override
            public float getTopFadingEdgeStrength() {
                return 0;
            }
        };
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(20);
        // Custom scrollbar track and thumb drawables are set only on Android Q and later, because
        // these setters exist only from that API level.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
            scrollView.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground()));
            scrollView.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
        }
        scrollView.setScrollBarSize(Theme.depricatedAf(10));
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.addView(parentLocales, Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        scrollView.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12, Dimen.depricatedM16);
        // The scroll view is constrained between the toolbar and the submit button, so the card
        // list takes whatever height lies between them.
        parent.addView(scrollView, Param.consParam(0, 0, -txtToolbar.getId(), 0, 0, -btnSubmit.getId(), -1, -1, -1, -1));

        return parent;
    }

    /**
     * A green border marks the chosen card. setItemUnselected restores the same selector drawable
     * that createTargetItemHolder uses, so a reset card looks like an untouched one.
     */
    private void setItemSelected(int id) {
        ConstraintLayout constraintLayout = parentLocales.findViewById(id);
        constraintLayout.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.secondaryTextBtnBackground(), Dimen.depricatedR12));
    }

    private void setItemUnselected(int id) {
        ConstraintLayout constraintLayout = parentLocales.findViewById(id);
        constraintLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.selectLanguageItemBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
    }

    /**
     * Nothing is shown when there is no fragment manager or a dialog is already open; in those
     * cases the progress bar also stays as it is.
     */
    private void showFailConnection() {
        y fragmentManager = getFM();
        if (fragmentManager != null && failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
            failedConnectionDialog.show(fragmentManager, null);
            hamyarProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Static so other screens can apply the same updateTarget response. It reads args by position:
     * 0 banner settings, 1 key quota, 2 vocab box rows, 3 features, 4 VIP info, 7 and 8 medals, 9
     * promotion percentage. It then drops cached profile and study plan state.
     */
    public static void updateTargetOperations(Object... args) {
        JSONObject jsonObject = (JSONObject) args[0];
        BannerManager.getInstance().setupBanner(jsonObject.optInt("bannerHomeSize"), jsonObject.optString("actionBannerHome"),
                jsonObject.optString("actionBannerProfile"), jsonObject.optString("bannerHomeFormat"),
                jsonObject.optString("homeBannerLink"), jsonObject.optString("profileBannerLink"));

        JSONObject jsonObjectKey = (JSONObject) args[1];
        // A null or empty "{}" key object leaves the existing KeyModel and the stored key JSON
        // unchanged.
        if (jsonObjectKey != null && !jsonObjectKey.toString().equals("{}")) {
            KeyModel keyModel = new KeyModel(jsonObjectKey.optString("status"), jsonObjectKey.optInt("limit"),
                    jsonObjectKey.optInt("count"), jsonObjectKey.optInt("today"));
            AccountManager.setKeyModel(keyModel);
            // This write goes through AppLoader.editor without apply; the apply() at the end of
            // this method saves it together with the study plan flag.
            AppLoader.editor.putString("key json", jsonObjectKey.toString());
        }

        HamyarDatabase.getInstance().createVocabBoxDatabase((JSONArray) args[2]);

        FeatureManager.updateFeatureManager((JSONObject) args[3]);
        AccountManager.updateVipInfo((JSONObject) args[4]);

        //update medals
        HamyarDatabase.getInstance().insertMedalLanguage((JSONArray) args[7]);
        HamyarDatabase.getInstance().reloadUserMedals((JSONArray) args[8], 1);
        PromotionFragment.setPercentage((String) args[9]);

        ProfileFragment.invalidate();
        StudyPlanBuilderModel.invalidate();
        // Reset so the study plan is built again for the newly selected language.
        AppLoader.editor.putBoolean("study plan created", false).apply();
    }

    /**
     * Must be called before the view is created; the list order sets both the card order and the
     * card ids 5 + i.
     */
    public void setTargets(List<TargetModel> targetModels) {
        this.targetModels = targetModels;
    }
}
