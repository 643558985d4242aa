/*
 * Three values choosing translation, definition, or neither.
 */
package brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyCardView;

public enum TranslationType {
    TRANSLATION,
    DEFINITION,
    NONE
}
