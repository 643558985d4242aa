package brarera.learn.english.main.utils.commen;

import brarera.learn.english.staticField.Texts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for handling number-related tasks such as conversion and replacement
 * between different numeral systems: English (0–9), Persian (۰–۹), and Arabic (٠–٩).
 */
public final class NumericUtils {

    private NumericUtils() {
        // Prevent instantiation
    }

    /**
     * Converts all digits in a string to locale-specific digits.
     *
     * @param nString Input string that potentially contains digits.
     * @return The string with digits replaced by locale-specific equivalents.
     */
    public static String convertToLocaleNumbers(String nString) {
        int length = nString.length();
        // Entries are indexed by digit value, so the list must hold at least ten comma-separated
        // items or the lookup below throws ArrayIndexOutOfBoundsException.
        String[] digits = Texts.digits().split(",");

        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = nString.charAt(i);
            // isDigit also accepts Persian and Arabic digits, so those are re-rendered through the
            // same table by their numeric value.
            if (Character.isDigit(c)) {
                result.append(digits[Character.getNumericValue(c)]);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Parses a string of digits into an integer value, returning -1 if the value exceeds
     * Integer.MAX_VALUE.
     *
     * @param text String of digits (English/Persian/Arabic).
     * @return The parsed integer value or -1 if overflow occurs.
     */
    private static long parseDigits(String text) {
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            value = value * 10 + Character.getNumericValue(text.charAt(i));
            // The check runs after every digit, so value never exceeds Integer.MAX_VALUE * 10 + 9
            // and the long cannot overflow. For example, "2147483648" returns -1.
            if (value > Integer.MAX_VALUE) {
                return -1;
            }
        }

        return value;
    }

    /**
     * Replaces every occurrence of a numeric constant inside a text with another number.
     * Each occurrence is rendered using the same digit set (English, Persian, or Arabic)
     * as the original number in the text.
     * <p>
     * The value of the number in the text is determined by actual digit semantics,
     * without any language-specific charset mapping.
     *
     * @param text    Input text containing English, Persian, or Arabic digits.
     * @param number  The numeric constant to be replaced.
     * @param newNumber The number written in place of each occurrence.
     * @return The text with all occurrences replaced by {@code newNumber}.
     */
    public static String replaceNumber(String text, int number, int newNumber) {

        Matcher matcher = DIGIT_RUN.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        int last = 0;
        String group;
        while (matcher.find()) {
            group = matcher.group();

            // Runs match by value, so "007" and "۷" both match 7. Only whole runs count, so 7
            // inside "17" is left alone.
            if (parseDigits(group) == number) {
                // Copies the text since the last replaced run. last moves only on a match, so
                // non-matching runs are carried along here.
                sb.append(text, last, matcher.start());
                sb.append(toDigitsOf(String.valueOf(newNumber), group.charAt(0)));
                last = matcher.end();
            }
        }
        sb.append(text, last, text.length());
        return sb.toString();

    }

    /**
     * Converts an ASCII numeric string into one using the same digit set as the given sample.
     *
     * @param value      ASCII string (0-9).
     * @param sampleSign A character from the original digit sequence matched.
     * @return Converted string in corresponding numeral system.
     */
    private static String toDigitsOf(String value, char sampleSign) {
        int zero;

        // Determine the zero value of the appropriate digit range
        if (sampleSign >= '۰' && sampleSign <= '۹') {
            zero = '۰';
        } else if (sampleSign >= '٠' && sampleSign <= '٩') {
            zero = '٠';
        } else {
            zero = '0';
        }

        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            // Shifts each ASCII digit from '0' onto the chosen zero. For example, 12 written in
            // place of a Persian run becomes "۱۲".
            sb.append((char) (value.charAt(i) - '0' + zero));
        }
        return sb.toString();
    }

    // Matches one or more digits in English, Persian, or Arabic format.
    private static final Pattern DIGIT_RUN =
            Pattern.compile("[0-9۰-۹٠-٩]+");

}
