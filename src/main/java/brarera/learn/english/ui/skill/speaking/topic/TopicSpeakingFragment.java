/*
 * Runs one topic-speaking lesson. It asks the server for the lesson result, then either forwards
 * to a waiting or result screen or builds a recording screen. On that screen the user records up
 * to 45 seconds of voice to a .wav file, replays it with an ExoPlayer, deletes it, or sends it on
 * to the waiting screen. setLesson must supply the lesson before the view is created, because
 * onViewFragmentCreate reads lessonModel at once. One Timer field and the currentSecond counter
 * are shared by the recording countdown and the playback clock. All view changes are posted to
 * AppLoader.handler.
 */
package brarera.learn.english.ui.skill.speaking.topic;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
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
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.recorder.AudioRecorder;
import brarera.learn.english.audio.recorder.AudioRecorderListener;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.speaking.Speaking3Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.common.customAnimation.SpeechAnimationV2;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.PlayPauseButton;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.skill.speaking.topic.result.TopicSpeakingResultFragment;
import brarera.learn.english.ui.skill.speaking.topic.result.TopicSpeakingWaitingFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;



/**
 * Acts as the listener for the play/pause button and for the player. Of the Player.Listener
 * callbacks, only onPlaybackStateChanged and onPlayerError do any work.
 */
public class TopicSpeakingFragment extends BaseFragment
        implements PlayPauseButton.OnStateChangedListener, Player.Listener {
    /**
     * Built in onViewFragmentCreate and released and set to null in onDestroyView. Code that runs
     * later, such as dialog callbacks, calls it without a null check.
     */
    protected ExoPlayer player;
    private ShapeableImageView imgPhoto;
    private HamyarProgressBar progressBar;
    private PlayPauseButton btnPlayPause;
    private ImageView topDelete, imgRecording, imgDeleteVoice, imgSendVoice;
    private View animation1;
    private View animation2;
    private RecyclerView recyclerView;
    private ImageView imgBack;
    private TextView txtTimer;

    /**
     * Set through setLesson. The level, lesson and key it holds feed the server request, the file
     * name and the next screens.
     */
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;

    /**
     * Recording limit in seconds. The countdown starts here, and the elapsed time is this value
     * minus currentSecond.
     */
    private final int defaultSecond = 45;
    /**
     * Words from the server's "words" field split on "/". They are shown in the list and passed to
     * the waiting and result screens.
     */
    private String[] amuWords;
    /**
     * Seconds left while recording. During playback startTimer reuses it for the elapsed seconds,
     * and the other paths reset it to defaultSecond.
     */
    private int currentSecond = defaultSecond;
    /**
     * Length of the last recording in seconds. Sending needs at least 10, and deleteVoice sets it
     * back to 0.
     */
    private int voiceSecond = 0;
    /**
     * When true, the recording screen is built even if the server already returned an answer.
     */
    private boolean isTryAgain = false;
    /**
     * One slot shared by the recording countdown and the playback clock. Each start overwrites it,
     * so only the latest Timer can be cancelled through this field.
     */
    private Timer timer;

    private AudioRecorder audioRecorder;
    /**
     * Path of the .wav file that is recorded, played back, deleted and handed to the waiting
     * screen. getFilePath builds it.
     */
    private String location;
    private boolean isRecording = false;

    /**
     * Click gate. The click listener clears it and re-enables it after Dimen.DELAY_LOCK_CLICK, so
     * fast repeat taps are ignored.
     */
    private boolean canClick = true;

    /**
     * setRetainInstance(true) keeps this instance, with its fields, across configuration changes.
     */
    public TopicSpeakingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    private void enableClick() {
        canClick = true;
    }

    /**
     * Handles the "getSpeaking3" reply. A failure closes the screen and shows a toast. A success
     * parses the JSON object in args[0] into a Speaking3Model.
     */
    private RequestListener speakingResult = new RequestListener() {
        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Only the first reply argument is read, and it is cast to JSONObject. optString
            // returns an empty string when a key is missing.
            JSONObject object = ((JSONObject) args[0]);
            Speaking3Model model = new Speaking3Model();
            model.answer = object.optString("answer");
            model.saidWords = object.optString("saidWords");
            model.image = object.optString("imageLink");
            model.audioLink = object.optString("audioLink");
            model.imageTeacherProfileLink = object.optString("imageTeacherProfileLink");
            model.words = object.optString("words");
            // For example, "apple/tree/house" gives three entries. A missing "words" key gives one
            // empty entry.
            amuWords = model.words.split("/");
            // The reply can arrive off the main thread, so handleResult is posted to the main
            // handler before any view is touched.
            AppLoader.handler.post(() -> handleResult(model));
        }
    };

    /**
     * Picks one of three paths from the reply. An answer of "null", or a try-again launch, builds
     * the recording screen. An empty answer swaps this screen for the waiting screen. Any other
     * answer swaps it for the result screen.
     */
    private void handleResult(Speaking3Model model) {
        if (model.answer.equals("null") || isTryAgain) {
            setupView();
            // The progress bar added in onViewFragmentCreate stays on screen until the reply has
            // been handled, and only this path removes it.
            parent.removeView(progressBar);
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey),
                    true);
            parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));
            ImageLoader.load(baseActivity,
                            LinkGenerator.polishLink(model.image))
                    .into(imgPhoto)
                    .highPriority()
                    .placeHolder()
                    .start();
            recyclerView.setAdapter(new TopicSpeakingAdapter(amuWords));
        } else {
            if (model.answer.isEmpty()) {
                // The answer is not ready yet, so show the waiting page instead.
                AppLoader.handler.postDelayed(() -> {
                    baseActivity.popFragment(false);
                    TopicSpeakingWaitingFragment waitingFragment = new TopicSpeakingWaitingFragment();
                    // Passes an empty path because nothing was recorded here. mustWait puts the
                    // waiting screen into its waiting mode.
                    waitingFragment.set("", currentSecond, lessonModel.level, lessonModel.lesson, lessonModel, skillModel);
                    waitingFragment.mustWait();
                    baseActivity.pushFragment(waitingFragment, null);
                }, 500);
            } else {
                // getSayWords combines the server's said words with amuWords. The result fragment
                // is built at once but pushed only after the 500 ms delay below.
                TopicSpeakingResultFragment fragment = new TopicSpeakingResultFragment();
                fragment.setResult(model.getSayWords(amuWords),
                        model.answer,
                        lessonModel.level,
                        lessonModel.lesson,
                        lessonModel,
                        skillModel,
                        model.audioLink,
                        model.imageTeacherProfileLink);
                // Pops this fragment without animation, then pushes the next screen in the same
                // posted task, so this screen is replaced rather than stacked under it.
                AppLoader.handler.postDelayed(() -> {
                    baseActivity.popFragment(false);
                    baseActivity.pushFragment(fragment, null);
                }, 500);
            }
        }
    }

    /**
     * Builds the whole recording screen in code. It holds a close button, a rounded panel with
     * header and photo, a word list, two pulse circles, a microphone button, send and delete
     * buttons, a delete cover icon, a play/pause button and a timer text. Fixed ids are set before
     * each view is used as an anchor in later Param.consParam calls.
     */
    private void setupView() {
        imgBack = new ImageView(baseActivity);
        // The click listener matches on this id and on the other ids set below, so each id must
        // stay distinct.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ViewStyler.applyRoundSelectorBackground(100, Colors.btnSkillHover(),
                Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, 0, -1, -1, Theme.depricatedAf(25),
                Theme.depricatedAf(25), -1, -1));

        ConstraintLayout consInternal = new ConstraintLayout(baseActivity);
        consInternal.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100),
                0, Colors.secondBackground()));
        parent.addView(consInternal, Param.consParam(0, 0,
                -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(25),
                -1, -1, -1));

        ImageView img = new ImageView(baseActivity);

        img.setImageResource(R.drawable.background_line_skill);
        img.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        consInternal.addView(img, Param.consParam(0, 0, 0, 0, 0, 0));

        TextView txtHeader = new TextView(baseActivity);
        txtHeader.setId(10);
        txtHeader.setText(Texts.descriptionOfWords());
        txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtHeader.setGravity(Gravity.CENTER);
        txtHeader.setTextColor(Colors.datePickerText());
        txtHeader.setTypeface(AppLoader.fontFamily500);
        consInternal.addView(txtHeader, Param.consParam(0, -2, 0, 0, 0, -1,
                Dimen.depricatedM40, Theme.depricatedAf(45), Theme.depricatedAf(45), -1));

        ConstraintLayout consBack = new ConstraintLayout(baseActivity);
        consBack.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12,
                Colors.bottomSheetBackground()));
        consInternal.addView(consBack,
                Param.consParam(0, -2, -txtHeader.getId(), 0,
                        0, -1, Dimen.depricatedM24,
                        Theme.depricatedAf(45), Theme.depricatedAf(45),
                        -1));

        imgPhoto = new ShapeableImageView(baseActivity);
        imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR8));
        imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPhoto.setId(21);
        imgPhoto.setOnClickListener(onClickListener);
        consBack.addView(imgPhoto, Param.consParam(0, Theme.depricatedAf(400), 0, 0, 0, -1,
                Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, -1));

        recyclerView = new RecyclerView(baseActivity);
        // FlexboxManager lays the word chips out in wrapping rows, here created with 2.
        recyclerView.setLayoutManager(new FlexboxManager(baseActivity, 2));
        consBack.addView(recyclerView, Param.consParam(0, -2, -imgPhoto.getId(), 0,
                        0, 0, Dimen.depricatedM16, Dimen.depricatedM8,
                        Dimen.depricatedM8, Dimen.depricatedM24));

        // animation2 is added before animation1 and the microphone, so it draws beneath them. It
        // is the anchor that centers both of them.
        animation2 = new View(baseActivity);
        animation2.setId(40);
        animation2.setVisibility(View.INVISIBLE);
        animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                Theme.depricatedAf(1000), Colors.recordingPurpleAnimations1()));
        consInternal.addView(animation2, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                -1, 0,
                0, 0, -1, -1, -1, Theme.depricatedAf(160)));

        animation1 = new View(baseActivity);
        animation1.setId(41);
        animation1.setVisibility(View.INVISIBLE);
        animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                Theme.depricatedAf(1000), Colors.recordingPurpleAnimations2()));
        // Anchored on all four sides to animation2, so this smaller pulse and the microphone share
        // its center.
        consInternal.addView(animation1, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                animation2.getId(), animation2.getId(),
                animation2.getId(), animation2.getId()));

        // The microphone button is the anchor for the send, delete, play and timer views, so its
        // place on screen decides theirs.
        imgRecording = new ImageView(baseActivity);
        imgRecording.setId(22);
        imgRecording.setOnClickListener(onClickListener);
        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                Colors.fifthBackground()));
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        imgRecording.setPadding(Dimen.depricatedM24,
                Dimen.depricatedM24, Dimen.depricatedM24,
                Dimen.depricatedM24);
        consInternal.addView(imgRecording, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                animation2.getId(),
                animation2.getId(), animation2.getId(), animation2.getId()));

        imgSendVoice = new ImageView(baseActivity);
        imgSendVoice.setId(23);
        imgSendVoice.setOnClickListener(onClickListener);
        imgSendVoice.setColorFilter(Colors.correctAnswerGreen());
        imgSendVoice.setPadding(Dimen.depricatedM16,
                Dimen.depricatedM16, Dimen.depricatedM16,
                Dimen.depricatedM16);
        // The back icon, turned 180 degrees, serves as the send arrow. It starts GONE and appears
        // only after stopRecording.
        imgSendVoice.setRotation(180);
        imgSendVoice.setVisibility(View.GONE);
        imgSendVoice.setImageResource(R.drawable.ic_back);
        imgSendVoice.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                Colors.receiptSuccessBackground()));
        consInternal.addView(imgSendVoice, Param.consParam(Theme.depricatedAf(180), Theme.depricatedAf(180),
                imgRecording.getId(), -imgRecording.getId(), -1,
                imgRecording.getId(), -1, Dimen.depricatedM16,
                -1, -1));

        imgDeleteVoice = new ImageView(baseActivity);
        imgDeleteVoice.setId(24);
        imgDeleteVoice.setOnClickListener(onClickListener);
        imgDeleteVoice.setPadding(Dimen.depricatedM16,
                Dimen.depricatedM16, Dimen.depricatedM16,
                Dimen.depricatedM16);
        imgDeleteVoice.setVisibility(View.GONE);
        imgDeleteVoice.setImageResource(R.drawable.ic_delete_bottom);
        imgDeleteVoice.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                Colors.backgroundBuyAccPreviewStudyPlan()));
        consInternal.addView(imgDeleteVoice, Param.consParam(Theme.depricatedAf(180), Theme.depricatedAf(180),
                imgRecording.getId(),
                -1, -imgRecording.getId(), imgRecording.getId(),
                -1, -1, Dimen.depricatedM16,
                -1));

        topDelete = new ImageView(baseActivity);
        topDelete.setId(42);
        topDelete.setImageResource(R.drawable.ic_delete_top);
        topDelete.setVisibility(View.GONE);
        consInternal.addView(topDelete, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80),
                imgDeleteVoice.getId(),
                imgDeleteVoice.getId(), imgDeleteVoice.getId(), -1,
                Theme.depricatedAf(20), -1, -1, -1));

        // Starts in PAUSE state and sits exactly over the microphone button. It takes that spot
        // once a recording stops. State changes come back to this fragment through onStateChanged.
        btnPlayPause = new PlayPauseButton(baseActivity, this,
                Theme.createRoundDrawable(Theme.depricatedAf(300), Theme.depricatedAf(300),
                        Colors.skillExamDoNotKnowBackground()),
                PlayPauseButton.State.PAUSE, R.drawable.ic_play_state, R.drawable.ic_pause_state,
                Colors.recordingIconSpeaking1Tint(), Dimen.depricatedM40);

        btnPlayPause.setVisibility(View.GONE);
        consInternal.addView(btnPlayPause, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                imgRecording.getId(),
                imgRecording.getId(), imgRecording.getId(), imgRecording.getId(),
                -1, -1, -1, -1));

        txtTimer = new TextView(baseActivity);
        // Shows "00:45" before any recording, built from defaultSecond.
        txtTimer.setText(Html.fromHtml("00:" + currentSecond));
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setTextColor(Colors.bottomSheetDescription());
        consInternal.addView(txtTimer, Param.consParam(-2, -2, -1,
                imgRecording.getId(),
                imgRecording.getId(), -imgRecording.getId(), -1, -1, -1,
                Dimen.depricatedM32));
    }

    /**
     * Resets the countdown to 45, switches the microphone to its recording look, starts the
     * recorder, then starts the once-a-second countdown.
     */
    private void startRecording() {
        isRecording = true;
        currentSecond = defaultSecond;
        txtTimer.setText(Html.fromHtml("00:" + currentSecond));

        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                Colors.recordingBackground()));
        imgRecording.setImageResource(R.drawable.ic_microphone_recording);
        imgRecording.setColorFilter(Colors.recordingIcon());

        setupRecorder();
        // Counts down once a second and stops the recording when the time is up.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so each tick is posted to the main
                // handler before it touches currentSecond or the views.
                AppLoader.handler.post(() -> {
                    currentSecond--;
                    // After 45 ticks, about 45 seconds, the count hits 0, shows "00:00" and stops
                    // the recording itself. Earlier ticks show two digits, for example 7 becomes
                    // "00:07".
                    if (currentSecond == 0) {
                        txtTimer.setText("00:00");
                        stopRecording();
                    } else {
                        txtTimer.setText("00:" + String.format(Locale.US, "%02d", currentSecond));
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Ends a recording, whether the user pressed it or the countdown ran out. It records the
     * elapsed seconds, cancels the countdown, shows the send, delete and play controls, and stops
     * the recorder.
     */
    private void stopRecording() {
        // Example: stopped when currentSecond is 33, so voiceSecond = 45 - 33 = 12 and the text
        // reads "00:12". At 40 left it is 5, which shows "00:05" through the "0" prefix branch.
        voiceSecond = defaultSecond - currentSecond;
        isRecording = false;
        if (defaultSecond - currentSecond < 10) {
            txtTimer.setText(Html.fromHtml("00:0" + (defaultSecond - currentSecond)));
        } else {
            txtTimer.setText(Html.fromHtml("00:" + (defaultSecond - currentSecond)));
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        imgDeleteVoice.setVisibility(View.VISIBLE);
        topDelete.setVisibility(View.VISIBLE);
        imgSendVoice.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the microphone's size in the ConstraintLayout, so the buttons
        // constrained to it stay in place.
        imgRecording.setVisibility(View.INVISIBLE);
        btnPlayPause.setVisibility(View.VISIBLE);
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
        }
    }

    /**
     * Creates a new AudioRecorder for each recording. Its volume callbacks drive both pulse
     * circles, each with its own scale settings, and they are ended when listening stops.
     * Recording goes to the location path.
     */
    private void setupRecorder() {
        audioRecorder = new AudioRecorder(baseActivity);

        SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
        SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);

        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onStartListening() {

            }

            @Override
            public void onRmsChanged(int rmsdB, int pitch) {
                speechAnimationView1.performAnimation(rmsdB, pitch);
                speechAnimationView2.performAnimation(rmsdB, pitch);
            }

            @Override
            public void onStoppedTalking(int timeOut) {

            }

            @Override
            public void onStopListening() {
                speechAnimationView1.endAnimation();
                speechAnimationView2.endAnimation();
            }
        });

        audioRecorder.startRecording(location);
    }

    /**
     * One listener serves the close, delete, send and microphone views, told apart by id. Every
     * click, whichever branch it takes, locks further clicks until the delayed enableClick runs.
     */
    private View.OnClickListener onClickListener = view -> {
        if (!canClick) {
            return;
        }
        canClick = false;
        if (view.getId() == imgBack.getId()) {
            if (baseActivity != null) baseActivity.popFragment(true);
        } else if (view.getId() == imgDeleteVoice.getId()) {
            deleteVoice();
        } else if (view.getId() == imgSendVoice.getId()) {
            // Recordings shorter than 10 seconds only show a warning. Longer ones ask for
            // confirmation before leaving for the waiting screen.
            if (voiceSecond < 10) {
                baseActivity.showToast(Texts.speaking3Warning());
            } else {
                FragmentManager fM = baseActivity.getFM();
                if (fM != null) {
                    QuestionDialog deleteDialog = new QuestionDialog();
                    deleteDialog.setListener(new QuestionDialog.QuestionListener() {
                        @Override
                        public void onBtnYesClicked() {
                            // Stops playback of the local file before this screen is popped and
                            // replaced by the waiting screen with the file path, its length and
                            // the word list.
                            player.stop();
                            baseActivity.popFragment(false);
                            TopicSpeakingWaitingFragment waitingFragment = new TopicSpeakingWaitingFragment();
                            waitingFragment.set(location, voiceSecond, lessonModel.level, lessonModel.lesson, lessonModel, skillModel);
                            waitingFragment.setAmuWords(amuWords);
                            baseActivity.pushFragment(waitingFragment, null);
                        }

                        @Override
                        public void onBtnNoClicked() {

                        }
                    });
                    deleteDialog.setData(Drawables.imgSend(), Texts.descSend());
                    deleteDialog.show(fM, null);
                }
            }
        } else if (imgRecording.getId() == view.getId()) {
            // On API 23 and later the microphone permission is checked first. If it is missing,
            // the request is made with code 11103, which onPermissionResult matches, and no
            // recording starts on this tap.
            if (23 <= AppLoader.mySDK
                    && ContextCompat.checkSelfPermission(this.baseActivity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                this.baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        11103);
            } else if (!isRecording) {
                startRecording();
            } else {
                stopRecording();
            }
        }
        AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);
    };

    /**
     * The send button is visible only between a stopped recording and its deletion. In that state,
     * leaving asks for confirmation first; otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (imgSendVoice != null && imgSendVoice.getVisibility() == View.VISIBLE) {
            FragmentManager fM = baseActivity.getFM();
            if (fM != null) {
                QuestionDialog deleteDialog = new QuestionDialog();
                deleteDialog.setListener(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        player.stop();
                        baseActivity.popFragment(true);
                    }

                    @Override
                    public void onBtnNoClicked() {

                    }
                });
                deleteDialog.setData(Drawables.imgExit(), Texts.descSkill());
                deleteDialog.show(fM, null);
            }
        } else {
            baseActivity.popFragment(true);
        }
    }

    /**
     * Cancels the timer, stops the recorder and deletes its file, releases the player, and cancels
     * any pending "getSpeaking3" request so a late reply is not handled for this view.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            // The recorded file is removed when the view goes away, so an unsent recording does
            // not stay on disk.
            audioRecorder.removeFile();
            audioRecorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking3", false);
        super.onDestroyView();
    }

    /**
     * Starts the server request, may show an ad, styles the status bar, fixes the recording path,
     * builds the player and shows a centered progress bar until handleResult runs.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        // The lesson key is sent with the request, so lessonModel must already be set through
        // setLesson.
        EmitManager.getInstance(baseActivity).emit("getSpeaking3", 0, speakingResult,
                lessonModel.key);
        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_t(baseActivity);
        }
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(),
                !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // Example: level 2, lesson 5 gives ".../speakingLevel;2_lesson;5.wav" under the app's
        // external files folder.
        location = getFilePath(baseActivity, "speakingLevel;" + lessonModel.level + "_lesson;" + lessonModel.lesson);
        ExoPlayer exoPlayer = new ExoPlayer.Builder(baseActivity).build();
        player = exoPlayer;
        exoPlayer.addListener(this);
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0,
                0, 0));
        return parent;
    }

    /**
     * Joins the app's external files folder and the given name, then adds ".wav". If the folder is
     * unavailable (null), the path is just the name plus ".wav", with no folder.
     */
    private String getFilePath(Context mcoContext, String fileNameWithExtension) {
        File storeLocation = mcoContext.getExternalFilesDir(null);
        String fileLocationWithFileName;

        if (storeLocation == null) {
            fileLocationWithFileName = "";
        } else {
            fileLocationWithFileName = storeLocation.getAbsolutePath() + "/";
        }

        fileLocationWithFileName += fileNameWithExtension + ".wav";

        return fileLocationWithFileName;
    }

    /**
     * Returns this so that creation and setup can be chained. It must run before the view is
     * created.
     */
    public TopicSpeakingFragment setLesson(LessonModel lessonModel,
                                           LessonModel.SkillModel skillModel, boolean isTryAgain) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.isTryAgain = isTryAgain;
        return this;
    }

    /**
     * Compares the state's name with "PLAY". On play, the file is loaded only when the player is
     * idle, that is never loaded or stopped, so resuming after a pause continues from the same
     * point. On pause, playback and the clock stop.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean fromUser) {
        String st = state.toString();
        if (player != null) {
            if ("PLAY".equals(st)) {
                if (player.getPlaybackState() == Player.STATE_IDLE)
                    player.setMediaItem(MediaItem.fromUri(location));
                player.setPlayWhenReady(true);
                player.prepare();
                // Each press of play starts a new clock Timer in the shared field.
                startTimer();
            } else {
                player.pause();
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Playback ended: rewind and reset the play button.
        if (4 == playbackState) {
            // Rewinding to 0 lets the next play start from the beginning without loading the file
            // again. currentSecond goes back to 45 because startTimer had been reusing it for
            // elapsed time.
            player.seekTo(0L);
            currentSecond = defaultSecond;
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * On a playback error, the clock stops and the button goes back to PAUSE so the user can try
     * again. The Timer is read into a local variable before it is cancelled.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Timer timer = this.timer;
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
    }

    /**
     * This and the callbacks below are required by Player.Listener but do nothing here.
     */
    @Override
    public void onEvents(Player snapshot, Player.Events events) {

    }

    /**
     * Puts the screen back to its pre-recording look: the normal microphone, no pulses or send,
     * delete or play controls, and "00:45" on the timer.
     */
    private void resetToStartView() {
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                Colors.fifthBackground()));
        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());

        imgRecording.setVisibility(View.VISIBLE);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        imgSendVoice.setVisibility(View.GONE);
        imgDeleteVoice.setVisibility(View.GONE);
        topDelete.setVisibility(View.GONE);
        btnPlayPause.setVisibility(View.GONE);
        currentSecond = defaultSecond;
        txtTimer.setText("00:" + currentSecond);
    }

    /**
     * Runs when deleteVoice's throw animation finishes. It hides the play button and undoes its
     * moves, scaling, fading and rotation. It slides the delete cover back down, then resets the
     * screen after 600 ms.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {
        private TopicSpeakingFragment fragment;
        private final View btnPlayPause;
        private final View topDelete;

        public AnimationEndListener(TopicSpeakingFragment fragment, View btnPlayPause, View topDelete) {
            this.fragment = fragment;
            this.btnPlayPause = btnPlayPause;
            this.topDelete = topDelete;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            btnPlayPause.setVisibility(View.GONE);
            btnPlayPause.setTranslationX(Theme.convertToResponsivePx(0.0003F));
            // sin(PI) is about zero, so this sets the vertical offset back to about 0.
            btnPlayPause.setTranslationY((float) (Theme.depricatedAf(100) * Math.sin(Math.PI)));
            btnPlayPause.setScaleX(1);
            btnPlayPause.setScaleY(1);
            btnPlayPause.setAlpha(1f);
            btnPlayPause.setRotation(0);
            // Slides topDelete from 40 scaled units above back to its resting place over 300 ms.
            HamyarAnimation.translateInY(topDelete, 300, -Theme.depricatedAf(40), 0);
            // The 600 ms wait lets the 300 ms slide above finish before resetToStartView runs.
            AppLoader.handler.postDelayed(() -> this.fragment.resetToStartView(), 600);
        }
    }

    /**
     * Returns a boxed Boolean for callers outside this class.
     */
    public Boolean isRecording() {
        return isRecording;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onCues(CueGroup cues) {

    }

    @Override
    @Deprecated
    public void onCues(List cues) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onTracksChanged(Tracks tracksInfo) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    public void onVolumeChanged(float volume) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    /**
     * Handles only request code 11103. An empty result, as when the request is interrupted, is
     * treated like a denial and shows a toast. On a grant, recording starts right away unless one
     * is already running.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11103) {
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                if (!isRecording) {
                    startRecording();
                }
            }
        }
    }

    /**
     * Deletes the recorded file, stops playback, zeroes the recorded length and stops the clock.
     * It then throws the play button toward the delete button in an animation, and
     * AnimationEndListener finishes the reset.
     */
    private void deleteVoice() {
        // The result of delete is ignored. A missing file and a failed delete both go ahead with
        // the reset.
        new File(location).delete();
        player.stop();
        voiceSecond = 0;
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        // Throws the play button towards the delete icon, then resets the view.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(valueAnimation -> {
            Float value = ((Float) (valueAnimation.getAnimatedValue()));
            // Over 1 second, value goes from 0 to 1, moving the button left from 0 to 250 scaled
            // units.
            btnPlayPause.setTranslationX(-(Theme.depricatedAf(250) * value));
            // The sine makes an arc. At value 0.5 the button is 100 scaled units up, and at 0 and
            // 1 it is back at its starting height.
            btnPlayPause.setTranslationY((float) (-Theme.depricatedAf(100) * Math.sin(Math.PI * value)));
            // After 40 percent the button shrinks, for example to scale 0.7 at value 0.5 and 0.2
            // at the end. Before that, every frame asks topDelete to slide up 40 scaled units.
            if (value > .4f) {
                btnPlayPause.setScaleX(1.2f - value);
                btnPlayPause.setScaleY(1.2f - value);
            } else {
                HamyarAnimation.translateInY(topDelete, 300, 0,
                        -Theme.depricatedAf(40));
            }
            // Alpha falls from 1.25 to 0.25 while rotation turns to -90 degrees at the end.
            btnPlayPause.setAlpha(1.25f - value);
            btnPlayPause.setRotation(-90 * value);
        });
        // Holds this fragment so that resetToStartView can be called after the animation.
        valueAnimator.addListener(new TopicSpeakingFragment.AnimationEndListener(this , btnPlayPause, topDelete));
        valueAnimator.start();
    }

    /**
     * The first tick is after 1 second, then every 50 ms. Each tick is posted to the main thread
     * and reads the player position. It checks for a null player and timer text in case the view
     * has been torn down.
     */
    private void startTimer() {
        // Shows the playback position while the recorded voice is playing.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {
                    if (player != null && txtTimer != null) {
                        long ellapsedTime = player.getCurrentPosition() / 1000;
                        // Whole seconds of playback, wrapped at 60. For example, 12,340 ms gives
                        // 12 and shows "00:12", and 7,900 ms gives 7 and shows "00:07".
                        currentSecond = (int) (ellapsedTime % 60);
                        if (currentSecond == 0) {
                            txtTimer.setText("00:00");
                        } else if (currentSecond < 10) {
                            txtTimer.setText(Html.fromHtml("00:0" + currentSecond));
                        } else {
                            txtTimer.setText(Html.fromHtml("00:" + currentSecond));
                        }
                    }
                });
            }
        }, 1000, 50);
    }
}
