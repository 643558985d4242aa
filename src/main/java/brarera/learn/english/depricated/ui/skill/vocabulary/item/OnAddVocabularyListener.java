/*
 * A callback with a single method that takes no arguments, handed to VocabularyItemFragment and
 * then to its VocabularyItemLogic.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

public interface OnAddVocabularyListener {
    void onAddVocabulary();
}
