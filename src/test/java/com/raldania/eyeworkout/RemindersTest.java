/*
 * Drives the reminder feature end to end under Robolectric. Helpers write alarm slots straight
 * into the "EyeWorkout" preferences, and the tests reach the schedule list and the alarm editor
 * through the menu and settings screens as a user would. They then check the stored slots, toasts,
 * bold views, the single AlarmManager alarm and the posted notification. Every test runs with the
 * default zone forced to UTC, and every expected time is measured from the Calendar captured in
 * setUp, so inHours and assertAlarmInHours agree with each other. The rules section sets the
 * AppState alarm arrays directly and calls AlarmSchedule.nextAlarmMillis without any screen.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import app.exercise.AppState;

/** The reminder list, the reminder editor, the alarm it sets and the notification it posts. */
public class RemindersTest extends AppTestBase {

    /**
     * Toggle ids in Monday-first order, so index k matches character k of a week string; the first
     * test shows "1010100" bolding Monday, Wednesday and Friday.
     */
    private static final int[] DAYS = {R.id.toggleMonday, R.id.toggleTuesday, R.id.toggleWednesday,
            R.id.toggleThursday, R.id.toggleFriday, R.id.toggleSaturday, R.id.toggleSunday};

    /**
     * Saved so that tearDown can restore it, keeping the forced UTC default from leaking into
     * later test classes in the same JVM.
     */
    private TimeZone zone;
    /**
     * The instant the test began; every expected alarm time is an offset from it.
     */
    private Calendar base;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Set before base is taken, so base and the app's own Calendar arithmetic both work in
        // UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        base = Calendar.getInstance();
        acceptTerms();
        // Within the ad cooldown, so no ad screen comes between the reminder screens.
        prefs().edit().putLong("byteTech", Long.MAX_VALUE).commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ---------- helpers ----------

    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    /** Stores alarms as ActivityAlarm stores them: {time, week, on, enabled} per slot. */
    private void store(Object[]... alarms) {
        // The count comes from the number of arguments, and slots are numbered from 0 in argument
        // order.
        SharedPreferences.Editor e = prefs().edit().putInt("alarms_count", alarms.length);
        // The casts require each array to be built by alarm(), which keeps the {Integer, String,
        // Boolean, Boolean} order.
        for (int n = 0; n < alarms.length; n++)
            e.putInt("alarms_time_" + n, (Integer) alarms[n][0]).putString("alarms_week_" + n, (String) alarms[n][1])
                    .putBoolean("alarms_is_" + n, (Boolean) alarms[n][2]).putBoolean("alarms_enable_" + n, (Boolean) alarms[n][3]);
        // commit writes synchronously, so the values are in place before any activity reads them.
        e.commit();
    }

    private static Object[] alarm(int time, String week, boolean on, boolean enabled) {
        return new Object[] {time, week, on, enabled};
    }

    /** HHMM h hours after the test began. */
    private int inHours(int h) {
        // Cloned so that repeated calls never move base itself.
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.HOUR_OF_DAY, h);
        // The result wraps past midnight and loses the day: with base 22:40 and h = 5, the time is
        // 03:40 and the result is 340.
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    /** The one alarm set with AlarmManager wakes the device at the start of the minute h hours after the test began. */
    private void assertAlarmInHours(int h) {
        // Exactly one alarm is expected, so setting a new reminder must replace the earlier alarm
        // rather than add to it.
        List<ScheduledAlarm> set = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, set.size());
        Calendar c = (Calendar) base.clone();
        c.add(Calendar.HOUR_OF_DAY, h);
        // base still carries the seconds from setUp; zeroing them gives the minute boundary. For
        // example, base 10:15:42.300 with h = 2 expects 12:15:00.000.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals((double) c.getTimeInMillis(), set.get(0).getTriggerAtMs(), 999);
        // The PendingIntent must target the AlarmSchedule receiver; otherwise the ringing alarm
        // would not reach the code that posts the reminder.
        assertEquals(AlarmSchedule.class.getName(), shadowOf(set.get(0).operation).getSavedIntent().getComponent().getClassName());
        // A reminder wakes a sleeping device.
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).getType());
    }

    /** Menu, settings, then the schedule button, as the user goes. */
    private ActivitySchedule openSchedule() throws Exception {
        Activity menu = start(ActivityMenu.class);
        click(menu, R.id.buttonSettings);
        Activity settings = next();
        // From the menu's settings screen, ButtonSpeed is the button labelled "Reminders" and
        // opens the schedule.
        click(settings, R.id.ButtonSpeed);
        return (ActivitySchedule) next();
    }

    private ActivityAlarm openRow(ActivitySchedule schedule, int position) throws Exception {
        ListView list = schedule.findViewById(R.id.listAlarms);
        // getChildAt takes a visible index, so this only works for positions shown on the first
        // screen, which is enough for every caller here.
        list.performItemClick(list.getChildAt(position), position, position);
        return (ActivityAlarm) next();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the text from the custom toast layout's textTooltips view. It returns null when no
        // toast has been shown, so a missing toast fails the equality checks.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.textTooltips)).getText().toString();
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static boolean bold(View root, int id) {
        TextView v = root.findViewById(id);
        // A null typeface counts as not bold. The app marks selected days and enabled alarms by
        // the BOLD style bit.
        return v.getTypeface() != null && (v.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private void pickTime(ActivityAlarm a, int hhmm) {
        click(a, R.id.btnClock);
        TimePicker picker = latestDialog().findViewById(R.id.timePicker);
        // setHour takes a 24-hour value: 2130 gives hour 21 and minute 30.
        picker.setHour(hhmm / 100);
        picker.setMinute(hhmm % 100);
        // Confirms through the dialog's own OK button; idle then runs whatever the click posted.
        latestDialog().findViewById(R.id.ButtonOK).performClick();
        idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ---------- jobs ----------

    @Test
    public void scheduleListsStoredAlarmsWithTimeAndDays() throws Exception {
        // Slot 0 is at 7:05 on Monday, Wednesday and Friday; slots 1 to 4 are at 801 to 804 every
        // day; slots 5 to 9 are at 2135 to 2139 on Saturday and Sunday, disabled. Slot 9 is
        // therefore 2139, shown as "9:39".
        Object[][] stored = new Object[10][];
        stored[0] = alarm(705, "1010100", true, true);
        for (int n = 1; n < 10; n++) stored[n] = n < 5 ? alarm(800 + n, "1111111", true, true) : alarm(2130 + n, "0000011", true, false);
        store(stored);
        ActivitySchedule schedule = openSchedule();
        ListView list = schedule.findViewById(R.id.listAlarms);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // The label uses a 12-hour clock with no leading zero; startsWith ignores anything after
        // the minutes.
        assertTrue(text(row, R.id.btnClock).startsWith("7:05"));
        assertTrue(bold(row, R.id.btnClock));
        assertTrue(bold(row, R.id.toggleMonday) && bold(row, R.id.toggleWednesday) && bold(row, R.id.toggleFriday));
        assertFalse(bold(row, R.id.toggleTuesday) || bold(row, R.id.toggleSunday));
        // Scrolled to the end, the rows the list reuses show their own alarm.
        for (int k = 0; k < 10; k++) list.scrollListBy(300);
        row = list.getChildAt(9 - list.getFirstVisiblePosition());
        assertTrue(text(row, R.id.btnClock).startsWith("9:39"));
        // The disabled alarm's time is not bold.
        assertFalse(bold(row, R.id.btnClock));
        assertTrue(bold(row, R.id.toggleSaturday) && bold(row, R.id.toggleSunday));
        assertFalse(bold(row, R.id.toggleMonday));
    }

    @Test
    public void addAlarmStoresItAndSetsTheSoonestAlarm() throws Exception {
        // The stored alarm is five hours ahead; opening the schedule alone sets it, as the next
        // assert shows.
        store(alarm(inHours(5), "1111111", true, true));
        ActivitySchedule schedule = openSchedule();
        assertAlarmInHours(5);
        click(schedule, R.id.btnAdd);
        ActivityAlarm editor = (ActivityAlarm) next();
        View root = editor.getWindow().getDecorView();
        assertEquals(str(R.string.txt_alarm_tip_new), text(root, R.id.HelpingText));
        // A new alarm has nothing to delete, so its delete button is gone.
        assertEquals(View.GONE, editor.findViewById(R.id.btnDelete).getVisibility());
        int time = inHours(2);
        pickTime(editor, time);
        assertFalse(latestDialog().isShowing());
        // (h + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 13 to 1, so a time of 1405 must show as
        // "2:05".
        assertTrue(text(root, R.id.btnClock).startsWith(String.format("%d:%02d", (time / 100 + 11) % 12 + 1, time % 100)));
        // A day that is neither today nor tomorrow is switched off.
        int off = (base.get(Calendar.DAY_OF_WEEK) + 8) % 7;
        click(editor, DAYS[off]);
        assertFalse(bold(root, DAYS[off]));
        // On the editor, btnAdd is the save button.
        click(editor, R.id.btnAdd);
        assertEquals(str(R.string.txt_alarm_add_done), toast());
        assertTrue(editor.isFinishing());
        assertEquals(2, prefs().getInt("alarms_count", 0));
        // The new alarm is appended after the stored one, as slot 1.
        assertEquals(time, prefs().getInt("alarms_time_1", 0));
        // The expected week string is all days with only character off cleared.
        assertEquals("1111111".substring(0, off) + "0" + "1111111".substring(off + 1), prefs().getString("alarms_week_1", null));
        assertTrue(prefs().getBoolean("alarms_enable_1", false));

        ActivitySchedule back = (ActivitySchedule) next();
        assertEquals(2, ((ListView) back.findViewById(R.id.listAlarms)).getAdapter().getCount());
        // Two hours is sooner than the stored five, so the new alarm takes over the one
        // AlarmManager alarm.
        assertAlarmInHours(2);
    }

    @Test
    public void addIsRefusedAtTenAlarms() throws Exception {
        // Ten stored alarms fill the list.
        Object[][] ten = new Object[10][];
        for (int n = 0; n < 10; n++) ten[n] = alarm(800 + n, "1111111", true, true);
        store(ten);
        ActivitySchedule schedule = openSchedule();
        // Clears the record of sounds played so far, so the later check sees only this click.
        shadowOf(AppState.soundPool).clearPlayed();
        click(schedule, R.id.btnAdd);
        // No intent means the editor never opened.
        assertNull(nextIntent());
        assertFalse(schedule.isFinishing());
        assertEquals(str(R.string.txt_alarm_over), toast());
        assertTrue(shadowOf(AppState.soundPool).wasResourcePlayed(R.raw.sound_notify));
    }

    @Test
    public void editAlarmKeepsAtLeastOneDayAndSaves() throws Exception {
        // Slot 0 is at 7:05 on Wednesday only.
        store(alarm(705, "0010000", true, true), alarm(2130, "1111111", true, true));
        ActivityAlarm editor = openRow(openSchedule(), 0);
        View root = editor.getWindow().getDecorView();
        assertEquals(str(R.string.txt_alarm_tip_exist_on), text(root, R.id.HelpingText));
        assertTrue(text(root, R.id.btnClock).startsWith("7:05"));
        assertTrue(bold(root, R.id.toggleWednesday));
        assertFalse(bold(root, R.id.toggleMonday));
        // The only selected day cannot be unselected.
        click(editor, R.id.toggleWednesday);
        assertEquals(str(R.string.txt_alarm_day), toast());
        assertTrue(bold(root, R.id.toggleWednesday));
        // A cancelled time dialog keeps the time.
        click(editor, R.id.btnClock);
        ((TimePicker) latestDialog().findViewById(R.id.timePicker)).setHour(11);
        latestDialog().findViewById(R.id.ButtonCancel).performClick();
        assertFalse(latestDialog().isShowing());
        assertTrue(text(root, R.id.btnClock).startsWith("7:05"));
        // Monday is selected first so that Wednesday is no longer the only day and can be
        // unselected.
        click(editor, R.id.toggleMonday);
        click(editor, R.id.toggleWednesday);
        // Its own time is no clash.
        click(editor, R.id.btnAdd);
        assertEquals(str(R.string.txt_alarm_change_done), toast());
        // Only the day changed; the time and the slot count are unchanged.
        assertEquals("1000000", prefs().getString("alarms_week_0", null));
        assertEquals(705, prefs().getInt("alarms_time_0", 0));
        assertEquals(2, prefs().getInt("alarms_count", 0));
        assertTrue(next() instanceof ActivitySchedule);
    }

    @Test
    public void saveRefusesATimeAnotherAlarmUses() throws Exception {
        store(alarm(705, "1111111", true, true), alarm(2130, "1111111", true, true));
        ActivitySchedule schedule = openSchedule();
        click(schedule, R.id.btnAdd);
        ActivityAlarm editor = (ActivityAlarm) next();
        // The new alarm takes 21:30, the time of slot 1.
        pickTime(editor, 2130);
        click(editor, R.id.btnAdd);
        assertEquals(str(R.string.txt_alarm_same), toast());
        assertFalse(editor.isFinishing());
        assertEquals(2, prefs().getInt("alarms_count", 0));

        // Editing slot 0 to slot 1's time is refused too, and slot 0 keeps 705.
        editor = openRow(openSchedule(), 0);
        pickTime(editor, 2130);
        click(editor, R.id.btnAdd);
        assertEquals(str(R.string.txt_alarm_same), toast());
        assertEquals(705, prefs().getInt("alarms_time_0", 0));
    }

    @Test
    public void disableEnableAndDeleteAlarm() throws Exception {
        // Slot 0 rings in two hours and slot 1 in five.
        store(alarm(inHours(2), "1111111", true, true), alarm(inHours(5), "1111111", true, true));
        ActivityAlarm editor = openRow(openSchedule(), 1);
        click(editor, R.id.btnDisable);
        assertEquals(str(R.string.txt_alarm_disable_done), toast());
        assertFalse(prefs().getBoolean("alarms_enable_1", true));
        // Disabling keeps the slot in the list and clears only its enabled flag.
        assertTrue(prefs().getBoolean("alarms_is_1", false));

        ActivitySchedule schedule = (ActivitySchedule) next();
        // The disabled row's time is no longer bold.
        assertFalse(bold(((ListView) schedule.findViewById(R.id.listAlarms)).getChildAt(1), R.id.btnClock));
        editor = openRow(schedule, 1);
        assertEquals(str(R.string.txt_alarm_tip_exist_off), text(editor.getWindow().getDecorView(), R.id.HelpingText));
        // The same button turns the alarm back on.
        click(editor, R.id.btnDisable);
        assertEquals(str(R.string.txt_alarm_enable_done), toast());
        assertTrue(prefs().getBoolean("alarms_enable_1", false));

        editor = openRow((ActivitySchedule) next(), 0);
        click(editor, R.id.btnDelete);
        assertEquals(str(R.string.txt_alarm_delete_done), toast());
        assertFalse(prefs().getBoolean("alarms_is_0", true));
        assertFalse(prefs().getBoolean("alarms_enable_0", true));
        assertTrue(next() instanceof ActivitySchedule);
        // With the two-hour alarm gone, the five-hour one is the alarm that is set.
        assertAlarmInHours(5);
    }

    @Test
    public void aDeletedAlarmLeavesTheListItsTimeAndItsPlace() throws Exception {
        Object[][] ten = new Object[10][];
        for (int n = 0; n < 10; n++) ten[n] = alarm(800 + n, "1111111", true, true);
        store(ten);
        ActivityAlarm editor = openRow(openSchedule(), 0);
        // A reminder that is on shows the on switch.
        assertEquals(R.drawable.switch_checked, shadowOf(((TextView) editor.findViewById(R.id.btnDisable)).getCompoundDrawables()[2]).getCreatedFromResId());
        click(editor, R.id.btnDelete);
        assertEquals(str(R.string.txt_alarm_delete_done), toast());

        ActivitySchedule schedule = (ActivitySchedule) next();
        ListView list = schedule.findViewById(R.id.listAlarms);
        // The list shrinks to nine, the remaining slots move up so 801 is now slot 0, and the old
        // last slot's key is gone.
        assertEquals(9, list.getAdapter().getCount());
        assertTrue(text(list.getChildAt(0), R.id.btnClock).startsWith("8:01"));
        assertEquals(9, prefs().getInt("alarms_count", 0));
        assertEquals(801, prefs().getInt("alarms_time_0", 0));
        assertFalse(prefs().contains("alarms_time_9"));

        // Its time is free again, and the list has room for a tenth.
        click(schedule, R.id.btnAdd);
        editor = (ActivityAlarm) next();
        // 800 belonged to the deleted alarm, so it no longer clashes.
        pickTime(editor, 800);
        click(editor, R.id.btnAdd);
        assertEquals(str(R.string.txt_alarm_add_done), toast());
        assertEquals(10, prefs().getInt("alarms_count", 0));
        // The new alarm is appended as slot 9.
        assertEquals(800, prefs().getInt("alarms_time_9", 0));
    }

    @Test
    public void lastActiveAlarmCanBeNeitherDeletedNorDisabled() throws Exception {
        // Slot 1 is disabled, which leaves slot 0 as the only active alarm.
        store(alarm(705, "1111111", true, true), alarm(2130, "1111111", true, false));
        ActivityAlarm editor = openRow(openSchedule(), 0);
        click(editor, R.id.btnDelete);
        assertEquals(str(R.string.txt_alarm_alone), toast());
        // Reset so the second check cannot pass on the first toast.
        ShadowToast.reset();
        click(editor, R.id.btnDisable);
        assertEquals(str(R.string.txt_alarm_alone), toast());
        assertFalse(editor.isFinishing());
        assertTrue(prefs().getBoolean("alarms_is_0", false) && prefs().getBoolean("alarms_enable_0", false));
        // The disabled one can go.
        click(editor, R.id.btnCancel);
        editor = openRow((ActivitySchedule) next(), 1);
        click(editor, R.id.btnDelete);
        assertEquals(str(R.string.txt_alarm_delete_done), toast());
        assertFalse(prefs().getBoolean("alarms_is_1", true));
    }

    @Test
    public void firedAlarmPostsTheReminderAndRearms() throws Exception {
        store(alarm(inHours(3), "1111111", true, true));
        // An explicit broadcast to the receiver, the same thing the alarm does when it rings.
        app.sendBroadcast(new Intent(app, AlarmSchedule.class));
        idle();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("ChannelEyesVision", n.getChannelId());
        assertEquals(str(R.string.txt_channel_desc), shadowOf(n).getContentTitle().toString());
        assertEquals(str(R.string.txt_notification_text), shadowOf(n).getContentText().toString());
        // The channel's sound is the raw alarm resource, addressed by package and resource id.
        String sound = "android.resource://" + app.getPackageName() + "/" + R.raw.alarm;
        assertEquals(sound, notifications().getNotificationChannel("ChannelEyesVision").getSound().toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityMenu.class.getName(), opens.getComponent().getClassName());
        // After posting, the receiver sets the next alarm, three hours ahead.
        assertAlarmInHours(3);
    }

    @Test
    public void bootOnlyReschedules() throws Exception {
        store(alarm(inHours(4), "1111111", true, true));
        // Sent with the boot action only; the receiver is reached through its registration for
        // that action.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertAlarmInHours(4);
        // The alarm it set, when it rings, posts the reminder.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).operation.send();
        idle();
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    // ---------- rules ----------

    private static void alarms(int[] times, String[] weeks, boolean[] enabled) {
        // Writes the AppState arrays directly, bypassing preferences and screens; only the first
        // times.length slots are touched.
        AppState.alarmCount = times.length;
        for (int n = 0; n < times.length; n++) {
            AppState.alarmTimes[n] = times[n];
            AppState.alarmWeekdays[n] = weeks[n];
            AppState.alarmEnabled[n] = enabled[n];
        }
    }

    /**
     * H is one hour in milliseconds and DAY is 24 of them.
     */
    private static final long H = 3600000L, DAY = 24 * H;

    @Test
    public void nextAlarmMillisFindsTheSoonestEnabledAlarm() {
        alarms(new int[] {900}, new String[] {"1111111"}, new boolean[] {true});
        // The arguments are the current time as HHMM and a Monday-first weekday index. The result
        // counts from the start of the current day, not from now: at 8:00 on Monday, an alarm at
        // 9:00 gives 9 H.
        assertEquals(9 * H, AlarmSchedule.nextAlarmMillis(800, 0));
        // The current minute is past: tomorrow.
        assertEquals(DAY + 9 * H, AlarmSchedule.nextAlarmMillis(900, 0));
        // Next enabled day (Monday 14:30, Tuesday only).
        alarms(new int[] {900}, new String[] {"0100000"}, new boolean[] {true});
        // Monday 14:30 with a Tuesday-only alarm gives one day plus 9 hours.
        assertEquals(DAY + 9 * H, AlarmSchedule.nextAlarmMillis(1430, 0));
        // Week wrap: Sunday to Monday, and Monday after its time to next Monday.
        alarms(new int[] {930}, new String[] {"1000000"}, new boolean[] {true});
        assertEquals(DAY + 9 * H + 30 * 60000L, AlarmSchedule.nextAlarmMillis(2000, 6));
        assertEquals(7 * DAY + 9 * H + 30 * 60000L, AlarmSchedule.nextAlarmMillis(1000, 0));
        // A disabled alarm is skipped; of two on a day the earlier wins, whatever its slot.
        alarms(new int[] {800, 1000, 705}, new String[] {"1111111", "1111111", "1111111"}, new boolean[] {false, true, true});
        // Tuesday at 23:00: the 8:00 slot is disabled and 7:05 beats 10:00, so the result is DAY +
        // 7 h 5 min.
        assertEquals(DAY + 7 * H + 5 * 60000L, AlarmSchedule.nextAlarmMillis(2300, 1));
        // Midnight counts on the next day.
        alarms(new int[] {0, 900}, new String[] {"1111111", "0100000"}, new boolean[] {true, true});
        // At Monday noon, the midnight alarm comes at DAY, before Tuesday's 9:00.
        assertEquals(DAY, AlarmSchedule.nextAlarmMillis(1200, 0));
    }
}
