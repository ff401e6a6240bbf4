/*
 * Moves a point out and back along both diagonals of the square between 10% and 90% of
 * exerciseAreaSize. It runs from the bottom-left corner to the top-right and back. At the left
 * edge it is placed at the top-left corner and runs to the bottom-right and back. At the left edge
 * again it is placed at the bottom-left, and the round repeats. onSecond sets the limits, the
 * velocity and phase 1. onFirst moves the point, and onThird makes the turns for each phase.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath812 implements ActionCallbacks {
    public static int lowLimit;
    public static int highLimit;
    public static int phase;
    public static int toggle;
    public static double velocityX;
    public static double velocityY;

    @Override
    public final void onFirst() {

        // Each coordinate is rounded to int on every step, so a step of less than half a unit adds
        // no movement at all.
        TrackingView.pointX = TrackingView.pointX + (int) Math.round(velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.pointY = TrackingView.pointY + (int) Math.round(velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;

        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {
        // With exerciseAreaSize 1000 the limits are 100 and 900. The point starts at x 100, y 900 and
        // heads up and to the right.
        lowLimit = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        TrackingView.pointX = lowLimit;
        highLimit = (int) Math.round(AppState.exerciseAreaSize * 0.9);
        TrackingView.pointY = highLimit;

        phase = 1;

        double speed = Math.abs(TrackingView.speedFactor);

        // Diagonal movement: split the speed evenly over both axes
        velocityX = speed / 1.414;
        velocityY = -speed / 1.414;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Set point position according to boundaries
        // Invert velocity if hit boundary

        switch (phase) {
            case 1:
                // Every phase tests only x. On a diagonal both coordinates reach their limits
                // together, so x alone shows where a leg ends.
                if (TrackingView.pointX > highLimit) {
                    TrackingView.pointX = highLimit;
                    TrackingView.pointY = lowLimit;
                    velocityX = velocityX * -1;
                    velocityY = velocityY * -1;
                    TrackingView.elapsedLimit = AppState.shortDelayMs;

                    phase++;
                }
                break;
            case 2:
                if (TrackingView.pointX < lowLimit) {
                    TrackingView.pointX = lowLimit;
                    TrackingView.pointY = lowLimit;
                    velocityX = velocityX * -1;
                    // Multiplying by 1 keeps the vertical direction, so only the horizontal one
                    // turns. From the top-left corner the point heads down and to the right.
                    velocityY = velocityY * 1;

                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    phase++;
                }
                break;
            case 3:
                if (TrackingView.pointX > highLimit) {
                    TrackingView.pointX = highLimit;
                    TrackingView.pointY = highLimit;
                    velocityX = velocityX * -1;
                    velocityY = velocityY * -1;

                    TrackingView.elapsedLimit = AppState.shortDelayMs;

                    phase++;
                }
                break;
            case 4:
                if (TrackingView.pointX < lowLimit) {
                    TrackingView.pointX = lowLimit;
                    TrackingView.pointY = highLimit;
                    velocityX = velocityX * -1;
                    velocityY = velocityY * 1;
                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    phase++;

                    // Both diagonals are done at this point. The helping text gets toggle, toggle
                    // alternates between 0 and 1, and the counter ticks.
                    ActivityBasis.updateHelpingText(toggle);
                    toggle = (toggle > 0) ?
                            0 : 1;
                    ActivityBasis.tickCounter();
                }
                break;
        }
        if (phase > 4) {
            phase = 1;
        }
    }
}
