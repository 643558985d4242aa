/*
 * Runs the delete-word sheet. It builds the UI, and when the user asks to delete it shows a
 * progress bar and emits "leitnerBox/removeWord" with the word and translation. A successful
 * response notifies LeitnerDataObservable. Every response closes the sheet through dismissAction
 * and then reports onDelete or a status-specific error to the listener. A connection failure
 * leaves the sheet open and shows a toast.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

import android.view.ViewGroup;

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

class DeleteLeitnerWordLogic implements DeleteLeitnerWordNavigator {


    private final Runnable dismissAction;
    private final BaseActivity activity;
    private final String word;
    private final String translation;
    private DeleteLeitnerWordUi ui;

    private OnDeleteLeitnerWordListener listener;

    public DeleteLeitnerWordLogic(BaseActivity activity, Runnable dismissAction, String word, String translation) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.word = word;
        this.translation = translation;
        ui = new DeleteLeitnerWordUi(this, activity);
        ui.createView();
    }


    /**
     * Destroys and drops the UI. Callbacks that arrive later check ui for null and skip their UI
     * updates.
     */
    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }

    /**
     * Closes the sheet and tells the listener through onError that nothing was deleted.
     */
    @Override
    public void onCancel() {
        dismissAction.run();
        if (listener != null)
            listener.onError("");
    }

    @Override
    public void onDelete() {
        requestDelete();
    }

    private void requestDelete() {
        if (ui == null) {
            return;
        }

        ui.showProgressBar();


        EmitManager.getInstance(activity).emit(
                "leitnerBox/removeWord",
                0,
                new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The response is parsed here. handleResponse, which updates views, is
                        // posted to AppLoader.handler.
                        ResponseModelWrapper<Void> response = ResponseModelWrapper.fromString(args[0].toString(), Void.class);
                        AppLoader.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleResponse(response);
                            }
                        });

                    }

                    // On a connection failure the sheet stays open and no listener method runs.
                    // Only the progress bar is hidden and a connection-error toast is shown.
                    @Override
                    public void onFailure() {

                        if (ui == null) {
                            return;
                        }
                        ui.hideProgressBar();
                        activity.showToast(Texts.errorConnection(), getParenView());
                    }
                },
                new RequestModelWrapper(
                        activity,
                        new RemoveWordRequestModel(
                                word,
                                translation
                        )
                )
        );
    }

    /**
     * Maps the status to an error, for example: 200 with no errors removes the word and calls
     * onDelete, 404 gives leitnerWordNotFound, and 200 with errors falls to the default
     * unknownError.
     */
    private void handleResponse(ResponseModelWrapper<Void> response) {

        if (ui != null)
            ui.hideProgressBar();

        String error = null;

        if (response.getStatus() == 200 && !response.hasErrors()) {
            LeitnerDataObservable.getInstance().wordRemoved();
        } else {
            switch (response.getStatus()) {
                case 400:
                    error = Texts.invalidInputError();
                    break;
                case 404:
                    error = Texts.leitnerWordNotFound();
                    break;
                default:
                    error = Texts.unknownError();
            }
        }

        // Dismisses on every response, success or error, before the listener is told the result.
        dismissAction.run();
        if (listener != null) {
            if (error == null) {
                listener.onDelete();
            } else {
                listener.onError(error);
            }
        }
    }

    public void setOnDeleteWordListener(OnDeleteLeitnerWordListener listener) {
        this.listener = listener;
    }
}
