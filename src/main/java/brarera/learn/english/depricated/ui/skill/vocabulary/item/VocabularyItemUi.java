package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyCardView.TranslationType;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyCardView.VocabularyCardView;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyExampleView.VocabularyExampleView;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import unnamed.DebugLog;
import unnamed.Log2;

/**
 * Builds the card and example views inside one ScreenLayout. Each setter does nothing, usually
 * logging, when its view has not been created yet.
 */
class VocabularyItemUi {
    private final VocabularyItemNavigator navigator;
    private final BaseActivity activity;
    private final WordModel wordModel;
    private ScreenLayout parent;
    private VocabularyExampleView vocabularyExampleView;
    private VocabularyCardView vocabcardview;

    public VocabularyItemUi(VocabularyItemNavigator navigator, BaseActivity activity,WordModel wordModel) {
        this.navigator = navigator;
        this.activity = activity;
        this.wordModel = wordModel;
    }

    /**
     * @implNote initializeUi vocabulary item Ui parent
     * */
    public void initializeUi() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.transparent());
        // Even with a null listener, Android marks the view clickable, so taps on empty space stop
        // here instead of reaching views behind.
        parent.setOnClickListener(null);
    }

    /**
     * @param exampleClickListener vocabulary example click event listener
     * @implNote initializeUi example part of Ui
     * */
    public void initializeExamplePart(View.OnClickListener exampleClickListener) {
        // Must run after initializeUi; otherwise only an error is logged and no example view
        // exists.
        if (parent != null) {
            vocabularyExampleView = new VocabularyExampleView(activity);
            // Fixed id so the card view can anchor its bottom to the top of the example.
            vocabularyExampleView.setId(31);
            vocabularyExampleView.setOnClickListener(exampleClickListener);
            // size 0 matches constraints, -2 wraps content; constraint target 0 is the parent
            parent.addView(vocabularyExampleView, new ConstraintParams(0, -2)
                    .leftToLeft(0)
                    .rightToRight(0)
                    .bottomToBottom(0)
                    .margin(Dimen.scaleByDiameter(40), 0, Dimen.scaleByDiameter(40), 0));
        } else
            Log2.error("Your ui not initializeUi");
    }

    /**
     * @param wordClickListener vocabulary card click event listener
     * @implNote initializeUi card part of Ui
     * */
    public void initializeCardPart(View.OnClickListener wordClickListener) {
        // Call after initializeExamplePart when an example is wanted: the card anchors to
        // whichever example view exists at this moment.
        if (parent != null) {
            vocabcardview = new VocabularyCardView(activity,wordModel);
            vocabcardview.setOnClickListener(wordClickListener);
            // -1 leaves the bottom unconstrained when there is no example view
            int bottomConstraint = vocabularyExampleView != null ? vocabularyExampleView.getId() : -1;
            // With an example, height 0 stretches the card from the top down to the example, with
            // an s24 gap. Without one, the card wraps its content and leaves the bottom free.
            ConstraintParams params = new ConstraintParams(0, vocabularyExampleView == null ? -2 : 0)
                    .topToTop(0)
                    .leftToLeft(0)
                    .rightToRight(0)
                    .bottomToTop(bottomConstraint).margin(Dimen.scaleByDiameter(40), 0, Dimen.scaleByDiameter(40), Dimen.s24);
            parent.addView(vocabcardview, params);
        } else
            Log2.error("Your ui not initializeUi OR vocabularyExampleView is not initialized");
    }

    /**
     * @param content example content
     * @param wordClickListener example word click event listener
     * @implNote add example content to view
     * */
    public void setExample(String content, WordClickListener wordClickListener) {
        // Without initializeExamplePart the content is dropped and only a debug line is logged.
        if (vocabularyExampleView != null) {
            vocabularyExampleView.setExample(content, wordClickListener);
        } else
            DebugLog.log("VocabularyExampleView not initialized");
    }

    /**
     * @param exampleTranslation example content translation
     * @implNote add example content translation to view
     * */
    public void setExampleTranslation(String exampleTranslation) {
        if (vocabularyExampleView != null)
            vocabularyExampleView.setExampleTranslation(exampleTranslation);
        else
            DebugLog.log("VocabularyExampleView not initialized");
    }

    /**
     * @implNote add audio to example content
     * */
    public void addAudioPlayerButtonToExample() {
        if (vocabularyExampleView != null)
            vocabularyExampleView.addAudioPlayerButton();
        else
            DebugLog.log("VocabularyExampleView not initialized");
    }

    /**
     * @param word word that use in card part
     * @param vocabularyType type o vocabulary
     * @param translation word translation
     * @param wordClickListener clickable definition word view click event listener
     *
     * @implNote add main content to vocabulary card view
     * */
    public void addVocabularyAndTranslation(String word, String phonetic, TranslationType vocabularyType, String translation, WordClickListener wordClickListener) {
        if (vocabcardview != null)
            vocabcardview.addVocabularyAndTranslation(word,phonetic,vocabularyType, translation,wordClickListener);
        else
            DebugLog.log("VocabularyCardView not initialized");
    }

    /**
     * @param imageUrl word image address to show in card header
     *
     * @implNote add word image to view
     * */
    public void setVocabularyImage(String imageUrl){
        if (vocabcardview != null)
        vocabcardview.setVocabularyImage(imageUrl);
        else
            DebugLog.log("VocabularyCardView is not initialized");
    }

    /**
     * @param imgResource word image resource to show in card header
     *
     * @implNote add word image to view
     * */
    public void setVocabularyImage(int imgResource){
        if (vocabcardview != null)
        vocabcardview.setVocabularyImage(imgResource);
        else
            DebugLog.log("VocabularyCardView is not initialized");
    }

    /**
     * @implNote add save word button to view
     * */
    public void addSaveWordView(int savedIcRes) {
        // The save click goes through ViewClickDispatcher kind 3 back to this Ui. The long click
        // returns true, so no regular click follows it.
        if (vocabcardview != null)
            vocabcardview.addSaveWordView(savedIcRes,new ViewClickDispatcher(this , 3), view -> {
                navigator.onSaveVocabularyLongClicked();
                return true;
            });
        else
            DebugLog.log("VocabularyCardView not initialized");
    }

    /**
     * Static entry used by ViewClickDispatcher to reach the private handler.
     */
    public static void invokeSaveWordClick(VocabularyItemUi ui, View view) {
        ui.onSaveWordClick(view);
    }

    private void onSaveWordClick(View view) {
        navigator.onSaveVocabularyClicked();
    }

    /**
     * @param drawableRes new image drawable of view
     *
     * @implNote set card  ic saveWord view Icon
     * */
    public void setIcSaveVocabularyIcon(int drawableRes) {
        // Ignored without any log when the card is missing.
        if (vocabcardview == null)
            return;
        vocabcardview.setIcSaveVocabularyIcon(drawableRes);
    }

    public void disableClickIcSaveWord() {
        if (vocabcardview != null)
            vocabcardview.disableClickIcSaveWord();
    }

    public void addAudioPlayerButtonToCardView() {
        if (vocabcardview != null)
        vocabcardview.addAudioPlayerButton();
        else
            DebugLog.log("VocabularyCardView is not initialized");
    }

    /**
     * @param articleType article type to show in view
     * @param articleClickListener article textView click event listener
     *
     * @implNote add article view to card header
     * */
    public void addArticleSection(ArticleDefiniteness articleType, boolean plural, View.OnClickListener articleClickListener) {
        if (this.vocabcardview != null)
        vocabcardview.addArticleSection(articleType,plural,articleClickListener);
        else
            DebugLog.log("VocabularyCardView is not initialized");

    }

    /**
     * @param phonetic word phonetic to set
     *
     * @implNote set card word phonetic
     * */
    public void showPhoneticView(String phonetic) {
        if (vocabcardview != null)
        vocabcardview.showPhoneticView(phonetic);
        else
            DebugLog.log("VocabularyCardView not initialized");
    }

    /**
     * @return current showing translation in card view
     */
    public String getTranslationTxt() {
        // Null when the card view has not been created.
        return vocabcardview != null ? vocabcardview.getTranslationTxt() : null;
    }

    /**
     * @return example textView animation handler
     *
     * @implNote start example textView sound playing animation
     * */
    public TextViewAnimationHandler startExampleAudioPlayingAnimation() {
        // Returns null when the example view is missing, so callers must check before using the
        // handler.
        if (vocabularyExampleView != null)
            return vocabularyExampleView.startExampleAudioPlayingAnimation();
        else {
            DebugLog.log("VocabularyCardView is not initialized");
            return null;
        }
    }

    /**
     * @implNote stop example audio player Animation
     * */
    public void stopExampleAudioPlayingAnimation() {
        // Unlike the start method, does nothing and logs nothing when the view is missing.
        if (vocabularyExampleView != null)
            vocabularyExampleView.stopExampleAudioPlayingAnimation();
    }

    /**
     * @param animateSpeedFast to play the animation faster
     * @return audioPlayerButton animation handler
     * @implNote start card audioPlayerButton animation
     */
    public TextViewAnimationHandler startWordAudioPlayingAnimation(boolean animateSpeedFast) {
        // Returns null when the card view is missing; callers must check the handler.
        if (vocabcardview != null)
            return vocabcardview.startAudioPlayerButtonAnimation(animateSpeedFast);
        else {
            DebugLog.log("VocabularyCardView is not initialized");
            return null;
        }
    }

    /**
     * @implNote card audioPlayerButton animation stopping
     */
    public void stopWordAudioPlayerButtonAnimation() {
        if (vocabcardview != null)
            vocabcardview.stopWordAudioPlayerAnimation();
        else
            DebugLog.log("VocabularyCardView is not initialized");
    }

    /** @implNote free memory of view
     * */
    public void destroyView() {
        // Children are detached before being freed. Only parent is nulled; the example and card
        // fields keep their references.
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (vocabularyExampleView != null)
            vocabularyExampleView.freeMemory();
        if (vocabcardview != null)
            vocabcardview.freeMemory();
    }

    public void removeExampleTranslation() {
        if (vocabularyExampleView != null)
            vocabularyExampleView.removeExampleTranslation();
        else
            DebugLog.log("VocabularyExampleView not initialized");
    }

    /**
     * Null before initializeUi and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }

    public void hidePhoneticView() {
        if (vocabcardview != null)
            vocabcardview.hidePhoneticView();
        else
            DebugLog.log("VocabularyCardView not initialized");
    }
}
