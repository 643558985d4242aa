/*
 * Gson-mapped reading passage with a title and text, a meaning field for each, and image, voice
 * and buffer strings.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class ReadingModel {
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("image")
    public String image;
    @SerializedName("title_meaning")
    public String title_meaning;
    @SerializedName("text_meaning")
    public String text_meaning;
    @SerializedName("buffer")
    public String buffer;
    @SerializedName("voice")
    public String voice;
}
