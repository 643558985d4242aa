/*
 * Drives the save-word sheet: construction builds SaveWordUi with this object as its navigator,
 * shows a progress bar and asks the server for Leitner and vocab-box limit data. When the reply is
 * handled on AppLoader.handler, both options are added with descriptions and tags taken from the
 * limits, and a stored default method is preselected. Taps come back through the navigator
 * methods, which pick the add, inactive or subscribe button from the chosen option's limit and
 * finally pass the save to SaveWordFactory. freeMemory nulls ui, after which the UI-touching
 * methods return without acting.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response.LimitDataResponseModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import io.socket.client.Socket;

import org.json.JSONObject;

class SaveWordLogic implements SaveWordNavigator {
    private final BaseActivity activity;
    private final WordModel wordModel;
    private final Runnable dismissAction;
    private SaveWordUi ui;
    /**
     * Both limits stay null until a successful limit-data reply; option clicks and the
     * inactive-button toast do nothing while they are null.
     */
    private LimitDataModel limitLeitnerBox;
    private LimitDataModel limitVocabBox;
    /**
     * Passed to SaveWordFactory.saveWord when saving, where true stores the chosen method as
     * default and false clears any stored one.
     */
    private boolean isDefaultMethodChecked;

    private SaveWordResultListener resultListener;

    public SaveWordLogic(BaseActivity activity, Runnable dismissAction,WordModel wordModel,SaveWordResultListener resultListener) {
        this.activity = activity;
        this.dismissAction = dismissAction;
        this.resultListener = resultListener;
        ui = new SaveWordUi(this, activity);
        this.wordModel=wordModel;
        ui.showProgressBar();
        requestLimitData();
    }

    private void handleLimitDataResponse(DeprecatedResponseModelWrapper<LimitDataResponseModel> responseModel) {
        // A 200 reply with errors or with no data also fails; it gets the unknown-error text
        // because only 400 and 500 have their own messages.
        if (responseModel.getStatus() != 200 || responseModel.hasErrors() || responseModel.getData() == null) {
            // The listener sees a cancel rather than a failure here, and the sheet is dismissed
            // before the toast is shown.
            if (resultListener != null) resultListener.onCancel();
            dismissAction.run();

            String errorMessage;
            switch (responseModel.getStatus()) {
                case 400:
                    errorMessage = Texts.invalidInputError();
                    break;
                case 500:
                    errorMessage = Texts.internalServerError();
                    break;
                default:
                    errorMessage = Texts.unknownError();
                    break;
            }
            activity.showToast(errorMessage, getParenView());

            return;
        }
        LimitDataResponseModel data = responseModel.getData();
        limitLeitnerBox = data.leitnerBox();
        limitVocabBox = data.vocabBox();
        // The reply may arrive after freeMemory, in which case the limits are kept but nothing is
        // drawn.
        if (ui != null) {
            ui.hideProgressBar();
            addLeitnerBoxOption();
            addVocabBoxOption();
            ui.showOptions();
            ui.showInactiveAddButton();

            String defaultMethod = AppLoader.sharedPreferences.getString("DefaultSaveWordMethod", null);
            isDefaultMethodChecked = defaultMethod != null;
            ui.checkDefaultMethod(isDefaultMethodChecked);
            // A stored default checks the box, selects that option and runs onOptionClicked so the
            // button matches what a user tap would produce.
            if (isDefaultMethodChecked) {
                SaveWordMethod method = SaveWordMethod.fromString(defaultMethod);
                ui.selectOption(method);
                onOptionClicked(method);
            }
        }
    }

    private void addLeitnerBoxOption() {
        String description = "";
        if (ui == null || limitLeitnerBox == null) return;
        // LIMITED free users see zero words left and LIMITED premium users see maxPremium; an
        // unlimited free user sees maxFree minus count, for example 50 minus 12 gives 38. Other
        // cases leave the description empty.
        if (limitLeitnerBox.status() == LimitStatus.LIMITED) {
            description = limitLeitnerBox.type() == LimitType.FREE ?
                    Texts.remainedFreeWords(0)
                    :
                    Texts.numberOfLearningWords(limitLeitnerBox.maxPremium());

        } else if (limitLeitnerBox.type() == LimitType.FREE) {
            description = Texts.remainedFreeWords(limitLeitnerBox.maxFree() - limitLeitnerBox.count());
        }

        ui.addOption(
                SaveWordMethod.LEITNER,
                Texts.leitner(),
                Texts.leitnerOptionDescription(),
                description,
                limitLeitnerBox.status() == LimitStatus.LIMITED ? TagStatus.LIMITED : TagStatus.UNLIMITED,
                limitLeitnerBox.type() == LimitType.FREE
        );
    }

    private void addVocabBoxOption() {
        if (ui == null || limitVocabBox == null) return;
        // LIMITED shows the box-full text, a free non-limited box shows the free label, and all
        // others show nothing; the final flag passed to addOption is always false for this option.
        String description = limitVocabBox.status() == LimitStatus.LIMITED ?
                Texts.vocabBoxIsFull()
                : limitVocabBox.type() == LimitType.FREE ? Texts.free() : "";
        ui.addOption(
                SaveWordMethod.VOCAB_BOX,
                Texts.wordsSaved(),
                Texts.vocabBoxOptionDescription(),
                description,
                limitVocabBox.status() == LimitStatus.LIMITED ? TagStatus.LIMITED : TagStatus.UNLIMITED, false);

    }

    private void requestLimitData() {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onFailure() {
                activity.showToast(Texts.errorConnection(), getParenView());
                if (resultListener != null) resultListener.onFailure(Texts.errorConnection(), 504);
                dismissAction.run();
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // Here the first argument is cast to JSONObject, whereas the add-word reply in
                // SaveWordFactory is parsed from its string form.
                final DeprecatedResponseModelWrapper<LimitDataResponseModel> responseModel =
                        DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], LimitDataResponseModel.class);
                AppLoader.handler.post(() -> handleLimitDataResponse(responseModel));
            }
        };

        EmitManager.getInstance(activity).emit(
                "leitnerBox/getLimitData",
                0,
                requestListener,
                new DeprecatedRequestModelWrapper(activity, null));
    }

    /**
     * After this, ui is null and getParenView returns null.
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui != null) return ui.getParentView();
        return null;
    }

    @Override
    public void onAddBtnClicked(SaveWordMethod method) {
        // Guards against a tap after freeMemory; otherwise the options are locked and the button
        // is replaced by a progress indicator until dismissAction runs.
        if (ui == null) return;
        ui.disableOptions();
        ui.hideButton();
        ui.showProgressBarButton();

        // Always passes a non-null flag, so each save either stores or clears the default method.
        SaveWordFactory.saveWord(activity, wordModel, method, resultListener, isDefaultMethodChecked ? true : false, dismissAction);
    }

    @Override
    public void onCloseIconClicked() {
        if (resultListener != null) resultListener.onCancel();
        dismissAction.run();
    }

    @Override
    public void onDefaultCheckboxClicked() {
        // The checkbox state only changes while the UI exists.
        if (ui != null) {
            isDefaultMethodChecked = !isDefaultMethodChecked;
            ui.checkDefaultMethod(isDefaultMethodChecked);
        }
    }

    @Override
    public void onInactiveBtnClicked(SaveWordMethod method) {
        // Shows the fixed toast only when no option is selected, both limits have loaded and at
        // least one box is not LIMITED.
        if (method == null && limitLeitnerBox != null && limitVocabBox != null &&
                !(limitVocabBox.status() == LimitStatus.LIMITED && limitLeitnerBox.status() == LimitStatus.LIMITED))
            ToastBuilder.build(activity).text("لطفا محل ذخیره کلمه را مشخص کنید.").show();
    }

    @Override
    public void onOptionClicked(SaveWordMethod method) {
        // Any method other than LEITNER, null included, uses the vocab-box limits.
        LimitDataModel limitData = method == SaveWordMethod.LEITNER ? limitLeitnerBox : limitVocabBox;
        if (limitData == null || ui == null) return;

        // ALLOWED enables adding. Otherwise, a count of at least maxPremium, for example 100 of
        // 100, means subscribing would not help, so the button stays inactive; a count of 20 of
        // 100 offers the subscribe button.
        if (limitData.status() == LimitStatus.ALLOWED) {
            ui.showActiveAddButton();
        } else if (limitData.count() >= limitData.maxPremium()) {
            ui.showInactiveAddButton();
        } else {
            ui.showSubscribeButtonButton();
        }
    }

    @Override
    public void onSubscribeBtnClicked() {
        // The listener is told first, the sheet is dismissed, and then the checkout screen is
        // pushed on the activity.
        if (resultListener != null) resultListener.onSubscription();
        dismissAction.run();
        activity.pushFragment(new CheckoutFragment(), null);
    }
}
