/*
 * Builds a small voice player bar, a rounded layout holding a play/pause button, a time label and
 * a seek bar, adds it to a given parent layout and connects it to an ExoPlayer-library player for
 * one audio link. Pressing the button leads to onStateChanged, which starts a Timer ticking every
 * 50 ms; each tick moves the seek bar, and every twentieth tick rewrites the time label. Dragging
 * the seek bar turns its percent back into milliseconds. Player callbacks read the duration on the
 * first ready state and reset the bar when playback ends, and errors show a toast and are
 * reported. The timer, counter, duration and isWaved fields are shared by these paths, and
 * onDestroy drops the player reference and cancels the timer.
 */
package brarera.learn.english.customView;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.m_2;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.v_2;
import com.google.android.exoplayer2.x_2;

import h3.j_2;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import i2.a_2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import p1.t_2;
import p1.u_2;

import r2.p_2;

/**
 * Serves as listener for its own seek bar, for player events and for the play/pause button at
 * once, so all three event sources work on the same fields.
 */
public class VoicePlayerSeek implements SeekBar.OnSeekBarChangeListener, com.google.android.exoplayer2.q_2.a_2, PlayPauseButton.OnStateChangedListener {
    private PlayPauseButton btnPlayPause;
    /**
     * TextView of timer
     */
    public TextView txtTimer;
    /**
     * SeekBar of voice
     */
    public SeekBar seekBar;
    /**
     * object of ExoPlayer
     */
    public v_2 player;
    /**
     * the time of voice in millisecond
     */
    public long duration;

    private final ConstraintLayout view;
    private final BaseActivity activity;
    /**
     * Stays true until the first ready state has been handled, so the duration is read and
     * player.z(true) is called from that callback only once.
     */
    private boolean isWaved = true;
    /**
     * Created up front so onPause, onDestroy and the callbacks can purge or cancel it before
     * playback has ever started; startTimer replaces it with a fresh one.
     */
    private Timer timer = new Timer();
    /**
     * Count of timer ticks, one tick each 50 ms
     */
    public int counter = 1;

    /**
     * createView creates btnPlayPause, which the player callbacks read, before player(url) runs.
     */
    public VoicePlayerSeek(BaseActivity activity, ViewGroup layHint, ViewGroup.LayoutParams param, String url) {
        this.activity = activity;

        view = createView();
        view.setId(16165484);
        layHint.addView(view, param);
        player(url);
    }

    private ConstraintLayout createView() {
        ConstraintLayout lay = new ConstraintLayout(activity);
        lay.setBackground(Theme.createRoundDrawable(
                Dimen.s30, Dimen.s30, Colors.gray50));

        btnPlayPause = new PlayPauseButton(activity, this, Colors.gray500);
        // Starting in START matters: onPlaybackStateChanged ignores every player state while the
        // button is in START, so nothing reacts until the user presses it.
        btnPlayPause.setState(PlayPauseButton.MorphState.START, false);
        btnPlayPause.setId(356555);
        lay.addView(btnPlayPause,
                Param.consParam(Dimen.s100, Dimen.s100, 0, 0, -1, 0, -1, Dimen.s26, -1, -1)
        );

        txtTimer = new TextView(activity);
        txtTimer.setId(7154);
        txtTimer.setText("0:00");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtTimer.setTextColor(Colors.black);
        lay.addView(txtTimer,
                Param.consParam(Dimen.s130, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -1, 0, 0, -1, -1, Dimen.s10, -1));

        seekBar = new SeekBar(activity);
        // A maximum of 100 makes progress a percentage, which matches the times 100 and divided by
        // 100 conversions in the timer and in onProgressChanged.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // The IDs of the button and the timer text are passed here, so both must be set before
        // this call.
        lay.addView(seekBar, Param.consParam(0, Dimen.s90, 0, -btnPlayPause.getId(), -txtTimer.getId(), 0, -1, Dimen.s10, Dimen.s10, -1));

        return lay;
    }

    /**
     * Initializing of ExoPlayer object
     *
     * @param link of voice file
     */
    private void player(String link) {
        player = new v_2.b_2(activity).a();
        player.y(m_2.b(Utils.configLink(link)));
        player.p(this);
        player.z(false);
    }

    private void startTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so each start builds a new Timer
        // instead of reusing the old field.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The work runs in a Runnable posted to AppLoader.handlerCompile instead of
                // directly on the Timer's own background thread.
                AppLoader.handlerCompile.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null && txtTimer != null && seekBar != null) {
                            // the timer text is refreshed once every 20 ticks
                            if (counter % 20 == 0) {
                                // Example: a player.l() value of 75400 gives second 75 and l 15,
                                // shown as 1:15. With 50 ms ticks, every 20th tick comes about
                                // once a second.
                                int second = (int) (player.l() / 1000);
                                int l = second % 60;
                                // Seconds below ten get a leading zero, so a second value of 65
                                // gives l 5 and is shown as 1:05, not 1:5.
                                if (10 > l)
                                    txtTimer.setText(second / 60 + ":0" + l);
                                else
                                    txtTimer.setText(second / 60 + ":" + l);
                            }

                            // The two-argument setProgress exists only from API level 24. Example:
                            // player.l() of 45000 with duration 90000 gives 0.5 * 100 = 50.
                            if (24 <= AppLoader.mySDK)
                                seekBar.setProgress((int) (player.l() / (float) duration * 100), false);
                            else
                                seekBar.setProgress((int) (player.l() / (float) duration * 100));

                            // counter is never reset, so the every-20-ticks phase carries over
                            // from one play session to the next.
                            counter++;
                        }
                    }
                });
            }
        }, 50, 50);
    }

    /**
     * For return parent view
     *
     * @return the root layout of the player
     */
    public ConstraintLayout getParent() {
        return view;
    }

    /**
     * Destruct all object
     */
    public void onDestroy() {
        // Setting player to null makes the timer Runnable and the other callbacks skip their work
        // after destruction.
        if (player != null) {
            player.v();
            player = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    public void onPause() {
        // Acts only when both player and timer exist, and resets the button to START without
        // animation.
        if (player != null && timer != null) {
            timer.purge();
            btnPlayPause.setState(PlayPauseButton.MorphState.START, false);
            player.z(false);
        }
    }

    /**
     * Starts an animation on the player layout
     *
     * @param anim animation to start
     */
    public void setAnimation(Animation anim) {
        view.startAnimation(anim);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the timer's own setProgress calls arrive with fromUser false and
        // so never feed back into the player. Example: progress 40 with duration 90000 passes
        // 90000 * 40 / 100 = 36000.
        if (fromUser && player != null)
            player.n(duration * progress / 100);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Player states are handled only after the user has moved the button out of START.
        if (player != null && PlayPauseButton.MorphState.START != btnPlayPause.getState()) {
            // 3: ready, 4: ended
            if (3 == state && isWaved) {
                player.z(true);
                // duration is set only here, so the timer's percent and onProgressChanged depend
                // on the first ready state having arrived.
                duration = player.r(); //for slider
                isWaved = false;
            } else if (4 == state && txtTimer != null) {
                player.n(0); //rewind to the start of the voice
                // Returning the button to START also makes later player states be ignored until
                // the user presses play again.
                btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
                txtTimer.setText("0:00");
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void onStateChanged(PlayPauseButton.MorphState state, boolean animate) {
        // The state is matched by its enum name, so END starts playback and the timer while every
        // other state stops them.
        String s = state.toString();
        if (null != player) {
            if ("END".equals(s)) {
                player.u();
                player.z(true);
                startTimer();
            } else {
                player.z(false);
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Picks one of two toast messages depending on AppLoader.isConnect at the moment of the
        // error.
        if (AppLoader.isConnect) {
            activity.showToast("در پخش فایل صوتی مشکلی پیش آمده");
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.MorphState.START, true);

        // The error text and AppLoader.account are sent through Retrofit's asynchronous enqueue,
        // so reporting does not block this callback.
        ApiClientAnalyze.retrofitService.addErrorVoice(AppLoader.account, error.toString()).enqueue(new VoidRequestS());
    }

    @Override
    @Deprecated
    public void onTimelineChanged(x_2 timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(p_2 trackGroups, j_2 trackSelections) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Forwards the newer callback to the deprecated onLoadingChanged, which does nothing here.
        onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlaybackParametersChanged(t_2 playbackParameters) {
    }

    @Override
    public void onMediaItemTransition(@Nullable m_2 mediaItem, int reason) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
    }

    @Override
    public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    @Deprecated
    public void onSeekProcessed() {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onStaticMetadataChanged(List<a_2> metadataList) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(x_2 timeline, int reason) {
        u_2.o(this, timeline, reason);
    }

    @Override
    public void onEvents(q_2 player, q_2.b_2 events) {
    }
}
