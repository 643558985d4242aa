/*
 * Holds one day of a study plan and the helpers that map week days, months and progress to display
 * text and status images. Week days use a 1–7 scale starting at Saturday, shared by
 * convertIntToWeekDayName and convertWeekDayNameToInt, and dates are compared against
 * CalendarManager.getAppCalendar().
 */
package brarera.learn.english.model;

import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.Utils;

public class StudyPlanModel {

    public int month;
    public int dayInMonth;
    public int year;

    public String dayInWeek;
    public int dayInWeekNumber;
    public String lessonList;

    public int numberSkill;

    /**
     * Values outside 1–7 fall back to Saturday, the same result as 1.
     */
    public static String convertIntToWeekDayName(int weekDayNum) {
        switch (weekDayNum) {
            case 1:
                return Texts.saturday();
            case 2:
                return Texts.sunday();
            case 3:
                return Texts.monday();
            case 4:
                return Texts.tuesday();
            case 5:
                return Texts.wendsDay();
            case 6:
                return Texts.thursday();
            case 7:
                return Texts.friday();
        }
        return Texts.saturday();
    }

    /**
     * Inverse of convertIntToWeekDayName. An unmatched name returns 1, and a null name throws
     * NullPointerException.
     */
    public static int convertWeekDayNameToInt(String weekDayName) {
        if (weekDayName.equals(Texts.saturday()))
            return 1;
        if (weekDayName.equals(Texts.sunday()))
            return 2;
        if (weekDayName.equals(Texts.monday()))
            return 3;
        if (weekDayName.equals(Texts.tuesday()))
            return 4;
        if (weekDayName.equals(Texts.wendsDay()))
            return 5;
        if (weekDayName.equals(Texts.thursday()))
            return 6;
        if (weekDayName.equals(Texts.friday()))
            return 7;
        return 1;
    }

    /**
     * Within 2 points either side of timePercent counts as on schedule: timePercent 50 with
     * progress 52 gives fits_schedule, 53 gives lag and 47 gives overtaking. timePercent 100 is
     * checked first, but 0 only after the band, so progress 1 at 0 gives starting while progress 5
     * at 0 gives lag.
     */
    public static String getStudyPlanStatusImage(int progress, int timePercent) {
        if (timePercent == 100)
            return LinkGenerator.generateImageStatusStudyPlan("fits_schedule");
        if (progress > timePercent + 2)
            return LinkGenerator.generateImageStatusStudyPlan("lag");
        if (progress < timePercent - 2)
            return LinkGenerator.generateImageStatusStudyPlan("overtaking");
        if (timePercent == 0)
            return LinkGenerator.generateImageStatusStudyPlan("starting");
        return LinkGenerator.generateImageStatusStudyPlan("fits_schedule");
    }

    /**
     * Checks 0 and 100 before the band, so the start and end messages win whatever the progress.
     * Between them, the same ±2 band as the image picks the message.
     */
    public static String getStudyPlanStatusMessage(int progress, int timePercent) {
        if (timePercent == 0)
            return Texts.startingMessageStudyPlan();
        if (timePercent == 100)
            return Texts.endMessageStudyPlan();
        if (progress > timePercent + 2)
            return Texts.lagMessageStudyPlan();
        if (progress < timePercent - 2)
            return Texts.overtakingMessageStudyPlan();
        return Texts.fitsScheduleMessageStudyPlan(timePercent);
    }

    /**
     * Month is 1-based, so 1 reads months[0] and 12 reads months[11]. Any other value returns an
     * empty string.
     */
    public String getMonthString() {
        String[] months = Utils.monthNames();
        switch (month) {
            case 1:
                return months[0];
            case 2:
                return months[1];
            case 3:
                return months[2];
            case 4:
                return months[3];
            case 5:
                return months[4];
            case 6:
                return months[5];
            case 7:
                return months[6];
            case 8:
                return months[7];
            case 9:
                return months[8];
            case 10:
                return months[9];
            case 11:
                return months[10];
            case 12:
                return months[11];
        }
        return "";
    }

    /**
     * Compares year, then month, then day, so a plan day equal to today counts as future. In the
     * same year and month with today 10, dayInMonth 10 gives true and 9 gives false.
     */
    public boolean thisFuture() {
        int today = CalendarManager.getAppCalendar().getDay();
        int thisMonth = CalendarManager.getAppCalendar().getMonth();
        int thisYear = CalendarManager.getAppCalendar().getYear();

        return (thisYear < year) || (thisYear == year && thisMonth < month) || (thisYear == year && thisMonth == month && today <= dayInMonth);
    }

    public boolean thisTimeToday() {
        return (year == CalendarManager.getAppCalendar().getYear() && month == CalendarManager.getAppCalendar().getMonth() && dayInMonth == CalendarManager.getAppCalendar().getDay());
    }
}
