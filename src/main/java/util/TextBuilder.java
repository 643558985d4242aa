package util;

/**
 * Starts a StringBuilder with the given text, for building HTML and labels piece by piece.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder begin(String text) {
        return start(text);
    }

    public static StringBuilder create(String text) {
        return start(text);
    }

    public static StringBuilder of(String text) {
        return start(text);
    }
}
