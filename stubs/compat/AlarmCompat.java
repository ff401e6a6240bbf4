// Stand-in for AlarmManagerCompat (API 23+ branch): sets an alarm that wakes the device and may fire while it idles.
package compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

public final class AlarmCompat {
    public static void setAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation) {
        // The alarm type is fixed to RTC_WAKEUP here, whereas
        // AlarmManagerCompat.setAndAllowWhileIdle takes the type as an argument.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }
}
