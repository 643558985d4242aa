/*
 * Gson-mapped pair of a type string and a range string.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class RangeModel {
    @SerializedName("type")
    public String type;
    @SerializedName("range")
    public String range;
}
