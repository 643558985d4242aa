package unnamed;

import android.util.Log;

/**
 * Logs a broken precondition that the caller then handles by returning early.
 */
public final class xs2 {

    private xs2() {
    }

    public static void n(String message) {
        Log.e("xs2", message);
    }
}
