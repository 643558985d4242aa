/*
 * Plans study days and schedules reminder alarms for the learner. setup reads the learner's
 * questionnaire answers from shared preferences, sorts the chosen week days, computes the first
 * study date in the Persian calendar, and then fills one StudyPlanModel per study day with
 * unpassed lessons until the target level's final exam is placed, storing each row through
 * AppLoader.sql. The alarm methods share the "code alarm" counter in preferences: each schedule
 * increments it and uses it as a new PendingIntent request code, and disableNotification cancels
 * every code from the current value down to 1001. This is why both schedulers call
 * disableNotification before raising the counter.
 */
package brarera.learn.english.fragment.main.studyPlan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import brarera.learn.english.AlarmReceiver;
import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Utils;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Arrays;

public class CreateStudyPlan {

    /**
     * Schedules a single AlarmReceiver broadcast exactly 24 hours (86400000 ms) from now, after
     * cancelling every earlier alarm.
     */
    public static void startRepeat(Context context) {
        disableNotification(context);

        int codeApplicant = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        codeApplicant++;
        AppLoader.editor.putInt("code alarm", codeApplicant).apply();

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent;
        // Android 12 (API 31) and later reject PendingIntents without a mutability flag, so
        // FLAG_IMMUTABLE is passed there.
        if (AppLoader.mySDK >= 31)
            pendingIntent = PendingIntent.getBroadcast(context, codeApplicant, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, codeApplicant, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExactAndAllowWhileIdle exists from API 23 and can fire during Doze; older devices
        // fall back to setExact.
        if (AppLoader.mySDK >= 23)
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
        else
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
    }

    /**
     * Schedules the next reminder at the hour matching the saved time-of-day answer, e.g. answer
     * 18: target 1080 minutes, now 20:30 is 1230, pastTime -150, so sendTime 1290 minutes lands at
     * 18:00 tomorrow.
     */
    public static void setUpNotification(BaseActivity activity) {
        disableNotification(activity);

        String atWhatTimeSkills = AppLoader.sharedPreferences.getString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", "");
        int time = getSendNotification(atWhatTimeSkills) * 60;
        int now = (PersianDate.getHour() * 60) + PersianDate.getMinute();
        int pastTime = time - now;

        int codeApplicant = AppLoader.sharedPreferences.getInt("code alarm", 1001);
        codeApplicant++;
        AppLoader.editor.putInt("code alarm", codeApplicant).apply();

        // A time already passed, or exactly now, moves a full day forward, so the delay is always
        // positive for the four known answers.
        long sendTime = (pastTime <= 0) ? (pastTime + 24 * 60) : pastTime;

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, AlarmReceiver.class);
        PendingIntent pendingIntent;
        if (AppLoader.mySDK >= 31)
            pendingIntent = PendingIntent.getBroadcast(activity, codeApplicant, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(activity, codeApplicant, intent, 0);

        if (AppLoader.mySDK >= 23)
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (sendTime * 60 * 1000), pendingIntent);
        else
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (sendTime * 60 * 1000), pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent with the same request code and target for each code from the stored
     * counter down to 1001, so that it matches the scheduled one, and cancels both the intent and
     * any alarm using it.
     */
    public static void disableNotification(Context context) {
        int alarmCode = AppLoader.sharedPreferences.getInt("code alarm", 1001);

        for (int i = alarmCode; i >= 1001; i--) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent;
            if (AppLoader.mySDK >= 31)
                pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(context, i, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Regenerates the whole plan from the saved answers; the weekDays set must already be stored
     * and non-empty, since it is read unchecked and dayOfWeek[0] is used.
     */
    public static void setup(BaseActivity activity) {
        String targetLevel = AppLoader.sharedPreferences.getString("targetLevel", "");
        String level = AppLoader.level;
        String inFreeTime = AppLoader.sharedPreferences.getString("چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟", "");
        // Daily budget, compared against the summed timeLesson values; e.g. the 30 answer gives
        // 1800.
        int sizeLessons = getIntPeriodTime(inFreeTime) * 60;
        Object[] dayOfWeek = AppLoader.sharedPreferences.getStringSet("weekDays", null).toArray();

        // Study days must be in ascending weekday order for the next-day and wrap-around
        // arithmetic below.
        sortArray(dayOfWeek);

        if (AppLoader.sharedPreferences.getInt("Enable notification", 0) == 1)
            setUpNotification(activity);

        // Today's number, compared against the 1..7 numbers returned by convertWeekDayToInt.
        int indexWeekDay = PersianDate.dayWeek + 1;
        int addDay = -1;
        int finishHomework = -1;
        // Finds the first chosen day on or after today, e.g. today 3 with days [1,5] picks index 1
        // and addDay 2.
        for (int i = 0; i < dayOfWeek.length; i++) {
            if (convertWeekDayToInt(dayOfWeek[i].toString()) >= indexWeekDay) {
                finishHomework = i;
                addDay = convertWeekDayToInt(dayOfWeek[i].toString()) - indexWeekDay;
                break;
            }
        }

        if (addDay == -1) {
            // No chosen day remains this week, so wrap to the first one next week: today 6 and
            // days [1,3] give (7 - 6) + 1 = 2 days ahead.
            addDay = (7 - indexWeekDay) + convertWeekDayToInt(dayOfWeek[0].toString());
            finishHomework = 0;
        }

        int newDay = PersianDate.day + addDay;
        int numberDayMonth;
        int numberMonth = PersianDate.month;
        int numberYear = PersianDate.year;

        // Months 1-6 have 31 days, 7-11 have 30, and month 12 has 29, or 30 when year % 4 == 3.
        if (numberMonth > 6)
            numberDayMonth = 30;
        else
            numberDayMonth = 31;

        if (numberMonth == 12 && numberYear % 4 != 3)
            numberDayMonth = 29;

        // Rolls over into the next month, e.g. day 29 + 5 = 34 in a 31-day month becomes day 3.
        if (newDay > numberDayMonth) {
            newDay %= numberDayMonth;

            if (numberMonth == 12) {
                numberMonth = 1;
                numberYear++;
            } else
                numberMonth++;
        }

        // Only the first level starts at skill 0, and the loop gives that skill just its first
        // lesson.
        int newSkill = !AppLoader.level.equals(Arrays.levels[0]) ? 1 : 0;
        StudyPlanModel studyPlanModel;
        boolean flagBreak = true;
        int index = 1;
        // Old rows are cleared so the plan is rebuilt from scratch rather than appended.
        AppLoader.sql.removeStudyPlan();

        // Number of lessons across the levels, 5 per skill and 21 skills per level; e.g. an index
        // gap of 1 gives (1 + 1) * 21 * 5 = 210, and A1 adds one, so each lesson is worth 100 /
        // 211 percent.
        int sizeSkill = (Utils.getIndexLevel(targetLevel) - (Utils.getIndexLevel(level) - 1)) * 21;
        sizeSkill *= 5;

        sizeSkill = level.equals("A1") ? sizeSkill + 1 : sizeSkill;
        // Not applied here; the apply at the end of setup commits it together with the two flags
        // through the same shared editor.
        AppLoader.editor.putFloat("Each skill progress", 100f / sizeSkill);

        // Fill each study day with unpassed lessons until the target level's final exam is planned
        while (flagBreak) {
            StringBuilder listSkills = new StringBuilder(50);
            studyPlanModel = new StudyPlanModel();
            studyPlanModel.dayInWeek = (String) dayOfWeek[finishHomework];
            studyPlanModel.dayInMonth = newDay;
            studyPlanModel.month = numberMonth;
            studyPlanModel.year = numberYear;

            int sumTime = 0;
            boolean flagExit = false;
            // A lesson is added whenever the budget is not yet reached, so a day can run over it:
            // at levels[0] with 1800, 1000 + 600 = 1600 still admits reading, for 1950 in total.
            while (sumTime < sizeLessons && !flagExit) {
                // Passed lessons cost nothing and are skipped, so a day only collects unpassed
                // ones.
                if (!AppLoader.sql.isLessonPassed(level, newSkill, index)) {
                    if (newSkill == 21) {
                        listSkills.append(level).append(',').append(21).append(',').append("final");
                        // The final exam counts as five lessons in numberSkill and ends the day.
                        studyPlanModel.numberSkill += 5;

                        flagExit = true;
                    } else {
                        listSkills.append(level).append(',').append(newSkill).append(',').append(convertIntToSkill(index)).append('/');
                        studyPlanModel.numberSkill++;
                    }

                    sumTime += timeLesson(level, index);
                } else if (newSkill >= 21)
                    sumTime = sizeLessons;

                if (newSkill == 0)
                    index = 5;

                // After the fifth lesson, or a forced exit, move on: past the target level's final
                // the whole plan stops; past another level's final the next level starts at skill
                // 1 on a new day.
                if (index == 5 || flagExit) {
                    if (newSkill == 21) {
                        if (level.equals(targetLevel)) {
                            flagBreak = false;
                            index = 1;
                        } else {
                            level = Utils.getLevelIndex(Utils.getIndexLevel(level) + 1);
                            newSkill = 1;
                            flagExit = true;
                            index = 1;
                        }
                    } else {
                        newSkill++;
                        if (newSkill == 21) {
                            // the final exam gets a day of its own
                            flagExit = true;
                            index = 1;
                        } else {
                            flagExit = false;
                            index = 1;
                        }
                    }
                } else
                    index++;
            }

            // A day with no unpassed lessons is neither saved nor counted, so the date stays and
            // the next pass fills the same day.
            if (listSkills.length() != 0) {
                // Ordinary entries end with '/', so the trailing one is dropped; a final entry has
                // none.
                if (listSkills.charAt(listSkills.length() - 1) == '/')
                    studyPlanModel.lessonList = listSkills.substring(0, listSkills.length() - 1);
                else
                    studyPlanModel.lessonList = listSkills.toString();

                finishHomework++;
                // After the last chosen day, wrap to the first next week, e.g. days [1,3,5] going
                // from 5 to 1 add (7 - 5) + 1 = 3.
                if (finishHomework == dayOfWeek.length) {
                    newDay += (7 - convertWeekDayToInt((String) dayOfWeek[finishHomework - 1])) + convertWeekDayToInt((String) dayOfWeek[0]);
                    finishHomework = 0;
                } else
                    newDay += convertWeekDayToInt((String) dayOfWeek[finishHomework]) - convertWeekDayToInt((String) dayOfWeek[finishHomework - 1]);

                // Same month rollover as above, and the new month's length is recomputed by the
                // same rule.
                if (newDay > numberDayMonth) {
                    newDay %= numberDayMonth;

                    if (numberMonth == 12) {
                        numberMonth = 1;
                        numberYear++;
                    } else
                        numberMonth++;

                    if (numberMonth > 6)
                        numberDayMonth = 30;
                    else
                        numberDayMonth = 31;

                    if (numberMonth == 12 && numberYear % 4 != 3)
                        numberDayMonth = 29;
                }

                AppLoader.sql.addStudyPlan(studyPlanModel);
            }
        }

        AppLoader.editor.putBoolean("study plan created", true);
        AppLoader.editor.putBoolean("study plan reset", true).apply();
    }

    /**
     * Sorts the day names in ascending weekday order by comparing every pair (i, j) and swapping
     * when day i is lower than day j, then writes the names back; names unknown to
     * convertWeekDayToInt come back as empty strings.
     */
    private static void sortArray(Object[] days) {
        int[] dayNumbers = new int[days.length];

        for (int i = 0; i < days.length; i++)
            dayNumbers[i] = convertWeekDayToInt((String) days[i]);

        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days.length; j++) {
                if (dayNumbers[i] < dayNumbers[j]) {
                    int temp = dayNumbers[i];
                    dayNumbers[i] = dayNumbers[j];
                    dayNumbers[j] = temp;
                }
            }
        }

        for (int i = 0; i < days.length; i++)
            days[i] = convertIntToWeekDay(dayNumbers[i]);

    }

    /**
     * Maps the time-of-day answer to an hour of the day; any other answer gives -1.
     */
    private static int getSendNotification(String time) {
        switch (time) {
            case "صبح":
                return 9;
            case "ظهر":
                return 14;
            case "عصر":
                return 18;
            case "شب":
                return 21;
            default:
                return -1;
        }
    }

    /**
     * Maps the daily-minutes answer to a number that setup multiplies by 60; any other answer
     * gives 0.
     */
    private static int getIntPeriodTime(String numberTime) {
        switch (numberTime) {
            case "کمتر از 20 دقیقه":
                return 15;
            case "بین 20 تا 40 دقیقه":
                return 30;
            case "بین 40 تا 60 دقیقه":
                return 50;
            case "بیشتر از 60 دقیقه":
                return 70;
            default:
                return 0;
        }
    }

    /**
     * Cost of lesson index 1..5 at each of the six levels, added up against the daily budget; any
     * other level or index costs 0.
     */
    private static int timeLesson(String level, int index) {
        if (level.equals(Arrays.levels[0])) {
            if (index == 1) return 1000;
            else if (index == 2) return 600;
            else if (index == 3) return 350;
            else if (index == 4) return 150;
            else if (index == 5) return 250;
        } else if (level.equals(Arrays.levels[1])) {
            if (index == 1) return 1000;
            else if (index == 2) return 900;
            else if (index == 3) return 400;
            else if (index == 4) return 150;
            else if (index == 5) return 250;
        } else if (level.equals(Arrays.levels[2])) {
            if (index == 1) return 1000;
            else if (index == 2) return 600;
            else if (index == 3) return 475;
            else if (index == 4 || index == 5) return 275;
        } else if (level.equals(Arrays.levels[3])) {
            if (index == 1) return 1000;
            else if (index == 2 || index == 3) return 600;
            else if (index == 4) return 300;
            else if (index == 5) return 275;
        } else if (level.equals(Arrays.levels[4])) {
            if (index == 1) return 1150;
            else if (index == 2) return 650;
            else if (index == 3) return 1500;
            else if (index == 4) return 500;
            else if (index == 5) return 250;
        } else if (level.equals(Arrays.levels[5])) {
            if (index == 1) return 1150;
            else if (index == 2) return 650;
            else if (index == 3) return 1500;
            else if (index == 4) return 500;
            else if (index == 5) return 250;
        }

        return 0;
    }

    /**
     * Name used in the lesson list for index 1..5; anything else gives an empty string.
     */
    private static String convertIntToSkill(int number) {
        switch (number) {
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
        }

        return "";
    }

    /**
     * Weekday name to 1..7 in the order listed here; unknown names give 0.
     */
    private static int convertWeekDayToInt(String weekDayName) {
        switch (weekDayName) {
            case "شنبه":
                return 1;
            case "یکشنبه":
                return 2;
            case "دوشنبه":
                return 3;
            case "سه شنبه":
                return 4;
            case "چهارشنبه":
                return 5;
            case "پنجشنبه":
                return 6;
            case "جمعه":
                return 7;
        }

        return 0;
    }

    /**
     * Inverse of convertWeekDayToInt; numbers outside 1..7 give an empty string.
     */
    private synchronized static String convertIntToWeekDay(int number) {
        switch (number) {
            case 1:
                return "شنبه";
            case 2:
                return "یکشنبه";
            case 3:
                return "دوشنبه";
            case 4:
                return "سه شنبه";
            case 5:
                return "چهارشنبه";
            case 6:
                return "پنجشنبه";
            case 7:
                return "جمعه";
        }

        return "";
    }
}
