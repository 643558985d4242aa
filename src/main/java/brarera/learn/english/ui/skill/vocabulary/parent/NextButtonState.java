/*
 * Enumerates three values, NEXT, EXAM and END, for a next-button state.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

enum NextButtonState
{
    NEXT, EXAM, END
}
