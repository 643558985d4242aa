/*
 * Shows one voice message as a round play button, a loading spinner, a cancel icon, a waveform
 * seek bar and a remaining-time text, and drives its playback through the ExoPlayerManager
 * singleton keyed by voiceLink. setup() must run first, because every other method uses the child
 * views it creates; setData then supplies the link and the waveform levels. A click on the button
 * prepares the player, or seeks and plays, or pauses. While a voice plays, a 50 ms Timer posts
 * work to AppLoader.handler that moves the seek bar and counts the time down. Drags on the seek
 * bar and the player's end or error events feed back into the same state, and static fields on
 * ChatAdapter and ChatFragment are written along the way.
 */
package brarera.learn.english.ui.ticket.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.ticket.ChatAdapter;
import brarera.learn.english.ui.ticket.ChatFragment;
import brarera.learn.english.utils.Utils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportVoicePlayer extends ConstraintLayout {
    private BaseActivity activity;

    /**
     * Non-null only while the refresh task is scheduled; startTimer returns early when it is set,
     * and pause() cancels it and sets it back to null.
     */
    private Timer timer;
    private ImageView btnPlayer;
    private TextView txtTimer;
    private ProgressBar progressBar;
    /**
     * Counts 50 ms ticks since the last startTimer call; it drives how often the countdown text is
     * refreshed.
     */
    protected int counter = 1;
    public ImageView imgCancel;
    public CustomVoiceWave seekBar;
    /**
     * Player duration in milliseconds, cached so that a saved fraction (startPercentage) can be
     * turned into a time and back.
     */
    protected long duration;
    /**
     * -1 means no saved position; otherwise a fraction from 0 to 1 saved on pause or at the end of
     * a drag, which play() consumes once.
     */
    private float startPercentage = -1;
    /**
     * Last playback position in milliseconds, written on each timer tick while playing.
     */
    public long currentVoiceProgress;
    public String voiceLink = "";
    private int[] mWave;
    private OnSupportVoiceListener oneBtnPlayClickCallback;
    /**
     * Whether the voice was playing when the current drag began; it decides if the timer is
     * restarted when the drag ends.
     */
    boolean trackedWhilePlaying;
    // Only when a user stops interacting with the slider, the timer is restarted.
    // This only happens if the voice had been playing when the user started
    // interacting with the slider.
    private CustomVoiceWave.OnSeekBarChangeListener onSeekBarChangeListener = new CustomVoiceWave.OnSeekBarChangeListener() {
        @Override
        public void onProgressInPercentageChanged(float progressInPercentage, boolean fromUser) {
            // The timer moves the bar with fromUser false, so only real drags seek the player.
            // Out-of-range drags are clamped, for example 1.3 becomes 1.0.
            if(fromUser) {
                if (progressInPercentage < 0.0f) {
                    progressInPercentage = 0.0f;
                } else if (progressInPercentage > 1.0f) {
                    progressInPercentage = 1.0f;
                }
                duration = ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
                if (duration >= 0) {
                    // For example, a duration of 8000 ms at 0.25 seeks to 2000 ms.
                    long startTime = (long) (duration * progressInPercentage);
                    ExoPlayerManager.getInstance(activity).seekPlayerTo(voiceLink, startTime);
                    setTxtTimerBasedOnStartTime(startTime);
                }
            }
        }
        @Override
        public void onStartTrackingTouch() {
            // Cleared for the length of the drag; onStopTrackingTouch sets it back to true.
            ChatFragment.isScrollViewEnabled = false;
            trackedWhilePlaying = ExoPlayerManager.getInstance(activity).isPlayerPlaying(voiceLink);
        }
        @Override
        public void onStopTrackingTouch(float progressInPercentage) {
            ChatFragment.isScrollViewEnabled = true;
            // When playback is paused, the next play() turns this clamped fraction into its start
            // time.
            SupportVoicePlayer.this.startPercentage = Math.max(0f, Math.min(1f, progressInPercentage));
            if (trackedWhilePlaying) {
                // The old timer must be cancelled and set to null, because startTimer returns
                // early while one exists; a new timer recomputes the countdown from the position
                // the user dropped on.
                if(SupportVoicePlayer.this.timer != null) {
                    SupportVoicePlayer.this.timer.purge();
                    SupportVoicePlayer.this.timer.cancel();
                    SupportVoicePlayer.this.timer = null;
                }
                startTimer();
            }
        }
    };

    /**
     * Registered on the shared manager when this view initializes the player or resumes it.
     */
    private ExoPlayerManager.ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerManager.ExoPlayerEventListener() {
        @Override
        public void onEnded() {
            reset();
            // Clears the adapter's static record of which voice row was playing.
            ChatAdapter.currentVoiceHolder = null;
            ChatAdapter.currentVoicePlayerPosition = -1;
        }

        @Override
        public void onError() {
            // Removes any pending automatic re-click, so a failed player is not clicked again.
            AppLoader.handler.removeCallbacks(playWhenReady);
            reset();
        }

        @Override
        public void onReady() {
        }
    };


    /**
     * Re-runs handlePlayClick; it is posted while the player is not yet ready, so the click
     * repeats every 20 ms until isPlayerReady returns true or the callback is removed.
     */
    private Runnable playWhenReady = () -> btnPlayer.performClick();

    private View.OnClickListener onClickListener = this::handlePlayClick;

    public SupportVoicePlayer(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    /**
     * Has three outcomes. If the player is ready and idle, it seeks and plays and starts the
     * timer. If it is not ready, it updates the button, prepares the player and retries. If it is
     * playing, it pauses and saves the position as a fraction.
     */
    private void handlePlayClick(View view) {
        // Read before initializePlayer, so the callback and the branch below both see whether this
        // is the first play.
        boolean shouldInitializeExoPlayer =
                ExoPlayerManager.getInstance(activity).isVoicePlayingForTheFirstTime(voiceLink);
        if (oneBtnPlayClickCallback != null) {
            oneBtnPlayClickCallback.onBtnPlayClicked(this.voiceLink, shouldInitializeExoPlayer);
        }

        if (shouldInitializeExoPlayer) {
            ExoPlayerManager.getInstance(activity).initializePlayer(this.voiceLink);
            ExoPlayerManager.getInstance(activity).setEventListener(exoPlayerEventListener);
        }

        if (!ExoPlayerManager.getInstance(activity).isPlayerPlaying(this.voiceLink)) {
            if (ExoPlayerManager.getInstance(activity).isPlayerReady(this.voiceLink)) {
                duration = ExoPlayerManager
                        .getInstance(activity)
                        .getPlayerDuration(this.voiceLink);
                // play() returns the time converted from startPercentage, or -1 when no position
                // was saved or a timer is running; that value goes to seekPlayerTo as it is.
                long startTime = play();
                ExoPlayerManager
                        .getInstance(activity)
                        .seekPlayerTo(this.voiceLink, startTime);
                ExoPlayerManager
                        .getInstance(activity)
                        .play(this.voiceLink);
                startTimer();
            } else {
                // Called here only for its effects on the button, the seek bar and the listener;
                // the return value is discarded.
                this.play();

                ExoPlayerManager
                        .getInstance(activity)
                        .preparePlayer(this.voiceLink);
                AppLoader.handler.postDelayed(playWhenReady, 20L);
            }
        } else {
            ExoPlayerManager
                    .getInstance(activity)
                    .pause();
            float currentPosition = ExoPlayerManager
                    .getInstance(activity)
                    .getCurrentPosition(this.voiceLink);
            // The position becomes a fraction of the cached duration; for example, 3000 of 12000
            // ms gives 0.25.
            startPercentage = currentPosition / duration;
            this.pause();
        }
    }

    /**
     * Parses comma-separated integers, for example "3,10,7" gives {3, 10, 7}. Trailing empty
     * tokens are dropped by split, and an empty string gives no levels. Any token that is not a
     * plain integer, including one with spaces, throws NumberFormatException.
     */
    public static int[] makeWave(String wave) {
        // Needed because splitting an empty string yields one empty token, which parseInt would
        // reject; a null wave throws NullPointerException here.
        if (wave.isEmpty())
            return new int[0];
        String[] waveStr = wave.split(",");
        int[] waveInt = new int[waveStr.length];
        for (int i = 0; waveStr.length > i; i++) {
            waveInt[i] = Integer.parseInt(waveStr[i]);
        }
        return waveInt;
    }

    /**
     * Stops the countdown and seek-bar updates. purge and cancel drop the scheduled task, and the
     * null lets startTimer schedule a new one.
     */
    private void pause() {
        this.btnPlayer.setImageResource(2131231174);
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Switches the button image and enables dragging. When no timer runs and a fraction is saved,
     * it returns duration times that fraction and clears the saved value. For example, 10000 ms at
     * 0.4 returns 4000 and shows the time remaining from there.
     */
    private long play() {
        this.seekBar.setTouchEnabled(true);
        this.btnPlayer.setImageResource(2131231170);
        long startTime = -1;
        if (this.timer == null && startPercentage != -1.0f) {
            startTime = (long) (duration * startPercentage);
            this.setTxtTimerBasedOnStartTime(startTime);
            startPercentage = -1.0f;
        }
        // The drag listener is attached on first play or resume; destroy detaches it again.
        if(seekBar.getListener() == null) {
            seekBar.setListener(onSeekBarChangeListener);
        }

        return startTime;
    }

    /**
     * Returns to the stopped state with empty text and the bar at zero; unlike destroy, dragging
     * stays enabled and the listener stays attached.
     */
    private void reset() {
        this.pause();
        this.setTimerText(-1, -1);
        this.seekBar.setTouchEnabled(true);
        this.seekBar.setProgressInPercentage(0.0f, false);
    }

    private void setTimerText(int minutes, int second) {
        // Negative values are the signal to clear the text, used by setup, reset and destroy;
        // seconds above 60 are cleared too. For example, (1, 5) is formatted as 01:05 and then
        // passed to convertToLocaleNumbers.
        if (minutes < 0 || second < 0 || second > 60) {
            this.txtTimer.setText("");
            return;
        }
        this.txtTimer.setText(Utils.convertToLocaleNumbers(String.format(Locale.US, "%02d:%02d", minutes, second)));
    }

    /**
     * Shows the time left from startTime, using the remaining milliseconds rounded up to whole
     * seconds when startTime falls before the computed threshold. For example, with a duration of
     * 12300 and a start of 0, the threshold is 750, so the text shows ceil(12.3) = 13 seconds.
     * With a start of 2000, the threshold is -1250, so the text shows 12 - 2 = 10 seconds.
     */
    private void setTxtTimerBasedOnStartTime(long startTime) {
        ExoPlayerManager instance = ExoPlayerManager.getInstance(this.activity);
        int durationAfterStart =
                (int) Math.ceil((instance.getPlayerDuration(voiceLink) - startTime) / 1000.0) * 1000;
        int cur = durationAfterStart - (int) instance.getPlayerDuration(voiceLink);
        int lengthToCompleteSecond = (50 - (cur % 50)) + cur;
        int curOrDur;
        if (startTime < lengthToCompleteSecond) {
            curOrDur = (int) Math.ceil((instance.getPlayerDuration(voiceLink) - startTime) / 1000.0);
        } else {
            curOrDur = (int) (instance.getPlayerDuration(voiceLink) / 1000) - (int) (startTime / 1000);
        }
        int second = curOrDur % 60;
        this.setTimerText(curOrDur / 60, second);
    }


    /**
     * counter is reset even when a timer already runs. The initial text rounds up while the
     * position lies within the partial second at the start. For example, with D = 12300 the
     * threshold is 300: a position of 0 shows 13 s, and a position of 5000 shows 12 - 5 = 7 s.
     */
    private void startTimer() {
        counter = 1;
        ExoPlayerManager instance = ExoPlayerManager.getInstance(this.activity);
        if (this.timer != null) {
            return;
        }
        this.duration = instance.getPlayerDuration(this.voiceLink);
        int durationFromComplete =
                (int) Math.ceil(instance.getPlayerDuration(voiceLink) / 1000.0) * 1000;

        int cur = durationFromComplete - (int) instance.getPlayerDuration(voiceLink);
        int lengthToCompleteSecond = 1000 - cur;
        int curOrDur;
        if ((int)instance.getCurrentPosition(voiceLink) < lengthToCompleteSecond) {
            curOrDur = (int) Math.ceil((instance.getPlayerDuration(voiceLink) - instance.getCurrentPosition(voiceLink)) / 1000.0);
        } else {
            curOrDur = (int) (instance.getPlayerDuration(voiceLink) / 1000) - (int) (instance.getCurrentPosition(voiceLink) / 1000);
        }
        this.setTimerText(curOrDur / 60, curOrDur % 60);

        // Ticks until the first text refresh; for D = 12300, cur is 700 and this gives (1000 -
        // 750) / 50 = 5, and when D is a whole second it gives 19.
        int newLength = (1000 - ((50 - cur % 50) + cur)) / 50;
        AtomicInteger refreshTick = new AtomicInteger(newLength);
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs this on its own thread; the player and views are touched only inside
                // the task posted to AppLoader.handler.
                AppLoader.handler.post(() -> {
                    // While paused, ticks do nothing, so counter does not advance.
                    if (instance.isPlayerPlaying(voiceLink)) {
                        counter++;
                        // Integer division truncates, for example 12300 - 5400 = 6900 gives 6
                        // seconds.
                        int second =
                                (int) (instance.getPlayerDuration(voiceLink) - instance.getCurrentPosition(voiceLink)) / 1000;
                        int sec = second % 60;
                        // The refreshTick != 0 checks keep the modulo from throwing
                        // ArithmeticException. refreshTick == 0 refreshes on the very next tick.
                        if (counter % 20 == 0
                                || refreshTick.get() == 0
                                || (refreshTick.get() != 0 && counter % refreshTick.get() == 0)) {
                            // After each refresh, the next one falls 20 ticks later, which is one
                            // second at 50 ms per tick, unless counter first reaches a multiple of
                            // 20.
                            refreshTick.set(20 + counter);
                            setTimerText(second / 60, sec);
                        }
                        float linePos = (float) instance.getCurrentPosition(voiceLink);
                        currentVoiceProgress = instance.getCurrentPosition(voiceLink);
                        float playerDuration = (float) instance.getPlayerDuration(voiceLink);
                        // Avoids dividing by a zero duration.
                        if(playerDuration == 0) {
                            SupportVoicePlayer.this.seekBar.setProgressInPercentage(0.0f, false);
                            return;
                        }

                        SupportVoicePlayer.this.seekBar.setProgressInPercentage(linePos / playerDuration, false);
                    }
                });
            }
        }, 50L, 50L);
    }



    /**
     * Stops the timer, drops any pending re-click and clears the text. The seek bar is reset and
     * locked only if a listener was attached by play or resume. Passing true also destroys the
     * manager's player, which is shared by every view that uses it.
     */
    public void destroy(boolean destroyExoPlayer) {
        this.pause();

        AppLoader.handler.removeCallbacks(playWhenReady);

        if(seekBar.getListener() != null) {
            this.seekBar.setProgressInPercentage(0.0f, false);
            this.seekBar.setListener(null);
            this.seekBar.setTouchEnabled(false);
        }

        this.setTimerText(-1, -1);
        if (destroyExoPlayer) {
            ExoPlayerManager.getInstance(this.activity).destroyPlayer();
        }
    }


    public void hideCancel() {
        this.imgCancel.setVisibility(GONE);
    }

    public void hideProgress() {
        this.btnPlayer.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
    }


    /**
     * Rebuilds the display for a voice the manager already holds: it recomputes the duration and
     * the text from startTime, and restarts the timer only when isPlaying is true.
     */
    public void resume(long startTime, boolean isPlaying) {
        duration = ExoPlayerManager.getInstance(activity).getPlayerDuration(voiceLink);
        seekBar.setTouchEnabled(true);
        setTxtTimerBasedOnStartTime(startTime);

        if(seekBar.getListener() == null) {
            seekBar.setListener(onSeekBarChangeListener);
        }

        if(isPlaying) {
            btnPlayer.setImageResource(2131231170);
            startTimer();
        } else {
            btnPlayer.setImageResource(2131231174);
        }

        // Re-registers this view's listener on the shared manager, so end and error events reach
        // this view.
        ExoPlayerManager.getInstance(activity).setEventListener(exoPlayerEventListener);
    }


    /**
     * Needs setup() first, because seekBar must exist; a malformed wave throws
     * NumberFormatException after voiceLink is already stored.
     */
    public void setData(String voiceLink, String wave) {
        this.voiceLink = voiceLink;
        this.mWave = makeWave(wave);
        this.seekBar.setWave(this.mWave);
    }


    public void setOneBtnPlayClickCallback(OnSupportVoiceListener onSupportVoiceListener) {
        this.oneBtnPlayClickCallback = onSupportVoiceListener;
    }

    /**
     * Creates and adds the children with fixed view ids, which later constraints refer to through
     * getId().
     */
    public void setup( ) {

        this.btnPlayer = new ImageView(activity);
        this.btnPlayer.setId(53);
        ViewStyler.applyRoundedStyle(500,
                Colors.btnLoginHover(),
                Colors.green120(),
                Theme.depricatedAf(500),
                this.btnPlayer);
        // The button starts invisible while the spinner is visible; hideProgress swaps them.
        this.btnPlayer.setVisibility(INVISIBLE);
        this.btnPlayer.setOnClickListener(onClickListener);
        this.btnPlayer.setColorFilter(Colors.icon());
        this.btnPlayer.setPadding(Theme.depricatedAf(30),Theme.depricatedAf(30),Theme.depricatedAf(30),Theme.depricatedAf(30));
        this.btnPlayer.setImageResource(2131231174);
        this.addView(btnPlayer, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, -1, -1, -1, -1, -1));

        this.progressBar = new ProgressBar(activity);
        this.progressBar.setId(41);
        this.progressBar.getIndeterminateDrawable().setColorFilter(
                Colors.cropperBorderCornerColor(), PorterDuff.Mode.SRC_IN);
        this.progressBar.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(500), Colors.green120()));
        addView(progressBar, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, -1, -1, -1, -1, -1));

        this.imgCancel = new ImageView(activity);
        this.imgCancel.setId(21);
        this.imgCancel.setImageResource(2131231037);
        this.imgCancel.setColorFilter(Colors.cropperBorderCornerColor());
        this.imgCancel.setPadding(Theme.depricatedAf(25),Theme.depricatedAf(25),Theme.depricatedAf(25),Theme.depricatedAf(25));
        addView(imgCancel, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), progressBar.getId(), progressBar.getId(), progressBar.getId(), progressBar.getId(), Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));

        this.seekBar = new CustomVoiceWave(activity);
        this.seekBar.setId(40);
        // Dragging stays off until play() or resume() enables it.
        seekBar.setTouchEnabled(false);
        addView(seekBar, Param.consParam(0, Theme.depricatedAf(80), btnPlayer.getId(), -btnPlayer.getId(), 0, btnPlayer.getId(), -1, Theme.depricatedAf(30), -1, -1));

        this.txtTimer = new TextView(activity);
        this.txtTimer.setId(10);
        this.txtTimer.setTypeface(AppLoader.fontFamily400);
        this.txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        this.txtTimer.setTextColor(Colors.bottomSheetDescription());
        addView(txtTimer, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, -seekBar.getId(), seekBar.getId(), -1, 0, -1, -1, -1, -1));
        setTimerText(-1, -1);

    }

    public void showCancel() {
        this.imgCancel.setVisibility(VISIBLE);
    }

    public void showProgress() {
        this.btnPlayer.setVisibility(INVISIBLE);
        this.progressBar.setVisibility(VISIBLE);
    }

    /**
     * Told on every button click, before the player is touched, whether this link is being played
     * for the first time.
     */
    public interface OnSupportVoiceListener {
        void onBtnPlayClicked(String voiceLink, boolean isFirstTimePlaying);
    }
}
