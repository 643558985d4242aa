/*
 * Plays pronunciation audio through an ExoPlayer and keeps an optional text animation in step with
 * it. play(link, animation) loads one clip paused, and onPlaybackStateChanged starts the animation
 * and the sound together once the player is ready. play(links...) queues several clips that start
 * on their own, with no animation attached. Starting a new play interrupts any running one,
 * pausing its animation and reporting onEnd to the PlayerListener. Playback errors are retried by
 * reloading the stored link a limited number of times, and state changes and errors reach this
 * class only through the listener registered in init.
 */
package brarera.learn.english.depricated.audio;

import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.Timeline;
import unnamed.Assertions;
import androidx.media3.common.PlaybackException;
import unnamed.TimelineState;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.AudioAttributes;
import unnamed.InternalPlayer;
import unnamed.Commands;
import unnamed.Events;
import unnamed.PlaybackListener;
import unnamed.ShuffleOrder;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import unnamed.HandlerMessage;
import androidx.media3.common.MediaItem;
import unnamed.HandlerWrapper;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import unnamed.TimelineImpl;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Tracks;

/**
 * Registers itself on its own player, so the state and error callbacks below are what clear
 * isRunning and drive the retries.
 */
public class PronunciationPlay implements PlaybackListener {

    /**
     * Set to null by destroy(); after that, both play overloads return at once.
     */
    protected ExoPlayer player;

    /**
     * Retries left for the current link, reset to 2 on each play and on end. onPlayerError retries
     * while the value is not negative, so the link is reloaded three times (2→1, 1→0, 0→-1) and
     * the fourth error reports onEnd instead.
     */
    private int maxRetryWhenError = 2;
    /**
     * Link of the current play, which is the first entry for a multi-link play; onPlayerError
     * reloads only this one link.
     */
    private String link;
    private BaseActivity activity;
    private TextAnimation textAnimationHandler;
    /**
     * True from a play call until pause, natural end or exhausted retries; the ready callback
     * starts sound only while it is set, so pausing before the clip is ready keeps it silent.
     */
    protected boolean isRunning;

    /**
     * Told once per play that finishes, is interrupted by a new play, or runs out of retries.
     */
    private PlayerListener playerListener;

    public interface PlayerListener {
        void onEnd();
    }

    /**
     * The player is built immediately, so the activity must already be usable as an ExoPlayer
     * context here.
     */
    public PronunciationPlay(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        ExoPlayer playerImpl = new ExoPlayer.Builder(activity).build();
        player = playerImpl;
        playerImpl.addListener(this);
    }

    public void play(String link, TextAnimation textAnimationHandler) {
        if (player == null) return;
        // The old animation is paused before the new one replaces it, so two animations never run
        // at once.
        if (this.textAnimationHandler != null)
            this.textAnimationHandler.pause();
        this.textAnimationHandler = textAnimationHandler;

        this.link = link;
        // Each new link gets a fresh retry budget.
        maxRetryWhenError = 2;
        // An unfinished previous clip counts as ended: pause() stops its sound and clears the
        // flag, then the listener gets onEnd before the new clip is loaded.
        if (isRunning) {
            pause();
            if (playerListener != null)
                playerListener.onEnd();
        }
        // Must come after the pause above, which clears the flag; the ready callback needs it set
        // to start the sound.
        this.isRunning = true;

        if (player == null)
            init();
        ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
        ((ExoPlayer) player).setPlayWhenReady(false);
        ((ExoPlayer) player).prepare();
    }

    /**
     * links must hold at least one entry because links[0] is read first. playWhenReady is set
     * before and after prepare, so the clips start as soon as they buffer.
     */
    public void play(String...links) {
        if (player == null) return;
        link = links[0];
        maxRetryWhenError = 2;
        if (isRunning) {
            pause();
            if (playerListener != null)
                playerListener.onEnd();
        }
        if (textAnimationHandler != null)
            textAnimationHandler.pause();
        // With no handler attached, the ready callback neither starts an animation nor changes
        // playWhenReady for this playlist.
        textAnimationHandler = null;
        this.isRunning = true;

        List<MediaItem> mediaItems = new ArrayList<MediaItem>();
        for (String s : links)
            mediaItems.add(MediaItem.fromUri(Utils.configLink(s)));

        if (player == null)
            init();
        ExoPlayer playerImpl = (ExoPlayer) player;
        playerImpl.verifyApplicationThread();
        // Replaces the whole playlist; the true flag resets playback to the start of the first
        // item.
        playerImpl.setMediaSources(playerImpl.createMediaSources(mediaItems), true);
        ((ExoPlayer) player).setPlayWhenReady(true);
        ((ExoPlayer) player).prepare();
        ((ExoPlayer) player).setPlayWhenReady(true);
    }

    /**
     * Stops the sound without releasing the player; clearing isRunning also keeps a later ready
     * callback from restarting playback.
     */
    public void pause() {
        this.isRunning = false;
        if (player != null)
            ((ExoPlayer) player).setPlayWhenReady(false);
        if (textAnimationHandler != null)
            textAnimationHandler.pause();
    }

    /**
     * Releases the player and drops the animation; both play overloads then return at once, so
     * this instance cannot play again.
     */
    public void destroy() {
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
        }
        if (textAnimationHandler != null) {
            textAnimationHandler.pause();
            textAnimationHandler = null;
        }
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Idle and buffering states fall through without action.
        switch (playbackState) {
            // ready
            case 3:

                // A single-link play is prepared with playWhenReady false, so audio starts only
                // here. It starts only when a text animation is attached and the clip was not
                // paused: the animation is started at the player position first, then playback is
                // enabled, keeping text and sound aligned.
                if (textAnimationHandler != null && isRunning) {
                    textAnimationHandler.start(((ExoPlayer) player).getCurrentPosition());
                    ((ExoPlayer) player).setPlayWhenReady(true);
                }
                break;
            // ended
            case 4:
                // A finished clip clears the flag and restores the retry budget, so a later error
                // starts counting from 2 again.
                if (playerListener != null)
                    playerListener.onEnd();
                isRunning = false;
                maxRetryWhenError = 2;
                break;
        }
        // Once destroy() has cleared the player, the flag is cleared whatever the reported state.
        if (player == null)
            isRunning = false;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Offline errors only show a toast: no retry is used, isRunning stays set and the listener
        // is not told.
        if (!NetworkManager.internetConnected) {
            activity.showToast(Texts.errorConnection());
            return;
        }
        if(maxRetryWhenError<0) {
            if (playerListener != null)
                playerListener.onEnd();
            isRunning = false;
            return;
        }

        maxRetryWhenError-=1;

        if(player!=null) {
            // Clear the whole playlist before retrying the stored link
            ExoPlayer playerImpl = (ExoPlayer) player;
            ArrayList holders = playerImpl.mediaSourceHolders;
            int windowCount = playerImpl.getCurrentTimeline().getWindowCount();
            playerImpl.verifyApplicationThread();
            Assertions.checkArgument(windowCount >= 0);
            int holderCount = holders.size();
            // toIndex is how many items to drop from the front, the smaller of the timeline's
            // window count and the holder list size; for example, 3 windows and 3 holders remove
            // all three.
            int toIndex = Math.min(windowCount, holderCount);
            // With nothing to remove, the masking steps are skipped and only the reload below
            // runs.
            if (holderCount > 0 && toIndex != 0) {
                TimelineState oldState = playerImpl.timelineState;
                int windowIndex = playerImpl.getWindowIndex(oldState);
                long contentPosition = playerImpl.getContentPosition(oldState);
                Timeline oldTimeline = oldState.timeline;
                int oldHolderCount = holders.size();
                playerImpl.pendingOperationAcks++;
                playerImpl.removeMediaSourceHolders(toIndex);
                TimelineImpl newTimeline = new TimelineImpl(holders, playerImpl.shuffleOrder);
                // The masked state is built from the new timeline and from the position carried
                // over from the old window, before the internal player handles the removal.
                TimelineState newState = playerImpl.maskTimelineAndPosition(oldState, newTimeline,
                        playerImpl.getPeriodPositionAfterTimelineChanged(oldTimeline, newTimeline, windowIndex, contentPosition));
                int playbackState = newState.playbackState;
                // If the removal emptied the list, the player was neither idle (1) nor ended (4),
                // and the old window index no longer exists, the masked state is forced to ended;
                // for example, one item at index 0 is removed, leaving zero windows, so the state
                // becomes ended.
                TimelineState finalState = playbackState != 1 && playbackState != 4 && toIndex > 0
                        && toIndex == oldHolderCount && windowIndex >= newState.timeline.getWindowCount()
                        ? ExoPlayer.maskPlaybackState(newState, 4) : newState;
                InternalPlayer internalPlayer = playerImpl.internalPlayer;
                ShuffleOrder shuffleOrder = playerImpl.shuffleOrder;
                HandlerWrapper handlerWrapper = internalPlayer.handler;
                HandlerMessage message = HandlerWrapper.obtainMessage();
                // Asks the internal player's handler to remove the same range, 0 to toIndex, under
                // the current shuffle order.
                message.message = handlerWrapper.handler.obtainMessage(20, 0, toIndex, shuffleOrder);
                message.sendToTarget();
                // Publishes the masked state before the reload; the third argument reports whether
                // the current period differs from the masked one.
                playerImpl.updatePlaybackInfo(finalState, 0,
                        !finalState.periodId.periodUid.equals(playerImpl.timelineState.periodId.periodUid),
                        4, playerImpl.getCurrentPositionUs(finalState), -1, false);
            }
            ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
            ((ExoPlayer) player).prepare();
        }
    }

    /**
     * Only onPlaybackStateChanged and onPlayerError act; the other listener callbacks are kept
     * empty.
     */
    @Override
    public void onEvents(Player player, Events events) {

    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(Commands availableCommands) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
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
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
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

    /**
     * The deprecated callbacks are still implemented, as no-ops, because the listener interface
     * declares them.
     */
    @Override
    @Deprecated
    public void onLoadingChanged(boolean b) {
    }

    @Override
    @Deprecated
    public void onCues(List list) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean b, int i) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int i) {
    }

}
