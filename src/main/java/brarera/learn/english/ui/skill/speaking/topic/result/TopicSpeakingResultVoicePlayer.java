/*
 * A ConstraintLayout view that plays a recorded speaking answer from a link with ExoPlayer,
 * showing a play/pause button, an elapsed-time label and a waveform seek bar. setup builds the
 * child views and the player, and must run before the other methods. The class is the listener for
 * the button, the waveform and the player, so control moves through those callbacks. A 50 ms Timer
 * moves the waveform and refreshes the label, and errors rebuild the player up to five times. The
 * host calls onPause and onDestroy to stop the timer and release the player.
 */
package brarera.learn.english.ui.skill.speaking.topic.result;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.PlayPauseButton;
import brarera.learn.english.ui.skill.speaking.topic.TopicVoiceWave;
import brarera.learn.english.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicSpeakingResultVoicePlayer extends ConstraintLayout implements TopicVoiceWave.OnSeekBarChangeListener, Player.Listener, PlayPauseButton.OnStateChangedListener {
    private BaseActivity activity;
    private TopicVoiceWave seekBar;
    private TextView txtTimer;
    private ExoPlayer player;
    private PlayPauseButton btnPlayPause;
    /**
     * Length in milliseconds, read from the player when playback starts and used to turn a seek
     * percentage into a position.
     */
    private long duration;
    /**
     * Stays true until the first STATE_READY seen while the button is not paused, which starts
     * playback and the timer once; it is then cleared so later ready states do not restart
     * anything.
     */
    private boolean isWaved = true;
    private Timer timer;
    /**
     * Counts 50 ms ticks while playing; because it starts at 1, the first label refresh comes on
     * the 20th tick, and later ones about once a second.
     */
    private int counter = 1;
    /**
     * Retries left after a player error; each rebuild takes one, and at zero only a toast is
     * shown.
     */
    private int maxRetryWhenError = 5;
    /**
     * The configured link, kept so a rebuilt player can load the same media.
     */
    private String link;

    public TopicSpeakingResultVoicePlayer(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    /**
     * Splits on commas and parses each entry, so "3,7,2" gives {3, 7, 2}; an entry that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    private int[] makingWave(String waveForm) {
        String[] value = waveForm.split(",");
        int[] waveBar = new int[value.length];
        for (int i = 0; value.length > i; i++) {
            waveBar[i] = Integer.parseInt(value[i]);
        }
        return waveBar;
    }


    /**
     * Any earlier timer is cancelled first so only one ticks; the work is posted through
     * AppLoader.handler so the player and views are used on that handler's thread rather than the
     * Timer thread.
     */
    private void startTimer() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {
                    if (player != null && player.isPlaying()) {
                        // the timer text is refreshed once every 20 ticks
                        if (counter % 20 == 0) {
                            // Example: position 65000 ms gives sec 65 and s 5, which is padded to
                            // "1:05"; 75300 ms gives "1:15".
                            int sec = (int) (player.getCurrentPosition() / 1000);
                            int s = sec % 60;
                            if (10 > s) {
                                txtTimer.setText(Utils.convertToLocaleNumbers(sec / 60 + ":0" + s));
                            } else
                                txtTimer.setText(Utils.convertToLocaleNumbers(sec / 60 + ":" + s));
                        }

                        // These locals shadow the duration field and are re-read on every tick.
                        float position = player.getCurrentPosition();
                        float duration = player.getDuration();

                        // A zero duration would make the division meaningless, so the bar is held
                        // at the start instead.
                        if (duration == 0)
                            seekBar.setProgressInPercentage(0, false);
                        else
                            seekBar.setProgressInPercentage(position / duration, false);
                        counter++;
                    }

                });
            }
        }, 50, 50);
    }


    @Override
    public void onProgressInPercentageChanged(float percentage, boolean fromUser) {
        // Only drags by the user seek; the timer updates the bar with fromUser false, so its own
        // updates never cause a seek.
        if (fromUser) {
            if (player != null) {
                // The percentage is clamped to the range 0 to 1 before use.
                if (percentage < 0)
                    percentage = 0;
                else if (percentage > 1) {
                    percentage = 1;
                }
                // Example: duration 80000 ms and percentage 0.25 give a seek to 20000 ms.
                long changePosition = (long) (duration * percentage);
                player.seekTo(changePosition);
                // The label is read back from the player after the seek rather than computed from
                // the percentage.
                int sec = (int) (player.getCurrentPosition() / 1000);
                int s = sec % 60;
                if (10 > s) {
                    txtTimer.setText(Utils.convertToLocaleNumbers(sec / 60 + ":0" + s));
                } else
                    txtTimer.setText(Utils.convertToLocaleNumbers(sec / 60 + ":" + s));
            }
        }
    }


    /**
     * Cue text is not shown, so this override does nothing.
     */
    @Override
    public void onCues(@NonNull List<Cue> cues) {

    }

    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean fromUser) {
        // The state is matched by its string name.
        String flag = state.toString();

        if (player != null) {
            if ("PLAY".equals(flag)) {
                player.prepare();
                player.play();
                // If no timer was ever created, playback is starting for the first time and the
                // label is reset to zero.
                if (timer == null) {
                    txtTimer.setText("۰:۰۰");
                }

                duration = player.getDuration();
                startTimer();
            } else {
                player.pause();
                // Cancelling stops the ticks; the field keeps the cancelled timer, and startTimer
                // replaces it on the next play.
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (player != null) {
            // Ready and ended states are ignored while the button shows PAUSE.
            if (PlayPauseButton.State.PAUSE != btnPlayPause.getState()) {
                // first time the media becomes ready: start playback and progress updates
                if (Player.STATE_READY == playbackState && isWaved) {
                    player.play();
                    duration = player.getDuration();
                    txtTimer.setText("۰:۰۰");
                    startTimer();
                    isWaved = false;
                } else if (Player.STATE_ENDED == playbackState) {
                    if (txtTimer != null) {
                        player.seekTo(0);
                        seekBar.setProgressInPercentage(1, false);
                        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }

        if (btnPlayPause != null)
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);

        // The failed player's play-when-ready flag is saved so the rebuilt player resumes the same
        // way.
        boolean isPlaying = false;
        if (player != null) {
            isPlaying = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        // With no connection there is no retry and player stays null, so later button presses do
        // nothing.
        if (!NetworkManager.internetConnected) {
            activity.showToast(Texts.errorConnection());
        } else if (maxRetryWhenError == 0)
            activity.showToast(Texts.ERROR_PLAY_VOICE());
        else {
            maxRetryWhenError--;
            // isWaved is already false here, so the rebuilt player starts only through
            // setPlayWhenReady and not through the first-ready branch.
            player = new ExoPlayer.Builder(activity).build();
            player.setMediaItem(MediaItem.fromUri(link));
            player.setPlayWhenReady(isPlaying);
            player.prepare();
            player.addListener(this);
        }
    }

    /**
     * Acts only once a timer exists, that is, after playback has been started at least once.
     */
    public void onPause() {
        if (player != null) {
            if (timer != null) {
                timer.purge();
                timer.cancel();
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                player.pause();
            }
        }
    }

    /**
     * After release the field is nulled, so the player callbacks and button handling skip their
     * work.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setup(String link, String waveForm, boolean isAutoPlay) {

        btnPlayPause = new PlayPauseButton(
                activity,
                this,
                Theme.createRoundSelectorDrawable(
                        Colors.closeBannerHover(),
                        Colors.gray2(),
                        Theme.depricatedAf(500),
                        Theme.depricatedAf(500)
                ),
                isAutoPlay ? PlayPauseButton.State.PLAY : PlayPauseButton.State.PAUSE,
                R.drawable.svg_pause,
                R.drawable.svg_play,
                Colors.icon(),
                Theme.depricatedAf(30));
        // Fixed ids let the label and waveform constraints refer to the button and to each other.
        btnPlayPause.setId(53);
        if (!isAutoPlay)
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        addView(
                btnPlayPause,
                Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, -1, Dimen.depricatedM16));

        txtTimer = new TextView(activity);
        txtTimer.setId(10);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setText("۰:۰۰");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtTimer.setTextColor(Colors.txtSpeed());
        txtTimer.setMinWidth(Theme.depricatedAf(60));
        addView(txtTimer, Param.consParam(-2, -2, btnPlayPause.getId(), -1, 0, btnPlayPause.getId(), -1, -1, Dimen.depricatedM24, -1));

        // waveForm must be a comma-separated list of integers; it becomes the bar heights.
        seekBar = new TopicVoiceWave(activity, makingWave(waveForm), this, Colors.txtSpeed(), Colors.gray1());
        seekBar.setId(40);
        addView(seekBar, Param.consParam(0, Theme.depricatedAf(80), btnPlayPause.getId(), -btnPlayPause.getId(), -txtTimer.getId(), btnPlayPause.getId(), -1, Dimen.depricatedM12, Dimen.depricatedM12, -1));

        this.link = Utils.configLink(link);
        player = new ExoPlayer.Builder(activity)
                .build();


        player.setMediaItem(MediaItem.fromUri(this.link));
        // With isAutoPlay true, the first STATE_READY also starts the timer through the isWaved
        // branch.
        player.setPlayWhenReady(isAutoPlay);
        player.prepare();
        player.addListener(this);

        setBackground(Theme.createRoundDrawable(
                Dimen.depricatedR20,
                Dimen.depricatedR20,
                Colors.bookPlayerBackground()));
    }
}
