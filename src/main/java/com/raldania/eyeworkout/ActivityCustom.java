/*
 * Edits a custom workout held in AppState. onCreate loads it and builds one list row per entry by
 * matching each stored exercise id against the exercise tables. The buttons then act on the entry
 * whose index is in the static selectedIndex: Up and Down swap neighbours, Remove drops one, Add
 * opens a chooser over every exercise, and Settings opens a dialog driven by the static
 * settingAmount and settingPause. Each edit is saved with saveCustomWorkout before the list is
 * refreshed. Go turns the entries into exerciseSequence and customStepIntervals and starts the
 * workout screen.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.exercise.DismissOnCancelListener;
import app.exercise.CustomItemClickListener;
import app.exercise.ExerciseItem;
import app.exercise.MenuButtonListener;
import app.exercise.StepperClickListener;
import app.exercise.PresetClickListener;
import app.exercise.SaveClickListener;
import app.exercise.AppState;
import app.exercise.ItemListAdapter;

/**
 * Screen for editing the custom workout. Each entry is stored across the parallel AppState arrays
 * customExerciseIds, customAmounts and customPauseFactors. `items` mirrors those arrays by position, so
 * every reorder or removal must change both in the same way.
 */
public class ActivityCustom extends Activity {

    /**
     * One ExerciseItem per entry, in the same order as the AppState arrays; it is a raw list, so
     * reads need the cast seen in moveSelected.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * selectedIndex is 999 when no entry is chosen: onCreate sets it and so does removing the last
     * entry, and onButtonUp refuses to move from it. settingAmount and settingPause are the values
     * the two label methods print.
     */
    public static int selectedIndex, settingAmount, settingPause;
    public static String filterText;
    /**
     * Static so onPause can dismiss whichever dialog is open; clearing them there also drops their
     * hold on this activity.
     */
    public static Dialog addDialog, settingsDialog;

    /**
     * Adds to the chooser's filter text, which onButtonAdd resets to an empty string each time the
     * chooser opens.
     */
    public static void appendFilter(String s) { filterText += s; }

    public Button buttonGo, buttonRename;
    public ListView listView;
    public ImageButton buttonRemove, buttonSettings, buttonUp, buttonDown;
    public ItemListAdapter adapter;

    /**
     * Swaps the selected entry with the one at selectedIndex + direction, in all three AppState
     * arrays and in items, so the two stay aligned. It then saves, refreshes, and moves the check
     * mark and selectedIndex along with the entry. Callers must keep the target in range, and
     * onButtonUp and onButtonDown only call it when a neighbour exists. Example: selectedIndex 3
     * and direction -1 give target 2; the rows trade places, the list scrolls to row 0 and
     * selectedIndex becomes 2.
     */
    public final void moveSelected(int direction) {
        int target = selectedIndex + direction;
        final int savedExerciseId = AppState.customExerciseIds[target];
        final int savedMinutes = AppState.customAmounts[target];
        final int savedSeconds = AppState.customPauseFactors[target];
        AppState.customExerciseIds[target] = AppState.customExerciseIds[selectedIndex];
        AppState.customAmounts[target] = AppState.customAmounts[selectedIndex];
        AppState.customPauseFactors[target] = AppState.customPauseFactors[selectedIndex];
        AppState.customExerciseIds[selectedIndex] = savedExerciseId;
        AppState.customAmounts[selectedIndex] = savedMinutes;
        AppState.customPauseFactors[selectedIndex] = savedSeconds;
        final ExerciseItem swapped = (ExerciseItem) items.get(selectedIndex);
        items.set(selectedIndex, items.get(target));
        items.set(target, swapped);
        AppState.saveCustomWorkout(this, 0, -1, "");
        adapter.notifyDataSetChanged();
        listView.setItemChecked(selectedIndex, false);
        listView.setItemChecked(target, true);
        // Keeps two rows visible above the moved entry; for targets 0 and 1 the scroll position is
        // left alone.
        if (target > 1) listView.setSelection(target - 2);
        selectedIndex = target;
    }

    /**
     * Shows the count wording when exerciseCountMode[i] is 0 and the time wording otherwise,
     * followed by the current settingAmount.
     */
    public final void setSettingLabel(TextView v, int i) {
        String text = " " + (AppState.exerciseCountMode[i] == 0
                ? getString(R.string.txt_custom_settings_count)
                : getString(R.string.txt_custom_settings_time)) + " " + settingAmount;
        v.setText(text);
    }

    /**
     * The pause in seconds is secPerCount × settingPause, shown with two decimals below one second
     * and one decimal from there up, in the default locale's number format. Example: secPerCount
     * 0.05 with settingPause 10 gives 0.5, shown as "0.50"; settingPause 30 gives 1.5, shown as
     * "1.5".
     */
    public final void setPauseLabel(TextView v, double secPerCount) {
        String prefix = " " + getString(R.string.txt_custom_settings_pause) + " ";
        double pauseDuration = secPerCount * settingPause;
        String text = pauseDuration < 1.0
                ? prefix + String.format("%.2f", pauseDuration)
                : prefix + String.format("%.1f", pauseDuration);
        v.setText(text);
    }

    /**
     * Back behaves like onButtonBack: it opens the menu and closes this screen.
     */
    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }

    public void onButtonAdd(View view) {
        // At 99 entries or more no chooser opens. A custom toast near the top reports the limit,
        // and the alert sound plays at full volume with no loop.
        if (AppState.customWorkoutCount >= 99) {
            View layout = getLayoutInflater().inflate(R.layout.toast_custom, findViewById(R.id.layoutTooltips));
            ((TextView) layout.findViewById(R.id.textTooltips)).setText(R.string.txt_custom_over);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.TOP, 0, AppState.exerciseAreaSize / 2);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            AppState.soundPool.play(AppState.soundAlert, 1.0F, 1.0F, 6, 0, 1.0F);
            return;
        }
        final ArrayList chooseItems = new ArrayList<>();
        addDialog = new Dialog(this, R.style.efStyleDialog);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addDialog.setContentView(R.layout.dialog_choose);
        addDialog.setCancelable(true);
        // Copying the current attributes first keeps the window's other settings. Only the size
        // (full width, 90% of the screen height) and the dim are changed.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(addDialog.getWindow().getAttributes());
        lp.width = AppState.screenWidth;
        lp.height = (int) Math.round(AppState.screenHeight * 0.9D);
        lp.dimAmount = 0.85F;
        addDialog.getWindow().setAttributes(lp);
        AppState.applyBackground(this, addDialog.getWindow().getDecorView().findViewById(android.R.id.content),
                AppState.screenWidth);
        // Covers indices 0..lastExerciseIndex inclusive. Entry 0 is listed without a number prefix.
        for (int i = 0; i <= AppState.lastExerciseIndex; i++) {
            String label;
            if (i == 0) { label = AppState.exerciseName[i]; }
            else { label = i + ". " + AppState.exerciseName[i]; }
            final ExerciseItem item = new ExerciseItem(label, AppState.exerciseIcon[i]);
            chooseItems.add(item);
        }
        final ItemListAdapter chooseAdapter = new ItemListAdapter(this, chooseItems, 1);
        final ListView listChoose = addDialog.findViewById(R.id.listChoose);
        // Reset before the adapter is attached, so text appended in an earlier chooser is not
        // kept.
        filterText = "";
        listChoose.setAdapter(chooseAdapter);
        listChoose.setOnItemClickListener(new CustomItemClickListener(this, 1));
        addDialog.findViewById(R.id.buttonBack).setOnClickListener(new SaveClickListener(this, 1));
        // The dialog is cancelable, so pressing back cancels it and reaches this listener.
        addDialog.setOnCancelListener(new DismissOnCancelListener(1, this));
        addDialog.show();
    }

    public void onButtonBack(View view) {
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }

    public void onButtonDown(View view) {
        // Down needs a later entry: with five entries it works up to index 3.
        if (selectedIndex < AppState.customWorkoutCount - 1) moveSelected(1);
    }

    public void onButtonGo(View view) {
        if (AppState.isFirstStart) AppState.markFirstStartDone("FromCustom");
        AppState.levelName = "Custom" + AppState.customSlot;
        AppState.workoutMode = 4;
        AppState.stepTotal = AppState.customWorkoutCount;
        // Fresh arrays sized to the entry count; slot i receives the exercise index and interval
        // for entry i.
        AppState.exerciseSequence = new int[AppState.stepTotal];
        AppState.customStepIntervals = new int[AppState.stepTotal];
        int i = 0;
        while (i < AppState.customWorkoutCount) {
            // The exercise ids must match. For type 7 the exercise's subId must also equal the
            // entry's customPauseFactors. When nothing matches, exerciseSequence[i] stays 0 from the
            // fresh array, so the first exercise is used.
            for (int j = 0; j <= AppState.lastExerciseIndex; j++) {
                if (AppState.customExerciseIds[i] == AppState.exerciseId[j]
                        && (AppState.exerciseType[j] != 7 || AppState.exerciseSubId[j] == AppState.customPauseFactors[i])) {
                    AppState.exerciseSequence[i] = j;
                    break;
                }
            }
            // The interval is customPauseFactors × 0.1 × the matched exercise's subId, truncated
            // to an int. Example: factor 10 and subId 500 give 500; factor 3 and subId 25 give
            // 7.5, stored as 7.
            AppState.customStepIntervals[i] = (int) (AppState.customPauseFactors[i] * 0.1D * AppState.exerciseSubId[AppState.exerciseSequence[i]]);
            i++;
        }
        // Both arrays are complete before the session is logged and reset and the workout screen
        // starts.
        AppState.logLevelStart();
        AppState.resetSession();
        startActivity(new Intent(this, ActivityBasis.class));
        finish();
    }

    public void onButtonHelp(View view) {
        AppState.helpPage = 99;
        AppState.customHelpFromMenu = false;
        startActivity(new Intent(this, ActivityHelps.class));
        finish();
    }

    /**
     * Marks the entry disabled in customEnabled and saves, then removes its row by position
     * (remove(int), not remove(Object)).
     */
    public void onButtonRemove(View view) {
        final int removeIndex = selectedIndex;
        AppState.customEnabled[removeIndex] = false;
        AppState.saveCustomWorkout(this, -1, -1, "");
        listView.setItemChecked(selectedIndex, false);
        items.remove(selectedIndex);
        adapter.notifyDataSetChanged();
        // customWorkoutCount and isCustomEmpty are read after saveCustomWorkout, so they reflect
        // what that call left. Removing the last entry moves the selection back one; otherwise the
        // entry that slid into the same index becomes selected. Example: five entries, remove
        // index 4; if count is then 4, index 3 is selected.
        final int i = selectedIndex, count = AppState.customWorkoutCount;
        // With nothing left, every action button including Go is hidden and the selection returns
        // to 999.
        if (AppState.isCustomEmpty) {
            buttonRemove.setVisibility(View.INVISIBLE);
            buttonSettings.setVisibility(View.INVISIBLE);
            buttonUp.setVisibility(View.INVISIBLE);
            buttonDown.setVisibility(View.INVISIBLE);
            buttonGo.setVisibility(View.INVISIBLE);
            buttonRemove.invalidate();
            buttonSettings.invalidate();
            buttonUp.invalidate();
            buttonDown.invalidate();
            buttonGo.invalidate();
            selectedIndex = 999;
        } else {
            if (i >= count) selectedIndex = i - 1;
            listView.setItemChecked(selectedIndex, true);
            listView.setSelection(selectedIndex);
        }
    }

    public void onButtonRename(View view) {
        startActivity(new Intent(this, ActivityRename.class));
        finish();
    }

    /**
     * Finds the exercise for the selected entry with the same matching rule as Go. The amount and
     * pause are then copied into the static fields that the labels print.
     */
    public void onButtonSettings(View view) {
        int i = 0;
        while (i <= AppState.lastExerciseIndex) {
            if (AppState.customExerciseIds[selectedIndex] == AppState.exerciseId[i]
                    && (AppState.exerciseType[i] != 7 || AppState.exerciseSubId[i] == AppState.customPauseFactors[selectedIndex])) break;
            i++;
        }
        // No matching exercise: fall back to the first one
        if (i > AppState.lastExerciseIndex) i = 0;
        settingAmount = AppState.customAmounts[selectedIndex];
        settingPause = AppState.customPauseFactors[selectedIndex];
        settingsDialog = new Dialog(this, R.style.efStyleDialog);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.dialog_settings);
        // Back does not cancel this dialog; it stays open until a button's listener acts or
        // onPause dismisses it.
        settingsDialog.setCancelable(false);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(settingsDialog.getWindow().getAttributes());
        lp.width = AppState.screenWidth;
        lp.dimAmount = 0.85F;
        settingsDialog.getWindow().setAttributes(lp);
        final ImageView iconView = settingsDialog.findViewById(R.id.imgTitle);
        final TextView titleText = settingsDialog.findViewById(R.id.txtTitle);
        final TextView labelCount = settingsDialog.findViewById(R.id.TitleCount);
        final TextView labelPause = settingsDialog.findViewById(R.id.TitlePause);
        final ImageButton buttonAdd = settingsDialog.findViewById(R.id.ButtonCountAdd);
        final ImageButton buttonSub = settingsDialog.findViewById(R.id.ButtonCountDel);
        final ImageButton buttonPlus = settingsDialog.findViewById(R.id.ButtonPauseAdd);
        final ImageButton buttonMinus = settingsDialog.findViewById(R.id.ButtonPauseDel);
        final Button btnDefault = settingsDialog.findViewById(R.id.ButtonDefault);
        final Button btnOk = settingsDialog.findViewById(R.id.ButtonOK);
        // Seconds per count are subId × 0.0001 for ordinary exercises, so subId 2500 gives 0.25.
        // Type 7 gets 0, which turns the pause controls off below.
        double secPerCount = AppState.exerciseType[i] == 7 ? 0.0 : AppState.exerciseSubId[i] * 0.0001D;
        setSettingLabel(labelCount, i);
        setPauseLabel(labelPause, secPerCount);
        // With no pause rate both steppers are hidden, and the value setPauseLabel just printed is
        // replaced by a dash.
        if (secPerCount == 0.0D) {
            buttonPlus.setVisibility(View.INVISIBLE);
            buttonMinus.setVisibility(View.INVISIBLE);
            buttonPlus.invalidate();
            buttonMinus.invalidate();
            labelPause.setText(" " + getString(R.string.txt_custom_settings_pause) + " -");
        }
        iconView.setImageResource(AppState.exerciseIcon[i]);
        titleText.setText(AppState.exerciseName[i]);
        buttonAdd.setOnClickListener(new MenuButtonListener(this, labelCount, i, 0));
        buttonSub.setOnClickListener(new MenuButtonListener(this, labelCount, i, 1));
        buttonPlus.setOnClickListener(new StepperClickListener(this, labelPause, secPerCount, 0));
        buttonMinus.setOnClickListener(new StepperClickListener(this, labelPause, secPerCount, 1));
        btnDefault.setOnClickListener(new PresetClickListener(this, i, labelCount, secPerCount, labelPause));
        btnOk.setOnClickListener(new SaveClickListener(this, 0));
        settingsDialog.show();
    }

    public void onButtonUp(View view) {
        // Up needs an earlier entry, and the check against 999 also blocks a move when nothing is
        // selected.
        if (selectedIndex > 0 && selectedIndex < 999) moveSelected(-1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, because building the rows below reads customWorkoutCount and the three
        // entry arrays.
        AppState.loadCustomWorkout(this);
        selectedIndex = 999;
        AppState.applyTheme(this);
        try { setContentView(R.layout.activity_custom); }
        catch (RuntimeException e) { AppState.resumeTarget = 0; startActivity(new Intent(this, ActivityMenu.class)); finish(); }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        AppState.applyBackground(this, getWindow().getDecorView().findViewById(android.R.id.content), AppState.exerciseAreaSize);
        // An entry without a matching exercise shows exercise 0, the one Go and Settings use.
        for (int i = 0; i < AppState.customWorkoutCount; i++) {
            int found = 0;
            int j = 0;
            while (j <= AppState.lastExerciseIndex) {
                if (AppState.customExerciseIds[i] == AppState.exerciseId[j]) {
                    if (AppState.exerciseType[j] != 7 || AppState.exerciseSubId[j] == AppState.customPauseFactors[i]) { found = j; break; }
                }
                j++;
            }
            items.add(new ExerciseItem(AppState.exerciseName[found], AppState.exerciseIcon[found]));
        }
        buttonRename = findViewById(R.id.buttonRename);
        final String subtitle = AppState.customName + "<br><small><small><i>" + getString(R.string.txt_custom_subtitle) + "</i></small></small>";
        buttonRename.setCompoundDrawablesWithIntrinsicBounds(AppState.iconResId, 0, 0, 0);
        buttonRename.setText(Html.fromHtml(subtitle));
        buttonRemove = findViewById(R.id.ButtonRemove);
        buttonSettings = findViewById(R.id.ButtonSettings);
        buttonUp = findViewById(R.id.ButtonUp);
        buttonDown = findViewById(R.id.ButtonDown);
        buttonGo = findViewById(R.id.ButtonGo);
        // Go is hidden only for an empty workout. Remove, Settings, Up and Down always start
        // hidden, since no entry is selected yet.
        if (AppState.isCustomEmpty) { buttonGo.setVisibility(View.INVISIBLE); buttonGo.invalidate(); }
        buttonRemove.setVisibility(View.INVISIBLE);
        buttonSettings.setVisibility(View.INVISIBLE);
        buttonUp.setVisibility(View.INVISIBLE);
        buttonDown.setVisibility(View.INVISIBLE);
        buttonRemove.invalidate();
        buttonSettings.invalidate();
        buttonUp.invalidate();
        buttonDown.invalidate();
        listView = findViewById(R.id.listXcs);
        adapter = new ItemListAdapter(this, items, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomItemClickListener(this, 0));
    }

    @Override public final void onDestroy() { super.onDestroy(); }
    @Override public final void onStop() { super.onStop(); }
    /**
     * Dismissing here keeps a dialog from staying attached to the paused screen; nulling the
     * fields lets the next open start from a clean reference.
     */
    @Override public final void onPause() {
        if (addDialog != null) { addDialog.dismiss(); addDialog = null; }
        if (settingsDialog != null) { settingsDialog.dismiss(); settingsDialog = null; }
        super.onPause();
    }
    @Override public final void onResume() { super.onResume(); }
}
