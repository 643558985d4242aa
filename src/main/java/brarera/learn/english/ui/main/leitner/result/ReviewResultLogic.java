/*
 * Drives the review result screen. It builds the UI, gets the lists of correctly and incorrectly
 * answered words either from the caller or from the server's last review result, shows the counts
 * and percentages, and on submit sends both lists back to the server. Socket replies are parsed on
 * the listener's thread and then posted to AppLoader.handler before any UI work. freeMemory drops
 * the ui object, and later calls on it check for null, so replies that arrive after the screen is
 * destroyed leave it alone.
 */
package brarera.learn.english.ui.main.leitner.result;

import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.lastReviewResult.response.LastReviewResponseModel;
import brarera.learn.english.model.apiModels.models.leitner.reviewResult.request.ReviewRequestModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;

class ReviewResultLogic implements ReviewResultNavigator {
    private ReviewResultUi ui;
    private final BaseActivity activity;

    private ArrayList<WordModel> successfulWordModels;
    private ArrayList<WordModel> failedWordModels;
    /**
     * This is passed unchanged to the ui's createWordList.
     */
    final boolean submitList;

    public ReviewResultLogic(BaseActivity baseActivity, ArrayList<WordModel> successfulWordModels,
                             ArrayList<WordModel> failedWordModels, boolean submitList) {
        activity = baseActivity;
        this.submitList = submitList;

        ui = new ReviewResultUi(this, activity);
        ui.createView();

        // The server is asked only when both lists are null. If just one is null, it becomes an
        // empty list and the given data is shown right away.
        if (successfulWordModels == null && failedWordModels == null) {
            this.successfulWordModels = new ArrayList<>();
            this.failedWordModels = new ArrayList<>();

            ui.showProgressBarRequest();
            requestReviewList();
        } else {
            this.successfulWordModels = successfulWordModels == null ? new ArrayList<>() : successfulWordModels;
            this.failedWordModels = failedWordModels == null ? new ArrayList<>() : failedWordModels;
            startCreatingUi();
        }
    }

    /**
     * This returns null once freeMemory has run.
     */
    public ViewGroup getParenView() {
        if (ui == null) return null;
        return ui.getParentView();
    }

    private void requestReviewList() {
        EmitManager.getInstance(activity).emit("leitnerBox/getLastReviewResult", 0
                , new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // A reply with no arguments is ignored, and the progress bar keeps
                        // showing.
                        if (args == null || args.length == 0) return;
                        JSONObject obj = (JSONObject) args[0];
                        ResponseModelWrapper<LastReviewResponseModel> wrapper = ResponseModelWrapper.fromJson(obj, LastReviewResponseModel.class);
                        // Parsing runs on the socket listener's thread. Only handleResponse, which
                        // touches views, is posted to the handler.
                        AppLoader.handler.post(() -> handleResponse(wrapper));
                    }

                    @Override
                    public void onFailure() {
                        // A connection failure closes the screen, since there is nothing to show
                        // without the list.
                        activity.popFragment(true);
                        activity.showToast(Texts.errorConnection());
                    }
                }, new RequestModelWrapper<>(activity, null));
    }

    private void handleResponse(ResponseModelWrapper<LastReviewResponseModel> wrapper) {
        // A non-200 status, an error flag or missing data closes the screen if it is still open. A
        // toast is shown, chosen by status.
        if (wrapper.getStatus() != 200 || wrapper.hasErrors() || wrapper.getData() == null) {
            if (ui != null) activity.popFragment(true);
            String text;
            switch (wrapper.getStatus()) {
                case 500 -> text = Texts.internalServerError();
                case 400 -> text = Texts.invalidInputError();
                default -> text = Texts.unknownError();
            }
            activity.showToast(text);

        } else {
            LastReviewResponseModel lastReviewResponseModel = wrapper.getData();
            if (lastReviewResponseModel == null) return;
            // A null list in the reply keeps the empty list set in the constructor, so the later
            // size() calls never meet null.
            if (lastReviewResponseModel.successfulWords() != null)
                successfulWordModels = lastReviewResponseModel.successfulWords();
            if (lastReviewResponseModel.failedWords() != null)
                failedWordModels = lastReviewResponseModel.failedWords();
            if (ui != null) {
                ui.hideProgressBarRequest();
                startCreatingUi();
            }

        }
    }

    private void startCreatingUi() {
        if (ui == null) return;
        // For example, 3 successful and 5 failed words give a total of 8, which is shown as 37%
        // and 62%.
        int totalCount = successfulWordModels.size() + failedWordModels.size();
        ui.createOverviewCard(totalCount
                , successfulWordModels.size(), calculatePercentage(successfulWordModels.size(), totalCount)
                , failedWordModels.size(), calculatePercentage(failedWordModels.size(), totalCount));
        // ui is checked again before the list is built. freeMemory sets it to null.
        if (ui == null) return;
        ui.createWordList(successfulWordModels, failedWordModels, submitList);
    }


    private int calculatePercentage(int value, int total) {
        // The result is truncated, not rounded: 3 of 8 gives 37.5, which becomes 37. With a total
        // of 0 the division gives NaN, and the int cast turns it into 0.
        return (int) (((double) value / total) * 100.0);
    }

    /**
     * After this call every ui-guarded path does nothing, so replies that arrive late do not touch
     * destroyed views.
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }


    @Override
    public void onBtnFailedConnectionClicked() {
        // Retrying after a failed connection sends the same submit request again.
        onBtnSubmitClicked();
    }

    @Override
    public void onBtnSubmitClicked() {
        // A submit tap after freeMemory is ignored.
        if (ui == null) return;
        ui.showProgressBarSubmit();
        requestSubmitResults();
    }

    private void requestSubmitResults() {
        EmitManager.getInstance(activity).emit("leitnerBox/review", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                // args[0] is read as a string here, while the last-review reply is cast to
                // JSONObject.
                String json = args[0].toString();
                ResponseModelWrapper<Void> responseModelWrapper = ResponseModelWrapper.fromString(json, Void.class);

                AppLoader.handler.post(() -> handleSubmitResultsResponse(responseModelWrapper));
            }

            @Override
            public void onFailure() {
                // The screen stays open so the user can try again. Only the progress bar is
                // hidden.
                activity.showToast(Texts.errorConnection());
                if (ui != null) ui.hideProgressBarSubmit();
            }
        }, new RequestModelWrapper<>(activity, new ReviewRequestModel(successfulWordModels, failedWordModels)));
    }

    private void handleSubmitResultsResponse(ResponseModelWrapper<Void> wrapper) {
        // Unlike handleResponse, there is no data check because the reply type is Void. A 404 gets
        // its own message.
        if (wrapper.getStatus() != 200 || wrapper.hasErrors()) {
            String text;
            switch (wrapper.getStatus()) {
                case 500 -> text = Texts.internalServerError();
                case 404 -> text = Texts.leitnerBoxNotFound();
                case 400 -> text = Texts.invalidInputError();
                default -> text = Texts.unknownError();
            }
            activity.showToast(text);

            if (ui != null)
                ui.hideProgressBarSubmit();

        } else {
            // Observers are told the review finished before the screen is closed.
            LeitnerDataObservable.getInstance().reviewFinished();
            activity.popFragment(true);
        }
    }
}
