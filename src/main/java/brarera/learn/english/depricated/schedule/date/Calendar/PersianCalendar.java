/*
 * Supplies Persian solar dates for BaseCalendar by reading the Gregorian year, month and day from
 * java.util.Calendar and converting them with toSolar, which every date getter calls afresh.
 * Weekdays are renumbered so Saturday is 1, matching getNameOfWeekDay. Month lengths follow a
 * fixed 31/30 split, with the last month decided by the 33-year leap rule in isLeapYear.
 * getInstance hands out one shared instance.
 */
package brarera.learn.english.depricated.schedule.date.Calendar;

import brarera.learn.english.staticField.Texts;

import java.util.Calendar;

public class PersianCalendar extends BaseCalendar {
    private static PersianCalendar persianCalendar = null;

    /**
     * Creates the instance on first call; the second null check inside the class lock stops a
     * thread that waited on the lock from building another one.
     */
    public static PersianCalendar getInstance() {
        if (persianCalendar == null) {
            synchronized (PersianCalendar.class) {
                if (persianCalendar == null) {
                    persianCalendar = new PersianCalendar();
                }
            }
        }
        return persianCalendar;
    }

    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence the plus one, because toSolar expects 1 to 12.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int day = solar[2];
        return day;
    }

    public int getDayInWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7; taking mod 7 and adding 1 shifts this so
        // Saturday 7 becomes 1, Sunday 1 becomes 2 and Friday 6 becomes 7.
        dayInWeek = (dayInWeek % 7) + 1;
        return dayInWeek;
    }

    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int year = solar[0];
        return year;
    }

    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int month = solar[1];
        return month;
    }

    /**
     * Months 1 to 6 have 31 days and 7 to 11 have 30; the twelfth has 30 in a leap year and 29
     * otherwise. Values below 1 fall into the 31 branch and values above 12 into the last branch.
     */
    public int getDaysInMonth(int year, int month) {
        int day;
        if (month <= 6) {
            day = 31;
        } else if (month <= 11) {
            day = 30;
        } else {
            if (isLeapYear(year)) {
                day = 30;
            } else
                day = 29;
        }
        return day;
    }

    public int getDay(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int day = solar[2];
        return day;
    }

    public int getDayInWeek(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayInWeek = (dayInWeek % 7) + 1;
        return dayInWeek;
    }

    public int getMonth(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int month = solar[1];
        return month;
    }

    public int getYear(long timeInMilliSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilliSecond);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mYear = calendar.get(Calendar.YEAR);
        int[] solar = toSolar(mYear, mMonth, mDay);
        int year = solar[0];
        return year;
    }

    public boolean isLeapYear(int year) {
        // A year is leap when its remainder mod 33 is one of the eight listed values: 1403 % 33 =
        // 17 is leap, while 1401 % 33 = 15 is not.
        int leapYear = year % 33;
        boolean res = (leapYear == 1 || leapYear == 5 || leapYear == 9 ||
                leapYear == 13 || leapYear == 17 || leapYear == 22 ||
                leapYear == 26 || leapYear == 30);
        return res;
    }

    /**
     * Numbers follow getDayInWeek, with 1 for Saturday; any value outside 1 to 7 also gets
     * Saturday.
     */
    public String getNameOfWeekDay(int weekOfDay) {
        switch (weekOfDay) {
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

    /**
     * Takes a Gregorian date with a 1-based month and returns {year, month, day} in the solar
     * calendar; it is static, so it works without an instance.
     */
    public static int[] toSolar(int mYear, int mMonth, int mDay) {
        int buf1, buf2;
        // Running totals of common-year month lengths, so gdm[m - 1] is the number of days before
        // month m.
        int gdm[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // After February the following year is used in the leap-day terms, so the current year's
        // 29 February counts only from March onward.
        int gY = mMonth > 2 ? mYear + 1 : mYear;
        int days = 355666 + (365 * mYear) + ((gY + 3) / 4) - ((gY + 99) / 100) + ((gY + 399) / 400) + mDay + gdm[mMonth - 1];
        // Peels whole blocks off the day count: first 12053-day blocks worth 33 years each, then
        // 1461-day blocks worth 4 years, then single 365-day years, leaving days as an offset into
        // the year.
        int resYear = -1595 + (33 * (days / 12053));
        days = days % 12053;
        resYear += 4 * (days / 1461);
        days = days % 1461;
        // Only an offset above 365 still holds a whole year; the minus one makes offset 366 start
        // the next year at 0.
        if (days > 365) {
            resYear += ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // Offsets 0 to 185 fill six 31-day months and the rest fill 30-day months: offset 185
        // gives month 6 day 31, and offset 186 gives month 7 day 1.
        if (days < 186) {
            buf2 = 1 + (days / 31);
            buf1 = 1 + (days % 31);
        } else {
            buf2 = 7 + ((days - 186) / 30);
            buf1 = 1 + ((days - 186) % 30);
        }
        int outputYear = resYear;
        int outputMonth = buf2;
        int outputDay = buf1;
        int[] output = {outputYear, outputMonth, outputDay};
        return output;
    }
}
