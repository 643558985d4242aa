package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models;

import java.util.Locale;

/**
 * Enum representing supported methods for saving a word.
 *
 * <ul>
 *     <li>{@link #LEITNER} – Leitner box system.</li>
 *     <li>{@link #VOCAB_BOX} – Vocabulary box.</li>
 * </ul>
 */
public enum SaveWordMethod {

    /** Box-based Leitner method. */
    LEITNER,

    /** Vocabulary box storage method. */
    VOCAB_BOX,
    ;

    /**
     * Converts a case-insensitive string to a valid {@code SaveWordMethod} enum constant.
     *
     * @param value The string representation of the method (e.g., "leitner", "VOCAB_BOX").
     * @return The matching {@code SaveWordMethod} enum value.
     * @throws IllegalArgumentException if the input is null, empty, or does not match any enum constant.
     */
    public static SaveWordMethod fromString(String value) {
        // A blank value such as " " passes this check and fails in valueOf instead.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Input string (SaveWordMethod) cannot be null or empty.");
        }

        try {
            // Locale.ENGLISH keeps the upper-casing independent of the device locale. Under a
            // Turkish locale, "leitner" would become "LEİTNER" and match nothing.
            return SaveWordMethod.valueOf(value.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            // The rethrow keeps the original cause and adds the rejected input to the message.
            throw new IllegalArgumentException("Invalid SaveWordMethod value: " + value, e);
        }
    }
}
