/*
 * Plays one audio clip through an ExoPlayer inside a rounded row that holds a play/pause button, a
 * speed label, a waveform seek bar and a countdown label. Construction parses the waveform, lays
 * out the child views and then builds the player. After that, the button callback, the player's
 * state and error callbacks and a 50 ms Timer keep the player and the views in step. The speed
 * label's text is the only record of the current speed, and both currentSpeed and startTimer read
 * it. A user seek made before the duration is known is parked in startPercentage and applied when
 * playback starts. Hosts call changeVoice to swap the clip, and onPause, onPlay and onDestroy to
 * follow their own lifecycle.
 */
package brarera.learn.english.depricated.ui.customView;

import androidx.media3.common.MediaItem;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.staticField.Colors.darkGray11;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR20;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR8;
import static brarera.learn.english.staticField.Texts.ERROR_PLAY_VOICE;
import static brarera.learn.english.staticField.Texts.errorConnection;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.media3.common.Timeline;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.common.Metadata;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Tracks;

/**
 * Compact audio player row: a play/pause button, a speed label, a waveform seek bar and a timer
 * label. It listens to its own seek bar, button and speed label, and receives player callbacks
 * through Player.Listener.
 */
public class VoicePlayerWave extends ConstraintLayout implements WaveformSeekBar.OnSeekBarChangeListener, Player.Listener, PlayPauseButton.OnStateChangedListener, View.OnClickListener {
    private WaveformSeekBar seekBar;
    private PlayPauseButton btnPlayPause;
    private TextView txtTimer, txtSpeed;
    private ExoPlayer player;
    /**
     * Once assigned, this stays non-null even after cancel(), so onPause and onPlay treat any
     * non-null value as meaning this row has been started at least once.
     */
    private Timer timer;
    private BaseActivity activity;
    /**
     * True until the first STATE_READY seen while the button is not paused has started playback;
     * nothing sets it back to true, so that auto-start runs once per view.
     */
    private boolean isWaved = true;
    private long duration;
    /**
     * Tick count of the 50 ms timer task, raised only while the player is playing; startTimer does
     * not reset it.
     */
    private int counter = 1;
    /**
     * -1 means no pending seek; otherwise it is a fraction in [0, 1] saved by a user seek made
     * while the duration was still unknown.
     */
    private float startPercentage = -1;
    /**
     * How many more times onPlayerError may rebuild the player before it gives up; changeVoice
     * resets it to 5.
     */
    private int maxRetryWhenError = 5;
    private String link;
    private boolean isUseChangeSpeed;
    /**
     * Set by onDestroy so that a later changeVoice does not build a fresh player.
     */
    private boolean isDestroyed;

    /**
     * The activity is cast to BaseActivity, so any other Activity throws ClassCastException; wave
     * is a comma-separated list of integers.
     */
    public VoicePlayerWave(Activity activity, String link, String wave, boolean isPlaying) {
        super(activity);
        this.activity = (BaseActivity) activity;
        setUpView(link, wave, isPlaying);
    }

    public VoicePlayerWave(Activity activity, String link, int[] wave, boolean isPlaying) {
        super(activity);
        this.activity = (BaseActivity) activity;
        setUpView(link, wave, isPlaying);
    }

    /**
     * The button gets id 10 and the speed label id 11; onClick identifies the label by id 11. Each
     * id is set before a later view's consParam reads it through getId(). The button starts in
     * PLAY or PAUSE to match isPlaying.
     */
    private void createView(int[] wave, boolean isPlaying) {
        setTranslationZ(1);
        setBackground(createRoundDrawable(depricatedR20, darkGray11()));
        btnPlayPause = new PlayPauseButton(activity, this, Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.btnPlayPauseBackground(), depricatedAf(80), depricatedAf(80)), isPlaying ? PlayPauseButton.State.PLAY : PlayPauseButton.State.PAUSE);
        btnPlayPause.setId(10);
        addView(btnPlayPause, consParam(depricatedAf(130), depricatedAf(130), 0, 0, -1, 0, -1, depricatedM16, -1, -1));

        txtSpeed = new TextView(activity);
        txtSpeed.setText("1×");
        txtSpeed.setId(11);
        txtSpeed.setGravity(Gravity.CENTER);
        txtSpeed.setOnClickListener(this);
        txtSpeed.setTypeface(fontFamily500);
        txtSpeed.setTextColor(Colors.txtSpeed());
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        txtSpeed.setBackground(createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.btnPlayPauseBackground(), depricatedR8, depricatedR8));
        txtSpeed.setPadding(depricatedAf(30), depricatedAf(10), depricatedAf(30), depricatedAf(10));
        txtSpeed.setMinWidth(depricatedAf(130));
        addView(txtSpeed, consParam(-2, -2, btnPlayPause.getId(), -1, 0, btnPlayPause.getId(), -1, -1, depricatedM16, -1));

        seekBar = new WaveformSeekBar(activity, wave, this);
        seekBar.setId(7120);
        addView(seekBar, consParam(0, depricatedAf(80), btnPlayPause.getId(), -btnPlayPause.getId(), -txtSpeed.getId(), btnPlayPause.getId(), -1, depricatedM12, depricatedM12, -1));

        txtTimer = new TextView(activity);
        txtTimer.setId(7154);
        txtTimer.setTypeface(fontFamily400);
        txtTimer.setText("");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtTimer.setTextColor(Colors.txtSpeed());
        addView(txtTimer, consParam(-2, -2, -seekBar.getId(), seekBar.getId(), -1, 0, -1, -1, -1, Theme.depricatedAf(13)));
    }

    /**
     * Stores the configured link in this.link, which changeVoice and onPlayerError later reuse,
     * then builds the player, loads the clip and prepares it with playWhenReady taken from the
     * caller.
     */
    private void player(String link, boolean isPlaying) {
        this.link = Utils.configLink(link);
        player = new ExoPlayer.Builder(activity).build();
        Log.i("TAG", "changeVoice: " + Utils.configLink(this.link));
        ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(Utils.configLink(this.link)));
        ((ExoPlayer) player).setPlayWhenReady(isPlaying);
        ((ExoPlayer) player).prepare();
        ((ExoPlayer) player).addListener(this);
    }

    /**
     * Example: minute 1, second 6 gives "01:06", formatted with US digits first and then passed to
     * convertToLocaleNumbers. A negative part clears the label instead.
     */
    private void setTimerText(int minute, int second) {
        if (minute >= 0 && second >= 0)
            txtTimer.setText(Utils.convertToLocaleNumbers(String.format(Locale.US, "%02d:%02d", minute, second)));
        else
            txtTimer.setText("");
    }

    /**
     * Maps the label text back to a speed value; any text other than "1.5×" or "0.7×" gives 1.
     */
    private float currentSpeed() {
        String speed = txtSpeed.getText().toString();
        if (speed.equals("1.5×")) return 1.5f;
        if (speed.equals("0.7×")) return 0.7f;
        return 1f;
    }

    /**
     * Computes the remaining whole seconds after seeking to startTime and shows them. The first
     * step finds a small threshold in ms. Example with duration 65300 and startTime 0: ceil(65.3)
     * * 1000 - 65300 = 700, and rounding up to the next multiple of 50 gives 750.
     */
    private void setTxtTimerBasedOnStartTime(long startTime) {
        int duration, mod;
        duration = (int) Math.ceil(((((ExoPlayer) player).getDuration() - startTime) / 1000d)) * 1000 - (int) ((ExoPlayer) player).getDuration();
        mod = (int) (50 - (duration % 50));
        mod = duration + mod;

        // Just after the start, the remaining time is rounded up (66 s → 01:06). Otherwise whole
        // seconds are subtracted (startTime 10000 gives 65 - 10 = 55 → 00:55).
        if (startTime < mod) {
            duration = (int) Math.ceil(((((ExoPlayer) player).getDuration() - startTime) / 1000d));
        } else {
            duration = (((int) (((ExoPlayer) player).getDuration() / 1000)) - ((int) (startTime / 1000)));
        }

        int second = duration % 60;
        int minute = duration / 60;

        setTimerText(minute, second);
    }

    @Override
    public void onProgressInPercentageChanged(float progress, boolean fromUser) {
        // Progress the code sets itself is passed with fromUser false, so it never loops back into
        // a seek.
        if (!fromUser || player == null) {
            return;
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        // ExoPlayer reports a negative duration (C.TIME_UNSET) while it is still unknown. In that
        // case the fraction is stored and applied by onStateChanged or onPlaybackStateChanged.
        duration = ((ExoPlayer) player).getDuration();
        if (duration < 0) {
            startPercentage = progress;
            return;
        }

        // Example: progress 0.25 with duration 80000 ms seeks to 20000 and shows the remaining
        // time from that point.
        long time = (long) (progress * duration);
        ((ExoPlayer) player).seekTo(time);
        setTxtTimerBasedOnStartTime(time);
    }

    /**
     * Each tap on the speed label moves through 1× → 1.5× → 0.7× → 1×, and the player's speed is
     * set to match. The label text itself holds the current speed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == 11 && player != null) {
            if (!isUseChangeSpeed) isUseChangeSpeed = true;
            if (txtSpeed.getText().toString().equals("1×")) {
                txtSpeed.setText("1.5×");
                PlaybackParameters playbackParameters = new PlaybackParameters(1.5f);
                ((ExoPlayer) player).setPlaybackParameters(playbackParameters);
            } else if (txtSpeed.getText().toString().equals("1.5×")) {
                txtSpeed.setText("0.7×");
                PlaybackParameters playbackParameters = new PlaybackParameters(0.7f);
                ((ExoPlayer) player).setPlaybackParameters(playbackParameters);
            } else if (txtSpeed.getText().toString().equals("0.7×")) {
                txtSpeed.setText("1×");
                PlaybackParameters playbackParameters = new PlaybackParameters(1f);
                ((ExoPlayer) player).setPlaybackParameters(playbackParameters);
            }
        }
    }

    /**
     * Shows the remaining time at once, then starts a repeating 50 ms task that refreshes the seek
     * bar on every tick and the label about once per media second. The startDelay threshold uses
     * the same rounding as setTxtTimerBasedOnStartTime with a start of 0; for example, a 65300 ms
     * clip gives 750.
     */
    private void startTimer() {
        int duration, startDelay;
        duration = (int) Math.ceil((((ExoPlayer) player).getDuration() / 1000d)) * 1000 - (int) ((ExoPlayer) player).getDuration();
        startDelay = (int) (50 - (duration % 50));
        startDelay = duration + startDelay;

        // show the time in first second
        if (((ExoPlayer) player).isPlaying()) {
            if (((ExoPlayer) player).getCurrentPosition() < startDelay) {
                duration = (int) Math.ceil(((((ExoPlayer) player).getDuration() - ((ExoPlayer) player).getCurrentPosition()) / 1000d));
            } else {
                duration = (((int) (((ExoPlayer) player).getDuration() / 1000)) - ((int) (((ExoPlayer) player).getCurrentPosition() / 1000)));
            }

            int second = duration % 60;
            int minute = duration / 60;
            setTimerText(minute, second);
        }

        // Tick count until the first label refresh, so that the first update lands on a second
        // boundary. Example: (1000 - 750) / 50 = 5 ticks at 1×, 5 * 10 / 15 = 3 at 1.5×, and 50 /
        // 7 = 7 at 0.7×.
        AtomicInteger firstRun = new AtomicInteger((1000 - startDelay) / 50);
        // if speed is 1.5 this statement is active
        if (txtSpeed.getText().toString().equals("1.5×")) {
            firstRun.set((firstRun.get() * 10) / 15);
        }
        // if speed is 0.7 this statement is active
        else if (txtSpeed.getText().toString().equals("0.7×")) {
            firstRun.set((firstRun.get() * 10) / 7);
        }

        // Cancelling the previous timer first keeps a single task updating the views.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A java.util.Timer runs its tasks on its own background thread, so the view
                // updates are posted to the shared handler instead.
                handler.post(() -> {
                    if (player != null) {
                        if (((ExoPlayer) player).isPlaying()) {
                            counter++;
                            // Ticks per media second: 20 × 50 ms = 1 s at 1×. At 1.5× a media
                            // second lasts about 667 ms, about 13 ticks. At 0.7× it lasts about
                            // 1429 ms, about 28 ticks.
                            int perSecond = 20;
                            // if speed is 1.5 this statement is active
                            if (txtSpeed.getText().toString().equals("1.5×")) {
                                perSecond = 13;
                            }
                            // if speed is 0.7 this statement is active
                            else if (txtSpeed.getText().toString().equals("0.7×")) {
                                perSecond = 28;
                            }

                            // Integer division truncates, so 65.3 s remaining shows as 01:05.
                            int duration = (int) (((ExoPlayer) player).getDuration() - ((ExoPlayer) player).getCurrentPosition()) / 1000;
                            int second = duration % 60;
                            int minute = duration / 60;

                            // The label refreshes on every perSecond-th tick, or when the counter
                            // is a multiple of firstRun. After each refresh, firstRun is set to
                            // the current counter value.
                            if (counter % perSecond == 0 || (firstRun.get() != 0 && counter % firstRun.get() == 0)) {
                                firstRun.set(counter);
                                setTimerText(minute, second);
                            }

                            // The seek bar gets position divided by duration as a fraction. A zero
                            // duration shows 0 instead of dividing by zero.
                            float progress = ((ExoPlayer) player).getCurrentPosition();
                            float remaining = ((ExoPlayer) player).getDuration();
                            if (remaining == 0) {
                                seekBar.setProgressInPercentage(0, false);
                            } else {
                                seekBar.setProgressInPercentage(progress / remaining, false);
                            }
                        }
                    }
                });
            }
        }, 50, 50);
    }

    /**
     * Integer.parseInt throws NumberFormatException for any piece that is not a plain integer.
     * That includes an empty string, because "".split(",") yields one empty piece, and pieces with
     * surrounding spaces.
     */
    private void setUpView(String link, String wave, boolean isPlaying) {
        String[] spWave = wave.split(",");
        int[] arrayWave = new int[spWave.length];
        for (int i = 0; arrayWave.length > i; i++) {
            arrayWave[i] = Integer.parseInt(spWave[i]);
        }

        createView(arrayWave, isPlaying);
        player(link, isPlaying);
    }

    private void setUpView(String link, int[] wave, boolean isPlaying) {
        createView(wave, isPlaying);
        player(link, isPlaying);
    }

    /**
     * Called by the button. PLAY prepares the player and resumes it, applies any parked seek, and
     * restarts the timer. Any other state pauses the player and stops the timer.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean isAnimate) {
        String name = state.toString();
        if (player != null) {
            if ("PLAY".equals(name)) {
                ((ExoPlayer) player).prepare();
                ((ExoPlayer) player).setPlayWhenReady(true);
                duration = ((ExoPlayer) player).getDuration();
                // The parked seek is applied here only before any timer has ever been assigned,
                // and only once the duration is known; otherwise it stays pending for
                // onPlaybackStateChanged.
                if (timer == null && startPercentage != -1 && duration >= 0) {
                    long time = (long) (duration * startPercentage);
                    ((ExoPlayer) player).seekTo(time);
                    setTxtTimerBasedOnStartTime(time);
                    startPercentage = -1;
                }
                duration = ((ExoPlayer) player).getDuration();
                startTimer();
            } else {
                ((ExoPlayer) player).setPlayWhenReady(false);
                // purge() then cancel() stops the refresh task; the timer field keeps its
                // reference.
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Swaps the clip and waveform in place. If an earlier error or no connection released the
     * player, a new one is built at the current label speed, unless onDestroy has already run. The
     * retry budget resets for the new clip.
     */
    public void changeVoice(String link, String wave, boolean isDetails) {
        maxRetryWhenError = 5;
        if (player == null && !isDestroyed) {
            player(link, false);
            ((ExoPlayer) player).setPlaybackParameters(new PlaybackParameters(currentSpeed()));
        }
        this.link = Utils.configLink(link);
        if (player != null) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }

            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            txtTimer.setText("");

            // With isDetails, playback starts right away. Otherwise an unscheduled Timer is
            // assigned, so that onPlay and onPause, which test timer != null, still act on this
            // row.
            if (isDetails) {
                startTimer();
                btnPlayPause.setState(PlayPauseButton.State.PLAY);
            } else {
                timer = new Timer();
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            }
            ((ExoPlayer) player).setPlayWhenReady(false);

            Log.i("TAG", "changeVoice: " + Utils.configLink(this.link));
            ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(Utils.configLink(this.link)));
            ((ExoPlayer) player).prepare();
            ((ExoPlayer) player).setPlayWhenReady(isDetails);

            // Same parsing as setUpView, with the same NumberFormatException on non-integer
            // pieces.
            String[] spWave = wave.split(",");
            int[] arrayWave = new int[spWave.length];
            for (int i = 0; arrayWave.length > i; i++) {
                arrayWave[i] = Integer.parseInt(spWave[i]);
            }

            seekBar.changeWave(arrayWave);
        }
    }

    /**
     * Player.STATE_READY is 3 and Player.STATE_ENDED is 4. Nothing here reacts while the button
     * shows PAUSE.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (player != null) {
            if (btnPlayPause.getState() != PlayPauseButton.State.PAUSE) {
                // ready
                if (3 == playbackState && isWaved) {
                    ((ExoPlayer) player).setPlayWhenReady(true);
                    duration = ((ExoPlayer) player).getDuration();
                    if (startPercentage != -1) {
                        long time = (long) (duration * startPercentage);
                        ((ExoPlayer) player).seekTo(time);
                        setTxtTimerBasedOnStartTime(time);
                        startPercentage = -1;
                    }
                    startTimer();
                    isWaved = false;
                }
                // ended
                else if (4 == playbackState) {
                    // At the end the player rewinds to 0, but the seek bar stays full and the
                    // button returns to PAUSE, so the next PLAY starts from the beginning.
                    if (txtTimer != null) {
                        ((ExoPlayer) player).seekTo(0);
                        seekBar.setProgressInPercentage(1, false);
                        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                    }
                }
            }
        }
    }

    /**
     * Stops the timer, shows PAUSE and releases the failed player, keeping its playWhenReady
     * value. Without a connection it only shows a toast and leaves player null, so a later
     * changeVoice rebuilds it. With a connection it rebuilds the player with the same link and
     * speed until maxRetryWhenError reaches 0, and then shows an error toast.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i("TAG", "onPlayerError: " + error);
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (btnPlayPause != null) {
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        }
        boolean isPlay = false;
        if (player != null) {
            isPlay = ((ExoPlayer) player).getPlayWhenReady();
            ((ExoPlayer) player).release();
            player = null;
        }

        if (!NetworkManager.internetConnected) {
            activity.showToast(errorConnection());
        } else {
            if (maxRetryWhenError == 0) {
                activity.showToast(ERROR_PLAY_VOICE());
            } else {
                // The budget is checked before the decrement, so at most five rebuilds follow each
                // changeVoice.
                maxRetryWhenError--;
                player = new ExoPlayer.Builder(activity).build();
                Log.i("TAG", "changeVoice: " + Utils.configLink(link));
                ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
                ((ExoPlayer) player).setPlayWhenReady(isPlay);
                ((ExoPlayer) player).setPlaybackParameters(new PlaybackParameters(currentSpeed()));
                ((ExoPlayer) player).prepare();
                ((ExoPlayer) player).addListener(this);
            }
        }
    }

    /**
     * Once this runs, isDestroyed stops changeVoice from building a new player; the released
     * player is dropped by setting the field to null.
     */
    public void onDestroy() {
        isDestroyed = true;
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
        }
    }

    /**
     * Acts only if a timer has been assigned, meaning the row has been started or loaded by
     * changeVoice; it then shows PAUSE and pauses playback.
     */
    public void onPause() {
        if (player != null) {
            if (timer != null) {
                timer.purge();
                timer.cancel();
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                ((ExoPlayer) player).setPlayWhenReady(false);
            }
        }
    }

    /**
     * Resumes only a row that has a player and an assigned timer, as left by onPause.
     */
    public void onPlay() {
        if (player != null && timer != null) {
            btnPlayPause.setState(PlayPauseButton.State.PLAY);
            ((ExoPlayer) player).setPlayWhenReady(true);
        }
    }

    /**
     * The remaining Player.Listener callbacks have empty bodies; only onPlaybackStateChanged and
     * onPlayerError drive this view.
     */
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {}

    @Override
    public void onCues(CueGroup cueGroup) {}

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {}

    public void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {}

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    public void onMetadata(Metadata metadata) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public void onTracksChanged(Tracks tracks) {}

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {}

    public void onVolumeChanged(float volume) {}

    @Override
    @Deprecated
    public void onCues(List cues) {}

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override // this method call when this item change visibility
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        // Starts the animation immediately with startAnimation instead of only storing it as the
        // view's animation.
        startAnimation(animation);
    }
}
