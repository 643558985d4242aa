/*
 * Handles the Leitner alarm broadcast. If the reminder is still enabled, it posts a notification
 * and has LeitnerAlarmManager set the next day's alarm; otherwise it cancels the alarm, which ends
 * the daily chain.
 */
package brarera.learn.english.depricated.schedule.leitnerAlarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import unnamed.NotificationBuilder;

public class LeitnerNotificationReceiver extends BroadcastReceiver {

    /**
     * Current texts from Texts come first. The intent extras saved at scheduling time replace both
     * only when either one is empty, and with no usable pair nothing is posted.
     */
    private static void showNotification(Context context, Intent intent) {
        String title = Texts.leitnerNotificationTitle();
        String desc = Texts.leitnerNotificationDesc();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            title = intent.getStringExtra(LeitnerAlarmManager.EXTRA_TITLE);
            desc = intent.getStringExtra(LeitnerAlarmManager.EXTRA_DESC);
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one given to NotificationBuilder below; creating an
        // existing channel again only updates its name and description.
        if (AppLoader.mySDK >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "LeitnerChannel",
                    "Leitner Notifications",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Notifications for Leitner reminders");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                new Intent(context, BaseActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        NotificationBuilder builder = new NotificationBuilder(context, "LeitnerChannel");
        builder.contentIntent = pendingIntent;
        builder.notification.icon = R.mipmap.ic_firebase_massage;
        builder.contentTitle = NotificationBuilder.prepareText(title);
        builder.contentText = NotificationBuilder.prepareText(desc);
        builder.priority = 2;
        builder.setAutoCancel(true);
        if (notificationManager != null) {
            // A fixed id of 1 means each new reminder replaces the one still shown.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once disabled, the alarm is cancelled and not rescheduled, so no further broadcasts
        // follow.
        if (!LeitnerAlarmManager.isReminderEnabled()) {
            LeitnerAlarmManager.cancelAlarm(context);
            return;
        }
        showNotification(context, intent);
        // Runs even when showNotification returned early for lack of text, so the chain continues.
        LeitnerAlarmManager.scheduleNextDay(context);
    }
}
