/*
 * A rounded audio player view for a speaking topic's result. setup builds a play/pause button, a
 * time label and a waveform seek bar, then loads the configured link into an ExoPlayer. The button
 * drives playback through onStateChanged, and the player reports back through
 * onPlaybackStateChanged and onPlayerError. Dragging the waveform seeks through
 * onProgressInPercentageChanged, and while audio plays a 50 ms Timer moves the waveform and
 * refreshes the label. The host must call setup first, then onPause and onDestroy to stop the
 * timer and release the player.
 */
package brarera.learn.english.depricated.ui.skill.speaking.topic.result;

import androidx.media3.common.MediaItem;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR20;
import static brarera.learn.english.staticField.Texts.ERROR_PLAY_VOICE;
import static brarera.learn.english.staticField.Texts.errorConnection;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.PlayPauseButton;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicVoiceWave;
import brarera.learn.english.depricated.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import androidx.media3.common.PlaybackException;

/**
 * Acts as its own listener for the waveform, the player and the button, so all three send their
 * events into the shared fields below.
 */
public class TopicSpeakingResultVoicePlayer extends ConstraintLayout implements TopicVoiceWave.OnSeekBarChangeListener, Player.Listener, PlayPauseButton.OnStateChangedListener {


    private BaseActivity activity;
    private ExoPlayer player;
    private TopicVoiceWave seekBar;
    /**
     * Player duration in ms, cached when playback starts or becomes ready;
     * onProgressInPercentageChanged scales drag percentages by it.
     */
    private long duration;
    /**
     * One-shot flag: only the first STATE_READY seen while the button is not paused starts
     * playback and the timer.
     */
    private boolean isWaved = true;
    private TextView txtTimer;
    private Timer timer;
    private PlayPauseButton btnPlayPause;
    /**
     * Counts 50 ms ticks while playing; it starts at 1 and is never reset, so on the first timer
     * the label first refreshes at tick 20, about 950 ms in.
     */
    private int counter = 1;
    /**
     * Configured URL kept so onPlayerError can rebuild a player for the same audio.
     */
    private String link;
    /**
     * Retries left for online errors; with 5, online errors one to five each rebuild the player
     * and the sixth shows ERROR_PLAY_VOICE.
     */
    private int maxRetryWhenError = 5;

    public TopicSpeakingResultVoicePlayer(Context context) {
        super(context);
        // Throws ClassCastException unless the context is a BaseActivity.
        activity = (BaseActivity) context;
    }

    /**
     * Turns a comma-separated list into ints, e.g. "3,7,12" gives {3, 7, 12}; a blank or
     * non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    private int[] makingWave(String waves) {
        String[] list = waves.split(",");
        int[] items = new int[list.length];
        for (int i = 0; list.length > i; i++)
            items[i] = Integer.parseInt(list[i]);
        return items;
    }

    /**
     * Must run once before any other method: the listeners read btnPlayPause, txtTimer and
     * seekBar, which stay null until here.
     */
    public void setup(String linkUrl, String wave, boolean autoPlay) {
        //region init components
        btnPlayPause = new PlayPauseButton(activity, this, createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.gray2(), depricatedAf(500), depricatedAf(500)), autoPlay ? PlayPauseButton.State.PLAY : PlayPauseButton.State.PAUSE,
                R.drawable.ic_play_book, R.drawable.ic_pause_voice, Colors.icon(), depricatedAf(30));
        // Fixed ids let consParam anchor the label and waveform to the button and to each other.
        btnPlayPause.setId(53);
        if (!autoPlay)
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        addView(btnPlayPause, consParam(depricatedAf(130), depricatedAf(130), 0, 0, -1, 0, depricatedM16, depricatedM16, -1, depricatedM16));


        txtTimer = new TextView(activity);
        txtTimer.setId(10);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setText("۰:۰۰");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtTimer.setTextColor(Colors.txtSpeed());
        txtTimer.setMinWidth(depricatedAf(60));
        addView(txtTimer, consParam(WRAP_CONTENT, WRAP_CONTENT, btnPlayPause.getId(), -1, 0, btnPlayPause.getId(), -1, -1, depricatedM24, -1));


        seekBar = new TopicVoiceWave(activity, makingWave(wave), this,
                Colors.txtSpeed(), Colors.gray1());
        seekBar.setId(40);
        addView(seekBar, consParam(0, depricatedAf(80), btnPlayPause.getId(), -btnPlayPause.getId(), -txtTimer.getId(), btnPlayPause.getId(), -1, depricatedM12, depricatedM12, -1));

        //endregion

        //region config audio source
        link = Utils.configLink(linkUrl);
        // Built after the views because its listener callbacks use them; playWhenReady follows
        // autoPlay, so without autoPlay the player only prepares.
        player = new ExoPlayer.Builder(activity).build();
        ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(link));
        ((ExoPlayer) player).setPlayWhenReady(autoPlay);
        ((ExoPlayer) player).prepare();
        ((ExoPlayer) player).addListener(this);
        //endregion

        setBackground(createRoundDrawable(depricatedR20, depricatedR20, Colors.bookPlayerBackground()));

    }

    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean fromUser) {
        // Does nothing once onDestroy, or an offline onPlayerError, has left player null.
        if (player != null) {
            if ("PLAY".equals(state.toString())) {
                ((ExoPlayer) player).prepare();
                ((ExoPlayer) player).setPlayWhenReady(true);
                // timer stays non-null after cancel, so this reset happens only before the first
                // timer is ever created.
                if (timer == null)
                    txtTimer.setText("۰:۰۰");
                // Refreshes the cached duration used for seeking; startTimer then makes a new
                // Timer because a cancelled Timer cannot schedule again.
                duration = ((ExoPlayer) player).getDuration();

                startTimer();

            } else {
                ((ExoPlayer) player).setPlayWhenReady(false);
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    private void startTimer() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick posts its work to AppLoader.handler;
                // ticks while not playing do nothing, so counter freezes during pauses.
                AppLoader.handler.post(() -> {
                    if (player != null && ((ExoPlayer) player).isPlaying()) {

                        // ticks come every 50 ms, so the time label is refreshed once a second
                        if (counter % 20 == 0) {
                            // E.g. a position of 65400 ms gives 65 s and remainS 5, so the label
                            // reads 1:05 after locale digit conversion; seconds under 10 get a
                            // leading zero.
                            int seconds = (int) (((ExoPlayer) player).getCurrentPosition() / 1000) ;
                            int remainS = seconds % 60;
                            if (10 > remainS)
                                txtTimer.setText(Utils.convertToLocaleNumbers((seconds / 60) + ":0" + remainS));
                            else
                                txtTimer.setText(Utils.convertToLocaleNumbers((seconds / 60) + ":" + remainS));

                        }
                        float currentDuration = ((ExoPlayer) player).getCurrentPosition();
                        float totalDuration = ((ExoPlayer) player).getDuration();
                        // A zero duration would divide by zero, so the bar is held at 0; otherwise
                        // e.g. 30000 of 120000 ms gives 0.25.
                        if (totalDuration == 0)
                            seekBar.setProgressInPercentage(0, false);
                        else
                            seekBar.setProgressInPercentage(currentDuration / totalDuration, false);
                        counter++;


                    }

                });
            }
        };
        // 50 ms delay and period, i.e. 20 ticks a second.
        timer.schedule(timerTask, 50, 50);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (player != null) {
            // A paused button blocks both the auto-start and the end handling.
            if (PlayPauseButton.State.PAUSE == btnPlayPause.getState()) {
                return;
            }
            if ((Player.STATE_READY == playbackState) && isWaved) {
                ((ExoPlayer) player).setPlayWhenReady(true);
                duration = ((ExoPlayer) player).getDuration();

                txtTimer.setText("۰:۰۰");
                startTimer();
                isWaved = false;
            } else if (Player.STATE_ENDED == playbackState && txtTimer != null) {
                ((ExoPlayer) player).seekTo(0);
                seekBar.setProgressInPercentage(1, false);
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            }

        }
    }

    @Override
    public void onProgressInPercentageChanged(float percentage, boolean fromUser) {
        // Only user drags seek; the timer sets progress with fromUser false, which is ignored
        // here.
        if (fromUser) {
            if (player != null) {
                if (percentage < 0) {
                    percentage = 0;
                } else if (percentage > 1) {
                    percentage = 1;
                }

                // E.g. a duration of 90000 ms at 0.5 seeks to 45000 ms, and the label becomes
                // 0:45.
                float itemDuration = (duration);
                long currentTime = (long) (itemDuration * percentage);
                ((ExoPlayer) player).seekTo(currentTime);
                int seconds = (int) (((ExoPlayer) player).getCurrentPosition() / 1000) ;
                int remainS = seconds % 60;
                if (10 > remainS)
                    txtTimer.setText(Utils.convertToLocaleNumbers((seconds / 60) + ":0" + remainS));
                else
                    txtTimer.setText(Utils.convertToLocaleNumbers((seconds / 60) + ":" + remainS));
            }
        }
    }

    public void onDestroy() {

        // Stops ticks before release; a tick already posted then finds player null and skips, and
        // the null player makes the other handlers no-ops.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
        }


    }

    public void onPause() {
        // Acts only once a timer has been started, i.e. after playback has begun at least once.
        if (player != null && timer != null) {
            timer.purge();
            timer.cancel();
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            ((ExoPlayer) player).setPlayWhenReady(false);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (btnPlayPause != null)
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);

        // Read before release, so a rebuilt player resumes only if the failed one was meant to
        // play.
        boolean playWhenReady = false;
        if (player != null) {
            playWhenReady = ((ExoPlayer) player).getPlayWhenReady();
            ((ExoPlayer) player).release();
            player = null;
        }

        // Offline errors leave player null without using up a retry.
        if (!NetworkManager.internetConnected)
            activity.showToast(errorConnection());
        else {
            if (maxRetryWhenError == 0) {
                activity.showToast(ERROR_PLAY_VOICE());
            } else {
                maxRetryWhenError--;

                // Same build steps as setup; since the button was set to PAUSE above,
                // onPlaybackStateChanged returns early for the new player until play is pressed.
                player = new ExoPlayer.Builder(activity).build();
                ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(link));
                ((ExoPlayer) player).setPlayWhenReady(playWhenReady);
                ((ExoPlayer) player).prepare();
                ((ExoPlayer) player).addListener(this);
            }
        }
    }

}
