/*
 * Gson-mapped record for one book entry, with each field filled from the JSON key in its
 * annotation. name starts as an empty string, while most text fields may stay null. season and
 * isUsesKey keep 0 and false when their keys are absent.
 */
package brarera.learn.english.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class BookModel {

    @SerializedName("name")
    @NonNull
    public String name = "";
    @SerializedName("place")
    @Nullable
    public String place;
    @SerializedName("level")
    @Nullable
    public String level;
    @SerializedName("mode")
    @Nullable
    public String mode;
    @SerializedName("summary")
    @Nullable
    public String summary;
    @SerializedName("icon")
    @Nullable
    public String icon;
    @SerializedName("banner")
    @Nullable
    public String banner;
    @SerializedName("slider")
    @Nullable
    public String slider;
    @SerializedName("season")
    public int season;
    @SerializedName("author")
    @Nullable
    public String author;
    @SerializedName("translator")
    @Nullable
    public String translator;
    @SerializedName("isUsesKey")
    public boolean isUsesKey;
    @SerializedName("text")
    @Nullable
    public String text;
    @SerializedName("name_meaning")
    @Nullable
    public String name_meaning;
    @SerializedName("text_meaning")
    @Nullable
    public String text_meaning;

    /**
     * Returns an empty string for null, and otherwise at most 16 characters plus an ellipsis. A
     * 20-character value gives its first 16 characters followed by "…", while a value of exactly
     * 16 is returned whole.
     */
    @NonNull
    public String getNameMeaning() {
        if (name_meaning == null) {
            return "";
        } else if (name_meaning.length() > 16) {
            return name_meaning.substring(0, 16) + "…";
        } else {
            return name_meaning;
        }
    }
}
