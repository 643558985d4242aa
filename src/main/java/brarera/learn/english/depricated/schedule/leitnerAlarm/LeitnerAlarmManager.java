/*
 * Keeps one daily Leitner reminder alarm in step with values in AppLoader's shared preferences:
 * the reminder hour and minute, the next trigger time in epoch millis, and that trigger's local
 * epoch day. Each path that schedules ends in setAlarm, which stores the trigger and its day and
 * then asks AlarmScheduler for an exact alarm. That alarm sends a broadcast to
 * LeitnerNotificationReceiver under one fixed request code, so cancelAlarm can find and drop the
 * same PendingIntent. rescheduleAlarm rebuilds the alarm from stored values, scheduleNextDay moves
 * it on after it fires, scheduleOrUpdateAlarm takes a time from the caller, and syncReminderTime
 * asks the server for the time when only a trigger is stored.
 */
package brarera.learn.english.depricated.schedule.leitnerAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.DashboardResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import io.socket.client.Socket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.json.JSONObject;

import unnamed.ThreadTask;

public final class LeitnerAlarmManager {

    /**
     * Shared by cancelAlarm and setAlarm so both address the same broadcast PendingIntent; intent
     * extras play no part in PendingIntent matching, so changed texts still hit the same entry.
     */
    private static final int REQUEST_CODE = 206048;
    /**
     * Extra keys that the receiver reads only when its own text lookup comes back empty.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DESC = "desc";

    private LeitnerAlarmManager() {
    }

    public static void markExactAlarmPermissionRequested() {
        AppLoader.editor.putBoolean("request send exact alarm", true).apply();
    }

    public static boolean isValidReminderTime(int hour, int minute) {
        return isValidTime(hour, minute);
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
     * just to be cancelled. The stored trigger is reset even then.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                new Intent(context, LeitnerNotificationReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        if (pendingIntent != null) {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
            pendingIntent.cancel();
        }
        // The -1 trigger makes rescheduleAlarm and syncReminderTime return early until setAlarm
        // runs again; the stored day and the hour and minute keys are left as they are.
        AppLoader.editor.putLong("leitner notification time trigger", -1L).apply();
    }

    /**
     * Missing keys read as -1 and fail the range check, so this is true only after a valid hour
     * and minute were stored.
     */
    private static boolean hasReminderTime() {
        return isValidTime(
                AppLoader.sharedPreferences.getInt("leitner reminder hour", -1),
                AppLoader.sharedPreferences.getInt("leitner reminder minute", -1)
        );
    }

    public static boolean isReminderEnabled() {
        return AppLoader.sharedPreferences.getBoolean("is leitner notification enabled", false);
    }

    /**
     * Both bounds are inclusive: (23, 59) passes, while (24, 0) and (7, 60) fail.
     */
    private static boolean isValidTime(int hour, int minute) {
        return hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59;
    }

    /**
     * Builds the local time for today in the device zone and keeps it only if strictly later than
     * currentTime. For example, with hour 8 and minute 0 at 09:30 the result is tomorrow 08:00. At
     * exactly 08:00 it is also tomorrow, because equal is not later.
     */
    private static long nextDailyTrigger(int hour, int minute, long currentTime) {
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(currentTime)
                .atZone(zoneId)
                .toLocalDate();
        long todayTrigger = today.atTime(hour, minute)
                .atZone(zoneId)
                .toInstant()
                .toEpochMilli();
        if (todayTrigger > currentTime) {
            return todayTrigger;
        }
        return today.plusDays(1)
                .atTime(hour, minute)
                .atZone(zoneId)
                .toInstant()
                .toEpochMilli();
    }

    /**
     * The stored hour and minute win. Without them the time of day is read back from triggerAt, so
     * a trigger at 20:15 local gives {20, 15}. With neither, null is returned, and callers treat
     * that as "do nothing".
     */
    private static int[] reminderTime(long triggerAt) {
        int hour = AppLoader.sharedPreferences.getInt("leitner reminder hour", -1);
        int minute = AppLoader.sharedPreferences.getInt("leitner reminder minute", -1);
        if (isValidTime(hour, minute)) {
            return new int[]{hour, minute};
        }
        if (triggerAt <= 0) {
            return null;
        }
        ZonedDateTime dateTime = Instant.ofEpochMilli(triggerAt)
                .atZone(ZoneId.systemDefault());
        return new int[]{dateTime.getHour(), dateTime.getMinute()};
    }

    public static boolean requestExactAlarmPermissionIfNeeded(BaseActivity activity) {
        return AlarmScheduler.requestExactAlarmPermissionIfNeeded(activity, new ThreadTask(4));
    }

    /**
     * Nothing happens unless the reminder is enabled and a positive trigger is stored. The stored
     * day is combined with the reminder time. If that moment has passed, it moves to the next
     * daily occurrence, but only when the time came from stored hour and minute. For example, day
     * = yesterday at 21:00 while it is now 10:00 gives today 21:00.
     */
    public static void rescheduleAlarm(Context context) {
        if (!isReminderEnabled()) {
            return;
        }
        long enabledAt = AppLoader.sharedPreferences.getLong("leitner notification time trigger", -1L);
        if (enabledAt <= 0) {
            return;
        }
        int[] reminderTime = reminderTime(enabledAt);
        if (reminderTime == null) {
            return;
        }
        ZoneId zoneId = ZoneId.systemDefault();
        // The default, the trigger's own local day, applies only when the day key was never
        // written.
        long scheduledEpochDay = AppLoader.sharedPreferences.getLong(
                "leitner notification day",
                Instant.ofEpochMilli(enabledAt).atZone(zoneId).toLocalDate().toEpochDay()
        );
        long triggerAt = LocalDate.ofEpochDay(scheduledEpochDay)
                .atTime(reminderTime[0], reminderTime[1])
                .atZone(zoneId)
                .toInstant()
                .toEpochMilli();
        long currentTime = System.currentTimeMillis();
        if (triggerAt <= currentTime) {
            // A time recovered only from an old trigger is not carried forward; the alarm stays
            // unset.
            if (!hasReminderTime()) {
                return;
            }
            triggerAt = nextDailyTrigger(reminderTime[0], reminderTime[1], currentTime);
        }
        setAlarm(context, triggerAt);
    }

    /**
     * Runs after the alarm fires. Using the later of now and the stored trigger keeps an early
     * delivery from choosing the same slot again. Example: stored 08:00 today, delivery at 07:59,
     * reference 08:00, so the next alarm is tomorrow 08:00.
     */
    public static void scheduleNextDay(Context context) {
        long lastTrigger = AppLoader.sharedPreferences.getLong("leitner notification time trigger", -1L);
        int[] reminderTime = reminderTime(lastTrigger);
        if (reminderTime == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long referenceTime = Math.max(currentTime, lastTrigger);
        setAlarm(context, nextDailyTrigger(
                reminderTime[0],
                reminderTime[1],
                referenceTime
        ));
    }

    /**
     * An invalid hour or minute changes nothing. Otherwise the time is stored before scheduling,
     * and a trigger at or before now is replaced by the next daily occurrence of that time.
     */
    public static void scheduleOrUpdateAlarm(Context context, long triggerAt, int hour, int minute) {
        if (!isValidTime(hour, minute)) {
            return;
        }
        AppLoader.editor.putInt("leitner reminder hour", hour)
                .putInt("leitner reminder minute", minute)
                .apply();
        long currentTime = System.currentTimeMillis();
        if (triggerAt <= currentTime) {
            triggerAt = nextDailyTrigger(hour, minute, currentTime);
        }
        setAlarm(context, triggerAt);
    }

    /**
     * The trigger and its local epoch day are written before the alarm is registered, so
     * rescheduleAlarm can rebuild it later.
     */
    private static void setAlarm(Context context, long triggerAt) {
        AppLoader.editor.putLong("leitner notification time trigger", triggerAt)
                .putLong("leitner notification day", Instant.ofEpochMilli(triggerAt).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay())
                .apply();

        Intent intent = new Intent(context, LeitnerNotificationReceiver.class);
        intent.putExtra(EXTRA_TITLE, Texts.leitnerNotificationTitle());
        intent.putExtra(EXTRA_DESC, Texts.leitnerNotificationDesc());

        // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent with this request code
        // for the current texts.
        AlarmScheduler.setExactAlarm(
                context,
                triggerAt,
                PendingIntent.getBroadcast(
                        context,
                        REQUEST_CODE,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                )
        );
    }

    /**
     * Asks the server only when the reminder is enabled, no valid local time is stored, and a
     * positive trigger exists. The callback holds the application context, not the activity.
     */
    public static void syncReminderTime(BaseActivity activity) {
        if (!isReminderEnabled() || hasReminderTime()) {
            return;
        }
        if (AppLoader.sharedPreferences.getLong("leitner notification time trigger", -1L) <= 0) {
            return;
        }
        Context context = activity.getApplicationContext();
        EmitManager.getInstance(activity).emit(
                "leitnerBox/getDashboardData",
                0,
                new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        DeprecatedResponseModelWrapper responseModelWrapper =
                                DeprecatedResponseModelWrapper.fromJson((JSONObject) args[0], DashboardResponseModel.class);
                        DashboardResponseModel dashboardResponseModel = (DashboardResponseModel) responseModelWrapper.getData();
                        // A non-200 status, reported errors, or missing data or settings leave
                        // local state untouched.
                        if (responseModelWrapper.getStatus() != 200
                                || responseModelWrapper.hasErrors()
                                || dashboardResponseModel == null
                                || dashboardResponseModel.settingsModel() == null) {
                            return;
                        }
                        ReminderModel reminderModel = dashboardResponseModel.settingsModel().reminder();
                        long nextNotificationTime = dashboardResponseModel.getNextNotificationTime();
                        // A reminder plus a positive server time reschedules, though
                        // scheduleOrUpdateAlarm can still reject the hour and minute. A valid
                        // reminder without a time is stored and the alarm cancelled; any other
                        // case only cancels. Cancelling resets the trigger, so later calls stop
                        // early.
                        if (reminderModel != null && nextNotificationTime > 0) {
                            scheduleOrUpdateAlarm(
                                    context,
                                    nextNotificationTime,
                                    reminderModel.hour(),
                                    reminderModel.minute()
                            );
                        } else if (reminderModel != null && isValidReminderTime(reminderModel.hour(), reminderModel.minute())) {
                            AppLoader.editor.putInt("leitner reminder hour", reminderModel.hour())
                                    .putInt("leitner reminder minute", reminderModel.minute())
                                    .apply();
                            cancelAlarm(context);
                        } else {
                            cancelAlarm(context);
                        }
                    }

                    // Failures are ignored; nothing local changes.
                    @Override
                    public void onFailure() {
                    }
                },
                new DeprecatedRequestModelWrapper(activity, null)
        );
    }
}
