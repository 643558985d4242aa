/*
 * Wraps a single shared ExoPlayer that plays one audio URL at a time. Most accessors create the
 * player from the given url when none exists; otherwise they ignore url and act on the loaded
 * item. currentPlayingVoiceLink records the loaded URL and is cleared when the player is
 * destroyed, including automatically when playback ends, so the next call builds a fresh player.
 * Ready, error and end events are forwarded to one optional ExoPlayerEventListener.
 */
package brarera.learn.english.ui.ticket.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import java.lang.ref.WeakReference;

public class ExoPlayerManager {
    private static ExoPlayerManager exoPlayerManager;
    private Context context;
    private WeakReference<Context> activityRef;
    private ExoPlayer exoPlayer;
    private ExoPlayerEventListener eventListener;
    /**
     * Empty string means no URL is loaded.
     */
    private String currentPlayingVoiceLink = "";

    /**
     * Lazily created singleton; the application context of the first caller is kept. Player
     * errors show a toast only while the latest caller, held weakly, is a BaseActivity that is
     * not finishing.
     */
    public static ExoPlayerManager getInstance(Context context){
        if (exoPlayerManager == null) {
            synchronized(CalendarManager.class) {
                if (exoPlayerManager == null) {
                    exoPlayerManager = new ExoPlayerManager(context);
                }
            }
        }
        // Runs on every call, so the weak reference always points to the most recent caller's
        // context.
        exoPlayerManager.activityRef = new WeakReference<>(context);
        return exoPlayerManager;
    }

    public ExoPlayerManager(Context context){
        // The player is built from the application context, so the singleton holds activities only
        // through the weak reference.
        this.context = context.getApplicationContext();
        this.activityRef = new WeakReference<>(context);
    }

    public void setEventListener(ExoPlayerEventListener eventListener){
        this.eventListener = eventListener;
    }

    public void playPlayerWhenReady(String url, boolean playing){
        if (exoPlayer == null)
            initializePlayer(url);

        // A player created here is not prepared, so it will not start until prepare is called.
        exoPlayer.setPlayWhenReady(playing);
    }

    public boolean isPlayerReady(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        // A player just created by this call is idle, so the result is false.
        return exoPlayer.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public long getPlayerDuration(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        // ExoPlayer returns C.TIME_UNSET while the duration is still unknown.
        return exoPlayer.getDuration();
    }

    public long getCurrentPosition(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        return exoPlayer.getCurrentPosition();
    }

    public boolean isPlayerPlaying(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        return exoPlayer.isPlaying();
    }

    public boolean isVoicePlayingForTheFirstTime(String url){
        // With "a" loaded, the url "b" gives true and "a" gives false; with nothing loaded, any
        // url gives true.
        return currentPlayingVoiceLink.equals("") || !url.equals(currentPlayingVoiceLink);
    }

    public void preparePlayer(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        exoPlayer.prepare();
    }

    public void play(String url){
        if (exoPlayer == null)
            initializePlayer(url);

        // Prepares only when the player is not yet in STATE_READY.
        if (!isPlayerReady(url))
            exoPlayer.prepare();

        exoPlayer.play();
    }

    public void pause(){
        if (exoPlayer == null)
            return;

        exoPlayer.pause();
    }

    public void seekPlayerTo(String url, long ms){
        // Negative offsets are clamped, so -500 seeks to 0.
        if (ms < 0)
            ms = 0;

        if (exoPlayer == null)
            initializePlayer(url);

        exoPlayer.seekTo(ms);
    }

    public void destroyPlayer(){
        if (this.exoPlayer == null)
            return;

        this.exoPlayer.release();
        // Clearing the field makes the next accessor call build a new player.
        this.exoPlayer = null;
        currentPlayingVoiceLink = "";
    }

    public void initializePlayer(String url){
        if (this.exoPlayer != null)
            destroyPlayer();

        exoPlayer = new ExoPlayer.Builder(context).build();

        exoPlayer.addListener(playerListener);
        exoPlayer.setMediaItem(MediaItem.fromUri(url));

        // The new item stays paused at position 0 until play or setPlayWhenReady is called; it is
        // not prepared here.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.seekTo(0);

        if (!currentPlayingVoiceLink.equals(url))
            currentPlayingVoiceLink = url;
    }

    private Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                // The player is released right after, so onEnded is called with no player, and any
                // accessor the listener calls will create a new one.
                exoPlayer.seekTo(0);
                currentPlayingVoiceLink = "";
                destroyPlayer();

                if (eventListener != null)
                    eventListener.onEnded();
            }

            // Fires every time the state becomes READY, for example again after buffering, not
            // only the first time.
            if (playbackState == Player.STATE_READY)
                if (eventListener != null)
                    eventListener.onReady();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Context activity = activityRef.get();
            // The toast appears only when NetworkManager reports no connection. onError is
            // forwarded either way.
            if (!NetworkManager.internetConnected && activity instanceof BaseActivity
                    && !((BaseActivity) activity).isFinishing())
                ((BaseActivity) activity).showToast(Texts.errorConnection());

            if (eventListener != null)
                eventListener.onError();
        }
    };

    public interface ExoPlayerEventListener{

        void onReady();

        void onError();

        void onEnded();
    }
}
