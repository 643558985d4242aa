/*
 * Runs a timed exam in batches of cards: a placement test uses four cards per batch, and a final
 * test for a given level uses five. The question list comes from the server, and a failed request
 * is retried while connected. A response builds the card stack, the question body, an optional
 * voice player and a hidden "I Don't Know" button. Each answer or skip goes through goNext, which
 * advances numberQuestion, refills the stack with addNewCard when a batch ends, and finishes with
 * updateLevel or a result screen. Delayed steps run on AppLoader.handlerCompile and are cancelled
 * when the exam advances or the fragment is destroyed.
 */
package brarera.learn.english.fragment.exam;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.dialog.fragment.ProgressDialog;
import brarera.learn.english.fragment.exam.view.body.BodyTestView;
import brarera.learn.english.fragment.exam.view.card.CardQuestionTest;
import brarera.learn.english.fragment.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.fragment.exam.view.card.CardQuestionView;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPlacementFragment extends ParentExam implements Callback<QuestionModel[]>, View.OnClickListener, CardQuestionTest.OnTimeFinishListener {
    /**
     * numberQuestion is the index of the question now shown. levelInt counts the batches started
     * after the first one and is turned into the level index sent to the server.
     */
    public int numberQuestion, levelInt = 0;
    /**
     * Length of the received question array; it is also copied into the static
     * ParentExam.numberAllQuestion.
     */
    private int numberAllQuestion;
    public QuestionModel[] questionModels;
    public ProgressDialog progressDialog;
    /**
     * Set only by setAsFinal. It chooses the question request, the batch size of five and the
     * screen shown at the end of the exam.
     */
    private boolean isFinal;
    private CardQuestionView cardQuestionView;
    private ProgressBar progressBar;
    /**
     * Posted by visibleNext and removed in updateLevel and onDestroy, so the same instance must be
     * used for all three.
     */
    private final Runnable runnable = new ExamStepTask(this, 3);
    private String level;
    private VoicePlayerWave voicePlayerWave;
    public BodyTestView bodyParent;
    public ConstraintLayout parentIDoNot;

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.darkGray, true);
        parent.setBackgroundColor(Colors.whiteLow);

        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, 0));
        if (isFinal) {
            ApiClient.retrofitService.getQuestion(level, "m", 21, 0).enqueue(this);
        } else {
            ApiClient.retrofitService.getPlacementQuestion().enqueue(this);
        }

        return parent;
    }

    /**
     * Switches to final mode for level l. Call it before the view is created, because
     * onViewFragmentCreate reads isFinal to choose the request.
     */
    public void setAsFinal(String l) {
        isFinal = true;
        level = l;
    }

    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {
            Theme.setUpStatusBar(activity, Colors.darkGray, true);
        }
    }

    @Override
    public void onResponse(Call<QuestionModel[]> call, Response<QuestionModel[]> response) {
        // Resets the shared retry counter that onFailure checks, so a later failure gets fresh
        // retries.
        AppLoader.request = 0;

        View view = new View(activity);
        view.setId(40);
        view.setBackground(Theme.createRoundDrawable(0, Dimen.s75, Colors.darkGray));
        // The dark rounded band is added even when the body turns out to be null.
        parent.addView(view, Param.consParam(0, Dimen.s400, 0, 0, 0, -1));

        questionModels = response.body();
        // A null body leaves the spinner in place and builds nothing else.
        if (questionModels != null) {
            parent.removeView(progressBar);
            numberAllQuestion = questionModels.length;

            for (int i = 0; i < numberAllQuestion; i++) {
                // Only "test" questions that have an image are preloaded.
                if (questionModels[i].typeQuestion.equals("test") && !questionModels[i].image.isEmpty()) {
                    ImageLoader.getInstance(activity).load(questionModels[i].image, 1);
                }
            }
            ParentExam.numberAllQuestion = numberAllQuestion;

            cardQuestionView = new CardQuestionView(activity, isFinal ? 5 : 4);
            cardQuestionView.setId(30);
            parent.addView(cardQuestionView, Param.consParam(-1, Dimen.s700, 0, 0, 0, -1, Dimen.s20, Dimen.s41, Dimen.s41, -1));

            QuestionModel questionModel = null;
            int size = 4;
            if (isFinal) {
                size = 5;
            }

            // Slots numberQuestion to numberQuestion+size-1 take questions in reverse order, and
            // each question decides whether its slot gets a plain or an image card. With size 4
            // starting at 0, slot 0 follows question 3 and slot 3 follows question 0, which is
            // also the question the body is built from.
            for (int i = numberQuestion; i < numberQuestion + size; i++) {
                questionModel = questionModels[numberQuestion + size - i - 1];
                String s = "placement_test / " + i;
                if (questionModel.image.isEmpty()) {
                    cardQuestionView.addCard(new CardQuestionTest(this, this, s), i);
                } else {
                    cardQuestionView.addCard(new CardQuestionTestImage(this, this, s), i);
                }

                if (i == numberQuestion + size - 1) {
                    bodyParent = new BodyTestView(activity, questionModel, this);
                    bodyParent.notShowCorrectAnswer();
                }
            }
            setUpBody();

            // Only the last card gets its value now; goNext fills the next last card after each
            // pop.
            cardQuestionView.getLastCard().setValue(questionModels[0]);
            if (!questionModels[0].voice.isEmpty()) {
                createVoicePlayer(questionModels[0]);
            }

            // The button stays hidden until visibleIDoNotKnow and is anchored between the card
            // view and the body.
            parentIDoNot = new ConstraintLayout(activity);
            parentIDoNot.setId(32);
            parentIDoNot.setBackground(Theme.createBorderRoundDrawable(Colors.gray200, Colors.white, Dimen.radius));
            parentIDoNot.setVisibility(View.GONE);
            parentIDoNot.setOnClickListener(this);
            parent.addView(parentIDoNot, Param.consParam(-2, -2, -1, cardQuestionView.getId(), -1, -bodyParent.getId(), Dimen.s20, Dimen.s45, -1, Dimen.s41));

            View idoNot = new View(activity);
            idoNot.setBackground(Theme.createBorderRoundDrawable(Colors.gray200, Colors.noColor, Dimen.s1250));
            idoNot.setId(42);
            parentIDoNot.addView(idoNot, Param.consParam(Dimen.s41, Dimen.s41, 0, 0, -1, 0, Dimen.s10, Dimen.s26, Dimen.s10, Dimen.s10));

            TextView textIDoNot = new TextView(activity);
            textIDoNot.setText("I Don`t Know");
            textIDoNot.setTypeface(AppLoader.regularTypeface);
            textIDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            textIDoNot.setTextColor(Colors.gray600);
            parentIDoNot.addView(textIDoNot, Param.consParam(-2, -2, 0, -idoNot.getId(), 0, 0, Dimen.s10, Dimen.s30, Dimen.s30, Dimen.s10));

            // The first step runs 5 s after the questions appear. changeBody re-posts the same
            // delay and goNext removes it.
            delay = new ExamStepTask(this, 1);
            AppLoader.handlerCompile.postDelayed(delay, 5000);
        }
    }

    @Override
    public void onFailure(Call<QuestionModel[]> call, Throwable t) {
        // Retries the same request while connected and while AppLoader.request is below 3.
        // Otherwise it shows a connection message and pops the fragment.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            if (isFinal) {
                ApiClient.retrofitService.getQuestion(level, "m", 21, 0).enqueue(this);
            } else {
                ApiClient.retrofitService.getPlacementQuestion().enqueue(this);
            }
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }
    }

    public void setUpBody() {
        bodyParent.setId(34);
        parent.addView(bodyParent, Param.consParam(-2, -2, -cardQuestionView.getId(), 0, 0, 0, -1, -1, -1, Dimen.s39));
    }

    @Override
    public void endQuestion() {
        // Only a placement test that reaches two wrong or unanswered answers in the current batch
        // ends here, and the level is settled there.
        if (unCorrectOrNullInPlacement == 2 && !isFinal) {
            if (isFinal) {
                activity.popFragment(false);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setLevel(level, "final", 21);
                activity.pushFragment(resultFragment, null);
            } else {
                updateLevel();
            }
        }
    }

    private void runVisibleIDoNotKnow() {
        parentIDoNot.startAnimation(HamyarAnimation.translateXAnimation(Dimen.s55, 0.0F));
    }

    public void visibleIDoNotKnow() {
        parentIDoNot.setEnabled(true);
        parentIDoNot.setVisibility(View.VISIBLE);
        parentIDoNot.setAlpha(1f);
        // Slides in from -s1250 to s55 while fading in over 600 ms. A step task is posted after
        // the same 600 ms.
        HamyarAnimation.translateXAndAlphaAnimation(parentIDoNot, -Dimen.s1250, Dimen.s55, 0, 1, 600);
        AppLoader.handlerCompile.postDelayed(new ExamStepTask(this, 0), 600);
    }

    @Override
    public void goneIDoNotKnow() {
        parentIDoNot.setEnabled(false);
        parentIDoNot.setAlpha(0f);
        parentIDoNot.setVisibility(View.GONE);
    }

    @Override
    public void visibleNext() {
        // Schedules the step task after 1.5 s through the shared runnable, so that updateLevel and
        // onDestroy can cancel it.
        AppLoader.handlerCompile.postDelayed(runnable, 1500);
    }

    private void changeBody(QuestionModel model) {
        // Re-arms the 5 s delay for the new question.
        AppLoader.handlerCompile.postDelayed(delay, 5000);
        // Slides the body right and fades it out over 300 ms. When that ends, the new question is
        // swapped in, and 25 ms later the body slides back in from the left.
        HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0.0F, Dimen.s300, 1, 0, 300)
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (numberQuestion - 1 != questionModels.length) {
                            bodyParent.changeValue(model);
                        }
                        AppLoader.handlerCompile.postDelayed(() -> {
                            HamyarAnimation.translateXAndAlphaAnimation(bodyParent, -Dimen.s300, 0.0F, 0, 1, 300);
                        }, 25);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    @Override
    public void OnTimeFinish() {
        // Posted rather than run inline, so the step runs after the card's callback returns.
        AppLoader.handlerCompile.post(new ExamStepTask(this, 2));
    }

    private void addNewCard() {
        int size = 4;
        if (isFinal) {
            size = 5;
        }
        // Shrinks the last batch to the questions that are left. With 21 final questions and 20
        // answered, size becomes min(5, 1) = 1.
        size = Math.min(size, numberAllQuestion - numberQuestion);
        cardQuestionView.setCardRemain(size);
        // Each new batch clears the wrong count and raises levelInt, so reaching a later batch
        // yields a higher level index.
        unCorrectOrNullInPlacement = 0;
        levelInt++;

        for (int i = 0; i < size; i++) {
            // Uses the same reverse order as onResponse: the last slot follows
            // questionModels[numberQuestion], which then fills the last card.
            QuestionModel model = questionModels[numberQuestion + size - i - 1];
            String s = "placement_test / " + i;
            if (model.image.isEmpty()) {
                cardQuestionView.addCard(new CardQuestionTest(this, this, s), i);
            } else {
                cardQuestionView.addCard(new CardQuestionTestImage(this, this, s), i);
            }
        }
        QuestionModel model = questionModels[numberQuestion];
        if (!model.voice.isEmpty()) {
            // The voice player is created once and reused for later questions.
            if (voicePlayerWave == null) {
                createVoicePlayer(model);
            } else {
                voicePlayerWave.changeVoice(model.voice, model.buffer, false);
            }
        }

        cardQuestionView.getLastCard().setValue(model);
        changeBody(model);
    }

    private void updateLevel() {
        // Cancels the pending step and the card timer so that nothing advances while the level is
        // being saved.
        AppLoader.handlerCompile.removeCallbacks(runnable);
        if (cardQuestionView.getLastCard() != null) {
            cardQuestionView.getLastCard().disableTimer();
        }

        // In final mode at Arrays.levels[5], the result screen opens without a server update.
        if (isFinal && AppLoader.level.equals(Arrays.levels[5])) {
            ResultPlacement resultPlacement = new ResultPlacement();
            resultPlacement.setLevel(AppLoader.level);
            activity.pushFragment(resultPlacement, null);
        } else {
            progressDialog = new ProgressDialog();
            progressDialog.setImageProgress(R.drawable.ic_loading_study);
            progressDialog.setText("در حال تعیین سطح شما...");
            progressDialog.show(activity.getSupportFragmentManager(), null);

            // The main fragment found by its tag updates its own level before the request is sent.
            MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");
            mainFragment.updateLevel();

            // The level index comes from levelInt, and the reply goes to the call callback below.
            ApiClient.retrofitService.updateLevel(AppLoader.account, Security.getSecurityCode(), Utils.getLevelIndex(levelInt)).enqueue(call);
        }
    }

    /**
     * The server result is handled after 2 s. A missing result is handed to the dialog as on
     * failure. "r" restarts the application through Security; any other result applies the new level.
     */
    public Callback<String> call = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            AppLoader.handlerCompile.postDelayed(() -> {
                String result = response.body();
                if (result == null) {
                    progressDialog.disableConnect(ExamPlacementFragment.this, Utils.getLevelIndex(levelInt));
                    return;
                }
                Security.analyzeResult(result);
                if (result.equals("r")) {
                    Security.restApplication(activity);
                } else {
                    activity.popFragment(false);
                    // Sent with the previous AppLoader.level and the new index, so it must run
                    // before AppLoader.level is overwritten.
                    ApiClient.retrofitService.updateNumberLearner(AppLoader.account, Security.getSecurityCode()
                            , AppLoader.level, Utils.getLevelIndex(levelInt)).enqueue(new VoidRequestS());

                    AppLoader.level = Utils.getLevelIndex(levelInt);
                    progressDialog.dismiss();
                    ResultPlacement resultPlacement = new ResultPlacement();
                    resultPlacement.setLevel(Utils.getLevelIndex(levelInt));
                    activity.pushFragment(resultPlacement, null);
                }
            }, 2000);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // disableConnect receives this fragment and the level index that would have been
            // saved.
            progressDialog.disableConnect(ExamPlacementFragment.this, Utils.getLevelIndex(levelInt));
        }
    };

    private void createVoicePlayer(QuestionModel model) {
        voicePlayerWave = new VoicePlayerWave(parent,
                Param.consParam(0, Dimen.s200, -1, 0, 0, 0, -1, Dimen.s65, Dimen.s65, Dimen.s65),
                model.voice, model.buffer, false, Colors.white);
    }

    private void goNext() {
        // The index moves first, so the check below compares the number of answered questions with
        // the total.
        numberQuestion++;
        AppLoader.handlerCompile.removeCallbacks(delay);
        goneIDoNotKnow();
        // Removes the answered card; getCardRemain then reports how many cards are left in the
        // batch.
        cardQuestionView.popCard(0);
        if (cardQuestionView.getCardRemain() > 0) {
            QuestionModel model = questionModels[numberQuestion];

            cardQuestionView.getLastCard().setValue(model);
            changeBody(model);

            if (!model.voice.isEmpty()) {
                if (voicePlayerWave == null) {
                    createVoicePlayer(model);
                } else {
                    voicePlayerWave.changeVoice(model.voice, model.buffer, false);
                }
            }
        } else if (numberAllQuestion == numberQuestion) {
            if (isFinal) {
                activity.popFragment(false);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setLevel(level, "final", 21);
                activity.pushFragment(resultFragment, null);
            } else {
                updateLevel();
            }
        } else {
            addNewCard();
        }
    }

    @Override
    public void onClick(View view) {
        // A click on "I Don't Know" counts as a wrong answer. In placement mode the second one in
        // a batch returns before goNext, because endQuestion has already handled it.
        if (view.getId() == parentIDoNot.getId()) {
            unCorrectOrNullInPlacement++;
            endQuestion();
            if (unCorrectOrNullInPlacement == 2 && !isFinal) {
                return;
            }
        }

        // Any other clicked view advances directly without counting a wrong answer.
        goNext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cardQuestionView != null) {
            cardQuestionView.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // The top card's timer is stopped only when that card is a CardQuestionTest.
        if (cardQuestionView != null && cardQuestionView.getLastCard() instanceof CardQuestionTest) {
            ((CardQuestionTest) cardQuestionView.getLastCard()).destroyTimer();
        }
        AppLoader.handlerCompile.removeCallbacks(runnable);
        if (voicePlayerWave != null) {
            voicePlayerWave.onDestroy();
        }
        super.onDestroy();

    }

    /**
     * These static entry points let code outside this class trigger the private steps of a given
     * fragment.
     */
    public static void runIDoNotKnowAnimation(ExamPlacementFragment fragment) {
        fragment.runVisibleIDoNotKnow();
    }

    public static void runGoNext(ExamPlacementFragment fragment) {
        fragment.goNext();
    }
}
