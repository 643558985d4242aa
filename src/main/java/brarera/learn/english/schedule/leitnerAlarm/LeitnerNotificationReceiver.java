/*
 * Posts a Leitner review notification when the alarm fires, then schedules the same title and text
 * one day later through LeitnerAlarmManager.scheduleOrUpdateAlarm, so each firing sets up the next
 * one. The broadcast must carry non-empty "title" and "desc" extras, or nothing is posted or
 * rescheduled. A partial wake lock is held from just before posting until the next alarm has been
 * requested.
 */
package brarera.learn.english.schedule.leitnerAlarm;

import notification.NotificationChannels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.BaseActivity;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

public class LeitnerNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");


        // Both extras are checked together, and the rescheduling call sits inside this branch, so
        // one empty extra skips the notification and also ends the daily chain.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {

            // Notification channels exist only from API 26, and the channel is registered on each
            // broadcast so it is present before the notify call below.
            if (AppLoader.mySDK >= 26) {
                NotificationChannel channel = NotificationChannels.createLeitnerChannel();
                NotificationChannels.configureLeitnerChannel(channel);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            PendingIntent pendingIntent;
            Intent intentActivity = new Intent(context, BaseActivity.class);
            // Tapping the notification opens BaseActivity, and request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent for every Leitner notification.
            pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG : Notification");
            // The lock is held until it is released below.
            wl.acquire();


            NotificationCompat.Builder notif = new NotificationCompat.Builder(context, "LeitnerChannel")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            if (notificationManager != null) {
                // The fixed ID 1 makes each new Leitner notification replace the previous one
                // instead of stacking.
                notificationManager.notify(1, notif.build());
            }

            // The next alarm goes through the same exact-alarm preference check. The chain
            // continues only while that preference is true. scheduleOrUpdateAlarm takes the local
            // clock time and takes the zone offset off it, so the offset is added here.
            LeitnerAlarmManager.scheduleOrUpdateAlarm(context,title,desc,System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
                    + ZonedDateTime.now(ZoneId.systemDefault()).getOffset().getTotalSeconds() * 1000L);

            wl.release();
        }

    }
}
