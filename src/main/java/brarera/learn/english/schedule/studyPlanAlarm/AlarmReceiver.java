/*
 * Handles a course's study-plan alarm by looking up the course named in the "sendAlarmCourse"
 * extra in the JSON array kept under "allCoursesPlansJson". Only when that course's notify flag is
 * true does it post a notification and call AlarmSetter.startRepeat to set the next alarm. The
 * notification texts come from the "sendAlarmCourseTexts" extra when it holds at least two
 * comma-separated parts, and otherwise from the Texts templates. AlarmSetter also uses
 * getCourseTitle when it builds that texts extra.
 */
package brarera.learn.english.schedule.studyPlanAlarm;

import notification.NotificationChannels;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Parses the stored array on every call and returns the title of the first entry whose target
     * equals the argument. A missing or unparsable preference, or no match, gives an empty string.
     */
    public static String getCourseTitle(String target) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if (dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                return dataJsonArray.optJSONObject(i).optString("title");
            }
        }

        return "";
    }

    /**
     * Does the same lookup as getCourseTitle but returns the whole entry, or an empty object when
     * nothing matches, so every optX read on the result falls back to its default.
     */
    private static JSONObject getCourseJson(String target) {

        String allCoursesPlansJsonString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");

        JSONArray dataJsonArray;
        if (allCoursesPlansJsonString.isEmpty()) {
            dataJsonArray = new JSONArray();
        } else {
            try {
                dataJsonArray = new JSONArray(allCoursesPlansJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < dataJsonArray.length(); i++) {
            if (dataJsonArray.optJSONObject(i).optString("target").equals(target)) {
                return dataJsonArray.optJSONObject(i);
            }
        }

        return new JSONObject();
    }


    /**
     * Picks an ID from 0 to Integer.MAX_VALUE - 1, so plan notifications usually get different IDs
     * and stay side by side instead of replacing each other.
     */
    private static int getRandomNumber() {
        Random rand = new Random();
        return rand.nextInt(Integer.MAX_VALUE);
    }

    public static void sendNotification(Context context, String target, String title, String text) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The builder always uses this channel ID, and from API 26 the channel from
        // NotificationChannels is registered before anything is posted.
        String channelId = "default";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notifChannel = NotificationChannels.createNotificationChannel();
            NotificationChannels.configureChannel(notifChannel);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(notifChannel);
            }

        }

        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, channelId);

        Intent intentActivity = new Intent(context, BaseActivity.class);

        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used there,
        // while older versions take FLAG_UPDATE_CURRENT.
        if(AppLoader.mySDK >= 31) {
            pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        notif.setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(text);
        notif.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        notif.setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(Colors.green100());


        // Removes the notification once the user taps it.
        notif.setAutoCancel(true);

        int msg_tag = getRandomNumber();
        notificationManager.notify(null, msg_tag, notif.build());



    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String target = intent.getStringExtra("sendAlarmCourse");

        JSONObject courseJson = getCourseJson(target);
        // A missing course or a missing flag reads as false, so the alarm is dropped and, with no
        // startRepeat call, no further alarm is set for this course.
        boolean notify = courseJson.optBoolean("notify");

        if(!notify) {
            return;
        }

        String title = Texts.planNotificationTitle().replace("course", getCourseTitle(target));
        String text = Texts.planNotificationText();

        String courseTexts = intent.getStringExtra("sendAlarmCourseTexts");
        // The extra is split on commas and only the first two parts are used. For example,
        // "Grammar time,Open the app" gives the title "Grammar time" and the text "Open the app".
        if(courseTexts != null && !courseTexts.isEmpty() && courseTexts.split(",").length >= 2){
            title = courseTexts.split(",")[0];
            text = courseTexts.split(",")[1];
        }else {
            // Without usable extra texts the templates are the fallback, and an empty result ends
            // handling before any notification or rescheduling.
            if(title.isEmpty() || text.isEmpty()){
                return;
            }
        }


        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG : Notification");
        wl.acquire();

        sendNotification(context,target ,title ,text);
        // The next alarm is set before the wake lock is released, and it carries the same title
        // and text forward.
        AlarmSetter.startRepeat(context,target,title,text);

        wl.release();
    }
}
