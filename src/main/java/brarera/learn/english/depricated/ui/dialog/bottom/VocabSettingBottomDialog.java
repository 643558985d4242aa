/*
 * Builds a bottom-sheet settings panel entirely in code and keeps each control in step with keys
 * in the app's shared preferences. onCreateView reads the stored values, then adds three spinner
 * rows (translation, voice gender, default save method) and three switch rows (phonetic, auto
 * play, question sound) through addFieldSpinner and addFieldCheckBox. Each view gets a fixed
 * integer id that handleOptionClick and onSwitchToggled later switch on. Tapping a spinner row
 * grows a rounded option panel under it with a height animation and moves the next row down.
 * Picking an option writes the preference and collapses the panel again, and the three
 * isSpinner...Close flags record which panels are open so that opening one first collapses the
 * others. setup must run before the sheet is shown, since it supplies the activity, title and
 * lesson number used while building.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

import unnamed.DebugLog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Option panels are created and removed on demand, so every view the handlers need is reached
 * through parent or a panel field with findViewById on the fixed ids declared below.
 */
public class VocabSettingBottomDialog extends BottomSheetDialogFragment {

    /**
     * Switch ids: each switch's label takes id + 1 and, when a divider is drawn, the divider takes
     * id + 2, so these rows use ids 110 to 117.
     */
    private static final int VOLUME_ACTION = 116;
    private static final int AUTO_PLAY_ACTION = 113;
    private static final int PHONETIC_ACTION = 110;
    /**
     * Translation radio ids, which are also the loop indices 2 to 4 in showDialogTranslate; their
     * labels take id + 5 (7 to 9). The stored "state translate" value is not the id: radio 2
     * stores 0, radio 3 stores 1 and radio 4 stores 2.
     */
    private static final int ACTION_NO_TRANSLATE = 4;
    private static final int ACTION_TRANSLATE_ETE = 3;
    private static final int ACTION_TRANSLATE_ETP = 2;

    /**
     * Voice-gender radio ids, created in the order man (10), woman (11), mix (12); their labels
     * are 15 to 17.
     */
    private static final int ACTION_VOICE_GENDER_MIX = 12;
    private static final int ACTION_VOICE_GENDER_WOMAN = 11;
    private static final int ACTION_VOICE_GENDER_MAN = 10;

    /**
     * Save-method radio ids with labels 23 to 25; choosing 18 removes the "DefaultSaveWordMethod"
     * key instead of writing a value.
     */
    private static final int ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD = 20;
    private static final int ACTION_LEITNER_DEFAULT_SAVE_METHOD = 19;
    private static final int ACTION_NO_DEFAULT_SAVE_METHOD = 18;

    /**
     * Spinner arrow ids. The row label is id + 1, the divider is id + 2 and the current-value text
     * is BASE + id, so the three rows occupy 101 to 109 plus their three BASE-offset texts.
     */
    private static final int ACTION_TRANSLATE = 101;
    private static final int ACTION_VOICE_GENDER = 104;
    private static final int ACTION_DEFAULT_SAVE_WORD_METHOD = 107;

    /**
     * Added to a spinner arrow's id to give the row's value text its own id; addFieldSpinner
     * writes the same number as a literal.
     */
    private static final int BASE = 368468;
    
    /**
     * parent is the sheet root (id 30). The other three hold a spinner's option panel from the
     * moment it is shown until its collapse animation ends or is cancelled, and are null
     * otherwise.
     */
    protected ConstraintLayout parent,parentTranslate,parentVoiceGender,parentDefaultSaveWordMethod;
    private BaseActivity activity;
    /**
     * True while the matching panel is closed. The show and dismiss methods never change these
     * flags; the toggle methods flip them, and the option cases set them back to true before
     * posting the delayed collapse.
     */
    private boolean isSpinnerTranslateClose = true;
    private boolean isSpinnerVoiceGenderClose = true;
    private boolean isSpinnerSaveWordMethodClose = true;
    private android.view.View.OnClickListener onClickListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnSettingChangeListener onSettingChangeListener;
    /**
     * A value of -1 hides the question-sound row and the divider under the auto-play row in
     * addFieldCheckBox.
     */
    private int lessonNumber;
    private String title;
    /**
     * Cleared on each accepted tap and restored after Dimen.DELAY_LOCK_CLICK, so every tap routed
     * through onClickListener in that window is dropped.
     */
    private boolean clickable = true;

    public interface OnSettingChangeListener {
        void onChangeTranslate(int state);

        void onChangePhonetic(boolean status);
    }

    /**
     * This listener is called without a null check from handleOptionClick and displayPhonetic. It
     * must be set before the view is built whenever the stored phonetic flag is true, because
     * building the phonetic switch then fires displayPhonetic.
     */
    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    /**
     * Both listeners are created once here and shared by every view built later, so all taps go
     * through handleOptionClick and all switch changes through onSwitchToggled. Retaining the
     * instance keeps these fields, and the activity, title and lessonNumber from setup, across
     * activity re-creation.
     */
    public VocabSettingBottomDialog() {
        onClickListener = v -> handleOptionClick(v);
        onCheckedChangeListener = (check, check2) -> onSwitchToggled(check, check2);
        setRetainInstance(true);
    }

    /**
     * Runs from the handler once the delay set in parentSpinnerAnimation has passed, undoing the
     * setEnabled(false) applied while that view animated.
     */
    private static void enableViewAfterDelay(View target) {
        if (target != null)
            target.setEnabled(true);
    }

    /**
     * The key holds the inverse of the switch: switching on writes false to "mute question sound",
     * and onCreateView negates the value again when reading it.
     */
    private static void muteSoundOfQuestion(boolean enabled) {
        AppLoader.editor.putBoolean("mute question sound", !enabled).apply();
    }

    /**
     * Unlike the question-sound key, this one stores the switch state directly; onCreateView
     * defaults it to true when absent.
     */
    private static void muteAutoplay(boolean enabled) {
        AppLoader.editor.putBoolean("auto play word", enabled).apply();
    }

    /**
     * Writes the flag first and then passes the same value to the listener.
     */
    private void displayPhonetic(boolean status) {
        AppLoader.editor.putBoolean("state phonetic", status).apply();
        onSettingChangeListener.onChangePhonetic(status);
    }

    /**
     * Closes the whole sheet. The close button has its own lambda rather than onClickListener, so
     * the click lock never blocks it.
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    // Option labels use the id of their radio button plus 5.
    private void handleOptionClick(View v) {
        // Dispatches every tap routed through onClickListener by view id. A radio button and its
        // label share a case (id and id + 5), and a spinner row's arrow, label and value text
        // share one (id, id + 1 and BASE + id).
        if (clickable) {
            // The lock is taken before any handling, so a quick second tap, such as a double tap
            // on a spinner row, is ignored instead of collapsing the panel that the first tap
            // opened.
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            SwitchCompat checkBox;
            switch (v.getId()) {
                // Example: tapping the no-translation label (id 9) or its radio (id 4) tells the
                // listener 2, stores 2, checks radio 4 and clears radios 2 and 3. The flag is
                // marked closed at once, but the collapse itself runs 50 ms later on the handler.
                case ACTION_NO_TRANSLATE:
                case ACTION_NO_TRANSLATE + 5: {
                    onSettingChangeListener.onChangeTranslate(2);
                    isSpinnerTranslateClose = true;
                    // Written before the delayed collapse, because dismissDialogTranslate reads
                    // this key back to rebuild the row's value text.
                    AppLoader.editor.putInt("state translate",2).apply();
                    CompoundButton selected = parentTranslate.findViewById(ACTION_NO_TRANSLATE);
                    CompoundButton other = parentTranslate.findViewById(ACTION_TRANSLATE_ETE);
                    CompoundButton another = parentTranslate.findViewById(ACTION_TRANSLATE_ETP);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                }
                case ACTION_TRANSLATE_ETE:
                case ACTION_TRANSLATE_ETE + 5: {
                    // Target-to-target option: radio 3 and label 8 map to stored state 1.
                    onSettingChangeListener.onChangeTranslate(1);
                    isSpinnerTranslateClose = true;
                    AppLoader.editor.putInt("state translate",1).apply();
                    CompoundButton selected = parentTranslate.findViewById(ACTION_TRANSLATE_ETE);
                    CompoundButton other = parentTranslate.findViewById(ACTION_TRANSLATE_ETP);
                    CompoundButton another = parentTranslate.findViewById(ACTION_NO_TRANSLATE);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                }
                case ACTION_TRANSLATE_ETP:
                case ACTION_TRANSLATE_ETP + 5: {
                    // Radio 2 and label 7 map to stored state 0, which is also the default that
                    // every reader of "state translate" falls back to.
                    onSettingChangeListener.onChangeTranslate(0);
                    isSpinnerTranslateClose = true;
                    AppLoader.editor.putInt("state translate",0).apply();
                    CompoundButton selected = parentTranslate.findViewById(ACTION_TRANSLATE_ETP);
                    CompoundButton other = parentTranslate.findViewById(ACTION_TRANSLATE_ETE);
                    CompoundButton another = parentTranslate.findViewById(ACTION_NO_TRANSLATE);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogTranslate, 50);
                    break;
                }
                // Voice gender is stored by enum name and read back with Gender.valueOf, so only
                // Gender constant names may be written here. Unlike the translation cases, no
                // listener is told about the change.
                case ACTION_VOICE_GENDER_MIX:
                case ACTION_VOICE_GENDER_MIX + 5: {
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.MIX.name()).apply();
                    CompoundButton selected = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX);
                    CompoundButton other = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN);
                    CompoundButton another = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                }
                case ACTION_VOICE_GENDER_WOMAN:
                case ACTION_VOICE_GENDER_WOMAN + 5: {
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.FEMALE.name()).apply();
                    CompoundButton selected = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN);
                    CompoundButton other = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN);
                    CompoundButton another = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                }
                case ACTION_VOICE_GENDER_MAN:
                case ACTION_VOICE_GENDER_MAN + 5: {
                    isSpinnerVoiceGenderClose = true;
                    AppLoader.editor.putString("VoiceGender", Gender.MALE.name()).apply();
                    CompoundButton selected = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN);
                    CompoundButton other = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN);
                    CompoundButton another = parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX);
                    other.setChecked(false);
                    another.setChecked(false);
                    selected.setChecked(true);
                    AppLoader.handler.postDelayed(this::dismissDialogGender, 50);
                    break;
                }
                // A tap on the label (id + 1) flips the switch. The switch's change listener then
                // persists the value through onSwitchToggled, so this case itself writes nothing.
                case AUTO_PLAY_ACTION:
                case AUTO_PLAY_ACTION + 1: {
                    checkBox = parent.findViewById(AUTO_PLAY_ACTION);
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                }
                case VOLUME_ACTION:
                case VOLUME_ACTION + 1: {
                    checkBox = parent.findViewById(VOLUME_ACTION);
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                }
                case PHONETIC_ACTION:
                case PHONETIC_ACTION + 1:
                    checkBox = parent.findViewById(PHONETIC_ACTION);
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                // The arrow (101), label (102) and value text (BASE + 101) all toggle the
                // translation panel. Any other open panel is collapsed first, so only one panel is
                // open at a time and only one row below is shifted.
                case ACTION_TRANSLATE:
                case BASE + ACTION_TRANSLATE:
                case ACTION_TRANSLATE + 1:
                case ACTION_TRANSLATE + 2:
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
                // Same pattern for the voice-gender row, whose arrow, label and value text are
                // 104, 105 and BASE + 104.
                case ACTION_VOICE_GENDER:
                case BASE + ACTION_VOICE_GENDER:
                case ACTION_VOICE_GENDER + 1:
                case ACTION_VOICE_GENDER + 2:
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
                // Same pattern for the save-method row (107, 108 and BASE + 107); this panel's
                // open state shifts the phonetic switch below it.
                case ACTION_DEFAULT_SAVE_WORD_METHOD:
                case BASE + ACTION_DEFAULT_SAVE_WORD_METHOD:
                case ACTION_DEFAULT_SAVE_WORD_METHOD + 1:
                case ACTION_DEFAULT_SAVE_WORD_METHOD + 2:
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
                // Radio ids and label ids both reach actionDefaultSaveWordOptions, which maps
                // label ids back to radio ids itself.
                case ACTION_NO_DEFAULT_SAVE_METHOD:
                case ACTION_LEITNER_DEFAULT_SAVE_METHOD:
                case ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD:
                    actionDefaultSaveWordOptions(v.getId());
                    break;
                case ACTION_NO_DEFAULT_SAVE_METHOD + 5:
                case ACTION_LEITNER_DEFAULT_SAVE_METHOD + 5:
                case ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD + 5:
                    actionDefaultSaveWordOptions(v.getId());
                    break;
                // Id 30 belongs to the sheet root set in onCreateView. Option panels are given a
                // null click listener, which still makes them clickable, so taps inside a panel
                // stop there and do not reach this case.
                case 30:
                    // a tap on the sheet itself closes any open spinner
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
            }
        }
    }

    /**
     * Receives changes from every switch built by addFieldCheckBox. Building a row whose stored
     * value is true also lands here, because setChecked(status) runs after the listener is
     * attached; the same value is then written back and, for phonetic, reported to the listener.
     */
    private void onSwitchToggled(CompoundButton check, boolean check2) {
        switch (check.getId()) {
            case AUTO_PLAY_ACTION:
            case AUTO_PLAY_ACTION + 1:
                muteAutoplay(check2);
                break;
            case VOLUME_ACTION:
            case VOLUME_ACTION + 1:
                muteSoundOfQuestion(check2);
                break;
            case PHONETIC_ACTION:
            case PHONETIC_ACTION + 1:
                displayPhonetic(check2);
                break;
        }
    }

    /**
     * Collapses the translation panel. It rebuilds the row's value text from the stored state,
     * turns the arrow back from 180 to 0 degrees, shrinks the panel to height 1, removes the panel
     * when the animation finishes and slides the voice-gender arrow's top margin back to 0.
     */
    private void dismissDialogTranslate() {

        // Any state other than 1 or 2 takes the default branch and shows the target-to-locale
        // text, the same text that option 0 uses.
        int state = AppLoader.sharedPreferences.getInt("state translate", 0);
        TextView summary = parent.findViewById(BASE + ACTION_TRANSLATE);
        ImageView arrow = parent.findViewById(ACTION_TRANSLATE);

        arrow.setTranslationZ(1f);
        icArrowRotateAnimation(arrow, 180, 0, null);

        TextView text = parent.findViewById(ACTION_TRANSLATE + 1);
        text.setTranslationZ(1f);

        summary.setTranslationZ(1f);

        switch (state) {
            default:
                // Fills the "target" and "locale" placeholders with the user's target translation
                // and locale name. The same expression is also built in showDialogTranslate and
                // onCreateView, so a change here must be made in all three.
                summary.setText(Texts.translateTargetToPersian().replace("target", TargetManager.getUserTargetModel().getTranslation()).replace("locale", LocaleManager.getUserLocaleModel().getName()));
                break;
            case 1:
                summary.setText(Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation()));
                break;
            case 2:
                summary.setText(Texts.noTranslate());
                break;
        }

        // Shrinks from the height the panel was grown to in showDialogTranslate down to 1.
        // Removing the view and nulling the field happen on both end and cancel, so a cancelled
        // collapse still detaches the panel.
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
        // Returns the next row's arrow to its place by animating its top margin from
        // Theme.depricatedAf(450) back to 0, the reverse of the shift made on opening.
        parentSpinnerAnimation(parent.findViewById(ACTION_VOICE_GENDER), Theme.depricatedAf(450), 0, null, false);
    }

    private void dismissDialogGender() {

        // Gender.valueOf throws IllegalArgumentException for a string that is not a Gender name; a
        // missing key falls back to MIX.
        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        TextView summary = parent.findViewById(BASE + ACTION_VOICE_GENDER);
        ImageView arrow = parent.findViewById(ACTION_VOICE_GENDER);

        arrow.setTranslationZ(0f);
        icArrowRotateAnimation(arrow, 180, 0, null);

        TextView text = parent.findViewById(ACTION_VOICE_GENDER + 1);
        text.setTranslationZ(0f);

        summary.setTranslationZ(0f);

        // Any value other than MIX or FEMALE shows the man-voice text, matching the radio that
        // showDialogVoiceGender checks for it.
        switch (voiceGender) {
            case MIX:
                summary.setText(Texts.mixVoice());
                break;
            case FEMALE:
                summary.setText(Texts.womanVoice());
                break;
            default:
                summary.setText(Texts.manVoice());
                break;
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
        parentSpinnerAnimation(parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD), Theme.depricatedAf(450), 0, null, false);

    }

    private void dismissDialogDefaultSaveWordMethod() {

        // A missing key means no default method, because choosing that option removes the key
        // rather than writing a value.
        String state = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);

        TextView summary = parent.findViewById(BASE + ACTION_DEFAULT_SAVE_WORD_METHOD);

        ImageView arrow = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD);

        arrow.setTranslationZ(0f);

        icArrowRotateAnimation(arrow, 180, 0, null);

        TextView text = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD + 1);
        text.setTranslationZ(0f);

        if (state == null)
            summary.setText(Texts.noDefaultSaveWordMethod());
        else {
            // Any value that SaveWordMethod.fromString maps to neither LEITNER nor VOCAB_BOX also
            // shows the no-default text.
            switch (SaveWordMethod.fromString(state)) {
                case LEITNER:
                    summary.setText(Texts.leitner());
                    break;
                case VOCAB_BOX:
                    summary.setText(Texts.wordsSaved());
                    break;
                default:
                    summary.setText(Texts.noDefaultSaveWordMethod());
                    break;
            }
        }

        summary.setTranslationZ(0f);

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
        // The row below this panel is the phonetic switch (110), so its top margin is the one
        // restored.
        parentSpinnerAnimation(parent.findViewById(PHONETIC_ACTION), Theme.depricatedAf(450), 0, null, false);
    }

    /**
     * Opens the translation panel. It raises the row's arrow, label and value text to translation
     * Z 1, turns the arrow to 180 degrees and blanks the value text while the panel is open. It
     * then grows a rounded panel from height 1 and fills it with three option rows, checking the
     * stored option.
     */
    private void showDialogTranslate() {
        parentTranslate = new ConstraintLayout(activity);
        // A null listener still marks the panel clickable, so taps on its empty area are consumed
        // here instead of reaching the root's close-all case.
        parentTranslate.setOnClickListener(null);

        // The literals 101 and 102 are ACTION_TRANSLATE and ACTION_TRANSLATE + 1.
        TextView summary = parent.findViewById(BASE + 101);
        ImageView arrow = parent.findViewById(101);
        arrow.setTranslationZ(1f);
        icArrowRotateAnimation(arrow, 0, 180, null);

        TextView text = parent.findViewById(102);
        text.setTranslationZ(1f);

        summary.setTranslationZ(1f);
        summary.setText("");

        parentTranslate.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));

        // Added at height 1 and grown to Theme.depricatedAf(550) + Dimen.depricatedM24, the same
        // value that dismissDialogTranslate starts shrinking from, so opening and closing cover
        // the same range.
        parent.addView(parentTranslate, Param.consParam(-1, 1, 0, 0, 0, 0, (int) (-0.50 * Dimen.depricatedM40), -1, -1, Theme.depricatedAf(550) + Dimen.depricatedM24));

        parentSpinnerAnimation(parentTranslate, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);

        // Moves the voice-gender arrow, the next row, down by animating its top margin from 0 to
        // Theme.depricatedAf(450).
        parentSpinnerAnimation(parent.findViewById(ACTION_VOICE_GENDER), 0, Theme.depricatedAf(450), null, false);


        // Indexed by i - 2, so radio 2 gets the target-to-locale text, radio 3 target-to-target
        // and radio 4 no translation, matching stored states 0, 1 and 2.
        String[] text2 = new String[3];
        text2[0] = Texts.translateTargetToPersian().replace("target", TargetManager.getUserTargetModel().getTranslation()).replace("locale", LocaleManager.getUserLocaleModel().getName());
        text2[1] = Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation());
        text2[2] = Texts.noTranslate();

        // Each pass adds a divider (id 6987 + i, so 6989 to 6991), a radio with id i and a label
        // with id i + 5. The first divider gets the Theme.depricatedAf(160) offset, while later
        // dividers refer to id i - 1, the radio of the previous option.
        for (int i = 2; i < 5; i++) {
            View hr = new View(activity);
            hr.setBackgroundColor(Colors.otpBackground());
            hr.setId(6987 + i);
            parentTranslate.addView(hr, Param.consParam(0, Theme.depricatedAf(4), i == 2 ? 0 : -(i - 1), 0, 0, -1, i == 2 ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton checkBox = new RadioButton(activity);
            checkBox.setId(i);
            checkBox.setOnClickListener(onClickListener);
            // The empty state set matches every state, so it must be added after the checked
            // entry, since StateListDrawable uses the first entry that matches.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.ic_enable_radio_button));
            states.addState(new int[]{}, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            checkBox.setButtonDrawable(states);
            checkBox.setChecked(false);

            // Layout direction 1 is right-to-left, which places the button on the right-to-left
            // start side of its bounds.
            checkBox.setLayoutDirection(1);


            parentTranslate.addView(checkBox, Param.consParam(-2, -2, -hr.getId(), -1, 0, -1, i == 2 ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));


            TextView textView = new TextView(activity);
            // The label's id is the radio id plus 5, which handleOptionClick routes to the same
            // case as the radio.
            textView.setId(i + 5);
            textView.setText(text2[i - 2]);
            textView.setOnClickListener(onClickListener);
            textView.setTextColor(Colors.homeLevel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setPadding(0, 0, Theme.depricatedAf(15), 0);

            parentTranslate.addView(textView, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, i, 0, -i, i));

        }

        // Stored state 1 checks radio 3, state 2 checks radio 4 and anything else checks radio 2.
        // If the lookup or the check throws, the whole sheet is dismissed.
        int state = AppLoader.sharedPreferences.getInt("state translate", 0);
        try {
            RadioButton check = switch (state) {
                case 1 -> parentTranslate.findViewById(3);
                case 2 -> parentTranslate.findViewById(4);
                default -> parentTranslate.findViewById(2);
            };
            check.setChecked(true);
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Builds the save-method panel with the same structure as showDialogTranslate, using radios 18
     * to 20 and labels 23 to 25.
     */
    private void showDialogDefaultSaveWordMethod() {
        parentDefaultSaveWordMethod = new ConstraintLayout(activity);
        parentDefaultSaveWordMethod.setOnClickListener(null);

        TextView summary = parent.findViewById(BASE + ACTION_DEFAULT_SAVE_WORD_METHOD);
        ImageView arrow = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD);
        arrow.setTranslationZ(1f);
        icArrowRotateAnimation(arrow, 0, 180, null);

        TextView text = parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD + 1);
        text.setTranslationZ(1f);

        summary.setTranslationZ(1f);
        summary.setText("");

        parentDefaultSaveWordMethod.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));

        parent.addView(parentDefaultSaveWordMethod, Param.consParam(-1, 1, 0, 0, 0, 0, (int) (4.75 * Dimen.depricatedM40), -1, -1, Theme.depricatedAf(410) + Dimen.depricatedM24));

        parentSpinnerAnimation(parentDefaultSaveWordMethod, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);

        // Opening this panel moves down the phonetic switch (110), the row directly below.
        parentSpinnerAnimation(parent.findViewById(PHONETIC_ACTION), 0, Theme.depricatedAf(450), null, false);


        // Indexed by i - 18: radio 18 is no default, 19 is Leitner and 20 is saved words.
        String[] text2 = new String[3];
        text2[0] = Texts.noDefaultSaveWordMethod();
        text2[1] = Texts.leitner();
        text2[2] = Texts.wordsSaved();

        // Divider ids are 3668 + i, which is 3686 to 3688 here. The voice-gender panel uses the
        // same base and gets 3678 to 3680, so the two ranges do not overlap.
        for (int i = ACTION_NO_DEFAULT_SAVE_METHOD; i < ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD + 1; i++) {
            View hr = new View(activity);
            hr.setBackgroundColor(Colors.otpBackground());
            hr.setId(3668 + i);
            parentDefaultSaveWordMethod.addView(hr, Param.consParam(0, Theme.depricatedAf(4), i == ACTION_NO_DEFAULT_SAVE_METHOD ? 0 : -(i - 1), 0, 0, -1, i == ACTION_NO_DEFAULT_SAVE_METHOD ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton checkBox = new RadioButton(activity);
            checkBox.setId(i);
            checkBox.setOnClickListener(onClickListener);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.ic_enable_radio_button));
            states.addState(new int[]{}, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            checkBox.setChecked(false);
            checkBox.setButtonDrawable(states);

            parentDefaultSaveWordMethod.addView(checkBox, Param.consParam(-2, -2, -hr.getId(), -1, 0, -1, i == ACTION_NO_DEFAULT_SAVE_METHOD ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));


            TextView textView = new TextView(activity);
            textView.setId(i + 5);
            textView.setText(text2[i - ACTION_NO_DEFAULT_SAVE_METHOD]);
            textView.setOnClickListener(onClickListener);
            textView.setTextColor(Colors.homeLevel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setPadding(0, 0, Theme.depricatedAf(15), 0);

            parentDefaultSaveWordMethod.addView(textView, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, i, 0, -i, i));

        }

        // A missing key checks option 18; otherwise the mapping mirrors the one in
        // actionDefaultSaveWordOptions.
        String state = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        RadioButton check = null;
        if (state == null) {
            check = parentDefaultSaveWordMethod.findViewById(ACTION_NO_DEFAULT_SAVE_METHOD);
        } else {
            switch (SaveWordMethod.fromString(state)) {
                case LEITNER -> check = parentDefaultSaveWordMethod.findViewById(ACTION_LEITNER_DEFAULT_SAVE_METHOD);
                case VOCAB_BOX -> check = parentDefaultSaveWordMethod.findViewById(ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD);
                default -> check = parentDefaultSaveWordMethod.findViewById(ACTION_NO_DEFAULT_SAVE_METHOD);
            }
        }
        check.setChecked(true);
    }

    /**
     * Handles a pick in the save-method panel from either a radio (18 to 20) or its label (23 to
     * 25).
     */
    private void actionDefaultSaveWordOptions(int optionId) {

        // Marked closed at once, even though the collapse is posted 50 ms later below.
        isSpinnerSaveWordMethodClose = true;

        // a click on an option label carries the radio button id plus 5
        int correctAction = optionId < ACTION_NO_DEFAULT_SAVE_METHOD + 5 ? optionId : optionId - 5;
        // Example: label 24 gives correctAction 19, so radio 19 is checked and radios 18 and 20
        // are cleared. Ids 18 to 20 pass through unchanged.
        for (int i = ACTION_NO_DEFAULT_SAVE_METHOD; i < ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD + 1; i++) {
            CompoundButton save = parentDefaultSaveWordMethod.findViewById(i);
            save.setChecked(correctAction == i);
        }

        // Option 18 matches no case and leaves saveMethod null, which removes the key instead of
        // storing a name.
        SaveWordMethod saveMethod = null;
        switch (correctAction) {
            case ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD -> saveMethod = SaveWordMethod.VOCAB_BOX;
            case ACTION_LEITNER_DEFAULT_SAVE_METHOD -> saveMethod = SaveWordMethod.LEITNER;
        }

        if (saveMethod == null)
            AppLoader.editor.remove("DefaultSaveWordMethod").apply();
        else
            AppLoader.editor.putString("DefaultSaveWordMethod", saveMethod.name()).apply();

        AppLoader.handler.postDelayed(this::dismissDialogDefaultSaveWordMethod, 50);

    }

    /**
     * Flips the translation panel and updates its flag to match. The flag is the only record of
     * whether the panel is open, because parentTranslate stays non-null until the collapse
     * animation has finished.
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

    /**
     * Same toggle for the voice-gender panel, keyed on isSpinnerVoiceGenderClose.
     */
    private void voiceGenderState() {
        if (isSpinnerVoiceGenderClose) {
            showDialogVoiceGender();
            isSpinnerVoiceGenderClose = false;
        } else {
            dismissDialogGender();
            isSpinnerVoiceGenderClose = true;
        }
    }

    /**
     * Same toggle for the save-method panel, keyed on isSpinnerSaveWordMethodClose.
     */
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
     * Builds the voice-gender panel with the same structure as showDialogTranslate, using radios
     * 10 to 12 in the order man, woman, mix; opening it moves the save-method arrow (107) down.
     */
    private void showDialogVoiceGender() {
        parentVoiceGender = new ConstraintLayout(activity);
        parentVoiceGender.setOnClickListener(null);

        TextView summary = parent.findViewById(BASE + ACTION_VOICE_GENDER);
        ImageView arrow = parent.findViewById(ACTION_VOICE_GENDER);
        arrow.setTranslationZ(1f);
        icArrowRotateAnimation(arrow, 0, 180, null);

        TextView text = parent.findViewById(ACTION_VOICE_GENDER + 1);
        text.setTranslationZ(1f);

        summary.setTranslationZ(1f);
        summary.setText("");

        parentVoiceGender.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));

        parent.addView(parentVoiceGender, Param.consParam(-1, 1, 0, 0, 0, 0, (int) (1.25 * Dimen.depricatedM40), -1, -1, Theme.depricatedAf(410) + Dimen.depricatedM24));

        parentSpinnerAnimation(parentVoiceGender, 1, Theme.depricatedAf(550) + Dimen.depricatedM24, null, true);

        parentSpinnerAnimation(parent.findViewById(ACTION_DEFAULT_SAVE_WORD_METHOD), 0, Theme.depricatedAf(450), null, false);

        String[] text2 = new String[3];
        text2[0] = Texts.manVoice();
        text2[1] = Texts.womanVoice();
        text2[2] = Texts.mixVoice();

        for (int i = ACTION_VOICE_GENDER_MAN; i < ACTION_VOICE_GENDER_MIX + 1; i++) {
            View hr = new View(activity);
            hr.setBackgroundColor(Colors.otpBackground());
            hr.setId(3668 + i);
            parentVoiceGender.addView(hr, Param.consParam(0, Theme.depricatedAf(4), i == ACTION_VOICE_GENDER_MAN ? 0 : -(i - 1), 0, 0, -1, i == ACTION_VOICE_GENDER_MAN ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton checkBox = new RadioButton(activity);
            checkBox.setId(i);
            checkBox.setOnClickListener(onClickListener);

            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.ic_enable_radio_button));
            states.addState(new int[]{}, activity.getResources().getDrawable(Drawables.disableRadioButton()));

            checkBox.setChecked(false);
            checkBox.setButtonDrawable(states);

            parentVoiceGender.addView(checkBox, Param.consParam(-2, -2, -hr.getId(), -1, 0, -1, i == ACTION_VOICE_GENDER_MAN ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));


            TextView textView = new TextView(activity);
            textView.setId(i + 5);
            textView.setText(text2[i - ACTION_VOICE_GENDER_MAN]);
            textView.setOnClickListener(onClickListener);
            textView.setTextColor(Colors.homeLevel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setPadding(0, 0, Theme.depricatedAf(15), 0);

            parentVoiceGender.addView(textView, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, i, 0, -i, i));

        }

        // A missing key defaults to MIX, so radio 12 is checked on first use; MALE and any other
        // constant fall to radio 10.
        Gender state = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        RadioButton check = switch (state) {
            case MIX -> parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MIX);
            case FEMALE -> parentVoiceGender.findViewById(ACTION_VOICE_GENDER_WOMAN);
            default -> parentVoiceGender.findViewById(ACTION_VOICE_GENDER_MAN);
        };
        check.setChecked(true);
    }

    /**
     * Adds one spinner row: an arrow with the given id, a text with id BASE + id, a text with id
     * id + 1 and, when position is not 1, a divider with id id + 2. The arrow refers to id - 1,
     * which is the title (100) for the first row and the previous row's divider otherwise. The
     * title argument fills the BASE + id text that the dismiss methods later overwrite with the
     * current value.
     */
    public void addFieldSpinner(int position, int id, String title, String summary) {
        ImageView iv = new ImageView(activity);
        iv.setImageResource(R.drawable.ic_arrow_down_setting);
        iv.setOnClickListener(onClickListener);
        iv.setId(id);
        iv.setColorFilter(Colors.gray1());

        switch (position) {
            case 0:
                parent.addView(iv, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(136), -(id - 1), 0, -1, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
            case 1:
                parent.addView(iv, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(136), -(id - 1), 0, -1, 0, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
        }


        TextView title2 = new TextView(activity);
        // The literal 368468 equals BASE.
        title2.setId(368468 + id);
        title2.setText(title);
        title2.setOnClickListener(onClickListener);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        title2.setTypeface(AppLoader.fontFamily500);
        title2.setTextColor(Colors.gray1());
        title2.setGravity(Gravity.CENTER);


        parent.addView(title2, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, iv.getId(), -iv.getId(), -1, iv.getId(), -1, Theme.depricatedAf(10), -1, -1));

        TextView summary2 = new TextView(activity);
        summary2.setId(id + 1);
        summary2.setText(summary);
        summary2.setOnClickListener(onClickListener);
        summary2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
        summary2.setTypeface(AppLoader.fontFamily500);
        summary2.setTextColor(Colors.yourMedalsText());
        summary2.setGravity(Gravity.RIGHT);

        parent.addView(summary2, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, id, -id, 0, id, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));


        // Position 1 marks a last row, which gets no divider.
        if (position != 1) {


            View hr1 = new View(activity);
            hr1.setId(id + 2);
            hr1.setBackgroundColor(Colors.otpBackground());
            parent.addView(hr1, Param.consParam(0, Theme.depricatedAf(4), -(id + 1), 0, 0, -1, Theme.depricatedAf(40), Dimen.depricatedM40, Dimen.depricatedM40, 0));
        }
    }

    /**
     * Adds one switch row: a SwitchCompat with the given id, a label with id + 1 and, unless
     * position is 1, a divider with id + 2. The track tint is green100 when checked and the
     * edit-text background colour otherwise.
     */
    public void addFieldCheckBox(int position, int id, String summary, boolean status) {
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] colors = new int[]{Colors.edtBackground(), Colors.green100()};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        SwitchCompat checkBox = new SwitchCompat(activity);
        checkBox.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.switch_selector, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        checkBox.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        checkBox.getTrackDrawable().setTintList(colorStateList);


        // The listener is attached before setChecked(status), so when status is true building the
        // row fires onSwitchToggled and rewrites the preference with its own value.
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox.setChecked(status);
        checkBox.setId(id);
        switch (position) {
            case 0:
                parent.addView(checkBox, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(136), -(id - 1), 0, -1, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, -1));
                break;
            case 1:
                parent.addView(checkBox, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(136), -(id - 1), 0, -1, 0, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1, Dimen.depricatedM24));
                break;
        }

        TextView summary2 = new TextView(activity);
        summary2.setId(id + 1);
        summary2.setText(summary);
        summary2.setOnClickListener(onClickListener);
        summary2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(20));
        summary2.setTypeface(AppLoader.fontFamily500);
        summary2.setTextColor(Colors.yourMedalsText());
        summary2.setGravity(Gravity.RIGHT);

        // Only a row at a position other than 0 gets the extra bottom padding of
        // Theme.depricatedAf(10).
        summary2.setPadding(0, 0, 0, position == 0 ? 0 : Theme.depricatedAf(10));

        parent.addView(summary2, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, id, -id, 0, id, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));

        if (position != 1) {
            View hr2 = new View(activity);
            hr2.setId(id + 2);
            hr2.setBackgroundColor(Colors.otpBackground());
            parent.addView(hr2, Param.consParam(0, Theme.depricatedAf(4), -id, 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40, 0));
            // With lessonNumber -1 the divider under the auto-play row is hidden, and the
            // question-sound row (116) below it is hidden as well.
            if (lessonNumber == -1) {
                if (id == AUTO_PLAY_ACTION) {
                    hr2.setVisibility(android.view.View.INVISIBLE);
                }
            }
        }

        // INVISIBLE rather than GONE keeps the row's space in the layout, so the sheet's height
        // and the positions of views tied to this row stay the same.
        if (lessonNumber == -1) {
            if (id == VOLUME_ACTION) {
                checkBox.setVisibility(android.view.View.INVISIBLE);
                summary2.setVisibility(android.view.View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the whole sheet in code each time it is created: the root, the title, the close
     * button, then the six rows in order, since each row is constrained to the id of the view
     * above it. The activity comes from getActivity() when that is a BaseActivity; otherwise the
     * one passed to setup is kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() instanceof BaseActivity)
            activity = (BaseActivity) getActivity();
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        // Id 30 sends taps on the root to the close-all case in handleOptionClick.
        parent.setId(30);
        parent.setOnClickListener(onClickListener);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        parent.setPadding(0, Dimen.depricatedM24, 0, -1);


        TextView titleTv = new TextView(activity);
        titleTv.setId(100);
        titleTv.setText(title);
        titleTv.setTextColor(Colors.userInput());
        titleTv.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(22));
        titleTv.setPadding(0, 0, 0, Dimen.depricatedM16);
        parent.addView(titleTv, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1));

        if (parent != null) {
            ImageView closeButton = new ImageView(activity);
            // Id 20 also equals ACTION_VOCAB_BOX_DEFAULT_SAVE_METHOD. The close button has its own
            // listener, and lookups for option 20 search only inside the save-method panel, so the
            // two never meet.
            closeButton.setId(20);
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(v -> onCloseClick(v));
            int padding = Dimen.af(8);
            closeButton.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Theme.af(100)));
            closeButton.setPadding(padding, 0, padding, padding);

            parent.addView(closeButton, Param.consParam(Dimen.af(48), Dimen.af(48), 0, ConstraintLayout.LayoutParams.MATCH_PARENT, 0, ConstraintLayout.LayoutParams.MATCH_PARENT, 0, ConstraintLayout.LayoutParams.MATCH_PARENT, Dimen.af(12), ConstraintLayout.LayoutParams.MATCH_PARENT));
        } else {
            DebugLog.log("You want create close view but page that has been destroyed");
            return null;
        }


        // Defaults when a key is absent: phonetic off, auto play on, question sound on,
        // translation state 0, voice MIX and no save method.
        boolean hasPhonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        boolean autoPlay = AppLoader.sharedPreferences.getBoolean("auto play word", true);
        boolean question = !AppLoader.sharedPreferences.getBoolean("mute question sound", false);
        int translateState = AppLoader.sharedPreferences.getInt("state translate", 0);
        String translateState2 = null;
        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", String.valueOf(Gender.MIX)));

        String voiceGenderText = null;
        String state = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        switch (translateState) {
            default:
                translateState2 = Texts.translateTargetToPersian().replace("target", TargetManager.getUserTargetModel().getTranslation()).replace("locale", LocaleManager.getUserLocaleModel().getName());
                break;
            case 1:
                translateState2 = Texts.translateTargetToTarget().replace("target", TargetManager.getUserTargetModel().getTranslation());
                break;
            case 2:
                translateState2 = Texts.noTranslate();
                break;
        }

        switch (voiceGender) {
            case MIX:
                voiceGenderText = Texts.mixVoice();
                break;
            case FEMALE:
                voiceGenderText = Texts.womanVoice();
                break;
            default:
                voiceGenderText = Texts.manVoice();
                break;
        }

        String defaultSaveWordMethodText = null;
        if (state == null)
            defaultSaveWordMethodText = Texts.noDefaultSaveWordMethod();
        else {
            switch (SaveWordMethod.fromString(state)) {
                case LEITNER -> defaultSaveWordMethodText = Texts.leitner();
                case VOCAB_BOX -> defaultSaveWordMethodText = Texts.wordsSaved();
                default -> defaultSaveWordMethodText = Texts.noDefaultSaveWordMethod();
            }
        }

        // Row order matters. Each row refers to the id before its own, so 101 follows the title
        // (100), 104 follows divider 103, and so on down to 116, which as position 1 draws no
        // divider. The current value is passed as the title argument and the row label as summary.
        addFieldSpinner(0, 101, translateState2, Texts.settingTranslate());
        addFieldSpinner(0, 104, voiceGenderText, Texts.settingVoiceGender());
        addFieldSpinner(0, 107, defaultSaveWordMethodText, Texts.defaultSaveWordMethod());
        addFieldCheckBox(0, 110, Texts.settingPhonetic(), hasPhonetic);
        addFieldCheckBox(0, 113, Texts.settingAutoPlay(), autoPlay);
        addFieldCheckBox(1, 116, Texts.settingVolume(), question);

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }


    // Animates the view's height or, when isHeight is false, its top margin.
    private void parentSpinnerAnimation(View view, int start, int end, AnimatorListenerAdapter listener, boolean isHeight) {
        // The view is disabled for the animation's duration and re-enabled by a delayed handler
        // call. The duration is 600 minus Theme.depricatedAf(370), or Theme.depricatedAf(185) when
        // that difference is zero or less.
        if (view != null) {
            int duration = 600 - Theme.depricatedAf(370);
            duration = duration > 0 ? duration : Theme.depricatedAf(185);
            view.setEnabled(false);
            AppLoader.handler.postDelayed(() -> enableViewAfterDelay(view), duration);
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.setDuration(duration);
            animator.start();
            // The same LayoutParams object is changed on every frame and set back on the view, so
            // the view must already carry ConstraintLayout.LayoutParams or this cast fails.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            animator.addUpdateListener(valueAnimator -> {

                if (isHeight)
                    layoutParams.height = (int) valueAnimator.getAnimatedValue();
                else
                    layoutParams.topMargin = (int) valueAnimator.getAnimatedValue();

                view.setLayoutParams(layoutParams);
            });
            if (listener != null) {
                animator.addListener(listener);
            }
        }
    }

    /**
     * Rotates the view from start to end degrees with the same duration rule as
     * parentSpinnerAnimation: 0 to 180 when a panel opens and 180 to 0 when it closes.
     */
    private void icArrowRotateAnimation(View view, int start, int end, AnimatorListenerAdapter listener) {
        if (view != null) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            int duration = 600 - Theme.depricatedAf(370);
            duration = duration > 0 ? duration : Theme.depricatedAf(185);
            animator.setDuration(duration);
            animator.start();

            animator.addUpdateListener(valueAnimator -> view.setRotation((Integer) valueAnimator.getAnimatedValue()));
            if (listener != null) {
                animator.addListener(listener);
            }
        }
    }

    /**
     * Must be called before the sheet is shown. onCreateView reads title and uses this activity
     * when getActivity() is not a BaseActivity, and addFieldCheckBox checks lessonNumber for -1.
     * Returns this so the call can be chained.
     */
    public VocabSettingBottomDialog setup(BaseActivity activity, String title, int levelNo) {
        this.activity = activity;
        this.title = title;
        lessonNumber = levelNo;
        return this;
    }
}
