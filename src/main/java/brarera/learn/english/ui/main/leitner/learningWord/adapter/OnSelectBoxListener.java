/*
 * Receives the model of the box row the user tapped.
 */
package brarera.learn.english.ui.main.leitner.learningWord.adapter;

import brarera.learn.english.ui.main.leitner.learningWord.model.BoxModel;

public interface OnSelectBoxListener {
    void onSelectBox(BoxModel boxModel);
}
