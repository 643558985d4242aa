/*
 * Removes a word from a Leitner box, asking for confirmation only when the box id is above 1. For
 * boxId 2 or higher it shows DeleteLeitnerWordDialog, which runs its own request; for boxId 1 or
 * lower it sends the removal request at once and reports the result straight to the listener. The
 * status handling matches the dialog logic's, without progress or dismiss steps.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.removeWord.request.RemoveWordRequestModel;
import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

public class LeitnerWordRemover {

    public static void remove(BaseActivity activity, int boxId
            , String word, String translation, OnDeleteLeitnerWordListener listener) {
        // Example: boxId 3 opens the sheet and returns; boxId 1 skips the sheet and deletes
        // directly.
        if (boxId > 1) {
            DeleteLeitnerWordDialog dialog = new DeleteLeitnerWordDialog(word, translation);
            dialog.setOnDeleteWordListener(listener);
            dialog.show(activity.getFM(), null);
            return;
        }

        // This path calls the listener without a null check, so callers must pass one here.
        EmitManager.getInstance(activity).emit("leitnerBox/removeWord"
                , 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        listener.onError(Texts.errorConnection());
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        DeprecatedResponseModelWrapper<Void> mw = DeprecatedResponseModelWrapper.fromString(args[0].toString(), Void.class);
                        AppLoader.handler.post(() -> handleResponse(mw, listener));
                    }
                }
                , new DeprecatedRequestModelWrapper(activity
                        , new RemoveWordRequestModel(word, translation)));
    }

    private static void handleResponse(DeprecatedResponseModelWrapper<Void> mw, OnDeleteLeitnerWordListener listener) {
        String err = null;
        // Anything but a 200 without errors maps to a message: 400 and 404 have their own, all
        // else goes to the unknown error, and the observable hears of the removal only on success.
        if (mw.getStatus() != 200 || mw.hasErrors()) {
            switch (mw.getStatus()) {
                case 400:
                    err = Texts.invalidInputError();
                    break;
                case 404:
                    err = Texts.leitnerWordNotFound();
                    break;
                default:
                    err = Texts.unknownError();
                    break;
            }
        } else
            LeitnerDataObservable.getInstance().wordRemoved();
        if (err == null)
            listener.onDelete();
        else
            listener.onError(err);
    }

}
