/*
 * Immutable, Gson-mapped dashboard state: word counts, limit data, reminder settings and next
 * review day. Helpers return updated copies or compute the next reminder time in epoch
 * milliseconds.
 */
package brarera.learn.english.model.apiModels.models.leitner.dashboard.response;

import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataModel;

import com.google.gson.annotations.SerializedName;

public record DashboardResponseModel(@SerializedName("settings") SettingModel settingsModel,
                                     @SerializedName("limitData") LimitDataModel limitDataModel,
                                     @SerializedName("learned") int learned,
                                     @SerializedName("learning") int learning,
                                     @SerializedName("review") int review,
                                     @SerializedName("nextReviewDay") Integer nextReviewDay) {

    /**
     * Copy after adding a word: learning and review each rise by one, and the limit data is
     * replaced by its incrementCount result.
     */
    public DashboardResponseModel addWordToLeitner() {
        return new DashboardResponseModel(
                settingsModel,
                limitDataModel.incrementCount(),
                learned,
                learning + 1,
                review + 1,
                nextReviewDay
        );
    }

    /**
     * Returns the epoch-millisecond reminder time, or -1 if none applies. A null reminder falls
     * back to the default, whose hour is -1.
     */
    public long getNextNotificationTime() {
        ReminderModel reminderModel = settingsModel.reminder() == null ? new ReminderModel() : settingsModel.reminder();
        if (reminderModel.hour() == -1) {
            return -1;
        }

        final int ONE_HOUR_MILLIS = (60 * 60 * 1000);
        final int ONE_MINUTE_MILLIS = (60 * 1000);
        int hourToMillis = reminderModel.hour() * ONE_HOUR_MILLIS;
        int minuteToMillis = reminderModel.minute() * ONE_MINUTE_MILLIS;

        // With words due, today's slot is used only if still ahead. For example, 09:30 is
        // 34,200,000 ms past UTC midnight, so at 10:00 UTC it falls through to the review day.
        if (review > 0) {
            // Start of the current day (UTC) plus the reminder time
            long today = ((System.currentTimeMillis() / 1000L / 60L / 60L / 24L) * 86400000L) + hourToMillis + minuteToMillis;
            if (today > System.currentTimeMillis()) {
                return today;
            }
        }

        if (nextReviewDay == null) {
            return -1;
        }
        return getNextReviewDayMillis() + hourToMillis + minuteToMillis;
    }

    /**
     * Treats nextReviewDay as days since the epoch, multiplied in long, so day 2 gives
     * 172,800,000.
     */
    public long getNextReviewDayMillis() {
        if (nextReviewDay == null) {
            return -1L;
        }
        return nextReviewDay * 86400000L;
    }

    /**
     * Replaces the settings with only the given reminder time and keeps every other field.
     */
    public DashboardResponseModel withNewClock(int hour, int minute) {
        return new DashboardResponseModel(
                new SettingModel(
                        new ReminderModel(
                                hour,
                                minute
                        )
                ),
                limitDataModel,
                learned,
                learning,
                review,
                nextReviewDay
        );
    }
}
