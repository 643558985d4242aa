/*
 * Lists the supported app stores, with fromString mapping a one-letter code to a constant.
 */
package brarera.learn.english.payment.store.model;

import java.util.Locale;

public enum Store {
    DIRECT, BAZAAR, MYKET, GOOGLE_PLAY;

    /**
     * Matching ignores case, so "G" and "g" both give GOOGLE_PLAY; an empty string or any other
     * code throws IllegalArgumentException.
     */
    public static Store fromString(String store) {
        if (store.isEmpty()) {
            throw new IllegalArgumentException("Input string (store) cannot be null or empty.");
        }

        try {
            store = store.toLowerCase(Locale.ENGLISH);
            switch (store) {
                case "b": {
                    return Store.BAZAAR;
                }
                case "m": {
                    return Store.MYKET;
                }
                case "d": {
                    return Store.DIRECT;
                }
                case "g": {
                    return Store.GOOGLE_PLAY;
                }
                default: {
                    throw new IllegalArgumentException("Invalid status value: " + store);
                }
            }
        } catch (IllegalArgumentException e) {
            // The default branch's exception is caught here and rethrown as its cause, so callers
            // get one wrapped exception naming the lower-cased input.
            throw new IllegalArgumentException("Invalid status value: " + store, e);
        }
    }

}
