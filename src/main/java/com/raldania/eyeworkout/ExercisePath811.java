/*
 * Moves a point along a plus-shaped route, with a pause at each turn. It goes down from the top
 * middle to the bottom edge and back up. It then runs from the left middle to the right edge and
 * back. onSecond sets the limits, the speed and phase 1. onFirst moves TrackingView.pointX and
 * pointY by the current velocity. onThird waits until the point passes the limit for the current
 * phase, then snaps it onto that limit, sets the next velocity and pause, and advances phase.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath811 implements ActionCallbacks {

    public static double velocityX;
    public static double velocityY;
    public static double speed;

    public static int lowLimit;
    public static int highLimit;
    public static int centrePosition;

    public static int phase; // 1..4
    public static int flipFlag; // 0/1

    @Override
    public final void onFirst() {

        // The pause held in elapsedLimit is taken off elapsedTime first. With velocityY 0.5,
        // elapsedTime 120 and elapsedLimit 100, the point moves round(0.5 × 20) = 10.
        TrackingView.pointX = TrackingView.pointX + (int) Math.round(velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.pointY = TrackingView.pointY + (int) Math.round(velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;

        // Cleared so that a pause set by onSecond or onThird holds back only the next step.
        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {
        // The limits are fractions of exerciseAreaSize. With 1000, lowLimit is 100, centrePosition is
        // 500 and highLimit is 900, so the point starts at the top middle.
        TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        lowLimit = TrackingView.pointY;
        TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        centrePosition = TrackingView.pointX;
        highLimit = (int) Math.round(AppState.exerciseAreaSize * 0.9);

        speed = Math.abs(TrackingView.speedFactor);

        phase = 1;

        velocityX = 0;

        velocityY = speed;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Set point position according to boundaries
        // and turn to the next direction

        switch (phase) {
            case 1: // down
                // The point can overshoot the limit by part of a step. Snapping it back onto the
                // limit starts the next leg from an exact position.
                if (TrackingView.pointY > highLimit) {
                    TrackingView.pointX = centrePosition;
                    TrackingView.pointY = highLimit;
                    velocityX = 0;
                    velocityY = -speed;

                    TrackingView.elapsedLimit = AppState.shortDelayMs;

                    phase++;
                }
                break;
            case 2: // up
                if (TrackingView.pointY < lowLimit) {
                    // lowLimit serves as an x value here because both axes share the same limits.
                    // The point jumps to the left middle, and the fadeDurationMs pause follows.
                    TrackingView.pointX = lowLimit;
                    TrackingView.pointY = centrePosition;
                    velocityX = speed;
                    velocityY = 0;

                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    phase++;
                }
                break;
            case 3: // right
                if (TrackingView.pointX > highLimit) {
                    TrackingView.pointX = highLimit;
                    TrackingView.pointY = centrePosition;
                    velocityX = -speed;
                    velocityY = 0;

                    TrackingView.elapsedLimit = AppState.shortDelayMs;

                    phase++;
                }
                break;
            case 4: // left
                if (TrackingView.pointX < lowLimit) {
                    TrackingView.pointX = centrePosition;
                    TrackingView.pointY = lowLimit;
                    velocityX = 0;
                    velocityY = speed;

                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    phase++;

                    // Phase 4 closes a full round. The helping text gets the current flipFlag,
                    // which then alternates between 0 and 1, and the counter ticks once.
                    ActivityBasis.updateHelpingText(flipFlag);
                    flipFlag = (flipFlag > 0) ?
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
