/*
 * Handles the reminder broadcast. It reads study progress and the chosen weekday names, posts a
 * study-plan notification when today is one of them and progress is not 100, and then calls
 * CreateStudyPlan.startRepeat. A partial wake lock is held for the whole of onReceive.
 * createNotification sets up the channel, the tap intent and the notification and posts it, and
 * can also be called on its own.
 */
package brarera.learn.english.schedule.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.studyPlan.CreateStudyPlan;

import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {


    public static void createNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O on. The builder below uses the same
            // "default" id, and creating a channel that already exists does not duplicate it.
            NotificationChannel channel = new NotificationChannel("default", "Channel name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default");
        Intent ii = new Intent(context, BaseActivity.class);

        int flags;
        // From Android S on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // used there. The version is read from AppLoader.mySDK.
        if (AppLoader.mySDK >= Build.VERSION_CODES.S)
            flags = PendingIntent.FLAG_IMMUTABLE;
        else
            flags = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, ii, flags);

        // small icon, title, content intent, text, sound, priority, color, auto-cancel
        mBuilder.setSmallIcon(R.mipmap.ic_firebase_massage);
        mBuilder.setContentTitle(HamyarText.planNotificationTitle());
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentText(HamyarText.planNotificationText());
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setColor(Colors.green100());
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();


        // A null tag with the fixed id 25522 means each new reminder replaces the previous one
        // instead of stacking.
        notificationManager.notify(null, 25522, notification);
    }

    // Week days counted from Saturday (Persian calendar)
    private static String convertIntToWeekDay(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return HamyarText.saturday();
            case 2:
                return HamyarText.sunday();
            case 3:
                return HamyarText.monday();
            case 4:
                return HamyarText.tuesday();
            case 5:
                return HamyarText.wendsDay();
            case 6:
                return HamyarText.thursday();
            case 7:
                return HamyarText.friday();
        }
        // Reached for any value outside 1 to 7.
        return "";
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // progress_s is compared with 100 below, and any other value lets the reminder through. It
        // is read before the wake lock is taken.
        int progress_s = AppLoader.sql.progressStudy();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG : Notification");
        // The lock is held until it is released on each exit path below.
        wl.acquire();

        Set<String> weekDays = AppLoader.sharedPreferences.getStringSet("weekDays", null);
        // Without a saved weekday set, nothing is posted and startRepeat is not called on this
        // run. The lock is released before returning.
        if (weekDays == null) {
            wl.release();
            return;
        }
        // Notifies only on a chosen weekday and only while study progress is not 100. dayWeek
        // counts from 0 (Saturday), convertIntToWeekDay from 1.
        PersianDate.install();
        if (weekDays.contains(convertIntToWeekDay(PersianDate.dayWeek + 1)) && progress_s != 100) {
            createNotification(context);
        }
        // Runs whether or not a notification was posted.
        CreateStudyPlan.startRepeat(context);

        wl.release();
    }


}
