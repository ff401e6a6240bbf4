/*
 * Drives a point back and forth horizontally through three callbacks that share TrackingView's
 * static state. onSecond sets the start position and bounds. onFirst advances pointX by speed
 * times the time elapsed past elapsedLimit. onThird clamps the point at each edge and reverses it.
 * Only the left edge updates the helping text, toggles direction and ticks the counter.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import app.exercise.ActionCallbacks;
import app.exercise.TrackingView;

/**
 * Moves the point left and right between 10% and 90% of exerciseAreaSize at half height; exerciseAreaSize
 * 1000 gives 100 to 900 at y 500.
 */
public class ExercisePath801 implements ActionCallbacks {
    public static int minX, maxX, direction;
    public static double speed;

    @Override
    public final void onFirst() {
        // Example: speed 0.2, elapsedTime 1100 and elapsedLimit 1000 add round(0.2*100)=20 to
        // pointX; elapsedLimit is then cleared, so the next step counts all its time.
        TrackingView.pointX = TrackingView.pointX + (int) Math.round(speed *
                (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }
    @Override
    public final void onSecond() {
        minX = TrackingView.pointX = (int) Math.round(exerciseAreaSize * 0.10);
        maxX = (int) Math.round(exerciseAreaSize * 0.90);
        TrackingView.pointY = (int) Math.round(exerciseAreaSize * 0.50);
        // speed starts positive, so the first move is to the right from minX.
        speed = Math.abs(TrackingView.speedFactor);

        TrackingView.elapsedLimit = longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }
    @Override
    public final void onThird() {
        if (TrackingView.pointX < minX) {
            TrackingView.pointX = minX;
            speed = speed * -1.0;

            TrackingView.elapsedLimit = fadeDurationMs;

            ActivityBasis.updateHelpingText(direction);
            direction = direction > 0 ? 0 : 1;
            ActivityBasis.tickCounter();
        }

        if (TrackingView.pointX > maxX) {
            TrackingView.pointX = maxX;
            speed = speed * -1.0;

            TrackingView.elapsedLimit = fadeDurationMs;
        }
    }
}
