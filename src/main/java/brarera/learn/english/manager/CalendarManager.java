/*
 * Supplies the app-wide calendar: Persian when the user locale equals "fa", ignoring case, and
 * Gregorian otherwise. The cached instance is rebuilt whenever the locale-based choice no longer
 * matches the one it was built for.
 */
package brarera.learn.english.manager;

import brarera.learn.english.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.schedule.date.Calendar.GregorianCalendar;
import brarera.learn.english.schedule.date.Calendar.PersianCalendar;

public class CalendarManager {
    private static BaseCalendar baseCalendar;
    private static boolean isAppCalendarInstanceSolar;

    public static synchronized BaseCalendar getAppCalendar() {
        // Switching the locale from "fa" to "en" fails this check on the next call, so the
        // Gregorian instance replaces the Persian one.
        if (baseCalendar == null || isAppCalendarInstanceSolar != isSolar()) {
            synchronized (CalendarManager.class) {
                if (baseCalendar == null || isAppCalendarInstanceSolar != isSolar()) {
                    isAppCalendarInstanceSolar = isSolar();
                    baseCalendar = isAppCalendarInstanceSolar ? PersianCalendar.getInstance() : GregorianCalendar.getInstance();
                }
            }
        }

        return baseCalendar;
    }

    public static boolean isSolar() {
        return LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("fa");
    }
}
