/*
 * Keeps each course's study plan as one JSON object inside a single array stored in shared
 * preferences under "allCoursesPlansJson", and turns those plans into reminder alarms. Every read
 * or change of a plan loads, searches and saves the whole array through readPlans, findPlan and
 * writePlans, and the synchronized methods run these read-modify-write cycles under the class
 * lock. scheduleNotification is the central path: it reads a plan, picks a trigger time from the
 * plan's days, hour and minute, stores it as nextReminder and passes two broadcast PendingIntents
 * to AlarmScheduler. Cancelling rebuilds the same action and studyplan URI so that the matching
 * PendingIntents can be found again.
 */
package brarera.learn.english.depricated.schedule.studyPlanAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSetter {

    /**
     * Extra keys attached to each reminder broadcast, so the receiver gets the trigger time and
     * the text to display.
     */
    static final String EXTRA_TRIGGER_AT = "triggerAt";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    /**
     * The two actions give each target two separate PendingIntents, because the action is part of
     * intent matching even though the request code is always 0.
     */
    static final String ACTION_REMINDER = "brarera.learn.english.action.STUDY_PLAN_REMINDER";
    static final String ACTION_REMINDER_WINDOW = "brarera.learn.english.action.STUDY_PLAN_REMINDER_WINDOW";

    private static final String URI_SCHEME = "studyplan";
    private static final String KEY_NEXT_REMINDER = "nextReminder";
    private static final String KEY_LAST_REMINDER = "lastReminder";
    /**
     * A stored nextReminder that is at most one hour overdue is still fired on reschedule instead
     * of being skipped.
     */
    private static final long LATE_REMINDER_MILLIS = 60 * 60 * 1000L;


    /**
     * Copies the in-memory notify flag into the stored plan for the current target. It does
     * nothing if no builder model has been saved, if no plan exists, or if the plan has no notify
     * key yet. If the stored flag already matches, nothing is written.
     */
    public static synchronized void alignCurrentPlanWithModel() {
        if (AppLoader.sharedPreferences.getString("StudyPlanBuilderModel", "").isEmpty()) {
            return;
        }
        String target = currentTarget();
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        boolean notify = StudyPlanBuilderModel.isNotify();
        if (plan == null || !plan.has("notify") || plan.optBoolean("notify") == notify) {
            return;
        }
        updateNotify(target, notify);
    }

    /**
     * The enabled state is checked first so that an already enabled receiver is not set again on
     * every schedule call.
     */
    private static void enableAlarmReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();
        if (pm.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
     * just to be cancelled. Cancelling the PendingIntent itself, not only the alarm, makes later
     * NO_CREATE lookups return null.
     */
    private static void cancelReminderIntent(Context context, AlarmManager alarmManager, String action, String target) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, reminderIntentFilter(context, action, target),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent == null) return;
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    /**
     * Prefers the title stored in the plan, then the current course model's title, and falls back
     * to an empty string.
     */
    private static String courseTitle(String target) {
        String title = getCourseTitle(target);
        if (!title.isEmpty()) return title;
        CourseModel courseModel = TargetManager.getUserCourseModel();
        return courseModel == null ? "" : courseModel.getTitle();
    }

    /**
     * Builds the plan key as target, an underscore, then course, and this key is the "target"
     * field of every plan.
     */
    private static String currentTarget() {
        return TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
    }

    /**
     * Plans with no target string are skipped, because their URI would not match any scheduled
     * intent. After all alarms are cancelled, the receiver component is disabled, and it stays
     * disabled until enableAlarmReceiver runs again.
     */
    public static void disableAllNotification(Context context) {
        JSONArray plans = readPlans();
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.optJSONObject(i);
            if (plan == null || plan.optString("target").isEmpty()) continue;
            disableNotification(context, plan.optString("target"));
        }
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Both actions must be cancelled, since scheduleNotification always registers a reminder
     * intent and a window intent.
     */
    public static void disableNotification(Context context, String target) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelReminderIntent(context, alarmManager, ACTION_REMINDER, target);
        cancelReminderIntent(context, alarmManager, ACTION_REMINDER_WINDOW, target);
    }

    /**
     * The order matters: the model flag and the stored plan must say notify=true before
     * rescheduling, because scheduleNotification cancels instead of scheduling when the stored
     * flag is false.
     */
    public static void enableCurrentPlanReminder(Context context) {
        StudyPlanBuilderModel.enableNotification(true);
        storeCurrentPlan(true);
        rescheduleNotification(context, currentTarget());
    }

    private static JSONObject findPlan(JSONArray plans, String target) {
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.optJSONObject(i);
            if (plan != null && plan.optString("target").equals(target)) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Returns an empty object instead of null, so callers can use optString or optBoolean directly
     * and get "", false or their defaults for an unknown target.
     */
    public static JSONObject getCourseJson(String target) {
        JSONObject plan = findPlan(readPlans(), target);
        return plan != null ? plan : new JSONObject();
    }

    public static String getCourseTitle(String target) {
        return getCourseJson(target).optString("title");
    }

    public static boolean isReminderAction(String action) {
        return ACTION_REMINDER.equals(action) || ACTION_REMINDER_WINDOW.equals(action);
    }

    // Returns false if a reminder for this trigger time was already recorded as shown.
    public static synchronized boolean markReminderShown(String target, long triggerAt) {
        if (triggerAt <= 0) return true;
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        if (plan == null) return true;
        if (plan.optLong(KEY_LAST_REMINDER, -1) == triggerAt) return false;
        try {
            plan.put(KEY_LAST_REMINDER, triggerAt);
        } catch (JSONException ignored) {
        }
        writePlans(plans);
        return true;
    }

    /**
     * Checks today and the next seven days and returns the first selected day whose hour:minute in
     * the system zone lies strictly after nowMillis. It returns -1 for an out-of-range time or an
     * empty day set. Example: at Monday 10:00 with 09:00 and only Monday (3) selected, offset 0
     * gives today 09:00, which is already past, so offset 7 returns next Monday 09:00.
     */
    public static long nextTriggerMillis(int hour, int minute, Set<Integer> days, long nowMillis) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || days.isEmpty()) {
            return -1;
        }
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(nowMillis).atZone(zoneId).toLocalDate();
        for (int dayOffset = 0; dayOffset <= 7; dayOffset++) {
            LocalDate date = today.plusDays(dayOffset);
            int persianDay = toPersianDayNumber(date.getDayOfWeek());
            if (!days.contains(persianDay)) continue;
            long triggerAt = date.atTime(hour, minute).atZone(zoneId).toInstant().toEpochMilli();
            if (triggerAt > nowMillis) {
                return triggerAt;
            }
        }
        return -1;
    }

    /**
     * Replaces the literal word "course" in the title template with the stored plan title, or with
     * nothing when the plan has no title.
     */
    public static String notificationTitle(String target) {
        return Texts.planNotificationTitle().replace("course", getCourseTitle(target));
    }

    /**
     * Parses a string such as "1,3,5". Tokens that are not numbers or fall outside 1–7 are
     * dropped, so "0,2,x" gives {2}.
     */
    private static Set<Integer> parseDays(String daysOfWeek) {
        Set<Integer> days = new HashSet<>();
        for (String token : daysOfWeek.split(",")) {
            try {
                int day = Integer.parseInt(token.trim());
                if (day >= 1 && day <= 7) {
                    days.add(day);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return days;
    }

    /**
     * A missing or malformed stored string is treated as an empty array, so the next writePlans
     * overwrites malformed data.
     */
    private static JSONArray readPlans() {
        String json = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        if (json.isEmpty()) return new JSONArray();
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same action
     * and URI, so a reschedule carries the new trigger time and title.
     */
    private static PendingIntent reminderIntent(Context context, String action, String target, long triggerAt, String title, String text) {
        Intent intent = reminderIntentFilter(context, action, target)
                .putExtra("sendAlarmCourse", target)
                .putExtra(EXTRA_TRIGGER_AT, triggerAt)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text);
        return PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The studyplan URI with the target as its scheme-specific part gives each course its own
     * PendingIntent identity. Extras are not part of that match, which lets cancellation rebuild
     * it without them.
     */
    private static Intent reminderIntentFilter(Context context, String action, String target) {
        return new Intent(context, AlarmReceiver.class)
                .setAction(action)
                .setData(Uri.fromParts(URI_SCHEME, target, null));
    }

    /**
     * Iterates backwards, so removing an entry does not shift indices that have not been visited
     * yet. Every duplicate entry for the target is removed.
     */
    public static synchronized void removePlanFromJson(String target) {
        JSONArray plans = readPlans();
        for (int i = plans.length() - 1; i >= 0; i--) {
            JSONObject plan = plans.optJSONObject(i);
            if (plan != null && plan.optString("target").equals(target)) {
                plans.remove(i);
            }
        }
        writePlans(plans);
    }

    /**
     * After every plan with a target has been rescheduled, the flag "studyPlanAlarmsMigrated" is
     * set to true.
     */
    public static void rescheduleAllNotifications(Context context) {
        JSONArray plans = readPlans();
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.optJSONObject(i);
            if (plan == null || plan.optString("target").isEmpty()) continue;
            rescheduleNotification(context, plan.optString("target"));
        }
        AppLoader.editor.putBoolean("studyPlanAlarmsMigrated", true).apply();
    }

    /**
     * Uses the current time as reference and allows a recently missed stored reminder to be
     * reused.
     */
    public static void rescheduleNotification(Context context, String target) {
        scheduleNotification(context, target, System.currentTimeMillis(), true);
    }

    public static synchronized boolean saveStudyPlanFromServer(String target, String title, int[] daysNumber, int hour, int minutes, boolean fallbackNotify) {
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        // A stored notify setting takes precedence over the supplied one.
        boolean notify = plan != null && plan.has("notify") ? plan.optBoolean("notify") : fallbackNotify;
        saveStudyPlanSInSharedPreferences(target, title, daysNumber, hour, minutes, notify);
        return notify;
    }

    public static synchronized void saveStudyPlanSInSharedPreferences(String target, String title, int[] daysNumber, int hour, int minutes, boolean notify) {
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        if (plan == null) {
            plan = new JSONObject();
            plans.put(plan);
        }

        // The array is cloned before sorting so the caller's array is not reordered. A null array
        // becomes an empty day string, which later gives no trigger.
        int[] safeDays = daysNumber != null ? daysNumber.clone() : new int[]{};
        Arrays.sort(safeDays);
        StringBuilder daysBuilder = new StringBuilder();
        for (int day : safeDays) {
            if (daysBuilder.length() > 0) {
                daysBuilder.append(",");
            }
            daysBuilder.append(day);
        }

        String daysOfWeek = daysBuilder.toString();
        // Any change to days, hour or minute, or turning notify off, clears the stored
        // nextReminder. Without this, scheduleNotification could reuse a time from the old
        // schedule.
        if (!daysOfWeek.equals(plan.optString("daysOfWeek"))
                || hour != plan.optInt("hour", -1)
                || minutes != plan.optInt("minute", -1)
                || !notify) {
            plan.remove(KEY_NEXT_REMINDER);
        }

        try {
            plan.put("target", target);
            plan.put("title", title);
            plan.put("daysOfWeek", daysOfWeek);
            plan.put("hour", hour);
            plan.put("minute", minutes);
            plan.put("notify", notify);
        } catch (JSONException ignored) {
        }

        writePlans(plans);
    }

    /**
     * Called with the time that just fired. reuseStored is false, so the result is always the next
     * slot strictly after afterTriggerAt.
     */
    public static void scheduleNextNotification(Context context, String target, long afterTriggerAt) {
        scheduleNotification(context, target, afterTriggerAt, false);
    }

    /**
     * With reuseStored, a stored nextReminder is kept only if it is already due, less than an hour
     * late and not yet recorded as shown. Example: stored 09:00, now 09:40 and lastReminder
     * different gives 09:00 again, while at 10:05 the next slot is computed. If no valid time is
     * found, both alarms are cancelled.
     */
    private static void scheduleNotification(Context context, String target, long referenceTime, boolean reuseStored) {
        JSONObject plan = getCourseJson(target);
        if (!plan.optBoolean("notify")) {
            disableNotification(context, target);
            return;
        }

        long triggerAt = -1;
        if (reuseStored) {
            long stored = plan.optLong(KEY_NEXT_REMINDER, -1);
            if (stored > 0 && stored <= referenceTime
                    && referenceTime - stored < LATE_REMINDER_MILLIS
                    && stored != plan.optLong(KEY_LAST_REMINDER, -1)) {
                triggerAt = stored;
            }
        }
        if (triggerAt <= 0) {
            triggerAt = nextTriggerMillis(
                    plan.optInt("hour", -1),
                    plan.optInt("minute", -1),
                    parseDays(plan.optString("daysOfWeek")),
                    referenceTime);
        }
        if (triggerAt <= 0) {
            disableNotification(context, target);
            return;
        }
        // nextReminder is saved before the alarm is set, so a later reschedule can find it.
        setPlanValue(target, KEY_NEXT_REMINDER, triggerAt);
        enableAlarmReceiver(context);
        String title = notificationTitle(target);
        String text = Texts.planNotificationText();
        AlarmScheduler.setReminderAlarm(
                context,
                triggerAt,
                reminderIntent(context, ACTION_REMINDER, target, triggerAt, title, text),
                reminderIntent(context, ACTION_REMINDER_WINDOW, target, triggerAt, title, text));
    }

    /**
     * Skips the write when the plan is missing or already holds the value, which avoids rewriting
     * the whole array on every reschedule.
     */
    private static synchronized void setPlanValue(String target, String key, long value) {
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        if (plan == null || plan.optLong(key, -1) == value) return;
        try {
            plan.put(key, value);
        } catch (JSONException ignored) {
        }
        writePlans(plans);
    }

    /**
     * Returns early only when both the model flag and the stored flag are already off. Otherwise
     * it turns the reminder off locally and emits "enableStudyPlanNotification" with false.
     */
    public static void stopFinishedPlanReminder(BaseActivity baseActivity) {
        if (!StudyPlanBuilderModel.isNotify() && !getCourseJson(currentTarget()).optBoolean("notify")) {
            return;
        }
        disableCurrentPlanReminder(baseActivity);
        EmitManager.getInstance(baseActivity).emit(
                "enableStudyPlanNotification", 0, null, Boolean.FALSE);
    }

    /**
     * Clears the model flag, sets stored notify to false (which also removes nextReminder), then
     * cancels both alarms for the current target.
     */
    public static void disableCurrentPlanReminder(Context context) {
        StudyPlanBuilderModel.enableNotification(false);
        updateNotify(currentTarget(), false);
        disableNotification(context, currentTarget());
    }

    /**
     * Without a builder or its days there is nothing to save, so only the notify flag of an
     * existing plan is changed.
     */
    private static void storeCurrentPlan(boolean isNotify) {
        StudyPlanBuilderModel studyPlanBuilder = StudyPlanBuilderModel.getInstance();
        String target = currentTarget();
        if (studyPlanBuilder == null || studyPlanBuilder.getDaysOfWeek() == null) {
            updateNotify(target, isNotify);
            return;
        }
        saveStudyPlanSInSharedPreferences(
                target,
                courseTitle(target),
                studyPlanBuilder.getDaysOfWeek(),
                studyPlanBuilder.getTimeOfDayHour(),
                studyPlanBuilder.getTimeOfDayMin(),
                isNotify);
    }

    /**
     * Saves the builder's schedule, keeping any stored notify value. When the stored value
     * overrides the model flag, the model is updated and the change is emitted. The alarm is then
     * rescheduled from the saved plan.
     */
    public static void syncCurrentPlan(BaseActivity baseActivity) {
        StudyPlanBuilderModel studyPlanBuilder = StudyPlanBuilderModel.getInstance();
        if (studyPlanBuilder == null || studyPlanBuilder.getDaysOfWeek() == null) return;

        String target = currentTarget();
        boolean previousNotify = StudyPlanBuilderModel.isNotify();
        boolean effectiveNotify = saveStudyPlanFromServer(
                target,
                courseTitle(target),
                studyPlanBuilder.getDaysOfWeek(),
                studyPlanBuilder.getTimeOfDayHour(),
                studyPlanBuilder.getTimeOfDayMin(),
                previousNotify);
        if (effectiveNotify != previousNotify) {
            StudyPlanBuilderModel.enableNotification(effectiveNotify);
            EmitManager.getInstance(baseActivity).emit(
                    "enableStudyPlanNotification", 0, null, Boolean.valueOf(effectiveNotify));
        }
        rescheduleNotification(baseActivity.getApplicationContext(), target);
    }

    /**
     * Numbers the week from Saturday=1 to Friday=7: Monday (value 1) gives (1+1)%7+1 = 3, and
     * Saturday (value 6) gives 7%7+1 = 1.
     */
    private static int toPersianDayNumber(DayOfWeek dayOfWeek) {
        return (dayOfWeek.getValue() + 1) % 7 + 1;
    }

    /**
     * Does nothing for an unknown target. Turning notify off also removes nextReminder, so
     * re-enabling cannot reuse a stale time.
     */
    public static synchronized void updateNotify(String target, boolean notify) {
        JSONArray plans = readPlans();
        JSONObject plan = findPlan(plans, target);
        if (plan == null) return;
        if (!notify) {
            plan.remove(KEY_NEXT_REMINDER);
        }
        try {
            plan.put("notify", notify);
        } catch (JSONException ignored) {
        }
        writePlans(plans);
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences are updated at once, so the
     * next readPlans sees the new array.
     */
    private static void writePlans(JSONArray plans) {
        AppLoader.editor.putString("allCoursesPlansJson", plans.toString()).apply();
    }
}
