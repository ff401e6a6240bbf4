package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import app.exercise.ActionCallbacks;
import app.exercise.TrackingView;

/**
 * Moves along a circular arc of radius 50% of exerciseAreaSize, with x limited to ±40%. posY = sqrt(r²
 * − x²) needs |posX| ≤ radius, otherwise it becomes NaN.
 */
public class ExercisePath803 implements ActionCallbacks {
    public static int offsetY, maxX, offsetX, halfRangeX, direction;
    public static double posX, posY, radiusSq, velocity;

    @Override
    public final void onFirst() {
        posX = posX + velocity *
                (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        // With exerciseAreaSize 1000: r=500, and at posX=±400, posY=300, so pointY=400. This matches
        // the halfRangeX snap in onThird.
        posY = Math.sqrt(radiusSq- posX * posX);

        TrackingView.pointX = (int) Math.round(posX + offsetX);
        TrackingView.pointY = (int) Math.round(posY + offsetY);

        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }
    @Override
    public final void onSecond() {
        // offsetY (10%) also serves as the arc's left x; with 1000, x runs 100 to 900.
        offsetY = TrackingView.pointX = (int) Math.round(exerciseAreaSize * 0.10);
        maxX = (int) Math.round(exerciseAreaSize * 0.90);
        offsetX = (int) Math.round(exerciseAreaSize * 0.50);
        halfRangeX = TrackingView.pointY = (int) Math.round(exerciseAreaSize * 0.40);
        velocity = Math.abs(TrackingView.speedFactor) * 0.90;

        posX = -halfRangeX + 1.0;
        radiusSq = offsetX * (double)offsetX;
        posY = Math.sqrt(radiusSq- posX * posX);

        TrackingView.elapsedLimit = longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }
    @Override
    public final void onThird() {
        // Snaps to the exact arc endpoint, (100,400) for exerciseAreaSize 1000. Only this edge counts
        // a turn.
        if (posX < -halfRangeX) {
            TrackingView.pointX = offsetY;
            TrackingView.pointY = halfRangeX;
            velocity = velocity * -1.0;
            posX = -halfRangeX;

            TrackingView.elapsedLimit = fadeDurationMs;

            ActivityBasis.updateHelpingText(direction);
            direction = direction > 0 ? 0 : 1;
            ActivityBasis.tickCounter();
        }

        if (posX > halfRangeX) {
            TrackingView.pointX = maxX;
            TrackingView.pointY = halfRangeX;
            velocity = velocity * -1.0;
            posX = halfRangeX;

            TrackingView.elapsedLimit = fadeDurationMs;
        }
    }
}
