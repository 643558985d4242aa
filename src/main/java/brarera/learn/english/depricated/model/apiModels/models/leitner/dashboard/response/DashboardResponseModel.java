/*
 * Holds the dashboard's counts, reminder settings, limit data and an optional next review epoch
 * day, all parsed by Gson. From these it derives epoch-millisecond times, using -1 when no time
 * applies. Its update methods return new instances and leave this one unchanged.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response;

import brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response.LimitDataModel;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import com.google.gson.annotations.SerializedName;

public record DashboardResponseModel(
        @SerializedName("settings") SettingModel settingsModel,
        @SerializedName("limitData") LimitDataModel limitDataModel,
        @SerializedName("learned") int learned,
        @SerializedName("learning") int learning,
        @SerializedName("review") int review,
        @SerializedName("nextReviewDay") Integer nextReviewDay) {

    /**
     * Returns -1 when no day is set. For example, day 19000 gives 19000 * 86400000 =
     * 1641600000000, which is midnight UTC of that day.
     */
    public long getNextReviewDayMillis() {
        if (nextReviewDay() == null) {
            return -1L;
        }
        // next review day is an epoch day, converted to milliseconds
        return nextReviewDay() * 86400000L;
    }

    /**
     * A missing reminder falls back to the unset -1/-1 reminder. Pending reviews aim the reminder
     * at today, otherwise at the next review day, and a time not after now moves to tomorrow at
     * the same clock.
     */
    public long getNextNotificationTime() {
        final ReminderModel leitnerReminder = settingsModel().reminder() == null ? new ReminderModel() : settingsModel().reminder();
        final int hour = leitnerReminder.hour();
        final int minute = leitnerReminder.minute();

        if (hour == -1) {
            return -1;
        }

        if (!(hour < 0 || hour > 23 || minute < 0 || minute > 59)) {

            ZoneId zoneId = ZoneId.systemDefault();
            ZonedDateTime today = ZonedDateTime.now(zoneId);

            LocalDate nextReviewLocalDate;
            if (review() > 0) {
                nextReviewLocalDate = today.toLocalDate();
            } else {
                if (nextReviewDay() == null) {
                    return -1;
                }
                nextReviewLocalDate = LocalDate.ofEpochDay(nextReviewDay());
            }

            ZonedDateTime triggerTime = nextReviewLocalDate
                    .atTime(hour, minute)
                    .atZone(zoneId);

            // For example, a reminder at 08:00 with reviews due and the current time 09:30 gives
            // tomorrow at 08:00.
            if (!triggerTime.isAfter(today)) {
                triggerTime = today.toLocalDate()
                        .plusDays(1) // move to tomorrow
                        .atTime(hour, minute)
                        .atZone(zoneId);
            }

            return triggerTime.toInstant().toEpochMilli();
        }

        return -1;
    }

    /**
     * The new word counts as both learning and due for review, and the limit data's incrementCount
     * result replaces the old limit data.
     */
    public DashboardResponseModel addWordToLeitner() {
        int newLearning = learning() + 1;
        int reviewCount = review() + 1;

        return new DashboardResponseModel(settingsModel(), limitDataModel().incrementCount(), learned(), newLearning, reviewCount, nextReviewDay());
    }

    /**
     * Replaces the whole settings with one that holds only the given reminder, while all other
     * fields carry over unchanged.
     */
    public DashboardResponseModel withNewClock(int hour, int minute) {
        return new DashboardResponseModel(new SettingModel(new ReminderModel(hour, minute)), limitDataModel(), learned(),
                learning(), review(), nextReviewDay());
    }
}
