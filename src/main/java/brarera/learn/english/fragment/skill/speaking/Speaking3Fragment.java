/*
 * Runs a timed picture-description speaking exercise. It fetches lesson data with Retrofit. If an
 * answer already exists, it replaces itself with a waiting or result screen; otherwise it builds a
 * screen with an image, word hints and a record button. When AppLoader.permission is 3, the answer
 * is recorded by MediaRecorder into a file that can be replayed through the ExoPlayer instance,
 * deleted with an animation, or sent after confirmation; at other levels Speech recognition
 * produces text instead. One Timer field and the second counter drive both the 45-second recording
 * countdown and the playback position display, and the record button's bottom padding doubles as
 * the retry-state flag. setLesson must run before the view is created, and onDestroyView stops
 * capture, removes the file or shuts down Speech, and releases the player.
 */
package brarera.learn.english.fragment.skill.speaking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.adapters.Speaking3Adapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.customView.PlayPauseButton;
import brarera.learn.english.customView.flexbox.FlexboxManager;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.Speaking3Model;
import brarera.learn.english.speech.Speech;
import brarera.learn.english.speech.SpeechDelegate;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.ShPKey;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class is its own click listener, Retrofit callback for the lesson request, play/pause state
 * listener and player event listener, so every one of those callbacks lands in the methods below
 * and shares the fields declared here.
 */
public class Speaking3Fragment extends BaseFragment implements View.OnClickListener, Callback<Speaking3Model>, PlayPauseButton.OnStateChangedListener, Player.EventListener {

    /**
     * Path of the answer file, assigned only when permission is 3; at other levels it stays null.
     */
    private String location;
    public SimpleExoPlayer player;

    private String level;
    private int numberLesson;
    /**
     * When true, the recording screen is built even if the server already has a link for this
     * lesson.
     */
    private boolean isTryAgain = false;
    private ImageView imgBack;
    private ImageView imgBanner;
    private RecyclerView recyclerView;
    private ImageView imgRecording;
    public View imgOvalOne;
    public View imgOvalTwo;
    public View imgOvalThree;
    private PlayPauseButton btnPlayPause;
    private ImageView imgDeleteVoice;
    private View topDelete;
    private ImageView imgSendVoice;
    private TextView txtSend;
    private Drawable disableRecord;
    private Drawable enableRecord;
    private MediaRecorder recorder;
    /**
     * Hint words from the lesson, split on '/'; the same array feeds the adapter, the send action
     * and getSayWords.
     */
    private String[] amuWords;
    /**
     * A single Timer slot shared by the recording countdown and the playback position display;
     * whichever starts last overwrites it, and every cancelling site checks it for null first.
     */
    public Timer timer;
    public TextView txtTimer;
    /**
     * Seconds shown in txtTimer; it counts down from 45 while recording and is overwritten with
     * the playback second while the recording is replayed.
     */
    public int second = 45;
    private boolean isRecording = false;
    /**
     * Last speech recognition result, stored by onResult; it is null until a result arrives and is
     * what gets sent when permission is below 3.
     */
    private String text;

    /**
     * Builds the exercise screen and the player; it is called only from onResponse, so the player
     * and every view field it assigns stay null if the lesson request never succeeds.
     */
    private void setupView() {

        player = new SimpleExoPlayer.Builder(activity).build();
        // Registering the fragment itself routes playback end and errors to onPlaybackStateChanged
        // and onPlayerError.
        player.addListener(this);

        ImageView imgLine = new ImageView(activity);
        imgLine.setImageResource(R.drawable.background_line_skill);
        imgLine.setColorFilter(Colors.paper);
        imgLine.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgLine, Param.consParam(-1, -1));

        imgBack = new ImageView(activity);
        // Fixed ids let the constraint params reference views and let onClick tell click sources
        // apart, so each must stay distinct from 20, 22, 23, 24 and 55515 used elsewhere in this
        // class.
        imgBack.setId(21);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s55, Dimen.s35, -1, -1));

        TextView txtDesc = new TextView(activity);
        txtDesc.setText("با توجه به کلمات داده شده، تصویر زیر را\nحداکثر در ۴۵ ثانیه توصیف کنید.");
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtDesc.setGravity(Gravity.CENTER);
        txtDesc.setTextColor(Colors.black);
        txtDesc.setTypeface(AppLoader.mediumTypeface);
        parent.addView(txtDesc, Param.consParam(0, -2, imgBack.getId(), -imgBack.getId(), 0, imgBack.getId(), -1, -1, Dimen.s120, -1));

        imgBanner = new ImageView(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                // Overriding setImageDrawable means any image set later, including the one
                // ImageLoader delivers, is wrapped in a center-cropped drawable with s30 rounded
                // corners.
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s30));
            }
        };
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setId(20);
        imgBanner.setOnClickListener(this);
        parent.addView(imgBanner, Param.consParam(-1, Dimen.s600, -imgBack.getId(), 0, 0, -1, Dimen.s75, Dimen.s75, Dimen.s75, -1));

        recyclerView = new RecyclerView(activity);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray50));
        // Word hints flow through FlexboxManager so chips of different widths wrap onto new rows.
        recyclerView.setLayoutManager(new FlexboxManager(activity, 2));
        parent.addView(recyclerView, Param.consParam(0, -2, -imgBanner.getId(), 0, 0, -1, Dimen.s65, Dimen.s75, Dimen.s75, -1));

        imgRecording = new ImageView(activity);
        imgRecording.setId(22);
        imgRecording.setOnClickListener(this);
        imgRecording.setImageResource(R.drawable.ic_recording);
        imgRecording.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha));
        imgRecording.setColorFilter(Colors.paper);
        imgRecording.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
        parent.addView(imgRecording, Param.consParam(Dimen.s310, Dimen.s310, -1, 0, 0, 0, -1, -1, -1, Dimen.s260));

        // The ovals are inserted below the last two children so they sit behind the record button
        imgOvalOne = new View(activity);
        imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
        imgOvalOne.setVisibility(View.GONE);
        parent.addView(imgOvalOne, parent.getChildCount() - 2, Param.consParam(Dimen.s340, Dimen.s340, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

        imgOvalTwo = new View(activity);
        imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
        imgOvalTwo.setVisibility(View.GONE);
        parent.addView(imgOvalTwo, parent.getChildCount() - 2, Param.consParam(Dimen.s380, Dimen.s380, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

        imgOvalThree = new View(activity);
        imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
        imgOvalThree.setVisibility(View.GONE);
        parent.addView(imgOvalThree, parent.getChildCount() - 2, Param.consParam(Dimen.s300, Dimen.s300, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

        txtTimer = new TextView(activity);
        // The initial text is 00:45 with the seconds part in gray; the same HTML pattern is
        // repeated wherever the counter changes.
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtTimer.setTypeface(AppLoader.regularTypeface);
        txtTimer.setTextColor(Colors.gray900);
        parent.addView(txtTimer, Param.consParam(-2, -2, -1, imgRecording.getId(), imgRecording.getId(), -imgRecording.getId(), -1, -1, -1, Dimen.s41));

    }

    /**
     * Dispatches by view id. The null checks matter because the delete and send views are only
     * created the first time a recording stops.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == imgBack.getId() && activity != null) {
            activity.popFragment(true);
        } else if (imgDeleteVoice != null && v.getId() == imgDeleteVoice.getId()) {
            deleteVoice();
        } else if (imgSendVoice != null && txtSend != null && (v.getId() == imgSendVoice.getId() || v.getId() == txtSend.getId())) {
            // With file recording the send goes through a confirmation dialog; at other levels the
            // recognized text goes straight to the waiting screen, which replaces this fragment.
            if (AppLoader.permission == 3) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setPadding(Dimen.s20);
                questionDialog.setData(R.drawable.ic_send, "<b>آیا از ارسال فایل صورتی مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت ارسال امکان ویرایش وجود ندارد.</small></font> ");
                // The dialog's yes button calls sendAndWait, which sends the file at location.
                questionDialog.setOnYesClickListener(tag -> sendAndWait(tag));
                questionDialog.show(activity.getSupportFragmentManager(), null);
            } else {
                activity.popFragment(false);
                // text is whatever onResult last stored, so it is still null when no recognition
                // result has arrived yet.
                activity.pushFragment(new SpeakingWaitFragment().set(text, amuWords, level, numberLesson), null);
            }
        } else if (imgRecording.getId() == v.getId()) {
            // A bottom padding of s100 marks the retry state of the record button
            if (imgRecording.getPaddingBottom() == Dimen.s100) {
                // retry only puts the button back into its idle look; the next click then starts a
                // fresh recording through the branch below.
                retry();
            } else {
                if (isRecording) {
                    isRecording = false;
                    disableRecording();
                } else {
                    isRecording = true;
                    enableRecording();
                    // A new Timer is created on each start, and disableRecording cancels and
                    // clears it, so only one countdown runs at a time.
                    timer = new Timer();
                    // The first tick comes after one second and then every second, so an untouched
                    // countdown ends after 45 ticks.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so the counter and view
                            // update is posted to AppLoader.handlerCompile instead of running
                            // there.
                            AppLoader.handlerCompile.post(this::Lambda_run);

                        }

                        private void Lambda_run() {
                            // Starting from 45, the first tick shows 00:44; at 9 the zero-padded
                            // branch produces 00:09.
                            second--;
                            // Reaching zero ends the recording just as a stop press would, and
                            // resets the counter for the next attempt.
                            if (second == 0) {
                                txtTimer.setText("00:00");
                                second = 45;
                                isRecording = false;
                                disableRecording();
                            } else if (second < 10) {
                                txtTimer.setText(Html.fromHtml("00:0<font color='#9E9E9E'>" + second + "</font>"));
                            } else {
                                txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
                            }
                        }
                    }, 1000, 1000);
                }
            }
        }

    }

    /**
     * Receives the final recognized text from the speech delegate; it switches the UI out of
     * recording mode first, then stores the text for the send action.
     */
    public void onResult(String text) {

        disableRecording();
        isRecording = false;
        this.text = text;

    }

    /**
     * Switches the UI into recording mode and starts capture. The counter is reset here so every
     * attempt gets the full 45 seconds, and the send controls are hidden while recording.
     */
    private void enableRecording() {

        second = 45;
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
        if (AppLoader.permission == 3) {
            imgRecording.setImageResource(R.drawable.ic_pause_vector);
        }

        if (imgSendVoice != null) {
            imgSendVoice.setVisibility(View.GONE);
            txtSend.setVisibility(View.GONE);
        }

        imgOvalOne.setVisibility(View.VISIBLE);
        imgOvalOne.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_one));
        imgOvalTwo.setVisibility(View.VISIBLE);
        imgOvalTwo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_two));
        imgOvalThree.setVisibility(View.VISIBLE);
        imgOvalThree.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_three));
        // Swaps to the background that setLesson built for the active state.
        imgRecording.setBackground(enableRecord);
        // If MediaRecorder setup throws IOException, the half-built recorder is released and
        // cleared so stopRecord later skips it.
        try {
            startRecord();
        } catch (IOException ignored) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

    }

    /**
     * Stops the countdown and returns the button to idle, then creates the post-recording controls
     * on the first call or reveals them on later calls, and ends with stopRecord so capture stops
     * after the UI has switched.
     */
    public void disableRecording() {

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        imgRecording.setBackground(disableRecord);
        if (AppLoader.permission == 3) {
            // In file mode the record button shows no icon once stopped; the play/pause button
            // drawn over it takes its place.
            imgRecording.setImageDrawable(null);
        } else {
            // Below permission 3 this s100 padding is exactly what onClick checks to enter retry,
            // so the two values must change together.
            imgRecording.setPadding(Dimen.s100, Dimen.s100, Dimen.s100, Dimen.s100);
            imgRecording.setImageResource(R.drawable.ic_retry);
        }
        imgOvalOne.setVisibility(View.GONE);
        imgOvalTwo.setVisibility(View.GONE);
        imgOvalThree.setVisibility(View.GONE);
        imgOvalOne.clearAnimation();
        imgOvalTwo.clearAnimation();
        imgOvalThree.clearAnimation();

        // btnPlayPause is only created when permission is 3, so below that level this branch runs
        // on every stop and the imgSendVoice null check keeps the send views from being added
        // twice.
        if (btnPlayPause == null) {

            if (imgSendVoice == null) {
                imgSendVoice = new ImageView(activity);
                imgSendVoice.setId(24);
                imgSendVoice.setOnClickListener(this);
                imgSendVoice.setColorFilter(Colors.greenDark);
                imgSendVoice.setPadding(Dimen.s55, Dimen.s50, Dimen.s55, Dimen.s50);
                imgSendVoice.setRotation(180);
                imgSendVoice.setImageResource(R.drawable.ic_line_arrow_left);
                imgSendVoice.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.shadowGreen1));
                parent.addView(imgSendVoice, Param.consParam(Dimen.s180, Dimen.s180, imgRecording.getId(), -imgRecording.getId(), -1, imgRecording.getId(), -1, Dimen.s20, -1, -1));

                txtSend = new TextView(activity);
                txtSend.setId(55515);
                txtSend.setOnClickListener(this);
                txtSend.setText("Send");
                txtSend.setTypeface(AppLoader.regularTypeface);
                txtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
                txtSend.setTextColor(Colors.greenDark);
                parent.addView(txtSend, Param.consParam(-2, -2, -imgSendVoice.getId(), imgSendVoice.getId(), imgSendVoice.getId(), -1, Dimen.s20, -1, -1, -1));

            } else {
                imgSendVoice.setVisibility(View.VISIBLE);
                txtSend.setVisibility(View.VISIBLE);
            }

            if (AppLoader.permission == 3) {

                // The button starts in START; pressing it morphs to END, which onStateChanged
                // treats as the play command.
                btnPlayPause = new PlayPauseButton(activity, this, Colors.paper, PlayPauseButton.MorphState.START);
                parent.addView(btnPlayPause, Param.consParam(Dimen.s155, Dimen.s155, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), -1, Dimen.s10, -1, -1));

                imgDeleteVoice = new ImageView(activity);
                imgDeleteVoice.setId(23);
                imgDeleteVoice.setImageResource(R.drawable.ic_delete_voice);
                imgDeleteVoice.setOnClickListener(this);
                parent.addView(imgDeleteVoice, Param.consParam(Dimen.s155, Dimen.s155, imgRecording.getId(), -1, -imgRecording.getId(), imgRecording.getId(), -1, -1, Dimen.s20, -1));

                topDelete = new View(activity);
                topDelete.setPivotX(topDelete.getX() / 4);
                topDelete.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red600));
                // topDelete is the lid bar above the delete icon; deleteVoice and
                // AnimationEndListener rotate it open and shut.
                parent.addView(topDelete, Param.consParam(Dimen.s55, Dimen.s5, imgDeleteVoice.getId(), imgDeleteVoice.getId(), imgDeleteVoice.getId(), -1, Dimen.s45, -1, -1, -1));

            }

        } else {

            if (AppLoader.permission == 3) {
                btnPlayPause.setState(PlayPauseButton.MorphState.START, false);
                btnPlayPause.setVisibility(View.VISIBLE);
                imgDeleteVoice.setVisibility(View.VISIBLE);
                topDelete.setVisibility(View.VISIBLE);
            }
            imgSendVoice.setVisibility(View.VISIBLE);
            txtSend.setVisibility(View.VISIBLE);
            if(AppLoader.permission < 3){
                imgRecording.setImageResource(R.drawable.ic_retry);
            }

        }
        stopRecord();

    }

    /**
     * Undoes the retry marker by restoring the s80 padding and the record icon, and hides the send
     * controls, which exist by this point because disableRecording created them before setting the
     * retry state.
     */
    private void retry() {

        imgRecording.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
        imgRecording.setImageResource(R.drawable.ic_recording);
        imgSendVoice.setVisibility(View.GONE);
        txtSend.setVisibility(View.GONE);

    }

    /**
     * As a static nested class, the listener holds only the views passed in; the fragment is used
     * once, to reattach the record button's click listener.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {

        private final View btnPlayPause;
        private final View topDelete;
        private final View imgDeleteVoice;
        private final View imgSendVoice;
        private final ImageView imgRecording;
        private final TextView txtSend;

        public AnimationEndListener(Speaking3Fragment speaking3Fragment, View btnPlayPause, View topDelete, View imgDeleteVoice, View imgSendVoice, ImageView imgRecording, TextView txtSend) {

            this.btnPlayPause = btnPlayPause;
            this.topDelete = topDelete;
            this.imgDeleteVoice = imgDeleteVoice;
            this.imgSendVoice = imgSendVoice;
            this.imgRecording = imgRecording;
            this.txtSend = txtSend;
            this.imgRecording.setOnClickListener(speaking3Fragment);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            btnPlayPause.setVisibility(View.GONE);
            btnPlayPause.setTranslationX(Theme.convertToResponsivePx(0.0003f));
            // sin(PI) is almost zero, so this effectively clears the vertical offset left by the
            // arc.
            btnPlayPause.setTranslationY((float) (Dimen.s90 * Math.sin(Math.PI)));
            btnPlayPause.setScaleX(1F);
            btnPlayPause.setScaleY(1F);
            btnPlayPause.setAlpha(1F);
            btnPlayPause.setRotation(0);

            // Animating from 0.5 to 0 turns the lid from -90 degrees back to 0 over 500 ms,
            // closing what deleteVoice opened.
            ValueAnimator valueAni = ValueAnimator.ofFloat(0.5f, 0F);
            valueAni.setDuration(500);
            valueAni.addUpdateListener(animation1 -> {
                topDelete.setRotation(-180 * (float) animation1.getAnimatedValue());
            });
            valueAni.start();
            // The 700 ms delay lets the 500 ms lid animation finish before the delete and send
            // controls vanish and the record button is restored.
            AppLoader.handlerCompile.postDelayed(() -> {
                imgDeleteVoice.setVisibility(View.GONE);
                imgSendVoice.setVisibility(View.GONE);
                txtSend.setVisibility(View.GONE);
                topDelete.setVisibility(View.GONE);
                imgRecording.setImageResource(R.drawable.ic_recording);
                imgRecording.setEnabled(true);
            }, 700);

        }

    }

    /**
     * Discards the recorded answer, resets the counter display to 00:45, and plays a one-second
     * throw-into-the-bin animation; AnimationEndListener resets the controls afterwards.
     */
    private void deleteVoice() {

        // In this fragment Speech.init is only called when permission is not 3, so a null instance
        // marks file mode, the only mode that leaves a file at location.
        if (Speech.getInstance() == null) {
            new File(location).delete();
        }
        player.B(false);
        second = 45;
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));

        ValueAnimator valueAni = ValueAnimator.ofFloat(0, 1);
        valueAni.setDuration(1000);
        valueAni.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            btnPlayPause.setTranslationX(-(Dimen.s240 * v));
            // The button moves linearly to -s240 in X while its vertical offset follows an arc
            // that peaks at s90 when v is 0.5 and returns to zero at v 1.
            btnPlayPause.setTranslationY(-(float) ((Dimen.s90 * Math.sin(Math.PI * v))));
            // In the first half the lid rotates to -90 degrees; in the second half the scale
            // shrinks from 1 at v 0.5 to 0.5 at v 1.
            if (v > 0.5) {
                btnPlayPause.setScaleX(1.5f - v);
                btnPlayPause.setScaleY(1.5f - v);
            } else {
                topDelete.setRotation(-180 * v);
            }
            // Alpha starts above 1 and reads as fully opaque until v reaches 0.25, then fades to
            // 0.25 at the end.
            btnPlayPause.setAlpha(1.25f - v);
            btnPlayPause.setRotation(-90 * v);
        });
        valueAni.addListener(new AnimationEndListener(this, btnPlayPause, topDelete, imgDeleteVoice, imgSendVoice, imgRecording, txtSend));
        valueAni.start();

    }

    /**
     * Chooses the capture mode from AppLoader.permission, shows a progress dialog and requests the
     * lesson. The exercise views are built later in onResponse, so parent is returned holding only
     * its background colour.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {

        FirebaseAnalytics.getInstance(activity).a("speaking3", null);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);
        // Permission level 3 records to an audio file; otherwise speech recognition is used
        if (AppLoader.permission == 3) {
            // For example, level A and lesson 3 give the name speakingLevel;A_lesson;3, which
            // getFilePath turns into a path ending in .mp3.
            location = getFilePath(activity, "speakingLevel;" + level + "_lesson;" + numberLesson);
        } else {
            Speech.init(activity, activity.getPackageName());
        }
        activity.showProgressDialog();
        ApiClient.retrofitService.getSpeaking3(AppLoader.account, level, numberLesson).enqueue(this);
        return parent;

    }

    /**
     * Must be called before the fragment is shown: it supplies the request and storage parameters
     * and builds the two record-button backgrounds that enableRecording and disableRecording swap
     * between. It returns this for chaining.
     */
    public Speaking3Fragment setLesson(String level, int numberLesson, boolean isTryAgain) {

        this.level = level;
        this.numberLesson = numberLesson;
        this.isTryAgain = isTryAgain;
        disableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha);
        enableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperShadow);
        return this;

    }

    /**
     * Places the answer under the app's external files directory; if that directory is
     * unavailable, only the bare name is returned, so a name x becomes x.mp3.
     */
    public static String getFilePath(Context context, String fileName) {

        File dir = context.getExternalFilesDir(null);
        return (dir == null ? "" : (dir.getAbsolutePath() + "/"))
                + fileName + ".mp3";

    }

    /**
     * When permission is 3, records microphone audio as AAC in an MPEG-4 container to location;
     * otherwise starts Speech listening, where only the final result is acted on.
     */
    private void startRecord() throws IOException {

        if (AppLoader.permission == 3) {

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(location);
            // prepare can throw IOException, which enableRecording catches; start has to come
            // after a successful prepare.
            recorder.prepare();
            recorder.start();
        } else {

            Speech.getInstance().startListening(new SpeechDelegate() {
                @Override
                public void onStartOfSpeech() {

                }

                @Override
                public void onSpeechRmsChanged(float value) {

                }

                @Override
                public void onSpeechPartialResults(List<String> results) {

                }

                @Override
                public void onEndOfSpeech() {

                }

                @Override
                public void onSpeechResult(String result) {
                    onResult(result);
                }
            });

        }
    }

    /**
     * Works even when nothing is recording, since each branch checks its own object first; it is
     * called from both disableRecording and onDestroyView.
     */
    private void stopRecord() {

        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example right after start; catching it lets release still run.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (Speech.getInstance() != null) {
            Speech.getInstance().stopListening();
        }

    }

    /**
     * Lowers the stored try-again count for this lesson by one, with 0 as the default, so a
     * missing key is written as -1. It then replaces this fragment with the waiting screen,
     * handing it the file path.
     */
    private void sendAndWait(String text) {

        int getNum = AppLoader.sharedPreferences.getInt(ShPKey.getNumUseTryAgain(level, numberLesson), 0);
        AppLoader.editor.putInt(ShPKey.getNumUseTryAgain(level, numberLesson), getNum - 1);
        activity.popFragment(false);
        activity.pushFragment(new SpeakingWaitFragment().set(location, null, level, numberLesson), null);

    }

    /**
     * Visible send controls mean an unsent answer exists, so leaving asks for confirmation;
     * otherwise the fragment closes at once.
     */
    @Override
    public void onBackPressed() {

        if (imgSendVoice != null && imgSendVoice.getVisibility() == View.VISIBLE) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی\u200cشود.</small></font> ");
            questionDialog.setOnYesClickListener(tag -> exitFragment(tag));
            questionDialog.show(activity.getSupportFragmentManager(), null);
        } else {
            activity.popFragment(true);
        }

    }

    private void exitFragment(String tag) {

        player.B(false);
        activity.popFragment(true);

    }

    /**
     * Resets the shared request counter, then routes. A null body closes the fragment with a
     * connection toast. An empty link or a try-again run builds the recording screen. Otherwise
     * the fragment is replaced by the waiting screen when the answer is empty, or by the result
     * screen when it is filled.
     */
    @Override
    public void onResponse(Call<Speaking3Model> call, Response<Speaking3Model> response) {

        AppLoader.request = 1;
        activity.dismissProgressDialog();
        Speaking3Model speaking3Model = response.body();
        if (speaking3Model == null) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
            return;
        }
        amuWords = speaking3Model.words.split("/");
        // setupView runs only on this branch, so the player and the recording views exist only
        // after it.
        if (speaking3Model.link.isEmpty() || isTryAgain) {
            setupView();

            ImageLoader.getInstance(activity).load(speaking3Model.image, imgBanner, 3);
            recyclerView.setAdapter(new Speaking3Adapter(amuWords));
        } else {

            if(speaking3Model.answer.isEmpty()){
                activity.popFragment(true);
                activity.pushFragment(new SpeakingWaitFragment().set("", null, level, numberLesson), null);
            }else{
                SpeakingResultFragment speakingResultFragment = new SpeakingResultFragment();
                speakingResultFragment.setResult(speaking3Model.getSayWords(amuWords), speaking3Model.link, speaking3Model.answer, speaking3Model.profileTeacher, level, numberLesson);
                activity.popFragment(true);
                activity.pushFragment(speakingResultFragment, null);
            }

        }

    }

    /**
     * Retries while connected and AppLoader.request is below 3. Starting from 1, the first two
     * failures retry; the third dismisses the progress dialog, resets the counter and closes the
     * fragment.
     */
    @Override
    public void onFailure(Call<Speaking3Model> call, Throwable t) {

        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.getSpeaking3(AppLoader.account, level, numberLesson).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            AppLoader.request = 1;
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }

    }

    /**
     * The END state starts playback of the recorded file and the position timer; any other state
     * calls z(false) and cancels the running timer.
     */
    @Override
    public void onStateChanged(PlayPauseButton.MorphState newState, boolean animated) {

        String uiState = newState.toString();

        if (player != null) {
            if ("END".equals(uiState)) {
                // Utils.configLink converts location before MediaItem.fromUri builds the item
                // handed to the player.
                player.y(MediaItem.fromUri(Utils.configLink(location)));
                player.z(true);
                player.u();
                startTimer();
            } else {
                player.z(false);
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }

    }

    /**
     * Mirrors the playback position every 50 ms after a one-second delay. It divides player.l() by
     * 1000 and shows the remainder modulo 60, so 12345 shows 00:12 and 65000 shows 00:05.
     */
    private void startTimer() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handlerCompile.post(this::Lambda_run);

            }

            private void Lambda_run() {
                if (player != null && txtTimer != null) {
                    int local = (int) (player.l() / 1000);
                    second = local % 60;
                    if (second == 0) {
                        txtTimer.setText("00:00");
                    } else if (second < 10) {
                        txtTimer.setText(Html.fromHtml("00:0<font color='#9E9E9E'>" + second + "</font>"));
                    } else {
                        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
                    }
                }
            }
        }, 1000, 50);

    }

    /**
     * Cleanup runs in order: the timer goes first so no tick touches views, then stopRecord
     * releases the recorder before its output file is deleted, then the speech engine is shut down
     * or the file is deleted, and finally the player is released.
     */
    @Override
    public void onDestroyView() {

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        stopRecord();
        if (Speech.getInstance() == null) {
            new File(location).delete();
        } else {
            Speech.getInstance().shutdown();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();

    }

    /**
     * On state 4, the player is seeked back to the start, the counter returns to 45, the button
     * animates back to START and the position timer is cancelled.
     */
    @Override
    public void onPlaybackStateChanged(int state) {

        if (4 == state) {
            player.seekTo(0);
            second = 45;
            btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }

    }

    /**
     * Stops the position timer, returns the button to START and reports the error text to the
     * analysis service, with VoidRequestS handling the reply.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.MorphState.START, true);
        ApiClientAnalyze.retrofitService.addErrorVoice(AppLoader.account, error.toString()).enqueue(new VoidRequestS());

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        onLoadingChanged(isLoading);
    }

}
