/*
 * Schedules reminder alarms and posts a notification when one fires. nextTriggerTime turns the
 * current weekday and time into a day index and an HHMM value. nextAlarmMillis finds the soonest
 * enabled alarm in the shared alarmTimes, alarmWeekdays and alarmEnabled arrays, and that offset
 * is added to the start of today. scheduleAlarm replaces any pending broadcast with one for that
 * time. onReceive either only reschedules after boot, or shows the notification and then schedules
 * the next alarm.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RawRes;

import compat.AlarmCompat;

import java.util.Calendar;

public class AlarmSchedule extends BroadcastReceiver {
    /**
     * Set by onReceive for a boot broadcast so that it only reschedules; scheduleAlarm clears it.
     */
    public static boolean bootCompleted;

    /**
     * nowTime is hour*100+minute and day runs from 0 for Monday to 6 for Sunday; each
     * alarmWeekdays entry holds one digit per day, with '1' meaning active. The result is
     * milliseconds from the start of the starting day. Example: at 2000 on day 0, with one alarm
     * at 730 active only on day 1, day 0 finds nothing and the loop moves to day 1 with daysAhead
     * 1, giving 7*3600000 + 86400000 + 30*60000 = 113400000.
     */
    public static long nextAlarmMillis(int nowTime, int day) {
        int alarmNum = 0;
        int daysAhead = 0;
        boolean found = false;
        long deltaTime = 0;
        int bestTime = 0;

        final long dayMillis = 24L * 60L * 60L * 1000L;
        final long MILLISinHOUR = 60L * 60L * 1000L;
        final int MILLISinMINUTE =  60 * 1000;

        // walk through the alarms day by day until one lies ahead; that day's earliest one wins
        do {
            int dayFlag = Character.getNumericValue(alarmWeekdays[alarmNum].toCharArray()[day]);
            int alarmTime = alarmTimes[alarmNum];

            // alarmTime must be strictly after nowTime, so an alarm at the current minute is not
            // taken for today; once one is found, later alarms on the same day replace it only if
            // they are earlier.
            if (alarmEnabled[alarmNum] && dayFlag == 1 && alarmTime > nowTime && (!found || alarmTime < bestTime)) {//the day must be enabled
                // alarmTime is HHMM, so /100 gives the hours and %100 the minutes.
                deltaTime = MILLISinHOUR * (alarmTime / 100);
                deltaTime += dayMillis * daysAhead;
                deltaTime += (long) MILLISinMINUTE * (alarmTime % 100);

                bestTime = alarmTime;
                found = true;
            }
            alarmNum++;
            // After the last alarm, it moves to the next day, wrapping 6 to 0, and sets nowTime to -1
            // so any time that day, 00:00 included, qualifies. The loop ends only once some enabled alarm has a '1'
            // day with a time above nowTime.
            if (alarmNum >= alarmCount && !found) {
                day++;
                daysAhead++;
                if (day >= 7) day = 0;

                nowTime = -1;
                alarmNum = 0;
            }
        } while (!found || alarmNum < alarmCount);
        return deltaTime;
    }

    public static void scheduleAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmSchedule.class);
        PendingIntent pendingIntent;
        // From API 31 a mutability flag must be given; older versions use FLAG_CANCEL_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // Removes any alarm set with a matching PendingIntent before the new one is set.
        am.cancel(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmCompat.setAlarm(am, nextTriggerTime(), pendingIntent);
        }
        else am.set(AlarmManager.RTC_WAKEUP, nextTriggerTime(), pendingIntent);

        // Cleared after scheduling so the next non-boot broadcast shows the notification.
        bootCompleted = false;
    }

    public static long nextTriggerTime() {
        Calendar cal = Calendar.getInstance();
        long deltaTime = 0;
        final int HOURdivMINUTE = 100;

        long nowTime = cal.getTimeInMillis();
        // Subtracts hours, minutes and seconds from now, which gives the start of today except
        // that the milliseconds of the current second remain.
        long triggerTime = nowTime - cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 - cal.get(Calendar.MINUTE) * 60 * 1000 - cal.get(Calendar.SECOND) * 1000;
        // Maps Calendar's weekday to the 0 (Monday) to 6 (Sunday) index used in alarmWeekdays; for
        // Wednesday at 14:05 it calls nextAlarmMillis(1405, 2).
        switch(cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 0);
                break;
            case Calendar.TUESDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 1);
                break;
            case Calendar.WEDNESDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 2);
                break;
            case Calendar.THURSDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 3);
                break;
            case Calendar.FRIDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 4);
                break;
            case Calendar.SATURDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 5);
                break;
            case Calendar.SUNDAY:
                deltaTime = nextAlarmMillis(cal.get(Calendar.HOUR_OF_DAY) * HOURdivMINUTE + cal.get(Calendar.MINUTE), 6);
                break;
        }
        triggerTime += deltaTime;// adjust trigger time to a day from the user list

        return triggerTime;
    }

    @Override
    public final void onReceive(Context context, Intent receivedIntent) {
        Intent menuIntent;

        // getAction can be null for the alarm's own broadcast, so it is checked before equals.
        if (receivedIntent.getAction() != null && receivedIntent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            bootCompleted = true;
        }
        // Both loads run before either branch, so scheduling and the notification see the stored
        // settings and alarms.
        loadSettings(context);
        loadAlarms();
        // After boot no notification is shown; the alarm is only set again.
        if (bootCompleted) {
            scheduleAlarm(context);
            return;
        }

        final String channelId = "ChannelEyesVision";
        String channelName = context.getString(R.string.app_name);
        menuIntent = new Intent(context, ActivityMenu.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, menuIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, menuIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            // A channel's importance and sound apply when it is first created; creating it again
            // with the same id does not change them.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            @RawRes int resourceId = R.raw.alarm;
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build();

            channel.setDescription(context.getString(R.string.txt_channel_desc));
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setSound(soundUri, audioAttributes);

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            // From API 26 the builder is tied to the channel; older versions use the plain builder
            // plus the fields set on the notification below.
            builder = new Notification.Builder(context, channelId);
        }  else {
            builder = new Notification.Builder(context);
        }
        builder.setContentIntent(pendingIntent)
        .setSmallIcon(R.mipmap.ic_notification)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
        .setContentTitle(context.getString(R.string.txt_channel_desc))
        .setContentText(context.getString(R.string.txt_notification_text))
        .setPriority(Notification.PRIORITY_HIGH);

        Notification notification = builder.build();

        // These fields give vibration, lights and the alarm sound on versions without channels;
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notification.sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() +"/"+ R.raw.alarm);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10, notification);

        // After notifying, the next alarm is set from the received intent, so reminders keep
        // recurring without an activity running.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingAlarmIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, receivedIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingAlarmIntent = PendingIntent.getBroadcast(context, 0, receivedIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAndAllowWhileIdle lets the alarm fire while the device is idle on API 23 and up.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTriggerTime(), pendingAlarmIntent);
        }
        else am.set(AlarmManager.RTC_WAKEUP, nextTriggerTime(), pendingAlarmIntent);
    }
}
