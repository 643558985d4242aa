/*
 * Holds one summary row's label, box colour, count and optional percentage; a null percentage
 * makes ResultDetailView show the count alone.
 */
package brarera.learn.english.ui.main.leitner.result.component.reviewResultView;

public class ResultDetailModel {
    private final String text;
    private final int boxColor;
    private final Integer number;
    private final Integer percentage;

    public ResultDetailModel(String txt, int color, Integer num, Integer perc) {
        this.text = txt;
        this.boxColor = color;
        this.number = num;
        this.percentage = perc;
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
