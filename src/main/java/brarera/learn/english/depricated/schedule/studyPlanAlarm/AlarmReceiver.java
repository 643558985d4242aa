/*
 * Handles study-plan alarm broadcasts for the course named in the "sendAlarmCourse" extra and
 * posts that course's reminder. A broadcast whose action AlarmSetter does not accept as a reminder
 * action takes the older path: all notifications are rescheduled and, before migration, the
 * reminder is shown from a comma-joined title and text extra. Reminder actions check the course's
 * "notify" flag, post only when AlarmSetter.markReminderShown agrees, and then schedule the next
 * notification. sendNotification builds the notification and posts it either directly or through a
 * side-channel handler.
 */
package brarera.learn.english.depricated.schedule.studyPlanAlarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import unnamed.AudioAttributesHelper;
import unnamed.NotificationBuilder;
import unnamed.NotifyTask;
import unnamed.SideChannelManager;
import unnamed.NotificationManagerWrapper;

public class AlarmReceiver extends BroadcastReceiver
{
    private static void onOldAlarm(Context context, Intent intent, String courseName)
    {
        // Read before rescheduleAllNotifications runs, so anything that call writes does not
        // change how this broadcast is handled.
        boolean migrated = AppLoader.sharedPreferences.getBoolean("studyPlanAlarmsMigrated", false);
        AlarmSetter.rescheduleAllNotifications(context);
        if (!migrated && AlarmSetter.getCourseJson(courseName).optBoolean("notify"))
        {
            String separatedTitles = intent.getStringExtra("sendAlarmCourseTexts");
            String title = null;
            String text = null;
            if (separatedTitles != null)
            {
                // The limit of 2 keeps later commas in the text: "Day 1,Read, then review" gives
                // title "Day 1" and text "Read, then review". Without a comma both stay null.
                String[] titleAndText = separatedTitles.split(",", 2);
                if (titleAndText.length == 2)
                {
                    title = titleAndText[0];
                    text = titleAndText[1];
                }
            }
            showReminder(context, courseName, title, text);
        }
    }

    /**
     * title serves only to derive the notification id; smallTitle and description are what the
     * user sees.
     */
    public static void sendNotification(Context context, String title, String smallTitle, String description)
    {
        NotificationManagerWrapper notificationManager = new NotificationManagerWrapper(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "Study Plan Notifications";
            String description1 = "Notifications for study plan reminders";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("default", name, importance);
            channel.setDescription(description1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                notificationManager.notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationBuilder mBuilder = new NotificationBuilder(context, "default");
        Intent mainActivityIntent = new Intent(context, BaseActivity.class);
        PendingIntent intent;
        // From API 31 a PendingIntent must state its mutability, so the immutable flag is used
        // there and FLAG_UPDATE_CURRENT below it.
        if (AppLoader.mySDK>=31)
        {
            intent=PendingIntent.getActivity(context, 0, mainActivityIntent,
            PendingIntent.FLAG_IMMUTABLE);
        }else
            {
                intent =PendingIntent.getActivity(context, 0, mainActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        mBuilder.notification.icon = R.mipmap.ic_firebase_massage;
        mBuilder.contentIntent = intent;
        mBuilder.contentTitle = NotificationBuilder.prepareText(smallTitle);
        mBuilder.contentText = NotificationBuilder.prepareText(description);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Sound and audio attributes are set on the notification object itself rather than through
        // builder fields.
        Notification notification1 = mBuilder.notification;
        notification1.sound=alarmSound;
        notification1.audioStreamType=-1;
        notification1.audioAttributes=AudioAttributesHelper.build(AudioAttributesHelper.setUsage(
                AudioAttributesHelper.setContentType(AudioAttributesHelper.newBuilder(), 4), 5));
        mBuilder.priority = 2;
        mBuilder.color = Colors.green100();
        mBuilder.setAutoCancel(true);
        // The notification id is derived from the course name.
        int notificationId = title.hashCode();
        Notification notification =mBuilder.build();
        // The side-channel choice depends only on the "android.support.useSideChannel" extra of
        // the built notification.
        BaseBundle extras = notification.extras;
        boolean useSideChannel = extras != null && extras.getBoolean("android.support.useSideChannel");
        if (!useSideChannel) {
            notificationManager.notificationManager.notify(null, notificationId, notification);
        } else {
            // Side-channel notifications are posted through the helper's handler instead.
            NotifyTask request = new NotifyTask(context.getPackageName(), notificationId, notification);
            // The lock makes concurrent callers create and share a single SideChannelManager.
            synchronized (NotificationManagerWrapper.sideChannelLock) {
                if (NotificationManagerWrapper.sideChannelManager == null) {
                    NotificationManagerWrapper.sideChannelManager = new SideChannelManager(context.getApplicationContext());
                }
                NotificationManagerWrapper.sideChannelManager.handler.obtainMessage(0, request).sendToTarget();
            }
            // Clears any copy already posted directly under the same id.
            notificationManager.notificationManager.cancel(null, notificationId);
        }
    }
    /**
     * Title and text are replaced as a pair, so a fallback title never appears with the current
     * text. The course name goes to sendNotification as the id source.
     */
    private static void showReminder(Context context,
                                     String courseName,
                                     String fallbackTitle,
                                     String fallbackText)
    {
        String title = AlarmSetter.notificationTitle(courseName);
        String text = Texts.planNotificationText();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text))
        {
            title = fallbackTitle;
            text = fallbackText;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text))
        {
            return;
        }
        sendNotification(context, courseName, title, text);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String toBeNotifiedCourseTitle = intent.getStringExtra("sendAlarmCourse");
        // Broadcasts without a course name are ignored, and nothing is rescheduled.
        if (TextUtils.isEmpty(toBeNotifiedCourseTitle))
        {
            return;
        }
        if (!AlarmSetter.isReminderAction(intent.getAction()))
        {
            onOldAlarm(context, intent, toBeNotifiedCourseTitle);
            return;
        }

        // A course with notifications off is disabled and gets no next alarm.
        if (!AlarmSetter.getCourseJson(toBeNotifiedCourseTitle).optBoolean("notify"))
        {
            AlarmSetter.disableNotification(context, toBeNotifiedCourseTitle);
            return;
        }
        // Only a true result from markReminderShown for this course and trigger posts the
        // reminder, so a repeated delivery for the same trigger can be skipped.
        long triggerAt = intent.getLongExtra("triggerAt", -1L);
        if (AlarmSetter.markReminderShown(toBeNotifiedCourseTitle, triggerAt))
        {
            showReminder(context,
                    toBeNotifiedCourseTitle,
                    intent.getStringExtra("title"),
                    intent.getStringExtra("text"));
        }
        // Scheduled whether or not a reminder was posted; the reference time is never earlier than
        // this alarm's own trigger.
        AlarmSetter.scheduleNextNotification(
                context,
                toBeNotifiedCourseTitle,
                Math.max(System.currentTimeMillis(), triggerAt));
    }
}
