/*
 * Names the two places a word can be saved to and parses them from text, returning null for null
 * or empty input.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models;

import java.util.Locale;

import unnamed.Log2;

public enum SaveWordMethod {
    LEITNER,
    VOCAB_BOX;

    public static SaveWordMethod fromString(String input) {
        if (input == null || input.isEmpty()) {
            Log2.error("Input string (SaveWordMethod) cannot be null or empty.");
            return null;
        }
        try {
            // Upper-casing in the English locale lets "leitner" match LEITNER.
            return SaveWordMethod.valueOf(input.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("Invalid SaveWordMethod value: " + input, ex);
        }
    }
}
