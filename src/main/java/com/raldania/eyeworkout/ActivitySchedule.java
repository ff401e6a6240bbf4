/*
 * Lists the saved alarms and opens ActivityAlarm to add a new alarm or edit a tapped one, up to
 * ten alarms. onCreate loads the alarms, calls AlarmSchedule.scheduleAlarm, and turns each alarm's
 * time, weekday string and enabled flag into an AlarmItem for ItemListAdapter. Theme values and
 * the chosen index are handed to ActivityAlarm through its static fields just before it starts.
 * Both back routes return to settings, and onResume may show a rewarded ad.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.exercise.AlarmItem;
import app.exercise.AppState;
import app.exercise.ItemListAdapter;

public class ActivitySchedule extends Activity {

    /**
     * Holds one AlarmItem per loaded alarm, in the order of the AppState arrays, so a row position
     * equals an alarm index.
     */
    public final ArrayList alarms = new ArrayList();
    public ItemListAdapter alarmAdapter;
    /**
     * The four theme values are resolved in onCreate; openAlarm passes on their resourceIds as
     * selected and unselected colours and backgrounds.
     */
    public static TypedValue weekBorderOn;
    public static TypedValue weekBorderOff;
    public static TypedValue weekColor;
    public static TypedValue secondColor;
    /**
     * Position of the last tapped row, passed to ActivityAlarm as alarmIndex.
     */
    public static int selectedAlarm;
    /**
     * Follows the system 12/24-hour setting and is forwarded to ActivityAlarm.
     */
    public static boolean is24Hour;

    public void onButtonBack(View view) {
        startActivity(new Intent(this, ActivitySettings.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, ActivitySettings.class));
        finish();
    }

    public void onButtonAdd(View view) {
        // Below ten alarms a new one opens. At ten or more, a custom toast and the notify sound
        // are shown instead.
        if (AppState.alarmCount < 10) openAlarm(true);
        else {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_custom, findViewById(R.id.layoutTooltips));
            TextView text = layout.findViewById(R.id.textTooltips);
            text.setText(R.string.txt_alarm_over);
            Toast toast = new Toast(getApplicationContext());
            // Places the toast at the top, pushed down by half of exerciseAreaSize.
            toast.setGravity(Gravity.TOP, 0, AppState.exerciseAreaSize / 2);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            AppState.soundPool.play(AppState.notifySound, 1, 1, 6, 0, 1);
        }
    }

    /**
     * Sets every static field of ActivityAlarm before startActivity, then finishes so this screen
     * leaves the back stack.
     */
    public final void openAlarm(boolean isNew) {

        Intent intent = new Intent(this, ActivityAlarm.class);
        ActivityAlarm.isNewAlarm = isNew;
        ActivityAlarm.is24Hour = is24Hour;
        ActivityAlarm.colorSelected = weekColor.resourceId;
        ActivityAlarm.colorUnselected = secondColor.resourceId;
        ActivityAlarm.backgroundSelected = weekBorderOn.resourceId;
        ActivityAlarm.backgroundUnselected = weekBorderOff.resourceId;
        ActivityAlarm.alarmIndex = selectedAlarm;
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before inflation so the layout and the attributes resolved below use this theme.
        AppState.applyTheme(this);

        try {
            setContentView(R.layout.activity_schedule);
        } catch (RuntimeException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        View screenView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The background is applied to the content view, sized by exerciseAreaSize.
        AppState.applyBackground(this, screenView, AppState.exerciseAreaSize);

        weekBorderOn = new TypedValue();
        weekBorderOff = new TypedValue();
        weekColor = new TypedValue();
        secondColor = new TypedValue();
        // With resolveRefs true, each TypedValue ends with the resourceId of the referenced
        // resource.
        getTheme().resolveAttribute(R.attr.week_border_on, weekBorderOn, true);
        getTheme().resolveAttribute(R.attr.week_border_off, weekBorderOff, true);
        getTheme().resolveAttribute(R.attr.color_week, weekColor, true);
        getTheme().resolveAttribute(R.attr.color_second, secondColor, true);

        is24Hour = android.text.format.DateFormat.is24HourFormat(this);

        // Fills the AppState alarm arrays and alarmCount, which the loop below reads.
        AppState.loadAlarms();

        AlarmSchedule.scheduleAlarm(this);

        for (int i = 0; i < AppState.alarmCount; i++) {

            String alarmTimeString = AppState.formatTime(this, AppState.alarmTimes[i]);
            // One character per day from Monday to Sunday, so the string needs at least seven.
            // Only '1' marks a day; for example, "1010000" selects Monday and Wednesday.
            char[] weekdays = AppState.alarmWeekdays[i].toCharArray();

            boolean mon;
            boolean tue;
            boolean wed;
            boolean thu;
            boolean fri;
            boolean sat;
            boolean sun;

            int monInt = Character.getNumericValue(weekdays[0]);
            if (monInt == 1) mon = true;
            else mon = false;

            int tueInt = Character.getNumericValue(weekdays[1]);
            if (tueInt == 1) tue = true;
            else tue = false;

            int wedInt = Character.getNumericValue(weekdays[2]);
            if (wedInt == 1) wed = true;
            else wed = false;

            int thuInt = Character.getNumericValue(weekdays[3]);
            if (thuInt == 1) thu = true;
            else thu = false;

            int friInt = Character.getNumericValue(weekdays[4]);
            if (friInt == 1) fri = true;
            else fri = false;

            int satInt = Character.getNumericValue(weekdays[5]);
            if (satInt == 1) sat = true;
            else sat = false;

            int sunInt = Character.getNumericValue(weekdays[6]);
            if (sunInt == 1) sun = true;
            else sun = false;

            int switchIcon;
            // A single TypedValue is reused, so "on" is copied out before the second resolve
            // overwrites it.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.switch_checked, typedValue, true);
            int on = typedValue.resourceId;
            getTheme().resolveAttribute(R.attr.switch_unchecked, typedValue, true);
            int off = typedValue.resourceId;

            if (AppState.alarmEnabled[i]) switchIcon = on;
            else switchIcon = off;

            AlarmItem alarm;

            // The enabled flag sets both the switch icon and the item's boolean.
            if (AppState.alarmEnabled[i]) {
                alarm = new AlarmItem(alarmTimeString, switchIcon, true, mon, tue, wed, thu, fri, sat, sun);
            } else {
                alarm = new AlarmItem(alarmTimeString, switchIcon, false, mon, tue, wed, thu, fri, sat, sun);
            }

            alarms.add(alarm);
        }

        // The adapter receives the same list object, built in full before it is attached.
        alarmAdapter = new ItemListAdapter(this, alarms, 0);
        ListView alarmList = findViewById(R.id.listAlarms);
        alarmList.setAdapter(alarmAdapter);

        alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid as an alarm index because rows were added in AppState order.
                selectedAlarm = position;
                openAlarm(false);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A rewarded ad is shown only when AppState.shouldShowAd returns true.
        if (AppState.shouldShowAd(this))
            AppState.rewardedAd.show(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
