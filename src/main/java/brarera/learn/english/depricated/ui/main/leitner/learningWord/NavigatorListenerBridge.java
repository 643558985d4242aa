/*
 * Maps the word-delete, box-select, search-typing, search-enabled and manual-add listener
 * interfaces onto one LearningWordNavigator, so one object type can be handed to the adapters, the
 * search bar and the manual-add listener slot. Each callback forwards its arguments unchanged,
 * except onAdd, which goes through LearningWordLogic.onManualWordAdded.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.adapter.OnWordDeleteListener;
import brarera.learn.english.depricated.ui.customView.search.EnabledChangeListener;
import brarera.learn.english.depricated.ui.customView.search.OnTypeListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord.OnAddManualWordListener;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.adapter.OnSelectBoxListener;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.model.BoxModel;

public final class NavigatorListenerBridge implements OnWordDeleteListener, OnSelectBoxListener, OnTypeListener,
        EnabledChangeListener, OnAddManualWordListener {

    private final LearningWordNavigator navigator;

    public NavigatorListenerBridge(LearningWordNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Casts the navigator to LearningWordLogic, so onAdd works only when the bridge was built with
     * that implementation; any other navigator throws ClassCastException.
     */
    @Override
    public void onAdd(WordModel word) {
        LearningWordLogic.onManualWordAdded((LearningWordLogic) navigator, word);
    }

    @Override
    public void onDelete(WordModel word, int serverCommitBoxId) {
        navigator.onDeleteWord(word, serverCommitBoxId);
    }

    @Override
    public void onSelectBox(BoxModel box) {
        navigator.onSelectedBox(box);
    }

    @Override
    public void onType(String query) {
        navigator.onSearch(query);
    }

    @Override
    public void enabledChanged(boolean enabled) {
        navigator.searchBarEnabledChanged(enabled);
    }
}
