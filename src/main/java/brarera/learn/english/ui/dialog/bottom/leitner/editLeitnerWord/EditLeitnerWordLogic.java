/*
 * Connects the edit-word form to the server. The constructor builds the UI at once. onSaveClicked
 * shows a progress bar and emits a "leitnerBox/editWord" request with the new word, the new
 * meaning and the word's id in the Leitner box. The reply is parsed on the socket thread and
 * posted to handleResponse through AppLoader.handler. Every outcome closes the dialog through
 * dismissAction and shows a toast, and only a successful reply calls the edit listener.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord;

import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.editWord.request.EditWordRequestModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

class EditLeitnerWordLogic implements EditLeitnerWordNavigator
{
    /**
     * This is the dialog's dismiss, passed in as cancelClick. It runs for cancel, for close and
     * after every server reply or connection failure.
     */
    private final Runnable dismissAction;
    private final WordModel wordModel;
    private final BaseActivity activity;
    private final EditLeitnerWordUi ui;
    private OnEditLeitnerWordListener onEditLeitnerWordListener;

    public EditLeitnerWordLogic(BaseActivity activity, WordModel wordModel, Runnable cancelClick)
    {
        this.dismissAction = cancelClick;
        this.activity = activity;
        this.wordModel = wordModel;

        ui = new EditLeitnerWordUi(this, wordModel, activity);
        // The view is built eagerly, so getParenView can return it as soon as the constructor
        // ends.
        ui.createView();
    }

    /**
     * Status 404, 400 and 500 each map to their own message, and any other failure maps to the
     * unknown-error text. For example, status 200 with errors also counts as a failure. The dialog
     * is dismissed before the toast in both cases.
     */
    private void handleResponse(ResponseModelWrapper<Void> model, String word, String meaning)
    {
        String errorStr = null;

        if (model.getStatus() != 200 || model.hasErrors())
        {
            switch (model.getStatus())
            {
                case 404:
                    errorStr = Texts.leitnerBoxNotFound();
                    break;

                case 400:
                    errorStr = Texts.invalidInputError();
                    break;

                case 500:
                    errorStr = Texts.internalServerError();
                    break;

                default:
                    errorStr = Texts.unknownError();
                    break;
            }
        }
        else
        {
            // The listener is optional, so a successful edit still dismisses the dialog and shows
            // the success toast when none is set.
            if (onEditLeitnerWordListener != null)
                onEditLeitnerWordListener.onEdit(word, meaning);
        }

        dismissAction.run();
        if (errorStr != null)
        {
            activity.showToast(errorStr);
        }
        else
        {
            activity.showToast(Texts.leitnerWordEditSuccessful());
        }
    }

    private void requestEditWord(final String word, final String meaning)
    {
        // Precondition: the word must already have an id in the Leitner box. A null or empty id
        // throws before any request is sent, after the progress bar is already shown.
        if (wordModel.getWordIdInLeitnerBox() == null || wordModel.getWordIdInLeitnerBox().isEmpty())
        {
            throw new RuntimeException("WordId cannot be null or empty!");
        }

        RequestListener requestListener = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args)
            {
                // The reply must be a JSONObject; any other type makes the cast throw
                // ClassCastException.
                JSONObject json = (JSONObject) args[0];
                ResponseModelWrapper<Void> javaModel =
                        ResponseModelWrapper.fromJson(json, Void.class);

                AppLoader.handler.post(() -> handleResponse(javaModel, word, meaning));
            }

            @Override
            public void onFailure()
            {
                // On connection failure the progress bar is hidden, the dialog dismissed and a
                // connection error toast shown, without going through AppLoader.handler.
                if (ui == null)
                    return;
                ui.hideProgressBar();
                dismissAction.run();
                activity.showToast(Texts.errorConnection());
            }
        };

        RequestModelWrapper requestModel =
                new RequestModelWrapper(activity, new EditWordRequestModel(word, meaning,
                        wordModel.getWordIdInLeitnerBox()));
        // The request is keyed by the word's box id, and the new word and meaning go in the same
        // request model.
        EmitManager.getInstance(activity).emit("leitnerBox/editWord", 0, requestListener, requestModel);
    }

    /**
     * Clears the UI's views but keeps the ui reference itself.
     */
    public void freeMemory()
    {
        if (ui != null)
        {
            ui.destroyView();
        }
    }

    public ViewGroup getParenView()
    {
        return ui != null ? ui.getParentView() : null;
    }

    /**
     * Cancel and close both only dismiss; no request is sent.
     */
    @Override
    public void onCancelClicked()
    {
        dismissAction.run();
    }

    @Override
    public void onCloseClicked()
    {
        dismissAction.run();
    }

    @Override
    public void onSaveClicked(String word, String meaning)
    {
        if (ui == null)
        {
            throw new NullPointerException("Ui is destroyed when click on save button");
        }

        // The progress bar is shown before the request, so it is visible for the whole wait.
        ui.showProgressBar();
        requestEditWord(word, meaning);
    }

    public void setOnEditLeitnerWordListener(OnEditLeitnerWordListener listener)
    {
        onEditLeitnerWordListener = listener;
    }

}
