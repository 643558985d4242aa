/*
 * Implements the Solar Hijri (Persian) calendar on top of the Gregorian fields of
 * java.util.Calendar. Each year, month and day getter reads the Gregorian date for now or for the
 * given milliseconds, runs it through toSolar and picks one element of the result. Month lengths
 * follow six 31-day months, then 30-day months, with a 33-year leap cycle for the last month,
 * which BaseCalendar uses for its day counts. One shared instance is created lazily by
 * getInstance.
 */
package brarera.learn.english.schedule.date.Calendar;

import brarera.learn.english.staticField.Texts;

import java.util.Calendar;

public class PersianCalendar extends BaseCalendar {
    private static PersianCalendar persianCalendar;

    public static PersianCalendar getInstance() {
        PersianCalendar instance = persianCalendar;
        if (instance == null) {
            // The null check is repeated inside the lock so two threads that both passed the first
            // check still create only one instance.
            synchronized (PersianCalendar.class) {
                instance = persianCalendar;
                if (instance == null) {
                    instance = new PersianCalendar();
                    persianCalendar = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Converts a Gregorian date (month 1 to 12) to [year, month, day] in the Persian calendar. It
     * counts days using the Gregorian leap rules (every 4th year, minus centuries, plus every
     * 400th) plus the days before the month in a common year, then splits the count into 33-year
     * cycles of 12053 days, 4-year blocks of 1461 days and single years. Example: 2024-03-20 gives
     * 1403/1/1.
     */
    public static int[] toSolar(int y, int m, int d) {
        int adjustedYear;
        // From March on, the current year's possible leap day has passed, so leap days are counted
        // through adjustedYear = y + 1.
        if (m > 2) {
            adjustedYear = y + 1;
        } else {
            adjustedYear = y;
        }
        int[] timeHolder = {adjustedYear, 0, 0};
        int days = ((adjustedYear + 3) / 4) + ((y * 365) + 355666) - ((adjustedYear + 99) / 100);
        days = ((adjustedYear + 399) / 400) + days + d + (new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334}[m - 1]);
        timeHolder[2] = days;
        timeHolder[0] = ((days / 12053) * 33) - 1595;
        days = days % 12053;
        timeHolder[2] = days;
        timeHolder[0] = ((days / 1461) * 4) + timeHolder[0];
        days = days % 1461;
        timeHolder[2] = days;
        // A remainder above 365 means the block's first 366-day year is complete; the rest is
        // split into 365-day years.
        if (days > 365) {
            timeHolder[0] = ((days - 1) / 365) + timeHolder[0];
            timeHolder[2] = (days - 1) % 365;
        }
        int dayOfYear = timeHolder[2];
        // Days 0 to 185 fall in the six 31-day months and later days in 30-day months from month
        // 7; both results are made 1-based.
        if (dayOfYear < 186) {
            timeHolder[1] = (dayOfYear / 31) + 1;
            timeHolder[2] = (dayOfYear % 31) + 1;
            return timeHolder;
        }
        timeHolder[1] = ((dayOfYear - 186) / 30) + 7;
        timeHolder[2] = ((dayOfYear - 186) % 30) + 1;
        return timeHolder;
    }

    // Week starts on Saturday (1)
    @Override
    public int getDayInWeek() {
        // Field 7 is DAY_OF_WEEK with Sunday 1 to Saturday 7; mod 7 plus 1 turns Saturday into 1,
        // Sunday into 2 and Friday 6 into 7.
        return Calendar.getInstance().get(7) % 7 + 1;
    }

    @Override
    public int getDayInWeek(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return calendar.get(7) % 7 + 1;
    }

    /**
     * Months 1 to 6 have 31 days, 7 to 11 have 30, and month 12 has 30 in a leap year and 29
     * otherwise.
     */
    @Override
    public int getDaysInMonth(int y, int m) {
        if (m <= 6) {
            return 31;
        }
        if (m <= 11) {
            return 30;
        }
        return isLeapYear(y) ? 30 : 29;
    }

    @Override
    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, hence the + 1 before
        // toSolar.
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[2];
    }

    @Override
    public int getDay(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[2];
    }

    @Override
    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[1];
    }

    @Override
    public int getMonth(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[1];
    }

    @Override
    public String getNameOfWeekDay(int day) {
        // Values outside 1 to 7 fall back to Saturday.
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
            default:
                return Texts.saturday();
        }
    }

    @Override
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[0];
    }

    @Override
    public int getYear(long timeMilli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        return toSolar(calendar.get(1), calendar.get(2) + 1, calendar.get(5))[0];
    }

    @Override
    public boolean isLeapYear(int year) {
        // Eight remainders in each 33 years are leap, e.g. 1403 % 33 = 17 gives true.
        int remainder = year % 33;
        return remainder == 1 || remainder == 5 || remainder == 9 || remainder == 13 || remainder == 17 || remainder == 22 || remainder == 26 || remainder == 30;
    }
}
