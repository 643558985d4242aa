/*
 * Keeps each course's study plan in a JSON array stored under "allCoursesPlansJson" and schedules
 * the AlarmReceiver alarms that deliver it. Each object in the array belongs to one target and
 * holds title, daysOfWeek as a comma string, hour, minute, notify and requestCode.
 * setUpNotification cancels the course's recorded alarm, enables the receiver and sets one alarm
 * for the nearest planned day and time. After each firing, AlarmReceiver calls startRepeat, which
 * computes the next slot from the stored plan. Every alarm takes a new request code from the "code
 * alarm" counter, and that code is written back to the course, which is how disableNotification
 * finds it and why disableAllNotification walks the counter down to 1001.
 */
package brarera.learn.english.schedule.studyPlanAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.schedule.date.Calendar.GregorianCalendar;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSetter {

    /**
     * Returns the first day in the ascending list that is today or later, or -1 when every planned
     * day is earlier in the week. For example, with [2,7], today 5 gives 7 and today 7 gives 7.
     */
    private static int findNearestDay(int currentDay, ArrayList<Integer> sortedList) {

        for (int number : sortedList) {
            if (number >= currentDay) {
                return number;
            }
        }

        return -1;
    }

    /**
     * Works like findNearestDay but only accepts days strictly after today, and is used once
     * today's slot has passed. For example, [2,7] with today 7 gives -1, which callers turn into
     * the first planned day of next week.
     */
    private static int findNextDay(int currentDay, ArrayList<Integer> sortedList) {
        for (int number : sortedList) {
            if (number > currentDay) {
                return number;
            }
        }
        return -1;
    }

    /**
     * Persian day numbers (1 = Saturday) in Calendar.DAY_OF_WEEK numbering, sorted ascending.
     * Example: [1,3] becomes [2,7].
     */
    private static ArrayList<Integer> convertPersianDaysToGregorian(ArrayList<Integer> persianDays) {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day : persianDays)
            days.add(GregorianCalendar.convertPersianDayNumberToGregorian(day));
        // The find methods stop at the first match, so the list must be ascending. Conversion can
        // change the order, as in [1,3], where 1 maps to 7 and must move to the end.
        Collections.sort(days);
        return days;
    }

    /**
     * Returns the first entry with a matching target, or an empty object, using the same lookup as
     * AlarmReceiver.getCourseJson.
     */
    private static JSONObject getCourseJson(String target) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if (dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                return dataJsonArray.optJSONObject(i);
            }
        }

        return new JSONObject();
    }


    public static void setUpNotification(Context context, String target, int hour, int minute, ArrayList<Integer> daysOfWeek) {

        // Cancels the alarm recorded for this course first, so the course must already be stored
        // with a numeric requestCode, since disableNotification parses it with Integer.parseInt.
        disableNotification(context, target);


        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();
        // disableAllNotification turns the receiver component off, so it is switched back on
        // before scheduling, and DONT_KILL_APP keeps the app's process running through the change.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);



        BaseCalendar baseCalendar = CalendarManager.getAppCalendar();

        int currentDayOfWeek = baseCalendar.getDayInWeek();
        int currentHour = baseCalendar.getHour();
        int currentMinute = baseCalendar.getMinute();


        // In solar mode the days are used as is. Otherwise they pass through
        // convertPersianDayNumberToGregorian before being compared with currentDayOfWeek.
        if (!CalendarManager.isSolar())
            daysOfWeek = convertPersianDaysToGregorian(daysOfWeek);
        // In solar mode the list is used as passed, so the caller must give it in ascending order,
        // and it must be non-empty because the fallbacks below read get(0).
        int nearestDays = findNearestDay(currentDayOfWeek, daysOfWeek);

        // Worked case with days [2,7] at 10:00: if today is 7 and the plan is 9:30, today's slot
        // has passed, findNextDay returns -1 and the alarm goes to day 2. If today is 3, the
        // nearest day is 7 directly. A planned time equal to the current minute counts as passed.
        if (nearestDays == -1) {
            nearestDays = daysOfWeek.get(0);
        } else {
            if (nearestDays == currentDayOfWeek) {

                // today's time has already passed, move to the next planned day
                if (hour < currentHour || (hour == currentHour && minute <= currentMinute)) {

                    nearestDays = findNextDay(currentDayOfWeek, daysOfWeek);
                    if (nearestDays == -1) {
                        nearestDays = daysOfWeek.get(0);
                    }

                }

            }
        }
        // Utils computes the difference as an int of milliseconds from now to the chosen day and
        // time, and it is added to the wall clock below.
        int timeMillis = Utils.calculateTimeDifferenceByMillis(currentDayOfWeek, currentHour, currentMinute,
                nearestDays, hour, minute
        );


        // The counter starts at 1001 when unset and is incremented and saved before use, so the
        // first alarm gets 1002 and each later one gets a new code.
        int requestCode = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        requestCode++;
        AppLoader.editor.putInt("code alarm", requestCode).apply();

        // The code is stored on the course so a later disableNotification rebuilds the same
        // PendingIntent.
        updateRequestCode(target, String.valueOf(requestCode));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("sendAlarmCourse", target);
        // Title and text are joined with a comma because AlarmReceiver splits this extra on commas
        // and takes the first two parts.
        i.putExtra("sendAlarmCourseTexts", Texts.planNotificationTitle().replace("course", AlarmReceiver.getCourseTitle(target)) + "," + Texts.planNotificationText());

        PendingIntent pi;
        // API 31 and later require an explicit mutability flag on a PendingIntent.
        if(AppLoader.mySDK >= 31)
            pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_IMMUTABLE);
        else
             pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerTime = System.currentTimeMillis() + timeMillis;

        // Below API 23, setExact is used, and from API 23 to 30, setExactAndAllowWhileIdle also
        // fires in Doze. From API 31, exact alarms need the user's permission, so without it a
        // 10-minute window starting at the trigger time is requested instead.
        if (AppLoader.mySDK < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else
        if (AppLoader.mySDK < Build.VERSION_CODES.S) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else {
            boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            if (canScheduleExactAlarms) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            } else {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, TimeUnit.MINUTES.toMillis(10), pi);
            }
        }

    }


    /**
     * Schedules the next alarm after one has fired, reading hour, minute and days from the stored
     * plan instead of taking them as arguments. Hour and minute must be stored and must parse as
     * integers, and daysOfWeek must be non-empty. When this is called from a firing at the planned
     * minute, the equal-time check treats today's slot as passed and picks the next planned day.
     */
    public static void startRepeat(Context context, String target, String title, String text) {

        BaseCalendar baseCalendar = CalendarManager.getAppCalendar();

        int currentDayOfWeek = baseCalendar.getDayInWeek();
        int currentHour = baseCalendar.getHour();
        int currentMinute = baseCalendar.getMinute();

        JSONObject courseSettingsJson = getCourseJson(target);

        int hour = Integer.parseInt(courseSettingsJson.optString("hour"));
        int minute = Integer.parseInt(courseSettingsJson.optString("minute"));
        // saveStudyPlanSInSharedPreferences stores daysOfWeek as a comma string such as "1,3,5",
        // so it is split back into integers here.
        ArrayList<Integer> daysOfWeek = Utils.convertStringArrayToIntArrayList(courseSettingsJson.optString("daysOfWeek").split(","));

        if (!CalendarManager.isSolar())
            daysOfWeek = convertPersianDaysToGregorian(daysOfWeek);
        int nearestDays = findNearestDay(currentDayOfWeek, daysOfWeek);

        if (nearestDays == -1) {
            nearestDays = daysOfWeek.get(0);
        } else {
            if (nearestDays == currentDayOfWeek) {

                // today's time has already passed, move to the next planned day
                if (hour < currentHour || (hour == currentHour && minute <= currentMinute)) {

                    nearestDays = findNextDay(currentDayOfWeek, daysOfWeek);
                    if (nearestDays == -1) {
                        nearestDays = daysOfWeek.get(0);
                    }

                }

            }
        }
        int timeMillis = Utils.calculateTimeDifferenceByMillis(currentDayOfWeek, currentHour, currentMinute,
                nearestDays, hour, minute
        );

        int requestCode = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        requestCode++;
        AppLoader.editor.putInt("code alarm", requestCode).apply();
        updateRequestCode(target, String.valueOf(requestCode));

        final Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("sendAlarmCourse", target);
        // The texts received from AlarmReceiver are passed on unchanged, so the same title and
        // text repeat on every firing.
        i.putExtra("sendAlarmCourseTexts", title  +","+ text);


        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_IMMUTABLE);


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = System.currentTimeMillis() + timeMillis;

        if (AppLoader.mySDK < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else
            if (AppLoader.mySDK < Build.VERSION_CODES.S) {

                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);

            } else {
                boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
                if (canScheduleExactAlarms) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
                } else {
                    alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, TimeUnit.MINUTES.toMillis(10), pi);
                }
            }

    }


    /**
     * Rebuilds the PendingIntent from the stored request code and the receiver component. Extras
     * are not part of PendingIntent matching, so it refers to the one used when scheduling, and
     * both the PendingIntent and the alarm are cancelled.
     */
    public static void disableNotification(Context context , String target) {
        JSONObject courseJson = getCourseJson(target);

        String requestCodeStr = courseJson.optString("requestCode");
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(requestCodeStr), intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);


    }


    /**
     * Disables the receiver component, then cancels every request code from the current counter
     * down to 1001. For example, counter 1004 cancels 1004, 1003, 1002 and 1001. The counter
     * itself is left unchanged, so later codes keep rising.
     */
    public static void disableAllNotification(Context context) {



        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);





        int requestCode =  AppLoader.sharedPreferences.getInt("code alarm",1001);

        while (requestCode >= 1001) {
            PendingIntent pendingIntent =   PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmReceiver.class),  PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            requestCode--;
        }


    }



    /**
     * Drops entries whose target matches and writes the array back, so an empty or unparsable
     * preference is saved as an empty array.
     */
    public static void removePlanFromJson(String target) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if(dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                dataJsonArray.remove(i);
            }
        }


        AppLoader.editor.putString("allCoursesPlansJson",dataJsonArray.toString()).apply();

    }

    /**
     * Updates title, daysOfWeek, hour, minute and notify of an existing entry in place, leaving
     * its requestCode alone, or appends a new entry with requestCode "1" when no entry matches.
     * For example, days {1,3,5} are stored as "1,3,5". JSON errors are ignored.
     */
    public static void saveStudyPlanSInSharedPreferences(String target, String title, int[] daysOfWeek, int hour, int minute, boolean notify) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }


        boolean exitPlan = false;

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if(dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                try {
                    dataJsonArray.optJSONObject(i).put("title",title);

                    String daysCombined = "";
                    for (int j = 0; j < daysOfWeek.length; j++) {
                        if(daysCombined.length() > 0) {
                            daysCombined += ","  + daysOfWeek[j];
                        }else {
                            daysCombined +=  daysOfWeek[j];
                        }

                    }
                    dataJsonArray.optJSONObject(i).put("daysOfWeek",daysCombined);

                    dataJsonArray.optJSONObject(i).put("hour",hour);
                    dataJsonArray.optJSONObject(i).put("minute",minute);
                    dataJsonArray.optJSONObject(i).put("notify",notify);

                    exitPlan = true;
                }catch (Exception e) {

                }
            }
        }

        // exitPlan is set only after every field of a matching entry was written, so a failed
        // update falls through to appending a new entry.
        if(!exitPlan) {
            JSONObject object = new JSONObject();
            try {
                object.put("target",target);
                object.put("title",title);

                String daysCombined = "";
                for (int j = 0; j < daysOfWeek.length; j++) {
                    if(daysCombined.length() > 0) {
                        daysCombined += ","  + daysOfWeek[j];
                    }else {
                        daysCombined +=  daysOfWeek[j];
                    }

                }
                object.put("daysOfWeek",daysCombined);
                object.put("hour",hour);
                object.put("minute",minute);
                object.put("notify",notify);
                object.put("requestCode","1");
            }catch (Exception e) {

            }

            dataJsonArray.put(object);
        }

        AppLoader.editor.putString("allCoursesPlansJson",dataJsonArray.toString()).apply();
    }


    /**
     * Only changes the flag and cancels no alarm, but AlarmReceiver reads notify on each firing,
     * so false stops the chain at the next alarm without rescheduling.
     */
    public static void updateNotify(String target,boolean notify) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if(dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                try{
                    dataJsonArray.optJSONObject(i).put("notify",notify);
                }catch (JSONException e) {

                }

            }
        }

        AppLoader.editor.putString("allCoursesPlansJson",dataJsonArray.toString()).apply();

    }



    /**
     * Stores the code as a string, which disableNotification parses back, and with no matching
     * course the array is written back unchanged.
     */
    private static void updateRequestCode(String target , String requestCode) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if(dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                try{
                    dataJsonArray.optJSONObject(i).put("requestCode",requestCode);
                }catch (JSONException e) {

                }

            }
        }

        AppLoader.editor.putString("allCoursesPlansJson",dataJsonArray.toString()).apply();
    }

}
