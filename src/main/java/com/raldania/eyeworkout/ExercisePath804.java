package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import app.exercise.ActionCallbacks;
import app.exercise.TrackingView;

/**
 * Mirror of the 803 arc using the negative root, centred at 90% of exerciseAreaSize vertically. x is
 * limited to ±40% of a 50% radius so the root stays real.
 */
public class ExercisePath804 implements ActionCallbacks {
    public static int minX, offsetY, offsetX, halfRangeX, fixedY, direction;
    public static double posX, posY, radiusSq, velocity;

    @Override
    public final void onFirst() {
        posX = posX + velocity * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        // With exerciseAreaSize 1000: at posX=±400, posY=−300, so pointY = 900−300 = 600, which equals
        // fixedY.
        posY = -Math.sqrt(radiusSq- posX * posX);

        TrackingView.pointX = (int) Math.round(posX + offsetX);
        TrackingView.pointY = (int) Math.round(posY + offsetY);

        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }
    @Override
    public final void onSecond() {
        minX = TrackingView.pointX = (int) Math.round(exerciseAreaSize * 0.10);
        // offsetY (90%) is the vertical centre and also the right endpoint x used in onThird; with
        // 1000 that is 900.
        offsetY = (int) Math.round(exerciseAreaSize * 0.90);
        offsetX = (int) Math.round(exerciseAreaSize * 0.50);
        halfRangeX = (int) Math.round(exerciseAreaSize * 0.40);
        fixedY = TrackingView.pointY = (int) Math.round(exerciseAreaSize * 0.60);
        velocity = Math.abs(TrackingView.speedFactor) * 0.90;

        posX = -halfRangeX + 1.0;
        radiusSq = offsetX * (double)offsetX;
        posY = -Math.sqrt(radiusSq- posX * posX);

        TrackingView.elapsedLimit = longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }
    @Override
    public final void onThird() {
        // Snaps to the exact arc endpoint, (100,600) for exerciseAreaSize 1000. Only this edge counts
        // a turn.
        if (posX < -halfRangeX) {
            TrackingView.pointX = minX;
            TrackingView.pointY = fixedY;
            velocity = velocity * -1.0;
            posX = -halfRangeX;

            TrackingView.elapsedLimit = fadeDurationMs;

            ActivityBasis.updateHelpingText(direction);
            direction = direction > 0 ? 0 : 1;
            ActivityBasis.tickCounter();
        }

        if (posX > halfRangeX) {
            TrackingView.pointX = offsetY;
            TrackingView.pointY = fixedY;
            velocity = velocity * -1.0;
            posX = halfRangeX;

            TrackingView.elapsedLimit = fadeDurationMs;
        }
    }
}
