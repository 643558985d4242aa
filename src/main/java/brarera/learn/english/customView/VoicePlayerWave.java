/*
 * Builds a rounded audio-player card and drives a SimpleExoPlayer through it: a play/pause button,
 * a waveform seek bar drawn from comma-separated integers, a tappable speed label and an
 * elapsed-time label. setUpView parses the wave data, adds the card to the parent and creates the
 * player. A 50 ms Timer, whose ticks are posted to AppLoader.handlerCompile, moves the bar and the
 * time label while audio plays. Button state changes, bar drags and player callbacks all start,
 * stop or read the shared player, timer and duration fields. changeVoice reuses the same card and
 * player for a new clip, and onDestroy releases the player.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import trackselection.TrackSelectionArray;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import metadata.Metadata;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.exoplayer2.PlaybackParameters;

import source.TrackGroupArray;

/**
 * Serves as the listener for its own seek bar, player, play/pause button and speed label, so each
 * UI event and playback event lands in one of the overrides below.
 */
public class VoicePlayerWave implements WaveformSeekBar.OnSeekBarChangeListener, Player.EventListener,PlayPauseButton.OnStateChangedListener,View.OnClickListener {
    private ConstraintLayout view;
    public WaveformSeekBar seekBar;
    public SimpleExoPlayer player;
    /**
     * Holds the repeating position updater; it is cancelled and replaced rather than reused,
     * because a cancelled Timer cannot schedule again.
     */
    public Timer timer;
    /**
     * Starts true and is cleared on the first STATE_READY that is handled. Later ready events,
     * such as those after a seek or a clip change, do not restart the timer from
     * onPlaybackStateChanged.
     */
    private boolean isWaved=true;
    /**
     * Length in ms, read when playback starts and on each drag. It is 0 while the length is
     * unknown, so a drag on the bar then seeks to 0.
     */
    public long duration;

    public TextView txtTimer,txtSpeed;
    private PlayPauseButton btnPlayPause;
    private boolean isUseChangeSpeed;
    private int color;
    /**
     * Counts timer ticks taken while playing; the time label is rewritten only when it is a
     * multiple of the speed-dependent mode.
     */
    public int counter=1;
    private final Context activity;

    /**
     * These are set only by the first constructor and are used when changeVoice has to build the
     * card lazily.
     */
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;


    /**
     * Stores the parent and the layout params without creating any view or player. The card first
     * appears when changeVoice is called.
     */
    public VoicePlayerWave(ViewGroup parent, ViewGroup.LayoutParams layoutParams, int color){
        activity=parent.getContext();
        this.parent=parent;
        this.color=color;
        this.layoutParams=layoutParams;
    }


    /**
     * Builds the card and player at once; parent and layoutParams are passed straight to setUpView
     * and are not kept in fields.
     */
    public VoicePlayerWave(ViewGroup parent, ViewGroup.LayoutParams layoutParams, String link, String waves, boolean isAutoPlay, int color){
        activity=parent.getContext();
        this.color=color;
        setUpView(parent,layoutParams,link,waves,isAutoPlay);
    }

    public void setUpView(ViewGroup parent, ViewGroup.LayoutParams layoutParams, String link, String waves, boolean isAutoPlay){
        // Wave data must be integers joined by commas, e.g. "3,7,12" gives {3,7,12}. Any
        // non-numeric or empty piece makes Integer.parseInt throw NumberFormatException.
        String[] arraryStrings=waves.split(",");
        int[]waveDB=new int[arraryStrings.length];
        for (int i=0;waveDB.length>i;i++)
            waveDB[i]=Integer.parseInt(arraryStrings[i]);

        view=createView(waveDB,isAutoPlay);
        // The card gets a fixed id. Child ids set in createView are also fixed, and the layout
        // constraints refer to them.
        view.setId(40);

        parent.addView(view,layoutParams);

        player(link, isAutoPlay);
    }

    private ConstraintLayout createView(int[] waveDB, boolean isAutoPlay){
        // Sends a useChangeSpeed(1,0) report each time a card is built, before any view exists.
        ApiClientAnalyze.retrofitService.useChangeSpeed(1,0).enqueue(new VoidRequest());

        ConstraintLayout back=new ConstraintLayout(activity);
        back.setBackground(Theme.createRoundDrawable(Dimen.s41,Dimen.s41,color));
        back.setTranslationZ(Dimen.s5);

        btnPlayPause=new PlayPauseButton(activity,this,Colors.gray800);
        btnPlayPause.setId(10);
        // When playback does not start on its own, the button begins in START.
        // onPlaybackStateChanged ignores events while in START, so the player is not forced to
        // play.
        if(!isAutoPlay)
            btnPlayPause.setState(PlayPauseButton.MorphState.START,false);
        back.addView(btnPlayPause, Param.consParam(Dimen.s110,Dimen.s110,0,0,-1,0,-1,Dimen.s26,-1,Dimen.s26));

        RectF rectF=new RectF(Dimen.s41,Dimen.s50,Dimen.s170,Dimen.s120);
        Paint paint=new                        Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Colors.gray800);
        // Paints the rounded pill before super.onDraw, so the speed text is drawn on top of it.
        txtSpeed=new TextView(activity){
            @Override
            public void onDraw(Canvas canvas) {
                canvas.drawRoundRect( rectF, Dimen.s800, Dimen.s800,paint);
                super.onDraw(canvas);
            }
        };
        txtSpeed.setId(11);
        txtSpeed.setText("1×");
        txtSpeed.setTypeface(AppLoader.mediumTypeface);
        txtSpeed.setTextColor(Colors.white);
        txtSpeed.setGravity(Gravity.CENTER);
        txtSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
        txtSpeed.setOnClickListener(this);

        txtSpeed.setPadding(Dimen.s10, 0, 0, Dimen.s26);
        back.addView(txtSpeed, Param.consParam(Dimen.s200,0,0,-1,0,0,-1,-1,-1,-1));

        seekBar=new WaveformSeekBar(activity, waveDB, this);
        seekBar.setId(7120);

        // The bar is placed by the button and speed-label ids, so those ids must be assigned
        // before this call.
        back.addView(seekBar,Param.consParam(0,Dimen.s75,btnPlayPause.getId(),-btnPlayPause.getId(),-txtSpeed.getId(),btnPlayPause.getId(), -1,Dimen.s39,-1,-1));

        txtTimer=new TextView(activity);
        txtTimer.setId(7154);
        txtTimer.setText("0:00");
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s35);
        txtTimer.setTextColor(Colors.gray800);
        back.addView(txtTimer,Param.consParam(-2,-2,-seekBar.getId(),seekBar.getId(),
                -1,0,-1,-1,-1,Dimen.s10));

        // A tap anywhere on the card acts like a tap on the play/pause button.
        back.setOnClickListener(v -> btnPlayPause.performClick());

        return back;
    }

    private void player(String link, boolean isAutoPlay){
        player=new SimpleExoPlayer.Builder(activity).build();
        player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
        // When isAutoPlay is true, playback starts as soon as the media is ready.
        // onPlaybackStateChanged then starts the timer on that first ready state.
        player.setPlayWhenReady(isAutoPlay);
        player.prepare();
        player.addListener(this);
    }


    /**
     * With no card yet, builds everything. Otherwise it stops updates, resets the label and
     * button, loads the new link into the existing player and redraws the wave. Nothing happens if
     * the card exists but the player has been released.
     */
    public void changeVoice(String link,String waves,boolean isAutoPlay){
        if(view==null) {
            setUpView(parent, layoutParams, link, waves, isAutoPlay);
        }
        else {
            if (player!=null) {
                if (timer!=null) {
                    timer.purge();
                    timer.cancel();
                }
                txtTimer.setText("0:00");
                if (isAutoPlay) {
                    startTimer();
                    btnPlayPause.setState(PlayPauseButton.MorphState.END, true);
                }else {
                    // Creates an idle Timer without scheduling it. This keeps timer non-null, so
                    // onPause and onStateChanged treat the player as started before.
                    timer=new Timer();
                    btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
                }
                // stop(true) clears the old item before the new one is set and prepared.
                player.stop(true);
                player.setMediaItem(MediaItem.fromUri(Utils.configLink(link)));
                player.prepare();
                player.setPlayWhenReady(isAutoPlay);
                String[] arraryStrings = waves.split(",");
                int[] waveDB = new int[arraryStrings.length];
                for (int i = 0; waveDB.length > i; i++)
                    waveDB[i] = Integer.parseInt(arraryStrings[i]);
                seekBar.changeWave(waveDB);
            }
        }
    }

    /**
     * Replaces any running timer with a fixed-delay task every 50 ms. The task posts its work to
     * AppLoader.handlerCompile, so the views are touched on that handler's thread rather than the
     * Timer thread.
     */
    private void startTimer() {
        if (timer!=null)
            timer.cancel();
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handlerCompile.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            if (player.isPlaying()) {
                                // ticks come every 50 ms; the label is refreshed about once per second of audio at the chosen speed
                                int mode = 20;
                                // At 1.5× the label updates every 13 ticks (650 ms), which is
                                // about 975 ms of audio. At 0.7× it updates every 28 ticks (1400
                                // ms), which is about 980 ms of audio.
                                if(txtSpeed.getText().toString().equals("1×"))
                                    mode=20;
                                else if(txtSpeed.getText().toString().equals("1.5×"))
                                    mode=13;
                                else if(txtSpeed.getText().toString().equals("0.7×"))
                                    mode=28;

                                if(counter%mode==0) {
                                    // Converts milliseconds to m:ss, e.g. 65000 ms gives 65 s,
                                    // shown as "1:05". 75400 ms gives 75 s, shown as "1:15".
                                    int gunna = (int) (player.getCurrentPosition() / 1000);
                                    int seconds = gunna % 60;
                                    if (10 > seconds)
                                        txtTimer.setText(gunna / 60 + ":0" + seconds);
                                    else
                                        txtTimer.setText(gunna / 60 + ":" + seconds);
                                }
                                float newPBar = (float) player.getCurrentPosition();
                                float duration = (float) (player.getDuration());
                                // A zero length would divide to NaN or infinity, so the bar is
                                // held at 0.
                                if (duration == 0)
                                    seekBar.setProgressInPercentage(0, false);
                                else
                                    seekBar.setProgressInPercentage(newPBar / duration, false);
                                counter+=1;
                            }
                        }
                    }
                });
            }
        }, 50, 50);
    }

    /**
     * Returns the card itself, not the ViewGroup it was added to.
     */
    public ConstraintLayout getParent(){
        return view;
    }

    public void setAnimation(Animation animation){
        view.startAnimation(animation);
    }

    @Override
    public void onProgressInPercentageChanged(float percentage, boolean b) {
        // Acts only when b is true. Calls made by this class to setProgressInPercentage pass
        // false.
        if(b)
            if(player!=null) {
                // Clamps to 0..1, e.g. 1.2 becomes 1. With a 90000 ms clip, 0.5 seeks to 45000 ms.
                if (percentage < 0)
                    percentage = 0;
                else if (percentage > 1)
                    percentage = 1;

                long length = player.getDuration();
                duration = length == C.TIME_UNSET ? 0 : length;
                player.seekTo((long) (percentage * duration));

                int gunna=(int)(player.getCurrentPosition()/1000);
                int seconds = gunna % 60;
                if(10>seconds)
                    txtTimer.setText(gunna/60+":0"+seconds);
                else
                    txtTimer.setText(gunna/60+":"+seconds);
            }
    }

    @Override
    public void onStateChanged(PlayPauseButton.MorphState morphState, boolean b) {
        String morphStatus=morphState.toString();
        if(player!=null) {
            if ("END".equals(morphStatus)) {
                player.prepare();
                player.setPlayWhenReady(true);
                // timer is null only before the first start, so the label is reset just that once.
                if(timer==null)
                    txtTimer.setText("0:00");
                duration = player.getDuration();
                startTimer();

            }
            else {
                player.setPlayWhenReady(false);
                if(timer!=null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }
    @Override
    public void onIsLoadingChanged(boolean b) {
        onLoadingChanged(b);
    }

    /**
     * Does nothing until a timer exists, that is, before any playback or clip change. Otherwise it
     * stops updates, pauses, and sets the button to START without animating it.
     */
    public void onPause(){
        if(player!=null && timer!=null) {
            timer.purge();
            timer.cancel();
            btnPlayPause.setState(PlayPauseButton.MorphState.START,false);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * After release the player is nulled; the callbacks and methods above that check for null then
     * do nothing.
     */
    public void onDestroy(){
        if(timer!=null) {
            timer.purge();
            timer.cancel();
        }
        if (player!=null){
            player.release();
            player=null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Ignores all state changes while the button shows START, so a paused card never starts
        // itself.
        if(player!=null && PlayPauseButton.MorphState.START!=btnPlayPause.getState()) {
            if (Player.STATE_READY == playbackState && isWaved) {
                player.setPlayWhenReady(true);
                duration = player.getDuration();
                txtTimer.setText("0:00");
                startTimer();
                isWaved = false;
            } else if (Player.STATE_ENDED == playbackState && txtTimer != null) {
                player.seekTo(0);
                seekBar.setProgressInPercentage(1, false);
                btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Picks one of two fixed messages depending on AppLoader.isConnect. Then it stops updates,
        // resets the button and reports the error text with AppLoader.account.
        if(AppLoader.isConnect)
            Toast.makeText(activity,"در پخش فایل صوتی مشکلی پیش آمده",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity,"از اتصال اینترنت خود مطمئن شوید",Toast.LENGTH_SHORT).show();
        if(timer!=null) {
            timer.purge();
            timer.cancel();
        }
        if(btnPlayPause!=null)
            btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
        ApiClientAnalyze.retrofitService.addErrorVoice(AppLoader.account, error.toString()).enqueue(new VoidRequestS());
    }

    @Override
    public void onClick(View view) {
        // Id 11 is the speed label. Each tap moves through 1× → 1.5× → 0.7× → 1× with pitch kept
        // at 1, and that text is what startTimer reads to pick its tick count.
        if(view.getId()==11){
            // The first speed tap on each instance sends a useChangeSpeed(0,1) report; later taps
            // do not.
            if(!isUseChangeSpeed){
                isUseChangeSpeed=true;
                ApiClientAnalyze.retrofitService.useChangeSpeed(0,1).enqueue(new VoidRequest());
            }
            if(txtSpeed.getText().toString().equals("1×")) {
                txtSpeed.setText("1.5×");
                PlaybackParameters parameters = new PlaybackParameters(1.5f,1);
                player.setPlaybackParameters(parameters);
            }
            else if(txtSpeed.getText().toString().equals("1.5×")) {
                txtSpeed.setText("0.7×");
                PlaybackParameters parameters = new PlaybackParameters(0.7f,1);
                player.setPlaybackParameters(parameters);
            }
            else if(txtSpeed.getText().toString().equals("0.7×")) {
                txtSpeed.setText("1×");
                PlaybackParameters parameters = new PlaybackParameters(1,1);
                player.setPlaybackParameters(parameters);
            }

        }
    }

    /**
     * The remaining listener callbacks have empty bodies. The playback-state, error and
     * state-change handlers above are the ones that act.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {}
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline,@Nullable Object manifest,@Player.TimelineChangeReason int reason) {
    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
    @Override
    public void onStaticMetadataChanged(List<Metadata> staticMetadata) {}
    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem,@Player.MediaItemTransitionReason int reason) {}
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady,@Player.PlayWhenReadyChangeReason int reason) {}
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {}
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}
    @Override
    public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {}
    @Override
    @Deprecated
    public void onSeekProcessed() {}
    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}
    @Override
    public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {}
    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {}

}
