/*
 * Three named states, NEXT, EXAM and END, visible only within this package.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

enum NextButtonState {
    NEXT,
    EXAM,
    END,
}
