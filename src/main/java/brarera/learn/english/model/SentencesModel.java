/*
 * Gson-mapped sentence entry with a version, location and priority; sentence and location start as
 * empty strings and are marked non-null.
 */
package brarera.learn.english.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SentencesModel {
    @SerializedName("version")
    public int version;
    @SerializedName("sentence")
    @NonNull
    public String sentence = "";
    @SerializedName("location")
    @NonNull
    public String location = "";
    @SerializedName("priority")
    public int priority;
}
