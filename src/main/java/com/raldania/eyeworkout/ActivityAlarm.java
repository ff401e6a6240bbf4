/*
 * Edits one alarm, made of a time and a set of weekdays, and stores it through
 * AppState.prefsEditor under keys ending in the alarm number. onCreate reads the static fields, so
 * isNewAlarm, alarmIndex, is24Hour and the colour and background ids must hold their intended
 * values before the activity starts. A new alarm starts at the current time with every day
 * selected; an existing one is loaded from the AppState arrays at alarmIndex. The action buttons
 * check for a duplicate time or for removing the last active alarm, save, show a toast and return
 * to the schedule screen.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.exercise.AppState;
import app.exercise.DismissOnCancelListener;
import app.exercise.TimePickerClickListener;

import java.util.Calendar;

public class ActivityAlarm extends Activity {

    /**
     * Resource ids rather than colour or drawable values: they are passed to getColor and
     * setBackgroundResource when a day toggle or the clock button is styled.
     */
    public static int backgroundSelected;
    public static int backgroundUnselected;
    public static int colorSelected;
    public static int colorUnselected;
    public static boolean is24Hour;
    public static boolean isNewAlarm;
    /**
     * Position of the edited alarm in the AppState arrays and the suffix of its preference keys;
     * only the editing paths read it.
     */
    public static int alarmIndex;
    /**
     * Captured when the activity object is created, so a new alarm's default hour and minute come
     * from that moment, also when the picker dialog opens later.
     */
    public final Calendar calendar = Calendar.getInstance();
    public Button clockButton;
    public TextView fridayToggle;
    public TimePicker timePicker;
    public TextView mondayToggle;
    public Dialog dialog;
    public int hour;
    public int minute;
    public TextView saturdayToggle;
    public TextView sundayToggle;
    public TextView thursdayToggle;
    /**
     * Alarm time packed as 100 * hour + minute, so 07:05 is 705 and 23:45 is 2345; saveAlarm
     * stores this value and the duplicate checks compare it.
     */
    public int time;
    public TextView tuesdayToggle;
    public TextView wednesdayToggle;
    /**
     * One flag per weekday mirroring the look of its toggle; each change of a flag is paired with
     * setDaySelected or setDayUnselected on the matching view.
     */
    public boolean mondaySelected;
    public boolean tuesdaySelected;
    public boolean wednesdaySelected;
    public boolean thursdaySelected;
    public boolean fridaySelected;
    public boolean saturdaySelected;
    public boolean sundaySelected;

    // Returns true when no day is selected, after telling the user
    public final boolean validateDays() {
        final String weekString = getWeekString();
        if (weekString.equals("0000000")) {
            showToast(R.string.txt_alarm_day);
            return true;
        }
        return false;
    }

    /**
     * Stages four keys for the given alarm number: the on flag, the enabled flag, the current time
     * field and the week mask built from the day flags, then commits synchronously. Keys staged
     * before the call, such as the count in onButtonAdd, are written by the same commit.
     */
    public final void saveAlarm(int alarmNumber, boolean on, boolean enable) {
        AppState.prefsEditor.putBoolean("alarms_is_" + alarmNumber, on);
        AppState.prefsEditor.putBoolean("alarms_enable_" + alarmNumber, enable);
        AppState.prefsEditor.putInt("alarms_time_" + alarmNumber, time);
        AppState.prefsEditor.putString("alarms_week_" + alarmNumber, getWeekString());
        AppState.prefsEditor.commit();
    }

    /**
     * finish ends this screen once the schedule screen has been started, so returning from the
     * schedule does not land here again.
     */
    public final void openSchedule() {
        final Intent scheduleIntent = new Intent(this, ActivitySchedule.class);
        startActivity(scheduleIntent);
        finish();
    }

    public final void setDayUnselected(TextView dayToggle) {
        dayToggle.setTextColor(getResources().getColor(colorUnselected));
        dayToggle.setTypeface(null, Typeface.NORMAL);
        dayToggle.setBackgroundResource(backgroundUnselected);
    }

    public final void setDaySelected(TextView dayToggle) {
        dayToggle.setTextColor(getResources().getColor(colorSelected));
        dayToggle.setTypeface(null, Typeface.BOLD);
        dayToggle.setBackgroundResource(backgroundSelected);
    }

    /**
     * Builds a Monday-first mask of seven '0' or '1' characters; for example Monday to Friday
     * selected gives "1111100". onCreate parses the same order back into the flags.
     */
    public final String getWeekString() {
        String weekString = mondaySelected ? "1" : "0";
        weekString += tuesdaySelected ? "1" : "0";
        weekString += wednesdaySelected ? "1" : "0";
        weekString += thursdaySelected ? "1" : "0";
        weekString += fridaySelected ? "1" : "0";
        weekString += saturdaySelected ? "1" : "0";
        weekString += sundaySelected ? "1" : "0";
        return weekString;
    }

    /**
     * Shows the given string in the custom tooltip layout, placed at the top of the screen and
     * pushed down by half of AppState.exerciseAreaSize, then plays the shared toast sound at full
     * volume, without looping.
     */
    public final void showToast(int stringId) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom,
                findViewById(R.id.layoutTooltips));
        TextView text = layout.findViewById(R.id.textTooltips);
        text.setText(stringId);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, AppState.exerciseAreaSize / 2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        int toastPriority = 6;
        AppState.soundPool.play(AppState.toastSound, 1, 1, toastPriority, 0, 1);
    }

    /**
     * Back is ignored, so the screen is left only through its buttons, each of which ends in
     * openSchedule when its action succeeds.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Saves the alarm and returns to the schedule; a time already used by another alarm is
     * rejected with a toast and the screen stays open.
     */
    public void onButtonAdd(View v) {

        int p;
        if (isNewAlarm) {
            boolean alarmExist = false;
            // Every slot from 0 to alarmCount - 1 is compared; with time 705 and a stored 705 the
            // add is refused.
            for (p = 0; p < AppState.alarmCount; p++) {
                if (time == AppState.alarmTimes[p]) {
                    alarmExist = true;
                    break;
                }
            }
            if (alarmExist) {
                showToast(R.string.txt_alarm_same);
                return;
            }


            // The new alarm takes the next free number, so with alarms 0 to 2 it becomes alarm 3
            // and alarms_count becomes 4.
            int alarmNumber = AppState.alarmCount;
            AppState.alarmCount = alarmNumber + 1;

            // These two keys are only staged here; the commit inside saveAlarm writes them
            // together with the alarm's own keys.
            AppState.prefsEditor.putInt("alarms_count", AppState.alarmCount);
            AppState.prefsEditor.putInt("alarms_num_" + alarmNumber, alarmNumber);

            // New Alarm ON by default
            saveAlarm(alarmNumber, true, true);
            showToast(R.string.txt_alarm_add_done);
        } else {
            boolean alarmExist = false;
            for (p = 0; p < AppState.alarmCount; p++) {
                // The alarm's own slot is skipped so saving it with an unchanged time is not
                // reported as a duplicate.
                if (p != alarmIndex)
                    if (time == AppState.alarmTimes[p]) {
                        alarmExist = true;
                        break;
                    }
            }
            if (alarmExist) {
                showToast(R.string.txt_alarm_same);
                return;
            }

            saveAlarm(alarmIndex, true, true);
            showToast(R.string.txt_alarm_change_done);
        }

        openSchedule();
    }

    public void onButtonCancel(View v) {
        openSchedule();
    }

    /**
     * Opens the time picker dialog at full screen width with a strong dim behind it; the dialog is
     * kept in a field so onPause can dismiss it.
     */
    public void onButtonClock(View v) {

        dialog = new Dialog(this, R.style.efStyleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = AppState.screenWidth;
        lp.dimAmount = 0.85f;
        dialog.getWindow().setAttributes(lp);

        final View decorView = dialog.getWindow().getDecorView();
        final ViewGroup contentView = decorView.findViewById(android.R.id.content);

        AppState.applyBackground(this, contentView, AppState.screenWidth);

        timePicker = dialog.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(is24Hour);

        // A new alarm starts from the calendar captured at creation; an existing one decodes its
        // packed time, so 705 gives hour 7 and minute 5.
        if (isNewAlarm) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            hour = time / 100;
            minute = time % 100;
        }
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        Button btnOK = dialog.findViewById(R.id.ButtonOK);
        btnOK.setOnClickListener(new TimePickerClickListener(this, 0));

        Button btnCancel = dialog.findViewById(R.id.ButtonCancel);
        btnCancel.setOnClickListener(new TimePickerClickListener(this, 1));

        dialog.setOnCancelListener(new DismissOnCancelListener(0, this));

        dialog.show();
    }

    /**
     * Marks the alarm off and not enabled instead of removing its slot, so alarmCount and other
     * alarm numbers stay unchanged. Refused when the alarm is enabled and at most one alarm is
     * both on and enabled: with alarms 0 and 1 active, active is 2 and deleting either works; with
     * only alarm 0 active, deleting it is refused, while a disabled alarm can always be deleted.
     */
    public void onButtonDelete(View v) {
        int active = 0;
        for (int i = 0; i < AppState.alarmCount; i++)
            if (AppState.alarmIsOn[i] && AppState.alarmEnabled[i]) active++;

        if (active <= 1 && AppState.alarmEnabled[alarmIndex]) {
            showToast(R.string.txt_alarm_alone);
        } else {

            saveAlarm(alarmIndex, false, false);
            showToast(R.string.txt_alarm_delete_done);
            openSchedule();
        }
    }

    /**
     * Flips the enabled flag while keeping the alarm on. Enabling is always allowed; disabling is
     * refused when at most one alarm is both on and enabled, so the last active alarm stays
     * active.
     */
    public void onButtonDisable(View v) {
        int active = 0;

        if (AppState.alarmEnabled[alarmIndex]) {
            for (int i = 0; i < AppState.alarmCount; i++)
                if (AppState.alarmIsOn[i] && AppState.alarmEnabled[i]) active++;

            if (active <= 1) {
                showToast(R.string.txt_alarm_alone);
                return;
            }
            saveAlarm(alarmIndex, true, false);
            showToast(R.string.txt_alarm_disable_done);
        } else {
            saveAlarm(alarmIndex, true, true);
            showToast(R.string.txt_alarm_enable_done);
        }
        openSchedule();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout inflates against it.
        AppState.applyTheme(this);
        try {
            setContentView(R.layout.activity_alarm);
        } catch (RuntimeException e) {
            // The layout could not be inflated with the current theme; fall back to the menu
            AppState.resumeTarget = 0;
            final Intent menuIntent = new Intent(this, ActivityMenu.class);
            startActivity(menuIntent);
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        final View decorView = getWindow().getDecorView();
        final ViewGroup contentView = decorView.findViewById(android.R.id.content);

        AppState.applyBackground(this, contentView, AppState.exerciseAreaSize);

        // All day flags start cleared, so on the editing path only the days found in the stored
        // mask get set below.
        sundaySelected = false;
        fridaySelected = false;
        thursdaySelected = false;
        wednesdaySelected = false;
        tuesdaySelected = false;
        mondaySelected = false;
        saturdaySelected = false;

        clockButton = findViewById(R.id.btnClock);
        TextView tip = findViewById(R.id.HelpingText);
        Button btnDisable = findViewById(R.id.btnDisable);
        Button btnDelete = findViewById(R.id.btnDelete);
        Button btnAdd = findViewById(R.id.btnAdd);
        Button btnCancel = findViewById(R.id.btnCancel);
        mondayToggle = findViewById(R.id.toggleMonday);
        tuesdayToggle = findViewById(R.id.toggleTuesday);
        wednesdayToggle = findViewById(R.id.toggleWednesday);
        thursdayToggle = findViewById(R.id.toggleThursday);
        fridayToggle = findViewById(R.id.toggleFriday);
        saturdayToggle = findViewById(R.id.toggleSaturday);
        sundayToggle = findViewById(R.id.toggleSunday);

        TypedValue typedValue = new TypedValue();
        if (isNewAlarm) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            time = 100 * hour + minute;

            tip.setText(getString(R.string.txt_alarm_tip_new));

            clockButton.setText(AppState.formatTime(this, time));
            clockButton.setTextColor(getResources().getColor(colorSelected));
            clockButton.setTypeface(null, Typeface.BOLD);

            btnDisable.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);

            btnAdd.setText(getString(R.string.txt_alarm_add));
            btnCancel.setText(getString(R.string.txt_cancel));

            // The icon is looked up by name as a theme attribute at runtime, then resolved through
            // the current theme to a drawable id.
            final int iconAttr = getResources().getIdentifier("icon_add", "attr", getPackageName());
            getTheme().resolveAttribute(iconAttr, typedValue, true);
            btnAdd.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);

            sundaySelected = true;
            saturdaySelected = true;
            fridaySelected = true;
            thursdaySelected = true;
            wednesdaySelected = true;
            tuesdaySelected = true;
            mondaySelected = true;
            setDaySelected(mondayToggle);
            setDaySelected(tuesdayToggle);
            setDaySelected(wednesdayToggle);
            setDaySelected(thursdayToggle);
            setDaySelected(fridayToggle);
            setDaySelected(saturdayToggle);
            setDaySelected(sundayToggle);
        } else {
            time = AppState.alarmTimes[alarmIndex];
            clockButton.setText(AppState.formatTime(this, time));

            if (AppState.alarmEnabled[alarmIndex]) {
                tip.setText(getString(R.string.txt_alarm_tip_exist_on));
                clockButton.setTextColor(getResources().getColor(colorSelected));
                clockButton.setTypeface(null, Typeface.BOLD);
            } else { // !alarmEnabled
                tip.setText(getString(R.string.txt_alarm_tip_exist_off));
                clockButton.setTextColor(getResources().getColor(colorUnselected));
                clockButton.setTypeface(null, Typeface.NORMAL);

                // For a disabled alarm the disable button shows the unchecked switch icon at its
                // end and is described as an enable action.
                getTheme().resolveAttribute(R.attr.switch_unchecked, typedValue, true);
                btnDisable.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
                btnDisable.setContentDescription(getString(R.string.txt_alarm_enable));
            }

            btnAdd.setText(getString(R.string.txt_alarm_change));
            final int iconAttr = getResources().getIdentifier("icon_yes", "attr", getPackageName());
            getTheme().resolveAttribute(iconAttr, typedValue, true);
            btnAdd.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);

            // Reads the stored mask in the Monday-first order getWeekString writes: a '1' at
            // position 0 selects Monday, one at position 6 selects Sunday.
            char[] weekDays = AppState.alarmWeekdays[alarmIndex].toCharArray();
            for (int day = 0; day < 7; day++) {
                if (Character.getNumericValue(weekDays[day]) == 1)
                    switch (day) {
                        case 0:
                            mondaySelected = true;
                            setDaySelected(mondayToggle);
                            break;
                        case 1:
                            tuesdaySelected = true;
                            setDaySelected(tuesdayToggle);
                            break;
                        case 2:
                            wednesdaySelected = true;
                            setDaySelected(wednesdayToggle);
                            break;
                        case 3:
                            thursdaySelected = true;
                            setDaySelected(thursdayToggle);
                            break;
                        case 4:
                            fridaySelected = true;
                            setDaySelected(fridayToggle);
                            break;
                        case 5:
                            saturdaySelected = true;
                            setDaySelected(saturdayToggle);
                            break;
                        case 6:
                            sundaySelected = true;
                            setDaySelected(sundayToggle);
                            break;
                    }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The picker dialog is dismissed and dropped so its window is not left attached while the
        // activity is paused or finishing; onButtonClock builds a fresh one each time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.shouldShowAd(this)) AppState.rewardedAd.show(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Every day handler works the same way: a cleared day stays cleared only if another day is
     * still selected; if it was the last, validateDays warns and the code falls through to select
     * it again. With only Friday selected, tapping Friday yields "0000000", so Friday ends
     * selected.
     */
    public void onToggleFriday(View v) {
        if (fridaySelected) {
            fridaySelected = false;
            setDayUnselected(fridayToggle);
            if (!validateDays()) return;
        }
        fridaySelected = true;
        setDaySelected(fridayToggle);
    }

    public void onToggleMonday(View v) {
        if (mondaySelected) {
            mondaySelected = false;
            setDayUnselected(mondayToggle);
            if (!validateDays()) return;
        }
        mondaySelected = true;
        setDaySelected(mondayToggle);
    }

    public void onToggleSaturday(View v) {
        if (saturdaySelected) {
            saturdaySelected = false;
            setDayUnselected(saturdayToggle);
            if (!validateDays()) return;
        }
        saturdaySelected = true;
        setDaySelected(saturdayToggle);
    }

    public void onToggleSunday(View v) {
        if (sundaySelected) {
            sundaySelected = false;
            setDayUnselected(sundayToggle);
            if (!validateDays()) return;
        }
        sundaySelected = true;
        setDaySelected(sundayToggle);
    }

    public void onToggleThursday(View v) {
        if (thursdaySelected) {
            thursdaySelected = false;
            setDayUnselected(thursdayToggle);
            if (!validateDays()) return;
        }
        thursdaySelected = true;
        setDaySelected(thursdayToggle);
    }

    public void onToggleTuesday(View v) {
        if (tuesdaySelected) {
            tuesdaySelected = false;
            setDayUnselected(tuesdayToggle);
            if (!validateDays()) return;
        }
        tuesdaySelected = true;
        setDaySelected(tuesdayToggle);
    }

    public void onToggleWednesday(View v) {
        if (wednesdaySelected) {
            wednesdaySelected = false;
            setDayUnselected(wednesdayToggle);
            if (!validateDays()) return;
        }
        wednesdaySelected = true;
        setDaySelected(wednesdayToggle);
    }

}
