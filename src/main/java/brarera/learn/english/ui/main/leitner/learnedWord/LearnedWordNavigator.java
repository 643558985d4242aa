/*
 * Receives the screen's UI events: search text, word deletion and search bar enable changes.
 */
package brarera.learn.english.ui.main.leitner.learnedWord;

import brarera.learn.english.model.word.WordModel;

interface LearnedWordNavigator {
    void onSearch(String query);

    void onWordDeleted(WordModel word, int position);

    void searchBarEnabledChanged(boolean enabled);
}
