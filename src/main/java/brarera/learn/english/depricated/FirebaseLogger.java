/*
 * Forwards analytics events that arrive in server responses and records one-time signup events.
 * analyzeResponse looks in its arguments for JSON objects whose "operation" is "FirebaseEvent" and
 * passes each entry of their "events" array to logEvent. logSignupRateEvent sends each version,
 * store and event key at most once per install, using a preference flag in AppLoader's shared
 * preferences, which onCreate must already have opened. For a fresh install it logs the key to
 * analytics and POSTs it to the server; users who updated the app are only marked.
 */
package brarera.learn.english.depricated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.BuildConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseLogger {

    private static final String TAG = "FirebaseEvent";

    /**
     * Writes into the caller's array: when arg[0] has a non-empty "firebaseLog" object, that inner
     * object replaces it. For example,
     * {"firebaseLog":{"operation":"FirebaseEvent","events":["a","b"]}} leads to logEvent("a") and
     * logEvent("b").
     */
    public static void analyzeResponse(Context context, Object... arg) {

        if (arg == null) {
            return;
        }

        JSONArray events;
        try {
            // An empty array makes arg[0] throw, and the catch below absorbs it; the loop then has
            // nothing to visit.
            JSONObject tmpJo = ((JSONObject) arg[0]).optJSONObject("firebaseLog");
            if (tmpJo != null && !tmpJo.toString().equals("{}")) {
                arg[0] = tmpJo;
            }
        } catch (Exception e) {
            //ignored when the first element is not a JSON object
        }

        for (Object value : arg) {
            try {
                JSONObject jo = ((JSONObject) value);
                if (jo == null) {
                    continue;
                }
                if (jo.optString("operation", "").equals(TAG)) {
                    events = jo.optJSONArray("events");
                    // A matching element without "events" is skipped, and later elements are
                    // still checked.
                    if (events == null) {
                        continue;
                    }
                    for (int i = 0; i < events.length(); i++) {
                        logEvent(context, events.optString(i));
                    }
                }
            } catch (Exception e) {
                //skips this element if it isn't a JSON object
            }
        }
    }

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics mFirebaseAnalytics =
                FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.a.zzy(event, null);
        Log.i(TAG, "logEvent: " + event);
    }

    /**
     * With event "signup", the key is "sre_3.5.3_D_signup", so each app version and store tracks
     * the event separately.
     */
    public static void logSignupRateEvent(Context context, String event) {
        String suffix = BuildConfig.VERSION_NAME + "_" + BuildConfig.store + "_" + event;
        String key = "sre_" + suffix;
        if (!AppLoader.sharedPreferences.getBoolean(key, false)) {

            //checking old users
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Equal install and update times mean the app was never updated, which counts as a
                // signup. A failed package lookup also falls through to the signup path.
                if (pInfo.firstInstallTime == pInfo.lastUpdateTime) {
                    //signup
                } else {
                    //old user
                    Log.i("TAG", "OldUser: " + key);
                    AppLoader.editor.putBoolean(key, true).apply();
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }


            // The flag is stored before the request is sent, so a failed upload is not retried on
            // a later call.
            AppLoader.editor.putBoolean(key, true).apply();
            FirebaseAnalytics mFirebaseAnalytics =
                    FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.a.zzy(key, null);

            // Send data to server
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create("{\"name\":\"" + key + "\"}",JSON);
            Request request = new Request.Builder()
                    .url("https://api.language-app.example/event")
                    .method("POST", body)
                    .build();
            OkHttpClient client = new OkHttpClient();

            //start the connection for that request to server
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("TAG", "logSignupRateEvent error server: " + key + " | error: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        Log.i("TAG", "logSignupRateEvent save on server: " + key);
                    }
                    // The response is closed on both success and error status, which frees the
                    // connection.
                    response.close();
                }
            });
            Log.i("TAG", "logSignupRateEvent: " + key);

        }

    }

}
