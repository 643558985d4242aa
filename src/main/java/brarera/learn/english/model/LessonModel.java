package brarera.learn.english.model;

import android.text.Spanned;

import h7.b_2;

public class LessonModel {

    @b_2("level")
    public String level = "";

    @b_2("name")
    public String name = "";

    @b_2("icon")
    public String icon = "";

    @b_2("background")
    public String background = "";

    public String banner;

    @b_2("wordRate")
    public long wordRate;

    @b_2("grammarRate")
    public long grammarRate;

    @b_2("readingRate")
    public long readingRate;

    @b_2("listeningRate")
    public long listeningRate;

    @b_2("speakingRate")
    public long speakingRate;

    @b_2("grammarKey")
    public int grammarKey;

    @b_2("listeningKey")
    public int listeningKey;

    @b_2("readingKey")
    public int readingKey;

    @b_2("speakingKey")
    public int speakingKey;

    @b_2("number")
    public int number;

    @b_2("time")
    public int time;

    @b_2("point")
    public String point;

    public int progressLevel = 0;

    @b_2("version_table")
    public int versionTable;

    public Spanned titleLevel;

    /**
     * Counts the skills with a positive rate, giving 0 to 5 stars. For example, only word and
     * reading rated gives 2; a zero or negative rate adds nothing.
     */
    public int sumStar() {

        int star = wordRate > 0 ? 1 : 0;
        star += grammarRate > 0 ? 1 : 0;
        star += readingRate > 0 ? 1 : 0;
        star += listeningRate > 0 ? 1 : 0;
        star += speakingRate > 0 ? 1 : 0;

        return star;
    }
}
