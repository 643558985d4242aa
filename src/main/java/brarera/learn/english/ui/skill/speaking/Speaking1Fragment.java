/*
 * Runs a five-sentence speaking drill. It asks the server for a lesson's sentences, shows a
 * spinner meanwhile, and builds the real UI only in onAdDismissedFullScreenContent. That happens
 * right away if no ad is ready, or later once a shown ad closes. For each sentence it plays the
 * sentence audio and records the learner through Speech. It colours the recognised text and
 * tallies results in the static ParentExam counters. After the fifth sentence it swaps itself for
 * ResultFragment. setLesson must run before the view is created, because the request and both
 * record-button drawables depend on it.
 */
package brarera.learn.english.ui.skill.speaking;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.PronunciationPlay;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.speaking.Speaking1Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.ResultFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;

import java.util.ArrayList;

import org.json.JSONArray;

import io.socket.client.Socket;

/**
 * Views are created in code rather than inflated. Several are public fields, reached by code
 * outside this class.
 */
public class Speaking1Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Skip link that moves on without counting the sentence either way. It stays invisible until
     * showIDoNotKnowRun fires, 5000 ms after setup or after each goNext.
     */
    public TextView txtDoNot;

    private TextView txtSentence;

    private TextView txtSentenceMeaning;

    private ImageView imgWordSpeaker;

    public ImageView imgRecord;

    public TextView txtStatus;

    public TextView txtStatusSpeech;

    public ImageView imgStatus;

    public ImageView imgRetry;

    public ImageView imgNext;

    public View imgOvalOne;

    public View imgOvalTwo;

    public View imgOvalThree;

    /**
     * Hidden measuring view (alpha 0): new text is set here first so its laid-out width can be
     * read before txtCorrect and txtBg are shifted.
     */
    public TextView txtWidth;

    public TextView txtCorrect;

    /**
     * Sits at the same position as txtCorrect; it receives the same text later, so the old text
     * stays behind while the new text fades in.
     */
    public TextView txtBg;

    public FrameLayout parentSpeaking;

    /**
     * Filled in order from the server's JSON array; index i holds sentence i, whose audio link
     * uses the 1-based number i+1.
     */
    private Speaking1Model[] speakingModels;

    public PronunciationPlay pronunciationPlay;

    private LessonModel lessonModel;

    private StoriesProgressView storiesProgressView;

    /**
     * Index of the current sentence, 0 to 4; goNext ends the drill when it is 4, and onBackPressed
     * skips the confirm dialog only while it is 0.
     */
    private int number = 0;

    /**
     * Set by onSpeechResult so that onEndOfSpeech can tell whether recognition produced anything
     * for this attempt.
     */
    private boolean haveResult = false;

    /**
     * Becomes true only 2000 ms after speech starts (startRecordingRun). Until then, partial
     * results are ignored and a tap on the record button starts listening again instead of
     * stopping.
     */
    public boolean isRecording;

    private ProgressBar progressBar;

    public Speaking1Model thisSpeakingModel;

    /**
     * Always reset to 1 at the end of each onEndOfSpeech call, so the no-result branch is checked
     * from 1 every time.
     */
    private int numberOfOnEndPlayed = 1;

    /**
     * Click debounce: cleared by every handled click and restored 400 ms later.
     */
    private boolean canClick = true;

    public Drawable enableRecord;

    private Drawable disableRecord;

    private AlphaAnimation alphaVisible = new AlphaAnimation(0, 1);

    private AlphaAnimation alphaGone = new AlphaAnimation(0, 1);

    /**
     * Last measured pixel width of txtWidth, used to centre the result text by shifting it left by
     * half.
     */
    public int width = 0;

    /**
     * Phase flag for animationNext: false while the card slides out, true while it slides back in.
     */
    public boolean isFinishAnimate;

    /**
     * Response handler for the getSpeaking1 request. A failure shows a connection error and closes
     * the screen.
     */
    private RequestListener speakingResult  = new RequestListener() {
        @Override
        public void onFailure() {
            activity.showToast(HamyarText.errorConnection());
            activity.popFragment(true);
        }

        @Override
        public void onSuccess(Socket response, Object... objects) {
            // objects[0] is expected to be a JSONArray of sentence objects; optString yields an
            // empty string for a missing key rather than throwing.
            JSONArray jsonArray = (JSONArray) objects[0];
            speakingModels = new Speaking1Model[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                Speaking1Model speaking1Model = new Speaking1Model();
                speaking1Model.sentence = jsonArray.optJSONObject(i).optString("one_sentence");
                speaking1Model.oneSentenceVoice = LinkGenerator.generateSpeaking1Voice(lessonModel.level,lessonModel.number,i+1);
                speaking1Model.sentenceMeaning = jsonArray.optJSONObject(i).optString("one_sentence_meaning");
                speakingModels[i] = speaking1Model;
            }
            // Publishes the question count to the shared exam counters before the first sentence
            // is shown.
            ParentExam.numberAllQuestion = speakingModels.length;
            thisSpeakingModel = speakingModels[0];
            // Without ads, or with neither an interstitial nor a rewarded ad ready, setup runs
            // now; otherwise it waits for onAdDismissedFullScreenContent.
            if (!FeatureManager.isAdEnabled() || (!AdHelper.getInstance(activity).isInterstitialAdReady() && !AdHelper.getInstance(activity).isRewardedAdReady()))
                onAdDismissedFullScreenContent();
        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Fires the sentence request first, so it can run while the ad and status bar are set up.
        // The response arrives in speakingResult.
        EmitManager.getInstance(activity).emit("getSpeaking1", 0, speakingResult, lessonModel.level, lessonModel.number, AppLoader.course);
        if (!FeatureManager.isKeyEnabled() && FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(activity);
        }
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);

        // Placeholder spinner; onAdDismissedFullScreenContent removes it just before setUpView
        // adds the real layout.
        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, 0));

        alphaVisible.setDuration(300);
        alphaGone.setDuration(300);

        // Speech is initialised with this fragment; later code reaches it only through
        // Speech.getInstance().
        Speech.init(this);
        pronunciationPlay = new PronunciationPlay(activity);
        return parent;
    }

    /**
     * Builder-style setter that returns this. It also creates the idle and active record
     * backgrounds, because setUpView and the recording callbacks read them.
     */
    public Speaking1Fragment setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        disableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha);
        enableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperShadow);
        return this;
    }

    /**
     * Builds the whole drill layout into parent. The numeric ids given with setId are what
     * Param.consParam receives to place views relative to each other.
     */
    private void setUpView() {
        ImageView backgroundLine;
        backgroundLine = new ImageView(activity);
        backgroundLine.setImageResource(R.drawable.background_line_skill);
        backgroundLine.setColorFilter(Colors.paper);
        backgroundLine.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(backgroundLine, Param.consParam(-1, -1));

        storiesProgressView = new StoriesProgressView(activity,Colors.paper,Colors.paperShadow,Colors.blackVeryLowOpacity,5);
        storiesProgressView.setId(40);
        parent.addView(storiesProgressView, Param.consParam(0, Dimen.s26, 0, 0, 0, -1, Dimen.s55, Dimen.s110, Dimen.s80, -1));

        ImageView imgCross = new ImageView(activity);
        imgCross.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgCross.setImageResource(R.drawable.ic_cross_main);
        imgCross.setOnClickListener(view -> activity.popFragment(true));
        parent.addView(imgCross, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -storiesProgressView.getId(), -1, Dimen.s15, Dimen.s15, -1, -1));

        TextView txtSkill = new TextView(activity);
        txtSkill.setId(11);
        txtSkill.setText(HamyarText.titleSpeaking1());
        txtSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtSkill.setTypeface(AppLoader.mediumTypeface);
        txtSkill.setTextColor(Colors.gray600);
        parent.addView(txtSkill, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -storiesProgressView.getId(), storiesProgressView.getId(), storiesProgressView.getId(), -1, Dimen.s39, -1, -1, -1));

        parentSpeaking = new FrameLayout(activity);
        parentSpeaking.setId(30);
        parentSpeaking.setTranslationZ(Dimen.s100);
        parentSpeaking.setBackground(Theme.createRoundDrawable(Dimen.s39, Dimen.s39, Colors.white));
        parentSpeaking.setOnClickListener(this);
        parent.addView(parentSpeaking, Param.consParam(0, Dimen.s750, -txtSkill.getId(), 0, 0, -1, Dimen.s100, Dimen.s130, Dimen.s130, -1));

        txtDoNot = new TextView(activity);
        txtDoNot.setId(12);
        txtDoNot.setVisibility(INVISIBLE);
        txtDoNot.setOnClickListener(this);
        txtDoNot.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
        txtDoNot.setText(HamyarText.doNotUnderstand());
        txtDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtDoNot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtDoNot.setTypeface(AppLoader.mediumTypeface);
        txtDoNot.setTextColor(Colors.gray500);
        // First countdown for the skip link; goNext restarts it for every later sentence.
        AppLoader.handler.postDelayed(showIDoNotKnowRun, 5000);
        parentSpeaking.addView(txtDoNot, Param.frameParam(-2, -2, Gravity.RIGHT, Dimen.s26, 0, Dimen.s39, 0));

        txtSentence = new TextView(activity);
        txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s65);
        txtSentence.setTextColor(Colors.black);
        txtSentence.setGravity(Gravity.CENTER);
        txtSentence.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parentSpeaking.addView(txtSentence, Param.frameParam(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Dimen.s180, Dimen.s26, Dimen.s26, 0));

        txtSentenceMeaning = new TextView(activity);
        txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtSentenceMeaning.setGravity(Gravity.CENTER);
        txtSentenceMeaning.setTextColor(Colors.gray800);
        txtSentenceMeaning.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parentSpeaking.addView(txtSentenceMeaning, Param.frameParam(-2, -2, Gravity.CENTER, Dimen.s160, Dimen.s26, Dimen.s26, 0));

        imgWordSpeaker = new ImageView(activity);
        imgWordSpeaker.setId(20);
        imgWordSpeaker.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
        imgWordSpeaker.setOnClickListener(this);
        imgWordSpeaker.setImageResource(R.drawable.ic_speaker);
        parentSpeaking.addView(imgWordSpeaker, Param.frameParam(Dimen.s90, Dimen.s90, Gravity.LEFT, Dimen.s26, Dimen.s41, 0, 0));

        imgRecord = new ImageView(activity);
        imgRecord.setId(22);
        imgRecord.setBackground(disableRecord);
        imgRecord.setImageResource(R.drawable.ic_recording);
        imgRecord.setOnClickListener(this);
        imgRecord.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
        parent.addView(imgRecord, Param.consParam(Dimen.s310, Dimen.s310, -1,0, 0,
                0, -1, -1, -1, Dimen.s200));

        imgOvalOne = new View(activity);
        imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
        imgOvalOne.setVisibility(INVISIBLE);
        // Each oval is inserted at childCount - 2, just before parentSpeaking and imgRecord.
        // Trace: the children are background, progress, cross, title, card, record, so the first
        // oval goes in at index 4. The next oval lands after it, so the three ovals are drawn in
        // order beneath the record button.
        parent.addView(imgOvalOne, parent.getChildCount() - 2, Param.consParam(Dimen.s340, Dimen.s340, imgRecord.getId(), imgRecord.getId(),
                imgRecord.getId(), imgRecord.getId()));

        imgOvalTwo = new ImageView(activity);
        imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
        imgOvalTwo.setVisibility(INVISIBLE);
        parent.addView(imgOvalTwo, parent.getChildCount() - 2, Param.consParam(Dimen.s380, Dimen.s380, imgRecord.getId(), imgRecord.getId(),
                imgRecord.getId(), imgRecord.getId()));

        imgOvalThree = new ImageView(activity);
        imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
        imgOvalThree.setVisibility(INVISIBLE);
        parent.addView(imgOvalThree, parent.getChildCount() - 2, Param.consParam(Dimen.s300, Dimen.s300, imgRecord.getId(), imgRecord.getId(),
                imgRecord.getId(), imgRecord.getId()));

        txtStatusSpeech = new TextView(activity);
        txtStatusSpeech.setId(13);
        txtStatusSpeech.setTypeface(AppLoader.regularTypeface);
        txtStatusSpeech.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtStatusSpeech.setTextColor(Colors.gray500);
        parent.addView(txtStatusSpeech, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -imgRecord.getId(), 0, 0, 0));

        txtStatus = new TextView(activity);
        txtStatus.setId(14);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        txtStatus.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parent.addView(txtStatus, Param.consParam(-2, -2, -1, 0, 0, 0, -1, -1, Dimen.s50, Dimen.s480));

        imgStatus = new ImageView(activity);
        imgStatus.setId(23);
        parent.addView(imgStatus, Param.consParam(Dimen.s65, Dimen.s65, txtStatus.getId(), -txtStatus.getId(), -1, txtStatus.getId(), -1, Dimen.s39, -1, -1));
        imgNext = new ImageView(activity);
        imgNext.setId(24);
        imgNext.setOnClickListener(this);
        imgNext.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
        imgNext.setColorFilter(Colors.white);
        imgNext.setImageResource(R.drawable.ic_arrow);
        imgNext.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.red600, Dimen.s1250, Dimen.s1250));
        imgNext.setVisibility(INVISIBLE);
        parent.addView(imgNext, Param.consParam(Dimen.s240, Dimen.s240, -imgStatus.getId(), txtStatus.getId(), imgStatus.getId(), -1, Dimen.s26, -1, Dimen.s26, -1));

        txtBg = new TextView(activity);
        txtBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtBg.setGravity(Gravity.LEFT);
        // txtBg and txtCorrect both start at half the screen width with left gravity. Shifting
        // them left by half the text width later centres them.
        parent.addView(txtBg, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, 0, -1, -imgNext.getId(), -1, AppLoader.widthScreen / 2, -1, Dimen.s150));

        txtCorrect = new TextView(activity);
        txtCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtCorrect.setGravity(Gravity.LEFT);
        parent.addView(txtCorrect, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, 0, -1, -imgNext.getId(), -1, AppLoader.widthScreen / 2, -1, Dimen.s150));

        txtWidth = new TextView(activity);
        txtWidth.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtWidth.setGravity(Gravity.CENTER);
        txtWidth.setAlpha(0);
        parent.addView(txtWidth, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, 0, 0, -imgNext.getId(), -1, -1, -1, Dimen.s300));

        imgRetry = new ImageView(activity);
        imgRetry.setId(21);
        // Retry goes straight to retry(), unlike the other controls, which pass through onClick's
        // debounce.
        imgRetry.setOnClickListener(view -> retry());
        imgRetry.setPadding(Dimen.s65, Dimen.s65, Dimen.s65, Dimen.s65);
        imgRetry.setImageResource(R.drawable.ic_retry);
        imgRetry.setColorFilter(HamyarColors.gray1);
        imgRetry.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray200, Dimen.s1250, Dimen.s1250));
        imgRetry.setVisibility(INVISIBLE);
        parent.addView(imgRetry, Param.consParam(Dimen.s200, Dimen.s200, imgNext.getId(), -1, -imgNext.getId(), imgNext.getId(), -1, -1, Dimen.s26, -1));
    }

    /**
     * Routes every tap through one handler, which is dropped entirely while canClick is false. The
     * debounce is re-armed after any handled tap, even one that returned early.
     */
    @Override
    public void onClick(View view) {
        if (canClick) {
            if (view.getId() == imgRecord.getId()) {
                boolean permissionExists;
                // From API level M on, the microphone permission is checked at run time. If it is
                // missing, the request is made and this tap ends; onPermissionResult continues the
                // same toggle once access is granted.
                if (Build.VERSION_CODES.M <= AppLoader.mySDK) {
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        permissionExists = false;
                        String[] PERMISSIONS = new String[]{android.Manifest.permission.RECORD_AUDIO};
                        // Request code 11101 must match the check in onPermissionResult.
                        activity.requestPermissions(PERMISSIONS, 11101);
                    } else {
                        permissionExists = true;
                    }
                } else {
                    permissionExists = true;
                }
                if (permissionExists) {
                    // Second tap while recording asks Speech to deliver its result now, which
                    // leads to onSpeechResult and handleResult.
                    if (isRecording) {
                        Speech.getInstance().sendResultListening();
                        isRecording = false;
                    } else {
                        recordSpeech();
                    }
                }
            } else if (view.getId() == imgWordSpeaker.getId() || view.getId() == parentSpeaking.getId()) {
                // Replaying the sentence audio is blocked while the recogniser is listening, so
                // playback is not picked up as speech.
                if (Speech.getInstance().isListening()) return;
                if (pronunciationPlay != null) {
                    pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice);
                }
            } else if (view.getId() == txtDoNot.getId()) {
                if (Speech.getInstance().isListening()) return;
                goNext();
            } else if (view.getId() == imgNext.getId()) {
                // A visible retry button means the last attempt was judged wrong and not retried.
                // Moving on then counts one incorrect answer; correct answers were already counted
                // in handleResult.
                if (imgRetry.getVisibility() == VISIBLE) {
                    ParentExam.numberUnCorrect++;
                }
                goNext();
            } else if (view.getId() == imgRetry.getId()) {
                retry();
            }
            canClick = false;
            AppLoader.handler.postDelayed(() -> canClick = true, 400);
        }
    }

    /**
     * Pauses audio first. On the first sentence it leaves directly; after that it asks for
     * confirmation, because progress would be lost.
     */
    @Override
    public void onBackPressed() {
        if (pronunciationPlay != null) {
            pronunciationPlay.pause();
        }
        if (number == 0)
            activity.popFragment(true);
        else {
            FragmentManager myFragmentManager = activity.getFM();
            if (myFragmentManager != null)
                new QuestionDialog().setup(questionListener, HamyarDrawable.imgExit, HamyarText.descSkill()).show(myFragmentManager, null);
        }
    }

    /**
     * Yes closes the drill. No does nothing, so the dialog just dismisses and the drill continues.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            activity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    /**
     * Releases the recogniser, audio player, pending skip-link timer and progress view before the
     * base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (Speech.getInstance() != null)
            Speech.getInstance().shutdown();

        if (pronunciationPlay != null) {
            pronunciationPlay.destroy();
            pronunciationPlay = null;
        }

        AppLoader.handler.removeCallbacks(showIDoNotKnowRun);

        speakingModels = null;
        alphaGone = null;
        alphaVisible = null;
        thisSpeakingModel = null;

        if (storiesProgressView != null) {
            storiesProgressView.destroy();
            storiesProgressView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11101) {
            boolean hasRecordAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (hasRecordAccepted) {
                // Recording starts only while the activity still has a fragment manager.
                if (activity.getFM() != null)
                    performRecording();
            } else
                activity.showToast(HamyarText.errorPermissionRecord());
        }
    }

    /**
     * Same start/stop toggle as the record branch of onClick, with the same 400 ms debounce.
     */
    private void performRecording() {
        if (isRecording) {
            Speech.getInstance().sendResultListening();
            isRecording = false;
        } else {
            recordSpeech();
        }
        canClick = false;
        AppLoader.handler.postDelayed(() -> canClick = true, 400);
    }

    /**
     * Called from onStartOfSpeech. It starts the three pulsing ovals and switches the record
     * button and label to the listening look.
     */
    public void startRecordingConfigView() {
        imgOvalOne.setVisibility(VISIBLE);
        imgOvalOne.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_one));

        imgOvalTwo.setVisibility(VISIBLE);
        imgOvalTwo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_two));

        imgOvalThree.setVisibility(VISIBLE);
        imgOvalThree.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_three));
        imgRecord.setBackground(enableRecord);
        txtStatusSpeech.setText(HamyarText.listening_fa());
        txtStatusSpeech.setTextColor(Colors.paper);
    }

    /**
     * Moves the screen into the answered state. It hides the record button, shows next and the
     * status line, and stops any active listening. It also cancels the pending startRecordingRun,
     * so isRecording cannot flip back to true after the attempt ended.
     */
    public void endRecordingConfigView() {
        imgRecord.setVisibility(INVISIBLE);
        imgNext.setVisibility(VISIBLE);
        imgStatus.setVisibility(VISIBLE);
        txtStatus.setVisibility(VISIBLE);
        if (isRecording) {
            Speech.getInstance().sendResultListening();
        }
        AppLoader.handler.removeCallbacks(startRecordingRun);
        isRecording = false;
        imgOvalOne.setVisibility(INVISIBLE);
        imgOvalTwo.setVisibility(INVISIBLE);
        imgOvalThree.setVisibility(INVISIBLE);
        imgOvalOne.clearAnimation();
        imgOvalTwo.clearAnimation();
        imgOvalThree.clearAnimation();
        imgRecord.setBackground(disableRecord);
        // Clears the label only if it still shows the listening text, leaving any other status
        // text in place.
        if (txtStatusSpeech.getText().toString().equals(HamyarText.listening_fa())) {
            txtStatusSpeech.setText("");
        }
    }

    /**
     * Starts one recognition attempt. Sentence audio is paused first so it is not recorded, and
     * haveResult is cleared so onEndOfSpeech judges this attempt alone.
     */
    private void recordSpeech() {
        if (pronunciationPlay != null) {
            pronunciationPlay.pause();
        }
        haveResult = false;
        Speech.getInstance().startListening(new SpeechDelegate() {
            @Override
            public void onStartOfSpeech() {
                // Arms the 2000 ms delay after which isRecording turns true. Stopping by tap and
                // showing partial results both depend on it.
                AppLoader.handler.postDelayed(startRecordingRun, 2000);
                startRecordingConfigView();
            }

            @Override
            public void onSpeechRmsChanged(float value) {

            }

            @Override
            public void onSpeechPartialResults(ArrayList<String> results) {
                if (!isRecording) {
                    return;
                }
                handlePartialSpeaking(results);
            }

            // A final result is handled before haveResult is set, so an onEndOfSpeech that follows
            // sees it and skips the no-result path.
            @Override
            public void onSpeechResult(ArrayList<String> results) {
                handleResult(results);
                haveResult = true;
            }

            @Override
            public void onEndOfSpeech() {
                // speech ended without a result: show the sentence as wrong once
                if (!haveResult && numberOfOnEndPlayed == 1) {
                    endRecordingConfigView();
                    showRetry();
                    numberOfOnEndPlayed++;
                    haveResult = false;
                }
                if (numberOfOnEndPlayed == 2) {
                    numberOfOnEndPlayed = 1;
                }
            }
        });
    }

    /**
     * Shows live recognition text. The pieces are joined with no separator, then measured, centred
     * and faded in over a few delayed steps.
     */
    public void handlePartialSpeaking(ArrayList<String> results) {
        int size = results.size();
        StringBuilder strSpteech2 = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            strSpteech2.append(results.get(i));
        }
        txtWidth.setText(strSpteech2);
        // The 25 ms delay gives txtWidth a layout pass, so getWidth returns the new text's width.
        // Example: a width of 400 px shifts both views by -(200 + Dimen.s20) over 400 ms.
        AppLoader.handler.postDelayed(() -> {
            width = txtWidth.getWidth();
            txtCorrect.animate().translationX(-(width / 2.0F + Dimen.s20)).setDuration(400);
            txtBg.animate().translationX(-(width / 2.0F + Dimen.s20)).setDuration(400);
        }, 25);
        // At 75 ms the new text fades into txtCorrect. At 400 ms, after the slide finishes, txtBg
        // is given the same text.
        AppLoader.handler.postDelayed(() -> {
            txtCorrect.setAlpha(0);
            txtCorrect.setText(txtWidth.getText().toString());
            txtCorrect.animate().alpha(1).setDuration(300);
        }, 75);
        AppLoader.handler.postDelayed(() -> txtBg.setText(txtCorrect.getText().toString()), 400);
    }

    /**
     * Judges the final recognition result against the current sentence, shows it coloured through
     * Speech.getColorText, and sets the correct or wrong state. Only a correct answer increments
     * numberCorrect here; a wrong one is counted later, when next is pressed while retry is
     * visible.
     */
    public void handleResult(ArrayList<String> results) {
        endRecordingConfigView();
        boolean haveCorrect = Speech.checkResult(results, thisSpeakingModel.sentence, lessonModel.level, lessonModel.number);
        // txtBg is hidden here because it gets the same coloured text at 75 ms; resetViews makes
        // it visible again.
        txtBg.setAlpha(0);
        Spanned str = Html.fromHtml(Speech.getColorText(results,thisSpeakingModel.sentence, haveCorrect, lessonModel.level, lessonModel.number));
        txtWidth.setText(str);

        AppLoader.handler.postDelayed(() -> {
            width = txtWidth.getWidth();
            // Here txtCorrect moves by -(width/2) + Dimen.s20 while txtBg moves by -(width/2). The
            // two offsets differ, unlike the partial-result path, which shifts both views equally.
            txtCorrect.animate().translationX(-(width / 2.0F) + Dimen.s20).setDuration(400);
            txtBg.animate().translationX(-(width / 2.0F)).setDuration(400);
        }, 25);

        AppLoader.handler.postDelayed(() -> {
            txtCorrect.setAlpha(0);
            txtCorrect.setText(str);
            txtCorrect.animate().alpha(1).setDuration(300);
            txtBg.setText(str);
        }, 75);

        if (haveCorrect) {
            // A correct answer also hides the skip link, leaving next as the only way forward.
            txtDoNot.setVisibility(INVISIBLE);
            txtStatus.setText(HamyarText.correct());
            txtStatus.setTextColor(Colors.greenDark);
            imgStatus.setImageResource(R.drawable.ic_correct);
            imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
            ParentExam.MediaLoader.startC(activity);
            ParentExam.numberCorrect++;
        } else {
            txtStatus.setText(HamyarText.unCorrect());
            txtStatus.setTextColor(Colors.red600);
            imgStatus.setImageResource(R.drawable.ic_un_correct);
            imgRetry.setVisibility(VISIBLE);
            imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red600));
            ParentExam.MediaLoader.startW(activity);

        }
    }

    /**
     * Used when speech ended with no recognition result. The whole target sentence is shown in a
     * fixed font colour as a wrong answer, with the same measure, slide and fade steps as
     * handleResult.
     */
    private void showRetry() {
        txtBg.setAlpha(0);
        Spanned str = Html.fromHtml("<font color='#E53935'>" + thisSpeakingModel.sentence + "</font>&nbsp;");
        txtWidth.setText(str);
        AppLoader.handler.postDelayed(() -> {
            width = txtWidth.getWidth();
            txtCorrect.animate().translationX(-(width / 2.0F) + Dimen.s20).setDuration(400);
            txtBg.animate().translationX(-(width / 2.0F)).setDuration(400);
        }, 25);
        AppLoader.handler.postDelayed(() -> {
            txtCorrect.setAlpha(0);
            txtCorrect.setText(str);
            txtCorrect.animate().alpha(1).setDuration(300);
            txtBg.setText(str);
        }, 75);
        txtStatus.setText(HamyarText.unCorrect());
        txtStatus.setTextColor(Colors.red600);
        imgStatus.setImageResource(R.drawable.ic_un_correct);
        imgRetry.setVisibility(VISIBLE);
        imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red600));
        ParentExam.MediaLoader.startW(activity);
    }

    /**
     * The 100 ms delay lets the click settle before the answer views are cleared; the counters are
     * left unchanged.
     */
    private void retry() {
        AppLoader.handler.postDelayed(() -> {
            resetViews();
        }, 100);
    }

    /**
     * Returns the screen to the ready-to-record state: texts emptied, offsets zeroed, record
     * button shown, answer controls hidden.
     */
    private void resetViews() {
        width = 0;
        txtBg.setAlpha(1);
        txtBg.setTranslationX(0);
        txtCorrect.setTranslationX(0);
        txtWidth.setText("");
        txtCorrect.setText("");
        txtBg.setText("");
        imgRecord.setVisibility(VISIBLE);
        txtStatus.setVisibility(INVISIBLE);
        imgStatus.setVisibility(INVISIBLE);
        imgRetry.setVisibility(INVISIBLE);
        imgNext.setVisibility(INVISIBLE);
    }

    /**
     * Two-phase card transition. goNext calls it with (Dimen.s100, 0). While isFinishAnimate is
     * false, X goes from 0 to -Dimen.s100 and alpha from 1 to 0. The end listener then runs (0,
     * Dimen.s100) with the flag true, so X goes from Dimen.s100 back to 0 and alpha returns to 1.
     * Each phase lasts 300 ms.
     */
    public void animationNext(int startValue, int endValue) {
        final ValueAnimator loadAnimator = ValueAnimator.ofInt(startValue, endValue);
        loadAnimator.setDuration(300);

        loadAnimator.addUpdateListener(animation -> {
            if (AppLoader.mySDK >= Build.VERSION_CODES.LOLLIPOP) {
                parentSpeaking.setTranslationZ((int) animation.getAnimatedValue());
            }
            if (isFinishAnimate) {
                parentSpeaking.setTranslationX(endValue - (int) animation.getAnimatedValue());
            } else {
                parentSpeaking.setTranslationX((int) animation.getAnimatedValue() + (-Dimen.s100));
            }
            // Alpha is the animated value divided by Dimen.s100, so it runs across 0 to 1 as the
            // value spans 0 to Dimen.s100.
            parentSpeaking.setAlpha((float) (int) animation.getAnimatedValue() / Dimen.s100);
        });
        loadAnimator.start();
        loadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The second phase clears the flag and pins X at 0, so the next goNext starts
                // again with the slide-out phase.
                if (isFinishAnimate) {
                    isFinishAnimate = false;
                    parentSpeaking.setTranslationX(0);
                } else {
                    isFinishAnimate = true;
                    animationNext(0, Dimen.s100);
                }
            }
        });
    }

    /**
     * Advances to the next sentence, or after the fifth (number 4) replaces this screen with
     * ResultFragment for this level and lesson.
     */
    private void goNext() {
        if (number == 4) {
            activity.popFragment(false);
            activity.pushFragment(new ResultFragment().setLevel(lessonModel.level, "s", lessonModel.number), null);
        } else {
            txtDoNot.setVisibility(INVISIBLE);
            // Restarts the 5000 ms countdown for the skip link, so each sentence gets its own
            // delay.
            AppLoader.handler.removeCallbacks(showIDoNotKnowRun);
            AppLoader.handler.postDelayed(showIDoNotKnowRun, 5000);
            retry();
            number++;
            thisSpeakingModel = speakingModels[number];
            if (pronunciationPlay != null)
                pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice);
            // New text is set at 250 ms, near the end of the 300 ms fade-out, so the swap happens
            // while the card is almost invisible.
            AppLoader.handler.postDelayed(() -> updateSentenceViews(), 250);
            storiesProgressView.next();
            animationNext(Dimen.s100, 0);
        }
    }

    /**
     * Both runnables are fields so the same instances can be removed from AppLoader.handler.
     */
    private final Runnable showIDoNotKnowRun = () -> txtDoNot.setVisibility(VISIBLE);

    private final Runnable startRecordingRun = () -> isRecording = true;

    /**
     * The null check guards the delayed call from goNext, which can run after onDestroyView has
     * cleared thisSpeakingModel.
     */
    private void updateSentenceViews() {
        if (thisSpeakingModel == null) return;
        txtSentence.setText(thisSpeakingModel.sentence);
        txtSentenceMeaning.setText(thisSpeakingModel.sentenceMeaning);
    }

    @Override
    public void onHideChange(boolean hide) {
        if (!hide) {
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        }
    }

    /**
     * Final setup step, reached either straight from the sentence response or later, when a shown
     * ad is dismissed. It is posted to the handler, so view work runs on its thread. The first
     * sentence's audio starts, the spinner is removed, and the layout is built and filled.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppLoader.handler.post(() -> {
            if (pronunciationPlay != null) {
                pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice);
            }
            parent.removeView(progressBar);
            setUpView();
            txtSentence.setText(thisSpeakingModel.sentence);
            txtSentenceMeaning.setText(thisSpeakingModel.sentenceMeaning);
        });
    }
}
