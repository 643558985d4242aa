/*
 * Holds a box's id, title and word count. Each increment or decrement changes the count by one,
 * with no bounds.
 */
package brarera.learn.english.ui.main.leitner.learningWord.model;

public class BoxModel {

    private int id;

    private String title;

    private int count;


    public BoxModel(int id, int count, String title) {
        this.id = id;
        this.count = count;
        this.title = title;
    }

    public void decrementCount() {
        --count;
    }

    public void incrementCount() {
        ++count;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
