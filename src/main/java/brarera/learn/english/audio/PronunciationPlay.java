/*
 * Wraps one ExoPlayer that plays pronunciation audio from links, optionally kept in step with a
 * TextAnimation. A play call loads the media and sets isRunning, and the player's callbacks drive
 * the rest. On READY the animation starts at the player's position, on ENDED the PlayerListener is
 * told, and on an error the stored link is reloaded a limited number of times. Any playback
 * already running is paused and reported as ended before a new one starts. After destroy releases
 * the player, both play overloads return at once.
 */
package brarera.learn.english.audio;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PronunciationPlay implements Player.Listener {

    protected ExoPlayer player;
    private BaseActivity activity;
    private TextAnimation textAnimationHandler;
    /**
     * Set from a play call until pause, a normal end, a final error or release; READY starts the
     * animation only while it is set.
     */
    protected boolean isRunning;
    /**
     * Error retries left. The count goes 2, 1, 0, -1, so three retries happen and the fourth error
     * gives up. It is reset when playback ends normally and on each new play.
     */
    private int maxRetryWhenError = 2;
    private PlayerListener playerListener;
    /**
     * The link that is reloaded on retry; for a multi-link play it is the first one.
     */
    private String link;


    public PronunciationPlay(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // Registering this object as listener is what routes the player's state and error
        // callbacks into the methods below.
        player = new ExoPlayer.Builder(activity).build();
        player.addListener(this);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void destroy() {

        if (player != null) {
            // The field is nulled so later play calls return early instead of using a released
            // player.
            player.release();
            player = null;
        }

        if (textAnimationHandler != null) {
            textAnimationHandler.pause();
            textAnimationHandler = null;
        }

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_READY:
                // Only the animated play leaves playWhenReady false, so playback is started here
                // by hand together with the animation at the same position. For plain playback the
                // handler is null and the player starts by itself.
                if (textAnimationHandler != null && isRunning) {
                    textAnimationHandler.start(player.getCurrentPosition());
                    player.play();
                }
                break;

            case Player.STATE_ENDED:
                if (playerListener != null)
                    playerListener.onEnd();
                isRunning = false;
                maxRetryWhenError = 2;
                break;

            default:
                break;
        }

        // Clears the flag once destroy has nulled the player, so it does not stay set with no
        // player behind it.
        if (player == null)
            isRunning = false;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // With no connection only a toast is shown: no retry is used and isRunning stays set.
        if (!NetworkManager.internetConnected) {
            activity.showToast(Texts.errorConnection());
        } else if (maxRetryWhenError < 0) {
            if (playerListener != null)
                playerListener.onEnd();
            isRunning = false;
        } else {
            maxRetryWhenError--;
            if (player != null) {
                // Clear the playlist and retry the current link
                int windowCount = player.getCurrentTimeline().getWindowCount();
                player.removeMediaItems(0, windowCount);
                player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
                player.prepare();
            }
        }
    }

    public void pause() {
        isRunning = false;
        if (player != null)
            player.pause();
        if (textAnimationHandler != null)
            textAnimationHandler.pause();
    }

    /**
     * At least one link is needed, since link[0] becomes the retry link; all links are queued in
     * order and played without animation.
     */
    public void play(String... link) {
        if (player == null)
            return;

        this.link = link[0];
        maxRetryWhenError = 2;
        // A playback in progress counts as finished: it is paused and the listener gets onEnd
        // before the new one starts.
        if (isRunning) {
            pause();
            if (playerListener != null)
                playerListener.onEnd();
        }

        if (textAnimationHandler != null)
            textAnimationHandler.pause();

        textAnimationHandler = null;
        isRunning = true;

        List<MediaItem> mediaItems = new ArrayList<>();
        for (String d : link)
            mediaItems.add(MediaItem.fromUri(Utils.configLink(d)));

        if (player == null)
            init();
        player.setMediaItems(mediaItems);
        // Here the player starts on its own once buffered, unlike the animated overload.
        player.setPlayWhenReady(true);
        player.prepare();
        player.play();
    }

    /**
     * Loads one link but leaves playWhenReady false, so sound and animation both start together in
     * onPlaybackStateChanged at READY.
     */
    public void play(String link, TextAnimation textAnimationHandler) {
        if (player == null)
            return;

        // The previous animation is stopped before its reference is replaced, so it cannot keep
        // running unattached.
        if (this.textAnimationHandler != null)
            this.textAnimationHandler.pause();

        this.textAnimationHandler = textAnimationHandler;
        this.link = link;
        maxRetryWhenError = 2;

        if (isRunning) {
            pause();
            if (playerListener != null)
                playerListener.onEnd();
        }

        isRunning = true;

        if (player == null)
            init();

        player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
        player.setPlayWhenReady(false);
        player.prepare();
    }

    public interface PlayerListener {
        void onEnd();
    }

}
