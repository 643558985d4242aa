/*
 * Builds the Leitner settings sheet in code and keeps references to the controls that the logic
 * updates later. createView makes a ScreenLayout root with a close button and a title. Below them
 * is a vertical list: the auto-pronounce switch, a divider, the card-order selector, another
 * divider, the reminder switch and the expandable time selector. Each control reports user actions
 * to the LeitnerSettingNavigator, and initial states come from shared preferences and the reminder
 * model. After destroyView clears the fields, the public methods that touch a view do nothing,
 * because each one checks that view for null.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.settingComponent.optionSelector.SettingOptionSelectorView;
import brarera.learn.english.ui.customView.settingComponent.switcher.SettingSwitcherView;
import brarera.learn.english.ui.customView.settingComponent.timeSelector.SettingTimeSelectorView;

import java.util.ArrayList;
import java.util.Objects;

class LeitnerSettingUi {

    private final BaseActivity activity;
    private final LeitnerSettingNavigator navigator;

    /**
     * updateReminderModel replaces this after the server accepts a new time.
     * createNotificationSettingPart and createTimePickerExpandablePart require it to be non-null.
     */
    private ReminderModel reminderModel;

    private ScreenLayout parent;
    private ImageView ivClose;
    private SettingOptionSelectorView languageOrderView;
    private SettingSwitcherView notificationView;
    private SettingTimeSelectorView settingTimeSelectorView;

    public LeitnerSettingUi(
            LeitnerSettingNavigator navigator,
            ReminderModel reminderModel,
            BaseActivity activity
    ) {
        this.navigator = navigator;
        this.reminderModel = reminderModel;
        this.activity = activity;
    }

    private SettingSwitcherView createAutoPronunciationSwitch() {
        // A missing value counts as off. The key, with its leading space, must match the one
        // LeitnerSettingLogic writes.
        final boolean checked = AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false);
        final SettingSwitcherView autoPronounceView = new SettingSwitcherView(activity);
        autoPronounceView.setDefaultCheck(checked);
        autoPronounceView.setTitle(Texts.autoPronunciation());
        autoPronounceView.setOnCheckedChangeListener(
                (button, isChecked) -> navigator.onAutoPronounceClicked(isChecked)
        );
        return autoPronounceView;
    }

    private SettingOptionSelectorView createCardOrderDisplayPart(
            ArrayList<String> cardDisplayOrderList
    ) {
        final SettingOptionSelectorView settingOptionSelectorView = new SettingOptionSelectorView(activity);
        settingOptionSelectorView.setTitle(Texts.displayCard());
        // Through onExpandLanguageOrder, the logic collapses the time selector when this listener
        // fires. The time selector's listener likewise closes this list.
        settingOptionSelectorView.setOnExpandedDismissListener(navigator::onExpandLanguageOrder);

        // When the preference was never written it counts as target language first, so the first
        // option is preselected.
        final boolean isTargetLanguageDisplayFirst = AppLoader.sharedPreferences.getBoolean(
                "target language card display first",
                true
        );
        if (isTargetLanguageDisplayFirst) {
            settingOptionSelectorView.setDefaultOptionSelected(Texts.firstTargetLanguage());
        } else {
            settingOptionSelectorView.setDefaultOptionSelected(Texts.firstLocaleLanguage());
        }
        settingOptionSelectorView.setOptionList(cardDisplayOrderList);
        // The chosen text goes to setLanguageOrder, which throws unless it equals one of the two
        // strings in cardDisplayOrderList.
        settingOptionSelectorView.setOnOptionSelect(navigator::setLanguageOrder);

        return settingOptionSelectorView;
    }

    private void createCloseView(){
        if (parent == null){
            throw new NullPointerException("You want create close view but page that has been destroyed");
        }
        ivClose = new ImageView(activity);
        // createTitleView and createLeitnerSettingList pass this id to Param.consParam, so it must
        // be set before they run.
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setOnClickListener(view -> navigator.close());
        ivClose.setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.black10Op(),
                        Colors.transparent(),
                        Dimen.af(100)
                )
        );

        ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);

        parent.addView(
                ivClose,
                Param.consParam(
                        Dimen.af(48),
                        Dimen.af(48),

                        0, -1,
                        0, -1,
                        Dimen.s16, -1,
                        Dimen.s16, -1
                )
        );
    }

    private View createDividerView(){
        // Thickness and margins come from the params used where the divider is added.
        View dividerView = new View(activity);
        dividerView.setBackgroundColor(Colors.edtBackground());
        return dividerView;
    }

    private void createLeitnerSettingList(ArrayList<String> cardDisplayOrderList){
        // Must run after createCloseView, because the container's layout params use the close
        // button's id.
        if (parent == null){
            throw new NullPointerException("You want create leitner setting list but page that has been destroyed");
        }
        if (ivClose == null){
            throw new NullPointerException("To create leitner setting list you need to create ivClose first");
        }

        final LinearLayout leitnerSettingContainer = new LinearLayout(activity);
        leitnerSettingContainer.setOrientation(LinearLayout.VERTICAL);
        parent.addView(leitnerSettingContainer,
                Param.consParam(
                        0 ,
                        ViewGroup.LayoutParams.WRAP_CONTENT,

                        -ivClose.getId(), 0,
                        0, 0
                ));

        leitnerSettingContainer.addView(
                createAutoPronunciationSwitch(),
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,

                        Dimen.af(36),
                        Dimen.af(40),
                        Dimen.af(40),
                        0
                )
        );

        leitnerSettingContainer.addView(
                createDividerView(),
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Dimen.af(1),
                        Dimen.af(15),
                        Dimen.af(40),
                        Dimen.af(40),
                        0
                )
        );

        languageOrderView = createCardOrderDisplayPart(cardDisplayOrderList);
        leitnerSettingContainer.addView(
                languageOrderView,
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,

                        0,
                        0,
                        0,
                        0
                )
        );

        leitnerSettingContainer.addView(
                createDividerView(),
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Dimen.af(1),
                        0,
                        Dimen.af(40),
                        Dimen.af(40),
                        0
                )
        );

        // notificationView is assigned before the time selector is built, so it already exists
        // when the selector's dismiss listener runs.
        notificationView = createNotificationSettingPart();
        leitnerSettingContainer.addView(
                notificationView,
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,

                        Dimen.af(23),
                        Dimen.af(40),
                        Dimen.af(40),
                        Dimen.af(15)
                )
        );

        settingTimeSelectorView = createTimePickerExpandablePart();
        leitnerSettingContainer.addView(
                settingTimeSelectorView,
                Param.linearParam(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,

                        0,
                        0,
                        0,
                        0
                )
        );
    }

    private SettingSwitcherView createNotificationSettingPart(){
        final SettingSwitcherView notificationView = new SettingSwitcherView(activity);

        notificationView.setDefaultCheck(
                LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))
        );
        notificationView.setTitle(Texts.reviewReminder());
        notificationView.setOnCheckedChangeListener(
                (button, isChecked) -> navigator.setNotificationsEnabled(isChecked)
        );

        return notificationView;
    }

    private SettingTimeSelectorView createTimePickerExpandablePart(){
        final SettingTimeSelectorView settingTimeSelectorView = new SettingTimeSelectorView(activity);
        settingTimeSelectorView.setReminderModel(reminderModel);
        settingTimeSelectorView.setOnExpandedDismissListener(navigator::onExpandTimeSelector);
        // Each picked time goes to setReminderTime, which sends it to the server. On both success
        // and failure, the logic then calls removeExpandButtonProgressBar on this view.
        settingTimeSelectorView.setOnTimeChangedListener(navigator::setReminderTime);

        // Dismissing the time selector turns the reminder switch off
        settingTimeSelectorView.setOnTimeSelectorDismissListener(args -> {
            // Reads the field when the dismiss happens, so this does nothing once destroyView has
            // cleared it.
            if (notificationView != null) {
                notificationView.setChecked(false);
            }
        });

        // Starts visible only under the same condition that checks the reminder switch, so the
        // switch and the selector agree when the sheet opens.
        if (LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))) {
            settingTimeSelectorView.setVisibility(View.VISIBLE);
        } else {
            settingTimeSelectorView.setVisibility(View.GONE);
        }

        return settingTimeSelectorView;
    }

    private void createTitleView(){
        if (parent == null){
            throw new NullPointerException("You want create title view but page that has been destroyed");
        }
        if (ivClose == null){
            throw new NullPointerException("To create title view you need to create ivClose first");
        }

        final TextView title = new TextView(activity);
        // The size unit is raw pixels, so Dimen.s18 is used as an already scaled pixel value.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        title.setTypeface(AppLoader.fontFamily700);
        title.setText(Texts.leitnerSettingTitle());

        title.setTextColor(Colors.black3());

        // The title's constraints reference ivClose's id, which is why ivClose must exist first.
        parent.addView(title,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,

                        ivClose.getId(), 0,
                        0, ivClose.getId()
                ));
    }

    public void createView(ArrayList<String> cardDisplayOrderList) {
        // Each call builds a fresh root. The close view must come first, because the title and the
        // list both read its id.
        parent = new ScreenLayout(activity);
        parent.setBackground(
                Theme.createRoundDrawable(
                        Dimen.s16,
                        0,
                        Colors.bottomSheetBackground()
                )
        );
        parent.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        createCloseView();
        createTitleView();
        createLeitnerSettingList(cardDisplayOrderList);
    }

    public void destroyView() {
        // Drops every view reference, so later calls from the logic find null and do nothing.
        // languageOrderView is emptied separately as well.
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
        if (languageOrderView != null) {
            languageOrderView.removeAllViews();
        }
        languageOrderView = null;
        ivClose = null;
        notificationView = null;
        settingTimeSelectorView = null;
    }

    /**
     * Called from LeitnerSettingLogic.onResume when the exact-alarm flag is not set.
     */
    public void disableNotificationSwitch() {
        if (notificationView != null) {
            notificationView.setChecked(false);
        }
    }

    public void dismissLanguageOrderList() {
        if (languageOrderView != null) {
            languageOrderView.dismissList();
        }
    }

    public void dismissTimeSelectorExpandContainer() {
        if (settingTimeSelectorView != null) {
            settingTimeSelectorView.dismissExpandContainer();
        }
    }

    public ViewGroup getParentView() {
        // Returns null before createView and after destroyView; LeitnerSettingLogic.getParenView
        // passes this on to the dialog.
        return parent;
    }

    public void removeExpandButtonProgressBar() {
        if (settingTimeSelectorView != null) {
            settingTimeSelectorView.removeExpandButtonProgressBar();
        }
    }

    public void setSettingTimeSelectorVisibility(int visibility) {
        if (settingTimeSelectorView != null) {
            settingTimeSelectorView.setVisibility(visibility);
        }
    }

    public void updateReminderModel(ReminderModel reminderModel) {
        // The field is updated even when the selector is gone, so it always holds the last
        // accepted time.
        this.reminderModel = reminderModel;
        if (settingTimeSelectorView != null) {
            settingTimeSelectorView.setReminderModel(reminderModel);
        }
    }
}
