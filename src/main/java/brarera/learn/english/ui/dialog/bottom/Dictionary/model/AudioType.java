/*
 * Names the two forms of clip data, a link or base64 content, and parses them from text.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.model;

import java.util.Locale;

public enum AudioType {
    LINK,
    BASE64;

    public static AudioType fromString(String value) {
        // For example, " base 64" becomes "BASE64"; an unknown value rethrows with both the raw
        // and normalized text.
        String normalizedValue = value.replaceAll(" ","").toUpperCase(Locale.ENGLISH);
        try {
            return AudioType.valueOf(normalizedValue);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid AudioType value: " + value + " | normalized value: " + normalizedValue, e);
        }
    }
}
