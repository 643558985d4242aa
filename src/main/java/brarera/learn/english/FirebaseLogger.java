/*
 * Turns event names found in server JSON responses into Firebase Analytics events, and sends a
 * one-time signup event. analyzeResponse may first replace the first response with its nested
 * "firebaseLog" object. It then logs each name in the "events" array of every object whose
 * "operation" is "FirebaseEvent". logSignupRateEvent keeps a flag in AppLoader's preferences, so
 * it needs AppLoader.onCreate to have run first.
 */
package brarera.learn.english;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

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

    private static  final String TAG = "FirebaseEvent";

    public static void analyzeResponse(Context context, Object... response) {

        // A null array returns at once. An empty array makes the next block throw, that error is
        // caught, and the loop does nothing.
        if (response == null) return;

        try {
            JSONObject firstResponse = ((JSONObject)response[0]);
            JSONObject firebaseLog = firstResponse.optJSONObject("firebaseLog");
            if (firebaseLog != null && !firebaseLog.toString().equals("{}")) {
                // Writes into the array the caller passed, so a caller that passed an explicit
                // array sees its first element replaced.
                response[0] = firebaseLog;
            }
        } catch (Exception ignore) {
        }

        for (Object object : response) {

            try {

                // Elements that are not JSONObjects throw here; the error is caught, and the loop
                // moves on to the next element.
                JSONObject json = ((JSONObject) object);
                if (json == null) continue;

                String operationCode = json.optString("operation", "");
                operationCode = operationCode.equals("FirebaseEvent") ? TAG : operationCode;

                if (operationCode.equals(TAG)) {

                    JSONArray events = json.optJSONArray("events");
                    // A matching object without "events" is skipped, and later objects are still
                    // examined.
                    if (events == null) continue;

                    for (int i = 0; i<events.length(); i++) {

                        String eventName = events.optString(i);
                        // Each name is logged with no parameters; a missing entry comes back from
                        // optString as "".
                        logEvent(context, eventName);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    public static void logEvent(Context context, String event) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, null);
    }

    public static void logSignupRateEvent(Context context, String mediaSource) {
        String signupRateEventKey = "sre_3.3.10_D_" + mediaSource;
        if (!AppLoader.sharedPreferences.getBoolean(signupRateEventKey, false)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long installTime = packageInfo.firstInstallTime;
                long updateTime = packageInfo.lastUpdateTime;
                // Different install and update times mean the app was updated after it was
                // installed. That user is flagged without any event being logged.
                if (installTime != updateTime) {
                    Log.i("TAG", "OldUser: " + signupRateEventKey);
                    AppLoader.editor.putBoolean(signupRateEventKey, true).apply();
                    return;
                }
            } catch (PackageManager.NameNotFoundException ignore) { }
            // The flag is set before the request is sent, so a failed request is never retried.
            AppLoader.editor.putBoolean(signupRateEventKey, true).apply();
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(signupRateEventKey, null);
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            // For a media source "organic", the body is {"name":"sre_3.3.10_D_organic"}.
            String eventName = "{\"name\":\"" + signupRateEventKey + "\"}";
            RequestBody body = RequestBody.create(eventName, mediaType);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(BuildConfig.DOMAIN + "/event");
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            OkHttpClient okhttp = new OkHttpClient();
            // enqueue sends the request asynchronously, so both callbacks run on OkHttp's threads,
            // not the caller's.
            okhttp.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("TAG", "logSignupRateEvent error server: " + signupRateEventKey + " | error: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (200 <= response.code() && response.code() < 300) {
                        Log.i("TAG", "logSignupRateEvent save on server: " + signupRateEventKey);
                    }
                    // Closing the response frees its connection whatever the status code.
                    response.close();
                }
            });
            Log.i("TAG", "logSignupRateEvent: " + signupRateEventKey);
        }
    }
}
