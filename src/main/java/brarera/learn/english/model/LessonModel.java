/*
 * Gson-mapped lesson record holding a level, a name, images, and a rate and key count per skill.
 * banner, progressLevel and titleLevel have no JSON key and are filled in elsewhere. sumStar turns
 * the five rates into a star count.
 */
package brarera.learn.english.model;

import android.text.Spanned;

import com.google.gson.annotations.SerializedName;

public class LessonModel {

    @SerializedName("level")
    public String level = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("icon")
    public String icon = "";

    @SerializedName("background")
    public String background = "";

    public String banner;

    @SerializedName("wordRate")
    public long wordRate;

    @SerializedName("grammarRate")
    public long grammarRate;

    @SerializedName("readingRate")
    public long readingRate;

    @SerializedName("listeningRate")
    public long listeningRate;

    @SerializedName("speakingRate")
    public long speakingRate;

    @SerializedName("grammarKey")
    public int grammarKey;

    @SerializedName("listeningKey")
    public int listeningKey;

    @SerializedName("readingKey")
    public int readingKey;

    @SerializedName("speakingKey")
    public int speakingKey;

    @SerializedName("number")
    public int number;

    @SerializedName("time")
    public int time;

    @SerializedName("point")
    public String point;

    public int progressLevel = 0;

    @SerializedName("version_table")
    public int versionTable;

    public Spanned titleLevel;

    /**
     * Counts one star for each of the five rates above zero, so rates 3, 0, 5, 0, 1 give 3. Zero
     * or negative rates earn nothing, so the result is always between 0 and 5.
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
