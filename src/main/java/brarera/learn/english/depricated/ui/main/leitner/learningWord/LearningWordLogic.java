/*
 * Drives the learning-word screen. It builds the UI with a shimmer placeholder, requests the
 * learning words over the socket, and on reply fills the one word list that every later action
 * works on. Search, box selection, search bar toggling, manual adds and deletes all change or
 * filter that list through searchWords, then switch the UI between the word list, empty and
 * not-found states. After freeMemory sets ui to null, each handler and delayed callback checks for
 * it and stops.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.AddLeitnerWordFactory;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DebugLog;

class LearningWordLogic implements LearningWordNavigator {

    private final BaseActivity activity;
    /**
     * Set to null by freeMemory; every handler checks it, so callbacks that arrive after the view
     * is gone do nothing.
     */
    private LearningWordUi ui;
    private LimitDataModel limitDataModel;
    /**
     * Cleared and refilled by each successful response, and changed by manual adds and deletes;
     * filters and searches build new lists from it rather than replacing it.
     */
    private final ArrayList<WordModel> data;

    public LearningWordLogic(BaseActivity activity,
                             LimitDataModel limitDataModel) {
        this.activity = activity;
        this.limitDataModel = limitDataModel;
        ui = new LearningWordUi(LearningWordLogic.this, activity);
        // The view and shimmer are created before the request is sent, so importDataToUi can later
        // swap the shimmer for the real content.
        ui.createView();
        ui.createShimmerProgressBar();
        requestLearningWords();
        data = new ArrayList<>(10);
    }

    // Lets the request listener reach the activity of this logic.
    public static BaseActivity getActivity(LearningWordLogic logic) {
        return logic.activity;
    }

    // Lets the request listener hand a received response to this logic.
    public static void deliverResponse(LearningWordLogic logic,
                                       DeprecatedResponseModelWrapper<GetWordsResponse> response) {
        logic.onResponseReceived(response);
    }

    /**
     * Called when the fragment's view is destroyed; afterwards getParenView returns null and
     * pending callbacks find ui null.
     */
    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }

    /**
     * Emits the getLearningWords event with an empty request body; the reply comes back through
     * LearningWordLogic$1, which posts it to deliverResponse.
     */
    private void requestLearningWords() {
        EmitManager.getInstance(activity)
                .emit("leitnerBox/getLearningWords", 0,
                        new LearningWordLogic$1(this),
                        new DeprecatedRequestModelWrapper(activity, null));
    }

    private void onResponseReceived(DeprecatedResponseModelWrapper<GetWordsResponse> response) {
        // A reply counts as success only with status 200, no errors and non-null data; anything
        // else closes the screen with a status-based message, so for example 404 falls to the
        // unknown-error text.
        if (response.getStatus() == 200 && !response.hasErrors()
                && response.getData() != null) {
            data.clear();
            data.addAll(response.getData().words());
            importDataToUi();
        } else {
            String message;
            switch (response.getStatus()) {
                case 400: {
                    message = Texts.invalidInputError();
                    break;
                }
                case 500: {
                    message = Texts.internalServerError();
                    break;
                }
                default: {
                    message = Texts.unknownError();
                }
            }
            // The fragment is popped only while the UI still exists, but the toast is shown either
            // way.
            if (ui != null) activity.popFragment(true);
            activity.showToast(message);
        }
    }

    private void importDataToUi() {
        if (ui == null) return;
        // Entry 0 is the all-words box with id -1 and the full count; entries 1 to 5 read counts
        // shifted by one, so i = 3 takes boxesWordCount[2], the number of words in box 3.
        int[] boxesWordCount = countWordsInBoxes(data);
        ArrayList<BoxModel> boxData = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            if (i == 0)
                boxData.add(new BoxModel(-1, data.size(), Texts.allBoxTitle()));
            else {
                String title = Texts.boxTitle() + Utils.convertNumberToTextWithTh(i);
                boxData.add(new BoxModel(i, boxesWordCount[i - 1], title));
            }
        }
        // Content is built only inside the shimmer-removal callback, which checks ui again because
        // the view may be destroyed in between.
        ui.removeShimmerProgressBar(() -> {
            if (ui == null) return;
            ui.createBoxFilter(boxData);
            if (data.isEmpty()) ui.crateEmptyState(-1);
            else ui.createWordListState(data, null);
            ui.createAddManualWordButton();
        });
    }

    @Override
    public void onSearch(String query) {
        if (ui != null) {
            // An empty query clears both result states and leaves the area blank; the full list
            // returns when the search bar is closed.
            if (TextUtils.isEmpty(query)) {
                ui.removeNotFoundSearchState();
                ui.removeWordListState();
            } else {
                ui.removeEmptyState();
                // The search is limited to the box currently chosen in the filter.
                ArrayList<WordModel> result = searchWords(data
                        , ui.getCurrentBoxId(), query);
                if (result.isEmpty()) {
                    ui.removeWordListState();
                    ui.createNotFoundSearchState();
                } else {
                    ui.removeNotFoundSearchState();
                    ui.createWordListState(result, query);
                }
            }
        } else DebugLog.log("Ui is destroyed when typed in search");
    }

    @Override
    public void onSelectedBox(BoxModel selectedBox) {
        if (ui != null) {
            // dataFiltered is used only for a real box; id -1 searches the whole list, and
            // searchWords filters by box again either way.
            ArrayList<WordModel> dataFiltered = new ArrayList<>(20);
            for (WordModel wordModel : data)
                if (wordModel.getLeitnerBoxNumber() == selectedBox.getId())
                    dataFiltered.add(wordModel);
            // Choosing a box turns searching off, which is why the search below uses an empty
            // query.
            ui.disableWordSearching();
            ArrayList<WordModel> result = searchWords(selectedBox.getId() == -1 ? data : dataFiltered
                    , selectedBox.getId(), "");
            if (result.isEmpty()) {
                ui.removeWordListState();
                ui.crateEmptyState(selectedBox.getId());
            } else {
                ui.removeEmptyState();
                ui.createWordListState(result, null);
            }
        } else DebugLog.log("Ui is destroyed when select box");
    }

    @Override
    public void searchBarEnabledChanged(boolean enabled) {
        if (ui == null) return;
        // While the search bar is open, the add button is hidden and the list area stays cleared
        // until a query is typed; closing it shows the current box's words with no query.
        if (enabled) {
            ui.setBtnAddManualWordVisibility(View.GONE);
            ui.removeEmptyState();
            ui.removeWordListState();
        } else {
            ui.setBtnAddManualWordVisibility(View.VISIBLE);
            ArrayList<WordModel> result = searchWords(
                    data, ui.getCurrentBoxId(), "");
            if (result.isEmpty()) {
                ui.removeWordListState();
                ui.crateEmptyState(ui.getCurrentBoxId());
            } else {
                ui.removeEmptyState();
                ui.createWordListState(result, null);
            }
        }
    }

    @Override
    public void onAddManualButtonClicked() {
        if (ui != null) {
            ui.disableWordSearching();
            AddLeitnerWordFactory.addLeitnerDialogFactory(activity, limitDataModel,
                            newWord -> onManualWordAdded(newWord))
                    .show(activity.getFM(), null);
        } else DebugLog.log("Ui is destroyed when select box");
    }

    private void onManualWordAdded(WordModel newWord) {
        if (ui == null) return;
        // The returned model replaces the stored one, so the next add dialog gets the updated
        // count.
        limitDataModel = limitDataModel.incrementCount();
        data.add(newWord);
        // A size of one means the list has just gone from empty to one word, so the list state is
        // built fresh instead of being notified.
        if (data.size() == 1) {
            ui.removeEmptyState();
            ui.createWordListState(data, ui.getSearchQuery());
        } else ui.notifyWordAdded(newWord);
        ui.boxWordCountIncrement(1);
    }

    @Override
    public void onDeleteWord(WordModel word, int position) {
        if (ui == null) return;
        ui.boxWordCountDecrement(position);
        limitDataModel = limitDataModel.decrementCount();
        // remove(Object) drops the first entry equal to word, and the visible list is then rebuilt
        // from the remaining words under the current box and query.
        data.remove(word);
        ArrayList<WordModel> result = searchWords(
                data, ui.getCurrentBoxId(), ui.getSearchQuery());

        if (result.isEmpty()) {
            ui.removeWordListState();
            // With no query, the empty state uses -1 (all boxes) even when a single box is
            // selected.
            if (TextUtils.isEmpty(ui.getSearchQuery())) ui.crateEmptyState(-1);
            else ui.createNotFoundSearchState();
        } else {
            ui.removeEmptyState();
            ui.createWordListState(result, ui.getSearchQuery());
        }
    }

    /**
     * Keeps the words in boxId (any box when it is -1) whose word or translation contains the
     * query, ignoring case under Locale.ROOT; a null or empty query matches every word in the box.
     * For example, query "Cat" with boxId 2 keeps a box-2 "catalog" but skips the same word in box
     * 3.
     */
    private static ArrayList<WordModel> searchWords(ArrayList<WordModel> data, int boxId, String query) {
        query = query == null ? "" : query.toLowerCase(Locale.ROOT);
        ArrayList<WordModel> words = new ArrayList<>(20);
        String review;
        for (WordModel word : data) {
            if (boxId != -1 && boxId != word.getLeitnerBoxNumber()) continue;
            review = word.getWord().toLowerCase(Locale.ROOT);
            // The translation is checked only when the word itself does not match.
            if (!review.contains(query)) review = word.getTranslation().toLowerCase(Locale.ROOT);
            if (review.contains(query)) words.add(word);
        }
        return words;
    }

    /**
     * Returns counts for boxes 1 to 5 at indexes 0 to 4; a word with any other box number is left
     * out of every count here but still counts toward the all-box total.
     */
    private static int[] countWordsInBoxes(List<WordModel> data) {
        int[] boxes = new int[5];
        int boxNumber;
        for (WordModel word : data) {
            boxNumber = word.getLeitnerBoxNumber();
            if (boxNumber >= 1 && boxNumber <= 5) boxes[boxNumber - 1]++;
        }
        return boxes;
    }

}
