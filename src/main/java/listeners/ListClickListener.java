/*
 * Handles taps on list rows. In mode 2 it fills the shared AppState session fields for a run of
 * one exercise, starts ActivityBasis and finishes the current screen. In any other mode a tap has
 * no effect.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raldania.eyeworkout.ActivityBasis;

import app.exercise.AppState;

/**
 * Mode 2 serves the exercise list: the tapped row (exercise position + 1) is run on its own in
 * ActivityBasis, and listPosition keeps the row for the way back to the list.
 */
public final class ListClickListener implements AdapterView.OnItemClickListener
{
    public final Activity activity;
    public final int mode;

    public ListClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 2) {
            AppState.listPosition = position;
            AppState.stepTotal = 1;
            // Row positions start at 0 and exercise numbers at 1, so tapping the third row
            // (position 2) runs exercise 3.
            AppState.exerciseSequence = new int[] {position + 1};
            AppState.speedMultiplier = 1;
            AppState.resetSession();
            // ActivityBasis opens the single-exercise layout.
            AppState.singleExerciseFromList = true;
            activity.startActivity(new Intent(activity, ActivityBasis.class));
            // Finishing the list screen keeps it from staying under ActivityBasis on the back
            // stack.
            activity.finish();
        }
    }
}
