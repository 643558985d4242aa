package brarera.learn.english.depricated.ui.exam;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.VoicePlayerWave;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.dialog.fragment.ProgressDialog;
import brarera.learn.english.depricated.ui.exam.view.body.BodyMultipleChoice;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionTest;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.utils.AdForesight;

import io.socket.client.Socket;

import org.json.JSONArray;

/**
 * Cards report timer expiry through OnTimeFinish, which advances exactly like an answer.
 */
public class ExamPlacementFragment extends ParentExam implements CardQuestionTest.OnTimeFinishListener {

    /**
     * Filled by the onQuestion reply; setUpView and later indexing assume it is non-null and holds
     * at least one full batch (5 in final mode, 4 in placement).
     */
    protected QuestionModel[] questionModels;
    //region view
    private CardQuestionView cardQuestionView;
    private ConstraintLayout secondParent;
    protected BodyMultipleChoice bodyParent;
    protected ProgressDialog progressDialog;
    private VoicePlayerWave voicePlayerWave;
    protected TextView txtDoNot;
    private HamyarProgressBar progressBar;
    private ImageView imgClose;
    private TextView txtNumberQuestion;
    private StoriesProgressView storiesProgressView;
    //endregion
    private boolean isFinal;
    /**
     * Zero-based index of the question on the top card; goNext increments it before reading
     * questionModels, so after the last answer it equals numberAllQuestion.
     */
    protected int numberQuestion;
    /**
     * Placeholder until setUpView replaces it with questionModels.length.
     */
    private int numberAllQuestion = 30;
    private LessonModel lessonModel;
    /**
     * Index into AccountManager.generalLevels that is sent as the placement result; addNewCard
     * adds one per finished batch, so 12 questions in batches of 4 with no early stop end at 2.
     */
    protected int levelInt = 0;
    /**
     * Set once the server accepted the level; onPause and onResume use it to hold back or re-post
     * runGoToResult.
     */
    private boolean goingToResult;

    /**
     * Debounce flag for handleClickBody; cleared on a tap and restored after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;


    public ExamPlacementFragment() {
        super();
        backgroundColor = Colors.secondBackground();
        // Keeps this instance, and with it the loaded questions and counters, across configuration
        // changes.
        setRetainInstance(true);
    }


    private RequestListener onQuestion = new RequestListener() {
        @Override
        public void onFailure() {
            // On failure the exam screen is left and a connection error is shown.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {

            // Parsing happens in the callback, while the view work is handed to AppLoader.handler
            // through runSuccessBody.
            questionModels = QuestionModel.convertJsonToModels((JSONArray) objects[0]);

            AppLoader.handler.post(this::runSuccessBody);
        }

        private void runSuccessBody() {
            // If conversion gave null, the spinner stays and no cards are built.
            if (questionModels != null) {
                parent.removeView(progressBar);

                setUpView();
            }
        }
    };


    /**
     * One stored reference, so the Runnable that visibleNext and OnTimeFinish post is the same one
     * that updateLevel and onDestroyView remove.
     */
    private final Runnable runnable = this::goNext;


    /**
     * Reply to the "updateLevel" emit: success waits 2000 ms and then opens the result through
     * runGoToResult; failure passes this fragment and the level being saved to the progress
     * dialog.
     */
    public RequestListener onConnectionResult = new RequestListener() {
        @Override
        public void onFailure() {
            AppLoader.handler.post(this::runFailureBody);
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {
            // Set before posting, so onPause can cancel the pending result step and onResume can
            // post it again.
            goingToResult = true;

            AppLoader.handler.postDelayed(runGoToResult, 2000);
        }

        private void runSuccessBody() {
            AccountManager.setGeneralLevel(AccountManager.generalLevels[levelInt]);
            if (getFM() != null)
                progressDialog.dismiss();

            if (FeatureManager.isAdEnabled()){
                AdForesight.parser();
                AdForesight.showAd_p(baseActivity);
            }
            ResultPlacementFragment fragment = new ResultPlacementFragment();
            fragment.setLevel(AccountManager.generalLevels[levelInt]);
            baseActivity.popFragment(false);
            baseActivity.pushFragment(fragment, null);
        }

        private void runFailureBody() {
            progressDialog.failedConnection(ExamPlacementFragment.this, AccountManager.generalLevels[levelInt]);
        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        super.onViewFragmentCreate();
        // setAsFinal must run before this point because the mode picks the request: either the
        // lesson's set, keyed by its key plus "_m_0", or placement questions for the user's
        // target.
        if (isFinal) {
            EmitManager.getInstance(baseActivity).emit("getQuestion", 0, onQuestion, lessonModel.key + "_m_0");
        } else {
            EmitManager.getInstance(baseActivity).emit("placementQuestion", 0, onQuestion, TargetManager.getUserTarget());
        }

        // Resets inherited counters, so a fresh exam starts at question 1 with no wrong answers
        // recorded.
        wrongs = "";
        questionNumber = 1;

        // The loading screen uses the second background; setUpView switches the status bar and
        // background to the final-skill color.
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        // Spinner shown until the question list arrives; runSuccessBody removes it.
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        return parent;

    }

    /**
     * Switches to final-exam mode; lessonModel and skillModel are needed later for the request key
     * and for ResultFragment.
     */
    public void setAsFinal(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        isFinal = true;
        this.skillModel = skillModel;
        this.lessonModel = lessonModel;
    }

    private void setUpView() {
        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
        parent.setBackgroundColor(Colors.skillColorFinal());

        imgClose = new ImageView(baseActivity);
        // Fixed view ids let later views be constrained to this one through Param.consParam.
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.white());
        imgClose.setOnClickListener(onClickListener);
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(20), Theme.depricatedAf(25), -1, 0));
        txtNumberQuestion = new TextView(baseActivity);
        txtNumberQuestion.setId(10);
        txtNumberQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNumberQuestion.setTextColor(Colors.white());
        // The counter and progress stories are shown only in final mode.
        if (!isFinal)
            txtNumberQuestion.setVisibility(View.GONE);
        txtNumberQuestion.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtNumberQuestion, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(25), -1, Dimen.depricatedM40, -1));
        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.secondBackground()));
        parent.addView(secondParent, Param.consParam(-1, 0, -imgClose.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));
        // The real count replaces the default 30 before the counter, the progress view and the
        // shared ParentExam.numberAllQuestion use it.
        numberAllQuestion = questionModels.length;
        txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(1, numberAllQuestion)));
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), numberAllQuestion, questionNumber);
        if (!isFinal) {
            storiesProgressView.setVisibility(View.GONE);
        }
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(24), imgClose.getId(), -imgClose.getId(), -txtNumberQuestion.getId(), imgClose.getId(), Theme.depricatedAf(19), Theme.depricatedAf(20), Theme.depricatedAf(20), -1));

        // preload the images of multiple choice questions
        for (int i = 0; i < numberAllQuestion; i++) {
            if (questionModels[i].typeQuestion.equals("MultipleChoice") && !questionModels[i].image.isEmpty()) {

                ImageLoader.load(baseActivity, questionModels[i].image).start();
            }
        }

        ParentExam.numberAllQuestion = numberAllQuestion;

        // Batch size is 5 cards in final mode and 4 in placement; the card view height grows by
        // mainSideMargin for each card below the top one.
        int length = isFinal ? 5 : 4;
        cardQuestionView = new CardQuestionView(baseActivity, length);
        cardQuestionView.setId(30);

        secondParent.addView(cardQuestionView, Param.consParam(-1, CardQuestionView.mainSideMargin * (length - 1) + Theme.depricatedAf(550), 0, 0, 0, -1, Dimen.depricatedM40, Theme.depricatedAf(45), Theme.depricatedAf(45), -1));
        for (int i = 1; i <= length; i++) {
            // Cards are added bottom first: with numberQuestion 0 and length 4, i=1 takes question
            // 3 and i=4 takes question 0, so the last card added holds the current question.
            QuestionModel questionModel = questionModels[numberQuestion + length - i];
            // Questions with an empty image get the plain card, the others the image card.
            if (questionModel.image.isEmpty()) {
                cardQuestionView.addCard(new CardQuestionTest(this, this), i);
            } else {
                cardQuestionView.addCard(new CardQuestionTestImage(this, this), i);
            }

            // This matches only on the last pass, so the body is built
            // from the same question as the top card.
            if (i == length) {
                bodyParent = new BodyMultipleChoice(baseActivity, questionModel, this);
                bodyParent.setPadding(Theme.depricatedAf(45), 0, Theme.depricatedAf(45), 0);
                bodyParent.doNotShowCorrectAnswer();
            }
        }
        setUpBody();
        // The top card is given its question only after the body has been added.
        cardQuestionView.getLastCard().setValue(questionModels[numberQuestion]);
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
        secondParent.addView(txtDoNot, Param.consParam(-2, Theme.depricatedAf(90), -cardQuestionView.getId(), cardQuestionView.getId(), -1, -1, Theme.depricatedAf(30), Theme.depricatedAf(45), -1, -1));
        // Kept in the inherited delay field, so goNext can cancel the pending reveal and
        // changeBody can schedule it again for each question.
        delay = this::visibleIDoNotKnow;
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);
    }

    /**
     * Submits levelInt as the placement result; it first stops the pending advance and the top
     * card's timer, so no further question starts while saving.
     */
    private void updateLevel() {
        AppLoader.handler.removeCallbacks(runnable);
        if (cardQuestionView.getLastCard() != null) {
            cardQuestionView.getLastCard().disableTimer();
        }
        // In final mode, a user already at the highest general level skips the server update and
        // goes straight to the placement result.
        if (isFinal && AccountManager.getGeneralLevel().equals(AccountManager.generalLevels[AccountManager.generalLevels.length - 1])) {
            ResultPlacementFragment fragment = new ResultPlacementFragment();
            fragment.setLevel(AccountManager.getGeneralLevel());
            baseActivity.pushFragment(fragment, null);

            return;
        }

        // The dialog and the MainFragment refresh happen only when a fragment manager exists; the
        // cast expects the fragment tagged "MainFragment" to be present.
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            progressDialog = new ProgressDialog();
            progressDialog.show(fm, null);
            ((MainFragment) fm.findFragmentByTag("MainFragment")).updateLevel();
        }
        EmitManager.getInstance(baseActivity).emit("updateLevel", 0, onConnectionResult, AccountManager.generalLevels[levelInt]);
    }

    /**
     * Re-applies the exam's status bar color each time the fragment is shown again.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
        }
    }

    @Override
    public void visibleNext() {
        // Leaves 1500 ms between an answer and the next card.
        AppLoader.handler.postDelayed(runnable, 1500);
    }

    @Override
    public void OnTimeFinish() {
        // A timed-out card advances at once, through the same runnable as an answer.
        AppLoader.handler.post(runnable);
    }

    @Override
    public void goneIDoNotKnow() {
        // The button is disabled as well as hidden, so it cannot register a skip while it is
        // invisible.
        txtDoNot.setEnabled(false);
        txtDoNot.setAlpha(0);
        txtDoNot.setVisibility(View.GONE);

    }


    public void setUpBody() {
        bodyParent.setId(34);
        // The body is constrained under the card view inside secondParent, so bodyParent and
        // cardQuestionView must already exist.
        secondParent.addView(bodyParent, Param.consParam(-2, -2, -cardQuestionView.getId(), 0, 0, 0, -1, -1, -1, Theme.depricatedAf(140)));
    }

    /**
     * Fades the button in from far left over 600 ms; once those 600 ms pass, a second slide starts
     * from the 51 offset toward 0.
     */
    public void visibleIDoNotKnow() {
        txtDoNot.setEnabled(true);
        txtDoNot.setVisibility(View.VISIBLE);
        txtDoNot.setAlpha(1);
        HamyarAnimation.translateXAndAlphaAnimation(txtDoNot, -Theme.depricatedAf(1157), Theme.depricatedAf(51), 0, 1, 600);
        AppLoader.handler.postDelayed(this::slideInDoNotKnowBody, 600);
    }


    /**
     * On the skip path this runs before goNext, so numberQuestion still points at the question
     * just finished.
     */
    @Override
    public void endQuestion() {
        if (isFinal) {
            // Equal only once goNext has moved numberQuestion past the last index; the result is
            // then pushed, and this fragment is removed 500 ms later.
            if (numberAllQuestion == numberQuestion) {

                ResultFragment fragment = new ResultFragment();
                fragment.setup(questionModels, skillModel);
                fragment.setLevel(lessonModel.level, "f", lessonModel.lesson, lessonModel);
                baseActivity.pushFragment(fragment, null);
                AppLoader.handler.postDelayed(this::popSelf, 500);
            }

        } else {
            // Two wrong or skipped answers within one placement batch stop the test at the current
            // levelInt; handleClickBody then does not call goNext.
            if (unCorrectOrNullInPlacement == 2)
                updateLevel();
        }
    }

    private void changeBody(QuestionModel questionModel) {
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Theme.depricatedAf(278), 1, 0, 300).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap is skipped only when numberQuestion equals questionModels.length + 1.
                if (numberQuestion - 1 != questionModels.length)
                    bodyParent.changeValue(questionModel);
                // A 25 ms pause separates the outgoing slide from the incoming one.
                AppLoader.handler.postDelayed(this::runAnimationEndBody, 25);
            }

            private void runAnimationEndBody() {
                HamyarAnimation.translateXAndAlphaAnimation(bodyParent, -Theme.depricatedAf(278), 0, 0, 1, 300);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the card timer, audio and progress animation, and cancels both question requests,
        // so a late reply does not build views into a destroyed layout.
        super.onDestroyView();
        if (cardQuestionView != null && cardQuestionView.getLastCard() instanceof CardQuestionTest)
            ((CardQuestionTest) cardQuestionView.getLastCard()).destroyTimer();
        if (cardQuestionView != null)
            cardQuestionView.onDestroy();
        if (voicePlayerWave != null)
            voicePlayerWave.onDestroy();
        if (storiesProgressView != null) {
            storiesProgressView.freeMemory();
            storiesProgressView = null;
        }
        EmitManager.getInstance(baseActivity).cancelEmit("placementQuestion", false);
        EmitManager.getInstance(baseActivity).cancelEmit("getQuestion", false);
        AppLoader.handler.removeCallbacks(this::goNext);
        AppLoader.handler.removeCallbacks(runnable);
    }


    private void createVoicePlayer(QuestionModel questionModel) {
        voicePlayerWave = new VoicePlayerWave(baseActivity, questionModel.voice, questionModel.buffer, false);
        voicePlayerWave.setId(40);
        secondParent.addView(voicePlayerWave, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Holding back the result step while paused means this fragment is replaced only in the
        // foreground; onResume posts the step at once instead of waiting out the rest of the 2000
        // ms.
        if (goingToResult)
            AppLoader.handler.removeCallbacks(runGoToResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (goingToResult)
            AppLoader.handler.post(runGoToResult);
    }

    /**
     * Central advance step: once the card view reports no cards left, numberQuestion either equals
     * numberAllQuestion, which ends the exam, or starts the next batch; for example, 8 questions
     * in batches of 4 begin the second batch at index 4 and end at numberQuestion 8.
     */
    private void goNext() {
        numberQuestion++;
        if (isFinal) {
            storiesProgressView.next();
            // The counter is 1-based, hence the +1.
            txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(numberQuestion + 1, numberAllQuestion)));
        }
        // Cancels the reveal scheduled for the previous question; changeBody schedules a fresh
        // one.
        AppLoader.handler.removeCallbacks(delay);

        goneIDoNotKnow();
        // On the final answer the top card is not popped; only the remaining count is lowered.
        if (numberAllQuestion != numberQuestion) {
            cardQuestionView.popCard(0);
        } else {
            cardQuestionView.minesCartRemain();
        }
        if (cardQuestionView.getCardRemain() > 0) {
            QuestionModel questionModel = questionModels[numberQuestion];
            if (cardQuestionView != null && cardQuestionView.getLastCard() != null) {
                cardQuestionView.getLastCard().setValue(questionModel);
                changeBody(questionModel);
                // The voice player is created the first time a question has audio and is reused
                // after that; a question without audio pauses and hides it.
                if (!questionModel.voice.isEmpty()) {
                    if (voicePlayerWave == null)
                        createVoicePlayer(questionModel);
                    else {
                        voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);
                        voicePlayerWave.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (voicePlayerWave != null) {
                        voicePlayerWave.onPause();
                        voicePlayerWave.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            if (numberAllQuestion == numberQuestion) {
                if (isFinal) {
                    // Here the fragment removes itself before pushing ResultFragment, while
                    // endQuestion pushes first and pops 500 ms later.
                    baseActivity.popFragment(false);
                    ResultFragment fragment = new ResultFragment();
                    fragment.setup(questionModels, skillModel);
                    fragment.setLevel(lessonModel.level, "f", lessonModel.lesson, lessonModel);
                    baseActivity.pushFragment(fragment, null);
                } else {
                    updateLevel();
                }

            } else {
                addNewCard();
            }

        }
    }


    /**
     * Starts the next batch: resets the per-batch miss counter, raises levelInt so that passing a
     * batch moves the placement one level up, and puts the card view back at its start Y offset.
     */
    private void addNewCard() {
        int length = isFinal ? 5 : 4;
        cardQuestionView.setCardRemain(length);
        unCorrectOrNullInPlacement = 0;
        levelInt++;
        cardQuestionView.setY(Theme.depricatedAf(83));
        for (int i = 0; i < length; i++) {

            // Same bottom-first order as setUpView: with numberQuestion 4 and length 4, position 1
            // takes question 7 and position 4 takes question 4, so a full batch must remain from
            // numberQuestion.
            QuestionModel questionModel = questionModels[numberQuestion + length - i - 1];
            if (questionModel.image.isEmpty()) {
                cardQuestionView.addCard(new CardQuestionTest(this, this), i + 1);
            } else {
                cardQuestionView.addCard(new CardQuestionTestImage(this, this), i + 1);
            }
        }
        QuestionModel questionModel = questionModels[numberQuestion];

        if (!questionModel.voice.isEmpty()) {
            if (voicePlayerWave == null)
                createVoicePlayer(questionModel);
            else {
                voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);
                voicePlayerWave.setVisibility(View.VISIBLE);
            }
        }

        cardQuestionView.getLastCard().setValue(questionModel);
        changeBody(questionModel);
    }


    private final void popSelf() {
        baseActivity.popFragment(this);
    }

    /**
     * Final placement step: stores the level locally, closes the dialog if a fragment manager
     * exists, shows an ad when enabled, replaces this fragment with the result and clears
     * goingToResult so onResume does not run it again.
     */
    private final void openPlacementResultBody() {
        AccountManager.setGeneralLevel(AccountManager.generalLevels[levelInt]);
        if (getFM() != null)
            progressDialog.dismiss();
        if (FeatureManager.isAdEnabled()){
            AdForesight.parser();
            AdForesight.showAd_p(baseActivity);
        }
        ResultPlacementFragment fragment = new ResultPlacementFragment();
        fragment.setLevel(AccountManager.generalLevels[levelInt]);
        baseActivity.popFragment(false);
        baseActivity.pushFragment(fragment, null);

        goingToResult = false;
    }

    /**
     * Kept as a field, so onPause and onResume remove and post the same instance.
     */
    private Runnable runGoToResult = this::openPlacementResultBody;

    private View.OnClickListener onClickListener = this::handleClickBody;

    private final void unlockClickBody() {
        clickable = true;
    }

    private void handleClickBody(View view) {
        // Taps are ignored until unlockClickBody runs, so a double tap cannot advance two
        // questions.
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClickBody, Dimen.DELAY_LOCK_CLICK);

            if (view.getId() == imgClose.getId()) {
                onBackPressed();
                return;
            }
            if (view.getId() == txtDoNot.getId()) {
                // A skip counts as a miss toward the placement limit of two.
                unCorrectOrNullInPlacement++;
                questionNumber++;
                endQuestion();
                // In final mode a skip always advances; in placement the advance is left out when
                // the second miss has already started updateLevel.
                if (isFinal) {
                    goNext();
                    return;
                }
                if (unCorrectOrNullInPlacement != 2)
                    goNext();
                return;
            }
            goNext();
        }

    }

    private final void slideInDoNotKnowBody() {
        txtDoNot.startAnimation(HamyarAnimation.translateXAnimation(Theme.depricatedAf(51), 0));
    }
}
