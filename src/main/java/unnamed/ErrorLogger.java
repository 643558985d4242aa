package unnamed;

import android.util.Log;

/**
 * Logs a failure that the caller handles by going on without the missing value.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.e("ErrorLogger", message);
    }

    public static void log(String message, Throwable throwable) {
        Log.e("ErrorLogger", message, throwable);
    }
}
