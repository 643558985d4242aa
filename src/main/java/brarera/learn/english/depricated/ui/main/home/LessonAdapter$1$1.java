/*
 * Plays a looping home-banner video only after it is visible and playing: the single callback with
 * a body, onIsPlayingChanged, restores the banner view's opacity once the player reports it is
 * playing. LessonAdapter$1 registers it on the adapter's player right after setting the downloaded
 * file as the media item. LessonAdapter.startExoplayer first sets that view's alpha to 0, so the
 * view stays invisible until playback really begins and an unplayable or slow file never shows an
 * empty frame. Every other player callback is an empty no-op.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.view.View;

import java.util.List;

import unnamed.AudioAttributesModel;
import unnamed.CueGroupModel;
import unnamed.DeviceInfoModel;
import unnamed.Events;
import unnamed.MediaItemModel;
import unnamed.MediaMetadataModel;
import unnamed.MetadataModel;
import androidx.media3.common.PlaybackException;
import unnamed.PlaybackParams;
import unnamed.PlayerApi;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Timeline;
import unnamed.TrackSelectionParams;
import unnamed.TracksModel;
import unnamed.VideoSizeModel;

/**
 * Registered once per successful banner download, so a player that is reused collects one listener
 * per download; the added listeners all do the same harmless alpha reset.
 */
class LessonAdapter$1$1 implements Player.Listener {
    /**
     * The creating download listener, kept only as a back-reference; no callback reads it.
     */
    final LessonAdapter$1 outer;
    /**
     * The banner view whose alpha is reset; it is the same view LessonAdapter.startExoplayer hid
     * with alpha 0.
     */
    final View view;

    public LessonAdapter$1$1(LessonAdapter$1 adaptor, View view) {
        this.outer = adaptor;
        this.view = view;
    }

    /**
     * Empty overrides like this one exist only to satisfy the listener interface and have no
     * effect.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onMediaItemTransition(MediaItemModel mediaItem, int reason) {

    }

    @Override
    public void onTracksChanged(TracksModel trackGroups) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadataModel mediaMetadata) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Only the transition to playing matters; pausing or stopping leaves the alpha at 1, so
        // the banner stays visible once it has shown.
        if (isPlaying) {
            view.setAlpha(1);
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onEvents(PlayerApi player, Events events) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParams playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onMetadata(MetadataModel metadata) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onCues(CueGroupModel cueGroup) {

    }

    @Override
    @Deprecated
    public void onCues(List cues) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParams parameters) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onVideoSizeChanged(VideoSizeModel videoSize) {

    }

    public void onDeviceInfoChanged(DeviceInfoModel deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    public void onAudioAttributesChanged(AudioAttributesModel audioAttributes) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onPlaylistMetadataChanged(MediaMetadataModel mediaMetadata) {

    }
}
