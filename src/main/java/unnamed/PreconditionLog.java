package unnamed;

import android.util.Log;

/**
 * Logs a broken precondition that the caller then handles by returning early.
 */
public final class PreconditionLog {

    private PreconditionLog() {
    }

    public static void log(String message) {
        Log.e("PreconditionLog", message);
    }
}
