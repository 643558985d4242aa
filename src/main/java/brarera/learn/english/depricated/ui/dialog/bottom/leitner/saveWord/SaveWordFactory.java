/*
 * Saves a word either to the Leitner box over the socket or to the vocab box, and reports the
 * outcome to a SaveWordResultListener before running the caller's dismiss action. saveWord is the
 * entry point: it first stores or clears the default method, then routes by method. The Leitner
 * path waits for the server reply, posts it to AppLoader.handler and maps its status to a message.
 * The vocab-box path sends its event without waiting, writes the local database and reports
 * success at once.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord;

import android.util.Log;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.addWord.request.AddWordRequestModel;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

public class SaveWordFactory {
    /**
     * Public wrapper over handleAddWordResponse, used by the Leitner request listener after the
     * response has been posted to the handler.
     */
    public static void dispatchAddWordResponse(DeprecatedResponseModelWrapper responseModel, SaveWordResultListener resultListener, Runnable dismissAction) {
        handleAddWordResponse(responseModel, resultListener, dismissAction);
    }

    private static void handleAddWordResponse(DeprecatedResponseModelWrapper<Void> responseModel, SaveWordResultListener resultListener, Runnable dismissAction) {
        // Success needs both status 201 and no errors; a 201 carrying errors falls into this
        // branch and gets the unknown-error message from the default case.
        if (responseModel.getStatus() != 201 || responseModel.hasErrors()) {
            String errorMessage;
            switch (responseModel.getStatus()) {
                case 400:
                    errorMessage = Texts.invalidInputError();
                    break;
                case 403:
                    errorMessage = Texts.wordLimitReachedError();
                    break;
                case 409:
                    errorMessage = Texts.duplicateWordError();
                    break;
                case 500:
                    errorMessage = Texts.internalServerError();
                    break;
                default:
                    errorMessage = Texts.unknownError();
                    break;
            }
            // The raw server status goes along with the message, so a listener can tell apart, for
            // example, 403 (word limit) from 409 (duplicate).
            if (resultListener != null) resultListener.onFailure(errorMessage, responseModel.getStatus());
        } else {
            // Only a successful add notifies Leitner observers, so screens showing Leitner data
            // refresh just for real additions.
            LeitnerDataObservable.getInstance().newWordAdded();
            if (resultListener != null) resultListener.onSuccess(SaveWordMethod.LEITNER);
        }
        // Runs after both the failure and the success branch, so the sheet closes whatever the
        // server answered.
        if (dismissAction != null) dismissAction.run();
    }

    private static void requestAddWordToLeitner(BaseActivity activity, WordModel wordModel, SaveWordResultListener resultListener, Runnable dismissAction) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onFailure() {
                // A transport failure is reported with status 504 and the connection-error text,
                // then the sheet is dismissed.
                if (resultListener != null)
                    resultListener.onFailure(Texts.errorConnection(), 504);
                if (dismissAction != null) dismissAction.run();
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // The first socket argument is parsed from its string form; handling is then
                // posted so the listener and dismiss run on AppLoader.handler's thread.
                final DeprecatedResponseModelWrapper<Void> responseModel = DeprecatedResponseModelWrapper.fromString(args[0].toString(), Void.class);

                AppLoader.handler.post(() ->
                        dispatchAddWordResponse(responseModel, resultListener, dismissAction));
            }
        };

        AddWordRequestModel addWordRequestModel = new AddWordRequestModel(
                wordModel.getWord(),
                wordModel.getTranslation(),
                wordModel.getSource(),
                wordModel.getKey()
        );

        EmitManager.getInstance(activity).emit(
                "leitnerBox/addWord",
                0,
                requestListener,
                new DeprecatedRequestModelWrapper(activity, addWordRequestModel));
    }

    /**
     * The emit passes no listener, so the server's answer is never read: the local database is
     * updated and success is reported right after sending.
     */
    private static void requestAddWordToVocabBox(BaseActivity activity, WordModel wordModel, SaveWordResultListener listenter, Runnable dismissAction) {
        List<Object> args = new ArrayList<>();
        args.add(wordModel.getKey());
        Log.i("SaveWordDebug", "requestAddWordToVocabBox: wordModel.getSource(): " + wordModel.getSource());
        // The word text is added only for VOCABULARY-sourced words; other sources send the key
        // alone.
        if (wordModel.getSource() == WordSource.VOCABULARY) args.add(wordModel.getWord());

        EmitManager.getInstance(activity).emit("addToVocabBox", 1, null, args.toArray());

        HamyarDatabase.getInstance().addToVocabBox(wordModel);
        if (listenter != null) listenter.onSuccess(SaveWordMethod.VOCAB_BOX);
        if (dismissAction != null) dismissAction.run();
    }

    /**
     * isDefault null leaves the stored default untouched, false removes it, and true stores
     * method.toString(), which SaveWordLogic later reads back with SaveWordMethod.fromString. A
     * method other than LEITNER or VOCAB_BOX makes no request and calls neither the listener nor
     * dismissAction.
     */
    public static void saveWord(BaseActivity activity, WordModel wordModel, SaveWordMethod method, SaveWordResultListener resultListener, Boolean isDefault, Runnable dismissAction) {
        if (isDefault != null) {
            if (!isDefault) {
                AppLoader.editor.remove("DefaultSaveWordMethod").apply();
            } else {
                AppLoader.editor.putString("DefaultSaveWordMethod", method.toString()).apply();
            }
        }
        if (method == SaveWordMethod.LEITNER) {
            requestAddWordToLeitner(activity, wordModel, resultListener, dismissAction);
        } else if (method == SaveWordMethod.VOCAB_BOX) {
            // The check is strict: with a max of 100, a total of 99 is saved, while a total of 100
            // reports vocabBoxIsFull with status 403 and dismisses.
            if (VocabBoxQuery.getMaxLimit() > VocabBoxQuery.getTotalCount()) {
                requestAddWordToVocabBox(activity, wordModel, resultListener, dismissAction);
            } else {
                if (resultListener != null) resultListener.onFailure(Texts.vocabBoxIsFull(), 403);
                if (dismissAction != null) dismissAction.run();

            }
        }
    }

}
