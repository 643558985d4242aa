/*
 * Chooses what the card's translation line shows: translation, definition with translation, or
 * nothing.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyCardView;

public enum TranslationType {
    TRANSLATION,
    DEFINITION,
    NONE,
}
