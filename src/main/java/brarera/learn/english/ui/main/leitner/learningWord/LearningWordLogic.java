/*
 * Loads the user's learning words over a socket request, keeps them in one local list, and
 * switches a LearningWordUi between a shimmer placeholder, a box filter, and word-list, empty or
 * not-found states. The constructor builds the view and sends the request. The socket callback
 * posts handleResponse to AppLoader.handler, which fills the list or pops the fragment with an
 * error toast. Box selection, search text, search-bar toggling, manual additions and deletions all
 * re-filter that same list through searchWords and then swap UI states. freeMemory sets ui to
 * null, and most later callbacks check for that and either return or throw.
 */
package brarera.learn.english.ui.main.leitner.learningWord;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.AddLeitnerWordFactory;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LearningWordLogic implements LearningWordNavigator {
    private LearningWordUi ui;
    private final BaseActivity activity;
    private final ArrayList<WordModel> data;
    private LimitDataModel limitDataModel;


    /**
     * The view and shimmer placeholder are created before the request is sent, so the loading
     * state is on screen while the response is pending.
     */
    public LearningWordLogic(BaseActivity activity, LimitDataModel limitDataModel) {
        this.activity = activity;
        this.limitDataModel = limitDataModel;
        this.ui = new LearningWordUi(this, activity);
        this.ui.createView();
        this.ui.createShimmerProgressBar();
        requestLearningWords();
        this.data = new ArrayList<>(10);
    }

    /**
     * Counts words per Leitner box; slot box-1 holds box 1..5, and numbers outside 1..5 are
     * skipped. For example, box numbers [1, 1, 3] give {2, 0, 1, 0, 0}.
     */
    private static int[] countWordsInBoxes(List<WordModel> words) {
        int[] counts = new int[5];
        for (WordModel word : words) {
            int boxNumber = word.getLeitnerBoxNumber();
            if (boxNumber >= 1 && boxNumber <= 5) {
                counts[boxNumber - 1]++;
            }
        }
        return counts;
    }

    /**
     * A response counts as a success only with status 200, no errors and non-null data; the list
     * is then replaced, not appended to. Any other case maps the status to a message, pops the
     * fragment only while ui is alive, and always shows the toast.
     */
    private void handleResponse(ResponseModelWrapper<GetWordsResponse> responseModel) {
        if (responseModel.getStatus() == 200 && !responseModel.hasErrors() && responseModel.getData() != null) {
            data.clear();
            data.addAll(responseModel.getData().words());
            importDataToUi();
        } else {
            final String error;
            switch (responseModel.getStatus()) {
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
            if (ui != null) activity.popFragment(true);
            activity.showToast(error);
        }
    }

    /**
     * Builds six filter entries. Entry 0 is the "all" box with id -1 and the whole list size;
     * entries 1..5 use box id i and countsWords[i-1]. For example, with 7 words of which 3 are in
     * box 2, entry 0 shows 7 and entry 2 shows 3.
     */
    private void importDataToUi() {
        if (ui == null)
            return;
        final int[] countsWords = countWordsInBoxes(data);
        ArrayList<BoxModel> boxModels = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            if (i == 0)
                boxModels.add(new BoxModel(-1, data.size(), Texts.allBoxTitle()));
            else
                boxModels.add(new BoxModel(i, countsWords[i - 1], Texts.boxTitle() + Utils.convertNumberToTextWithTh(i)));
        }
        ui.removeShimmerProgressBar(() -> {
            // ui is checked again because freeMemory may run before the shimmer-removal callback
            // fires.
            if (ui == null)
                return;
            ui.createBoxFilter(boxModels);
            if (data.isEmpty())
                ui.crateEmptyState(-1);
            else
                ui.createWordListState(data, null);
            ui.createAddManualWordButton();
        });
    }

    /**
     * Receives a word from the manual-add dialog and raises the limit count. When the list was
     * empty before, the empty state is replaced by a fresh list that keeps the current query;
     * otherwise only the new item is reported to the UI.
     */
    private void addWordToList(WordModel addedWord) {
        if (ui == null)
            return;
        limitDataModel = limitDataModel.incrementCount();
        data.add(addedWord);
        if (data.size() == 1) {
            ui.removeEmptyState();
            ui.createWordListState(data, ui.getSearchQuery());
        } else
            ui.notifyWordAdded(addedWord);
        ui.boxWordCountIncrement(1);
    }

    private void requestLearningWords() {
        // The JSON is parsed on the socket callback's thread, and handleResponse is posted to
        // AppLoader.handler so the list and UI changes run on that handler's thread.
        EmitManager.getInstance(activity).emit(
                "leitnerBox/getLearningWords",
                0,
                new RequestListener() {
                    @Override
                    public void onFailure() {

                        activity.popFragment(true);
                        activity.showToast(Texts.errorConnection());
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        final ResponseModelWrapper<GetWordsResponse> responseModel =
                                ResponseModelWrapper.fromJson((JSONObject) args[0], GetWordsResponse.class);
                        AppLoader.handler.post(() -> handleResponse(responseModel));
                    }
                },
                new RequestModelWrapper(activity, null)
        );
    }

    /**
     * A boxType of -1 means every box. A null query becomes "", and since contains("") is true,
     * that matches every word. Matching ignores case, using Locale.ROOT, and checks both word and
     * translation, so "Ap" matches "apple".
     */
    private static ArrayList<WordModel> searchWords(ArrayList<WordModel> words, int boxType, String query) {
        final ArrayList<WordModel> result = new ArrayList<>(20);
        if (query == null)
            query = "";
        else
            query = query.toLowerCase(Locale.ROOT);
        for (WordModel word : words) {
            if (boxType != -1 && word.getLeitnerBoxNumber() != boxType)
                continue;
            if (word.getWord().toLowerCase(Locale.ROOT).contains(query)
                    || word.getTranslation().toLowerCase(Locale.ROOT).contains(query))
                result.add(word);
        }
        return result;
    }

    /**
     * After this call, onAddManualButtonClicked, onSearch and onSelectedBox throw, while the other
     * callbacks just return.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    /**
     * Returns null once freeMemory has run.
     */
    public ViewGroup getParenView() {
        if (ui == null)
            return null;
        return ui.getParentView();
    }

    /**
     * Search is disabled before the dialog opens. The dialog gets the current limit model, and
     * addWordToList serves as its result callback.
     */
    @Override
    public void onAddManualButtonClicked() {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when select box");
        ui.disableWordSearching();
        AddLeitnerWordFactory.addLeitnerDialogFactory(
                activity,
                limitDataModel,
                this::addWordToList)
                .show(activity.getFM(), null);
    }

    /**
     * The box counter drops by deletedCount, but the limit count drops by one. The list is then
     * re-filtered by the current box and query. An empty result shows the empty state when there
     * is no query, or the not-found state when there is one.
     */
    @Override
    public void onDeleteWord(WordModel word, int deletedCount) {
        if (ui == null)
            return;
        ui.boxWordCountDecrement(deletedCount);
        limitDataModel = limitDataModel.decrementCount();
        data.remove(word);
        final int currentBoxId = ui.getCurrentBoxId();
        ArrayList<WordModel> filteredWords = searchWords(data, currentBoxId, ui.getSearchQuery());
        if (filteredWords.isEmpty()) {
            ui.removeWordListState();
            if (TextUtils.isEmpty(ui.getSearchQuery()))
                ui.crateEmptyState(-1);
            else
                ui.createNotFoundSearchState();
        } else {
            ui.removeEmptyState();
            ui.createWordListState(filteredWords, ui.getSearchQuery());
        }
    }

    /**
     * Empty text clears the not-found and list states without recreating the empty state.
     * Non-empty text filters within the currently selected box.
     */
    @Override
    public void onSearch(String text) {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when typed in search");
        if (TextUtils.isEmpty(text)) {
            ui.removeNotFoundSearchState();
            ui.removeWordListState();
        } else {
            ui.removeEmptyState();
            final int currentBoxId = ui.getCurrentBoxId();
            final ArrayList<WordModel> filteredWords = searchWords(data, currentBoxId, text);
            if (filteredWords.isEmpty()) {
                ui.removeWordListState();
                ui.createNotFoundSearchState();
            } else {
                ui.removeNotFoundSearchState();
                ui.createWordListState(filteredWords, text);
            }
        }
    }

    /**
     * For id -1 the whole list is passed, because the loop only collects words whose box number
     * equals the id. The empty query makes searchWords filter by box alone.
     */
    @Override
    public void onSelectedBox(BoxModel box) {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when select box");
        final ArrayList<WordModel> words = new ArrayList<>(20);
        for (WordModel word : data) {
            if (word.getLeitnerBoxNumber() == box.getId())
                words.add(word);
        }
        ui.disableWordSearching();
        final ArrayList<WordModel> filteredWords = searchWords(
                box.getId() == -1 ? data : words,
                box.getId(),
                "");
        if (filteredWords.isEmpty()) {
            ui.removeWordListState();
            ui.crateEmptyState(box.getId());
        } else {
            ui.removeEmptyState();
            ui.createWordListState(filteredWords, null);
        }
    }

    /**
     * Turning search on hides the add button and clears both list and empty states, so nothing
     * shows until text is typed. Turning it off restores the current box's full unfiltered list.
     */
    @Override
    public void searchBarEnabledChanged(boolean isEnabled) {
        if (ui == null)
            return;
        if (isEnabled) {
            ui.setBtnAddManualWordVisibility(View.GONE);
            ui.removeEmptyState();
            ui.removeWordListState();
        } else {
            ui.setBtnAddManualWordVisibility(View.VISIBLE);
            final ArrayList<WordModel> filteredWords = searchWords(data, ui.getCurrentBoxId(), "");
            if (filteredWords.isEmpty()) {
                ui.removeWordListState();
                ui.crateEmptyState(ui.getCurrentBoxId());
            } else {
                ui.removeEmptyState();
                ui.createWordListState(filteredWords, null);
            }
        }
    }

}
