/*
 * Loads the user's learned words through a socket request, keeps them in memory and drives a
 * LearnedWordUi through its loading, empty, list and not-found states. The constructor builds the
 * view and shimmer before it sends the request. The parsed response is posted to
 * AppLoader.handler, stored in data and shown once the shimmer fade ends. Search typing,
 * search-bar toggling and word deletion come back through the LearnedWordNavigator callbacks, and
 * each is answered by filtering data with searchWords. freeMemory drops the UI, and the null
 * checks on ui let late callbacks return without touching a destroyed view.
 */
package brarera.learn.english.ui.main.leitner.learnedWord;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;

import static java.util.Locale.ROOT;

class LearnedWordLogic implements LearnedWordNavigator {
    private LearnedWordUi ui;
    private ArrayList<WordModel> data;
    private final BaseActivity activity;


    public LearnedWordLogic(BaseActivity activity) {
        this.activity = activity;
        ui = new LearnedWordUi(this, activity);
        // Order matters here: the shimmer needs the search bar that createView builds, and the
        // request goes out only after the loading view exists.
        ui.createView();
        ui.createShimmerProgressBar();
        requestLearningWords();
    }

    // region Data Control
    private void importDataToUi() {
        if (ui == null) return;
        // The list is built only after the shimmer fade finishes, so ui is checked again inside
        // the callback because freeMemory may run during the animation.
        ui.removeShimmerProgressBar(() -> {
            if (ui == null) return;
            if (data.isEmpty())
                ui.crateEmptyState();
            else ui.createWordListState(data, null);
        });
    }

    // search function
    private static ArrayList<WordModel> searchWords(ArrayList<WordModel> list, @Nullable String query) {
        ArrayList<WordModel> resultList = new ArrayList<>(20);
        // A null query becomes empty, and every string contains the empty string, so a null or
        // empty query returns all words. Matching is case-insensitive against both word and
        // translation, with ROOT so results don't depend on the device locale; for example, the
        // query "Ap" matches the word "apple".
        query = query == null ? "" : query.toLowerCase(ROOT);
        for (WordModel word : list) {
            if (word.getWord().toLowerCase(ROOT).contains(query) ||
                    word.getTranslation().toLowerCase(ROOT).contains(query))
                resultList.add(word);
        }
        // A new list is returned each time, so the caller never receives data itself.
        return resultList;
    }

    // endregion

    // region Events Control
    @Override
    public void onWordDeleted(WordModel word, int lastIndexOfItem) {
        if (ui == null) return;
        data.remove(word);
        // The current query is reapplied after the removal, and a null query from a destroyed
        // search bar lists every remaining word. Example: with apple, book and cat and the query
        // "ap", deleting apple gives an empty result while data is not empty, so the not-found
        // state is shown instead of the empty state.
        ArrayList<WordModel> result = searchWords(data, ui.getSearchQuery());
        if (result.isEmpty()) {
            ui.removeWordListState();
            if (data.isEmpty()) ui.crateEmptyState();
            else ui.createNotFoundSearchState();
        } else {
            ui.removeEmptyState();
            ui.createWordListState(result, ui.getSearchQuery());
        }
    }

    @Override
    public void onSearch(@Nullable String query) {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when typed in search");

        // An empty query clears both the list and the not-found message instead of listing
        // everything.
        if (TextUtils.isEmpty(query)) {
            ui.removeNotFoundSearchState();
            ui.removeWordListState();
            return;
        }
        ui.removeEmptyState();
        ArrayList<WordModel> result = searchWords(new ArrayList<>(data), query);
        if (result.isEmpty()) {
            ui.removeWordListState();
            ui.createNotFoundSearchState();
        } else {
            ui.removeNotFoundSearchState();
            ui.createWordListState(result, query);
        }
    }

    @Override
    public void searchBarEnabledChanged(boolean isEnabled) {
        if (ui == null) return;
        // Enabling hides both the empty state and the list. Disabling restores the full unfiltered
        // list, or the empty state when there are no words.
        if (isEnabled) {
            ui.removeEmptyState();
            ui.removeWordListState();
        } else {
            if (data.isEmpty()) {
                ui.removeWordListState();
                ui.crateEmptyState();
            } else {
                ui.removeEmptyState();
                ui.createWordListState(data, null);
            }
        }
    }

    // endregion

    // region Model Control

    private void requestLearningWords() {
        EmitManager.getInstance(activity).emit(
                "leitnerBox/getLearnedWords",
                0, new RequestListener() {
                    @Override
                    public void onSuccess(@Nullable Socket socket, Object... args) {
                        ResponseModelWrapper<GetWordsResponse> wrapper = ResponseModelWrapper.fromJson(
                                (JSONObject) args[0], GetWordsResponse.class);
                        // The JSON is parsed inside the socket callback, and the wrapper is handed
                        // to handleResponse through AppLoader.handler.
                        AppLoader.handler.post(() -> handleResponse(wrapper));
                    }

                    @Override
                    public void onFailure() {
                        // On connection failure the screen is popped and a connection-error toast
                        // is shown.
                        activity.popFragment(true);
                        activity.showToast(Texts.errorConnection());
                    }
                }, new RequestModelWrapper(activity, null));
    }

    private void handleResponse(ResponseModelWrapper<GetWordsResponse> wrapper) {
        // Success needs status 200, no errors and a non-null body. Anything else maps 500 and 400
        // to specific messages and every other status to the unknown-error text.
        if (wrapper.getStatus() == 200 && !wrapper.hasErrors() && wrapper.getData() != null) {
            data = wrapper.getData().words();
            importDataToUi();
        } else {
            String msg;
            switch (wrapper.getStatus()) {
                case 500:
                    msg = Texts.internalServerError();
                    break;
                case 400:
                    msg = Texts.invalidInputError();
                    break;
                default:
                    msg = Texts.unknownError();
                    break;
            }
            // The fragment is popped only while the UI still exists, but the toast is shown either
            // way.
            if (ui != null) activity.popFragment(true);
            activity.showToast(msg);
        }
    }
    // endregion

    // region Others
    public void freeMemory() {
        // Afterwards ui is null, so pending response and animation callbacks return early and
        // getParenView yields null.
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }
    // endregion
}
