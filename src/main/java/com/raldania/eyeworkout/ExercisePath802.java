/*
 * Drives a point up and down through three callbacks that share TrackingView's static state.
 * onSecond sets the start position and bounds. onFirst advances pointY by speed times the time
 * elapsed past elapsedLimit. onThird clamps the point at each edge and reverses it. Only the top
 * edge updates the helping text, toggles direction and ticks the counter.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import app.exercise.ActionCallbacks;
import app.exercise.TrackingView;

/**
 * Moves the point up and down between 10% and 90% of exerciseAreaSize at half width; exerciseAreaSize 1000
 * gives 100 to 900 at x 500.
 */
public class ExercisePath802 implements ActionCallbacks {
    public static int minY, maxY, direction;
    public static double speed;

    @Override
    public final void onFirst() {
        // Example: speed 0.2, elapsedTime 1100 and elapsedLimit 1000 add round(0.2*100)=20 to
        // pointY; elapsedLimit is then cleared, so the next step counts all its time.
        TrackingView.pointY = TrackingView.pointY + (int) Math.round(speed *
                (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }
    @Override
    public final void onSecond() {
        minY = TrackingView.pointY = (int) Math.round(exerciseAreaSize * 0.10);
        maxY = (int) Math.round(exerciseAreaSize * 0.90);
        TrackingView.pointX = (int) Math.round(exerciseAreaSize * 0.50);
        // speed starts positive, so the first move is downward from minY.
        speed = Math.abs(TrackingView.speedFactor);

        TrackingView.elapsedLimit = longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }
    @Override
    public final void onThird() {
        if (TrackingView.pointY < minY) {
            TrackingView.pointY = minY;
            speed = speed * -1.0;

            TrackingView.elapsedLimit = fadeDurationMs;

            ActivityBasis.updateHelpingText(direction);
            direction = direction > 0 ? 0 : 1;
            ActivityBasis.tickCounter();
        }

        if (TrackingView.pointY > maxY) {
            TrackingView.pointY = maxY;
            speed = speed * -1.0;

            TrackingView.elapsedLimit = fadeDurationMs;
        }
    }
}
