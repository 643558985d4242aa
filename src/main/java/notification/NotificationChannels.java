package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.RequiresApi;

/**
 * Builds the notification channels of the study plan and Leitner reminders. Channels exist only
 * from API 26, so callers check the version first.
 */
@RequiresApi(26)
public final class NotificationChannels {

    private NotificationChannels() {
    }

    /**
     * The "default" channel of the study plan reminders.
     */
    public static NotificationChannel createNotificationChannel() {
        return new NotificationChannel("default", "Study Plan Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Notifications for study plan reminders");
    }

    /**
     * The "LeitnerChannel" channel that LeitnerNotificationReceiver posts to.
     */
    public static NotificationChannel createLeitnerChannel() {
        return new NotificationChannel("LeitnerChannel", "Leitner Notifications", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureLeitnerChannel(NotificationChannel channel) {
        channel.setDescription("Notifications for Leitner reminders");
    }
}
