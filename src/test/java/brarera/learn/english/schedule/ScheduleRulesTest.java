/*
 * Checks the date rules of the study plan: Persian and Gregorian date conversion, weekday
 * numbering in both calendars, and the day count between dates. It also checks when alarms fall:
 * the study plan reminder that AlarmSetter schedules, and the next Leitner reminder that
 * LeitnerNotificationReceiver sets after posting its notification. Alarm times are read back from
 * Robolectric's shadow AlarmManager.
 */
package brarera.learn.english.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import brarera.learn.english.AppLoader;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.schedule.date.Calendar.GregorianCalendar;
import brarera.learn.english.schedule.date.Calendar.PersianCalendar;
import brarera.learn.english.schedule.leitnerAlarm.LeitnerNotificationReceiver;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;

/** The date rules the study plan and its reminders rest on. */
@RunWith(AppTestRunner.class)
public class ScheduleRulesTest {

    @Test
    public void persianDatesAndWeekdaysFollowTheGregorianOnes() {
        // 20 March 2024 is the first day of 1403 and the day before is the last of 1402, so the
        // year boundary is checked from both sides.
        assertArrayEquals(new int[]{1403, 1, 1}, PersianCalendar.toSolar(2024, 3, 20));
        assertArrayEquals(new int[]{1402, 12, 29}, PersianCalendar.toSolar(2024, 3, 19));
        assertArrayEquals(new int[]{1403, 12, 30}, PersianCalendar.toSolar(2025, 3, 20));
        assertArrayEquals(new int[]{1404, 1, 1}, PersianCalendar.toSolar(2025, 3, 21));
        assertArrayEquals(new int[]{1402, 10, 11}, PersianCalendar.toSolar(2024, 1, 1));
        assertEquals(30, PersianCalendar.getInstance().getDaysInMonth(1403, 12));
        assertEquals(29, PersianCalendar.getInstance().getDaysInMonth(1404, 12));

        // 16 March 2024 was a Saturday: the first day of the Persian week, the last of the Gregorian one
        long saturday = ZonedDateTime.of(2024, 3, 16, 12, 0, 0, 0, ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The Persian week counts Saturday as 1, while the Gregorian one here counts Saturday as
        // 7.
        assertEquals(1, PersianCalendar.getInstance().getDayInWeek(saturday));
        assertEquals(7, GregorianCalendar.getInstance().getDayInWeek(saturday));
        // Converting a Persian weekday: 1 (Saturday) becomes 7, and 7 (Friday) becomes 6.
        assertEquals(7, GregorianCalendar.convertPersianDayNumberToGregorian(1));
        assertEquals(6, GregorianCalendar.convertPersianDayNumberToGregorian(7));
    }

    @Test
    public void studyPlanReminderFallsOnTheNextChosenDayAtTheChosenTime() {
        // now is read once, so the weekdays and the expected dates in both cases come from the
        // same day.
        ZonedDateTime now = ZonedDateTime.now();
        // chosen yesterday and the day after tomorrow: the reminder is in two days, not in six
        assertReminder(now.toLocalDate().plusDays(2).atTime(18, 30).atZone(now.getZone()), 18, 30,
                persianDay(now.getDayOfWeek().minus(1)), persianDay(now.getDayOfWeek().plus(2)));
        // chosen today at a time already past: the reminder is a week later, not tomorrow
        assertReminder(now.toLocalDate().plusDays(7).atStartOfDay(now.getZone()), 0, 0,
                persianDay(now.getDayOfWeek()));
    }

    @Test
    public void leitnerReminderComesBackADayLaterInTheUsersZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The receiver reads this flag from the app's shared preferences before it sets its
            // next alarm.
            AppLoader.editor.putBoolean("can send exact alarm", true).apply();
            // The receiver is called directly with the extras that its alarm intent carries, as a
            // fired alarm would deliver them.
            new LeitnerNotificationReceiver().onReceive(context, new Intent(context, LeitnerNotificationReceiver.class)
                    .putExtra("title", "Leitner box").putExtra("desc", "Some words are waiting for review"));

            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("Leitner box", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
            long next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs();
            // The expected time is one day after the moment the assertion runs, and a minute
            // either way is allowed.
            long off = next - (System.currentTimeMillis() + Duration.ofDays(1).toMillis());
            assertTrue("the next reminder is off by " + Duration.ofMillis(off), Math.abs(off) < Duration.ofMinutes(1).toMillis());
        } finally {
            // The default zone is put back even when an assertion fails, so later tests see the
            // zone they started with.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void studyPlanDaysCountAcrossTheNewYear() {
        // 25 December 2024 (a leap year) to 10 January 2025 is 16 days apart; one day is dropped
        assertEquals(15, GregorianCalendar.getInstance().calculateDaysBetween(new int[]{2025, 1, 10}, new int[]{2024, 12, 25}));
        // a start before the end gives 0
        assertEquals(0, GregorianCalendar.getInstance().calculateDaysBetween(new int[]{2024, 12, 25}, new int[]{2025, 1, 10}));
    }

    /** Weekday numbers as the study plan keeps them: 1 is Saturday, 7 is Friday. */
    private static int persianDay(DayOfWeek day) {
        // Worked: Java's SATURDAY is 6, giving (6+1)%7+1 = 1. FRIDAY is 5, giving 6%7+1 = 7.
        // MONDAY is 1, giving 2+1 = 3.
        return (day.getValue() + 1) % 7 + 1;
    }

    private static void assertReminder(ZonedDateTime expected, int hour, int minute, Integer... days) {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Integer> daysOfWeek = new ArrayList<>(Arrays.asList(days));
        // The same sorted days go both to the saved plan and to the alarm setup.
        daysOfWeek.sort(null);
        // The plan is saved under the key "en_g" before the notification is set up, and
        // setUpNotification gets the same key and time.
        AlarmSetter.saveStudyPlanSInSharedPreferences("en_g", "General English",
                daysOfWeek.stream().mapToInt(Integer::intValue).toArray(), hour, minute, true);
        AlarmSetter.setUpNotification(context, "en_g", hour, minute, daysOfWeek);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the earliest scheduled alarm is checked, which is the next chosen day at the chosen
        // time.
        long trigger = shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs();
        // the app counts whole minutes and adds up to a minute at random
        long off = trigger - expected.toInstant().toEpochMilli();
        assertTrue("reminder at " + ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(trigger), expected.getZone())
                + ", expected " + expected, Math.abs(off) < Duration.ofMinutes(2).toMillis());
    }
}
