package brarera.learn.english.ui.customView;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import f6.c_2;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import l5.a_2;

import p6.l_2;

import t4.a1_2;
import t4.c1;
import t4.d0_2;
import t4.d1_2;
import t4.e_2;
import t4.n_2;
import t4.p1_2;
import t4.p_2;
import t4.q0_2;
import t4.q1_2;
import t4.r0_2;

import t6.q_2;

import v4.d_2;

/**
 * Audio row with a play/pause button, a seek bar and a time label. The empty listener methods
 * exist only to satisfy the implemented interface.
 */
public class VoicePlayerSeek implements d1_2.c_2, SeekBar.OnSeekBarChangeListener, PlayPauseButton.OnStateChangedListener {

    private final ConstraintLayout view;
    private PlayPauseButton btnPlayPause;
    public SeekBar seekBar;
    public TextView txtTimer;
    public p_2 player;
    public long duration;
    private boolean isWaved = true;
    private Timer timer = new Timer();
    public int counter = 1;
    private final BaseActivity activity;

    public VoicePlayerSeek(BaseActivity activity, ViewGroup parent, ViewGroup.LayoutParams params, String voice) {
        this.activity = activity;
        view = createView();
        view.setId(16165484);
        parent.addView(view, params);
        player(voice);
    }

    private ConstraintLayout createView() {
        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.color424242));

        btnPlayPause = new PlayPauseButton(activity, this, Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.color373737), PlayPauseButton.State.PAUSE);
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        btnPlayPause.setId(356555);
        btnPlayPause.setBackground(Theme.createRoundSelectorDrawable(Colors.white10Op, Colors.color373737, Dimen.s500, Dimen.s500));
        parent.addView(btnPlayPause, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, -1, 0, -1, Dimen.s26, -1, -1));

        txtTimer = new TextView(activity);
        txtTimer.setId(7154);
        txtTimer.setText("۰:۰۰");
        txtTimer.setTypeface(AppLoader.regularTypeface);
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s35);
        txtTimer.setTextColor(Colors.colorB6B6B6);
        parent.addView(txtTimer, Param.consParam(Dimen.s130, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -1, 0, 0, -1, -1, Dimen.s10, -1));

        seekBar = new SeekBar(activity);
        // A max of 100 matches the percent math in startTimer and onProgressChanged.
        seekBar.setMax(100);

        seekBar.setThumbTintList(ColorStateList.valueOf(Colors.white));
        seekBar.setProgressTintList(ColorStateList.valueOf(Colors.white));
        seekBar.setSecondaryProgressTintList(ColorStateList.valueOf(Colors.color717171));
        // Secondary progress is kept full, so the whole track is painted in the gray tint.
        seekBar.setSecondaryProgress(100);

        seekBar.setOnSeekBarChangeListener(this);

        parent.addView(seekBar, Param.consParam(0, Dimen.s90, 0, -btnPlayPause.getId(), -txtTimer.getId(), 0, -1, Dimen.s10, Dimen.s10, -1));
        return parent;
    }

    private void player(String voice) {
        player = new p_2.b_2(activity).a();
        // Build the media item.
        q0_2 mediaItem = q0_2.c(Utils.configLink(voice));

        ((e_2) player).d0(mediaItem);

        ((d0_2) player).I(this);

        ((d0_2) player).B0(false);
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start creates a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer thread, so the view updates are posted to
                // AppLoader.handler.
                AppLoader.handler.post(
                        () -> {
                            if (null != player && null != txtTimer && null != seekBar) {
                                // Refresh the time label once every 20 ticks
                                if (0 == (counter % 20)) {
                                    int endCycle = (int) (((d0_2) player).X() / 1000L);

                                    int second = endCycle % 60;

                                    if (10 > second) {
                                        // 125 seconds becomes "2:05" before the digits are
                                        // converted to Persian numerals.
                                        txtTimer.setText(Utils.convertToPersianNumbers(endCycle / 60 + ":0" + second));
                                    } else {
                                        txtTimer.setText(Utils.convertToPersianNumbers(endCycle / 60 + ":" + second));
                                    }
                                }

                                // setProgress(int, boolean) exists from API 24; passing false
                                // turns off the animation.
                                if (AppLoader.mySDK >= 24) {
                                    // duration stays 0 until the first ready state. Dividing by it
                                    // gives NaN or infinity, which cast to 0 or Integer.MAX_VALUE,
                                    // and the seek bar clamps that to its max.
                                    seekBar.setProgress((int) (((float) ((d0_2) player).X() / (float) duration) * 100), false);
                                } else {
                                    seekBar.setProgress((int) (((float) ((d0_2) player).X() / (float) duration) * 100));
                                }

                                ++counter;
                            }
                        }
                );
            }
        }, 50, 50);
    }

    public ConstraintLayout getParent() {
        return view;
    }

    public void onAudioAttributesChanged(d_2 audioAttributes) {
    }

    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(d1_2.a_2 availableCommands) {
    }

    @Override
    public void onCues(c_2 cueGroup) {
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onDeviceInfoChanged(n_2 deviceInfo) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(d1_2 playerInstance, d1_2.b_2 events) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onMediaItemTransition(q0_2 mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(r0_2 mediaMetadata) {
    }

    @Override
    public void onMetadata(a_2 metadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(c1 playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Playback state changes are ignored while the button shows PAUSE.
        if (null != player && PlayPauseButton.State.PAUSE != btnPlayPause.getState()) {
            // 3: ready, 4: ended
            if (3 == playbackState && isWaved) {
                ((e_2) player).d();
                // isWaved limits this branch to the first ready state, so duration is read only
                // once.
                duration = ((d0_2) player).n0();
                isWaved = false;
            } else if (4 == playbackState && null != txtTimer) {
                ((e_2) player).a0(0);
                // Resets the button and the label for a replay; startTimer creates a fresh timer
                // on the next play.
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                txtTimer.setText("۰:۰۰");
                if (null != timer) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerError(a1_2 error) {
        // The message depends on NetworkManager.internetConnected at the moment of the error.
        activity.showToast(NetworkManager.internetConnected ? HamyarText.ERROR_PLAY_VOICE() : HamyarText.errorConnection());
        if (null != timer) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
    }

    @Override
    public void onPlayerErrorChanged(a1_2 error) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    public void onPlaylistMetadataChanged(r0_2 mediaMetadata) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(d1_2.d_2 oldPosition, d1_2.d_2 newPosition, int reason) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    @Deprecated
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onTimelineChanged(p1_2 timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(l_2 parameters) {
    }

    @Override
    public void onTracksChanged(q1_2 tracks) {
    }

    @Override
    public void onVideoSizeChanged(q_2 videoSize) {
    }

    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser excludes the timer's own setProgress calls, so position updates never trigger a
        // seek. Progress 25 with duration 80000 passes 20000; the product is a long, so it cannot
        // overflow an int.
        if (fromUser && null != player) {
            ((e_2) player).a0((progress * duration) / 100);
        }
    }

    public void onDestroy() {
        if (null != player) {
            ((d0_2) player).w0();
            // Nulling player makes the null checks in later callbacks and timer ticks skip their
            // work.
            player = null;
        }
        if (null != timer) {
            timer.purge();
            timer.cancel();
        }
    }

    public void onPause() {
        if (null != player && null != timer) {
            timer.purge();
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            ((e_2) player).g();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStateChanged(PlayPauseButton.State state) {
        String st = state.toString();
        if (null != player) {
            // Compares the state by its enum name string.
            if ("PLAY".equals(st)) {
                ((d0_2) player).b();
                ((e_2) player).d();
                // The timer starts only once the button enters PLAY.
                startTimer();
            } else {
                ((e_2) player).g();
                if (null != timer) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    public void setAnimation(Animation animation) {
        view.startAnimation(animation);
    }
}
