/*
 * Plays dictionary audio clips through one shared ExoPlayer. Each clip is either a link or base64
 * data, and base64 data is written to a temp mp3 in the activity's cache. Callers get the instance
 * from getInstance. They then either call setup to queue clips without playing and start them
 * later with play(), or call play with clips to queue and start them in one step. Both paths
 * replace the previous listener, rebuild the playlist through prepare and store the onFinished
 * callback that pause runs. destroy releases the player, deletes the temp files and clears the
 * shared instance, so the next getInstance builds a fresh one.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.model;

import android.net.Uri;
import android.util.Base64;

import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

import androidx.media3.common.util.Util;


public class AudioPlayer {
    /**
     * Shared instance. destroy sets it to null, and getInstance replaces it whenever it or its
     * player is null.
     */
    private static AudioPlayer audioPlayer;
    /**
     * Null after destroy. Each public method either checks it or rebuilds it through buildPlayer
     * before use.
     */
    private ExoPlayer player;
    /**
     * Callback of the latest setup or play call, run by pause. Because play(...) calls pause
     * before it replaces this field, restarting a playing clip runs the previous call's callback.
     */
    private Runnable onFinished;
    private final BaseActivity activity;
    /**
     * Retry budget kept on the instance, so the setup and play listeners draw from the same count
     * across calls rather than getting a new one per call.
     */
    private int maxRetryWhenError = 2;
    private Player.Listener listener;
    /**
     * Temp files behind the current playlist. They are deleted when prepare installs a new
     * playlist or when destroy runs.
     */
    private final List<File> tempFiles = new ArrayList<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private AudioPlayer(BaseActivity activity) {
        this.activity = activity;
        buildPlayer();
    }

    private void buildPlayer() {
        // Builds a player only when none exists, so repeated calls keep the current player and its
        // playlist.
        if (player == null)
            player = new ExoPlayer.Builder(activity).build();
    }

    /**
     * Double-checked creation under the class lock. If an instance with a live player exists, it
     * is returned still bound to its original activity and the given activity is ignored.
     */
    public static AudioPlayer getInstance(BaseActivity activity) {
        if (audioPlayer == null || audioPlayer.player == null) {
            synchronized (AudioPlayer.class) {
                if (audioPlayer == null || audioPlayer.player == null)
                    audioPlayer = new AudioPlayer(activity);
            }
        }
        return audioPlayer;
    }

    /**
     * Builds media items from the non-null audios in order, resolving links through
     * Utils.configLink and decoding base64 data into temp files, then swaps them in as the
     * playlist. With no player or no audios it returns early and the old playlist and temp files
     * stay. If every audio is null, the playlist becomes empty.
     */
    private void prepare(Audio... audios) {
        if (player == null) return;
        if (audios.length == 0) return;
        List<MediaItem> mediaItems = new ArrayList<>();
        List<File> batchFiles = new ArrayList<>();
        for (Audio audio : audios) {
            if (audio == null) continue;
            if (audio.getType() == AudioType.BASE64) {
                // Android's Base64.decode throws IllegalArgumentException on malformed input,
                // which is not caught here.
                byte[] decodedByte = Base64.decode(audio.getData(), Base64.DEFAULT);
                try {
                    File temp = File.createTempFile("tempAudio", ".mp3", activity.getCacheDir());
                    // Deletion on JVM exit is only a backstop; the tempFiles list drives the
                    // normal deletion.
                    temp.deleteOnExit();
                    batchFiles.add(temp);
                    try (FileOutputStream fos = new FileOutputStream(temp)) {
                        fos.write(decodedByte);
                    }
                    mediaItems.add(MediaItem.fromUri(Uri.fromFile(temp)));

                } catch (IOException e) {
                    // Any failure creating or writing a file aborts the whole batch, and files
                    // already created in this batch are never added to tempFiles.
                    throw new RuntimeException(e);
                }

            } else
                mediaItems.add(MediaItem.fromUri(Uri.parse(Utils.configLink(audio.getData()))));
        }
        // replace the playlist with the new items and prepare them without starting playback
        player.setMediaItems(mediaItems, true);
        // The previous clips' temp files are no longer played, so they are deleted now.
        for (File file : tempFiles) file.delete();
        tempFiles.clear();
        // The new batch is kept until the next prepare or destroy.
        tempFiles.addAll(batchFiles);
        // Preparing alone therefore never starts sound; playback begins only through play.
        player.setPlayWhenReady(false);
        player.prepare();
    }

    /**
     * Only the listener of the latest setup or play stays attached.
     */
    private void attachListener(Player.Listener listener) {
        // Removing the old listener keeps an earlier call's callbacks and retries from reacting to
        // the new playlist.
        if (this.listener != null) player.removeListener(this.listener);
        this.listener = listener;
        player.addListener(listener);
    }

    /**
     * Queues audios without starting them and returns this, so a later play() can start them. Its
     * listener reacts only to end of playback and to errors; every other override is empty.
     */
    public AudioPlayer setup(Runnable onFinished, Audio... audios) {
        if (player == null) buildPlayer();
        // The listener captures this call's onFinished and audios, so a retry re-prepares exactly
        // these clips.
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {

            }

            @Override
            public void onCues(CueGroup cueGroup) {

            }

            @Override
            public void onCues(List cues) {

            }

            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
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
                // 4: playback ended
                if (playbackState == 4) {
                    // Runs the captured callback, not the field, so it stays tied to this setup
                    // call.
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(PlaybackException playerError) {
                // Offline: shows the connection error text and reports finished without retrying,
                // based on the static NetworkManager.internetConnected flag.
                if (!NetworkManager.internetConnected) {
                    activity.showToast(Texts.errorConnection());
                    if (onFinished != null)
                        onFinished.run();
                } else {
                    // The check comes before the decrement. Starting at 2, the first three errors
                    // retry and leave 1, 0 and -1, and the fourth error goes to onFinished
                    // instead.
                    if (maxRetryWhenError>=0){
                        maxRetryWhenError--;
                        // prepare clears play-when-ready, so it is restored for the retry.
                        boolean playWhenReady = player.getPlayWhenReady();
                        // Replaces the playlist and its temp files with freshly decoded ones.
                        prepare(audios);
                        player.setPlayWhenReady(playWhenReady);
                    }
                    else {
                        if (onFinished != null)
                            onFinished.run();
                    }
                }

            }

            @Override
            public void onPlayerErrorChanged(PlaybackException playerError) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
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
        };
        // Attached before prepare so that this preparation's errors and state changes reach the
        // new listener.
        attachListener(listener);
        prepare(audios);
        // pause runs this field, while the listener uses its own captured copy.
        this.onFinished = onFinished;
        return this;
    }

    /**
     * Replaces the playlist with audios and starts it. onReady runs each time the player reaches
     * the ready state, and onFinished runs when playback ends, when errors give up, or on pause.
     */
    public void play(Runnable onFinished, Runnable onReady , Audio... audios) {
        if (player == null) buildPlayer();

        // A clip that is already playing is paused and rewound first; this pause runs the previous
        // call's onFinished.
        if (player.isPlaying()) {
            pause();
            player.seekTo(0L);
        }
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {

            }

            @Override
            public void onCues(CueGroup cueGroup) {

            }

            @Override
            public void onCues(List cues) {

            }

            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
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
                // 4: playback ended
                if (playbackState == 4) {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
                // 3: ready to play
                if (playbackState == 3) {
                    // Ready can be reached again, for example after a retry re-prepares, so
                    // onReady may run more than once per call.
                    if (onReady != null) {
                        onReady.run();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(PlaybackException playerError) {
                // Same error handling as the setup listener, drawing on the same retry budget.
                if (!NetworkManager.internetConnected) {
                    activity.showToast(Texts.errorConnection());
                    if (onFinished != null)
                        onFinished.run();
                } else {
                    if (maxRetryWhenError>=0){
                        maxRetryWhenError--;
                        // prepare clears play-when-ready, so it is restored for the retry.
                        boolean playWhenReady = player.getPlayWhenReady();
                        prepare(audios);
                        player.setPlayWhenReady(playWhenReady);
                    }
                    else {
                        if (onFinished != null)
                            onFinished.run();
                    }
                }

            }

            @Override
            public void onPlayerErrorChanged(PlaybackException playerError) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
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
        };
        attachListener(listener);
        prepare(audios);
        this.onFinished = onFinished;
        // 4: playback ended
        if (player.getPlaybackState() == 4) {
            // Rewinds so playback restarts from the start instead of sitting at the end.
            player.seekTo(0L);
        }
        // Sets play-when-ready, which prepare cleared, so sound starts once the player is ready.
        player.play();
    }

    /**
     * Replays the current playlist. A clip in progress is paused, which runs onFinished, and
     * rewound to the start of the current item; an ended one is rewound before playing. Without a
     * player it does nothing.
     */
    public void play() {
        if (player == null) return;
        if (player.isPlaying()) {
            pause();
            player.seekTo(0L);
        }
        // 4: playback ended
        if (player.getPlaybackState() == 4) {
            player.seekTo(0L);
        }
        player.play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        // Runs even when no player exists, so each pause reports finished to the latest caller.
        if (onFinished != null) onFinished.run();
    }

    /**
     * A second call does nothing because player is already null. Afterwards getInstance creates a
     * new instance with a full retry budget.
     */
    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
            for (File file : tempFiles) file.delete();
            tempFiles.clear();
            audioPlayer = null;
        }
    }

    public boolean isPlaying() {
        // Reports false when no player exists.
        if (player == null) return false;
        return player.isPlaying();
    }

    public long getDuration() {
        // Duration of the current item in milliseconds, which ExoPlayer reports as C.TIME_UNSET
        // while unknown; 0 when no player exists.
        if (player != null)
            return player.getDuration();
        return 0;
    }

    /**
     * Duration in milliseconds of the playlist entry at index, read from the current timeline's
     * window; 0 when no player exists or the index is out of range.
     */
    public long getDurationAt(int index){
        if (player != null && index>=0 && index<player.getCurrentTimeline().getWindowCount()) {
            Timeline timeline = player.getCurrentTimeline();
            if (timeline.isEmpty()) return 0;
            // A new Window per call, filled in by getWindow.
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(index, window);
            // durationUs can be C.TIME_UNSET before the clip's length is known, and Util.usToMs
            // passes that value through unchanged.
            return Util.usToMs(window.durationUs);
        }
        return 0;
    }
}
