/*
 * Drives a dictionary bottom sheet: it builds a DictionaryUi, sends a lookupWord request through
 * EmitManager and fills the UI from the reply, then lets the save button add the word to, or
 * remove it from, the vocab box or the Leitner box. The constructor starts the lookup at once, so
 * `entry` and the contextual `translatedText` are set later in a callback. Callbacks and click
 * handlers check `ui` (most also check `entry`) for null, because freeMemory clears `ui` when the
 * dialog view goes away. How a word is saved depends on FeatureManager.leitnerBox(): without it
 * the word goes straight into the vocab box under a size limit; with it a stored default method or
 * a SaveWordDialog decides, and the result toasts offer to switch methods.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordFactory;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;

import io.socket.client.Socket;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click callbacks that DictionaryUi, which receives this object, invokes.
 */
class DictionaryLogic implements DictionaryNavigator {

    private final BaseActivity activity;
    private DictionaryUi ui;
    private final Runnable dismissAction;
    private DictionaryEntry entry;
    private final String originalText;
    /**
     * Not final: it is replaced by the contextual translation from the lookup reply and later used
     * to build WordModel instances.
     */
    private String translatedText;
    private final String word;
    private final int startIndex;
    private final String hash;

    /**
     * endIndex is only checked and passed to the UI; it is not stored here.
     */
    public DictionaryLogic(BaseActivity activity, Runnable dismissAction, String originalText, String translatedText, String word, int startIndex, int endIndex, String hash) {
        if (endIndex < startIndex)
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        this.activity = activity;
        this.dismissAction = dismissAction;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.word = word;
        this.startIndex = startIndex;
        this.hash = hash;

        ui = new DictionaryUi(this, activity, originalText, translatedText, startIndex, endIndex);
        ui.createView();

        // The progress bar stays up until the lookup reply is shown or fails.
        ui.showProgressBar();
        lookupWord(word, originalText, startIndex, translatedText);
    }

    /**
     * Static and stateless, so it can run on the worker thread that deleteWordFromVocabBox
     * schedules.
     */
    private static void deleteFromVocabBoxDatabase(WordModel wordModel) {
        HamyarDatabase.getInstance().removeFromVocabBox(wordModel.getKey(), wordModel.getWord());
    }

    /**
     * Cancels the pending lookup by its hashed name and sets ui to null, so any late callback
     * returns early.
     */
    public void freeMemory() {
        EmitManager.getInstance(activity).cancelEmit("lookupWord" + hash, false);
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        return ui != null ? ui.getParentView() : null;
    }

    @Override
    public void onBtnPronunciationClicked() {
        if (ui != null)
            ui.playAudio();
    }

    @Override
    public void onBtnReconnectClicked() {
        // A retry happens only when NetworkManager reports a connection; otherwise the click does
        // nothing.
        if (ui != null && NetworkManager.internetConnected) {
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
        if (ui == null || entry == null)
            return;
        // The save button acts as a toggle: it saves a word found in neither box, and otherwise
        // removes it and shows a toast when the removal finishes.
        if (!entry.isInLeitnerBox() && !entry.isInVocabBox())
            saveWord();
        else {
            // Flipped before removal starts; deleteWordFromLeitner's error path flips it back.
            ui.toggleSaveWordBtn(false);
            String text = entry.isInVocabBox() ? Texts.removedFromVocabBox() : Texts.removedFromLeitnerBox();
            removeWord(() -> showRemovedToast(text));
        }
    }

    /**
     * Used by the toast action: it removes the current save, then saves again with the other
     * method and the same listener.
     */
    private void changeSaveWordMethod(SaveWordMethod method, SaveWordResultListener listener, WordModel wordModel) {
        removeWord(() -> saveWordWithMethod(wordModel, method, listener));
    }

    @Override
    public void onSaveLongClicked() {
        if (entry == null)
            return;
        // A long press always opens the method dialog (canUseSavedMethod false), ignoring any
        // stored default, and only when the Leitner feature is on and the word is unsaved.
        if (!entry.isInVocabBox() && !entry.isInLeitnerBox() && FeatureManager.leitnerBox())
            saveWordProcess(false);
    }

    private void showRemovedToast(String text) {
        ToastBuilder.build(activity).text(text).show();
    }

    /**
     * Builds the request arguments in order: target language, locale, word, then optionally
     * startIndex, sentence, a missing-translation flag and the translation, and last the account.
     * For example, "run" at index 3 with a blank translation sends the flag true and omits the
     * translation.
     */
    private void lookupWord(String word, String originalText, int startIndex, String translatedText) {
        ArrayList<Object> args = new ArrayList<>(Arrays.asList(
                TargetManager.getUserTargetModel().getLanguage(),
                LocaleManager.getUserLocaleModel().getLocale(),
                word
        ));

        // A startIndex of -1 or a null sentence means no sentence context is sent.
        if (startIndex != -1 && originalText != null) {
            // A translation made only of spaces counts as missing: "  " becomes "" after the
            // spaces are removed.
            boolean isTranslationMissing = translatedText == null || translatedText.replaceAll(" ", "").isEmpty();

            args.add(startIndex);
            args.add(originalText);
            args.add(isTranslationMissing);

            if (!isTranslationMissing)
                args.add(translatedText);
        }

        args.add(AccountManager.getAccount());

        EmitManager.getInstance(activity).emit("lookupWord" + hash, 0, new RequestListener() {

            @Override
            public void onFailure() {
                if (ui == null)
                    return;
                ui.hideProgressBar();
                ui.hideTitle();
                ui.showFailedConnectionError();
            }

            @Override
            public void onSuccess(Socket socket, Object... arg) {
                if (ui == null)
                    return;

                AppLoader.firebaseLogEvent(DictionaryLogic.this.activity, "useDictionary");

                // The reply's first argument is a JSONObject whose "sentence" part is optional.
                JSONObject sentence = ((JSONObject) arg[0]).optJSONObject("sentence");
                String contextualTranslation;
                try {
                    // Falls back to the translation passed in when there is no sentence or it has
                    // no "translation" key.
                    contextualTranslation = sentence != null ? sentence.getString("translation") : translatedText;
                } catch (JSONException e) {
                    contextualTranslation = translatedText;
                }
                DictionaryLogic.this.translatedText = contextualTranslation;
                // optInt yields 0 if the sentence lacks "startIndex".
                int startIndex = sentence != null ? sentence.optInt("startIndex") : -1;
                // The end index is inclusive: word "go" at startIndex 4 gives 2 + 4 - 1 = 5.
                int endIndex = sentence != null ? sentence.optString("word").length() + startIndex - 1 : -1;
                try {
                    // A reply without a "dictionary" object closes the sheet and shows an error
                    // toast instead of a result.
                    JSONObject jsonObject = ((JSONObject) arg[0]).getJSONObject("dictionary");
                    entry = new DictionaryEntry(jsonObject);
                } catch (JSONException e) {
                    // Posted to AppLoader.handler rather than run directly from the request
                    // callback.
                    AppLoader.handler.post(dismissAction);
                    activity.showToast(Texts.errorDictionary(), ui.getParentView());
                    return;
                }
                // A copy of the local variable is kept because contextualTranslation is reassigned
                // and so cannot be captured by the lambda.
                String contextText = contextualTranslation;
                AppLoader.handler.post(() -> showDictionaryResult(contextText, startIndex, endIndex));
            }

            // The dictionary data is always shown; the context block is shown only when the
            // translation is not blank and neither index is -1.
            private void showDictionaryResult(String contextualTranslation, int startIndex, int endIndex) {
                if (ui == null)
                    return;
                ui.setDictionaryEntry(entry);
                ui.hideProgressBar();
                ui.showTitle();
                if (contextualTranslation != null && !contextualTranslation.replaceAll(" ", "").isEmpty() && startIndex != -1 && endIndex != -1) {
                    ui.setContextData(contextualTranslation, startIndex, endIndex);
                    ui.showContextData();
                }
                ui.showDictionaryData();
            }
        }, args.toArray());
    }

    private void deleteWordFromLeitner(Runnable afterRemovalCallback) {
        if (ui == null || entry == null)
            return;

        // The sheet is hidden during removal only for words beyond box 1; both listener paths show
        // it again.
        if (entry.getLeitnerBoxNumber() > 1)
            ui.hideParentView();

        OnDeleteLeitnerWordListener listener = new OnDeleteLeitnerWordListener() {
            @Override
            public void onDelete() {
                if (ui == null || entry == null)
                    return;
                ui.showParentView();
                // On success the entry is marked as out of the Leitner box with box number -1, the
                // UI is refreshed, and then the caller's follow-up runs (a toast or a re-save).
                entry.setInLeitnerBox(false);
                entry.setLeitnerBoxNumber(-1);
                ui.setDictionaryEntry(entry);
                if (afterRemovalCallback != null)
                    afterRemovalCallback.run();
            }

            @Override
            public void onError(String errorMessage) {
                if (ui == null || entry == null)
                    return;
                ui.showParentView();
                // Restores the save button that onSaveClicked flipped; empty error messages
                // produce no toast.
                ui.toggleSaveWordBtn();
                if (!errorMessage.isEmpty())
                    ToastBuilder.build(activity).text(errorMessage).show();
            }
        };

        LeitnerWordRemover.remove(activity, entry.getLeitnerBoxNumber(), entry.getWord(), entry.getTranslation(), listener);
    }

    /**
     * Removal does not wait for a result: the local database delete runs on another thread, the
     * server is notified, and the UI updates at once.
     */
    private void deleteWordFromVocabBox(Runnable afterRemovalCallback) {
        if (ui == null || entry == null)
            return;

        WordModel newWord = WordModel.fromDictionary(entry, originalText, translatedText);
        HamyarDatabase.performOnNewThread(2, () -> deleteFromVocabBoxDatabase(newWord));
        EmitManager.getInstance(activity).emit("removeFromVocabBox", 1, null, newWord.getKey());
        entry.setInVocabBox(false);
        ui.setDictionaryEntry(entry);
        if (afterRemovalCallback != null)
            afterRemovalCallback.run();
    }

    /**
     * The Leitner box is checked first. If the word is in neither box, nothing happens and the
     * callback never runs.
     */
    private void removeWord(Runnable runnable) {
        if (entry == null)
            return;
        if (entry.isInLeitnerBox())
            deleteWordFromLeitner(runnable);
        else if (entry.isInVocabBox())
            deleteWordFromVocabBox(runnable);
    }

    /**
     * Without the Leitner feature, the word goes into the vocab box only while the count is below
     * the maximum; with a max of 100 and a count of 100, the full-box toast is shown.
     */
    private void saveWord() {
        if (ui == null || entry == null)
            return;
        if (FeatureManager.leitnerBox())
            saveWordProcess(true);
        else {
            if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
                saveInVocabBox();
            } else
                activity.showToast(Texts.vocabBoxIsFull(), ui.getParentView());
        }
    }

    /**
     * canUseSavedMethod is true from a plain save click and false from a long press.
     */
    private void saveWordProcess(boolean canUseSavedMethod) {
        if (ui == null || entry == null)
            return;
        WordModel wordModel = WordModel.fromDictionary(entry, originalText, translatedText);

        // The name of the stored default save method; null means none has been chosen.
        String savedMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
        var resultListener = new SaveWordResultListener() {
            @Override
            public void onSubscription() {
                // A subscription result closes the dictionary sheet.
                dismissAction.run();
            }

            @Override
            public void onFailure(String errorMessage, int statusCode) {
                if (ui == null)
                    return;
                ui.showParentView();
                ui.toggleSaveWordBtn();
                String savedMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
                // A 403 failure while a default method is stored reopens the method dialog with
                // this same listener, so the user can pick another method.
                if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && savedMethod != null) {
                    SaveWordDialog saveWordDialog = new SaveWordDialog(wordModel);
                    saveWordDialog.setResultListener(this);
                    saveWordDialog.show(activity.getFM(), null);
                } else
                    activity.showToast(errorMessage, ui.getParentView());
            }

            @Override
            public void onCancel() {
                if (ui == null)
                    return;
                ui.showParentView();
            }

            @Override
            public void onSuccess(SaveWordMethod method) {
                if (ui == null)
                    return;
                ui.showParentView();
                String savedMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
                if (method == SaveWordMethod.VOCAB_BOX) {
                    entry.setInVocabBox(true);
                    // Toasts are delayed 250 ms after the entry and UI are updated.
                    AppLoader.handler.postDelayed(() -> showVocabBoxToast(savedMethod, canUseSavedMethod, wordModel), 250);
                } else if (method == SaveWordMethod.LEITNER) {
                    entry.setInLeitnerBox(true);
                    // A newly saved Leitner word starts in box 1.
                    entry.setLeitnerBoxNumber(1);
                    AppLoader.handler.postDelayed(() -> showLeitnerToast(savedMethod, canUseSavedMethod, wordModel), 250);
                }

                ui.setDictionaryEntry(entry);
                ui.toggleSaveWordBtn();
            }

            // The toast action moves the word to the other save method
            private void showVocabBoxToast(String savedMethod, boolean canUseSavedMethod, WordModel wordModel) {
                // The switch action is offered only when the save used the stored default;
                // otherwise a plain toast is shown.
                if (savedMethod == null || !canUseSavedMethod) {
                    ToastBuilder.build(activity).text(Texts.addedToVocabBox()).show();
                } else {
                    ToastBuilder toastBuilder = ToastBuilder.build(activity).icon(R.drawable.ic_ok).text(Texts.addedToVocabBox());
                    toastBuilder.action(Texts.changeDefaultSaveWordMethod(), v -> saveLeitnerFromToast(toastBuilder, wordModel, v));
                    toastBuilder.show();
                }
            }

            // Disables the save icon while switching, hides the toast, then removes the word and
            // re-saves it to the vocab box with this listener, so the outcome updates the entry
            // again.
            private void saveVocabBoxFromToast(ToastBuilder toastBuilder, WordModel wordModel, View v) {
                if (ui != null)
                    ui.disableClickIcSaveWord();
                toastBuilder.hide();
                changeSaveWordMethod(SaveWordMethod.VOCAB_BOX, this, wordModel);
            }

            private void showLeitnerToast(String savedMethod, boolean canUseSavedMethod, WordModel wordModel) {
                if (savedMethod == null || !canUseSavedMethod) {
                    ToastBuilder.build(activity).text(Texts.addedToLeitnerBox()).show();
                } else {
                    ToastBuilder toastBuilder = ToastBuilder.build(activity).icon(R.drawable.ic_ok).text(Texts.addedToLeitnerBox());
                    toastBuilder.action(Texts.changeDefaultSaveWordMethod(), v -> saveVocabBoxFromToast(toastBuilder, wordModel, v));
                    toastBuilder.show();
                }
            }

            private void saveLeitnerFromToast(ToastBuilder toastBuilder, WordModel wordModel, View v) {
                if (ui != null)
                    ui.disableClickIcSaveWord();
                toastBuilder.hide();
                changeSaveWordMethod(SaveWordMethod.LEITNER, this, wordModel);
            }
        };

        // With a stored default, the word is saved directly and the save icon is disabled
        // meanwhile. Otherwise the sheet is hidden while SaveWordDialog is open, and the listener
        // shows it again on success, failure or cancel.
        if (savedMethod != null && canUseSavedMethod) {
            if (ui != null)
                ui.disableClickIcSaveWord();
            SaveWordFactory.saveWord(activity, wordModel, SaveWordMethod.fromString(savedMethod), resultListener, null, null);
        } else {
            ui.hideParentView();
            SaveWordDialog saveWordDialog = new SaveWordDialog(wordModel);
            saveWordDialog.setResultListener(resultListener);
            saveWordDialog.show(activity.getFM(), null);
        }
    }

    private void saveWordWithMethod(WordModel wordModel, SaveWordMethod method, SaveWordResultListener listener) {
        SaveWordFactory.saveWord(activity, wordModel, method, listener, null, null);
    }

    private void saveInVocabBox() {
        if (ui == null || entry == null)
            return;
        // Notifies the server with the entry key and adds the word to the local database on the
        // calling thread, then marks the entry as saved and refreshes the UI.
        EmitManager.getInstance(activity).emit("addToVocabBox", 1, null, entry.getKey());
        WordModel newWord = WordModel.fromDictionary(entry, originalText, translatedText);
        HamyarDatabase.getInstance().addToVocabBox(newWord);
        ui.showParentView();
        entry.setInVocabBox(true);
        activity.showToast(Texts.addedToVocabBox(), ui.getParentView());
        ui.setDictionaryEntry(entry);
        ui.toggleSaveWordBtn();
    }
}
