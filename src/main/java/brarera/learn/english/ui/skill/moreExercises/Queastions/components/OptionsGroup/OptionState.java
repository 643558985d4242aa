/*
 * The three looks an answer item can take: neutral, marked wrong and marked right.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup;

public enum OptionState {
    DEFAULT,
    INCORRECT,
    CORRECT
}
