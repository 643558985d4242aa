/*
 * Drives an audio player card for a book read in parts: the constructor builds the card's controls
 * inside the given parent, and startVoice loads one ExoPlayer playlist item per part. The times
 * array is read as cumulative end times in milliseconds, so part i starts at times[i-1]. The seek
 * bar, whose max is the total length in seconds, shows that start plus the player's position
 * within the current item. While the play button is in PLAY, a Timer posts onTimerTick to
 * AppLoader.handler every 50 ms to move the bar and refresh the elapsed-time label. Forward,
 * backward, seek-bar drags and automatic item changes all update indexPartPlayed, the arrow states
 * and the OnChangeMedia listener. After destroy, play, pause, gone, visible, isPlaying and
 * startVoice return without effect.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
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
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import unnamed.ImageStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as listener of the player, the play button and the seek bar, so all three event
 * sources read and write the same fields.
 */
public class BookPlayerView implements Player.Listener, PlayPauseButton.OnStateChangedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Told the new part index when the part changes through an arrow, a seek-bar drag, goToIndex
     * or an automatic move to the next item.
     */
    public interface OnChangeMedia {
        void changeMedia(final int index);
    }

    /**
     * True while the user drags the seek bar; onTimerTick and seekChangeInPause leave the thumb
     * alone then, so the drag isn't overwritten.
     */
    private boolean isTouchingSeekBar = false;
    private OnChangeMedia onChangeMedia;
    private ExoPlayer player;
    /**
     * Cumulative end time in ms of each part, e.g. {5000, 12000, 20000} for parts of 5, 7 and 8 s;
     * its length is the part count the arrows are checked against.
     */
    private int[] times;
    /**
     * Index of the current part, used both as playlist index and as index into times; the arrow
     * enabling keeps it between 0 and times.length - 1.
     */
    private int indexPartPlayed = 0;
    /**
     * Last seek-bar progress in whole seconds, written on every change and read when a drag ends.
     */
    private int second;
    /**
     * Replaced on each start, since a cancelled java.util.Timer can't schedule again.
     */
    private Timer timer;
    /**
     * Counts ticks without reset; only its remainder against the update interval matters.
     */
    private int counter = 1;
    /**
     * One shared instance so removeCallbacks in onMediaItemTransition can drop ticks already
     * queued on the handler.
     */
    private final Runnable timerRunnable = this::onTimerTick;

    private ViewGroup mainParent;
    private ConstraintLayout playerParent;
    private SeekBar seekStory;
    private ImageView imgBackward;
    private ImageView imgForward;
    private TextView txtSpeed;
    private TextView txtTimer;
    private PlayPauseButton btnPlay;
    private ImageView imgSmallClose;
    private ImageView imgOpen;

    /**
     * Null if the view was built without openButtonParam, or after destroy.
     */
    public ImageView getImgOpen() {
        return imgOpen;
    }

    /**
     * Builds the card in mainParent with params, and only when openButtonParam is non-null also a
     * close button on the card and a hidden open button added straight to mainParent. Each control
     * gets an id so later siblings' layout params can refer to it through getId(): the play button
     * is placed against the seek bar, the other controls against the play button.
     */
    public BookPlayerView(ViewGroup mainParent, ViewGroup.LayoutParams params, ViewGroup.LayoutParams openButtonParam) {
        Context context = mainParent.getContext();
        this.mainParent = mainParent;

        playerParent = new ConstraintLayout(context);
        // Passing null still makes the card clickable under the View contract, so taps on its
        // empty space are consumed by the card.
        playerParent.setOnClickListener(null);
        playerParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bookPlayerBackground()));
        mainParent.addView(playerParent, params);

        seekStory = new SeekBar(context, null, android.R.attr.progressBarStyleHorizontal);
        seekStory.setId(40);
        seekStory.setOnSeekBarChangeListener(this);
        seekStory.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.transparent()));
        seekStory.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_seekbar_progress, null));
        playerParent.addView(seekStory, Param.consParam(0, Theme.depricatedAf(15), -1, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(30)));

        btnPlay = new PlayPauseButton(context, this, Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.btnPlayPauseBackground(), Theme.depricatedAf(80), Theme.depricatedAf(80)), PlayPauseButton.State.PAUSE);
        btnPlay.setId(20);
        btnPlay.setState(PlayPauseButton.State.PAUSE);
        playerParent.addView(btnPlay, Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0, 0, 0, seekStory.getId(), Theme.depricatedAf(30), -1, -1, Dimen.depricatedM24));

        imgBackward = new ImageView(context);
        imgBackward.setId(21);
        imgBackward.setOnClickListener(onClickListener);
        // Starts dimmed and disabled to match part 0; checkEnableDisableBackwardAndForWard treats
        // these exact alpha values as state, so they must stay 0.25f and 1f.
        imgBackward.setAlpha(0.25f);
        imgBackward.setEnabled(false);
        imgBackward.setColorFilter(Colors.icon());
        ImageStyler.applyRoundBackground(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgBackward);
        imgBackward.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        imgBackward.setImageResource(R.drawable.ic_next_prev);
        playerParent.addView(imgBackward, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), btnPlay.getId(), -1, -btnPlay.getId(), btnPlay.getId(), -1, -1, Theme.depricatedAf(80), -1));

        // Keeps the default alpha 1 and enabled; the same checker dims it at the last part.
        imgForward = new ImageView(context);
        imgForward.setId(22);
        imgForward.setColorFilter(Colors.icon());
        imgForward.setImageResource(R.drawable.ic_next_prev);
        // Same icon as backward, turned to point the other way.
        imgForward.setRotation(180);
        ImageStyler.applyRoundBackground(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgForward);
        imgForward.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        imgForward.setOnClickListener(onClickListener);
        playerParent.addView(imgForward, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), btnPlay.getId(), -btnPlay.getId(), -1, btnPlay.getId(), -1, Theme.depricatedAf(80), -1, -1));

        txtSpeed = new TextView(context);
        // The label text is the speed state: onControlClick cycles on it and onTimerTick picks its
        // update interval from it, so these strings must match exactly.
        txtSpeed.setText("1×");
        txtSpeed.setId(10);
        txtSpeed.setGravity(Gravity.CENTER);
        txtSpeed.setOnClickListener(onClickListener);
        txtSpeed.setTypeface(AppLoader.fontFamily500);
        txtSpeed.setTextColor(Colors.txtSpeed());
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtSpeed.setBackground(Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.transparent(), Dimen.depricatedR8, Dimen.depricatedR8));
        txtSpeed.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(30), Theme.depricatedAf(10));
        playerParent.addView(txtSpeed, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, btnPlay.getId(), -1, seekStory.getId(), btnPlay.getId(), -1, -1, -1, -1));

        // Gets no id since no sibling is placed against it.
        txtTimer = new TextView(context);
        setTimerText("0:00");
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setTextColor(Colors.txtSpeed());
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        playerParent.addView(txtTimer, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, seekStory.getId(), -1, -seekStory.getId(), -1, -1, -2, Theme.depricatedAf(10)));

        if (openButtonParam != null) {
            imgSmallClose = new ImageView(context);
            imgSmallClose.setId(23);
            imgSmallClose.setImageResource(R.drawable.ic_close);
            imgSmallClose.setColorFilter(Colors.icon());
            imgSmallClose.setOnClickListener(onClickListener);
            ImageStyler.applyRoundBackground(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgSmallClose);
            imgSmallClose.setPadding(Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15));
            playerParent.addView(imgSmallClose, Param.consParam(Theme.depricatedAf(95), Theme.depricatedAf(95), btnPlay.getId(), seekStory.getId(), -1, btnPlay.getId(), -1, -1, -1, -1));

            imgOpen = new ImageView(context);
            imgOpen.setId(24);
            imgOpen.setOnClickListener(onClickListener);
            imgOpen.setImageResource(R.drawable.ic_note_circle);
            imgOpen.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40));
            ImageStyler.applyRoundBackground(100, Colors.btnTransparentHover(), Colors.green100(), Theme.depricatedAf(100), imgOpen);
            mainParent.addView(imgOpen, openButtonParam);
            // Hidden until the close button collapses the card.
            imgOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the tick timer and releases the player before dropping view references; runnables
     * already posted to AppLoader.handler may still run, and onTimerTick then returns early
     * because these fields are null.
     */
    public void destroy() {
        mainParent.removeView(playerParent);
        mainParent.removeView(imgOpen);
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        times = null;
        seekStory = null;
        txtTimer = null;
        btnPlay = null;
        txtSpeed = null;
        imgOpen = null;
        imgSmallClose = null;

        imgForward = null;
        imgBackward = null;
        playerParent = null;
        mainParent = null;
        onChangeMedia = null;
    }

    /**
     * Creates a new player and queues one item per speech URI in list order, so each speech must
     * be the audio for the part ending at the same index of times. Needs a non-empty times and
     * must run before the controls are used, since the click handlers call the player directly.
     */
    public void startVoice(final int[] times, LinkedList<String> speeches, final int startAt, boolean needPlay) {
        if (mainParent == null) return;

        this.times = times;
        this.player = new ExoPlayer.Builder(mainParent.getContext()).build();
        player.addListener(this);

        // The size is read first because pollFirst drains the caller's list, which is empty after
        // the loop.
        int length = speeches.size();
        // Total length in whole seconds, e.g. 20000 ms gives max 20; integer division drops any
        // remainder.
        seekStory.setMax(times[times.length - 1] / 1000);
        checkEnableDisableBackwardAndForWard();
        for (int i = 0; i < length; i++) {
            String myVoice = speeches.pollFirst();
            player.addMediaItem(MediaItem.fromUri(myVoice));
        }
        player.prepare();
        // With needPlay true the audio starts without starting the tick timer or changing the
        // button, as ticks begin only in onStateChanged.
        player.setPlayWhenReady(needPlay);
    }

    /**
     * The Timer thread only posts the runnable, so view updates in onTimerTick run on
     * AppLoader.handler's thread; first tick after 50 ms, then every 50 ms.
     */
    private void startTimer() {
        timer = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(timerRunnable);
            }
        };
        timer.schedule(doAsynchronousTask, 50L, 50L);
    }

    /**
     * Seeks to the start of the given part and notifies the listener; it neither starts playback
     * nor updates the seek bar or time label, and the index must be valid for the playlist.
     */
    public void goToIndex(int index) {
        indexPartPlayed = index;
        player.seekTo(indexPartPlayed, 0);
        onChangeMedia.changeMedia(indexPartPlayed);
        checkEnableDisableBackwardAndForWard();
    }

    /**
     * No-op when built without openButtonParam. Hides the card and shows the open button, fading
     * it in over 300 ms while the card slides down.
     */
    private void cardPlayerGone() {
        if (imgOpen == null) return;

        playerParent.setVisibility(View.GONE);
        imgOpen.setVisibility(View.VISIBLE);

        final Animation opacity = new AlphaAnimation(0.f, 1.f);
        opacity.setDuration(300);
        imgOpen.startAnimation(opacity);

        Animation slideAnimation = new TranslateAnimation(0, 0, 0, Theme.depricatedAf(400));
        slideAnimation.setDuration(300);
        playerParent.startAnimation(slideAnimation);
    }

    /**
     * Reverse of cardPlayerGone: the card slides up from the same offset while the open button
     * fades out.
     */
    private void cardPlayerVisible() {
        if (imgOpen == null) return;

        playerParent.setVisibility(View.VISIBLE);
        imgOpen.setVisibility(View.GONE);

        final Animation opacity = new AlphaAnimation(1.f, 0.f);
        opacity.setDuration(300);
        imgOpen.startAnimation(opacity);

        Animation slideAnimation = new TranslateAnimation(0, 0, Theme.depricatedAf(400), 0);
        slideAnimation.setDuration(300);
        playerParent.startAnimation(slideAnimation);
    }

    /**
     * Flips each arrow only when its alpha shows the opposite state, so repeated calls change
     * nothing. E.g. with three parts, index 0 dims backward, index 2 dims forward, and index 1
     * enables both.
     */
    private void checkEnableDisableBackwardAndForWard() {
        if (indexPartPlayed == 0 && imgBackward.getAlpha() == 1f) {
            imgBackward.setAlpha(0.25f);
            imgBackward.setEnabled(false);
        }

        if (indexPartPlayed > 0 && imgBackward.getAlpha() == 0.25f) {
            imgBackward.setAlpha(1f);
            imgBackward.setEnabled(true);
        }

        if (indexPartPlayed == times.length - 1 && imgForward.getAlpha() == 1f) {
            imgForward.setAlpha(0.25f);
            imgForward.setEnabled(false);
        }

        if (indexPartPlayed < times.length - 1 && imgForward.getAlpha() == 0.25f) {
            imgForward.setAlpha(1f);
            imgForward.setEnabled(true);
        }
    }

    /**
     * Also true when the button shows PLAY while the player itself isn't playing, such as while
     * buffering.
     */
    public boolean isPlaying() {
        if (player == null) return false;

        return player.isPlaying() || (btnPlay.getState() == PlayPauseButton.State.PLAY);
    }

    public void gone() {
        if (playerParent != null)
            playerParent.setVisibility(View.GONE);
    }

    public void visible() {
        if (playerParent != null)
            playerParent.setVisibility(View.VISIBLE);
    }

    /**
     * The timer and player are touched only once a timer exists, that is after the button has
     * reached PLAY at least once.
     */
    public void pause() {
        if (btnPlay != null)
            btnPlay.setState(PlayPauseButton.State.PAUSE);

        if (player != null && timer != null) {
            timer.purge();
            timer.cancel();
            player.pause();
        }
    }

    /**
     * Only switches the button; the player is started in onStateChanged when it sees PLAY.
     */
    public void play() {
        if (btnPlay == null) return;
        if (btnPlay.getState() == PlayPauseButton.State.PAUSE) {
            btnPlay.setState(PlayPauseButton.State.PLAY);
        }
    }

    /**
     * Run 750 ms after an automatic part change; restarts the player only if the button still
     * shows PLAY, so a pause in between wins.
     */
    private void resumeIfPlaying() {
        if (player != null) {
            if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                player.play();
        }
    }

    /**
     * One listener shared by every control, told apart by view id.
     */
    private void onControlClick(View v) {
        if (imgOpen != null && imgOpen.getId() == v.getId()) {
            cardPlayerVisible();
            // Opening the card also resumes playback through the button state.
            btnPlay.setState(PlayPauseButton.State.PLAY);
            return;
        }

        if (imgSmallClose != null && imgSmallClose.getId() == v.getId()) {
            btnPlay.setState(PlayPauseButton.State.PAUSE);
            cardPlayerGone();
            return;
        }

        // Forward is disabled at the last part, so the increment stays inside times.
        if (imgForward.getId() == v.getId()) {
            indexPartPlayed++;
            if (player != null)
                player.seekTo(indexPartPlayed, 0);

            // In PLAY the seek is followed by play(); when paused, only the bar and label jump to
            // the new part's start.
            if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                player.play();
            else
                seekChangeInPause(indexPartPlayed);

            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            return;
        }

        // Backward is disabled at part 0, so the index never drops below 0.
        if (imgBackward.getId() == v.getId()) {
            indexPartPlayed--;
            player.seekTo(indexPartPlayed, 0);

            if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                player.play();
            else
                seekChangeInPause(indexPartPlayed);

            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            return;
        }

        // Cycles 1× → 1.5× → 0.7× → 1×; any other label text leaves the speed unchanged.
        if (txtSpeed.getId() == v.getId()) {
            if (txtSpeed.getText().toString().equals("1×")) {
                txtSpeed.setText("1.5×");
                player.setPlaybackParameters(new PlaybackParameters(1.5f));
                return;
            }

            if (txtSpeed.getText().toString().equals("1.5×")) {
                txtSpeed.setText("0.7×");
                player.setPlaybackParameters(new PlaybackParameters(0.7f));
                return;
            }

            if (txtSpeed.getText().toString().equals("0.7×")) {
                txtSpeed.setText("1×");
                player.setPlaybackParameters(new PlaybackParameters(1f));
            }
        }
    }

    /**
     * Moves the seek bar to part start plus position in the current item, e.g. part 1 of {5000,
     * 12000, 20000} at 3400 ms gives 8400 ms, progress 8. Returns early once destroy has cleared
     * the fields.
     */
    private void onTimerTick() {
        if (txtSpeed == null || txtTimer == null || times == null || player == null) return;
        if (seekStory == null) return;

        // number of timer ticks between two updates of the timer text, depending on the playback speed
        final int optimizing = txtSpeed.getText().toString().equals("1.5×") ? 13 : (txtSpeed.getText().toString().equals("0.7×") ? 28 : 20);

        final int start = indexPartPlayed == 0 ? 0 : times[indexPartPlayed - 1];
        Log.i("PlayerLog", String.format("run | player.getCurrentPosition() : %s", player.getCurrentPosition()));
        int seconds = (((int) player.getCurrentPosition()) + start);

        if (!isTouchingSeekBar) {
            if (AppLoader.mySDK >= Build.VERSION_CODES.N)
                seekStory.setProgress(seconds / 1000, true);
            else seekStory.setProgress(seconds / 1000);
        }

        // At 50 ms per tick, 20 ticks is 1 s of wall time, 1 s of audio at 1×; 13 ticks is 650 ms,
        // about 0.98 s of audio at 1.5×; 28 ticks is 1400 ms, about 0.98 s at 0.7×.
        if (counter % optimizing == 0) {
            // Formats m:ss with a padded second, e.g. 65400 ms gives 65 s, split into 1 and 5 and
            // shown as "1:05".
            seconds = (((int) player.getCurrentPosition()) + start) / 1000;
            int minutes = seconds / 60;
            seconds %= 60;
            if (10 > seconds)
                setTimerText(Math.max(minutes, 0) + ":0" + Math.max(seconds, 0));
            else setTimerText(Math.max(minutes, 0) + ":" + seconds);
        }
        counter++;
    }

    //     ********************************************************     Override Event     *******************************************************
    @Override
    public void onEvents(Player player, Player.Events event) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // Only the automatic move to the next part is handled here. Seeks made by this class set indexPartPlayed themselves. Queued
        // ticks are dropped, though the Timer keeps running. The new index is published, and
        // playback resumes 750 ms later only if the button still shows PLAY.
        if (Player.MEDIA_ITEM_TRANSITION_REASON_AUTO == reason) {
            AppLoader.handler.removeCallbacks(timerRunnable);
            indexPartPlayed = player.getCurrentMediaItemIndex();
            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            AppLoader.handler.postDelayed(this::resumeIfPlaying, 750L);
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    /**
     * At the end of the playlist stops the ticks, resets the button and shows the total length,
     * e.g. a last time of 20000 ms shows "0:20".
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            btnPlay.setState(PlayPauseButton.State.PAUSE);

            int seconds = times[times.length - 1] / 1000;
            int minutes = seconds / 60;
            seconds %= 60;
            if (10 > seconds)
                setTimerText(Math.max(minutes, 0) + ":0" + Math.max(seconds, 0));
            else setTimerText(Math.max(minutes, 0) + ":" + seconds);
        }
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
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onCues(CueGroup cues) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(Tracks trackGroups) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    @Deprecated
    public void onCues(List<Cue> list) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    /**
     * CallBack From PlayPause Button
     * state : current state
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean fromUser) {
        // Compares the enum's string form, which is its name PLAY unless the enum overrides
        // toString.
        String myState = state.toString();
        if (player != null)
            if ("PLAY".equals(myState)) {
                // prepare is called on every PLAY; the player only acts on it while idle, such as
                // after a playback error, and play then resumes.
                player.prepare();
                player.play();
                // A fresh Timer is made each time because the one cancelled on pause can't be
                // reused.
                startTimer();
            } else {
                player.pause();
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
    }

    /**
     * OnSeekBarChangeListener
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also written by the timer's own setProgress calls, so when a drag ends it holds the
        // thumb's final value.
        second = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchingSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Picks the first part whose end lies after the released position, e.g. {5000, 12000,
        // 20000} at 7 s gives part 1; at 20 s no end is later, so the loop stops at 3 and is
        // clamped to the last part, 2.
        isTouchingSeekBar = false;
        final int durationMS = second * 1000, size = times.length;

        int i = 0;
        for (; i < size; i++) {
            if (times[i] > durationMS) break;
        }
        if (i == size) i--;

        indexPartPlayed = i;
        // Playback starts at the part's beginning, not at the dragged second.
        player.seekTo(i, 0);

        onChangeMedia.changeMedia(i);
        checkEnableDisableBackwardAndForWard();

        // These two steps leave the part's start in seconds: 12000 - 5000 = 7000, then (12000 -
        // 7000) / 1000 = 5, shown as "0:05".
        i = times[i] - (indexPartPlayed == 0 ? 0 : times[indexPartPlayed - 1]);
        i = (times[indexPartPlayed] - i) / 1000;
        final int minutes = i / 60;
        i %= 60;
        if (10 > i)
            setTimerText(Math.max(minutes, 0) + ":0" + Math.max(i, 0));
        else setTimerText(Math.max(minutes, 0) + ":" + i);
    }

    /**
     * Every label update passes through Utils.convertToLocaleNumbers.
     */
    private void setTimerText(String text) {
        txtTimer.setText(Utils.convertToLocaleNumbers(text));
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor assigns it, though declared down here.
     */
    private View.OnClickListener onClickListener = this::onControlClick;

    /**
     * Shows the start of part i on both the bar and the label without touching the player; for
     * {5000, 12000, 20000} and i = 1, times[1] - 7000 = 5000, so progress 5 and "0:05".
     */
    public void seekChangeInPause(int i) {
        int start = i == 0 ? 0 : times[i - 1];
        if (!isTouchingSeekBar) {
            if (AppLoader.mySDK >= Build.VERSION_CODES.N)
                seekStory.setProgress(start / 1000, true);
            else seekStory.setProgress(start / 1000);
        }
        final int partArticle = times[i] - (i == 0 ? 0 : times[i - 1]);
        final int part = times[i] - partArticle;

        i = part / 1000;
        final int minutes = i / 60;
        i %= 60;
        if (10 > i)
            setTimerText(Math.max(minutes, 0) + ":0" + Math.max(i, 0));
        else setTimerText(Math.max(minutes, 0) + ":" + i);
    }

    /**
     * Must be set before any part change, as every path calls it without a null check.
     */
    public void setOnChangeMedia(OnChangeMedia onChangeMedia) {
        this.onChangeMedia = onChangeMedia;
    }
}
