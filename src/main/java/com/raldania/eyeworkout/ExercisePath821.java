/*
 * Moves a point around the square between 10% and 90% of exerciseAreaSize, one lap clockwise and
 * the next anticlockwise. Both laps start and end at the top-left corner. onSecond sets the
 * limits, the speed, phase 1 and the forward direction, and onFirst moves the point. onThird snaps
 * the point to each corner it passes and sets the velocity for the next side. reversedFlag picks
 * one of two phase tables. The forward table counts phase up from 1 to 4, and the reversed one
 * counts from 1 down through 4, 3 and 2.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath821 implements ActionCallbacks {

    public static double velocityX;
    public static double velocityY;
    public static double speed;

    public static int lowLimit;
    public static int highLimit;

    public static boolean reversedFlag;

    public static int phase; // 1..4
    public static int toggle; // 0/1

    @Override
    public final void onFirst() {

        // With speed 2, elapsedTime 50 and a pending pause of 30, the point moves round(2 × 20) =
        // 40 along the current side.
        TrackingView.pointX = TrackingView.pointX + (int) Math.round(velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.pointY = TrackingView.pointY + (int) Math.round(velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;

        // Reset so that the corner pause set by onThird delays only the first step after it.
        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {
        reversedFlag = false;

        phase = 1;

        // With exerciseAreaSize 1000 the square spans 100 to 900 on both axes. The point starts at the
        // top-left corner and moves right.
        TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * .1);
        TrackingView.pointY = TrackingView.pointX;
        lowLimit = TrackingView.pointX;
        highLimit = (int) Math.round(AppState.exerciseAreaSize * .9);

        // speed is kept in a field because every later turn builds the velocity from it.
        velocityX = speed = Math.abs(TrackingView.speedFactor);
        velocityY = 0;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Set point position according to boundaries
        // and turn to the next side of the square;
        // the reversed round runs the phases backwards
        if (!reversedFlag) {
            // The forward lap runs right along the top, down the right side, left along the bottom
            // and up the left side. Each phase tests only the limit its side runs toward.
            switch (phase) {
                case 1:
                    if (TrackingView.pointX > highLimit) {
                        TrackingView.pointX = highLimit;
                        TrackingView.pointY = lowLimit;
                        velocityX = 0;
                        velocityY = speed;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase++;
                    }
                    break;
                case 2:
                    if (TrackingView.pointY > highLimit) {
                        TrackingView.pointX = highLimit;
                        TrackingView.pointY = highLimit;
                        velocityX = -speed;
                        velocityY = 0;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase++;
                    }
                    break;
                case 3:
                    if (TrackingView.pointX < lowLimit) {
                        TrackingView.pointX = lowLimit;
                        TrackingView.pointY = highLimit;
                        velocityX = 0;
                        velocityY = -speed;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase++;
                    }
                    break;
                case 4:
                    if (TrackingView.pointY < lowLimit) {
                        TrackingView.pointX = lowLimit;
                        TrackingView.pointY = lowLimit;
                        // Leaving the top-left corner downward starts the reversed lap, whose
                        // phase 1 tests the bottom edge. The check below wraps phase from 5 to 1.
                        velocityX = 0;
                        velocityY = speed;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase++;

                        ActivityBasis.updateHelpingText(toggle);
                        toggle = (toggle > 0) ?
                                0 : 1;
                        ActivityBasis.tickCounter();

                        // Set here so that the next call uses the reversed table. This call has
                        // already left the switch.
                        reversedFlag = true;
                    }
                    break;
            }
            if (phase > 4) {
                phase = 1;
            }
        } else {
            // The reversed lap runs down the left side, right along the bottom, up the right side
            // and left along the top. Its first turn takes phase from 1 to 0, and the wrap below
            // makes that 4.
            switch (phase) {
                case 1:
                    if (TrackingView.pointY > highLimit) {
                        TrackingView.pointX = lowLimit;
                        TrackingView.pointY = highLimit;
                        velocityX = speed;
                        velocityY = 0;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase--;
                    }
                    break;
                case 2:
                    if (TrackingView.pointX < lowLimit) {
                        TrackingView.pointX = lowLimit;
                        TrackingView.pointY = lowLimit;
                        velocityX = speed;
                        velocityY = 0;
                        // Only the end of the reversed lap pauses for fadeDurationMs. The forward
                        // lap ends at the same corner with shortDelayMs.
                        TrackingView.elapsedLimit = AppState.fadeDurationMs;

                        // The forward table starts at phase 1 moving right, and the velocity set
                        // just above matches that.
                        phase = 1;

                        ActivityBasis.updateHelpingText(toggle);
                        toggle = (toggle > 0) ?
                                0 : 1;
                        ActivityBasis.tickCounter();

                        reversedFlag = false;
                    }
                    break;
                case 3:
                    if (TrackingView.pointY < lowLimit) {
                        TrackingView.pointX = highLimit;
                        TrackingView.pointY = lowLimit;
                        velocityX = -speed;
                        velocityY = 0;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase--;
                    }
                    break;
                case 4:
                    if (TrackingView.pointX > highLimit) {
                        TrackingView.pointX = highLimit;
                        TrackingView.pointY = highLimit;
                        velocityX = 0;
                        velocityY = -speed;
                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        phase--;
                    }
                    break;
            }
            // Only reversed phase 1 can bring phase to 0, which wraps to 4.
            if (phase < 1) {
                phase = 4;
            }
        }
    }
}
