/*
 * Runs one speaking exercise. onViewFragmentCreate requests the lesson through EmitManager, and
 * Speaking3RequestListener later builds the screen through initView/setupView. The record button
 * drives startRecording, enableRecording and disableRecording. When AppLoader.permission is 3 or
 * payment is disabled (the file branch), audio is recorded by MediaRecorder to location and can be
 * replayed, deleted or sent. Otherwise the Speech recogniser captures it and its text is kept in
 * text. The record countdown (RecordCountdownTask) and playback tracking (PlaybackTimerTask) share
 * the timer and second fields and both write txtTimer.
 */
package brarera.learn.english.ui.skill.speaking;

import static brarera.learn.english.staticField.Dimen.*;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.PlayPauseButton;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import t4.a1_2;
import t4.c1;
import t4.d0_2;
import t4.d1_2;
import t4.p1_2;
import t4.p_2;
import t4.q0_2;
import t4.q1_2;
import t4.r0_2;

public class Speaking3Fragment extends BaseFragment implements View.OnClickListener, PlayPauseButton.OnStateChangedListener, d1_2.c_2 {

    /**
     * Filled by Speaking3RequestListener through ImageLoader once the lesson data has arrived.
     */
    private ImageView imgBanner;
    private RecyclerView recyclerView;
    private ImageView imgBack;
    /**
     * level and numberLesson come from setLesson. They are sent with the lesson request, form the
     * recording file name and are handed to the next fragment.
     */
    private String level;
    private int numberLesson;
    private ImageView imgRecording;
    /**
     * The three rings are visible and animated only between enableRecording and disableRecording.
     */
    public View imgOvalOne;
    public View imgOvalTwo;
    public View imgOvalThree;
    /**
     * Written by this class and by both timer tasks. It always shows "00:" followed by the seconds
     * in grey.
     */
    public TextView txtTimer;
    /**
     * Holds whichever Timer was started last, either the record countdown or the playback polling.
     * Every cancel site checks it for null first.
     */
    public Timer timer;
    /**
     * Seconds left while recording, counting down from 45, or the playback reading modulo 60 while
     * playing. It is reset to 45 by delete, retry, enableRecording and the end of playback.
     */
    public int second = 45;
    /**
     * Non-null only from startRecord on the file branch until stopRecord releases it.
     */
    private MediaRecorder recorder;
    /**
     * Created only on the file branch by the first disableRecording, so it stays null on the
     * speech branch.
     */
    private PlayPauseButton btnPlayPause;
    private View topDelete;
    private ImageView imgDeleteVoice;
    /**
     * When true, the request listener shows the exercise even if an answer already exists.
     */
    private boolean isTryAgain = false;
    private ImageView imgSendVoice;
    /**
     * Created in setupView. onDestroyView calls D0() on it and sets it to null.
     */
    public p_2 player;
    /**
     * The lesson's words split on "/". They feed Speaking3Adapter, getSayWords and, on the speech
     * branch, SpeakingWaitFragment.
     */
    private String[] amuWords;
    private TextView txtSend;
    /**
     * Assigned only on the file branch of onViewFragmentCreate. It is the file written by
     * MediaRecorder and read back for playback.
     */
    private String location;
    /**
     * The recogniser's top result, stored by onResult and sent from onClick on the speech branch.
     */
    private String text;
    /**
     * Shown while the lesson request is pending. The request listener removes it after the layout
     * is built.
     */
    private ProgressBar progressBar;
    private boolean isRecording = false;
    /**
     * Set by onSpeechResult so that the onEndOfSpeech that follows knows recording has already
     * been stopped. It is cleared after each end of speech.
     */
    private boolean haveResult = false;
    /**
     * Both backgrounds are built in setLesson, so setLesson must run before the record button is
     * first toggled.
     */
    private Drawable disableRecord;
    private Drawable enableRecord;

    /**
     * Stores the lesson coordinates and the flag and builds the record-button backgrounds. It
     * returns this for chaining after construction. level and numberLesson are read by
     * onViewFragmentCreate, so set them before the view is created.
     */
    public Speaking3Fragment setLesson(String level, int number, boolean isTryAgain) {
        this.level = level;
        this.numberLesson = number;
        this.isTryAgain = isTryAgain;
        disableRecord = Theme.createRoundDrawable(s1250, s1250, Colors.paperAlpha);
        enableRecord = Theme.createRoundDrawable(s1250, s1250, Colors.paperShadow);
        return this;
    }

    /**
     * Sends the lesson request with speakingResult as the callback and returns parent holding only
     * a progress bar. The real layout comes later from setupView. On the file branch the recording
     * path is computed here: for level A1 and lesson 3 it is "<external files
     * dir>/speakingLevel;A1_lesson;3.mp3". Otherwise Speech is initialised with this fragment.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        EmitManager.getInstance(activity).emit("getSpeaking3", 0, speakingResult, level, numberLesson, AppLoader.course);
        if (!FeatureManager.isKeyEnabled() && FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_t(activity);
        }
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);

        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled())
            location = getFilePath(activity, "speakingLevel;" + level + "_lesson;" + numberLesson);
        else
            Speech.init(this);
        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(s120, s120, 0, 0, 0, 0));
        return parent;
    }

    /**
     * As a field initialiser it exists from construction, before onViewFragmentCreate passes it to
     * emit.
     */
    private RequestListener speakingResult = new Speaking3RequestListener(this);

    /**
     * Builds the exercise layout inside parent, called through initView once the lesson data
     * arrives. Views are positioned against each other's ids (20 banner, 21 back, 22 record), so
     * each id must be set before a later view's layout params read it.
     */
    private void setupView() {
        // This fragment is a d1_2.c_2 and is passed to I(). Its onPlaybackStateChanged and
        // onPlayerError overrides are the callbacks that act.
        player = new p_2.b_2(activity).a();
        ((d0_2) player).I(this);
        ImageView imgBackground = new ImageView(activity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(Colors.paper);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(-1, -1));

        imgBack = new ImageView(activity);
        imgBack.setId(21);
        imgBack.setPadding(s15, s15, s15, s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(s15, s15, s15, s15);
        parent.addView(imgBack, Param.consParam(s75, s75, 0, 0, -1, -1, s55, s35, -1, -1));

        TextView txtDescription = new TextView(activity);
        txtDescription.setText(HamyarText.descriptionOfWords());
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, s41);
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setTextColor(Colors.black);
        txtDescription.setTypeface(AppLoader.mediumTypeface);
        // The description spans horizontally between the back button's edges and sits below it
        // with a top margin of s120.
        parent.addView(txtDescription, Param.consParam(0, -2, imgBack.getId(), -imgBack.getId(), 0, imgBack.getId(), -1, -1, s120, -1));

        // Every drawable set on the banner, including one delivered by ImageLoader, is wrapped in
        // a rounded drawable with corner radius s30.
        imgBanner = new ImageView(activity) {
            @Override
            public void setImageDrawable(@Nullable Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(),
                        ScaleType.CENTER_CROP, s30));

            }
        };
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setId(20);
        imgBanner.setOnClickListener(this);
        parent.addView(imgBanner, Param.consParam(-1, s600, -imgBack.getId(), 0, 0, -1, s75, s75, s75, -1));

        recyclerView = new RecyclerView(activity);
        recyclerView.setBackground(Theme.createRoundDrawable(s30, s30, Colors.gray50));
        recyclerView.setLayoutManager(new FlexboxManager(activity, 2));
        parent.addView(recyclerView, Param.consParam(0, -2, -imgBanner.getId(), 0, 0, -1, s65, s75, s75, -1));

        imgRecording = new ImageView(activity);
        imgRecording.setId(22);
        imgRecording.setOnClickListener(this);
        imgRecording.setImageResource(R.drawable.ic_recording);
        // The initial background matches disableRecord; enableRecording swaps in enableRecord.
        imgRecording.setBackground(Theme.createRoundDrawable(s1250, s1250, Colors.paperAlpha));
        imgRecording.setColorFilter(Colors.paper);
        imgRecording.setPadding(s80, s80, s80, s80);
        parent.addView(imgRecording, Param.consParam(s310, s310, -1, 0, 0, 0, -1, -1, -1, s260));

        imgOvalOne = new View(activity);
        imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
        imgOvalOne.setVisibility(View.GONE);
        // Inserting at getChildCount() - 2 puts each ring before the last two children,
        // recyclerView and imgRecording. The rings are therefore drawn beneath the record button.
        parent.addView(imgOvalOne, parent.getChildCount() - 2, Param.consParam(s340, s340, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));
        imgOvalTwo = new View(activity);
        imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
        imgOvalTwo.setVisibility(View.GONE);
        parent.addView(imgOvalTwo, parent.getChildCount() - 2, Param.consParam(s380, s380, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));
        imgOvalThree = new View(activity);
        imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
        imgOvalThree.setVisibility(View.GONE);
        parent.addView(imgOvalThree, parent.getChildCount() - 2, Param.consParam(s300, s300, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

        txtTimer = new TextView(activity);
        // The label starts as 00:45, matching the initial value of second.
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, s50);
        txtTimer.setTypeface(AppLoader.regularTypeface);
        txtTimer.setTextColor(Colors.gray900);
        parent.addView(txtTimer, Param.consParam(-2, -2, -1, imgRecording.getId(), imgRecording.getId(), -imgRecording.getId(), -1, -1, -1, s41));
    }

    /**
     * Returns "<external files dir>/<fileName>.mp3". When getExternalFilesDir returns null, it
     * returns just "<fileName>.mp3" with no directory.
     */
    public static String getFilePath(Context context, String fileName) {
        String path = "";

        File directory = context.getExternalFilesDir(null);
        if (directory != null) {
            path = directory.getAbsolutePath() + "/";
        }

        return path + fileName + ".mp3";
    }

    /**
     * Discards the current take, reachable only on the file branch where the delete icon exists.
     * When there is no Speech instance it deletes the file. It then calls g() on the player,
     * returns the button to PAUSE and restores the countdown to 45. Finally it animates
     * btnPlayPause into the bin, and AnimationEndListener hides the post-recording controls
     * afterwards.
     */
    private void deleteVoice() {
        if (Speech.getInstance() == null) {
            File d = new File(location);
            d.delete();
        }
        ((t4.e_2) player).g();
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        second = 45;
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>45</font>"));
        // Over 1000 ms the value t runs from 0 to 1. The button moves left by t*s240 and rises by
        // sin(t*pi)*s90, peaking at t = 0.5. Its alpha falls from 1.25 to 0.25 and its rotation
        // reaches -90 degrees.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float transition = (float) valueAnimator1.getAnimatedValue();
            double sin = Math.sin(transition * Math.PI) * s90;
            btnPlayPause.setTranslationX(-(transition * s240));
            btnPlayPause.setTranslationY(-(float) sin);
            // In the first half the lid rotates to -(t*180), reaching -90 degrees at t = 0.5,
            // where it stays. In the second half the button shrinks: scale is 0.75 at t = 0.75 and
            // 0.5 at the end.
            if (transition > 0.5) {
                btnPlayPause.setScaleX(1 - transition + 0.5f);
                btnPlayPause.setScaleY(1 - transition + 0.5f);
            } else topDelete.setRotation(-(transition * 180));
            btnPlayPause.setAlpha(1.25f - transition);
            btnPlayPause.setRotation(-(transition * 90));
        });
        valueAnimator.addListener(new AnimationEndListener(this,
                btnPlayPause,
                topDelete,
                imgDeleteVoice,
                imgSendVoice,
                imgRecording,
                txtSend));
        valueAnimator.start();
    }


    /**
     * Dispatches by view id. The null checks are needed because the delete, send and label views
     * exist only after the first disableRecording. On the file branch, send asks for confirmation
     * and then replaces this fragment with SpeakingWaitFragment carrying the file path. On the
     * speech branch it passes the recognised text and amuWords at once.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == imgBack.getId() && activity != null) {
            activity.popFragment(true);
        } else if (imgDeleteVoice != null && v.getId() == imgDeleteVoice.getId()) {
            deleteVoice();
        } else if (imgSendVoice != null && txtSend != null && (v.getId() == imgSendVoice.getId() || v.getId() == txtSend.getId())) {
            if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
                FragmentManager fm = activity.getFM();
                if (fm != null) {
                    QuestionDialog dialog = new QuestionDialog();
                    dialog.setup(new QuestionDialog.QuestionListener() {
                        @Override
                        public void onBtnYesClicked() {
                            activity.popFragment(false);
                            activity.pushFragment(new SpeakingWaitFragment().set(location, null, level, numberLesson), null);
                        }

                        @Override
                        public void onBtnNoClicked() {
                        }
                    }, HamyarDrawable.imgSend, HamyarText.descSend());
                    dialog.show(fm, null);

                }
            } else {
                activity.popFragment(false);
                activity.pushFragment(new SpeakingWaitFragment().set(text, amuWords, level, numberLesson), null);
            }

        } else if (imgRecording.getId() == v.getId()) {
            // From API 23, RECORD_AUDIO must be granted at runtime. Request code 11103 is the one
            // onPermissionResult matches to resume with startRecording.
            if (Build.VERSION_CODES.M <= AppLoader.mySDK)
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11103);
                    return;
                }
            startRecording();
        }
    }

    /**
     * Acts as a three-way toggle for the record button. Bottom padding s100 is the marker
     * disableRecording sets with the retry icon on the speech branch, so that click only resets
     * through retry. Otherwise a click stops the ongoing recording, or starts one with a countdown
     * ticking every 1000 ms after a 1000 ms delay.
     */
    private void startRecording() {
        if (imgRecording.getPaddingBottom() == s100) {
            retry();
        } else if (isRecording) {
            isRecording = false;
            disableRecording();
        } else {
            isRecording = true;
            enableRecording();
            timer = new Timer();
            timer.schedule(new RecordCountdownTask(this), 1000, 1000);
        }
    }

    /**
     * Returns the button to its idle look without recording. Padding s80 clears the s100 retry
     * marker, so the next click starts a recording. imgSendVoice exists here because the retry
     * state comes only from disableRecording.
     */
    private void retry() {
        imgRecording.setPadding(s80, s80, s80, s80);
        imgRecording.setImageResource(R.drawable.ic_recording);
        second = 45;
        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>45</font>"));
        imgSendVoice.setVisibility(View.GONE);
        txtSend.setVisibility(View.GONE);
    }

    /**
     * Resets the countdown to 45, hides the send controls from an earlier take, starts the three
     * ring animations and begins capture through startRecord. On the file branch an IOException
     * comes from MediaRecorder.prepare.
     */
    private void enableRecording() {
        second = 45;

        txtTimer.setText(Html.fromHtml("00:<font color='#9E9E9E'>" + second + "</font>"));
        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled())
            imgRecording.setImageResource(R.drawable.ic_pause_vector);
        // txtSend is created together with imgSendVoice, so checking one covers both.
        if (imgSendVoice != null) {
            imgSendVoice.setVisibility(View.GONE);
            txtSend.setVisibility(View.GONE);
        }
        imgOvalOne.setVisibility(View.VISIBLE);
        Animation oval1 = AnimationUtils.loadAnimation(activity, R.anim.oval_one);
        imgOvalOne.startAnimation(oval1);
        imgOvalTwo.setVisibility(View.VISIBLE);
        Animation oval2 = AnimationUtils.loadAnimation(activity, R.anim.oval_two);
        imgOvalTwo.startAnimation(oval2);
        imgOvalThree.setVisibility(View.VISIBLE);
        Animation oval3 = AnimationUtils.loadAnimation(activity, R.anim.oval_three);
        imgOvalThree.startAnimation(oval3);
        imgRecording.setBackground(enableRecord);
        try {
            startRecord();
        } catch (IOException e) {
        }
    }


    /**
     * Stops the countdown and capture and switches to the post-recording state. It is public
     * because RecordCountdownTask calls it at zero. onResult, a second record click and
     * onEndOfSpeech without a result also call it. The first call builds the send controls and, on
     * the file branch, the play, delete and lid views; later calls only show them again.
     */
    public void disableRecording() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        imgRecording.setBackground(disableRecord);
        // On the file branch the button is left without an icon until resetViews restores
        // ic_recording after a delete. On the speech branch it becomes a retry button, and its
        // s100 padding is the marker startRecording checks.
        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
            imgRecording.setImageDrawable(null);
        } else {
            imgRecording.setPadding(s100, s100, s100, s100);
            imgRecording.setImageResource(R.drawable.ic_retry);
        }
        imgOvalOne.setVisibility(View.GONE);
        imgOvalTwo.setVisibility(View.GONE);
        imgOvalThree.setVisibility(View.GONE);
        imgOvalOne.clearAnimation();
        imgOvalTwo.clearAnimation();
        imgOvalThree.clearAnimation();
        // btnPlayPause is null on the first stop of the file branch and on every stop of the
        // speech branch, because it is created only on the file branch. imgSendVoice then decides
        // between creating the send views and reshowing them.
        if (btnPlayPause == null) {
            if (imgSendVoice == null) {
                imgSendVoice = new ImageView(activity);
                imgSendVoice.setId(24);
                imgSendVoice.setOnClickListener(this);
                imgSendVoice.setColorFilter(Colors.greenDark);
                imgSendVoice.setPadding(s55, s50, s55, s50);
                // Rotating the left arrow by 180 degrees makes it point right.
                imgSendVoice.setRotation(180);
                imgSendVoice.setImageResource(R.drawable.ic_line_arrow_left);
                imgSendVoice.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.shadowGreen1, s1250, s1250));
                parent.addView(imgSendVoice, Param.consParam(s180, s180, imgRecording.getId(), -imgRecording.getId(), -1, imgRecording.getId(), -1, s20, -1, -1));
                txtSend = new TextView(activity);
                // The send label needs an id distinct from 20 to 24 so onClick can tell it apart.
                txtSend.setId(55515);
                txtSend.setOnClickListener(this);
                txtSend.setText(HamyarText.send_en);
                txtSend.setTypeface(AppLoader.regularTypeface);
                txtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, s39);
                txtSend.setTextColor(Colors.greenDark);
                parent.addView(txtSend, Param.consParam(-2, -2, -imgSendVoice.getId(), imgSendVoice.getId(), imgSendVoice.getId(), -1, s20, -1, -1, -1));
            } else {
                imgSendVoice.setVisibility(View.VISIBLE);
                txtSend.setVisibility(View.VISIBLE);
            }

            if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
                btnPlayPause = new PlayPauseButton(activity, this, null, PlayPauseButton.State.PAUSE,
                        R.drawable.ic_play_vector, R.drawable.ic_pause_vector, Colors.paper, s5);
                parent.addView(btnPlayPause, Param.consParam(s155, s155, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), -1, s10, -1, -1));
                imgDeleteVoice = new ImageView(activity);
                imgDeleteVoice.setId(23);
                imgDeleteVoice.setImageResource(R.drawable.ic_delete_voice);
                imgDeleteVoice.setOnClickListener(this);
                parent.addView(imgDeleteVoice, Param.consParam(s155, s155, imgRecording.getId(), -1, -imgRecording.getId(), imgRecording.getId(), -1, -1, s20, -1));

                topDelete = new View(activity);
                // getX() is 0 on a view not yet laid out, so the pivot sits on the lid's left edge
                // and the lid swings around that edge.
                topDelete.setPivotX(topDelete.getX() / 4);
                topDelete.setBackground(Theme.createRoundDrawable(s30, s30, Colors.red600));
                parent.addView(topDelete, Param.consParam(s55, s5, imgDeleteVoice.getId(), imgDeleteVoice.getId(), imgDeleteVoice.getId(), -1, s45, -1, -1, -1));
            }

        } else {
            if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
                btnPlayPause.setState(PlayPauseButton.State.PAUSE);
                btnPlayPause.setVisibility(View.VISIBLE);
                imgDeleteVoice.setVisibility(View.VISIBLE);
                topDelete.setVisibility(View.VISIBLE);
            }
            imgSendVoice.setVisibility(View.VISIBLE);
            txtSend.setVisibility(View.VISIBLE);
            if (AppLoader.permission < 3 && FeatureManager.isPaymentEnabled()) {
                imgRecording.setImageResource(R.drawable.ic_retry);
            }
        }
        // Capture stops only after the UI has switched. This releases any active MediaRecorder
        // and, with a Speech instance, calls sendResultListening.
        stopRecord();
    }


    /**
     * PLAY loads the recorded file through Utils.configLink(location), calls B0(true) and b() on
     * the player and starts the 50 ms polling. Any other state calls g() and cancels the timer.
     * The state is compared by its toString, so the enum constant must stay named PLAY.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state) {
        String s = state.toString();
        if (player != null) {
            if ("PLAY".equals(s)) {
                q0_2 mediaItem = q0_2.c(Utils.configLink(location));
                ((t4.e_2) player).d0(mediaItem);
                ((d0_2) player).B0(true);
                ((d0_2) player).b();
                startTimer();
            } else {
                ((t4.e_2) player).g();
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    private void startTimer() {
        timer = new Timer();
        // After a one-second delay it polls every 50 ms, so txtTimer follows playback closely.
        timer.schedule(new PlaybackTimerTask(this), 1000, 50);
    }

    /**
     * Once a take exists (the send arrow is visible), leaving asks for confirmation and calls D0()
     * on the player before popping. Otherwise it pops at once.
     */
    @Override
    public void onBackPressed() {
        if (imgSendVoice != null && imgSendVoice.getVisibility() == View.VISIBLE) {
            FragmentManager fm = activity.getFM();
            if (fm != null) {
                QuestionDialog dialog = new QuestionDialog();
                dialog.setup(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        ((d0_2) player).D0();
                        activity.popFragment(true);
                    }

                    @Override
                    public void onBtnNoClicked() {

                    }
                }, HamyarDrawable.imgExit, HamyarText.descSkill());
                dialog.show(fm, null);

            }
        } else
            activity.popFragment(true);
    }


    /**
     * Without a Speech instance it deletes the recording file; with one it shuts Speech down. It
     * then cancels the timer, calls D0() on the player and sets it to null before the superclass
     * tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (Speech.getInstance() == null) {
            File d = new File(location);
            d.delete();
        } else {
            Speech.getInstance().shutdown();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        if (player != null) {
            ((d0_2) player).D0();
            player = null;
        }
        super.onDestroyView();
    }

    /**
     * File branch: records microphone audio as MPEG-4 with AAC into location, and an IOException
     * from prepare() propagates to enableRecording. Speech branch: starts listening with a
     * delegate that acts only on the final result and on the end of speech.
     */
    private void startRecord() throws IOException {
        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(location);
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
                public void onSpeechPartialResults(ArrayList<String> results) {

                }

                // Takes the first hypothesis. onResult stops recording and keeps the text, and
                // haveResult tells the following onEndOfSpeech not to stop again.
                @Override
                public void onSpeechResult(ArrayList<String> result) {
                    onResult(result.get(0));
                    haveResult = true;
                }

                @Override
                public void onEndOfSpeech() {
                    // With no result, the end of speech clears isRecording and switches to the
                    // post-recording state itself. haveResult is cleared either way so the next
                    // take starts fresh.
                    if (!hasResult(Speaking3Fragment.this)) {
                        resetIsRecording(Speaking3Fragment.this);
                        disableRecording();
                    }
                    haveResult = false;
                }
            });
        }
    }

    /**
     * Nulling recorder after release makes later calls skip the MediaRecorder part.
     * sendResultListening is called whenever a Speech instance exists.
     */
    private void stopRecord() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (Speech.getInstance() != null)
            Speech.getInstance().sendResultListening();
    }

    /**
     * disableRecording runs before isRecording is cleared and the text is kept for the send path
     * in onClick.
     */
    public void onResult(String text) {
        disableRecording();
        isRecording = false;
        this.text = text;
    }

    /**
     * Finishes the delete animation. It hides btnPlayPause and resets its transform, then swings
     * the lid back from -90 to 0 degrees over 500 ms. 700 ms after that it hides the remaining
     * post-recording views and restores the record icon.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {
        private final View imgSendVoice;
        private final ImageView imgRecording;
        private final TextView txtSend;
        private final View imgDeleteVoice;
        private final View topDelete;
        private final View btnPlayPause;

        public AnimationEndListener(Speaking3Fragment parent,
                                    View btnPlayPause, View topDelete,
                                    View imgDeleteVoice,
                                    View imgSendVoice,
                                    ImageView imgRecording,
                                    TextView txtSend) {
            this.btnPlayPause = btnPlayPause;
            this.topDelete = topDelete;
            this.imgDeleteVoice = imgDeleteVoice;
            this.imgSendVoice = imgSendVoice;
            this.imgRecording = imgRecording;
            this.txtSend = txtSend;
            imgRecording.setOnClickListener(parent);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            btnPlayPause.setVisibility(View.GONE);
            // Both translations end near zero rather than exactly zero: a tiny responsive offset,
            // and sin(pi)*s90, where sin(pi) is about 1e-16.
            btnPlayPause.setTranslationX(Theme.convertToResponsivePx(0.0003f));
            btnPlayPause.setTranslationY((float) (Math.sin(Math.PI) * s90));
            btnPlayPause.setScaleX(1);
            btnPlayPause.setScaleY(1);
            btnPlayPause.setAlpha(1);
            btnPlayPause.setRotation(0);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 0);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                float transition = (float) valueAnimator1.getAnimatedValue();
                topDelete.setRotation(-(transition * 180));
            });
            valueAnimator.start();
            // The 700 ms delay outlasts the 500 ms lid animation, so the views disappear after the
            // lid has closed.
            AppLoader.handler.postDelayed(() -> resetViews(this), 700);
        }

        public static void resetViews(AnimationEndListener listener) {
            listener.imgDeleteVoice.setVisibility(View.GONE);
            listener.imgSendVoice.setVisibility(View.GONE);
            listener.txtSend.setVisibility(View.GONE);
            listener.topDelete.setVisibility(View.GONE);
            listener.imgRecording.setImageResource(R.drawable.ic_recording);
            listener.imgRecording.setEnabled(true);
        }
    }

    /**
     * Handles only the 11103 RECORD_AUDIO request made from onClick.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11103) {
            // A denied or empty (cancelled) result shows the error toast; a grant starts recording.
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                activity.showToast(HamyarText.errorPermissionRecord());
            } else {
                startRecording();
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // rewind and reset the controls once the player reports state 4
        if (4 == state) {
            ((t4.e_2) player).a0(0L);
            // Restoring 45 readies second for the next recording countdown. Cancelling stops the
            // 50 ms polling started by startTimer.
            second = 45;
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * On a playback error the polling stops and the button returns to PAUSE, like the end of
     * playback but without the a0(0L) call.
     */
    @Override
    public void onPlayerError(a1_2 error) {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
    }

    /**
     * These static accessors give Speaking3RequestListener, in the same package, access to the
     * private state it needs.
     */
    public static ImageView getImgBanner(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.imgBanner;
    }

    public static boolean isTryAgain(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.isTryAgain;
    }

    public static String getLevel(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.level;
    }

    public static String getLocation(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.location;
    }

    public static int getNumberLesson(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.numberLesson;
    }

    public static ProgressBar getProgressBar(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.progressBar;
    }

    public static RecyclerView getRecyclerView(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.recyclerView;
    }

    public static void setAmuWords(Speaking3Fragment speaking3Fragment, String[] amuWords) {
        speaking3Fragment.amuWords = amuWords;
    }

    public static void setHaveResult(Speaking3Fragment speaking3Fragment, boolean haveResult) {
        speaking3Fragment.haveResult = haveResult;
    }

    /**
     * Used by the speech delegate when recognition ends without a result.
     */
    public static void resetIsRecording(Speaking3Fragment speaking3Fragment) {
        speaking3Fragment.isRecording = false;
    }

    /**
     * Builds the layout through setupView. The request listener calls it from a task posted to
     * AppLoader.handler, after the data has arrived.
     */
    public static void initView(Speaking3Fragment speaking3Fragment) {
        speaking3Fragment.setupView();
    }

    public static String[] getAmuWords(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.amuWords;
    }

    public static boolean hasResult(Speaking3Fragment speaking3Fragment) {
        return speaking3Fragment.haveResult;
    }

    /**
     * The remaining player callbacks are empty; only onPlaybackStateChanged and onPlayerError
     * react to the player.
     */
    public void onAudioAttributesChanged(v4.d_2 attributes) {

    }

    @Override
    public void onPlaybackParametersChanged(c1 playbackParameters) {

    }

    @Override
    public void onAvailableCommandsChanged(d1_2.a_2 availableCommands) {

    }

    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onCues(f6.c_2 cues) {
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onDeviceInfoChanged(t4.n_2 deviceInfo) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(d1_2 source, d1_2.b_2 events) {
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

    public void onMaxSeekToPreviousPositionChanged(long position) {
    }

    @Override
    public void onMediaItemTransition(q0_2 mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(r0_2 mediaMetadata) {
    }

    @Override
    public void onMetadata(l5.a_2 metadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onPlayerErrorChanged(a1_2 error) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
    }

    public void onPlaylistMetadataChanged(r0_2 mediaMetadata) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(d1_2.d_2 oldPosition, d1_2.d_2 newPosition, int reason) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekBackIncrementChanged(long increment) {
    }

    public void onSeekForwardIncrementChanged(long increment) {
    }

    @Override
    @Deprecated
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onTimelineChanged(p1_2 timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(p6.l_2 parameters) {
    }

    @Override
    public void onTracksChanged(q1_2 tracks) {
    }

    @Override
    public void onVideoSizeChanged(t6.q_2 videoSize) {
    }

    public void onVolumeChanged(float volume) {
    }
}
