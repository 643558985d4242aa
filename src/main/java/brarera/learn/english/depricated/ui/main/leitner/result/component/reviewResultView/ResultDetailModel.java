/*
 * Holds the fixed data for one statistics row: label, box color, count and an optional percentage.
 * A null percentage makes ResultDetailView show the count alone.
 */
package brarera.learn.english.depricated.ui.main.leitner.result.component.reviewResultView;

public class ResultDetailModel {

    private final String text;
    private final int boxColor;
    /**
     * Both are boxed so they can be null; the total row passes null as its percentage.
     */
    private final Integer number, percentage;

    public ResultDetailModel(String text, int boxColor, Integer number, Integer percentage) {
        this.text = text;
        this.boxColor = boxColor;
        this.number = number;
        this.percentage = percentage;
    }

    public int getBoxColor() {
        return boxColor;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public String getText() {
        return text;
    }
}
