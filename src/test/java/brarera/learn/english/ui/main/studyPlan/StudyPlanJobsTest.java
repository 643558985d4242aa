/*
 * Tests the study plan flow reached from MainFragment's bottom navigation. buildPlan clicks
 * through StudyPlanBuilderFragment by view id, answers the closing QuestionDialog with or without
 * reminders, and waits until MainFragment shows PreviewStudyPlanFragment. Each test then checks
 * one outcome: the plan stored in the backend account and in HamyarDatabase; the scheduled alarm,
 * its notification and its return after a boot; or a reminder switched on later from settings.
 */
package brarera.learn.english.ui.main.studyPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.schedule.BootAlarmReceiver;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.ui.main.studyPlan.question.StudyPlanBuilderFragment;

/**
 * The study plan built from the main screen's study plan tab through its questions, and the
 * reminders it schedules, accepted there or switched on later in the settings, against the backend
 * stand-in.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyPlanJobsTest {

    @Test
    public void answeredQuestionsGiveAStoredPlanAndItsPreview() {
        BaseActivity activity = AppRun.signIn();
        MainFragment main = buildPlan(activity, false);

        // Saturday and Monday, numbered as the plan keeps them (1 = Saturday)
        Map<String, Object> plan = BackendServer.store().account(AccountManager.getAccount()).studyPlan;
        assertEquals(List.of(1, 3), plan.get("daysOfWeek"));
        assertEquals("18:30", plan.get("timeInDay"));
        // Once a plan exists, the tab has swapped its StartStudyPlanFragment for the preview.
        assertTrue(main.startStudyPlanFragment instanceof PreviewStudyPlanFragment);
        // the days of the plan are Saturdays and Mondays of the Gregorian calendar the English locale uses
        StudyPlanModel[] days = HamyarDatabase.getInstance().readStudyPlan();
        // At least one day is required, because the loop below would pass on an empty plan.
        assertTrue(days.length > 0);
        for (StudyPlanModel day : days) {
            assertTrue("day " + day.dayInWeekNumber, day.dayInWeekNumber == 7 || day.dayInWeekNumber == 2);
            // LocalDate numbers Monday 1 to Sunday 7, and value % 7 + 1 shifts this to Sunday 1 to
            // Saturday 7; Saturday 6 gives 7 and Monday 1 gives 2, the two values allowed above,
            // unlike the backend list where Saturday is 1.
            assertEquals(day.dayInWeekNumber, LocalDate.of(day.year, day.month, day.dayInMonth).getDayOfWeek().getValue() % 7 + 1);
        }
    }

    @Test
    public void acceptedRemindersNotifyOnStudyDaysAndComeBackAfterABoot() {
        BaseActivity activity = AppRun.signIn();
        // The permission is granted after sign-in but before buildPlan, so it is in place when the
        // reminder answer schedules the alarm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        buildPlan(activity, true);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // fireAlarm delivers the alarm's PendingIntent as if its time had come.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the alarm is handled, so the list is polled until it is
        // non-empty.
        assertTrue(AppRun.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time to study General English", shown.extras.getString(Notification.EXTRA_TITLE));
        // the delivered alarm scheduled the next one, and a reboot schedules it again
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Cancelling through the alarm's PendingIntent empties the schedule, so the single alarm
        // counted after the boot broadcast can only come from BootAlarmReceiver.
        alarmManager.cancel(alarms.getScheduledAlarms().get(0).operation);
        ComponentName boot = new ComponentName(activity, BootAlarmReceiver.class);
        // The receiver must be enabled in the package manager; the test then calls onReceive
        // directly instead of sending a real broadcast.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(boot));
        new BootAlarmReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderSwitchedOnInTheSettingsIsKeptAndScheduled() {
        BaseActivity activity = AppRun.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        buildPlan(activity, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Declining reminders in buildPlan must leave no alarm, so the one counted at the end
        // comes from the settings switch.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        Views.menuItem(activity, Texts.setting()).performClick();
        SettingFragment setting = AppRun.await(activity, SettingFragment.class);
        setting.getView().findViewById(81).performClick();

        Map<String, Object> plan = BackendServer.store().account(AccountManager.getAccount()).studyPlan;
        // Boolean.TRUE.equals is false for a missing or null "notify" entry, so the poll waits
        // until true has been stored.
        assertTrue(AppRun.runUntil(() -> Boolean.TRUE.equals(plan.get("notify")), 5000));
        assertTrue(((SwitchCompat) setting.getView().findViewById(80)).isChecked());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Opens the study plan tab, starts a plan, answers the questions (the first purpose, the
     * offered level and duration, the evening, Saturday and Monday), answers the reminder question
     * and waits for the tab to show the new plan.
     */
    private static MainFragment buildPlan(BaseActivity activity, boolean remind) {
        // The cast relies on signIn leaving MainFragment as the current fragment.
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        ((BottomNavigationView) AppRun.view(activity, 31)).setSelectedItemId(73);
        // The tab's fragment is created after the selection, so both its type and its view are
        // waited for, up to 10000.
        assertTrue(AppRun.runUntil(() -> main.startStudyPlanFragment instanceof StartStudyPlanFragment
                && main.startStudyPlanFragment.getView() != null, 10000));
        main.startStudyPlanFragment.getView().findViewById(53).performClick();
        AppRun.await(activity, StudyPlanBuilderFragment.class);

        AppRun.click(activity, 3);
        AppRun.click(activity, 10);
        // the level and duration pages keep what they offer
        for (int page = 0; page < 3 && !AppRun.texts(activity.getCurrentFragment().getView()).contains("Evening (18:30)"); page++)
            AppRun.click(activity, 10);
        // The loop above clicks id 10 at most three times and stops as soon as "Evening (18:30)"
        // is on screen, so the clicks from here start on that page however many level and duration
        // pages were shown.
        AppRun.click(activity, 5);
        AppRun.click(activity, 10);
        AppRun.click(activity, 2);
        AppRun.click(activity, 4);
        AppRun.click(activity, 10);

        // The QuestionDialog is polled until it has a view, because findViewById on the next line
        // needs one.
        assertTrue(AppRun.runUntil(() -> dialog(activity) != null && dialog(activity).getView() != null, 5000));
        // remind true clicks id 54, false clicks id 55.
        dialog(activity).getView().findViewById(remind ? 54 : 55).performClick();
        // Waiting for both the current fragment and the preview gives the plan time to be saved;
        // the later checks read it from the backend and the database.
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment() == main
                && main.startStudyPlanFragment instanceof PreviewStudyPlanFragment, 20000));
        return main;
    }

    private static QuestionDialog dialog(BaseActivity activity) {
        // Returns the first QuestionDialog among the fragment manager's fragments, or null when
        // none is added, which the polls treat as not yet shown.
        for (var fragment : activity.getFM().getFragments())
            if (fragment instanceof QuestionDialog)
                return (QuestionDialog) fragment;
        return null;
    }
}
