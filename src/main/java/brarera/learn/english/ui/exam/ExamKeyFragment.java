/*
 * Runs a review pass over the questions listed in ParentExam.wrongs, showing each as a card with a
 * multiple-choice body that hides the correct answer and a colored tag built from the question's
 * source string. setUpQuestions must run before the view is built: it splits the wrongs string
 * into index:mode entries and creates the lists that initializeQuestions fills from
 * onViewFragmentCreate. setupViews then stacks up to five cards, the body, the tag and an optional
 * voice player. Each Next click advances numberCurrentQuestion, and goNext pops a card, refills
 * the stack five at a time through addNewCard, and calls changeBody to animate the body and tag to
 * the new question; the last click pops the fragment.
 */
package brarera.learn.english.ui.exam;

import android.animation.ValueAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.exam.view.body.BodyMultipleChoice;
import brarera.learn.english.ui.exam.view.card.CardQuestionTest;
import brarera.learn.english.ui.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

public class ExamKeyFragment extends ParentExam {

    /**
     * Every question of the lesson, as passed to setUpQuestions; the index part of each wrongs
     * entry is a 1-based position in this array.
     */
    private QuestionModel[] allQuestions;
    private ConstraintLayout parentAudioText, secondParent;
    private CardQuestionView cardQuestionView;
    /**
     * numberCurrentQuestion is the 0-based position, in wrongAnswers and keys, of the question on
     * screen; levelInt counts refills of the card stack in addNewCard.
     */
    protected int numberCurrentQuestion = 0, levelInt = 0;
    private ImageView imgUpArrow, imgBack;
    private TextView txtNumberQuestion;
    private StoriesProgressView storiesProgressView;
    protected BodyMultipleChoice bodyParent;
    private int parentAudioTextHeight = 0;//ارتفاع کلی (با wrap content) رشته متنی شکسته شده با متد optimizeAudioText
    /**
     * Questions whose 1-based index appears in wrongs, in the order they occur in allQuestions.
     */
    private ArrayList<QuestionModel> wrongAnswers;
    /**
     * Source string of each question in wrongAnswers, in the same order; an empty string means
     * that question shows no key tag.
     */
    private ArrayList<String> keys;
    private TextView txtKey;
    private ColoredButton btnNext;
    /**
     * Size of wrongAnswers once initializeQuestions has run; the review ends when
     * numberCurrentQuestion reaches it.
     */
    private int countOfAllQuestion;
    /**
     * Entries of ParentExam.wrongs split on commas, each read as index:mode, where mode is the
     * integer handed to BodyMultipleChoice for that position.
     */
    private String[] wrongs;

    /**
     * setRetainInstance(true) keeps this instance, with its parsed lists and current position,
     * across activity recreation such as rotation.
     */
    public ExamKeyFragment() {
        this.backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    private View.OnClickListener onClickListener = view -> {
        onNextClick(view);
    };

    /**
     * One listener instance serves both the transcript title and its arrow, so either one toggles
     * the panel.
     */
    private View.OnClickListener audioTextClickListener = view -> {
        onAudioTextClick(view);
    };

    /**
     * Toggles the transcript on taps of its title (id 12) or arrow (id 21). Collapsing animates
     * the height down to 0 and hides the text 300 ms later, after the 200 ms animation has ended;
     * expanding makes the text visible first so the height animation has a visible view to grow.
     */
    private void onAudioTextClick(View view) {
        if (view.getId() == 12 || view.getId() == 21) {

            TextView txtAudioText = parentAudioText.findViewById(13);

            if (txtAudioText.getVisibility() == View.VISIBLE) {

                parentAudioTextAnimation(Theme.depricatedAf(300), 0);
                startUpArrowAnimation(false);
                AppLoader.handler.postDelayed(() -> hideView(txtAudioText), 300);

            } else {

                txtAudioText.setVisibility(View.VISIBLE);
                startUpArrowAnimation(true);
                parentAudioTextAnimation(0, Theme.depricatedAf(300));
            }

        }
    }

    /**
     * Rotates the arrow 180 degrees about its center; setFillAfter keeps the final angle, so it
     * stays turned while expanded and turns back when collapsed.
     */
    private void startUpArrowAnimation(boolean expanded) {
        float from = expanded ? 0 : 180;
        float to = expanded ? 180 : 0;
        Animation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        imgUpArrow.startAnimation(rotate);
    }

    /**
     * Animates the text height between the two values, each clamped to the text's natural height.
     * That height is measured once, at the panel's width with no height limit, and then cached, so
     * with a measured 180 and an hTo of 300 the animation runs from 0 to 180 and never past the
     * content.
     */
    private void parentAudioTextAnimation(int hFrom, int hTo) {
        TextView txtAudioText = parentAudioText.findViewById(13);
        if (parentAudioTextHeight == 0) {
            txtAudioText.measure(View.MeasureSpec.makeMeasureSpec(parentAudioText.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            parentAudioTextHeight = txtAudioText.getMeasuredHeight();
        }

        ValueAnimator anim = ValueAnimator.ofInt(Math.min(hFrom, parentAudioTextHeight), Math.min(hTo, parentAudioTextHeight));
        anim.setDuration(200);
        anim.start();
        anim.addUpdateListener(valueAnimator -> {
            setAnimatedHeight(txtAudioText, valueAnimator);
        });
    }

    private static void hideView(final TextView textView) {
        textView.setVisibility(View.GONE);
    }

    private static void setAnimatedHeight(TextView view, ValueAnimator anim) {
        view.setHeight((Integer) anim.getAnimatedValue());
    }

    /**
     * Advances to the next wrong question. When the incremented position equals the count, the
     * review is done and the fragment pops; otherwise the counter shows the 1-based number, the
     * progress bar steps, the button gets the end label on the last question, and goNext swaps the
     * content. With 3 questions the position goes 0 to 1 to 2, the second click relabels the
     * button, and the third makes it 3 and pops.
     */
    private void onNextClick(View view) {
        if (view.getId() == btnNext.getId()) {

            numberCurrentQuestion++;

            if (numberCurrentQuestion == countOfAllQuestion) {
                baseActivity.popFragment(true);
            } else {

                if (txtNumberQuestion != null) {

                    txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(numberCurrentQuestion + 1, countOfAllQuestion)));
                    storiesProgressView.next();
                    if (numberCurrentQuestion == countOfAllQuestion - 1) {
                        btnNext.changeText(Texts.end());
                    }
                    goNext();
                }
            }
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Disables Next until changeBody enables it again after the slide-in, and cancels the pending
     * delay callback that changeBody posts anew. The top card is popped; if cards remain, the last
     * card and the body take the current question, otherwise addNewCard refills the stack.
     */
    private void goNext() {
        btnNext.setEnabled(false);
        AppLoader.handler.removeCallbacks(delay);
        goneIDoNotKnow();

        if (cardQuestionView != null) {

            cardQuestionView.popCard(0);
            cardQuestionView.getCardRemain();

            if (cardQuestionView.getCardRemain() > 0) {

                QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion);

                if (cardQuestionView != null && cardQuestionView.getLastCard() != null) {

                    cardQuestionView.getLastCard().setValue(questionModel);

                    changeBody(questionModel, true);

                    // A question with audio reuses the player or creates it on first need; a
                    // question without audio pauses and hides it so the previous clip does not
                    // stay on screen.
                    if (!questionModel.voice.isEmpty()) {
                        if (voicePlayerWave == null) {
                            createVoicePlayer(questionModel);
                        } else {
                            voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);
                        }

                        if (!wrongAnswers.get(numberCurrentQuestion).voiceText.trim().equals("")) {
                            // With a transcript, the stack is resized to one side margin per
                            // remaining card plus one, plus a scaled 440, and each remaining child
                            // card to a scaled 440; with 3 cards left that is 4 margins plus 440.
                            ViewGroup.LayoutParams layoutParams = cardQuestionView.getLayoutParams();
                            layoutParams.height = (cardQuestionView.getCardRemain() + 1) * CardQuestionView.mainSideMargin + Theme.depricatedAf(440);
                            for (int i = 1; i <= cardQuestionView.getCardRemain(); i++) {
                                if (cardQuestionView.getChildAt(i - 1) != null) {
                                    ViewGroup.LayoutParams layoutParams1 = cardQuestionView.getChildAt(i - 1).getLayoutParams();
                                    layoutParams1.height = Theme.depricatedAf(440);
                                }
                            }
                        }

                    } else {
                        if (voicePlayerWave != null) {
                            voicePlayerWave.onPause();
                            voicePlayerWave.setVisibility(View.GONE);
                        }
                    }
                }
            } else {

                // With no cards left, the stack is refilled unless every question has been shown.
                if (countOfAllQuestion == numberCurrentQuestion) {

                    baseActivity.popFragment(true);

                } else {
                    addNewCard();
                }
            }
        }

    }

    /**
     * Refills the stack with the next five questions. Position i takes question
     * numberCurrentQuestion + 5 - i, so i = 5 is built for the current question and i = 1 for the
     * one four ahead; positions past the end of the list are skipped. At position 5 with 7 wrong
     * questions, only i = 4 (question 6) and i = 5 (question 5) get cards. Questions with an image
     * get the image card type.
     */
    private void addNewCard() {
        // Resets the stack count and unCorrectOrNullInPlacement, and counts this refill in
        // levelInt.
        cardQuestionView.setCardRemain(5);
        unCorrectOrNullInPlacement = 0;
        levelInt++;

        cardQuestionView.setY(Theme.depricatedAf(83));
        for (int i = 1; i <= 5; i++) {

            if (wrongAnswers.size() > numberCurrentQuestion + 5 - i) {
                QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion + 5 - i);

                if (questionModel.image.isEmpty()) {
                    cardQuestionView.addCard(new CardQuestionTest(this), i);
                } else {
                    cardQuestionView.addCard(new CardQuestionTestImage(this), i);
                }
            }

        }

        QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion);

        // Same audio and height handling as in goNext, except that the player is not hidden for a
        // question without audio.
        if (!questionModel.voice.isEmpty()) {

            if (voicePlayerWave == null) {
                createVoicePlayer(questionModel);
            } else {
                voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);
            }

            if (!wrongAnswers.get(numberCurrentQuestion).voiceText.trim().equals("")) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardQuestionView.getLayoutParams();
                layoutParams.height = (cardQuestionView.getCardRemain() + 1) * CardQuestionView.mainSideMargin + Theme.depricatedAf(440);
                for (int i = 1; i <= cardQuestionView.getCardRemain(); i++) {
                    if (cardQuestionView.getChildAt(i - 1) != null) {

                        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) cardQuestionView.getChildAt(i - 1).getLayoutParams();
                        layoutParams1.height = Theme.depricatedAf(440);
                    }
                }
            }

        }

        cardQuestionView.getLastCard().setValue(questionModel);
        changeBody(questionModel, false);
    }

    /**
     * Swaps the body and key tag to the given question with slide animations, after re-arming the
     * delay callback at DELAY_SHOW_DO_NOT_KNOW. The body slides a scaled 300 to the right while
     * fading out over 300 ms; when that ends it takes the question, then 25 ms later slides in
     * from the left, and Next is enabled 350 ms after that, just after the 300 ms slide-in has
     * finished.
     */
    private void changeBody(QuestionModel questionModel, boolean fadeIn) {
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        Animation slideParent = HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Theme.depricatedAf(300), 1, 0, 300);
        slideParent.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mode is read from the wrongs entry at the current position, so entries are
                // expected in the same ascending order as wrongAnswers; nothing is updated once
                // the position equals the list size.
                if (numberCurrentQuestion != wrongAnswers.size()) {
                    int modeIs = Integer.parseInt(wrongs[numberCurrentQuestion].split(":")[1]);
                    bodyParent.changeValue(questionModel, modeIs);
                }


                AppLoader.handler.postDelayed(() -> {
                    HamyarAnimation.translateXAndAlphaAnimation(bodyParent, -Theme.depricatedAf(300), 0, 0, 1, 300);
                    AppLoader.handler.postDelayed(() -> btnNext.setEnabled(true), 350);
                }, 25);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Read now so the listener uses the key of the question at call time, even if the position
        // changes before the animation ends.
        String text = keys.get(numberCurrentQuestion);

        // The key tag slides out for every question; the listener then shows this question's key
        // or hides the tag when the key is empty.
        {
            Animation slideParent2 = HamyarAnimation.translateXAndAlphaAnimation(txtKey, 0, Theme.depricatedAf(300), 1, 0, 300);
            slideParent2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!text.equals("")) {
                        txtKey.setVisibility(View.VISIBLE);
                        // The key is split on commas and underscores: the type letter is the part
                        // after the comma up to its first underscore, the number is the third
                        // underscore field of the whole string, and the label is the second
                        // underscore field before the comma. For example, x_y,V_2 gives type V,
                        // number 2 and label y. A type other than V or G keeps the previous colors
                        // and shows only the number text.
                        String keyType = text.split(",")[1].split("_")[0];
                        txtKey.setText(Texts.getKeyText(Utils.convertToLocaleNumbers(text.split("_")[2])));

                        if (keyType.equals("V")) {
                            txtKey.setTextColor(Colors.yellowVocabText);
                            txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.yellowVocabBackground, Colors.yellowVocabBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                            txtKey.setText(txtKey.getText() + text.split(",")[0].split("_")[1]);

                        } else if (keyType.equals("G")) {
                            txtKey.setTextColor(Colors.redGrammarText);
                            txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.redGrammarBackground, Colors.redGrammarBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                            txtKey.setText(txtKey.getText() + text.split(",")[0].split("_")[1]);

                        }
                    }

                    // An empty key hides the tag; otherwise the tag slides back in from the left
                    // after 25 ms.
                    if (keys.size() > numberCurrentQuestion) {
                        if (!text.equals("")) {

                            AppLoader.handler.postDelayed(() -> {

                                HamyarAnimation.translateXAndAlphaAnimation(txtKey, -Theme.depricatedAf(300), 0, 0, 1, 300);

                            }, 25);
                        } else {
                            txtKey.setVisibility(View.GONE);
                        }
                    }


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Creates the audio player for the given question and places it in secondParent with id 44,
     * which the transcript panel uses as its anchor.
     */
    private void createVoicePlayer(QuestionModel questionModel) {
        voicePlayerWave = new VoicePlayerWave(baseActivity, questionModel.voice, questionModel.buffer, false);
        voicePlayerWave.setId(44);
        secondParent.addView(this.voicePlayerWave, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(250)));

    }

    /**
     * Turns a transcript into lines: the text is trimmed, split at each group of four spaces, and
     * each piece trimmed and joined with newlines. For example, "A hi    B yo" becomes two lines,
     * "A hi" and "B yo".
     */
    private String optimizeAudioText(String originalText) {

        String audioText = "";

        originalText = originalText.trim();

        String strings[] = originalText.split("    ");

        for (int i = 0; i < strings.length; i++) {

            audioText += strings[i].trim();

            if (i != strings.length - 1) {
                audioText += "\n";
            }
        }
        return audioText;
    }

    /**
     * Fills wrongAnswers with each question whose 1-based index matches the index part of a wrongs
     * entry, and keeps in keys only the sources of those questions. Both lists are built in
     * allQuestions order, so keys at position n belongs to wrongAnswers at position n when each
     * index is listed once. An entry with an empty index part, such as the single entry produced
     * by an empty wrongs string, selects nothing; a non-numeric index makes parseInt throw
     * NumberFormatException.
     */
    private void initializeQuestions() {
        wrongAnswers.clear();
        keys.clear();
        countOfAllQuestion = wrongAnswers.size();

        for (QuestionModel questionModel : allQuestions) {
            keys.add(questionModel.source);
        }

        for (int i = 0; i < allQuestions.length; i++) {

            boolean isSelectedForTest = false;
            for (String wrong : wrongs) {
                if (!wrong.split(":")[0].equals("") && i + 1 == Integer.parseInt(wrong.split(":")[0])) {
                    wrongAnswers.add(allQuestions[i]);
                    isSelectedForTest = true;
                }
            }

            // keys of questions that are not in the wrong list are marked here and removed below
            if (!isSelectedForTest) {
                keys.set(i, "later");
            }
        }

        // Removal runs from the end so the indexes still to be checked stay valid as items are
        // removed.
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (keys.get(i).equals("later")) {
                keys.remove(i);
            }
        }

        countOfAllQuestion = wrongAnswers.size();
    }

    /**
     * Left empty, so the call in goNext has no effect on this screen.
     */
    @Override
    public void goneIDoNotKnow() {

    }

    /**
     * Back leaves the review at once, whatever the current position.
     */
    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void visibleNext() {
    }

    /**
     * Stops the timer of a last text card, releases the card view and the audio player, and
     * removes the pending delay callback so it no longer fires after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cardQuestionView != null && cardQuestionView.getLastCard() instanceof CardQuestionTest) {
            ((CardQuestionTest) cardQuestionView.getLastCard()).destroyTimer();
        }
        if (cardQuestionView != null) {
            cardQuestionView.onDestroy();
        }

        if (voicePlayerWave != null) {
            voicePlayerWave.onDestroy();
        }
        storiesProgressView = null;
        AppLoader.handler.removeCallbacks(delay);
    }

    /**
     * Builds the screen once super has created parent. The question lists are computed first
     * because the counter and the progress bar need countOfAllQuestion. The header holds the back
     * button, the question counter starting at 1 and the progress bar; secondParent, a rounded
     * panel below the back button, receives everything built in setupViews.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        super.onViewFragmentCreate();

        initializeQuestions();

        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
        parent.setBackgroundColor(Colors.skillColorFinal());

        imgBack = new ImageView(baseActivity);
        imgBack.setId(21);
        imgBack.setImageResource(R.drawable.icon_next);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(view -> {
            onBackClick(view);
        });
        ViewStyler.setRippleBackground(100, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), 0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));

        txtNumberQuestion = new TextView(baseActivity);
        txtNumberQuestion.setId(10);
        txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(1, countOfAllQuestion)));
        txtNumberQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNumberQuestion.setTextColor(Colors.white());
        txtNumberQuestion.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtNumberQuestion, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Theme.depricatedAf(45), -1));


        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), countOfAllQuestion, numberCurrentQuestion);
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(24), imgBack.getId(), -imgBack.getId(), -txtNumberQuestion.getId(), imgBack.getId(), Theme.depricatedAf(19), Theme.depricatedAf(20), Theme.depricatedAf(20), -1));

        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, backgroundColor));
        parent.addView(secondParent, Param.consParam(-1, 0, -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(30), -1, -1, -1));

        setupViews();

        return parent;
    }



    /**
     * Fills secondParent. Images of multiple-choice questions are loaded up front, and the total
     * is written to the static ParentExam.numberAllQuestion before the card stack is created.
     */
    private void setupViews() {

        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);
        parent.setBackgroundColor(Colors.skillColorFinal());

        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(54);
        btnNext.setup(Texts.next(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
        secondParent.addView(btnNext, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40));

        // With a single question the button carries the end label from the start, since
        // onNextClick only relabels it when moving to the last position.
        if (countOfAllQuestion == 1) {
            btnNext.changeText(Texts.end());
        }

        for (int i = 0; i < countOfAllQuestion; i++) {

            if (wrongAnswers.get(i).typeQuestion.equals("MultipleChoice")) {
                if (!wrongAnswers.get(i).image.isEmpty()) {
                    ImageLoader.load(baseActivity, wrongAnswers.get(i).image).start();
                }
            }
        }

        ParentExam.numberAllQuestion = countOfAllQuestion;
        cardQuestionView = new CardQuestionView(baseActivity, 5);
        cardQuestionView.setId(30);
        // The stack is sized for a scaled 550 plus four side margins.
        secondParent.addView(cardQuestionView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(550) + 4 * CardQuestionView.mainSideMargin, 0, 0, 0, -1, Theme.depricatedAf(60), Theme.depricatedAf(45), Theme.depricatedAf(45), -1));

        txtKey = new TextView(baseActivity);
        txtKey.setPadding(Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12);
        txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtKey.setTypeface(AppLoader.fontFamily500);
        txtKey.setId(11);
        secondParent.addView(txtKey, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -cardQuestionView.getId(), 0, 0, -1, Theme.depricatedAf(35), -1, -1, -1));

        // Same layout as in addNewCard, offset by the current position: question
        // numberCurrentQuestion + 5 - i goes to position i. At i = numberCurrentQuestion + 5 the
        // question is the current one, and the body is built for it with the mode of the first
        // wrongs entry and with its correct answer hidden.
        for (int i = numberCurrentQuestion + 1; i <= numberCurrentQuestion + 5; i++) {

            if (wrongAnswers.size() > numberCurrentQuestion + 5 - i) {
                QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion + 5 - i);
                if (questionModel.image.isEmpty()) {
                    cardQuestionView.addCard(new CardQuestionTest(this), i);
                } else {
                    cardQuestionView.addCard(new CardQuestionTestImage(this), i);

                }

                if (i == numberCurrentQuestion + 5) {
                    int modeIs = Integer.parseInt(wrongs[0].split(":")[1]);

                    bodyParent = new BodyMultipleChoice(baseActivity, questionModel, this, false, true, modeIs);
                    bodyParent.doNotShowCorrectAnswer();

                }
            }
        }

        // The first key is shown without animation, parsed the same way as in changeBody; an empty
        // first key leaves the tag with no text or background.
        if (!TextUtils.isEmpty(keys.get(0))) {
            String keyType = keys.get(0).split(",")[1].split("_")[0];
            txtKey.setText(Texts.getKeyText(Utils.convertToLocaleNumbers(keys.get(0).split("_")[2])));
            if (keyType.equals("V")) {
                txtKey.setTextColor(Colors.yellowVocabText);
                txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.yellowVocabBackground, Colors.yellowVocabBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                txtKey.setText(txtKey.getText() + keys.get(0).split(",")[0].split("_")[1]);

            } else if (keyType.equals("G")) {
                txtKey.setTextColor(Colors.redGrammarText);
                txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.redGrammarBackground, Colors.redGrammarBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                txtKey.setText(txtKey.getText() + keys.get(0).split(",")[0].split("_")[1]);

            }
        }

        cardQuestionView.getLastCard().setValue(wrongAnswers.get(0));
        bodyParent.setId(34);
        secondParent.addView(bodyParent, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtKey.getId(), 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45), -1));

        // The player is created here only when the first question has audio; otherwise goNext or
        // addNewCard creates it when a later question needs it.
        if (!wrongAnswers.get(0).voice.isEmpty()) {
            createVoicePlayer(wrongAnswers.get(0));
        }

    }

    /**
     * Builds a collapsible transcript panel under the audio player: a title and an arrow that both
     * toggle it, plus the transcript of the current question, which starts hidden. It reads
     * voicePlayerWave's id, so the player must already exist.
     */
    private void showAudioText() {

        parentAudioText = new ConstraintLayout(baseActivity);
        parentAudioText.setId(35);
        parentAudioText.setBackground(Theme.createRoundDrawable(Dimen.depricatedR20, 0, Colors.gray2()));
        parentAudioText.setPadding(0, 0, 0, Theme.depricatedAf(58));

        TextView txtTitleLayoutAudioText = new TextView(baseActivity);
        txtTitleLayoutAudioText.setText(Texts.showAudioText());
        txtTitleLayoutAudioText.setTextColor(Colors.white());
        txtTitleLayoutAudioText.setId(12);
        txtTitleLayoutAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtTitleLayoutAudioText.setTypeface(AppLoader.fontFamily500);
        txtTitleLayoutAudioText.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(19), Theme.depricatedAf(10), Theme.depricatedAf(19));
        txtTitleLayoutAudioText.setOnClickListener(audioTextClickListener);
        txtTitleLayoutAudioText.setGravity(Gravity.CENTER);
        txtTitleLayoutAudioText.setClickable(true);
        parentAudioText.addView(txtTitleLayoutAudioText, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, 0, Theme.depricatedAf(50), 0, 0));

        imgUpArrow = new ImageView(getContext());
        imgUpArrow.setImageResource(R.drawable.vector_arrow_up);
        imgUpArrow.setId(21);
        imgUpArrow.setClickable(true);
        imgUpArrow.setOnClickListener(audioTextClickListener);
        parentAudioText.addView(imgUpArrow, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), txtTitleLayoutAudioText.getId(), -1, -txtTitleLayoutAudioText.getId(), txtTitleLayoutAudioText.getId()));

        secondParent.addView(parentAudioText, Param.consParam(-1, ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, voicePlayerWave.getId(), voicePlayerWave.getId(), -voicePlayerWave.getId(), 0, Dimen.depricatedM40, Dimen.depricatedM40, -Theme.depricatedAf(52)));

        TextView txtAudioText = new TextView(baseActivity);
        String audioText = optimizeAudioText(wrongAnswers.get(numberCurrentQuestion).voiceText);
        txtAudioText.setText(audioText);
        txtAudioText.setTextColor(Colors.white());
        txtAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAudioText.setTypeface(AppLoader.fontFamily400);
        txtAudioText.setId(13);
        txtAudioText.setPadding(Theme.depricatedAf(55), Theme.depricatedAf(19), Theme.depricatedAf(55), Theme.depricatedAf(19));
        txtAudioText.setMovementMethod(new ScrollingMovementMethod());

        txtAudioText.setVisibility(View.GONE);

        parentAudioText.addView(txtAudioText, Param.consParam(0, -1, -txtTitleLayoutAudioText.getId(), 0, 0, -1));

    }

    /**
     * Must run before the view is created. It stores the questions and the skill, drops one
     * trailing comma from the shared string (rewriting ParentExam.wrongs itself), and splits it
     * into entries. For example, "3:1,5:2," becomes "3:1,5:2" and the entries 3:1 and 5:2; a
     * string with no comma becomes a single entry.
     */
    public void setUpQuestions(QuestionModel[] questionModels, LessonModel.SkillModel skillModel) {
        this.allQuestions = questionModels;
        this.skillModel = skillModel;

        if (ParentExam.wrongs.endsWith(",")) {
            ParentExam.wrongs = ParentExam.wrongs.substring(0, ParentExam.wrongs.length() - 1);
        }

        wrongAnswers = new ArrayList<>();
        keys = new ArrayList<>(10);

        if (ParentExam.wrongs.contains(",")) {
            this.wrongs = ParentExam.wrongs.split(",");
        } else {
            this.wrongs = new String[]{ParentExam.wrongs};
        }
    }
}
