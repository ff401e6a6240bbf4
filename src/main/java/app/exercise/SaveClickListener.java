/*
 * Action 0 copies the edited amount and pause into the custom workout arrays at
 * ActivityCustom.selectedIndex, saves the workout and closes the settings dialog; any other action
 * only closes the add dialog.
 */
package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivityCustom;

public final class SaveClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityCustom host;
    public SaveClickListener(ActivityCustom host, int action){
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view){
        switch (action){
            default:
                ActivityCustom.addDialog.dismiss();
                break;
            case 0:
                // With workout mode 4, HandsView reads customAmounts in place of exerciseAmount.
                AppState.customAmounts[ActivityCustom.selectedIndex] = ActivityCustom.settingAmount;
                // selectedIndex must be a valid index into both arrays, or these writes throw
                // before anything is saved.
                AppState.customPauseFactors[ActivityCustom.selectedIndex] = ActivityCustom.settingPause;
                AppState.saveCustomWorkout(host, 0, -1, "");
                ActivityCustom.settingsDialog.dismiss();
        }
    }
}
