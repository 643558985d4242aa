package brarera.learn.english.model.apiModels.models.leitner.dashboard.response;

import u5.b_2;

/**
 * reminder may be null, and callers fall back to an unset ReminderModel.
 */
public record SettingModel(@b_2("reminder") ReminderModel reminder) {
}
