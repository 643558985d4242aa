/*
 * Logic behind the manual add-word sheet. The constructor builds and creates the UI. A save click
 * shows a loading state on the button and sends a "leitnerBox/addWord" request with source MANUAL.
 * A reply is parsed and handed to handleResponse through AppLoader.handler. handleResponse picks a
 * message from the status, notifies the observable and the listener when the word was saved,
 * closes the sheet and shows the message as a toast 250 ms later. A connection failure only stops
 * the loading state and shows an error, which leaves the form open. freeMemory drops the UI and
 * the listener, so any reply that arrives later changes neither.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.addWord.request.AddWordRequestModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.addWord.response.AddWordResponseModel;
import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import io.socket.client.Socket;

import unnamed.DebugLog;

class AddLeitnerWordLogic implements AddLeitnerWordNavigator {

    private AddLeitnerWordUi ui;
    private final BaseActivity activity;
    private final Runnable dismissAction;
    private OnAddManualWordListener onAddManualWordListener;

    public AddLeitnerWordLogic(BaseActivity activity, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.ui = new AddLeitnerWordUi(this, activity);
        ui.createView();
    }

    /**
     * this method shows a message
     *
     * @param message said message
     */
    private void showResponseToast(String message) {
        activity.showToast(message);
    }

    /**
     * this method will detect if a word has successfully add to leitner box
     * or has failed by a certain error message
     *
     * @param responseModelWrapper said word response
     */
    private void handleResponse(DeprecatedResponseModelWrapper<AddWordResponseModel> responseModelWrapper) {

        if (ui != null)
            ui.hideSaveButtonLoading();

        String msg;

        // A save counts as successful only with status 201, no errors and non-null data. For
        // example, a 201 that carries errors falls into the switch, where 201 has no case, so the
        // message is unknownError.
        if (responseModelWrapper.getStatus() == 201 && !responseModelWrapper.hasErrors() && responseModelWrapper.getData() != null) {
            LeitnerDataObservable.getInstance().newWordAdded();
            msg = Texts.addedToLeitnerBox();
            if (onAddManualWordListener != null)
                onAddManualWordListener.onAdd(responseModelWrapper.getData().wordModel());
        } else {
            switch (responseModelWrapper.getStatus()) {
                case 500:
                    msg = Texts.internalServerError();
                    break;
                case 409:
                    msg = Texts.duplicateWordError();
                    break;
                case 403:
                    msg = Texts.wordLimitReachedError();
                    break;
                case 400:
                    msg = Texts.invalidInputError();
                    break;
                default:
                    msg = Texts.unknownError();
                    break;
            }
        }

        // The sheet closes on success and on every error status alike. The toast is posted 250 ms
        // after the close request, so the message appears after the sheet is already closing.
        dismissAction.run();
        String finalMsg = msg;
        AppLoader.handler.postDelayed(() -> {
            showResponseToast(finalMsg);
        }, 250);

    }

    private void requestAddWordToLeitner(String word, String translation) {
        AddWordRequestModel requestModel = new AddWordRequestModel(word, translation, WordSource.MANUAL, null);
        RequestListener listener = new RequestListener() {

            @Override
            public void onSuccess(Socket client, Object... data) {
                // The reply is expected as JSON in the first data argument.
                String rawJson = data[0].toString();
                DeprecatedResponseModelWrapper<AddWordResponseModel> responseModelWrapper =
                        DeprecatedResponseModelWrapper.fromString(rawJson, AddWordResponseModel.class);

                // handleResponse changes views, so it is posted to AppLoader.handler rather than
                // run directly inside the request callback.
                AppLoader.handler.post(() -> {
                    handleResponse(responseModelWrapper);
                });
            }

            @Override
            public void onFailure() {
                // On failure the sheet stays open so the user can try again. getParenView is null
                // if the UI was already freed.
                if (ui != null)
                    ui.hideSaveButtonLoading();
                activity.showToast(Texts.errorConnection(), getParenView());
            }
        };
        DeprecatedRequestModelWrapper<AddWordRequestModel> requestModelWrapper = new DeprecatedRequestModelWrapper<>(activity, requestModel);
        EmitManager.getInstance(activity).emit("leitnerBox/addWord", 0, listener,
                requestModelWrapper);
    }

    /**
     * The UI methods elsewhere check ui for null before use, so setting it to null here turns any
     * late reply into a toast-only path.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
        onAddManualWordListener = null;
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }

    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    @Override
    public void onSaveClicked(String word, String translation) {

        // No request is sent if the UI is already gone. Without this check, the loading state
        // could not be shown or cleared.
        if (ui != null) {
            ui.createSaveButtonLoading();
            requestAddWordToLeitner(word, translation);
        } else
            DebugLog.log("Ui is destroyed when click on save button");
    }

    public void setOnAddManualWordListener(OnAddManualWordListener onAddManualWordListener) {
        this.onAddManualWordListener = onAddManualWordListener;
    }
}
