/*
 * Restores the shared ActivityCustom.settingAmount from AppState.exerciseAmount at index. It
 * resets settingPause to 10 unless that exercise's type is 7, then redraws the amount label, plus
 * the pause label when value is nonzero.
 */
package app.exercise;

import android.view.View;
import android.widget.TextView;

import com.raldania.eyeworkout.ActivityCustom;

/**
 * Resets one exercise's amount to its catalogue amount and refreshes the labels.
 */
public final class PresetClickListener implements View.OnClickListener {
    public final TextView view;
    public final TextView valueView;
    public final int index;
    public final double value;
    public final ActivityCustom host;
    public PresetClickListener(ActivityCustom host, int index, TextView view, double value, TextView valueView){
        this.host = host;
        this.index = index;
        this.view = view;
        this.value = value;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view){
        ActivityCustom.settingAmount = AppState.exerciseAmount[this.index];
        // Exercises of type 7 keep whatever pause is already set; every other type goes back to
        // 10.
        if (AppState.exerciseType[this.index] != 7) {
            ActivityCustom.settingPause = 10;
        }
        this.host.setSettingLabel(this.view, this.index);
        if (this.value != 0.0D) {
            this.host.setPauseLabel(this.valueView, this.value);
        }
    }
}
