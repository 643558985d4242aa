/*
 * Holds the wrong, correct and unanswered counts of an exercise, and at construction derives a
 * whole-number percentage score and a pass or fail status.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.models;

import brarera.learn.english.depricated.ui.skill.moreExercises.Results.models.ResultStatus;

public class ReportModel {

    private final int wrongNumber;
    private final int correctNumber;
    private final int notAnsweredNumber;
    private final int score;
    private final ResultStatus resultStatus;

    public ReportModel(int wrongNumber, int correctNumber, int notAnsweredNumber) {
        this.wrongNumber = wrongNumber;
        this.correctNumber = correctNumber;
        this.notAnsweredNumber = notAnsweredNumber;
        // Float division truncated to int: 6 correct of 8 gives 75, and 2 of 3 gives 66. With all
        // counts zero, 0/0 is NaN, which casts to 0.
        score = (int) ((float) correctNumber / (correctNumber + wrongNumber + notAnsweredNumber) * 100f);
        // A score of 75 or more passes; anything lower fails.
        if (score >= 75)
            resultStatus = ResultStatus.PASSED;
        else
            resultStatus = ResultStatus.FAILED;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public int getNotAnsweredNumber() {
        return notAnsweredNumber;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public int getScore() {
        return score;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

    public boolean isPassed() {
        return resultStatus == ResultStatus.PASSED;
    }
}
