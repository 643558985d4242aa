/*
 * Drives the Leitner review result screen. It either uses the word lists it is given or, when both
 * are null, shows a progress bar and fetches the last review result over the socket. Once the
 * lists are known, it builds an overview card with counts and percentages, followed by the word
 * list. Submitting sends both lists on the review event; on success it tells LeitnerDataObservable
 * that the review finished and pops the screen. Socket replies are posted to AppLoader.handler
 * before any UI work, and uses of ui after construction are guarded because freeMemory can null it
 * while a request is pending.
 */
package brarera.learn.english.depricated.ui.main.leitner.result;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.lastReviewResult.response.LastReviewResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.reviewResult.request.ReviewRequestModel;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;

class ReviewResultLogic implements ReviewResultNavigator {

    private final BaseActivity activity;
    final boolean submitList;
    private ReviewResultUi ui;
    private ArrayList<WordModel> successfulWordModels;

    private ArrayList<WordModel> failedWordModels;


    public ReviewResultLogic(BaseActivity activity, ArrayList<WordModel> successfulWordModels, ArrayList<WordModel> failedWordModels, boolean submitList) {
        this.activity = activity;
        this.submitList = submitList;

        ui = new ReviewResultUi(this, activity);
        ui.createView();

        // Both lists null means fetch mode. A single null list is treated as empty, and the screen
        // is built at once.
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
     * Truncates toward zero: 2 of 3 gives 66. With a total of 0 the division yields NaN, which the
     * int cast turns into 0.
     */
    private int calculatePercentage(int sum, int total) {
        return (int) ((sum / (double) total) * 100);
    }

    private void handleResponse(DeprecatedResponseModelWrapper<LastReviewResponseModel> wrapper) {
        if (wrapper.getStatus() == 200 && !wrapper.hasErrors() && wrapper.getData() != null) {
            LastReviewResponseModel data = wrapper.getData();
            if (data != null) {
                // Server lists replace the empty ones only when present, so a missing list still
                // renders as empty.
                if (data.successfulWords() != null) {
                    this.successfulWordModels = data.successfulWords();
                }

                if (data.failedWords() != null) {
                    this.failedWordModels = data.failedWords();
                }

                // If the view was destroyed while waiting, the data is kept but nothing is drawn.
                if (ui != null) {
                    ui.hideProgressBarRequest();
                    startCreatingUi();
                }
            }
        } else {
            // A reply that is not a success closes the screen while it still exists, then shows a
            // message chosen by status code.
            if (ui != null) {
                activity.popFragment(true);
            }
            String msg = switch (wrapper.getStatus()) {
                case 400 -> Texts.invalidInputError();
                case 500 -> Texts.internalServerError();
                default -> Texts.unknownError();
            };
            activity.showToast(msg);
        }
    }

    private void handleSubmitResultsResponse(DeprecatedResponseModelWrapper<Void> wrapper) {
        // Success notifies LeitnerDataObservable and closes the screen. On failure the progress
        // bar is hidden so the user can submit again.
        if (wrapper.getStatus() == 200 && !wrapper.hasErrors()) {
            LeitnerDataObservable.getInstance().reviewFinished();
            activity.popFragment(true);
        } else {
            String msg = switch (wrapper.getStatus()) {
                case 400 -> Texts.invalidInputError();
                case 404 -> Texts.leitnerBoxNotFound();
                case 500 -> Texts.internalServerError();
                default -> Texts.unknownError();
            };

            activity.showToast(msg);

            if (ui != null) {
                ui.hideProgressBarSubmit();
            }
        }
    }

    private void requestReviewList() {
        DeprecatedRequestModelWrapper<Void> wrapper = new DeprecatedRequestModelWrapper<>(activity, null);
        EmitManager.getInstance(activity).emit("leitnerBox/getLastReviewResult", 0, new RequestListener() {

            @Override
            public void onSuccess(Socket mSocket, Object... args) {
                // An empty reply is dropped and the progress bar stays shown.
                if (args == null || args.length == 0) return;
                DeprecatedResponseModelWrapper<LastReviewResponseModel> responseWrapper = DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], LastReviewResponseModel.class);
                // Parsing happens in the socket callback; only the UI work is posted to
                // AppLoader.handler.
                AppLoader.handler.post(() -> handleResponse(responseWrapper));
            }

            @Override
            public void onFailure() {
                // A connection failure while fetching closes the screen, since there is nothing to
                // show.
                activity.popFragment(true);
                activity.showToast(Texts.errorConnection());
            }
        }, wrapper);

    }

    private void requestSubmitResults() {
        DeprecatedRequestModelWrapper<ReviewRequestModel> wrapper = new DeprecatedRequestModelWrapper<>(activity, new ReviewRequestModel(successfulWordModels, failedWordModels));
        EmitManager.getInstance(activity).emit("leitnerBox/review", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket mSocket, Object... args) {
                // Unlike the fetch, this reply is parsed from args[0].toString().
                DeprecatedResponseModelWrapper<Void> responseWrapper = DeprecatedResponseModelWrapper.fromString(args[0].toString(), Void.class);
                AppLoader.handler.post(() -> handleSubmitResultsResponse(responseWrapper));
            }

            @Override
            public void onFailure() {
                // On a connection failure the screen stays open and the progress bar is hidden so
                // the user can retry.
                activity.showToast(Texts.errorConnection());
                if (ui != null) {
                    ui.hideProgressBarSubmit();
                }
            }
        }, wrapper);
    }

    private void startCreatingUi() {
        if (ui == null) return;

        // Example: 3 successful and 1 failed word give a total of 4, with 75% and 25%.
        int totalWords = successfulWordModels.size() + failedWordModels.size();
        ui.createOverviewCard(totalWords, successfulWordModels.size(), calculatePercentage(successfulWordModels.size(), totalWords), failedWordModels.size(), calculatePercentage(failedWordModels.size(), totalWords));

        if (ui != null) {
            ui.createWordList(successfulWordModels, failedWordModels, submitList);
        }
    }

    /**
     * Destroys the view and drops ui, which makes pending callbacks and button handlers skip all
     * UI work.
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

    @Override
    public void onBtnFailedConnectionClicked() {
        // Retrying after a failed connection resubmits the same lists.
        onBtnSubmitClicked();
    }

    @Override
    public void onBtnSubmitClicked() {
        // No request is sent once the view has been freed.
        if (ui == null) return;
        ui.showProgressBarSubmit();
        requestSubmitResults();
    }
}
