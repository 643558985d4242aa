/*
 * Gson-mapped grammar content entry with eight string fields, each read from the JSON key in its
 * annotation. Every field starts as an empty string, so a key missing from the JSON leaves ""
 * rather than null. The annotations mark which fields may still end up null.
 */
package brarera.learn.english.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GrammarModel {

    @SerializedName("left_text")
    @Nullable
    public String left_text = "";

    @SerializedName("right_text")
    @Nullable
    public String right_text = "";

    @SerializedName("url")
    @NonNull
    public String url = "";

    @SerializedName("image")
    @NonNull
    public String image = "";

    @SerializedName("title")
    @NonNull
    public String title = "";

    @SerializedName("text")
    @Nullable
    public String text = "";

    @SerializedName("cardText")
    @Nullable
    public String cardText = "";

    @SerializedName("buffer")
    @NonNull
    public String buffer = "";
}
