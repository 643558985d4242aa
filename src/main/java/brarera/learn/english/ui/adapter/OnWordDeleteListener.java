/*
 * Callback told of a deleted word and its Leitner box number.
 */
package brarera.learn.english.ui.adapter;

import brarera.learn.english.model.word.WordModel;

public interface OnWordDeleteListener {
    void onDelete(WordModel wordModel, int leitnerBoxNumber);
}
