/*
 * Holds the reminder settings, which Gson parses from the key reminder.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response;

import com.google.gson.annotations.SerializedName;

public record SettingModel(
        @SerializedName("reminder") ReminderModel reminder) {
}
