package brarera.learn.english.main.utils.commen;

/**
 * Utility class for handling arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
        // Prevent instantiation
    }

    /**
     * Returns the length of the given array, or zero if the array is null.
     *
     * @param array the array whose length is to be returned
     * @return the length of the array, or zero if the array is null
     */
    public static int length(Object[] array) {
        // A null array counts as empty, so callers can size loops without a separate null check.
        return (array == null) ? 0 : array.length;
    }
}
