/*
 * Builds a bottom sheet with a settings header and one dropdown-style field for choosing the
 * speaking system, stored as 0 or 1 under the preference key "speaking system". onCreateView
 * builds the header and calls addFieldSpinner, and every view shares one click listener,
 * onOptionClick, which dispatches on view id. Tapping the field runs speakingSystemState, which
 * alternates between showDialogSpeakingSystem, building a panel of two radio rows and growing it
 * open, and dismissDialogSpeakingSystem, shrinking and removing it. Picking a row saves the
 * choice, tells the OnSettingChangeListener and closes the panel after 300 ms. The
 * isSpinnerSpeakingSystemClose flag and the parentSpeakingSystem reference carry the open or
 * closed state between these calls.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SpeakingSettingDialog extends BottomSheetDialogFragment {
    /**
     * Offset added to a field's id to get the id of its value text; for the one field, 101 +
     * 368468 = 368569, far from the small ids used elsewhere in this layout.
     */
    private static final int BASE = 368468;
    /**
     * The SYSTEM_ values are what gets stored under "speaking system" and passed to
     * onChangeSpeakingSystem; a missing preference reads as SYSTEM_GOOGLE.
     */
    public static final int SYSTEM_AI = 1;
    public static final int SYSTEM_GOOGLE = 0;

    /**
     * View ids: 101 is the field's arrow, 102 its label and BASE + 101 its value text; 10 and 11
     * are the two radios, and adding 5 gives their row texts, 15 and 16.
     */
    private static final int ACTION_SPEAKING_SYSTEM = 101;
    private static final int ACTION_SPEAKING_SYSTEM_GOOGLE = 10;
    private static final int ACTION_SPEAKING_SYSTEM_AI = 11;
    protected ConstraintLayout parent;
    protected ConstraintLayout parentSpeakingSystem;

    /**
     * False while a click is handled and for Dimen.DELAY_LOCK_CLICK after it, so repeated taps
     * within that window are dropped.
     */
    private boolean clickable = true;
    private BaseActivity activity;
    /**
     * True when no radio panel is shown; speakingSystemState reads it to choose between opening
     * and closing.
     */
    private boolean isSpinnerSpeakingSystemClose = true;
    /**
     * One listener for every clickable view, parent included; onOptionClick tells them apart by
     * id.
     */
    private View.OnClickListener onClickListener = this::onOptionClick;


    /**
     * Retaining the instance keeps fields such as the listener across a configuration change,
     * while onCreateView still builds a fresh view tree.
     */
    public SpeakingSettingDialog() {
        setRetainInstance(true);
    }

    /**
     * Undoes showDialogSpeakingSystem: drops the raised Z of the label, arrow and value, turns the
     * arrow back from 180 to 0 degrees, and refills the value text, cleared while open, from the
     * stored preference.
     */
    private void dismissDialogSpeakingSystem() {
        ((TextView) parent.findViewById(102)).setTranslationZ(0);
        ImageView icRate = parent.findViewById(ACTION_SPEAKING_SYSTEM);
        icRate.setTranslationZ(0);
        icArrowRotateAnimation(icRate, 180, 0, null);


        int speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE);
        TextView textView = parent.findViewById(ACTION_SPEAKING_SYSTEM + BASE);
        textView.setTranslationZ(0);
        switch (speakingSystem) {
            case SYSTEM_GOOGLE:
                textView.setText(Texts.systemGoogle());
                break;
            case SYSTEM_AI:
                textView.setText(Texts.systemAI());
                break;
        }
        // The closing panel is captured locally so the listener removes this panel even if a new
        // one was opened meanwhile; the field is nulled only while it still points here, leaving a
        // newer panel in place.
        final ConstraintLayout closingPanel = parentSpeakingSystem;
        // Height shrinks from Theme.depricatedAf(500) back to 1, the reverse of the opening
        // animation; removal waits for end or cancel so the panel stays visible while it shrinks.
        parentSpinnerAnimation(closingPanel, Theme.depricatedAf(500), 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parent.removeView(closingPanel);
                if (parentSpeakingSystem == closingPanel)
                    parentSpeakingSystem = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(closingPanel);
                if (parentSpeakingSystem == closingPanel)
                    parentSpeakingSystem = null;
            }
        });
    }

    /**
     * Rotates view through whole degrees from start to end and ignores a null view; the duration
     * is 600 minus Theme.depricatedAf(370) when that is positive, else Theme.depricatedAf(185).
     */
    private void icArrowRotateAnimation(View view, int start, int end, AnimatorListenerAdapter animatorListener) {
        if (view == null)
            return;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(600 - Theme.depricatedAf(370) > 0 ? 600 - Theme.depricatedAf(370) : Theme.depricatedAf(185));
        animator.start();
        animator.addUpdateListener(valueAnimator -> {
            view.setRotation((int) valueAnimator.getAnimatedValue());
        });
        if (animatorListener != null)
            animator.addListener(animatorListener);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * The lock is taken before the id is checked, so even a click that matches no case still
     * blocks further clicks until unlockClick runs.
     */
    private void onOptionClick(View v) {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> {
            unlockClick();
        }, Dimen.DELAY_LOCK_CLICK);
        int id = v.getId();
        // the arrow, the label and the value of the field toggle the spinner; radios and their texts pick a system
        switch (id) {
            case ACTION_SPEAKING_SYSTEM:
            case ACTION_SPEAKING_SYSTEM + 1:
            case ACTION_SPEAKING_SYSTEM + 2:
            case ACTION_SPEAKING_SYSTEM + BASE:
                speakingSystemState();
                break;
            // 15 is the first row's text (10 + 5), so tapping that label acts like tapping radio
            // 10.
            case (ACTION_SPEAKING_SYSTEM_GOOGLE):
            case (ACTION_SPEAKING_SYSTEM_GOOGLE + 5):
                // setOnSettingChangeListener must have been called before a row is picked.
                onSettingChangeListener.onChangeSpeakingSystem(SYSTEM_GOOGLE);
                // The flag reads closed at once, while the panel is removed only after the 300 ms
                // delay, which leaves the new check mark visible until then.
                isSpinnerSpeakingSystemClose = true;
                AppLoader.editor.putInt("speaking system", SYSTEM_GOOGLE).apply();
                RadioButton speakingSystemGoogle = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);
                RadioButton speakingSystemAI = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);
                speakingSystemAI.setChecked(false);
                speakingSystemGoogle.setChecked(true);
                AppLoader.handler.postDelayed(this::dismissDialogSpeakingSystem, 300);
                break;
            case ACTION_SPEAKING_SYSTEM_AI:
            case ACTION_SPEAKING_SYSTEM_AI + 5:
                onSettingChangeListener.onChangeSpeakingSystem(SYSTEM_AI);
                isSpinnerSpeakingSystemClose = true;
                AppLoader.editor.putInt("speaking system", SYSTEM_AI).apply();
                RadioButton speakingSystemAI1 = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);
                RadioButton speakingSystemGoogle1 = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);
                speakingSystemGoogle1.setChecked(false);
                speakingSystemAI1.setChecked(true);
                AppLoader.handler.postDelayed(this::dismissDialogSpeakingSystem, 300);
                break;
        }
    }

    /**
     * Animates view's layout height in pixels from start to end; view must sit in a
     * ConstraintLayout, since its params are cast to that type, and the same params object is
     * changed and reapplied each frame so the parent lays out again.
     */
    private void parentSpinnerAnimation(View view, int start, int end, AnimatorListenerAdapter animatorListener) {
        if (view == null)
            return;
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(600 - Theme.depricatedAf(370) > 0 ? 600 - Theme.depricatedAf(370) : Theme.depricatedAf(185));
        animator.start();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        animator.addUpdateListener(valueAnimator -> {
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        if (animatorListener != null)
            animator.addListener(animatorListener);
    }

    /**
     * Opens the panel: clears the value text and raises value, arrow and label to Z 1 so they draw
     * above the panel added after them, then turns the arrow from 0 to 180 degrees.
     */
    private void showDialogSpeakingSystem() {
        TextView textView = parent.findViewById(ACTION_SPEAKING_SYSTEM + BASE);
        textView.setText("");
        textView.setTranslationZ(1);
        ImageView imageView = parent.findViewById(ACTION_SPEAKING_SYSTEM);
        imageView.setTranslationZ(1);
        icArrowRotateAnimation(imageView, 0, 180, null);

        TextView title = parent.findViewById(ACTION_SPEAKING_SYSTEM + 1);
        title.setTranslationZ(1);

        parentSpeakingSystem = new ConstraintLayout(activity);
        // Passing null still makes the panel clickable, so taps on its empty area stop here
        // instead of reaching parent's listener.
        parentSpeakingSystem.setOnClickListener(null);
        parentSpeakingSystem.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));

        // The panel is constrained against view 102, the field's label, and starts at wrap-content
        // height until the animation below overrides it.
        parent.addView(parentSpeakingSystem, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, ACTION_SPEAKING_SYSTEM + 1, 0, 0, 0));

        // The height grows from 1 rather than 0, since a height of 0 in ConstraintLayout means
        // match-constraint.
        parentSpinnerAnimation(parentSpeakingSystem, 1, Theme.depricatedAf(500), null);

        String[] actions = new String[]{Texts.systemGoogle(), Texts.systemAI()};
        for (int i = 0; i < 2; i++) {
            View divider = new View(activity);
            divider.setBackgroundColor(Colors.otpBackground());
            // Divider ids are 3678 and 3679; the second divider references radio 10 (10 + 1 - 1),
            // the radio of the row before it.
            divider.setId(ACTION_SPEAKING_SYSTEM_GOOGLE + i + 3668);
            parentSpeakingSystem.addView(divider, Param.consParam(0, Theme.depricatedAf(4), i == 0 ? 0 : -(ACTION_SPEAKING_SYSTEM_GOOGLE + i - 1), 0, 0, -1, i == 0 ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton imgRadio = new RadioButton(activity);
            imgRadio.setId(ACTION_SPEAKING_SYSTEM_GOOGLE + i);
            imgRadio.setOnClickListener(onClickListener);
            StateListDrawable drawable = new StateListDrawable();
            // The checked state goes in before the empty state set, which matches every state;
            // StateListDrawable takes the first match, so the reverse order would always show the
            // unchecked image.
            drawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.ic_enable_radio_button));
            drawable.addState(new int[]{}, activity.getResources().getDrawable(Drawables.disableRadioButton()));
            imgRadio.setChecked(false);
            imgRadio.setButtonDrawable(drawable);
            parentSpeakingSystem.addView(imgRadio, Param.consParam(-2, -2, -divider.getId(), -1, 0, -1, i == 0 ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM16 + Dimen.depricatedM40, -1));


            TextView textview = new TextView(activity);
            // Row text ids are 15 and 16, which onOptionClick treats like radios 10 and 11.
            textview.setId(ACTION_SPEAKING_SYSTEM_GOOGLE + 5 + i);
            textview.setText(actions[i]);
            textview.setOnClickListener(onClickListener);
            textview.setTextColor(Colors.homeLevel());
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textview.setTypeface(AppLoader.fontFamily500);
            textview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textview.setPadding(0, 0, Theme.depricatedAf(15), 0);
            int radioId = ACTION_SPEAKING_SYSTEM_GOOGLE + i;
            parentSpeakingSystem.addView(textview, Param.consParam(0, -2, radioId, 0, -radioId, radioId));
        }


        // A stored 0 checks radio 10 and a stored 1 checks radio 11, so the panel opens showing
        // the current choice.
        int speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE);
        RadioButton radioButton = null;
        switch (speakingSystem) {
            case SYSTEM_GOOGLE:
                radioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);
                break;
            case SYSTEM_AI:
                radioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);
                break;
            default:
                break;
        }
        radioButton.setChecked(true);
    }

    /**
     * Each call flips between opening and closing the panel, updating the flag after the call it
     * chose.
     */
    private void speakingSystemState() {
        if (isSpinnerSpeakingSystemClose) {
            showDialogSpeakingSystem();
            isSpinnerSpeakingSystemClose = false;
        } else {
            dismissDialogSpeakingSystem();
            isSpinnerSpeakingSystemClose = true;
        }
    }


    /**
     * Adds one field to parent, which onCreateView must have created: an arrow with id, a label
     * with id + 1 and a value text with BASE + id, all on the shared listener. start_txt becomes
     * the shown value and end_txt the label; the arrow is placed using id - 1, which for 101 is
     * 100, the settings header.
     */
    public void addFieldSpinner(int id, String start_txt, String end_txt) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_arrow_down_setting);
        imageView.setOnClickListener(onClickListener);
        imageView.setId(id);
        imageView.setColorFilter(Colors.gray1());
        parent.addView(imageView, Param.consParam(-2, -2, -(id - 1), 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM40, -1, -1));

        TextView title = new TextView(activity);
        title.setId(BASE + id);
        title.setText(start_txt);
        title.setOnClickListener(onClickListener);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextColor(Colors.gray1());
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, Theme.depricatedAf(60), 0, Theme.depricatedAf(60));
        parent.addView(title, Param.consParam(-2, -2, imageView.getId(), -imageView.getId(), -1, imageView.getId(), -1, Dimen.s8, -1, -1));

        TextView level = new TextView(activity);
        level.setId(id + 1);
        level.setText(end_txt);
        level.setOnClickListener(onClickListener);
        level.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        level.setTypeface(AppLoader.fontFamily500);
        level.setTextColor(Colors.yourMedalsText());
        level.setGravity(Gravity.RIGHT);
        level.setPadding(0, Theme.depricatedAf(60), Dimen.depricatedM16, Theme.depricatedAf(60));
        parent.addView(level, Param.consParam(0, -2, imageView.getId(), -imageView.getId(), 0, imageView.getId(), -1, -1, Dimen.depricatedM40, -1));
    }

    private OnSettingChangeListener onSettingChangeListener;

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without an attached activity nothing can be built, so no view is returned.
        this.activity = (BaseActivity) getActivity();
        if (this.activity == null)
            return null;
        Theme.changeSystemNavigationBarColor(this.activity, getDialog().getWindow());


        parent = new ConstraintLayout(activity);
        // A new parent holds no radio panel, so the state resets to closed even if a retained
        // instance had one open.
        isSpinnerSpeakingSystemClose = true;
 
        parent.setId(30);
        // Id 30 matches no case in onOptionClick, so a tap on the sheet's background only takes
        // the click lock.
        parent.setOnClickListener(onClickListener);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        parent.setPadding(0, Dimen.depricatedM24, 0, -1);

        TextView txt_setting = new TextView(activity);
        txt_setting.setId(100);
        txt_setting.setText(Texts.setting());
        txt_setting.setTextColor(Colors.userInput());
        txt_setting.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txt_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txt_setting.setPadding(0, 0, 0, Dimen.depricatedM16);
        parent.addView(txt_setting, Param.consParam(-2, -2, 0, 0, 0, -1));


        // The value text starts with the stored system's name; a stored value other than 0 or 1
        // leaves it empty.
        int speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE);
        String startTxt = "";
        switch (speakingSystem) {
            case SYSTEM_GOOGLE:
                startTxt = Texts.systemGoogle();
                break;
            case SYSTEM_AI:
                startTxt = Texts.systemAI();
                break;
        }
        addFieldSpinner(ACTION_SPEAKING_SYSTEM, startTxt, Texts.speakingSystem());


        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    /**
     * Receives SYSTEM_GOOGLE or SYSTEM_AI, not a view id, right after the choice is saved.
     */
    public interface OnSettingChangeListener {
        void onChangeSpeakingSystem(int actionId);

    }
}
