/*
 * Holds a reminder's hour and minute, which Gson reads from keys of the same names.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response;

import com.google.gson.annotations.SerializedName;

public record ReminderModel(
        @SerializedName("hour") int hour,
        @SerializedName("minute") int minute) {

    // -1 marks an unset reminder
    public ReminderModel() {
        this(-1, -1);
    }
}
