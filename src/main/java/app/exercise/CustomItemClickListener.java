/*
 * Handles taps on the custom-workout screen in one of two ways, chosen by mode. With mode 0 it
 * toggles the selected row of the workout list; with any other mode it adds the tapped exercise to
 * the workout. The selection lives in the static ActivityCustom.selectedIndex, where 999 means no
 * row is selected. Adding builds an encoded entry through ActivityCustom.appendFilter, saves it
 * with AppState.saveCustomWorkout and puts a matching ExerciseItem into the adapter's list. It
 * then selects the new row, shows the row-action buttons and dismisses the add dialog.
 */
package app.exercise;

import android.view.View;
import android.widget.AdapterView;

import com.raldania.eyeworkout.ActivityCustom;

import java.util.Objects;

public final class CustomItemClickListener implements AdapterView.OnItemClickListener
{
    // 0 toggles the selected workout row, any other value adds the chosen exercise
    public final int mode;
    public final ActivityCustom activity;

    public CustomItemClickListener(ActivityCustom a, int mode) {
        this.mode = mode;
        activity = a;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // handle item click event
        switch (mode) {
            case (0) :
                int visibility = View.INVISIBLE;
                // Tapping the row that is already selected unchecks it and stores the 999
                // sentinel. Any other row overwrites selectedIndex and is checked.
                if (ActivityCustom.selectedIndex == position) {
                    activity.listView.setItemChecked(position, false);
                    ActivityCustom.selectedIndex = 999;
                } else {
                    ActivityCustom.selectedIndex = position;
                    visibility = View.VISIBLE;
                    activity.listView.setItemChecked(position, true);
                }
                // The four row-action buttons share one visibility value, so in this branch they
                // are visible exactly when a row has just been selected.
                activity.buttonRemove.setVisibility(visibility);
                activity.buttonSettings.setVisibility(visibility);
                activity.buttonUp.setVisibility(visibility);
                activity.buttonDown.setVisibility(visibility);
                activity.buttonRemove.invalidate();
                activity.buttonSettings.invalidate();
                activity.buttonUp.invalidate();
                activity.buttonDown.invalidate();
            break;
            default :
                // The entry is appended as id, amount padded to two digits, then sub id. For
                // example, id 101 with amount 5 gives "101", "05", "10".
                ActivityCustom.appendFilter(String.valueOf(AppState.exerciseId[position]));
                int amount = AppState.exerciseAmount[position];
                if (amount < 10) {
                    ActivityCustom.appendFilter("0");
                }
                ActivityCustom.appendFilter(String.valueOf(amount));
                int exerciseSubId = 10;
                if (AppState.exerciseType[position] == 7) {
                    exerciseSubId = AppState.exerciseSubId[position];
                }
                ActivityCustom.appendFilter(String.valueOf(exerciseSubId));
                // The new entry goes right after the selected row. When nothing is selected, or
                // the last row is selected, it is appended at the end instead. For example, with 5
                // rows and row 2 selected, the entry is saved and added at index 3, row 2 is
                // unchecked and selectedIndex becomes 3.
                if (ActivityCustom.selectedIndex != 999 && ActivityCustom.selectedIndex != AppState.customWorkoutCount - 1) {
                    // The position passed here is the same one used for items.add below, so the
                    // saved workout and the displayed list receive the entry at matching places.
                    AppState.saveCustomWorkout(activity, 1, ActivityCustom.selectedIndex + 1, ActivityCustom.filterText);
                    // add to list
                    activity.items.add(ActivityCustom.selectedIndex + 1, new ExerciseItem(AppState.exerciseName[position], AppState.exerciseIcon[position]));
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.setItemChecked(ActivityCustom.selectedIndex, false);
                    ActivityCustom.selectedIndex++;
                } else {
                    // Here -1 is passed to the save while the item is appended with a plain add.
                    AppState.saveCustomWorkout(activity, 1, -1, ActivityCustom.filterText);
                    // add to list
                    activity.items.add(new ExerciseItem(AppState.exerciseName[position], AppState.exerciseIcon[position]));
                    activity.adapter.notifyDataSetChanged();
                    // de-select the previous row
                    if (ActivityCustom.selectedIndex != 999) {
                        activity.listView.setItemChecked(ActivityCustom.selectedIndex, false);
                    }
                    // customWorkoutCount is read after the save, and the selection moves to its
                    // last index.
                    ActivityCustom.selectedIndex = AppState.customWorkoutCount - 1;
                }
                // Both branches end here, so the new row is checked and scrolled into view. All
                // row-action buttons and buttonGo then become visible.
                activity.listView.setItemChecked(ActivityCustom.selectedIndex, true);
                activity.listView.setSelection(ActivityCustom.selectedIndex);
                activity.buttonRemove.setVisibility(View.VISIBLE);
                activity.buttonSettings.setVisibility(View.VISIBLE);
                activity.buttonUp.setVisibility(View.VISIBLE);
                activity.buttonDown.setVisibility(View.VISIBLE);
                activity.buttonRemove.invalidate();
                activity.buttonSettings.invalidate();
                activity.buttonUp.invalidate();
                activity.buttonDown.invalidate();
                activity.buttonGo.setVisibility(View.VISIBLE);
                activity.buttonGo.invalidate();
                Objects.toString(activity.adapter);
                Objects.toString(activity.items);
                // dismiss dialog
                ActivityCustom.addDialog.dismiss();
        }
    }
}
