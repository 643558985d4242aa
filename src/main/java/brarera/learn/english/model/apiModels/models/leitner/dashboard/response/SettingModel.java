/*
 * Settings holding only the reminder. The dashboard substitutes a default when it is null.
 */
package brarera.learn.english.model.apiModels.models.leitner.dashboard.response;

import com.google.gson.annotations.SerializedName;

public record SettingModel(@SerializedName("reminder") ReminderModel reminder) {
}
