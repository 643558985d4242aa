/*
 * Drives one Leitner review session. It requests the words due for review over the socket
 * connection and shows them as swipeable cards through LeitnerReviewUi. As each card leaves the
 * screen, it records whether the card was swiped as known, and at the end it replaces itself with
 * ReviewResultFragment. wordCounter tracks the current card and leitnerWordModels holds the loaded
 * words. freeMemory sets ui to null, so callbacks check ui before touching views. The answer
 * buttons and card dragging stay off until the user taps the card.
 */
package brarera.learn.english.ui.main.leitner.review;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.main.leitner.result.ReviewResultFragment;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

class LeitnerReviewLogic implements LeitnerReviewNavigator {


    private final BaseActivity activity;
    private LeitnerReviewUi ui;
    /**
     * One-based number of the card on screen, whose word is at index wordCounter - 1; any value
     * above 1 means at least one card has been answered.
     */
    private int wordCounter;
    private ArrayList<WordModel> leitnerWordModels;


    public LeitnerReviewLogic(BaseActivity activity) {
        this.activity = activity;
        wordCounter = 1;
        ui = new LeitnerReviewUi(this, activity);
        ui.createView();
        ui.showProgressBarSubmit();
        requestReviewWords();
    }


    /**
     * A status other than 200, reported errors or missing data all close the screen with a toast.
     * Status 500 and 400 have their own messages; any other status, including 200 with errors,
     * shows the unknown-error text.
     */
    private void handleResponse(ResponseModelWrapper<GetWordsResponse> wrapper) {
        if(wrapper.getStatus() != 200 || wrapper.hasErrors() || wrapper.getData() == null) {
            int status = wrapper.getStatus();
            String message;
            switch (status) {
                case 500:
                    message = Texts.internalServerError();
                    break;
                case 400:
                    message = Texts.invalidInputError();
                    break;
                default:
                    message = Texts.unknownError();
                    break;
            }
            // popFragment is skipped once freeMemory has destroyed the UI, but the toast is still
            // shown.
            if(ui != null) activity.popFragment(true);
            activity.showToast(message);
            return;
        }

        if(wrapper.getData().words().isEmpty()) {
            if(ui != null) activity.popFragment(true);
            activity.showToast(Texts.EmptyWordListError());
            return;
        }

        // The words are stored before the cards are built, so onExitCurrentCard can index into
        // them.
        leitnerWordModels = wrapper.getData().words();
        if(ui != null) {
            ui.hideProgressBarSubmit();
            ui.createCardView(leitnerWordModels);
        }
    }

    @Override
    public void onKnowBtnClicked() {
        if(ui == null) throw new NullPointerException("Ui is destroyed when click on know button.");
        // 5 is the direction that onExitCurrentCard treats as known; 3 marks the word as not
        // known.
        ui.moveToNextCard(5);
    }

    @Override
    public void onDoNotKnowBtnClicked() {
        if(ui == null) throw new NullPointerException("Ui is destroyed when click on UnKnow button.");
        ui.moveToNextCard(3);
    }

    @Override
    public void onSwipeProgress(int direction, int progress) {
        if(ui == null) throw new NullPointerException("Ui is destroyed when swipe card.");

        // Turns swipe progress from 0 to 100 into a step from 0 to 3: 70 gives 70 / 33 = 2, and
        // 100 gives 3 after clamping. In direction 3 the learned alpha drops to 1 - progress /
        // 100, so it is 0.3 at 70, and the orange step is set; any other direction changes the
        // not-learned alpha and the green step instead.
        int colorProgress = Math.max(Math.min(progress / 33, 3), 0);
        if(direction == 3) {
            ui.setLearnedAlpha(1 - (progress / 100f));
            ui.setOrangeProgress(colorProgress);
        }else {
            ui.setNotLearnedAlpha(1 - (progress / 100f));
            ui.setGreenProgress(colorProgress);
        }
    }

    @Override
    public void onExitCurrentCard(int direction) {
        if(ui == null) return;
        if(leitnerWordModels == null) throw new IllegalStateException("Call after data is loaded.");
        // Buttons and dragging are removed here; onCardClicked recreates them when the user taps
        // the next card.
        ui.setEnableCardDrag(false);
        ui.removePulsView();
        ui.removeLearnedButton();
        ui.removeNotLearnedButton();
        // Only direction 5 marks the word as known, and any other exit marks it as not known.
        // After the 4th card of 4, wordCounter becomes 5, which is past the size, so the results
        // open; otherwise the progress moves to the new card number.
        leitnerWordModels.get(wordCounter - 1).setKnown(direction == 5);
        if(++wordCounter > leitnerWordModels.size()) showReviewResultFragment();
        else {
            ui.increaseProgressLearning(wordCounter);
        }
    }

    @Override
    public void onCloseBtnClicked() {
        // Once a card has been answered, the user chooses between saving partial results and
        // discarding them; before that the screen simply closes.
        if(wordCounter > 1) {
            showSaveOrDiscardDialog();
        }else {
            activity.popFragment(true);
        }
    }

    @Override
    public void onCardClicked() {
        if(ui == null) throw new NullPointerException("Ui is destroyed when click on leitner card.");
        // The first tap, stored in preferences across sessions, sets the flag and starts the
        // tutorial instead of enabling answers. Every later tap creates the answer buttons and
        // allows dragging.
        if(AppLoader.sharedPreferences.getBoolean("leitner tutorial shown", false)) {
            ui.createNotLearnedButton();
            ui.createLearnedButton();
            ui.setEnableCardDrag(true);
        }else {
            AppLoader.editor.putBoolean("leitner tutorial shown", true).apply();
            ui.startLeitnerTutorial();
        }
    }

    private void onExitWithoutSavingClicked(GeneralDialog dialog, View v) {
        dialog.dismiss();
        activity.popFragment(true);
    }

    private void onSaveReviewedWordsClicked(GeneralDialog dialog, View v) {
        dialog.dismiss();
        showReviewResultFragment();
    }

    private void requestReviewWords() {
        EmitManager.getInstance(activity).emit("leitnerBox/getReviewWords", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                ResponseModelWrapper<GetWordsResponse> wrapper =
                        ResponseModelWrapper.fromJson((JSONObject) args[0], GetWordsResponse.class);
                AppLoader.handler.post(() -> handleResponse(wrapper));
            }

            @Override
            public void onFailure() {
                activity.popFragment(true);
                activity.showToast(Texts.errorConnection());
            }
        }, new RequestModelWrapper(activity, null));
    }

    private void showReviewResultFragment() {
        // Words that were never answered keep a null known state and are dropped here, so saving
        // mid-session reports only the answered cards.
        if(leitnerWordModels == null) return;

        ArrayList<WordModel> successfulWords;
        ArrayList<WordModel> unsuccessfulWords;

        ArrayList<WordModel> filteredList = new ArrayList<>();
        for (int i = 0; i < leitnerWordModels.size(); i++) {
            if(leitnerWordModels.get(i).isKnown() != null) filteredList.add(leitnerWordModels.get(i));
        }


        // KnownWordPredicate splits the answered words, and the true group is passed on as
        // successful words and the false group as unsuccessful ones.
        Map<Boolean, List<WordModel>> map = filteredList.stream().collect(Collectors.partitioningBy(new KnownWordPredicate()));
        successfulWords = (ArrayList<WordModel>) map.get(true);
        unsuccessfulWords = (ArrayList<WordModel>) map.get(false);

        // The review screen is popped without animation before the result screen is pushed, so the
        // result screen takes its place.
        activity.popFragment(false);
        ReviewResultFragment reviewResultFragment = new ReviewResultFragment(activity, successfulWords, unsuccessfulWords, true);
        activity.pushFragment(reviewResultFragment, null);
    }


    private void showSaveOrDiscardDialog() {
        GeneralDialog saveOrDiscardDialog = GeneralDialog.newInstance()
                .text(Texts.reviewedWordsStatus(), Texts.saveOrDiscardReviewedWords())
                .icon(Drawables.icCaution())
                .closeIcon(true);
        saveOrDiscardDialog
                .button(Texts.exitWithoutSaving(), ButtonStyle.INACTIVE_SECONDARY, v -> onExitWithoutSavingClicked(saveOrDiscardDialog, v))
                .button(Texts.saveReviewedWords(), ButtonStyle.PRIMARY, v -> onSaveReviewedWordsClicked(saveOrDiscardDialog, v));
        saveOrDiscardDialog.show(activity.getFM(), null);
    }


    /**
     * Destroys the UI and releases the reference to it.
     * */
    public void freeMemory() {
        // ui is set to null even when it is already null; later callbacks check it and skip work
        // on the views.
        if(ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    /**
     * @return Parent view of the UI, or null if the UI is destroyed.
     * */
    public ViewGroup getParenView() {
        if(ui == null) return null;
        return ui.getParentView();
    }
}
