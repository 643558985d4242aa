/*
 * Drives a Leitner review session: it loads the words to review over the socket, steps through
 * them one card at a time and records whether each was known. It then opens the result screen with
 * the answered words split into known and not known. The UI object calls back through the
 * navigator methods, for swipes, button taps and the card leaving the screen. This class answers
 * by telling the UI what to show next. `ui` is set to null by `freeMemory`, and every callback
 * that touches the UI checks for that first, because network replies and gestures can arrive after
 * the view is gone.
 */
package brarera.learn.english.depricated.ui.main.leitner.review;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.main.leitner.result.ReviewResultFragment;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.InfoLog;
import unnamed.KnownWordPredicate;

class LeitnerReviewLogic implements LeitnerReviewNavigator {

    private final BaseActivity activity;
    private LeitnerReviewUi ui;
    /**
     * One-based number of the card being shown; the current word is at index `wordCounter - 1`. A
     * value above 1 means at least one card has been answered.
     */
    private int wordCounter;
    /**
     * Stays null until the server reply is handled, and callbacks that need the words do nothing
     * before then.
     */
    private ArrayList<WordModel> leitnerWordModels;

    public LeitnerReviewLogic(BaseActivity activity) {
        this.activity = activity;
        this.wordCounter = 1;
        ui = new LeitnerReviewUi(this, activity);
        ui.createView();
        ui.showProgressBarSubmit();
        // The request goes out while the progress bar is showing; `handleResponse` hides it and
        // builds the cards once words arrive.
        requestReviewWords();
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    @Override
    public void onExitCurrentCard(int direction) {
        if (ui == null) return;
        if (leitnerWordModels == null) {
            InfoLog.i("Call after data is loaded.");
            return;
        }

        // Dragging and both buttons are turned off until the next card is tapped, so one card
        // cannot be answered twice.
        ui.setEnableCardDrag(false);
        ui.removePulsView();
        ui.removeLearnedButton();
        ui.removeNotLearnedButton();
        // direction 5 means the word is known, 3 means it is not
        leitnerWordModels.get(wordCounter - 1).setKnown(direction == 5);
        // Any direction other than 5 is stored as not known. Example with 3 words: after the third
        // exit the counter reaches 4, which is more than 3, so the result screen opens instead of
        // a progress update.
        wordCounter++;
        if (wordCounter <= leitnerWordModels.size())
            ui.increaseProgressLearning(wordCounter);
        else
            showReviewResultFragment();
    }

    @Override
    public void onSwipeProgress(int direction, int progress) {
        if (ui == null) {
            DebugLog.log("Ui is destroyed when swipe card.");
            return;
        }
        // Progress is cut into steps of 33 and clamped to 0..3. For example, progress 70 gives
        // step 2 and progress 100 gives step 3. The alpha below would be 0.3 for progress 70,
        // fading the button of the opposite choice.
        int portion = Math.min(progress / 33, 3);
        portion = Math.max(portion, 0);
        // Direction 3 (not known) fades the learned button and fills the orange bar; any other
        // direction fades the not-learned button and fills the green bar.
        if (direction == 3) {
            float alpha = 1 - ((float) progress) / 100f;
            ui.setLearnedAlpha(alpha);
            ui.setOrangeProgress(portion);
        } else {
            float alpha = 1 - ((float) progress) / 100f;
            ui.setNotLearnedAlpha(alpha);
            ui.setGreenProgress(portion);
        }
    }

    @Override
    public void onCardClicked() {
        if (ui == null) {
            DebugLog.log("Ui is destroyed when click on leitner card.");
            return;
        }
        // The first tap ever shows the tutorial instead of the answer buttons, and the flag is
        // saved so later taps go straight to the buttons and enable dragging.
        boolean isShown = AppLoader.sharedPreferences.getBoolean("leitner tutorial shown", false);
        if (isShown) {
            ui.createNotLearnedButton();
            ui.createLearnedButton();
            ui.setEnableCardDrag(true);
        } else {
            AppLoader.editor.putBoolean("leitner tutorial shown", true).apply();
            ui.startLeitnerTutorial();
        }
    }

    @Override
    public void onDoNotKnowBtnClicked() {
        if (ui == null) {
            DebugLog.log("Ui is destroyed when click on UnKnow button.");
            return;
        }
        ui.moveToNextCard(3);
    }

    @Override
    public void onKnowBtnClicked() {
        if (ui == null) {
            DebugLog.log("Ui is destroyed when click on know button.");
            return;
        }
        ui.moveToNextCard(5);
    }

    @Override
    public void onCloseBtnClicked() {
        // Once any card has been answered, closing asks whether to keep the answers; otherwise the
        // screen is just popped. This method does not touch `ui`, so it also works after the view
        // is gone.
        if (wordCounter > 1) {
            showSaveOrDiscardDialog();
        } else {
            activity.popFragment(true);
        }
    }

    private void requestReviewWords() {
        EmitManager.getInstance(activity).emit(
                "leitnerBox/getReviewWords",
                0,
                new RequestListener() {
                    @Override
                    public void onFailure() {
                        activity.popFragment(true);
                        activity.showToast(Texts.errorConnection());
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The reply is parsed on the socket callback and then posted to
                        // `AppLoader.handler`, where `handleResponse` runs. Failure, by contrast,
                        // pops and shows the toast straight from the callback.
                        DeprecatedResponseModelWrapper<GetWordsResponse> res = DeprecatedResponseModelWrapper.fromJson(
                                (JSONObject) args[0], GetWordsResponse.class);
                        AppLoader.handler.post(() -> handleResponse(res));
                    }
                },
                new DeprecatedRequestModelWrapper(activity, null));
    }

    private void handleResponse(DeprecatedResponseModelWrapper<GetWordsResponse> response) {
        // Success needs status 200, no errors and non-null data. Any other case maps 400 and 500
        // to their own messages, and every other status to an unknown error.
        if (response.getStatus() == 200 && !response.hasErrors() && response.getData() != null) {
            // An empty word list closes the screen too, since there would be no card to show. The
            // fragment is popped only while the UI still exists, but the toast is shown either
            // way.
            if (response.getData().words().isEmpty()) {
                if (ui != null) activity.popFragment(true);
                activity.showToast(Texts.EmptyWordListError());
                return;
            }

            leitnerWordModels = response.getData().words();
            if (ui != null) {
                ui.hideProgressBarSubmit();
                ui.createCardView(leitnerWordModels);
            }
        } else {
            String errorMessage;
            switch (response.getStatus()) {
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
            if (ui != null) activity.popFragment(true);
            activity.showToast(errorMessage);
        }
    }

    private void showSaveOrDiscardDialog() {
        GeneralDialog dialog = GeneralDialog.newInstance()
                .text(Texts.reviewedWordsStatus(), Texts.saveOrDiscardReviewedWords())
                .icon(Drawables.icCaution())
                .closeIcon(true);
        dialog.button(Texts.exitWithoutSaving(), ButtonStyle.INACTIVE_SECONDARY, v -> {
                    dialog.dismiss();
                    activity.popFragment(true);
                })
                .button(Texts.saveReviewedWords(), ButtonStyle.PRIMARY, v -> {
                    dialog.dismiss();
                    showReviewResultFragment();
                });
        dialog.show(activity.getFM(), null);
    }

    // Static entry point so `LeitnerLogicClickListener` can run the dialog's exit-without-saving
    // button.
    public static void onDiscardDialogClick(LeitnerReviewLogic logic, GeneralDialog dialog, View v) {
        dialog.dismiss();
        logic.activity.popFragment(true);
    }

    // Static entry point so `LeitnerLogicClickListener` can run the dialog's save button.
    public static void onSaveDialogClick(LeitnerReviewLogic logic, GeneralDialog dialog, View v) {
        dialog.dismiss();
        logic.showReviewResultFragment();
    }

    private void showReviewResultFragment() {
        // Only words with a recorded answer are passed on. Saving from the close dialog after 2 of
        // 5 cards therefore shows just those 2.
        if (leitnerWordModels == null) return;
        ArrayList<WordModel> checkedItems = new ArrayList<>();
        for (int i = 0; i < leitnerWordModels.size(); i++) {
            if (leitnerWordModels.get(i).isKnown() != null) {
                checkedItems.add(leitnerWordModels.get(i));
            }
        }
        // The true partition becomes the right list and the false partition the wrong list of
        // `ReviewResultFragment`.
        Map<Boolean, List<WordModel>> groupedMap = (Map<Boolean, List<WordModel>>) checkedItems.stream()
                .collect(Collectors.partitioningBy(new KnownWordPredicate(1)));
        // The review screen is popped before the result screen is pushed, so the result screen
        // takes its place in the stack.
        activity.popFragment(false);
        activity.pushFragment(new ReviewResultFragment(activity, (ArrayList<WordModel>) groupedMap.get(true),
                (ArrayList<WordModel>) groupedMap.get(false), true), null);
    }
}
