/*
 * Shows a bottom sheet of exam sound settings. It has a switch that turns question sound on or off
 * and opens or closes a volume slider row, plus an auto-play switch that appears only when skill
 * is "l". Starting values are read from SharedPreferences in the constructor. Each switch writes
 * its flag through the editor as soon as it changes. The slider volume and the auto-play flag are
 * written again in onDestroyView. Label and icon taps go through one click handler with a short
 * lock; they act by toggling the matching switch or by setting the slider.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.AppLoader.editor;
import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.AppLoader.sharedPreferences;
import static brarera.learn.english.staticField.Colors.bookSettingSeekbar;
import static brarera.learn.english.staticField.Colors.bottomSheetBackground;
import static brarera.learn.english.staticField.Colors.edtBackground;
import static brarera.learn.english.staticField.Colors.green100;
import static brarera.learn.english.staticField.Colors.otpBackground;
import static brarera.learn.english.staticField.Colors.userInput;
import static brarera.learn.english.staticField.Colors.yourMedalsText;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM40;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM48;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR16;
import static brarera.learn.english.staticField.Texts.autoPlayVoice;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.changeSystemNavigationBarColor;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.ui.common.Theme.resizeDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.setThemeNavigationBar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.CustomSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExamSettingBottomDialog extends BottomSheetDialogFragment {
    /**
     * This field is static, so it is shared by all instances and keeps the last measured slider
     * row height for the life of the process. The value 72 is used only until storeSeekBarHeight
     * first runs.
     */
    private static int seekBarHeight = 72;
    /**
     * These are view ids. VOLUME_ACTION + 1 and VOLUME_AUTO_PLAY + 1 are the text labels beside
     * each switch, so the handlers treat a switch and its label as the same control.
     */
    private static final int VOLUME_ACTION = 101, VOLUME_AUTO_PLAY = 201,
            VOLUME_MIN = 69, VOLUME_MAX = 70, VOLUME_SEEK_PARENT = 71;
    private boolean isVolume, isAutoPlay, clickable = true;
    private String title, skill = "";
    private BaseActivity activity;
    private CustomSeekBar seekBar;
    /**
     * Holds a volume between 0 and 1. The slider shows it scaled to 0 to 100.
     */
    private float questionSoundVolume;
    protected ConstraintLayout parent;
    private OnSettingChangeListener onSettingChangeListener;

    /**
     * The defaults are volume 0.5, sound not muted (so isVolume is true) and auto-play off.
     * AppLoader.sharedPreferences must be ready before this class is instantiated.
     */
    public ExamSettingBottomDialog() {
        setRetainInstance(true);
        questionSoundVolume = sharedPreferences.getFloat("setting volume question sound", 0.5f);
        isVolume = !sharedPreferences.getBoolean("mute question sound", false);
        isAutoPlay = sharedPreferences.getBoolean("setting volume auto play", false);
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * Taps on parent (id 30) match no branch, so they only start the lock. The label branches flip
     * the matching switch, and that flip then runs onCheckedChangeListener.
     */
    private View.OnClickListener onClickListener = view -> {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);

            int id1 = view.getId();

            if (id1 == VOLUME_MIN) {
                // The stored volume is set directly, together with the slider, so a preview or
                // save after this tap uses 0 or 1.
                questionSoundVolume = 0;
                seekBar.setProgress(0);

            } else if (id1 == VOLUME_MAX) {
                questionSoundVolume = 1;
                seekBar.setProgress(100);

            } else if (id1 == VOLUME_ACTION || id1 == VOLUME_ACTION + 1) {
                SwitchCompat switchCompat = parent.findViewById(VOLUME_ACTION);
                switchCompat.setChecked(!switchCompat.isChecked());

            } else if (id1 == VOLUME_AUTO_PLAY || id1 == VOLUME_AUTO_PLAY + 1) {
                SwitchCompat switchCompat = parent.findViewById(VOLUME_AUTO_PLAY);
                switchCompat.setChecked(!switchCompat.isChecked());
            }
        }
    };

    private CustomSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar progressBar, int i, boolean b) {
            // Example: progress 37 gives a volume of 0.37.
            questionSoundVolume = i / 100f;
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar seekBar) {
            // The dialog cannot be cancelled while the thumb is held. onStopTrackingTouch turns
            // cancelling back on.
            setCancelable(false);
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar seekBar) {
            try {
                // Plays a preview at the chosen volume, and the completion listener releases the
                // player. Any exception is swallowed, and setCancelable(true) sits outside the try
                // so it always runs.
                MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.correct);
                mediaPlayer.setVolume(questionSoundVolume, questionSoundVolume);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
            } catch (Exception e) {
                // the volume preview sound is optional
            }
            setCancelable(true);
        }
    };

    /**
     * onSettingChangeListener must already be set, because both branches call it without a null
     * check.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, state) -> {
        int id = compoundButton.getId();
        if (id == VOLUME_ACTION || id == VOLUME_ACTION + 1) {
            // Turning sound on grows the slider row from 1 to seekBarHeight, and turning it off
            // shrinks the row back to 1.
            parentSeekBarAnimation(state ? 1 : seekBarHeight, state ? seekBarHeight : 1);
            isVolume = state;

            // The mute preference is stored as the inverse of the switch state.
            muteSoundOfQuestion(state);
            onSettingChangeListener.onChangeVolume();

        } else if (id == VOLUME_AUTO_PLAY || id == VOLUME_AUTO_PLAY + 1) {
            isAutoPlay = state;
            changeAutoPlayMode(state);
            onSettingChangeListener.onChangeVolume();
        }
    };

    private static void changeAutoPlayMode(boolean state) {
        editor.putBoolean("setting volume auto play", state).apply();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws. A missing host returns no view.
        activity = (BaseActivity) getContext();
        if (activity == null) return null;

        changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setId(30);
        // Giving parent the click listener means taps on the sheet background are consumed by the
        // lock and change nothing.
        parent.setOnClickListener(onClickListener);
        parent.setPadding(0, depricatedM24, 0, depricatedM16);
        parent.setBackground(createRoundDrawable(depricatedR16, 0, bottomSheetBackground()));

        TextView tvNameSection = new TextView(activity);
        tvNameSection.setId(100);
        tvNameSection.setText(title);
        tvNameSection.setTextColor(userInput());
        tvNameSection.setTypeface(fontFamily400, Typeface.BOLD);
        tvNameSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        tvNameSection.setPadding(0, 0, 0, depricatedM16);
        parent.addView(tvNameSection, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0,
                0, -1, 0, -1, -1, -1));

        // skill must be non-null here and again at the mute switch, where it chooses the layout:
        // "l" adds this block, and "l" or "me" changes the mute switch's top margin.
        if (skill.equals("l"))
        {
            // The track tint uses edtBackground when the switch is unchecked and green100 when it
            // is checked.
            ColorStateList thumbStates = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}, new int[]{edtBackground(), green100()});

            SwitchCompat autoPlay = new SwitchCompat(activity);
            autoPlay.setThumbDrawable(resizeDrawable(activity, R.drawable.switch_selector, depricatedAf(66), depricatedAf(66)));
            autoPlay.setTrackDrawable(resizeDrawable(activity, R.drawable.switch_track, depricatedAf(129), depricatedAf(66)));
            autoPlay.getTrackDrawable().setTintList(thumbStates);
            autoPlay.setOnCheckedChangeListener(onCheckedChangeListener);
            autoPlay.setChecked(isAutoPlay);
            autoPlay.setId(VOLUME_AUTO_PLAY);
            parent.addView(autoPlay, consParam(WRAP_CONTENT, depricatedAf(136), -tvNameSection.getId(), 0,
                    -1, -1, -1, depricatedM48, -1, -1));

            TextView tvAutoPlayTitle = new TextView(activity);
            tvAutoPlayTitle.setId(VOLUME_AUTO_PLAY + 1);
            tvAutoPlayTitle.setText(autoPlayVoice());
            tvAutoPlayTitle.setOnClickListener(onClickListener);
            tvAutoPlayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            tvAutoPlayTitle.setTypeface(fontFamily500);
            tvAutoPlayTitle.setTextColor(yourMedalsText());
            tvAutoPlayTitle.setGravity(Gravity.RIGHT);
            parent.addView(tvAutoPlayTitle, consParam(0, WRAP_CONTENT, VOLUME_AUTO_PLAY, -VOLUME_AUTO_PLAY, 0,
                    VOLUME_AUTO_PLAY, -1, -1, depricatedM48, -1));

            View separator = new View(activity);
            separator.setId(103);
            separator.setBackgroundColor(otpBackground());
            // The separator takes id 103, and the mute switch below anchors to it when skill is
            // "l".
            parent.addView(separator, consParam(0, depricatedAf(4), -VOLUME_AUTO_PLAY, 0,
                    0, -1, depricatedAf(20), depricatedM40,
                    depricatedM40, 0));
        }

        ColorStateList thumbStates = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}, new int[]{edtBackground(), green100()});

        SwitchCompat muteSound = new SwitchCompat(activity);
        muteSound.setThumbDrawable(resizeDrawable(activity, R.drawable.switch_selector, depricatedAf(66), depricatedAf(66)));
        muteSound.setTrackDrawable(resizeDrawable(activity, R.drawable.switch_track, depricatedAf(129), depricatedAf(66)));
        muteSound.getTrackDrawable().setTintList(thumbStates);
        muteSound.setOnCheckedChangeListener(onCheckedChangeListener);
        muteSound.setChecked(isVolume);
        muteSound.setId(VOLUME_ACTION);
        // The mute switch anchors to the separator (id 103) when skill is "l", and to the title
        // otherwise.
        parent.addView(muteSound, consParam(WRAP_CONTENT, depricatedAf(136), skill.equals("l") ? -103 : -tvNameSection.getId(), 0, -1, -1, skill.equals("l") || skill.equals("me") ? depricatedAf(20) : -1, depricatedM48, -1, -1));


        TextView tvActionTitle = new TextView(activity);
        tvActionTitle.setId(VOLUME_ACTION + 1);
        tvActionTitle.setText(Texts.settingVolume());
        tvActionTitle.setOnClickListener(onClickListener);
        tvActionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        tvActionTitle.setTypeface(fontFamily500);
        tvActionTitle.setTextColor(yourMedalsText());
        tvActionTitle.setGravity(Gravity.RIGHT);
        parent.addView(tvActionTitle, consParam(0, WRAP_CONTENT, VOLUME_ACTION, -VOLUME_ACTION, 0,
                VOLUME_ACTION, -1, -1, depricatedM48, -1));


        ConstraintLayout seekBarParent = new ConstraintLayout(activity);
        // The row's starting height is taken from the stored mute preference: 0 when muted,
        // WRAP_CONTENT otherwise.
        boolean isMuteSound = sharedPreferences.getBoolean("mute question sound", false);
        seekBarParent.setId(VOLUME_SEEK_PARENT);

        ImageView minVolume = new ImageView(activity);
        minVolume.setId(VOLUME_MIN);
        minVolume.setOnClickListener(onClickListener);
        minVolume.setImageResource(R.drawable.ic_min_volume_settings);
        seekBarParent.addView(minVolume, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0,
                -1, 0, -1, depricatedM16, -1, -1));

        ImageView maxVolume = new ImageView(activity);
        maxVolume.setId(VOLUME_MAX);
        maxVolume.setOnClickListener(onClickListener);
        maxVolume.setImageResource(R.drawable.ic_max_volume_settings);

        seekBarParent.addView(maxVolume, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1,
                0, 0, -1, -1, depricatedM16, -1));

        seekBar = new CustomSeekBar(activity);
        seekBar.setup(depricatedAf(40), depricatedAf(10), bookSettingSeekbar(), green100());
        seekBar.setMax(100);
        seekBar.setScaleY(1.5f);
        seekBar.setScaleX(1.5f);
        // Example: a stored volume of 0.5 starts the slider at 50.
        seekBar.setProgress((int) (questionSoundVolume * 100));
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarParent.addView(seekBar, consParam(0, WRAP_CONTENT, VOLUME_MIN,-VOLUME_MIN,-VOLUME_MAX, VOLUME_MIN, -1, depricatedAf(157), depricatedAf(157),-1));

        // Reads the row height 20 ms after the build and keeps it for the open and close
        // animation.
        handler.postDelayed(() -> storeSeekBarHeight(seekBarParent), 20);

        parent.addView(seekBarParent, consParam(0, isMuteSound ? 0 : WRAP_CONTENT, -VOLUME_ACTION, 0,
                0, 0, depricatedM16, depricatedM16, depricatedM16,
                depricatedM40));

        setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    private void parentSeekBarAnimation(int start, int end) {

        ConstraintLayout seekBarParent = parent.findViewById(VOLUME_SEEK_PARENT);

        ConstraintLayout.LayoutParams seekBarParentParam = (ConstraintLayout.LayoutParams) seekBarParent.getLayoutParams();

        // a stored height of zero (measured while collapsed) falls back to a default height
        if (end == 0 && start == 1) {
            // The collapsed size is 1 pixel rather than 0, and 0 in ConstraintLayout.LayoutParams
            // is the MATCH_CONSTRAINT value. Example: a stored height of 0 turns an opening
            // animation of 1→0 into 1→depricatedAf(74).
            end = depricatedAf(74);
        }
        if (end == 1 && start == 0) {
            start = depricatedAf(74);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(200);
        valueAnimator.start();

        // end may be reassigned above, so the listener needs this effectively final copy.
        int finalEnd = end;

        valueAnimator.addUpdateListener(valueAnimator1 -> {

            // Each frame writes the animated height back into the same params object, which
            // resizes the row over the 200 ms.
            seekBarParentParam.height = (int) valueAnimator1.getAnimatedValue();
            seekBarParent.setLayoutParams(seekBarParentParam);

        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Ending at 1 pixel hides the row. Any other end height shows it.
                if (finalEnd == 1)
                    seekBarParent.setVisibility(View.INVISIBLE);
                else
                    seekBarParent.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * setUp, like setOnSettingChangeListener, returns this so the calls can be chained before
     * show. A null skill would throw later in onCreateView.
     */
    public ExamSettingBottomDialog setUp(String title, String skill) {
        this.title = title;

        this.skill = skill;
        return this;
    }


    @Override
    public void onDestroyView() {
        // Saves the final slider volume and auto-play flag when the view goes away, then tells the
        // listener one last time.
        editor.putFloat("setting volume question sound", questionSoundVolume).apply();
        editor.putBoolean("setting volume auto play", isAutoPlay).apply();
        onSettingChangeListener.onChangeVolume();
        super.onDestroyView();
    }

    private static void muteSoundOfQuestion(boolean state) {
        editor.putBoolean("mute question sound", !state).apply();
    }

    private static void storeSeekBarHeight(ConstraintLayout seekBarParent){
        // This write to the static field affects every later instance's open and close animation.
        seekBarHeight = seekBarParent.getHeight();
    }

    public ExamSettingBottomDialog setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
        return this;
    }

    /**
     * onChangeVolume is called after the sound switch changes, after the auto-play switch changes,
     * and on view teardown.
     */
    public interface OnSettingChangeListener {
        void onChangeVolume();
    }

}
