/*
 * Drives the save-word sheet. On construction it shows a progress bar and asks the server for
 * Leitner and vocab box limit data. When the data arrives it builds one option per box, restores
 * the stored default method, and then switches the add button between inactive, active and
 * subscribe states as options are clicked. SaveWordUi calls back through the SaveWordNavigator
 * methods, and the add action delegates to SaveWordFactory with the same dismiss action and
 * listener. Server replies are posted to AppLoader.handler, and freeMemory nulls ui so that
 * replies arriving after the view is gone skip UI work.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord;

import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataResponseModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.vip.VipFragment;

import io.socket.client.Socket;

import org.json.JSONObject;

class SaveWordLogic implements SaveWordNavigator {
    private final Runnable dismissAction;
    private final BaseActivity activity;
    private final WordModel wordModel;
    private SaveWordResultListener resultListener;

    private SaveWordUi ui;
    /**
     * Limit data for each box. It stays null until the limit reply succeeds, and the option and
     * button handlers return early while it is null.
     */
    private LimitDataModel limitLeitnerBox, limitVocabBox;
    /**
     * Mirrors the default-method checkbox. It is seeded from whether a stored default exists.
     */
    private boolean isDefaultMethodChecked;

    public SaveWordLogic(BaseActivity activity,
                         Runnable dismissAction,
                         WordModel wordWrapper,
                         SaveWordResultListener resultListener) {

        this.activity = activity;
        this.dismissAction = dismissAction;
        this.resultListener = resultListener;
        ui = new SaveWordUi(this, activity);
        wordModel = wordWrapper;
        // The progress bar is shown before the request so the sheet has content while the limit
        // data loads.
        ui.showProgressBar();
        requestLimitData();
    }

    private void requestLimitData() {
        EmitManager.getInstance(activity)
                .emit("leitnerBox/getLimitData", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        // On connection failure the user sees a toast, the listener receives
                        // status 504, and the sheet is dismissed.
                        activity.showToast(Texts.errorConnection(), getParenView());
                        if (resultListener != null)
                            resultListener.onFailure(Texts.errorConnection(), 504);
                        dismissAction.run();
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        ResponseModelWrapper<LimitDataResponseModel> model = ResponseModelWrapper.fromJson((JSONObject) args[0], LimitDataResponseModel.class);
                        AppLoader.handler.post(() -> handleLimitDataResponse(model));
                    }
                }, new RequestModelWrapper(activity, null));
    }

    private void handleLimitDataResponse(final ResponseModelWrapper<LimitDataResponseModel> response) {

        // Success needs status 200, no errors and a body. Anything else cancels and closes the
        // sheet, then shows an error toast.
        if (response.getStatus() == 200 && !response.hasErrors() && response.getData() != null) {

            LimitDataResponseModel data = response.getData();
            limitLeitnerBox = data.leitnerBox();
            limitVocabBox = data.vocabBox();

            // ui is null once freeMemory has run, for example when the sheet was closed before the
            // reply arrived.
            if (ui != null) {
                ui.hideProgressBar();
                addLeitnerBoxOption();
                addVocabBoxOption();
                ui.showOptions();
                // The add button starts inactive because no option is selected yet.
                ui.showInactiveAddButton();

                String defaultSaveWordMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
                isDefaultMethodChecked = defaultSaveWordMethod != null;
                ui.checkDefaultMethod(isDefaultMethodChecked);
                // A stored default is pre-selected and passed through onOptionClicked, so the
                // button reflects that box's limits just as if the user had tapped it.
                if (isDefaultMethodChecked) {
                    SaveWordMethod method = SaveWordMethod.fromString(defaultSaveWordMethod);
                    ui.selectOption(method);
                    onOptionClicked(method);
                }
            }
        } else {
            if (resultListener != null)
                resultListener.onCancel();
            dismissAction.run();
            String error;
            switch (response.getStatus()) {
                case 400:
                    error = Texts.invalidInputError();
                    break;
                case 500:
                    error = Texts.internalServerError();
                    break;
                default:
                    error = Texts.unknownError();
                    break;
            }
            activity.showToast(error, getParenView());
        }
    }

    private void addLeitnerBoxOption() {
        if (ui == null || limitLeitnerBox == null)
            return;

        // A limited free box shows zero free words left, and a limited paid box shows maxPremium.
        // An unlimited free box shows maxFree minus count; for example, 20 and 5 give 15. Any
        // other case shows no description.
        String description = "";
        if (limitLeitnerBox.status() == LimitStatus.LIMITED)
            description = limitLeitnerBox.type() == LimitType.FREE ? Texts.remainedFreeWords(0) : Texts.numberOfLearningWords(limitLeitnerBox.maxPremium());
        else if (limitLeitnerBox.type() == LimitType.FREE)
            description = Texts.remainedFreeWords(limitLeitnerBox.maxFree() - limitLeitnerBox.count());

        ui.addOption(SaveWordMethod.LEITNER,
                Texts.leitner(),
                Texts.leitnerOptionDescription(),
                description,
                limitLeitnerBox.status() == LimitStatus.LIMITED ? TagStatus.LIMITED : TagStatus.UNLIMITED,
                limitLeitnerBox.type() == LimitType.FREE);
    }

    private void addVocabBoxOption() {
        if (ui == null || limitVocabBox == null)
            return;

        String tag = "";
        // The tag reads full when the box is limited, free when it is unlimited and of the free
        // type, and is empty otherwise. The last argument is false here, while the Leitner option
        // passes whether its type is free.
        if (limitVocabBox.status() == LimitStatus.LIMITED)
            tag = Texts.vocabBoxIsFull();
        else if (limitVocabBox.type() == LimitType.FREE)
            tag = Texts.free();

        ui.addOption(SaveWordMethod.VOCAB_BOX,
                Texts.wordsSaved(),
                Texts.vocabBoxOptionDescription(),
                tag,
                limitVocabBox.status() == LimitStatus.LIMITED ? TagStatus.LIMITED : TagStatus.UNLIMITED,
                false);
    }

    //**********************  SaveWordNavigator interface implementation  **********************//

    @Override
    public void onDefaultCheckboxClicked() {
        // Flips the flag and pushes the new state to the checkbox in one step.
        if (ui != null)
            ui.checkDefaultMethod(isDefaultMethodChecked = !isDefaultMethodChecked);
    }

    @Override
    public void onCloseIconClicked() {
        if (resultListener != null)
            resultListener.onCancel();
        dismissAction.run();
    }

    @Override
    public void onSubscribeBtnClicked() {
        if (resultListener != null)
            resultListener.onSubscription();
        dismissAction.run();
        // The sheet is dismissed first, then the VIP screen is pushed onto the activity.
        activity.pushFragment(new VipFragment(), null);
    }

    @Override
    public void onOptionClicked(SaveWordMethod method) {
        LimitDataModel model = method == SaveWordMethod.LEITNER ? limitLeitnerBox : limitVocabBox;
        if (model == null || ui == null) return;

        // ALLOWED enables adding. Otherwise, once count has reached maxPremium, subscribing would
        // not help, so the button stays inactive. Below that limit, for example count 30 with
        // maxPremium 500, the subscribe button is offered.
        if (model.status() == LimitStatus.ALLOWED)
            ui.showActiveAddButton();
        else {
            if (model.count() >= model.maxPremium())
                ui.showInactiveAddButton();
            else {
                ui.showSubscribeButtonButton();
            }
        }
    }

    @Override
    public void onAddBtnClicked(SaveWordMethod method) {
        if (ui == null)
            return;

        // Options and button are locked while the save runs, so a second tap cannot start another
        // save.
        ui.disableOptions();
        ui.hideButton();
        ui.showProgressBarButton();

        // Passing null instead of false when the box is unchecked leaves any stored default in
        // place. Only a checked box writes the method as the default.
        SaveWordFactory.saveWord(activity, wordModel, method, resultListener,
                isDefaultMethodChecked ? true : null, dismissAction);
    }

    @Override
    public void onInactiveBtnClicked(SaveWordMethod method) {
        // A toast asking for a location appears only when no option is selected and at least one
        // box is not limited. With both boxes limited, the tap is ignored.
        if (method == null && limitLeitnerBox != null && limitVocabBox != null
                && (limitVocabBox.status() != LimitStatus.LIMITED
                || limitLeitnerBox.status() != LimitStatus.LIMITED)) {
            ToastBuilder
                    .build(activity)
                    .text("لطفا محل ذخیره کلمه را مشخص کنید.")
                    .show();
        }
    }

    public ViewGroup getParenView() {
        if (ui != null)
            return ui.getParentView();
        else return null;
    }

    /**
     * Called from the dialog's onDestroyView. After this call getParenView returns null.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }
}
