/*
 * Runs one skill exam as a fragment, from loading its questions to handing off to the results
 * screen. onViewFragmentCreate shows a progress bar and requests the questions through
 * EmitManager, or reuses questions kept from an earlier view. handleUiAndData then builds the
 * header, the card stack and the answer body for the current question. Clicks go through
 * handleClick, which moves to the next question by popping a card and swapping the body in
 * changeBody, and pops the fragment when no cards remain. State shared across these steps is the
 * 1-based numberQuestion, questionModels, bodyParent and cardQuestion, and setUp must be called
 * before the view is created.
 */
package brarera.learn.english.ui.exam;

import android.animation.ValueAnimator;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.model.skill.ReadingModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.HamyarPagerAdapter;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.dialog.bottom.ExamSettingBottomDialog;
import brarera.learn.english.ui.dialog.bottom.ShowReadingTextDialog;
import brarera.learn.english.ui.exam.view.body.BodyMatch;
import brarera.learn.english.ui.exam.view.body.BodyMultipleChoice;
import brarera.learn.english.ui.exam.view.body.BodyScramble;
import brarera.learn.english.ui.exam.view.body.BodyTrueFalse;
import brarera.learn.english.ui.exam.view.card.CardQuestionArrange;
import brarera.learn.english.ui.exam.view.card.CardQuestionComplete;
import brarera.learn.english.ui.exam.view.card.CardQuestionTest;
import brarera.learn.english.ui.exam.view.card.CardQuestionTestImage;
import brarera.learn.english.ui.exam.view.card.CardQuestionView;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;

public class SkillExamFragment extends ParentExam {

    /**
     * Static, so it is shared by every instance; onViewFragmentCreate sets it to
     * Theme.depricatedAf(45) before setupViews and handleUiAndData use it as a side margin.
     */
    public static int sideMargin;
    private HamyarButton btnNext;
    private int examNumber;//if examNumber == 0 so finish skill complete
    private int lastExamNumber;//if examNumber == lastExamNumber so finish skill complete
    private LessonModel lessonModel;
    private ImageView imgClose;
    private ImageView imgExamSetting;
    private StoriesProgressView storiesProgressView;
    private CardQuestionView cardQuestion;
    private ConstraintLayout mainParent;
    protected View bodyParent;
    private TextView txtDoNot;
    /**
     * Gate for handleClick: it is cleared on each accepted click and set again after
     * Dimen.DELAY_LOCK_CLICK, so clicks inside that window are ignored.
     */
    private boolean clickable = true;
    /**
     * 1-based position of the current question, so questionModels[numberQuestion - 1] is the
     * question on screen; changeBody increments it.
     */
    protected int numberQuestion = 1;
    /**
     * Question count of this exam only, unlike the static ParentExam.numberAllQuestion, which adds
     * up the counts of every exam loaded.
     */
    private int numberAllQuestion;
    protected QuestionModel[] questionModels;
    private HamyarButton btnShowText;
    protected HamyarPagerAdapter adapter;
    private TextView txtHelp;
    private ReadingModel readingModel;
    private HamyarProgressBar progressBar;
    /**
     * One listener for every clickable view built here; handleClick tells them apart by view id.
     */
    private View.OnClickListener onClickListener = this::handleClick;

    public SkillExamFragment() {
        backgroundColor = Colors.secondBackground();
        // A retained instance keeps questionModels and numberQuestion across view recreation,
        // which lets onViewFragmentCreate rebuild the exam without a new request.
        setRetainInstance(true);
    }

    private void changeBody(QuestionModel model) {
        AppLoader.handler.postDelayed(showDoNotKnow, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        Animation anim = HamyarAnimation.translateXAndAlphaAnimation(bodyParent, 0, Theme.depricatedAf(278), 1, 0, 300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // A new body is made only when the question type differs from the current body's
                // type; resetBody then removes the old body, found by id 34, and adds the new one.
                // A type string not listed keeps the current body.
                switch (model.typeQuestion) {
                    case "TrueFalse":
                        if (!(bodyParent instanceof BodyTrueFalse)) {
                            bodyParent = new BodyTrueFalse(baseActivity, model, SkillExamFragment.this);
                            resetBody();
                        }
                        break;
                    case "MultipleChoice":
                        if (!(bodyParent instanceof BodyMultipleChoice)) {
                            bodyParent = new BodyMultipleChoice(baseActivity, model, SkillExamFragment.this);
                            resetBody();
                        }
                        break;
                    case "Scramble":
                        if (!(bodyParent instanceof BodyScramble)) {
                            bodyParent = new BodyScramble(SkillExamFragment.this, model);
                            resetBody();
                        }
                        break;
                    case "Matching":
                        if (!(bodyParent instanceof BodyMatch)) {
                            bodyParent = new BodyMatch(SkillExamFragment.this, model);
                            resetBody();
                        }
                        break;
                }
                // numberQuestion has already been incremented, so numberQuestion - 1 is the index
                // of model. For example, moving from question 2 to question 3 of 5 gives 3 - 1 =
                // 2, which is not 5, so a reused MultipleChoice or TrueFalse body takes the new
                // model through changeValue.
                if (numberQuestion - 1 != questionModels.length) {
                    if (bodyParent instanceof BodyMultipleChoice) {
                        ((BodyMultipleChoice) bodyParent).changeValue(model);
                    } else if (bodyParent instanceof BodyTrueFalse) {
                        ((BodyTrueFalse) bodyParent).changeValue(model);
                    }
                }

                // Slides the body in from the left while fading it from 0 to 1, and forces alpha
                // to 1 after 100 ms.
                HamyarAnimation.translateXAndAlphaAnimation(bodyParent, -Theme.depricatedAf(278), 0, 0, 1, 300);
                AppLoader.handler.postDelayed(() -> bodyParent.setAlpha(1), 100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        numberQuestion++;
    }

    /**
     * After the settings dialog reports a change, this re-reads the mute, volume and auto-play
     * values into the inherited fields.
     */
    private final ExamSettingBottomDialog.OnSettingChangeListener onSettingChangeListener = () -> {
        updateVarIsMute();
        updateVarVolume();
        updateVarIsAutoPlay();
    };

    /**
     * Opens the exam settings bottom sheet for this skill key; nothing happens when getFM returns
     * null.
     */
    private void changeTranslateType() {

        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            ExamSettingBottomDialog translate = new ExamSettingBottomDialog();
            translate.setUp(Texts.setting(), skillModel.skillKey)
                    .setOnSettingChangeListener(onSettingChangeListener)
                    .show(fm, null);

        }

    }

    /**
     * On failure, the fragment is popped and a connection error toast is shown. On success,
     * args[0] is read as the JSONArray of questions.
     */
    private RequestListener onQuestion = new RequestListener() {
        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            JSONArray jsonData = (JSONArray) args[0];
            questionModels = QuestionModel.convertJsonToModels(jsonData);
            numberAllQuestion = questionModels.length;
            // Adds to the running total in ParentExam, so loading several exams sums their
            // question counts.
            ParentExam.numberAllQuestion += questionModels.length;
            // The UI work is posted through AppLoader.handler instead of being run inside the
            // socket callback.
            AppLoader.handler.post(() -> handleUiAndData(numberQuestion));
        }
    };

    /**
     * Builds the whole exam screen from questionModels, starting at the given 1-based question;
     * the parameter shadows the field of the same name. setupViews must run first, because it
     * creates cardQuestion, txtHelp and mainParent, which the steps below use.
     */
    public void handleUiAndData(int numberQuestion) {
        for (QuestionModel questionModel : questionModels) {
            if (questionModel.typeQuestion.equals("MultipleChoice")) {
                // Starts loading the images of MultipleChoice questions up front, so they are in
                // progress before their cards appear.
                if (!questionModel.image.isEmpty()) {
                    ImageLoader.load(baseActivity, questionModel.image).start();
                }
            }
        }

        // Removes the loading spinner that onViewFragmentCreate added.
        parent.removeView(progressBar);

        setupViews();

        /*
        Listen Skill Ads
         */
        if (skillModel.skillKey.equals("l")) {
            // For the listening skill, the voice player is added now when ads are disabled, or
            // when neither an interstitial nor a rewarded ad is ready.
            if (FeatureManager.isAdEnabled()) {
                if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady()) {
                    onAdDismissedFullScreenContent();
                }
            } else {
                onAdDismissedFullScreenContent();
            }
        }

        // Adds cards from the last question down to the current one, so the current question's
        // card is added last. With 4 questions and numberQuestion 1, i = 1..4 picks indexes 3, 2,
        // 1, 0. With numberQuestion 2, i = 2..4 picks 3, 2, 1, and question 0 gets no card.
        for (int i = numberQuestion; i <= numberAllQuestion; i++) {
            QuestionModel questionModel;
            questionModel = questionModels[numberAllQuestion - i + numberQuestion - 1];
            switch (questionModel.typeQuestion) {
                case "TrueFalse":
                case "MultipleChoice":
                    // TrueFalse and MultipleChoice share a card type, and the image variant is
                    // chosen when the question has an image.
                    if (questionModel.image.isEmpty()) {
                        cardQuestion.addCard(new CardQuestionTest(this), i);
                    } else {
                        cardQuestion.addCard(new CardQuestionTestImage(this), i);
                    }
                    break;
                case "Scramble":
                    cardQuestion.addCard(new CardQuestionComplete(baseActivity, this), i);
                    break;
                case "Matching":
                    cardQuestion.addCard(new CardQuestionArrange(baseActivity), i);
                    break;
            }
        }
        // Calls minesCartRemain once for each question already passed, which is numberQuestion - 1
        // times; when resuming at question 3, that is twice.
        for (int i = 1; i < numberQuestion; i++)
            cardQuestion.minesCartRemain();
        // The last card added is the current question, so it receives that question's model.
        cardQuestion.getLastCard().setValue(questionModels[numberQuestion - 1]);

        // The help line is shown only when the question has help text; otherwise it is hidden so
        // the previous text does not show.
        if (!questionModels[numberQuestion - 1].help.isEmpty()) {

            setHelpText(questionModels[numberQuestion - 1].typeQuestion, questionModels[numberQuestion - 1].help);
            txtHelp.setVisibility(View.VISIBLE);
        } else {
            txtHelp.setVisibility(View.GONE);
        }
        // The same type names as in changeBody pick the body for the current question.
        switch (questionModels[numberQuestion - 1].typeQuestion) {
            case "TrueFalse":
                bodyParent = new BodyTrueFalse(baseActivity, questionModels[numberQuestion - 1], this);
                break;
            case "MultipleChoice":
                bodyParent = new BodyMultipleChoice(baseActivity, questionModels[numberQuestion - 1], this);
                break;
            case "Scramble":
                bodyParent = new BodyScramble(this, questionModels[numberQuestion - 1]);
                break;
            case "Matching":
                bodyParent = new BodyMatch(this, questionModels[numberQuestion - 1]);
                break;
        }
        // Id 34 is the id resetBody uses to find and replace the body.
        bodyParent.setId(34);
        // txtDoNot is added here, after cardQuestion exists, because its layout refers to
        // cardQuestion's id.
        mainParent.addView(txtDoNot, Param.consParam(-2, Theme.depricatedAf(90), -cardQuestion.getId(), cardQuestion.getId(), -1, -1, Theme.depricatedAf(25), sideMargin, -1, -1));

        resetBody();

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (skillModel.skillKey.equals("l")) {
            voicePlayerWave = new VoicePlayerWave(baseActivity, questionModels[numberQuestion - 1].voice, questionModels[numberQuestion - 1].buffer, isAutoPlay);
            voicePlayerWave.setId(44);
            mainParent.addView(voicePlayerWave, Param.consParam(0, -2, -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Theme.depricatedAf(60)));
            voicePlayerWave.onPause();
        }
    }

    /**
     * Destroys the voice player and cancels the getQuestion request that onViewFragmentCreate may
     * have started.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        storiesProgressView = null;
        if (voicePlayerWave != null) {
            voicePlayerWave.onDestroy();
        }
        EmitManager.getInstance(baseActivity).cancelEmit("getQuestion", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayerWave != null) {
            voicePlayerWave.onPause();
        }
    }

    /**
     * Shows the progress bar, then either requests the questions or rebuilds from retained ones,
     * and for the listening skill runs the ad step when ads are enabled.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        super.onViewFragmentCreate();
        sideMargin = Theme.depricatedAf(45);

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);

        parent.setBackgroundColor(backgroundColor);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        // Questions kept by the retained instance are reused, and the screen is rebuilt at the
        // saved numberQuestion without a new request.
        if (questionModels == null || questionModels.length == 0) {

            // The request key joins lesson key, skill key and examNumber with "_". Lesson key 7,
            // skill "r" and examNumber 2 give "7_r_2".
            EmitManager.getInstance(baseActivity).
                    emit("getQuestion",
                            0,
                            onQuestion,
                            lessonModel.key + "_" + skillModel.skillKey + "_" + examNumber);

        } else {
            handleUiAndData(numberQuestion);
        }

        if (FeatureManager.isAdEnabled() && skillModel.skillKey.equals("l")) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        return parent;

    }

    /**
     * Cached natural height of the audio text view (id 13); 0 means not measured yet.
     * showAudioText resets it to 0 for each new text.
     */
    private int parentAudioTextHeight = 0;

    /**
     * Animates the audio text height over 200 ms, with both ends clamped to the measured height.
     * For example, with a measured height of 120, a call with (287, 0) animates from 120 to 0.
     */
    private void parentAudioTextAnimation(int start, int end){
        TextView txtAudioText = parentAudioText.findViewById(13);
        if(parentAudioTextHeight == 0){
            // Measuring with an AT_MOST width equal to the panel's width and an UNSPECIFIED height
            // gives the text's full wrapped height.
            txtAudioText.measure(View.MeasureSpec.makeMeasureSpec(parentAudioText.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            parentAudioTextHeight = txtAudioText.getMeasuredHeight();
        }
        ValueAnimator animation = ValueAnimator.ofInt(Math.min(start, parentAudioTextHeight), Math.min(end, parentAudioTextHeight));
        animation.setDuration(200);
        animation.start();
        animation.addUpdateListener(animation1 -> txtAudioText.setHeight((Integer) animation1.getAnimatedValue()));
    }

    /**
     * Builds a new audio text panel for the current question: a label (id 12) and an arrow (id
     * 21), both handled as the toggle in handleClick, and the text (id 13), which starts GONE. The
     * panel's layout refers to voicePlayerWave's id, so the player must already exist.
     */
    private void showAudioText() {
        parentAudioText = new ConstraintLayout(baseActivity);
        parentAudioText.setId(35);
        parentAudioText.setBackground(Theme.createRoundDrawable(Dimen.depricatedR20, 0, Colors.gray2()));
        parentAudioText.setPadding(0, 0, 0, Theme.depricatedAf(58));
        TextView txtShowText = new TextView(baseActivity);
        txtShowText.setText(Texts.showAudioText());
        txtShowText.setTextColor(Colors.white());
        txtShowText.setId(12);
        txtShowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtShowText.setTypeface(AppLoader.fontFamily500);
        txtShowText.setPadding(Theme.depricatedAf(19), Theme.depricatedAf(19), Theme.depricatedAf(10), Theme.depricatedAf(43));
        txtShowText.setOnClickListener(onClickListener);
        txtShowText.setGravity(Gravity.CENTER);
        txtShowText.setClickable(true);
        parentAudioText.addView(txtShowText, Param.consParam(-2, -1, 0, 0, 0, -1, 0, Theme.depricatedAf(50), 0, 0));

        imgUpArrow = new ImageView(getContext());
        imgUpArrow.setImageResource(R.drawable.arrow_up_triangle_medium);
        imgUpArrow.setId(21);
        imgUpArrow.setClickable(true);
        imgUpArrow.setOnClickListener(onClickListener);
        parentAudioText.addView(imgUpArrow, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), txtShowText.getId(), -1, -txtShowText.getId(), txtShowText.getId(), -1, -1, -1, Theme.depricatedAf(24)));

        mainParent.addView(parentAudioText, Param.consParam(-1, -2, -1, voicePlayerWave.getId(), voicePlayerWave.getId(), voicePlayerWave.getId(), 0, Dimen.depricatedM40, Dimen.depricatedM40, 0));

        TextView txtAudioText = new TextView(baseActivity);
        txtAudioText.setText(optimizeAudioText(questionModels[numberQuestion - 1].voiceText));
        txtAudioText.setTextColor(Colors.white());
        txtAudioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAudioText.setTypeface(AppLoader.fontFamily400);
        txtAudioText.setGravity(Gravity.LEFT);
        txtAudioText.setId(13);
        txtAudioText.setPadding(Theme.depricatedAf(55), Theme.depricatedAf(19), Theme.depricatedAf(55), Theme.depricatedAf(19));
        txtAudioText.setMovementMethod(new ScrollingMovementMethod());
        txtAudioText.setVisibility(View.GONE);
        parentAudioText.addView(txtAudioText, Param.consParam(0, -1, -txtShowText.getId(), 0, 0, -1));
        parentAudioTextHeight = 0;

    }

    private ImageView imgUpArrow;
    private ConstraintLayout parentAudioText;

    /**
     * Splits the text at each "(" and trims the parts. When there is more than one part, each
     * non-empty part gets "(" back, and the text before the first "(" is left out, although its
     * newline is still added. "(A) (B)" splits into "", "A)", "B)" and returns "(A)\n(B)", while
     * text with no "(" is returned trimmed.
     */
    private String optimizeAudioText(String text) {
        String[] texts = text.trim().split("[(]");
        for (int i = 0; i < texts.length; i++) {
            texts[i] = texts[i].trim();
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].length() != 0) {
                if (texts.length != 1) {
                    texts[i] = "(" + texts[i];
                }
            }

        }
        String temp = "";
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].length() != 0) {
                if (i == 0) {
                    if (texts.length == 1) {
                        temp += texts[i];
                    }
                } else {
                    temp += texts[i];
                }
                if (i != texts.length - 1) {
                    temp += "\n";
                }
            }
        }
        return temp;
    }

    /**
     * Turns the arrow from 0 to 180 degrees when opening and back again when closing; fillAfter
     * keeps the final angle once the 200 ms animation ends.
     */
    private void startUpArrowAnimation(boolean isUp) {
        float start = isUp ? 0 : 180;
        float end = isUp ? 180 : 0;
        Animation rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imgUpArrow.startAnimation(rotateAnimation);
    }

    /**
     * One Runnable instance is kept so the delayed posts in setupViews and changeBody can be
     * cancelled by removeCallbacks in goneIDoNotKnow.
     */
    private Runnable showDoNotKnow = this::animateDoNotKnowIn;

    private void setupViews() {
        AppLoader.handler.postDelayed(showDoNotKnow, Dimen.DELAY_SHOW_DO_NOT_KNOW);

        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);

        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        imgClose = new ImageView(baseActivity);
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.close_small);
        imgClose.setColorFilter(Colors.white());
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        imgClose.setOnClickListener(onClickListener);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(25), sideMargin - Theme.depricatedAf(20), -1, 0));

        imgExamSetting = new ImageView(baseActivity);
        imgExamSetting.setImageResource(R.drawable.exam_setting);
        imgExamSetting.setColorFilter(Colors.white());
        imgExamSetting.setId(55);
        imgExamSetting.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgExamSetting.setPadding(Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15));
        imgExamSetting.setOnClickListener(onClickListener);
        parent.addView(imgExamSetting, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), imgClose.getId(), -1, 0, imgClose.getId(), -1, -1, sideMargin - Theme.depricatedAf(15), -1));

        // The progress view takes the total question count and the current numberQuestion, so a
        // rebuilt screen starts at the saved position.
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), numberAllQuestion, numberQuestion);
        storiesProgressView.setId(5846217);
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(24), imgClose.getId(), -imgClose.getId(), -imgExamSetting.getId(), imgClose.getId(), Theme.depricatedAf(19), Theme.depricatedAf(15), Theme.depricatedAf(20), -1));

        mainParent = new ConstraintLayout(baseActivity);
        mainParent.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(80), 0, Colors.skillExamBackground()));

        ShapeableImageView bgImage = new ShapeableImageView(baseActivity);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bgImage.setImageResource(R.drawable.big_material);
        bgImage.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        bgImage.setShapeAppearanceModel(Theme.createShapeModel(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0));
        mainParent.addView(bgImage, Param.consParam(0, 0, 0, 0, 0, 0));

        parent.addView(mainParent, Param.consParam(-1, 0, -storiesProgressView.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        txtHelp = new TextView(baseActivity);
        txtHelp.setTextColor(Colors.textCardHelpTxt());
        txtHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtHelp.setTypeface(AppLoader.fontFamily400);
        txtHelp.setVisibility(View.GONE);
        txtHelp.setId(14);
        mainParent.addView(txtHelp, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(30), -1, -1, -1));

        cardQuestion = new CardQuestionView(baseActivity, numberAllQuestion);
        cardQuestion.setId(32);
        // The card stack's height grows with the question count: mainSideMargin times
        // (numberAllQuestion - 1), plus Theme.depricatedAf(550). With 5 questions, that is 4
        // margins plus the base height.
        mainParent.addView(cardQuestion, Param.consParam(-1, (CardQuestionView.mainSideMargin * (numberAllQuestion - 1) + Theme.depricatedAf(550)), -txtHelp.getId(), 0, 0, -1, Theme.depricatedAf(40), -1, -1, -1));

        txtDoNot = new TextView(baseActivity);
        txtDoNot.setText(Texts.iDoNotKnow());
        txtDoNot.setVisibility(View.GONE);
        txtDoNot.setId(65684);
        txtDoNot.setTypeface(AppLoader.fontFamily400);
        txtDoNot.setOnClickListener(onClickListener);
        txtDoNot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(), Theme.depricatedAf(50), Theme.depricatedAf(50)));
        txtDoNot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDoNot.setGravity(Gravity.CENTER_VERTICAL);
        txtDoNot.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(15), Theme.depricatedAf(30), Theme.depricatedAf(15));
        txtDoNot.setTextColor(Colors.skillExamDoNotKnowTxt());

        btnNext = new HamyarButton(baseActivity, onClickListener, Theme.depricatedAf(60), Theme.depricatedAf(28), Colors.green100(), true);
        btnNext.setId(31);
        btnNext.setVisibility(View.GONE);
        // handleClick treats this button as a check button only while its tag reads "check"; it
        // starts as "next".
        btnNext.setTag("next");
        btnNext.setText(Texts.next(), Dimen.depricatedFontSize18, Colors.white(), AppLoader.fontFamily400, false, Gravity.CENTER);
        mainParent.addView(btnNext, Param.consParam(0, Theme.depricatedAf(157), -1, 0, 0, 0, -1, sideMargin, sideMargin, Theme.depricatedAf(60)));

        // Only the reading skill gets a button that opens the reading text dialog with the model
        // given through setReadingModel.
        if (skillModel.skillKey.equals("r")) {
            btnShowText = new HamyarButton(baseActivity, view -> showText(baseActivity, readingModel), Theme.depricatedAf(38), Theme.depricatedAf(28), Colors.lightYellow11(), true);
            btnShowText.setHoverColor(Colors.black10Op());
            btnShowText.setId(30);
            btnShowText.setText(Texts.showText(), Dimen.depricatedFontSize18, Colors.btnReferralText(), AppLoader.fontFamily500, false, Gravity.CENTER);
            mainParent.addView(btnShowText, Param.consParam(0, Theme.depricatedAf(157), -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(60)));
        }

    }


    @Override
    public void goneIDoNotKnow() {
        AppLoader.handler.removeCallbacks(showDoNotKnow);
        txtDoNot.setEnabled(false);
        txtDoNot.setAlpha(0);
        txtDoNot.setVisibility(View.GONE);
    }

    /**
     * Runs only while cards remain and the next button is showing. It slides the button down and
     * disables it, then after a short delay brings back what that button covered: nothing, the
     * show-text button, or the voice player, depending on which of those exist.
     */
    public void goneNext() {
        if (cardQuestion.getCardRemain() > 0) {
            if (btnNext.getVisibility() == View.VISIBLE) {
                if (voicePlayerWave == null) {
                    if (btnShowText == null) {
                        HamyarAnimation.translateInY(btnNext, 0, Theme.depricatedAf(370));
                        btnNext.setEnabled(false);
                        AppLoader.handler.postDelayed(this::hideNextButton, 250);
                    } else {
                        HamyarAnimation.translateInY(btnNext, 0, Theme.depricatedAf(370));
                        btnNext.setEnabled(false);
                        AppLoader.handler.postDelayed(this::hideNextShowTextButton, 200);
                    }
                } else {
                    // The text view is looked up now, before the delay, and passed to
                    // hideNextShowVoice, which closes it first if it is open.
                    TextView txtAudioText = parentAudioText == null ? null : parentAudioText.findViewById(13);
                    HamyarAnimation.translateInY(btnNext, 0, Theme.depricatedAf(370));
                    btnNext.setEnabled(false);
                    AppLoader.handler.postDelayed(() -> hideNextShowVoice(txtAudioText), 200);
                }
            }
        }

    }

    /**
     * Slides the label in from far left to Theme.depricatedAf(51) while fading it in, then after
     * 600 ms moves it back to 0.
     */
    private void animateDoNotKnowIn() {
        txtDoNot.setEnabled(true);
        txtDoNot.setVisibility(View.VISIBLE);
        txtDoNot.setAlpha(1);
        HamyarAnimation.translateXAndAlphaAnimation(txtDoNot, -Theme.depricatedAf(1157), Theme.depricatedAf(51), 0, 1, 600);
        AppLoader.handler.postDelayed(() -> txtDoNot.startAnimation(HamyarAnimation.translateXAnimation(Theme.depricatedAf(51), 0)), 600);
    }

    /**
     * Only for Scramble questions: the last card is assumed to be a CardQuestionComplete and the
     * body a BodyScramble, and the body's result is passed to the card.
     */
    public void checkCompleteAnswer() {
        goneIDoNotKnow();
        ((CardQuestionComplete) cardQuestion.getLastCard()).checkCompleteAnswer(((BodyScramble) bodyParent).checkCompleteAnswer());
    }

    private void hideNextButton() {
        btnNext.setVisibility(View.GONE);
    }

    private void showNextButton() {
        HamyarAnimation.translateInY(btnNext, Theme.depricatedAf(370), 0);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setEnabled(true);
    }

    private void showNextButtonAnimated() {
        HamyarAnimation.translateInY(btnNext, Theme.depricatedAf(370), 0);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setEnabled(true);
    }

    /**
     * Called after goneNext's animation; it puts the show-text button back where the next button
     * was.
     */
    private void hideNextShowTextButton() {
        btnNext.setVisibility(View.GONE);
        HamyarAnimation.translateInY(btnShowText, Theme.depricatedAf(370), 0);
        btnShowText.setVisibility(View.VISIBLE);

    }

    /**
     * An open audio text panel is first closed by clicking its label (id 12), which goes through
     * handleClick. The voice player then slides back into place and the panel slides up and
     * becomes invisible after 300 ms.
     */
    private void hideNextShowVoice(TextView txtAudioText) {
        if (txtAudioText != null && txtAudioText.getVisibility() == View.VISIBLE) {
            parentAudioText.findViewById(12).performClick();
        }
        btnNext.setVisibility(View.GONE);
        HamyarAnimation.translateInY(voicePlayerWave, -Theme.depricatedAf(185), 0);
        voicePlayerWave.setVisibility(View.VISIBLE);

        if (parentAudioText != null) {
            HamyarAnimation.translateInY(parentAudioText, -Theme.depricatedAf(330), -Theme.depricatedAf(40));

            // A local copy is used so the delayed hide acts on this panel even if the field is
            // replaced or cleared before it runs.
            ConstraintLayout panel = parentAudioText;
            AppLoader.handler.postDelayed(() -> panel.setVisibility(View.INVISIBLE), 300);
        }

    }

    /**
     * Removes the bottom constraint and places the body directly below the card stack;
     * bodyToCenter sets only the top constraint.
     */
    public void bodyToTop() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bodyParent.getLayoutParams();
        layoutParams.bottomToBottom = -1;
        layoutParams.topToBottom = cardQuestion.getId();
        bodyParent.setLayoutParams(layoutParams);
    }

    public void bodyToCenter() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bodyParent.getLayoutParams();
        layoutParams.topToBottom = cardQuestion.getId();
        bodyParent.setLayoutParams(layoutParams);
    }

    /**
     * Passes a match to the arrange card. If the last card is not a CardQuestionArrange, the cast
     * throws and the catch turns the call into a no-op.
     */
    public void checkArrangeAnswer(String wordM, String wordF, boolean isItemF, boolean isConnection) {
        try {
            ((CardQuestionArrange) cardQuestion.getLastCard()).addAnswer(wordM, wordF, isItemF, isConnection);


        } catch (Exception e) {

        }
    }

    public CardQuestionView getCardQuestion() {
        return cardQuestion;
    }

    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            // In check mode, the Scramble answer is graded and the button turns into next, but the
            // question does not advance until next is clicked again.
            if (view.getId() == btnNext.getId() && btnNext.getTag().toString().equals("check")) {
                btnNext.convertToNext();
                checkCompleteAnswer();
                bodyToCenter();
            } else if (view.getId() == imgClose.getId()) {
                baseActivity.popFragment(true);
            } else if (imgExamSetting.getId() == view.getId()) {
                imgExamSetting.setEnabled(false);
                AppLoader.handler.postDelayed(() -> imgExamSetting.setEnabled(true), 500);
                changeTranslateType();
            } else if (view.getId() == 12 || view.getId() == 21) {//audio text
                TextView txtText = parentAudioText.findViewById(13);
                if (txtText.getVisibility() == View.VISIBLE) {
                    parentAudioTextAnimation(Theme.depricatedAf(287), 0);
                    startUpArrowAnimation(false);
                    AppLoader.handler.postDelayed(() -> txtText.setVisibility(View.GONE), 300);
                } else {
                    txtText.setVisibility(View.VISIBLE);
                    startUpArrowAnimation(true);
                    parentAudioTextAnimation(0, Theme.depricatedAf(287));
                }
            } else {
                if (txtDoNot.getId() == view.getId()) {
                    btnNext.convertToNext();
                }
                goneIDoNotKnow();
                goneNext();
                // Advances the progress bar and removes the top card; when no cards remain, the
                // exam ends.
                storiesProgressView.next();
                cardQuestion.popCard(1);
                if (cardQuestion.getCardRemain() <= 0) {
                    // An examNumber of 0 or lastExamNumber opens the results screen after popping this
                    // fragment; any other examNumber only pops it.
                    if (examNumber == 0 || examNumber == lastExamNumber) {
                        baseActivity.popFragment(false);
                        ResultFragment resultFragment = new ResultFragment();
                        resultFragment.setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel);
                        baseActivity.pushFragment(resultFragment, null);
                    } else {
                        baseActivity.popFragment(true);
                    }
                } else {
                    // numberQuestion is still the 1-based current question here, so this index is
                    // the next question; for example, from question 2 it reads index 2, the third
                    // question. changeBody then increments the counter.
                    QuestionModel questionModel = questionModels[numberQuestion];
                    cardQuestion.getLastCard().setValue(questionModel);

                    if (!questionModel.help.isEmpty()) {
                        setHelpText(questionModel.typeQuestion, questionModel.help);
                        txtHelp.setVisibility(View.VISIBLE);
                    } else {
                        txtHelp.setVisibility(View.GONE);
                    }
                    changeBody(questionModel);
                    // The voice is changed only for questions that have one, using the player
                    // built in onAdDismissedFullScreenContent.
                    if (!questionModel.voice.isEmpty()) {
                        voicePlayerWave.changeVoice(questionModel.voice, questionModel.buffer, isAutoPlay);
                    }
                }

            }

        }
    }

    /**
     * Shows the next button after an answer. With no voice player, the button slides up, either
     * directly or after the show-text button slides out. With a voice player, the player is
     * paused, an audio text panel is built or removed based on the question's voiceText, the
     * player and panel slide up, and the button follows 200 ms later.
     */
    @Override
    public void visibleNext() {
        if (voicePlayerWave == null) {
            if (btnShowText == null) {
                HamyarAnimation.translateInY(btnNext, Theme.depricatedAf(370), 0);
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setEnabled(true);
            } else {
                HamyarAnimation.translateInY(btnShowText, 0, Theme.depricatedAf(370));
                AppLoader.handler.postDelayed(this::showNextButtonAnimated, 200);
            }
        } else {
            voicePlayerWave.onPause();
            // A blank voiceText removes any panel left from an earlier question and clears the
            // field, so later steps skip the panel.
            if(!questionModels[numberQuestion -1].voiceText.trim().equals("")) {
                showAudioText();
            } else if (parentAudioText != null) {
                mainParent.removeView(parentAudioText);
                parentAudioText = null;
            }
            HamyarAnimation.translateInY(voicePlayerWave, 0, -Theme.depricatedAf(185));
            if (parentAudioText != null) {
                HamyarAnimation.translateInY(parentAudioText, -Theme.depricatedAf(40), -Theme.depricatedAf(330));
            }
            AppLoader.handler.postDelayed(this::showNextButton, 200);
        }
    }

    /**
     * Shows the button in check mode, and only when it is hidden, so a second call does not run
     * the slide animation again.
     */
    public void visibleNextForSubmit() {
        if (btnNext.getVisibility() != View.VISIBLE) {
            HamyarAnimation.translateInY(btnNext, Theme.depricatedAf(370), 0);
            btnNext.setVisibility(View.VISIBLE);
            btnNext.convertToCheck();
            btnNext.setEnabled(true);
        }
    }

    /**
     * Puts bodyParent into mainParent in place of the body with id 34, so only one body is ever
     * attached. The layout arguments depend on the type: TrueFalse uses its own anchoring and an
     * extra Theme.depricatedAf(337) value, and Scramble uses Theme.depricatedAf(260) where other
     * types use 160.
     */
    public void resetBody() {
        if (bodyParent != null) {
            // A body of another type made in changeBody takes the same id, so the old body is
            // the one found and removed.
            bodyParent.setId(34);
            mainParent.removeView(parent.findViewById(bodyParent.getId()));
        }

        mainParent.addView(bodyParent, Param.consParam(-1, -2, bodyParent instanceof BodyTrueFalse ? -1 : -cardQuestion.getId(), 0, 0, bodyParent instanceof BodyTrueFalse ? 0 : -1, Theme.depricatedAf(bodyParent instanceof BodyScramble ? 260 : 160), -1, -1, bodyParent instanceof BodyTrueFalse ? Theme.depricatedAf(337) : -1));

    }

    /**
     * TrueFalse and MultipleChoice show the help text as it is. For Scramble, "f" selects one
     * fixed text and anything else selects the other. For Matching, the codes "f", "e", "fm" and
     * "em" map to fixed texts and any other value is shown as is. A type not listed leaves txtHelp
     * unchanged.
     */
    public void setHelpText(String typeQuestion, String help) {
        switch (typeQuestion) {
            case "TrueFalse":
            case "MultipleChoice":
                txtHelp.setText(help);
                break;
            case "Scramble":
                if (help.equals("f"))
                    txtHelp.setText(Texts.completeF());
                else
                    txtHelp.setText(Texts.completeE());

                break;
            case "Matching":
                if (help.equals("f"))
                    txtHelp.setText(Texts.matchF());
                else if (help.equals("e"))
                    txtHelp.setText(Texts.matchE());
                else if (help.equals("fm"))
                    txtHelp.setText(Texts.matchAntonymF());
                else if (help.equals("em"))
                    txtHelp.setText(Texts.matchAntonymE());
                else
                    txtHelp.setText(help);
                break;
        }

    }

    public void setReadingModel(ReadingModel readingModel) {
        this.readingModel = readingModel;
    }

    /**
     * Static, so it can be called with any activity; the dialog opens only when getFM returns a
     * manager.
     */
    public static void showText(BaseActivity baseActivity, ReadingModel readingModel) {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            new ShowReadingTextDialog().setup(readingModel).show(fm, null);
        }
    }

    public View getBodyParent() {
        return bodyParent;
    }

    /**
     * Must be called before the view is created, because the question request key uses lessonModel
     * and examNumber.
     */
    public void setUp(LessonModel lessonModel, LessonModel.SkillModel skillModel, int examNumber, int lastExamNumber) {
        this.lessonModel = lessonModel;
        // skillModel is the inherited field whose skillKey picks the colours, the ads, the voice
        // player and the show-text button.
        this.skillModel = skillModel;
        this.examNumber = examNumber;
        this.lastExamNumber = lastExamNumber;
    }
}
