/*
 * Gson-mapped book entry with a name, which defaults to an empty string, and a season number.
 */
package brarera.learn.english.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class UsesKeyBookModel {
    @SerializedName("name")
    @NonNull
    public String name = "";
    @SerializedName("season")
    public int season;
}
