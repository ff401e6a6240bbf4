/*
 * Moves a point once around a circle of radius 0.4 × exerciseAreaSize from the bottom middle, then
 * goes round again in the opposite direction. onFirst advances the angle with elapsed time and
 * computes the position from it.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath831 implements ActionCallbacks {
    public static int centreX;
    public static int centreY;
    public static int directionSign; // 1/-1
    public static int toggle;
    public static double radius;
    public static double angularSpeed;
    public static double angle;

    @Override
    public final void onFirst() {
        // angularSpeed divides the elapsed time, so a larger value turns more slowly. With
        // angularSpeed 200 and 20 units of time beyond the pause, angle grows by 0.1.
        angle = angle + (TrackingView.elapsedTime - TrackingView.elapsedLimit) / angularSpeed;
        TrackingView.pointX = (int) Math.round(radius * Math.sin(angle) * directionSign + centreX);
        // y is measured from centreX, so the circle is centred at (500, 500) for exerciseAreaSize
        // 1000. At angle 0 this gives y 900, the start point.
        TrackingView.pointY = (int) Math.round(radius * Math.cos(angle) + centreX);
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {

        // With exerciseAreaSize 1000 the point starts at (500, 900), and radius is 400.
        centreX = TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * .5);
        centreY = TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * .9);

        // Math.random() lies in [0, 1), so rounding gives 0 or 1 about evenly. 0 becomes -1, and
        // the sign mirrors the circle horizontally.
        directionSign = (int) Math.round(Math.random());
        if (directionSign == 0) {
            directionSign = -1;
        }

        radius = AppState.exerciseAreaSize * .4;

        angularSpeed = AppState.speedFactor * 200.0F;
        angle = 0;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // After a full turn restart at the start point in the other direction
        if (angle >= (2 * 3.1415)) {

            angle = 0;

            TrackingView.pointX = centreX;
            TrackingView.pointY = centreY;
            TrackingView.elapsedLimit = AppState.fadeDurationMs;

            directionSign = directionSign * -1;

            ActivityBasis.updateHelpingText(toggle);
            toggle = (toggle > 0) ?
                    0 : 1;
            ActivityBasis.tickCounter();
        }
    }
}
