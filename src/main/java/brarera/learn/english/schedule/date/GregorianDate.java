package brarera.learn.english.schedule.date;

import brarera.learn.english.schedule.date.Calendar.GregorianCalendar;
import brarera.learn.english.utils.Utils;

/**
 * The Gregorian date of one moment, kept in static fields like PersianDate. install() loads the
 * current moment and install(time) a given one. dayWeek follows Calendar.DAY_OF_WEEK (1 = Sunday
 * .. 7 = Saturday).
 */
public class GregorianDate {
    public static int year, month, day, dayWeek;
    private static long time;

    static {
        install();
    }

    public static void install() {
        install(System.currentTimeMillis());
    }

    public static synchronized void install(long timeMilli) {
        GregorianCalendar calendar = GregorianCalendar.getInstance();
        time = timeMilli;
        year = calendar.getYear(timeMilli);
        month = calendar.getMonth(timeMilli);
        day = calendar.getDay(timeMilli);
        dayWeek = calendar.getDayInWeek(timeMilli);
    }

    public static int getDaysInMonth(int year, int month) {
        return GregorianCalendar.getInstance().getDaysInMonth(year, month);
    }

    public static int getHour() {
        return GregorianCalendar.getInstance().getHour(time);
    }

    public static int getMinute() {
        return GregorianCalendar.getInstance().getMinute(time);
    }

    public static String monthName() {
        return Utils.monthNames()[month - 1];
    }

    public static String standardFormatTime() {
        return GregorianCalendar.getInstance().standardFormatTime(time);
    }

    /**
     * Days from endDate to startDate, both [year, month, day]; see BaseCalendar.
     */
    public static int calculateDaysBetween(int[] startDate, int[] endDate) {
        return GregorianCalendar.getInstance().calculateDaysBetween(startDate, endDate);
    }
}
