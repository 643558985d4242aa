// Stand-in for Firebase Analytics, which no registry here serves: logs events to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * One instance per process. Events are written to logcat under the tag "FirebaseAnalytics" while
 * collection is enabled, and dropped while it is disabled.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /**
     * The event recorder behind this instance; some callers reach it directly.
     */
    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.zzy(name, params);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        a.zzL(enabled);
    }

    /**
     * Records events: zzy logs one, zzL turns collection on or off.
     */
    public static final class Recorder {
        private volatile boolean enabled = true;

        public void zzy(String name, Bundle params) {
            if (enabled) {
                Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
            }
        }

        public void zzL(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
