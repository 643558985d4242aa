/*
 * Pass or fail outcome of an exercise result.
 */
package brarera.learn.english.ui.skill.moreExercises.Results.models;

public enum ResultStatus {
    FAILED,
    PASSED,
}
