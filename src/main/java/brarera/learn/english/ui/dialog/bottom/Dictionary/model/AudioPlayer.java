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

import q0.B_2;
import q0.F_2;
import q0.G_2;
import q0.H_2;
import q0.I_2;
import q0.J_2;
import q0.K_2;
import q0.L_2;
import q0.P_2;
import q0.Q_2;
import q0.W_2;
import q0.Y_2;
import q0.c0_2;
import q0.c_2;
import q0.h;
import q0.w_2;
import q0.z_2;

import t0.v_2;

import x0.C_2;
import x0.o;

/**
 * Process-wide single instance holding one player. The activity is captured only when the instance
 * is created, so later callers' activities are ignored until destroy() clears the player.
 */
public class AudioPlayer {
    private static AudioPlayer audioPlayer;
    private ExoPlayer player;
    private Runnable onFinished;
    private final BaseActivity activity;
    /**
     * Checked with >= 0 and decremented before each retry, so 2, 1 and 0 each allow one
     * re-prepare: at most three per instance. Nothing here resets it, so retries used by one
     * playback reduce those left for later ones.
     */
    private int maxRetryWhenError = 2;

    private AudioPlayer(BaseActivity activity) {
        this.activity = activity;
        buildPlayer();
    }

    private void buildPlayer() {
        if (player == null)
            player = new o(activity).a();
    }

    /**
     * A new instance, bound to the given activity, is created on first use and again after
     * destroy() has nulled the player. Otherwise the existing one is returned unchanged.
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
     * Does nothing without a player or with no arguments, so the previous playlist stays loaded in
     * those cases.
     */
    private void prepare(Audio... audios) {
        if (player == null) return;
        if (audios.length == 0) return;
        List<w_2> mediaItems = new ArrayList<>();
        for (Audio audio : audios) {
            // Null entries are skipped; if all are null, an empty list is still handed to the
            // player.
            if (audio == null) continue;
            if (audio.getType() == AudioType.BASE64) {
                byte[] decodedByte = Base64.decode(audio.getData(), Base64.DEFAULT);
                try {
                    // Base64 audio is written to a temporary .mp3 in the cache directory because
                    // the player is given a file Uri rather than raw bytes.
                    File temp = File.createTempFile("tempAudio", ".mp3", activity.getCacheDir());
                    temp.deleteOnExit();
                    try (FileOutputStream fos = new FileOutputStream(temp)) {
                        fos.write(decodedByte);
                    }
                    mediaItems.add(w_2.a(Uri.fromFile(temp)));

                } catch (IOException e) {
                    // Any write failure aborts the whole prepare unchecked, including items that
                    // were already decoded.
                    throw new RuntimeException(e);
                }

            } else
                mediaItems.add(w_2.a(Uri.parse(Utils.configLink(audio.getData()))));
        }
        // replace the playlist with the new items and prepare them without starting playback
        C_2 exoPlayer = (C_2) player;
        exoPlayer.u0();
        exoPlayer.h0(exoPlayer.E(mediaItems), true);
        ((C_2) player).j0(false);
        ((C_2) player).b0();
    }

    /**
     * Loads the audios and registers an end/error listener without starting playback; call play()
     * to start.
     */
    public AudioPlayer setup(Runnable onFinished, Audio... audios) {
        if (player == null) buildPlayer();
        J_2 listener = new J_2() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            public void onAudioAttributesChanged(c_2 audioAttributes) {

            }

            @Override
            public void onAvailableCommandsChanged(H_2 availableCommands) {

            }

            @Override
            public void onCues(s0.c_2 cueGroup) {

            }

            @Override
            public void onCues(List cues) {

            }

            public void onDeviceInfoChanged(h deviceInfo) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onEvents(L_2 player, I_2 events) {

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
            public void onMediaItemTransition(w_2 mediaItem, int reason) {

            }

            @Override
            public void onMediaMetadataChanged(z_2 mediaMetadata) {

            }

            @Override
            public void onMetadata(B_2 metadata) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(G_2 playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 4: playback ended
                if (playbackState == 4) {
                    // This is the onFinished argument captured from this call, not the field that
                    // later calls overwrite.
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(F_2 playerError) {
                // When offline, no retry is attempted: the user sees a toast and the caller is
                // told playback finished.
                if (!NetworkManager.internetConnected) {
                    activity.showToast(Texts.errorConnection());
                    if (onFinished != null)
                        onFinished.run();
                } else {
                    // While online, the same audios are prepared again until the shared retry
                    // counter drops below zero, then the caller is released.
                    if (maxRetryWhenError>=0){
                        maxRetryWhenError--;
                        prepare(audios);
                    }
                    else {
                        if (onFinished != null)
                            onFinished.run();
                    }
                }

            }

            @Override
            public void onPlayerErrorChanged(F_2 playerError) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            public void onPlaylistMetadataChanged(z_2 mediaMetadata) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPositionDiscontinuity(K_2 oldPosition, K_2 newPosition, int reason) {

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
            public void onTimelineChanged(Q_2 timeline, int reason) {

            }

            @Override
            public void onTrackSelectionParametersChanged(W_2 parameters) {

            }

            @Override
            public void onTracksChanged(Y_2 tracks) {

            }

            @Override
            public void onVideoSizeChanged(c0_2 videoSize) {

            }

            public void onVolumeChanged(float volume) {

            }
        };
        ((C_2) player).n.a(listener);
        // The field is assigned only after prepare, so it still holds the previous callback until
        // then.
        prepare(audios);
        this.onFinished = onFinished;
        return this;
    }

    /**
     * Stops anything already playing, then loads and starts the given audios. onReady runs each
     * time the ready state is reported, and onFinished runs on end or on a final error.
     */
    public void play(Runnable onFinished, Runnable onReady , Audio... audios) {
        if (player == null) buildPlayer();

        // pause() also runs the previous onFinished, so whoever started the earlier playback is
        // notified before it is replaced.
        if (((B.w_2) player).q()) {
            pause();
            ((B.w_2) player).v(5, 0L);
        }
        J_2 listener = new J_2() {
            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            public void onAudioAttributesChanged(c_2 audioAttributes) {

            }

            @Override
            public void onAvailableCommandsChanged(H_2 availableCommands) {

            }

            @Override
            public void onCues(s0.c_2 cueGroup) {

            }

            @Override
            public void onCues(List cues) {

            }

            public void onDeviceInfoChanged(h deviceInfo) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onEvents(L_2 player, I_2 events) {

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
            public void onMediaItemTransition(w_2 mediaItem, int reason) {

            }

            @Override
            public void onMediaMetadataChanged(z_2 mediaMetadata) {

            }

            @Override
            public void onMetadata(B_2 metadata) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(G_2 playbackParameters) {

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
                    if (onReady != null) {
                        onReady.run();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onPlayerError(F_2 playerError) {
                if (!NetworkManager.internetConnected) {
                    activity.showToast(Texts.errorConnection());
                    if (onFinished != null)
                        onFinished.run();
                } else {
                    if (maxRetryWhenError>=0){
                        maxRetryWhenError--;
                        prepare(audios);
                    }
                    else {
                        if (onFinished != null)
                            onFinished.run();
                    }
                }

            }

            @Override
            public void onPlayerErrorChanged(F_2 playerError) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            public void onPlaylistMetadataChanged(z_2 mediaMetadata) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPositionDiscontinuity(K_2 oldPosition, K_2 newPosition, int reason) {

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
            public void onTimelineChanged(Q_2 timeline, int reason) {

            }

            @Override
            public void onTrackSelectionParametersChanged(W_2 parameters) {

            }

            @Override
            public void onTracksChanged(Y_2 tracks) {

            }

            @Override
            public void onVideoSizeChanged(c0_2 videoSize) {

            }

            public void onVolumeChanged(float volume) {

            }
        };
        ((C_2) player).n.a(listener);
        prepare(audios);
        // Assigned after the pause above so that pause reports to the old callback, not the new
        // one.
        this.onFinished = onFinished;
        // 4: playback ended
        if (((C_2) player).T() == 4) {
            ((B.w_2) player).v(5, 0L);
        }
        ((B.w_2) player).t();
    }

    /**
     * Restarts whatever is already loaded. It silently does nothing after destroy(), since it does
     * not rebuild the player.
     */
    public void play() {
        if (player == null) return;
        if (((B.w_2) player).q()) {
            pause();
            ((B.w_2) player).v(5, 0L);
        }
        // 4: playback ended
        if (((C_2) player).T() == 4) {
            ((B.w_2) player).v(5, 0L);
        }
        ((B.w_2) player).t();
    }

    /**
     * Runs onFinished even when there is no player, so callers can treat a pause as the end of
     * playback.
     */
    public void pause() {
        if (player != null) {
            ((B.w_2) player).s();
        }
        if (onFinished != null) onFinished.run();
    }

    /**
     * After this, getInstance builds a fresh instance, and the query methods here return false or
     * 0.
     */
    public void destroy() {
        if (player != null) {
            ((C_2) player).c0();
            player = null;
        }
    }

    public boolean isPlaying() {
        if (player == null) return false;
        return ((B.w_2) player).q();
    }

    public long getDuration() {
        if (player != null)
            return ((C_2) player).Q();
        return 0;
    }

    /**
     * Returns 0 for a missing player, a negative index, an index at or beyond the window count, or
     * an empty timeline.
     */
    public long getDurationAt(int index){
        if (player != null && index>=0 && index<((C_2) player).N().o()) {
            Q_2 timeline = ((C_2) player).N();
            if (timeline.p()) return 0;
            P_2 window = new P_2();
            timeline.n(index,window);
            return v_2.R(window.m);
        }
        return 0;
    }
}
