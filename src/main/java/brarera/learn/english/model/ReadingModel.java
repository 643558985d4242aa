package brarera.learn.english.model;

import h7.b_2;

/**
 * Plain holder; each text and its meaning are kept as separate raw strings.
 */
public class ReadingModel {
    @b_2("title")
    public String title;
    @b_2("text")
    public String text;
    @b_2("image")
    public String image;
    @b_2("title_meaning")
    public String title_meaning;
    @b_2("text_meaning")
    public String text_meaning;
    @b_2("buffer")
    public String buffer;
    @b_2("voice")
    public String voice;
}
