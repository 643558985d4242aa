/*
 * Builds an audio player strip: a rounded container holding a play/pause button, a seek bar and a
 * time label, added to the given parent, with an ExoPlayer for one voice link. Pressing play
 * prepares and starts the player and starts a 50 ms Timer. Its ticks, posted to AppLoader.handler,
 * move the seek bar and refresh the label about once a second. Player callbacks start playback on
 * the first READY, rewind on end and stop the ticks on error. The host must call onPause and
 * onDestroy from its lifecycle, and onDestroy releases the player.
 */
package brarera.learn.english.ui.customView;

import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import androidx.media3.exoplayer.ExoPlayer;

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

public class VoicePlayerSeek implements Player.Listener, SeekBar.OnSeekBarChangeListener, PlayPauseButton.OnStateChangedListener {

    private final ConstraintLayout view;
    private PlayPauseButton btnPlayPause;
    public SeekBar seekBar;
    public TextView txtTimer;
    public ExoPlayer player;
    /**
     * Stays 0 until the first READY while playing, so user seeks before that land on position 0.
     */
    public long duration;
    /**
     * True until the first READY seen while the button is not in PAUSE; that event starts playback
     * and records duration once.
     */
    private boolean isWaved = true;
    /**
     * Replaced in startTimer, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Counts 50 ms ticks and is not reset between plays, so the label refresh follows one running
     * count.
     */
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

        // The button starts in PAUSE, so playback-state events are ignored until the user presses
        // play.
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
        // Progress is a percentage of duration; the secondary progress fills the whole track in
        // gray behind it.
        seekBar.setMax(100);

        seekBar.setThumbTintList(ColorStateList.valueOf(Colors.white()));
        seekBar.setProgressTintList(ColorStateList.valueOf(Colors.white()));
        seekBar.setSecondaryProgressTintList(ColorStateList.valueOf(Colors.color717171));
        seekBar.setSecondaryProgress(100);

        seekBar.setOnSeekBarChangeListener(this);

        // These constraints reference the button and label by id, so both ids must be set before
        // this call.
        parent.addView(seekBar, Param.consParam(0, Dimen.s90, 0, -btnPlayPause.getId(), -txtTimer.getId(), 0, -1, Dimen.s10, Dimen.s10, -1));
        return parent;
    }

    private void player(String voice) {
        player = new ExoPlayer.Builder(activity).build();
        // Build the media item.
        MediaItem mediaItem = MediaItem.fromUri(Utils.configLink(voice));

        player.setMediaItem(mediaItem);

        player.addListener(this);

        // Nothing is loaded here; prepare runs only when the button switches to PLAY.
        player.setPlayWhenReady(false);
    }

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; posting moves player and view access
                // onto AppLoader.handler instead.
                AppLoader.handler.post(
                        () -> {
                            // onDestroy nulls player, and ticks already queued may still run after
                            // it.
                            if (null != player && null != txtTimer && null != seekBar) {
                                // Refresh the time label once every 20 ticks
                                if (0 == (counter % 20)) {
                                    int endCycle = (int) (player.getCurrentPosition() / 1000L);

                                    // A position of 75,400 ms gives 75 s, shown as 1:15; 65 s
                                    // gives second 5 and the padded 1:05, then converted to
                                    // Persian digits.
                                    int second = endCycle % 60;

                                    if (10 > second) {
                                        txtTimer.setText(Utils.convertToPersianNumbers(endCycle / 60 + ":0" + second));
                                    } else {
                                        txtTimer.setText(Utils.convertToPersianNumbers(endCycle / 60 + ":" + second));
                                    }
                                }

                                // The two-argument setProgress, with animation off, exists from
                                // Android N.
                                if (AppLoader.mySDK >= Build.VERSION_CODES.N) {
                                    // Percent played: 30,000 ms of 120,000 ms gives 25.
                                    seekBar.setProgress((int) (((float) player.getCurrentPosition() / (float) duration) * 100), false);
                                } else {
                                    seekBar.setProgress((int) (((float) player.getCurrentPosition() / (float) duration) * 100));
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

    /**
     * Of the Player.Listener methods below, only onPlaybackStateChanged and onPlayerError act on
     * anything.
     */
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(Player playerInstance, Player.Events events) {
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
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Events are ignored while the button shows PAUSE, which holds from creation until the
        // user presses play.
        if (null != player && PlayPauseButton.State.PAUSE != btnPlayPause.getState()) {
            // Only the first READY starts playback and reads duration; later READY events, such as
            // after seeks, change nothing here.
            if (Player.STATE_READY == playbackState && isWaved) {
                player.play();
                duration = player.getDuration();
                isWaved = false;
            } else if (Player.STATE_ENDED == playbackState && null != txtTimer) {
                // Rewinds and resets the button and label so the next press plays from the start;
                // startTimer then makes a new timer.
                player.seekTo(0);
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
    public void onPlayerError(PlaybackException error) {
        // Picks the message by the connectivity flag: a playback error when online, a connection
        // error otherwise.
        activity.showToast(NetworkManager.internetConnected ? HamyarText.ERROR_PLAY_VOICE() : HamyarText.errorConnection());
        if (null != timer) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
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
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && null != player) {
            // Progress is a percentage: 50 with a 120,000 ms duration seeks to 60,000 ms. The
            // product is a long because duration is long.
            player.seekTo((progress * duration) / 100);
        }
    }

    /**
     * Nulling player makes queued ticks, onStateChanged, onProgressChanged and
     * onPlaybackStateChanged skip it afterwards.
     */
    public void onDestroy() {
        if (null != player) {
            player.release();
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
            player.pause();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean byUser) {
        // Matches on the state's string form. PLAY prepares, plays and starts a fresh tick timer,
        // and every other state pauses and cancels the timer.
        String st = state.toString();
        if (null != player) {
            if ("PLAY".equals(st)) {
                player.prepare();
                player.play();
                startTimer();
            } else {
                player.pause();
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
