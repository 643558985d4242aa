package brarera.learn.english.depricated.payment.store.model;

import androidx.annotation.NonNull;

import java.util.Locale;

import unnamed.Log2;

public enum Store {
    DIRECT, BAZAAR, MYKET, GOOGLE_PLAY;

    /**
     * Empty input is logged and returns null instead of throwing. Codes are single letters matched
     * case-insensitively.
     */
    public static Store fromString(@NonNull String store) {
        if (store.isEmpty()) {
            Log2.logError("Input string (store) cannot be null or empty.");
            return null;
        }

        try {
            // Convert the input string to lowercase (for case-insensitive matching)
            store = store.toLowerCase(Locale.ENGLISH);

            // Match the normalized store with predefined constants
            switch (store) {
                case "d": return Store.DIRECT;
                case "b": return Store.BAZAAR;
                case "m": return Store.MYKET;
                case "g": return Store.GOOGLE_PLAY;
                // This throw is caught just below and rethrown with the same message, with itself
                // as the cause.
                default: throw new IllegalArgumentException("Invalid status value: " + store); // Explicit handling for unexpected inputs
            }
        } catch (IllegalArgumentException e) {
            // Handle any errors or unexpected input by throwing an exception
            throw new IllegalArgumentException("Invalid status value: " + store, e);
        }
    }
}
