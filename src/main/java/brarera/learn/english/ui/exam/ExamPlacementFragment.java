package brarera.learn.english.ui.exam;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.dialog.fragment.ProgressDialog;
import brarera.learn.english.ui.exam.view.body.BodyMultipleChoice;
import brarera.learn.english.ui.exam.view.card.CardQuestionTest;
import brarera.learn.english.ui.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.utils.AdForesight;

import io.socket.client.Socket;

import org.json.JSONArray;

/**
 * Exam for placement test and final test
 */
public class ExamPlacementFragment extends ParentExam implements CardQuestionTest.OnTimeFinishListener {
    /**
     * Answer area below the cards. It is created in setUpView for the current question, and
     * changeBody slides it out and back in for each new question.
     */
    protected BodyMultipleChoice bodyParent;
    protected TextView txtDoNot;
    private ImageView imgClose;
    private StoriesProgressView storiesProgressView;
    private TextView txtNumberQuestion;
    private ConstraintLayout secondParent;
    private VoicePlayerWave voicePlayerWave;
    /**
     * Set only by setAsFinal. Final mode uses five cards per batch, shows the counter and progress
     * bar, and ends with ResultFragment instead of a level update.
     */
    private boolean isFinal;
    /**
     * Questions from the server, null until onQuestion succeeds, indexed by numberQuestion.
     */
    protected QuestionModel[] questionModels;
    /**
     * numberQuestion is the 0-based index of the question on the top card. levelInt counts the
     * extra batches started by addNewCard and is used as the index into
     * AccountManager.generalLevels.
     */
    protected int numberQuestion, levelInt = 0;
    /**
     * Holds 30 only until setUpView replaces it with the number of questions received.
     */
    private int numberAllQuestion = 30;
    private CardQuestionView cardQuestionView;
    /**
     * goingToResult is true from a successful level update until the result screen is pushed.
     * clickable debounces handleClick.
     */
    private boolean goingToResult, clickable = true;
    private HamyarProgressBar progressBar;
    private LessonModel lessonModel;
    protected ProgressDialog progressDialog;
    /**
     * Receives the question list. View work is posted to AppLoader.handler instead of being done
     * inside the callback.
     */
    private RequestListener onQuestion = new RequestListener() {

        @Override
        public void onFailure() {
            // Without questions the exam cannot start, so the fragment is popped and a connection
            // error is shown.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket connection, Object... objects) {
            // objects[0] is expected to be the JSON array of questions; afterQuestionsLoaded
            // ignores a null result.
            questionModels = QuestionModel.convertJsonToModels((JSONArray) objects[0]);
            AppLoader.handler.post(() -> afterQuestionsLoaded());
        }
    };
    /**
     * A single shared instance, so updateLevel and onDestroyView can remove exactly what
     * visibleNext and OnTimeFinish posted.
     */
    private final Runnable runnable = () -> goNext();

    /**
     * Retaining the instance keeps the loaded questions and counters across a configuration
     * change.
     */
    public ExamPlacementFragment() {
        super();
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Starts the next batch once the stack has no cards left and questions remain. Cards are added
     * back to front: position 1 gets the furthest question of the batch and position max gets the
     * current one, the same order as setUpView. With 30 questions at numberQuestion 28, max is
     * min(4, 2) = 2, so card 1 shows question 29 and card 2 shows question 28.
     */
    private void addNewCard() {
        int max = 4;
        if (isFinal)
            max = 5;
        max = Math.min(max, numberAllQuestion - numberQuestion);
        cardQuestionView.setCardRemain(max);
        // Each batch starts with no skips counted and moves the placement level one step up, so
        // reaching a later batch raises the level that is finally sent.
        unCorrectOrNullInPlacement = 0;
        levelInt++;
        cardQuestionView.setY(Theme.depricatedAf(83));
        for (int i = 0; i < max; i++) {
            // Questions without an image get CardQuestionTest; those with one get
            // CardQuestionTestImage.
            if (questionModels[numberQuestion + max - i - 1].image.isEmpty())
                cardQuestionView.addCard(new CardQuestionTest(this, this), i + 1);
            else
                cardQuestionView.addCard(new CardQuestionTestImage(this, this), i + 1);
        }
        // Only the top card and the body receive the current question's content. A voice question
        // reuses one player, which is created the first time it is needed.
        QuestionModel model = questionModels[numberQuestion];
        if (!model.voice.isEmpty())
            if (voicePlayerWave == null)
                createVoicePlayer(model);
            else {
                voicePlayerWave.changeVoice(model.voice, model.buffer, false);
                voicePlayerWave.setVisibility(View.VISIBLE);
            }

        cardQuestionView.getLastCard().setValue(model);
        changeBody(model);
    }

    private void changeBody(QuestionModel model) {
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);
        HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Theme.depricatedAf(278), 1, 0, 300).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content is left unchanged only when numberQuestion equals
                // questionModels.length + 1.
                if (numberQuestion - 1 != questionModels.length) {
                    bodyParent.changeValue(model);
                }
                AppLoader.handler.postDelayed(() -> slideBodyIn(), 25);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slideBodyIn() {
        HamyarAnimation.translateXAndAlphaAnimation(bodyParent, -Theme.depricatedAf(278), 0, 0, 1, 300);
    }

    /**
     * Created on the first question that has voice and reused afterwards through changeVoice.
     */
    private void createVoicePlayer(QuestionModel model) {
        voicePlayerWave = new VoicePlayerWave(baseActivity, model.voice, model.buffer, false);
        voicePlayerWave.setId(40);
        secondParent.addView(voicePlayerWave, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45)));
    }

    /**
     * Moves to the next question after an answer, a timeout or a skip. The top card is popped
     * unless this was the last question, where only the remaining count is lowered. While cards
     * remain, the new top card, body and voice are updated; otherwise the run ends or addNewCard
     * starts the next batch.
     */
    private void goNext() {
        numberQuestion++;
        if (isFinal) {
            storiesProgressView.next();
            // numberQuestion is 0-based, so after the first goNext the counter reads question 2 of
            // numberAllQuestion.
            txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(numberQuestion + 1, numberAllQuestion)));
        }
        // A pending show of the button belongs to the previous question, so it is cancelled and
        // the button hidden; changeBody schedules it again.
        AppLoader.handler.removeCallbacks(delay);
        goneIDoNotKnow();
        if (numberAllQuestion != numberQuestion) {
            cardQuestionView.popCard(0);
        } else {
            cardQuestionView.minesCartRemain();
        }
        if (cardQuestionView.getCardRemain() > 0) {
            QuestionModel model = questionModels[numberQuestion];
            if (cardQuestionView != null && cardQuestionView.getLastCard() != null) {
                cardQuestionView.getLastCard().setValue(model);
                changeBody(model);
                // A question without voice pauses and hides the player so the previous clip does
                // not carry over.
                if (!model.voice.isEmpty())
                    if (voicePlayerWave == null)
                        createVoicePlayer(model);
                    else {
                        voicePlayerWave.changeVoice(model.voice, model.buffer, false);
                        voicePlayerWave.setVisibility(View.VISIBLE);
                    }
                else if (voicePlayerWave != null) {
                    voicePlayerWave.onPause();
                    voicePlayerWave.setVisibility(View.GONE);
                }
            }
        } else {
            // With no cards left, either every question has been shown or only this batch is
            // finished.
            if (numberAllQuestion == numberQuestion) {
                if (isFinal) {
                    // The exam fragment is popped before ResultFragment is pushed with all
                    // questions and the skill.
                    baseActivity.popFragment(false);
                    ResultFragment fragment = new ResultFragment();
                    fragment.setup(questionModels, skillModel);
                    fragment.setLevel(lessonModel.level, "f", lessonModel.lesson, lessonModel);
                    baseActivity.pushFragment(fragment, null);
                } else {
                    // A placement run that reaches the end without two skips in one batch reports
                    // the level of its last batch.
                    updateLevel();
                }
            } else {
                addNewCard();
            }
        }
    }


    /**
     * Does the same steps as showPlacementResult without the ad: stores generalLevels[levelInt],
     * dismisses the progress dialog when a fragment manager exists, and replaces this fragment
     * with ResultPlacementFragment.
     */
    private void runPlacementResult() {
        AccountManager.setGeneralLevel(AccountManager.generalLevels[levelInt]);
        if (getFM() != null)
            progressDialog.dismiss();
        ResultPlacementFragment fragment = new ResultPlacementFragment();
        fragment.setLevel(AccountManager.generalLevels[levelInt]);
        baseActivity.popFragment(false);
        baseActivity.pushFragment(fragment, null);
        goingToResult = false;
    }

    /**
     * Posted 2000 ms after a successful level update, and kept in a field so onPause and onResume
     * can remove and repost the same instance.
     */
    private Runnable runGoToResult = () -> showPlacementResult();

    @Override
    public void onPause() {
        super.onPause();
        if (goingToResult)
            AppLoader.handler.removeCallbacks(runGoToResult);
    }

    /**
     * The repost has no delay, so the result opens as soon as the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (goingToResult)
            AppLoader.handler.post(runGoToResult);
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * After a handled tap, further taps are ignored for DELAY_LOCK_CLICK, so a double tap cannot
     * skip two questions.
     */
    private void handleClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> enableClick(), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == imgClose.getId()) {
                onBackPressed();
                return;
            }
            if (v.getId() == txtDoNot.getId()) {
                // A skip counts against this batch and moves questionNumber on.
                unCorrectOrNullInPlacement++;
                questionNumber++;
                endQuestion();
                // In placement, the second skip in one batch ends the test through endQuestion's
                // updateLevel, so goNext is not called and no further card appears.
                if (isFinal || unCorrectOrNullInPlacement != 2) {
                    goNext();
                }
            } else {
                goNext();
            }
        }
    }

    /**
     * Reply to the "updateLevel" emit sent by updateLevel.
     */
    public RequestListener onConnectionResult = new RequestListener() {
        @Override
        public void onFailure() {
            // On failure, the pending level is passed to the progress dialog's failedConnection on
            // the main thread.
            AppLoader.handler.post(() -> showFailedConnection());
        }

        @Override
        public void onSuccess(Socket connection, Object... objects) {
            // While goingToResult is set, onPause removes the opening and onResume posts it again.
            goingToResult = true;
            AppLoader.handler.postDelayed(runGoToResult, 2000);
        }
    };

    /**
     * Second step of visibleIDoNotKnow: the button moves from its overshoot at 51 back to 0.
     */
    private void showDoNotKnowButton() {
        txtDoNot.startAnimation(HamyarAnimation.translateXAnimation(Theme.depricatedAf(51), 0));
    }

    private View.OnClickListener onClickListener = v -> handleClick(v);

    /**
     * Runs on the main handler and builds the exam only when questions were converted; otherwise
     * the progress bar stays.
     */
    private void afterQuestionsLoaded() {
        if (questionModels != null) {
            parent.removeView(progressBar);
            setUpView();
        }
    }


    /**
     * Stores generalLevels[levelInt] as the account's level, closes the progress dialog, shows an
     * ad when that feature is on, and swaps this fragment for ResultPlacementFragment. Clearing
     * goingToResult stops onResume from posting it again.
     */
    private void showPlacementResult() {
        AccountManager.setGeneralLevel(AccountManager.generalLevels[levelInt]);
        if (getFM() != null)
            progressDialog.dismiss();
        if (FeatureManager.isAdEnabled()) {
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
     * Gives the dialog this fragment and the level that was being sent.
     */
    private void showFailedConnection() {
        progressDialog.failedConnection(this, AccountManager.generalLevels[levelInt]);
    }


    /**
     * Builds the exam screen once questions are loaded. The order matters because later views are
     * constrained to the ids of earlier ones: 20 for the close button, 10 for the counter and 30
     * for the card stack.
     */
    private void setUpView() {
        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
        parent.setBackgroundColor(Colors.skillColorFinal());
        imgClose = new ImageView(baseActivity);
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.ic_cancel);
        imgClose.setColorFilter(Colors.white());
        imgClose.setOnClickListener(onClickListener);
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(20), Theme.depricatedAf(25), -1, 0));

        txtNumberQuestion = new TextView(baseActivity);
        txtNumberQuestion.setId(10);
        txtNumberQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNumberQuestion.setTextColor(Colors.white());
        // The counter and the progress bar are shown only in final mode.
        if (!isFinal)
            txtNumberQuestion.setVisibility(View.GONE);
        txtNumberQuestion.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtNumberQuestion, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(25), -1, Dimen.depricatedM40, -1));

        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.secondBackground()));
        parent.addView(secondParent, Param.consParam(-1, 0, -imgClose.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        // From here on, numberAllQuestion follows the server list; ParentExam's static field
        // receives the same count below.
        numberAllQuestion = questionModels.length;
        txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(1, numberAllQuestion)));
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), numberAllQuestion, questionNumber);
        if (!isFinal)
            storiesProgressView.setVisibility(View.GONE);
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(24), imgClose.getId(), -imgClose.getId(), -txtNumberQuestion.getId(), imgClose.getId(), Theme.depricatedAf(19), Theme.depricatedAf(20), Theme.depricatedAf(20), -1));

        // Starts image loads for multiple-choice questions in advance, so image cards do not wait
        // on the network.
        for (int item = 0; item < numberAllQuestion; item++) {
            if (questionModels[item].typeQuestion.equals("MultipleChoice")) {
                if (!questionModels[item].image.isEmpty())
                    ImageLoader.load(baseActivity, questionModels[item].image).start();
            }
        }

        ParentExam.numberAllQuestion = numberAllQuestion;
        // First batch size: four cards in placement, five in final. The stack's height grows by
        // mainSideMargin for each card beyond the first.
        int num = 4;
        if (isFinal)
            num = 5;

        cardQuestionView = new CardQuestionView(baseActivity, num);
        cardQuestionView.setId(30);
        secondParent.addView(cardQuestionView, Param.consParam(-1, Theme.depricatedAf(550) + (num - 1) * CardQuestionView.mainSideMargin, 0, 0, 0, -1, Dimen.depricatedM40, Theme.depricatedAf(45), Theme.depricatedAf(45), -1));
        for (int i = 1; i <= num; i++) {
            // Uses the same back-to-front order as addNewCard: i = 1 takes question numberQuestion
            // + num - 1, and i = num takes numberQuestion.
            QuestionModel model = questionModels[numberQuestion + num - i];
            if (model.image.isEmpty())
                cardQuestionView.addCard(new CardQuestionTest(this, this), i);
            else
                cardQuestionView.addCard(new CardQuestionTestImage(this, this), i);
            // The last pass holds the current question, the same one as the top card.
            if (i == num) {
                this.bodyParent = new BodyMultipleChoice(baseActivity, model, this);
                bodyParent.setPadding(Theme.depricatedAf(45), 0, Theme.depricatedAf(45), 0);
                bodyParent.doNotShowCorrectAnswer();
            }
        }

        // The body is added only after the card stack exists, because its constraint uses the
        // stack's id.
        setUpBody();

        cardQuestionView.getLastCard().setValue(questionModels[numberQuestion]);
        if (!questionModels[numberQuestion].voice.isEmpty())
            createVoicePlayer(questionModels[numberQuestion]);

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

        // delay is the shared runnable that changeBody reposts and goNext removes for every later
        // question.
        delay = () -> visibleIDoNotKnow();
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);
    }

    /**
     * Ends a placement run. It shows a progress dialog, asks MainFragment to update its level, and
     * sends generalLevels[levelInt] with "updateLevel"; the reply arrives in onConnectionResult.
     */
    private void updateLevel() {
        // Cancels a pending next question and stops the top card's timer, so OnTimeFinish
        // cannot move the test on while the level update is in flight.
        AppLoader.handler.removeCallbacks(runnable);
        if (cardQuestionView.getLastCard() != null)
            cardQuestionView.getLastCard().disableTimer();
        // In final mode, a user already at the last general level goes straight to
        // ResultPlacementFragment and nothing is sent.
        if (isFinal) {
            String generalLevel = AccountManager.getGeneralLevel();
            String[] generalLevels = AccountManager.generalLevels;
            // already at the highest level: show the result without updating
            if (generalLevel.equals(generalLevels[generalLevels.length - 1])) {
                ResultPlacementFragment fragment = new ResultPlacementFragment();
                fragment.setLevel(AccountManager.getGeneralLevel());
                baseActivity.pushFragment(fragment, null);
                return;
            }
        }
        // Without a fragment manager no dialog is shown, but the level is still sent.
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            progressDialog = new ProgressDialog();
            progressDialog.show(fm, null);
            ((MainFragment) fm.findFragmentByTag("MainFragment")).updateLevel();
        }
        EmitManager.getInstance(baseActivity).emit("updateLevel", 0, onConnectionResult, AccountManager.generalLevels[levelInt]);
    }

    /**
     * Must be called before onViewFragmentCreate, which reads isFinal and lessonModel.key to
     * choose the question request.
     */
    public void setAsFinal(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        isFinal = true;
        this.skillModel = skillModel;
        this.lessonModel = lessonModel;
    }

    /**
     * Needs both secondParent and cardQuestionView, so setUpView calls it only after both exist.
     */
    public void setUpBody() {
        bodyParent.setId(34);
        secondParent.addView(bodyParent, Param.consParam(-2, -2, -cardQuestionView.getId(), 0, 0, 0, -1, -1, -1, Theme.depricatedAf(140)));
    }

    /**
     * Sends the question request first and shows a progress bar until onQuestion answers. A final
     * test asks for lessonModel.key + "_m_0", a placement test for the user's target. wrongs and
     * questionNumber are reset for a new run.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        super.onViewFragmentCreate();
        if (isFinal)
            EmitManager.getInstance(baseActivity).emit("getQuestion", 0, onQuestion, lessonModel.key + "_m_0");
        else
            EmitManager.getInstance(baseActivity).emit("placementQuestion", 0, onQuestion, TargetManager.getUserTarget());
        wrongs = "";
        questionNumber = 1;
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
        return parent;
    }

    @Override
    public void OnTimeFinish() {
        // When the timer runs out, the question counts as unanswered and the test goes on.
        AppLoader.handler.post(runnable);
    }

    /**
     * Called after a skip, and overrides ParentExam's method. Final mode pushes ResultFragment
     * once numberQuestion has reached numberAllQuestion. Placement ends with updateLevel once two
     * skips or misses are counted in the current batch.
     */
    @Override
    public void endQuestion() {
        if (isFinal) {
            if (numberAllQuestion == numberQuestion) {
                baseActivity.popFragment(false);
                ResultFragment fragment = new ResultFragment();
                fragment.setup(questionModels, skillModel);
                fragment.setLevel(lessonModel.level, "f", lessonModel.lesson, lessonModel);
                baseActivity.pushFragment(fragment, null);
            }
        } else {
            if (unCorrectOrNullInPlacement == 2) {
                updateLevel();
            }
        }
    }

    /**
     * Enables the button and slides it in from far left to an overshoot at 51 while it fades in
     * over 600 ms; showDoNotKnowButton then brings it to rest.
     */
    public void visibleIDoNotKnow() {
        txtDoNot.setEnabled(true);
        txtDoNot.setVisibility(View.VISIBLE);
        txtDoNot.setAlpha(1);
        HamyarAnimation.translateXAndAlphaAnimation(txtDoNot, -Theme.depricatedAf(1157), Theme.depricatedAf(51), 0, 1, 600);
        AppLoader.handler.postDelayed(() -> showDoNotKnowButton(), 600);
    }

    /**
     * The button is disabled as well as hidden, so a tap during the fade cannot count as a skip.
     */
    @Override
    public void goneIDoNotKnow() {
        txtDoNot.setEnabled(false);
        txtDoNot.setAlpha(0f);
        txtDoNot.setVisibility(View.GONE);
    }

    @Override
    public void visibleNext() {
        // Shows the next question 1500 ms later. updateLevel and onDestroyView cancel it.
        AppLoader.handler.postDelayed(runnable, 1500);
    }

    /**
     * Releases the card timer, card stack, voice player and progress view, and asks EmitManager to
     * cancel both question requests.
     */
    @Override
    public void onDestroyView() {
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
        AppLoader.handler.removeCallbacks(() -> runPlacementResult());
        // Keeps the next question from being shown after the view is gone.
        AppLoader.handler.removeCallbacks(runnable);
    }

    /**
     * When the fragment becomes visible again, the status bar color set by setUpView is restored.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden)
            Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
    }
}
