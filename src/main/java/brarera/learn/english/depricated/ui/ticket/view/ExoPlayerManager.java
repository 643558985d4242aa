/*
 * Keeps one shared ExoPlayer that plays a single audio link at a time, and tells one listener when
 * that audio becomes ready, ends or fails. The player is created lazily. Each method that takes a
 * link, except initializePlayer and isVoicePlayingForTheFirstTime, builds a player for that link
 * only when none exists, so while a player is alive the link passed in is ignored.
 * initializePlayer loads the link paused at position 0 without preparing it, and play prepares it
 * when it is not yet ready. When playback ends the player is rewound, released and dropped, so the
 * next such call builds a fresh one. currentPlayingVoiceLink tracks the loaded link and is cleared
 * whenever the player is destroyed.
 */
package brarera.learn.english.depricated.ui.ticket.view;

import androidx.media3.common.MediaItem;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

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

public class ExoPlayerManager{

    /**
     * Null until first needed, and null again after destroyPlayer or the end of playback.
     */
    private ExoPlayer exoPlayer;
    private Context context;
    /**
     * Held weakly so the shared instance does not keep an Activity alive. It is read only to show
     * the offline toast.
     */
    private WeakReference<Context> activityRef;

    private static ExoPlayerManager exoPlayerManager;
    /**
     * Link of the media loaded into the current player. It is cleared whenever that player is
     * released.
     */
    private String currentPlayingVoiceLink = "";

    private ExoPlayerEventListener eventListener;

    public interface ExoPlayerEventListener{
        void onEnded();
        void onError();
        void onReady();
    }

    public ExoPlayerManager(Context context) {
        // Players are built from the application Context, which outlives any single screen.
        this.context = context.getApplicationContext();
        this.activityRef = new WeakReference<>(context);
    }

    /**
     * The application Context from the first call is kept for the singleton's lifetime. onPlayerError
     * shows its toast only while the latest Context, held weakly, is a BaseActivity that is not
     * finishing.
     */
    public static ExoPlayerManager getInstance(Context context) {

        // The outer null check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (exoPlayerManager == null) {
            synchronized (CalendarManager.class) {
                if (exoPlayerManager == null) {
                    exoPlayerManager = new ExoPlayerManager(context);
                }
            }
        }
        exoPlayerManager.activityRef = new WeakReference<>(context);
        return exoPlayerManager;
    }

    public void setEventListener(ExoPlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Only onPlayerError and onPlaybackStateChanged do any work, and every other callback is
     * empty.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTracksChanged(Tracks tracks) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {

        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {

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

        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int reason) {

        }

        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean playWhenReady, int state) {

        }

        @Override
        public void onCues(CueGroup cues) {

        }

        @Override
        @Deprecated
        public void onCues(List cues) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The toast needs a live screen. It is shown only when
            // NetworkManager.internetConnected is false and the Context is still a BaseActivity
            // that is not finishing, but onError reaches the listener in every case.
            Context activity = activityRef.get();
            if (!NetworkManager.internetConnected && activity instanceof BaseActivity
                    && !((BaseActivity) activity).isFinishing()) {
                ((BaseActivity) activity).showToast(Texts.errorConnection());
            }
            if (eventListener != null) {
                eventListener.onError();
            }
        }

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

        }

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // 4: playback ended
            if (state == 4){
                ((ExoPlayer) exoPlayer).seekTo(0L);
                // With the link cleared, isVoicePlayingForTheFirstTime returns true for any link
                // after playback ends.
                currentPlayingVoiceLink = "";
                // Releases and nulls the player from inside its own callback, so the next
                // link-taking call builds a new one.
                destroyPlayer();
                if (eventListener != null) {
                    // onEnded runs after destroyPlayer, so a play call made from it starts on a
                    // fresh player.
                    eventListener.onEnded();
                }
            }
            // 3: ready to play
            if (state == 3) {
                // ExoPlayer can enter the ready state again after seeks or rebuffering, so onReady
                // may fire more than once per link.
                if (eventListener != null) {
                    eventListener.onReady();
                }
            }
        }

        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

        }

        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

        }

        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

        }

        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {

        }

        public void onVolumeChanged(float volume) {

        }

        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

        }

        public void onDeviceVolumeChanged(int volume, boolean muted) {

        }
    };

    public void initializePlayer(String voiceLink) {

        if (exoPlayer != null) {
            destroyPlayer();
        }

        // The listener is attached before the media item is set, so every state change of this
        // player reaches it.
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        exoPlayer = player;

        player.addListener(playerListener);

        player.setMediaItem(MediaItem.fromUri(voiceLink));
        // Loaded paused and unprepared, so nothing buffers until preparePlayer or play calls
        // prepare.
        player.setPlayWhenReady(false);
        player.seekTo(0L);

        // A null player always comes with a cleared link, so after this step the field always
        // equals voiceLink.
        if (!currentPlayingVoiceLink.equals(voiceLink)) {
            currentPlayingVoiceLink = voiceLink;
        }
    }

    public void destroyPlayer() {
        // Does nothing when no player exists, so repeated calls have no further effect.
        if (exoPlayer == null) return;

        ((ExoPlayer) exoPlayer).release();
        exoPlayer = null;
        currentPlayingVoiceLink = "";
    }

    public boolean isVoicePlayingForTheFirstTime(String voiceLink) {
        // True when no link is loaded or a different one is. For example, with "a" loaded, "a"
        // gives false and "b" gives true.
        return currentPlayingVoiceLink.equals("") || !voiceLink.equals(currentPlayingVoiceLink);
    }

    public boolean isPlayerPlaying(String voiceLink) {
        // With no player this builds a paused, unprepared one, so the answer is then false.
        if (exoPlayer == null) initializePlayer(voiceLink);
        ((ExoPlayer) exoPlayer).isPlaying();
        return ((ExoPlayer) exoPlayer).isPlaying();
    }

    public void seekPlayerTo(String voiceLink, long position) {
        long posTemp = position;
        // Negative positions are clamped, so -500 becomes 0. Positions past the end are passed to
        // ExoPlayer unchanged.
        if (posTemp < 0) {
            posTemp = 0;
        }

        if (exoPlayer == null) initializePlayer(voiceLink);

        ((ExoPlayer) exoPlayer).seekTo(posTemp);
    }

    public long getPlayerDuration(String voiceLink) {
        // A player built here is not prepared, so ExoPlayer reports C.TIME_UNSET until it knows
        // the duration.
        if (exoPlayer == null) initializePlayer(voiceLink);
        return ((ExoPlayer) exoPlayer).getDuration();
    }

    public void preparePlayer(String voiceLink) {
        if (exoPlayer == null) initializePlayer(voiceLink);
        ((ExoPlayer) exoPlayer).prepare();
    }

    public void pause() {
        // Unlike the other controls, pause never creates a player.
        if (exoPlayer == null) return;
        ((ExoPlayer) exoPlayer).setPlayWhenReady(false);
    }

    public void play(String voiceLink) {
        if (exoPlayer == null) {
            initializePlayer(voiceLink);
        }

        // Calls prepare whenever the state is anything but ready, then sets playWhenReady so
        // playback begins once it is ready.
        if (!this.isPlayerReady(voiceLink)) ((ExoPlayer) exoPlayer).prepare();

        ((ExoPlayer) exoPlayer).setPlayWhenReady(true);
    }

    public void playPlayerWhenReady(String voiceLink, boolean playWhenReady) {
        // Only sets the flag. A player built here is not prepared by this method, so it stays idle
        // until prepare runs.
        if (exoPlayer == null) {
            initializePlayer(voiceLink);
        }
        ((ExoPlayer) exoPlayer).setPlayWhenReady(playWhenReady);
    }


    public boolean isPlayerReady(String voiceLink) {
        // A player built here starts idle, so the result is then false.
        if (exoPlayer == null) initializePlayer(voiceLink);
        // 3: ready to play
        return ((ExoPlayer) exoPlayer).getPlaybackState() == 3;
    }

    public long getCurrentPosition(String voiceLink) {
        // Returns the position of whatever player exists. voiceLink matters only when a player has
        // to be built.
        if (exoPlayer == null) initializePlayer(voiceLink);
        return ((ExoPlayer) exoPlayer).getCurrentPosition();
    }
}
