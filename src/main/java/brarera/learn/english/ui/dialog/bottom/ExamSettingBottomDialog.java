/*
 * Builds a bottom sheet for exam sound settings: a switch that turns question sound on or off and
 * shows or hides a volume slider, plus an auto-play switch only when skill is "l". Initial values
 * come from AppLoader.sharedPreferences when the instance is created. Each switch change is
 * written at once and reported through onSettingChangeListener, and the volume and auto-play
 * values are written again in onDestroyView. Callers must chain setUp and
 * setOnSettingChangeListener before the sheet is shown, since the view is built from title and
 * skill, and the listener is invoked without a null check.
 */
package brarera.learn.english.ui.dialog.bottom;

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

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.CustomSeekBar;

public class ExamSettingBottomDialog extends BottomSheetDialogFragment {

    private String title;
    protected ConstraintLayout parent;

    /**
     * View ids, shared by layout constraints and the click and checked listeners; each switch's
     * label uses the switch id plus one.
     */
    private static final int VOLUME_ACTION = 101;
    private static final int VOLUME_AUTO_PLAY = 201;
    private static final int VOLUME_SEEK_PARENT = 71;
    private static final int VOLUME_MAX = 70;
    private static final int VOLUME_MIN = 69;
    /**
     * Expanded height of the slider container, used by the switch animation. It starts at 72 and
     * is overwritten with the measured height shortly after each build; being static, it is shared
     * by every instance.
     */
    private static int seekBarHeight = 72;

    public ExamSettingBottomDialog() {
        setRetainInstance(true);
    }

    private String skill = "";
    /**
     * Read when the instance is constructed, so later preference changes are not seen by an
     * existing sheet; volume defaults to 0.5 on a 0 to 1 scale.
     */
    private float questionSoundVolume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.5f);
    /**
     * isVolume is the inverse of the stored mute flag, so absent preferences mean sound on and
     * auto-play off.
     */
    private boolean isVolume = !AppLoader.sharedPreferences.getBoolean("mute question sound", false),
            isAutoPlay = AppLoader.sharedPreferences.getBoolean("setting volume auto play", false);
    private boolean clickable = true;
    private BaseActivity activity;
    private OnSettingChangeListener onSettingChangeListener;
    private CustomSeekBar seekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is cast to BaseActivity, so hosting this sheet elsewhere throws
        // ClassCastException.
        activity = (BaseActivity) getContext();
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        parent.setId(30);
        // The background's id 30 matches no branch in onClickListener, so a tap on it only starts
        // the click lock.
        parent.setOnClickListener(onClickListener);
        parent.setPadding(0, Dimen.depricatedM24, 0, Dimen.depricatedM16);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        {
            TextView itemQoacontinuous = new TextView(activity);
            itemQoacontinuous.setId(100);
            itemQoacontinuous.setText(title);
            itemQoacontinuous.setTextColor(Colors.userInput());
            itemQoacontinuous.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
            itemQoacontinuous.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            itemQoacontinuous.setPadding(0, 0, 0, Dimen.depricatedM16);
            parent.addView(itemQoacontinuous, Param.consParam(-2, -2, 0, 0, 0, -1, 0, -1, -1, -1));
            // skill defaults to "", so without setUp no auto-play row or divider is built.
            if (skill.equals("l")) {
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{
                                Colors.edtBackground(),
                                Colors.green100()
                        }
                );
                SwitchCompat autoPlay = new SwitchCompat(activity);
                autoPlay.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_thumb, Theme.depricatedAf(66), Theme.depricatedAf(66)));
                autoPlay.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
                autoPlay.getTrackDrawable().setTintList(colorStateList);
                // The listener is attached before setChecked, so restoring a checked state runs
                // onCheckedChangeListener during the build, which rewrites the preference and
                // calls onSettingChangeListener.
                autoPlay.setOnCheckedChangeListener(onCheckedChangeListener);
                autoPlay.setChecked(isAutoPlay);
                autoPlay.setId(VOLUME_AUTO_PLAY);
                parent.addView(autoPlay, Param.consParam(-2, Theme.depricatedAf(136), -itemQoacontinuous.getId(), 0, -1, -1,
                        -1, Dimen.depricatedM48, -1, -1));
                TextView txvAutoPlay = new TextView(activity);
                txvAutoPlay.setId(VOLUME_AUTO_PLAY + 1);
                txvAutoPlay.setText(Texts.autoPlayVoice());
                txvAutoPlay.setOnClickListener(onClickListener);
                txvAutoPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
                txvAutoPlay.setTypeface(AppLoader.fontFamily500);
                txvAutoPlay.setTextColor(Colors.yourMedalsText());
                txvAutoPlay.setGravity(Gravity.RIGHT);
                // Constraints tie the label to switch 201 on both sides so it lines up with the
                // switch.
                parent.addView(txvAutoPlay, Param.consParam(0, -2, VOLUME_AUTO_PLAY, -VOLUME_AUTO_PLAY, 0,
                        VOLUME_AUTO_PLAY, -1, -1, Dimen.depricatedM48, -1));
                View divider = new View(activity);
                divider.setId(103);
                divider.setBackgroundColor(Colors.otpBackground());
                // Divider 103 exists only for skill "l", and the volume switch below is anchored
                // to it only in that case.
                parent.addView(divider, Param.consParam(0, Theme.depricatedAf(4), -VOLUME_AUTO_PLAY, 0, 0, -1, Theme.depricatedAf(20), Dimen.depricatedM40, Dimen.depricatedM40, 0));
            }
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            Colors.edtBackground(),
                            Colors.green100()
                    }
            );
            SwitchCompat enableQoa = new SwitchCompat(activity);
            enableQoa.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_thumb, Theme.depricatedAf(66), Theme.depricatedAf(66)));
            enableQoa.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
            enableQoa.getTrackDrawable().setTintList(colorStateList);
            enableQoa.setOnCheckedChangeListener(onCheckedChangeListener);
            // As with auto-play, checking here during the build fires onCheckedChangeListener,
            // starting the expand animation and notifying the listener before the sheet is shown.
            enableQoa.setChecked(isVolume);
            enableQoa.setId(VOLUME_ACTION);
            // For skill "l" the switch is placed below the divider 103, which only that skill
            // has. Skills "l" and "me" get an extra top margin; others go right under the title.
            parent.addView(enableQoa, Param.consParam(-2, Theme.depricatedAf(136), skill.equals("l") ? -103 : -itemQoacontinuous.getId(), 0, -1, -1,
                    (skill.equals("l") || skill.equals("me")) ? Theme.depricatedAf(20) : -1, Dimen.depricatedM48, -1, -1));
            TextView txvVolume = new TextView(activity);
            // 100 + 2 equals VOLUME_ACTION + 1, which is what makes a tap on this label toggle the
            // volume switch in onClickListener.
            txvVolume.setId(100 + 2);
            txvVolume.setText(Texts.settingVolume());
            txvVolume.setOnClickListener(onClickListener);
            txvVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txvVolume.setTypeface(AppLoader.fontFamily500);
            txvVolume.setTextColor(Colors.yourMedalsText());
            txvVolume.setGravity(Gravity.RIGHT);
            parent.addView(txvVolume, Param.consParam(0, -2, VOLUME_ACTION, -VOLUME_ACTION, 0,
                    VOLUME_ACTION, -1, -1, Dimen.depricatedM48, -1));
            ConstraintLayout seekBarParent = new ConstraintLayout(activity);
            // When muted, the slider container starts with height 0; parentSeekBarAnimation
            // handles that zero later.
            boolean mute = AppLoader.sharedPreferences.getBoolean("mute question sound", false);
            {
                seekBarParent.setId(VOLUME_SEEK_PARENT);
                ImageView imgVolumeMin = new ImageView(activity);
                imgVolumeMin.setId(VOLUME_MIN);
                imgVolumeMin.setOnClickListener(onClickListener);
                imgVolumeMin.setImageResource(R.drawable.ic_volume_min);
                seekBarParent.addView(imgVolumeMin, Param.consParam(-2, -2, 0, 0, -1,
                        0, -1, Dimen.depricatedM16, -1, -1));
                ImageView imgVolumeMax = new ImageView(activity);
                imgVolumeMax.setId(VOLUME_MAX);
                imgVolumeMax.setOnClickListener(onClickListener);
                imgVolumeMax.setImageResource(R.drawable.ic_volume_max);
                seekBarParent.addView(imgVolumeMax, Param.consParam(-2, -2, 0, -1,
                        0, 0, -1, -1, Dimen.depricatedM16, -1));
                seekBar = new CustomSeekBar(activity);
                seekBar.setup(Theme.depricatedAf(40), Theme.depricatedAf(10), Colors.bookSettingSeekbar(), Colors.green100());
                seekBar.setMax(100);
                seekBar.setScaleY(1.5f);
                seekBar.setScaleX(1.5f);
                // Maps the 0 to 1 volume to 0 to 100 progress with truncation: 0.5 gives 50, 0.257
                // gives 25.
                seekBar.setProgress((int) (questionSoundVolume * 100));
                seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
                seekBarParent.addView(seekBar, Param.consParam(0, -2, VOLUME_MIN, -VOLUME_MIN,
                        -VOLUME_MAX, VOLUME_MIN, -1, Theme.depricatedAf(157), Theme.depricatedAf(157), -1));
                // Measured 20 ms after the build; if the container was built muted with height 0,
                // or has not been laid out yet, seekBarHeight can become 0.
                AppLoader.handler.postDelayed(() -> seekBarHeight = seekBarParent.getHeight(), 20L);
            }
            parent.addView(seekBarParent, Param.consParam(0, mute ? 0 : -2, -VOLUME_ACTION, 0, 0,
                    0, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM40));
        }
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * All taps share one click lock; a second tap within DELAY_LOCK_CLICK is dropped even on a
     * different view.
     */
    private View.OnClickListener onClickListener = v -> {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        int id = v.getId();
        if (id == VOLUME_MIN) {
            // The field is set directly as well as the progress, so the value stored on close is 0
            // or 1 without relying on onProgressChanged.
            questionSoundVolume = 0f;
            seekBar.setProgress(0);
        } else if (id == VOLUME_MAX) {
            questionSoundVolume = 1f;
            seekBar.setProgress(100);
        } else if (id == VOLUME_ACTION || id == VOLUME_ACTION + 1) {
            SwitchCompat enableParentVolume = parent.findViewById(VOLUME_ACTION);
            // Toggling through setChecked fires onCheckedChangeListener, so a label tap and a
            // switch tap have the same effect.
            enableParentVolume.setChecked(!enableParentVolume.isChecked());
        } else if (id == VOLUME_AUTO_PLAY || id == VOLUME_AUTO_PLAY + 1) {
            SwitchCompat autoPlay = parent.findViewById(VOLUME_AUTO_PLAY);
            autoPlay.setChecked(!autoPlay.isChecked());
        }
    };

    private CustomSeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
            // Progress 73 becomes a volume of 0.73.
            questionSoundVolume = progress / 100f;
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar seekBar) {
            // The sheet cannot be cancelled while the thumb is dragged; onStopTrackingTouch
            // restores cancelability.
            setCancelable(false);
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar seekBar) {
            // Plays a sample at the chosen volume for both channels and releases the player when
            // it finishes. Any exception, including a null player from MediaPlayer.create, is
            // ignored, and cancelability is restored either way.
            try {
                MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.sound_player_1);
                mediaPlayer.setVolume(questionSoundVolume, questionSoundVolume);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
            } catch (Exception e) {
            }
            setCancelable(true);
        }
    };

    /**
     * The stored flag is the inverse of the switch: switch on stores mute false.
     */
    private static void muteSoundOfQuestion(boolean isOn) {
        AppLoader.editor.putBoolean("mute question sound", !isOn).apply();
    }

    private static void changeAutoPlayMode(boolean auto) {
        AppLoader.editor.putBoolean("setting volume auto play", auto).apply();
    }

    /**
     * VOLUME_ACTION + 1 and VOLUME_AUTO_PLAY + 1 are label ids and never reach this listener,
     * since only the switches register it. The volume branch animates the height from 1 to
     * seekBarHeight when checked, and back to 1 when unchecked.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        int id = buttonView.getId();
        if (id == VOLUME_ACTION || id == VOLUME_ACTION + 1) {
            parentSeekBarAnimation(isChecked ? 1 : seekBarHeight, isChecked ? seekBarHeight : 1);
            isVolume = isChecked;
            muteSoundOfQuestion(isChecked);
            onSettingChangeListener.onChangeVolume();
        } else if (id == VOLUME_AUTO_PLAY || id == VOLUME_AUTO_PLAY + 1) {
            isAutoPlay = isChecked;
            changeAutoPlayMode(isChecked);
            onSettingChangeListener.onChangeVolume();
        }
    };

    /**
     * 1 is used as the collapsed height instead of 0. If seekBarHeight was measured as 0, a 0
     * endpoint is replaced by Theme.depricatedAf(74): opened muted and switched on gives (1, 0),
     * so end becomes that size; switching off then gives (0, 1), so start becomes it.
     */
    private void parentSeekBarAnimation(int start, int end) {
        ConstraintLayout seekBarParent = parent.findViewById(VOLUME_SEEK_PARENT);
        ConstraintLayout.LayoutParams confSeekBarParent = (ConstraintLayout.LayoutParams) seekBarParent.getLayoutParams();
        if (end == 0 && start == 1) {
            end = Theme.depricatedAf(74);
        }
        if (end == 1 && start == 0) {
            start = Theme.depricatedAf(74);
        }
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.setDuration(200L);
        anim.start();
        // end may be reassigned above, so an effectively final copy is needed for the end
        // listener.
        int finalEnd = end;
        anim.addUpdateListener(animation -> {
            confSeekBarParent.height = (Integer) animation.getAnimatedValue();
            seekBarParent.setLayoutParams(confSeekBarParent);
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A container collapsed to 1 is made INVISIBLE so its contents do not show in the
                // remaining pixel; any other end height makes it VISIBLE.
                if (finalEnd == 1) {
                    seekBarParent.setVisibility(View.INVISIBLE);
                } else {
                    seekBarParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Volume and auto-play are saved on every close, whatever the changes; mute is not
        // rewritten here because each switch change already saved it.
        AppLoader.editor.putFloat("setting volume question sound", questionSoundVolume).apply();
        AppLoader.editor.putBoolean("setting volume auto play", isAutoPlay).apply();
        onSettingChangeListener.onChangeVolume();
        super.onDestroyView();
    }

    /**
     * Must be set before the sheet is shown; the checked listener and onDestroyView call it
     * unconditionally.
     */
    public ExamSettingBottomDialog setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
        return this;
    }


    /**
     * Both values are read only while onCreateView builds the view, so changing them afterwards
     * has no visible effect.
     */
    public ExamSettingBottomDialog setUp(String title, String skill) {
        this.title = title;
        this.skill = skill;
        return this;
    }

    public interface OnSettingChangeListener {
        void onChangeVolume();
    }
}
