/*
 * Builds and drives the app's settings screen: general options (UI language, dark mode, push
 * notifications), lesson options (translation mode, voice gender, default save-word method,
 * phonetics, auto play, question-sound volume, removing lesson progress) and study-plan options
 * (reminder, restart, remove). All views are created in code in onViewFragmentCreate and given
 * fixed numeric ids, and onClick and onCheckedChanged dispatch on those ids. Most choices are
 * written straight to AppLoader's shared preferences. Language, notification, lesson and plan
 * changes are sent to the server through EmitManager, and their results come back through
 * RequestListener callbacks, which post UI work to AppLoader.handler. The static helpers take a
 * BaseActivity and report to the SettingComplete interface with STATUS_OK or STATUS_FAILED.
 */
package brarera.learn.english.ui.main.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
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

import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.messaging.FirebaseMessaging;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.schedule.BootAlarmReceiver;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.CustomSeekBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.SpinnerBottomDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.main.studyPlan.StudyPlanBuilder;
import brarera.learn.english.ui.main.studyPlan.question.StudyPlanBuilderFragment;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A retained fragment that acts as its own click and switch listener; it renders every row into
 * the inherited parent layout and reads and writes settings through AppLoader.editor and
 * AppLoader.sharedPreferences.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Result codes handed to SettingComplete.onSettingComplete by the server-backed helpers;
     * callers compare against STATUS_OK only.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = -1;
    /**
     * Values stored under the "darkMode" preference; they match the order of the
     * enable/disable/auto names in the theme spinner, so a stored value doubles as its default
     * position.
     */
    public static final int STATE_ENABLE_DARK_THEME = 0;
    public static final int STATE_DISABLE_DARK_THEME = 1;
    public static final int STATE_AUTO_DARK_THEME = 2;
    /**
     * Values stored under "state translate", matching the order of the three translation labels
     * built in changeTranslateType.
     */
    public static final int STATE_TARGET_TO_LOCALE_TRANSLATE = 0;
    public static final int STATE_TARGET_TO_TARGET_TRANSLATE = 1;
    public static final int STATE_NO_TRANSLATION = 2;
    /**
     * Row ids are spaced three apart: a row's control takes the id, its title takes id + 1 and its
     * divider takes id + 2, which is why many switch cases also accept id + 1.
     */
    private static final int SELECT_LANGUAGE_ACTION = 49;
    private static final int THEME_ACTION = 52;
    private static final int NOTIFICATION_ACTION = 55;
    private static final int TRANSLATE_ACTION = 58;
    private static final int VOICE_GENDER_ACTION = 61;
    private static final int DEFAULT_SAVE_WORD_METHOD_ACTION = 64;
    private static final int PHONETIC_ACTION = 67;
    private static final int AUTO_PLAY_ACTION = 70;
    private static final int VOLUME_ACTION = 73;
    private static final int VOLUME_MIN = 75;
    private static final int VOLUME_MAX = 76;
    private static final int VOLUME_SEEK_PARENT = 77;
    private static final int ACTION_REMOVE_LESSONS = 78;
    private static final int ACTION_REMINDER = 80;
    private static final int ACTION_RESTART_PLAN = 82;
    private static final int ACTION_REMOVE_PLAN = 83;
    /**
     * Set once a return from the plan builder has been handled in onHideChange, so that handling
     * is skipped later; onViewFragmentCreate clears it again.
     */
    public static boolean isStudyPlanReset = false;
    /**
     * Raised by resetStudyPlan before the plan builder opens; onHideChange checks it and clears it
     * when this screen becomes visible again.
     */
    private static boolean isStudyPlan = false;
    private final int NOTIFICATION_PERMISSION_REQUEST_CODE = 101;
    private final int REMINDER_PERMISSION_REQUEST_CODE = 102;
    /**
     * Overlay used by both the remove-lessons and the remove-plan confirmation flows;
     * onBackPressed closes it instead of leaving the screen while it is set.
     */
    protected SubmitRemoveFragment removeLessonFragment = null;
    /**
     * True only while setNotificationSwitchChecked changes the switch from code, so
     * onCheckedChanged can tell those changes from user taps.
     */
    private boolean isNotificationSwitchUpdating = false;
    /**
     * Cleared while the volume seek bar is being dragged, so the custom ScrollView stops claiming
     * the touch stream and the drag is not turned into a scroll.
     */
    boolean isScrollViewEnabled = true;
    private TransparentButton btnPolicy, btnDeleteAccount;
    private ConstraintLayout planCard;
    private ScrollView scrollView;
    private CustomSeekBar seekBar;
    /**
     * Volume in the range 0 to 1 for question sounds, defaulting to 0.5; it is reloaded in onStart
     * and saved back in onDestroyView.
     */
    private float questionSoundVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
    /**
     * Opens the privacy-policy or delete-account page from LinkGenerator in an external viewer
     * through an ACTION_VIEW intent, picked by comparing the clicked view's id with each button's
     * id.
     */
    private View.OnClickListener appInfoOnClickListener = v -> {
        if (v.getId() == btnPolicy.getId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkGenerator.generatePrivacyPolicy()));
            baseActivity.startActivity(intent);
        } else if (v.getId() == btnDeleteAccount.getId()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkGenerator.generateDeleteAccount()));
            baseActivity.startActivity(intent);
        }
    };
    /**
     * Run by validateStudyPlan after the plan has been checked with the server: with an existing
     * plan the user must confirm in a QuestionDialog before resetStudyPlan runs; with no plan the
     * builder opens at once.
     */
    private Runnable resetStudyPlanRunnable = new Runnable() {
        @Override
        public void run() {
            // No dialog is shown when getFM returns null, so in that case the tap does nothing.
            if (StudyPlanBuilderModel.getInstance() != null) {
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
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
    };
    /**
     * Run after validation; removal goes through the confirmation in submitRemovePlan, and with no
     * plan only a toast is shown.
     */
    private Runnable removeStudyPlanRunnable = new Runnable() {
        @Override
        public void run() {
            if (StudyPlanBuilderModel.getInstance() != null) {
                submitRemovePlan();
            } else {
                baseActivity.showToast(Texts.doNotHavePlan());
            }
        }
    };
    /**
     * Click debounce flag; onClick clears it and posts a task that sets it back after
     * Dimen.DELAY_LOCK_CLICK, and clicks in between are ignored.
     */
    private boolean clickable = true;
    /**
     * Listener for the question-volume seek bar: it tracks the volume while dragging, suspends
     * scrolling during the drag and plays a sample sound when the drag ends.
     */
    private CustomSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar customSeekBar, int seekProgress, boolean fromUser) {
            // The bar runs from 0 to 100, so progress 37 gives a volume of 0.37.
            questionSoundVolume = ((float) seekProgress) / 100;
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
            isScrollViewEnabled = false;
        }

        // Plays a preview at the new volume. The player releases itself on completion, and any
        // exception, including the NullPointerException when MediaPlayer.create returns null, is
        // swallowed so a failed preview does not crash the screen.
        @Override
        public void onStopTrackingTouch(CustomSeekBar customSeekBar) {
            try {
                MediaPlayer player = MediaPlayer.create(baseActivity, R.raw.sound_play);
                player.setVolume(questionSoundVolume, questionSoundVolume);
                player.start();
                player.setOnCompletionListener(mp -> player.release());
            } catch (Exception ignored) {

            }
            // Scrolling is turned back on even if the preview failed, because this line runs after
            // the try block.
            isScrollViewEnabled = true;
        }
    };

    /**
     * setRetainInstance keeps this instance, and so its fields such as removeLessonFragment and
     * questionSoundVolume, across configuration changes.
     */
    public SettingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    private static void displayPhonetic(boolean isVisible) {
        AppLoader.editor.putBoolean("state phonetic", isVisible).apply();
    }

    private static void changeAutoPlay(boolean isChecked) {
        AppLoader.editor.putBoolean("auto play word", isChecked).apply();
    }

    /**
     * Stores the inverse of its argument: the volume switch passes true when checked, so "mute
     * question sound" becomes false; onViewFragmentCreate reads it back and shows the switch
     * checked when the stored value is false.
     */
    private static void muteSoundOfQuestion(boolean mute) {
        AppLoader.editor.putBoolean("mute question sound", !mute).apply();
    }

    /**
     * Handles a pick in the language spinner. Nothing happens if the picked label equals the row's
     * current text. Otherwise the new locale is sent with "changeLanguage", and on success the
     * reply replaces targets, texts, vocab data, points, features, medals, campaign, banners and
     * counts before the screen is rebuilt.
     */
    private void onLanguageSelected(TextView textView, String select, int state) {
        // Maps the trimmed, lower-cased display name to a locale code through LocaleManager; the
        // code is the extra argument of the emit below.
        String locale = LocaleManager.localeOf(select.trim().toLowerCase());
        if (select.equals(textView.getText().toString()))
            return;
        baseActivity.showProgressDialog();
        EmitManager.getInstance(baseActivity).emit("changeLanguage", 0, new RequestListener() {
            @Override
            public void onFailure() {
                baseActivity.dismissProgressDialog();
                baseActivity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // The two comparisons are taken before anything is updated, so clearCache learns
                // whether the server's target (args[7]) and course (args[8]) still equal the
                // user's current ones.
                boolean isEquals = TargetManager.getUserTarget().equals(args[7].toString().toLowerCase());
                boolean isEqualsCourse = TargetManager.getUserCourse().equals(args[8].toString().toLowerCase());
                DownloadManager.getInstance(baseActivity).clearCache(DownloadManager.MainParameter.LOCALE, isEquals, isEqualsCourse);
                LocaleManager.updateUserLocale(locale);
                // If target and course are unchanged only the target list is refreshed; otherwise
                // the new target and course are stored, "lessonVersion" is emptied and the study
                // plan is invalidated and marked as not created.
                if (TargetManager.getUserTarget().equals(args[7].toString().toLowerCase()) && TargetManager.getUserCourse().equals(args[8].toString().toLowerCase())) {
                    TargetManager.setTargets((JSONArray) args[1]);
                } else {
                    TargetManager.updateUserTarget(args[7].toString().toLowerCase());
                    TargetManager.updateUserCourse((args[8].toString()).toLowerCase());
                    TargetManager.setTargets((JSONArray) args[1]);
                    TargetManager.updateUserTarget(args[7].toString().toLowerCase());
                    TargetManager.updateUserCourse(args[8].toString().toLowerCase());
                    AppLoader.editor.putString("lessonVersion", "").apply();
                    StudyPlanBuilderModel.invalidate();
                    AppLoader.editor.putBoolean("study plan created", false).apply();
                }
                updateCourseTitles();
                // The reply array is positional: 0 application texts, 2 vocab box data, 3 lesson
                // points, 4 feature flags, 5 and 6 medals, 11 campaign, 12 general list meaning,
                // 13 banner settings, 14 vocab total count; every cast here assumes that layout.
                HamyarDatabase.getInstance().insertApplicationText((JSONObject) args[0]);
                HamyarDatabase.getInstance().createVocabBoxDatabase((JSONArray) args[2]);
                HamyarDatabase.getInstance().updateLessonsPoint((JSONArray) args[3]);
                FeatureManager.updateFeatureManager((JSONObject) args[4]);
                JSONArray lessonMedal = (JSONArray) args[5];
                HamyarDatabase.getInstance().insertMedalLanguage(lessonMedal);
                JSONArray userMedal = (JSONArray) args[6];
                HamyarDatabase.getInstance().reloadUserMedals(userMedal, 1);
                AppLoader.editor.putString("support phone number", (String) args[7]).apply();
                CampaignManager.resetCampaign();
                CampaignManager.configCampaign((JSONObject) args[11]);
                AccountManager.setGeneralListMeaning((JSONArray) args[12]);
                JSONObject bannerJson = (JSONObject) args[13];
                BannerManager.getInstance().setupBanner(bannerJson.optInt("bannerHomeSize"), bannerJson.optString("actionBannerHome"), bannerJson.optString("actionBannerProfile"), bannerJson.optString("bannerHomeFormat"), bannerJson.optString("homeBannerLink"), bannerJson.optString("profileBannerLink"));
                VocabBoxQuery.setTotalCount((int) args[14]);
                // The UI part runs on the handler's thread; the progress dialog stays up until the
                // language switch or the plan setup finishes.
                AppLoader.handler.post(() -> {
                    ProfileFragment.invalidate();
                    // A validated plan that still has a model is rebuilt with
                    // StudyPlanBuilder.setUp, and onPlanSetupDone dismisses the dialog and
                    // switches the language only after that; in every other case the switch
                    // happens at once.
                    if (StudyPlanBuilderModel.isValidated()) {
                        if (StudyPlanBuilderModel.getInstance() == null) {
                            baseActivity.dismissProgressDialog();
                            baseActivity.changeLanguage();
                        } else
                            StudyPlanBuilder.setUp(() -> onPlanSetupDone());
                    } else {
                        baseActivity.dismissProgressDialog();
                        baseActivity.changeLanguage();
                    }
                    // Pops this fragment and pushes a fresh SettingFragment so every row is
                    // rebuilt with the new language's texts.
                    baseActivity.popFragment(false);
                    baseActivity.pushFragment(new SettingFragment(), "SettingFragment", 0, 0);
                    textView.setText(select);
                    updateCourseTitles();
                });
            }

            private void onPlanSetupDone() {
                baseActivity.dismissProgressDialog();
                baseActivity.changeLanguage();
            }
        }, locale);
    }

    /**
     * Looks up the language row's value TextView by SELECT_LANGUAGE_ACTION; that row exists only
     * when FeatureManager enables language changes, and onClick only reaches this method through
     * that row.
     */
    private void changeLanguage() {
        TextView language = parent.findViewById(SELECT_LANGUAGE_ACTION);
        SpinnerBottomDialog spinnerDialog = new SpinnerBottomDialog();
        spinnerDialog.setActionNames(LocaleManager.getLocaleNames());
        spinnerDialog.setDefault(LocaleManager.getUserLocaleModel().getName());
        spinnerDialog.setTitle(Texts.settingLanguage());
        // The spinner gives back the chosen label; onLanguageSelected ignores the position and
        // works from the label alone.
        spinnerDialog.setOnChangeListener((select, state) -> onLanguageSelected(language, select, state));
        FragmentManager fm = getFM();
        if (fm != null)
            spinnerDialog.show(fm, null);
    }

    /**
     * Asks the user to confirm removal of lesson progress, but only when some progress exists: a
     * stored rate or a current course level index other than 0; otherwise only a toast is shown.
     */
    private void removeLessons() {
        if (HamyarDatabase.getInstance().hasRate() || TargetManager.getCurrentCourseLevelIndex() != 0) {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        FragmentManager fm = getFM();
                        if (fm != null) {
                            // After "yes", a SubmitRemoveFragment is added over this fragment's
                            // parent as a second confirmation step, and its submit listener starts
                            // the server request.
                            removeLessonFragment = new SubmitRemoveFragment();
                            removeLessonFragment.setOnSubmitListener(() -> onRemoveLessonsRequested());
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                            fragmentTransaction.add(parent.getId(), removeLessonFragment, null);
                            fragmentTransaction.commit();
                        }
                    }

                    @Override
                    public void onBtnNoClicked() {

                    }

                    private void onRemoveLessonsRequested() {
                        baseActivity.showProgressDialog();
                        // deleteRate shows the progress dialog itself; onLessonsRemoved dismisses
                        // it, shows the result toast and closes the overlay on success.
                        deleteRate(baseActivity, status -> onLessonsRemoved(status));
                    }

                    private void onLessonsRemoved(int status) {
                        baseActivity.dismissProgressDialog();
                        if (status == STATUS_OK) {
                            baseActivity.showToast(Texts.deletedLessonsSuccess());
                            if (removeLessonFragment != null)
                                removeLessonFragment.removeFragment();
                        } else
                            baseActivity.showToast(Texts.errorConnection());
                    }
                });
                questionDialog.setData(R.drawable.ic_leaning, Texts.settingDialogRemoveLesson());
                questionDialog.setImageColorFilter(Colors.red2());
                questionDialog.show(fm, null);
            }
        } else
            baseActivity.showToast(Texts.doNotHaveLesson());
    }

    /**
     * Opens a spinner with the three dark-mode choices, preselecting the stored "darkMode" value,
     * which defaults to auto.
     */
    private void changeThemeType() {
        TextView mode = parent.findViewById(THEME_ACTION);
        final int darkMode = AppLoader.sharedPreferences.getInt("darkMode", STATE_AUTO_DARK_THEME);
        FragmentManager fm = getFM();
        if (fm != null) {
            SpinnerBottomDialog spinnerDialog = new SpinnerBottomDialog();
            spinnerDialog.setDefault(darkMode);
            spinnerDialog.setTitle(Texts.darkMode());
            // The order enable, disable, auto must match STATE_ENABLE, STATE_DISABLE and
            // STATE_AUTO, because the stored int is passed to setDefault as a position.
            spinnerDialog.setActionNames(new String[]{Texts.enable(), Texts.disable(), Texts.auto()});
            spinnerDialog.setOnChangeListener((select, position) -> onThemeTypeSelected(mode, select, position));
            spinnerDialog.show(fm, null);
        }
    }

    /**
     * Stores the chosen dark-mode state and applies it with Theme.changeTheme. The position is
     * matched by index against SpinnerBottomDialog.ACTIONS_ID in the same order as the names
     * passed to the spinner; a position that matches none stores nothing.
     */
    private void onThemeTypeSelected(TextView textView, String select, int position) {
        if (position == SpinnerBottomDialog.ACTIONS_ID[0]) {
            AppLoader.editor.putInt("darkMode", STATE_ENABLE_DARK_THEME).apply();
            Theme.changeTheme(baseActivity, STATE_ENABLE_DARK_THEME);
        } else if (position == SpinnerBottomDialog.ACTIONS_ID[1]) {
            AppLoader.editor.putInt("darkMode", STATE_DISABLE_DARK_THEME).apply();
            Theme.changeTheme(baseActivity, STATE_DISABLE_DARK_THEME);
        } else if (position == SpinnerBottomDialog.ACTIONS_ID[2]) {
            AppLoader.editor.putInt("darkMode", STATE_AUTO_DARK_THEME).apply();
            Theme.changeTheme(baseActivity, STATE_AUTO_DARK_THEME);
        }
        textView.setText(select);
        baseActivity.changeTheme();
        // The settings screen is then rebuilt by popping and pushing a new instance, so its
        // colours are read again from the new theme.
        baseActivity.popFragment(false);
        baseActivity.pushFragment(new SettingFragment(), "SettingFragment", 0, 0);
    }

    /**
     * Opens the translation-mode spinner, preselecting "state translate" (default: target to
     * locale).
     */
    private void changeTranslateType() {
        TextView mode = parent.findViewById(TRANSLATE_ACTION);
        final int state = AppLoader.sharedPreferences.getInt("state translate", STATE_TARGET_TO_LOCALE_TRANSLATE);
        FragmentManager fm = getFM();

        if (fm != null) {
            SpinnerBottomDialog spinnerDialog = new SpinnerBottomDialog();
            spinnerDialog.setDefault(state);
            spinnerDialog.setTitle(Texts.titleTranslate());
            // The first label has its "target" and "locale" placeholders replaced by the target's
            // translation name and the user locale's name; the second label has only "target"
            // replaced.
            spinnerDialog.setActionNames(new String[]{Texts.translateTargetToPersian().replace("target", TargetManager.getUserTargetModel().getTranslation()).replace("locale", LocaleManager.getUserLocaleModel().getName())
                    , Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation()), Texts.noTranslate()});
            spinnerDialog.setOnChangeListener((select, action) -> onTranslateTypeSelected(mode, select, action));
            spinnerDialog.show(fm, null);
        }
    }

    /**
     * Stores the translation mode for the chosen position and shows the chosen label; no server
     * request is made.
     */
    private static void onTranslateTypeSelected(TextView textView, String select, int action) {
        if (action == SpinnerBottomDialog.ACTIONS_ID[0])
            AppLoader.editor.putInt("state translate", STATE_TARGET_TO_LOCALE_TRANSLATE).apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[1])
            AppLoader.editor.putInt("state translate", STATE_TARGET_TO_TARGET_TRANSLATE).apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[2])
            AppLoader.editor.putInt("state translate", STATE_NO_TRANSLATION).apply();
        textView.setText(select);
    }

    private void changeVoiceGender() {
        TextView mode = parent.findViewById(VOICE_GENDER_ACTION);
        // The stored string must be a Gender constant name, because valueOf throws
        // IllegalArgumentException for any other text; MIX is the default.
        final Gender state = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        FragmentManager fm = getFM();

        if (fm != null) {
            SpinnerBottomDialog spinnerDialog = new SpinnerBottomDialog();

            // Maps the stored gender to the spinner position, MALE 0, FEMALE 1, MIX 2, following
            // the order of the names below.
            int defaultAction;
            switch (state) {
                case MALE:
                    defaultAction = 0;
                    break;
                case FEMALE:
                    defaultAction = 1;
                    break;
                default:
                case MIX:
                    defaultAction = 2;
                    break;
            }

            spinnerDialog.setDefault(defaultAction);
            spinnerDialog.setTitle(Texts.settingVoiceGender());
            spinnerDialog.setActionNames(new String[]{Texts.manVoice(), Texts.womanVoice(), Texts.mixVoice()});
            spinnerDialog.setOnChangeListener((select, action) -> onVoiceGenderSelected(mode, select, action));
            spinnerDialog.show(fm, null);
        }
    }

    /**
     * Stores the chosen gender's name under "VoiceGender"; positions that match no ACTIONS_ID
     * entry store nothing but still update the label.
     */
    private static void onVoiceGenderSelected(TextView textView, String select, int action) {
        if (action == SpinnerBottomDialog.ACTIONS_ID[0])
            AppLoader.editor.putString("VoiceGender", Gender.MALE.name()).apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[1])
            AppLoader.editor.putString("VoiceGender", Gender.FEMALE.name()).apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[2])
            AppLoader.editor.putString("VoiceGender", Gender.MIX.name()).apply();
        textView.setText(select);
    }

    /**
     * Opens the default save-word method spinner; position 0 means no default, and the stored key
     * is absent in that case.
     */
    private void changeDefaultSaveWordMethod() {
        TextView language = parent.findViewById(DEFAULT_SAVE_WORD_METHOD_ACTION);
        String savedMethodString = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        FragmentManager fm = getFM();
        if (fm != null) {
            SpinnerBottomDialog spinnerDialog = new SpinnerBottomDialog();
            // A missing key gives 0, LEITNER gives 1 and any other parsed method gives 2. For
            // example, a stored "VOCAB_BOX" selects the third entry, provided fromString maps it
            // to something other than LEITNER.
            int selectedIndex = savedMethodString == null ? 0 : SaveWordMethod.fromString(savedMethodString) == SaveWordMethod.LEITNER ? 1 : 2;
            spinnerDialog.setDefault(selectedIndex);
            spinnerDialog.setTitle(Texts.defaultSaveWordMethod());
            spinnerDialog.setActionNames(new String[]{
                    Texts.noDefaultSaveWordMethod(),
                    Texts.leitner(),
                    Texts.wordsSaved()
            });
            spinnerDialog.setOnChangeListener((select, action) -> onDefaultSaveWordMethodSelected(language, select, action));
            spinnerDialog.show(fm, null);
        }
    }

    /**
     * Position 0 removes the key rather than storing a value, so later reads get null and fall
     * back to "no default".
     */
    private static void onDefaultSaveWordMethodSelected(TextView textView, String select, int action) {
        if (action == SpinnerBottomDialog.ACTIONS_ID[0])
            AppLoader.editor.remove("DefaultSaveWordMethod").apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[1])
            AppLoader.editor.putString("DefaultSaveWordMethod", SaveWordMethod.LEITNER.name()).apply();
        else if (action == SpinnerBottomDialog.ACTIONS_ID[2])
            AppLoader.editor.putString("DefaultSaveWordMethod", SaveWordMethod.VOCAB_BOX.name()).apply();
        textView.setText(select);
    }

    /**
     * Callback of enableNotification when started from the switch: the switch shows on only when
     * the server stored the token; on failure it goes back to off and a connection error toast is
     * shown.
     */
    private void onEnableNotificationResult(SwitchCompat switch_, int status) {
        if (status == STATUS_OK)
            setNotificationSwitchChecked(switch_, true);
        else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(switch_, false);
        }
    }

    /**
     * Sets the notification switch without onCheckedChanged sending a request for it.
     */
    private void setNotificationSwitchChecked(SwitchCompat switch_, boolean checked) {
        // CompoundButton.setChecked calls the change listener synchronously, so the flag covers
        // that call and is cleared before this method returns.
        isNotificationSwitchUpdating = true;
        switch_.setChecked(checked);
        isNotificationSwitchUpdating = false;
    }

    /**
     * Decides from the switch's current, not yet changed state: an unchecked switch starts
     * enabling and a checked one starts disabling. On Android 13 and later without notification
     * permission, enabling first requests POST_NOTIFICATIONS, and onPermissionResult continues
     * from there.
     */
    private void changeNotificationGeneral() {
        final SwitchCompat shouldSendNotification = parent.findViewById(NOTIFICATION_ACTION);
        if (!shouldSendNotification.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Utils.hasNotificationPermission(baseActivity))
                ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
            else
                enableNotification(baseActivity, status -> onEnableNotificationResult(shouldSendNotification, status));
        } else
            disableNotification(baseActivity, status -> onDisableNotificationResult(shouldSendNotification, status));
    }

    /**
     * Asks the server to delete all lesson rates. On success it clears local rates, resets a
     * general course "g" (in any case) to the first general level, removes the current course's
     * plan alarm and plan data and refreshes MainFragment. settingComplete may be null.
     */
    private static void deleteRate(BaseActivity baseActivity, SettingComplete settingComplete) {
        baseActivity.showProgressDialog();
        EmitManager.getInstance(baseActivity).emit("deleteLessonsRate", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null)
                    settingComplete.onSettingComplete(STATUS_FAILED);
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                HamyarDatabase.getInstance().deleteRates();
                // Only for the general course is the level reset and then sent with "updateLevel"
                // without a listener, so the result of that request is not checked.
                if (TargetManager.getUserCourse().equalsIgnoreCase("g")) {
                    AccountManager.setGeneralLevel(AccountManager.generalLevels[0]);
                    EmitManager.getInstance(baseActivity).emit("updateLevel", 0, null, TargetManager.getCurrentCourseLevel());
                }
                // Plan alarms are stored under target + "_" + course, for example target en and
                // course g give "en_g".
                AlarmSetter.removePlanFromJson(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
                StudyPlanBuilderModel.removeStudyPlanBuilderModel();
                // This edit has no apply of its own; the apply on the next line commits it
                // together with "study plan reset", since both go through the same
                // AppLoader.editor.
                AppLoader.editor.putBoolean("study plan created", false);
                AppLoader.editor.putBoolean("study plan reset", false).apply();
                HamyarDatabase.getInstance().deleteStudyPlan();
                // The MainFragment refresh and the STATUS_OK callback are posted to the handler
                // because fragment and view work must run on the main thread.
                AppLoader.handler.post(() -> deleteRateSuccess(baseActivity, settingComplete));
            }
        });
    }

    /**
     * Refreshes the MainFragment found by the tag "MainFragment" (lesson info, level and study
     * plan) if it exists, then reports STATUS_OK; it reports success even when no MainFragment is
     * found.
     */
    private static void deleteRateSuccess(BaseActivity baseActivity, SettingComplete settingComplete) {
        FragmentManager fm = baseActivity.getFM();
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
     * Marks notifications enabled and stores the token that the server accepted; the single apply
     * commits both edits.
     */
    private static void setupFirebaseTokenSuccess(String token, SettingComplete settingComplete) {
        AppLoader.editor.putBoolean("firebase notification enabled", true);
        AppLoader.editor.putString("firebase notification token", token).apply();
        if (settingComplete != null)
            settingComplete.onSettingComplete(STATUS_OK);
    }

    /**
     * Drops the stored token and marks notifications disabled; the apply on the boolean also
     * commits the removal.
     */
    private static void disableNotificationSuccess(SettingComplete settingComplete) {
        AppLoader.editor.remove("firebase notification token");
        AppLoader.editor.putBoolean("firebase notification enabled", false).apply();
        if (settingComplete != null)
            settingComplete.onSettingComplete(STATUS_OK);
    }

    private void onDisableNotificationResult(SwitchCompat switch_, int state) {
        if (state == STATUS_OK)
            setNotificationSwitchChecked(switch_, false);
        else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(switch_, true);
        }
    }

    /**
     * Plan removal uses the same two-step confirmation as lesson removal: a QuestionDialog, then a
     * SubmitRemoveFragment overlay whose submit runs deleteStudyPlan.
     */
    private void submitRemovePlan() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(new QuestionDialog.QuestionListener() {
                @Override
                public void onBtnYesClicked() {
                    FragmentManager fm = getFM();
                    if (fm != null) {
                        removeLessonFragment = new SubmitRemoveFragment();
                        removeLessonFragment.setOnSubmitListener(() -> onPlanRemoveRequested());
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.add(parent.getId(), removeLessonFragment, null);
                        fragmentTransaction.commit();
                    }
                }

                @Override
                public void onBtnNoClicked() {
                }

                private void onPlanRemoveRequested() {
                    baseActivity.showProgressDialog();
                    deleteStudyPlan(baseActivity, status -> onPlanRemoved(status));
                }

                // On success the reminder switch is turned off; onCheckedChanged has no case for
                // ACTION_REMINDER, so this setChecked sends nothing.
                private void onPlanRemoved(int status) {
                    baseActivity.dismissProgressDialog();
                    if (status == STATUS_OK) {
                        baseActivity.showToast(Texts.successDeletedStudyPlan());
                        removeLessonFragment.removeFragment();
                        ((SwitchCompat) parent.findViewById(ACTION_REMINDER)).setChecked(false);
                    } else
                        baseActivity.showToast(Texts.errorConnection());
                }
            });
            questionDialog.setData(R.drawable.ic_leaning, Texts.settingDialogRemoveStudyPlan());
            questionDialog.setImageColorFilter(Colors.red2());
            questionDialog.show(fm, null);
        }
    }

    /**
     * Sends "removeStudyPlan" and shows a progress dialog. A failure reports STATUS_FAILED and
     * shows a connection error here; success posts deleteStudyPlanSuccess to the handler, which
     * clears local plan state.
     */
    public static void deleteStudyPlan(BaseActivity baseActivity, SettingComplete settingComplete) {
        baseActivity.showProgressDialog();
        EmitManager.getInstance(baseActivity).emit("removeStudyPlan", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null)
                    settingComplete.onSettingComplete(STATUS_FAILED);
                baseActivity.dismissProgressDialog();
                baseActivity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> deleteStudyPlanSuccess(baseActivity, settingComplete));
            }
        });
    }

    /**
     * Clears the plan flags, the current course's alarm entry, the plan model and its database
     * rows, then resets the plan on the MainFragment tagged "MainFragment" before reporting
     * STATUS_OK.
     */
    private static void deleteStudyPlanSuccess(BaseActivity baseActivity, SettingComplete settingComplete) {
        AppLoader.editor.putBoolean("study plan created", false);
        AppLoader.editor.putBoolean("study plan reset", false).apply();
        AlarmSetter.removePlanFromJson(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
        StudyPlanBuilderModel.removeStudyPlanBuilderModel();
        HamyarDatabase.getInstance().deleteStudyPlan();
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            mainFragment.resetStudyPlan();
        }
        if (settingComplete != null)
            settingComplete.onSettingComplete(STATUS_OK);
        baseActivity.dismissProgressDialog();
        baseActivity.showToast(Texts.successDeletedStudyPlan());
    }

    /**
     * Gets the current Firebase Cloud Messaging token asynchronously and passes it to
     * onFirebaseTokenReceived; only a success listener is attached.
     */
    public static void enableNotification(BaseActivity baseActivity, SettingComplete settingComplete) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> onFirebaseTokenReceived(baseActivity, settingComplete, token));
    }

    /**
     * Sends "removeFirebaseToken". Local preferences change only after the server confirms,
     * through disableNotificationSuccess on the handler; on failure they stay as they were.
     */
    public static void disableNotification(BaseActivity baseActivity, SettingComplete settingComplete) {
        EmitManager.getInstance(baseActivity).emit("removeFirebaseToken", 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (settingComplete != null)
                    settingComplete.onSettingComplete(STATUS_FAILED);
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> disableNotificationSuccess(settingComplete));
            }
        });
    }

    /**
     * An empty or null token is reported as STATUS_FAILED without contacting the server; otherwise
     * the token is sent with "setupFirebaseToken" and stored locally only after success.
     */
    private static void onFirebaseTokenReceived(BaseActivity baseActivity, SettingComplete settingComplete, String token) {
        if (!TextUtils.isEmpty(token)) {
            EmitManager.getInstance(baseActivity).emit("setupFirebaseToken", 0, new RequestListener() {
                @Override
                public void onFailure() {
                    if (settingComplete != null)
                        settingComplete.onSettingComplete(STATUS_FAILED);
                }

                @Override
                public void onSuccess(Socket socket, Object... args) {
                    AppLoader.handler.post(() -> setupFirebaseTokenSuccess(token, settingComplete));
                }
            }, token);
        } else {
            if (settingComplete != null)
                settingComplete.onSettingComplete(STATUS_FAILED);
        }
    }

    /**
     * Same result handling as onEnableNotificationResult, used when enabling continues after the
     * notification permission was granted.
     */
    private void onPermissionEnableResult(SwitchCompat switch_, int status) {
        if (status == STATUS_OK)
            setNotificationSwitchChecked(switch_, true);
        else {
            baseActivity.showToast(Texts.errorConnection());
            setNotificationSwitchChecked(switch_, false);
        }
    }

    /**
     * While a removal overlay is held in removeLessonFragment, back closes the overlay instead of
     * leaving the settings screen.
     */
    @Override
    public void onBackPressed() {
        if (removeLessonFragment == null) {
            baseActivity.popFragment(true);
        } else {
            removeLessonFragment.removeFragment();
        }
    }

    /**
     * Builds the whole view tree in code: a toolbar with id 40, a ScrollView below it and a
     * content layout with three titled cards (general, lesson, plan). Each card is filled with the
     * addField helpers in a fixed order, because each row's layout params refer to the previous
     * row's ids.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        // Opening the screen clears the marker so that a later return from the plan builder is
        // handled once in onHideChange.
        SettingFragment.isStudyPlanReset = false;
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        //toolbar
        Toolbar toolbar = new Toolbar(baseActivity, Texts.setting(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));
        //end toolbar

        //scrollView
        scrollView = new ScrollView(baseActivity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                // super runs first and so still sees every event; the result is only forced to
                // false while a seek-bar drag is in progress, so the scroll view does not take
                // over the gesture.
                return super.onInterceptTouchEvent(e) && isScrollViewEnabled;
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Down, up and move events are refused while dragging; other actions such as
                // cancel pass through unchanged.
                if (e.getAction() == MotionEvent.ACTION_DOWN ||
                        e.getAction() == MotionEvent.ACTION_UP ||
                        e.getAction() == MotionEvent.ACTION_MOVE) {
                    return super.onTouchEvent(e) && isScrollViewEnabled;
                }
                return super.onTouchEvent(e);
            }
        };
        scrollView.setId(30);
        scrollView.setBackgroundColor(Colors.secondBackground());
        parent.addView(scrollView, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0));
        //end scrollView
        parent.setId(32);

        ConstraintLayout layout = new ConstraintLayout(baseActivity);
        layout.setBackgroundColor(backgroundColor);
        scrollView.addView(layout, Param.frameParam(-1, -2));


        //general
        TextView setting = new TextView(baseActivity);
        setting.setId(11);
        setting.setText(Texts.settingGeneral());
        setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        setting.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        setting.setTextColor(Colors.userInput());
        layout.addView(setting, Param.consParam(-2, -2, 0, -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM40, -1));
        ConstraintLayout general = new ConstraintLayout(baseActivity);
        general.setId(30);
        general.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
        layout.addView(general, Param.consParam(0, -2, -setting.getId(), 0, 0, -1, Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        // Stays empty if "darkMode" holds a value other than the three STATE_ constants.
        String mode = "";
        int theme = AppLoader.sharedPreferences.getInt("darkMode", STATE_AUTO_DARK_THEME);
        switch (theme) {
            case STATE_ENABLE_DARK_THEME:
                mode = Texts.enable();
                break;
            case STATE_DISABLE_DARK_THEME:
                mode = Texts.disable();
                break;
            case STATE_AUTO_DARK_THEME:
                mode = Texts.auto();
                break;
        }
        // The switch shows on only when notifications are enabled in preferences (default true)
        // and the app holds notification permission.
        boolean shouldSendNotification = AppLoader.sharedPreferences.getBoolean("firebase notification enabled", true) && Utils.hasNotificationPermission(baseActivity);
        String language = LocaleManager.getUserLocaleModel().getName();
        // The language row is optional; the theme row below passes id 51 (THEME_ACTION - 1), the
        // language row's divider, into its layout params.
        if (FeatureManager.isChangeLanguageEnabled())
            addFieldSpinner(general, 0, SELECT_LANGUAGE_ACTION, Texts.settingLanguage(), language);
        addFieldSpinner(general, 1, THEME_ACTION, Texts.darkMode(), mode);
        addFieldCheckBox(general, 2, NOTIFICATION_ACTION, Texts.settingNotification(), shouldSendNotification);
        //end general

        //lesson
        setting = new TextView(baseActivity);
        setting.setId(12);
        setting.setText(Texts.settingLesson());
        setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        setting.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        setting.setTextColor(Colors.userInput());
        layout.addView(setting, Param.consParam(-2, -2, -general.getId(), -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM40, -1));
        ConstraintLayout lesson = new ConstraintLayout(baseActivity);
        lesson.setId(31);
        lesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
        layout.addView(lesson, Param.consParam(0, -2, -setting.getId(), 0, 0, -1, Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));


        // An unknown stored value falls through the default label to target-to-locale, the same as
        // the default preference.
        String translate;
        final int state = AppLoader.sharedPreferences.getInt("state translate", STATE_TARGET_TO_LOCALE_TRANSLATE);
        switch (state) {
            default:
            case STATE_TARGET_TO_LOCALE_TRANSLATE:
                translate = Texts.translateTargetToPersian().replace("target", TargetManager.getUserTargetModel().getTranslation()).replace("locale", LocaleManager.getUserLocaleModel().getName());
                break;
            case STATE_TARGET_TO_TARGET_TRANSLATE:
                translate = Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation());
                break;
            case STATE_NO_TRANSLATION:
                translate = Texts.noTranslate();
                break;
        }

        final Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", String.valueOf(Gender.MIX)));
        String gender;
        switch (voiceGender) {
            default:
            case MIX:
                gender = Texts.mixVoice();
                break;
            case MALE:
                gender = Texts.manVoice();
                break;
            case FEMALE:
                gender = Texts.womanVoice();
                break;
        }

        // A stored method name is shown through its label; a missing key or an unlisted method
        // shows "no default".
        final String savedMethodString = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        String defaultMethod;
        if (savedMethodString == null)
            defaultMethod = Texts.noDefaultSaveWordMethod();
        else
            switch (SaveWordMethod.fromString(savedMethodString)) {
                case LEITNER:
                    defaultMethod = Texts.leitner();
                    break;
                case VOCAB_BOX:
                    defaultMethod = Texts.wordsSaved();
                    break;
                default:
                    defaultMethod = Texts.noDefaultSaveWordMethod();
                    break;
            }

        boolean phonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        boolean autoplay = AppLoader.sharedPreferences.getBoolean("auto play word", true);
        // This key holds the inverse of the switch (see muteSoundOfQuestion), so the volume row
        // below is created with !soundOfQuestion.
        boolean soundOfQuestion = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        addFieldSpinner(lesson, 0, TRANSLATE_ACTION, Texts.settingTranslate(), translate);
        addFieldSpinner(lesson, 1, VOICE_GENDER_ACTION, Texts.settingVoiceGender(), gender);
        // Type 1 rows pass -(id - 1), the previous row's divider id, into their params; for
        // example 64 - 1 = 63, the divider of the voice-gender row at 61.
        addFieldSpinner(lesson, 1, DEFAULT_SAVE_WORD_METHOD_ACTION, Texts.defaultSaveWordMethod(), defaultMethod);
        addFieldCheckBox(lesson, 1, PHONETIC_ACTION, Texts.settingPhonetic(), phonetic);
        addFieldCheckBox(lesson, 1, AUTO_PLAY_ACTION, Texts.settingAutoPlay(), autoplay);
        // The volume row adds a switch, a title and a collapsible seek-bar container; the
        // remove-lessons button that follows passes -(78 - 1) = -77, the container's id
        // VOLUME_SEEK_PARENT.
        addFieldSeekbar(lesson, 1, VOLUME_ACTION, Texts.settingVolume(), !soundOfQuestion);
        addFieldButton(lesson, ACTION_REMOVE_LESSONS, Texts.settingRemoveLessons());
        //end lesson

        //plan
        setting = new TextView(baseActivity);
        setting.setId(13);
        setting.setText(Texts.settingPlan());
        setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        setting.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        setting.setTextColor(Colors.userInput());
        layout.addView(setting, Param.consParam(-2, -2, -lesson.getId(), -1, 0, -1, Dimen.depricatedM16, -1, Dimen.depricatedM40, -1));
        planCard = new ConstraintLayout(baseActivity);
        planCard.setId(37);
        planCard.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
        layout.addView(planCard, Param.consParam(0, -2, -setting.getId(), 0, 0, 0, Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        // The reminder switch shows on only with an existing plan, its notify flag set and
        // notification permission granted.
        shouldSendNotification = (StudyPlanBuilderModel.getInstance() != null && StudyPlanBuilderModel.isNotify() && Utils.hasNotificationPermission(baseActivity));
        addFieldCheckBox(planCard, 1, ACTION_REMINDER, Texts.settingReminder(), shouldSendNotification);
        TextView restartPlan = new TextView(baseActivity);
        restartPlan.setId(ACTION_RESTART_PLAN);
        restartPlan.setText(Texts.settingRestartPlan());
        restartPlan.setOnClickListener(this);
        restartPlan.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        restartPlan.setTypeface(AppLoader.fontFamily500);
        restartPlan.setTextColor(Colors.skipAndSupportBtnText());
        restartPlan.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        restartPlan.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, 0);
        // The restart row passes -ACTION_REMINDER, the reminder switch's id, into its params, and
        // the divider added next (id 84) is the id addFieldButton refers to for
        // ACTION_REMOVE_PLAN.
        planCard.addView(restartPlan, Param.consParam(0, -2, -ACTION_REMINDER, 0, 0, -1));
        View divider = new View(baseActivity);
        divider.setId(84);
        divider.setBackgroundColor(Colors.accountBtnCloseBackground());
        planCard.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -ACTION_RESTART_PLAN, 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, 0));
        addFieldButton(planCard, ACTION_REMOVE_PLAN, Texts.settingRemovePlan());
        // Refreshes the plan from the server in the background with no dialog and no follow-up;
        // when it succeeds the reminder switch is synced with the recovered notify flag.
        validateStudyPlan(null, false);
        //end plan

        return parent;
    }

    /**
     * Ensures the study plan is up to date before postRun runs. If it is already validated,
     * postRun runs at once on the calling thread; offline, a toast is shown and postRun never
     * runs; otherwise any pending "getStudyPlan2" is cancelled and a new one is sent.
     */
    private void validateStudyPlan(Runnable postRun, boolean withDialog) {
        if (StudyPlanBuilderModel.isValidated()) {
            if (postRun != null)
                postRun.run();
            return;
        }
        if (!NetworkManager.internetConnected) {
            baseActivity.showToast(Texts.errorConnection());
            return;
        }
        // Cancelling first keeps only one "getStudyPlan2" request pending, for example when the
        // restart button is tapped while the background check from onViewFragmentCreate is still
        // running.
        EmitManager.getInstance(baseActivity).cancelEmit("getStudyPlan2", false);
        if (withDialog)
            baseActivity.showProgressDialog();
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, new RequestListener() {
            @Override
            public void onFailure() {
                AppLoader.handler.post(() -> {
                    if (withDialog)
                        baseActivity.dismissProgressDialog();
                    baseActivity.showToast(Texts.errorConnection());
                });
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                JSONObject object = (JSONObject) args[0];
                // The reply's first element is passed to recoverStudyPlan; the switch update, the
                // dialog dismissal and postRun are posted to the handler once recovery reports
                // completion.
                StudyPlanBuilder.recoverStudyPlan(baseActivity, object, () -> {
                    AppLoader.handler.post(() -> {
                        ((SwitchCompat) parent.findViewById(ACTION_REMINDER)).setChecked(StudyPlanBuilderModel.isNotify());
                        if (withDialog)
                            baseActivity.dismissProgressDialog();
                        if (postRun != null)
                            postRun.run();
                    });
                });
            }
        });
    }

    private void showResetPlanToast() {
        baseActivity.showToast(Texts.resetStudyPlan());
    }

    /**
     * Requires a StudyPlanBuilderModel instance, which onClick checks first. Without
     * POST_NOTIFICATIONS on Android 13 and later it only requests the permission and
     * onPermissionResult does the rest; otherwise it turns the reminder on at once.
     */
    private void enableStudyPlanNotification(Activity baseActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Utils.hasNotificationPermission(baseActivity))
            ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REMINDER_PERMISSION_REQUEST_CODE);
        else {
            // BootAlarmReceiver is enabled as a component, and DONT_KILL_APP keeps the running app
            // alive while the setting changes.
            ComponentName receiver = new ComponentName(baseActivity, BootAlarmReceiver.class);
            PackageManager pm = baseActivity.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // The alarm entry for the current target_course is marked as notifying, then the alarm
            // is scheduled at the plan's hour and minute on its days of the week.
            AlarmSetter.updateNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(), true);
            AlarmSetter.setUpNotification(baseActivity, TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(),
                    StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                    StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                    Utils.convertIntArrayToArrayList(StudyPlanBuilderModel.getInstance().getDaysOfWeek()));
            StudyPlanBuilderModel.enableNotification(true);
            ((SwitchCompat) parent.findViewById(ACTION_REMINDER)).setChecked(true);
        }
    }

    /**
     * Turns the reminder off in the alarm entry and in the plan model, without cancelling any
     * alarm directly; the context argument is not used.
     */
    private void disableStudyPlanNotification(Context context) {
        AlarmSetter.updateNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(), false);
        StudyPlanBuilderModel.enableNotification(false);
        ((SwitchCompat) parent.findViewById(ACTION_REMINDER)).setChecked(false);
    }

    /**
     * Linear search over every target and course for the key language + "_" + course type,
     * returning the first match's title. For example, the key "en_g" matches a target with
     * language en that has a course of type g; with no match the result is "".
     */
    private static String getCourseTitleByCourseType(String listTargetType) {
        for (int i = 0; i < TargetManager.getTargetModels().size(); i++) {
            for (int j = 0; j < TargetManager.getTargetModels().get(i).getCourses().size(); j++) {
                if (listTargetType.equals(TargetManager.getTargetModels().get(i).getLanguage() + "_" + TargetManager.getTargetModels().get(i).getCourses().get(j).getType()))
                    return TargetManager.getTargetModels().get(i).getCourses().get(j).getTitle();
            }
        }
        return "";
    }

    /**
     * Rewrites the "title" of each stored plan entry from its "target" key, so titles follow the
     * current language. An empty or unparsable preference is treated as an empty array, which is
     * then saved as "[]".
     */
    private static void updateCourseTitles() {
        String allCoursesPlansJson = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        JSONArray array;
        if (allCoursesPlansJson.isEmpty()) {
            array = new JSONArray();
        } else {
            try {
                array = new JSONArray(allCoursesPlansJson);
            } catch (JSONException e) {
                e.printStackTrace();
                array = new JSONArray();
            }
        }
        // Entries that are not JSON objects make optJSONObject return null, and the resulting
        // exception is swallowed so the other entries are still updated.
        for (int i = 0; i < array.length(); i++) {
            try {
                array.optJSONObject(i).put("title", getCourseTitleByCourseType(array.optJSONObject(i).optString("target")));
            } catch (Exception e) {
            }
        }
        AppLoader.editor.putString("allCoursesPlansJson", array.toString()).apply();
    }

    /**
     * When the screen becomes visible again after resetStudyPlan opened the plan builder, it
     * checks once whether a reset was saved, syncs the reminder switch and, for a plan with a
     * creation time, refreshes MainFragment and shows the reset toast.
     */
    @Override
    public void onHideChange(boolean isHide) {
        if (!isHide) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
            if (SettingFragment.isStudyPlan) {
                SettingFragment.isStudyPlan = false;
                boolean isStudyPlanReset = AppLoader.sharedPreferences.getBoolean("study plan reset", false);
                // Runs only when the builder stored "study plan reset" and this return has not
                // been handled since onViewFragmentCreate; the static marker is then set so later
                // returns skip this block.
                if (isStudyPlanReset && !SettingFragment.isStudyPlanReset) {
                    long createdTime = 0;
                    if (StudyPlanBuilderModel.getInstance() != null)
                        createdTime = StudyPlanBuilderModel.getInstance().getCreatedTimeInMillis();
                    final SwitchCompat notificationButton = parent.findViewById(ACTION_REMINDER);
                    if (StudyPlanBuilderModel.getInstance() != null)
                        notificationButton.setChecked(StudyPlanBuilderModel.isNotify() && Utils.hasNotificationPermission(baseActivity));
                    FragmentManager fm = baseActivity.getFM();
                    // A creation time of 0 (no plan model) skips the MainFragment refresh and the
                    // toast; the toast is posted 200 ms later so it appears after the screen has
                    // finished showing.
                    if (createdTime != 0 && fm != null) {
                        MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                        if (mainFragment != null)
                            mainFragment.manageStudyPlan(true);
                        AppLoader.handler.postDelayed(() -> showResetPlanToast(), 200);
                    }
                    SettingFragment.isStudyPlanReset = true;
                }
            }
        }
    }

    /**
     * Handles switch changes: the notification switch goes through the server-confirmed flow,
     * phonetic and auto-play write their flags straight away, and the volume switch animates the
     * seek-bar container and stores the mute flag. Changes made from code also arrive here, except
     * for the notification switch while its guard flag is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case NOTIFICATION_ACTION:
                // A tap on the switch is undone here; changeNotificationGeneral reads the old
                // state and the switch follows the server result.
                if (!isNotificationSwitchUpdating) {
                    setNotificationSwitchChecked((SwitchCompat) compoundButton, !isChecked);
                    changeNotificationGeneral();
                }
                break;
            case PHONETIC_ACTION:
            case PHONETIC_ACTION + 1:
                displayPhonetic(isChecked);
                break;
            case AUTO_PLAY_ACTION:
            case AUTO_PLAY_ACTION + 1:
                changeAutoPlay(isChecked);
                break;
            // The seek bar fades out over 200 ms and is set to GONE once the animation ends, so
            // its space collapses only after the fade; showing it sets VISIBLE when the fade-in
            // starts, so the fade is seen.
            case VOLUME_ACTION:
            case VOLUME_ACTION + 1:
                ConstraintLayout seekBarParent = parent.findViewById(VOLUME_SEEK_PARENT);
                if (!isChecked) {
                    HamyarAnimation.alphaAnimation(seekBarParent, 1, 0, 200).setAnimationListener(new Animation.AnimationListener() {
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
                    HamyarAnimation.alphaAnimation(seekBarParent, 0, 1, 200).setAnimationListener(new Animation.AnimationListener() {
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
                // Runs after the animation has been started, for both directions; this is the last
                // case, so no break is needed.
                muteSoundOfQuestion(isChecked);
        }
    }

    /**
     * Dispatches clicks by view id after the debounce check. Taps on a switch row's title flip the
     * switch, which then triggers onCheckedChanged to save; spinner rows open their dialogs; plan
     * actions need a connection and run after validateStudyPlan.
     */
    @Override
    public void onClick(final View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            switch (view.getId()) {
                case 20:
                    onBackPressed();
                    break;
                case VOLUME_ACTION:
                case VOLUME_ACTION + 1:
                    // Flipping the switch from code triggers onCheckedChanged, which runs the fade
                    // and saves the mute flag, the same as a direct tap.
                    SwitchCompat switch_ = parent.findViewById(VOLUME_ACTION);
                    switch_.setChecked(!switch_.isChecked());
                    break;
                // The min and max icons set the volume to 0 or 1, move the bar to match and play a
                // preview at that volume, with the same swallowed-error playback as after a drag.
                case VOLUME_MIN:
                    questionSoundVolume = 0f;
                    seekBar.setProgress(0);
                    try {
                        MediaPlayer player = MediaPlayer.create(baseActivity, R.raw.sound_play);
                        player.setVolume(questionSoundVolume, questionSoundVolume);
                        player.start();
                        player.setOnCompletionListener(mp -> player.release());
                    } catch (Exception ignored) {

                    }
                    break;
                case VOLUME_MAX:
                    questionSoundVolume = 1f;
                    seekBar.setProgress(100);
                    try {
                        MediaPlayer player = MediaPlayer.create(baseActivity, R.raw.sound_play);
                        player.setVolume(questionSoundVolume, questionSoundVolume);
                        player.start();
                        player.setOnCompletionListener(mp -> player.release());
                    } catch (Exception ignored) {

                    }
                    break;
                case ACTION_REMOVE_LESSONS:
                    if (NetworkManager.internetConnected)
                        removeLessons();
                    else
                        baseActivity.showToast(Texts.errorConnection());
                    break;
                case SELECT_LANGUAGE_ACTION:
                case SELECT_LANGUAGE_ACTION + 1:
                    changeLanguage();
                    break;
                case THEME_ACTION:
                case THEME_ACTION + 1:
                    changeThemeType();
                    break;
                case NOTIFICATION_ACTION:
                case NOTIFICATION_ACTION + 1:
                    changeNotificationGeneral();
                    break;
                case TRANSLATE_ACTION:
                case TRANSLATE_ACTION + 1:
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
                case PHONETIC_ACTION:
                case PHONETIC_ACTION + 1:
                    SwitchCompat switchPhonetic = parent.findViewById(PHONETIC_ACTION);
                    switchPhonetic.setChecked(!switchPhonetic.isChecked());
                    break;
                case AUTO_PLAY_ACTION:
                case AUTO_PLAY_ACTION + 1:
                    SwitchCompat switchAutoplay = parent.findViewById(AUTO_PLAY_ACTION);
                    switchAutoplay.setChecked(!switchAutoplay.isChecked());
                    break;
                case ACTION_REMINDER:
                case ACTION_REMINDER + 1:
                    if (StudyPlanBuilderModel.getInstance() != null) {
                        final SwitchCompat notificationButton = parent.findViewById(ACTION_REMINDER);
                        // The server is told the new state, the inverse of the switch's current
                        // one, before the local change. The request has no listener, and it is
                        // sent even when enabling then stops at a permission request.
                        EmitManager.getInstance(baseActivity).emit("enableStudyPlanNotification", 0, null, !notificationButton.isChecked());
                        if (!notificationButton.isChecked())
                            enableStudyPlanNotification(baseActivity);
                        else
                            disableStudyPlanNotification(baseActivity);
                    } else
                        baseActivity.showToast(Texts.createNewPlan());
                    break;
                // Restart and remove first make sure the plan is current with a progress dialog
                // shown, then run their runnables, which check whether a plan exists.
                case ACTION_RESTART_PLAN:
                    if (NetworkManager.internetConnected)
                        validateStudyPlan(resetStudyPlanRunnable, true);
                    else
                        baseActivity.showToast(Texts.errorConnection());
                    break;
                case ACTION_REMOVE_PLAN:
                    if (NetworkManager.internetConnected)
                        validateStudyPlan(removeStudyPlanRunnable, true);
                    else
                        baseActivity.showToast(Texts.errorConnection());
                    break;
            }
        }
    }

    /**
     * Also used from outside this fragment. It raises isStudyPlan so onHideChange reacts when this
     * screen shows again, and the flag is set even when building is not allowed and only a toast
     * is shown.
     */
    public static void resetStudyPlan(BaseActivity baseActivity) {
        SettingFragment.isStudyPlan = true;
        if (!StudyPlanBuilder.isBuildingPlanAllowed()) {
            baseActivity.showToast(Texts.buildingPlanNotAllowed());
            return;
        }
        baseActivity.pushFragment(new StudyPlanBuilderFragment(), null, 0, R.anim.slide_in_bottom);
    }

    /**
     * Adds a spinner-style row: a value TextView with the given id and an arrow icon, a title
     * TextView with id + 1, and for types 0 and 1 a divider with id + 2. Type 0 passes 0 as its
     * top reference, type 1 passes -(id - 1) and type 2 passes -(id - 1) plus 0 as its last
     * argument and adds no divider; both views click through to onClick.
     */
    private void addFieldSpinner(ConstraintLayout layout, int type, int id, String titleValue,
                                 String valueText) {
        TextView value = new TextView(baseActivity);
        value.setId(id);
        value.setText(valueText);
        value.setOnClickListener(this);
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        value.setTypeface(AppLoader.fontFamily500);
        value.setTextColor(Colors.gray1());
        value.setCompoundDrawablesWithIntrinsicBounds(Drawables.icArrowLeft(), 0, 0, 0);
        Theme.setTextViewDrawableColor(value, Colors.gray1());
        value.setCompoundDrawablePadding(Theme.depricatedAf(10));
        value.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));

        switch (type) {
            case 0:
                layout.addView(value, Param.consParam(-2, -2, 0, 0, -1, -1));
                break;
            case 1:
                layout.addView(value, Param.consParam(-2, -2, -(id - 1), 0, -1, -1));
                break;
            case 2:
                layout.addView(value, Param.consParam(-2, -2, -(id - 1), 0, -1, 0));
                break;
        }

        TextView title = new TextView(baseActivity);
        title.setId(id + 1);
        title.setText(titleValue);
        title.setOnClickListener(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextColor(Colors.skipAndSupportBtnText());
        title.setGravity(Gravity.RIGHT);
        title.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));
        // The title is given the control's id as its first and last reference, so it is laid out
        // against the value view of the same row.
        layout.addView(title, Param.consParam(0, -2, id, 0, 0, id));

        if (type != 2) {
            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            layout.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -(id), 0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, 0));
        }
    }

    /**
     * Adds a switch row. The switch gets the id and this fragment as its change listener, the
     * title gets id + 1 and the divider id + 2, with the same type-based placement as
     * addFieldSpinner.
     */
    private void addFieldCheckBox(ConstraintLayout layout, int type, int id, String titleValue, boolean status) {
        // ColorStateList picks the first state set that matches: checked tracks are green100, and
        // the negative attribute makes the second set match unchecked tracks, which get
        // otpBackground.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Colors.green100(),
                Colors.otpBackground(),
        };
        // The initial setChecked runs before the listener is attached, so building the row does
        // not write preferences or start requests.
        ColorStateList colorStateList = new ColorStateList(states, colors);
        SwitchCompat switch_ = new SwitchCompat(baseActivity);
        switch_.setThumbDrawable(Theme.resizeDrawable(baseActivity, R.drawable.ic_switch, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switch_.setTrackDrawable(Theme.resizeDrawable(baseActivity, R.drawable.ic_switch_path, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switch_.setTrackTintList(colorStateList);
        switch_.setChecked(status);
        switch_.setOnCheckedChangeListener(this);
        switch_.setId(id);
        switch_.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));

        switch (type) {
            case 0:
                layout.addView(switch_, Param.consParam(-2, -2, 0, 0, -1, -1));
                break;
            case 1:
                layout.addView(switch_, Param.consParam(-2, -2, -(id - 1), 0, -1, -1));
                break;
            case 2:
                layout.addView(switch_, Param.consParam(-2, -2, -(id - 1), 0, -1, 0));
                break;
        }

        TextView title = new TextView(baseActivity);
        title.setId(id + 1);
        title.setText(titleValue);
        title.setOnClickListener(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextColor(Colors.skipAndSupportBtnText());
        title.setGravity(Gravity.RIGHT);
        title.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));
        layout.addView(title, Param.consParam(0, -2, id, 0, 0, id));

        if (type != 2) {
            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            layout.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -(id), 0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, 0));
        }
    }

    /**
     * Builds the volume row: a switch like addFieldCheckBox, then a container with id
     * VOLUME_SEEK_PARENT holding min and max icons and a 0 to 100 seek bar between them; the
     * container starts VISIBLE or GONE to match the switch.
     */
    private void addFieldSeekbar(ConstraintLayout layout, int type, int id, String titleValue, boolean status) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                Colors.green100(),
                Colors.otpBackground(),
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        SwitchCompat switch_ = new SwitchCompat(baseActivity);
        switch_.setThumbDrawable(Theme.resizeDrawable(baseActivity, R.drawable.ic_switch, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switch_.setTrackDrawable(Theme.resizeDrawable(baseActivity, R.drawable.ic_switch_path, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switch_.setTrackTintList(colorStateList);
        switch_.setChecked(status);
        switch_.setOnCheckedChangeListener(this);
        switch_.setId(id);
        switch_.setPadding(Dimen.depricatedM16, Theme.depricatedAf(50), 0, Theme.depricatedAf(50));

        switch (type) {
            case 0:
                layout.addView(switch_, Param.consParam(-2, -2, 0, 0, -1, -1));
                break;
            case 1:
                layout.addView(switch_, Param.consParam(-2, -2, -(id - 1), 0, -1, -1));
                break;
            case 2:
                layout.addView(switch_, Param.consParam(-2, -2, -(id - 1), 0, -1, 0));
                break;
        }

        TextView title = new TextView(baseActivity);
        title.setId(id + 1);
        title.setText(titleValue);
        title.setOnClickListener(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextColor(Colors.skipAndSupportBtnText());
        title.setGravity(Gravity.RIGHT);
        title.setPadding(0, Theme.depricatedAf(50), Dimen.depricatedM16, Theme.depricatedAf(50));
        layout.addView(title, Param.consParam(0, -2, id, 0, 0, id));

        ConstraintLayout volumeSeekBarLayout = new ConstraintLayout(baseActivity);
        volumeSeekBarLayout.setId(VOLUME_SEEK_PARENT);
        volumeSeekBarLayout.setPadding(0, 0, 0, Theme.depricatedAf(50));
        if (status)
            volumeSeekBarLayout.setVisibility(View.VISIBLE);
        else
            volumeSeekBarLayout.setVisibility(View.GONE);
        layout.addView(volumeSeekBarLayout, Param.consParam(0, -2, -VOLUME_ACTION, 0, 0, -1, -1, -1, -1, -1));

        ImageView min = new ImageView(baseActivity);
        min.setId(VOLUME_MIN);
        min.setOnClickListener(this);
        min.setImageResource(R.drawable.ic_sound_close);
        volumeSeekBarLayout.addView(min, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70), 0, 0, -1, 0, -1, Dimen.depricatedM16, -1, -1));

        ImageView max = new ImageView(baseActivity);
        max.setId(VOLUME_MAX);
        max.setOnClickListener(this);
        max.setImageResource(R.drawable.ic_sound);
        volumeSeekBarLayout.addView(max, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70), 0, -1, 0, 0, -1, -1, Dimen.depricatedM16, -1));

        // The seek bar is kept in a field so the min and max clicks can move it; its progress
        // starts at the volume times 100, so 0.5 gives 50.
        seekBar = new CustomSeekBar(baseActivity);
        seekBar.setup(Theme.depricatedAf(60), Theme.depricatedAf(15), Colors.bookSettingSeekbar(), Colors.green100());
        seekBar.setMax(100);
        seekBar.setProgress((int) (questionSoundVolume * 100));
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        volumeSeekBarLayout.addView(seekBar, Param.consParam(0, -2, VOLUME_MIN, -VOLUME_MIN, -VOLUME_MAX, VOLUME_MIN, -1, Theme.depricatedAf(15), Theme.depricatedAf(15), -1));

        // This row's divider passes -VOLUME_SEEK_PARENT rather than -id into its params, so it
        // refers to the seek-bar container instead of the switch.
        if (type != 2) {
            View divider = new View(baseActivity);
            divider.setId(id + 2);
            divider.setBackgroundColor(Colors.accountBtnCloseBackground());
            layout.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -VOLUME_SEEK_PARENT, 0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, 0));
        }
    }

    /**
     * Adds a full-width coloured button that clicks through to onClick. ACTION_REMOVE_PLAN passes
     * -84, the plan card's divider id, into its params; other ids pass -(id - 1), for example 78
     * gives -77, the volume container.
     */
    private void addFieldButton(ConstraintLayout layout, int id, String btnText) {
        ColoredButton btn = new ColoredButton(baseActivity);
        btn.setId(id);
        btn.setup(btnText, Colors.completeStatusIconWrong(), Colors.btnTransparentHover(),
                Colors.receiptFailedBackground(), Dimen.depricatedFontSize18, 0, false, this);
        layout.addView(btn, Param.consParam(0, -2, id == ACTION_REMOVE_PLAN ? -84 : -(id - 1), 0, 0, 0, Theme.depricatedAf(50), Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM24));
    }

    /**
     * Saves the volume when the view goes away and cancels a pending "getStudyPlan2", whose
     * callback would otherwise look up the reminder switch in this fragment's views.
     */
    @Override
    public void onDestroyView() {
        AppLoader.editor.putFloat("setting volume question sound", questionSoundVolume).apply();
        EmitManager.getInstance(baseActivity).cancelEmit("getStudyPlan2", false);
        super.onDestroyView();
    }

    /**
     * Continues the two permission flows. An empty grantResults array, which a cancelled request
     * can produce, counts as a denial; a denial turns the related switch off and shows
     * ErrorNotificationDialog.
     */
    @Override
    public void onPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            final SwitchCompat shouldSendNotification = parent.findViewById(NOTIFICATION_ACTION);
            // With the permission granted, the general switch follows the server result of
            // enableNotification through onPermissionEnableResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                enableNotification(baseActivity, status -> onPermissionEnableResult(shouldSendNotification, status));
            else {
                setNotificationSwitchChecked(shouldSendNotification, false);
                FragmentManager fm = baseActivity.getFM();
                if (fm != null)
                    new ErrorNotificationDialog().show(fm, null);
            }
        } else if (requestCode == REMINDER_PERMISSION_REQUEST_CODE) {
            // The reminder flow repeats the enabling steps of enableStudyPlanNotification and
            // relies on the plan model still being present when the permission result arrives.
            final SwitchCompat notificationButton = parent.findViewById(ACTION_REMINDER);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ComponentName receiver = new ComponentName(baseActivity, BootAlarmReceiver.class);
                PackageManager pm = baseActivity.getPackageManager();
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                AlarmSetter.setUpNotification(baseActivity, TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                        Utils.convertIntArrayToArrayList(StudyPlanBuilderModel.getInstance().getDaysOfWeek()));
                AlarmSetter.updateNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(), true);
                StudyPlanBuilderModel.enableNotification(true);
                notificationButton.setChecked(true);
            } else {
                notificationButton.setChecked(false);
                FragmentManager fm = baseActivity.getFM();
                if (fm != null)
                    new ErrorNotificationDialog().show(fm, null);
            }
        }
    }

    /**
     * Reloads the saved volume each time the fragment starts, so a value saved by another instance
     * in onDestroyView is picked up.
     */
    @Override
    public void onStart() {
        super.onStart();
        questionSoundVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
    }

    /**
     * Completion callback for the static helpers, which receive STATUS_OK or STATUS_FAILED; every
     * helper checks for a null listener before calling it.
     */
    public interface SettingComplete {
        void onSettingComplete(int status);
    }
}
