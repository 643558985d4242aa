/*
 * Maps BaseCalendar's date operations directly onto java.util.Calendar in the default zone. Months
 * are shifted to 1 to 12, and weekdays keep Calendar's Sunday-first 1 to 7 numbering, which
 * getNameOfWeekDay follows. Month lengths come from a fresh table on each call, with February set
 * by the leap rule. convertPersianDayNumberToGregorian turns a Saturday-first weekday number into
 * this numbering.
 */
package brarera.learn.english.schedule.date.Calendar;

import brarera.learn.english.staticField.Texts;

import java.util.Calendar;

public class GregorianCalendar extends BaseCalendar {
    private static GregorianCalendar gregorianCalendar = null;

    /**
     * Builds a single instance lazily under the class lock, in the same way as the Persian
     * calendar.
     */
    public static GregorianCalendar getInstance() {
        if (gregorianCalendar == null) {
            synchronized (GregorianCalendar.class) {
                if (gregorianCalendar == null) {
                    gregorianCalendar = new GregorianCalendar();
                }
            }
        }
        return gregorianCalendar;
    }

    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public int getDayInWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayInWeek;
    }

    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    public int getDaysInMonth(int year, int month) {
        // A new array is made on each call, so setting February to 29 never carries over to a
        // later non-leap call; a month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        int[] monthLength = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (isLeapYear(year)) {
            monthLength[1] = 29;
        }
        return monthLength[month - 1];
    }

    /**
     * Shifts Saturday-first numbering (1 = Saturday) to Sunday-first: 2 becomes 1, 7 becomes 6,
     * and 1 or any smaller value becomes 7.
     */
    public static int convertPersianDayNumberToGregorian(int one_ninth_WeekDay) {
        if (one_ninth_WeekDay > 1) {
            return one_ninth_WeekDay - 1;
        } else {
            return 7;
        }
    }

    /**
     * Numbers match Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7; unknown values fall back to
     * Saturday.
     */
    public String getNameOfWeekDay(int weekOfDay) {
        switch (weekOfDay) {
            case 1:
                return Texts.sunday();
            case 2:
                return Texts.monday();
            case 3:
                return Texts.tuesday();
            case 4:
                return Texts.wendsDay();
            case 5:
                return Texts.thursday();
            case 6:
                return Texts.friday();
            case 7:
                return Texts.saturday();
            default:
                return Texts.saturday();
        }
    }

    public boolean isLeapYear(int year) {
        // Fully qualified because this class's own name hides java.util.GregorianCalendar; the
        // library applies the Gregorian rule after its default cutover and the Julian rule before
        // it.
        return new java.util.GregorianCalendar().isLeapYear(year);
    }

    public int getDay(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayInWeek(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getMonth(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        // Calendar.MONTH is 0-based, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getYear(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        return calendar.get(Calendar.YEAR);
    }
}
