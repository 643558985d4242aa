/*
 * Gson-mapped study-plan status with a status string plus text and image strings.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class StudyPlanStatusModel {
    @SerializedName("status")
    public String status;
    @SerializedName("text_status")
    public String textStatus;
    @SerializedName("image_status")
    public String imageStatus;
}
