/*
 * Plays an audio book that is split into consecutive parts, with a card of on-screen controls: a
 * seek bar over the whole book, play/pause, previous and next part, a speed toggle and a time
 * label. startVoice builds the player, loads every part's link into its playlist, and stores the
 * cumulative part boundaries in times. Those boundaries convert between a position inside the
 * current part and a position in the whole book. While playing, a Timer posts timerRunnable to the
 * app handler every 50 ms to move the seek bar and label. Each part change, whether from the
 * player, the buttons or a seek, updates indexPartPlayed, re-enables the arrow buttons and
 * notifies the OnChangeMedia callback.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.HandlerMessage;
import unnamed.ImageStyler;
import unnamed.InternalPlayer;
import unnamed.MediaEntry;
import unnamed.MediaMetadataInfo;
import unnamed.MediaSourceCreator;
import unnamed.MediaSourceItem;
import unnamed.MediaTimeline;
import unnamed.MessageHandler;
import unnamed.PlaybackSettings;
import unnamed.PlaybackSnapshot;
import unnamed.PlayerAudioAttributes;
import unnamed.PlayerDeviceInfo;
import unnamed.PlayerErrorInfo;
import androidx.media3.common.Player;
import unnamed.PlayerHandle;
import unnamed.PlayerPosition;
import unnamed.PlayerTracks;
import unnamed.ShuffleSequence;
import unnamed.SourceListMessage;
import unnamed.SourceListTimeline;
import unnamed.StreamMetadata;
import unnamed.SubtitleCues;
import unnamed.TrackSelectionSettings;
import unnamed.VideoDimensions;

/**
 * Listens to the player, the play/pause button and the seek bar at once, so all three feed the
 * same index and timer state; startVoice must run before any control or callback that reads times
 * or player.
 */
public class BookPlayerView implements Player.Listener, PlayPauseButton.OnStateChangedListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Told of the index of each newly selected part; it is called without a null check, so it must
     * be set before playback or navigation starts.
     */
    private OnChangeMedia onChangeMedia;

    /**
     * One shared click handler; onControlClick tells the views apart by their ids.
     */
    private View.OnClickListener onClickListener = this::onControlClick;
    /**
     * Rebuilt by each startTimer call, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Cumulative part end times in milliseconds: times[i] is where part i ends and part i + 1
     * starts in the whole book, and the last entry is the book's length.
     */
    private int[] times;
    private ViewGroup mainParent;
    private ConstraintLayout playerParent;
    private SeekBar seekStory;
    /**
     * Last seek bar progress in whole seconds, saved for onStopTrackingTouch to pick the part to
     * jump to.
     */
    private int second;
    private PlayPauseButton btnPlay;
    private TextView txtSpeed, txtTimer;
    private ImageView imgOpen, imgSmallClose, imgForward, imgBackward;
    private ExoPlayer player;
    /**
     * Playlist index of the current part, which is also the index into times.
     */
    private int indexPartPlayed = 0;
    /**
     * While true, the timer leaves the seek bar alone so the thumb does not jump under the user's
     * finger.
     */
    private boolean isTouchingSeekBar = false;
    /**
     * Counts timer ticks so the time label is refreshed only every stepSeekChange ticks rather
     * than every 50 ms.
     */
    private int counter = 1;
    /**
     * Runs on the app handler for each 50 ms timer tick; it returns quietly once destroy has
     * cleared the fields.
     */
    private final Runnable timerRunnable = () -> {


        if (txtSpeed == null || txtTimer == null || times == null
                || player == null || seekStory == null) return;

        // Ticks between label refreshes, scaled by speed so the label moves about once per second
        // of media: 20 × 50 ms = 1000 ms at 1×, 13 × 50 = 650 ms (975 ms of media) at 1.5×, 28 ×
        // 50 = 1400 ms (980 ms of media) at 0.7×.
        int stepSeekChange = 20;
        if (txtSpeed.getText().toString().equals("1.5×")) stepSeekChange = 13;
        else if (txtSpeed.getText().toString().equals("0.7×")) stepSeekChange = 28;

        // Start of the current part in the whole book, e.g. with times {30000, 75000} and part 1
        // playing, the offset is 30000.
        int prevStartTime = indexPartPlayed == 0 ? 0 : times[indexPartPlayed - 1];
        Log.i("Avery", "run | player.getCurrentPosition() : " + ((ExoPlayer) player).getCurrentPosition());
        // The player reports a position inside the current part, so the part's start offset is
        // added to get the book position; 12000 ms into part 1 above gives 42000 ms, or seek bar
        // progress 42.
        int currentPositionOfMedia = (int) (((ExoPlayer) player).getCurrentPosition() + prevStartTime);
        if (!isTouchingSeekBar) {
            if (AppLoader.mySDK >= Build.VERSION_CODES.N)
                seekStory.setProgress(currentPositionOfMedia / 1000, true);
            else
                seekStory.setProgress(currentPositionOfMedia / 1000);
        }

        // Formats the book position as m:ss with a zero pad, e.g. 65 s gives 1:05 and 75 s gives
        // 1:15.
        if (counter % stepSeekChange == 0) {
            int sec1 = (int) (((ExoPlayer) player).getCurrentPosition() + prevStartTime) / 1000;
            int sec = sec1 % 60;
            if (10 > sec)
                setTimerText(Math.max((sec1 / 60), 0) + ":0" + Math.max(sec, 0));
            else
                setTimerText(Math.max((sec1 / 60), 0) + ":" + sec);

        }
        counter++;
    };

    /**
     * Builds the card inside parent using params, and only when params1 is non-null also adds a
     * small close icon and a separate round open button that shows when the card is hidden.
     */
    public BookPlayerView(ViewGroup parent, ViewGroup.LayoutParams params, ViewGroup.LayoutParams params1) {
        Context context = parent.getContext();
        mainParent = parent;
        playerParent = new ConstraintLayout(context);
        // Clearing the listener after creation leaves the card without a click action of its own.
        playerParent.setOnClickListener(null);
        playerParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bookPlayerBackground()));

        // The card goes into the parent first so its children can be constrained to each other
        // inside it.
        parent.addView(playerParent, params);

        seekStory = new SeekBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Fixed ids are set so ConstraintLayout params built by Param.consParam can refer to
        // sibling views; each view's id must be set before a later view uses it.
        seekStory.setId(40);
        seekStory.setOnSeekBarChangeListener(this);
        seekStory.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.transparent()));
        seekStory.setProgressDrawable(context.getResources().getDrawable(R.drawable.drawable_seek_story, null));
        ViewGroup.LayoutParams paramSeekStory = Param.consParam(0, Theme.depricatedAf(15), -1, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(30));
        playerParent.addView(seekStory, paramSeekStory);


        // The button starts in PAUSE, so nothing plays until the user or play() switches it to
        // PLAY.
        btnPlay = new PlayPauseButton(context, this, Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.btnPlayPauseBackground(), Theme.depricatedAf(80), Theme.depricatedAf(80)), PlayPauseButton.State.PAUSE);
        btnPlay.setId(20);
        btnPlay.setState(PlayPauseButton.State.PAUSE);
        ViewGroup.LayoutParams paramBtnPlay = Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0, 0, 0, seekStory.getId(), Theme.depricatedAf(30), -1, -1, Dimen.depricatedM24);
        playerParent.addView(btnPlay, paramBtnPlay);

        imgBackward = new ImageView(context);
        imgBackward.setId(21);
        imgBackward.setOnClickListener(onClickListener);
        // Backward starts dimmed and disabled because playback begins at part 0;
        // checkEnableDisableBackwardAndForWard later flips it by comparing alpha with exactly
        // 0.25f or 1.
        imgBackward.setAlpha(0.25f);imgBackward.setEnabled(false);
        imgBackward.setColorFilter(Colors.icon());
        ImageStyler.style(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgBackward);
        imgBackward.setPadding(Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20));
        imgBackward.setImageResource(R.drawable.ic_backward_audio);
        playerParent.addView(imgBackward, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), btnPlay.getId(), -1, -btnPlay.getId(), btnPlay.getId(), -1, -1, Theme.depricatedAf(80), -1));

        imgForward = new ImageView(context);
        imgForward.setId(22);
        imgForward.setColorFilter(Colors.icon());
        // Forward reuses the backward icon turned 180 degrees, and keeps the default alpha of 1
        // until the index check dims it.
        imgForward.setImageResource(R.drawable.ic_backward_audio);
        imgForward.setRotation(180);
        ImageStyler.style(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgForward);
        imgForward.setPadding(Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20));
        imgForward.setOnClickListener(onClickListener);
        playerParent.addView(imgForward, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), btnPlay.getId(), -btnPlay.getId(), -1, btnPlay.getId(), -1, Theme.depricatedAf(80), -1, -1));

        txtSpeed = new TextView(context);
        txtSpeed.setText("1×");
        txtSpeed.setId(10);
        txtSpeed.setGravity(Gravity.CENTER);
        txtSpeed.setOnClickListener(onClickListener);
        txtSpeed.setTypeface(AppLoader.fontFamily500);
        txtSpeed.setTextColor(Colors.txtSpeed());
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtSpeed.setBackground(Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.transparent(), Dimen.depricatedR8, Dimen.depricatedR8));
        txtSpeed.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(30), Theme.depricatedAf(10));
        playerParent.addView(txtSpeed, Param.consParam(-2, -2, btnPlay.getId(), -1, seekStory.getId(), btnPlay.getId(), -1, -1, -1, -1));

        txtTimer = new TextView(context);
        setTimerText("0:00");
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setTextColor(Colors.txtSpeed());
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        playerParent.addView(txtTimer, Param.consParam(-2, -2, -1, seekStory.getId(), -1, -seekStory.getId(), -1, -1, -2, Theme.depricatedAf(10)));


        // The close icon and the open button exist only in this branch, and cardPlayerGone,
        // cardPlayerVisible and the click handler check for them before use.
        if (params1 != null) {
            imgSmallClose = new ImageView(context);
            imgSmallClose.setId(23);
            imgSmallClose.setImageResource(R.drawable.ic_close);
            imgSmallClose.setColorFilter(Colors.icon());
            imgSmallClose.setOnClickListener(onClickListener);
            ImageStyler.style(60, Colors.closeBannerHover(), Colors.transparent(), Theme.depricatedAf(60), imgSmallClose);
            imgSmallClose.setPadding(Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15));
            playerParent.addView(imgSmallClose, Param.consParam(Theme.depricatedAf(95), Theme.depricatedAf(95), btnPlay.getId(), seekStory.getId(), -1, btnPlay.getId(), -1, -1, -1, -1));


            imgOpen = new ImageView(context);
            imgOpen.setId(24);
            imgOpen.setOnClickListener(onClickListener);
            imgOpen.setImageResource(R.drawable.ic_play_book);
            imgOpen.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40));
            ImageStyler.style(100, Colors.btnTransparentHover(), Colors.green100(), Theme.depricatedAf(100), imgOpen);

            // The open button is added to the outer parent, not the card, so it stays visible
            // while the card is gone.
            mainParent.addView(imgOpen, params1);
            imgOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the card and shows the open button, fading the button in while the card slides 400
     * scaled units down over 300 ms; does nothing if no open button was built.
     */
    private void cardPlayerGone() {
        if (imgOpen == null) return;
        playerParent.setVisibility(View.GONE);
        imgOpen.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        imgOpen.startAnimation(alphaAnimation);

        TranslateAnimation translate = new TranslateAnimation(
                0, 0,  // Start and end values for the X axis
                0, Theme.depricatedAf(400));// Start and end values for the Y axis
        translate.setDuration(300);
        playerParent.startAnimation(translate);
    }

    /**
     * Reverses cardPlayerGone: the card slides back up from 400 scaled units while the open button
     * fades out over 300 ms.
     */
    private void cardPlayerVisible() {
        if (imgOpen == null) return;
        playerParent.setVisibility(View.VISIBLE);
        imgOpen.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        imgOpen.startAnimation(alphaAnimation);

        TranslateAnimation translate = new TranslateAnimation(
                0, 0,  // Start and end values for the X axis
                Theme.depricatedAf(400), 0);// Start and end values for the Y axis
        translate.setDuration(300);
        playerParent.startAnimation(translate);
    }


    /**
     * Removes both views, stops the timer and releases the player, then clears every reference;
     * afterwards only the methods that null-check their fields (gone, visible, pause, play,
     * startVoice and the timer runnable) return without acting.
     */
    public void destroy() {
        mainParent.removeView(playerParent);
        mainParent.removeView(imgOpen);

        // purge and cancel stop pending ticks so timerRunnable is no longer posted after the views
        // are gone.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
        }

        times = null;
        playerParent = null;
        seekStory = null;
        txtTimer = null;
        btnPlay = null;
        txtSpeed = null;
        imgOpen = null;
        imgSmallClose = null;
        mainParent = null;
        imgForward = null;
        imgBackward = null;
        onChangeMedia = null;
    }

    public ImageView getImgOpen() {
        return imgOpen;
    }

    /**
     * Dims and disables backward at part 0 and forward at the last part, and restores them
     * elsewhere; it needs times to be set, so it can run only after startVoice.
     */
    private void checkEnableDisableBackwardAndForWard() {

        // The alpha test makes each change happen once per transition instead of on every call.
        if (indexPartPlayed == 0 && imgBackward.getAlpha() == 1) {
            imgBackward.setAlpha(0.25f);
            imgBackward.setEnabled(false);
        }
        if (indexPartPlayed > 0 && imgBackward.getAlpha() == 0.25f) {
            imgBackward.setAlpha(1);
            imgBackward.setEnabled(true);
        }

        // The last index is times.length - 1, so times must hold one entry per playlist part.
        if (indexPartPlayed == (times.length - 1) && imgForward.getAlpha() == 1) {
            imgForward.setAlpha(0.25f);
            imgForward.setEnabled(false);
        }
        if (indexPartPlayed < (times.length - 1) && imgForward.getAlpha() == 0.25f) {
            imgForward.setAlpha(1);
            imgForward.setEnabled(true);
        }
    }


    /**
     * Jumps to the start of part i and notifies the listener; i is not range-checked here.
     */
    public void goToIndex(int i) {
        indexPartPlayed = i;
        ((ExoPlayer) player).seekTo(indexPartPlayed, 0);
        onChangeMedia.changeMedia(indexPartPlayed);
        checkEnableDisableBackwardAndForWard();
    }

    public void gone() {
        if (playerParent != null)
            playerParent.setVisibility(View.GONE);
    }

    /**
     * Also counts as playing when the button is in PLAY, which covers the time between pressing
     * play and the player actually starting.
     */
    public boolean isPlaying() {
        return player == null ? false : (((ExoPlayer) player).isPlaying() || btnPlay.getState() == PlayPauseButton.State.PLAY);
    }

    public void onAudioAttributesChanged(PlayerAudioAttributes audioAttributes) {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onCues(SubtitleCues cueGroup) {

    }

    public void onDeviceInfoChanged(PlayerDeviceInfo deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onEvents(PlayerHandle player, Player.Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {


    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    /**
     * Keeps the view in step when the player moves to another part by itself.
     */
    @Override
    public void onMediaItemTransition(MediaEntry mediaItem, int reason) {
        // Only transitions reported with reason 1 are handled; others leave the index and buttons
        // unchanged.
        if (1 == reason) {

            // Drops queued position updates so a tick computed against the old part does not show
            // before the index changes.
            AppLoader.handler.removeCallbacks(timerRunnable);
            indexPartPlayed = ((ExoPlayer) player).getCurrentMediaItemIndex();
            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            // After 750 ms, playback resumes only if the button still says PLAY, so a pause
            // pressed in that window wins.
            AppLoader.handler.postDelayed(() -> {
                // the player may have been released in the meantime
                if (player != null)
                    if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                        ((ExoPlayer) player).setPlayWhenReady(true);
            },750);
        }

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadataInfo mediaMetadata) {

    }

    @Override
    public void onMetadata(StreamMetadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {

    }

    /**
     * Stops the ticks, resets the button and pins the label to the book's total length.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // playback reached the end
        if (playbackState == 4) {
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            btnPlay.setState(PlayPauseButton.State.PAUSE);

            // The last boundary is the whole length, e.g. 125000 ms gives 125 s and the label
            // 2:05.
            int sec1 = times[times.length - 1] / 1000;
            int sec = sec1 % 60;
            if (10 > sec)
                setTimerText(Math.max((sec1 / 60), 0) + ":0" + Math.max(sec, 0));
            else
                setTimerText(Math.max((sec1 / 60), 0) + ":" + sec);
        }


    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(PlayerErrorInfo error) {

    }

    @Override
    public void onPlayerErrorChanged(PlayerErrorInfo error) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    public void onPlaylistMetadataChanged(MediaMetadataInfo mediaMetadata) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Stores progress only; the jump waits for onStopTrackingTouch so dragging does not seek on
     * every step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int second, boolean fromUser) {

        this.second = second;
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

    /**
     * Freezes timer-driven progress updates while the thumb is held.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchingSeekBar = true;
    }

    /**
     * Bridges the play/pause button to the player; a state change before startVoice has no player
     * and is ignored.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean byUser) {

        String stateCurrently = state.toString();
        if (this.player == null) {
            return;
        }
        // prepare is called before play so the player can start; the timer is restarted each time
        // because the previous one was cancelled on pause.
        if ("PLAY".equals(stateCurrently)) {
            ((ExoPlayer) player).prepare();
            ((ExoPlayer) player).setPlayWhenReady(true);
            startTimer();
        } else {
            ((ExoPlayer) player).setPlayWhenReady(false);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * Snaps the drop point to the start of the part that contains it, so playback always restarts
     * at the beginning of a part.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouchingSeekBar = false;
        // find what thumb is near and start that part of media after adjust progress of seekBar
        int sizeTimes = times.length;
        // Defaults past the end so a drop beyond every boundary can be detected after the loop.
        int indexOfNewStartingMedia = sizeTimes;
        for (int i = 0; i < sizeTimes; i++) {
            // The first boundary greater than the drop time marks the containing part, e.g. times
            // {30000, 75000, 120000} and second 40 gives 40000, first larger is 75000, so part 1.
            if (times[i] > second * 1000) {
                indexOfNewStartingMedia = i;
                break;
            }
        }
        // A drop at or past the final boundary, e.g. second 130, falls into the last part, index 2
        // in the example.
        if (indexOfNewStartingMedia == sizeTimes)
            indexOfNewStartingMedia = sizeTimes - 1;

        indexPartPlayed = indexOfNewStartingMedia;
        ((ExoPlayer) player).seekTo(indexOfNewStartingMedia, 0);
        onChangeMedia.changeMedia(indexOfNewStartingMedia);
        checkEnableDisableBackwardAndForWard();

        int foundIndex = indexOfNewStartingMedia;
        int currentTime = times[foundIndex];
        int prev = foundIndex == 0 ? 0 : times[foundIndex - 1];
        // This equals prev, the start of the found part; in the example it is 30000, so the label
        // reads 0:30.
        int startTime = currentTime - (currentTime - prev);
        //update timer with startTime
        int sec1 = startTime / 1000;
        int sec = sec1 % 60;
        if (10 > sec)
            setTimerText(Math.max((sec1 / 60), 0) + ":0" + Math.max(sec, 0));
        else
            setTimerText(Math.max((sec1 / 60), 0) + ":" + sec);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onTimelineChanged(MediaTimeline timeline, int reason) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionSettings parameters) {

    }

    @Override
    public void onTracksChanged(PlayerTracks tracks) {

    }

    @Override
    public void onVideoSizeChanged(VideoDimensions videoSize) {

    }

    public void onVolumeChanged(float volume) {

    }

    /**
     * Sets the button to PAUSE first; the player and timer are stopped here only if a timer was
     * ever started.
     */
    public void pause() {

        if (btnPlay != null) {
            btnPlay.setState(PlayPauseButton.State.PAUSE);
        }

        // Requiring a timer skips the player call when playback was never started from the button.
        if (player != null && timer != null) {
            timer.purge();
            timer.cancel();
            ((ExoPlayer) this.player).setPlayWhenReady(false);
        }

    }

    /**
     * Only changes the button; its state callback then prepares the player, starts playback and
     * the timer.
     */
    public void play() {

        if (btnPlay != null && btnPlay.getState() == PlayPauseButton.State.PAUSE)
            btnPlay.setState(PlayPauseButton.State.PLAY);
    }

    /**
     * Moves the seek bar and label to the start of the given part without playback, used when
     * navigating while paused.
     */
    public void seekChangeInPause(int indexOfNewStartingMedia) {
        int currentTime = times[indexOfNewStartingMedia];
        int prev = indexOfNewStartingMedia == 0 ? 0 : times[indexOfNewStartingMedia - 1];
        // currentTime minus partDuration is the part's start, e.g. part 1 with times {30000,
        // 75000} gives 75000 - 45000 = 30000, progress 30 and label 0:30.
        int partDuration = currentTime - prev;
        if (!isTouchingSeekBar) {
            if (AppLoader.mySDK >= Build.VERSION_CODES.N)
                seekStory.setProgress((currentTime - partDuration) / 1000, true);
            else
                seekStory.setProgress((currentTime - partDuration) / 1000);
        }
        // update timer with the start of the part
        int sec1 = (times[indexOfNewStartingMedia] - partDuration) / 1000;
        int sec = sec1 % 60;
        if (10 > sec)
            setTimerText(Math.max((sec1 / 60), 0) + ":0" + Math.max(sec, 0));
        else
            setTimerText(Math.max((sec1 / 60), 0) + ":" + sec);
    }

    public void setOnChangeMedia(OnChangeMedia onChangeMedia) {
        this.onChangeMedia = onChangeMedia;
    }

    /**
     * Creates the player and loads each link as one playlist part; startTimes must hold one
     * boundary per link, and the method returns quietly after destroy.
     */
    public void startVoice(int[] startTimes, LinkedList<String> links, int size, boolean isPlay) {
        if (mainParent == null) return;
        times = startTimes;
        // A new player is built on each call and this view registers as its listener.
        this.player = new ExoPlayer.Builder(mainParent.getContext()).build();
        ((ExoPlayer) player).addListener(this);
        int size2 = links.size();
        // The seek bar counts whole seconds of the full book, so its maximum is the last boundary
        // divided by 1000.
        seekStory.setMax(times[times.length - 1] / 1000);
        checkEnableDisableBackwardAndForWard();

        // append every part to the end of the player's playlist
        for (int i = 0; i < size2; i++) {
            // pollFirst removes each link as it is read, so the caller's list is empty afterwards.
            String path = links.pollFirst();
            MediaEntry mediaItem = MediaEntry.fromUri(path);
            ExoPlayer exoPlayer = (ExoPlayer) player;
            MediaSourceItem mediaSource = MediaSourceCreator.createMediaSource(mediaItem);
            exoPlayer.verifyApplicationThread();
            ArrayList holders = exoPlayer.createHolders(mediaSource);
            exoPlayer.verifyApplicationThread();
            // The new part always goes after the existing ones, keeping playlist order the same as
            // link order and times order.
            int windowIndex = Math.min(Integer.MAX_VALUE, exoPlayer.mediaSourceHolders.size());
            // The first part sets the list directly; later parts are added to the existing list
            // and the player's state is updated to match the longer timeline.
            if (exoPlayer.mediaSourceHolders.isEmpty()) {
                exoPlayer.setMediaSourceHolders(holders, exoPlayer.pendingMediaItemIndex == -1);
            } else {
                PlaybackSnapshot oldPlaybackInfo = exoPlayer.playbackInfo;
                MediaTimeline oldTimeline = oldPlaybackInfo.timeline;
                exoPlayer.pendingOperationCount++;
                ArrayList addedHolders = exoPlayer.addMediaSourceHolders(holders, windowIndex);
                SourceListTimeline newTimeline = new SourceListTimeline(exoPlayer.mediaSourceHolders, exoPlayer.shuffleOrder);
                PlaybackSnapshot newPlaybackInfo = exoPlayer.maskTimelineAndPosition(oldPlaybackInfo, newTimeline, exoPlayer.resolveMaskPosition(oldTimeline, newTimeline, exoPlayer.getPlaybackPosition(oldPlaybackInfo), exoPlayer.getBufferedPositionUs(oldPlaybackInfo)));
                InternalPlayer internalPlayer = exoPlayer.internalPlayer;
                ShuffleSequence shuffleOrder = exoPlayer.shuffleOrder;
                MessageHandler rqHandler = internalPlayer.internalHandler;
                // -9223372036854775807L marks an unset time
                SourceListMessage message = new SourceListMessage(addedHolders, shuffleOrder, -1, -9223372036854775807L);
                HandlerMessage rqMessage = MessageHandler.obtain();
                rqMessage.message = rqHandler.handler.obtainMessage(18, windowIndex, 0, message);
                rqMessage.send();
                // The player's state is updated right after the add message is sent, so the new
                // playlist length is visible before the loop reads the holder count again.
                exoPlayer.updatePlaybackInfo(newPlaybackInfo, 0, false, 5, -9223372036854775807L, -1, false);
            }
        }


        ((ExoPlayer) player).prepare();
        ((ExoPlayer) player).setPlayWhenReady(isPlay);
    }

    public void visible() {
        if (playerParent != null)
            playerParent.setVisibility(View.VISIBLE);
    }

    @Override
    @Deprecated
    public void onCues(List cues) {

    }

    @Override
    public void onPositionDiscontinuity(PlayerPosition oldPosition, PlayerPosition newPosition, int reason) {

    }

    /**
     * Callback for the host to react to the part now selected, by playlist index.
     */
    public interface OnChangeMedia {
        void changeMedia(int index);
    }

    /**
     * Every label update goes through here so digits are converted to the locale's numerals.
     */
    private void setTimerText(String s) {
        this.txtTimer.setText(Utils.convertToLocaleNumbers(s));
    }

    /**
     * Ticks every 50 ms after a 50 ms delay on the timer's own thread, and posts the work to the
     * app handler so the views are updated on its thread.
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(timerRunnable);
            }
        };
        timer.schedule(task, 50, 50);
    }


    /**
     * The open and close icons act only on the card and button state; forward, backward and speed
     * act on the player.
     */
    private void onControlClick(View view) {

        if (imgOpen != null && imgOpen.getId() == view.getId()) {
            cardPlayerVisible();
            btnPlay.setState(PlayPauseButton.State.PLAY);
            return;
        }
        if (imgSmallClose != null && imgSmallClose.getId() == view.getId()) {
            btnPlay.setState(PlayPauseButton.State.PAUSE);
            cardPlayerGone();
            return;
        }


        // Moving forward relies on the button being disabled at the last part, since the index is
        // incremented without a bound check.
        if (imgForward.getId() == view.getId()) {
            indexPartPlayed++;
            if (player != null)
                ((ExoPlayer) player).seekTo(indexPartPlayed, 0);
            // While playing, the player resumes in the new part; while paused, only the seek bar
            // and label are moved to the part's start.
            if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                ((ExoPlayer) player).setPlayWhenReady(true);
            else
                seekChangeInPause(indexPartPlayed);

            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            return;
        }
        // Backward likewise relies on being disabled at part 0 to keep the index from going
        // negative.
        if (imgBackward.getId() == view.getId()) {
            indexPartPlayed--;

            ((ExoPlayer) player).seekTo(indexPartPlayed, 0);
            if (btnPlay.getState() == PlayPauseButton.State.PLAY)
                ((ExoPlayer) player).setPlayWhenReady(true);
            else
                seekChangeInPause(indexPartPlayed);

            checkEnableDisableBackwardAndForWard();
            onChangeMedia.changeMedia(indexPartPlayed);
            return;
        }

        // Cycles 1× to 1.5× to 0.7× and back, keying on the label text, which timerRunnable also
        // reads to pick its refresh step.
        if (txtSpeed.getId() == view.getId()) {
            if (txtSpeed.getText().toString().equals("1×")) {
                txtSpeed.setText("1.5×");
                PlaybackSettings param = new PlaybackSettings(1.5f);
                ((ExoPlayer) player).setPlaybackParameters(param);
            } else if (txtSpeed.getText().toString().equals("1.5×")) {
                txtSpeed.setText("0.7×");
                PlaybackSettings param = new PlaybackSettings(0.7f);
                ((ExoPlayer) player).setPlaybackParameters(param);
            } else if (txtSpeed.getText().toString().equals("0.7×")) {
                txtSpeed.setText("1×");
                PlaybackSettings param = new PlaybackSettings(1f);
                ((ExoPlayer) player).setPlaybackParameters(param);
            }
        }
    }

}
