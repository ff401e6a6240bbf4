/*
 * Shows and times the pause between exercises. The constructor loads the step's duration into
 * ActivityBasis.totalValue, from customAmounts in workout mode 4 and otherwise from exerciseAmount
 * via exerciseSequence. It sets both hint strings to the pause name, previews the next step, and
 * enables navigation and clicks. onDraw passes the time since construction, minus
 * ActivityBasis.pausedTotal, to setProgress and posts another redraw, so it keeps redrawing while
 * attached.
 */
package app.exercise;

import android.graphics.Canvas;
import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

public final class PauseView extends View {
    public final long startTime;

    public PauseView(PauseFragment pauseFragment, androidx.fragment.app.FragmentActivity context) {
        super(context);

        if (AppState.workoutMode != 4) {
            ActivityBasis.totalValue = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
        }
        ActivityBasis.updateCounterText(context);
        ActivityBasis.navEnable = true;
        AppState.hintAboveZero = pauseFragment.p(R.string.name_pause);
        AppState.hintAtZero = pauseFragment.p(R.string.name_pause);
        // show the next exercise, if there is one
        if (AppState.currentStep + 1 < AppState.stepTotal) {
            pauseFragment.titleImage.setImageResource(AppState.exerciseIcon[AppState.exerciseSequence[AppState.currentStep + 1]]);
            pauseFragment.titleText.setText(AppState.exerciseName[AppState.exerciseSequence[AppState.currentStep + 1]]);
        }
        startTime = System.currentTimeMillis();
        ActivityBasis.updateHelpingText(1);
        ActivityBasis.clickEnable = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        double timeSpent = now - startTime - ActivityBasis.pausedTotal;
        // Converts milliseconds to seconds: 4500 ms elapsed with 1000 ms paused gives 3.5.
        double timePassedInSecs = 0.001 * timeSpent;
        if (ActivityBasis.navEnable) ActivityBasis.setProgress(timePassedInSecs);
        postInvalidate();
    }
}
