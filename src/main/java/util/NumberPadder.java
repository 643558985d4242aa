package util;

import java.util.List;

/**
 * Small helpers: a number with a leading filler (for two-digit dates and times) and list items
 * counted from the end.
 */
public final class NumberPadder {

    private NumberPadder() {
    }

    /** The filler followed by the number, e.g. pad(7, "0") is "07". */
    public static String pad(int number, String filler) {
        return filler + number;
    }

    /** The item fromEnd places from the end: 1 is the last one. */
    public static <T> T getFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    public static <T> T elementAt(int fromEnd, List<T> list) {
        return getFromEnd(fromEnd, list);
    }
}
