/*
 * Holds a date and time as plain integer fields and turns the month number into a name from the
 * shared month-name table.
 */
package brarera.learn.english.model;

import brarera.learn.english.staticField.Arrays;

public class DateModel {
    public int month, day, year, hour, min;

    /**
     * Months 1 to 12 map to monthNames[month - 1], so month 3 returns monthNames[2]; any other
     * value, including 0, returns an empty string.
     */
    public String getMonthString() {
        switch (month) {
            case 1:
                return Arrays.monthNames[0];
            case 2:
                return Arrays.monthNames[1];
            case 3:
                return Arrays.monthNames[2];
            case 4:
                return Arrays.monthNames[3];
            case 5:
                return Arrays.monthNames[4];
            case 6:
                return Arrays.monthNames[5];
            case 7:
                return Arrays.monthNames[6];
            case 8:
                return Arrays.monthNames[7];
            case 9:
                return Arrays.monthNames[8];
            case 10:
                return Arrays.monthNames[9];
            case 11:
                return Arrays.monthNames[10];
            case 12:
                return Arrays.monthNames[11];
        }
        return "";
    }
}
