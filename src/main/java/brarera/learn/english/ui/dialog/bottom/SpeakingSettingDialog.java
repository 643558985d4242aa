/*
 * Builds a bottom sheet entirely in code with a heading and one row for choosing the speaking
 * system, which is stored as 0 or 1 under the shared preference key "speaking system". Tapping the
 * row's arrow, title or value text toggles a panel below it that animates its height open and
 * lists two radio options. Picking an option notifies the listener, saves the preference, checks
 * that radio and closes the panel after 300 ms. isSpinnerSpeakingSystemClose records whether the
 * panel is closed, and parentSpeakingSystem holds the open panel until its closing animation ends.
 * Views are looked up by fixed integer ids, so the id arithmetic in addFieldSpinner,
 * showDialogSpeakingSystem and handleClick must stay in step.
 */
package brarera.learn.english.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class SpeakingSettingDialog extends BottomSheetDialogFragment {
    /**
     * Id of the AI radio button; its label gets this id plus 5, which is 16.
     */
    private static final int ACTION_SPEAKING_SYSTEM_AI = 11;
    /**
     * Id of the Google radio button; its label gets this id plus 5, which is 15.
     */
    private static final int ACTION_SPEAKING_SYSTEM_GOOGLE = 10;
    /**
     * Id of the row's arrow image; addFieldSpinner gives the row title this id plus 1 (102).
     */
    private static final int ACTION_SPEAKING_SYSTEM = 101;
    /**
     * Offset added to the row action to form the value text's id, so 368468 + 101 = 368569 for the
     * speaking row.
     */
    private static final int BASE = 368468;


    /**
     * The values stored under "speaking system" and passed to OnSettingChangeListener.
     */
    public static final int SYSTEM_GOOGLE = 0;
    public static final int SYSTEM_AI = 1;

    private OnSettingChangeListener onSettingChangeListener;
    private BaseActivity activity;
    protected ConstraintLayout parent, parentSpeakingSystem;
    /**
     * Cleared on the first accepted click and set again after Dimen.DELAY_LOCK_CLICK, so taps
     * inside that window are dropped.
     */
    private boolean clickable = true;
    /**
     * True while the option panel is closed; speakingSystemState uses it to choose between opening
     * and closing the panel.
     */
    private boolean isSpinnerSpeakingSystemClose = true;
    private View.OnClickListener onClickListener = view -> handleClick(view);

    public SpeakingSettingDialog() {
        // The fragment instance is kept across activity recreation, so the listener set through
        // setOnSettingChangeListener is still present when onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // With no host activity no view is built.
        if (activity == null)
            return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        // A freshly built view has no option panel, so the toggle state is reset to match.
        isSpinnerSpeakingSystemClose = true;
        // Id 30 matches no case in handleClick, so a tap on the background only starts the click
        // lock.
        parent.setId(30);
        parent.setOnClickListener(onClickListener);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        parent.setPadding(0, Dimen.depricatedM24, 0, -1);

        TextView settingText = new TextView(activity);
        settingText.setId(100);
        settingText.setText(Texts.setting());
        settingText.setTextColor(Colors.userInput());
        settingText.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        settingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        settingText.setPadding(0, 0, 0, Dimen.depricatedM16);
        parent.addView(settingText, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1));

        // Picks the row's value text from the stored system; a stored value other than 0 or 1
        // leaves the value text empty.
        switch (AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE)) {
            case SYSTEM_GOOGLE:
                addFieldSpinner(ACTION_SPEAKING_SYSTEM, Texts.systemGoogle(), Texts.speakingSystem());
                break;
            case SYSTEM_AI:
                addFieldSpinner(ACTION_SPEAKING_SYSTEM, Texts.systemAI(), Texts.speakingSystem());
                break;
            default:
                addFieldSpinner(ACTION_SPEAKING_SYSTEM, "", Texts.speakingSystem());
                break;
        }

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    private static void updateHeight(final ConstraintLayout.LayoutParams param, final View view, ValueAnimator animation) {
        // The animator is built with ofInt, so the animated value is an Integer; the same params
        // object is mutated and set again on every frame to trigger a new layout.
        param.height = (int) animation.getAnimatedValue();
        view.setLayoutParams(param);
    }

    private static void updateRotation(final View view, ValueAnimator animation) {
        view.setRotation((int) animation.getAnimatedValue());
    }

    private void dismissDialogSpeakingSystem() {
        // Each Z value raised in showDialogSpeakingSystem is put back to 0 here.
        TextView tvTitle = parent.findViewById(ACTION_SPEAKING_SYSTEM + 1);
        tvTitle.setTranslationZ(0);
        ImageView imageView = parent.findViewById(ACTION_SPEAKING_SYSTEM);
        imageView.setTranslationZ(0);
        // Rotates the arrow from 180 back to 0 degrees, undoing the turn made when the panel
        // opened.
        icArrowRotateAnimation(imageView, 180, 0, null);

        // The value text was cleared while the panel was open, so it is rebuilt from the
        // preference, which may just have been changed in handleClick.
        int speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE);

        TextView tvSystem = parent.findViewById(BASE + ACTION_SPEAKING_SYSTEM);
        tvSystem.setTranslationZ(0);
        switch (speakingSystem) {
            case SYSTEM_GOOGLE:
                tvSystem.setText(Texts.systemGoogle());
                break;
            case SYSTEM_AI:
                tvSystem.setText(Texts.systemAI());
                break;
        }

        // The panel is captured locally so the removal below acts on this panel even if a new one
        // has been assigned to parentSpeakingSystem by the time the animation ends.
        final ConstraintLayout closingPanel = parentSpeakingSystem;
        // Shrinks the height from depricatedAf(500) to 1 instead of 0, because a height of 0 in
        // ConstraintLayout means match-constraint rather than collapsed.
        parentSpinnerAnimation(closingPanel, Theme.depricatedAf(500), 1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parent.removeView(closingPanel);
                // The field is cleared only if it still points at the panel being removed, so a
                // panel opened meanwhile is not lost.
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

    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        } else
            return;

        // Radio buttons use ids 10/11, their labels 15/16
        switch (view.getId()) {
            // The arrow (101), the title (102), the id 103 and the value text (BASE + 101) all
            // toggle the panel.
            case ACTION_SPEAKING_SYSTEM:
            case ACTION_SPEAKING_SYSTEM + 1:
            case ACTION_SPEAKING_SYSTEM + 2:
            case BASE + ACTION_SPEAKING_SYSTEM:
                speakingSystemState();
                break;

            case ACTION_SPEAKING_SYSTEM_GOOGLE:
            case ACTION_SPEAKING_SYSTEM_GOOGLE + 5:
                // The listener is told first, and then the choice is stored; apply() writes the
                // preference asynchronously.
                onSettingChangeListener.onChangeSpeakingSystem(SYSTEM_GOOGLE);
                // The panel is closed directly below instead of through speakingSystemState, so
                // the flag is set here to keep it in step.
                isSpinnerSpeakingSystemClose = true;

                AppLoader.editor.putInt("speaking system", SYSTEM_GOOGLE).apply();

                RadioButton googleRadioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);
                RadioButton aiRadioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);

                // The two buttons are not in a RadioGroup, so the other button has to be unchecked
                // by hand.
                aiRadioButton.setChecked(false);
                googleRadioButton.setChecked(true);

                // The 300 ms delay lets the newly checked radio show before the panel closes.
                AppLoader.handler.postDelayed(() -> dismissDialogSpeakingSystem(), 300L);
                break;

            case ACTION_SPEAKING_SYSTEM_AI:
            case ACTION_SPEAKING_SYSTEM_AI + 5:
                onSettingChangeListener.onChangeSpeakingSystem(SYSTEM_AI);
                isSpinnerSpeakingSystemClose = true;

                AppLoader.editor.putInt("speaking system", SYSTEM_AI).apply();

                aiRadioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);
                googleRadioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);

                googleRadioButton.setChecked(false);
                aiRadioButton.setChecked(true);

                AppLoader.handler.postDelayed(() -> dismissDialogSpeakingSystem(), 300L);
                break;
        }
    }

    private void showDialogSpeakingSystem() {
        // The value text is emptied while the panel is open and restored in
        // dismissDialogSpeakingSystem.
        TextView tvSystem = parent.findViewById(BASE + ACTION_SPEAKING_SYSTEM);
        tvSystem.setText("");
        // The arrow, title and value text are raised to Z 1 so they draw above the panel that is
        // added below them.
        tvSystem.setTranslationZ(1);

        TextView tvTitle = parent.findViewById(ACTION_SPEAKING_SYSTEM + 1);
        ImageView imageView = parent.findViewById(ACTION_SPEAKING_SYSTEM);
        imageView.setTranslationZ(1);
        icArrowRotateAnimation(imageView, 0, 180, null);

        tvTitle.setTranslationZ(1);

        parentSpeakingSystem = new ConstraintLayout(activity);

        // Setting a click listener, even null, makes the panel clickable, so taps on its empty
        // area are consumed and do not reach the parent's listener.
        parentSpeakingSystem.setOnClickListener(null);
        parentSpeakingSystem.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.secondBackground()));
        // The panel is attached with reference to the title's id (ACTION_SPEAKING_SYSTEM + 1), and
        // its height is then animated from 1 to depricatedAf(500).
        parent.addView(parentSpeakingSystem, Param.consParam(0, WRAP_CONTENT, ACTION_SPEAKING_SYSTEM + 1, 0, 0, 0));
        parentSpinnerAnimation(parentSpeakingSystem, 1, Theme.depricatedAf(500), null);

        String[] titles = {Texts.systemGoogle(), Texts.systemAI()};

        // Two rows: i = 10 builds Google and i = 11 builds AI, matching the action constants, and
        // titles[i - 10] picks each label.
        for (int i = 10; i < 12; i++) {
            View divider = new View(activity);
            divider.setBackgroundColor(Colors.otpBackground());
            // Divider ids come out as 3678 and 3679, away from the radio and label ids.
            divider.setId(i + 3668);

            // The first divider gets a top margin of depricatedAf(160); the second refers to the
            // first radio's id, 10, through -(i - 1), with a smaller margin.
            parentSpeakingSystem.addView(divider, Param.consParam(0, Theme.depricatedAf(4), i == 10 ? 0 : -(i - 1), 0, 0, -1, i == 10 ? Theme.depricatedAf(160) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            RadioButton button = new RadioButton(activity);
            button.setId(i);
            button.setOnClickListener(onClickListener);

            StateListDrawable drawable = new StateListDrawable();
            // The checked state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set at the end matches every state.
            drawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(R.drawable.ic_enable_radio_button));
            drawable.addState(new int[]{}, activity.getResources().getDrawable(Drawables.disableRadioButton()));

            button.setChecked(false);
            button.setButtonDrawable(drawable);

            parentSpeakingSystem.addView(button, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -divider.getId(), -1, 0, -1, i == 10 ? Dimen.depricatedM16 : Theme.depricatedAf(30), -1, Dimen.depricatedM40 + Dimen.depricatedM16, -1));

            TextView textView = new TextView(activity);
            textView.setId(i + 5);
            textView.setText(titles[i - 10]);
            textView.setOnClickListener(onClickListener);
            textView.setTextColor(Colors.homeLevel());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 0, Theme.depricatedAf(15), 0);

            // The label is constrained using the radio's id i, and it shares the click listener,
            // so tapping the text selects like the button does.
            parentSpeakingSystem.addView(textView, Param.consParam(0, WRAP_CONTENT, i, 0, -i, i));
        }

        RadioButton radioButton = null;

        // Checks the radio for the currently stored system when the panel opens.
        switch (AppLoader.sharedPreferences.getInt("speaking system", SYSTEM_GOOGLE)) {
            case SYSTEM_GOOGLE:
                radioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_GOOGLE);
                break;
            case SYSTEM_AI:
                radioButton = parentSpeakingSystem.findViewById(ACTION_SPEAKING_SYSTEM_AI);
                break;
        }
        radioButton.setChecked(true);
    }

    private void icArrowRotateAnimation(final View view, int start, int end, AnimatorListenerAdapter listenerAdapter) {
        if (view == null)
            return;

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

        // The duration is 600 minus depricatedAf(370), falling back to depricatedAf(185) when that
        // difference is zero or negative.
        int duration = 600 - Theme.depricatedAf(370);
        valueAnimator.setDuration(duration > 0 ? duration : Theme.depricatedAf(185));
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateRotation(view, animation);
            }
        });
        if (listenerAdapter != null)
            valueAnimator.addListener(listenerAdapter);
    }

    private void parentSpinnerAnimation(final View view, int start, int end, AnimatorListenerAdapter listenerAdapter) {
        if (view == null)
            return;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

        int duration = 600 - Theme.depricatedAf(370);
        valueAnimator.setDuration(duration > 0 ? duration : Theme.depricatedAf(185));
        valueAnimator.start();
        // The cast requires the view to be a child of a ConstraintLayout; the panel is added to
        // parent before this method is called.
        final ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateHeight(param, view, animation);
            }
        });

        if (listenerAdapter != null)
            valueAnimator.addListener(listenerAdapter);
    }

    private void speakingSystemState() {
        // Each call flips the panel: open when it is closed, close when it is open.
        if (isSpinnerSpeakingSystemClose) {
            showDialogSpeakingSystem();
            isSpinnerSpeakingSystemClose = false;
        } else {
            dismissDialogSpeakingSystem();
            isSpinnerSpeakingSystemClose = true;
        }
    }

    /**
     * Builds one row from three views with ids action (arrow), BASE + action (value text) and
     * action + 1 (title), all sharing the click listener. It reads activity and parent, so it must
     * run after onCreateView has set them.
     */
    public void addFieldSpinner(int action, String language, String title) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_arrow_down_setting);
        imageView.setOnClickListener(onClickListener);
        imageView.setId(action);
        imageView.setColorFilter(Colors.gray1());

        // -(action - 1) refers to id 100 for the speaking row, which is the heading's id.
        parent.addView(imageView, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -(action - 1), 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM40, -1, -1));

        TextView textView = new TextView(activity);
        textView.setId(BASE + action);
        textView.setText(language);
        textView.setOnClickListener(onClickListener);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(Colors.gray1());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, Theme.depricatedAf(60), 0, Theme.depricatedAf(60));

        parent.addView(textView, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imageView.getId(), -imageView.getId(), -1, imageView.getId(), -1, Dimen.s8, -1, -1));

        TextView view = new TextView(activity);
        view.setId(action + 1);
        view.setText(title);
        view.setOnClickListener(onClickListener);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        view.setTypeface(AppLoader.fontFamily500);
        view.setTextColor(Colors.yourMedalsText());
        view.setGravity(Gravity.RIGHT);
        view.setPadding(0, Theme.depricatedAf(60), Dimen.depricatedM16, Theme.depricatedAf(60));

        parent.addView(view, Param.consParam(0, WRAP_CONTENT, imageView.getId(), -imageView.getId(), 0, imageView.getId(), -1, -1, Dimen.depricatedM40, -1));
    }

    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    public interface OnSettingChangeListener {
        /**
         * Receives SYSTEM_GOOGLE or SYSTEM_AI.
         */
        void onChangeSpeakingSystem(int speakingSystem);
    }
}
