/*
 * Builds and runs the app's settings screen. onViewFragmentCreate assembles a scrollable layout of
 * three card groups in code, each row being a value view, a title and a divider whose ids derive
 * from one base constant; taps go through onClick and switch changes through onCheckedChanged.
 * Dialog choices are written straight to AppLoader's shared preferences, while language, push
 * notification, lesson deletion and study plan actions go to the server through EmitManager and
 * report through SettingComplete callbacks, with success-side UI work posted to AppLoader.handler.
 * Code that sets the notification and reminder switches raises a guard flag so onCheckedChanged
 * ignores those changes. Restarting or removing a plan first passes through validateStudyPlan,
 * which refetches the plan with getStudyPlan2 when the cached one is not validated.
 */
package brarera.learn.english.depricated.ui.main.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a;

import com.google.firebase.messaging.FirebaseMessaging;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.CustomSeekBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SpinnerBottomDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;
import brarera.learn.english.depricated.ui.main.studyPlan.question.StudyPlanBuilderFragment;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Base view ids for settings rows. A row built by the addField methods uses its base id for
     * the control, id + 1 for the title and id + 2 for the divider, which is why these bases step
     * by three (49, 52, 55 up to 73) and why onClick and onCheckedChanged accept both id and id +
     * 1.
     */
    private static final int THEME_ACTION = 52;
    private static final int NOTIFICATION_ACTION = 55;
    private static final int TRANSLATE_ACTION = 58;
    private static final int VOICE_GENDER_ACTION = 61;
    private static final int DEFAULT_SAVE_WORD_METHOD_ACTION = 64;
    private static final int PHONETIC_ACTION = 67;
    private static final int AUTO_PLAY_ACTION = 70;
    private static final int VOLUME_ACTION = 73;
    private static final int ACTION_REMOVE_LESSONS = 78;
    private static final int ACTION_REMINDER = 80;
    /**
     * Ids inside the volume row: the two end icons and the ConstraintLayout holding them and the
     * seek bar. The volume divider and the remove-lessons button (78, whose id - 1 is 77) are both
     * anchored to VOLUME_SEEK_PARENT.
     */
    private static final int VOLUME_MIN = 75;
    private static final int VOLUME_MAX = 76;
    private static final int VOLUME_SEEK_PARENT = 77;
    private static final int ACTION_RESTART_PLAN = 82;
    private static final int ACTION_REMOVE_PLAN = 83;
    /**
     * Status codes passed to SettingComplete.onSettingComplete by the server-backed actions below.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_OK = 1;
    /**
     * Values stored under darkMode; onThemeTypeSelected writes 0, 1 or 2 in the same order as the
     * dialog's enable, disable and auto options, and 2 is the default read when nothing is stored.
     */
    public static final int STATE_ENABLE_DARK_THEME = 0;
    public static final int STATE_DISABLE_DARK_THEME = 1;
    public static final int STATE_AUTO_DARK_THEME = 2;
    /**
     * Values stored under state translate, in the order of the translate dialog's options; 0 is
     * the default read and also the label used for unknown stored values when the screen is built.
     */
    public static final int STATE_TARGET_TO_LOCALE_TRANSLATE = 0;
    public static final int STATE_TARGET_TO_TARGET_TRANSLATE = 1;
    public static final int STATE_NO_TRANSLATION = 2;
    private static final int SELECT_LANGUAGE_ACTION = 49;
    /**
     * Click gate for onClick: cleared on each accepted click and set again by enableClickAgain
     * after Dimen.DELAY_LOCK_CLICK, so further taps within that delay are dropped.
     */
    private boolean clickable = true;
    /**
     * Request codes handed to ActivityCompat.requestPermissions; onPermissionResult tells the push
     * notification flow from the reminder flow by these values.
     */
    private final int NOTIFICATION_PERMISSION_REQUEST_CODE = 101;
    private final int REMINDER_PERMISSION_REQUEST_CODE = 102;
    /**
     * Raised only while setReminderSwitchChecked or setNotificationSwitchChecked changes a switch
     * in code, so the listener call that setChecked triggers is not handled as a user toggle.
     */
    private boolean isReminderSwitchUpdating = false;
    private boolean isNotificationSwitchUpdating = false;
    private TransparentButton btnPolicy;
    private TransparentButton btnDeleteAccount;
    private CustomSeekBar seekBar;
    /**
     * Volume of the question sound from 0 to 1; the seek bar shows it as 0 to 100 and
     * onDestroyView writes it back to preferences.
     */
    private float questionSoundVolume;
    private ScrollView scrollView;
    private ConstraintLayout planCard;
    /**
     * The removal confirmation fragment while it is on screen, else null; onBackPressed closes it
     * instead of leaving the screen.
     */
    protected SubmitRemoveFragment removeLessonFragment = null;
    /**
     * Cleared while the seek bar is being dragged so the custom ScrollView built in
     * onViewFragmentCreate does not take over the touch stream.
     */
    boolean isScrollViewEnabled = true;
    /**
     * Static so the value outlives this instance: resetStudyPlan sets it before opening the plan
     * builder, and onHideChange consumes it when the screen is shown again. isStudyPlanReset makes
     * that handling run once per built view and is cleared in onViewFragmentCreate.
     */
    private static boolean isStudyPlan;
    public static boolean isStudyPlanReset;

    private View.OnClickListener appInfoOnClickListener = this::onAppInfoLinkClicked;

    /**
     * Actions that validateStudyPlan runs once the plan data is current, used by the restart and
     * remove plan buttons.
     */
    private Runnable resetStudyPlanRunnable = this::onResetPlanClicked;

    private Runnable removeStudyPlanRunnable = this::onSubmitRemovePlanClicked;

    private CustomSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar bar, int progress, boolean fromUser) {
            // Maps progress 0..100 to a 0..1 volume, e.g. progress 35 gives 0.35f; the value is
            // only stored here and heard when the drag ends.
            questionSoundVolume = progress / 100.0f;
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar bar) {
            // Drag started: stop the ScrollView from acting on the touches so vertical finger
            // drift does not scroll the page.
            isScrollViewEnabled = false;
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar bar) {
            // Plays the correct sound once at the chosen volume as a preview and releases the
            // player when it finishes. Any exception, including a NullPointerException when
            // MediaPlayer.create returns null, is swallowed so a failed preview does not affect
            // the setting.
            try {
                MediaPlayer mp = MediaPlayer.create(baseActivity, R.raw.correct);
                mp.setVolume(questionSoundVolume, questionSoundVolume);
                mp.start();

                mp.setOnCompletionListener(mediaPlayer -> mp.release());
            } catch (Exception ignored) {

            }
            // Kept after the try so scrolling is re-enabled even when playback throws.
            isScrollViewEnabled = true;
        }
    };

    public SettingFragment() {
        // Loads the saved volume, 0.5 when nothing is stored; onStart reads it again so a reused
        // instance picks up the value written in onDestroyView.
        questionSoundVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
        backgroundColor = Colors.secondBackground();

        // The instance is kept across configuration changes, so its fields outlive a recreation of
        // the activity.
        setRetainInstance(true);
    }

    /**
     * Adds one switch row to root: a SwitchCompat with id, a right-aligned title with id + 1 that
     * also takes clicks, and for type 0 or 1 a divider with id + 2 below the title. type is 0 for
     * the first row of a grid, 1 for a middle row and 2 for the last row, which gets a bottom
     * anchor and no divider. Types 1 and 2 sit below -(id - 1), the previous row's divider, e.g.
     * NOTIFICATION_ACTION 55 goes under 54 = THEME_ACTION + 2.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private void addFieldCheckBox(final ConstraintLayout root, final int type, int id, final String title, boolean isChecked) {
        // Track tint: green when checked, the otp background color when unchecked.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Colors.green100(),
                Colors.otpBackground()
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        SwitchCompat switchCompat = new SwitchCompat(baseActivity);
        switchCompat.setThumbDrawable(Theme.resizeDrawable(baseActivity, R.drawable.switch_selector, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(baseActivity, R.drawable.switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switchCompat.setTrackTintList(colorStateList);
        switchCompat.setChecked(isChecked);
        // The fragment itself listens, so each state change of this switch, by tap or by
        // setChecked in code, reaches onCheckedChanged with this id.
        switchCompat.setOnCheckedChangeListener(this);
        switchCompat.setId(id);
        switchCompat.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));
        switch (type) {
            case 0:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        0, 0,
                        -1, -1));
                break;
            case 1:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, -1));
                break;
            case 2:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, 0));
                break;
        }

        TextView txt = new TextView(baseActivity);
        // The title gets id + 1, which onClick maps to the same action as the control so tapping
        // the label works too.
        txt.setId(id + 1);
        txt.setText(title);
        txt.setOnClickListener(this);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt.setTypeface(AppLoader.fontFamily500);
        txt.setTextColor(Colors.skipAndSupportBtnText());
        txt.setGravity(Gravity.RIGHT);
        txt.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));

        root.addView(txt, Param.consParam(0, -2,
                id, 0,
                0, id));

        // The last row of a grid (type 2) gets no divider.
        if (type != 2) {

            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            root.addView(divider, Param.consParam(0, Dimen.depricatedDivider,
                    -id, 0,
                    0, -1,
                    0, Dimen.depricatedM16,
                    Dimen.depricatedM16, 0));

        }
    }

    /**
     * Builds the volume row: the same switch and title as addFieldCheckBox, then a sound layout
     * with min and max icons and a seek bar between them, shown only while the switch is checked.
     * The sound layout is anchored to VOLUME_ACTION and the divider to VOLUME_SEEK_PARENT rather
     * than to id, so the method assumes id is VOLUME_ACTION; the next row, remove lessons at 78,
     * finds VOLUME_SEEK_PARENT as 78 - 1.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private void addFieldSeekbar(final ConstraintLayout root, final int type, int id, final String title, boolean isChecked) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Colors.green100(),
                Colors.otpBackground()
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        SwitchCompat switchCompat = new SwitchCompat(baseActivity);
        switchCompat.setThumbDrawable(Theme.resizeDrawable(baseActivity, R.drawable.switch_selector, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(baseActivity, R.drawable.switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switchCompat.setTrackTintList(colorStateList);
        switchCompat.setChecked(isChecked);
        switchCompat.setOnCheckedChangeListener(this);
        switchCompat.setId(id);
        switchCompat.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));
        switch (type) {
            case 0:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        0, 0,
                        -1, -1));
                break;
            case 1:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, -1));
                break;
            case 2:
                root.addView(switchCompat, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, 0));
                break;
        }

        TextView txt = new TextView(baseActivity);
        txt.setId(id + 1);
        txt.setText(title);
        txt.setOnClickListener(this);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt.setTypeface(AppLoader.fontFamily500);
        txt.setTextColor(Colors.skipAndSupportBtnText());
        txt.setGravity(Gravity.RIGHT);
        txt.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));

        root.addView(txt, Param.consParam(0, -2,
                id, 0,
                0, id));


        ConstraintLayout sound = new ConstraintLayout(baseActivity);
        sound.setId(VOLUME_SEEK_PARENT);
        sound.setPadding(0, 0, 0, Theme.depricatedAf(50));

        // Starts visible or gone to match the switch; onCheckedChanged later fades it in or out.
        if (isChecked) {
            sound.setVisibility(View.VISIBLE);
        } else {
            sound.setVisibility(View.GONE);
        }

        root.addView(sound, Param.consParam(0, -2,
                -VOLUME_ACTION, 0,
                0, -1,
                -1, -1,
                -1, -1));


        ImageView minimumVolume = new ImageView(baseActivity);
        minimumVolume.setId(VOLUME_MIN);
        minimumVolume.setOnClickListener(this);
        minimumVolume.setImageResource(R.drawable.ic_min_volume_settings);
        sound.addView(minimumVolume, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70),
                0, 0,
                -1, 0,
                -1, Dimen.depricatedM16,
                -1, -1));

        ImageView maximumVolume = new ImageView(baseActivity);
        maximumVolume.setId(VOLUME_MAX);
        maximumVolume.setOnClickListener(this);
        maximumVolume.setImageResource(R.drawable.ic_max_volume_settings);
        sound.addView(maximumVolume, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70),
                0, -1,
                0, 0,
                -1, -1,
                Dimen.depricatedM16, -1));

        // Kept in a field because the VOLUME_MIN and VOLUME_MAX clicks move it; each call of this
        // method replaces it.
        seekBar = new CustomSeekBar(baseActivity);
        seekBar.setup(Theme.depricatedAf(60), Theme.depricatedAf(15), Colors.bookSettingSeekbar(), Colors.green100());
        seekBar.setMax(100);
        // Initial position from the loaded volume, truncated toward zero, e.g. 0.5 gives 50 and
        // 0.357 gives 35.
        seekBar.setProgress((int) (questionSoundVolume * 100));
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);


        sound.addView(seekBar, Param.consParam(0, -2,
                VOLUME_MIN, -VOLUME_MIN,
                -VOLUME_MAX, VOLUME_MIN,
                -1, Theme.depricatedAf(15),
                Theme.depricatedAf(15), -1));


        // The divider hangs under the sound layout rather than under the title, so it follows the
        // layout's visibility.
        if (type != 2) {

            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            root.addView(divider, Param.consParam(0, Dimen.depricatedDivider,
                    -VOLUME_SEEK_PARENT, 0,
                    0, -1,
                    0, Dimen.depricatedM16,
                    Dimen.depricatedM16, 0));

        }
    }

    /**
     * Adds a row whose value is a TextView with a left arrow showing the current choice; both the
     * value (id) and the title (id + 1) open the matching dialog through onClick. Placement by
     * type and the id + 2 divider follow the same rules as addFieldCheckBox, and the change
     * methods later find the value view by id to update its text.
     */
    private void addFieldSpinner(final ConstraintLayout root, final int type, int id, final String title, final String value) {
        TextView value_txt = new TextView(baseActivity);
        value_txt.setId(id);
        value_txt.setText(value);
        value_txt.setOnClickListener(this);
        value_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        value_txt.setTypeface(AppLoader.fontFamily500);
        value_txt.setTextColor(Colors.gray1());
        value_txt.setCompoundDrawablesWithIntrinsicBounds(Drawables.icArrowLeft(), 0, 0, 0);
        Theme.setTextViewDrawableColor(value_txt, Colors.gray1());
        value_txt.setCompoundDrawablePadding(Theme.depricatedAf(10));
        value_txt.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));

        switch (type) {
            case 0:
                root.addView(value_txt, Param.consParam(-2, -2,
                        0, 0,
                        -1, -1));
                break;
            case 1:
                root.addView(value_txt, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, -1));
                break;
            case 2:
                root.addView(value_txt, Param.consParam(-2, -2,
                        -(id - 1), 0,
                        -1, 0));
                break;
        }

        TextView txt = new TextView(baseActivity);
        txt.setId(id + 1);
        txt.setText(title);
        txt.setOnClickListener(this);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt.setTypeface(AppLoader.fontFamily500);
        txt.setTextColor(Colors.skipAndSupportBtnText());
        txt.setGravity(Gravity.RIGHT);
        txt.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));

        root.addView(txt, Param.consParam(0, -2,
                id, 0,
                0, id));


        if (type != 2) {

            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            root.addView(divider, Param.consParam(0, Dimen.depricatedDivider,
                    -id, 0,
                    0, -1,
                    0, Dimen.depricatedM16,
                    Dimen.depricatedM16, 0));

        }
    }

    /**
     * Adds a full-width colored button at the bottom of a grid, normally placed below -(id - 1),
     * e.g. ACTION_REMOVE_LESSONS 78 under VOLUME_SEEK_PARENT 77. Clicks go to this fragment's
     * onClick.
     */
    private void addFieldButton(final ConstraintLayout root, int id, final String title) {
        ColoredButton btn = new ColoredButton(baseActivity);
        btn.setId(id);
        btn.setup(title, Colors.completeStatusIconWrong(),
                Colors.btnTransparentHover(), Colors.receiptFailedBackground(),
                Dimen.depricatedFontSize18, 0, false, this);

        // ACTION_REMOVE_PLAN 83 is placed under 84, the divider added below the restart-plan text,
        // instead of under 82, the restart-plan text itself.
        int y = id == 83 ? -84 : -(id - 1);
        root.addView(btn, Param.consParam(0, -2,
                y, 0,
                0, 0,
                Theme.depricatedAf(50), Dimen.depricatedM16,
                Dimen.depricatedM16, Dimen.depricatedM24));
    }

    /**
     * Opens a spinner for the default way to save words, preselecting 0 when no preference is
     * stored, 1 for LEITNER and 2 for any other stored method; this order matches how
     * onDefaultSaveWordMethodSelected stores the dialog indices. Nothing opens when no
     * FragmentManager is available.
     */
    private void changeDefaultSaveWordMethod() {
        final TextView value_txt = (TextView) parent.findViewById(DEFAULT_SAVE_WORD_METHOD_ACTION);
        String defaultSaveWordMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);

        FragmentManager fm = getFM();
        if(fm != null) {

            SpinnerBottomDialog dialog = new SpinnerBottomDialog();
            dialog.setDefault(defaultSaveWordMethod == null ? 0 :
                    SaveWordMethod.fromString(defaultSaveWordMethod) == SaveWordMethod.LEITNER ? 1 : 2);
            dialog.setTitle(Texts.defaultSaveWordMethod());
            dialog.setActionNames(new String[]{Texts.noDefaultSaveWordMethod(), Texts.leitner(), Texts.wordsSaved()});
            dialog.setOnChangeListener((name, index) -> onDefaultSaveWordMethodSelected(value_txt, name, index));

            dialog.show(fm, null);

        }
    }

    /**
     * Lists the locale names from LocaleManager with the user's current locale preselected by
     * name; the choice goes to onLanguageSelected together with the value view so its text can
     * change after the server call.
     */
    private void changeLanguage() {
        final TextView value_txt = (TextView) parent.findViewById(SELECT_LANGUAGE_ACTION);

        SpinnerBottomDialog dialog = new SpinnerBottomDialog();
        dialog.setActionNames(LocaleManager.getLocaleNames());
        dialog.setDefault(LocaleManager.getUserLocaleModel().getName());
        dialog.setTitle(Texts.settingLanguage());
        dialog.setOnChangeListener((name, index) -> onLanguageSelected(value_txt, name, index));

        final FragmentManager fm = getFM();
        if (fm != null) {
            dialog.show(fm, null);
        }
    }

    /**
     * Preselects the stored darkMode value, 2 (auto) by default; the option order enable, disable,
     * auto matches STATE_ENABLE_DARK_THEME through STATE_AUTO_DARK_THEME.
     */
    private void changeThemeType() {
        final TextView value_txt = (TextView) parent.findViewById(THEME_ACTION);
        int theme = AppLoader.sharedPreferences.getInt("darkMode", 2);

        FragmentManager fm = getFM();
        if(fm != null) {
            SpinnerBottomDialog dialog = new SpinnerBottomDialog();
            dialog.setDefault(theme);
            dialog.setTitle(Texts.darkMode());
            dialog.setActionNames(new String[]{Texts.enable(), Texts.disable(), Texts.auto()});
            dialog.setOnChangeListener((name, index) -> onThemeTypeSelected(value_txt, name, index));

            dialog.show(fm, null);
        }
    }

    /**
     * Acts on the switch's current state rather than a requested one: checked means turn push
     * notifications off, unchecked means turn them on. onCheckedChanged first puts the switch back
     * to its previous state so this reads it correctly, and only the result callbacks set the
     * final state. On API 33 and above without POST_NOTIFICATIONS it only asks for the permission,
     * and onPermissionResult carries on.
     */
    private void changeNotificationGeneral() {
        SwitchCompat checkBox = (SwitchCompat) parent.findViewById(NOTIFICATION_ACTION);
        if (checkBox.isChecked()) {
            disableNotification(baseActivity, status -> onNotificationDisabledResult(checkBox, status));
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                if (!Utils.hasNotificationPermission(baseActivity)) {
                    ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
                    return;
                }
                enableNotification(baseActivity, status -> onNotificationEnabledResult(checkBox, status));
            } else {
                enableNotification(baseActivity, status -> onNotificationEnabledResult(checkBox, status));
            }
        }
    }

    /**
     * Option labels fill the target and locale placeholders with the user's target translation and
     * locale name, the same labels onViewFragmentCreate builds; the stored state translate, 0 by
     * default, is preselected.
     */
    private void changeTranslateType() {
        final TextView value_txt = (TextView) parent.findViewById(TRANSLATE_ACTION);
        int state = AppLoader.sharedPreferences.getInt("state translate", 0);

        FragmentManager fm = getFM();
        if(fm != null) {
            SpinnerBottomDialog dialog = new SpinnerBottomDialog();
            dialog.setDefault(state);
            dialog.setTitle(Texts.titleTranslate());
            dialog.setActionNames(new String[]{
                    Texts.translateTargetToPersian()
                            .replace("target", TargetManager.getUserTargetModel().getTranslation())
                            .replace("locale", LocaleManager.getUserLocaleModel().getName()),
                    Texts.translateTargetToTarget()
                            .replace("target", TargetManager.getUserTargetModel().getTranslation()),
                    Texts.noTranslate()
            });
            dialog.setOnChangeListener((name, index) -> onTranslateTypeSelected(value_txt, name, index));

            dialog.show(fm, null);
        }
    }

    /**
     * Reads VoiceGender, MIX's name when unset; Gender.valueOf needs the stored text to be an
     * exact constant name. MALE preselects 0, FEMALE 1 and any other value 2, the order of the
     * dialog's man, woman and mixed options.
     */
    private void changeVoiceGender() {
        final TextView value_txt = (TextView) parent.findViewById(VOICE_GENDER_ACTION);
        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        FragmentManager fm = getFM();
        if(fm != null) {
            SpinnerBottomDialog dialog = new SpinnerBottomDialog();
            int selectedGender = 0;
            switch (voiceGender) {
                default:
                    selectedGender = 2;
                    break;
                case MALE:
                    selectedGender = 0;
                    break;
                case FEMALE:
                    selectedGender = 1;
                    break;
            }
            dialog.setDefault(selectedGender);
            dialog.setTitle(Texts.settingVoiceGender());
            dialog.setActionNames(new String[]{Texts.manVoice(), Texts.womanVoice(), Texts.mixVoice()});
            dialog.setOnChangeListener((name, index) -> onVoiceGenderSelected(value_txt, name, index));

            dialog.show(fm, null);
        }
    }

    /**
     * Asks the server to delete the user's lesson rates and on success wipes the matching local
     * state: the rates, the general level when the course is g (then reported back with
     * updateLevel), the plan reminder and plan entry, the plan builder model, both plan flags and
     * the stored plan. The MainFragment refresh is posted to AppLoader.handler. On failure only
     * the callback hears STATUS_FAILED, so the caller must hide its own progress dialog.
     */
    private static void deleteRate(BaseActivity activity, SettingComplete settingComplete) {
        activity.showProgressDialog();
        EmitManager.getInstance(activity).emit("deleteLessonsRate", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null) {
                    settingComplete.onSettingComplete(STATUS_FAILED);
                }
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                HamyarDatabase.getInstance().deleteRates();

                if (TargetManager.getUserCourse().equalsIgnoreCase("g")) {
                    AccountManager.setGeneralLevel(AccountManager.generalLevels[0]);
                    EmitManager.getInstance(activity).emit("updateLevel", 0, null, TargetManager.getCurrentCourseLevel());
                }

                // Reminder and plan entry are keyed by target and course joined with an
                // underscore, e.g. a target en with course g gives en_g.
                AlarmSetter.disableNotification(activity, TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
                AlarmSetter.removePlanFromJson(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
                StudyPlanBuilderModel.removeStudyPlanBuilderModel();
                // This put is written by the apply on the next line, since both go through the
                // same AppLoader.editor.
                AppLoader.editor.putBoolean("study plan created", false);
                AppLoader.editor.putBoolean("study plan reset", false).apply();
                HamyarDatabase.getInstance().deleteStudyPlan();

                AppLoader.handler.post(() -> refreshLessonsAfterDelete(activity, settingComplete));
            }
        });
    }

    /**
     * Runs on the main thread: if the FragmentManager finds a MainFragment under that tag, it
     * reloads lesson info, level and plan state there, then reports STATUS_OK. The callback fires
     * whether or not a MainFragment was found.
     */
    private static void refreshLessonsAfterDelete(BaseActivity activity, SettingComplete settingComplete) {
        FragmentManager fm = activity.getFM();

        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                mainFragment.resetLessonInfo();
                mainFragment.updateLevel();
                mainFragment.manageStudyPlan(true);
                mainFragment.resetStudyPlan();
            }
        }

        if (settingComplete != null)
            settingComplete.onSettingComplete(STATUS_OK);
    }

    /**
     * Shows the progress dialog, emits removeStudyPlan and on success posts the local cleanup to
     * the main thread. On failure it reports STATUS_FAILED, hides the dialog and shows the
     * connection error itself.
     */
    public static void deleteStudyPlan(BaseActivity activity, SettingComplete settingComplete) {
        activity.showProgressDialog();

        EmitManager.getInstance(activity).emit("removeStudyPlan", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null) {
                    settingComplete.onSettingComplete(STATUS_FAILED);
                }
                activity.dismissProgressDialog();
                activity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> refreshAfterStudyPlanDelete(activity, settingComplete));
            }
        });
    }

    /**
     * Clears both plan flags, turns off the plan reminder, drops the plan entry, builder model and
     * stored plan, and resets the MainFragment plan view; STATUS_OK is reported before the
     * progress dialog is hidden and the success toast shown.
     */
    private static void refreshAfterStudyPlanDelete(BaseActivity activity, SettingComplete settingComplete) {
        AppLoader.editor.putBoolean("study plan created", false);
        AppLoader.editor.putBoolean("study plan reset", false).apply();
        AlarmSetter.disableNotification(activity, TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
        AlarmSetter.removePlanFromJson(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
        StudyPlanBuilderModel.removeStudyPlanBuilderModel();
        HamyarDatabase.getInstance().deleteStudyPlan();

        FragmentManager fm = activity.getFM();

        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            mainFragment.resetStudyPlan();
        }

        if (settingComplete != null)
            settingComplete.onSettingComplete(STATUS_OK);

        activity.dismissProgressDialog();
        activity.showToast(Texts.successDeletedStudyPlan());
    }

    /**
     * Asks the server to drop the push token. On success, on the main thread, the stored token is
     * removed and notifications are marked disabled before STATUS_OK is reported; a failure leaves
     * the stored state as it was and reports STATUS_FAILED.
     */
    public static void disableNotification(BaseActivity activity, SettingComplete settingComplete) {
        EmitManager.getInstance(activity).emit("removeFirebaseToken", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null)
                    settingComplete.onSettingComplete(STATUS_FAILED);
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> {
                    AppLoader.editor.remove("firebase notification token");
                    AppLoader.editor.putBoolean("firebase notification enabled", false).apply();
                    if (settingComplete != null) {
                        settingComplete.onSettingComplete(STATUS_OK);
                    }
                });
            }
        });
    }

    /**
     * Turns off the current plan's local reminder, tells the server with
     * enableStudyPlanNotification false, and unticks the switch without re-entering
     * onReminderSwitchChanged.
     */
    private void disableStudyPlanNotification(Context context) {
        AlarmSetter.disableCurrentPlanReminder(context);
        EmitManager.getInstance(baseActivity).emit("enableStudyPlanNotification", 0, null, false);
        setReminderSwitchChecked(false);
    }

    private static void displayPhonetic(boolean value) {
        AppLoader.editor.putBoolean("state phonetic", value).apply();
    }

    /**
     * Fetches the Firebase Messaging token asynchronously; registration continues in
     * onFirebaseTokenReceived once the token arrives.
     */
    public static void enableNotification(BaseActivity activity, SettingComplete settingComplete) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                onFirebaseTokenReceived(activity, settingComplete, token));
    }

    /**
     * On API 33 and above without POST_NOTIFICATIONS, requests it under
     * REMINDER_PERMISSION_REQUEST_CODE and stops; onPermissionResult then turns the reminder on or
     * unticks the switch. Older versions, or a granted permission, go straight on.
     */
    private void enableStudyPlanNotification(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33 && !Utils.hasNotificationPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REMINDER_PERMISSION_REQUEST_CODE);
            return;
        }

        turnOnStudyPlanReminder();
    }

    /**
     * Searches every target's courses for one whose language and type joined by an underscore
     * equal courseType, e.g. language en with course type g matches en_g, and returns that
     * course's title; returns an empty string when nothing matches.
     */
    private static String getCourseTitleByCourseType(String courseType) {
        for (int i = 0; i < TargetManager.getTargetModels().size(); i++) {

            for (int j = 0; j < TargetManager.getTargetModels().get(i).getCourses().size(); j++) {
                if (courseType.equals(TargetManager.getTargetModels().get(i).
                        getLanguage() + "_" + TargetManager.getTargetModels().get(i).
                        getCourses().get(j).getType())) {
                    return TargetManager.getTargetModels().get(i).getCourses().get(j).getTitle();
                }
            }

        }


        return "";
    }

    /**
     * Maps the dialog index to the stored DefaultSaveWordMethod: the first option removes the key
     * (no default), the second stores LEITNER and the third VOCAB_BOX; the row then shows the
     * chosen name.
     */
    private static void onDefaultSaveWordMethodSelected(TextView value_txt, String name, int index) {
        if (index == SpinnerBottomDialog.ACTIONS_ID[0]) {
            AppLoader.editor.remove("DefaultSaveWordMethod").apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[1]) {
            AppLoader.editor.putString("DefaultSaveWordMethod", SaveWordMethod.LEITNER.name()).apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[2]) {
            AppLoader.editor.putString("DefaultSaveWordMethod", SaveWordMethod.VOCAB_BOX.name()).apply();
        }

        value_txt.setText(name);
    }

    /**
     * Stores the chosen position as state translate 0, 1 or 2, the STATE_*_TRANSLATE values, and
     * shows it in the row.
     */
    private static void onTranslateTypeSelected(TextView value_txt, String name, int index) {
        if (index == SpinnerBottomDialog.ACTIONS_ID[0]) {
            AppLoader.editor.putInt("state translate", 0).apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[1]) {
            AppLoader.editor.putInt("state translate", 1).apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[2]) {
            AppLoader.editor.putInt("state translate", 2).apply();
        }

        value_txt.setText(name);
    }

    /**
     * Stores MALE, FEMALE or MIX by name in VoiceGender, in the order changeVoiceGender uses for
     * its preselection.
     */
    private static void onVoiceGenderSelected(TextView value_txt, String name, int index) {
        if (index == SpinnerBottomDialog.ACTIONS_ID[0]) {
            AppLoader.editor.putString("VoiceGender", Gender.MALE.name()).apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[1]) {
            AppLoader.editor.putString("VoiceGender", Gender.FEMALE.name()).apply();
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[2]) {
            AppLoader.editor.putString("VoiceGender", Gender.MIX.name()).apply();
        }

        value_txt.setText(name);
    }

    /**
     * Opens the privacy policy or delete-account link from LinkGenerator with an ACTION_VIEW
     * intent, chosen by which button's id was clicked.
     */
    private void onAppInfoLinkClicked(View view) {
        if (view.getId() == btnPolicy.getId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkGenerator.generatePrivacyPolicy()));
            baseActivity.startActivity(intent);
        } else if (view.getId() == btnDeleteAccount.getId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkGenerator.generateDeleteAccount()));
            baseActivity.startActivity(intent);
        }
    }

    /**
     * With an existing plan, asks for confirmation before rebuilding it; without one, goes
     * straight to resetStudyPlan.
     */
    private void onResetPlanClicked() {
        if (StudyPlanBuilderModel.getInstance() != null) {

            FragmentManager fm = baseActivity.getFM();
            if(fm != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        resetStudyPlan(baseActivity);
                    }

                    @Override
                    public void onBtnNoClicked() {

                    }
                });
                questionDialog.setData(0, Texts.restartStudyPlanDialog());
                questionDialog.show(fm, null);
            }

        } else {
            resetStudyPlan(baseActivity);
        }
    }

    /**
     * Stops with a toast when there is no plan to remove; otherwise opens the two-step removal
     * confirmation.
     */
    private void onSubmitRemovePlanClicked() {
        if (StudyPlanBuilderModel.getInstance() == null) {
            baseActivity.showToast(Texts.doNotHavePlan());
            return;
        }
        submitRemovePlan();
    }

    /**
     * Reopens the click gate; scheduled by onClick after each accepted tap.
     */
    private void enableClickAgain() {
        clickable = true;
    }

    /**
     * Releases the captured player from its completion listener; the listener's own argument is
     * that same player.
     */
    private static void releasePlayerOnCompletion(MediaPlayer mp, MediaPlayer mediaPlayer) {
        mp.release();
    }

    private static void releasePlayerAfterPlay(MediaPlayer mp, MediaPlayer mediaPlayer) {
        mp.release();
    }

    /**
     * Posted 200 ms after the plan refresh in onHideChange.
     */
    private void showResetPlanToast() {
        baseActivity.showToast(Texts.resetStudyPlan());
    }

    /**
     * Last step after the permission was granted and the token sent: ticks the switch on success,
     * otherwise shows the connection error and leaves it off.
     */
    private void onNotificationPermissionResult(SwitchCompat checkBox, int status) {
        if (status == STATUS_OK) {
            setNotificationSwitchChecked(checkBox, true);
        } else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(checkBox, false);
        }
    }

    /**
     * Sets the switch while isNotificationSwitchUpdating is true, so the onCheckedChanged call
     * this triggers skips the NOTIFICATION_ACTION branch instead of starting another enable or
     * disable.
     */
    private void setNotificationSwitchChecked(SwitchCompat checkBox, boolean b) {
        isNotificationSwitchUpdating = true;
        checkBox.setChecked(b);
        isNotificationSwitchUpdating = false;
    }

    /**
     * Stores the auto play switch state as it is under auto play word.
     */
    private static void muteAutoplay(boolean s) {
        AppLoader.editor.putBoolean("auto play word", s).apply();
    }

    /**
     * Stores the inverse: a checked volume switch means the question sound is on, so checked is
     * saved as mute question sound false.
     */
    private static void muteSoundOfQuestion(boolean s) {
        AppLoader.editor.putBoolean("mute question sound", !s).apply();
    }

    /**
     * Without a plan the switch is forced off, with a hint to create one when the user tried to
     * turn it on; with a plan it enables or disables the reminder.
     */
    private void onReminderSwitchChanged(boolean b) {
        if (StudyPlanBuilderModel.getInstance() == null) {
            setReminderSwitchChecked(false);
            if (b) {
                baseActivity.showToast(Texts.createNewPlan());
            }
        } else if (b) {
            enableStudyPlanNotification(baseActivity);
        } else {
            disableStudyPlanNotification(baseActivity);
        }
    }

    /**
     * Changes the app language through the server: the new locale code comes from the trimmed,
     * lowercased name, and picking the name already shown does nothing. The success handler
     * refreshes caches, targets, texts, vocab data, medals, features, campaign, meanings and
     * banner from the positional reply args, then rebuilds this screen on the main thread; a
     * failure hides the progress dialog and shows the connection error.
     */
    private void onLanguageSelected(TextView value_txt, String name, int index) {
        String newLocale = LocaleManager.localeOf(name.trim().toLowerCase());
        // Compared with the text in the row, so reselecting the current language sends no request.
        if (name.equals(value_txt.getText().toString())) {
            return;
        }

        baseActivity.showProgressDialog();

        EmitManager.getInstance(baseActivity).emit("changeLanguage", 0, new RequestListener() {
            @Override
            public void onFailure() {
                baseActivity.dismissProgressDialog();
                baseActivity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // args[7] and args[8] hold the target and course the reply names; these flags tell
                // clearCache whether each one matches the user's current value.
                boolean updateIntro = TargetManager.getUserTarget().equals(args[7].toString().toLowerCase());
                boolean updateAllLessonsPlan = TargetManager.getUserCourse().equals(args[8].toString().toLowerCase());

                DownloadManager.getInstance(baseActivity).clearCache(DownloadManager.MainParameter.LOCALE, updateIntro, updateAllLessonsPlan);
                LocaleManager.updateUserLocale(newLocale);

                // With target and course unchanged only the target list is replaced; otherwise the
                // user is moved to the new target and course, the target list is replaced, and
                // lessonVersion, plan validation and the plan created flag are reset.
                if (TargetManager.getUserTarget().equals(args[7].toString().toLowerCase()) && TargetManager.getUserCourse().equals(args[8].toString().toLowerCase())) {
                    TargetManager.setTargets((JSONArray) args[1]);
                } else {
                    TargetManager.updateUserTarget(args[7].toString().toLowerCase());
                    TargetManager.updateUserCourse(args[8].toString().toLowerCase());

                    TargetManager.setTargets((JSONArray) args[1]);

                    TargetManager.updateUserTarget(args[7].toString().toLowerCase());
                    TargetManager.updateUserCourse(args[8].toString().toLowerCase());

                    AppLoader.editor.putString("lessonVersion", "").apply();
                    StudyPlanBuilderModel.invalidate();
                    AppLoader.editor.putBoolean("study plan created", false).apply();
                }

                // Course titles in allCoursesPlansJson are rewritten from the just-replaced target
                // list.
                updateCourseTitles();
                HamyarDatabase.getInstance().insertApplicationText((JSONObject) args[0]);
                HamyarDatabase.getInstance().createVocabBoxDatabase((JSONArray) args[2]);
                HamyarDatabase.getInstance().updateLessonsPoint((JSONArray) args[3]);
                FeatureManager.updateFeatureManager((JSONObject) args[4]);
                JSONArray medalLanguage = (JSONArray) args[5];
                HamyarDatabase.getInstance().insertMedalLanguage(medalLanguage);
                JSONArray userMedal = (JSONArray) args[6];
                HamyarDatabase.getInstance().reloadUserMedals(userMedal, 1);
                AppLoader.editor.putString("support phone number", (String) args[7]).apply();
                CampaignManager.resetCampaign();
                CampaignManager.configCampaign((JSONObject) args[11]);
                AccountManager.setGeneralListMeaning((JSONArray) args[12]);
                JSONObject bannerObject = (JSONObject) args[13];
                BannerManager.getInstance().setupBanner(bannerObject.optInt("bannerHomeSize"),
                        bannerObject.optString("actionBannerHome"),
                        bannerObject.optString("actionBannerProfile"),
                        bannerObject.optString("bannerHomeFormat"),
                        bannerObject.optString("homeBannerLink"),
                        bannerObject.optString("profileBannerLink"));

                VocabBoxQuery.setTotalCount((Integer) args[14]);

                // View work has to run on the main thread.
                AppLoader.handler.post(() -> applyLanguageChange(value_txt, name));
            }

            // Rebuilds visible state after the switch: invalidates the profile, rebuilds a
            // validated existing plan before finishing, and replaces this fragment with a new
            // SettingFragment so every label is created again in the new language.
            private void applyLanguageChange(TextView textView, String languageTitle) {
                ProfileFragment.invalidate();

                if (StudyPlanBuilderModel.isValidated()) {
                    if (StudyPlanBuilderModel.getInstance() != null) {
                        StudyPlanBuilder.setUp(() -> onLanguageUpdateDone());
                    } else {
                        onLanguageUpdateDone();
                    }
                } else {
                    onLanguageUpdateDone();
                }

                baseActivity.popFragment(false);
                baseActivity.pushFragment(new SettingFragment(), "SettingFragment", 0, 0);
                textView.setText(languageTitle);

                updateCourseTitles();
            }

            // Hides the progress dialog and lets the activity apply the new language; when a plan
            // is rebuilt this runs only after StudyPlanBuilder.setUp calls back.
            private void onLanguageUpdateDone() {
                baseActivity.dismissProgressDialog();
                baseActivity.changeLanguage();
            }
        }, newLocale);
    }

    /**
     * Ticks the switch on success; on failure shows the connection error and leaves it off,
     * without re-entering the notification branch.
     */
    private void onNotificationEnabledResult(SwitchCompat checkBox, int status) {
        if (status == STATUS_OK) {
            setNotificationSwitchChecked(checkBox, true);
        } else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(checkBox, false);
        }
    }

    /**
     * Unticks on success; on failure the switch goes back on, matching the stored state that
     * disableNotification left unchanged.
     */
    private void onNotificationDisabledResult(SwitchCompat checkBox, int status) {
        if (status == STATUS_OK) {
            setNotificationSwitchChecked(checkBox, false);
        } else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(checkBox, true);
        }
    }

    /**
     * Stores and applies the chosen darkMode (0 enable, 1 disable, 2 auto), then has the activity
     * change theme and swaps this fragment for a new SettingFragment so the screen is drawn again
     * with the new colors.
     */
    private void onThemeTypeSelected(TextView value_txt, String name, int index) {
        if (index == SpinnerBottomDialog.ACTIONS_ID[0]) {
            AppLoader.editor.putInt("darkMode", 0).apply();
            Theme.changeTheme(baseActivity, 0);
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[1]) {
            AppLoader.editor.putInt("darkMode", 1).apply();
            Theme.changeTheme(baseActivity, 1);
        } else if (index == SpinnerBottomDialog.ACTIONS_ID[2]) {
            AppLoader.editor.putInt("darkMode", 2).apply();
            Theme.changeTheme(baseActivity, 2);
        }

        value_txt.setText(name);
        baseActivity.changeTheme();
        baseActivity.popFragment(false);

        baseActivity.pushFragment(new SettingFragment(), "SettingFragment", 0, 0);
    }

    /**
     * Refuses with a toast when there are no rates and the course is at level index 0. Otherwise a
     * confirmation dialog leads to a SubmitRemoveFragment over this screen, and only its submit
     * runs deleteRate; on success that fragment is closed, removeLessonFragment cleared and the
     * reminder switch unticked, since deleteRate also removed the plan.
     */
    private void removeLessons() {
        if (!HamyarDatabase.getInstance().hasRate() && TargetManager.getCurrentCourseLevelIndex() == 0) {
            baseActivity.showToast(Texts.doNotHaveLesson());
            return;
        }

        FragmentManager fm = baseActivity.getFM();
        if(fm != null) {
            QuestionDialog dialog = new QuestionDialog();
            dialog.setListener(new QuestionDialog.QuestionListener() {
                @Override
                public void onBtnYesClicked() {
                    final FragmentManager fm = getFM();

                    if (fm != null) {
                        // Kept in the field so onBackPressed can close it and the result handler
                        // can remove it after success.
                        removeLessonFragment = new SubmitRemoveFragment();
                        removeLessonFragment.setOnSubmitListener(new SubmitRemoveFragment.OnSubmitRemove() {
                            @Override
                            public void onSubmit() {
                                baseActivity.showProgressDialog();

                                deleteRate(baseActivity, new SettingComplete() {
                                    @Override
                                    public void onSettingComplete(int status) {
                                        onRemoveLessonsResult(status);
                                    }
                                });
                            }

                            private void onRemoveLessonsResult(int status) {
                                baseActivity.dismissProgressDialog();
                                if (status == STATUS_OK) {
                                    baseActivity.showToast(Texts.deletedLessonsSuccess());
                                    if (removeLessonFragment != null) {
                                        removeLessonFragment.removeFragment();
                                        removeLessonFragment = null;
                                    }
                                    setReminderSwitchChecked(false);
                                } else {
                                    baseActivity.showToast(Texts.errorConnection());
                                }
                            }
                        });

                        a fragmentTransaction = new a(fm);
                        fragmentTransaction.c(parent.getId(), removeLessonFragment, null, 1);
                        fragmentTransaction.g();
                    }
                }

                @Override
                public void onBtnNoClicked() {

                }
            });

            dialog.setData(R.drawable.ic_big_trash, Texts.settingDialogRemoveLesson());
            dialog.setImageColorFilter(Colors.red2());

            dialog.show(fm, null);
        }
    }

    /**
     * Sets isStudyPlan before the permission check so onHideChange looks at the plan reset flag
     * next time this screen is shown, then opens StudyPlanBuilderFragment when building is
     * allowed, or shows a toast when it is not.
     */
    public static void resetStudyPlan(BaseActivity activity) {
        isStudyPlan = true;
        if (!StudyPlanBuilder.isBuildingPlanAllowed()) {
            activity.showToast(Texts.buildingPlanNotAllowed());
            return;
        }

        activity.pushFragment(new StudyPlanBuilderFragment(), null, 0, R.anim.translate_right_exit);
    }

    @SuppressWarnings("ConstantConditions")
    private void setReminderSwitchChecked(boolean b) {
        SwitchCompat checkBox = parent.findViewById(ACTION_REMINDER);
        if (checkBox == null) {
            return;
        }

        // Suppresses the reminder handling in onCheckedChanged while the switch is set programmatically
        isReminderSwitchUpdating = true;
        checkBox.setChecked(b);
        isReminderSwitchUpdating = false;
    }

    /**
     * Same two-step confirmation as removeLessons, but the submit runs deleteStudyPlan; on success
     * the confirmation fragment is removed and the reminder switch unticked. deleteStudyPlan
     * itself also shows the progress dialog and, on failure, its own error toast.
     */
    private void submitRemovePlan() {
        FragmentManager fm = baseActivity.getFM();
        if(fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(new QuestionDialog.QuestionListener() {
                @Override
                public void onBtnYesClicked() {
                    final FragmentManager fm = getFM();

                    if (fm != null) {
                        removeLessonFragment = new SubmitRemoveFragment();
                        removeLessonFragment.setOnSubmitListener(new SubmitRemoveFragment.OnSubmitRemove() {
                            @Override
                            public void onSubmit() {
                                startStudyPlanDeletion();
                            }

                            private void startStudyPlanDeletion() {
                                baseActivity.showProgressDialog();
                                deleteStudyPlan(baseActivity, new SettingComplete() {
                                    @Override
                                    public void onSettingComplete(int status) {
                                        onStudyPlanDeleteResult(status);
                                    }
                                });
                            }

                            private void onStudyPlanDeleteResult(int status) {
                                baseActivity.dismissProgressDialog();
                                if (status == STATUS_OK) {
                                    baseActivity.showToast(Texts.successDeletedStudyPlan());
                                    removeLessonFragment.removeFragment();
                                    removeLessonFragment = null;
                                    setReminderSwitchChecked(false);
                                } else {
                                    baseActivity.showToast(Texts.errorConnection());
                                }
                            }
                        });

                        a fragmentTransaction = new a(fm);
                        fragmentTransaction.c(parent.getId(), removeLessonFragment, null, 1);
                        fragmentTransaction.g();
                    }
                }

                @Override
                public void onBtnNoClicked() {

                }
            });

            questionDialog.setData(R.drawable.ic_big_trash, Texts.settingDialogRemoveStudyPlan());
            questionDialog.setImageColorFilter(Colors.red2());

            questionDialog.show(fm, null);
        }
    }

    /**
     * Enables the current plan's reminder locally, tells the server, ticks the switch without
     * re-entering onReminderSwitchChanged, and lets AlarmScheduler request exact-alarm permission
     * when it decides that is needed.
     */
    private void turnOnStudyPlanReminder() {
        AlarmSetter.enableCurrentPlanReminder(baseActivity);
        EmitManager.getInstance(baseActivity).emit("enableStudyPlanNotification", 0, null, true);
        setReminderSwitchChecked(true);
        AlarmScheduler.requestExactAlarmPermissionIfNeeded(baseActivity, null);
    }

    /**
     * Rewrites the title of each entry in allCoursesPlansJson from its target key through
     * getCourseTitleByCourseType, e.g. an entry with target en_g gets that course's current title,
     * or an empty title when no course matches. The read-modify-write holds the AlarmSetter.class
     * monitor, so it cannot interleave with other code synchronized on that class.
     */
    private static void updateCourseTitles() {
        synchronized (AlarmSetter.class) {
            String allCoursesPlansJson = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
            JSONArray allUserCoursesPlanJsonArray;
            // An empty or unparseable value becomes an empty array, which is then stored back as
            // [].
            if (allCoursesPlansJson.isEmpty())
                allUserCoursesPlanJsonArray = new JSONArray();
            else
                try {
                    allUserCoursesPlanJsonArray = new JSONArray(allCoursesPlansJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    allUserCoursesPlanJsonArray = new JSONArray();
                }

            for (int i = 0; i < allUserCoursesPlanJsonArray.length(); i++) {

                // An entry that throws, e.g. a non-object element giving null from optJSONObject,
                // is left as it was and the loop goes on.
                try {
                    String courseType = allUserCoursesPlanJsonArray.optJSONObject(i).optString("target");
                    String courseTitle = getCourseTitleByCourseType(courseType);
                    // updating course title
                    allUserCoursesPlanJsonArray.optJSONObject(i).put("title", courseTitle);
                } catch (Exception e) {
                    // ignored
                }

            }


            AppLoader.editor.putString("allCoursesPlansJson", allUserCoursesPlanJsonArray.toString()).apply();
        }
    }

    /**
     * A null or empty token fails at once; otherwise the token is sent with setupFirebaseToken and
     * stored only after the server accepts it.
     */
    private static void onFirebaseTokenReceived(BaseActivity activity, SettingComplete settingComplete, String token) {
        if (!TextUtils.isEmpty(token)) {
            EmitManager.getInstance(activity).emit("setupFirebaseToken", 0, new RequestListener() {
                @Override
                public void onFailure() {
                    if (settingComplete != null) {
                        settingComplete.onSettingComplete(STATUS_FAILED);
                    }
                }

                @Override
                public void onSuccess(Socket socket, Object... args) {
                    AppLoader.handler.post(() -> saveFirebaseTokenAndNotify(token, settingComplete));
                }
            }, token);
        } else {
            if (settingComplete != null) {
                settingComplete.onSettingComplete(STATUS_FAILED);
            }
        }
    }

    /**
     * Flag and token are written together by the apply on the next line through the shared editor,
     * then STATUS_OK is reported.
     */
    private static void saveFirebaseTokenAndNotify(String token, SettingComplete settingComplete) {
        AppLoader.editor.putBoolean("firebase notification enabled", true);
        AppLoader.editor.putString("firebase notification token", token).apply();

        if (settingComplete != null) {
            settingComplete.onSettingComplete(STATUS_OK);
        }
    }

    /**
     * Runs runnable at once when the plan data is already validated. Otherwise, with a connection,
     * it cancels a pending getStudyPlan2 request, asks again, lets StudyPlanBuilder recover the
     * plan from the reply, then on the main thread syncs the reminder switch with the plan's
     * notify flag and runs runnable. Offline or on failure it only shows the connection error;
     * runnable may be null, as in the silent check from onViewFragmentCreate.
     */
    private void validateStudyPlan(Runnable runnable, boolean showProgressDialog) {
        if (StudyPlanBuilderModel.isValidated()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        boolean hasInternet = NetworkManager.internetConnected;
        if (!hasInternet) {
            baseActivity.showToast(Texts.errorConnection());
            return;
        }

        // Only one getStudyPlan2 request is kept outstanding, so a single reply drives the switch
        // and the runnable.
        EmitManager.getInstance(baseActivity).cancelEmit("getStudyPlan2", false);
        if (showProgressDialog) {
            baseActivity.showProgressDialog();
        }

        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, new RequestListener() {
            @Override
            public void onFailure() {
                AppLoader.handler.post(() -> {
                    if (showProgressDialog) {
                        baseActivity.dismissProgressDialog();
                    }
                    baseActivity.showToast(Texts.errorConnection());
                });
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // recoverStudyPlan calls back when done; switch sync, dialog dismissal and
                // runnable are posted to the main thread.
                StudyPlanBuilder.recoverStudyPlan(baseActivity, (JSONObject) args[0], () ->
                        AppLoader.handler.post(() -> {
                            setReminderSwitchChecked(StudyPlanBuilderModel.isNotify());

                            if (showProgressDialog) {
                                baseActivity.dismissProgressDialog();
                            }

                            if (runnable != null) {
                                runnable.run();
                            }
                        }));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the removal confirmation is open, back closes only it; otherwise this fragment is
        // popped.
        if (removeLessonFragment == null) {
            baseActivity.popFragment(true);
        } else {
            removeLessonFragment.removeFragment();
            removeLessonFragment = null;
        }
    }

    /**
     * Reacts to switch state changes. The volume switch fades the seek bar layout in or out over
     * 200 ms and saves the mute flag; phonetic and auto play save their flags; notification and
     * reminder changes made in code are skipped through the updating flags.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case VOLUME_ACTION:
            case VOLUME_ACTION + 1:
                ConstraintLayout seekBarParent = parent.findViewById(VOLUME_SEEK_PARENT);

                if (!isChecked) {
                    // When hiding, the layout becomes GONE only at the end of the fade so the fade
                    // stays visible; when showing, it becomes VISIBLE at the start.
                    Animation remove = HamyarAnimation.alphaAnimation(seekBarParent, 1, 0, 200);
                    remove.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            seekBarParent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    Animation add = HamyarAnimation.alphaAnimation(seekBarParent, 0, 1, 200);
                    add.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            seekBarParent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                muteSoundOfQuestion(isChecked);
                break;

            case PHONETIC_ACTION:
            case PHONETIC_ACTION + 1:
                displayPhonetic(isChecked);
                break;

            case AUTO_PLAY_ACTION:
            case AUTO_PLAY_ACTION + 1:
                muteAutoplay(isChecked);
                break;

            case NOTIFICATION_ACTION:
                // A user toggle is undone first, because changeNotificationGeneral decides from
                // the state before the change and the server result sets the final state. E.g. off
                // and tapped: isChecked is true, the switch is put back off, the enable path runs
                // and ticks it only on STATUS_OK.
                if (!isNotificationSwitchUpdating) {
                    setNotificationSwitchChecked((SwitchCompat) buttonView, !isChecked);
                    changeNotificationGeneral();
                }
                break;

            case ACTION_REMINDER:
                if (!isReminderSwitchUpdating) {
                    // Code-driven reminder changes skip this, so the reminder is not enabled or
                    // disabled twice.
                    onReminderSwitchChanged(isChecked);
                }
                break;
        }
    }

    /**
     * Routes taps through the click gate. Titles of switch rows toggle their switch, which then
     * goes through onCheckedChanged; spinner rows open their dialogs; VOLUME_MIN and VOLUME_MAX
     * set the volume to 0 or 1 and play a preview; the remove and plan buttons need a connection
     * first.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (clickable) {
            clickable = false;
            // The gate reopens after the delay even when a case below returns early.
            AppLoader.handler.postDelayed(this::enableClickAgain, Dimen.DELAY_LOCK_CLICK);

            switch (view.getId()) {
                // Id 20 is handled like a back press.
                case 20:
                    onBackPressed();
                    break;

                case AUTO_PLAY_ACTION + 1:
                case AUTO_PLAY_ACTION:
                    final SwitchCompat checkBox = parent.findViewById(AUTO_PLAY_ACTION);
                    checkBox.setChecked(!checkBox.isChecked());
                    break;

                case PHONETIC_ACTION:
                case PHONETIC_ACTION + 1:
                    final SwitchCompat phonetic = parent.findViewById(PHONETIC_ACTION);
                    phonetic.setChecked(!phonetic.isChecked());
                    break;

                case VOLUME_ACTION:
                case VOLUME_ACTION + 1:
                    final SwitchCompat volume = parent.findViewById(VOLUME_ACTION);
                    volume.setChecked(!volume.isChecked());
                    break;

                case VOLUME_MIN:
                    // Sets the field as well as the bar so the preview below plays at exactly this
                    // volume.
                    questionSoundVolume = 0;
                    seekBar.setProgress(0);
                    try {
                        MediaPlayer mp = MediaPlayer.create(baseActivity, R.raw.correct);
                        mp.setVolume(questionSoundVolume, questionSoundVolume);
                        mp.start();

                        mp.setOnCompletionListener(mediaPlayer -> releasePlayerOnCompletion(mp, mediaPlayer));
                    } catch (Exception ignored) {

                    }
                    break;

                case VOLUME_MAX:
                    questionSoundVolume = 1;
                    seekBar.setProgress(100);
                    try {
                        MediaPlayer mp = MediaPlayer.create(baseActivity, R.raw.correct);
                        mp.setVolume(questionSoundVolume, questionSoundVolume);
                        mp.start();

                        mp.setOnCompletionListener(mediaPlayer -> releasePlayerAfterPlay(mp, mediaPlayer));
                    } catch (Exception ignored) {

                    }
                    break;

                case SELECT_LANGUAGE_ACTION + 1:
                case SELECT_LANGUAGE_ACTION:
                    changeLanguage();
                    break;

                case THEME_ACTION + 1:
                case THEME_ACTION:
                    changeThemeType();
                    break;

                case NOTIFICATION_ACTION + 1:
                case NOTIFICATION_ACTION:
                    // Tapping the title runs the flow without toggling the switch first; taps on
                    // the switch itself arrive through onCheckedChanged instead.
                    changeNotificationGeneral();
                    break;

                case TRANSLATE_ACTION + 1:
                case TRANSLATE_ACTION:
                    changeTranslateType();
                    break;

                case VOICE_GENDER_ACTION:
                case VOICE_GENDER_ACTION + 1:
                    changeVoiceGender();
                    break;
                case DEFAULT_SAVE_WORD_METHOD_ACTION:
                case DEFAULT_SAVE_WORD_METHOD_ACTION + 1:
                    changeDefaultSaveWordMethod();
                    break;

                case ACTION_REMOVE_LESSONS:
                    // Checked before any dialog opens, so nothing starts offline.
                    if (!NetworkManager.internetConnected) {
                        baseActivity.showToast(Texts.errorConnection());
                        return;
                    }

                    removeLessons();
                    break;

                case ACTION_REMINDER:
                case ACTION_REMINDER + 1:
                    SwitchCompat remindSwitch = parent.findViewById(ACTION_REMINDER);
                    remindSwitch.setChecked(!remindSwitch.isChecked());
                    break;

                case ACTION_RESTART_PLAN:
                    if (!NetworkManager.internetConnected) {
                        baseActivity.showToast(Texts.errorConnection());
                        return;
                    }

                    // The restart runs only after the plan data has been validated or refetched.
                    validateStudyPlan(resetStudyPlanRunnable, true);
                    break;

                case ACTION_REMOVE_PLAN:
                    if (!NetworkManager.internetConnected) {
                        baseActivity.showToast(Texts.errorConnection());
                        return;
                    }
                    
                    validateStudyPlan(removeStudyPlanRunnable, true);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Persists the volume when the view goes away; the constructor and onStart read it back.
        AppLoader.editor.putFloat("setting volume question sound", questionSoundVolume).apply();

        // Drops an outstanding getStudyPlan2 request, whose reply handler uses this screen's views
        // and progress dialog.
        EmitManager.getInstance(baseActivity).cancelEmit("getStudyPlan2", false);

        super.onDestroyView();
    }

    /**
     * When the screen is shown again after resetStudyPlan opened the plan builder, this checks the
     * study plan reset preference once per built view. If it is set, the reminder switch is synced
     * with the plan's notify flag and the permission, and for a plan with a nonzero creation time
     * the MainFragment plan view is refreshed and the reset toast shown 200 ms later.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

            if (isStudyPlan) {
                final boolean hasStudyPlan = AppLoader.sharedPreferences.getBoolean("study plan reset", false);
                isStudyPlan = false;

                if (hasStudyPlan && !isStudyPlanReset) {
                    // 0 stands for no plan, which skips the refresh and toast below.
                    long createdTime = StudyPlanBuilderModel.getInstance() != null ? StudyPlanBuilderModel.getInstance().getCreatedTimeInMillis() : 0;

                    if (StudyPlanBuilderModel.getInstance() != null)
                        setReminderSwitchChecked(StudyPlanBuilderModel.isNotify() && Utils.hasNotificationPermission(baseActivity));

                    FragmentManager fm = baseActivity.getFM();

                    if (createdTime != 0 && fm != null) {
                        MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");

                        if (mainFragment != null) {
                            mainFragment.manageStudyPlan(true);
                        }

                        AppLoader.handler.postDelayed(this::showResetPlanToast, 200);
                    }

                    // Later visibility changes of the same view do nothing until
                    // onViewFragmentCreate clears this.
                    isStudyPlanReset = true;
                }
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Push notification permission: when granted, registration goes on with the token; when
        // denied, or when grantResults is empty because the request was cancelled, the switch is
        // unticked and ErrorNotificationDialog is shown.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            SwitchCompat checkBox = parent.findViewById(NOTIFICATION_ACTION);

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableNotification(baseActivity, status -> onNotificationPermissionResult(checkBox, status));
            } else {
                setNotificationSwitchChecked(checkBox, false);

                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    new ErrorNotificationDialog().show(fm, null);
                }
            }
        } else if (requestCode == REMINDER_PERMISSION_REQUEST_CODE) {
            // Reminder permission: granted turns the reminder on, anything else unticks the switch
            // and shows ErrorNotificationDialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                turnOnStudyPlanReminder();
            } else {
                setReminderSwitchChecked(false);

                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    new ErrorNotificationDialog().show(fm, null);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the stored volume each time the fragment starts.
        questionSoundVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
    }

    /**
     * Builds the whole screen in code on parent: a toolbar, a ScrollView with a container, and
     * three titled cards (general, lessons, plan), each header placed below the previous card.
     * Initial values come from preferences, LocaleManager, TargetManager and the plan model; the
     * last step validates the plan quietly so the reminder switch can be corrected once data
     * arrives.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public ViewGroup onViewFragmentCreate() {
        // A new view arms the one-time reset handling in onHideChange again.
        isStudyPlanReset = false;

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.setting(), Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);

        parent.addView(toolbar, Param.consParam(0, -2,
                0, 0,
                0, -1));

        // While isScrollViewEnabled is false, intercepts and down, move and up touches report
        // false; super is still called first each time, so only the returned result changes.
        scrollView = new ScrollView(baseActivity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return super.onInterceptTouchEvent(ev) && isScrollViewEnabled;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                    return super.onTouchEvent(ev) && isScrollViewEnabled;
                }
                return super.onTouchEvent(ev);
            }
        };
        scrollView.setId(30);
        scrollView.setBackgroundColor(Colors.secondBackground());

        parent.addView(scrollView, Param.consParam(0, 0,
                -toolbar.getId(), 0,
                0, 0));
        parent.setId(32);

        ConstraintLayout container = new ConstraintLayout(baseActivity);
        container.setBackgroundColor(backgroundColor);

        scrollView.addView(container, Param.frameParam(-1, -2));

        //Setting general
        TextView txt_content = new TextView(baseActivity);
        txt_content.setId(11);
        txt_content.setText(Texts.settingGeneral());
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt_content.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txt_content.setTextColor(Colors.userInput());

        container.addView(txt_content, Param.consParam(-2, -2,
                0, -1,
                0, -1, Dimen.depricatedM16,
                -1, Dimen.depricatedM40,
                -1));

        ConstraintLayout first_grid = new ConstraintLayout(baseActivity);
        first_grid.setId(30);
        first_grid.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12,
                Colors.bottomSheetBackground()));
        container.addView(first_grid, Param.consParam(0, -2,
                -txt_content.getId(), 0,
                0, -1,
                Theme.depricatedAf(30), Dimen.depricatedM40,
                Dimen.depricatedM40, -1));

        // darkMode 0, 1 and 2 map to the enable, disable and auto labels; any other value shows an
        // empty label.
        String theme_mode = AppLoader.sharedPreferences.getInt("darkMode", 2) == 0 ? Texts.enable() :
                AppLoader.sharedPreferences.getInt("darkMode", 2) == 1 ? Texts.disable() :
                        AppLoader.sharedPreferences.getInt("darkMode", 2) == 2 ? Texts.auto() : "";
        // Shown as on only when the preference, true by default, says so and the app may post
        // notifications.
        boolean notification = AppLoader.sharedPreferences.getBoolean("firebase notification enabled", true) && Utils.hasNotificationPermission(baseActivity);

        String language = LocaleManager.getUserLocaleModel().getName();

        //Btn language
        if (FeatureManager.isChangeLanguageEnabled()) {
            addFieldSpinner(first_grid, 0, SELECT_LANGUAGE_ACTION, Texts.settingLanguage(), language);
        }

        //Btn theme type
        addFieldSpinner(first_grid, 1, THEME_ACTION, Texts.darkMode(), theme_mode);

        //Btn notification
        addFieldCheckBox(first_grid, 2, NOTIFICATION_ACTION, Texts.settingNotification(), notification);


        //Second grid
        TextView txt_lesson_content = new TextView(baseActivity);
        txt_lesson_content.setId(12);
        txt_lesson_content.setText(Texts.settingLesson());
        txt_lesson_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt_lesson_content.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txt_lesson_content.setTextColor(Colors.userInput());

        container.addView(txt_lesson_content, Param.consParam(-2, -2,
                -first_grid.getId(), -1,
                0, -1,
                Dimen.depricatedM16, -1,
                Dimen.depricatedM40, -1));


        ConstraintLayout second_grid = new ConstraintLayout(baseActivity);
        second_grid.setId(31);
        second_grid.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12,
                Colors.bottomSheetBackground()));
        container.addView(second_grid, Param.consParam(0, -2,
                -txt_lesson_content.getId(), 0,
                0, -1,
                Theme.depricatedAf(30), Dimen.depricatedM40,
                Dimen.depricatedM40, -1));

        //Txt translate
        int state = AppLoader.sharedPreferences.getInt("state translate", 0);
        String translate;
        // Unknown stored values fall through default into case 0.
        switch (state) {
            default:
            case 0:
                translate = Texts.translateTargetToPersian()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation())
                        .replace("locale", LocaleManager.getUserLocaleModel().getName());
                break;

            case 1:
                translate = Texts.translateTargetToTarget()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation());
                break;

            case 2:
                translate = Texts.noTranslate();
                break;
        }

        //Txt voice gender
        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.toString()));
        String voiceGenderType;
        switch (voiceGender) {
            case MALE:
                voiceGenderType = Texts.manVoice();
                break;
            case FEMALE:
                voiceGenderType = Texts.womanVoice();
                break;
            case MIX:
            default:
                voiceGenderType = Texts.mixVoice();
                break;
        }

        String defaultSaveWordMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        String defaultSaveWordMethodTitle = Texts.noDefaultSaveWordMethod();
        // With no stored method the label stays on no default; a stored method other than LEITNER
        // or VOCAB_BOX also leaves it there.
        if (defaultSaveWordMethod != null) {
            switch (SaveWordMethod.fromString(defaultSaveWordMethod)) {
                case LEITNER:
                    defaultSaveWordMethodTitle = Texts.leitner();
                    break;
                case VOCAB_BOX:
                    defaultSaveWordMethodTitle = Texts.wordsSaved();
                    break;
            }
        }

        boolean phonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        // Holds the auto play word flag as stored, true by default, and is passed straight as the
        // switch state.
        boolean muteAutoPlay = AppLoader.sharedPreferences.getBoolean("auto play word", true);
        // The volume switch is on when the question sound is not muted, hence the negation where
        // the row is built.
        boolean question_sound_mute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);

        //Btn translate
        addFieldSpinner(second_grid, 0, TRANSLATE_ACTION, Texts.settingTranslate(), translate);

        //Btn Voice gender
        addFieldSpinner(second_grid, 1, VOICE_GENDER_ACTION, Texts.settingVoiceGender(), voiceGenderType);

        //Btn default save word method
        addFieldSpinner(second_grid, 1, DEFAULT_SAVE_WORD_METHOD_ACTION,
                Texts.defaultSaveWordMethod(), defaultSaveWordMethodTitle);

        //Btn phonetic
        addFieldCheckBox(second_grid, 1, PHONETIC_ACTION, Texts.settingPhonetic(), phonetic);

        //Btn auto play
        addFieldCheckBox(second_grid, 1, AUTO_PLAY_ACTION, Texts.settingAutoPlay(), muteAutoPlay);

        //Btn volume
        addFieldSeekbar(second_grid, 1, VOLUME_ACTION, Texts.settingVolume(), !question_sound_mute);

        //Btn remove lessons
        addFieldButton(second_grid, ACTION_REMOVE_LESSONS, Texts.settingRemoveLessons());


        //Third grid
        TextView txt_plan_content = new TextView(baseActivity);
        txt_plan_content.setId(13);
        txt_plan_content.setText(Texts.settingPlan());
        txt_plan_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt_plan_content.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txt_plan_content.setTextColor(Colors.userInput());

        container.addView(txt_plan_content, Param.consParam(-2, -2,
                -second_grid.getId(), -1,
                0, -1,
                Dimen.depricatedM16, -1,
                Dimen.depricatedM40, -1));


        planCard = new ConstraintLayout(baseActivity);
        planCard.setId(37);
        planCard.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12,
                Colors.bottomSheetBackground()));
        container.addView(planCard, Param.consParam(0, -2,
                -txt_plan_content.getId(), 0,
                0, 0,
                Theme.depricatedAf(30), Dimen.depricatedM40,
                Dimen.depricatedM40, Dimen.depricatedM40));

        // The reminder switch starts on only when a plan exists, it has notifications on and the
        // permission is held; validateStudyPlan at the end may still correct it.
        boolean reminder = StudyPlanBuilderModel.getInstance() != null && StudyPlanBuilderModel.isNotify() && Utils.hasNotificationPermission(baseActivity);

        //Btn reminder
        addFieldCheckBox(planCard, 1, ACTION_REMINDER, Texts.settingReminder(), reminder);

        // The restart-plan entry is a plain clickable text with id ACTION_RESTART_PLAN, placed
        // below the reminder row.
        TextView reset_plan = new TextView(baseActivity);
        reset_plan.setId(ACTION_RESTART_PLAN);
        reset_plan.setText(Texts.settingRestartPlan());
        reset_plan.setOnClickListener(this);
        reset_plan.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        reset_plan.setTypeface(AppLoader.fontFamily500);
        reset_plan.setTextColor(Colors.skipAndSupportBtnText());
        reset_plan.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        reset_plan.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, 0);

        planCard.addView(reset_plan, Param.consParam(0, -2,
                -ACTION_REMINDER, 0,
                0, -1));


        // Divider id 84 (ACTION_RESTART_PLAN + 2) is the anchor addFieldButton uses for the
        // remove-plan button.
        View divider = new View(baseActivity);
        divider.setId(ACTION_RESTART_PLAN + 2);
        divider.setBackgroundColor(Colors.accountBtnCloseBackground());
        planCard.addView(divider, Param.consParam(0, Dimen.depricatedDivider,
                -ACTION_RESTART_PLAN, 0,
                0, -1,
                Dimen.depricatedM16, Dimen.depricatedM16,
                Dimen.depricatedM16, 0));

        //Btn remove plan
        addFieldButton(planCard, ACTION_REMOVE_PLAN, Texts.settingRemovePlan());

        // No runnable and no progress dialog: only refreshes plan data and the reminder switch
        // when the cached plan is not validated.
        validateStudyPlan(null, false);

        return parent;
    }

    /**
     * Callback for the static server actions, called with STATUS_OK or STATUS_FAILED.
     */
    @FunctionalInterface
    public interface SettingComplete {
        void onSettingComplete(int responseCode);
    }
}
