/*
 * Kinds of answer count that a transcript card can show.
 */
package brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard;

public enum TranscriptType {
    NOT_ANSWERED,
    WRONG,
    CORRECT,
}
