package brarera.learn.english.depricated.ui.ticket.view;

import androidx.media3.common.MediaItem;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.util.List;

import unnamed.bt2;
import unnamed.cy1;
import unnamed.ed0;
import unnamed.ey1;
import unnamed.f40;
import unnamed.gb;
import unnamed.jy1;
import unnamed.ky1;
import unnamed.ly1;
import unnamed.my1;
import unnamed.nm1;
import unnamed.ny1;
import unnamed.ru2;
import unnamed.s23;
import unnamed.vi1;
import unnamed.wu2;

/**
 * Holds at most one player at a time. Methods taking voiceLink use it only to create a player when
 * none exists; otherwise they act on the current player whatever link is passed.
 */
public class ExoPlayerManager{

    private ExoPlayer exoPlayer;
    private Context context;

    private static ExoPlayerManager exoPlayerManager;
    private String currentPlayingVoiceLink = "";

    private ExoPlayerEventListener eventListener;

    public interface ExoPlayerEventListener{
        void onEnded();
        void onError();
        void onReady();
    }

    public ExoPlayerManager(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept for the singleton's lifetime, and later arguments
     * are ignored. onPlayerError casts it to BaseActivity, so that first Context must be one.
     */
    public static ExoPlayerManager getInstance(Context context) {

        if (exoPlayerManager == null) {
            synchronized (CalendarManager.class) {
                if (exoPlayerManager == null) {
                    exoPlayerManager = new ExoPlayerManager(context);
                }
            }
        }
        return exoPlayerManager;
    }

    public void setEventListener(ExoPlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Attached to every player created in initializePlayer. Only error and playback-state events
     * trigger any action.
     */
    private final ly1 playerListener = new ly1() {
        @Override
        public void onEvents(ny1 player, ky1 events) {

        }

        @Override
        public void onTimelineChanged(bt2 timeline, int reason) {

        }

        @Override
        public void onTracksChanged(wu2 tracks) {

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
        public void onVideoSizeChanged(s23 videoSize) {

        }

        @Override
        public void onTrackSelectionParametersChanged(ru2 parameters) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onAvailableCommandsChanged(jy1 availableCommands) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        }

        @Override
        public void onMediaMetadataChanged(vi1 mediaMetadata) {

        }

        @Override
        public void onMetadata(nm1 metadata) {

        }

        public void onPlaylistMetadataChanged(vi1 mediaMetadata) {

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
        public void onCues(f40 cues) {

        }

        @Override
        @Deprecated
        public void onCues(List cues) {

        }

        @Override
        public void onPlaybackParametersChanged(ey1 playbackParameters) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        // The toast appears only when offline, but the listener's onError runs either way.
        @Override
        public void onPlayerError(cy1 error) {
            if (!NetworkManager.internetConnected) {
                ((BaseActivity) context).showToast(Texts.errorConnection());
            }
            if (eventListener != null) {
                eventListener.onError();
            }
        }

        @Override
        public void onPlayerErrorChanged(cy1 error) {

        }

        @Override
        public void onPositionDiscontinuity(my1 oldPosition, my1 newPosition, int reason) {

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
                // Tracking is cleared and the player released before onEnded runs, so a handler
                // that calls play() gets a fresh player for its link.
                currentPlayingVoiceLink = "";
                destroyPlayer();
                if (eventListener != null) {
                    eventListener.onEnded();
                }
            }
            // 3: ready to play
            if (state == 3) {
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

        public void onAudioAttributesChanged(gb audioAttributes) {

        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {

        }

        public void onVolumeChanged(float volume) {

        }

        public void onDeviceInfoChanged(ed0 deviceInfo) {

        }

        public void onDeviceVolumeChanged(int volume, boolean muted) {

        }
    };

    /**
     * Any existing player is released first, so only one is ever alive. Releasing it clears
     * currentPlayingVoiceLink, which is then set to voiceLink again.
     */
    public void initializePlayer(String voiceLink) {

        if (exoPlayer != null) {
            destroyPlayer();
        }

        ExoPlayer player = new ExoPlayer.Builder(context).build();
        exoPlayer = player;

        player.m.a(playerListener);

        player.N(MediaItem.fromUri(voiceLink));
        player.Q(false);
        player.J(0L);

        if (!currentPlayingVoiceLink.equals(voiceLink)) {
            currentPlayingVoiceLink = voiceLink;
        }
    }

    /**
     * Does nothing without a player. Clearing the link makes isVoicePlayingForTheFirstTime return
     * true for any link afterwards.
     */
    public void destroyPlayer() {
        if (exoPlayer == null) return;

        ((ExoPlayer) exoPlayer).release();
        exoPlayer = null;
        currentPlayingVoiceLink = "";
    }

    public boolean isVoicePlayingForTheFirstTime(String voiceLink) {
        // Returns true when no link is tracked or when a different link is tracked.
        return currentPlayingVoiceLink.equals("") || !voiceLink.equals(currentPlayingVoiceLink);
    }

    public boolean isPlayerPlaying(String voiceLink) {
        // Querying the state creates a player as a side effect when none exists.
        if (exoPlayer == null) initializePlayer(voiceLink);
        ((ExoPlayer) exoPlayer).isPlaying();
        return ((ExoPlayer) exoPlayer).isPlaying();
    }

    public void seekPlayerTo(String voiceLink, long position) {
        long posTemp = position;
        // Negative positions are clamped to 0.
        if (posTemp < 0) {
            posTemp = 0;
        }

        if (exoPlayer == null) initializePlayer(voiceLink);

        ((ExoPlayer) exoPlayer).seekTo(posTemp);
    }

    public long getPlayerDuration(String voiceLink) {
        if (exoPlayer == null) initializePlayer(voiceLink);
        return ((ExoPlayer) exoPlayer).getDuration();
    }

    public void preparePlayer(String voiceLink) {
        if (exoPlayer == null) initializePlayer(voiceLink);
        ((ExoPlayer) exoPlayer).prepare();
    }

    public void pause() {
        if (exoPlayer == null) return;
        ((ExoPlayer) exoPlayer).setPlayWhenReady(false);
    }

    public void play(String voiceLink) {
        if (exoPlayer == null) {
            initializePlayer(voiceLink);
        }

        // The prepare call is made only when the player is not already in state 3.
        if (!this.isPlayerReady(voiceLink)) ((ExoPlayer) exoPlayer).prepare();

        ((ExoPlayer) exoPlayer).setPlayWhenReady(true);
    }

    public void playPlayerWhenReady(String voiceLink, boolean playWhenReady) {
        if (exoPlayer == null) {
            initializePlayer(voiceLink);
        }
        ((ExoPlayer) exoPlayer).setPlayWhenReady(playWhenReady);
    }


    public boolean isPlayerReady(String voiceLink) {
        // Like the other accessors, this creates a player for voiceLink if none exists.
        if (exoPlayer == null) initializePlayer(voiceLink);
        // 3: ready to play
        return ((ExoPlayer) exoPlayer).getPlaybackState() == 3;
    }

    public long getCurrentPosition(String voiceLink) {
        if (exoPlayer == null) initializePlayer(voiceLink);
        return ((ExoPlayer) exoPlayer).getCurrentPosition();
    }
}
