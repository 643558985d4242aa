/*
 * Runs a sentence-speaking exercise: it fetches sentences over a socket emit, shows them as a
 * stack of question cards with pronunciation playback, captures the learner's speech, grades it,
 * and ends by pushing ResultFragment. onViewFragmentCreate sends the "getSpeaking1" request and
 * shows a spinner. speakingResult fills the sentence models, and onAdDismissedFullScreenContent
 * then posts setUpCards, which builds every view. All click handlers assume that setup has already
 * run. Speech is captured one of two ways, chosen by speakingSystem: live recognition through
 * Speech, or a WAV recording uploaded as "speechToText". Both paths converge on the same grading
 * and colouring logic, and progress is tracked by number, isRecording, the microphone view's tag
 * and the static ParentExam counters.
 */
package brarera.learn.english.depricated.ui.skill.speaking.sentence;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.PronunciationPlay;
import brarera.learn.english.depricated.audio.recorder.AudioRecorder;
import brarera.learn.english.depricated.audio.recorder.AudioRecorderListener;
import brarera.learn.english.depricated.audio.speech.Speech;
import brarera.learn.english.depricated.audio.speech.SpeechDelegate;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.UploadNode;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.model.skill.speaking.Speaking1Model;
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
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SpeakingSettingDialog;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.ResultFragment;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionSpeaking;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.AdHelper;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ImageStyler;
import androidx.core.content.ContextCompat;

/**
 * A retained fragment that drives one pass over the fetched sentences; setLesson must be called
 * before it is shown, because view creation reads lessonModel.
 */
public class SentenceSpeakingFragment extends BaseFragment {

    //skill
    private LessonModel lessonModel;
    /**
     * skillKey selects the skill colour that is used for the header, status bar and background
     * lines.
     */
    private LessonModel.SkillModel skillModel;
    /**
     * Zero-based index of the current sentence in speakingModels; it is also the number of
     * progress segments already passed.
     */
    private int number = 0;
    /**
     * Filled from the socket response in speakingResult and cleared in onDestroyView.
     */
    private Speaking1Model[] speakingModels;
    /**
     * 0 selects SpeechRecognizer-based listening through Speech; 1 selects recording to a file and
     * uploading it; the click handler ignores any other value.
     */
    private int speakingSystem;

    private StoriesProgressView storiesProgressView;
    private HamyarProgressBar progressBar;
    private AlphaAnimation alphaVisible, alphaGone;
    /**
     * Round views stacked behind the microphone that SpeechAnimationV2 pulses with the input
     * level; animation2 is the anchor that animation1 and imgRecording are constrained to.
     */
    private View animation1, animation2;
    /**
     * txtWidth is kept fully transparent and centred; it is laid out only so that its measured
     * width can be used to position txtCorrect and txtBg.
     */
    protected TextView txtDoNot, txtBg, txtStatusSpeech, txtWidth, txtCorrect;
    protected ImageView imgBack;
    private ImageView imgSetting, imgRecording;
    private ColoredButton btnNext, btnTryAgain;
    /**
     * A new recorder is created for each AI recording; onDestroyView stops it and removes its
     * file.
     */
    private AudioRecorder audioRecorder;
    private HamyarProgressBar recordingProgressbar;
    /**
     * Path of the WAV file that is recorded and later uploaded; it is derived from level and
     * lesson in onViewFragmentCreate.
     */
    private String location;
    /**
     * Created in onViewFragmentCreate and destroyed and nulled in onDestroyView, which is why each
     * use is null-checked.
     */
    protected PronunciationPlay pronunciationPlay;
    //card
    private CardQuestionView cardQuestion;

    /*
    speaking
    */
    protected Speaking1Model thisSpeakingModel;

    /**
     * Fixed number of cards and progress segments; goNext compares number against 4, which is this
     * value minus one.
     */
    protected int countOfAllQuestions = 5;

    /**
     * Shared between the click handler, the speech callbacks and the pronunciation listener, so
     * that taps and partial results are ignored or routed while capture is running.
     */
    protected boolean isRecording;

    /**
     * setRetainInstance keeps the fragment instance, and with it these fields, across
     * configuration changes.
     */
    public SentenceSpeakingFragment() {
        this.backgroundColor = Colors.secondBackground();
        this.setRetainInstance(true);
    }

    private void setUpView() {
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);

        //back
        imgBack = new ImageView(baseActivity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ImageStyler.setSelectorBackground(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(125 - 10), Theme.depricatedAf(125 - 10), 0, 0, -1, -1, Theme.depricatedAf(35 - 10), Theme.depricatedAf(35 - 10), -1, -1));

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(21);
        ImageStyler.setSelectorBackground(300, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(300), imgSetting);
        imgSetting.setImageResource(R.drawable.ic_menu_settings);
        imgSetting.setColorFilter(Colors.white());
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setPadding(Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5), Theme.depricatedAf(25 - 5));
        parent.addView(imgSetting, Param.consParam(Theme.depricatedAf(125 - 10), Theme.depricatedAf(125 - 10), imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Theme.depricatedAf(35 - 10), -1));

        // story progress
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), countOfAllQuestions, number + 1);
        storiesProgressView.setId(40);
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(32 - 8), imgBack.getId(), -imgBack.getId(), -imgSetting.getId(), imgBack.getId(), Theme.depricatedAf(25 - 6), Theme.depricatedAf(20 - 5), Theme.depricatedAf(20 - 5), -1));

        ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);
        constraintLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100 - 20), 0, Colors.secondBackground()));
        parent.addView(constraintLayout, Param.consParam(0, 0, -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(25 - 0), -1, -1, -1));
        //background
        ImageView imgBackground = new ImageView(baseActivity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        constraintLayout.addView(imgBackground, Param.consParam(0, 0, 0, 0, 0, 0));
        // title
        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(11);
        txtTitle.setText(Texts.titleSpeaking1V2());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.datePickerText());
        constraintLayout.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, (int) (Dimen.depricatedM40), -1, -1, -1));

        // card question
        cardQuestion = new CardQuestionView(baseActivity, countOfAllQuestions);
        cardQuestion.setId(32);
        // The card area grows with the stack depth: its height is depricatedAf(550) plus one
        // mainSideMargin per card beyond the first, so four extra margins for five cards.
        constraintLayout.addView(cardQuestion, Param.consParam(-1, (Theme.depricatedAf(650 - 100)) + (countOfAllQuestions - 1) * CardQuestionView.mainSideMargin, -txtTitle.getId(), 0, 0, -1, (int) (Dimen.depricatedM24), Theme.depricatedAf(50 - 5), Theme.depricatedAf(50 - 5), -1));

        txtDoNot = new TextView(baseActivity);
        txtDoNot.setText(Texts.iDoNotKnow());
        txtDoNot.setVisibility(View.GONE);
        txtDoNot.setTypeface(AppLoader.fontFamily400);
        txtDoNot.setOnClickListener(onClickListener);
        txtDoNot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(), Theme.depricatedAf(50), Theme.depricatedAf(50)));
        txtDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDoNot.setGravity(Gravity.CENTER_VERTICAL);
        txtDoNot.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(15), Theme.depricatedAf(30), Theme.depricatedAf(15));
        txtDoNot.setTextColor(Colors.skillExamDoNotKnowTxt());
        constraintLayout.addView(txtDoNot, Param.consParam(-2, Theme.depricatedAf(110 - 20), -cardQuestion.getId(), cardQuestion.getId(), -1, -1, Theme.depricatedAf(30), Theme.depricatedAf(15), -1, -1));
        // The prompt stays GONE until this delay elapses; goneIDoNotKnow removes this same
        // runnable so that a pending appearance cannot pop up mid-recording.
        AppLoader.handler.postDelayed(showDoNotKnowTxt, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        //animation 2
        animation2 = new View(baseActivity);
        animation2.setId(45);
        animation2.setVisibility(View.INVISIBLE);
        animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations2()));
        // animation1, imgRecording and the spinner are constrained on all sides to the view
        // anchored here, so they all share its centre.
        constraintLayout.addView(animation2, Param.consParam(Theme.depricatedAf(450 - 180), Theme.depricatedAf(450 - 180), -1, 0, 0, 0, -1, -1, -1, Theme.depricatedAf(400 - 140)));

        //animation 1
        animation1 = new View(baseActivity);
        animation1.setId(46);
        animation1.setVisibility(View.INVISIBLE);
        animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations1()));
        constraintLayout.addView(animation1, Param.consParam(Theme.depricatedAf(450 - 180), Theme.depricatedAf(450 - 180), animation2.getId(), animation2.getId(), animation2.getId(), animation2.getId()));

        //img recording
        imgRecording = new ImageView(baseActivity);
        imgRecording.setId(22);
        imgRecording.setOnClickListener(onClickListener);
        // The tag acts as the microphone's state: "microphone" accepts taps, while "correct" and
        // "inCorrect" mark a graded answer and make the click handler ignore it.
        imgRecording.setTag("microphone");
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(350 - 150), Theme.depricatedAf(350 - 150), Colors.skillExamDoNotKnowBackground()));
        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        imgRecording.setPadding(Theme.depricatedAf(100 - 40), Theme.depricatedAf(100 - 40), Theme.depricatedAf(100 - 40), Theme.depricatedAf(100 - 40));
        constraintLayout.addView(imgRecording, Param.consParam(Theme.depricatedAf(450 - 180), Theme.depricatedAf(450 - 180), animation2.getId(), animation2.getId(), animation2.getId(), animation2.getId()));

        recordingProgressbar = new HamyarProgressBar(baseActivity);
        recordingProgressbar.setVisibility(View.GONE);
        // The spinner sits over the microphone and replaces it while an uploaded recording is
        // being checked.
        constraintLayout.addView(recordingProgressbar, Param.consParam(-2, -2, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

        txtStatusSpeech = new TextView(baseActivity);
        txtStatusSpeech.setId(13);
        txtStatusSpeech.setTypeface(AppLoader.fontFamily400);
        txtStatusSpeech.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtStatusSpeech.setTextColor(Colors.speaking1speechTxt());
        constraintLayout.addView(txtStatusSpeech, Param.consParam(-2, -2, -1, 0, 0, -imgRecording.getId(), -1, -1, -1, Theme.depricatedAf(135 - 35)));

        // speech result
        txtBg = new TextView(baseActivity);
        txtBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtBg.setGravity(Gravity.LEFT);
        constraintLayout.addView(txtBg, Param.consParam(-2, -2, -1, 0, -1, -imgRecording.getId(), -1, AppLoader.widthScreen / 2, -1, Theme.depricatedAf(150)));
        txtCorrect = new TextView(baseActivity);
        txtCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtCorrect.setGravity(Gravity.LEFT);
        txtCorrect.setTextColor(Colors.cardQuestionTxtHint());
        constraintLayout.addView(txtCorrect, Param.consParam(-2, -2, -1, 0, -1, -imgRecording.getId(), -1, AppLoader.widthScreen / 2, -1, Theme.depricatedAf(150)));
        // Alpha 0 hides this view while it still takes part in layout, so its getWidth reflects
        // the current text.
        txtWidth = new TextView(baseActivity);
        txtWidth.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtWidth.setGravity(Gravity.CENTER);
        txtWidth.setAlpha(0f);
        constraintLayout.addView(txtWidth, Param.consParam(-2, -2, -1, 0, 0, -imgRecording.getId(), -1, -1, -1, Theme.depricatedAf(200 + 100)));

        //text view bottom
        TextView txtBottom = new TextView(baseActivity);
        txtBottom.setId(10);
        txtBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtBottom.setTypeface(AppLoader.fontFamily500);
        txtBottom.setTextColor(Colors.datePickerSelectedText());
        constraintLayout.addView(txtBottom, Param.consParam(-2, -2, 0, 0, 0, -1, (int) (Dimen.depricatedM40), -1, -1, -1));

        // next
        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(6 + 48);
        btnNext.setVisibility(View.GONE);
        btnNext.setup(Texts.next(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        constraintLayout.addView(btnNext, Param.consParam(0, -2, -imgRecording.getId(), 0, 0, 0, Theme.depricatedAf(80 + 40), Theme.depricatedAf(50 - 5), Theme.depricatedAf(50 - 5), (int) Dimen.depricatedM40));

        // try again
        btnTryAgain = new ColoredButton(baseActivity);
        btnTryAgain.setId(7 + 48);
        btnTryAgain.setVisibility(View.GONE);
        btnTryAgain.setup(Texts.retryButton(), Colors.btnGoBackPlacementResultTxt(), Colors.black10Op(), Colors.btnLoginDisabledBackground(), Dimen.depricatedFontSize18, Drawables.ic_speaking1_retry(), true, onClickListener);
        // Try Again takes 37% of the row that is left after two side margins of depricatedAf(45)
        // and a gap of depricatedAf(30); Next is then constrained to sit beside it in
        // showIncorrectViews.
        constraintLayout.addView(btnTryAgain, Param.consParam((int) ((AppLoader.widthScreen - (Theme.depricatedAf(50 - 5) * 2) - Theme.depricatedAf(35 - 5)) * 0.37), -2, -imgRecording.getId(), 0, -1, 0, Theme.depricatedAf(80 + 40), Theme.depricatedAf(50 - 5), -1, (int) (Dimen.depricatedM40)));
    }

    /**
     * Marks the microphone as graded-correct, which blocks further taps on it, shows Next across
     * the full width and plays the correct-answer sound.
     */
    private void showCorrectViews() {
        imgRecording.setTag("correct");
        imgRecording.setColorFilter(Colors.bottomSheetBackground());
        imgRecording.setImageResource(R.drawable.ic_check_correct);
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(350 - 150), Theme.depricatedAf(350 - 150), Colors.green100()));
        btnNext.setVisibility(View.VISIBLE);
        txtDoNot.setVisibility(View.INVISIBLE);
        // Layout params are reapplied because showIncorrectViews may earlier have re-anchored Next
        // beside Try Again for a previous sentence.
        btnNext.setLayoutParams(Param.consParam(0, -2, -imgRecording.getId(), 0, 0, 0, Theme.depricatedAf(80 + 40), Theme.depricatedAf(50 - 5), Theme.depricatedAf(50 - 5), (int) Dimen.depricatedM40));
        ParentExam.MediaLoader.startC(baseActivity);
    }

    /**
     * Marks the answer wrong and shows both Try Again and Next. The wrong answer is counted in
     * ParentExam.numberIncorrect only if the learner then taps Next while this tag is set.
     */
    private void showIncorrectViews() {
        imgRecording.setTag("inCorrect");
        imgRecording.setColorFilter(Colors.bottomSheetBackground());
        imgRecording.setImageResource(R.drawable.ic_close);
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(350 - 150), Theme.depricatedAf(350 - 150), Colors.red5()));
        txtDoNot.setVisibility(View.INVISIBLE);
        btnTryAgain.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        // Here Next's start is constrained to Try Again, so the two buttons share the row.
        btnNext.setLayoutParams(Param.consParam(0, -2, -imgRecording.getId(), -btnTryAgain.getId(), 0, 0, Theme.depricatedAf(80 + 40), Theme.depricatedAf(35 - 5), Theme.depricatedAf(50 - 5), (int) Dimen.depricatedM40));
        ParentExam.MediaLoader.startW(baseActivity);
    }

    /**
     * Live-recognition path. It bails out with a toast when the platform has no recognizer, pauses
     * any sentence playback and card animation, then streams callbacks from Speech. Partial
     * results update the on-screen text and the final result is graded in handleResult.
     */
    private void startListeningForGoogle() {

        if (!SpeechRecognizer.isRecognitionAvailable(baseActivity)) {
            baseActivity.showToast(Texts.speechRecognitionNotAvailable());
            return;
        }
        isRecording = true;
        if (pronunciationPlay != null) pronunciationPlay.pause();
        ((CardQuestionSpeaking) cardQuestion.getLastCard()).pauseVocabAnimation();
        SpeechAnimationV2 speechAnimationV21 = new SpeechAnimationV2(animation1, 1.10f, 1.35f, 1.02f, 115);
        SpeechAnimationV2 speechAnimationV22 = new SpeechAnimationV2(animation2, 1.10f, 1.65f, 1.05f, 95);
        animation1.setVisibility(View.INVISIBLE);

        final long[] lastUpdateTime = {System.currentTimeMillis()};
        // Speech may have been shut down in onDestroyView or never created, so it is
        // re-initialised here; if it is still missing, the else branch reverts isRecording.
        if (Speech.getInstance() == null)
            Speech.init(this);
        if (Speech.getInstance() != null)
            Speech.getInstance().startListening(new SpeechDelegate() {
                @Override
                public void onStartOfSpeech() {
                    // The UI work is posted to AppLoader.handler so that the view changes run on
                    // the handler's thread rather than on the recognizer callback's thread.
                    AppLoader.handler.post(() -> {
                        resetRecordSection();
                        goneIDoNotKnow();
                        txtStatusSpeech.setText(Texts.listening_fa());
                        txtStatusSpeech.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onEndOfSpeech() {
                    AppLoader.handler.post(() -> goneIDoNotKnow());
                }

                @Override
                public void onSpeechPartialResults(final ArrayList<String> results) {
                    // After the user taps to stop, isRecording is already false, so late partial
                    // results no longer overwrite the displayed text.
                    if (!isRecording) return;
                    handlePartialSpeaking(results);
                }

                @Override
                public void onSpeechResult(final ArrayList<String> result) {
                    speechAnimationV21.endAnimation();
                    speechAnimationV22.endAnimation();
                    // Unlike the other callbacks, the final result is handled without posting to
                    // the handler.
                    handleResult(result);
                }

                @Override
                public void onSpeechRmsChanged(float l, float maxRmsDB) {
                    long currentTime = System.currentTimeMillis();

                    lastUpdateTime[0] = currentTime;
                    speechAnimationV21.performAnimation(l, maxRmsDB);
                    speechAnimationV22.performAnimation(l, maxRmsDB);

                }
            });
        else {
            // Clearing the flag lets the next microphone tap start listening again instead of
            // taking the stop branch.
            isRecording = false;
            ToastBuilder.build(baseActivity).text(Texts.errorInSpeechRecognition()).show();
        }
    }

    /**
     * Recording path. It writes the microphone input to location, drives the same pulse animations
     * from the recorder's RMS levels, and stops automatically when the recorder reports that the
     * speaker went quiet.
     */
    private void startRecordingForAI() {
        isRecording = true;
        if (pronunciationPlay != null) pronunciationPlay.pause();
        ((CardQuestionSpeaking) cardQuestion.getLastCard()).pauseVocabAnimation();
        goneIDoNotKnow();
        audioRecorder = new AudioRecorder(baseActivity);
        audioRecorder.startRecording(location);
        txtStatusSpeech.setText(Texts.listening_fa());
        txtStatusSpeech.setVisibility(View.VISIBLE);
        SpeechAnimationV2 speechAnimationV21 = new SpeechAnimationV2(animation1, 1.10f, 1.35f, 1.02f, 115);
        SpeechAnimationV2 speechAnimationV22 = new SpeechAnimationV2(animation2, 1.10f, 1.65f, 1.05f, 95);
        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onRmsChanged(int rmsdB, int maxRmsDB) {
                speechAnimationV21.performAnimation(rmsdB, maxRmsDB);
                speechAnimationV22.performAnimation(rmsdB, maxRmsDB);
            }

            @Override
            public void onStoppedTalking(int duration) {
                // Stopping is posted to the handler because it changes views and schedules the
                // upload.
                AppLoader.handler.post(() -> {
                    stopRecordingForAI();
                });
            }

            @Override
            public void onStartListening() {

            }

            @Override
            public void onStopListening() {
                speechAnimationV21.endAnimation();
                speechAnimationV22.endAnimation();

            }
        });
    }

    /**
     * Ends a recording, whether from a tap or from silence detection. It swaps the microphone for
     * the spinner, shows the "checking" text that handleResultForAi later clears, and uploads
     * after a short delay.
     */
    private void stopRecordingForAI() {
        isRecording = false;
        if (audioRecorder != null)
            audioRecorder.stopRecording();
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        txtStatusSpeech.setText(Texts.checking());
        imgRecording.setVisibility(View.INVISIBLE);
        recordingProgressbar.setVisibility(View.VISIBLE);
        // The upload is started 200 ms after stopRecording instead of in the same call.
        AppLoader.handler.postDelayed(() -> sendSpeechToText(), 200);
    }

    /**
     * Held in a field so that the same Runnable instance can be both posted and removed via
     * removeCallbacks.
     */
    private Runnable showDoNotKnowTxt = () -> showDoNotKnow();

    /**
     * Slides the prompt in from -depricatedAf(1157) to depricatedAf(51) while fading it from 0 to
     * 1 over 600 ms. After those 600 ms, animateDoNotKnowIn moves it the last depricatedAf(51)
     * back to its resting place.
     */
    private void showDoNotKnow() {
        txtDoNot.setEnabled(true);
        txtDoNot.setVisibility(View.VISIBLE);
        txtDoNot.setAlpha(1f);
        HamyarAnimation.translateXAndAlphaAnimation(txtDoNot, -Theme.depricatedAf(1157), Theme.depricatedAf(51), 0, 1, 600);
        // The follow-up animation is started only after the first 600 ms animation has had time to
        // finish.
        AppLoader.handler.postDelayed(this::animateDoNotKnowIn, 600);
    }

    private void animateDoNotKnowIn() {
        txtDoNot.startAnimation(HamyarAnimation.translateXAnimation(Theme.depricatedAf(350 - 299), 0));
    }

    public void goneIDoNotKnow() {
        AppLoader.handler.removeCallbacks(showDoNotKnowTxt);
        txtDoNot.setEnabled(false);
        txtDoNot.setAlpha(0f);
        txtDoNot.setVisibility(View.GONE);
    }

    private void sendSpeechToText() {
        // The "speechToText" tag here is the same one that onDestroyView cancels through
        // EmitManager.
        UploadNode.sendSpeaking1ForAI(uploadListener, baseActivity, "speechToText", location);
    }

    /**
     * Posted from goNext, so the animation runs on the card that popCard has just brought to the
     * top.
     */
    private void playVocabAfterNext() {
        ((CardQuestionSpeaking) cardQuestion.getLastCard()).playVocabAnimation(pronunciationPlay);
    }

    /**
     * Runs once the data is in and any ad is dismissed. It swaps the loading spinner for the real
     * screen, fills the card stack with countOfAllQuestions cards numbered 1 to 5, then shows and
     * plays the first sentence.
     */
    private void setUpCards() {
        parent.removeView(progressBar);
        setUpView();

        for (int i = 1; i <= countOfAllQuestions; i++) {
            CardQuestionSpeaking speaking1Card = new CardQuestionSpeaking(this);
            speaking1Card.setOnClickListener(pronunciationOnClickListener);
            cardQuestion.addCard(speaking1Card, i);
        }

        // Only the top card gets content; goNext fills each newly exposed top card as the stack is
        // popped.
        cardQuestion.getLastCard().setValue(thisSpeakingModel);
        if (pronunciationPlay != null) pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
        ((CardQuestionSpeaking) cardQuestion.getLastCard()).playVocabAnimation(pronunciationPlay);
    }


    /**
     * Runs 400 ms after a partial result, so the background copy follows txtCorrect once its
     * fade-in and slide have completed.
     */
    private void copyPartialToBg() {
        txtBg.setText(txtCorrect.getText().toString());
    }

    /**
     * The text is faded in from 0 to 1 over 300 ms after the 25 ms width animation has been
     * queued.
     */
    private void showPartialText() {
        txtCorrect.setAlpha(0f);
        txtCorrect.setText(txtWidth.getText().toString());
        txtCorrect.animate().alpha(1f).setDuration(300);
    }

    /**
     * Shifts both texts left by half of the measured width plus depricatedAf(19), since 38 / 2 is
     * integer 19. For example, a 200 px measurement gives a translation of -(100 +
     * depricatedAf(19)).
     */
    private void animatePartialWidth() {
        width = txtWidth.getWidth();
        txtCorrect.animate().translationX(-(width / 2f + Theme.depricatedAf(38 / 2))).setDuration(400);
        txtBg.animate().translationX(-(width / 2f + Theme.depricatedAf(38 / 2))).setDuration(400);
    }

    /**
     * Last measured width of txtWidth, overwritten by each animate method just before it is used.
     */
    protected int width = 0;

    /**
     * For final results, txtCorrect and txtBg are offset differently. With a 200 px measurement,
     * txtCorrect moves to -100 + depricatedAf(19) while txtBg moves to -100.
     */
    private void animateResultWidth() {
        width = txtWidth.getWidth();
        txtCorrect.animate().translationX(-(width / 2f) + Theme.depricatedAf(38 / 2)).setDuration(400);
        txtBg.animate().translationX(-(width / 2f)).setDuration(400);
    }

    private void showResultText(Spanned text) {
        txtCorrect.setAlpha(0f);
        txtCorrect.setText(text);
        txtCorrect.animate().alpha(1f).setDuration(300);
        txtBg.setText(text);
    }

    /**
     * Uses the same offsets as animateResultWidth, so AI results line up with live-recognition
     * results.
     */
    private void animateAiResultPosition() {
        width = txtWidth.getWidth();
        txtCorrect.animate().translationX(-(width / 2f) + Theme.depricatedAf(38 / 2)).setDuration(400);
        txtBg.animate().translationX(-(width / 2f)).setDuration(400);
    }

    /**
     * Sets the same coloured text on both views, while only txtCorrect fades in; txtBg was set to
     * alpha 0 by the caller.
     */
    private void showAiResultText(Spanned text) {
        txtCorrect.setAlpha(0f);
        txtCorrect.setText(text);
        txtCorrect.animate().alpha(1f).setDuration(300);
        txtBg.setText(text);
    }

    /**
     * Restores the microphone to the tappable state and clears the graded texts and buttons. The
     * button and prompt null checks let it run before those views have been fully used, for
     * example from onStartOfSpeech.
     */
    public void resetRecordSection() {
        imgRecording.setEnabled(true);
        imgRecording.setTag("microphone");
        imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(350 - 150), Theme.depricatedAf(350 - 150), Colors.skillExamDoNotKnowBackground()));
        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        if (btnNext != null)
            btnNext.setVisibility(View.GONE);
        if (txtDoNot != null)
            txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null)
            btnTryAgain.setVisibility(View.GONE);
        txtWidth.setText("");
        txtCorrect.setText("");
        txtBg.setText("");
    }

    /**
     * Returns this, so creation and setup can be chained before the fragment is pushed.
     */
    public SentenceSpeakingFragment setLesson(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        return this;
    }

    public Boolean isRecording() {
        return isRecording;
    }

    private void goNext() {
        // With five questions, the indices run from 0 to 4, so reaching 4 here means the last
        // sentence has just been answered.
        if (number == 4) {
            baseActivity.popFragment(false);
            baseActivity.pushFragment(new ResultFragment().setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel), null);
            return;
        }
        goneIDoNotKnow();
        AppLoader.handler.postDelayed(showDoNotKnowTxt, Dimen.DELAY_SHOW_DO_NOT_KNOW);
        resetRecordSection();
        // Pre-increment, so number points at the new sentence before its model is read; with fewer
        // than five fetched models this index would run past the array.
        thisSpeakingModel = speakingModels[++number];
        if (pronunciationPlay != null) pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
        // The card animation is delayed 200 ms so that it starts after popCard below has exposed
        // the next card.
        if (cardQuestion != null)
            AppLoader.handler.postDelayed(() -> playVocabAfterNext(), 200);
        storiesProgressView.next();
        cardQuestion.popCard(1);
        // setValue is skipped once no card remains, which keeps a pop of the last card from
        // touching an empty stack.
        if (cardQuestion.getCardRemain() > 0)
            cardQuestion.getLastCard().setValue(thisSpeakingModel);
    }

    /**
     * Socket response for "getSpeaking1". A failure leaves the screen with a connection toast,
     * while a success builds the sentence models and then starts the exercise, unless an ad will
     * be shown first.
     */
    private RequestListener speakingResult = new RequestListener() {
        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The payload's first argument is a JSONArray of objects. optString yields an empty
            // string for any of "original", "audioLink" or "meaning" that is missing.
            JSONArray response = (JSONArray) args[0];

            speakingModels = new Speaking1Model[response.length()];
            for (int i = 0; i < response.length(); i++) {
                Speaking1Model model = new Speaking1Model();
                model.sentence = response.optJSONObject(i).optString("original");
                model.sentenceAudioLink = response.optJSONObject(i).optString("audioLink");
                model.sentenceMeaning = response.optJSONObject(i).optString("meaning");
                speakingModels[i] = model;
            }
            ParentExam.numberAllQuestion = speakingModels.length;
            thisSpeakingModel = speakingModels[0];
            // setUpCards runs through onAdDismissedFullScreenContent. It is called directly here
            // when ads are disabled or when neither an interstitial nor a rewarded ad is ready.
            // Otherwise setup waits until that callback is invoked.
            if (FeatureManager.isAdEnabled()) {
                if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady()) {
                    if (!AdHelper.getInstance(baseActivity).isRewardedAdReady())
                        SentenceSpeakingFragment.this.onAdDismissedFullScreenContent();
                }
            } else
                SentenceSpeakingFragment.this.onAdDismissedFullScreenContent();
        }
    };

    /**
     * Grades the transcript from the upload path the same way handleResult grades recognizer
     * output; an empty string is graded as no speech.
     */
    private void handleResultForAi(String result) {
        // thisSpeakingModel is nulled in onDestroyView, so a result that arrives after teardown is
        // dropped here.
        if (thisSpeakingModel == null) return;

        btnNext.setVisibility(View.VISIBLE);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);

        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setTag("microphone");
        // The "checking" status set in stopRecordingForAI is cleared only if it is still showing.
        if (txtStatusSpeech.getText().toString().equals(Texts.checking()))
            txtStatusSpeech.setText("");
        // Speech.checkResult and getColorText take a list of candidates, so the single transcript
        // is wrapped in a one-element list.
        ArrayList<String> speeches = new ArrayList<>();
        speeches.add(result);
        boolean isSatisfaction = Speech.checkResult(speeches, thisSpeakingModel.sentence, lessonModel.level, lessonModel.lesson);
        txtBg.setAlpha(0f);
        // getColorText returns HTML markup, which Html.fromHtml turns into a styled Spanned for
        // display.
        Spanned colorText = Html.fromHtml(Speech.getColorText(speeches, thisSpeakingModel.sentence, isSatisfaction, lessonModel.level, lessonModel.lesson));
        txtWidth.setText(colorText);
        // The 25 ms gap lets txtWidth lay out with the new text before its width is read; the 75
        // ms fade-in then starts after the slide has begun.
        AppLoader.handler.postDelayed(() -> {
            animateAiResultPosition();
        }, 25);
        AppLoader.handler.postDelayed(() -> {
            showAiResultText(colorText);
        }, 75);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);

        // All buttons are hidden first; showCorrectViews or showIncorrectViews then re-shows just
        // the ones that fit the verdict.
        if (btnNext != null)
            btnNext.setVisibility(View.GONE);
        if (txtDoNot != null)
            txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null)
            btnTryAgain.setVisibility(View.GONE);
        if (isSatisfaction) {
            showCorrectViews();
            // Correct answers are counted immediately, whereas wrong ones are counted only when
            // Next is tapped.
            ParentExam.numberCorrect++;
        } else showIncorrectViews();
    }

    /**
     * Receives the transcription reply. result[0] is a status string, and result[1] carries the
     * transcript only when that status is "ok".
     */
    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
        @Override
        public void uploadedSuccess(Object... result) {
            AppLoader.handler.post(() -> {
                imgRecording.setVisibility(View.VISIBLE);
                recordingProgressbar.setVisibility(View.INVISIBLE);
                goneIDoNotKnow();
                if (((String) result[0]).equals("ok"))
                    handleResultForAi((String) result[1]);
                else handleResultForAi("");
            });
        }

        // On failure the spinner is removed and an empty answer is graded, so the screen still
        // reaches a verdict and a Next button.
        @Override
        public void uploadFailed() {
            imgRecording.setVisibility(View.VISIBLE);
            recordingProgressbar.setVisibility(View.INVISIBLE);
            handleResultForAi("");
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Confirmation for leaving mid-exercise; "yes" pops the fragment and "no" simply lets the
     * dialog close.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    private void enableClicks() {
        isClickEnabled = true;
    }

    /**
     * Debounce flag for onClickListener, re-enabled 400 ms after each handled click.
     */
    private boolean isClickEnabled = true;

    private View.OnClickListener onClickListener = v -> {
        if (!isClickEnabled) return;
        if (v.getId() == imgRecording.getId()) {
            // Taps on a microphone showing a graded verdict fall through without any action.
            if (imgRecording.getTag().equals("microphone")) {
                // On Android M and later, RECORD_AUDIO is requested at runtime with code 11101,
                // which onPermissionResult checks; this tap does not start capture.
                if (AppLoader.mySDK >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11101);
                } else if (!isRecording) {
                    if (speakingSystem == 0)
                        startListeningForGoogle();
                    else if (speakingSystem == 1)
                        startRecordingForAI();
                } else {
                    // A second tap while capture is running stops it: recognition is asked to
                    // deliver its result now, while recording stops and uploads.
                    isRecording = false;
                    if (speakingSystem == 0)
                        Speech.getInstance().sendResultListening();
                    else if (speakingSystem == 1)
                        stopRecordingForAI();
                }
            }
        } else if (v.getId() == txtDoNot.getId()) {
            // Skipping is refused during capture; because this returns early, it also skips the
            // click lock below.
            if (Speech.getInstance().isListening() || isRecording) return;
            resetRecordSection();
            goNext();
        } else if (v.getId() == btnNext.getId()) {
            if (imgRecording.getTag().equals("inCorrect"))
                ParentExam.numberIncorrect++;
            resetRecordSection();
            goNext();
        } else if (v.getId() == btnTryAgain.getId()) {
            // Try Again resets the microphone for the same sentence and restarts the delay before
            // the prompt returns.
            resetRecordSection();
            goneIDoNotKnow();
            AppLoader.handler.postDelayed(showDoNotKnowTxt, Dimen.DELAY_SHOW_DO_NOT_KNOW);
        } else if (v.getId() == imgBack.getId()) {
            onBackPressed();
        } else if (v.getId() == imgSetting.getId()) {
            FragmentManager fm = getFM();
            if (fm != null) {
                SpeakingSettingDialog settingDialog = new SpeakingSettingDialog();
                settingDialog.setOnSettingChangeListener(this.onSettingChangeListener);
                settingDialog.show(fm, null);
            }
        }
        // Locks all clicks for 500 * 0.8 = 400 ms to absorb double taps.
        isClickEnabled = false;
        AppLoader.handler.postDelayed(this::enableClicks, (long) (500 * 0.8));
    };

    /**
     * Separate lock for replaying the sentence, released after Dimen.DELAY_LOCK_CLICK.
     */
    protected boolean clickable = true;

    private void enableClickable() {
        clickable = true;
    }

    /**
     * Only updates the in-memory choice; the next microphone tap uses it.
     */
    SpeakingSettingDialog.OnSettingChangeListener onSettingChangeListener = new SpeakingSettingDialog.OnSettingChangeListener() {
        @Override
        public void onChangeSpeakingSystem(int system) {
            speakingSystem = system;
        }
    };

    /**
     * Tapping a card replays the sentence and its animation, unless capture is running, the
     * recognizer is listening, or the replay lock is still held.
     */
    private View.OnClickListener pronunciationOnClickListener = v -> {
        if (clickable && !isRecording) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClickable, Dimen.DELAY_LOCK_CLICK);
            if (!Speech.getInstance().isListening()) {
                if (pronunciationPlay != null)
                    pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
                ((CardQuestionSpeaking) cardQuestion.getLastCard()).playVocabAnimation(pronunciationPlay);
            }
        }
    };

    /**
     * Displays partial recognition by concatenating all candidates with no separator, so ["hello",
     * "world"] shows "helloworld". The same measure, slide and fade staggering as for final
     * results is then applied.
     */
    public void handlePartialSpeaking(final ArrayList<String> result) {
        int resultSize = result.size();
        StringBuilder matches = new StringBuilder(resultSize);
        for (int i = 0; i < resultSize; i++) {
            matches.append(result.get(i));
        }

        // The "listening" status is cleared once the first words arrive.
        if (txtStatusSpeech.getText().toString().equals(Texts.listening_fa()))
            txtStatusSpeech.setText("");

        txtWidth.setText(matches);
        // At 25 ms the width is measured and both texts slide; at 75 ms txtCorrect fades in; at
        // 400 ms txtBg receives the same text.
        AppLoader.handler.postDelayed(() -> {
            animatePartialWidth();
        }, 25);
        AppLoader.handler.postDelayed(() -> {
            showPartialText();
        }, 75);
        AppLoader.handler.postDelayed(() -> {
            copyPartialToBg();
        }, 400);
    }

    /**
     * Grades the recognizer's final candidates against the current sentence, shows the
     * colour-coded comparison centred under the card, and switches the microphone into the correct
     * or incorrect state.
     */
    public void handleResult(final ArrayList<String> result) {
        btnNext.setVisibility(View.VISIBLE);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);

        imgRecording.setImageResource(R.drawable.ic_microphone);
        imgRecording.setTag("microphone");
        // Clears the flag so that a late partial result is ignored and the next tap starts fresh.
        isRecording = false;
        if (txtStatusSpeech.getText().toString().equals(Texts.listening_fa()))
            txtStatusSpeech.setText("");
        boolean isSatisfaction = Speech.checkResult(result, thisSpeakingModel.sentence, lessonModel.level, lessonModel.lesson);
        txtBg.setAlpha(0f);
        Spanned colorText = Html.fromHtml(Speech.getColorText(result, thisSpeakingModel.sentence, isSatisfaction, lessonModel.level, lessonModel.lesson));
        txtWidth.setText(colorText);
        AppLoader.handler.postDelayed(() -> {
            animateResultWidth();
        }, 25);
        AppLoader.handler.postDelayed(() -> {
            showResultText(colorText);
        }, 75);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);

        if (btnNext != null)
            btnNext.setVisibility(View.GONE);
        if (txtDoNot != null)
            txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null)
            btnTryAgain.setVisibility(View.GONE);
        if (isSatisfaction) {
            showCorrectViews();
            ParentExam.numberCorrect++;
        } else showIncorrectViews();
    }

    /**
     * Restores the skill-coloured status bar when whatever covered this fragment goes away.
     */
    @Override
    public void onHideChange(boolean show) {
        if (!show)
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
    }

    /**
     * Pauses the sentence and card animation, then leaves at once on the first sentence; from the
     * second sentence on, it asks for confirmation through QuestionDialog.
     */
    @Override
    public void onBackPressed() {
        if (pronunciationPlay != null) {
            pronunciationPlay.pause();
            // Playback is only paused here; the player is released in onDestroyView.
            if (cardQuestion != null)
                ((CardQuestionSpeaking) cardQuestion.getLastCard()).pauseVocabAnimation();
        }
        if (number == 0) {
            baseActivity.popFragment(true);
        } else {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(questionListener);
                questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
                questionDialog.show(fm, null);
            }
        }
    }

    /**
     * Only a denial of the 11101 record request is reported; a grant needs another microphone tap
     * to start.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11101 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            baseActivity.showToast(Texts.errorPermissionRecord());
        }
    }

    /**
     * Releases everything this fragment started: the recognizer, the player, the recorder and its
     * file, the pending prompt, the progress view and both outstanding socket emits.
     */
    @Override
    public void onDestroyView() {
        if (Speech.getInstance() != null)
            Speech.getInstance().shutdown();

        if (pronunciationPlay != null) {
            pronunciationPlay.destroy();
            pronunciationPlay = null;
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder.removeFile();
            audioRecorder = null;
        }
        AppLoader.handler.removeCallbacks(showDoNotKnowTxt);
        speakingModels = null;
        alphaGone = null;
        alphaVisible = null;
        thisSpeakingModel = null;
        if (storiesProgressView != null) {
            storiesProgressView.freeMemory();
            storiesProgressView = null;
        }
        // The names match those used by the emit in onViewFragmentCreate and by sendSpeechToText,
        // so late replies are cancelled.
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking1", false);
        EmitManager.getInstance(baseActivity).cancelEmit("speechToText", false);
        super.onDestroyView();
    }

    /**
     * Reached either directly from speakingResult or after an ad closes; either way, setUpCards is
     * what moves the screen past the loading spinner.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Posted so that setup runs through the handler instead of inside the ad or socket
        // callback.
        AppLoader.handler.post(this::setUpCards);
    }

    /**
     * Builds only the loading state. It starts the sentence request and an optional ad, fixes the
     * recording path, prepares speech and playback, and settles which capture system to use; the
     * real screen comes later from setUpCards.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        alphaVisible = new AlphaAnimation(0, 1);
        alphaGone = new AlphaAnimation(0, 1);
        alphaVisible.setDuration(300);
        alphaGone.setDuration(300);

        // lessonModel.key is read here, so setLesson must have been called before the view is
        // created.
        EmitManager.getInstance(baseActivity).emit("getSpeaking1", 0, speakingResult, lessonModel.key);
        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }
        // For level 2, lesson 3, the file name becomes "speakingLevel;2_lesson;3" and the path
        // ends in ".wav".
        location = getFilePath(baseActivity, "speakingLevel;" + lessonModel.level + "_lesson;" + lessonModel.lesson);
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), true);
        parent.setBackgroundColor(backgroundColor);
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        Speech.init(this);
        pronunciationPlay = new PronunciationPlay(baseActivity);
        // The stored preference is overwritten with 1, selecting recording and upload, whenever
        // the device has no recognizer or live recognition is not the default; this write persists
        // for later sessions too.
        if (!SpeechRecognizer.isRecognitionAvailable(baseActivity) || !FeatureManager.isGoogleSpeakingDefault()) {
            AppLoader.editor.putInt("speaking system", 1).apply();
        }
        // The effective system is read back from preferences, defaulting to 0 only when nothing
        // has been stored.
        speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", 0);
        return parent;
    }

    /**
     * Places the file in the app's external files directory. getExternalFilesDir can return null,
     * and then the bare relative name such as "speakingLevel;2_lesson;3.wav" is returned.
     */
    private String getFilePath(Context context, String fileName) {
        File external = context.getExternalFilesDir(null);
        String parent = external == null ? "" : external.getAbsolutePath() + "/";
        return parent + fileName + ".wav";
    }
}
