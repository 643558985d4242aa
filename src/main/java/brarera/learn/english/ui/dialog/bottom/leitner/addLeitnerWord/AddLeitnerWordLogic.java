/*
 * Handles the add-word sheet: it builds AddLeitnerWordUi at construction. On save it shows a
 * loading state and emits an add-word request through EmitManager. The parsed response is handled
 * on AppLoader.handler, where a successful add notifies LeitnerDataObservable and the listener,
 * and any other outcome becomes an error message. Either way the sheet is dismissed and a toast
 * follows. freeMemory releases the UI, after which the network callbacks skip UI updates.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.addWord.request.AddWordRequestModel;
import brarera.learn.english.model.apiModels.models.leitner.addWord.response.AddWordResponseModel;
import brarera.learn.english.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import io.socket.client.Socket;

class AddLeitnerWordLogic implements AddLeitnerWordNavigator {

	private final Runnable dismissAction;
	private final BaseActivity activity;
	private AddLeitnerWordUi ui;
	private OnAddManualWordListener onAddManualWordListener;

	public AddLeitnerWordLogic(BaseActivity baseActivity, Runnable dismissAction) {
		this.dismissAction = dismissAction;
		activity = baseActivity;
		ui = new AddLeitnerWordUi(this, baseActivity);
		ui.createView();
	}

	/*##############################################__NETWORK__##############################################*/
	private void requestAddWordToLeitner(@NonNull String word, @NonNull String description) {
		EmitManager.getInstance(activity).emit("leitnerBox/addWord", 0, new RequestListener() {
			@Override
			public void onFailure() {
				if (ui != null) {
					ui.hideSaveButtonLoading();
				}
				// Passes the sheet's root view, which is null once freeMemory has run.
				activity.showToast(Texts.errorConnection(), getParenView());
			}

			@Override
			public void onSuccess(@NonNull Socket socket, @NonNull Object... response) {
				// Only the first response element is parsed, and on the callback's own thread;
				// only the handling is posted.
				ResponseModelWrapper<AddWordResponseModel> addWordResponseModel = ResponseModelWrapper.fromString(response[0].toString(), AddWordResponseModel.class);
				AppLoader.handler.post(() -> handleResponse(addWordResponseModel));
			}
		}, new RequestModelWrapper<>(activity, new AddWordRequestModel(word, description, WordSource.MANUAL, null)));
	}

	private void handleResponse(ResponseModelWrapper<AddWordResponseModel> responseModel) {
		if (ui != null) {
			ui.hideSaveButtonLoading();
		}
		String message;
		// Success needs all three conditions: status 201, no errors and non-null data. A 201 that
		// carries errors, for example, falls into the switch and gets the default message.
		if (responseModel.getStatus() == 201 && !responseModel.hasErrors() && responseModel.getData() != null) {
			LeitnerDataObservable.getInstance().newWordAdded();
			message = Texts.addedToLeitnerBox();
			if (onAddManualWordListener != null) {
				onAddManualWordListener.onAdd(responseModel.getData().wordModel());
			}
		} else {
			switch (responseModel.getStatus()) {
				case 400:
					message = Texts.invalidInputError();
					break;
				case 403:
					message = Texts.wordLimitReachedError();
					break;
				case 409:
					message = Texts.duplicateWordError();
					break;
				case 500:
					message = Texts.internalServerError();
					break;
				default:
					message = Texts.unknownError();
					break;
			}
		}
		// Runs on success and failure alike. The toast is posted 250 ms after the dismiss is
		// issued and goes through the activity without the sheet view.
		dismissAction.run();
		AppLoader.handler.postDelayed(() -> showResultToast(message), 250);
	}

	private void showResultToast(@NonNull String message) {
		activity.showToast(message);
	}

	/*##############################################__INTERFACE NAV__##############################################*/
	@Override
	public void onCloseClicked() {
		dismissAction.run();
	}

	@Override
	public void onSaveClicked(@NonNull String word, @NonNull String description) {
		if (ui == null) {
			// Save needs a live UI, because the loading state is shown on it before the request
			// goes out.
			throw new NullPointerException("Ui is destroyed when click on save button");
		}
		ui.createSaveButtonLoading();
		requestAddWordToLeitner(word, description);
	}

	/*##############################################__EXPOSED METHODS__##############################################*/
	public void freeMemory() {
		// Callbacks that arrive after this find ui null and skip UI updates, but handleResponse
		// still dismisses and shows its toast.
		if (ui != null) {
			ui.destroyView();
		}
		ui = null;
		onAddManualWordListener = null;
	}

	public ViewGroup getParenView() {
		return ui == null ? null : ui.getParentView();
	}

	public void setOnAddManualWordListener(OnAddManualWordListener onAddManualWordListener) {
		this.onAddManualWordListener = onAddManualWordListener;
	}
}
