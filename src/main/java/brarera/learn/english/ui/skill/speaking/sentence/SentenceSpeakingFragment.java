/*
 * Runs a five-sentence speaking drill: it loads sentences from the server, shows each on a stacked
 * card with its audio, and scores what the learner says against it. onViewFragmentCreate sends the
 * "getSpeaking1" request, and speakingResult fills speakingModels. The screen is built once any ad
 * is dismissed or no ad is ready. A microphone tap takes one of two paths chosen by
 * speakingSystem: 0 streams through the Speech singleton and the platform recognizer, and 1
 * records a WAV file to location and uploads it for "speechToText". Both paths end in
 * Speech.checkResult and Speech.getColorText, and they update the static ParentExam counters. The
 * imgRecording tag ("microphone", "correct", "inCorrect"), together with number, isRecording and
 * thisSpeakingModel, is the state every click handler shares.
 */
package brarera.learn.english.ui.skill.speaking.sentence;

import androidx.core.content.ContextCompat;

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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.PronunciationPlay;
import brarera.learn.english.audio.recorder.AudioRecorder;
import brarera.learn.english.audio.recorder.AudioRecorderListener;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.speaking.Speaking1Model;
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
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.SpeakingSettingDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.ResultFragment;
import brarera.learn.english.ui.exam.view.card.CardQuestionSpeaking;
import brarera.learn.english.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * setLesson must run before the view is created, because onViewFragmentCreate reads
 * lessonModel.key, level and lesson at once.
 */
public class SentenceSpeakingFragment extends BaseFragment {

    /**
     * Pulsing circles stacked behind the microphone and driven by SpeechAnimationV2 with sound
     * levels; every result, stop or reset makes them invisible again.
     */
    private View animation1, animation2;

    // click
    private ImageView imgRecording;
    /**
     * Shown in the microphone's place while an AI upload is pending, then hidden again by
     * uploadListener.
     */
    private HamyarProgressBar recordingProgressbar;

    // text
    protected TextView txtBg, txtCorrect, txtStatusSpeech, txtWidth;

    private AlphaAnimation alphaVisible, alphaGone;
    /**
     * Zero-based index of the current sentence in speakingModels; onBackPressed skips the exit
     * dialog while it is 0, and goNext finishes the drill when it reaches 4.
     */
    private int number = 0;

    /**
     * One entry per object in the server's JSON array, built in speakingResult and cleared in
     * onDestroyView.
     */
    private Speaking1Model[] speakingModels;
    /**
     * Always speakingModels[number]; handleResultForAi returns early when it is null, which covers
     * an upload finishing after onDestroyView.
     */
    protected Speaking1Model thisSpeakingModel;

    private LessonModel.SkillModel skillModel;
    private LessonModel lessonModel;

    protected PronunciationPlay pronunciationPlay;
    protected TextView txtDoNot;
    private StoriesProgressView storiesProgressView;
    private CardQuestionView cardQuestion;

    /**
     * Request code for the RECORD_AUDIO prompt, matched again in onPermissionResult.
     */
    private static final int REQUEST_PERMISSION_KEY = 11101;

    protected ImageView imgBack;
    private ImageView imgSetting;
    private ColoredButton btnNext;

    protected boolean isRecording;
    private ColoredButton btnTryAgain;
    private HamyarProgressBar progressBar;

    /**
     * Sets the number of cards and progress segments; goNext ends the drill after index 4, the
     * fifth sentence.
     */
    protected int countOfAllQuestions = 5;
    /**
     * 0 means the Google recognizer path through Speech and 1 means record-and-upload; read from
     * the "speaking system" preference and changed live by the settings dialog.
     */
    private int speakingSystem;
    /**
     * Last measured width of txtWidth, refreshed by each animate method just before it shifts the
     * texts.
     */
    protected int width = 0;

    /**
     * Absolute WAV path for the recorder and the upload, built from the lesson's level and number
     * in onViewFragmentCreate.
     */
    private String location;
    private AudioRecorder audioRecorder;

    /**
     * Debounce flag for onClickListener; cleared after a handled click and set back 400 ms later.
     */
    private boolean isClickEnabled = true;

    /**
     * setRetainInstance(true) keeps this instance, and with it the loaded sentences and counters,
     * across configuration changes.
     */
    public SentenceSpeakingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * The cast holds because setupCards adds only CardQuestionSpeaking cards; goNext posts this
     * 200 ms late so it runs on the card that has just become the top one.
     */
    private void playCardVocabAnimation() {
        CardQuestionSpeaking cardQuestionSpeaking =
                (CardQuestionSpeaking) cardQuestion.getLastCard();
        cardQuestionSpeaking.playVocabAnimation(pronunciationPlay);
    }

    /**
     * Runs 25 ms after txtWidth gets new text, so the width comes from a finished layout. Both
     * texts move left by half that width plus Theme.depricatedAf(19); a 300 px width gives -(150 +
     * depricatedAf(19)) over 400 ms.
     */
    private void animatePartialSpeaking() {
        width = txtWidth.getWidth();

        txtCorrect.animate()
                .translationX(-((width / 2f) + Theme.depricatedAf(19)))
                .setDuration(400);
        txtBg.animate()
                .translationX(-((width / 2f) + Theme.depricatedAf(19)))
                .setDuration(400);
    }

    /**
     * Posted at 75 ms, after the 25 ms shift has started, so the partial transcript fades in from
     * alpha 0 to 1 over 300 ms at its new place.
     */
    private void showPartialText() {
        txtCorrect.setAlpha(0);
        txtCorrect.setText(txtWidth.getText().toString());
        txtCorrect.animate().alpha(1).setDuration(300);
    }

    /**
     * Posted at 400 ms, when the 400 ms translation ends, so txtBg takes the same text only once
     * both views have arrived.
     */
    private void copyPartialBgText() {
        txtBg.setText(txtCorrect.getText().toString());
    }

    /**
     * Unlike the partial version, the offset is added back for txtCorrect and left out for txtBg:
     * a 300 px width moves txtCorrect to -150 + depricatedAf(19) and txtBg to -150.
     */
    private void animateResult() {
        width = txtWidth.getWidth();
        txtCorrect.animate()
                .translationX(-(width / 2f) + Theme.depricatedAf(19))
                .setDuration(400);
        txtBg.animate().translationX(-(width / 2f)).setDuration(400);

    }

    /**
     * Runs 75 ms after the result is set on txtWidth. txtCorrect fades in while txtBg gets the
     * same styled text straight away; handleResult has already set txtBg's alpha to 0.
     */
    private void showResultText(Spanned spanned) {
        txtCorrect.setAlpha(0);
        txtCorrect.setText(spanned);
        txtCorrect.animate().alpha(1).setDuration(300);
        txtBg.setText(spanned);
    }

    private void slideDoNotKnowIn() {
        txtDoNot.startAnimation(HamyarAnimation.translateXAnimation(Theme.depricatedAf(51),
                                                                   0));
    }

    /**
     * Reached only through showDoNotKnowTxt after Dimen.DELAY_SHOW_DO_NOT_KNOW. It re-enables the
     * label undone by goneIDoNotKnow, runs the 600 ms move-and-fade, then posts the slide-in for
     * when that move ends.
     */
    private void showDoNotKnowButton() {
        txtDoNot.setEnabled(true);
        txtDoNot.setVisibility(View.VISIBLE);
        txtDoNot.setAlpha(1);
        HamyarAnimation.translateXAndAlphaAnimation(txtDoNot,-Theme.depricatedAf(1157),
                                                    Theme.depricatedAf(51),0,1,600);
        AppLoader.handler.postDelayed(this::slideDoNotKnowIn, 600);
    }

    // click
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Dispatches by view id. The microphone branch acts only while the tag is "microphone", so
        // a tap on a correct or incorrect badge does nothing until the section is reset.
        @Override
        public void onClick(View v) {
            if (!isClickEnabled) return;
            if (v.getId() == imgRecording.getId()) {
                if (imgRecording.getTag().equals("microphone")) {
                    // On Android 6 and later without RECORD_AUDIO it only asks for permission;
                    // nothing starts, so the learner must tap again after granting.
                    if (AppLoader.mySDK >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                                        REQUEST_PERMISSION_KEY);
                    } else if (!isRecording) {
                        if (speakingSystem == 0) startListeningForGoogle();
                        else if (speakingSystem == 1) startRecordingForAI();
                    } else {
                        // A second tap while recording ends the take. isRecording is cleared first
                        // so partial results that arrive late are dropped; Google gets
                        // sendResultListening to deliver what it heard, and the AI path stops and
                        // uploads.
                        isRecording = false;
                        if (speakingSystem == 0) Speech.getInstance().sendResultListening();
                        else if (speakingSystem == 1) stopRecordingForAI();
                    }
                }

            }

            else if (v.getId() == txtDoNot.getId()) {
                // Skipping is refused mid-take; this return also skips the 400 ms click lock
                // below.
                if (Speech.getInstance().isListening() || isRecording) return;
                resetRecordSection();
                goNext();
            }

            else if (v.getId() == btnNext.getId()) {
                // A wrong answer counts only when the learner moves on; correct answers were
                // already counted when scored.
                if (imgRecording.getTag().equals("inCorrect"))
                    ParentExam.numberIncorrect ++;
                resetRecordSection();
                goNext();

            }

            else if (v.getId() == btnTryAgain.getId()) {
                resetRecordSection();
                goneIDoNotKnow();
                AppLoader.handler.postDelayed(showDoNotKnowTxt,
                                              Dimen.DELAY_SHOW_DO_NOT_KNOW);
            }

            else if (v.getId() == imgBack.getId()) {
                onBackPressed();
            }

            else if (v.getId() == imgSetting.getId()) {
                FragmentManager fm = getFM();
                if (fm != null) {
                    SpeakingSettingDialog fragment = new SpeakingSettingDialog();
                    fragment.setOnSettingChangeListener(onSettingChangeListener);
                    fragment.show(fm, null);
                }
            }
            // Any click that gets past the early returns locks every button on this listener for
            // 400 ms, including clicks that took no branch.
            isClickEnabled = false;
            AppLoader.handler.postDelayed(() -> isClickEnabled = true, 400);
        }
    };

    /**
     * Advances to the next sentence or, on the fifth (number 4), swaps this fragment for
     * ResultFragment. From number 3, for example, it moves to 4, plays speakingModels[4], moves
     * the progress bar on and shows the next card.
     */
    private void goNext() {
        if (number == 4) {
            // Popped before the push so that back from the results does not land on a finished
            // drill.
            baseActivity.popFragment(false);
            baseActivity.pushFragment(
                    new ResultFragment().setLevel(lessonModel.level,
                                                  skillModel.skillKey,
                                                  lessonModel.lesson,
                                                  lessonModel), null);
            return;
        }

        goneIDoNotKnow();
        AppLoader.handler.postDelayed(showDoNotKnowTxt,
                                      Dimen.DELAY_SHOW_DO_NOT_KNOW);
        resetRecordSection();
        number++;
        // Needs speakingModels to hold at least number + 1 entries; the array's length comes from
        // the server response, not from countOfAllQuestions.
        thisSpeakingModel = speakingModels[number];
        if (pronunciationPlay != null) pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
        // The 200 ms delay lets popCard and setValue below finish first, so the animation plays on
        // the new top card.
        if (cardQuestion != null) AppLoader.handler.postDelayed(this::playCardVocabAnimation, 200);
        storiesProgressView.next();
        // Drops the finished top card; the next card gets the new sentence only if any cards
        // remain.
        cardQuestion.popCard(1);
        if (cardQuestion.getCardRemain() > 0) {
            cardQuestion.getLastCard().setValue(thisSpeakingModel);

        }
    }

    /**
     * Same shift as animateResult, used for the uploaded transcript.
     */
    private void animateAiResult() {
        width = txtWidth.getWidth();
        txtCorrect.animate()
                .translationX(-(width / 2f) + Theme.depricatedAf(19))
                .setDuration(400);
        txtBg.animate().translationX(-(width / 2f)).setDuration(400);
    }

    /**
     * Same as showResultText: txtCorrect fades in over 300 ms and txtBg takes the text at once.
     */
    private void showAiResultText(Spanned spanned) {
        txtCorrect.setAlpha(0);
        txtCorrect.setText(spanned);
        txtCorrect.animate().alpha(1).setDuration(300);
        txtBg.setText(spanned);
    }

    /**
     * Scores the single transcript from the upload by wrapping it in a one-item list, so the same
     * Speech.checkResult and getColorText calls serve both paths. A failed upload passes "", which
     * is scored against the sentence like any other answer.
     */
    private void handleResultForAi(String recognizerResult) {
        if (thisSpeakingModel == null) return;

        btnNext.setVisibility(View.VISIBLE);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        imgRecording.setImageResource(R.drawable.ic_record_microphone);
        imgRecording.setTag("microphone");
        // Clears the "checking" status set by stopRecordingForAI, but leaves any other status text
        // in place.
        if (txtStatusSpeech.getText().toString().equals(Texts.checking()))
            txtStatusSpeech.setText("");
        ArrayList<String> recognizeResults = new ArrayList<>();
        recognizeResults.add(recognizerResult);
        boolean isCorrect =
                Speech.checkResult(recognizeResults,
                                   thisSpeakingModel.sentence,
                                   lessonModel.level,
                                   lessonModel.lesson);

        txtBg.setAlpha(0);
        // The colored HTML from getColorText goes into hidden txtWidth first; the shift at 25 ms
        // then reads its width and the fade at 75 ms shows it.
        Spanned spanned =
                Html.fromHtml(
                        Speech.getColorText(recognizeResults,
                                            thisSpeakingModel.sentence,
                                            isCorrect,
                                            lessonModel.level,
                                            lessonModel.lesson));
        txtWidth.setText(spanned);
        AppLoader.handler.postDelayed(this::animateAiResult, 25);
        AppLoader.handler.postDelayed(() -> showAiResultText(spanned), 75);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        // The buttons are hidden here and shown again by showCorrectViews or showIncorrectViews,
        // which choose the layout by score.
        if (btnNext != null) btnNext.setVisibility(View.GONE);
        if (txtDoNot != null) txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null) btnTryAgain.setVisibility(View.GONE);
        // numberCorrect goes up at scoring time, while numberIncorrect waits for the Next tap.
        if (isCorrect) {
            showCorrectViews();
            ParentExam.numberCorrect++;
        }
        else showIncorrectViews();
    }


    /**
     * Replays the sentence audio and the card animation when a card is tapped. The clickable flag
     * locks it for Dimen.DELAY_LOCK_CLICK, and it does nothing while recording or while Speech is
     * listening, so playback never overlaps the microphone.
     */
    private View.OnClickListener pronunciationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickable && !isRecording) {
                clickable = false;
                AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
                if (!Speech.getInstance().isListening()) {
                    if (pronunciationPlay != null)
                        pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
                    CardQuestionSpeaking cardQuestionSpeaking =
                            (CardQuestionSpeaking) cardQuestion.getLastCard();
                    cardQuestionSpeaking.playVocabAnimation(pronunciationPlay);
                }
            }
        }
    };

    /**
     * Runs once the sentences are loaded and any ad has been dismissed. It swaps the loading
     * spinner for the full screen, stacks countOfAllQuestions cards numbered from 1, fills only
     * the top card with the first sentence, and plays its audio and animation. thisSpeakingModel
     * must already be set by speakingResult.
     */
    private void setupCards() {
        parent.removeView(progressBar);
        setUpView();
        for (int i = 1; i <= countOfAllQuestions; i++) {
            CardQuestionSpeaking speaking = new CardQuestionSpeaking(this);
            speaking.setOnClickListener(pronunciationOnClickListener);
            cardQuestion.addCard(speaking, i);
        }
        cardQuestion.getLastCard().setValue(thisSpeakingModel);
        if (pronunciationPlay != null) pronunciationPlay.play(thisSpeakingModel.sentenceAudioLink);
        CardQuestionSpeaking cardQuestionSpeaking =
                (CardQuestionSpeaking) cardQuestion.getLastCard();
        cardQuestionSpeaking.playVocabAnimation(pronunciationPlay);
    }

    /**
     * Scores the Google recognizer's hypotheses. It puts the microphone back to "microphone",
     * clears isRecording and the "listening" status, then animates the colored result the same way
     * as the AI path.
     */
    public void handleResult(ArrayList<String> results) {
        btnNext.setVisibility(View.VISIBLE);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        imgRecording.setImageResource(R.drawable.ic_record_microphone);
        imgRecording.setTag("microphone");
        isRecording = false;
        if (txtStatusSpeech.getText().toString().equals(Texts.listening_fa()))
            txtStatusSpeech.setText("");
        boolean isCorrect = Speech.checkResult(results, thisSpeakingModel.sentence,
                                               lessonModel.level, lessonModel.lesson);
        txtBg.setAlpha(0);
        Spanned spanned = Html.fromHtml(Speech.getColorText(results,
                                            thisSpeakingModel.sentence, isCorrect,
                                            lessonModel.level, lessonModel.lesson));
        txtWidth.setText(spanned);
        AppLoader.handler.postDelayed(this::animateResult, 25);
        AppLoader.handler.postDelayed(() -> showResultText(spanned), 75);
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        if (btnNext != null) btnNext.setVisibility(View.GONE);
        if (txtDoNot != null) txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null) btnTryAgain.setVisibility(View.GONE);
        if (isCorrect) {
            showCorrectViews();
            ParentExam.numberCorrect++;
        }
        else showIncorrectViews();
    }

    /**
     * Joins every partial hypothesis with no separator, so ["hello wor"] shows as "hello wor". The
     * 25, 75 and 400 ms posts shift the texts, fade in txtCorrect, then copy to txtBg. The
     * StringBuilder size is only an initial capacity.
     */
    public void handlePartialSpeaking(ArrayList<String> results) {
        StringBuilder builder = new StringBuilder(results.size());
        for (String each : results) builder.append(each);
        if (txtStatusSpeech.getText().toString().equals(Texts.listening_fa()))
            txtStatusSpeech.setText("");
        txtWidth.setText(builder);
        AppLoader.handler.postDelayed(this::animatePartialSpeaking, 25);
        AppLoader.handler.postDelayed(this::showPartialText, 75);
        AppLoader.handler.postDelayed(this::copyPartialBgText, 400);
    }

    /**
     * Uploads the WAV at location under the "speechToText" event, which onDestroyView also
     * cancels.
     */
    private void uploadSpeakingForAi() {
        UploadNode.sendSpeaking1ForAI(uploadListener,
                                      baseActivity,
                                      "speechToText",
                                      location);
    }

    /**
     * results[0] carries a status and results[1] the transcript. Anything other than "ok" is
     * scored as an empty answer, and the success path posts its work through AppLoader.handler
     * before touching views.
     */
    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
        @Override
        public void uploadedSuccess(Object... results) {
            AppLoader.handler.post(() -> {
                imgRecording.setVisibility(View.VISIBLE);
                recordingProgressbar.setVisibility(View.INVISIBLE);
                goneIDoNotKnow();
                if (((String) results[0]).equals("ok")) handleResultForAi((String) results[1]);
                else handleResultForAi("");
            });
        }

        @Override
        public void uploadFailed() {
            imgRecording.setVisibility(View.VISIBLE);
            recordingProgressbar.setVisibility(View.INVISIBLE);
            handleResultForAi("");
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    private RequestListener speakingResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            JSONArray jsonArray = (JSONArray) args[0];
            if (jsonArray.length() == 0) {
                AppLoader.handler.post(this::onFailure);
                return;
            }
            speakingModels = new Speaking1Model[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                Speaking1Model speakingModel = new Speaking1Model();
                speakingModel.sentence = jsonArray.optJSONObject(i).optString("original");
                speakingModel.sentenceAudioLink =
                        jsonArray.optJSONObject(i).optString("audioLink");
                speakingModel.sentenceMeaning = jsonArray.optJSONObject(i).optString("meaning");
                speakingModels[i] = speakingModel;
            }
            // The total goes into ParentExam for ResultFragment, with the first sentence selected.
            ParentExam.numberAllQuestion = speakingModels.length;
            thisSpeakingModel = speakingModels[0];
            // If ads are on and an interstitial or rewarded ad is ready, card setup waits for that
            // ad's onAdDismissedFullScreenContent; otherwise it starts now through the same
            // method.
            if (FeatureManager.isAdEnabled()) {
                if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady()
                        && !AdHelper.getInstance(baseActivity).isRewardedAdReady())
                    SentenceSpeakingFragment.this.onAdDismissedFullScreenContent();
            } else {
                SentenceSpeakingFragment.this.onAdDismissedFullScreenContent();
            }

        }

        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Builds the whole screen in code on parent and an inner ConstraintLayout. The fixed ids given
     * here are what Param.consParam uses to anchor views to each other, so they must stay unique,
     * and any view used as an anchor must be added first.
     */
    private void setUpView() {
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));
        Theme.setUpStatusBar(baseActivity,
                             Utils.getSkillColor(skillModel.skillKey),
                             true);
        imgBack = new ImageView(baseActivity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_back2);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ViewStyler.setHoverBackground(100,
                        Colors.btnSkillHover(),
                        Colors.transparent(),
                        Theme.depricatedAf(100),
                        imgBack);
        imgBack.setPadding(Theme.depricatedAf(20),
                           Theme.depricatedAf(20),
                           Theme.depricatedAf(20),
                           Theme.depricatedAf(20));
        parent.addView(imgBack,
                       Param.consParam(Theme.depricatedAf(115),
                                       Theme.depricatedAf(115),
                                       0,
                                       0,
                                       -1,
                                       -1,
                                       Theme.depricatedAf(25),
                                       Theme.depricatedAf(25),
                                       -1,
                                       -1));

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(21);
        ViewStyler.setHoverBackground(300,
                                        Colors.btnSkillHover(),
                                        Colors.transparent(),
                                        Theme.depricatedAf(300),
                                        imgSetting);
        imgSetting.setImageResource(R.drawable.ic_setting);
        imgSetting.setColorFilter(Colors.white());
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setPadding(Theme.depricatedAf(20),
                              Theme.depricatedAf(20),
                              Theme.depricatedAf(20),
                              Theme.depricatedAf(20));
        parent.addView(imgSetting,
                       Param.consParam(Theme.depricatedAf(115),
                                       Theme.depricatedAf(115),
                                       imgBack.getId(),
                                       -1,
                                       0,
                                       imgBack.getId(),
                                       -1,
                                       -1,
                                       Theme.depricatedAf(25),
                                       -1));

        // The segment count matches the cards, and the start position is number + 1 so a rebuilt
        // view shows the current question.
        storiesProgressView = new StoriesProgressView(baseActivity,
                                                      Colors.white(),
                                                      Colors.white(),
                                                      Colors.whiteAlpha24(),
                                                      countOfAllQuestions,
                                                      number + 1);
        storiesProgressView.setId(40);

        // Spans the gap between the back and settings buttons.
        parent.addView(storiesProgressView, Param.consParam(0,
                                                            Theme.depricatedAf(24),
                                                            imgBack.getId(),
                                                            -imgBack.getId(),
                                                            -imgSetting.getId(),
                                                            imgBack.getId(),
                                                            Theme.depricatedAf(19),
                                                            Theme.depricatedAf(15),
                                                            Theme.depricatedAf(15),
                                                            -1));

        // Rounded panel holding the cards, microphone, texts and buttons.
        ConstraintLayout layout = new ConstraintLayout(baseActivity);
        layout.setBackground(
                Theme.createRoundDrawable(Theme.depricatedAf(80), 0, Colors.secondBackground()));
        parent.addView(layout, Param.consParam(0,
                                               0,
                                               -imgBack.getId(),
                                               0,
                                               0,
                                               0,
                                               Theme.depricatedAf(25),
                                               -1,
                                               -1,
                                               -1));


        ImageView imageView = new ImageView(baseActivity);
        imageView.setImageResource(R.drawable.bg_skill_child_top);
        imageView.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(imageView, Param.consParam(0, 0,
                                                  0,
                                                  0,
                                                  0,
                                                  0));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(11);
        txtTitle.setText(Texts.titleSpeaking1V2());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.datePickerText());
        layout.addView(txtTitle, Param.consParam(-2, -2,
                                                 0, 0, 0, -1,
                                                 Dimen.depricatedM40, -1, -1, -1));


        cardQuestion = new CardQuestionView(baseActivity, countOfAllQuestions);
        cardQuestion.setId(32);

        // Card height is Theme.depricatedAf(550) plus one CardQuestionView.mainSideMargin per
        // extra card: with 5 cards that is depricatedAf(550) + 4 * mainSideMargin.
        layout.addView(cardQuestion,
                       Param.consParam(-1,
                                       Theme.depricatedAf(550) +
                                               (countOfAllQuestions - 1) *
                                                       CardQuestionView.mainSideMargin,
                                       -txtTitle.getId(),
                                       0, 0,
                                       -1, Dimen.depricatedM24,
                                       Theme.depricatedAf(45),
                                       Theme.depricatedAf(45), -1));

        // Starts GONE and is shown only by the delayed showDoNotKnowTxt; a tap skips the sentence
        // without counting it.
        txtDoNot = new TextView(baseActivity);
        txtDoNot.setText(Texts.iDoNotKnow());
        txtDoNot.setVisibility(View.GONE);
        txtDoNot.setTypeface(AppLoader.fontFamily400);
        txtDoNot.setOnClickListener(onClickListener);
        txtDoNot.setBackground(
                Theme.createRoundSelectorDrawable(Colors.black10Op(),
                                                  Colors.skillExamDoNotKnowBackground(),
                                                  Theme.depricatedAf(50), Theme.depricatedAf(50)));
        txtDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDoNot.setGravity(Gravity.CENTER_VERTICAL);
        txtDoNot.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(15), Theme.depricatedAf(30),
                            Theme.depricatedAf(15));
        txtDoNot.setTextColor(Colors.skillExamDoNotKnowTxt());
        layout.addView(txtDoNot,
                       Param.consParam(-2,
                                       Theme.depricatedAf(90),
                                       -cardQuestion.getId(),
                                       cardQuestion.getId(),
                                       -1,
                                       -1,
                                       Theme.depricatedAf(30),
                                       Theme.depricatedAf(15),
                                       -1,
                                       -1));
        AppLoader.handler.postDelayed(showDoNotKnowTxt, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        // Added before animation1 and imgRecording because both are constrained to its id; as a
        // later child, the microphone draws over both circles.
        animation2 = new View(baseActivity);
        animation2.setId(45);
        animation2.setVisibility(View.INVISIBLE);
        animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                                                           Theme.depricatedAf(1000),
                                                           Colors.recordingPurpleAnimations2()));
        layout.addView(animation2,
                       Param.consParam(Theme.depricatedAf(270),
                                       Theme.depricatedAf(270),
                                       -1, 0,
                                       0, 0,
                                       -1, -1,
                                       -1, Theme.depricatedAf(260)));

        animation1 = new View(baseActivity);
        animation1.setId(46);
        animation1.setVisibility(View.INVISIBLE);
        animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                                                           Theme.depricatedAf(1000),
                                                             Colors.recordingPurpleAnimations1()));
        layout.addView(animation1,
                       Param.consParam(Theme.depricatedAf(270),
                                       Theme.depricatedAf(270),
                                       animation2.getId(), animation2.getId(),
                                       animation2.getId(), animation2.getId()));

        // The tag is the microphone's state: "microphone" allows recording, while "correct" and
        // "inCorrect" lock it until resetRecordSection.
        imgRecording = new ImageView(baseActivity);
        imgRecording.setId(22);
        imgRecording.setOnClickListener(onClickListener);
        imgRecording.setTag("microphone");
        imgRecording.setBackground(
                Theme.createRoundDrawable(Theme.depricatedAf(200),
                                          Theme.depricatedAf(200),
                                          Colors.skillExamDoNotKnowBackground()));
        imgRecording.setImageResource(R.drawable.ic_record_microphone);
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        imgRecording.setPadding(Theme.depricatedAf(60),
                                Theme.depricatedAf(60),
                                Theme.depricatedAf(60),
                                Theme.depricatedAf(60));
        layout.addView(imgRecording,
                       Param.consParam(Theme.depricatedAf(270),
                                       Theme.depricatedAf(270),
                                       animation2.getId(), animation2.getId(),
                                       animation2.getId(), animation2.getId()));

        // Centered on imgRecording so it takes the microphone's place while stopRecordingForAI
        // hides it.
        recordingProgressbar = new HamyarProgressBar(baseActivity);
        recordingProgressbar.setVisibility(View.GONE);
        layout.addView(recordingProgressbar,
                       Param.consParam(-2,
                                       -2,
                                       imgRecording.getId(),
                                       imgRecording.getId(),
                                       imgRecording.getId(),
                                       imgRecording.getId()));

        txtStatusSpeech = new TextView(baseActivity);
        txtStatusSpeech.setId(13);
        txtStatusSpeech.setTypeface(AppLoader.fontFamily400);
        txtStatusSpeech.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtStatusSpeech.setTextColor(Colors.speaking1speechTxt());
        layout.addView(txtStatusSpeech,
                       Param.consParam(-2, -2, -1, 0, 0,
                                       -imgRecording.getId(),
                                       -1, -1, -1,
                                       Theme.depricatedAf(100)));

        // Copy of the result text drawn behind txtCorrect; it is shifted with a smaller offset and
        // gets its text last.
        txtBg = new TextView(baseActivity);
        txtBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtBg.setGravity(Gravity.LEFT);
        layout.addView(txtBg,
                       Param.consParam(-2, -2, -1, 0,
                                       -1, -imgRecording.getId(),
                                       -1, AppLoader.widthScreen / 2,
                                       -1, Theme.depricatedAf(150)));

        // Visible transcript or scored sentence, faded in after each shift.
        txtCorrect = new TextView(baseActivity);
        txtCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtCorrect.setGravity(Gravity.LEFT);
        txtCorrect.setTextColor(Colors.cardQuestionTxtHint());
        layout.addView(txtCorrect,
                       Param.consParam(-2, -2, -1, 0, -1,
                                       -imgRecording.getId(), -1, AppLoader.widthScreen / 2,
                                       -1, Theme.depricatedAf(150)));

        // Invisible measuring copy, centered, whose width drives every shift of txtCorrect and
        // txtBg.
        txtWidth = new TextView(baseActivity);
        txtWidth.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtWidth.setGravity(Gravity.CENTER);
        txtWidth.setAlpha(0);
        layout.addView(txtWidth,
                       Param.consParam(-2, -2, -1, 0, 0, -imgRecording.getId(),
                                       -1,
                                       -1, -1, Theme.depricatedAf(300)));

        TextView txtSelected = new TextView(baseActivity);
        txtSelected.setId(10);
        txtSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtSelected.setTypeface(AppLoader.fontFamily500);
        txtSelected.setTextColor(Colors.datePickerSelectedText());
        layout.addView(txtSelected,
                       Param.consParam(-2, -2,
                                       0, 0,
                                       0, -1,
                                       Dimen.depricatedM40, -1,
                                       -1, -1));
        // Starts GONE; the result views show it full width after a correct answer, or beside Try
        // Again after a wrong one.
        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(54);
        btnNext.setVisibility(View.GONE);
        btnNext.setup(Texts.next(), Colors.btnLoginEnabledText(),
                      Colors.btnLoginHover(), Colors.green100(),
                      Dimen.depricatedFontSize18, 0, false, onClickListener);
        layout.addView(btnNext, Param.consParam(0, -2,
                                                -imgRecording.getId(),
                                                0,
                                                0, 0,
                                                Theme.depricatedAf(120),
                                                Theme.depricatedAf(45),
                                                Theme.depricatedAf(45),
                                                Dimen.depricatedM40));
        btnTryAgain = new ColoredButton(baseActivity);
        btnTryAgain.setId(55);
        btnTryAgain.setVisibility(View.GONE);
        btnTryAgain.setup(Texts.retryButton(),
                          Colors.btnGoBackPlacementResultTxt(),
                          Colors.black10Op(),
                          Colors.btnLoginDisabledBackground(),
                          Dimen.depricatedFontSize18,
                          Drawables.ic_speaking1_retry(),
                          true,
                          onClickListener);
        // Width is 37% of the screen after removing two depricatedAf(45) side margins and a
        // depricatedAf(30) gap; if those came to 90 and 30 px on a 1080 px screen, (1080 - 90 -
        // 30) * 0.37 = 355.2, cast down to 355.
        layout.addView(btnTryAgain, Param.consParam((int) ((
                                AppLoader.widthScreen -
                                        (Theme.depricatedAf(45) * 2) - Theme.depricatedAf(30)) *
                                                               0.37),
                                                    -2,
                                                    -imgRecording.getId(), 0,
                                                    -1, 0,
                                                    Theme.depricatedAf(120),
                                                    Theme.depricatedAf(45),
                                                    -1, Dimen.depricatedM40));
    }

    /**
     * The "correct" tag blocks new recordings. Next's layout is set again at full width because
     * the incorrect layout may have left it beside Try Again; then the correct-answer sound plays.
     */
    private void showCorrectViews() {
        imgRecording.setTag("correct");
        imgRecording.setColorFilter(Colors.bottomSheetBackground());
        imgRecording.setImageResource(R.drawable.ic_correct);
        imgRecording.setBackground(
                Theme.createRoundDrawable(Theme.depricatedAf(200),
                                          Theme.depricatedAf(200),
                                          Colors.green100()));
        btnNext.setVisibility(View.VISIBLE);
        txtDoNot.setVisibility(View.INVISIBLE);
        btnNext.setLayoutParams(Param.consParam(0, -2,
                                                -imgRecording.getId(),
                                                0,
                                                0, 0,
                                                Theme.depricatedAf(120),
                                                Theme.depricatedAf(45),
                                                Theme.depricatedAf(45),
                                                Dimen.depricatedM40));

        ParentExam.MediaLoader.startC(baseActivity);
    }

    /**
     * The "inCorrect" tag both blocks recording and tells the Next click to count a wrong answer.
     * Next is constrained beside Try Again, and the wrong-answer sound plays.
     */
    private void showIncorrectViews() {
        imgRecording.setTag("inCorrect");
        imgRecording.setColorFilter(Colors.bottomSheetBackground());
        imgRecording.setImageResource(R.drawable.ic_back2);
        imgRecording.setBackground(
                Theme.createRoundDrawable(Theme.depricatedAf(200),
                                          Theme.depricatedAf(200),
                                          Colors.red5()));
        txtDoNot.setVisibility(View.INVISIBLE);
        btnTryAgain.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setLayoutParams(Param.consParam(0, -2,
                                                -imgRecording.getId(),
                                                -btnTryAgain.getId(),
                                                0, 0,
                                                Theme.depricatedAf(120),
                                                Theme.depricatedAf(30),
                                                Theme.depricatedAf(45),
                                                Dimen.depricatedM40));

        ParentExam.MediaLoader.startW(baseActivity);
    }


    /**
     * Google path. It gives up with a toast if the device has no recognizer. Otherwise it pauses
     * the sentence audio and card animation so they do not play into the microphone, and sets up
     * two differently tuned pulse animations for the circles.
     */
    private void startListeningForGoogle() {
        if (!SpeechRecognizer.isRecognitionAvailable(baseActivity)) {
            baseActivity.showToast(Texts.speechRecognitionNotAvailable());
            return;
        }
        isRecording = true;
        if (pronunciationPlay != null) pronunciationPlay.pause();
        CardQuestionSpeaking cardQuestionSpeaking =
                (CardQuestionSpeaking) cardQuestion.getLastCard();
        cardQuestionSpeaking.pauseVocabAnimation();
        SpeechAnimationV2 speechAnimationView1 =
                new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
        SpeechAnimationV2 speechAnimationView2 =
                new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);
        animation1.setVisibility(View.INVISIBLE);

        // time of the last level change
        final long[] time = new long[]{System.currentTimeMillis()};
        // Speech is created again if needed; if it is still missing, isRecording is rolled back
        // and an error toast is shown.
        if (Speech.getInstance() == null) Speech.init(this);
        if (Speech.getInstance() != null) Speech.getInstance()
                .startListening(new SpeechDelegate() {
                    @Override
                    public void onSpeechResult(ArrayList<String> results) {
                        speechAnimationView1.endAnimation();
                        speechAnimationView2.endAnimation();
                        handleResult(results);
                    }

                    @Override
                    public void onStartOfSpeech() {
                        AppLoader.handler.post(() -> {
                            resetRecordSection();
                            goneIDoNotKnow();
                            txtStatusSpeech.setText(Texts.listening_fa());
                            txtStatusSpeech.setVisibility(View.VISIBLE);
                        });
                    }

                    @Override
                    public void onSpeechRmsChanged(float value, float a) {
                        time[0] = System.currentTimeMillis();
                        speechAnimationView1.performAnimation(value, a);
                        speechAnimationView2.performAnimation(value, a);
                    }

                    @Override
                    public void onSpeechPartialResults(ArrayList<String> results) {
                        // Drops partial hypotheses that arrive after the learner has tapped to
                        // stop.
                        if (!isRecording) return;
                        handlePartialSpeaking(results);
                    }

                    @Override
                    public void onEndOfSpeech() {
                        AppLoader.handler.post(() -> {
                            goneIDoNotKnow();
                        });
                    }
                });
        else {
            isRecording = false;
            ToastBuilder.build(baseActivity)
                    .text(Texts.errorInSpeechRecognition())
                    .show();
        }
    }

    /**
     * AI path. It pauses playback, records into location, and posts stopRecordingForAI when the
     * recorder reports silence, so a take can end without a second tap.
     */
    private void startRecordingForAI() {
        isRecording = true;
        if (pronunciationPlay != null) pronunciationPlay.pause();
        CardQuestionSpeaking cardQuestionSpeaking =
                (CardQuestionSpeaking) cardQuestion.getLastCard();
        cardQuestionSpeaking.pauseVocabAnimation();
        goneIDoNotKnow();
        audioRecorder = new AudioRecorder(baseActivity);
        audioRecorder.startRecording(location);
        txtStatusSpeech.setText(Texts.listening_fa());
        txtStatusSpeech.setVisibility(View.VISIBLE);
        SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f,
                                                                    1.02f,115);
        SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f,
                                                                       1.65f, 1.05f, 95);
        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onStartListening() {

            }

            @Override
            public void onRmsChanged(final int value, final int a) {
                speechAnimationView1.performAnimation(value, a);
                speechAnimationView2.performAnimation(value, a);
            }

            @Override
            public void onStoppedTalking(final int a) {
                AppLoader.handler.post(() -> stopRecordingForAI());
            }

            @Override
            public void onStopListening() {
                // Only stops the pulse animations; upload and scoring are started by
                // stopRecordingForAI.
                speechAnimationView1.endAnimation();
                speechAnimationView2.endAnimation();
            }
        });
    }

    /**
     * Called by a second tap or on detected silence. It clears isRecording, shows the spinner and
     * the "checking" status, and uploads the file after 200 ms.
     */
    private void stopRecordingForAI() {
        isRecording = false;
        if (audioRecorder != null) audioRecorder.stopRecording();
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        txtStatusSpeech.setText(Texts.checking());
        imgRecording.setVisibility(View.INVISIBLE);
        recordingProgressbar.setVisibility(View.VISIBLE);
        AppLoader.handler.postDelayed(this::uploadSpeakingForAi, 200);
    }

    /**
     * Uses the app's own external files directory; if that is unavailable the result is just the
     * bare name, for example "speakingLevel;2_lesson;7.wav", and otherwise it is prefixed with the
     * directory path and a slash.
     */
    private String getFilePath(Context context, String fileName) {
        File externalCacheDir = context.getExternalFilesDir(null);
        String mPath = "";
        if (externalCacheDir != null)
            mPath = externalCacheDir.getAbsolutePath() + "/";
        return mPath + fileName + ".wav";
    }

    /**
     * Lock for pronunciationOnClickListener, separate from isClickEnabled.
     */
    protected boolean clickable = true;

    /**
     * One shared Runnable instance, so removeCallbacks in goneIDoNotKnow and onDestroyView can
     * cancel a pending post; a new lambda each time would not match.
     */
    private Runnable showDoNotKnowTxt = this::showDoNotKnowButton;

    /**
     * Returns this so it can be chained while creating the fragment.
     */
    public SentenceSpeakingFragment setLesson(LessonModel lessonModel,
                                              LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        return this;
    }

    @Override
    public void onBackPressed() {
        if (pronunciationPlay != null) {
            pronunciationPlay.pause();
            if (cardQuestion != null) {
                CardQuestionSpeaking cardQuestionSpeaking =
                        (CardQuestionSpeaking) cardQuestion.getLastCard();
                cardQuestionSpeaking.pauseVocabAnimation();
            }
        }
        if (number == 0) baseActivity.popFragment(true);
        else {
            FragmentManager fm = baseActivity.getFM();
            if (fm == null) return;
            QuestionDialog dialog = new QuestionDialog();
            dialog.setListener(questionListener);
            dialog.setData(Drawables.imgExit(), Texts.descSkill());
            dialog.show(fm, null);
        }
    }

    private QuestionDialog.QuestionListener questionListener =
            new QuestionDialog.QuestionListener() {
                @Override
                public void onBtnYesClicked() {
                    baseActivity.popFragment(true);
                }
                @Override
                public void onBtnNoClicked() {}
            };

    @Override
    public ViewGroup onViewFragmentCreate() {
        alphaVisible = new AlphaAnimation(0, 1);
        alphaGone = new AlphaAnimation(0, 1);
        alphaVisible.setDuration(300);
        alphaGone.setDuration(300);

        EmitManager.getInstance(baseActivity)
                .emit("getSpeaking1", 0, speakingResult, lessonModel.key);
        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }
        String fileName = "speakingLevel;" + lessonModel.level
                + "_lesson;" + lessonModel.lesson;
        location = getFilePath(baseActivity, fileName);

        Theme.setUpStatusBar(baseActivity,
                             Colors.secondBackground(),
                             true);
        parent.setBackgroundColor(backgroundColor);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2,
                                                    0, 0,
                                                    0, 0));

        Speech.init(this);
        pronunciationPlay = new PronunciationPlay(baseActivity);
        // With no recognizer on the device, 1 is written to the preference so the read below picks
        // the upload path; otherwise the stored choice or the default 0 is used.
        if (!SpeechRecognizer.isRecognitionAvailable(baseActivity)) AppLoader.editor
                .putInt("speaking system", 1)
                .apply();
        speakingSystem = AppLoader.sharedPreferences
                .getInt("speaking system", 0);
        return parent;
    }

    /**
     * Cancels a pending show as well as hiding, so the label cannot pop up during a take or a
     * result.
     */
    public void goneIDoNotKnow() {
        AppLoader.handler.removeCallbacks(showDoNotKnowTxt);
        txtDoNot.setEnabled(false);
        txtDoNot.setAlpha(0);
        txtDoNot.setVisibility(View.GONE);
    }

    /**
     * Puts the microphone back in its "microphone" state and clears every result view, so the next
     * tap records again.
     */
    public void resetRecordSection() {
        imgRecording.setEnabled(true);
        imgRecording.setTag("microphone");
        imgRecording.setBackground(
                Theme.createRoundDrawable(Theme.depricatedAf(200),
                                          Theme.depricatedAf(200),
                                          Colors.skillExamDoNotKnowBackground()));
        imgRecording.setImageResource(R.drawable.ic_record_microphone);
        imgRecording.setColorFilter(Colors.recordingIconSpeaking1Tint());
        animation1.setVisibility(View.INVISIBLE);
        animation2.setVisibility(View.INVISIBLE);
        if (btnNext != null) btnNext.setVisibility(View.GONE);
        if (txtDoNot != null) txtDoNot.setVisibility(View.GONE);
        if (btnTryAgain != null) btnTryAgain.setVisibility(View.GONE);
        txtWidth.setText("");
        txtCorrect.setText("");
        txtBg.setText("");
    }

    /**
     * Changes only which path the next microphone tap takes; a take already running finishes on
     * its own path.
     */
    SpeakingSettingDialog.OnSettingChangeListener onSettingChangeListener = new SpeakingSettingDialog.OnSettingChangeListener() {
        @Override
        public void onChangeSpeakingSystem(int system) {
            speakingSystem = system;
        }
    };

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_KEY) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                baseActivity.showToast(Texts.errorPermissionRecord());
        }
    }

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
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking1", false);
        EmitManager.getInstance(baseActivity).cancelEmit("speechToText", false);
        super.onDestroyView();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppLoader.handler.post(() -> {
            setupCards();
        });
    }

    @Override
    public void onHideChange(boolean isHide) {
        if (isHide) return;
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
    }

    /**
     * Returns the flag boxed as a Boolean.
     */
    public Boolean isRecording() {
        return isRecording;
    }
}
