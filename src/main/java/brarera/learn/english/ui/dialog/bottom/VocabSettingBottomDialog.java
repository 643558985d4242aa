/*
 * Builds a bottom-sheet settings panel entirely in code and keeps every choice in shared
 * preferences through AppLoader. onCreateView reads the saved values and adds three dropdown rows
 * (translation mode, voice gender, default save-word method) and three switch rows, each row's
 * layout referencing ids of views added before it, so the order of those calls matters. One click
 * listener dispatches on hard-coded view ids. Tapping a dropdown row opens an animated popup of
 * radio buttons that pushes the rows below it down, and picking an option stores it, fixes the
 * radio states and collapses the popup 50 ms later.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

/**
 * A DialogFragment that owns the whole view tree it builds; setup and setOnSettingChangeListener
 * supply the title, lesson number and callback that onCreateView and the click handlers read
 * later.
 */
public class VocabSettingBottomDialog extends BottomSheetDialogFragment {
    /**
     * Root layout with id 30; the title, close button, every row and each popup while open are
     * direct children of it, which is why parentSpinnerAnimation can cast their layout params to
     * ConstraintLayout.LayoutParams.
     */
    protected ConstraintLayout parent;
    /**
     * This and the next two fields hold the voice, translation and save-method popup containers;
     * each is non-null only from its show method until its collapse animation ends or is
     * cancelled.
     */
    protected ConstraintLayout parentVoiceGender;
    protected ConstraintLayout parentTranslate;
    protected ConstraintLayout parentDefaultSaveWordMethod;
    /**
     * Context for every view created here; set by setup and replaced in onCreateView when the
     * hosting activity is a BaseActivity.
     */
    private BaseActivity activity;
    /**
     * True while the matching popup is collapsed; the toggle methods and click cases flip these
     * together with the show and dismiss calls, so a flag and its popup stay in step.
     */
    private boolean isSpinnerTranslateClose = true;
    private boolean isSpinnerVoiceGenderClose = true;
    private boolean isSpinnerSaveWordMethodClose = true;
    /**
     * Receives translation and phonetic changes only; auto-play, volume, voice gender and save
     * method are persisted without being reported.
     */
    private OnSettingChangeListener onSettingChangeListener;
    private String title;
    /**
     * Set by setup; the value -1 hides the volume switch row and the divider under the auto-play
     * row.
     */
    private int lessonNumber;

    /**
     * Offset for each dropdown row's value TextView id, which is BASE plus the arrow id: 368468 +
     * 101 = 368569 for translation, hence the cases 368569, 368572 and 368575 in the click switch.
     */
    private static final int BASE = 368468;
    /**
     * View ids that double as actions: 2-4, 10-12 and 18-20 are popup radio buttons whose text
     * rows use the id plus 5; 101, 104 and 107 are dropdown arrows; 110, 113 and 116 are switches.
     * A row's label always uses its id plus 1.
     */
    private static final int ACTION_NO_TRANSLATE = 4,
            ACTION_TRANSLATE_ETE = 3,
            ACTION_TRANSLATE_ETP = 2,
            ACTION_VOICE_GENDER_MAN = 10,
            ACTION_VOICE_GENDER_WOMAN = 11,
            ACTION_VOICE_GENDER_MIX = 12,
            ACTION_TRANSLATE = 101,
            ACTION_VOICE_GENDER = 104,
            ACTION_NO_DEFAULT_SAVE_METHOD = 18,
            ACTION_LEITNER_DEFAULT_SAVE_METHOD = 19,
            ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD = 20,
            ACTION_DEFAULT_SAVE_WORD_METHOD = 107,
            PHONETIC_ACTION = 110,
            AUTO_PLAY_ACTION = 113,
            VOLUME_ACTION = 116;
    /**
     * Click gate: cleared by each accepted click and restored by unlockClick after
     * Dimen.DELAY_LOCK_CLICK, so taps inside that window are dropped.
     */
    private boolean clickable = true;

    public VocabSettingBottomDialog() {
        // The instance is retained, so title and lessonNumber set by setup survive a
        // configuration change. The activity is refreshed in onCreateView.
        setRetainInstance(true);
    }

    /**
     * Single click handler for the background, every row view and every popup option, dispatching
     * on view id; the close button has its own listener and never reaches it.
     */
    private View.OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            // The reopen is posted before dispatch, so it is scheduled whichever case runs.
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            switch (v.getId()) {
                // Tap on the root background (id 30): collapses whichever popup is open and does
                // nothing else.
                case 30:
                    if (!isSpinnerTranslateClose) {
                        dismissDialogTranslate();
                        isSpinnerTranslateClose = true;
                    }
                    if (!isSpinnerVoiceGenderClose) {
                        dismissDialogGender();
                        isSpinnerVoiceGenderClose = true;
                    }
                    if (!isSpinnerSaveWordMethodClose) {
                        dismissDialogDefaultSaveWordMethod();
                        isSpinnerSaveWordMethodClose = true;
                    }
                    break;
                // Value text, arrow, label or divider id of the translation row. The other two
                // popups are closed first, so clicks never leave more than one popup expanded,
                // then the translation popup toggles.
                case 368569:
                case 101:
                case 102:
                case 103:
                    if (!isSpinnerSaveWordMethodClose) {
                        dismissDialogDefaultSaveWordMethod();
                        isSpinnerSaveWordMethodClose = true;
                    }
                    if (!isSpinnerVoiceGenderClose) {
                        dismissDialogGender();
                        isSpinnerVoiceGenderClose = true;
                    }
                    translateState();
                    break;
                // Voice gender row ids; same pattern, closing the save-method and translation
                // popups first.
                case 368572:
                case 104:
                case 105:
                case 106:
                    if (!isSpinnerSaveWordMethodClose) {
                        dismissDialogDefaultSaveWordMethod();
                        isSpinnerSaveWordMethodClose = true;
                    }
                    if (!isSpinnerTranslateClose) {
                        dismissDialogTranslate();
                        isSpinnerTranslateClose = true;
                    }
                    voiceGenderState();
                    break;
                // Save-method row ids; same pattern, closing the translation and voice popups
                // first.
                case 368575:
                case 107:
                case 108:
                case 109:
                    if (!isSpinnerTranslateClose) {
                        dismissDialogTranslate();
                        isSpinnerTranslateClose = true;
                    }
                    if (!isSpinnerVoiceGenderClose) {
                        dismissDialogGender();
                        isSpinnerVoiceGenderClose = true;
                    }
                    defaultSaveWordMethodState();
                    break;
                // Radio 2 or its text row 7: target-to-locale translation, state 0. The radios sit
                // in no RadioGroup, so each case unchecks the other two itself.
                case 2:
                case 7:
                    // Needs setOnSettingChangeListener to have been called; the int passed equals
                    // the value stored under "state translate".
                    onSettingChangeListener.onChangeTranslate(0);
                    // Marked closed at once, so a background tap before the delayed collapse runs
                    // does not start a second collapse.
                    isSpinnerTranslateClose = true;
                    AppLoader.editor.putInt("state translate", 0).apply();
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETE)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_NO_TRANSLATE)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETP)).setChecked(true);
                    // The 50 ms delay lets the new radio state show before the popup shrinks;
                    // dismissDialogTranslate then refills the row text from the value just stored.
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                // Radio 3 or text 8: target-to-target translation, state 1.
                case 3:
                case 8:
                    onSettingChangeListener.onChangeTranslate(1);
                    isSpinnerTranslateClose = true;
                    AppLoader.editor.putInt("state translate", 1).apply();
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETP)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_NO_TRANSLATE)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETE)).setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                // Radio 4 or text 9: no translation, state 2.
                case 4:
                case 9:
                    onSettingChangeListener.onChangeTranslate(2);
                    isSpinnerTranslateClose = true;
                    AppLoader.editor.putInt("state translate", 2).apply();
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETE)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETP)).setChecked(false);
                    ((RadioButton) parentTranslate.findViewById(ACTION_NO_TRANSLATE)).setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                // Radio 10 or text 15: male voice, stored as the Gender name under "VoiceGender";
                // no listener call is made for voice changes.
                case 10:
                case 15:
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.MALE.name()).apply();
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN)).setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                // Radio 11 or text 16: female voice.
                case 11:
                case 16:
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.FEMALE.name()).apply();
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN)).setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                // Radio 12 or text 17: mixed voice, which is also the value assumed when nothing
                // is stored.
                case 12:
                case 17:
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.MIX.name()).apply();
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN)).setChecked(false);
                    ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX)).setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                // Save-method radios 18-20 and their text rows 23-25 share one handler that maps a
                // text id back to its radio.
                case 18:
                case 19:
                case 20:
                case 23:
                case 24:
                case 25:
                    actionDefaultSaveWordOptions(v.getId());
                    break;
                // Switch or its label: flipping the switch triggers onCheckedChangeListener, which
                // does the persisting, so this path writes nothing itself.
                case 110:
                case 111:
                    SwitchCompat switchCompat = parent.findViewById(110);
                    switchCompat.setChecked(!switchCompat.isChecked());
                    break;
                case 113:
                case 114:
                    switchCompat = parent.findViewById(113);
                    switchCompat.setChecked(!switchCompat.isChecked());
                    break;
                case 116:
                case 117:
                    switchCompat = parent.findViewById(116);
                    switchCompat.setChecked(!switchCompat.isChecked());
                    break;
            }
        }
    };

    /**
     * Reopens the click gate closed in onClickListener.
     */
    private void unlockClick() {
        clickable = true;
    }

    /**
     * Dispatches on the switch id. Ids are assigned after the initial setChecked in
     * addFieldCheckBox, so only later changes, from a tap on the switch or from the label's click
     * case, reach these cases.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        switch (buttonView.getId()) {
            case 116:
            case 117:
                muteSoundOfQuestion(isChecked);
                break;
            case 113:
            case 114:
                changeAutoPlay(isChecked);
                break;
            case 110:
            case 111:
                displayPhonetic(isChecked);
                break;
        }
    };

    /**
     * Stores the phonetic flag and reports it to onSettingChangeListener, which must be set by the
     * time the user toggles the switch.
     */
    private void displayPhonetic(boolean isChecked) {
        AppLoader.editor.putBoolean("state phonetic", isChecked).apply();
        onSettingChangeListener.onChangePhonetic(isChecked);
    }

    /**
     * Applies a save-method choice from radio ids 18-20 or text ids 23-25: checks only the
     * matching radio, stores the method name or removes the key for no default, and collapses the
     * popup after 50 ms.
     */
    private void actionDefaultSaveWordOptions(int id) {
        isSpinnerSaveWordMethodClose = true;
        // text rows carry the radio button id + 5
        if (id >= ACTION_LEITNER_DEFAULT_SAVE_METHOD + 4) {
            // E.g. text 24 becomes 24 - 5 = 19, the Leitner radio; radio ids 18-20 are below 23
            // and pass through unchanged.
            id -= 5;
        }
        // Visits 18, 19 and 20 and checks only the one equal to id, keeping the ungrouped radios
        // exclusive.
        for (int i = ACTION_NO_DEFAULT_SAVE_METHOD; i < ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD + 1; i++) {
            ((RadioButton) parentDefaultSaveWordMethod.findViewById(i)).setChecked(i == id);
        }
        SaveWordMethod saveWordMethod;
        switch (id) {
            case ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD:
                saveWordMethod = SaveWordMethod.VOCAB_BOX;
                break;
            case ACTION_LEITNER_DEFAULT_SAVE_METHOD:
                saveWordMethod = SaveWordMethod.LEITNER;
                break;
            // Id 18, no default, maps to null.
            default:
                saveWordMethod = null;
        }
        // No default is encoded as an absent key, matching the null default that onCreateView and
        // the popup read back.
        if (saveWordMethod == null) AppLoader.editor.remove("DefaultSaveWordMethod").apply();
        else AppLoader.editor.putString("DefaultSaveWordMethod", saveWordMethod.name()).apply();
        AppLoader.handler.postDelayed(this::dismissDialogDefaultSaveWordMethod, 50);
    }

    /**
     * The switch shows sound on while the stored flag means muted, so the value is inverted here
     * and again in onCreateView: switch on stores false.
     */
    private static void muteSoundOfQuestion(boolean isChecked) {
        AppLoader.editor.putBoolean("mute question sound", !isChecked).apply();
    }

    /**
     * Stored as given; onCreateView reads it with a default of true.
     */
    private static void changeAutoPlay(boolean isChecked) {
        AppLoader.editor.putBoolean("auto play word", isChecked).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the sheet from current preferences on each view creation; when the host is not a
        // BaseActivity the activity passed to setup is used.
        if (getActivity() instanceof BaseActivity)
            activity = (BaseActivity) getActivity();
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        // Id 30 plus the shared listener lets a tap on empty background close an open popup.
        parent.setId(30);
        parent.setOnClickListener(onClickListener);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        parent.setPadding(0, Dimen.depricatedM24, 0, -1);

        /*
         * title dialog
         * */
        TextView title = new TextView(activity);
        // Id 100 is what the first dropdown row refers to, since addFieldSpinner uses id - 1 = 101
        // - 1.
        title.setId(100);
        title.setText(this.title);
        title.setTextColor(Colors.userInput());
        title.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(22));
        title.setPadding(0, 0, 0, Dimen.depricatedM16);
        parent.addView(title, Param.consParam(-2, -2, 0, 0, 0, -1));
        /*
         * close dialog button
         * */
        if (parent == null)
            throw new NullPointerException("You want create close view but page that has been destroyed");

        ImageView closeDialog = new ImageView(activity);
        // Dismisses the sheet through its own listener; the radio with the same id 20 lives inside
        // the save-method popup, where lookups go through that container.
        closeDialog.setId(20);
        closeDialog.setImageResource(R.drawable.close);
        closeDialog.setOnClickListener(v -> dismiss());
        closeDialog.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Theme.af(100)));
        closeDialog.setPadding(Dimen.af(8), 0, Dimen.af(8), Dimen.af(8));
        parent.addView(closeDialog, Param.consParam(Dimen.af(48), Dimen.af(48), 0, -1, 0, -1, 0, -1, Dimen.af(12), -1));

        // Defaults when a key is absent: phonetic off, auto-play on, question sound on (mute
        // false), translation state 0, voice MIX, and no save method (null).
        boolean phonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        boolean autoPlay = AppLoader.sharedPreferences.getBoolean("auto play word", true);
        boolean soundQuestion = !AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        int translate = AppLoader.sharedPreferences.getInt("state translate", 0);
        // Gender.valueOf throws IllegalArgumentException if the stored string is not the name of a
        // Gender constant.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", String.valueOf(Gender.MIX)));
        String defaultSaveWordMethodStr = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);

        String translateString;
        // Row text for the stored state: 1 target-to-target, 2 none, and any other value,
        // including 0, target-to-locale, with the "target" and "locale" placeholders replaced by
        // the user's target and locale names.
        switch (translate) {
            case 1:
                translateString = Texts.translateTargetToTarget()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation());
                break;
            case 2:
                translateString = Texts.noTranslate();
                break;
            default:
                translateString = Texts.translateTargetToPersian()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation())
                        .replace("locale", LocaleManager.getUserLocaleModel().getName());
        }


        // Creates ids 101 (arrow), 102 (label), 103 (divider) and 368569 (value text); each row
        // refers to the id just before its own, so the rows must be added in this order.
        addFieldSpinner(0, 101, translateString, Texts.settingTranslate());
        String genderString;
        switch (gender) {
            case MIX:
                genderString = Texts.mixVoice();
                break;
            case FEMALE:
                genderString = Texts.womanVoice();
                break;
            default:
                genderString = Texts.manVoice();
        }
        addFieldSpinner(0, 104, genderString, Texts.settingVoiceGender());
        String defaultSaveWordMethod;
        if (defaultSaveWordMethodStr == null) defaultSaveWordMethod = Texts.noDefaultSaveWordMethod();
        else {
            switch (SaveWordMethod.fromString(defaultSaveWordMethodStr)) {
                case VOCAB_BOX:
                    defaultSaveWordMethod = Texts.wordsSaved();
                    break;
                case LEITNER:
                    defaultSaveWordMethod = Texts.leitner();
                    break;
                default:
                    defaultSaveWordMethod = Texts.noDefaultSaveWordMethod();
            }
        }
        addFieldSpinner(0, 107, defaultSaveWordMethod, Texts.defaultSaveWordMethod());
        // Switch rows 110, 113 and 116 refer to 109, 112 and 115, the dividers of the rows above.
        addFieldCheckBox(0, 110, Texts.settingPhonetic(), phonetic);
        addFieldCheckBox(0, 113, Texts.settingAutoPlay(), autoPlay);
        // with 1 marks the final row, which gets no divider beneath it.
        addFieldCheckBox(1, 116, Texts.settingVolume(), soundQuestion);

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }

    /**
     * Stores values read later by onCreateView and addFieldCheckBox and returns this for chaining.
     */
    public VocabSettingBottomDialog setup(BaseActivity activity, String title, int lessonNumber) {
        this.activity = activity;
        this.title = title;
        this.lessonNumber = lessonNumber;
        return this;
    }

    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    /**
     * Adds one dropdown row: arrow ImageView with id, value TextView with BASE + id, label with id
     * + 1 and, unless with is 1, a divider with id + 2. Arrow, value and label share the click
     * listener, so tapping any of them toggles the row's popup.
     */
    public void addFieldSpinner(int with, int id, String field, String label) {
        ImageView spinner = new ImageView(activity);
        spinner.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down);
        spinner.setOnClickListener(onClickListener);
        spinner.setId(id);
        spinner.setColorFilter(Colors.gray1());

        switch (with) {
            case 0:
                // The third argument is the negated id of the view just above: the title for 101,
                // the previous divider for 104 and 107.
                parent.addView(spinner, Param.consParam(-2, Theme.depricatedAf(136), -(id - 1), 0, -1, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
            case 1:
                parent.addView(spinner, Param.consParam(-2, Theme.depricatedAf(136), -(id - 1), 0, -1, 0, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
        }
        TextView valueTextView = new TextView(activity);
        valueTextView.setId(BASE + id);
        valueTextView.setText(field);
        valueTextView.setOnClickListener(onClickListener);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        valueTextView.setTypeface(AppLoader.fontFamily500);
        valueTextView.setTextColor(Colors.gray1());
        valueTextView.setGravity(Gravity.CENTER);
        // Value text and label are placed by the arrow's id, so the arrow has to be added first.
        parent.addView(valueTextView, Param.consParam(-2, -2, spinner.getId(), -spinner.getId(), -1, spinner.getId(), -1, Theme.depricatedAf(10), -1, -1));

        TextView textView = new TextView(activity);
        textView.setId(id + 1);
        textView.setText(label);
        textView.setOnClickListener(onClickListener);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(Colors.yourMedalsText());
        textView.setGravity(Gravity.RIGHT);
        parent.addView(textView, Param.consParam(0, -2, id, -id, 0, id, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));

        if (with != 1) {
            View line = new View(activity);
            line.setId(id + 2);
            line.setBackgroundColor(Colors.otpBackground());
            // The divider refers to -(id + 1), the label just added.
            parent.addView(line, Param.consParam(0, Theme.depricatedAf(4), -(id + 2 - 1), 0, 0, -1, Theme.depricatedAf(40), Dimen.depricatedM40, Dimen.depricatedM40, 0));
        }
    }

    /**
     * Adds one switch row: a SwitchCompat with id, a label with id + 1 that toggles it through the
     * click listener and, unless with is 1, a divider with id + 2. The track tint follows the
     * checked state: edit-background colour off, green on.
     */
    public void addFieldCheckBox(int with, int id, String field, boolean check) {
        ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        Colors.edtBackground(),
                        Colors.green100()
                }
        );

        SwitchCompat checkBox = new SwitchCompat(activity);
        checkBox.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.check_box, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        checkBox.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.back_check_box, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        checkBox.getTrackDrawable().setTintList(colors);
        // The listener is attached before setChecked but the id only after it, so the restoring
        // setChecked matches no case in onCheckedChangeListener: nothing is rewritten and
        // onChangePhonetic is not called during creation. Moving setId above setChecked would
        // change that.
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox.setChecked(check);
        checkBox.setId(id);

        switch (with) {
            case 0:
                parent.addView(checkBox, Param.consParam(-2, Theme.depricatedAf(136), -(id - 1), 0, -1, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
            case 1:
                parent.addView(checkBox, Param.consParam(-2, Theme.depricatedAf(136), -(id - 1), 0, -1, 0, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, Dimen.depricatedM24));
                break;
        }

        TextView textView = new TextView(activity);
        textView.setId(id + 1);
        textView.setText(field);
        textView.setOnClickListener(onClickListener);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(Colors.yourMedalsText());
        textView.setGravity(Gravity.RIGHT);
        // Only the final row's label gets extra bottom padding.
        textView.setPadding(0, 0, 0, with == 0 ? 0 : Theme.depricatedAf(10));
        parent.addView(textView, Param.consParam(0, -2, id, -id, 0, id, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));

        if (with != 1) {
            View line = new View(activity);
            line.setId(id + 2);
            line.setBackgroundColor(Colors.otpBackground());
            parent.addView(line, Param.consParam(0, Theme.depricatedAf(4), -id, 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, 0));
            // With lessonNumber -1 the volume row below is hidden, so the divider under auto-play,
            // now the last visible row, is hidden too.
            if (lessonNumber == -1 && id == 113) line.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        if (lessonNumber == -1 && id == 116) {
            checkBox.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the translation popup and keeps isSpinnerTranslateClose in step; the two methods
     * below do the same for voice gender and save method.
     */
    private void translateState() {
        if (isSpinnerTranslateClose) {
            showDialogTranslate();
            isSpinnerTranslateClose = false;
        } else {
            dismissDialogTranslate();
            isSpinnerTranslateClose = true;
        }
    }

    private void voiceGenderState() {
        if (isSpinnerVoiceGenderClose) {
            showDialogVoiceGender();
            isSpinnerVoiceGenderClose = false;
        } else {
            dismissDialogGender();
            isSpinnerVoiceGenderClose = true;
        }
    }

    private void defaultSaveWordMethodState() {
        if (isSpinnerSaveWordMethodClose) {
            showDialogDefaultSaveWordMethod();
            isSpinnerSaveWordMethodClose = false;
        } else {
            dismissDialogDefaultSaveWordMethod();
            isSpinnerSaveWordMethodClose = true;
        }
    }

    /**
     * Expands the translation popup below its row and selects the stored option.
     */
    private void showDialogTranslate() {
        TextView textView = parent.findViewById(BASE + ACTION_TRANSLATE);
        // The value text is blanked while open; dismissDialogTranslate refills it from
        // preferences.
        textView.setText("");
        // Raising value, arrow and label to translation Z 1 draws them above the popup container
        // that is added to the same parent afterwards.
        textView.setTranslationZ(1);

        ImageView spinner = parent.findViewById(ACTION_TRANSLATE);
        spinner.setTranslationZ(1);
        // The arrow turns 0 to 180 degrees here; the dismiss path turns it 180 back to 0.
        icArrowRotateAnimation(spinner, 0, 180, null);


        TextView fieldTranslate = parent.findViewById(ACTION_TRANSLATE + 1);
        fieldTranslate.setTranslationZ(1);

        // A new container on each open; the previous one was removed and nulled when its collapse
        // ended. setOnClickListener(null) still makes it clickable, so taps on its empty area are
        // consumed instead of reaching the root's close-popups case.
        parentTranslate = new ConstraintLayout(activity);
        parentTranslate.setOnClickListener(null);
        parentTranslate.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));
        // Added with height 1 so the expand animation can grow it from there.
        parent.addView(parentTranslate, Param.consParam(-1, 1, 0, 0, 0, 0, (int) -(Dimen.depricatedM40 * .5), -1, -1, Theme.depricatedAf(550) + Dimen.depricatedM24));

        // Grows the container height from 1 to depricatedAf(550) + depricatedM24.
        parentSpinnerAnimation(parentTranslate, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);
        // Moves the voice-gender arrow's top margin from 0 to depricatedAf(450), pushing that row
        // and the rows laid out after it down; dismissDialogTranslate reverses both animations.
        parentSpinnerAnimation(parent.findViewById(ACTION_VOICE_GENDER), 0, Theme.depricatedAf(450), null, false);

        // Indexed by radio id - 2: id 2 uses strings[0] (state 0), id 3 strings[1], id 4
        // strings[2].
        String[] strings = {
                Texts.translateTargetToPersian()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation())
                        .replace("locale", LocaleManager.getUserLocaleModel().getName()),
                Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation()),
                Texts.noTranslate()
        };

        // For each option id i in 2..4: divider i + 6987, radio i, text i + 5. E.g. i = 3 gives
        // divider 6990, radio 3 and text 8, matching the click cases.
        for (int i = ACTION_TRANSLATE_ETP; i < ACTION_NO_TRANSLATE + 1; i++) {
            View translateLine = new View(activity);
            translateLine.setBackgroundColor(Colors.otpBackground());
            translateLine.setId(i + 6987);
            // The first divider takes a larger top offset; later ones refer to -(i - 1), the
            // previous radio.
            parentTranslate.addView(translateLine, Param.consParam(0, Theme.depricatedAf(4), i == ACTION_TRANSLATE_ETP ? 0 : -(i - 1), 0, 0, -1, i == ACTION_TRANSLATE_ETP ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton translateBack = new RadioButton(activity);
            translateBack.setId(i);
            translateBack.setOnClickListener(onClickListener);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.radio_ok));
            stateListDrawable.addState(StateSet.WILD_CARD, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            translateBack.setButtonDrawable(stateListDrawable);
            translateBack.setChecked(false);
            translateBack.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            parentTranslate.addView(translateBack, Param.consParam(-2, -2, -translateLine.getId(), -1, 0, -1, i == ACTION_TRANSLATE_ETP ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM40 + Dimen.depricatedM16, -1));

            TextView field = new TextView(activity);
            field.setId(i + 5);
            field.setText(strings[i - 2]);
            field.setOnClickListener(onClickListener);
            field.setTextColor(Colors.homeLevel());
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            field.setTypeface(AppLoader.fontFamily500);
            field.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            field.setPadding(0, 0, Theme.depricatedAf(15), 0);
            parentTranslate.addView(field, Param.consParam(0, -2, i, 0, -i, i));
        }

        // Checks the radio for the stored state: 1 and 2 pick their own radios, any other value,
        // including the absent default 0, picks radio 2.
        int translate = AppLoader.sharedPreferences.getInt("state translate", 0);
        try {
            switch (translate) {
                case 1:
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETE)).setChecked(true);
                    break;
                case 2:
                    ((RadioButton) parentTranslate.findViewById(ACTION_NO_TRANSLATE)).setChecked(true);
                    break;
                default:
                    ((RadioButton) parentTranslate.findViewById(ACTION_TRANSLATE_ETP)).setChecked(true);
                    break;
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Same construction as showDialogTranslate for voice options: radios 10-12, texts 15-17,
     * dividers i + 3668, strings indexed by i - 10.
     */
    private void showDialogVoiceGender() {
        TextView textView = parent.findViewById(BASE + ACTION_VOICE_GENDER);
        textView.setText("");
        textView.setTranslationZ(1);

        ImageView spinner = parent.findViewById(ACTION_VOICE_GENDER);
        spinner.setTranslationZ(1);
        icArrowRotateAnimation(spinner, 0, 180, null);


        TextView fieldTranslate = parent.findViewById(ACTION_VOICE_GENDER + 1);
        fieldTranslate.setTranslationZ(1);

        parentVoiceGender = new ConstraintLayout(activity);
        parentVoiceGender.setOnClickListener(null);
        parentVoiceGender.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));
        parent.addView(parentVoiceGender, Param.consParam(-1, 1, 0, 0, 0, 0, (int) (Dimen.depricatedM40 * (double) 1.25), -1, -1, Theme.depricatedAf(410) + Dimen.depricatedM24));

        // Expands to the same height as the translation popup and pushes the save-method arrow
        // (107) down by depricatedAf(450).
        parentSpinnerAnimation(parentVoiceGender, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);
        parentSpinnerAnimation(parent.findViewById(107), 0, Theme.depricatedAf(450), null, false);

        String[] strings = {
                Texts.manVoice(),
                Texts.womanVoice(),
                Texts.mixVoice()
        };

        for (int i = ACTION_VOICE_GENDER_MAN; i < ACTION_VOICE_GENDER_MIX + 1; i++) {
            View ttsEngineLine = new View(activity);
            ttsEngineLine.setBackgroundColor(Colors.otpBackground());
            ttsEngineLine.setId(i + 3668);
            parentVoiceGender.addView(ttsEngineLine, Param.consParam(0, Theme.depricatedAf(4), i == ACTION_VOICE_GENDER_MAN ? 0 : -(i - 1), 0, 0, -1, i == ACTION_VOICE_GENDER_MAN ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton ttsEngine = new RadioButton(activity);
            ttsEngine.setId(i);
            ttsEngine.setOnClickListener(onClickListener);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.radio_ok));
            stateListDrawable.addState(StateSet.WILD_CARD, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            ttsEngine.setChecked(false);
            ttsEngine.setButtonDrawable(stateListDrawable);
            parentVoiceGender.addView(ttsEngine, Param.consParam(-2, -2, -ttsEngineLine.getId(), -1, 0, -1, i == ACTION_VOICE_GENDER_MAN ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM40 + Dimen.depricatedM16, -1));

            TextView field = new TextView(activity);
            field.setId(i + 5);
            field.setText(strings[i - 10]);
            field.setOnClickListener(onClickListener);
            field.setTextColor(Colors.homeLevel());
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            field.setTypeface(AppLoader.fontFamily500);
            field.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            field.setPadding(0, 0, Theme.depricatedAf(15), 0);
            parentVoiceGender.addView(field, Param.consParam(0, -2, i, 0, -i, i));
        }

        // Defaults to MIX when absent; MALE, and any constant other than MIX and FEMALE, falls to
        // the man radio.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        switch (gender) {
            case MIX:
                ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX)).setChecked(true);
                break;
            case FEMALE:
                ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN)).setChecked(true);
                break;
            default:
                ((RadioButton) parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN)).setChecked(true);
                break;
        }
    }

    /**
     * Save-method popup: radios 18-20, texts 23-25, dividers i + 3668; it pushes the phonetic
     * switch (110) down while open.
     */
    private void showDialogDefaultSaveWordMethod() {
        TextView textView = parent.findViewById(BASE + ACTION_DEFAULT_SAVE_WORD_METHOD);
        textView.setText("");
        textView.setTranslationZ(1);

        ImageView spinner = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD);
        spinner.setTranslationZ(1);
        icArrowRotateAnimation(spinner, 0, 180, null);


        TextView fieldTranslate = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD + 1);
        fieldTranslate.setTranslationZ(1);

        parentDefaultSaveWordMethod = new ConstraintLayout(activity);
        parentDefaultSaveWordMethod.setOnClickListener(null);
        parentDefaultSaveWordMethod.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));
        parent.addView(parentDefaultSaveWordMethod, Param.consParam(-1, 1, 0, 0, 0, 0, (int) (Dimen.depricatedM40 * 4.75), -1, -1, Theme.depricatedAf(410) + Dimen.depricatedM24));

        parentSpinnerAnimation(parentDefaultSaveWordMethod, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);
        parentSpinnerAnimation(parent.findViewById(110), 0, Theme.depricatedAf(450), null, false);

        String[] strings = {
                Texts.noDefaultSaveWordMethod(),
                Texts.leitner(),
                Texts.wordsSaved()
        };

        for (int i = ACTION_NO_DEFAULT_SAVE_METHOD; i < ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD + 1; i++) {
            View ttsEngineLine = new View(activity);
            ttsEngineLine.setBackgroundColor(Colors.otpBackground());
            ttsEngineLine.setId(i + 3668);
            parentDefaultSaveWordMethod.addView(ttsEngineLine, Param.consParam(0, Theme.depricatedAf(4), i == ACTION_NO_DEFAULT_SAVE_METHOD ? 0 : -(i - 1), 0, 0, -1, i == ACTION_NO_DEFAULT_SAVE_METHOD ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton ttsEngine = new RadioButton(activity);
            ttsEngine.setId(i);
            ttsEngine.setOnClickListener(onClickListener);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.radio_ok));
            stateListDrawable.addState(StateSet.WILD_CARD, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            ttsEngine.setChecked(false);
            ttsEngine.setButtonDrawable(stateListDrawable);
            parentDefaultSaveWordMethod.addView(ttsEngine, Param.consParam(-2, -2, -ttsEngineLine.getId(), -1, 0, -1, i == ACTION_NO_DEFAULT_SAVE_METHOD ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM40 + Dimen.depricatedM16, -1));

            TextView field = new TextView(activity);
            field.setId(i + 5);
            // strings[i - 18]: 18 no default, 19 Leitner, 20 vocab box, the same mapping
            // actionDefaultSaveWordOptions uses.
            field.setText(strings[i - 18]);
            field.setOnClickListener(onClickListener);
            field.setTextColor(Colors.homeLevel());
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            field.setTypeface(AppLoader.fontFamily500);
            field.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            field.setPadding(0, 0, Theme.depricatedAf(15), 0);
            parentDefaultSaveWordMethod.addView(field, Param.consParam(0, -2, i, 0, -i, i));
        }


        // A missing key checks radio 18; fromString results other than VOCAB_BOX or LEITNER also
        // check 18.
        String defaultSaveWordMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        RadioButton selectedMethod;
        if (defaultSaveWordMethod == null)
            selectedMethod = parentDefaultSaveWordMethod.findViewById(ACTION_NO_DEFAULT_SAVE_METHOD);
        else {
            switch (SaveWordMethod.fromString(defaultSaveWordMethod)) {
                case VOCAB_BOX:
                    selectedMethod = parentDefaultSaveWordMethod.findViewById(ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD);
                    break;
                case LEITNER:
                    selectedMethod = parentDefaultSaveWordMethod.findViewById(ACTION_LEITNER_DEFAULT_SAVE_METHOD);
                    break;
                default:
                    selectedMethod = parentDefaultSaveWordMethod.findViewById(ACTION_NO_DEFAULT_SAVE_METHOD);
            }
        }
        selectedMethod.setChecked(true);
    }

    /**
     * Collapses the translation popup: lowers Z, turns the arrow back, refills the value text,
     * shrinks the container to height 1 and removes it.
     */
    private void dismissDialogTranslate() {
        ((TextView) parent.findViewById(ACTION_TRANSLATE + 1)).setTranslationZ(0);
        ImageView spinner = parent.findViewById(ACTION_TRANSLATE);
        spinner.setTranslationZ(0);
        icArrowRotateAnimation(spinner, 180, 0, null);

        // Reads preferences rather than radio state, so it shows what a click just stored, or the
        // unchanged value when the popup closes without a choice.
        int translate = AppLoader.sharedPreferences.getInt("state translate", 0);
        TextView textView = parent.findViewById(BASE + ACTION_TRANSLATE);
        textView.setTranslationZ(0);
        switch (translate) {
            case 1:
                textView.setText(Texts.translateTargetToTarget()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation()));
                break;
            case 2:
                textView.setText(Texts.noTranslate());
                break;
            default:
                textView.setText(Texts.translateTargetToPersian()
                        .replace("target", TargetManager.getUserTargetModel().getTranslation())
                        .replace("locale", LocaleManager.getUserLocaleModel().getName()));
        }
        // Removal and nulling run on both end and cancel, so parentTranslate is null after any
        // finished collapse and the next showDialogTranslate builds a fresh container.
        parentSpinnerAnimation(parentTranslate, Theme.depricatedAf(550) + Dimen.depricatedM24, 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(parentTranslate);
                parentTranslate = null;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parent.removeView(parentTranslate);
                parentTranslate = null;
            }
        }, true);
        // Returns the voice-gender arrow's top margin to 0, restoring the rows below.
        parentSpinnerAnimation(parent.findViewById(104), Theme.depricatedAf(450), 0, null, false);
    }

    /**
     * Same collapse for the save-method popup; the no-default text is shown when the key is absent
     * or fromString yields neither LEITNER nor VOCAB_BOX.
     */
    private void dismissDialogDefaultSaveWordMethod() {
        ((TextView) parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD + 1)).setTranslationZ(0);

        ImageView spinner = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD);
        spinner.setTranslationZ(0);
        icArrowRotateAnimation(spinner, 180, 0, null);

        String defaultSaveWordMethodStr = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        TextView textView = parent.findViewById(BASE + ACTION_DEFAULT_SAVE_WORD_METHOD);
        if (defaultSaveWordMethodStr == null) textView.setText(Texts.noDefaultSaveWordMethod());
        else {
            switch (SaveWordMethod.fromString(defaultSaveWordMethodStr)) {
                case LEITNER:
                    textView.setText(Texts.leitner());
                    break;
                case VOCAB_BOX:
                    textView.setText(Texts.wordsSaved());
                    break;
                default:
                    textView.setText(Texts.noDefaultSaveWordMethod());
            }
        }
        textView.setTranslationZ(0);
        parentSpinnerAnimation(parentDefaultSaveWordMethod, Theme.depricatedAf(550) + Dimen.depricatedM24, 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(parentDefaultSaveWordMethod);
                parentDefaultSaveWordMethod = null;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parent.removeView(parentDefaultSaveWordMethod);
                parentDefaultSaveWordMethod = null;
            }
        }, true);
        // Returns the phonetic switch (PHONETIC_ACTION, 110) to top margin 0.
        parentSpinnerAnimation(parent.findViewById(PHONETIC_ACTION), Theme.depricatedAf(450), 0, null, false);
    }

    /**
     * Same collapse for the voice popup, restoring the save-method arrow (107) margin afterwards.
     */
    private void dismissDialogGender() {
        ((TextView) parent.findViewById(ACTION_VOICE_GENDER + 1)).setTranslationZ(0);

        ImageView spinner = parent.findViewById(ACTION_VOICE_GENDER);
        spinner.setTranslationZ(0);
        icArrowRotateAnimation(spinner, 180, 0, null);

        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        TextView textView = parent.findViewById(BASE + ACTION_VOICE_GENDER);
        textView.setTranslationZ(0);
        switch (gender) {
            case MIX:
                textView.setText(Texts.mixVoice());
                break;
            case FEMALE:
                textView.setText(Texts.womanVoice());
                break;
            default:
                textView.setText(Texts.manVoice());
        }
        parentSpinnerAnimation(parentVoiceGender, Theme.depricatedAf(550) + Dimen.depricatedM24, 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(parentVoiceGender);
                parentVoiceGender = null;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parent.removeView(parentVoiceGender);
                parentVoiceGender = null;
            }
        }, true);
        parentSpinnerAnimation(parent.findViewById(107), Theme.depricatedAf(450), 0, null, false);
    }

    /**
     * Animates rotation in whole degrees from startInt to endInt; a null view is ignored.
     */
    private void icArrowRotateAnimation(View imageView, int startInt, int endInt, AnimatorListenerAdapter animatorListenerAdapter) {
        if (imageView != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startInt, endInt);
            // Duration is 600 - depricatedAf(370) when positive, else depricatedAf(185): if
            // depricatedAf(370) were 300 the duration is 300 ms; if it were 650, -50 is rejected
            // and the fallback is used. parentSpinnerAnimation uses the same formula.
            valueAnimator.setDuration(600 - Theme.depricatedAf(370) > 0 ? 600 - Theme.depricatedAf(370) : Theme.depricatedAf(185));
            valueAnimator.start();

            // The int cast matches ValueAnimator.ofInt, whose animated values are Integers.
            valueAnimator.addUpdateListener(valueAnimator1 -> imageView.setRotation((int) valueAnimator1.getAnimatedValue()));
            if (animatorListenerAdapter != null) {
                valueAnimator.addListener(animatorListenerAdapter);
            }
        }
    }

    /**
     * Animates height when isHeight is true, otherwise topMargin, of a direct child of a
     * ConstraintLayout from start to end, adding the optional listener. A null view, such as a
     * popup that was never opened, makes it a no-op.
     */
    private void parentSpinnerAnimation(View view, int start, int end, AnimatorListenerAdapter animatorListenerAdapter, boolean isHeight) {
        if (view != null) {
            int time = 600 - Theme.depricatedAf(370) > 0 ? 600 - Theme.depricatedAf(370) : Theme.depricatedAf(185);
            // The view stays disabled for the animation's duration.
            view.setEnabled(false);
            // re-enable the view once the animation is over
            AppLoader.handler.postDelayed(() -> {
                if (view != null) {
                    view.setEnabled(true);
                }
            }, time);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(time);
            valueAnimator.start();
            // One LayoutParams object is changed each frame and set again with setLayoutParams,
            // which requests a new layout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                if (isHeight) layoutParams.height = (int) valueAnimator1.getAnimatedValue();
                else layoutParams.topMargin = (int) valueAnimator1.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            });
            if (animatorListenerAdapter != null) {
                valueAnimator.addListener(animatorListenerAdapter);
            }
        }
    }

    /**
     * Callback for the two settings the host is told about right away.
     */
    public interface OnSettingChangeListener {
        /**
         * translateState is 0 target-to-locale, 1 target-to-target or 2 none, the same values
         * stored under "state translate".
         */
        void onChangeTranslate(int translateState);

        /**
         * Called with the new flag each time the phonetic switch changes after the sheet is built.
         */
        void onChangePhonetic(boolean phonetic);
    }
}
