/*
 * Defines the date operations each concrete calendar must supply: day, weekday, month and year for
 * now or for an epoch-millisecond time, month lengths, leap years and weekday names. It builds
 * shared formatting and counting helpers on top of them. Hour, minute and second come straight
 * from java.util.Calendar in the default zone, while date parts go through the subclass, so the
 * formatters mix both sources. Day counting chains getDayOfYear over getDaysInMonth and adds whole
 * years by isLeapYear, so a subclass's month lengths and leap rule decide every count.
 */
package brarera.learn.english.depricated.schedule.date.Calendar;

import brarera.learn.english.depricated.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseCalendar {
    public abstract int getDay();

    public abstract int getDay(long timeInMilliSecond);

    public abstract int getDayInWeek();

    public abstract int getDayInWeek(long timeInMilliSecond);

    public abstract int getMonth();

    public abstract int getMonth(long timeInMilliSecond);

    public abstract int getYear();

    public abstract int getYear(long timeInMilliSecond);

    public abstract int getDaysInMonth(int year, int month);

    public abstract String getNameOfWeekDay(int day);

    public abstract boolean isLeapYear(int year);

    /**
     * Pads month and day to two digits but leaves the year as it is, so month 3, day 7 of 1402
     * gives 1402/03/07; each getter call reads the clock again.
     */
    public String standardFormatDate() {
        StringBuilder date = new StringBuilder();
        date.append(getYear()).append("/").append(getMonth() < 10 ? "0" : "").append(getMonth())
                .append("/").append(getDay() < 10 ? "0" : "").append(getDay());
        return date.toString();
    }

    /**
     * Reads the current hour on a 24-hour clock (0 to 23) in the default time zone, without going
     * through the subclass.
     */
    public int getHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.SECOND);
    }

    public int getHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.SECOND);
    }

    public String standardFormatDate(long time) {
        StringBuilder date = new StringBuilder();
        date.append(getYear(time)).append("/").append(getMonth(time) < 10 ? "0" : "").append(getMonth(time))
                .append("/").append(getDay(time) < 10 ? "0" : "").append(getDay(time));
        return date.toString();
    }

    /**
     * Gives HH:mm with both parts zero-padded, so 9:05 becomes 09:05; seconds are left out.
     */
    public String standardFormatTime() {
        StringBuilder time = new StringBuilder();
        time.append(getHour() < 10 ? "0" : "").append(getHour())
                .append(":").append(getMinute() < 10 ? "0" : "").append(getMinute());
        return time.toString();
    }

    public String standardFormatTime(long inputTime) {
        StringBuilder time = new StringBuilder();
        time.append(getHour(inputTime) < 10 ? "0" : "").append(getHour(inputTime))
                .append(":").append(getMinute(inputTime) < 10 ? "0" : "").append(getMinute(inputTime));
        return time.toString();
    }

    /**
     * Needs no instance; the values are only padded, never range-checked, so (1402, 11, 3) gives
     * 1402/11/03.
     */
    public static String standardFormatDate(int year, int month, int day) {
        StringBuilder date = new StringBuilder();
        date.append(year).append("/").append(month < 10 ? "0" : "").append(month)
                .append("/").append(day < 10 ? "0" : "").append(day);
        return date.toString();
    }

    /**
     * Month numbers start at 1 while the name array starts at 0, hence the minus one; a month
     * outside the array's range throws ArrayIndexOutOfBoundsException.
     */
    public String monthName(long time) {
        return Utils.monthNames()[getMonth(time) - 1];
    }

    public String monthName() {
        return Utils.monthNames()[getMonth() - 1];
    }


    /**
     * Adds a fixed 621, so 1400 becomes 2021, without looking at month or day.
     */
    public static int convertPersianToGregorianYear(int year) {
        return year + 621;
    }

    /**
     * Adds the lengths of all months before month to day; with Persian lengths, month 3 day 5
     * gives 31 + 31 + 5 = 67.
     */
    public int getDayOfYear(int year, int month, int day) {
        int count = day;
        for (int i = 1; i < month; i++) {
            count += getDaysInMonth(year, i);
        }
        return count;
    }

    /**
     * Each array holds {year, month, day}. The count starts from the day-of-year difference, then
     * adds 366 or 365 for each of the |yearDiff| years starting at the smaller year, signed by
     * which date is later. With Persian rules, {1402,1,1} against {1401,12,29} gives 1 - 365 =
     * -364, plus 365 for non-leap 1401, which is 1.
     */
    public int calculateDaysBetween(int[] date1, int[] date2) {
        int diff = getDayOfYear(date1[0], date1[1], date1[2]) - getDayOfYear(date2[0], date2[1], date2[2]);
        int yearDiff = date1[0] - date2[0];
        int min = Math.min(date1[0], date2[0]);
        for (int i = 0; i < Math.abs(yearDiff); i++) {
            if (isLeapYear(min + i))
                diff += yearDiff > 0 ? 366 : -366;
            else
                diff += yearDiff > 0 ? 365 : -365;
        }
        // Subtracts one and floors at zero, so the traced pair of consecutive days returns 0, and
        // any date1 earlier than date2 also returns 0.
        diff = Math.max(diff - 1, 0);
        return diff;
    }

    /**
     * Integer division drops the milliseconds, and the cast narrows the epoch seconds to int.
     */
    public int getStandardTimeInSeconds() {
        long millis = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        return (int) (millis / 1000);
    }
}
