/*
 * A voice-message player view that lays out a play/pause button, a speed label, a waveform seek
 * bar and a remaining-time label, and drives one ExoPlayer for the current audio link. A waveform
 * given as comma-separated integers feeds the seek bar, and changeVoice swaps link and waveform
 * while keeping the same view and, when possible, the same player. User input flows from the
 * button, the speed label and the seek bar into the player. Player callbacks for ready, ended and
 * error flow back to the button and the timer. While playing, a java.util.Timer ticking every 50
 * ms posts work to AppLoader.handler that moves the seek bar and refreshes the countdown text.
 * startPercentage carries a seek requested before the duration is known, and a non-null timer is
 * what onPlay and onPause check before acting.
 */
package brarera.learn.english.ui.customView;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

/**
 * Listens to its own child views and to the player, so each of these callbacks runs against the
 * shared player field and must cope with it being null after onDestroy or an unrecovered error.
 */
public class VoicePlayerWave extends ConstraintLayout implements WaveformSeekBar.OnSeekBarChangeListener, Player.Listener, PlayPauseButton.OnStateChangedListener, View.OnClickListener {
    private WaveformSeekBar seekBar;
    private TextView txtTimer;
    private PlayPauseButton btnPlayPause;
    /**
     * Last value read from player.getDuration(); negative while the player does not yet know the
     * length, which is the case the seek code checks for.
     */
    private long duration;
    /**
     * True until the first STATE_READY seen while the button is not paused; that event auto-plays
     * and starts the timer, then this turns false and later READY events do nothing.
     */
    private boolean isWaved = true;
    /**
     * Count of 50 ms ticks that found the player playing; it only grows and is shared by every
     * timer this view creates.
     */
    private int counter = 1;
    /**
     * A seek fraction in 0..1 waiting for a known duration, or -1 when no seek is pending.
     */
    private float startPercentage = -1;
    private Timer timer;
    private ExoPlayer player;
    private BaseActivity activity;
    /**
     * Rebuilds left after playback errors; changeVoice sets it back to 5, so each link gets five
     * rebuilds and the sixth error only shows a toast.
     */
    private int maxRetryWhenError = 5;
    /**
     * Stored already passed through Utils.configLink; onPlayerError rebuilds the player from this
     * value.
     */
    private  String link;
    private TextView txtSpeed;
    private boolean isUseChangeSpeed;
    private boolean isDestroyed;

    /**
     * Each tap moves the speed one step round 1× → 1.5× → 0.7× → 1×. The label text is the only
     * record of the speed; startTimer, the tick and currentSpeed all read it back. With no player,
     * for example after an error while offline, a tap changes nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == txtSpeed.getId() && player != null) {
            if (!isUseChangeSpeed) {
                isUseChangeSpeed = true;
            }
            if (txtSpeed.getText().toString().equals("1×")) {
                txtSpeed.setText("1.5×");
                player.setPlaybackParameters(new PlaybackParameters(1.5f));
            } else if (txtSpeed.getText().toString().equals("1.5×")) {
                txtSpeed.setText("0.7×");
                player.setPlaybackParameters(new PlaybackParameters(0.7f));
            } else if (txtSpeed.getText().toString().equals("0.7×")) {
                txtSpeed.setText("1×");
                player.setPlaybackParameters(new PlaybackParameters(1f));
            }
        }

    }

    /**
     * The activity must be a BaseActivity or the cast throws ClassCastException; the views are
     * built before the player because the player setup adds this view as listener.
     */
    public VoicePlayerWave(Activity activity, String link, String waveform, boolean play) {
        super(activity);
        this.activity = (BaseActivity) activity;
        setUpView(link, waveform, play);
    }

    /**
     * Splitting "1,5,2" gives {1, 5, 2}. An empty string or an entry with a space such as "3, 5"
     * makes Integer.parseInt throw NumberFormatException.
     */
    private void setUpView(String link, String waveform, boolean play) {
        String[] s = waveform.split(",");
        int[] wave = new int[s.length];
        for (int i = 0; wave.length > i; i++) {
            wave[i] = Integer.parseInt(s[i]);
        }
        createView(wave, play);
        player(link, play);
    }

    /**
     * Each child gets its id before it is added, and later consParam calls pass those ids, so a
     * view must be added before any view that refers to its id.
     */
    private void createView(int[] wave, boolean play) {

        setTranslationZ(1);

        setBackground(Theme.createRoundDrawable(Dimen.depricatedR20, Colors.darkGray11()));

        btnPlayPause = new PlayPauseButton(activity, this, Theme.createRoundSelectorDrawable
                (Colors.closeBannerHover(), Colors.btnPlayPauseBackground(),
                        Theme.depricatedAf(80), Theme.depricatedAf(80)), play ? PlayPauseButton.State.PLAY : PlayPauseButton.State.PAUSE);
        btnPlayPause.setId(10);
        addView(btnPlayPause, Param.consParam(Theme.depricatedAf(130),
                Theme.depricatedAf(130), 0, 0, -1, 0,
                -1, Dimen.depricatedM16, -1, -1));

        txtSpeed = new TextView(activity);
        txtSpeed.setText("1×");
        txtSpeed.setId(11);
        txtSpeed.setGravity(Gravity.CENTER);
        txtSpeed.setOnClickListener(this);
        txtSpeed.setTypeface(AppLoader.fontFamily500);
        txtSpeed.setTextColor(Colors.txtSpeed());
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtSpeed.setBackground(Theme.createRoundSelectorDrawable
                (Colors.closeBannerHover(), Colors.btnPlayPauseBackground(),
                        Dimen.depricatedR8, Dimen.depricatedR8));
        txtSpeed.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(30), Theme.depricatedAf(10));
        txtSpeed.setMinWidth(Theme.depricatedAf(130));
        addView(txtSpeed, Param.consParam(-2, -2,
                btnPlayPause.getId(), -1, 0, btnPlayPause.getId(),
                -1, -1, Dimen.depricatedM16, -1));

        seekBar = new WaveformSeekBar(activity, wave, this);
        seekBar.setId(7120);
        addView(seekBar, Param.consParam(0, Theme.depricatedAf(80), btnPlayPause.getId(), -btnPlayPause.getId(),
                -txtSpeed.getId(), btnPlayPause.getId(), -1, Dimen.depricatedM12,
                Dimen.depricatedM12, -1));

        txtTimer = new TextView(activity);
        txtTimer.setId(7154);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setText("");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtTimer.setTextColor(Colors.txtSpeed());
        addView(txtTimer, Param.consParam(-2, -2, -seekBar.getId(),
                seekBar.getId(), -1, 0,
                -1, -1, -1, Theme.depricatedAf(13)));
    }

    /**
     * Play-when-ready is set before prepare, so with play true the audio starts as soon as it has
     * loaded, without waiting for a callback.
     */
    private void player(String link, boolean play) {
        this.link = Utils.configLink(link);
        player = new ExoPlayer.Builder(activity).build();
        Log.i("TAG", "changeVoice: " + Utils.configLink(this.link));
        player.setMediaItem(MediaItem.fromUri(Utils.configLink(this.link)));
        player.setPlayWhenReady(play);
        player.prepare();
        player.addListener(this);
    }

    public void changeVoice(String link, String waveform, boolean play) {
        // The error budget is reset for the new link before anything else, so earlier failures do
        // not count against it.
        maxRetryWhenError = 5;
        // A player lost to an error is built again for the new link; after onDestroy none is.
        if (player == null && !isDestroyed) {
            player(link, false);
            player.setPlaybackParameters(new PlaybackParameters(currentSpeed()));
        }
        // The new link is stored even when no player exists, so a later error rebuild targets the
        // latest link.
        this.link = Utils.configLink(link);
        if (player != null) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            // The old timer is stopped first so that only one ticking task updates the views.
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            txtTimer.setText("");
            if (play) {
                startTimer();
                btnPlayPause.setState(PlayPauseButton.State.PLAY);
            } else {
                // When not playing, an unscheduled Timer is stored so that onPlay and onPause,
                // which require a non-null timer, still respond.
                timer = new Timer();
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            }
            // Pausing before swapping the media item keeps the old audio from playing on while the
            // new item loads.
            player.pause();
            Log.i("TAG", "changeVoice: " + Utils.configLink(this.link));
            player.setMediaItem(MediaItem.fromUri(Utils.configLink(this.link)));
            player.prepare();
            player.setPlayWhenReady(play);
            String[] s = waveform.split(",");
            int[] wave = new int[s.length];
            for (int i = 0; wave.length > i; i++) {
                wave[i] = Integer.parseInt(s[i]);
            }
            seekBar.changeWave(wave);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        // The animation starts right away instead of only being attached. View.startAnimation
        // calls this method, so the start is made here rather than by calling it back.
        if (animation != null)
            animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        super.setAnimation(animation);
        invalidate();
    }

    /**
     * Calls super only when the value really changes, so repeated calls with the same visibility
     * do nothing.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    /**
     * Only user drags act; the timer's own updates pass fromUser = false and are ignored here.
     */
    @Override
    public void onProgressInPercentageChanged(float percentage, boolean fromUser) {
        if (fromUser) {
            if (player != null) {
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1) {
                    percentage = 1;
                }

                duration = player.getDuration();

                // duration not known yet, seek once the player is ready
                if (duration < 0) {
                    startPercentage = percentage;
                    return;
                }
                // For duration 61250 ms and a drag to 0.4 this seeks to 24500 ms, after the
                // fraction has been clamped to 0..1.
                long newPos =  (long) (duration * percentage);
                player.seekTo(newPos);

                setTxtTimerBasedOnStartTime(newPos);

            }
        }
    }

    /**
     * The enum's string form decides the branch, so any state other than PLAY is handled as a
     * pause.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean fromUser) {
        String stateStr = state.toString();
        if (player == null)
            return;
        if ("PLAY".equals(stateStr)) {
            // prepare is called on every play so an idle player loads again; ExoPlayer ignores it
            // when the player is not idle.
            player.prepare();

            player.play();
            duration = player.getDuration();
            // A pending seek is applied here only before any timer exists and only once the
            // duration is known; otherwise it waits for onPlaybackStateChanged.
            if (timer == null) {
                if (startPercentage != -1 && duration >= 0) {
                    long newPos = (long) (duration * startPercentage);
                    player.seekTo(newPos);
                    setTxtTimerBasedOnStartTime(newPos);
                    startPercentage = -1;
                }
            }
            startTimer();
        } else {
            player.pause();
            // The timer is cancelled but the field is kept, which lets onPlay pass its non-null
            // check later.
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }

        }
    }


    /**
     * Ignored while the button shows PAUSE, so a player that becomes ready in the paused state
     * stays silent.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (player == null)
            return;
        if (PlayPauseButton.State.PAUSE != btnPlayPause.getState()) {
            if (Player.STATE_READY == playbackState && isWaved) {
                player.play();
                duration = player.getDuration();
                // The pending fraction is applied to the now known duration and then cleared.
                if (startPercentage != -1) {

                    long newPos = (long) (duration * startPercentage);
                    player.seekTo(newPos);
                    setTxtTimerBasedOnStartTime(newPos);
                    startPercentage = -1;
                }
                startTimer();
                isWaved = false;
            } else if (Player.STATE_ENDED == playbackState) {
                if (txtTimer != null) {
                    player.seekTo(0);
                    seekBar.setProgressInPercentage(1, false);
                    btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                }
            }
        }
    }

    /**
     * The immediate text update runs only while playing; the timer is scheduled either way.
     */
    private void startTimer() {
        // For getDuration() = 61250 this gives ceil(61.25) × 1000 − 61250 = 750, the amount needed to reach
        // the next multiple of 1000; a whole multiple gives 0.
        int extra = ((int) Math.ceil(player.getDuration() / 1000.0)) * 1000 - ((int) player.getDuration());
        if (player.isPlaying()) {
            int leftTime;
            // 50 − (extra % 50) + extra is the next multiple of 50 above extra: 750 gives 800, 730
            // gives 750. Below that, the remaining count is rounded up; after it, it is the
            // difference of the truncated seconds. For getDuration() = 61250 and getCurrentPosition() = 0 this shows 01:02;
            // with getCurrentPosition() = 5000 it shows 00:56.
            if (player.getCurrentPosition() < 50 - (extra % 50) + extra) {
                leftTime = (int) Math.ceil((player.getDuration() - player.getCurrentPosition()) / 1000.0);
            } else {
                leftTime = ((int) (player.getDuration() / 1000)) - ((int) (player.getCurrentPosition() / 1000));
            }
            setTimerText(leftTime / 60, leftTime % 60);
        }


        // number of 50 ms ticks before the first timer text refresh, scaled by playback speed
        final AtomicInteger interval = new AtomicInteger((1000 - (50 - (extra % 50) + extra)) / 50);
        if (txtSpeed.getText().toString().equals("1.5×")) {
            interval.set(interval.get() * 10 / 15);
        } else if (txtSpeed.getText().toString().equals("0.7×")) {
            interval.set(interval.get() * 10 / 7);
        }
        // Cancelling the previous timer first keeps a single task ticking.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the player and the views are touched
                // only inside the runnable posted to AppLoader.handler.
                AppLoader.handler.post(() -> {
                    if (player == null || !player.isPlaying()) {
                        return;
                    }
                    counter++;

                    // 20 ticks of 50 ms are 1000 ms at 1×; 13 ticks (650 ms) at 1.5× and 28 ticks
                    // (1400 ms) at 0.7× roughly track one second of audio at that speed.
                    int coefficient = 20;

                    if (txtSpeed.getText().toString().equals("1.5×")) {
                        coefficient = 13;
                    } else if (txtSpeed.getText().toString().equals("0.7×")) {
                        coefficient += 8;
                    }

                    // remain seconds
                    int totalRemainSec = (int) (player.getDuration() - player.getCurrentPosition()) / 1000;
                    int remainSecOfLastMinute = totalRemainSec % 60;


                    // refresh the remaining time text every few ticks
                    if (counter % coefficient == 0 || (interval.get() != 0 && (counter % interval.get() == 0))) {
                        // After a refresh, interval holds the counter at that moment, so this test
                        // fires again only when counter reaches a multiple of it; the steady
                        // rhythm comes from coefficient.
                        interval.set(counter);
                        setTimerText(totalRemainSec / 60, remainSecOfLastMinute);
                    }

                    // update the seek bar progress
                    float player_position = player.getCurrentPosition();
                    float player_duration = player.getDuration();


                    // A zero duration would make the ratio NaN, so the bar is put at 0 instead.
                    if (player_duration == 0f) {

                        seekBar.setProgressInPercentage(0, false);
                    } else {
                        seekBar.setProgressInPercentage(player_position / player_duration, false);
                    }
                });
            }
        }, 50, 50);

    }

    /**
     * Negative parts, as when the duration is still unknown, blank the label. Locale.US gives
     * ASCII digits, for example 1 and 2 as "01:02", before Utils.convertToLocaleNumbers converts
     * them.
     */
    private void setTimerText(int min, int sec) {
        if (min < 0 || sec < 0) {
            txtTimer.setText("");
        } else {
            txtTimer.setText(Utils.convertToLocaleNumbers(String.format(Locale.US, "%02d:%02d", min, sec)));
        }
    }

    // shows the remaining time after seeking to newPos
    private void setTxtTimerBasedOnStartTime(long newPos) {

        // Here extra rounds the remaining part instead and can be negative. For getDuration() = 61250 and
        // newPos = 20000 it is 42000 − 61250 = −19250, so the threshold is −19200 and the text
        // shows 61 − 20 = 41 seconds as 00:41.
        int extra = ((int) Math.ceil((player.getDuration() - newPos) / 1000.0)) * 1000 - ((int) player.getDuration());

        int leftTime;
        if (newPos < 50 - (extra % 50) + extra) {
            leftTime = (int) Math.ceil((player.getDuration() - newPos) / 1000.0);
        } else {
            leftTime = ((int) (player.getDuration() / 1000)) - ((int) (newPos / 1000));
        }
        setTimerText(leftTime / 60, leftTime % 60);
    }

    /**
     * Acts only once a timer exists; it does not start a new timer itself.
     */
    public void onPlay() {
        if (player != null && timer != null) {
            btnPlayPause.setState(PlayPauseButton.State.PLAY);
            player.play();
        }
    }

    /**
     * Cancels the timer but keeps the field, so a later onPlay still passes its check.
     */
    public void onPause() {
        if (player != null && timer != null) {
            timer.purge();
            timer.cancel();
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            player.pause();
        }
    }

    /**
     * isDestroyed keeps changeVoice from building a new player, and the null player makes the
     * remaining callbacks return early.
     */
    public void onDestroy() {
        isDestroyed = true;
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Most Player.Listener callbacks from here on are empty; of those that follow, only
     * onPlayerError acts.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Any failure stops the ticking and shows the button paused before recovery is attempted.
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
        boolean playWhenReady = false;
        if (player != null) {
            // playWhenReady is read before release, so a rebuilt player resumes only if the failed
            // one was meant to be playing.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        // Without a connection, no retry is used and player stays null. The callbacks then do
        // nothing until changeVoice builds a player again.
        if (!NetworkManager.internetConnected) {
            activity.showToast(Texts.errorConnection());
            return;
        }
        if (maxRetryWhenError == 0) {
            activity.showToast(Texts.ERROR_PLAY_VOICE());
            return;
        }
        // With 5 at the start, errors one to five each rebuild the player and the sixth shows the
        // error toast; no delay separates the attempts.
        maxRetryWhenError--;
        player = new ExoPlayer.Builder(activity).build();
        Log.i("TAG", "changeVoice: " + Utils.configLink(link));
        player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
        player.setPlayWhenReady(playWhenReady);
        // The rebuilt player takes its speed from the label, so the chosen speed survives the
        // error.
        player.setPlaybackParameters(new PlaybackParameters(currentSpeed()));
        player.prepare();
        player.addListener(this);
    }

    /**
     * Maps the label back to a playback rate; any text other than the two non-default labels gives
     * 1.
     */
    private float currentSpeed() {
        String speed = txtSpeed.getText().toString();
        if (speed.equals("1.5×")) return 1.5f;
        if (speed.equals("0.7×")) return 0.7f;
        return 1f;
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackError) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onCues(CueGroup cues) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCues(List cues) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPositionDiscontinuity(int reason) {

    }


}
