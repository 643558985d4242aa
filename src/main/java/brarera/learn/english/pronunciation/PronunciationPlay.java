/*
 * Plays a pronunciation clip from a link through one ExoPlayer that listens to its own state
 * changes. The isRunning flag gates play(): while a clip runs, a new request is ignored unless
 * stopOthers is set, which pauses first. The flag is cleared by pause() or when the player reaches
 * STATE_ENDED or STATE_IDLE. Most listener callbacks are empty, and destroy() must come last
 * because the player is released.
 */
package brarera.learn.english.pronunciation;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import brarera.learn.english.BaseActivity;
import brarera.learn.english.Utils;

import java.util.List;

public class PronunciationPlay implements Player.Listener {

    /**
     * One player is reused for every clip, and each play() replaces its media item rather than
     * queueing another.
     */
    private final ExoPlayer player;

    /**
     * Set by play(), cleared by pause() or when playback reaches STATE_ENDED or STATE_IDLE.
     */
    private boolean isRunning;

    /**
     * Registering this object as listener is what lets onPlaybackStateChanged reset isRunning when
     * a clip finishes.
     */
    public PronunciationPlay(BaseActivity activity) {
        player = new ExoPlayer.Builder(activity).build();
        player.addListener(this);
    }

    /**
     * A released ExoPlayer cannot be used again, so play() and pause() must not follow this call.
     */
    public void destroy() {
        player.release();
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Forwards to the deprecated form, which is empty, so loading changes have no effect here.
        onLoadingChanged(isLoading);
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (player != null) {
            // STATE_ENDED and STATE_IDLE (e.g. after an error) clear the flag; other states leave it as play() set it.
            if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                isRunning = false;
            }
        } else {
            isRunning = false;
        }
    }


    /**
     * The flag is cleared even when nothing is playing, so the next play() always loads its link;
     * setPlayWhenReady(false) pauses but keeps the current media item.
     */
    public void pause() {
        isRunning = false;
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * If a clip is running and stopOthers is false, the call does nothing and the link is dropped,
     * not queued; with stopOthers true, pause() clears the flag so the new link replaces the
     * current one.
     */
    public void play(String link, boolean stopOthers) {
        if (stopOthers) pause();

        if (!isRunning) {
            isRunning = true;
            player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
            // Setting playWhenReady before prepare() makes playback start as soon as enough is
            // buffered, with no separate play call.
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {
    }

    public void onExperimentalOffloadSchedulingEnabledChanged(boolean enabled) {
    }

    public void onExperimentalSleepingForOffloadChanged(boolean sleeping) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    /**
     * No handling here; a failed clip still leaves isRunning cleared, because the player falls
     * back to STATE_IDLE.
     */
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Deprecated
    public void onSeekProcessed() {
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    public void onStaticMetadataChanged(List<Metadata> metadataList) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // Hands a single window's manifest on to the three-argument form.
        Object manifest = timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null;
        onTimelineChanged(timeline, manifest, reason);
    }

    /**
     * Empty, so the forwarding above computes the manifest without any visible effect.
     */
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }
}
