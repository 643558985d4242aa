/*
 * Adapts three UI listener interfaces into calls on one LearnedWordNavigator: search typing,
 * search bar enable changes and word deletion. This lets both the search bar and the list adapter
 * report their events to the screen logic. Each method passes its arguments through unchanged to
 * the matching navigator method.
 */
package brarera.learn.english.depricated.ui.main.leitner.learnedWord;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.adapter.OnWordDeleteListener;
import brarera.learn.english.depricated.ui.customView.search.EnabledChangeListener;
import brarera.learn.english.depricated.ui.customView.search.OnTypeListener;

public final class NavigatorListener implements OnTypeListener, EnabledChangeListener, OnWordDeleteListener {
    public final LearnedWordNavigator navigator;

    public NavigatorListener(LearnedWordNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void enabledChanged(boolean enabled) {
        navigator.searchBarEnabledChanged(enabled);
    }

    @Override
    public void onDelete(WordModel wordModel, int position) {
        navigator.onWordDeleted(wordModel, position);
    }

    @Override
    public void onType(String query) {
        navigator.onSearch(query);
    }
}
