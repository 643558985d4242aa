package unnamed;

import android.util.Log;

/**
 * Logs invalid input and states that the caller then handles itself (usually by returning null,
 * 0 or nothing).
 */
public final class Log2 {

    private static final String TAG = "Log2";

    private Log2() {
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void fail(String message) {
        Log.e(TAG, message);
    }

    public static void argumentError(String message) {
        Log.e(TAG, "illegal argument: " + message);
    }

    public static void stateError(String message) {
        Log.e(TAG, "illegal state: " + message);
    }
}
