package app.exercise;

import android.graphics.Canvas;
import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

/**
 * Pause screen between exercises. It shows the next exercise's image and title and runs the
 * countdown timer.
 */
public final class PauseView extends View {
    public final long startTime;

    public PauseView(PauseFragment pauseFragment, androidx.fragment.app.v_2 context) {
        super(context);

        // Unlike TrackingView, the non-custom duration is not scaled by speedMultiplier.
        if (Session.speedLevel != 4) {
            ActivityBasis.exerciseTime = Session.exerciseSpeed[Session.exerciseSequence[Session.currentStep]];
        } else {
            ActivityBasis.exerciseTime = Session.customMinutes[Session.currentStep];
        }
        ActivityBasis.initTimer(context);
        ActivityBasis.running = true;
        Session.decimalPoint = pauseFragment.p(R.string.name_pause);
        Session.valueSeparator = pauseFragment.p(R.string.name_pause);
        // show the next exercise, if there is one
        if (Session.currentStep + 1 < Session.stepTotal) {
            pauseFragment.titleImage.setImageResource(Session.exerciseDuration[Session.exerciseSequence[Session.currentStep + 1]]);
            pauseFragment.titleText.setText(Session.exerciseName[Session.exerciseSequence[Session.currentStep + 1]]);
        }
        startTime = System.currentTimeMillis();
        ActivityBasis.setPhase(1);
        ActivityBasis.started = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Time spent paused is excluded, e.g. 12,500 ms since start − 2,000 ms paused → 10.5 s.
        double timeSpent = now - startTime - ActivityBasis.pausedTime;
        double timePassedInSecs = 0.001 * timeSpent;
        if (ActivityBasis.running) ActivityBasis.updateTimer(timePassedInSecs);
        postInvalidate();
    }
}
