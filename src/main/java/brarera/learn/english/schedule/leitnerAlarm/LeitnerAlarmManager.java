package brarera.learn.english.schedule.leitnerAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Static helpers for the single Leitner review alarm. The class is not meant to be instantiated.
 */
public final class LeitnerAlarmManager {


    private LeitnerAlarmManager() {
    }

    /**
     * Every schedule and cancel builds its PendingIntent with this one fixed code. A new schedule
     * therefore replaces the pending one, and cancelAlarm finds it.
     */
    private static final int REQUEST_CODE = 206048;




    /**
     * Show the exact alarm permission dialog if needed
     *
     * @param activity is {@link BaseActivity}
     * @return true if show dialog
     */
    public static boolean requestExactAlarmPermissionIfNeeded(BaseActivity activity) {

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Below API 31 exact alarms need no user grant, so no dialog is shown and false is
        // returned.
        if (AppLoader.mySDK >= 31 && !am.canScheduleExactAlarms()) {

            FragmentManager fm = activity.getFM();
            GeneralDialog dialog = GeneralDialog.newInstance()
                    .icon(Drawables.icExactAlarmPermission())
                    .text(Texts.exactAlarmPermissionTitle(), Texts.exactAlarmPermissionDescription());
            dialog.button(Texts.permission(), ButtonStyle.PRIMARY_TEXT, v -> onExactAlarmPermissionClick(dialog, activity, v));
            dialog.show(fm, null);

            return true;
        } else {
            return false;
        }
    }


    /**
     * Dismiss the dialog and open the exact alarm permission settings screen (API 31+)
     *
     * @param dialog   is opened dialog
     * @param activity is {@link BaseActivity}
     * @param v        is your clicked view
     */
    private static void onExactAlarmPermissionClick(GeneralDialog dialog, BaseActivity activity, View v) {

        dialog.dismiss();
        // Records that the user was sent to the exact alarm settings screen.
        AppLoader.editor.putBoolean("request send exact alarm",true).apply();
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        activity.startActivity(intent);

    }


        /**
         * Set alarm manager for exactly time
         *
         * @param context is this
         * @param titleNotif is title notification
         * @param descNotif is description notification
         * @param timeTrigger is trigger time for exactly
         */
        public static void scheduleOrUpdateAlarm(Context context,String titleNotif,String descNotif,long timeTrigger) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                // Nothing is scheduled unless the "can send exact alarm" preference is true. In
                // that case the stored trigger time is also left unchanged.
                if(AppLoader.sharedPreferences.getBoolean("can send exact alarm",false)) {
                    // Create an Intent for the BroadcastReceiver
                    Intent intent = new Intent(context, LeitnerNotificationReceiver.class);
                    intent.putExtra("title",titleNotif);
                    intent.putExtra("desc",descNotif);

                    // Create a PendingIntent
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    // Subtracts the current zone offset from the given time. Example: at +03:30
                    // the offset is 12600 s, so 12,600,000 ms is taken off timeTrigger.
                    long resultTimeTrigger = timeTrigger - ZonedDateTime.now(ZoneId.systemDefault()).getOffset().getTotalSeconds() * 1000L;

                    // If the shifted time is already past, nothing is scheduled or stored.
                    if (resultTimeTrigger > System.currentTimeMillis()) {
                        // Schedule the alarm to trigger at the specified time in UTC
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, resultTimeTrigger, pendingIntent);
                        Log.i("TAG", "Scheduling alarm at " + resultTimeTrigger + ", now: " + System.currentTimeMillis());
                        // Stored trigger time of the pending alarm. cancelAlarm writes -1 here to
                        // mean no alarm is pending.
                        AppLoader.editor.putLong("leitner notification time trigger", resultTimeTrigger).apply();
                    }
                }


            }
        }


        /**
         * Cancel alarm manager for exactly time
         *
         * @param context is this
         */
        public static void cancelAlarm(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                // Create the same Intent used for scheduling
                Intent intent = new Intent(context, LeitnerNotificationReceiver.class);

                // Create the same PendingIntent used for scheduling
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                // Cancel the alarm
                alarmManager.cancel(pendingIntent);
                AppLoader.editor.putLong("leitner notification time trigger",-1L).apply();
            }
        }

}
