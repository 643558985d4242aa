/*
 * Key states, parsed case-insensitively from server text.
 */
package brarera.learn.english.depricated.model.account.key;

import java.util.Locale;

import unnamed.Log2;

public enum KeyStatus {
    ALLOWED,
    LIMIT_REACHED, LIMITED;

    /**
     * Locale.ENGLISH keeps uppercasing independent of the device locale, so "limit_reached" maps
     * to LIMIT_REACHED.
     */
    public static KeyStatus fromString(String input) {
        if (input == null || input.isEmpty()) {
            Log2.log("Input string (status of keyModel) cannot be null or empty.");
            return null;
        }
        try {
            return KeyStatus.valueOf(input.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid status value: " + input, e);
        }
    }
}
