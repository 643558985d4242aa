/*
 * Loads the user's learned words over the socket and then decides which view state the screen
 * shows: loading rows, the word list, an empty message or a not-found message. The constructor
 * builds the UI and sends the request. The reply is handled through AppLoader.handler and stored
 * in data. Later search, delete and search-bar toggles all filter that same stored list. Once
 * freeMemory nulls ui, the navigator callbacks and importDataToUi return early without touching
 * views.
 */
package brarera.learn.english.depricated.ui.main.leitner.learnedWord;

import android.text.TextUtils;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.DebugLog;

class LearnedWordLogic implements LearnedWordNavigator {
    private final BaseActivity activity;
    private LearnedWordUi ui;
    //    learned words received from the server are saved here
    private ArrayList<WordModel> data;

    /**
     * Order matters here. createView must run before createShimmerProgressBar, which logs and
     * returns if the search bar does not exist yet. The request is sent last, so the loading rows
     * are in place before any reply.
     */
    public LearnedWordLogic(BaseActivity activity) {
        this.activity = activity;
        ui = new LearnedWordUi(this, activity);
        ui.createView();
        ui.createShimmerProgressBar();
        requestLearningWords();
    }

    private void handleResponse(DeprecatedResponseModelWrapper<GetWordsResponse> responseModelWrapper) {
        // Success needs all three conditions: status 200, no errors and a data body. A 200 reply
        // that carries errors falls through to the switch; it matches neither 400 nor 500, so it
        // shows the unknown-error text.
        if (responseModelWrapper.getStatus() == 200 && !responseModelWrapper.hasErrors() && responseModelWrapper.getData() != null) {
            data = responseModelWrapper.getData().words();
            importDataToUi();
            return;
        }

        int status = responseModelWrapper.getStatus();
        String message;
        switch (status) {
            case 400:
                message = Texts.invalidInputError();
                break;
            case 500:
                message = Texts.internalServerError();
                break;
            default:
                message = Texts.unknownError();
        }
        // The fragment is popped only while the view still exists. After freeMemory the toast is
        // still shown, but nothing is popped.
        if (ui != null) activity.popFragment(true);
        activity.showToast(message);
    }

    private void importDataToUi() {
        if (ui == null) return;
        // The list or empty state is built only after the shimmer fade-out finishes. ui is checked
        // again inside the callback because the page may have been destroyed during the animation.
        ui.removeShimmerProgressBar(() -> {
            if (ui == null) return;
            boolean dataIsEmpty = data.isEmpty();
            if (dataIsEmpty) {
                ui.crateEmptyState();
                return;
            }

            ui.createWordListState(data, null);
        });
    }

    private void requestLearningWords() {
        // Sent with 0 as the second emit argument and a request wrapper with no body. A failed
        // connection closes the screen and shows a connection error.
        EmitManager.getInstance(activity).emit("leitnerBox/getLearnedWords", 0, new RequestListener() {
            @Override
            public void onFailure() {
                activity.popFragment(true);
                activity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket room, Object... args) {
                // The first socket argument is read as the JSON reply. Handling is posted to
                // AppLoader.handler instead of running inside the socket callback.
                DeprecatedResponseModelWrapper<GetWordsResponse> responseModelWrapper = DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], GetWordsResponse.class);
                AppLoader.handler.post(() -> handleResponse(responseModelWrapper));
            }

        }, new DeprecatedRequestModelWrapper<>(activity, null));
    }

    /**
     * Returns a new list of the words whose word or translation contains the query, comparing
     * lower-cased text with Locale.ROOT. A null query becomes empty, and every string contains the
     * empty string, so all words match. For example, the query "Ap" becomes "ap" and keeps a word
     * "apple". The input list is left unchanged.
     */
    private static ArrayList<WordModel> searchWords(ArrayList<WordModel> filterList, String query) {
        ArrayList<WordModel> wordModels = new ArrayList<>(20);

        if (query == null) query = "";
        else query = query.toLowerCase(Locale.ROOT);


        for (WordModel word : filterList)
            if (word.getWord().toLowerCase(Locale.ROOT).contains(query) || word.getTranslation().toLowerCase(Locale.ROOT).contains(query))
                wordModels.add(word);

        return wordModels;
    }

    /**
     * Destroys the views and drops ui. Afterwards getParenView returns null and the navigator
     * callbacks do nothing.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null) return null;
        return ui.getParentView();
    }

    @Override
    public void onSearch(String query) {
        if (ui == null) {
            DebugLog.log("Ui is destroyed when typed in search");
            return;
        }

        boolean queryIsEmpty = TextUtils.isEmpty(query);

        // An empty query hides both the not-found message and the list, leaving only the search
        // bar.
        if (queryIsEmpty) {
            ui.removeNotFoundSearchState();
            ui.removeWordListState();
            return;
        }

        //in search mode the empty state is not needed
        ui.removeEmptyState();

        ArrayList<WordModel> filteredWords = searchWords(new ArrayList<>(data), query);
        boolean fullSearchIsEmpty = filteredWords.isEmpty();

        // Any words exist but none match, so the list is hidden and the not-found message takes
        // its place.
        if (fullSearchIsEmpty) {
            //we need not found part on search mode because query is not full empty
            ui.removeWordListState();
            ui.createNotFoundSearchState();
            return;
        }

        //if we are on here it mean they are some words
        ui.removeNotFoundSearchState();
        ui.createWordListState(filteredWords, query);
    }

    @Override
    public void onWordDeleted(WordModel word, int position) {
        if (ui == null) return;
        // Removes the word from the stored list by equality, then reapplies the current search
        // text so the shown list matches. A null query from a destroyed search bar matches every
        // remaining word.
        data.remove(word);

        String query = ui.getSearchQuery();
        ArrayList<WordModel> filteredItems = searchWords(data, query);

        boolean dataIsEmpty = filteredItems.isEmpty();

        // No match has two causes. If words remain but none fit the query, the not-found message
        // is shown. If the last word was deleted, the empty state is shown.
        if (dataIsEmpty) {
            ui.removeWordListState();
            if (!data.isEmpty()) {
                ui.createNotFoundSearchState();
                return;
            }
            ui.crateEmptyState();
            return;
        }

        ui.removeEmptyState();
        ui.createWordListState(filteredItems, ui.getSearchQuery());
    }

    @Override
    public void searchBarEnabledChanged(boolean enabled) {
        if (ui == null) return;

        // Enabling search clears the empty state and the list until the user types. Disabling it
        // restores the full stored list, or the empty state when the list holds no words.
        if (enabled) {
            ui.removeEmptyState();
            ui.removeWordListState();
            return;
        }
        boolean dataIsEmpty = data.isEmpty();
        if (dataIsEmpty) {
            ui.removeWordListState();
            ui.crateEmptyState();
            return;
        }

        ui.removeEmptyState();
        ui.createWordListState(data, null);
    }
}
