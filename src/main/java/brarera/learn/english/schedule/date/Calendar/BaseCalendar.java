/*
 * Provides shared date and time helpers for the app calendars. Subclasses supply year, month, day,
 * weekday and leap-year rules for their own calendar system, and the base builds day-of-year
 * counts, day differences and zero-padded "year/month/day" and "hour:minute" strings from them.
 * Hours, minutes and seconds come straight from java.util.Calendar in the default time zone, since
 * they do not depend on the calendar system. Methods without a time argument use the current
 * moment; the long overloads read the given epoch milliseconds.
 */
package brarera.learn.english.schedule.date.Calendar;

import brarera.learn.english.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseCalendar {
    public abstract int getDay();

    public abstract int getDay(long timeMilli);

    public abstract int getDayInWeek();

    public abstract int getDayInWeek(long timeMilli);

    public abstract int getDaysInMonth(int year, int month);

    public abstract int getMonth();

    public abstract int getMonth(long timeMilli);

    public abstract String getNameOfWeekDay(int day);

    public abstract int getYear();

    public abstract int getYear(long timeMilli);

    public abstract boolean isLeapYear(int year);

    /**
     * Adds the lengths of all earlier months of the year to day, so the result is 1-based; in the
     * Persian calendar month 3 day 5 gives 31 + 31 + 5 = 67.
     */
    public int getDayOfYear(int year, int month, int day) {
        for (int i = 1; i < month; i++) {
            day += getDaysInMonth(year, i);
        }
        return day;
    }


    /**
     * Adds a fixed 621 years, e.g. 1400 becomes 2021; only the year is known here, so the month
     * cannot shift the result.
     */
    public static int convertPersianToGregorianYear(int persianYear) {
        return persianYear + 621;
    }


    /**
     * Dates are [year, month, day] with startDate expected later than endDate. The lengths of the
     * years from the earlier year up to the later one are added (subtracted when startDate's year
     * is earlier). The result drops one day and is floored at 0,
     * e.g. day 10 and day 5 of one month give 4.
     */
    public int calculateDaysBetween(int[] startDate, int[] endDate) {
        int dayDifference = getDayOfYear(startDate[0], startDate[1], startDate[2]) - getDayOfYear(endDate[0], endDate[1], endDate[2]);
        int startYear = startDate[0];
        int endYear = endDate[0];
        int yearsDifference = startYear - endYear;
        int baseYear = Math.min(startYear, endYear);
        // Example with PersianCalendar: start [1402, 1, 1] and end [1401, 12, 29] give 1 - 365 =
        // -364, then non-leap 1401 adds 365 for 1, and the method returns 0.
        for (int i = 0; i < Math.abs(yearsDifference); i++) {
            if (isLeapYear(baseYear + i)) {
                dayDifference += yearsDifference > 0 ? 366 : -366;
            } else {
                dayDifference += yearsDifference > 0 ? 365 : -365;
            }
        }
        return Math.max(dayDifference - 1, 0);
    }

    public int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getHour(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public int getMinute(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public int getSecond(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(Calendar.SECOND);
    }

    public String monthName() {
        // Month names come from Utils.monthNames() indexed from 0, so the subclass month must lie
        // in 1 to 12.
        return Utils.monthNames()[getMonth() - 1];
    }

    public int getStandardTimeInSeconds() {
        // Epoch milliseconds do not depend on the time zone, so this is whole seconds since 1970
        // UTC, truncated by the cast to int.
        return (int) (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000);
    }

    public String standardFormatDate() {
        // Year is unpadded while month and day get a leading zero below 10, e.g. 1402/03/07; each
        // getter call reads the current time anew.
        return getYear() + "/" + ((getMonth() < 10) ? "0" : "") + getMonth() + "/" + ((getDay() < 10) ? "0" : "") + getDay();
    }

    public String standardFormatTime() {
        // Gives 24-hour "HH:mm", e.g. 09:05, using java.util.Calendar rather than the subclass.
        return ((getHour() < 10) ? "0" : "") + getHour() + ":" + ((getMinute() < 10) ? "0" : "") + getMinute();
    }

    public String monthName(long timeMilli) {
        return Utils.monthNames()[getMonth(timeMilli) - 1];
    }

    public String standardFormatDate(long timeMilli) {
        return getYear(timeMilli) + "/" + ((getMonth(timeMilli) < 10) ? "0" : "") + getMonth(timeMilli) + "/" + ((getDay(timeMilli) < 10) ? "0" : "") + getDay(timeMilli);
    }

    public String standardFormatTime(long timeMilli) {
        return ((getHour(timeMilli) < 10) ? "0" : "") + getHour(timeMilli) + ":" + ((getMinute(timeMilli) < 10) ? "0" : "") + getMinute(timeMilli);
    }

    /**
     * Uses the same format as the instance versions for values already in hand, e.g. (1402, 3, 7)
     * gives 1402/03/07.
     */
    public static String standardFormatDate(int year, int month, int day) {
        return year + "/" + ((month < 10) ? "0" : "") + month + "/" + ((day < 10) ? "0" : "") + day;
    }
}
