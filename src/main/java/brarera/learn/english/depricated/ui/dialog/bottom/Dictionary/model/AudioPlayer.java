/*
 * Plays one or more pronunciation clips through a single shared ExoPlayer, which is reached
 * through getInstance and kept until destroy releases it. Each play or setup call installs a fresh
 * listener and turns the given Audio items into a playlist. Base64 payloads are written to mp3
 * files in the cache directory, and links become URIs. The playlist is prepared paused, and play()
 * then sets play-when-ready. The listener reports the end of playback (and readiness, for play);
 * on errors it either gives up or re-prepares the same clips while a retry count shared by the
 * whole instance allows it. The onFinished callback also runs on every pause, including the one
 * play makes before restarting a clip that is playing.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model;

import android.net.Uri;
import android.util.Base64;

import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.AudioAttributes;
import unnamed.AvailableCommands;
import androidx.media3.common.text.CueGroup;
import unnamed.DebugLog;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import unnamed.ResourceIds;
import androidx.media3.common.Timeline;
import unnamed.TimelineWindow;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

public class AudioPlayer {

    /**
     * Process-wide instance, cleared by destroy so that the next getInstance builds a new one.
     */
    private static AudioPlayer audioPlayer;
    /**
     * Supplies the context for the player builder, the cache directory for decoded clips and the
     * toast shown on connection errors.
     */
    private final BaseActivity activity;
    /**
     * Null once destroy has released it; most public methods then return early or return 0 or
     * false.
     */
    private ExoPlayer player;
    /**
     * Callback of the latest play or setup call; pause runs it, so it fires on a manual stop as
     * well as when playback ends.
     */
    private Runnable onFinished;
    /**
     * Retry budget shared by all calls on this instance. The error handlers retry while it is at
     * least 0, decrementing first, so starting from 2 the values 2, 1 and 0 each allow one retry
     * (three in all), and at -1 onFinished runs instead.
     */
    private int maxRetryWhenError = 2;
    /**
     * The one listener currently attached, kept so attachListener can remove it before adding the
     * next.
     */
    private Player.Listener listener;
    /**
     * Cache files that back the current playlist; they are deleted when a new playlist replaces
     * it, or on destroy.
     */
    private final List<File> tempFiles = new ArrayList<>();

    /**
     * Only getInstance creates instances, and the player is built immediately.
     */
    private AudioPlayer(BaseActivity activity) {
        this.activity = activity;
        buildPlayer();
    }

    /**
     * Builds only when no player exists, which also lets a held instance rebuild after destroy
     * released its player.
     */
    private void buildPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(activity).build();
        }
    }

    /**
     * Reuses the cached instance while its player is alive; otherwise it builds one under the
     * class lock, rechecking inside so two threads do not both create one. The activity argument
     * matters only when a new instance is built, and a reused instance keeps the activity it was
     * created with.
     */
    public static AudioPlayer getInstance(BaseActivity activity) {
        if (audioPlayer != null && audioPlayer.player != null) {
            return audioPlayer;
        } else {
            synchronized (AudioPlayer.class) {
                if (audioPlayer == null || audioPlayer.player == null) {
                    audioPlayer = new AudioPlayer(activity);
                }
            }
        }
        return audioPlayer;
    }

    /**
     * Turns the clips into a playlist and prepares it without starting playback. An empty array or
     * a released player leaves the current playlist untouched. Null entries are skipped, so an
     * array holding only nulls replaces the playlist with an empty one.
     */
    private void prepareAudios(Audio... audio) {
        if (player == null || audio.length == 0) return;
        List<MediaItem> mediaItems = new ArrayList<>();
        List<File> batchFiles = new ArrayList<>();
        for (Audio a : audio) {
            if (a == null) continue;
            // BASE64 payloads are decoded and written to a new temp .mp3 in the cache directory,
            // so the player can load them as file URIs.
            if (a.getType() == AudioType.BASE64) {
                byte[] mp3Bytes = Base64.decode(a.getData(), Base64.DEFAULT);

                try {
                    File tempFile = File.createTempFile("tempAudio", ".mp3", activity.getCacheDir());
                    // Extra cleanup, beyond deleteTempFiles, for files still present when the VM
                    // exits.
                    tempFile.deleteOnExit();
                    // Recorded before writing, so a file whose write fails is still tracked and
                    // removed later.
                    batchFiles.add(tempFile);
                    try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                        fos.write(mp3Bytes);
                    }

                    mediaItems.add(MediaItem.fromUri(Uri.fromFile(tempFile)));
                } catch (IOException e) {
                    DebugLog.report(e);
                    // A failed write abandons the whole batch: its files join tempFiles so the
                    // next cleanup deletes them, and the player keeps its previous playlist.
                    tempFiles.addAll(batchFiles);
                    return;
                }
            } else {

                // Any non-BASE64 type is treated as a link: the data goes through Utils.configLink
                // and the result is parsed as a URI.
                mediaItems.add(MediaItem.fromUri(Uri.parse(Utils.configLink(a.getData()))));
            }
        }
        ExoPlayer playerImpl = (ExoPlayer) player;
        // Checks that the call is on the player's application thread before the playlist is
        // replaced.
        playerImpl.verifyApplicationThread();
        // With resetPosition true, the new playlist starts at its first item at position 0.
        playerImpl.setMediaSources(playerImpl.createMediaSources(mediaItems), true);
        // Old files are deleted only after the player has switched to the new sources, and the new
        // batch then takes their place. After success, tempFiles lists exactly the files of the
        // playlist just set.
        deleteTempFiles();
        tempFiles.addAll(batchFiles);
        ((ExoPlayer) player).setPlayWhenReady(false);
        ((ExoPlayer) player).prepare();
    }

    /**
     * Delete results are ignored; the list is emptied even if a file could not be removed.
     */
    private void deleteTempFiles() {
        for (File f : tempFiles) {
            f.delete();
        }
        tempFiles.clear();
    }

    /**
     * Keeps at most one listener on the player. Without removing the previous one, an earlier
     * call's listener would still run its own callbacks and retry its own clips on errors.
     */
    private void attachListener(Player.Listener listener) {
        if (this.listener != null) {
            ((ExoPlayer) player).removeListener(this.listener);
        }
        this.listener = listener;
        ((ExoPlayer) player).addListener(listener);
    }

    /**
     * Releases the player, deletes the temp files and clears the singleton; a second call does
     * nothing because player is already null.
     */
    public void destroy() {
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
            deleteTempFiles();
            audioPlayer = null;
        }
    }

    /**
     * Duration of the current item as ExoPlayer reports it, or 0 after release.
     */
    public long getDuration() {
        if (player != null) {
            return ((ExoPlayer) player).getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 for a released player, an index outside the timeline's windows or an empty
     * timeline. Otherwise it reads that window's durationUs and converts it with
     * ResourceIds.usToMs. Example: with two clips prepared, index 2 is out of range and gives 0.
     */
    public long getDurationAt(int index) {
        if (player == null || index < 0 || index >= ((ExoPlayer) player).getCurrentTimeline().getWindowCount()) return 0;

        Timeline timeline = ((ExoPlayer) player).getCurrentTimeline();
        if (timeline.isEmpty()) return 0;

        TimelineWindow win = new TimelineWindow();
        timeline.getWindow(index, win);
        return ResourceIds.usToMs(win.durationUs);
    }

    /**
     * Static accessors that the anonymous listeners use to reach this instance's activity and
     * retry count.
     */
    public static BaseActivity getActivity(AudioPlayer audioPlayer) {
        return audioPlayer.activity;
    }

    public static int getMaxRetryWhenError(AudioPlayer audioPlayer) {
        return audioPlayer.maxRetryWhenError;
    }

    /**
     * Reports false after release instead of touching a null player.
     */
    public boolean isPlaying() {
        if (player == null) return false;
        return ((ExoPlayer) player).isPlaying();
    }

    /**
     * Stops without seeking, so a later play() resumes from the paused position; the current
     * onFinished then runs so the caller treats the clip as done.
     */
    public void pause() {
        if (player != null) {
            ((ExoPlayer) player).setPlayWhenReady(false);
        }
        if (onFinished != null) {
            onFinished.run();
        }
    }

    /**
     * Replaces the playlist with the given clips and starts them. If a clip is playing, pause
     * first runs the previous onFinished and the position returns to 0. onFinished is replaced
     * only after the new playlist is prepared, so the old callback is the one notified.
     */
    public void play(Runnable onFinished, Runnable onReady, Audio... audio) {
        if (player == null) {
            buildPlayer();
        }
        if (((ExoPlayer) player).isPlaying()) {
            pause();
            ((ExoPlayer) player).seekTo(0);
        }
        // The listener captures this call's callbacks and clips, so error retries replay exactly
        // these clips.
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onCues(CueGroup cueGroup) {
            }

            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            }

            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 4: playback ended
                if (playbackState == 4) {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
                // 3: ready to play
                if (playbackState == 3) {
                    // Runs on each transition into the ready state, for example after a retry or
                    // after rebuffering, not only the first time.
                    if (onReady != null) {
                        onReady.run();
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            @Deprecated
            public void onCues(List cues) {
            }

            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Without a connection, the error ends playback at once with a toast. With a
                // connection, the clips are re-prepared while the shared count is at least 0, and
                // once it falls below 0 the error only runs onFinished.
                if (!NetworkManager.internetConnected) {
                    getActivity(AudioPlayer.this).showToast(Texts.errorConnection());
                    if (onFinished != null) {
                        onFinished.run();
                    }
                } else if (getMaxRetryWhenError(AudioPlayer.this) >= 0) {
                    setMaxRetryWhenError(AudioPlayer.this, getMaxRetryWhenError(AudioPlayer.this) - 1);
                    // Re-prepares the same clips and restores play-when-ready, which prepareAudios clears.
                    boolean playWhenReady = ((ExoPlayer) player).getPlayWhenReady();
                    prepareAudios(AudioPlayer.this, audio);
                    ((ExoPlayer) player).setPlayWhenReady(playWhenReady);
                } else {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

            }

            @Override
            public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
            }

            public void onVolumeChanged(float volume) {
            }

            public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

            }

            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
            }

            @Override
            public void onAvailableCommandsChanged(AvailableCommands availableCommands) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }

            @Override
            public void onMetadata(Metadata metadata) {
            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
            }

        };
        // Attached before preparation, so state changes caused by the new playlist reach this
        // listener and not the previous one.
        attachListener(listener);
        prepareAudios(audio);
        this.onFinished = onFinished;
        // 4: playback ended, restart from the beginning
        if (((ExoPlayer) player).getPlaybackState() == 4) {
            ((ExoPlayer) player).seekTo(0);
        }
        ((ExoPlayer) player).setPlayWhenReady(true);
    }

    /**
     * Called by the error handlers after each retry, lowering the shared budget.
     */
    public static void setMaxRetryWhenError(AudioPlayer audioPlayer, int maxRetryWhenError) {
        audioPlayer.maxRetryWhenError = maxRetryWhenError;
    }

    /**
     * Static bridge the anonymous listeners use to call the private instance prepareAudios.
     */
    public static void prepareAudios(AudioPlayer audioPlayer, Audio[] audio) {
        audioPlayer.prepareAudios(audio);
    }

    /**
     * Prepares the clips like play does but leaves playback off. Its listener reports only the end
     * of playback, with no readiness callback. It returns this so the caller can chain play() to
     * start.
     */
    public AudioPlayer setup(Runnable onFinished, Audio... audio) {
        if (player == null) {
            buildPlayer();
        }
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onCues(CueGroup cueGroup) {
            }

            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            }

            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 4: playback ended
                if (playbackState == 4) {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            @Deprecated
            public void onCues(List cues) {
            }

            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Same error handling as in play, spending the same shared retry count.
                if (!NetworkManager.internetConnected) {
                    getActivity(AudioPlayer.this).showToast(Texts.errorConnection());
                    if (onFinished != null) {
                        onFinished.run();
                    }
                } else if (getMaxRetryWhenError(AudioPlayer.this) >= 0) {
                    setMaxRetryWhenError(AudioPlayer.this, getMaxRetryWhenError(AudioPlayer.this) - 1);
                    boolean playWhenReady = ((ExoPlayer) player).getPlayWhenReady();
                    prepareAudios(AudioPlayer.this, audio);
                    ((ExoPlayer) player).setPlayWhenReady(playWhenReady);
                } else {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

            }

            @Override
            public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
            }

            public void onVolumeChanged(float volume) {
            }

            public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

            }

            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
            }

            @Override
            public void onAvailableCommandsChanged(AvailableCommands availableCommands) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }

            @Override
            public void onMetadata(Metadata metadata) {
            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
            }

        };
        attachListener(listener);
        prepareAudios(audio);
        this.onFinished = onFinished;
        return this;
    }

    /**
     * Starts the prepared playlist and does nothing after destroy, unlike play with arguments,
     * which rebuilds the player. A playing clip is paused (running onFinished) and sent back to 0,
     * an ended one is also sent back to 0, and a paused one resumes from its position.
     */
    public void play() {
        if (player == null) return;
        if (((ExoPlayer) player).isPlaying()) {
            pause();
            ((ExoPlayer) player).seekTo(0);
        }
        // 4: playback ended, restart from the beginning
        if (((ExoPlayer) player).getPlaybackState() == 4) {
            ((ExoPlayer) player).seekTo(0);
        }
        ((ExoPlayer) player).setPlayWhenReady(true);
    }

}
