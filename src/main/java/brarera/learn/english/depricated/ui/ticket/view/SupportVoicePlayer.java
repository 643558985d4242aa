/*
 * Shows a chat voice message as a row with a play/pause button, a loading spinner in the same
 * spot, a cancel icon, a waveform seek bar and a remaining-time label, and drives playback through
 * the shared ExoPlayerManager keyed by voiceLink. setup() must build the views before setData,
 * resume or any click, since the other methods touch them. Button clicks start, retry or pause
 * playback, a 50 ms Timer then moves the waveform and refreshes the countdown, and drags on the
 * waveform seek the player. startPercentage carries the position across pause and drag, and player
 * end or error events reset the row.
 */
package brarera.learn.english.depricated.ui.ticket.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.ticket.ChatAdapter;
import brarera.learn.english.depricated.ui.ticket.ChatFragment;
import brarera.learn.english.depricated.utils.Utils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ImageStyler;

public class SupportVoicePlayer extends ConstraintLayout {

    /**
     * While the user drags, each move seeks the player to the clamped fraction of the duration,
     * e.g. 0.25 of 40000 gives 4000, and shows the time left from there; nothing seeks if the
     * manager reports a negative duration.
     */
    private CustomVoiceWave.OnSeekBarChangeListener onSeekBarChangeListener = new CustomVoiceWave.OnSeekBarChangeListener() {
        @Override
        public void onProgressInPercentageChanged(float progressInPercentage, boolean fromUser) {
            if (fromUser) {
                if (progressInPercentage < 0) {
                    progressInPercentage = 0;
                } else if (progressInPercentage > 1) {
                    progressInPercentage = 1;
                }

                duration = ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
                if (duration >= 0) {
                    long startTime = (long) (duration * progressInPercentage);
                    ExoPlayerManager.getInstance(activity).seekPlayerTo(voiceLink, startTime);
                    setTxtTimerBasedOnStartTime(startTime);
                }
            }
        }

        @Override
        public void onStartTrackingTouch() {
            // Stops the chat list from scrolling during the drag; scrolling is turned back on when
            // the touch ends.
            ChatFragment.isScrollViewEnabled = false;
            trackedWhilePlaying = ExoPlayerManager.getInstance(activity).isPlayerPlaying(voiceLink);
        }

        @Override
        public void onStopTrackingTouch(float progressInPercentageSelected) {
            ChatFragment.isScrollViewEnabled = true;
            startPercentage = Math.max(0f, Math.min(1f, progressInPercentageSelected));
            // The running timer is dropped first because startTimer returns early while one
            // exists, so the countdown would not be recomputed from the new position.
            if (trackedWhilePlaying) {
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
                startTimer();
            }
        }
    };
    /**
     * Ticks of the 50 ms timer since startTimer, used to pace countdown refreshes.
     */
    protected int counter = 1;
    /**
     * Cached player duration; the pause branch divides the current position by it, and play()
     * multiplies startPercentage by it.
     */
    protected long duration;
    public String voiceLink = "";
    boolean trackedWhilePlaying;
    /**
     * Fraction of the voice to resume from, or -1 when none is saved; set on pause and at the end
     * of a drag, and consumed by play().
     */
    private float startPercentage = -1;
    private ProgressBar progressBar;
    private BaseActivity activity;
    private ImageView btnPlayer;
    public ImageView imgCancel;
    public CustomVoiceWave seekBar;
    private Timer timer;
    private TextView txtTimer;
    private int[] mWave;
    private OnSupportVoiceListener oneBtnPlayClickCallback;
    /**
     * Last position read by a timer tick, public for code outside this view.
     */
    public long currentVoiceProgress;
    private ExoPlayerManager.ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerManager.ExoPlayerEventListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onError() {
            // Drops a pending retry click so the voice is not clicked again after the reset.
            AppLoader.handler.removeCallbacks(playWhenReady);
            reset();
        }

        @Override
        public void onEnded() {
            reset();
            // Clears the adapter's static record of the playing item so no row is treated as
            // current.
            ChatAdapter.currentVoiceHolder = null;
            ChatAdapter.currentVoicePlayerPosition = -1;
        }
    };
    /**
     * Re-clicks the button; it is posted while the player is preparing, so the click handler runs
     * again until the player reports ready.
     */
    private Runnable playWhenReady = this::performPlayClick;

    public SupportVoicePlayer(Context context) {
        super(context);
        // The context must be a BaseActivity or this cast throws ClassCastException; the activity
        // is what ExoPlayerManager.getInstance receives.
        activity = (BaseActivity) context;
    }

    private void performPlayClick() {
        btnPlayer.performClick();
    }

    private View.OnClickListener onClickListener = v -> {
        // Runs for every button press and every retry posted by playWhenReady, so the callback
        // below also fires on each retry.
        boolean isVoicePlayingForTheFirstTime = ExoPlayerManager.getInstance(activity).isVoicePlayingForTheFirstTime(voiceLink);
        if (oneBtnPlayClickCallback != null) {
            oneBtnPlayClickCallback.onBtnPlayClicked(voiceLink, isVoicePlayingForTheFirstTime);
        }

        if (isVoicePlayingForTheFirstTime) {
            // The player and its event listener are set up only the first time this link is
            // played.
            ExoPlayerManager.getInstance(activity).initializePlayer(voiceLink);
            ExoPlayerManager.getInstance(activity).setEventListener(exoPlayerEventListener);
        }

        //If pause:
        if (!ExoPlayerManager.getInstance(activity).isPlayerPlaying(voiceLink)) {

            // Ready: play() returns the saved start or -1, the player seeks there and starts, and
            // the countdown timer begins.
            if (ExoPlayerManager.getInstance(activity).isPlayerReady(voiceLink)) {
                duration = ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
                long startTime = play();
                ExoPlayerManager.getInstance(activity).seekPlayerTo(voiceLink, startTime);
                ExoPlayerManager.getInstance(activity).play(voiceLink);
                startTimer();
            } else {
                // Not ready: switch to the pause icon now, prepare the player, and try the click
                // again in 20 ms.
                play();
                ExoPlayerManager.getInstance(activity).preparePlayer(voiceLink);
                AppLoader.handler.postDelayed(playWhenReady, 20);
            }

        } else { //Pause:
            ExoPlayerManager.getInstance(activity).pause();
            // Saves where playback stopped as a fraction of duration, e.g. 12000 of 48000 gives
            // 0.25, so the next play seeks back there.
            startPercentage = (float) ExoPlayerManager.getInstance(activity).getCurrentPosition(voiceLink) / duration;
            pause();

        }
    };

    /**
     * Parses comma-separated integers; an empty string gives no levels. Spaces or other
     * non-numeric entries throw NumberFormatException.
     */
    public static int[] makeWave(String array) {
        if (array.isEmpty())
            return new int[0];

        String[] split = array.split(",");
        int[] ints = new int[split.length];
        for (int j = 0; split.length > j; j++)
            ints[j] = Integer.parseInt(split[j]);
        return ints;
    }

    /**
     * Shows the play icon and stops the countdown; cancel discards the scheduled tick, and null
     * lets startTimer create a new timer.
     */
    private void pause() {
        btnPlayer.setImageResource(R.drawable.ic_play_book);
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Puts the row in playing state and returns the start position: duration times startPercentage
     * when no timer runs and a fraction is saved, e.g. 0.5 of 30000 gives 15000, otherwise -1. The
     * saved fraction is cleared once used, and the seek listener is attached only if none is set.
     */
    private long play() {
        seekBar.setTouchEnabled(true);
        btnPlayer.setImageResource(R.drawable.ic_pause_voice);
        long startTime = -1;
        if (timer == null && startPercentage != -1) {
            startTime = (long) (duration * startPercentage);
            setTxtTimerBasedOnStartTime(startTime);
            startPercentage = -1;
        }
        if (seekBar.getListener() == null)
            seekBar.setListener(onSeekBarChangeListener);
        return startTime;
    }

    /**
     * Returns the row to its idle look after the voice ends or fails: play icon, no timer, blank
     * label and the waveform back at 0.
     */
    private void reset() {
        pause();
        setTimerText(-1, -1);
        seekBar.setTouchEnabled(true);
        seekBar.setProgressInPercentage(0, false);
    }

    /**
     * Builds the label with US digits first, e.g. 1 and 5 give 01:05, then passes it to
     * Utils.convertToLocaleNumbers.
     */
    private void setTimerText(int min, int sec) {

        // Text is blanked for the -1 sentinel and for out-of-range seconds.
        if (min < 0 || sec < 0 || sec > 60)
            txtTimer.setText("");
        else
            txtTimer.setText(Utils.convertToLocaleNumbers(String.format(Locale.US, "%02d:%02d", min, sec)));
    }


    /**
     * Shows the time left when playback starts at startTime, rounding the remaining seconds up in
     * one case and subtracting whole seconds in the other. With duration 10500, start 0 gives
     * durationFromLastTime 500 and threshold 550, so ceil(10.5) = 11 shows 00:11; start 3000 gives
     * -2500 and threshold -2450, so 10 - 3 shows 00:07.
     */
    private void setTxtTimerBasedOnStartTime(long startTime) {
        int modSec;
        int modMsec;

        int durationFromLastTime =
                (int) (Math.ceil((ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink) - startTime) / 1000d) * 1000)
                        - (int) ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
        int durationFromLastTimeWithCounterMatch = 50 - durationFromLastTime % 50 + durationFromLastTime;
        if (startTime < durationFromLastTimeWithCounterMatch)
            modSec = (int) Math.ceil((ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink) - startTime) / 1000d);
        else
            modSec = (int) (ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink) / 1000) - (int) (startTime / 1000);

        // modMsec holds the seconds within the minute, e.g. 75 gives minute 1 and 15, shown as
        // 01:15.
        modMsec = modSec % 60;
        int min = modSec / 60;
        setTimerText(min, modMsec);
    }


    /**
     * Starts the 50 ms countdown and waveform updates unless a timer is already running; counter
     * is reset even when it returns early.
     */
    private void startTimer() {

        counter = 1;

        ExoPlayerManager exoPlayerManager = ExoPlayerManager.getInstance(activity);

        // Only one timer per row; callers that need a fresh start cancel the old one first.
        if (timer != null) return;
        duration = exoPlayerManager.getPlayerDuration(voiceLink);

        int modCrntVoiceMsec;
        int modCrntTxtSec;
        int durationFromLastTime =
                (int) (Math.ceil(exoPlayerManager.getPlayerDuration(voiceLink) / 1000d) * 1000)
                        - (int) exoPlayerManager.getPlayerDuration(voiceLink);
        // Initial label from the current position, with the same two cases as
        // setTxtTimerBasedOnStartTime: with duration 10500, durationFromLastTime is 500, so a
        // position under 500 shows ceil(10.5) = 11 and position 2000 shows 10 - 2 = 8.
        if ((int) exoPlayerManager.getCurrentPosition(voiceLink) < 1000 - durationFromLastTime)
            modCrntVoiceMsec = (int) Math.ceil((exoPlayerManager.getPlayerDuration(voiceLink)
                    - exoPlayerManager.getCurrentPosition(voiceLink)) / 1000d);
        else
            modCrntVoiceMsec = (int) (exoPlayerManager.getPlayerDuration(voiceLink) / 1000) - (int) (exoPlayerManager.getCurrentPosition(voiceLink) / 1000);

        modCrntTxtSec = modCrntVoiceMsec % 60;
        int min = modCrntVoiceMsec / 60;
        setTimerText(min, modCrntTxtSec);

        int crntTime = 1000;
        int durationFromLastTimeWithCounterMatch = 50 - durationFromLastTime % 50 + durationFromLastTime;

        // Tick on which the first label refresh falls: duration 10500 gives threshold 550 and
        // (1000 - 550) / 50 = 9, while a whole-second duration gives threshold 50 and 19.
        int progressModulator = (crntTime - durationFromLastTimeWithCounterMatch) / 50;
        AtomicInteger alreadySetTimeDiff = new AtomicInteger(progressModulator);

        timer = new Timer();
        // The task runs on the Timer's own thread, so each tick posts its work to
        // AppLoader.handler instead of touching views there; ticks do nothing while the voice is
        // not playing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {

                    if (exoPlayerManager.isPlayerPlaying(voiceLink)) {
                        counter++;

                        // The cast applies to the difference before the division, so remaining
                        // seconds are truncated, e.g. 10100 left gives 10.
                        int repVoiceSec = (int) (exoPlayerManager.getPlayerDuration(voiceLink) - exoPlayerManager.getCurrentPosition(voiceLink)) / 1000;
                        int repTxtSec = repVoiceSec % 60;

                        // Refreshes on every 20th tick, or when counter hits the stored value,
                        // which then moves 20 ticks ahead. With 9 the label changes at ticks 9,
                        // 20, 40, 60 and on; a stored 0 refreshes on the first tick, and the != 0
                        // test keeps the modulo from dividing by zero.
                        if (counter % 20 == 0 || alreadySetTimeDiff.get() == 0 || (alreadySetTimeDiff.get() != 0 && counter % alreadySetTimeDiff.get() == 0)) {
                            alreadySetTimeDiff.set(20 + counter);

                            int repTxtMin = repVoiceSec / 60;

                            setTimerText(repTxtMin, repTxtSec);
                        }

                        // Both values are the raw position and duration, not percentages; their
                        // ratio drives the waveform, and a zero duration shows 0 instead of
                        // dividing by it.
                        float playerPositionInPercentage = (exoPlayerManager.getCurrentPosition(voiceLink));
                        currentVoiceProgress = exoPlayerManager.getCurrentPosition(voiceLink);
                        float playerDurationInPercentage = exoPlayerManager.getPlayerDuration(voiceLink);
                        if (playerDurationInPercentage == 0)
                            seekBar.setProgressInPercentage(0, false);
                        else
                            seekBar.setProgressInPercentage(playerPositionInPercentage / playerDurationInPercentage, false);
                    }

                });
            }
        }, 50, 50);
    }

    /**
     * Stops the timer and any pending retry, clears and disables the waveform if a listener was
     * attached, blanks the label, and releases the shared player only when destroyPlayer is true.
     */
    public void destroy(boolean destroyPlayer) {
        pause();
        AppLoader.handler.removeCallbacks(playWhenReady);

        if (seekBar.getListener() != null) {
            seekBar.setProgressInPercentage(0, false);
            seekBar.setListener(null);
            seekBar.setTouchEnabled(false);
        }
        setTimerText(-1, -1);

        if (destroyPlayer)
            ExoPlayerManager.getInstance(activity).destroyPlayer();
    }

    public void hideCancel() {
        imgCancel.setVisibility(GONE);
    }

    /**
     * Swaps the spinner out for the play button; showProgress does the reverse in the same spot.
     */
    public void hideProgress() {
        btnPlayer.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Restores the row for a voice the manager already holds, at position time: label, seek
     * listener, icon and, when playing, the timer. The event listener is set again so end and
     * error events reach this row.
     */
    public void resume(long time, boolean isPlaying) {

        duration = ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
        seekBar.setTouchEnabled(true);
        setTxtTimerBasedOnStartTime(time);
        if (seekBar.getListener() == null)
            seekBar.setListener(onSeekBarChangeListener);
        if (isPlaying) {
            btnPlayer.setImageResource(R.drawable.ic_pause_voice);
            startTimer();
        } else
            btnPlayer.setImageResource(R.drawable.ic_play_book);

        ExoPlayerManager.getInstance(activity).setEventListener(exoPlayerEventListener);
    }

    /**
     * Needs setup() first, because the parsed wave goes straight to seekBar.
     */
    public void setData(String voiceLink, String waveTxt) {

        this.voiceLink = voiceLink;
        mWave = makeWave(waveTxt);
        seekBar.setWave(mWave);
    }

    public void setOneBtnPlayClickCallback(OnSupportVoiceListener oneBtnPlayStateSetCallback) {
        this.oneBtnPlayClickCallback = oneBtnPlayStateSetCallback;
    }

    public void setup() {

        // Ids are fixed so later consParam calls can place views by earlier ones, e.g. the
        // waveform by btnPlayer's id and the label by seekBar's id.
        btnPlayer = new ImageView(activity);
        btnPlayer.setId(53);
        ImageStyler.applyRippleBackground(500, Colors.btnLoginHover(), Colors.green120(), Theme.depricatedAf(500), btnPlayer);
        // The button starts hidden, leaving the spinner in its place until hideProgress.
        btnPlayer.setVisibility(INVISIBLE);
        btnPlayer.setOnClickListener(onClickListener);
        btnPlayer.setColorFilter(Colors.icon());
        btnPlayer.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));
        btnPlayer.setImageResource(R.drawable.ic_play_book);
        addView(btnPlayer, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, -1, -1, -1, -1, -1));

        progressBar = new ProgressBar(activity);
        progressBar.setId(41);
        progressBar.getIndeterminateDrawable().setColorFilter(Colors.cropperBorderCornerColor(), PorterDuff.Mode.SRC_IN);
        progressBar.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(500), Colors.green120()));
        addView(progressBar, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, -1, -1, -1, -1, -1));

        imgCancel = new ImageView(activity);
        imgCancel.setId(21);
        imgCancel.setImageResource(R.drawable.ic_close);
        imgCancel.setColorFilter(Colors.cropperBorderCornerColor());
        imgCancel.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
        addView(imgCancel, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), progressBar.getId(), progressBar.getId(), progressBar.getId(), progressBar.getId(), Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));

        seekBar = new CustomVoiceWave(activity);
        seekBar.setId(40);
        // Touch stays off until play() or resume() turns it on and attaches the listener.
        seekBar.setTouchEnabled(false);
        addView(seekBar, Param.consParam(0, Theme.depricatedAf(80), this.btnPlayer.getId(), -this.btnPlayer.getId(), 0, this.btnPlayer.getId(), -1, Theme.depricatedAf(30), -1, -1));

        txtTimer = new TextView(activity);
        txtTimer.setId(10);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtTimer.setTextColor(Colors.bottomSheetDescription());
        addView(txtTimer, Param.consParam(-2, -2, -seekBar.getId(), seekBar.getId(), -1, 0, -1, -1, -1, -1));
        setTimerText(-1, -1);
    }

    public void showCancel() {
        imgCancel.setVisibility(VISIBLE);
    }

    public void showProgress() {
        btnPlayer.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public interface OnSupportVoiceListener {
        void onBtnPlayClicked(String voiceLink, boolean isVoicePlayingForTheFirstTime);
    }
}
