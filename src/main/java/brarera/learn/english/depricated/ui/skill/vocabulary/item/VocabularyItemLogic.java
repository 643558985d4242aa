/*
 * Drives one vocabulary card: builds its view from a WordModel and stored preferences, plays word
 * and example audio with text animations, opens dictionary and article dialogs, and adds the word
 * to or removes it from the vocab box or Leitner box. The constructor creates the UI, then fills
 * the example and card parts. freeMemory sets the UI to null, so UI work is guarded by null
 * checks, apart from a few paths that do not use the UI. Leitner-feature saves go through
 * saveWord, which reaches SaveWordFactory or SaveWordDialog with a SaveWordResultHandler. That
 * handler reads this object through the static accessors and changes method by removing the word
 * first and then saving it again.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordFactory;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;
import brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog.ArticleDialog;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyCardView.TranslationType;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.depricated.utils.VocabularyAudioUtils;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.DebugLog;
import unnamed.Log2;

class VocabularyItemLogic implements VocabularyItemNavigator {
    private final BaseActivity activity;
    private VocabularyItemUi ui;
    private final WordModel wordModel;
    /**
     * Lock for the articles button: cleared on click and set again by unlockArticleClicks after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean isClickable;

    public VocabularyItemLogic(BaseActivity activity, WordModel word, OnAddVocabularyListener listener) {
        this.activity = activity;
        this.wordModel = word;
        this.isClickable = true;

        // The UI must exist before the two attach calls below; each of them only logs when the UI
        // is null.
        this.ui = new VocabularyItemUi(this, this.activity, this.wordModel);
        this.ui.initializeUi();

        attachExamplePart();
        attachCardPart();
    }

    private void attachCardPart() {
        if (ui != null) {
            View.OnClickListener wordPlay;
            // The card gets a click listener only when the word has audio; otherwise null is
            // passed.
            if (wordModel.hasWordAudio()) {
                wordPlay = this::handleCardClick;
            } else
                wordPlay = null;
            ui.initializeCardPart(wordPlay);


            if (TextUtils.isEmpty(wordModel.getImageLink()))
                ui.setVocabularyImage(Drawables.icGallery());
            else
                ui.setVocabularyImage(wordModel.getImageLink());

            if (VocabularyAudioUtils.isPlayingWordAudioPossible(activity, wordModel)) {
                ui.addAudioPlayerButtonToCardView();
            }


            // The icon is filled when the word is in either box.
            if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
                ui.addSaveWordView(R.drawable.ic_save_word_fill);
            } else {
                ui.addSaveWordView(R.drawable.ic_save_word);
            }

            // Phonetics are shown only when the "state phonetic" preference is on and the phonetic
            // text is not empty.
            if (AppLoader.sharedPreferences.getBoolean("state phonetic", false) && !TextUtils.isEmpty(wordModel.getPhonetic())) {
                ui.showPhoneticView(wordModel.getPhonetic());
            }

            String wordTranslation = null;
            TranslationType translationType = TranslationType.NONE;

            // 0: translation to locale, 1: definition in target language, otherwise none
            switch (AppLoader.sharedPreferences.getInt("state translate", 0)) {
                case 0:
                    wordTranslation = wordModel.getTranslation();
                    translationType = TranslationType.TRANSLATION;
                    break;
                case 1:
                    wordTranslation = wordModel.getDefinition();
                    translationType = TranslationType.DEFINITION;
                    break;
                case 2:
                default:
            }

            // An empty definition overrides the chosen mode. For example, with state 1 and an
            // empty definition, the translation text is shown while the type stays DEFINITION;
            // with state 2 it is shown with type NONE.
            if (TextUtils.isEmpty(wordModel.getDefinition()))
                wordTranslation = wordModel.getTranslation();

            if (wordModel.getDeArticles() != null && !wordModel.getDeArticles().isEmpty()) {
                // The card shows the first article's definiteness; the flag is true when more
                // articles exist, and those open in ArticleDialog.
                ui.addArticleSection(wordModel.getDeArticles().get(0).definiteness(), (wordModel.getDeArticles().size() > 1), this::handleArticlesClick);
            }

            // Words in the definition are clickable only when the dictionary feature is on.
            ui.addVocabularyAndTranslation(wordModel.getWord(), wordTranslation, translationType, wordModel.getPartOfSpeech(), FeatureManager.dictionary() ? this::onWordDefinitionWordClicked : null);
        } else
            DebugLog.log("you want attachCardPart, but the UI has been destroyed.");
    }

    @Override
    public void onCardParentClicked() {
        if (ui == null) return;

        // A one-element array lets the audio callbacks share the handler and clear it. Once
        // pauseCardHandler nulls the slot, a delayed resumeCardHandler finds null and does not
        // restart the animation.
        TextViewAnimationHandler[] handler = new TextViewAnimationHandler[1];
        // Stops any audio or animation already running before the new one starts.
        pauseAudioAndAnimation();

        handler[0] = ui.startWordAudioPlayingAnimation(wordModel.hasDefinitionAudio());

        // On finish, the animation is paused and cleared; on start, its resume is scheduled after
        // the first clip's duration.
        playWordAudio(() -> pauseCardHandler(handler), () -> scheduleCardHandler(handler));
    }

    @Override
    public void onExampleParentClicked() {
        if (ui == null) return;
        TextViewAnimationHandler[] handlerAr = new TextViewAnimationHandler[1];
        pauseAudioAndAnimation();

        // The stored name must match a Gender constant, since valueOf throws
        // IllegalArgumentException otherwise; the default is MIX.
        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        Audio audio = wordModel.getExampleAudio(voiceGender);
        handlerAr[0] = ui.startExampleAudioPlayingAnimation();
        AudioPlayer.getInstance(activity).play(() -> pauseExampleHandler(handlerAr), () -> startExampleHandler(handlerAr), audio);
    }

    @Override
    public void onExampleWordClicked(String word, int startIndex, int endIndex) {
        if (wordModel.getExample() != null)
            showDictionaryDialog(wordModel.getExample(), wordModel.getExampleTranslation(), word, startIndex, endIndex);
    }

    @Override
    public void onSaveVocabularyLongClicked() {
        // A long click on a word already in a box does nothing.
        if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox())
            return;

        if (FeatureManager.leitnerBox()) {
            pauseAudioAndAnimation();
            // Passing false means the default method is never used here, so the dialog always
            // opens.
            saveWord(false);
        }
    }

    @Override
    public void onSaveVocabularyClicked() {
        if (ui == null) return;

        if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
            // The icon is emptied before removal; a failed Leitner removal sets it back to filled.
            ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word);

            // The text is chosen before removal, because removal clears the flag it tests.
            String toastText = (wordModel.isInVocabBox()) ? Texts.removedFromVocabBox() : Texts.removedFromLeitnerBox();

            removeWordFromItsBox(() -> showSaveToast(toastText));
        } else {
            if (FeatureManager.leitnerBox()) {
                pauseAudioAndAnimation();
                // With the Leitner feature on, a plain click may save straight away with the
                // stored default method.
                saveWord(true);
            } else if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
                ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);

                // The server emit, the database insert and the model flag all happen on this path;
                // nothing here waits for a response.
                EmitManager.getInstance(activity).emit("addToVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());

                HamyarDatabase.getInstance().addToVocabBox(wordModel);
                ToastBuilder.build(activity).text(Texts.addedToVocabBox()).show();
                wordModel.setInVocabBox(true);
            } else ToastBuilder.build(activity).text(Texts.vocabBoxIsFull()).show();
        }
    }

    @Override
    public void onViewArticlesClicked() {
        if (isClickable) {
            // Further clicks are ignored until the delayed unlock runs.
            isClickable = false;
            AppLoader.handler.postDelayed(this::unlockArticleClicks, Dimen.DELAY_LOCK_CLICK);

            if (wordModel.getDeArticles() != null && !wordModel.getDeArticles().isEmpty()) {
                if (wordModel.getDeArticles().size() > 1) {
                    pauseAudioAndAnimation();
                    // Copies the articles after the first, which is already shown on the card.
                    ArrayList<Article> articleList = new ArrayList<>(wordModel.getDeArticles().subList(1, wordModel.getDeArticles().size()));
                    new ArticleDialog(articleList).show(activity.getFM(), null);
                }
            }
        }
    }

    @Override
    public void onWordDefinitionWordClicked(String word, int startIndex, int endIndex) {
        // Dictionary lookup runs only on the text currently shown as the translation, and only
        // when a definition exists.
        if (ui != null && wordModel.getDefinition() != null && ui.getTranslationTxt() != null)
            showDictionaryDialog(ui.getTranslationTxt(), null, word, startIndex, endIndex);
    }

    @Override
    public void changePhoneticSetting(boolean status) {
        if (ui != null && wordModel.getPhonetic() != null) {
            if (status) {
                ui.showPhoneticView(wordModel.getPhonetic());
            } else ui.hidePhoneticView();
        }
    }

    @Override
    public void changeTranslationSetting(TranslationState translationState) {
        if (ui != null) {
            String wordTranslation = null;
            TranslationType translationType = TranslationType.NONE;

            switch (translationState) {
                case TO_LOCALE:
                    // When the example translation is null, both the word translation and its type
                    // are left null and NONE for this state.
                    if (wordModel.getExampleTranslation() != null) {
                        ui.setExampleTranslation(wordModel.getExampleTranslation());
                        wordTranslation = wordModel.getTranslation();
                        translationType = TranslationType.TRANSLATION;
                    }
                    break;
                case TO_TARGET:
                    if (wordModel.getExampleTranslation() != null) {
                        ui.setExampleTranslation(wordModel.getExampleTranslation());
                        wordTranslation = wordModel.getDefinition();
                        translationType = TranslationType.DEFINITION;
                    }
                    break;
                case NONE:
                    ui.removeExampleTranslation();
                    break;
            }

            // The word row is rebuilt with the newly chosen text and type.
            ui.addVocabularyAndTranslation(wordModel.getWord(), wordTranslation, translationType, wordModel.getPartOfSpeech(), FeatureManager.dictionary() ? this::onWordDefinitionWordClicked : null);
        }
    }

    private void showDictionaryDialog(String string, String translation, String word, int startIndex, int endIndex) {
        // A reversed range is logged and ignored.
        if (endIndex < startIndex) {
            Log2.log("endIndex can not be smaller than startIndex");
            return;
        }

        pauseAudioAndAnimation();

        // The bounds go in an array so the punctuation helper can adjust them. The end index is
        // inclusive, hence the +1: for start 4 and end 8, substring(4, 9) takes five characters.
        int[] indexes = new int[2];
        indexes[0] = startIndex;
        indexes[1] = endIndex;
        Utils.trimEdgePunctuationIndexes(indexes, string);

        // The overload with a translation is used only when the translation has at least one
        // non-space character.
        if (translation != null && !translation.replaceAll(" ", "").isEmpty())
            new DictionaryDialog(string, translation, string.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1]).show(activity.getFM(), null);
        else
            new DictionaryDialog(string, string.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1]).show(activity.getFM(), null);
    }

    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        // After this, every guarded path skips UI work; model and audio calls can still run.
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null)
            return null;
        return ui.getParentView();
    }

    private void attachExamplePart() {
        if (ui != null) {
            // The example section is built only when the word has an example, and it is clickable
            // only when that example has audio.
            if (wordModel.hasExample()) {
                View.OnClickListener examplePlay;
                if (wordModel.hasExampleAudio()) {
                    examplePlay = this::handleExampleClick;
                } else
                    examplePlay = null;
                ui.initializeExamplePart(examplePlay);

                if (wordModel.hasExampleAudio()) {
                    ui.addAudioPlayerButtonToExample();
                }

                if (FeatureManager.dictionary())
                    ui.setExample(wordModel.getExample(), this::onExampleWordClicked);
                else
                    ui.setExample(wordModel.getExample(), null);

                // State 2, the "none" mode, hides the example translation.
                if (AppLoader.sharedPreferences.getInt("state translate", 0) != 2 && !TextUtils.isEmpty(wordModel.getExampleTranslation()))
                    ui.setExampleTranslation(wordModel.getExampleTranslation());
            }
        } else
            DebugLog.log("you want attachExamplePart, but the UI has been destroyed.");
    }

    private void removeFromVocabBoxDb() {
        // Called through performOnNewThread, so the delete runs off the calling thread.
        HamyarDatabase.getInstance().removeFromVocabBox(wordModel.getKey(), wordModel.getWord());
    }

    private void unlockArticleClicks() {
        isClickable = true;
    }

    private void showSaveToast(String message) {
        ToastBuilder.build(activity).text(message).show();
    }

    private void pauseCardHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        TextViewAnimationHandler handler = textViewAnimationHandler[0];
        if (handler != null) {
            handler.pause();
            // Clearing the slot stops a pending resumeCardHandler from starting this animation
            // again.
            textViewAnimationHandler[0] = null;
        }
        pauseAnimation();
    }

    private void resumeCardHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        // Resumes only while the slot is still set, the player is still playing and the clip at
        // index 1 has a nonzero duration; the animation then runs for that clip's length.
        if (textViewAnimationHandler[0] != null && AudioPlayer.getInstance(activity).isPlaying() && AudioPlayer.getInstance(activity).getDurationAt(1) != 0) { // 1 is for definition audio
            Log.i("Talia", "onCardParentClicked | duration 1: " + AudioPlayer.getInstance(activity).getDurationAt(1));
            textViewAnimationHandler[0].start(AudioPlayer.getInstance(activity).getDurationAt(1));
        }
    }

    private void scheduleCardHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        // The delay equals the duration of clip 0, so the animation starts when the second clip
        // does.
        AppLoader.handler.postDelayed(() -> resumeCardHandler(textViewAnimationHandler), AudioPlayer.getInstance(activity).getDurationAt(0));
    }

    private void pauseExampleHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        TextViewAnimationHandler exampleHandler = textViewAnimationHandler[0];
        if (exampleHandler != null) {
            exampleHandler.pause();
            textViewAnimationHandler[0] = null;
        }
        pauseAnimation();
    }

    private void startExampleHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        TextViewAnimationHandler exampleHandler = textViewAnimationHandler[0];
        if (exampleHandler != null)
            exampleHandler.start(AudioPlayer.getInstance(activity).getDuration());
    }

    /**
     * Stops only the UI animations; pauseAudioAndAnimation also pauses both audio players.
     */
    public void pauseAnimation() {
        if (ui != null) {
            ui.stopExampleAudioPlayingAnimation();
            ui.stopWordAudioPlayerButtonAnimation();
        }
    }

    public void pauseAudioAndAnimation() {
        AudioPlayer.getInstance(activity).pause();
        TextToSpeechEngine.getInstance(activity).pause();
        if (ui != null) {
            this.ui.stopExampleAudioPlayingAnimation();
            this.ui.stopWordAudioPlayerButtonAnimation();
        }
    }

    /**
     * Uses the recorded audio links when they are available, and device text-to-speech otherwise.
     */
    private void playWordAudio(Runnable onFinishListener, final Runnable onStartListener) {

        Gender voiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        if (VocabularyAudioUtils.isWordAudioLinkAvailable(wordModel)) {
            int state = AppLoader.sharedPreferences.getInt("state translate", 0);

            // The definition clip is queued after the word only in state 1 and only when the word
            // did not come from the dictionary.
            if (wordModel.getSource() != WordSource.DICTIONARY && state == 1) {
                AudioPlayer.getInstance(activity).play(onFinishListener, onStartListener, wordModel.getWordAudio(voiceGender), wordModel.getDefinitionAudio(voiceGender));
            } else {
                AudioPlayer.getInstance(activity).play(onFinishListener, onStartListener, wordModel.getWordAudio(voiceGender));
            }
        } else {
            Locale locale;
            // "en" gets the US region; any other target becomes a language-only locale from its
            // lowercase code.
            if (TargetManager.getUserTarget().equals("en"))
                locale = new Locale(TargetManager.getUserTarget().toLowerCase(), "US");
            else
                locale = new Locale(TargetManager.getUserTarget().toLowerCase());

            TextToSpeechEngine textToSpeech = TextToSpeechEngine.getInstance(activity);

            // When text-to-speech is unavailable, no audio plays and neither callback runs.
            if (textToSpeech.isAvailableForUserTarget()) {
                textToSpeech.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                        if (onStartListener != null)
                            onStartListener.run();
                    }

                    @Override
                    public void onDone(String s) {
                        if (onFinishListener != null) {
                            Log.i("Talia", "pauseAudio | tts onDone: ");
                            onFinishListener.run();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (onFinishListener != null) {
                            Log.i("Talia", "pauseAudio | tts onError: ");
                            onFinishListener.run();
                        }
                    }
                });

                int result = textToSpeech.speak(wordModel.getWord(), locale);

                // A failed speak call finishes at once, because no utterance callback would
                // follow.
                if (result != TextToSpeech.SUCCESS && onFinishListener != null) {
                    Log.i("Talia", "pauseAudio | tts (result != TextToSpeech.SUCCESS): ");
                    onFinishListener.run();
                }
            }
        }
    }

    private void removeWordFromItsBox(Runnable successCallBackListener) {
        // Vocab box removal completes locally: the flag is cleared, the delete runs on a new
        // thread, the server is told and the callback runs immediately.
        if (wordModel.isInVocabBox()) {
            wordModel.setInVocabBox(false);
            HamyarDatabase.performOnNewThread(2, this::removeFromVocabBoxDb);
            // Words from the dictionary are sent with their key only; others are sent with the
            // word as well.
            if (wordModel.getSource() == WordSource.DICTIONARY) {
                EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, wordModel.getKey());
            } else
                EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());

            if (successCallBackListener != null)
                successCallBackListener.run();
        } else {
            if (wordModel.getLeitnerBoxNumber() > 1)
                pauseAudioAndAnimation();

            // Leitner removal is asynchronous and goes through LeitnerWordRemover; the callback
            // runs only from onDelete.
            LeitnerWordRemover.remove(activity, wordModel.getLeitnerBoxNumber(), wordModel.getWord(), wordModel.getTranslation(), new OnDeleteLeitnerWordListener() {
                @Override
                public void onDelete() {
                    wordModel.setInLeitnerBox(false);
                    // -1 marks the word as having no Leitner box.
                    wordModel.setLeitnerBoxNumber(-1);

                    if (successCallBackListener != null)
                        successCallBackListener.run();
                }

                @Override
                public void onError(String message) {
                    if (ui != null)
                        ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);

                    // An empty message shows no toast.
                    if (!message.isEmpty())
                        ToastBuilder.build(activity).text(message).show();
                }
            });
        }
    }

    private void saveWordWithMethod(SaveWordMethod method, SaveWordResultListener resultListener) {
        SaveWordFactory.saveWord(activity, wordModel, method, resultListener, null, null);
    }

    private void changeSaveWordMethod(SaveWordMethod method, SaveWordResultListener resultListener) {
        // The save runs only after removal succeeds, so a failed Leitner removal leaves the word
        // where it was and skips the save.
        removeWordFromItsBox(() -> saveWordWithMethod(method, resultListener));
    }

    private void saveWord(boolean canUseDefaultMethod) {
        String defaultMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);

        SaveWordResultListener resultListener = new SaveWordResultHandler(this, canUseDefaultMethod);

        // The stored default method is used only when the caller allows it; the icon is disabled
        // during the request, and otherwise the choice dialog opens.
        if (defaultMethod != null && canUseDefaultMethod) {
            if (ui != null) {
                ui.disableClickIcSaveWord();
            }
            SaveWordFactory.saveWord(activity, wordModel, SaveWordMethod.fromString(defaultMethod), resultListener, null, null);
        } else {
            SaveWordDialog dialog = new SaveWordDialog(wordModel);
            dialog.setResultListener(resultListener);
            dialog.show(activity.getFM(), null);
        }
    }

    /**
     * Static accessors give SaveWordResultHandler access to this item's private state.
     */
    public static BaseActivity getActivity(VocabularyItemLogic vocabularyItemLogic) {
        return vocabularyItemLogic.activity;
    }

    public static VocabularyItemUi getUi(VocabularyItemLogic vocabularyItemLogic) {
        return vocabularyItemLogic.ui;
    }

    public static WordModel getWordModel(VocabularyItemLogic vocabularyItemLogic) {
        return vocabularyItemLogic.wordModel;
    }

    public static void callChangeSaveWordMethod(VocabularyItemLogic vocabularyItemLogic, SaveWordMethod method, SaveWordResultListener resultListener) {
        vocabularyItemLogic.changeSaveWordMethod(method, resultListener);
    }

    /**
     * Adapts the View.OnClickListener signature to the click handler, ignoring the view.
     */
    private void handleCardClick(View view) {
        onCardParentClicked();
    }

    private void handleExampleClick(View view) {
        onExampleParentClicked();
    }

    private void handleArticlesClick(View view) {
        onViewArticlesClicked();
    }
}
