/*
 * Runs a five-question speaking drill. It builds its whole layout in code, fetches the lesson's
 * sentences from the server, plays each sentence's audio, records the learner through Speech and
 * checks the recognised text against the sentence's stored correct form. onViewFragmentCreate
 * builds the views and enqueues the request. onResponse shows the first sentence, or onFailure
 * retries and finally closes. Taps then drive the flow: the record button starts listening, the
 * speech result reaches onResult for scoring, and next, retry and don't-know move on through
 * goNext and retry. Scores go to ParentExam's static counters, and after the fifth question the
 * fragment is replaced by ResultFragment; setLesson must be called before the view is created.
 */
package brarera.learn.english.fragment.skill.speaking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.exam.ResultFragment;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.model.Speaking1Model;
import brarera.learn.english.pronunciation.PronunciationPlay;
import brarera.learn.english.speech.Speech;
import brarera.learn.english.speech.SpeechDelegate;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and as the Retrofit callback for the sentence request, so
 * onClick, onResponse and onFailure are entry points wired up in onViewFragmentCreate.
 */
public class Speaking1Fragment extends BaseFragment implements View.OnClickListener, Callback<Speaking1Model[]> {
    private StoriesProgressView progressBar;
    public ImageView imgNext, imgRecord;
    public FrameLayout parentSpeaking;
    private TextView txtDoNot, txtSentenceMeaning, txtStatus, txtSentence;
    public TextView txtStatusSpeech, txtCorrect;
    private ImageView imgRetry, imgStatus, imgWordSpeaker;
    /**
     * True from a tap that starts listening until a second tap or a speech result; onClick reads
     * it to decide whether a tap on the record button starts or stops recording.
     */
    private boolean isRecording;
    public View imgOvalOne, imgOvalTwo, imgOvalThree;
    /**
     * Built in setLesson, not in onViewFragmentCreate, so it is still null when the record button
     * takes it as background unless setLesson ran first.
     */
    private Drawable disableRecord;
    public Drawable enableRecord;
    private LessonModel lessonModel;
    public PronunciationPlay pronunciationPlay;
    private Speaking1Model[] speakingModels;
    /**
     * Zero-based index of the current question in speakingModels; goNext ends the drill at index
     * 4, and onBackPressed exits without asking only at index 0.
     */
    private int number = 0;
    private Speaking1Model thisSpeakingModel;
    private AlphaAnimation alphaVisible = new AlphaAnimation(0f, 1f), alphaGone = new AlphaAnimation(0f, 1f);
    /**
     * Phase flag shared by animationNext and animationUpdate: false while the card slides out,
     * true while it slides back in, and reset to false when the second pass ends.
     */
    public boolean isFinishAnimate;
    /**
     * Kept as fields so the very same Runnable instances can later be removed from the shared
     * handler in goNext and onDestroyView.
     */
    private final Runnable showIDoNotKnowRun = this::showDoNotButton;
    private final Runnable showSentenceRun = this::showSentence;

    @Override
    public ViewGroup onViewFragmentCreate() {
        FirebaseAnalytics.getInstance(activity).a("speaking1", null);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);
        // The layout stays invisible behind a progress dialog until onResponse reveals it, or
        // onFailure gives up and closes the fragment.
        activity.showProgressDialog();
        parent.setVisibility(View.INVISIBLE);
        alphaVisible.setDuration(300);
        alphaGone.setDuration(300);
        // Speech.getInstance, used by disableRecord and startingRecord, depends on this init
        // having run.
        Speech.init(activity, activity.getPackageName());
        pronunciationPlay = new PronunciationPlay(activity);
        ImageView imgBackground = new ImageView(activity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(Colors.paper);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(-1, -1));

        // Five segments match the five questions goNext walks through; goNext advances one segment
        // per question.
        progressBar = new StoriesProgressView(activity, Colors.paper, Colors.paperShadow, Colors.blackVeryLowOpacity, 5);
        // Numeric ids let the constraint params below anchor other views to this one, and onClick
        // tells views apart by comparing these ids.
        progressBar.setId(40);
        parent.addView(progressBar, Param.consParam(0, Dimen.s26, 0, 0, 0, -1, Dimen.s55, Dimen.s110, Dimen.s80, -1));

        ImageView imgClose = new ImageView(activity);
        imgClose.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgClose.setImageResource(R.drawable.ic_cross_main);
        imgClose.setOnClickListener(this::closeOnClick);
        parent.addView(imgClose, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -progressBar.getId(), -1, Dimen.s15, Dimen.s15, -1, -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(11);
        txtTitle.setText("پس از فشردن دکمه، عبارت انگلیسی را شمرده تلفظ کنید");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, Param.consParam(-2, -2, -progressBar.getId(), progressBar.getId(), progressBar.getId(), -1, Dimen.s39, -1, -1, -1));

        parentSpeaking = new FrameLayout(activity);
        parentSpeaking.setId(30);
        parentSpeaking.setTranslationZ(Dimen.s100);
        parentSpeaking.setBackground(Theme.createRoundDrawable(Dimen.s39, Dimen.s39, Colors.white));
        // A tap anywhere on the card replays the sentence audio through the same onClick branch as
        // the speaker icon.
        parentSpeaking.setOnClickListener(this);
        parent.addView(parentSpeaking, Param.consParam(0, Dimen.s750, -txtTitle.getId(), 0, 0, -1, Dimen.s100, Dimen.s130, Dimen.s130, -1));

        txtDoNot = new TextView(activity);
        txtDoNot.setId(12);
        txtDoNot.setVisibility(View.INVISIBLE);
        txtDoNot.setOnClickListener(this);
        txtDoNot.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
        txtDoNot.setText("نمی‌دانم");
        txtDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtDoNot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtDoNot.setTypeface(AppLoader.mediumTypeface);
        txtDoNot.setTextColor(Colors.gray500);
        // The don't-know link appears only after five seconds on a question; goNext cancels and
        // restarts this timer for every next question.
        AppLoader.handlerCompile.postDelayed(showIDoNotKnowRun, 5000);
        parentSpeaking.addView(txtDoNot, Param.frameParam(-2, -2, 5, Dimen.s26, 0, Dimen.s39, 0));

        txtSentence = new TextView(activity);
        txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s65);
        txtSentence.setTextColor(Colors.black);
        txtSentence.setGravity(Gravity.CENTER);
        txtSentence.setTypeface(AppLoader.regularTypeface, 1);
        parentSpeaking.addView(txtSentence, Param.frameParam(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Dimen.s180, Dimen.s26, Dimen.s26, 0));

        txtSentenceMeaning = new TextView(activity);
        txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtSentenceMeaning.setGravity(Gravity.CENTER);
        txtSentenceMeaning.setTextColor(Colors.gray800);
        txtSentenceMeaning.setTypeface(AppLoader.regularTypeface, 1);
        parentSpeaking.addView(txtSentenceMeaning, Param.frameParam(-2, -2, Gravity.CENTER, Dimen.s160, Dimen.s26, Dimen.s26, 0));

        imgWordSpeaker = new ImageView(activity);
        imgWordSpeaker.setId(20);
        imgWordSpeaker.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        imgWordSpeaker.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
        imgWordSpeaker.setOnClickListener(this);
        imgWordSpeaker.setImageResource(R.drawable.ic_speaker);
        parentSpeaking.addView(imgWordSpeaker, Param.frameParam(Dimen.s90, Dimen.s90, Gravity.LEFT, Dimen.s26, Dimen.s41, 0, 0));

        imgRecord = new ImageView(activity);
        imgRecord.setId(22);
        // Uses the idle drawable prepared in setLesson.
        imgRecord.setBackground(disableRecord);
        imgRecord.setImageResource(R.drawable.ic_recording);
        imgRecord.setOnClickListener(this);
        imgRecord.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
        parent.addView(imgRecord, Param.consParam(Dimen.s310, Dimen.s310, -1, 0, 0, 0, -1, -1, -1, Dimen.s200));

        imgOvalOne = new View(activity);
        imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
        imgOvalOne.setVisibility(View.INVISIBLE);
        // Inserting at childCount minus 2 puts each oval just before the card and the record
        // button. At this point the children are background, progress bar, close, title, card and
        // record, so the index is 4. The next two ovals go in at 5 and 6 in the same way, so all
        // three are drawn beneath the card and the button.
        parent.addView(imgOvalOne, parent.getChildCount() - 2, Param.consParam(Dimen.s340, Dimen.s340, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));

        imgOvalTwo = new ImageView(activity);
        imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
        imgOvalTwo.setVisibility(View.INVISIBLE);
        parent.addView(imgOvalTwo, parent.getChildCount() - 2, Param.consParam(Dimen.s380, Dimen.s380, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));

        imgOvalThree = new ImageView(activity);
        imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
        imgOvalThree.setVisibility(View.INVISIBLE);
        parent.addView(imgOvalThree, parent.getChildCount() - 2, Param.consParam(Dimen.s300, Dimen.s300, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));


        txtStatusSpeech = new TextView(activity);
        txtStatusSpeech.setId(13);
        txtStatusSpeech.setTypeface(AppLoader.regularTypeface);
        txtStatusSpeech.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtStatusSpeech.setTextColor(Colors.gray500);
        parent.addView(txtStatusSpeech, Param.consParam(-2, -2, -imgRecord.getId(), 0, 0, 0));

        txtStatus = new TextView(activity);
        txtStatus.setId(14);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        txtStatus.setTypeface(AppLoader.regularTypeface, 1);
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
        imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red600));
        imgNext.setVisibility(View.INVISIBLE);
        parent.addView(imgNext, Param.consParam(Dimen.s240, Dimen.s240, -imgStatus.getId(), txtStatus.getId(), imgStatus.getId(), -1, Dimen.s26, -1, Dimen.s26, -1));

        txtCorrect = new TextView(activity);
        txtCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtCorrect.setGravity(Gravity.CENTER);
        parent.addView(txtCorrect, Param.consParam(0, -2, -1, 0, 0, -imgNext.getId(), -1, Dimen.s45, Dimen.s45, Dimen.s130));

        imgRetry = new ImageView(activity);
        imgRetry.setId(21);
        // This lambda replaces the fragment as the click listener, so taps here call retry
        // directly.
        imgRetry.setOnClickListener(view -> retry());
        imgRetry.setPadding(Dimen.s65, Dimen.s65, Dimen.s65, Dimen.s65);
        imgRetry.setImageResource(R.drawable.ic_retry);
        imgRetry.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
        imgRetry.setVisibility(View.INVISIBLE);
        parent.addView(imgRetry, Param.consParam(Dimen.s200, Dimen.s200, imgNext.getId(), -1, -imgNext.getId(), imgNext.getId(), -1, -1, Dimen.s26, -1));

        // lessonModel comes from setLesson; the fragment itself receives the response or failure.
        ApiClient.retrofitService.getSpeaking1(lessonModel.level, lessonModel.number).enqueue(this);
        return parent;
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Re-applies the status bar colour when the fragment becomes visible again, since another
        // screen may have changed it.
        if (!hidden)
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
    }

    /*.................................Animation.................................*/
    public void animationNext(int from, int to) {

        // Called by goNext as animationNext(s100, 0). The value falls from s100 to 0 with
        // isFinishAnimate false, so the card slides left and fades out. At the end the listener
        // flips the flag and calls animationNext(0, s100), which slides the card in from the right
        // and fades it back in.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(300);

        // The target value is passed along so animationUpdate can mirror the offset during the
        // slide-in phase.
        valueAnimator.addUpdateListener(animation -> animationUpdate(to, animation));

        valueAnimator.start();

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The second pass ends here: the flag is reset and translationX is pinned to
                // exactly 0, so the next question starts from a centred card.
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
     * Maps the animated value v onto the card. With s100 taken as 100 and v = 40, the slide-out
     * gives translationX -100 + 40 = -60, and the slide-in gives 100 - 40 = 60. Alpha is 0.4 in
     * both phases, so the card is hidden at v = 0 and fully shown at v = s100.
     */
    private void animationUpdate(int finalValue, ValueAnimator animation) {
        // Elevation via translationZ exists only from API 21, so older devices skip it.
        if (AppLoader.mySDK >= 21)
            parentSpeaking.setTranslationZ((int) animation.getAnimatedValue());
        if (isFinishAnimate)
            parentSpeaking.setTranslationX(finalValue - (int) animation.getAnimatedValue());
        else
            parentSpeaking.setTranslationX(-Dimen.s100 + (int) animation.getAnimatedValue());
        // The cast to float is needed; integer division would give only 0 or 1.
        parentSpeaking.setAlpha((float) ((int) animation.getAnimatedValue()) / Dimen.s100);
    }

    @Override
    public void onResponse(Call<Speaking1Model[]> call, Response<Speaking1Model[]> response) {
        activity.dismissProgressDialog();
        parent.setVisibility(View.VISIBLE);
        // body() is null on an unsuccessful HTTP response, and that is treated the same as an
        // empty list.
        speakingModels = response.body();
        if (speakingModels == null || speakingModels.length == 0) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
            return;
        }
        // Tells the shared exam counters how many questions this drill holds.
        ParentExam.numberAllQuestion = speakingModels.length;
        thisSpeakingModel = speakingModels[0];
        // The same triple of question index, lesson number and level is given to encode in
        // onResult when the spoken answer is checked.
        thisSpeakingModel.setCorrect(number, lessonModel.number, lessonModel.level);
        // Stops any listening and resets the record button before the sentence audio plays.
        disableRecord();
        pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice, false);
        txtSentence.setText(thisSpeakingModel.sentence);
        txtSentenceMeaning.setText(thisSpeakingModel.sentenceMeaning);
    }

    @Override
    public void onFailure(Call<Speaking1Model[]> call, Throwable t) {
        // Up to three extra attempts come from a shared count in AppLoader: starting at 0,
        // failures resend at counts 0, 1 and 2, and the fourth failure shows the toast and closes.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.getSpeaking1(lessonModel.level, lessonModel.number).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The record button toggles: a first tap starts listening, and a tap while recording stops
        // it.
        if (view.getId() == imgRecord.getId()) {
            if (isRecording) {
                isRecording = false;
                disableRecord();
            } else {
                isRecording = true;
                startingRecord();
            }
        } else if (view.getId() == imgWordSpeaker.getId() || view.getId() == parentSpeaking.getId()) {
            disableRecord();
            pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice, false);
        } else if (view.getId() == txtDoNot.getId()) {
            goNext();
        } else if (view.getId() == imgNext.getId()) {
            // The retry button is visible only after a wrong answer, so moving on from a wrong
            // answer counts one incorrect; correct answers were already counted in onResult.
            if (imgRetry.getVisibility() == View.VISIBLE)
                ParentExam.numberUnCorrect++;
            goNext();
        } else if (view.getId() == imgRetry.getId()) {
            retry();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the sentence audio before either closing or showing the dialog.
        pronunciationPlay.pause();
        // On the first question nothing has been answered yet, so the fragment closes without
        // asking.
        if (number == 0)
            activity.popFragment(true);
        else {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b>"
                    + "<br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی‌شود.</small></font> ");
            questionDialog.setOnYesClickListener(this::closeOnBackPressed);
            questionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Moves to the next question or, after the last one, swaps this fragment for the result
     * screen.
     */
    private void goNext() {
        txtCorrect.setText("");
        // Index 4 is the fifth question, matching the five progress segments.
        if (number == 4) {
            activity.popFragment(false);
            activity.pushFragment(new ResultFragment().setLevel(lessonModel.level, "s", lessonModel.number), null);
        } else {
            txtDoNot.setVisibility(View.INVISIBLE);
            // Removing first ensures only one pending show call exists, so the link cannot appear
            // early from the previous question's timer.
            AppLoader.handlerCompile.removeCallbacks(showIDoNotKnowRun);
            AppLoader.handlerCompile.postDelayed(showIDoNotKnowRun, 5000);
            number++;
            // Assumes speakingModels holds at least number + 1 entries.
            thisSpeakingModel = speakingModels[number];
            thisSpeakingModel.setCorrect(number, lessonModel.number, lessonModel.level);
            disableRecord();
            pronunciationPlay.play(thisSpeakingModel.oneSentenceVoice, false);
            // The text changes 250 ms into the 300 ms slide-out, while the card is nearly
            // transparent, so the new sentence is not seen before the card leaves.
            AppLoader.handlerCompile.postDelayed(showSentenceRun, 250);
            imgRecord.setVisibility(View.VISIBLE);
            txtStatus.setText("");
            txtStatus.setVisibility(View.INVISIBLE);
            imgStatus.setVisibility(View.INVISIBLE);
            imgRetry.setVisibility(View.INVISIBLE);
            imgNext.setVisibility(View.INVISIBLE);
            // Advances one segment, kept in step with number.
            progressBar.next();
            animationNext(Dimen.s100, 0);
        }
    }

    private void showSentence() {
        txtSentence.setText(thisSpeakingModel.sentence);
        txtSentenceMeaning.setText(thisSpeakingModel.sentenceMeaning);
    }

    private void showDoNotButton() {
        txtDoNot.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the verdict and shows the record button again for another attempt at the same
     * question; number and the score counters stay unchanged.
     */
    private void retry() {
        txtCorrect.setText("");
        imgRecord.setVisibility(View.VISIBLE);
        txtStatus.setVisibility(View.INVISIBLE);
        imgStatus.setVisibility(View.INVISIBLE);
        imgRetry.setVisibility(View.INVISIBLE);
        imgNext.setVisibility(View.INVISIBLE);
    }

    /**
     * Scores one spoken attempt, shows the verdict and bumps the matching ParentExam counter.
     */
    public void onResult(String fullResult, String firstResult) {
        // Listening has ended with a result, so the next tap on the record button must start a new
        // recording.
        isRecording = false;
        imgRecord.setVisibility(View.INVISIBLE);
        visibleView(txtStatus);
        visibleView(imgStatus);
        visibleView(imgNext);
        disableRecord();
        // Both results get the same clean-up, lowercasing and encoding that the stored correct
        // form is compared against.
        String fullText = Speaking1Model.deleteSign(fullResult).toLowerCase();
        String full = Speaking1Model.encode(fullText, number, lessonModel.number, lessonModel.level);
        String firstText = Speaking1Model.deleteSign(firstResult).toLowerCase();
        String first = Speaking1Model.encode(firstText, number, lessonModel.number, lessonModel.level);
        //check result
        if (full.contains(thisSpeakingModel.correct) || first.contains(thisSpeakingModel.correct)) {
            txtCorrect.setText(Html.fromHtml(new StringBuilder("<font color='#0FC642'>")
                    .append(thisSpeakingModel.sentence).append("</font>").toString()));
            txtDoNot.setVisibility(View.INVISIBLE);
            txtStatus.setText("درسته");
            txtStatus.setTextColor(Colors.greenDark);
            imgStatus.setImageResource(R.drawable.ic_correct);
            imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
            ParentExam.MediaLoader.getInstance(activity).startC();
            ParentExam.numberCorrect++;
        } else {
            // Marks each word of the sentence green or red using returnResult.
            txtCorrect.setText(returnResult(full, first, thisSpeakingModel.correct, thisSpeakingModel.sentence));
            txtStatus.setText("اشتباهه");
            txtStatus.setTextColor(Colors.red600);
            imgStatus.setImageResource(R.drawable.ic_un_correct);
            visibleView(imgRetry);
            imgNext.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red600));
            ParentExam.MediaLoader.getInstance(activity).startW();
            //add to analyze
            ApiClientAnalyze.retrofitService.addSpeakingError(AppLoader.account, lessonModel.level,
                    lessonModel.number, thisSpeakingModel.sentence, fullResult, thisSpeakingModel.correct,
                    full, PersianDate.standardFormatDate()).enqueue(new VoidRequestS());
        }
    }

    private void closeOnClick(View view) {
        activity.popFragment(true);
    }

    /**
     * The dialog's answer string is not used; any confirmation closes the fragment.
     */
    private void closeOnBackPressed(String answer) {
        activity.popFragment(true);
    }

    /**
     * Starts recognition; the result comes back asynchronously through the delegate below.
     */
    private void startingRecord() {
        Speech.getInstance().startListening(new SpeechDelegate() {
            @Override
            public void onStartOfSpeech() {
                visibleView(imgOvalOne);
                imgOvalOne.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_one));
                visibleView(imgOvalTwo);
                imgOvalTwo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_two));
                visibleView(imgOvalThree);
                imgOvalThree.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.oval_three));
                imgRecord.setBackground(enableRecord);
                txtStatusSpeech.setText("درحال گوش دادن...");
                txtStatusSpeech.setTextColor(Colors.paper);
                // Stops the sentence audio once speech is detected.
                pronunciationPlay.pause();
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onSpeechPartialResults(List<String> results) {
            }

            @Override
            public void onSpeechRmsChanged(float value) {
            }

            @Override
            public void onSpeechResult(String result) {
                // Only one result string is delivered, so it is passed as both the full and the
                // first result.
                Speaking1Fragment.this.onResult(result, result);
            }
        });
    }

    /**
     * Returns the recording UI to idle: stops recognition if active, hides and stops the three
     * ovals, and restores the idle background.
     */
    private void disableRecord() {
        if (Speech.getInstance().isListening())
            Speech.getInstance().stopListening();
        imgOvalOne.setVisibility(View.INVISIBLE);
        imgOvalTwo.setVisibility(View.INVISIBLE);
        imgOvalThree.setVisibility(View.INVISIBLE);
        imgOvalOne.clearAnimation();
        imgOvalTwo.clearAnimation();
        imgOvalThree.clearAnimation();
        imgRecord.setBackground(disableRecord);
        // Clears the status line only when it still shows the listening text, leaving any other
        // message in place.
        if (txtStatusSpeech.getText().toString().equals("درحال گوش دادن..."))
            txtStatusSpeech.setText("");
    }

    private static void visibleView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    //-------result speaking functions
    public static Spanned returnResult(String fullResult, String firstResult, String correct, String sentence) {
        String[] fullResultArray = fullResult.split(" ");
        String[] firstResultArray = firstResult.split(" ");
        String[] correctArray = correct.split(" ");
        String[] sentenceArray = sentence.split(" ");

        StringBuilder builder = new StringBuilder(5);
        // Loops over the sentence's own words, so the output always shows every displayed word,
        // whatever the result lengths.
        for (int a = 0, b = sentenceArray.length; a < b; a++) {
            if (correctArray.length > a) {
                if (fullResultArray.length > a && fullResultArray[a].equals(correctArray[a]))
                    builder.append("<font color='#0FC642'>").append(sentenceArray[a]
                            .contains(" ") ? sentenceArray[a] + sentenceArray[a + 1] : sentenceArray[a])
                            .append("</font>&nbsp;");
                else if (firstResultArray.length > a && firstResultArray[a].equals(correctArray[a]))
                    builder.append("<font color='#0FC642'>").append(sentenceArray[a]).append("</font>&nbsp;");
                else
                    builder.append("<font color='#E53935'>").append(sentenceArray[a]).append("</font>&nbsp;");
            } else
                builder.append("<font color='#E53935'>").append(sentenceArray[a]).append("</font>&nbsp;");
        }

        // Each word carries a font tag and a non-breaking space, and Html.fromHtml turns the
        // markup into coloured spans.
        return Html.fromHtml(builder.toString());
    }

    /**
     * Must be called before the view is created: it supplies the lesson used for the request and
     * scoring, and the record button drawables. Returns this for chaining.
     */
    public Speaking1Fragment setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        disableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha);
        enableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperShadow);

        return this;
    }

    @Override
    public void onDestroyView() {
        // Releases the recogniser and player, and drops both pending Runnables so they cannot
        // touch views after this point.
        Speech.getInstance().shutdown();
        if (pronunciationPlay != null) {
            pronunciationPlay.destroy();
            pronunciationPlay = null;
        }
        AppLoader.handlerCompile.removeCallbacks(showIDoNotKnowRun);
        AppLoader.handlerCompile.removeCallbacks(showSentenceRun);
        speakingModels = null;
        alphaGone = null;
        alphaVisible = null;
        thisSpeakingModel = null;
        progressBar.destroy();
        super.onDestroyView();
    }
}
