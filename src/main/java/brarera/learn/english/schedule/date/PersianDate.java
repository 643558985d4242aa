package brarera.learn.english.schedule.date;

import brarera.learn.english.schedule.date.Calendar.PersianCalendar;
import brarera.learn.english.utils.Utils;

/**
 * The Persian date of one moment, kept in static fields. install() loads the current moment and
 * install(time) a given one; the fields and the format methods then read that moment until the
 * next install. dayWeek counts from 0 (Saturday) to 6 (Friday).
 */
public class PersianDate {
    public static int year, month, day, dayWeek;
    private static long time;

    static {
        install();
    }

    public static void install() {
        install(System.currentTimeMillis());
    }

    public static synchronized void install(long timeMilli) {
        PersianCalendar calendar = PersianCalendar.getInstance();
        time = timeMilli;
        year = calendar.getYear(timeMilli);
        month = calendar.getMonth(timeMilli);
        day = calendar.getDay(timeMilli);
        dayWeek = calendar.getDayInWeek(timeMilli) - 1;
    }

    public static int getHour() {
        return PersianCalendar.getInstance().getHour(time);
    }

    public static int getMinute() {
        return PersianCalendar.getInstance().getMinute(time);
    }

    public static String monthName() {
        return Utils.monthNames()[month - 1];
    }

    /**
     * Zero-padded year/month/day, e.g. 1402/03/07.
     */
    public static String standardFormatDate() {
        return PersianCalendar.standardFormatDate(year, month, day);
    }

    public static String standardFormatTime() {
        return PersianCalendar.getInstance().standardFormatTime(time);
    }

    /**
     * year/month/day without padding, e.g. 1402/3/7.
     */
    public static String quickSplitFormat() {
        return year + "/" + month + "/" + day;
    }

    /**
     * Days from endDate to startDate, both [year, month, day]; see BaseCalendar.
     */
    public static int calculateDaysBetween(int[] startDate, int[] endDate) {
        return PersianCalendar.getInstance().calculateDaysBetween(startDate, endDate);
    }
}
