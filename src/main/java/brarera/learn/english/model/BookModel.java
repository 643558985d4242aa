package brarera.learn.english.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h7.b_2;

public class BookModel {

    @b_2("name")
    @NonNull
    public String name = "";
    @b_2("place")
    @Nullable
    public String place;
    @b_2("level")
    @Nullable
    public String level;
    @b_2("mode")
    @Nullable
    public String mode;
    @b_2("summary")
    @Nullable
    public String summary;
    @b_2("icon")
    @Nullable
    public String icon;
    @b_2("banner")
    @Nullable
    public String banner;
    @b_2("slider")
    @Nullable
    public String slider;
    @b_2("season")
    public int season;
    @b_2("author")
    @Nullable
    public String author;
    @b_2("translator")
    @Nullable
    public String translator;
    @b_2("isUsesKey")
    public boolean isUsesKey;
    @b_2("text")
    @Nullable
    public String text;
    @b_2("name_meaning")
    @Nullable
    public String name_meaning;
    @b_2("text_meaning")
    @Nullable
    public String text_meaning;

    /**
     * Never returns null: a null meaning gives "", and anything over 16 chars is cut. For example,
     * a 20-char meaning shows its first 16 chars then "…".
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
