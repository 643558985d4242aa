/*
 * Drives one vocabulary list item. It fills a VocabularyItemUi with a WordModel's word,
 * translation or definition, image, phonetic, articles and example. It then reacts to taps by
 * playing audio, opening dictionary and article dialogs, and adding the word to or removing it
 * from the vocab box or Leitner box. Audio goes through the shared AudioPlayer, or through the
 * TextToSpeechEngine when no word audio link exists, and the text animations are started and
 * stopped from the player's start and finish callbacks. The ui field is the shared state:
 * freeMemory nulls it, and most entry points and async callbacks check it before touching views.
 * Voice gender, translation mode and default save method are read from AppLoader.sharedPreferences
 * each time they are needed, so changes take effect on the next tap.
 */
package brarera.learn.english.ui.skill.vocabulary.item;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordFactory;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;
import brarera.learn.english.ui.skill.vocabulary.articleDialog.ArticleDialog;
import brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyCardView.TranslationType;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.utils.VocabularyAudioUtils;

import java.util.ArrayList;
import java.util.Locale;

class VocabularyItemLogic implements VocabularyItemNavigator {
    private final BaseActivity activity;
    private final WordModel wordModel;
    private VocabularyItemUi ui;

    
    /**
     * Debounce lock for the articles button: cleared on the first tap and restored by
     * enableArticleClicks after Dimen.DELAY_LOCK_CLICK, so a quick double tap opens only one
     * ArticleDialog.
     */
    private boolean isClickable;

    /**
     * The ui is built and initialized before either attach method runs, because both throw when ui
     * is null; the instance is fully wired when the constructor returns.
     */
    public VocabularyItemLogic(BaseActivity activity, WordModel wordModel, OnAddVocabularyListener callback) {
        this.activity = activity;
        this.wordModel = wordModel;
        isClickable = true;

        ui = new VocabularyItemUi(this, activity, wordModel);
        ui.initializeUi();

        attachExamplePart();
        attachCardPart();
    }

    @Override
    public void onExampleParentClicked() {
        if (ui == null) return;
        // Any audio already playing, word or example, is stopped first so two tracks and two
        // animations never run at once.
        pauseAudioAndAnimation();
        // The stored "VoiceGender" name goes through Gender.valueOf, which throws
        // IllegalArgumentException for a name that is not a Gender constant; with nothing stored,
        // MIX is used.
        Audio[] audios = {wordModel.getExampleAudio(Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name())))};
        playAudio(audios);
    }

    @Override
    public void onCardParentClicked() {
        if (ui == null) return;
        pauseAudioAndAnimation();

        // A one-element array lets both lambdas share and clear the same handler reference, since
        // captured locals must be effectively final; setting the slot to null on finish makes a
        // late start callback a no-op.
        TextViewAnimationHandler[] textViewAnimationHandler = new TextViewAnimationHandler[1];
        textViewAnimationHandler[0] = ui.startWordAudioPlayingAnimation(wordModel.hasDefinitionAudio());

        // playWordAudio takes the finish runnable first and the start runnable second, matching
        // AudioPlayer.play's order.
        playWordAudio(() -> pauseCardHandler(textViewAnimationHandler),
                () -> scheduleCardAnimation(textViewAnimationHandler));
    }

    private void pauseCardHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        if (textViewAnimationHandler[0] != null) {
            textViewAnimationHandler[0].pause();
            textViewAnimationHandler[0] = null;
        }
        pauseAnimation();
    }

    private void startCardHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        // Nothing is started when the finish callback has already cleared the slot or playback has
        // stopped during the delay posted by scheduleCardAnimation.
        if (textViewAnimationHandler[0] == null || !AudioPlayer.getInstance(activity).isPlaying()) return;

        // Duration at index 1 is the second queued track, which exists only when playWordAudio
        // queued definition audio after the word; a zero means no second track, so the definition
        // text is not animated.
        if (AudioPlayer.getInstance(activity).getDurationAt(1) != 0) {
            Log.i("AudioDebug", "onCardParentClicked | duration 1: " + AudioPlayer.getInstance(activity).getDurationAt(1));
            textViewAnimationHandler[0].start(AudioPlayer.getInstance(activity).getDurationAt(1));
        }
    }

    @Override
    public void onWordDefinitionWordClicked(String char1, int charIndex1, int charIndex2) {
        // The tapped text comes from the ui's translation view, so no dictionary dialog opens
        // after freeMemory or when the word has no definition.
        if (ui != null && wordModel.getDefinition() != null && ui.getTranslationTxt() != null) {
            showDictionaryDialog(ui.getTranslationTxt(), null, char1, charIndex1, charIndex2);
        }
    }

    @Override
    public void onExampleWordClicked(String char1, int charIndex1, int charIndex2) {
        if (wordModel.getExample() != null) {
            // Passing the example translation lets the dictionary dialog show it beside the
            // sentence; a null or blank translation takes the one-text branch in
            // showDictionaryDialog.
            showDictionaryDialog(wordModel.getExample(), wordModel.getExampleTranslation(), char1, charIndex1, charIndex2);
        }
    }

    @Override
    public void onViewArticlesClicked() {
        if (!isClickable) return;
        isClickable = false;
        AppLoader.handler.postDelayed(this::enableArticleClicks, Dimen.DELAY_LOCK_CLICK);
        // The first article is already shown inline by attachCardPart, so the dialog opens only
        // for extras; with 3 articles the dialog receives items 1 and 2. The lock above is set
        // even when no dialog opens.
        if (wordModel.getArticles() != null && !wordModel.getArticles().isEmpty() && wordModel.getArticles().size() > 1) {
            pauseAudioAndAnimation();
            ArrayList<Article> articles = new ArrayList<>(wordModel.getArticles().subList(1, wordModel.getArticles().size()));
            ArticleDialog dialog = new ArticleDialog(articles);
            dialog.show(activity.getFM(), null);
        }
    }

    @Override
    public void onSaveVocabularyClicked() {
        if (ui == null) return;
        // The icon flips to unfilled before removal completes; for Leitner removal, the onError
        // callback puts the filled icon back.
        if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
            ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word);
            // The message is chosen before removal because removeWordFromItsBox clears the vocab
            // box flag before running the callback, which would otherwise pick the Leitner text.
            String message = wordModel.isInVocabBox() ? Texts.removedFromVocabBox() : Texts.removedFromLeitnerBox();
            removeWordFromItsBox(() -> showToast(message));
        } else if (FeatureManager.leitnerBox()) {
            pauseAudioAndAnimation();
            // Determination mode: saveWord uses the stored default save method directly when one
            // exists, otherwise it asks through SaveWordDialog.
            saveWord(true);
        } else {
            // Strict comparison: with a limit of 100 and 99 saved words the word is added, and at
            // 100 the full toast is shown instead.
            if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
                ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);
                EmitManager.getInstance(activity).emit("addToVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());
                // The model flag is set after the database call and the toast, all on the calling
                // thread.
                HamyarDatabase.getInstance().addToVocabBox(wordModel);
                ToastBuilder.build(activity).text(Texts.addedToVocabBox()).show();
                wordModel.setInVocabBox(true);
            } else {
                ToastBuilder.build(activity).text(Texts.vocabBoxIsFull()).show();
            }
        }
    }

    @Override
    public void onSaveVocabularyLongClicked() {
        // Long press only works for an unsaved word with the Leitner feature on, and passes false
        // so the save dialog always opens, ignoring any default method.
        if (!wordModel.isInVocabBox() && !wordModel.isInLeitnerBox()) {
            if (FeatureManager.leitnerBox()) {
                pauseAudioAndAnimation();
                saveWord(false);
            }
        }
    }


    @Override
    public void changePhoneticSetting(boolean visibility) {
        // Without a phonetic on the model the call is ignored, even when asked to hide.
        if (ui != null && wordModel.getPhonetic() != null) {
            if (visibility) {
                ui.showPhoneticView(wordModel.getPhonetic());
            } else {
                ui.hidePhoneticView();
            }
        }
    }

    @Override
    public void changeTranslationSetting(TranslationState state) {
        if (ui != null) {
            String article = null;
            // Defaults keep the word shown without translation text for NONE, or when the example
            // has no translation in either mode.
            TranslationType type = TranslationType.NONE;
            switch (state) {
                case NONE:
                    ui.removeExampleTranslation();
                    break;
                case TO_LOCALE:
                    // The word's translation or definition is switched only when the example has a
                    // translation; otherwise the word line is redrawn with type NONE and a null
                    // article.
                    if (wordModel.getExampleTranslation() != null) {
                        article = wordModel.getTranslation();
                        type = TranslationType.TRANSLATION;
                        ui.setExampleTranslation(wordModel.getExampleTranslation());
                    }
                    break;
                case TO_TARGET:
                    if (wordModel.getExampleTranslation() != null) {
                        article = wordModel.getDefinition();
                        type = TranslationType.DEFINITION;
                        ui.setExampleTranslation(wordModel.getExampleTranslation());
                    }
                    break;
            }

            // The word line is always redrawn, even for NONE, so a previous translation or
            // definition is replaced.
            ui.addVocabularyAndTranslation(wordModel.getWord(),
                    article,
                    type,
                    wordModel.getPartOfSpeech(),
                    FeatureManager.dictionary() ? this::onWordDefinitionWordClicked : null);
        }
    }

    /**
     * Returns null once freeMemory has run.
     */
    public ViewGroup getParenView() {
        if (ui != null) {
            return ui.getParentView();
        }
        return null;
    }

    // Starts the definition part of the animation once the word audio has played.
    private void scheduleCardAnimation(TextViewAnimationHandler[] textViewAnimationHandler) {
        // The delay equals the first track's duration, so the definition animation starts about
        // when the word audio ends and the second track begins.
        AppLoader.handler.postDelayed(() -> startCardHandler(textViewAnimationHandler),
                AudioPlayer.getInstance(activity).getDurationAt(0));
    }

    private void enableArticleClicks() {
        isClickable = true;
    }

    /**
     * Click adapters with the View signature expected by the ui's initialize and section methods;
     * the view argument is unused.
     */
    private void handleCardClick(View v) {
        onCardParentClicked();
    }

    private void handleExampleClick(View v) {
        onExampleParentClicked();
    }

    private void handleArticlesClick(View v) {
        onViewArticlesClicked();
    }

    /**
     * Card tapping is enabled only when the word has audio; a null listener leaves the card
     * without a click action.
     */
    private void attachCardPart() {
        if (ui == null) throw new NullPointerException("you want attachCardPart, but the UI has been destroyed.");
        ui.initializeCardPart(wordModel.hasWordAudio() ? this::handleCardClick : null);
        // An empty or null image link falls back to the gallery placeholder drawable.
        if (TextUtils.isEmpty(wordModel.getImageLink())) {
            ui.setVocabularyImage(Drawables.icGallery());
        } else {
            ui.setVocabularyImage(wordModel.getImageLink());
        }

        if (VocabularyAudioUtils.isPlayingWordAudioPossible(activity, wordModel)) {
            ui.addAudioPlayerButtonToCardView();
        }

        // The save icon starts filled when the word is in either box, matching the branch test in
        // onSaveVocabularyClicked.
        if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
            ui.addSaveWordView(R.drawable.ic_save_word_fill);
        } else {
            ui.addSaveWordView(R.drawable.ic_save_word);
        }

        if (AppLoader.sharedPreferences.getBoolean("state phonetic", false) && !TextUtils.isEmpty(wordModel.getPhonetic())) {
            ui.showPhoneticView(wordModel.getPhonetic());
        }

        String article = null;
        TranslationType type = TranslationType.NONE;
        // "state translate" 0 shows the translation and 1 the definition; any other value, such as
        // 2, leaves article null and type NONE.
        switch (AppLoader.sharedPreferences.getInt("state translate", 0)) {
            case 0:
                article = wordModel.getTranslation();
                type = TranslationType.TRANSLATION;
                break;
            case 1:
                article = wordModel.getDefinition();
                type = TranslationType.DEFINITION;
                break;
        }
        
        // An empty definition forces the translation whatever the mode; with mode 2 and no
        // definition, the translation is still shown.
        if (TextUtils.isEmpty(wordModel.getDefinition())) {
            article = wordModel.getTranslation();
            type = TranslationType.TRANSLATION;
        }
        
        if (wordModel.getArticles() != null && !wordModel.getArticles().isEmpty()) {
            // Only the first article's definiteness is shown inline; the boolean tells the ui
            // whether more articles exist for the dialog opened by handleArticlesClick.
            ui.addArticleSection(wordModel.getArticles().get(0).definiteness(),
                    wordModel.getArticles().size() > 1,
                    this::handleArticlesClick);
        }

        ui.addVocabularyAndTranslation(wordModel.getWord(), article, type, wordModel.getPartOfSpeech(),
                FeatureManager.dictionary() ? this::onWordDefinitionWordClicked : null);
    }

    private void attachExamplePart() {
        if (ui == null) throw new NullPointerException("you want attachExamplePart, but the UI has been destroyed.");
        // Without an example, the example section is never initialized, and later example taps
        // come only from a ui that has one.
        if (wordModel.hasExample()) {
            ui.initializeExamplePart(wordModel.hasExampleAudio() ? this::handleExampleClick : null);
            if (wordModel.hasExampleAudio()) {
                ui.addAudioPlayerButtonToExample();
            }
            ui.setExample(wordModel.getExample(), FeatureManager.dictionary() ? this::onExampleWordClicked : null);
            // Mode 2 hides the example translation, so the sentence is shown alone.
            if (AppLoader.sharedPreferences.getInt("state translate", 0) == 2) {
                return;
            }
            // An empty example translation is skipped, so no empty translation row is added.
            if (!TextUtils.isEmpty(wordModel.getExampleTranslation())) {
                ui.setExampleTranslation(wordModel.getExampleTranslation());
            }
        }
    }

    /**
     * ui is used without a null check here; its only caller returns early when ui is null.
     */
    private void playAudio(Audio[] audios) {
        TextViewAnimationHandler[] textViewAnimationHandler = new TextViewAnimationHandler[1];
        textViewAnimationHandler[0] = ui.startExampleAudioPlayingAnimation();
        // Finish clears the handler and stops animations; start times the example animation to the
        // whole track's duration.
        AudioPlayer.getInstance(activity).play(() -> pauseExampleHandler(textViewAnimationHandler),
                () -> startExampleHandler(textViewAnimationHandler),
                audios);
    }

    /**
     * The slot is null when finish already ran, so a start arriving after finish does not restart
     * the animation.
     */
    private void startExampleHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        if (textViewAnimationHandler[0] != null)
            textViewAnimationHandler[0].start(AudioPlayer.getInstance(activity).getDuration());
    }

    private void pauseExampleHandler(TextViewAnimationHandler[] textViewAnimationHandler) {
        if (textViewAnimationHandler[0] != null) {
            textViewAnimationHandler[0].pause();
            textViewAnimationHandler[0] = null;
        }
        pauseAnimation();
    }

    private void playWordAudio(Runnable runnableOnFinish, Runnable runnableOnStart) {
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        if (VocabularyAudioUtils.isWordAudioLinkAvailable(wordModel)) {
            int state = AppLoader.sharedPreferences.getInt("state translate", 0);
            // Words from the dictionary source never queue definition audio; otherwise mode 1
            // plays the word then its definition as two tracks, which is what startCardHandler
            // reads at index 1.
            if (wordModel.getSource() != WordSource.DICTIONARY && state == 1) {
                AudioPlayer.getInstance(activity).play(
                        runnableOnFinish, runnableOnStart,
                        wordModel.getWordAudio(gender),
                        wordModel.getDefinitionAudio(gender)
                );
            } else {
                AudioPlayer.getInstance(activity).play(runnableOnFinish, runnableOnStart, wordModel.getWordAudio(gender));
            }
        } else {
            // Text-to-speech fallback: target "en" becomes the en_US locale, any other target a
            // language-only locale such as "de".
            Locale locale;
            if (TargetManager.getUserTarget().equals("en")) {
                locale = new Locale(TargetManager.getUserTarget().toLowerCase(), "US");
            } else {
                locale = new Locale(TargetManager.getUserTarget().toLowerCase());
            }
            TextToSpeechEngine engine = TextToSpeechEngine.getInstance(activity);
            // When the engine is not available for the user's target, nothing is spoken and
            // neither runnable is called.
            if (engine.isAvailableForUserTarget()) {
                // Both done and error run the finish runnable, so the card animation stops whether
                // speech ends normally or fails.
                engine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        if (runnableOnStart != null) runnableOnStart.run();
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (runnableOnFinish != null) {
                            Log.i("AudioDebug", "pauseAudio | tts onDone: ");
                            runnableOnFinish.run();
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (runnableOnFinish != null) {
                            Log.i("AudioDebug", "pauseAudio | tts onError: ");
                            runnableOnFinish.run();
                        }
                    }
                });
                
                int result = engine.speak(wordModel.getWord(), locale);
                // A failed speak request may never reach the listener, so finish is run directly
                // to stop the animation started by the caller.
                if (result != TextToSpeech.SUCCESS) {
                    if (runnableOnFinish != null) {
                        Log.i("AudioDebug", "pauseAudio | tts (result != TextToSpeech.SUCCESS): ");
                        runnableOnFinish.run();
                    }
                }
            }
        }
    }

    private void removeWordFromItsBox(Runnable runnable) {
        // A word is treated as in the vocab box first; only when that flag is false is Leitner
        // removal used.
        if (wordModel.isInVocabBox()) {
            wordModel.setInVocabBox(false);
            // The database delete runs on a background thread while the flag, event and callback
            // happen at once, so the callback does not wait for the delete.
            HamyarDatabase.performOnNewThread(2, () -> deleteFromVocabDatabase());
            // Dictionary-source words are reported with the key only; other words also send the
            // word text.
            if (wordModel.getSource() == WordSource.DICTIONARY) {
                EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, wordModel.getKey());
            } else {
                EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());
            }

            if (runnable != null) runnable.run();
        } else {
            if (wordModel.getLeitnerBoxNumber() > 1) {
                pauseAudioAndAnimation();
            }

            // Leitner removal is asynchronous: the flag and box number change only in onDelete,
            // and the callback runs only on success.
            LeitnerWordRemover.remove(activity, wordModel.getLeitnerBoxNumber(), wordModel.getWord(), wordModel.getTranslation(), new OnDeleteLeitnerWordListener() {
                @Override
                public void onDelete() {
                    wordModel.setInLeitnerBox(false);
                    // -1 marks the word as in no Leitner box; onSuccess in saveWord sets it back
                    // to 1.
                    wordModel.setLeitnerBoxNumber(-1);

                    if (runnable != null) runnable.run();
                }

                @Override
                public void onError(String message) {
                    if (ui != null) {
                        ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);
                    }
                    // An empty message produces no toast, only the restored icon.
                    if (!message.isEmpty()) {
                        ToastBuilder.build(activity).text(message).show();
                    }
                }
            });
        }
    }

    private void deleteFromVocabDatabase() {
        HamyarDatabase.getInstance().removeFromVocabBox(wordModel.getKey(), wordModel.getWord());
    }
    
    /**
     * True means use the stored default method without asking; false, or no stored default, always
     * shows SaveWordDialog.
     */
    private void saveWord(boolean saveMethodDeterminationMode) {
        String method = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        
        // One listener serves the direct save, the dialog, the 403 retry dialog and the
        // switch-method actions, so every path ends in the same success and failure handling.
        SaveWordResultListener saveWordResultListener = new SaveWordResultListener() {
            @Override
            public void onSubscription() {
            }

            @Override
            public void onSuccess(SaveWordMethod saveWordMethod) {
                // The model flag is set at once, even when the ui is gone. The toast is posted
                // 250 ms later.
                if (saveWordMethod == SaveWordMethod.VOCAB_BOX) {
                    wordModel.setInVocabBox(true);
                } else if (saveWordMethod == SaveWordMethod.LEITNER) {
                    wordModel.setInLeitnerBox(true);
                    wordModel.setLeitnerBoxNumber(1);
                }
                if (ui == null) return;
                // The default method is read again because it may have been stored while the
                // dialog was open, and it decides whether the toast offers a switch.
                final String method = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
                ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word_fill);
                
                if (saveWordMethod == SaveWordMethod.VOCAB_BOX) {
                    AppLoader.handler.postDelayed(() -> showAddedToVocabBoxToast(method, saveMethodDeterminationMode), 250);
                } else if (saveWordMethod == SaveWordMethod.LEITNER) {
                    AppLoader.handler.postDelayed(() -> showAddedToLeitnerToast(method, saveMethodDeterminationMode), 250);
                }
            }

            // The switch action appears only for a direct save using a stored default; a dialog
            // save gets a plain toast.
            private void showAddedToVocabBoxToast(String method, boolean isDeterminationRun) {
                if (method != null && isDeterminationRun) {
                    ToastBuilder builder = ToastBuilder.build(activity)
                            .icon(R.drawable.ic_tick_done)
                            .text(Texts.addedToVocabBox());
                    // The action moves the word to the other box: a vocab box save offers Leitner,
                    // and the Leitner save offers the vocab box.
                    builder.action(Texts.changeDefaultSaveWordMethod(), (v) -> undoToLeitnerSave(builder, v));
                    builder.show();
                } else {
                    ToastBuilder.build(activity).text(Texts.addedToVocabBox()).show();
                }
            }

            private void showAddedToLeitnerToast(String method, boolean isDeterminationRun) {
                if (method != null && isDeterminationRun) {
                    ToastBuilder builder = ToastBuilder.build(activity)
                            .icon(R.drawable.ic_tick_done)
                            .text(Texts.addedToLeitnerBox());
                    builder.action(Texts.changeDefaultSaveWordMethod(), (v) -> undoToVocabBoxSave(builder, v));
                    builder.show();
                } else {
                    ToastBuilder.build(activity).text(Texts.addedToLeitnerBox()).show();
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorType) {
                if (ui != null) {
                    ui.setIcSaveVocabularyIcon(R.drawable.ic_save_word);
                }
                final String method = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
                // A 403 with a stored default reopens SaveWordDialog with this same listener so
                // the user can pick another method; other errors show the message after 250 ms.
                if (errorType == 403 && method != null) {
                    SaveWordDialog saveWordDialog = new SaveWordDialog(wordModel);
                    saveWordDialog.setResultListener(this);
                    saveWordDialog.show(activity.getFM(), null);
                } else {
                    AppLoader.handler.postDelayed(() -> showFailureToast(errorMessage), 250);
                }
            }

            private void showFailureToast(String errorMessage) {
                ToastBuilder.build(activity).text(errorMessage).show();
            }

            @Override
            public void onCancel() {
            }

            // Save clicks are disabled and the toast hidden before the move, so the word is not
            // saved twice while removal and the new save run.
            private void undoToVocabBoxSave(ToastBuilder builder, View v) {
                if (ui != null) ui.disableClickIcSaveWord();
                builder.hide();
                // Passing this reuses the listener, so a successful move runs onSuccess again and,
                // in determination mode, offers switching back.
                applySaveWordMethod(SaveWordMethod.VOCAB_BOX, this);
            }

            private void undoToLeitnerSave(ToastBuilder builder, View v) {
                if (ui != null) ui.disableClickIcSaveWord();
                builder.hide();
                applySaveWordMethod(SaveWordMethod.LEITNER, this);
            }
        };

        // Icon clicks are disabled only on the direct path; the dialog path leaves the icon
        // clickable.
        if (method != null && saveMethodDeterminationMode) {
            if (ui != null) ui.disableClickIcSaveWord();
            SaveWordFactory.saveWord(activity, wordModel, SaveWordMethod.fromString(method), saveWordResultListener, null, null);
        } else {
            SaveWordDialog dialog = new SaveWordDialog(wordModel);
            dialog.setResultListener(saveWordResultListener);
            dialog.show(activity.getFM(), null);
        }
    }

    private void applySaveWordMethod(SaveWordMethod method, SaveWordResultListener saveWordResultListener) {
        // The new save starts only after removal succeeds; a failed Leitner removal leaves the
        // word where it was.
        removeWordFromItsBox(() -> SaveWordFactory.saveWord(activity, wordModel, method, saveWordResultListener, null, null));
    }

    private void showToast(String message) {
        ToastBuilder.build(activity).text(message).show();
    }

    private void showDictionaryDialog(String source,
                                      String translation,
                                      String selection,
                                      int startSelectionIndex, int endSelectionIndex) {
        // Both indexes are inclusive: the selected text is substring(start, end + 1), so start
        // equal to end selects one character.
        if (endSelectionIndex < startSelectionIndex)
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        pauseAudioAndAnimation();
        int[] indexes = {startSelectionIndex, endSelectionIndex};
        // The array is passed so the call can adjust the range that the substring and dialog use
        // below.
        Utils.trimEdgePunctuationIndexes(indexes, source);

        // Only spaces are removed for the blank test, so "  " counts as no translation and the
        // one-text dialog is used.
        if (translation == null || translation.replaceAll(" ", "").isEmpty()) {
            DictionaryDialog dialog = new DictionaryDialog(source, source.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1]);
            dialog.show(activity.getFM(), null);
        } else {
            DictionaryDialog dialog = new DictionaryDialog(source, translation, source.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1]);
            dialog.show(activity.getFM(), null);
        }
    }

    /**
     * Stops only the ui animations; playback continues, unlike pauseAudioAndAnimation.
     */
    public void pauseAnimation() {
        if (ui == null) return;
        ui.stopExampleAudioPlayingAnimation();
        ui.stopWordAudioPlayerButtonAnimation();
    }

    /**
     * After this, ui stays null: entry points that check it return early, and async callbacks skip
     * view updates while still updating the model.
     */
    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    /**
     * The shared AudioPlayer and TextToSpeechEngine are paused even when the ui is already gone,
     * so audio stops after freeMemory too.
     */
    public void pauseAudioAndAnimation() {
        AudioPlayer.getInstance(activity).pause();
        TextToSpeechEngine.getInstance(activity).pause();
        if (ui != null) {
            ui.stopExampleAudioPlayingAnimation();
            ui.stopWordAudioPlayerButtonAnimation();
        }
    }
}
