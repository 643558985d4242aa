package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model;

import java.util.Locale;

import unnamed.StringConcat;

/**
 * How an Audio's data is read: LINK as a link string, BASE64 as encoded MP3 bytes.
 */
public enum AudioType {
    LINK,
    BASE64;

    /**
     * Converts a string to an AudioType enum value.
     * The input string is normalized by removing spaces and converting to uppercase.
     *
     * @param value The string representation of the AudioType (e.g., "link", "base 64").
     * @return The corresponding AudioType enum value.
     * @throws IllegalArgumentException if the input string does not match any AudioType value.
     */
    public static AudioType fromString(String value) {
        // Normalize the input string: remove all spaces and convert to uppercase
        String normalizedValue = value.replaceAll(" ", "").toUpperCase(Locale.ENGLISH);
        // Locale.ENGLISH makes the upper-casing independent of the device locale, e.g. "link"
        // becomes "LINK". Only spaces are removed, not tabs.
        try {
            return AudioType.valueOf(normalizedValue);
        } catch (IllegalArgumentException e) {
            // The message carries both the raw and the normalized input, e.g. "base-64" and
            // "BASE-64".
            throw new IllegalArgumentException(
                    StringConcat.concat(
                            "Invalid AudioType value: ", value, " | normalized value: ", normalizedValue),
                    e
            );
        }
    }
}
