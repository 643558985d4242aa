/*
 * Removes a word from a Leitner box. For box level 1 or lower it sends the socket request at once;
 * for higher levels it opens DeleteLeitnerWordDialog and hands it the listener, so the user
 * confirms first. The socket reply is parsed on the callback thread and posted through
 * AppLoader.handler to handleResponse. On success, handleResponse tells LeitnerDataObservable
 * before calling listener.onDelete; otherwise it calls listener.onError with a message chosen by
 * status.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.removeWord.request.RemoveWordRequestModel;
import brarera.learn.english.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

public class LeitnerWordRemover
{
    /**
     * A reply fails when its status is not 200 or it carries errors. For example, status 404 gives
     * the not-found text, while status 200 with errors falls to default and gives the
     * unknown-error text.
     */
    private static void handleResponse(ResponseModelWrapper<Void> responseModel, OnDeleteLeitnerWordListener listener) {
        String errorMessage = null;

        if (responseModel.getStatus() != 200 || responseModel.hasErrors()) {
            switch (responseModel.getStatus()) {
                case 400:
                    errorMessage = Texts.invalidInputError();
                    break;

                case 404:
                    errorMessage = Texts.leitnerWordNotFound();
                    break;

                default:
                    errorMessage = Texts.unknownError();
                    break;
            }
        }

        else {
            // The shared observable is notified before the listener, so observers see the removal
            // first.
            LeitnerDataObservable.getInstance().wordRemoved();
        }

        if (errorMessage == null)
            listener.onDelete();
        else
            listener.onError(errorMessage);
    }
    
    public static void remove(final BaseActivity activity,
                              final int boxLevel,
                              final String wordId,
                              final String selectedWord,
                              final OnDeleteLeitnerWordListener listener)
    {
        // For example, boxLevel 0 or 1 removes the word directly, while boxLevel 2 shows the
        // confirm dialog instead.
        if (boxLevel <= 1)
        {
            RequestListener requestListener = new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... args)
                {
                    // The first callback argument is turned into a string and parsed with no
                    // payload type.
                    ResponseModelWrapper<Void> javaModel =
                            ResponseModelWrapper.fromString(args[0].toString(), Void.class);
                    AppLoader.handler.post(() -> handleResponse(javaModel, listener));
                }

                @Override
                public void onFailure()
                {
                    // This is called directly on the thread that reports the failure, not posted
                    // through AppLoader.handler.
                    listener.onError(Texts.errorConnection());
                }
            };

            RequestModelWrapper requestModel =
                    new RequestModelWrapper(activity, new RemoveWordRequestModel(wordId, selectedWord));
            EmitManager.getInstance(activity).emit("leitnerBox/removeWord",
                    0, requestListener, requestModel);
        }
        else
        {
            // The dialog gets only the word id and the selected word, not boxLevel. The same
            // listener receives its result.
            DeleteLeitnerWordDialog dialog = new DeleteLeitnerWordDialog(wordId, selectedWord);
            dialog.setOnDeleteWordListener(listener);
            dialog.show(activity.getFM(), null);
        }
    }
}
