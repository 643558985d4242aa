package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.SaveWordFactory;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Log2;

/**
 * Core logic controller for the Dictionary feature.
 * <p>This class implements the {@link DictionaryNavigator} interface to handle user interactions
 * from the {@link DictionaryUi}. It manages the state of the dictionary entry (fetching from server,
 * saving to Leitner Box or Vocabulary Box, etc.).</p>
 * @see DictionaryUi
 * @see DictionaryNavigator
 */
class DictionaryLogic implements DictionaryNavigator {

    /** The host activity instance. */
    private final BaseActivity activity;

    /** Suffix appended to the lookup event name. */
    private final String hash;

    /** The starting index of the word within the original text. */
    private final int startIndex;

    /** The original text containing the word (context). */
    private final String originalText;

    /** The word to be looked up or analyzed. */
    private final String word;

    /** The translated text of the context (sentence translation). */
    private String translatedText;

    /** The action to perform when the dialog is dismissed. */
    private final Runnable dismissAction;

    /** The UI manager for the dictionary view. */
    private DictionaryUi ui;

    /** The dictionary entry model containing saved status and data. */
    private DictionaryEntry entry;

    public DictionaryLogic(BaseActivity activity, Runnable dismissAction, String originalText,
                           String translatedText, String word, int startIndex, int endIndex, String hash) {

        // An endIndex equal to startIndex is accepted. Here endIndex is only handed to the UI and
        // is not stored on this object.
        if (endIndex < startIndex) {
            Log2.fail("endIndex can not be smaller than startIndex");
            // Throwing null raises a NullPointerException, so construction aborts with no UI
            // created and no lookup sent.
            throw null;
        }
        this.activity = activity;
        this.dismissAction = dismissAction;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.word = word;
        this.startIndex = startIndex;
        this.hash = hash;
        // The UI is built before the lookup so the progress bar shows while the request runs, and
        // so the lookup callbacks have a view to update.
        ui = new DictionaryUi(this, activity, originalText, translatedText, startIndex, endIndex);
        ui.createView();
        ui.showProgressBar();
        lookupWord(word, originalText, startIndex, translatedText);
    }

    /**
     * Removes the word from the local Vocab Box database.
     */
    public static void removeFromVocabBox2(WordModel wordModel) {
        // This is static so it can run without a controller, from the database worker task and
        // from ActionRunnable.
        HamyarDatabase.getInstance().removeFromVocabBox(wordModel.getKey(), wordModel.getWord());
    }

    /**
     * Removes the word from the currently active save method and forces a new save
     * using the specified {@code method}.
     */
    private void changeSaveWordMethod(SaveWordMethod method, SaveWordResultListener resultListener, WordModel model) {
        // The new save runs only after removeWord completes. If the entry is in neither box,
        // removeWord does nothing, so this save never starts.
        Runnable afterRemoval = () -> SaveWordFactory.saveWord(activity, model, method,
                resultListener, null, null);
        removeWord(afterRemoval);
    }

    /**
     * Accesses the activity instance for inner callbacks.
     */
    public static BaseActivity getActivity(DictionaryLogic controller) {
        return controller.activity;
    }

    /**
     * Deletes the word from the Leitner Box.
     *
     * @param afterRemoval Optional runnable to execute after successfully removing.
     */
    private void deleteWordFromLeitner(Runnable afterRemoval) {
        if (ui == null || entry == null) return;
        // Only words past the first Leitner box hide the dialog during removal. Both onDelete and
        // onError show it again.
        if (entry.getLeitnerBoxNumber() > 1) ui.hideParentView();

        OnDeleteLeitnerWordListener listener = new OnDeleteLeitnerWordListener() {
            @Override
            public void onDelete() {
                // This is checked again because freeMemory may have cleared ui before the removal
                // finished.
                if (ui == null || entry == null) return;
                ui.showParentView();
                entry.setInLeitnerBox(false);
                entry.setLeitnerBoxNumber(-1);
                ui.setDictionaryEntry(entry);
                if (afterRemoval != null) {
                    afterRemoval.run();
                }
            }

            @Override
            public void onError(String error) {
                if (ui == null || entry == null) return;
                ui.showParentView();
                ui.toggleSaveWordBtn();
                // An empty error string shows no toast.
                if (!error.isEmpty()) ToastBuilder.build(activity).text(error).show();
            }
        };

        LeitnerWordRemover.remove(activity, entry.getLeitnerBoxNumber(), entry.getWord(),
                entry.getTranslation(), listener);
    }

    /**
     * Deletes the word from the Vocabulary Box locally and notifies the server via socket.
     *
     * @param afterRemoval Optional runnable to execute after successfully removing.
     */
    private void deleteWordFromVocabBox(Runnable afterRemoval) {
        if (ui == null || entry == null) return;

        WordModel word = WordModel.fromDictionary(entry, originalText, translatedText);
        // The database removal runs off the calling thread, while the entry flag and UI below
        // update at once without waiting for it.
        HamyarDatabase.performOnNewThread(2, () -> removeFromVocabBox2(word));
        // The listener is null, so this server notice is never confirmed and its failure is not
        // seen here.
        EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, word.getKey());
        entry.setInVocabBox(false);
        ui.setDictionaryEntry(entry);
        if (afterRemoval != null) {
            afterRemoval.run();
        }
    }

    /**
     * @return The runnable action to run when the dialog is closed.
     */
    public static Runnable getDismissAction(DictionaryLogic controller) {
        return controller.dismissAction;
    }

    /**
     * @return The current dictionary data entry.
     */
    public static DictionaryEntry getEntry(DictionaryLogic controller) {
        return controller.entry;
    }

    /**
     * @return The UI manager reference.
     */
    public static DictionaryUi getUi(DictionaryLogic controller) {
        return controller.ui;
    }

    /**
     * Updates the current dictionary entry model.
     *
     * @param entry The new {@link DictionaryEntry} model.
     */
    public static void setEntry(DictionaryLogic controller, DictionaryEntry entry) {
        controller.entry = entry;
    }

    /**
     * Updates the sentence translation string.
     *
     * @param translation The translated string.
     */
    public static void setTranslatedText(DictionaryLogic controller, String translation) {
        controller.translatedText = translation;
    }

    /**
     * Removes the word from its current box, then saves it using a specific {@link SaveWordMethod}.
     *
     * @param wordModel The word model to be saved.
     * @param controller The current logic instance.
     * @param method The explicitly chosen save method (VOCAB_BOX or LEITNER).
     * @param resultListener The callback to handle success/failure.
     */
    public static void saveWordWithMethod(WordModel wordModel, DictionaryLogic controller,
                                          SaveWordMethod method, SaveWordResultListener resultListener) {
        controller.changeSaveWordMethod(method, resultListener, wordModel);
    }

    /**
     * Connects to the server to fetch definitions, translations, and word status.
     */
    private void lookupWord(String word, String originalText, int startIndex, String translatedText) {
        // The parameters are positional: language, locale and word, then the optional context,
        // with the account always last. For example, with context and a translation there are 8
        // entries, with context but no translation 7, and without context 4.
        List<Object> paramList = new ArrayList<>(Arrays.asList(
                TargetManager.getUserTargetModel().getLanguage(),
                LocaleManager.getUserLocaleModel().getLocale(),
                word
        ));

        if (startIndex != -1 && originalText != null) {
            // Only spaces are stripped, so a translation of "   " counts as absent and is not
            // sent.
            boolean noSentenceTranslation = translatedText == null || translatedText.replaceAll(" ", "").isEmpty();
            paramList.add(startIndex);
            paramList.add(originalText);
            paramList.add(noSentenceTranslation);
            if (!noSentenceTranslation) paramList.add(translatedText);
        }

        paramList.add(AccountManager.getAccount());

        // Inside the anonymous listener, this refers to the listener, so the controller is
        // captured here.
        DictionaryLogic self = this;

        // The event name carries the hash suffix. freeMemory cancels by the same name, so both
        // must build it identically.
        EmitManager.getInstance(activity).emit("lookupWord" + hash, 0, new RequestListener() {
            @Override
            public void onFailure() {
                if (ui == null) return;
                ui.hideProgressBar();
                ui.hideTitle();
                ui.showFailedConnectionError();
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                if (ui == null) return;
                AppLoader.firebaseLogEvent(activity, "useDictionary");
                JSONObject jDictionary;
                JSONObject jSentence = ((JSONObject) args[0]).optJSONObject("sentence");
                String sentenceTranslation;

                // Falls back to the requested translation when the response has none
                try {
                    // A missing "sentence" object or a missing translation falls back to the
                    // translation passed in. The result becomes translatedText, which later saves
                    // use through WordModel.fromDictionary.
                    sentenceTranslation = jSentence != null ? jSentence.getString("translation") : translatedText;
                } catch (JSONException e) {
                    sentenceTranslation = translatedText;
                }
                setTranslatedText(self, sentenceTranslation);
                // optInt yields 0 when "startIndex" is absent, so only a missing "sentence"
                // produces -1.
                int startIndex = (jSentence != null) ? jSentence.optInt("startIndex") : -1;
                // endIndex is inclusive. For example, startIndex 4 and word "cat" give 4 + 3 - 1 =
                // 6. If "word" is missing, the result is startIndex - 1.
                int endIndex = (jSentence != null) ? startIndex + jSentence.optString("word").length() - 1 : -1;

                try {
                    jDictionary = ((JSONObject) args[0]).getJSONObject("dictionary");
                    // If the DictionaryEntry constructor throws, entry keeps its previous value.
                    entry = new DictionaryEntry(jDictionary);
                } catch (JSONException e) {
                    // The dismissal is posted to the main handler rather than run on the callback
                    // thread.
                    AppLoader.handler.post(dismissAction);
                    activity.showToast(Texts.errorDictionary(), ui.getParentView());
                    return;
                }

                // Lambdas need effectively final locals, so these copies exist only for the posted
                // block.
                String finalTranslatedText = sentenceTranslation;
                int finalStartIndex = startIndex;
                int finalEndIndex = endIndex;
                AppLoader.handler.post(() -> {
                    // This is checked again because freeMemory can run between posting and
                    // execution.
                    if (ui == null) return;
                    ui.setDictionaryEntry(entry);
                    ui.hideProgressBar();
                    ui.showTitle();

                    // Context is shown only when the translation is not blank and neither index is
                    // -1.
                    if (finalTranslatedText != null && !finalTranslatedText.replaceAll(" ", "").isEmpty() &&
                            finalStartIndex != -1 && finalEndIndex != -1) {

                        ui.setContextData(finalTranslatedText, finalStartIndex, finalEndIndex);
                        ui.showContextData();
                    }

                    ui.showDictionaryData();
                });
            }

        }, paramList.toArray());
    }

    /**
     * Dispatches the removal logic to Leitner Box or Vocab Box based on current entry state.
     *
     * @param afterRemoval Optional runnable to execute after removal.
     */
    private void removeWord(Runnable afterRemoval) {
        if (entry == null) return;
        // Leitner takes precedence when both flags are set. When neither is set, afterRemoval is
        // never run.
        if (entry.isInLeitnerBox()) {
            deleteWordFromLeitner(afterRemoval);
        } else if (entry.isInVocabBox()) {
            deleteWordFromVocabBox(afterRemoval);
        }
    }

    /**
     * Saves the word to the local Vocabulary Box and notifies the server.
     */
    private void saveInVocabBox() {
        if (ui == null || entry == null) return;
        // The server is notified first. The local insert then runs on the calling thread, unlike
        // removal.
        EmitManager.getInstance(activity).emit("addToVocabBox", 1, null, entry.getKey());
        WordModel dataWord = WordModel.fromDictionary(entry, originalText, translatedText);
        HamyarDatabase.getInstance().addToVocabBox(dataWord);
        ui.showParentView();
        entry.setInVocabBox(true);
        activity.showToast(Texts.addedToVocabBox(), ui.getParentView());
        ui.setDictionaryEntry(entry);
        ui.toggleSaveWordBtn();
    }

    /**
     * Determines capability (Feature Manager vs Vocab Limit) and starts the save process.
     */
    private void saveWord() {
        if (ui == null || entry == null) return;
        // When the Leitner feature is on, the vocab box limit is never checked. With the feature
        // off, a max of 50 and a total of 50 counts as full.
        if (FeatureManager.leitnerBox()) {
            saveWordProcess(true);
        } else if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
            saveInVocabBox();
        } else {
            activity.showToast(Texts.vocabBoxIsFull(), ui.getParentView());
        }
    }

    /**
     * Handles the saving logic either by opening the {@link SaveWordDialog} or applying the default method.
     *
     * @param useDefaultMethod Whether the stored default save method may be applied directly.
     */
    private void saveWordProcess(boolean useDefaultMethod) {
        if (this.ui == null)
            return;
        if (this.entry == null)
            return;
        WordModel model = WordModel.fromDictionary(this.entry, this.originalText, this.translatedText);
        // The default is stored as a string and parsed with SaveWordMethod.fromString.
        String preference = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);

        SaveWordCallback resultListener = new SaveWordCallback(this, useDefaultMethod, model);

        // Using default method click on simple click
        if (preference != null && useDefaultMethod) {
            DictionaryUi currentUi = this.ui;
            if (currentUi != null) {
                currentUi.disableClickIcSaveWord();
            }
            SaveWordFactory.saveWord(activity, model, SaveWordMethod.fromString(preference),
                    resultListener, null, null);
            return;
        }
        // Show modal dialog
        this.ui.hideParentView();
        SaveWordDialog saveModal = new SaveWordDialog(model);
        saveModal.setResultListener(resultListener);
        saveModal.show(activity.getFM(), null);
    }

    /**
     * Cleans up resources, cancels network emits, and destroys UI references.
     */
    public void freeMemory() {
        // Setting ui to null makes every pending callback and posted block return early.
        EmitManager.getInstance(activity).cancelEmit("lookupWord" + hash, false);
        if (ui != null) ui.destroyView();
        ui = null;
    }

    /**
     * @return The root view group of the dictionary UI.
     */
    public ViewGroup getParenView() {
        return ui != null ? ui.getParentView() : null;
    }

    // --------------------------------------------------------------------------------------------
    // NAVIGATOR CALLBACKS (User Interactions)
    // --------------------------------------------------------------------------------------------

    @Override
    public void onBtnPronunciationClicked() {
        if (ui != null) ui.playAudio();
    }

    @Override
    public void onBtnReconnectClicked() {
        if (ui == null) return;
        // When the connection flag is false, the click changes nothing.
        if (NetworkManager.internetConnected) {
            ui.hideFailedConnectionError();
            ui.showProgressBar();
            ui.showTitle();
            lookupWord(word, originalText, startIndex, translatedText);
        }
    }

    @Override
    public void onCloseIconClicked() {
        dismissAction.run();
    }

    @Override
    public void onSaveClicked() {
        if (ui == null || entry == null) return;
        if (entry.isInLeitnerBox() || entry.isInVocabBox()) {
            ui.toggleSaveWordBtn(false);
            // The message is chosen before removal, because removal clears the box flags the
            // choice depends on.
            String message = entry.isInVocabBox() ? Texts.removedFromVocabBox() : Texts.removedFromLeitnerBox();
            Runnable afterRemoval = () -> ToastBuilder.build(activity).text(message).show();
            removeWord(afterRemoval);
        } else {
            saveWord();
        }
    }

    @Override
    public void onSaveLongClicked() {
        // Only allow long click if word is new and feature is enabled
        if (entry == null || entry.isInVocabBox() || entry.isInLeitnerBox()) return;
        if (FeatureManager.leitnerBox()) saveWordProcess(false);
    }
}
