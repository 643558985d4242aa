/*
 * Holds one scheduled study-plan day and converts between its numeric fields and display text.
 * Weekdays are numbered 1 for Saturday through 7 for Friday in both directions, and dates are
 * compared with the app calendar's day, month and year. The static status helpers compare a
 * progress percent with the elapsed-time percent, using a band of two points either side, to pick
 * an image link or a message.
 */
package brarera.learn.english.depricated.model;

import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.utils.Utils;

public class StudyPlanModel {
    public int dayInMonth;
    public int month;
    public int year;
    public String lessonList;
    public int numberSkill;
    /**
     * Uses the Saturday-first numbering of convertIntToWeekDayName, 1 through 7.
     */
    public int dayInWeekNumber;

    public StudyPlanModel() {
    }

    public static String convertIntToWeekDayName(int day) {
        switch (day) {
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
            // Values outside 1..7 fall back to Saturday, matching the fallback of 1 in the reverse
            // conversion.
            default:
                return Texts.saturday();
        }
    }

    public static int convertWeekDayNameToInt(String dayName) {
        if (dayName.equals(Texts.saturday()))
            return 1;
        else if (dayName.equals(Texts.sunday()))
            return 2;
        else if (dayName.equals(Texts.monday()))
            return 3;
        else if (dayName.equals(Texts.tuesday()))
            return 4;
        else if (dayName.equals(Texts.wendsDay()))
            return 5;
        else if (dayName.equals(Texts.thursday()))
            return 6;
        else if (dayName.equals(Texts.friday()))
            return 7;
        else return 1;
    }

    /**
     * Checks run in order, so timePassPercent 100 wins over every other case; for example progress
     * 50 at time 40 exceeds 42 and gives "lag", while progress 41 at time 40 stays within 38..42
     * and, time not being 0, gives "fits_schedule".
     */
    public static String getStudyPlanStatusImage(int statusProgress, int timePassPercent) {
        if (timePassPercent == 100)
            return LinkGenerator.generateImageStatusStudyPlan("fits_schedule");
        else if (statusProgress > timePassPercent + 2)
            return LinkGenerator.generateImageStatusStudyPlan("lag");
        else if (statusProgress < timePassPercent - 2)
            return LinkGenerator.generateImageStatusStudyPlan("overtaking");
        else if (timePassPercent == 0)
            return LinkGenerator.generateImageStatusStudyPlan("starting");
        else
            return LinkGenerator.generateImageStatusStudyPlan("fits_schedule");
    }

    /**
     * Unlike the image, a time percent of 0 is tested first, so progress 10 at time 0 yields the
     * starting message, not the lag one.
     */
    public static String getStudyPlanStatusMessage(int statusProgress, int timePassPercent) {
        if (timePassPercent == 0)
            return Texts.startingMessageStudyPlan();
        else if (timePassPercent == 100)
            return Texts.endMessageStudyPlan();
        else if (statusProgress > timePassPercent + 2)
            return Texts.lagMessageStudyPlan();
        else if (statusProgress < timePassPercent - 2)
            return Texts.overtakingMessageStudyPlan();
        else
            return Texts.fitsScheduleMessageStudyPlan(timePassPercent);
    }

    /**
     * True for today and any later date: compares year, then month, then day, with the day test
     * inclusive.
     */
    public boolean thisFuture() {
        int dayToday = CalendarManager.getAppCalendar().getDay();
        int monthToday = CalendarManager.getAppCalendar().getMonth();
        int yearToday = CalendarManager.getAppCalendar().getYear();
        return yearToday < this.year ||
                (yearToday == this.year && monthToday < this.month) ||
                (yearToday == this.year && monthToday == this.month && dayToday <= this.dayInMonth);
    }

    /**
     * month is 1-based and maps to index month-1 of Utils.monthNames; any value outside 1..12
     * returns an empty string.
     */
    public String getMonthString() {
        String[] monthNames = Utils.monthNames();
        switch (month) {
            case 1:
                return monthNames[0];
            case 2:
                return monthNames[1];
            case 3:
                return monthNames[2];
            case 4:
                return monthNames[3];
            case 5:
                return monthNames[4];
            case 6:
                return monthNames[5];
            case 7:
                return monthNames[6];
            case 8:
                return monthNames[7];
            case 9:
                return monthNames[8];
            case 10:
                return monthNames[9];
            case 11:
                return monthNames[10];
            case 12:
                return monthNames[11];
        }
        return "";
    }

    public boolean thisTimeToday() {
        return this.year == CalendarManager.getAppCalendar().getYear() &&
                this.month == CalendarManager.getAppCalendar().getMonth() &&
                this.dayInMonth == CalendarManager.getAppCalendar().getDay();
    }
}
