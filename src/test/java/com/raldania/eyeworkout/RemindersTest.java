package com.raldania.eyeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TimePicker;
import android.app.NotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlarmManager;

import org.junit.Test;

public class RemindersTest extends AppTestBase {

    void dumpAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm a = shadowOf(am).peekNextScheduledAlarm();
        System.out.println("alarms " + shadowOf(am).getScheduledAlarms().size() + " next " + (a == null ? null : new java.util.Date(a.getTriggerAtMs()) + " type " + a.getType()));
    }

    static void alarms(int... timeDays) {
    }

    @Test
    public void nextTwo() {
        app.exercise.AppState.alarmCount = 2;
        app.exercise.AppState.alarmEnabled[0] = true; app.exercise.AppState.alarmEnabled[1] = true;
        app.exercise.AppState.alarmTimes[0] = 1000; app.exercise.AppState.alarmTimes[1] = 705;
        app.exercise.AppState.alarmWeekdays[0] = "1111111"; app.exercise.AppState.alarmWeekdays[1] = "1111111";
        assertEquals(7 * 3600000L + 5 * 60000L + 86400000L, AlarmSchedule.nextAlarmMillis(2300, 1));
    }

    @Test
    public void explore() throws Exception {
        acceptTerms();
        Activity menu = start(ActivityMenu.class);
        click(menu, R.id.buttonSettings);
        Activity settings = next();
        click(settings, R.id.ButtonSpeed);
        Activity schedule = next();
        dumpAlarm();
        ListView list = schedule.findViewById(R.id.listAlarms);
        click(schedule, android.R.id.content); 
        // add
        schedule.getClass().getMethod("onButtonAdd", android.view.View.class).invoke(schedule, (Object) null);
        ActivityAlarm alarm = (ActivityAlarm) next();
        System.out.println("tip " + text(alarm.getWindow().getDecorView(), R.id.HelpingText) + " clock " + text(alarm.getWindow().getDecorView(), R.id.btnClock));
        click(alarm, R.id.btnClock);
        Dialog d = latestDialog();
        TimePicker tp = d.findViewById(R.id.timePicker);
        tp.setHour(7); tp.setMinute(5);
        d.findViewById(R.id.ButtonOK).performClick(); idle();
        System.out.println("dialog showing " + d.isShowing() + " clock " + text(alarm.getWindow().getDecorView(), R.id.btnClock) + " time " + alarm.time);
        click(alarm, R.id.toggleMonday);
        System.out.println("week " + alarm.getWeekString());
        click(alarm, R.id.btnAdd);
        System.out.println("toast " + ShadowToast.getLatestToast() + " finishing " + alarm.isFinishing());
        Activity s2 = next();
        ListView l2 = s2.findViewById(R.id.listAlarms);
        System.out.println("rows " + l2.getAdapter().getCount());
        dumpAlarm();
        System.out.println(app.getSharedPreferences("EyeWorkout", 0).getAll());
        // fire
        new AlarmSchedule().onReceive(app, new Intent(app, AlarmSchedule.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("notifs " + shadowOf(nm).getAllNotifications() + " channels " + shadowOf(nm).getNotificationChannels());
        dumpAlarm();
    }
}
