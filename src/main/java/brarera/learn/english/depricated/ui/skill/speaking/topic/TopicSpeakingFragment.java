/*
 * Runs one picture-description speaking task: it asks the server for the lesson's task through
 * EmitManager and shows a progress bar until the reply arrives. The reply either builds the
 * recording screen (photo, word list, record button) or moves straight on to a waiting or result
 * fragment. On the recording screen the user records for at most 45 seconds into a WAV file, can
 * play it back through ExoPlayer, delete it with an animation, or send it after confirming. The
 * timer, currentSecond and location fields are shared by recording, playback and deletion.
 * setLesson must be called before the view is created, and location and the player exist before
 * the reply can build the screen.
 */
package brarera.learn.english.depricated.ui.skill.speaking.topic;

import androidx.media3.common.MediaItem;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.recorder.AudioRecorder;
import brarera.learn.english.depricated.audio.recorder.AudioRecorderListener;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.model.skill.speaking.Speaking3Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.common.customAnimation.SpeechAnimationV2;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.PlayPauseButton;
import brarera.learn.english.depricated.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.skill.speaking.topic.result.TopicSpeakingResultFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.result.TopicSpeakingWaitingFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.ImageStyler;
import androidx.media3.common.Timeline;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.AudioAttributes;
import unnamed.gi2;
import androidx.media3.common.Player;
import androidx.media3.common.Metadata;
import androidx.core.content.ContextCompat;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Tracks;

public class TopicSpeakingFragment extends BaseFragment implements Player.Listener, PlayPauseButton.OnStateChangedListener {
    /**
     * Request code passed to requestPermissions and matched again in onPermissionResult to tell
     * this request apart from others.
     */
    private final int PER_RECORD_AUDIO = 11103;
    private AudioRecorder audioRecorder;
    private ImageView imgBack, imgRecording, imgDeleteVoice, imgSendVoice, topDelete;
    private HamyarProgressBar progressBar;

    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    /**
     * When true, the reply handler builds the recording screen even if the server already holds an
     * answer for this task.
     */
    private boolean isTryAgain = false;

    private TextView txtTimer;
    private View animation1, animation2;
    /**
     * A single Timer slot is shared by the recording countdown (startRecording) and the playback
     * position ticker (startTimer). Each start stores a new Timer here, and every stop path
     * cancels whatever is stored.
     */
    private Timer timer;
    private boolean isRecording = false;
    protected ExoPlayer player;
    private PlayPauseButton btnPlayPause;
    private gi2 imgPhoto;
    private RecyclerView recyclerView;
    /**
     * Full path of the WAV file, set in onViewFragmentCreate. It is written by AudioRecorder, read
     * by the player, deleted by deleteVoice and handed to the waiting fragment on send.
     */
    private String location;
    /**
     * Filled from the reply's "words" field split on "/". It feeds the word list adapter and is
     * passed on to the waiting and result fragments.
     */
    private String[] amuWords;
    /**
     * Debounce flag: a click sets it to false and a delayed post sets it back, so rapid double
     * taps are ignored.
     */
    private boolean canClick = true;
    /**
     * Set only when the recording is sent, so onDestroyView keeps the file for the next screen
     * instead of removing it.
     */
    private boolean voiceSent = false;

    /**
     * Maximum recording length in seconds. The countdown starts here and stopRecording derives the
     * recorded length from it.
     */
    private final int defaultSecond = 45;
    /**
     * During recording this counts down from 45. During playback startTimer overwrites it with the
     * player's current second, so its meaning depends on which timer last ran.
     */
    private int currentSecond = defaultSecond;
    /**
     * Recorded length in seconds, computed as 45 minus currentSecond when recording stops and
     * reset to 0 on delete. A send is refused below 10.
     */
    private int voiceSecond = 0;

    public TopicSpeakingFragment() {
        // setRetainInstance keeps this fragment instance (and its recorder, player and timer
        // fields) across configuration changes instead of recreating it.
        setRetainInstance(true);
        backgroundColor = Colors.secondBackground();
    }

    /**
     * Must be called before the view is created, because onViewFragmentCreate reads
     * lessonModel.key, level and lesson. Returns this so it can be chained after the constructor.
     */
    public TopicSpeakingFragment setLesson(LessonModel lessonModel, LessonModel.SkillModel skillModel, boolean isTryAgain) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.isTryAgain = isTryAgain;
        return this;
    }

    /**
     * One listener serves the back, delete, send, record and photo views and dispatches on view
     * id. A tap on a view that matches none of the branches, such as the photo, only takes the
     * click lock for the delay.
     */
    private View.OnClickListener onClickListener = v -> {
        if (!canClick)
            return;

        // The lock is taken before any branch runs and is released by the delayed post at the end,
        // whichever branch ran.
        canClick = false;

        if (v.getId() == imgBack.getId() && baseActivity != null) {
            baseActivity.popFragment(true);
        } else if (v.getId() == imgDeleteVoice.getId()) {
            deleteVoice();
        } else if (v.getId() == imgSendVoice.getId()) {
            // Recordings shorter than 10 seconds are refused with a toast. For example, stopping
            // with 38 seconds left gives voiceSecond 7 and is refused, while stopping with 30 left
            // gives 15 and is accepted.
            if (voiceSecond < 10) {
                baseActivity.showToast(Texts.speaking3Warning());
            } else {
                //send voice

                FragmentManager fm = baseActivity.getFM();
                // If no FragmentManager is available, the confirmation dialog is skipped and
                // nothing is sent.
                if (fm != null) {
                    QuestionDialog dialog = new QuestionDialog();
                    dialog.setListener(new QuestionDialog.QuestionListener() {
                        @Override
                        public void onBtnYesClicked() {
                            ((ExoPlayer) player).stop();

                            // Playback is stopped first, and voiceSent is set so that
                            // onDestroyView, which runs as this fragment is popped, keeps the WAV
                            // file the waiting fragment will read.
                            voiceSent = true;
                            // This fragment is popped and the waiting fragment pushed, so the
                            // waiting screen replaces the recording screen on the back stack.
                            baseActivity.popFragment(false);
                            // Passes voiceSecond, the length of the recording in seconds.
                            TopicSpeakingWaitingFragment fragment = new TopicSpeakingWaitingFragment().set(location,
                                    voiceSecond,
                                    lessonModel.level, lessonModel.lesson, lessonModel, skillModel);
                            fragment.setAmuWords(amuWords);
                            baseActivity.pushFragment(fragment, null);
                        }

                        @Override
                        public void onBtnNoClicked() {

                        }
                    });
                    dialog.setData(Drawables.imgSend(), Texts.descSend());
                    dialog.show(fm, null);
                }
            }
        } else if (imgRecording.getId() == v.getId()) {
            // Runtime permission is only checked when AppLoader.mySDK is at least API 23. Below
            // that the record button toggles directly.
            if (Build.VERSION_CODES.M <= AppLoader.mySDK) {
                if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing, this tap only asks for it. Recording then starts
                    // from onPermissionResult once it is granted.
                    baseActivity.requestPermissions(new String[]{
                            Manifest.permission.RECORD_AUDIO
                    }, PER_RECORD_AUDIO);
                } else {
                    // The same button toggles: the first tap starts a recording and the next one
                    // stops it early.
                    if (!isRecording) {
                        startRecording();
                    } else {
                        stopRecording();
                    }
                }
            } else {
                if (!isRecording) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        }

        // Releases the click lock after Dimen.DELAY_LOCK_CLICK, whichever branch ran above.
        AppLoader.handler.postDelayed(() -> {
            unlockClick();
        }, Dimen.DELAY_LOCK_CLICK);

    };

    private void unlockClick() {
        canClick = true;
    }

    /**
     * Discards the current take: it removes the file, stops playback, clears voiceSecond, shows
     * the button as paused and cancels the ticker. It then runs a one-second animation that throws
     * the play button off to the left, and the reset to the start view follows when that animation
     * ends.
     */
    private void deleteVoice() {
        File file = new File(location);
        file.delete();

        ((ExoPlayer) player).stop();

        voiceSecond = 0;
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);

        if (timer != null) {
            timer.purge();
            timer.cancel();
        }

        // The 0-to-1 value drives onDeleteAnimationUpdate on every frame. AnimationEndListener
        // restores the view once the second is over.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(this::onDeleteAnimationUpdate);
        valueAnimator.addListener(new AnimationEndListener(this, btnPlayPause, topDelete));
        valueAnimator.start();
    }

    /**
     * Receives the end of the delete animation. It hides the play button and puts its transforms
     * back to rest so it shows up normally after the next recording, slides the top delete icon
     * back, and schedules the switch to the start view.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {
        /**
         * Holds the fragment explicitly because the class is static and has no implicit outer
         * reference.
         */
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
            btnPlayPause.setTranslationX(Theme.convertToResponsivePx(0.0003f));
            // Math.sin(Math.PI) is a value very close to zero, so this puts the button back at
            // about its resting height, where the arc in onDeleteAnimationUpdate ends.
            btnPlayPause.setTranslationY((float) (Math.sin(Math.PI) * Theme.depricatedAf(100)));
            btnPlayPause.setScaleX(1f);
            btnPlayPause.setScaleY(1f);
            btnPlayPause.setAlpha(1f);
            btnPlayPause.setRotation(0f);
            // Same call as in onDeleteAnimationUpdate with the start and end offsets swapped,
            // returning the icon from -40 back to 0.
            HamyarAnimation.translateInY(topDelete, 300, -Theme.depricatedAf(40), 0);
            resetAfterDelete();
        }

        /**
         * Waits 600 ms after the animation ends before restoring the start view, giving the top
         * delete icon's 300 ms slide time to finish.
         */
        private void resetAfterDelete() {

            //after animation ends, reset to start view
            AppLoader.handler.postDelayed(() -> {
                fragment.resetToStartView();
            }, 600);
        }
    }

    /**
     * Per frame, the button moves left linearly up to depricatedAf(250) and follows a sine arc
     * whose peak of depricatedAf(100) upward comes at progress 0.5. It turns up to -90 degrees at
     * the end.
     */
    private void onDeleteAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (float) valueAnimator.getAnimatedValue();
        float translationX = progress * Theme.depricatedAf(250);
        btnPlayPause.setTranslationX(-translationX);
        btnPlayPause.setTranslationY((float) -(Math.sin(Math.PI * progress) * Theme.depricatedAf(100)));
        // Shrinking begins only after 0.4: scale is 1.2 minus progress, so 0.5 gives 0.7 and 1.0
        // gives 0.2. Up to 0.4 the top delete icon is told on each frame to move up by
        // depricatedAf(40).
        if (progress > 0.4f) {
            float scale = (float) 1.2 - progress;
            btnPlayPause.setScaleX(scale);
            btnPlayPause.setScaleY(scale);
        } else {
            HamyarAnimation.translateInY(topDelete, 300, 0, -Theme.depricatedAf(40));
        }
        // Alpha runs from 1.25 down to 0.25. For example, progress 0.25 gives 1.0 and 0.75 gives
        // 0.5, so the button stays fully opaque through the first quarter.
        float alpha = (float) 1.25 - progress;
        btnPlayPause.setAlpha(alpha);
        btnPlayPause.setRotation(progress * -90f);
    }

    /**
     * Returns the screen to its state before any recording: the microphone style is restored, the
     * rings and every post-recording control are hidden, and the counter shows "00:45" again.
     */
    private void resetToStartView() {
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.fifthBackground()));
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
     * Called once per recording from startRecording. It creates a fresh AudioRecorder, routes its
     * level callbacks to two pulsing rings and starts writing to location.
     */
    private void setupRecorder() {
        audioRecorder = new AudioRecorder(baseActivity);
        // The two rings get different parameter sets, so they pulse at different sizes. Both are
        // driven by the same offsets in onRmsChanged.
        SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
        SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);

        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onStartListening() {
            }

            @Override
            public void onRmsChanged(int offset, int lastOffset) {
                speechAnimationView1.performAnimation(offset, lastOffset);
                speechAnimationView2.performAnimation(offset, lastOffset);
            }

            @Override
            public void onStoppedTalking(int second) {
            }

            @Override
            public void onStopListening() {
                // Both rings are ended when the recorder stops listening, so they do not keep
                // pulsing after recording ends.
                speechAnimationView1.endAnimation();
                speechAnimationView2.endAnimation();

            }
        });

        audioRecorder.startRecording(location);
    }

    /**
     * Builds the whole recording screen in code into parent, and is called from the reply handler
     * only when the task is to be recorded. Each view that others are placed against gets an id,
     * and is created and added before the views that read that id.
     */
    private void setupView() {
        //region close image
        imgBack = new ImageView(baseActivity);
        imgBack.setId(R.id.img_back);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);

        ImageStyler.applyBackground(100, Colors.btnSkillHover(),
                Colors.transparent(), Theme.depricatedAf(100), imgBack);

        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20)
                , Theme.depricatedAf(20), Theme.depricatedAf(20));

        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, 0, -1, 0 - 1, Theme.depricatedAf(25),
                Theme.depricatedAf(25), -1, 0 - 1));
        //endregion

        //region container
        ConstraintLayout container = new ConstraintLayout(baseActivity);
        container.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100),
                0, Colors.secondBackground()));

        parent.addView(container, Param.consParam(0, 0, 0 - imgBack.getId(), 0,
                0, 0, Theme.depricatedAf(25), -1, 0 - 1, 0 - 1));

        ImageView imgLines = new ImageView(baseActivity);
        imgLines.setImageResource(R.drawable.background_line_skill);
        // The background lines take the skill's colour, the same colour the reply handler gives
        // the status bar and parent.
        imgLines.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        imgLines.setScaleType(ImageView.ScaleType.FIT_XY);

        container.addView(imgLines, Param.consParam(0, 0, 0, 0,
                0, 0));

        TextView txtDesc = new TextView(baseActivity);
        txtDesc.setId(R.id.txt_desc);
        txtDesc.setText(Texts.descriptionOfWords());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDesc.setGravity(Gravity.CENTER);
        txtDesc.setTextColor(Colors.datePickerText());
        txtDesc.setTypeface(AppLoader.fontFamily500);

        container.addView(txtDesc, Param.consParam(0, -2, 0, 0,
                0, 0 - 1, Dimen.depricatedM40, Theme.depricatedAf(45), Theme.depricatedAf(45)
                , 0 - 1));

        ConstraintLayout container2 = new ConstraintLayout(baseActivity);
        container2.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12
                , Colors.bottomSheetBackground()));

        container.addView(container2, Param.consParam(0, -2, 0 - txtDesc.getId()
                , 0, 0, 0 - 1, Dimen.depricatedM24, Theme.depricatedAf(45), Theme.depricatedAf(45)
                , 0 - 1));

        //endregion

        //region image
        imgPhoto = new gi2(baseActivity, 0);
        imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR8));
        imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPhoto.setId(R.id.img_photo);
        imgPhoto.setOnClickListener(onClickListener);

        container2.addView(imgPhoto, Param.consParam(0, Theme.depricatedAf(400),
                0, 0, 0, 0 - 1
                , Dimen.depricatedM16
                , Dimen.depricatedM16, Dimen.depricatedM16, 0 - 1));
        //endregion

        //region recycler view
        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setLayoutManager(new FlexboxManager(baseActivity, 2));

        container2.addView(recyclerView, Param.consParam(0, -2, 0 - imgPhoto.getId()
                , 0, 0, 0, Dimen.depricatedM16, Dimen.depricatedM8, Dimen.depricatedM8, Dimen.depricatedM24));

        //endregion

        //region animation2
        animation2 = new View(baseActivity);
        animation2.setId(R.id.animation2);
        animation2.setVisibility(View.INVISIBLE);
        animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations1()));

        container.addView(animation2, Param.consParam(Theme.depricatedAf(270),
                Theme.depricatedAf(270), -1, 0, 0, 0, -1,
                -1, -1, Theme.depricatedAf(160)));
        //endregion

        //region animation1
        animation1 = new View(baseActivity);
        animation1.setId(R.id.animation1);
        animation1.setVisibility(View.INVISIBLE);
        animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations2()));

        // animation1, imgRecording and btnPlayPause are all placed against animation2's id on
        // every side, so they share its position. Each is added after the one before and so is
        // drawn above it, which puts the buttons on top of the rings.
        container.addView(animation1, Param.consParam(Theme.depricatedAf(270),
                Theme.depricatedAf(270), animation2.getId(), animation2.getId(),
                animation2.getId(), animation2.getId()));
        //endregion

        //region record image
        imgRecording = new ImageView(baseActivity);
        imgRecording.setId(R.id.img_recording);
        imgRecording.setOnClickListener(onClickListener);
        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200),
                Theme.depricatedAf(200), Colors.fifthBackground()));
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        imgRecording.setPadding(Dimen.depricatedM24, Dimen.depricatedM24
                , Dimen.depricatedM24, Dimen.depricatedM24);

        container.addView(imgRecording, Param.consParam(Theme.depricatedAf(270),
                Theme.depricatedAf(270), animation2.getId(), animation2.getId(),
                animation2.getId(), animation2.getId()));
        //endregion

        //region image send voice
        imgSendVoice = new ImageView(baseActivity);
        imgSendVoice.setId(R.id.img_send_voice);
        imgSendVoice.setOnClickListener(onClickListener);
        imgSendVoice.setColorFilter(Colors.correctAnswerGreen());
        imgSendVoice.setPadding(Dimen.depricatedM16, Dimen.depricatedM16
                , Dimen.depricatedM16, Dimen.depricatedM16);
        // The back arrow is turned 180 degrees so it points forward as a send icon.
        imgSendVoice.setRotation(180);
        imgSendVoice.setVisibility(View.GONE);
        imgSendVoice.setImageResource(R.drawable.ic_back);
        imgSendVoice.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200),
                Theme.depricatedAf(200), Colors.receiptSuccessBackground()));

        // The send and delete buttons are both placed against the record button's id, at opposite
        // offsets.
        container.addView(imgSendVoice, Param.consParam(Theme.depricatedAf(180),
                Theme.depricatedAf(180), imgRecording.getId(), 0 - imgRecording.getId()
                , 0 - 1, imgRecording.getId(), 0 - 1, Dimen.depricatedM16, -1
                , 0 - 1));


        //endregion

        //region image delete voice
        imgDeleteVoice = new ImageView(baseActivity);
        imgDeleteVoice.setId(R.id.img_cancel_voice);
        imgDeleteVoice.setOnClickListener(onClickListener);
        imgDeleteVoice.setPadding(Dimen.depricatedM16, Dimen.depricatedM16
                , Dimen.depricatedM16, Dimen.depricatedM16);
        imgDeleteVoice.setVisibility(View.GONE);
        imgDeleteVoice.setImageResource(R.drawable.ic_delete_bottom);
        imgDeleteVoice.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200),
                Theme.depricatedAf(200), Colors.backgroundBuyAccPreviewStudyPlan()));

        container.addView(imgDeleteVoice, Param.consParam(Theme.depricatedAf(180),
                Theme.depricatedAf(180), imgRecording.getId(), 0 - 1
                , 0 - imgRecording.getId(), imgRecording.getId(), 0 - 1, 0 - 1
                , Dimen.depricatedM16
                , 0 - 1));
        //endregion

        //region top delete
        topDelete = new ImageView(baseActivity);
        topDelete.setId(R.id.animation3);
        topDelete.setImageResource(R.drawable.ic_delete_top);
        topDelete.setVisibility(View.GONE);

        // The top delete icon is placed against the delete button. The delete animation slides it
        // up and back down.
        container.addView(topDelete, Param.consParam(Theme.depricatedAf(80),
                Theme.depricatedAf(80), imgDeleteVoice.getId(),
                imgDeleteVoice.getId(), imgDeleteVoice.getId(), -1, Theme.depricatedAf(20),
                0 - 1, 0
                        - 1, 0
                        - 1));
        //endregion

        //region play pause button
        btnPlayPause = new PlayPauseButton(baseActivity, this, Theme.createRoundDrawable(Theme.depricatedAf(300), Theme.depricatedAf(300), Colors.skillExamDoNotKnowBackground()),
                PlayPauseButton.State.PAUSE, R.drawable.ic_play_state, R.drawable.ic_pause_state,
                Colors.recordingIconSpeaking1Tint(), Dimen.depricatedM40);

        // Hidden until stopRecording shows it. This fragment is its state listener, so each toggle
        // reaches onStateChanged.
        btnPlayPause.setVisibility(View.GONE);

        // Takes the record button's position. stopRecording hides the record button and shows this
        // one, so the two swap in place.
        container.addView(btnPlayPause, Param.consParam(Theme.depricatedAf(270),
                Theme.depricatedAf(270), imgRecording.getId(), imgRecording.getId()
                , imgRecording.getId(), imgRecording.getId(), 0 - 1, 0 - 1, 0 - 1, 0 - 1));
        //endregion

        //region timer
        txtTimer = new TextView(baseActivity);

        // Shows "00:45", since currentSecond starts at defaultSecond.
        txtTimer.setText(Html.fromHtml("00:" + currentSecond));
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTimer.setTypeface(AppLoader.fontFamily400);
        txtTimer.setTextColor(Colors.bottomSheetDescription());

        container.addView(txtTimer, Param.consParam(0 - 2, 0 - 2, 0 - 1, imgRecording.getId()
                , imgRecording.getId(), 0 - imgRecording.getId(), 0 - 1, 0 - 1
                , 0 - 1, Dimen.depricatedM32));
        //endregion
    }

    /**
     * Resets the countdown to 45, switches the button to its recording style and starts the
     * recorder. A TimerTask then ticks once per second after a one-second delay. Each tick is
     * posted to AppLoader.handler because TimerTask runs on the Timer's own thread and views must
     * be changed on the main thread.
     */
    private void startRecording() {
        isRecording = true;
        currentSecond = defaultSecond;

        txtTimer.setText(Html.fromHtml("00:" + currentSecond));
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.recordingBackground()));
        imgRecording.setImageResource(R.drawable.ic_microphone_recording);
        imgRecording.setColorFilter(Colors.recordingIcon());

        setupRecorder();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {
                    currentSecond--;
                    // When the countdown reaches zero, stopRecording runs by itself, so a full
                    // take is 45 seconds. Before that the value is zero-padded: 9 shows "00:09".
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
     * Playback ticker: every 50 ms after a one-second delay, it reads the player's position on the
     * main thread and shows it as seconds.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {
                    // A tick can still be queued after onDestroyView has released the player, so
                    // both fields are checked before use.
                    if (player == null || txtTimer == null)
                        return;

                    long timeMs = ((ExoPlayer) player).getCurrentPosition();
                    int seconds = (int) (timeMs / 1000);
                    // For example, a position of 7300 ms gives 7 and shows "00:07". Recordings are
                    // capped at 45 seconds, so the modulo never changes their value.
                    currentSecond = seconds % 60;

                    if (currentSecond == 0) {
                        txtTimer.setText("00:00");
                    } else if (currentSecond < 10) {
                        txtTimer.setText(Html.fromHtml("00:0" + currentSecond));
                    } else {
                        txtTimer.setText(Html.fromHtml("00:" + currentSecond));
                    }
                });
            }
        }, 1000, 50);
    }

    /**
     * The recorded length is the part of the 45 seconds already used. Stopping with 30 left gives
     * 15 and shows "00:15", and stopping with 38 left gives 7 and shows "00:07".
     */
    private void stopRecording() {
        voiceSecond = defaultSecond - currentSecond;

        isRecording = false;
        if (defaultSecond - currentSecond < 10) {
            txtTimer.setText(Html.fromHtml("00:0" + (defaultSecond - currentSecond)));
        } else {
            txtTimer.setText(Html.fromHtml("00:" + (defaultSecond - currentSecond)));
        }

        // The field is set to null after cancelling, so later cleanup in onDestroyView skips it.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        // Switches to the post-recording controls: delete, send and play take the place of the
        // hidden record button.
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        imgDeleteVoice.setVisibility(View.VISIBLE);
        topDelete.setVisibility(View.VISIBLE);
        imgSendVoice.setVisibility(View.VISIBLE);
        imgRecording.setVisibility(View.INVISIBLE);
        btnPlayPause.setVisibility(View.VISIBLE);

        if (audioRecorder != null)
            audioRecorder.stopRecording();

    }

    /**
     * Handles the server reply to "getSpeaking3". Fields are read with optString, so a missing key
     * gives "" and a JSON null gives the text "null". Splitting an empty words string on "/"
     * yields an array holding one empty string.
     */
    private final RequestListener speakingResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            JSONObject data = (JSONObject) args[0];
            Speaking3Model model = new Speaking3Model();
            model.answer = data.optString("answer");
            model.saidWords = data.optString("saidWords");
            model.image = data.optString("imageLink");
            model.audioLink = data.optString("audioLink");
            model.imageTeacherProfileLink = data.optString("imageTeacherProfileLink");
            model.words = data.optString("words");
            amuWords = model.words.split("/");

            // The reply builds views and changes fragments, so the rest runs through
            // AppLoader.handler.
            AppLoader.handler.post(() -> {
                // There are three outcomes. No stored answer ("null"), or a retry, builds the
                // recording screen. An empty answer shows the waiting fragment. Any other answer
                // opens the result fragment. The last two wait 500 ms before switching.
                if (model.answer.equals("null") || isTryAgain) {

                    setupView();

                    // The progress bar added in onViewFragmentCreate is removed only once the real
                    // content is in place.
                    parent.removeView(progressBar);

                    Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
                    parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

                    ImageLoader.load(baseActivity, LinkGenerator.polishLink(model.image))
                            .into(imgPhoto)
                            .highPriority()
                            .placeHolder()
                            .start();
                    // The adapter gets the split word array, so an empty words field still yields
                    // one entry.
                    recyclerView.setAdapter(new TopicSpeakingAdapter(amuWords));
                } else {
                    if (model.answer.isEmpty()) {
                        AppLoader.handler.postDelayed(() -> {
                            showWaitingFragment();
                        }, 500);
                        return;
                    } else {
                        TopicSpeakingResultFragment topicSpeakingResultFragment = new TopicSpeakingResultFragment();
                        topicSpeakingResultFragment.setResult(model.getSayWords(amuWords), model.answer, lessonModel.level, lessonModel.lesson, lessonModel, skillModel, model.audioLink, model.imageTeacherProfileLink);
                        AppLoader.handler.postDelayed(() -> {
                            showResultFragment(topicSpeakingResultFragment);
                        }, 500);
                    }
                }
            });
        }

        private void showWaitingFragment() {

            baseActivity.popFragment(false);
            // Passes an empty path and currentSecond, which is still 45 on this path because the
            // recording screen was never built.
            TopicSpeakingWaitingFragment topicSpeakingWaitingFragment = new TopicSpeakingWaitingFragment().set("", currentSecond, lessonModel.level, lessonModel.lesson, lessonModel, skillModel);
            topicSpeakingWaitingFragment.mustWait();
            baseActivity.pushFragment(topicSpeakingWaitingFragment, null);
        }


        // Pops this fragment and then pushes the new one, so the result screen replaces this one
        // on the back stack.
        private void showResultFragment(TopicSpeakingResultFragment fragment) {
            baseActivity.popFragment(false);
            baseActivity.pushFragment(fragment, null);
        }

        @Override
        public void onFailure() {
            // When the request fails, this screen is closed and a connection error toast is shown.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Sends the task request first, so the reply can arrive while the rest is set up. It shows an
     * ad when enabled, computes location and builds the player before showing the progress bar.
     * For level 2, lesson 5 the file is named "speakingLevel;2_lesson;5.wav".
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        EmitManager.getInstance(baseActivity).emit("getSpeaking3", 0, speakingResult, lessonModel.key);

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_t(baseActivity);
        }

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        location = getFilePath(baseActivity, "speakingLevel;" + lessonModel.level + "_lesson;" + lessonModel.lesson);

        player = new ExoPlayer.Builder(baseActivity).build();
        ((ExoPlayer) player).addListener(this);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(0 - 2, 0 - 2, 0, 0, 0, 0));

        return parent;
    }

    @Override
    public void onDestroyView() {
        // Stops any recorder that was created. Its file is removed unless it was sent, so an
        // unsent take does not outlive the screen.
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            if (!voiceSent)
                audioRecorder.removeFile();
            audioRecorder = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        // The player is released and set to null, which the null check in startTimer relies on.
        if (player != null) {
            ((ExoPlayer) player).release();
            player = null;
        }

        // Calls cancelEmit for the same event name emitted in onViewFragmentCreate, so a reply
        // does not reach this handler after the screen is gone.
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking3", false);
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        // The send button is visible only while a finished take exists, so only then does leaving
        // ask for confirmation.
        if (imgSendVoice != null && imgSendVoice.getVisibility() == View.VISIBLE) {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                QuestionDialog dialog = new QuestionDialog();
                dialog.setListener(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        ((ExoPlayer) player).stop();
                        baseActivity.popFragment(true);
                    }

                    @Override
                    public void onBtnNoClicked() {

                    }
                });
                dialog.setData(Drawables.imgExit(), Texts.descSkill());
                dialog.show(fm, null);
            }
        } else {
            baseActivity.popFragment(true);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PER_RECORD_AUDIO) {
            // An empty result array, which Android reports when the request is interrupted, is
            // treated the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                // On grant, recording starts at once, so the user does not have to tap the
                // microphone again.
                if (!isRecording) {
                    startRecording();
                }
            }
        }
    }

    /**
     * The Player.Listener callbacks from here on are empty, except onPlaybackStateChanged and
     * onPlayerError.
     */
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    @Override
    @Deprecated
    public void onCues(List cues) {

    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {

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

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // 4: playback ended
        if (state == 4) {
            ((ExoPlayer) player).seekTo(0);
            currentSecond = defaultSecond;
            btnPlayPause.setState(PlayPauseButton.State.PAUSE);
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A playback error stops the position ticker and turns the button back to its play state.
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        btnPlayPause.setState(PlayPauseButton.State.PAUSE);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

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

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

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

    public void onVolumeChanged(float volume) {

    }

    /**
     * Builds the path in the app's external files directory. When that directory is unavailable
     * and null is returned, the result is the bare name plus ".wav" with no folder.
     */
    private String getFilePath(Context context, String fileName) {

        File directory = context.getExternalFilesDir(null);
        String absolutePath = directory == null ? "" : directory.getAbsolutePath() + "/";
        return absolutePath + fileName + ".wav";
    }

    /**
     * Returns the flag boxed as Boolean.
     */
    public Boolean isRecording() {
        return isRecording;
    }

    /**
     * The new state is matched by its string form. "PLAY" loads the file at location when nothing
     * is loaded, and starts or resumes playback with the position timer; any other state pauses
     * playback and stops the timer.
     */
    @Override
    public void onStateChanged(PlayPauseButton.State state, boolean byUser) {
        // Comparing the text form means a state whose toString is not exactly "PLAY" is handled as
        // a pause.
        String playbackState = state.toString();
        if (player != null) {
            if ("PLAY".equals(playbackState)) {
                // A media item is set only when the player is idle, which is the case on first
                // play and after stop(). That is how a new recording made after a delete or send
                // gets loaded, while a resume keeps the current item.
                if (((ExoPlayer) player).getPlaybackState() == Player.STATE_IDLE) {
                    MediaItem mediaItem = MediaItem.fromUri(location);
                    ((ExoPlayer) player).setMediaItem(mediaItem);
                }
                ((ExoPlayer) player).setPlayWhenReady(true);
                ((ExoPlayer) player).prepare();

                // Each PLAY starts a new ticker. Pause, end of playback, error and delete cancel
                // it.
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
}
