/*
 * Moves a point around a diamond whose vertices are the middles of the sides of the square between
 * 10% and 90% of exerciseAreaSize. Starting at the top vertex, one lap runs top, right, bottom,
 * left. The next lap runs top, left, bottom, right, and reversedFlag chooses which set of turns
 * onThird applies. There is no phase counter. Each leg crosses only the limit at the vertex it
 * heads for, so the limit that was crossed shows which vertex was reached.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath822 implements ActionCallbacks {

    public static int lowLimit;
    public static int highLimit;
    public static int centrePosition;

    public static int toggle;

    public static double velocityX;
    public static double velocityY;
    public static double speed;

    public static boolean reversedFlag;

    @Override
    public final void onFirst() {

        // The pause in elapsedLimit is taken off elapsedTime before the step, and each coordinate
        // is rounded to int on its own.
        TrackingView.pointX = TrackingView.pointX + (int) Math.round(velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.pointY = TrackingView.pointY + (int) Math.round(velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit));
        TrackingView.startTime = TrackingView.now;

        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {
        // The diamond's vertices sit at the middle of each side of the box between the limits.
        // With exerciseAreaSize 1000 the top vertex is at (500, 100).
        TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        lowLimit = TrackingView.pointY;
        TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        centrePosition = TrackingView.pointX;
        highLimit = (int) Math.round(AppState.exerciseAreaSize * 0.9);

        speed = Math.abs(TrackingView.speedFactor);
        // 0.7072 is close to 1/√2, so the speed along each diagonal side stays near the
        // speedFactor magnitude. With speed 1, each axis gets 0.7072.
        speed = speed * 0.7072;

        reversedFlag = false;

        // Both are positive, so the point leaves the top vertex toward the right vertex.
        velocityX = speed;
        velocityY = speed;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Turn at each corner of the diamond;
        // the reversed round runs the other way
        if (!reversedFlag) {

            // These are separate if statements, not else-if. A snapped point lies within both
            // limits for a non-negative exerciseAreaSize. The strict comparisons then keep a later
            // check in the same call from firing on it.
            if (TrackingView.pointY < lowLimit) {
                // Reaching the top vertex ends a forward lap. The point then heads for the left
                // vertex, which begins the reversed lap, and the counter ticks once per lap.
                TrackingView.pointX = centrePosition;
                TrackingView.pointY = lowLimit;
                velocityX = -speed;
                velocityY = speed;

                TrackingView.elapsedLimit = AppState.fadeDurationMs;

                ActivityBasis.updateHelpingText(toggle);
                // toggle <= 0 ? 1 : 0 alternates the same way as the toggle > 0 ? 0 : 1 form in
                // the reversed branch.
                toggle = (toggle <= 0) ?
                        1 : 0;
                ActivityBasis.tickCounter();

                reversedFlag = true;
            }

            // The remaining three checks turn at the right, bottom and left vertices, and each one
            // pauses only for shortDelayMs.
            if (TrackingView.pointX > highLimit) {
                TrackingView.pointX = highLimit;
                TrackingView.pointY = centrePosition;
                velocityX = -speed;
                velocityY = speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }

            if (TrackingView.pointY > highLimit) {
                TrackingView.pointX = centrePosition;
                TrackingView.pointY = highLimit;
                velocityX = -speed;
                velocityY = -speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }

            if (TrackingView.pointX < lowLimit) {
                TrackingView.pointX = lowLimit;
                TrackingView.pointY = centrePosition;
                velocityX = speed;
                velocityY = -speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }
        } else {
            // The reversed lap ends back at the top vertex. The point heads for the right vertex
            // again, reversedFlag returns to false, and the helping text and counter update as in
            // the forward branch.
            if (TrackingView.pointY < lowLimit) {
                TrackingView.pointX = centrePosition;
                TrackingView.pointY = lowLimit;
                velocityX = speed;
                velocityY = speed;

                TrackingView.elapsedLimit = AppState.fadeDurationMs;

                ActivityBasis.updateHelpingText(toggle);
                toggle = (toggle > 0) ?
                        0 : 1;
                ActivityBasis.tickCounter();

                reversedFlag = false;
            }

            // The point goes from the left vertex to the bottom, then to the right vertex, then
            // back to the top.
            if (TrackingView.pointX < lowLimit) {
                TrackingView.pointX = lowLimit;
                TrackingView.pointY = centrePosition;
                velocityX = speed;
                velocityY = speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }

            if (TrackingView.pointY > highLimit) {
                TrackingView.pointX = centrePosition;
                TrackingView.pointY = highLimit;
                velocityX = speed;
                velocityY = -speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }

            if (TrackingView.pointX > highLimit) {
                TrackingView.pointX = highLimit;
                TrackingView.pointY = centrePosition;
                velocityX = -speed;
                velocityY = -speed;

                TrackingView.elapsedLimit = AppState.shortDelayMs;
            }
        }
    }
}
