package unnamed;

/**
 * String building for log messages.
 */
public final class Strings {

    private Strings() {
    }

    /** The prefix followed by the value, e.g. "Unknown viewType: 7". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
