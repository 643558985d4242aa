package brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord;

import brarera.learn.english.depricated.model.word.WordModel;

/**
 * Receives the WordModel of a manually added word.
 */
public interface OnAddManualWordListener {
    void onAdd(WordModel word);
}
