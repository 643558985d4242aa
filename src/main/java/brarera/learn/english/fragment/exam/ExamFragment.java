/*
 * Runs one exam round. It fetches the questions for the level, skill, lesson and part given to
 * setUp, then builds a stack of question cards, a body view where the answer is given, a progress
 * bar and an I Don't Know button that appears after a delay. It steps through the questions as
 * Next, Confirm or that button is tapped. The position lives in numberQuestion and the current
 * body in bodyParent, and ExamAnimationListener replaces that body after each fade-out. After the
 * last card it either opens ResultFragment or just pops itself.
 */
package brarera.learn.english.fragment.exam;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.dialog.bottom.ShowReadingTextDialog;
import brarera.learn.english.fragment.exam.view.body.BodyArrange;
import brarera.learn.english.fragment.exam.view.body.BodyComplete;
import brarera.learn.english.fragment.exam.view.body.BodyTestView;
import brarera.learn.english.fragment.exam.view.body.BodyTureFalse;
import brarera.learn.english.fragment.exam.view.card.CardQuestionArrange;
import brarera.learn.english.fragment.exam.view.card.CardQuestionComplete;
import brarera.learn.english.fragment.exam.view.card.CardQuestionTest;
import brarera.learn.english.fragment.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.fragment.exam.view.card.CardQuestionView;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.model.ReadingModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamFragment extends ParentExam implements Callback<QuestionModel[]>, View.OnClickListener {
    /**
     * Filled from the server response; index 0 is the first question shown.
     */
    public QuestionModel[] questionModels;
    private CardQuestionView cardQuestion;
    /**
     * One-based number of the shown question; onClick also uses it as the zero-based index of the
     * next one.
     */
    public int numberQuestion = 1;
    private HamyarButton btnNext;
    private StoriesProgressView storiesProgressView;
    private TextView txtNumberQuestion;
    private ProgressBar progressBar;
    private int part;
    private int lesson;
    private String level;
    private int numberAllQuestion;
    /**
     * Current answer area; ExamAnimationListener replaces it when the question type changes, and
     * setUpBody always gives it id 34.
     */
    public View bodyParent;
    /**
     * The I Don't Know button; hidden until the delay runnable shows it.
     */
    public ConstraintLayout parentIDoNot;
    private int background;
    /**
     * When true, finishing the last question opens ResultFragment instead of only popping this
     * fragment.
     */
    private boolean goToResult;
    // is read
    private HamyarButton btnShowText;
    /**
     * Set through setReadingModel and handed to the reading dialog by the Show Text button.
     */
    private ReadingModel readingModel;


    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);
        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, 0));
        // The result comes back to onResponse or onFailure here; the spinner stays until then.
        ApiClient.retrofitService.getQuestion(level, skill, lesson, part).enqueue(this);
        return parent;
    }

    /**
     * Must run before onViewFragmentCreate, since the question request reads these fields.
     */
    public void setUp(String skill, String level, int lesson, int part, int background, boolean goToResult) {
        this.skill = skill;
        this.lesson = lesson;
        this.level = level;
        this.part = part;
        this.background = background;
        this.goToResult = goToResult;
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Reapplies the skill's status bar colour when the fragment is shown again; the mapping
        // matches createView.
        if (!hidden) {
            switch (skill) {
                case "l":
                    Theme.setUpStatusBar(activity, Colors.greenSite, true);
                    break;
                case "g":
                    Theme.setUpStatusBar(activity, Colors.red600, true);
                    break;
                case "r":
                    Theme.setUpStatusBar(activity, Colors.blue, true);
                    break;
                default:
                    Theme.setUpStatusBar(activity, Colors.yellowDark, true);
                    break;
            }
        }
    }

    @Override
    public void onResponse(Call<QuestionModel[]> call, Response<QuestionModel[]> response) {
        // A missing body takes the same retry path as a network failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        // Resets the shared retry counter so later requests get their full retries.
        AppLoader.request = 0;
        parent.removeView(progressBar);
        questionModels = response.body();
        for (QuestionModel model : questionModels) {
            // Only test questions with an image are preloaded; trueFalse questions with images are
            // not.
            if (model.typeQuestion.equals("test") && !model.image.isEmpty()) {
                ImageLoader.getInstance(activity).load(model.image, 1);
            }
        }
        numberAllQuestion = questionModels.length;
        // The class-wide ParentExam.numberAllQuestion adds up questions over rounds, unlike the
        // instance field set just above.
        ParentExam.numberAllQuestion += numberAllQuestion;
        createView(questionModels[0]);
    }

    @Override
    public void onFailure(Call<QuestionModel[]> call, Throwable t) {
        // AppLoader.request counts retries. Starting at 0, it allows three retries (four requests
        // in all) while connected, then shows a toast and closes the fragment.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.getQuestion(level, skill, lesson, part).enqueue(this);
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }
    }

    private void createView(QuestionModel firstQuestion) {
        // set up background
        ImageView imgBackground = new ImageView(activity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(background);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(-1, -1));

        //set up color View
        View colorView = new View(activity);
        // Only the listening skill creates voicePlayerWave, and only reading creates btnShowText;
        // visibleNext and goneNext choose their animation by which of these is non-null.
        switch (skill) {
            case "g":
                Theme.setUpStatusBar(activity, Colors.red600, true);
                colorView.setBackground(Theme.createRoundDrawable(0, Dimen.s75, Colors.red600));
                break;
            case "l":
                Theme.setUpStatusBar(activity, Colors.greenSite, true);
                colorView.setBackground(Theme.createRoundDrawable(0, Dimen.s75, Colors.greenSite));
                voicePlayerWave = new VoicePlayerWave(parent, Param.consParam(0, Dimen.s200, -1
                        , 0, 0, 0, -1, Dimen.s65, Dimen.s65, Dimen.s65), firstQuestion.voice, firstQuestion.buffer, false, Colors.white);
                voicePlayerWave.onPause();
                break;
            case "r":
                Theme.setUpStatusBar(activity, Colors.blue, true);
                colorView.setBackground(Theme.createRoundDrawable(0, Dimen.s75, Colors.blue));
                // show text
                btnShowText = new HamyarButton(activity, v -> showText(activity, readingModel), Dimen.s41, Dimen.s30, Colors.yellowDark, true);
                btnShowText.setId(30);
                btnShowText.setUpImage(Dimen.s45, Dimen.s65, Colors.white);
                btnShowText.setText("Show Text", Dimen.s50, Colors.white, AppLoader.mediumTypeface, false);
                parent.addView(btnShowText, Param.consParam(0, Dimen.s170, -1, 0, 0, 0, -1, Dimen.s75, Dimen.s75, Dimen.s65));
                break;
            default:
                Theme.setUpStatusBar(activity, Colors.yellowDark, true);
                colorView.setBackground(Theme.createRoundDrawable(0, Dimen.s75, Colors.yellowDark));
                break;
        }
        parent.addView(colorView, Param.consParam(0, Dimen.s400, 0, 0, 0, -1));

        //next Button
        btnNext = new HamyarButton(activity, this, Dimen.s65, Dimen.s30, Colors.greenDark, true);
        btnNext.setId(31);
        btnNext.setUpImage(Dimen.s45, Dimen.s65, Colors.white);
        btnNext.setVisibility(View.GONE);
        btnNext.setPadding(0, Dimen.s5, 0, 0);
        btnNext.setText("Next", Dimen.s50, Colors.white, AppLoader.regularTypeface, false);
        parent.addView(btnNext, Param.consParam(0, Dimen.s170, -1, 0, 0, 0, -1, Dimen.s75, Dimen.s75, Dimen.s65));

        // card
        cardQuestion = new CardQuestionView(activity, numberAllQuestion);
        cardQuestion.setId(32);
        parent.addView(cardQuestion, Param.consParam(-1, Dimen.s750, 0, 0, 0, -1, Dimen.s26, Dimen.s26, Dimen.s26, -1));

        // Cards are added from the last question back to the first, so the first question's card
        // ends up last, where getLastCard finds it. For 3 questions, i = 1, 2, 3 read indexes 2,
        // 1, 0. The body is built only at i == numberAllQuestion, for questionModels[0].
        for (int i = 1; i <= numberAllQuestion; i++) {
            QuestionModel model = questionModels[numberAllQuestion - i];
            String mode = "type = " + model.typeQuestion + "/ skill = " + skill + "/ level = " + level + " / numberQuestion = " + i + " / lesson = " + lesson;
            switch (model.typeQuestion) {
                case "arrange":
                    cardQuestion.addCard(new CardQuestionArrange(activity, mode), i);
                    if (i == numberAllQuestion) {
                        bodyParent = new BodyArrange(this, model);
                    }
                    break;
                case "complete":
                    cardQuestion.addCard(new CardQuestionComplete(activity, this, mode), i);
                    if (i == numberAllQuestion) {
                        bodyParent = new BodyComplete(this, model);
                    }
                    break;
                case "test":
                case "trueFalse":
                    // A non-empty image picks the image card; an empty chooseC picks the
                    // true/false body over the multiple-choice one.
                    if (model.image.isEmpty())
                        cardQuestion.addCard(new CardQuestionTest(this, mode), i);
                    else
                        cardQuestion.addCard(new CardQuestionTestImage(this, mode), i);

                    if (i == numberAllQuestion) {
                        if (model.chooseC.isEmpty())
                            bodyParent = new BodyTureFalse(activity, model, this);
                        else
                            bodyParent = new BodyTestView(activity, model, this);
                    }
                    break;
            }
        }
        cardQuestion.getLastCard().setValue(firstQuestion);
        // Adds bodyParent under id 34; this must come before parentIDoNot is constrained to
        // bodyParent's id below.
        setUpBody(false);

        // number question
        txtNumberQuestion = new TextView(activity);
        txtNumberQuestion.setId(10);
        // Starts at 1 of N; onClick rewrites it from numberQuestion.
        txtNumberQuestion.setText(Html.fromHtml(1 + " <font color ='#F0F0F0'>of</font> " + numberAllQuestion));
        txtNumberQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtNumberQuestion.setTextColor(Colors.white);
        txtNumberQuestion.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parent.addView(txtNumberQuestion, Param.consParam(-2, -2, 0, cardQuestion.getId(), -1, -1, Dimen.s5, Dimen.s45, -1, -1));

        // story bar
        int[] arrayColor = new int[2];
        // Progress colours per skill; listening falls to the default pair.
        switch (skill) {
            case "v":
                arrayColor[0] = Color.parseColor("#FAFF1D");
                arrayColor[1] = Color.parseColor("#EDFF7C");
                break;
            case "r":
                arrayColor[0] = Color.parseColor("#49D6E4");
                arrayColor[1] = Color.parseColor("#1DFFF7");
                break;
            case "g":
                arrayColor[0] = Color.parseColor("#FF9E44");
                arrayColor[1] = Color.parseColor("#FFC896");
                break;
            default:
                arrayColor[0] = Color.parseColor("#B1FE4F");
                arrayColor[1] = Color.parseColor("#C1FF72");
                break;
        }
        storiesProgressView = new StoriesProgressView(activity, arrayColor[0], arrayColor[1], Colors.black10Op, numberAllQuestion);
        parent.addView(storiesProgressView, Param.consParam(0, -2, txtNumberQuestion.getId(), -txtNumberQuestion.getId(), cardQuestion.getId()
                , txtNumberQuestion.getId(), -1, Dimen.s41, Dimen.s35, -1));

        // View IDK
        parentIDoNot = new ConstraintLayout(activity);
        parentIDoNot.setId(33);
        parentIDoNot.setBackground(Theme.createBorderRoundDrawable(Colors.gray200, Colors.white, Dimen.radius));
        parentIDoNot.setVisibility(View.GONE);
        parentIDoNot.setOnClickListener(this);
        parent.addView(parentIDoNot, Param.consParam(-2, -2, -1, cardQuestion.getId(), -1, -bodyParent.getId(), Dimen.s20, Dimen.s45, -1, Dimen.s41));

        View image = new View(activity);
        image.setBackground(Theme.createBorderRoundDrawable(Colors.gray200, Colors.noColor, Dimen.s1250));
        image.setId(42);
        parentIDoNot.addView(image, Param.consParam(Dimen.s41, Dimen.s41, 0, 0, -1, 0, Dimen.s10, Dimen.s26, Dimen.s10, Dimen.s10));

        TextView txtIDK = new TextView(activity);
        txtIDK.setText("I Don`t Know");
        txtIDK.setTypeface(AppLoader.regularTypeface);
        txtIDK.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtIDK.setTextColor(Colors.gray600);
        parentIDoNot.addView(txtIDK, Param.consParam(-2, -2, 0, -image.getId(), 0, 0, Dimen.s10, Dimen.s30, Dimen.s30, Dimen.s10));

        // run delay
        delay = this::visibleIDoNotKnow;
        AppLoader.handlerCompile.postDelayed(delay, 5000);

    }

    /**
     * Second phase of the entrance: moves the button from its overshoot at s55 back to 0.
     */
    private Runnable runAnimationIDoNotKnew = () -> parentIDoNot.startAnimation(HamyarAnimation.translateXAnimation(Dimen.s55, 0));

    /**
     * Slides in from far left with a fade over 600 ms to an overshoot at s55, then posts
     * runAnimationIDoNotKnew for when that ends.
     */
    public void visibleIDoNotKnow() {
        parentIDoNot.setEnabled(true);
        parentIDoNot.setVisibility(View.VISIBLE);
        parentIDoNot.setAlpha(1);
        HamyarAnimation.translateXAndAlphaAnimation(parentIDoNot, -Dimen.s1250, Dimen.s55, 0, 1, 600);
        AppLoader.handlerCompile.postDelayed(runAnimationIDoNotKnew, 600);
    }

    @Override
    public void goneIDoNotKnow() {
        // Drops a pending settle animation so it cannot run on the hidden button.
        AppLoader.handlerCompile.removeCallbacks(runAnimationIDoNotKnew);
        parentIDoNot.setEnabled(false);
        parentIDoNot.setAlpha(0);
        parentIDoNot.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both Next and the I Don't Know button route here; other clicks are ignored.
        if (btnNext != null && parentIDoNot != null && (v.getId() == btnNext.getId() || v.getId() == parentIDoNot.getId())) {
            // Confirm grades a complete question's typed answer and turns the button into Next
            // without moving on.
            if (v.getId() == btnNext.getId() && btnNext.getText().equals("Confirm")) {
                btnNext.convertToNext();
                checkCompleteAnswer();
                bodyToCenter();
            } else {
                // Next and I Don't Know both move on: cancel the timer, hide both buttons, advance
                // the progress bar and drop the current card. goneNext runs before popCard, so it
                // still counts the current card.
                AppLoader.handlerCompile.removeCallbacks(delay);
                goneIDoNotKnow();
                goneNext();
                storiesProgressView.next();
                cardQuestion.popCard(1);
                if (cardQuestion.getCardRemain() > 0) {
                    // numberQuestion is still the one-based number of the question just done, so
                    // it indexes the next one: after question 1 it reads questionModels[1], and
                    // changeBody then raises it to 2 for the label.
                    QuestionModel model = questionModels[numberQuestion];
                    cardQuestion.getLastCard().setValue(model);
                    changeBody(model);
                    // Only questions with a voice change the player's audio.
                    if (!model.voice.isEmpty()) {
                        voicePlayerWave.changeVoice(model.voice, model.buffer, false);
                    }
                    txtNumberQuestion.setText(Html.fromHtml(numberQuestion + " <font color ='#F0F0F0'>of</font> " + numberAllQuestion));
                } else {
                    // No cards left: either replace this fragment with ResultFragment for this
                    // level, skill and lesson, or just pop it.
                    if (goToResult) {
                        activity.popFragment(false);
                        ResultFragment fragment = new ResultFragment();
                        fragment.setLevel(level, skill, lesson);
                        activity.pushFragment(fragment, null);
                    } else {
                        activity.popFragment(true);
                    }
                }
            }
        }
    }

    private void changeBody(QuestionModel model) {
        // Rearms the I Don't Know timer for the new question.
        AppLoader.handlerCompile.postDelayed(delay, 5000);
        // Fades the body out to the right over 300 ms; ExamAnimationListener then swaps or
        // refreshes it and slides it back in. numberQuestion is raised now, before the animation
        // ends, so the listener sees the new value.
        HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Dimen.s300, 1, 0, 300)
                .setAnimationListener(new ExamAnimationListener(this, model));
        numberQuestion++;
    }

    public void bodyToCenter() {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) bodyParent.getLayoutParams();
        // With both top and bottom constrained, the body sits between the card and the parent's
        // bottom edge.
        param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        param.topToBottom = cardQuestion.getId();
        bodyParent.setLayoutParams(param);
    }

    public void bodyToTop() {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) bodyParent.getLayoutParams();
        // -1 clears the bottom constraint, so the body hangs directly under the card.
        param.bottomToBottom = -1;
        param.topToBottom = cardQuestion.getId();
        bodyParent.setLayoutParams(param);
    }

    public void setUpBody(boolean next) {
        // For a replacement body, the child found under bodyParent's id is removed, and the new
        // view starts at alpha 0 to be faded in by ExamAnimationListener.
        if (next && bodyParent != null) {
            parent.removeView(parent.findViewById(bodyParent.getId()));
            bodyParent.setAlpha(0);
        }
        // Every body gets id 34, so constraints naming the body's id, such as parentIDoNot's,
        // follow whichever body is current.
        bodyParent.setId(34);
        parent.addView(bodyParent, Param.consParam(-2, -2, -cardQuestion.getId(), 0, 0, 0, -1, -1, -1, Dimen.s180 + Dimen.s10));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        storiesProgressView = null;
        // Only listening rounds have a player to release.
        if (voicePlayerWave != null) voicePlayerWave.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayerWave != null) voicePlayerWave.onPause();
    }

    public View getBodyParent() {
        return bodyParent;
    }

    @Override
    public void visibleNext() {
        // With no voice player and no Show Text button, Next just slides up. Otherwise that bottom
        // control slides down first, and Next follows 200 ms later in its place.
        if (voicePlayerWave == null) {
            if (btnShowText == null) {
                HamyarAnimation.translateInY(btnNext, Dimen.s400, 0);
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setEnabled(true);
            } else {
                HamyarAnimation.translateInY(btnShowText, 0, Dimen.s400);
                AppLoader.handlerCompile.postDelayed(() -> {
                    HamyarAnimation.translateInY(btnNext, Dimen.s400, 0);
                    btnNext.setVisibility(View.VISIBLE);
                    btnNext.setEnabled(true);
                }, 200);
            }
        } else {
            voicePlayerWave.onPause();
            HamyarAnimation.translateInY(voicePlayerWave.getParent(), 0, Dimen.s400);
            AppLoader.handlerCompile.postDelayed(() -> {
                HamyarAnimation.translateInY(btnNext, Dimen.s400, 0);
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setEnabled(true);
            }, 200);
        }
    }

    public void visibleNextForSubmit() {
        // Acts only while Next is hidden; it also cancels the I Don't Know timer and switches the
        // button to its submit form.
        if (btnNext.getVisibility() != View.VISIBLE) {
            HamyarAnimation.translateInY(btnNext, Dimen.s400, 0);
            btnNext.setVisibility(View.VISIBLE);
            AppLoader.handlerCompile.removeCallbacks(delay);
            btnNext.convertToSubmit();
            btnNext.setEnabled(true);
        }
    }

    private void goneNext() {
        // Called from onClick before popCard, so the current card is still counted. It reverses
        // visibleNext: Next slides down and, after 200 ms, the voice player or Show Text button
        // slides back.
        if (cardQuestion.getCardRemain() > 0) {
            if (btnNext.getVisibility() == View.VISIBLE) {
                btnNext.setVisibility(View.GONE);
                if (voicePlayerWave == null) {
                    if (btnShowText == null) {
                        HamyarAnimation.translateInY(btnNext, 0, Dimen.s400);
                        btnNext.setEnabled(false);
                    } else {
                        HamyarAnimation.translateInY(btnNext, 0, Dimen.s400);
                        btnNext.setEnabled(false);
                        AppLoader.handlerCompile.postDelayed(() -> {
                            HamyarAnimation.translateInY(btnShowText, Dimen.s400, 0);
                            btnShowText.setVisibility(View.VISIBLE);
                        }, 200);
                    }
                } else {
                    HamyarAnimation.translateInY(btnNext, 0, Dimen.s400);
                    btnNext.setEnabled(false);
                    AppLoader.handlerCompile.postDelayed(() -> {
                        HamyarAnimation.translateInY(voicePlayerWave.getParent(), Dimen.s400, 0);
                        voicePlayerWave.getParent().setVisibility(View.VISIBLE);
                    }, 200);
                }
            }
        }
    }

    public void checkArrangeAnswer(String chooseArrange, String answerArrange, boolean correct, boolean many) {
        // If the last card is not an arrange card, the cast throws and the exception is swallowed,
        // so the call does nothing.
        try {
            ((CardQuestionArrange) cardQuestion.getLastCard()).addAnswer(chooseArrange, answerArrange, correct, many);
        } catch (Exception ignore) {
        }
    }

    public void checkCompleteAnswer() {
        // Expects the current card and body to be the complete type; the body's result is handed
        // to the card to show.
        goneIDoNotKnow();
        ((CardQuestionComplete) cardQuestion.getLastCard()).checkCompleteAnswer(((BodyComplete) bodyParent).checkCompleteAnswer());
    }

    public CardQuestionView getCardQuestion() {
        return cardQuestion;
    }

    /**
     * Read when Show Text is tapped, so it can be set any time before that.
     */
    public void setReadingModel(ReadingModel readingModel) {
        this.readingModel = readingModel;
    }

    /**
     * Opens ShowReadingTextDialog for the model over an empty ConstraintLayout content view; it is
     * static, so it needs no exam instance.
     */
    public static void showText(BaseActivity activity, ReadingModel model) {
        ShowReadingTextDialog dialog = new ShowReadingTextDialog(activity, model);
        dialog.setContentView(new ConstraintLayout(activity));
        dialog.show();
    }
}
