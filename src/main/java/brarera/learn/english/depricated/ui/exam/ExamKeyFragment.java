/*
 * Replays, one at a time, the questions the user answered wrong. Each appears on a stacked card
 * with a key label, a multiple-choice body, an optional voice player and a next button.
 * setUpQuestions must run before the view is built: it stores the questions and splits
 * ParentExam.wrongs into entries. initializeQuestions then matches those entries by 1-based
 * question number to fill wrongAnswers and the parallel keys list. Each next press advances
 * numberCurrentQuestion, the shared index into both lists, and goNext pops a card, calling
 * addNewCard when the stack runs out. changeBody starts the slide-outs whose listeners,
 * ExamKeyFragment$1 and ExamKeyFragment$2, read this fragment's state through the static getters.
 */
package brarera.learn.english.depricated.ui.exam;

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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.exam.view.body.BodyMultipleChoice;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionTest;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;

import unnamed.ImageStyler;

public class ExamKeyFragment extends ParentExam {

    private ConstraintLayout secondParent, parentAudioText;
    private TextView txtKey, txtNumberQuestion;
    /**
     * Entries of ParentExam.wrongs split on commas. Each is read as "number:value": number is a
     * 1-based position in allQuestions, and value is parsed as an int and handed to the body.
     */
    private String[] wrongs;
    private ColoredButton btnNext;
    private ImageView imgBack, imgUpArrow;
    private CardQuestionView cardQuestionView;
    private StoriesProgressView storiesProgressView;
    /**
     * Questions whose number appears in wrongs, kept in allQuestions order. The cards, body and
     * voice player all read from this list by numberCurrentQuestion.
     */
    private ArrayList<QuestionModel> wrongAnswers;
    protected BodyMultipleChoice bodyParent;
    /**
     * numberCurrentQuestion is the 0-based index into wrongAnswers and keys, and each next press
     * adds one to it. levelInt counts the stacks built by addNewCard.
     */
    protected int numberCurrentQuestion = 0, levelInt = 0;
    /**
     * After initializeQuestions, countOfAllQuestion equals wrongAnswers.size().
     * parentAudioTextHeight caches the measured transcript height, and 0 means it has not been
     * measured yet.
     */
    private int countOfAllQuestion, parentAudioTextHeight = 0;
    private QuestionModel[] allQuestions;
    /**
     * Source strings of the kept questions, read at the same index as wrongAnswers.
     */
    private ArrayList<String> keys;

    public ExamKeyFragment() {
        backgroundColor = Colors.secondBackground();
        // Keeps this instance, and with it the question state, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);
    }

    private View.OnClickListener audioTextClickListener = v -> onAudioTextClick(v);
    private View.OnClickListener onClickListener = v -> onNextClick(v);

    private void onNextClick(View v) {
        if (v.getId() == btnNext.getId()) {
            // The index advances first, so the checks below see the new value. With 3 questions,
            // presses move it 0→1→2→3, and the third press closes the fragment.
            numberCurrentQuestion++;
            if (numberCurrentQuestion == countOfAllQuestion)
                baseActivity.popFragment(true);
            else {
                if (txtNumberQuestion != null) {
                    // Texts.getNumberQuestion gets the 1-based number, so index 1 is shown as
                    // question 2.
                    txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(numberCurrentQuestion + 1, countOfAllQuestion)));
                    storiesProgressView.next();

                    // On the last index (count − 1) the button switches to the end label, and the
                    // following press closes the fragment.
                    if (numberCurrentQuestion == countOfAllQuestion - 1)
                        btnNext.changeText(Texts.end());
                    // goNext runs only while the header counter view exists.
                    goNext();
                }
            }
        }
    }

    /**
     * Moves the card stack to the current question. The next button stays disabled until
     * ExamKeyFragment$1 re-enables it after the body animation, so presses cannot overlap a
     * transition. The pending delay runnable from the previous changeBody is cancelled before
     * changeBody posts a new one.
     */
    private void goNext() {
        btnNext.setEnabled(false);

        AppLoader.handler.removeCallbacks(delay);
        goneIDoNotKnow();

        if (cardQuestionView != null) {
            // Drops the top card. If cards remain, the last card is refilled with the current
            // question; otherwise addNewCard builds a new stack.
            cardQuestionView.popCard(0);
            cardQuestionView.getCardRemain();

            if (cardQuestionView.getCardRemain() > 0) {
                QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion);
                if (cardQuestionView != null) {
                    // Returning here skips changeBody, so the next button stays disabled.
                    if (cardQuestionView.getLastCard() == null)
                        return;
                    cardQuestionView.getLastCard().setValue(questionModel);
                    changeBody(questionModel, true);
                    if (!questionModel.voice.isEmpty()) {
                        if (voicePlayerWave == null)
                            createVoicePlayer(questionModel);
                        else
                            voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);

                        // With a non-blank voice transcript, the stack height becomes
                        // depricatedAf(440) plus one side margin per remaining card plus one; for
                        // example, 3 cards left gives 440 plus 4 margins. Each child card is set
                        // to depricatedAf(440).
                        if (!wrongAnswers.get(numberCurrentQuestion).voiceText.trim().equals("")) {
                            ViewGroup.LayoutParams paramsCard = cardQuestionView.getLayoutParams();

                            paramsCard.height = Theme.depricatedAf(440) + ((cardQuestionView.getCardRemain() + 1) * CardQuestionView.mainSideMargin);

                            for (int i = 1; i <= cardQuestionView.getCardRemain(); i++) {
                                if (cardQuestionView.getChildAt(i - 1) != null) {
                                    cardQuestionView.getChildAt(i - 1).getLayoutParams().height = Theme.depricatedAf(440);
                                }
                            }
                        }
                    } else {
                        // A question without voice pauses and hides the existing player instead of
                        // removing it, so a later voiced question can reuse it through
                        // changeVoice.
                        if (voicePlayerWave != null) {
                            voicePlayerWave.onPause();
                            voicePlayerWave.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (countOfAllQuestion == numberCurrentQuestion) {
                    baseActivity.popFragment(true);
                } else {
                    addNewCard();
                }
            }
        }
    }

    /**
     * Starts a new stack when the previous one is used up. It resets the inherited
     * unCorrectOrNullInPlacement counter, counts the new stack in levelInt and moves the stack
     * back to its start offset.
     */
    private void addNewCard() {

        cardQuestionView.setCardRemain(5);

        unCorrectOrNullInPlacement = 0;
        levelInt++;


        cardQuestionView.setY(Theme.depricatedAf(83));

        // Position i takes index numberCurrentQuestion + 5 − i, so position 5 holds the current
        // question. Example: at index 5 with 7 questions, only positions 4 and 5 (indices 6 and 5)
        // get cards. A question with an image gets the image card type.
        for (int i = 1; i <= 5; i++) {
            if (wrongAnswers.size() > (numberCurrentQuestion + 5) - i) {
                if (wrongAnswers.get((numberCurrentQuestion + 5) - i).image.isEmpty())
                    cardQuestionView.addCard(new CardQuestionTest(this), i);
                else
                    cardQuestionView.addCard(new CardQuestionTestImage(this), i);
            }
        }

        QuestionModel questionModel = wrongAnswers.get(numberCurrentQuestion);

        // Same voice handling as goNext, except the layout params are cast to ConstraintLayout and
        // FrameLayout types; a different parent layout would throw ClassCastException.
        if (!questionModel.voice.isEmpty()) {
            if (voicePlayerWave == null)
                createVoicePlayer(questionModel);
            else
                voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, false);
            if (!wrongAnswers.get(numberCurrentQuestion).voiceText.trim().equals("")) {
                ConstraintLayout.LayoutParams paramsCard = (ConstraintLayout.LayoutParams) cardQuestionView.getLayoutParams();

                paramsCard.height = Theme.depricatedAf(440) + ((cardQuestionView.getCardRemain() + 1) * CardQuestionView.mainSideMargin);

                for (int i = 1; i <= cardQuestionView.getCardRemain(); i++) {
                    if (cardQuestionView.getChildAt(i - 1) != null) {
                        ((FrameLayout.LayoutParams) cardQuestionView.getChildAt(i - 1).getLayoutParams()).height = Theme.depricatedAf(440);
                    }
                }
            }
        }

        cardQuestionView.getLastCard().setValue(questionModel);
        changeBody(questionModel, false);
    }

    /**
     * Schedules the inherited delay runnable, then slides the body out to the right over 300 ms.
     * The body's listener swaps in questionModel and slides it back.
     */
    private void changeBody(QuestionModel questionModel, boolean isNext) {

        // goNext cancels this runnable before the next transition, and onDestroyView cancels it
        // when the view goes away.
        AppLoader.handler.postDelayed(delay, Dimen.DELAY_SHOW_DO_NOT_KNOW);


        Animation animation = HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Theme.depricatedAf(300), 1, 0, 300);
        animation.setAnimationListener(new ExamKeyFragment$1(this, questionModel));


        String key = keys.get(numberCurrentQuestion);
        // Throws IndexOutOfBoundsException if keys is shorter than numberCurrentQuestion + 1.
        // The label slides out for every question; ExamKeyFragment$2 then shows the new key or
        // hides the label when the key is empty.
        Animation animation1 = HamyarAnimation.translateXAndAlphaAnimation(txtKey, 0, Theme.depricatedAf(300), 1, 0, 300);
        animation1.setAnimationListener(new ExamKeyFragment$2(this, key));
    }

    /**
     * The fixed id 44 lets showAudioText anchor the transcript panel to this player through
     * getId().
     */
    private void createVoicePlayer(QuestionModel questionModel) {

        voicePlayerWave = new VoicePlayerWave(baseActivity, questionModel.voice, questionModel.buffer, false);

        voicePlayerWave.setId(44);

        secondParent.addView(voicePlayerWave, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT
                , -1, 0, 0,
                0, -1, Theme.depricatedAf(45),
                Theme.depricatedAf(45), Theme.depricatedAf(250)));

    }

    /**
     * Questions are filtered before any view is built, because the counter text, the progress bar
     * and the button label all depend on countOfAllQuestion.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        super.onViewFragmentCreate();
        initializeQuestions();

        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);

        parent.setBackgroundColor(Colors.skillColorFinal());

        imgBack = new ImageView(baseActivity);
        imgBack.setId(R.id.back);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(v -> onBackPressed());
        ImageStyler.applyRoundBackground(100, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100),
                0, 0, -1,
                -1, Theme.depricatedAf(25), Theme.depricatedAf(25),
                -1, -1));


        txtNumberQuestion = new TextView(baseActivity);
        txtNumberQuestion.setId(10);
        txtNumberQuestion.setText(Html.fromHtml(Texts.getNumberQuestion(1, countOfAllQuestion)));
        txtNumberQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtNumberQuestion.setTextColor(Colors.white());
        txtNumberQuestion.setTypeface(AppLoader.fontFamily500);

        parent.addView(txtNumberQuestion, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                imgBack.getId(), -1, 0,
                imgBack.getId(), -1, -1,
                Theme.depricatedAf(45), -1));


        // One progress segment per wrong question, starting at the current index.
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(),
                Colors.whiteAlpha24(), countOfAllQuestion, numberCurrentQuestion);

        parent.addView(storiesProgressView, Param.consParam(0,
                Theme.depricatedAf(24),
                imgBack.getId(), -imgBack.getId(), -txtNumberQuestion.getId(), imgBack.getId(),
                Theme.depricatedAf(19), Theme.depricatedAf(20), Theme.depricatedAf(20), -1));


        // secondParent holds everything below the header: the next button, card stack, key label,
        // body and voice player.
        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, backgroundColor));
        parent.addView(secondParent, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, 0,
                -imgBack.getId(), 0, 0, 0,
                Theme.depricatedAf(30), -1, -1, -1));


        // setupViews adds its views into secondParent, so it must run after secondParent is
        // created and attached.
        setupViews();
        return parent;
    }

    /**
     * Releases the last card's timer, the card stack and the voice player. It also cancels the
     * pending delay runnable so it cannot fire after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cardQuestionView != null)
            if (cardQuestionView.getLastCard() instanceof CardQuestionTest)
                ((CardQuestionTest) cardQuestionView.getLastCard()).destroyTimer();

        if (cardQuestionView != null)
            cardQuestionView.onDestroy();

        if (voicePlayerWave != null)
            voicePlayerWave.onDestroy();
        storiesProgressView = null;
        AppLoader.handler.removeCallbacks(delay);
    }

    /**
     * No-op on this screen.
     */
    @Override
    public void visibleNext() {

    }

    /**
     * No-op here, though goNext still calls it at the start of each transition.
     */
    @Override
    public void goneIDoNotKnow() {

    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    /**
     * Needs setUpQuestions first, because it clears lists created there. Example: five questions
     * with wrongs ["2:1","4:3"] give wrongAnswers [q2, q4], keys holding those two sources, and
     * countOfAllQuestion 2. A number listed twice adds its question twice to wrongAnswers but
     * keeps one key.
     */
    private void initializeQuestions() {
        wrongAnswers.clear();
        keys.clear();
        countOfAllQuestion = wrongAnswers.size();

        // keys starts with one source per question so it can be indexed by i below.
        for (QuestionModel questionModel : allQuestions)
            keys.add(questionModel.source);

        for (int i = 0; i < allQuestions.length; i++) {
            boolean isCorrect = false;
            for (String wrong : wrongs) {
                // An entry with nothing before the colon is skipped. Any other non-numeric prefix
                // makes parseInt throw NumberFormatException.
                if (!wrong.split(":")[0].equals("")) {
                    if (i + 1 == Integer.parseInt(wrong.split(":")[0])) {
                        // isCorrect is set when question i matches an entry, which keeps its key.
                        isCorrect = true;
                        wrongAnswers.add(allQuestions[i]);
                    }
                }
            }
            // Unmatched keys are marked instead of removed here, so i keeps lining up with
            // allQuestions.
            if (!isCorrect) {
                keys.set(i, "later");
            }
        }

        // Removing from the end keeps the indices not yet visited valid.
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (keys.get(i).equals("later")) {
                keys.remove(i);
            }
        }

        // Recomputed now that the lists are filled, since the earlier assignment read the
        // just-cleared list and gave 0.
        countOfAllQuestion = wrongAnswers.size();
    }

    /**
     * Builds the content for the first question and needs at least one wrong question. With none,
     * wrongAnswers.get(0) and keys.get(0) throw, and bodyParent is never created.
     */
    private void setupViews() {
        Theme.setUpStatusBar(baseActivity, Colors.skillColorFinal(), true);

        parent.setBackgroundColor(Colors.skillColorFinal());


        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(54);
        btnNext.setup(Texts.next(), Colors.white(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize16, 0
                , true, onClickListener);

        secondParent.addView(btnNext, Param.consParam(0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -1, 0, 0,
                0, -1, Theme.depricatedAf(45),
                Theme.depricatedAf(45), Dimen.depricatedM40));

        // With a single question the first press already ends the exam, so the button starts with
        // the end label.
        if (countOfAllQuestion == 1) {
            btnNext.changeText(Texts.end());
        }

        // Starts loading images of multiple-choice questions that have one, before their cards are
        // shown.
        for (int i = 0; i < countOfAllQuestion; i++) {
            if (wrongAnswers.get(i).typeQuestion.equals("MultipleChoice") &&
                    !wrongAnswers.get(i).image.isEmpty())
                ImageLoader.load(baseActivity, wrongAnswers.get(i).image).start();
        }

        ParentExam.numberAllQuestion = countOfAllQuestion;


        // Holds up to five cards; its height is depricatedAf(550) plus four side margins.
        cardQuestionView = new CardQuestionView(baseActivity, 5);
        cardQuestionView.setId(30);
        secondParent.addView(cardQuestionView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT,
                Theme.depricatedAf(550) + (4 * CardQuestionView.mainSideMargin),
                0, 0, 0,
                -1, Theme.depricatedAf(60), Theme.depricatedAf(45),
                Theme.depricatedAf(45), -1));

        txtKey = new TextView(baseActivity);
        txtKey.setPadding(Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12);
        txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtKey.setTypeface(AppLoader.fontFamily500);
        txtKey.setId(11);
        secondParent.addView(txtKey, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -cardQuestionView.getId(), 0, 0,
                -1, Theme.depricatedAf(35), -1,
                -1, -1));


        // Same position-to-index mapping as addNewCard: position i gets index
        // numberCurrentQuestion + 5 − i. The last position holds the current question and is also
        // where bodyParent is created, provided that index exists.
        for (int i = numberCurrentQuestion + 1; i <= numberCurrentQuestion + 5; i++) {
            if (wrongAnswers.size() > (numberCurrentQuestion + 5) - i) {
                QuestionModel questionModel = wrongAnswers.get((numberCurrentQuestion + 5) - i);
                if (questionModel.image.isEmpty())
                    cardQuestionView.addCard(new CardQuestionTest(this), i);
                else
                    cardQuestionView.addCard(new CardQuestionTestImage(this), i);


                if (i == numberCurrentQuestion + 5) {

                    // The first body takes its int from the first wrongs entry. Later questions
                    // take theirs from wrongs[numberCurrentQuestion] in ExamKeyFragment$1.
                    String c = wrongs[0].split(":")[1];
                    bodyParent = new BodyMultipleChoice(baseActivity, questionModel, this, false, true, Integer.parseInt(c));

                    bodyParent.doNotShowCorrectAnswer();
                }
            }
        }

        // Same parsing and V/G colouring as ExamKeyFragment$2, applied to the first key without
        // animation.
        if (!TextUtils.isEmpty(keys.get(0))) {
            String[] split = keys.get(0).split(",")[1].split("_");
            txtKey.setText(Texts.getKeyText(Utils.convertToLocaleNumbers(keys.get(0).split("_")[2])));
            if (split[0].equals("V")) {
                txtKey.setTextColor(Colors.yellowVocabText);
                txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.yellowVocabBackground, Colors.yellowVocabBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                txtKey.setText(txtKey.getText() + keys.get(0).split(",")[0].split("_")[1]);
            } else if (split[0].equals("G")) {
                txtKey.setTextColor(Colors.redGrammarText);
                txtKey.setBackground(Theme.createRoundSelectorDrawable(Colors.redGrammarBackground, Colors.redGrammarBackground, Theme.depricatedAf(300), Theme.depricatedAf(300)));
                txtKey.setText(txtKey.getText() + keys.get(0).split(",")[0].split("_")[1]);
            }
        }
        cardQuestionView.getLastCard().setValue(wrongAnswers.get(0));

        bodyParent.setId(34);
        secondParent.addView(bodyParent, Param.consParam(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, -txtKey.getId(), 0, 0, -1,
                Theme.depricatedAf(45), Theme.depricatedAf(45),
                Theme.depricatedAf(45), -1));

        // The player is created here only for a voiced first question; goNext and addNewCard
        // create it later when needed.
        if (!wrongAnswers.get(0).voice.isEmpty())
            createVoicePlayer(wrongAnswers.get(0));

    }


    /**
     * Must be called before the view is created. It trims one trailing comma from the shared
     * static ParentExam.wrongs, changing that value, and splits it into entries, so "2:1,4:3,"
     * becomes ["2:1","4:3"]. It also creates the empty lists that initializeQuestions fills.
     */
    public void setUpQuestions(QuestionModel[] allQuestions, LessonModel.SkillModel skillModel) {
        this.allQuestions = allQuestions;

        this.skillModel = skillModel;

        if (ParentExam.wrongs.endsWith(","))
            ParentExam.wrongs = ParentExam.wrongs.substring(0, ParentExam.wrongs.length() - 1);

        this.wrongAnswers = new ArrayList<>();
        keys = new ArrayList<>(10);
        if (ParentExam.wrongs.contains(","))
            this.wrongs = ParentExam.wrongs.split(",");
        else
            this.wrongs = new String[]{ParentExam.wrongs};
    }

    /**
     * Reacts to taps on the label with id 12 or on the arrow. Collapsing animates the height down,
     * turns the arrow back and hides the text after 300 ms, once the 200 ms height animation is
     * over. Expanding makes the text visible first so it can grow from 0.
     */
    private void onAudioTextClick(View v) {
        if (v.getId() == 12
                || v.getId() == R.id.up_arrow) {

            TextView txtAudioText = parentAudioText.findViewById(R.id.txt_audio_text);
            if (txtAudioText.getVisibility() == View.VISIBLE) {
                parentAudioTextAnimation(Theme.depricatedAf(300), 0);
                startUpArrowAnimation(false);
                AppLoader.handler.postDelayed(() -> txtAudioText.setVisibility(View.GONE), 300);

            } else {
                txtAudioText.setVisibility(View.VISIBLE);
                startUpArrowAnimation(true);
                parentAudioTextAnimation(0, Theme.depricatedAf(300));
            }
        }
    }

    /**
     * Animates the transcript height between start and end, both capped at the text's natural
     * height. That height is measured once at no more than the panel's width. Example: a natural
     * height of 180 turns 300→0 into 180→0.
     */
    private void parentAudioTextAnimation(int start, int end) {

        TextView txtAudioText = parentAudioText.findViewById(R.id.txt_audio_text);
        if (parentAudioTextHeight == 0) {
            txtAudioText.measure(View.MeasureSpec.makeMeasureSpec(parentAudioText.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            parentAudioTextHeight = txtAudioText.getMeasuredHeight();
        }

        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(Math.min(start, parentAudioTextHeight), Math.min(end, parentAudioTextHeight));

        int time = 200;

        slideAnimator.setDuration(time);
        slideAnimator.start();

        slideAnimator.addUpdateListener(animation -> txtAudioText.setHeight((Integer) animation.getAnimatedValue()));
    }

    /**
     * Rotates the arrow about its centre over 200 ms, 0→180 when showing and 180→0 when hiding.
     * fillAfter keeps it at the end angle, so it stays flipped while the text is open.
     */
    private void startUpArrowAnimation(boolean isShow) {

        float from = 180, to = 0;

        if (isShow) {
            from = 0;
            to = 180;
        }

        Animation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imgUpArrow.startAnimation(animation);

    }
    /**
     * config views
     */

    private void showAudioText() {

        // Builds the collapsible transcript panel: a tappable label and arrow that toggle the
        // hidden transcript of the current question. voicePlayerWave must already exist, because
        // the panel is positioned by its id.
        parentAudioText = new ConstraintLayout(baseActivity);
        parentAudioText.setId(35);
        parentAudioText.setBackground(Theme.createRoundDrawable(Dimen.depricatedR20, 0, Colors.gray2()));
        parentAudioText.setPadding(0, 0, 0, Theme.depricatedAf(58));


        TextView txt_showAudioText = new TextView(baseActivity);
        txt_showAudioText.setText(Texts.showAudioText());
        txt_showAudioText.setTextColor(Colors.white());
        txt_showAudioText.setId(12);
        txt_showAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txt_showAudioText.setTypeface(AppLoader.fontFamily500);
        txt_showAudioText.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(19),
                Theme.depricatedAf(10), Theme.depricatedAf(19));
        txt_showAudioText.setOnClickListener(audioTextClickListener);
        txt_showAudioText.setGravity(Gravity.CENTER);
        txt_showAudioText.setClickable(true);
        parentAudioText.addView(txt_showAudioText, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0, 0, -1,
                0, Theme.depricatedAf(50), 0, 0));

        imgUpArrow = new ImageView(getContext());
        imgUpArrow.setImageResource(R.drawable.ic_up_arrow_gray); // پیکتوگرام فلش بالا
        imgUpArrow.setId(R.id.up_arrow);
        imgUpArrow.setClickable(true);
        imgUpArrow.setOnClickListener(audioTextClickListener);
        parentAudioText.addView(imgUpArrow, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50),
                txt_showAudioText.getId(), -1, -txt_showAudioText.getId(),
                txt_showAudioText.getId()));


        secondParent.addView(parentAudioText, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1,
                voicePlayerWave.getId(), voicePlayerWave.getId(), -voicePlayerWave.getId(),
                0, Dimen.depricatedM40, Dimen.depricatedM40, -Theme.depricatedAf(52)));


        // The transcript starts hidden until onAudioTextClick reveals it. ScrollingMovementMethod
        // lets long text scroll inside its animated height.
        TextView txtAudioText = new TextView(baseActivity);
        txtAudioText.setText(optimizeAudioText(wrongAnswers.get(numberCurrentQuestion).voiceText));
        txtAudioText.setTextColor(Colors.white());
        txtAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAudioText.setTypeface(AppLoader.fontFamily400);
        txtAudioText.setId(R.id.txt_audio_text);
        txtAudioText.setPadding(Theme.depricatedAf(55), Theme.depricatedAf(19),
                Theme.depricatedAf(55), Theme.depricatedAf(19));
        txtAudioText.setMovementMethod(new ScrollingMovementMethod());
        txtAudioText.setVisibility(View.GONE);


        parentAudioText.addView(txtAudioText, Param.consParam(0, ViewGroup.LayoutParams.MATCH_PARENT,
                -txt_showAudioText.getId(), 0, 0, -1));


    }

    /**
     * Turns each run of exactly four spaces into a line break and trims the pieces. For example,
     * "Hi.    Bye. " becomes "Hi.\nBye.".
     */
    private String optimizeAudioText(String sentence) {
        String[] words = sentence.trim().split("    ");
        String newSentence = "";
        for (int i = 0; i < words.length; i++) {
            newSentence = newSentence + words[i].trim();
            if (i != words.length - 1) {
                newSentence = newSentence + "\n";
            }
        }
        return newSentence.toString();
    }

    /**
     * These static getters let ExamKeyFragment$1 and ExamKeyFragment$2 read this fragment's
     * private fields.
     */
    public static ColoredButton getBtnNext(ExamKeyFragment fragment) {
        return fragment.btnNext;
    }

    public static ArrayList<String> getKeys(ExamKeyFragment fragment) {
        return fragment.keys;
    }

    public static TextView getTxtKey(ExamKeyFragment fragment) {
        return fragment.txtKey;
    }

    public static ArrayList<QuestionModel> getWrongAnswers(ExamKeyFragment fragment) {
        return fragment.wrongAnswers;
    }

    public static String[] getWrongs(ExamKeyFragment fragment) {
        return fragment.wrongs;
    }
}
