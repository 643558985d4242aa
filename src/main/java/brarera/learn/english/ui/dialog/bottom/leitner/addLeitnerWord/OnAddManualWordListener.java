/*
 * Declares a callback whose single method, onAdd, receives a WordModel.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord;

import brarera.learn.english.model.word.WordModel;

public interface OnAddManualWordListener {
    void onAdd(WordModel word);
}
