/*
 * Carries out the save chosen in the sheet. It first optionally stores or clears the default save
 * method in shared preferences, then either sends the word to the server's Leitner box or adds it
 * to the vocab box. Each Leitner or vocab box path ends by reporting to the optional result
 * listener and running the optional dismiss action. Leitner replies arrive through a
 * RequestListener and are posted to AppLoader.handler, where handleAddWordResponse turns the
 * status into success or an error text.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord;

import android.util.Log;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.addWord.request.AddWordRequestModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

public class SaveWordFactory {
    public static void saveWord(final BaseActivity activity,
                                final WordModel wordModel,
                                final SaveWordMethod method,
                                final SaveWordResultListener resultListener,
                                final Boolean saveDefaultMethod,
                                final Runnable dismissAction) {

        // Tri-state flag: null leaves the stored default alone, false removes it, and true stores
        // the method's toString form, which SaveWordLogic later reads back with
        // SaveWordMethod.fromString.
        if (saveDefaultMethod != null) {
            if (!saveDefaultMethod)
                AppLoader.editor.remove("DefaultSaveWordMethod").apply();
            else
                AppLoader.editor.putString("DefaultSaveWordMethod", method.toString()).apply();
        }

        // Any method other than these two does nothing, and then neither the listener nor the
        // dismiss action is called.
        if (method == SaveWordMethod.LEITNER) {
            requestAddWordToLeitner(activity, wordModel, resultListener, dismissAction);
        } else if (method == SaveWordMethod.VOCAB_BOX) {
            // Capacity is checked locally through VocabBoxQuery. For example, with a limit of 100
            // and 100 saved words, no request is made and a failure with status 403 is reported.
            if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
                requestAddWordToVocabBox(activity, wordModel, resultListener, dismissAction);
            } else {
                if (resultListener != null)
                    resultListener.onFailure(Texts.vocabBoxIsFull(), 403);
                if (dismissAction != null)
                    dismissAction.run();
            }
        }
    }

    private static void requestAddWordToVocabBox(final BaseActivity activity,
                                                 final WordModel wordModel,
                                                 final SaveWordResultListener resultListener,
                                                 final Runnable dismissAction) {

        // The parameters are the word key, plus the word text only when the word's source is
        // VOCABULARY.
        List<String> params = new ArrayList<>();
        params.add(wordModel.getKey());
        Log.i("Mirela", "requestAddWordToVocabBox: wordModel.getSource(): " + wordModel.getSource());
        if (wordModel.getSource() == WordSource.VOCABULARY)
            params.add(wordModel.getWord());

        // This is sent without a listener, so the server's reply is not awaited. The local
        // database insert and the success report follow at once, whatever the server answers.
        EmitManager.getInstance(activity)
                .emit("addToVocabBox", 1, null, params.toArray());

        HamyarDatabase.getInstance()
                .addToVocabBox(wordModel);

        if (resultListener != null)
            resultListener.onSuccess(SaveWordMethod.VOCAB_BOX);
        if (dismissAction != null)
            dismissAction.run();
    }

    private static void requestAddWordToLeitner(final BaseActivity activity,
                                                final WordModel wordModel,
                                                final SaveWordResultListener resultListener,
                                                final Runnable dismissAction) {
        // Unlike the vocab box path, success here is reported only after the server answers.
        EmitManager.getInstance(activity)
                .emit("leitnerBox/addWord", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        // A connection failure is reported as status 504 with the connection error
                        // text, and the sheet is closed.
                        if (resultListener != null)
                            resultListener.onFailure(Texts.errorConnection(), 504);
                        if (dismissAction != null)
                            dismissAction.run();
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The reply is parsed from args[0] as a string inside the socket callback,
                        // and its handling is then posted to AppLoader.handler.
                        ResponseModelWrapper<Void> response = ResponseModelWrapper.fromString(args[0].toString(), Void.class);
                        AppLoader.handler.post(() -> handleAddWordResponse(response, resultListener, dismissAction));
                    }
                }, new RequestModelWrapper(activity, new AddWordRequestModel(
                        wordModel.getWord(),
                        wordModel.getTranslation(),
                        wordModel.getSource(),
                        wordModel.getKey())));
    }

    private static void handleAddWordResponse(final ResponseModelWrapper<Void> response,
                                              final SaveWordResultListener resultListener,
                                              final Runnable dismissAction) {

        // Only status 201 without errors counts as success. It also notifies LeitnerDataObservable
        // that a word was added.
        if (response.getStatus() == 201 && !response.hasErrors()) {
            LeitnerDataObservable.getInstance().newWordAdded();
            if (resultListener != null)
                resultListener.onSuccess(SaveWordMethod.LEITNER);
        } else {
            String error;
            // Maps server statuses to user texts; for example, 409 gives the duplicate-word
            // message. Any unlisted status, such as 404, falls to the unknown error, and the raw
            // status is passed on with it.
            switch (response.getStatus()) {
                case 409:
                    error = Texts.duplicateWordError();
                    break;
                case 400:
                    error = Texts.invalidInputError();
                    break;
                case 403:
                    error = Texts.wordLimitReachedError();
                    break;
                case 500:
                    error = Texts.internalServerError();
                    break;
                default:
                    error = Texts.unknownError();
                    break;
            }
            if (resultListener != null)
                resultListener.onFailure(error, response.getStatus());
        }
        // Runs after success and failure alike, so the sheet closes once a response is handled.
        if (dismissAction != null)
            dismissAction.run();
    }
}
