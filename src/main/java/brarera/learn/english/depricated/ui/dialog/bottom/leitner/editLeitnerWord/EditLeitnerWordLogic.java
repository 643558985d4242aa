/*
 * Controller for the edit form: it builds EditLeitnerWordUi with itself as navigator, reacts to
 * its clicks and sends the edited word over the socket. A save shows the progress bar and emits
 * the edit request. On reply it maps the status to a toast, notifies the listener on success and
 * runs the dismiss Runnable; cancel and close only run that Runnable. freeMemory must be called
 * when the view goes away.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.editLeitnerWord;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.editWord.request.EditWordRequestModel;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.Log2;

class EditLeitnerWordLogic implements EditLeitnerWordNavigator {
    private final BaseActivity activity;
    private final EditLeitnerWordUi ui;
    private final WordModel wordModel;
    private final Runnable dismissAction;
    private OnEditLeitnerWordListener onEditLeitnerWordListener;

    public EditLeitnerWordLogic(BaseActivity activity, WordModel wordModel, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.wordModel = wordModel;
        // The view is built at once, so getParenView returns it straight after construction.
        this.ui = new EditLeitnerWordUi(this, wordModel, activity);
        ui.createView();
    }

    private void requestEditWord(String newWord, String newTranslation) {
        // Without an id in the Leitner box no request is sent and the method just returns.
        if (wordModel.getWordIdInLeitnerBox() == null || wordModel.getWordIdInLeitnerBox().isEmpty()) {
            Log2.log("WordId cannot be null or empty!");
            return;
        }
        EmitManager.getInstance(activity).emit("leitnerBox/editWord", 0, new RequestListener() {
            @Override
            public void onFailure() {
                // On failure the progress bar is hidden and the dismiss Runnable runs, with no
                // toast.
                if (ui == null) return;
                ui.hideProgressBar();
                dismissAction.run();
            }

            @Override
            public void onSuccess(Socket s, Object... args) {
                // The first argument is read as a JSONObject into a wrapper with no payload.
                // handleResponse is then posted to AppLoader.handler, so the toast and listener
                // run on that handler's thread.
                DeprecatedResponseModelWrapper<Void> responseModelWrapper = DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], Void.class);
                AppLoader.handler.post(() -> {
                    handleResponse(responseModelWrapper, newWord, newTranslation);
                });
            }
        }, new DeprecatedRequestModelWrapper<EditWordRequestModel>(activity,
                new EditWordRequestModel(newWord, newTranslation, wordModel.getWordIdInLeitnerBox())));
    }

    private void handleResponse(DeprecatedResponseModelWrapper<Void> responseModelWrapper, String newWord, String newTranslation) {
        // Any status but 200 counts as failure, and so does a 200 that carries errors. For
        // example, 200 with errors falls to the default branch and shows the unknown-error text.
        if (responseModelWrapper.getStatus() != 200 || responseModelWrapper.hasErrors()) {
            String error = "";
            switch (responseModelWrapper.getStatus()) {
                case 400:
                    error = Texts.invalidInputError();
                    break;
                case 404:
                    error = Texts.leitnerBoxNotFound();
                    break;
                case 500:
                    error = Texts.internalServerError();
                    break;
                default:
                    error = Texts.unknownError();
                    break;
            }
            dismissAction.run();
            activity.showToast(error);
            return;
        }
        // The listener gets the text that was sent, not anything read back from the response.
        if (onEditLeitnerWordListener != null)
            onEditLeitnerWordListener.onEdit(newWord, newTranslation);
        dismissAction.run();
        activity.showToast(Texts.leitnerWordEditSuccessful());
    }

    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
    }

    public ViewGroup getParenView() {
        return ui != null ? ui.getParentView() : null;
    }

    @Override
    public void onCancelClicked() {
        dismissAction.run();
    }

    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    @Override
    public void onSaveClicked(String newWord, String newTranslation) {
        if (ui == null)
            DebugLog.log("Ui is destroyed when click on save button");
        else {
            // The progress bar replaces the save button until onFailure hides it or a handled
            // reply runs the dismiss Runnable.
            ui.showProgressBar();
            requestEditWord(newWord, newTranslation);
        }
    }

    public void setOnEditLeitnerWordListener(OnEditLeitnerWordListener onEditLeitnerWordListener) {
        this.onEditLeitnerWordListener = onEditLeitnerWordListener;
    }
}
