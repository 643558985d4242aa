/*
 * Declares the user actions the learning-word UI reports to its logic: search, box choice, search
 * toggle, manual add and delete.
 */
package brarera.learn.english.ui.main.leitner.learningWord;

import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.main.leitner.learningWord.model.BoxModel;

interface LearningWordNavigator {
    void onSearch(String query);

    void onSelectedBox(BoxModel selectedBox);

    void searchBarEnabledChanged(boolean enabled);

    void onAddManualButtonClicked();

    void onDeleteWord(WordModel word, int position);
}
