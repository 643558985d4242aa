/*
 * Builds and keeps the views of the Leitner settings sheet: a ScreenLayout root with a close
 * button, a title and a vertical list of setting rows. User actions are passed to a
 * LeitnerSettingNavigator. createView must run first, and it builds the close button before the
 * title and the list because both are placed using the close button's id. Row listeners are
 * NavigatorCallback and SwitchCheckListener objects whose number picks the callback, and opening
 * one expandable row collapses the other. Saved choices are read from shared preferences when the
 * rows are created, and the logic later pushes state back through the public methods.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.settingComponent.optionSelector.SettingOptionSelectorView;
import brarera.learn.english.depricated.ui.customView.settingComponent.switcher.SettingSwitcherView;
import brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector.SettingTimeSelectorView;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.DebugLog;

class LeitnerSettingUi {

    /**
     * Receives the row actions; LeitnerSettingLogic passes itself here.
     */
    private final LeitnerSettingNavigator navigator;
    private final BaseActivity activity;
    private ScreenLayout parent;
    private ImageView ivClose;
    private SettingOptionSelectorView languageOrderView;
    private SettingSwitcherView notificationView;
    private SettingTimeSelectorView settingTimeSelectorView;
    /**
     * Local copy of the reminder time, replaced by updateReminderModel after the server accepts a
     * change.
     */
    private ReminderModel reminderModel;

    public LeitnerSettingUi(LeitnerSettingNavigator navigator, ReminderModel reminderModel, BaseActivity activity) {
        this.navigator = navigator;
        this.reminderModel = reminderModel;
        this.activity = activity;
    }

    private SettingSwitcherView createAutoPronunciationSwitch() {
        // The key, leading space included, must match the one LeitnerSettingLogic writes, or the
        // switch will not show the saved value.
        boolean isAutoPlayOn = AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false);
        SettingSwitcherView autoPronounceView = new SettingSwitcherView(activity);
        autoPronounceView.setDefaultCheck(isAutoPlayOn);
        autoPronounceView.setTitle(Texts.autoPronunciation());
        // Kind 1 sends changes to onAutoPronounceChecked.
        autoPronounceView.setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
        return autoPronounceView;
    }

    private SettingOptionSelectorView createCardOrderDisplayPart(ArrayList<String> cardDisplayOrderList) {
        SettingOptionSelectorView languageOrderView = new SettingOptionSelectorView(activity);
        languageOrderView.setTitle(Texts.displayCard());
        // Index 0 on expand calls onExpandLanguageOrder, which collapses the time selector; index
        // 1 on select calls setLanguageOrder.
        languageOrderView.setOnExpandedDismissListener(new NavigatorCallback(navigator, 0));

        // A missing key counts as target language first, which matches the first entry of the
        // option list.
        if (AppLoader.sharedPreferences.getBoolean("target language card display first", true))
            languageOrderView.setDefaultOptionSelected(Texts.firstTargetLanguage());
        else
            languageOrderView.setDefaultOptionSelected(Texts.firstLocaleLanguage());

        languageOrderView.setOptionList(cardDisplayOrderList);
        languageOrderView.setOnOptionSelect(new NavigatorCallback(navigator, 1));

        return languageOrderView;
    }

    private void createCloseView() {
        if (parent == null) {
            DebugLog.log("You want create close view but page that has been destroyed");
            return;
        }

        ivClose = new ImageView(activity);
        // The fixed id 20 lets the title and the list position themselves against this view, so it
        // must be set before those views are added.
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setOnClickListener(v -> navigator.close());
        ivClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
        ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);

        parent.addView(ivClose, Param.consParam(Dimen.af(48), Dimen.af(48),
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET,
                Dimen.s16, ConstraintLayout.LayoutParams.UNSET,
                Dimen.s16, ConstraintLayout.LayoutParams.UNSET));
    }

    private View createDividerView() {
        View dividerView = new View(activity);
        dividerView.setBackgroundColor(Colors.edtBackground());
        return dividerView;
    }

    private void createLeitnerSettingList(ArrayList<String> cardDisplayOrderList) {

        if (parent == null) {
            DebugLog.log("You want create leitner setting list but page that has been destroyed");
            return;
        }

        // The list's constraint uses the close button's id, so the list cannot be placed without
        // it.
        if (ivClose == null) {
            DebugLog.log("To create leitner setting list you need to create ivClose first");
            return;
        }

        LinearLayout linearParent = new LinearLayout(activity);
        linearParent.setOrientation(LinearLayout.VERTICAL);

        parent.addView(linearParent, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -ivClose.getId(), 0, 0, 0));

        // Rows in order: auto-pronounce switch, divider, card order selector, divider,
        // notification switch, time selector. The values -1 and -2 are those of MATCH_PARENT and
        // WRAP_CONTENT.
        linearParent.addView(createAutoPronunciationSwitch(), Param.linearParam(-1, -2,
                Dimen.af(36), Dimen.af(40), Dimen.af(40), 0));

        linearParent.addView(createDividerView(), Param.linearParam(-1, Dimen.af(1),
                Dimen.af(15), Dimen.af(40), Dimen.af(40), 0));

        // The selector and the two lower rows are kept in fields because the logic later
        // collapses, unchecks or hides them.
        languageOrderView = createCardOrderDisplayPart(cardDisplayOrderList);
        linearParent.addView(languageOrderView, Param.linearParam(-1, -2,
                0, 0, 0, 0));

        linearParent.addView(createDividerView(), Param.linearParam(-1, Dimen.af(1),
                0, Dimen.af(40), Dimen.af(40), 0));

        notificationView = createNotificationSettingPart();
        linearParent.addView(notificationView, Param.linearParam(-1, -2,
                Dimen.af(23), Dimen.af(40), Dimen.af(40), Dimen.af(15)));

        settingTimeSelectorView = createTimePickerExpandablePart();
        linearParent.addView(settingTimeSelectorView, Param.linearParam(-1, -2,
                0, 0, 0, 0));
    }

    private SettingSwitcherView createNotificationSettingPart() {
        SettingSwitcherView notificationSwitch = new SettingSwitcherView(activity);
        // Starts checked only when a reminder hour is set and the stored flag is on; for example,
        // hour -1 leaves it unchecked even with the flag true.
        boolean isEnable = LeitnerSettingDialog.isLeitnerNotificationActive(reminderModel);
        notificationSwitch.setDefaultCheck(isEnable);
        notificationSwitch.setTitle(Texts.reviewReminder());
        // Kind 0 sends changes to onNotificationChecked.
        notificationSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 0));
        return notificationSwitch;
    }

    private SettingTimeSelectorView createTimePickerExpandablePart() {
        SettingTimeSelectorView timeSelectorView = new SettingTimeSelectorView(activity);
        timeSelectorView.setReminderModel(reminderModel);
        // Index 2 expands through onExpandTimeSelector, which closes the language list, and index
        // 3 sends a new time to the server. Index 4 targets this object rather than the navigator,
        // because onTimePickerDismissed is defined here.
        timeSelectorView.setOnExpandedDismissListener(new NavigatorCallback(navigator, 2));
        timeSelectorView.setOnTimeChangedListener(new NavigatorCallback(navigator, 3));
        timeSelectorView.setOnTimeSelectorDismissListener(new NavigatorCallback(this, 4));

        // Uses the same test as the notification switch, so the selector is visible exactly when
        // the switch starts checked.
        if (LeitnerSettingDialog.isLeitnerNotificationActive(reminderModel))
            timeSelectorView.setVisibility(View.VISIBLE);
        else
            timeSelectorView.setVisibility(View.GONE);

        return timeSelectorView;
    }

    private void createTitleView() {
        if (parent == null) {
            DebugLog.log("You want create title view but page that has been destroyed");
            return;
        }

        if (ivClose == null) {
            DebugLog.log("To create title view you need to create ivClose first");
            return;
        }
        TextView tvTitle = new TextView(activity);
        // The size is taken as raw pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        tvTitle.setTypeface(AppLoader.fontFamily700);
        tvTitle.setText(Texts.leitnerSettingTitle());
        tvTitle.setTextColor(Colors.black3());
        parent.addView(tvTitle, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ivClose.getId(), 0, 0, ivClose.getId()));
    }

    void onAutoPronounceChecked(CompoundButton button, boolean isChecked) {
        navigator.onAutoPronounceClicked(isChecked);
    }

    void onNotificationChecked(CompoundButton button, boolean isChecked) {
        navigator.setNotificationsEnabled(isChecked);
    }

    /**
     * Closing the time picker unchecks the notification switch; args are not used.
     */
    void onTimePickerDismissed(Object[] args) {
        if (notificationView != null)
            notificationView.setChecked(false);
    }

    public void createView(ArrayList<String> cardDisplayOrderList) {

        // Each call builds a new root, and the child builders log and return early if it is
        // missing.
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16,
                0, Colors.bottomSheetBackground()));
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The order matters: the title and the list both need ivClose to exist first.
        createCloseView();
        createTitleView();
        createLeitnerSettingList(cardDisplayOrderList);
    }

    /**
     * Empties the root and the language selector and drops those view references; getParentView
     * returns null afterwards.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;

        if (languageOrderView != null)
            languageOrderView.removeAllViews();
        languageOrderView = null;
        ivClose = null;
        notificationView = null;
    }

    /**
     * Called from the logic's onResume when the stored exact-alarm flag is false.
     */
    public void disableNotificationSwitch() {
        if (notificationView != null)
            notificationView.setChecked(false);
    }

    public void dismissLanguageOrderList() {
        if (languageOrderView != null)
            languageOrderView.dismissList();
    }

    public void dismissTimeSelectorExpandContainer() {
        if (settingTimeSelectorView != null)
            settingTimeSelectorView.dismissExpandContainer();
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Cleared on every server reply and on every connection failure for a time change.
     */
    public void removeExpandButtonProgressBar() {
        if (settingTimeSelectorView != null)
            settingTimeSelectorView.removeExpandButtonProgressBar();
    }

    /**
     * Receives View.VISIBLE or View.GONE from setNotificationsEnabled.
     */
    public void setSettingTimeSelectorVisibility(int visibility) {
        if (settingTimeSelectorView != null)
            settingTimeSelectorView.setVisibility(visibility);
    }

    /**
     * Updates both the local copy and the selector, so the shown time follows the value the server
     * accepted.
     */
    public void updateReminderModel(ReminderModel reminderModel) {
        this.reminderModel = reminderModel;
        if (settingTimeSelectorView != null)
            settingTimeSelectorView.setReminderModel(reminderModel);
    }

}
