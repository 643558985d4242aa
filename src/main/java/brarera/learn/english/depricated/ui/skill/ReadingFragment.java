/*
 * Shows one lesson's reading text with its image, translation toggle, audio player and exam
 * button. onViewFragmentCreate requests the reading through ReadingRepository and adds a progress
 * bar when fetchReading returns false. On success it builds the layout in setUpView, fills the
 * content and title, and then creates the audio player. The player is built in
 * onAdDismissedFullScreenContent, which runs after an ad is dismissed or directly from onSuccess;
 * adDismissedEarly covers an ad that closes before the data arrives. setLessonModel must be called
 * before the view is created, or the fragment removes itself and shows an error toast.
 */
package brarera.learn.english.depricated.ui.skill;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.PromotionDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.HamyarScrollView;
import brarera.learn.english.depricated.ui.customView.ReadingContentView;
import brarera.learn.english.depricated.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.AdHelper;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.ResponseListener;
import brarera.learn.english.main.data.core.http.response.ResponseModelWrapper;
import brarera.learn.english.main.data.datasource.reading.ReadingRepository;
import brarera.learn.english.main.data.datasource.reading.remote.get.ReadingRequestModel;
import brarera.learn.english.main.data.datasource.reading.remote.get.ReadingResponseModel;

import unnamed.ImageStyler;
import com.google.android.material.imageview.ShapeableImageView;

public class ReadingFragment extends BaseFragment {
    /**
     * Tap lock shared by both buttons: clickHandler clears it and unlockClick restores it after
     * Dimen.DELAY_LOCK_CLICK, so a second tap inside that window is ignored.
     */
    private boolean clickable = true;
    private void unlockClick() {
            clickable = true;
    }

    private HamyarProgressBar progressBar;
    private ColoredButton btnTranslate, btnExam;
    /**
     * Stays null until the reading request succeeds; the translate branch and the ad callback both
     * check it before using it.
     */
    private ReadingResponseModel readingModel;
    private ReadingContentView readingContentView;
    private ShapeableImageView imageView;
    private ConstraintLayout secondParent;
    private VoicePlayerWave voicePlayerWave;
    private LessonModel lessonModel;

    private LessonModel.SkillModel skillModel;

    private TextView txtTitle;
    /**
     * Current display mode: reset to false in setUpView and flipped by the translate button, it
     * picks the content's translation visibility, the title text and the button style.
     */
    private boolean showTranslate;
    /**
     * Set when the ad callback fires before the reading and layout exist, so onSuccess knows to
     * create the audio player itself.
     */
    private boolean adDismissedEarly;

    /**
     * setRetainInstance(true) keeps this instance, and the models set through setLessonModel,
     * across activity re-creation.
     */
    public ReadingFragment(){
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Answers the exit confirmation from onBackPressed: yes pops this fragment; no does nothing,
     * so the reading stays open.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    /**
     * Both buttons share onClickListener, so the view id (53 or 54, set in setUpView) tells them
     * apart.
     */
    private void clickHandler(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            // Translating needs readingModel, because the title swaps between title() and
            // titleTranslation().
            if (view.getId() == btnTranslate.getId() && readingModel != null) {

                showTranslate = !showTranslate;
                readingContentView.setTranslationVisible(showTranslate);
                txtTitle.setText(showTranslate? readingModel.titleTranslation() : readingModel.title());
                setUpBtnTranslate();

            } else if (view.getId() == btnExam.getId()) {
                // The audio is destroyed before the exam opens so it does not keep playing behind
                // it.
                if (voicePlayerWave != null)
                    voicePlayerWave.onDestroy();
                SkillExamFragment skillExamFragment = new SkillExamFragment();
                skillExamFragment.setReadingModel(readingModel);
                skillExamFragment.setUp(lessonModel, skillModel, 0, 0);
                baseActivity.pushFragment(skillExamFragment, null);

                // This fragment is removed 300 ms after the exam is pushed rather than in the same
                // step.
                AppLoader.handler.postDelayed(this::popFragment, 300);
                }
            }
    }

    /**
     * Resumes the audio; used as the dictionary dialog's dismiss action to undo the pause in
     * onWordClick.
     */
    private void playVoice() {
        if (voicePlayerWave != null)
            voicePlayerWave.onPlay();
    }
    private View.OnClickListener onClickListener = this::clickHandler;

    private void onExitClicked(View v){
        baseActivity.popFragment(true);
    }

    private void popFragment() {
        baseActivity.popFragment(this);
    }

    /**
     * This will run when user click on any word in reading content!
     * We will use the word and translate it!
     */
    private void onWordClick(String content, String word, int startIndex, int endIndex){
        // Pauses the audio while the dictionary dialog is open; playVoice resumes it on dismiss.
        if (voicePlayerWave != null)
            voicePlayerWave.onPause();

        DictionaryDialog dictionaryDialog;

        // endIndex is inclusive: the content view passes startIndex+word.length()-1, so "cat"
        // starting at 10 gives 10..12. If no sentence or no word position is found, the dialog
        // gets only the word.
        String sentence = Utils.findSentenceOfWord(startIndex, endIndex, content);
        int[] ret = { -1, -1 };
        if (sentence != null)
            ret = Utils.findWordIndexInSentence(startIndex, endIndex, content);

        if (sentence != null && ret[0] != -1 && ret[1] != -1){

            // ret is passed so its two indexes can be narrowed past edge punctuation; the
            // substring below adds 1 to ret[1] because the end index is inclusive.
            Utils.trimEdgePunctuationIndexes(ret, sentence);

            dictionaryDialog = new DictionaryDialog(
                    sentence,
                    sentence.substring(ret[0], ret[1] + 1),
                    ret[0],
                    ret[1]
            );
        }else {
            // Fallback dialog without sentence context; edge punctuation is stripped from the raw
            // word, e.g. "cat," becomes "cat".
            dictionaryDialog = new DictionaryDialog(Utils.removeEdgePunctuation(word));
        }

        dictionaryDialog.setDismissAction(new Runnable() {
            @Override
            public void run() {
                playVoice();
            }
        });
        dictionaryDialog.show(baseActivity.getFM(), null);
    }

    /**
     * Restyles the same button for each mode: while the translation shows it offers the main text
     * in yellow; otherwise it offers the translation in neutral colours.
     */
    private void setUpBtnTranslate(){
        if (showTranslate)
            btnTranslate.setup(
                Texts.showMainText(),
                Colors.darkGray11(), Colors.yellow100Hover(), Colors.yellow100(),
                Dimen.depricatedFontSize18, R.drawable.ic_btn_translate, true, onClickListener
            );
        else
            btnTranslate.setup(
                    Texts.showTranslate(),
                    Colors.loginGoogleText(), Colors.black10Op(), Colors.btnReadingTranslateBackground(),
                    Dimen.depricatedFontSize18, R.drawable.ic_btn_translate, true, onClickListener
            );
    }
    /**
     * This method will run after reading api call.
     */
    private void setUpView(){
        // The skill colour replaces the neutral background set while loading; skillModel must be
        // non-null here.
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        ImageView imageClose = new ImageView(baseActivity);
        // Fixed ids let later views be constrained against this view through Param.consParam.
        imageClose.setId(21);
        imageClose.setImageResource(R.drawable.ic_close);
        imageClose.setColorFilter(Colors.icon());
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExitClicked(view);
            }
        });
        ImageStyler.applyRippleBackground(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), imageClose);
        imageClose.setPadding(
                Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20)
        );
        parent.addView(imageClose, Param.consParam(
                Theme.depricatedAf(115),
                Theme.depricatedAf(115),
                0,0,
                -1,-1,
                Theme.depricatedAf(25),Theme.depricatedAf(25),
                -1, -1
        ));

        txtTitle = new TextView(baseActivity);
        txtTitle.setId(12);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txtTitle.setTextColor(Colors.icon());
        txtTitle.setMaxLines(2);
        txtTitle.setGravity(Gravity.CENTER);
        // The title is constrained against imageClose's id, so imageClose must be added first.
        parent.addView(txtTitle, Param.consParam(
                0,-2,
                imageClose.getId(),0,
                0,imageClose.getId()
                ,-1,Theme.depricatedAf(175),
                Theme.depricatedAf(205), -1));

        // Card holding the buttons, scroll area and later the audio player;
        // onAdDismissedFullScreenContent checks it for null because the player is added into it.
        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(45), 0, Colors.secondBackground()));
        parent.addView(secondParent, Param.consParam(-1,0,-imageClose.getId(),0,0,0,Theme.depricatedAf(30),-1,-1, -1
        ));

        ImageView backLine = new ImageView(baseActivity);
        backLine.setImageResource(R.drawable.background_line_skill);
        backLine.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        backLine.setScaleType(ImageView.ScaleType.FIT_XY);
        secondParent.addView(backLine, Param.consParam(0,0,0,0,0,0));

        btnTranslate = new ColoredButton(baseActivity);
        btnTranslate.setId(53);
        showTranslate = false;
        setUpBtnTranslate();
        // Width is half the screen minus the two margins, so translate and exam sit side by side;
        // if widthScreen were 1000 and the dimens summed to 100, each button would be 450 px wide.
        secondParent.addView(btnTranslate, Param.consParam(
                (AppLoader.widthScreen - (Dimen.depricatedM40 + Dimen.depricatedM24)) / 2,
                Dimen.depricatedM64,
                -1,0,
                -1, 0,
                -1,
                Theme.depricatedAf(45),
                -1,Dimen.depricatedM40
        ));

        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(54);
        btnExam.setup(Texts.exam(), Colors.white(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        secondParent.addView(btnExam, Param.consParam(
                (AppLoader.widthScreen - (Dimen.depricatedM40 + Dimen.depricatedM24)) / 2,
                -2,
                -1,-1,
                0, 0,
                -1,-1,
                Theme.depricatedAf(45),
                Dimen.depricatedM40
        ));

        HamyarScrollView scrollView = new HamyarScrollView(baseActivity, Colors.transparent());
        scrollView.setId(31);
        // The scroll area fills the card above the exam button; the image and text go into
        // parentScroll inside it.
        secondParent.addView(scrollView, Param.consParam(0,0,0,0,0,-btnExam.getId(),0,Theme.depricatedAf(45),Theme.depricatedAf(45),
                Dimen.depricatedM40 + Dimen.depricatedM64
        ));

        ConstraintLayout parentScroll = new ConstraintLayout(baseActivity);
        scrollView.addView(parentScroll, Param.linearParam(-1,-1,0,0,0,0));


        // Logs the raw and the polished audio link; only the image is loaded through polishLink.
        Log.i("TAG", "setUpView link: " + readingModel.audio());
        Log.i("TAG", "setUpView polishLink: " + LinkGenerator.polishLink(readingModel.audio()));

        imageView = new ShapeableImageView(baseActivity);
        imageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR10));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setId(22);
        // The image loads at high priority with a placeholder shown until it arrives.
        ImageLoader.load(baseActivity, LinkGenerator.polishLink(readingModel.image()))
                .into(imageView)
                .highPriority()
                .placeHolder()
                .start();

        parentScroll.addView(imageView, Param.consParam(
                0,Theme.depricatedAf(540),
                0,0,
                0,-1,
                Theme.depricatedAf(45),-1,
                -1,0
        ));

        // Created empty here; onSuccess fills it via setup right after setUpView returns.
        readingContentView = new ReadingContentView(baseActivity);
        readingContentView.setPadding(0,0,0, Theme.depricatedAf(75));
        parentScroll.addView(readingContentView, Param.consParam(
                0,-2,
                -imageView.getId(),0,
                0,-1,
                Dimen.depricatedM24,-1,
                -1,Theme.depricatedAf(41)
        ));

    }

    /**
     * Also called directly from onSuccess when no ad will be shown, so it must work without a real
     * ad.
     */
    @Override
    public void onAdDismissedFullScreenContent(){
        super.onAdDismissedFullScreenContent();

        // Before the reading has loaded, the audio player is created later in onSuccess.
        if (readingModel == null || secondParent == null) {
            adDismissedEarly = true;
            return;
        }

        // Only spaces in the raw audio URL are encoded, e.g. "a b.mp3" becomes "a%20b.mp3".
        voicePlayerWave = new VoicePlayerWave(baseActivity, readingModel.audio().replace(" ", "%20"), readingModel.loudnessLevels(), false);
        voicePlayerWave.setId(40);
        // The player sits above the exam button inside secondParent.
        secondParent.addView(voicePlayerWave, Param.consParam(
                0,-2,
                -1,0,
                0,-btnExam.getId(),
                -1,Theme.depricatedAf(45),
                Theme.depricatedAf(45),
                Dimen.depricatedM24
        ));
    }

    /**
     * Back asks for confirmation instead of leaving; if getFM() returns null, the press is
     * consumed with nothing shown.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);
            questionDialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
            questionDialog.show(fm, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // release audio resources
        if (voicePlayerWave != null)
            voicePlayerWave.onDestroy();

        // release keep screen on flag
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // cancel reading request
        EmitManager.getInstance(baseActivity).cancelEmit("getReading", false);
    }

    /**
     * Restores the skill-coloured status bar whenever the fragment becomes visible again.
     */
    @Override
    public void onHideChange(boolean isHide) {
        if (!isHide) {
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), false);
        }
    }

    /**
     * Pairs with the null return of onViewFragmentCreate: without a lesson the fragment removes
     * itself and shows a connection error toast.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (lessonModel == null){
            baseActivity.popFragment(this);
            ToastBuilder.build(baseActivity).text(Texts.errorConnection()).show();
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        if (lessonModel == null)
            return null;

        // Neutral colours while loading; setUpView switches to the skill colour once data arrives.
        backgroundColor = Colors.secondBackground();
        Theme.setUpStatusBar(baseActivity, backgroundColor, !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // The return value decides whether a progress bar is added below; onSuccess removes it
        // before building the layout.
        boolean flag = ReadingRepository.getInstance().fetchReading(new ReadingRequestModel(lessonModel.level, lessonModel.lesson), new ResponseListener() {
                @Override
                public void onSuccess(String model) {
                    // Parses the response string into the wrapper and keeps only its data part.
                    ResponseModelWrapper<ReadingResponseModel> responseModel = ResponseModelWrapper.fromString(model, ReadingResponseModel.class);
                    readingModel = responseModel.getData();
                    parent.removeView(progressBar);
                    setUpView();
                    // The word-click callback exists only when the dictionary feature is on; with
                    // null, word taps do nothing here.
                    readingContentView.setup(readingModel,
                            Colors.completeCardTxt(),
                            Dimen.depricatedFontSize24,
                            Dimen.depricatedFontSize18,
                            FeatureManager.dictionary()? (canPlay, word, content, startIndex)
                                    -> {
                                onWordClick(content, word, startIndex, startIndex+word.length()-1) ;
                            }:null
                    );
                    txtTitle.setText(readingModel.title());

                    // The factory may return null, in which case no promotion dialog is shown.
                    DialogFragment show = PromotionDialogFactory.build(baseActivity, null);
                    if (show != null)
                        show.show(baseActivity.getFM(), null);

                    // Creates the player now when ads are off, when an ad was already dismissed,
                    // or when neither interstitial nor rewarded ad is ready; otherwise the ad's
                    // dismissal callback creates it later.
                    if (!FeatureManager.isAdEnabled())
                        onAdDismissedFullScreenContent();
                    else if (adDismissedEarly || (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady())){
                        onAdDismissedFullScreenContent();
                    }
                }

                @Override
                public void onFailure(ErrorModel error) {
                    baseActivity.popFragment(true);
                    baseActivity.showToast(Texts.errorConnection());
                }
            });

        // The ad is requested while the reading request is still running, which is why its
        // dismissal can come first.
        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }
        // Initialises the text-to-speech engine early when the dictionary feature is on.
        if (FeatureManager.dictionary())
            TextToSpeechEngine.getInstance(baseActivity);

        // Keeps the screen on during reading; onDestroyView clears the flag.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!flag){
            progressBar = new HamyarProgressBar(baseActivity);
            parent.addView(progressBar, Param.consParam(-2,-2,0,0,0,0));
        }

        return  parent;

    }

    /**
     * Must be called before the view is created; skillModel supplies every skill colour used
     * later.
     */
    public void setLessonModel(LessonModel lessonModel, LessonModel.SkillModel skillModel){
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }
}
