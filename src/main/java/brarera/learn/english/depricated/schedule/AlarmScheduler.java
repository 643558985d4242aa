package brarera.learn.english.depricated.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.schedule.leitnerAlarm.LeitnerAlarmManager;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

/**
 * Helper that centralises everything we need to do when scheduling an alarm: checking and requesting the
 * {@code SCHEDULE_EXACT_ALARM} permission introduced in Android 12, choosing between an exact alarm and an
 * inexact one, and re-creating the schedules when the app starts.
 *
 * <p>Every call that reaches {@code AlarmManager} goes through the methods below, which verify the
 * state first and swallow {@code SecurityException} as a last resort.</p>
 */
public final class AlarmScheduler {

    private static final String TAG = "AlarmScheduler";

    /**
     * Delivery window of the inexact alarm set by {@link #setReminderAlarm}: 10 minutes.
     */
    private static final long INEXACT_WINDOW_MILLIS = 10L * 60L * 1000L;

    private AlarmScheduler() {
    }

    /**
     * Returns {@code true} if this app is allowed to schedule exact alarms. Always {@code true} on API
     * levels below 31.
     */
    public static boolean canScheduleExactAlarms(Context context) {
        // canScheduleExactAlarms exists only from API 31, so this early return keeps the call off
        // older devices.
        if (AppLoader.mySDK < Build.VERSION_CODES.S) return true;
        AlarmManager alarmManager
                = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A missing AlarmManager counts as not allowed.
        return alarmManager != null && alarmManager.canScheduleExactAlarms();
    }


    //======================================================================================
    //------------------------------------ (Permission dialogs) ------------------------------
    //======================================================================================

    /**
     * Shows the dialog explaining the exact alarm permission and, if accepted, runs
     * {@code onGranted} and opens the system "Alarms & reminders" page for this application.
     *
     * @return {@code false} if exact alarms are allowed; otherwise {@code true}.
     */
    public static boolean requestExactAlarmPermissionIfNeeded(final BaseActivity mActivity,
                                                              @Nullable final Runnable onGranted) {
        // false means no dialog was shown and exact alarms can be used right away.
        if (AlarmScheduler.canScheduleExactAlarms(mActivity)) return false;

        FragmentManager fm = mActivity.getFM();
        // true is returned here without any dialog, so true does not mean the user saw the
        // request.
        if (fm == null || fm.O()) return true; // the dialog can't be shown right now

        GeneralDialog dialog = GeneralDialog.newInstance()
                .icon(Drawables.icExactAlarmPermission())
                .text(Texts.exactAlarmPermissionTitle(),
                                Texts.exactAlarmPermissionDescription());

        dialog.button(Texts.permission(), ButtonStyle.PRIMARY_TEXT,
                        (view) -> {
                            // onGranted runs when the button is tapped, before the user acts on
                            // the settings page. Callers should check canScheduleExactAlarms again
                            // later.
                            dismissDialogAndOpenSettings(dialog, onGranted, mActivity);
                        });

        dialog.show(fm , null);

        return true;
    }

    /**
     * Handles a click on the "Permission" button in the exact-alarm permission dialog:
     * closes the modal, then runs {@code onGranted} (if any) and opens the system
     * "Alarms & reminders" settings page for this application.
     */
    private static void dismissDialogAndOpenSettings(GeneralDialog dialog, Runnable onGranted, BaseActivity mActivity) {
        dialog.dismiss();
        if (onGranted != null) onGranted.run();
        openExactAlarmSettings(mActivity);
    }

    /**
     * Opens the system "Alarms & reminders" page for this application, falling back to the same
     * intent without a package uri.
     */
    private static void openExactAlarmSettings(BaseActivity mActivity) {
        // The package uri opens this app's entry directly. The retry below drops it. If both fail,
        // nothing is shown and no error reaches the caller.
        Intent intent = new Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + mActivity.getPackageName()));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                mActivity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
            } catch (ActivityNotFoundException ignored) {
                // no settings page available
            }
        }
    }


    //======================================================================================
    //------------------------------------ (Rescheduling) ------------------------------------
    //======================================================================================

    /**
     * Aligns the current study plan and re-creates all schedules when the app starts.
     */
    public static void onAppStart(Context context) {
        try {
            // Runs before rescheduling. A failure here is logged and does not stop rescheduleAll.
            AlarmSetter.alignCurrentPlanWithModel();
        } catch (RuntimeException e) {
            Log.e(TAG, "Aligning the study plan reminder failed", e);
        }

        rescheduleAll(context);
    }

    /**
     * Re-creates every possible reminder. A failure for one of them must not affect the other.
     */
    public static void rescheduleAll(Context context) {
        // Each reminder has its own try, so a failure in one still lets the other run. Only
        // RuntimeException is caught.
        try {
            AlarmSetter.rescheduleAllNotifications(context);
        } catch (RuntimeException e) {
            Log.e(TAG, "Rescheduling study plan reminders failed", e);
        }
        try {
            LeitnerAlarmManager.rescheduleAlarm(context);
        } catch (RuntimeException e) {
            Log.e(TAG, "Rescheduling the Leitner reminder failed", e);
        }
    }


    //======================================================================================
    //------------------------------------ Low-level alarm scheduling ------------------------------------
    //======================================================================================

    /**
     * Schedules an exact, wake-capable alarm through {@code setExactAndAllowWhileIdle()} if exact
     * alarms are permitted.
     *
     * @return {@code true} if the alarm could be scheduled; {@code false} if exact alarms are
     * not allowed or {@code AlarmManager} rejects the call.
     */
    public static boolean setExactAlarm(Context context, long triggerAtMillis, PendingIntent operation) {
        AlarmManager alarmManager
                = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Checking first avoids most SecurityExceptions. The catch covers permission being revoked
        // between the check and the call.
        if (alarmManager == null || !canScheduleExactAlarms(context)) return false;
        try {
            // RTC_WAKEUP takes wall-clock epoch millis and wakes the device when it fires.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Schedules a reminder at {@code triggerAtMillis}: exactly if allowed, otherwise through
     * {@code setAndAllowWhileIdle()}. {@code operationForInexact} is additionally scheduled within a
     * window of {@value #INEXACT_WINDOW_MILLIS} ms starting at {@code triggerAtMillis}.
     *
     * @param triggerAtMillis the moment the reminder is supposed to be delivered (epoch millis).
     */
    public static void setReminderAlarm(Context context, long triggerAtMillis, PendingIntent operation, PendingIntent operationForInexact) {
        AlarmManager alarmManager
                = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Without an AlarmManager nothing is scheduled and the caller is not told.
        if (alarmManager == null) return;

        if (!setExactAlarm(context, triggerAtMillis, operation)) {
            // Needs no exact-alarm permission, and the system may deliver it later than
            // triggerAtMillis.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }

        // Also schedule the inexact operation within a delivery window starting at the same moment.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, INEXACT_WINDOW_MILLIS, operationForInexact);
    }
}
