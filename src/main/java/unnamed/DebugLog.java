package unnamed;

import android.util.Log;

/**
 * Debug logging of the app's own messages: states that should not happen and caught exceptions.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        Log.d(TAG, String.valueOf(throwable), throwable);
    }

    /** The two parts are logged as one message. */
    public static void log(String message, String detail) {
        Log.d(TAG, message + detail);
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** A caught exception that should not have happened. */
    public static void report(Throwable throwable) {
        Log.e(TAG, "unexpected: " + throwable, throwable);
    }
}
