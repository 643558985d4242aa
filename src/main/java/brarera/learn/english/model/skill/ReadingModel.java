/*
 * Public-field holder for one reading item: titles, text with meanings, image link and voice.
 */
package brarera.learn.english.model.skill;

public class ReadingModel extends Model {
    public String title;
    public String title_meaning;
    public String buffer;
    public String text;
    public String text_meaning;
    public String imageLink;
    public String voice;
}
