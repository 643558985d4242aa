/*
 * Builds a weekly study plan of lesson and skill entries and saves it through AppLoader.sql, and
 * schedules or cancels the alarms that fire AlarmReceiver. setup reads the learner's saved answers
 * from shared preferences: start time, base and target level, daily time budget, chosen weekdays
 * and the notification switch. It places the calendar on the first chosen weekday, then fills day
 * after day with unpassed skills until the target level's final is reached. The alarm methods
 * share the "code alarm" counter, so disableNotification can cancel every request code that
 * setUpNotification or startRepeat has used.
 */
package brarera.learn.english.ui.main.studyPlan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.schedule.alarm.AlarmReceiver;
import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.utils.Utils;

import java.util.Arrays;

public class CreateStudyPlan {

    /**
     * Must run with the "weekDays" set stored, because toArray is called on the set and a missing
     * set yields null. It installs the calendar at the saved creation time before reading its
     * fields, and installs it again without a time at the end.
     */
    public static void setup(BaseActivity baseActivity) {
        // The stored value is scaled by 1000 into milliseconds; a stored 0 means no saved start
        // time, so the plan starts from the current time.
        long time = AppLoader.sharedPreferences.getLong("time study plan created", 0)*1000;
        if (time==0)
            time = System.currentTimeMillis();
        if (FeatureManager.isPersianCalendarEnabled()) {
            PersianDate.install(time);
        } else {
            GregorianDate.install(time);
        }
        // An empty stored level also falls back to AppLoader.level, and the target defaults to the
        // resolved base, which gives a plan covering only one level.
        String baseLevel = AppLoader.sharedPreferences.getString("baseLevel", AppLoader.level);
        if (baseLevel.equals("")){
            baseLevel=AppLoader.level;
        }
        String targetLevel = AppLoader.sharedPreferences.getString("targetLevel", baseLevel);

        String chooseA_longerTxt = "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟";
        // The stored answer is converted to the active language's wording before matching, so an
        // answer saved in either language resolves to 15, 30, 50 or 70; the result is then
        // multiplied by 60. An unmatched answer gives 0, and then each day still receives exactly
        // one entry, because the inner loop also runs while the day is empty.
        int periodTime = getIntPeriodTime(FeatureManager.isPersianCalendarEnabled() ?
                        convertPeriodTimeToPersian(AppLoader.sharedPreferences.getString(chooseA_longerTxt, "")) :
                        convertPeriodTimeToArabic(AppLoader.sharedPreferences.getString(chooseA_longerTxt, "")))
                * 60;
        Object[] setOfWeekDays = AppLoader.sharedPreferences.getStringSet("weekDays", null).toArray();
        Object[] days;
        if (FeatureManager.isPersianCalendarEnabled())
            days = convertWeekdaysToPersian(setOfWeekDays);
        else
            days = convertWeekdaysToArabic(setOfWeekDays);
        // Sorting puts the days in ascending 1 to 7 order, the order the day-advance arithmetic
        // below depends on.
        sortArray(days);
        Log.i("study", "setup: " + Arrays.toString(days));
        Log.i("study", "setup: " + Arrays.toString(days));
        //build notification
        if (AppLoader.sharedPreferences.getInt("Enable notification", 0) == 1)
            setUpNotification(baseActivity);
        int countDay;
        int wDAyToday;
        // Both branches place today on the 1 to 7 scale of convertWeekDayToInt; in Gregorian mode
        // dayWeek is incremented below, wrapping 8 to 1.
        if (FeatureManager.isPersianCalendarEnabled()) {
            countDay = PersianDate.day;
            wDAyToday = PersianDate.dayWeek+1;
        } else {
            countDay = GregorianDate.day;
            wDAyToday = GregorianDate.dayWeek;
        }
        int count = days.length;
        if (!FeatureManager.isPersianCalendarEnabled())
            if (++wDAyToday == 8) wDAyToday = 1;
        // f is the index of the first study day and ff the number of days from today until it; a
        // chosen day equal to today gives ff 0, so the plan starts today.
        int f = -1, i = 0, ff = -1;
        for (; i < count; i++) {
            if (convertWeekDayToInt(days[i].toString()) >= wDAyToday) {
                ff = convertWeekDayToInt(days[i].toString()) - wDAyToday;
                f = i;
                break;
            }
        }
        // Example: today is 6 and the days are [1, 3]; no day is at least 6, so ff = 7 - 6 + 1 = 2
        // and f = 0.
        if (ff == -1) {//next week
            f = 0;
            ff = 7 - wDAyToday + convertWeekDayToInt(days[f].toString());
        }
        countDay += ff;//startCount
        int month;
        if (FeatureManager.isPersianCalendarEnabled())
            month = PersianDate.month;
        else
            month = GregorianDate.month;
        int year;
        if (FeatureManager.isPersianCalendarEnabled())
            year = PersianDate.year;
        else
            year = GregorianDate.year;
        int numOfDayInThisMonth;
        if (FeatureManager.isPersianCalendarEnabled()) {
            // Persian months 1-6 have 31 days, 7-11 have 30, and month 12 has 29, or 30 when
            // year % 4 == 3.
            numOfDayInThisMonth = month <= 6 ? 31 : 30;
            if (month == 12 && year % 4 != 3)
                numOfDayInThisMonth = 29;
        } else {
            numOfDayInThisMonth = GregorianDate.getDaysInMonth(year, month);
        }
        // Example: day 30 plus ff 2 in a 31-day month gives 32, and 32 % 31 = 1 of the next month.
        // The modulo handles overflow of less than one month.
        if (countDay > numOfDayInThisMonth) {
            countDay %= numOfDayInThisMonth;
            if (month == 12) {
                year++;
                month = 1;
            } else month++;
        }
        int lesson = 1, skill = 1;
        // The stored plan is cleared first, so each call replaces the whole plan.
        AppLoader.sql.removeStudyPlan();
        boolean c = true;
        // Each pass builds one study day; a pass that adds nothing is discarded without moving the
        // date, so the next pass fills the same date.
        while (c) {
            StringBuilder studyPlan = new StringBuilder(50);
            StudyPlanModel model = new StudyPlanModel();
            model.dayInWeek = (String) days[f];
            model.dayInWeekNumber = convertWeekDayToInt(model.dayInWeek);
            model.dayInMonth = countDay;
            model.month = month;
            model.year = year;
            int currDayTime = 0;
            boolean b = true;
            // Adds skills until the day's time budget is used up and the day holds an entry, or
            // until b ends the day early or c ends the plan.
            while ((currDayTime < periodTime || studyPlan.length() == 0) && b && c) {
                // Passed skills are skipped, so a day is filled only with work the learner still
                // has to do.
                if (!AppLoader.sql.isLessonPassed(baseLevel, lesson, skill)) {
                    studyPlan.append(baseLevel).append(',');
                    // Lesson 21 is the level's final: it counts as five skills and ends the day.
                    // Lessons always end the day on reaching 21, so the final gets a day to
                    // itself.
                    if (lesson == 21) {
                        studyPlan.append(21).append(',').append("final");
                        model.numberSkill += 5;
                        b = false;
                    } else {
                        studyPlan.append(lesson).append(',').append(convertIntToSkill(skill)).append('/');
                        model.numberSkill++;
                    }
                    currDayTime += timeLesson(baseLevel, skill);
                } else {
                    // A passed item at lesson 21 forces the budget as used, so only an empty day
                    // keeps looping.
                    if (lesson >= 21)
                        currDayTime = periodTime;
                }
                if (lesson == 0) skill = 5;
                // Skills 1 to 5 are walked in order inside one lesson; once skill 5 is done or the
                // day has ended, control moves on to the next lesson.
                if (skill != 5) {
                    if (b) {
                        skill++;
                        continue;
                    }
                }
                // After the final, the plan stops if this was the target level; otherwise it moves
                // to the next level by index, and the day ends so the new level starts on a fresh
                // day.
                if (lesson == 21) {
                    if (baseLevel.equals(targetLevel)) {
                        skill = 1;
                        c = false;
                        continue;
                    }
                    baseLevel = Utils.getLevelIndex(Utils.getIndexLevel(baseLevel) + 1);
                    lesson = 1;
                    skill = 1;
                } else {
                    // Reaching lesson 21 ends the day; any other new lesson restarts at skill 1
                    // and goes on filling the same day.
                    if (++lesson == 21) {
                        skill = 1;
                    } else {
                        skill = 1;
                        continue;
                    }
                }
                b = false;
            }//while(currDayTime<periodTime)
            // lessonList holds entries such as "level,3,word/level,3,grammar" or "level,21,final";
            // the trailing '/' is stripped.
            if (studyPlan.length()!=0) {
                model.lessonList = (studyPlan.charAt(studyPlan.length() - 1) == '/') ?
                        studyPlan.substring(0, studyPlan.length() - 1) : studyPlan.toString();
                // The next date is the gap between consecutive sorted weekdays. At the end of the
                // list it wraps to the first day: from day 6 to day 1 is 7 - 6 + 1 = 2 days.
                int temp = f + 1;
                if (temp == count) {
                    temp = 0;
                    countDay = 7 - convertWeekDayToInt((String) days[f]) + convertWeekDayToInt((String) days[temp]) + countDay;//next week
                } else {
                    countDay += convertWeekDayToInt((String) days[temp]) - convertWeekDayToInt((String) days[temp - 1]);
                }
                f = temp;
                // Unlike the first check, this one recomputes the month length for the new month,
                // so later overflows use the right length.
                if (countDay > numOfDayInThisMonth) {
                    countDay %= numOfDayInThisMonth;
                    if (month == 12) {
                        year++;
                        month = 1;
                    } else month++;
                    if (FeatureManager.isPersianCalendarEnabled()) {
                        numOfDayInThisMonth = month <= 6 ? 31 : 30;
                        if (month == 12) {
                            numOfDayInThisMonth = 29;
                            // leap years are approximated by year % 4 == 3
                            if (year % 4 == 3) numOfDayInThisMonth++;
                        }
                    } else {
                        numOfDayInThisMonth = GregorianDate.getDaysInMonth(year, month);
                    }
                }
                // The model is stored after the date has advanced, but it already holds the date
                // this entry was built for.
                AppLoader.sql.addStudyPlan(model);
            }
        }//while(c)
        // Both flags go through the same editor, so the single apply commits both.
        AppLoader.editor.putBoolean("study plan created", true);
        AppLoader.editor.putBoolean("study plan reset", true).apply();
        if (FeatureManager.isPersianCalendarEnabled()) {
            PersianDate.install();
        } else {
            GregorianDate.install();
        }
    }

    /**
     * Skills are numbered 1 word to 5 speaking, matching the order walked in setup; other values
     * give "".
     */
    private static String convertIntToSkill(int i) {
        switch (i) {
            case 1:
                return "word";
            case 2:
                return "grammar";
            case 3:
                return "reading";
            case 4:
                return "listening";
            case 5:
                return "speaking";
            default:
                return "";
        }
    }

    /**
     * The inverse of convertWeekDayToInt: 1 is Saturday through 7 Friday in HamyarText's wording,
     * and other values give "".
     */
    private static synchronized String convertIntToWeekDay(int i) {
        switch (i) {
            case 1:
                return HamyarText.saturday();
            case 2:
                return HamyarText.sunday();
            case 3:
                return HamyarText.monday();
            case 4:
                return HamyarText.tuesday();
            case 5:
                return HamyarText.wendsDay();
            case 6:
                return HamyarText.thursday();
            case 7:
                return HamyarText.friday();
            default:
                return "";
        }
    }

    /**
     * Maps the four stored Persian answers to their Arabic wording; any other value, including "",
     * is returned unchanged.
     */
    private static String convertPeriodTimeToArabic(String value) {
        if ("کمتر از 20 دقیقه".equals(value)) return "أقل من 20 دقيقة";
        if ("بین 20 تا 40 دقیقه".equals(value)) return "من 20 إلى 40 دقيقة";
        if ("بین 40 تا 60 دقیقه".equals(value)) return "من 40 إلى 60 دقيقة";
        if ("بیشتر از 60 دقیقه".equals(value)) return "أكثر من 60 دقيقة";
        return value;
    }

    /**
     * Arabic-to-Persian counterpart of convertPeriodTimeToArabic; unknown values pass through. A
     * null argument throws, as a String switch does on null.
     */
    public static String convertPeriodTimeToPersian(String value) {
        switch (value) {
            case "أقل من 20 دقيقة":
                return "کمتر از 20 دقیقه";
            case "من 20 إلى 40 دقيقة":
                return "بین 20 تا 40 دقیقه";
            case "من 40 إلى 60 دقيقة":
                return "بین 40 تا 60 دقیقه";
            case "أكثر من 60 دقيقة":
                return "بیشتر از 60 دقیقه";
            default:
                return value;
        }
    }

    /**
     * Maps the four Arabic answers to their Persian wording, passing unknown values through.
     */
    public static String convertTargetLearningToPersian(String targetLearning) {
        switch (targetLearning) {
            case "لأجيد المحادثة":
                return "تقویت مکالمه";
            case "للدراسة والإختبارات":
                return "تحصیل و آمادگی آزمون";
            case "مهتم في اللغة":
                return "علاقمندی به زبان";
            case "لدي أهداف أخرى":
                return "سایر";
            default:
                return targetLearning;
        }
    }

    /**
     * Matches the Arabic answer texts exactly, spacing included, and passes unmatched values
     * through.
     */
    public static String convertTimeInDayToPersian(String timeInDay) {
        switch (timeInDay) {
            case "في الصباح (9:00)":
                return "صبح (9:00)";
            case "في الظهر (14:00)":
                return "ظهر (14:00)";
            case "في  المساء (18:00)":
                return "عصر (18:00)";//مساء
            case "في اليل (21:00)":
                return "شب (21:00)";
            default:
                return timeInDay;
        }
    }

    /**
     * 1=شنيه
     *
     * @param value weekDay
     */
    private static int convertWeekDayToInt(String value) {
        // Compares against HamyarText's wording for the active language, so names must already be
        // converted; unmatched names give 0.
        if (HamyarText.saturday().equals(value)) return 1;
        if (HamyarText.sunday().equals(value)) return 2;
        if (HamyarText.monday().equals(value)) return 3;
        if (HamyarText.tuesday().equals(value)) return 4;
        if (HamyarText.wendsDay().equals(value)) return 5;
        if (HamyarText.thursday().equals(value)) return 6;
        if (HamyarText.friday().equals(value)) return 7;
        return 0;
    }

    /**
     * Uses the same table as convertWeekDayToInt, so it returns identical numbers.
     */
    private static int convertWeekDayToIntGregorianVer(String value) {
        if (HamyarText.saturday().equals(value)) return 1;
        if (HamyarText.sunday().equals(value)) return 2;
        if (HamyarText.monday().equals(value)) return 3;
        if (HamyarText.tuesday().equals(value)) return 4;
        if (HamyarText.wendsDay().equals(value)) return 5;
        if (HamyarText.thursday().equals(value)) return 6;
        if (HamyarText.friday().equals(value)) return 7;
        return 0;
    }

    /**
     * Rewrites the array in place and returns the same array; names already in Arabic, or unknown,
     * stay as they are.
     */
    private static Object[] convertWeekdaysToArabic(Object[] days) {
        for (int i = 0; i < days.length; i++) {
            if (days[i].equals("شنبه")) days[i] = "السبت";
            else if (days[i].equals("یکشنبه")) days[i] = "الأحد";
            else if (days[i].equals("دوشنبه")) days[i] = "الإثنين";
            if (days[i].equals("سه شنبه")) days[i] = "الثلاثاء";
            if (days[i].equals("چهارشنبه")) days[i] = "الأربعاء";
            if (days[i].equals("پنجشنبه")) days[i] = "الخميس";
            if (days[i].equals("جمعه")) days[i] = "الجمعة";
        }
        return days;
    }

    /**
     * In-place Arabic-to-Persian counterpart of convertWeekdaysToArabic.
     */
    public static Object[] convertWeekdaysToPersian(Object[] days) {
        for (int i = 0; i < days.length; i++) {
            if (days[i].equals("السبت")) days[i] = "شنبه";
            else if (days[i].equals("الأحد")) days[i] = "یکشنبه";
            else if (days[i].equals("الإثنين")) days[i] = "دوشنبه";
            if (days[i].equals("الثلاثاء")) days[i] = "سه شنبه";
            if (days[i].equals("الأربعاء")) days[i] = "چهارشنبه";
            if (days[i].equals("الخميس")) days[i] = "پنجشنبه";
            if (days[i].equals("الجمعة")) days[i] = "جمعه";
        }
        return days;
    }

    /**
     * With clearAllAlarms set, the receiver component is disabled as well. In either case, each
     * request code from the stored counter down to 1001 is rebuilt with the same intent and
     * cancelled; example: counter 1003 cancels 1003, 1002 and 1001.
     */
    public static void disableNotification(Context context, boolean clearAllAlarms) {
        if (clearAllAlarms) {//when disable notification
            ComponentName componentName = new ComponentName(context, AlarmReceiver.class);
            context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        //clear all alarms
        int code_alarm = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        PendingIntent pendingIntent;
        AlarmManager alarmManager;
        while (code_alarm >= 1001) {
            // The request code and intent must match the ones used when scheduling for the cancel
            // to hit; Android 12 (API 31) and above require a mutability flag, hence
            // FLAG_IMMUTABLE.
            pendingIntent = PendingIntent.getBroadcast(context, code_alarm, new Intent(context, AlarmReceiver.class), AppLoader.mySDK >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            code_alarm--;
        }
    }

    /**
     * Returns the daily minutes for the four period answers, or 0 when none matches.
     */
    private static int getIntPeriodTime(String period) {
        if (HamyarText.chooseAPeriod().equals(period)) return 15;
        if (HamyarText.chooseBPeriod().equals(period)) return 30;
        if (HamyarText.chooseCPeriod().equals(period)) return 50;
        if (HamyarText.chooseDPeriod().equals(period)) return 70;
        return 0;
    }

    /**
     * Returns the hour of day for the four time answers, or -1 when none matches.
     */
    private static int getSendNotification(String value) {
        if (HamyarText.chooseATime().equals(value)) return 9;
        if (HamyarText.chooseBTime().equals(value)) return 14;
        if (HamyarText.chooseCTime().equals(value)) return 18;
        if (HamyarText.chooseDTime().equals(value)) return 21;
        return -1;
    }

    /**
     * Cancels earlier alarms, enables the receiver, then schedules one alarm for the next
     * occurrence of the chosen hour.
     */
    public static void setUpNotification(Context context) {
        //cancel old alarm
        disableNotification(context, false);
        ComponentName componentName = new ComponentName(context, AlarmReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        int timeIntFirst = getSendNotification(AppLoader.sharedPreferences.getString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", ""));
        int timeIntSecond = getSendNotification(AppLoader.sharedPreferences.getString("متى تستمتع بالتعلم؟", ""));
        // When the Arabic answer matches, it takes precedence over the Persian one.
        if (timeIntSecond != -1) timeIntFirst = timeIntSecond;
        int minTime, minNow;
        if (FeatureManager.isPersianCalendarEnabled()) {
            minNow = (60 * PersianDate.getHour()) + PersianDate.getMinute();
        } else {
            minNow = (60 * GregorianDate.getHour()) + GregorianDate.getMinute();
        }
        // Minutes from now to the chosen hour. Example: hour 9 at 10:30 gives 540 - 630 = -90, and
        // adding 1440 gives 1350 minutes, so the alarm fires tomorrow. If no hour matched, -1
        // makes the result negative, and the alarm lands 1380 - minNow minutes ahead.
        minTime = (60 * timeIntFirst) - minNow;
        int code_alarm = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        // The counter is saved before scheduling, so disableNotification's downward sweep reaches
        // this code later.
        code_alarm++;
        AppLoader.editor.putInt("code alarm", code_alarm).apply();
        if (minTime <= 0) minTime = 1440 + minTime;
        PendingIntent pendingIntent;
        if (AppLoader.mySDK < 31)
            pendingIntent = PendingIntent.getBroadcast(context, code_alarm, new Intent(context, AlarmReceiver.class), 0);
        else
            pendingIntent = PendingIntent.getBroadcast(context, code_alarm, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long setTime = System.currentTimeMillis() + minTime * 60L * 1000L;
        // Exact-alarm APIs are picked by SDK level. canScheduleExactAlarms is reached only on 31
        // and above, thanks to the short-circuit. Without that permission, a 10-minute window is
        // used instead.
        if (AppLoader.mySDK < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else if (AppLoader.mySDK < 23) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else if (AppLoader.mySDK < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, setTime, 10*60*1000, pendingIntent);
        }
    }

    /**
     * Sorts by day number, then rewrites each slot as a name, so the names come out in
     * HamyarText's wording. An unknown name becomes 0, sorts first and is written back as "".
     */
    private static void sortArray(Object[] array) {
        int counter = array.length;
        int[] sort = new int[counter];
        for (int i = 0; i < counter; i++) sort[i] = convertWeekDayToInt((String) array[i]);
        int temp;
        //sort the day numbers in ascending order
        for (int i = 0; i < counter; i++) {
            // Comparing every pair (i, j) and swapping when sort[i] < sort[j] leaves the array
            // ascending; example: [3, 1, 6] becomes [1, 3, 6].
            for (int j = 0; j < counter; j++) {
                if (sort[i] < sort[j]) {
                    temp = sort[i];
                    sort[i] = sort[j];
                    sort[j] = temp;
                }
            }
        }
        for (int i = 0; i < counter; i++) array[i] = convertIntToWeekDay(sort[i]);
    }

    /**
     * Same scheduling as setUpNotification, but the alarm goes one INTERVAL_DAY after the current
     * time instead of at a chosen hour.
     */
    public static void startRepeat(Context context) {
        disableNotification(context, false);
        int code_alarm = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        PendingIntent pendingIntent;
        code_alarm++;
        AppLoader.editor.putInt("code alarm", code_alarm).apply();
        if (AppLoader.mySDK < 31)
            pendingIntent = PendingIntent.getBroadcast(context, code_alarm, new Intent(context, AlarmReceiver.class), 0);
        else
            pendingIntent = PendingIntent.getBroadcast(context, code_alarm, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long setTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        if (AppLoader.mySDK < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else if (AppLoader.mySDK < 23) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else if (AppLoader.mySDK < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        } else {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, setTime, 10*60*1000, pendingIntent);
        }
    }

    /**
     * get time lesson
     *
     * @param levelNow current level
     * @param skill    1-5
     */
    private static int timeLesson(String levelNow, int skill) {
        // Returns the cost of one skill at a level; setup adds these costs up until they reach
        // periodTime. Unknown levels or skills cost 0.
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[0])) {
            if (skill == 1) return 1000;
            if (skill == 2) return 600;
            if (skill == 3) return 350;
            if (skill == 4) return 150;
            if (skill == 5) return 250;
        }
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[1])) {
            if (skill == 1) return 1000;
            if (skill == 2) return 900;
            if (skill == 3) return 400;
            if (skill == 4) return 150;
            if (skill == 5) return 250;
        }
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[2])) {
            if (skill == 1) return 1000;
            if (skill == 2) return 600;
            if (skill == 3) return 475;
            if (skill == 4 || skill == 5) return 275;
        }
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[3])) {
            if (skill == 1) return 1000;
            if (skill == 2||skill == 3) return 600;
            if (skill == 4) return 300;
            if (skill == 5) return 275;
        }
        // levels[4] and levels[5] use the same costs.
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[4])) {
            if (skill == 1) return 1150;
            if (skill == 2) return 650;
            if (skill == 3) return 1500;
            if (skill == 4) return 500;
            if (skill == 5) return 250;
        }
        if (levelNow.equals(brarera.learn.english.staticField.Arrays.levels[5])) {
            if (skill == 1) return 1150;
            if (skill == 2) return 650;
            if (skill == 3) return 1500;
            if (skill == 4) return 500;
            if (skill == 5) return 250;
        }
        return 0;
    }
}
