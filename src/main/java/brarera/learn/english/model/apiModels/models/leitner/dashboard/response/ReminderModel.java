/*
 * Reminder clock time. The no-arg form sets both fields to -1, which the dashboard reads as no
 * reminder.
 */
package brarera.learn.english.model.apiModels.models.leitner.dashboard.response;

import com.google.gson.annotations.SerializedName;

public record ReminderModel(
        @SerializedName("hour")
        int hour,
        @SerializedName("minute")
        int minute
) {
    public ReminderModel() {
        this(-1, -1);
    }
}
