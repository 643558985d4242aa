package unnamed;

import android.util.Log;

/**
 * Logs invalid input that the caller then skips.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
