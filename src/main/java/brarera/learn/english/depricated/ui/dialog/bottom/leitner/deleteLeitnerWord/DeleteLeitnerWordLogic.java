/*
 * Runs the confirm-and-delete flow behind the sheet: it builds DeleteLeitnerWordUi at
 * construction, reacts to its cancel and delete clicks through DeleteLeitnerWordNavigator, and
 * sends the removal request through EmitManager. A reply is parsed in the socket callback, then
 * handled through AppLoader.handler, where the progress bar is hidden, the sheet closed and the
 * listener told the outcome. The ui field is the shared state; once freeMemory nulls it, requests
 * are not started and connection failures are ignored.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord;

import android.view.ViewGroup;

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

class DeleteLeitnerWordLogic implements DeleteLeitnerWordNavigator {

    /**
     * Closes the hosting sheet; run on every handled response and on cancel.
     */
    private final Runnable dismissAction;
    private final BaseActivity activity;
    private final String word, translation;
    private DeleteLeitnerWordUi ui;
    private OnDeleteLeitnerWordListener listener;

    //=====================================================
    // Constructors
    //=====================================================

    public DeleteLeitnerWordLogic(BaseActivity activity, Runnable dismissAction,
                                  String word, String translation) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.word = word;
        this.translation = translation;
        ui = new DeleteLeitnerWordUi(this, activity);
        ui.createView();
    }

    //=====================================================
    // Public method
    //=====================================================

    public void setOnDeleteWordListener(OnDeleteLeitnerWordListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the fragment's onDestroyView; after it, getParenView returns null and
     * requestDelete does nothing.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null)
            return null;
        return ui.getParentView();
    }

    //=====================================================
    // Private method
    //=====================================================

    private void handleResponse(DeprecatedResponseModelWrapper<Void> mw) {
        if (ui != null)
            ui.hideProgressBar();
        String err = null;
        // Any status other than 200, or a 200 carrying errors, picks a message: 400 and 404 get
        // their own texts, and the rest, including that 200 case, fall to the unknown error.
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
        // The sheet closes before the listener hears the result, for success and error alike.
        dismissAction.run();
        if (listener != null) {
            if (err == null)
                listener.onDelete();
            else
                listener.onError(err);
        }
    }

    private void requestDelete() {
        if (ui == null)
            return;
        ui.showProgressBar();
        EmitManager.getInstance(activity).emit("leitnerBox/removeWord"
                , 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        // On a connection failure the sheet stays open and hideProgressBar shows
                        // the delete button again, so the user can tap it once more.
                        if (ui == null)
                            return;
                        ui.hideProgressBar();
                        activity.showToast(Texts.errorConnection(), getParenView());
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The reply text is read from the first socket argument and parsed here,
                        // while the handling itself waits for the handler post.
                        DeprecatedResponseModelWrapper<Void> mw = DeprecatedResponseModelWrapper.fromString(args[0].toString(), Void.class);
                        AppLoader.handler.post(() -> handleResponse(mw));
                    }
                }
                , new DeprecatedRequestModelWrapper(activity
                        , new RemoveWordRequestModel(word, translation)));
    }

    //=====================================================
    // DeleteLeitnerWordNavigator Implementation
    //=====================================================

    @Override
    public void onCancel() {
        // Cancellation is reported to the listener through onError, not onDelete.
        dismissAction.run();
        if (listener != null)
            listener.onError("");
    }

    @Override
    public void onDelete() {
        requestDelete();
    }

}
