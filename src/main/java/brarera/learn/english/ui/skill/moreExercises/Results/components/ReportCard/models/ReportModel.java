/*
 * Holds the wrong, correct and unanswered counts for one exercise run. The constructor computes
 * the percentage score and the pass or fail status once, and the fields never change after that.
 */
package brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models;

import brarera.learn.english.ui.skill.moreExercises.Results.models.ResultStatus;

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
        // The cast to float stops integer division. For example, 3 correct and 1 wrong give 3/4 ×
        // 100 = 75, and 2 of 3 correct give 66.67, which truncates to 66. If all counts are zero,
        // 0f/0 is NaN and the int cast gives 0, so the result is FAILED.
        score = (int) ((float) correctNumber / (correctNumber + wrongNumber + notAnsweredNumber) * 100);
        // The threshold is inclusive, so a score of exactly 75 passes.
        if (score >= 75) {
            this.resultStatus = ResultStatus.PASSED;
        } else {
            this.resultStatus = ResultStatus.FAILED;
        }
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
        return this.resultStatus == ResultStatus.PASSED;
    }
}
