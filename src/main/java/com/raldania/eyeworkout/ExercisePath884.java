/*
 * Sends the tracking point straight out from the centre along one of twelve directions, 30° apart,
 * and back again, choosing an unused direction for each trip. onSecond clears the used flags and
 * picks the first direction. onFirst moves the point along the current angle as distance changes.
 * onThird reverses the point at the far end and, back at the centre, counts the trip and picks the
 * next direction.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath884 implements ActionCallbacks {
    public static double speed, distance, maxDistance;

    public static int startIndex;
    public static boolean found;

    /**
     * Twelve directions in radians, π/6 apart; used records which of them have already had a trip.
     */
    public static final double[] angles = new double[12];
    public static final boolean[] used = new boolean[12];

    public static double angle;

    public static int center;
    /**
     * Number of trips started, set to 1 along with the first direction; the search for a new
     * direction runs only while this is 12 or less.
     */
    public static int cycleCount;

    public static int sideIndex;

    @Override
    public final void onFirst() {
        // distance is how far the point is from the centre and grows by speed per ms. Angle 0
        // points along +Y.
        int x = (int) Math.round(center + (distance += speed * (TrackingView.elapsedTime - TrackingView.elapsedLimit)) * Math.sin((angle)));

        TrackingView.pointX = x;
        TrackingView.pointY = (int) Math.round(center + distance * Math.cos(angle));

        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }

    @Override
    public final void onSecond() {
        angles[0] = 0.;
        angles[1] = 0.5236;
        angles[2] = 1.0472;
        angles[3] = 1.5708;
        angles[4] = 2.0944;
        angles[5] = 2.618;

        angles[6] = 3.1416;
        angles[7] = 3.6652;
        angles[8] = 4.1888;
        angles[9] = 4.7124;
        angles[10] = 5.236;
        angles[11] = 5.7596;

        used[0] = false;
        used[1] = false;
        used[2] = false;
        used[3] = false;
        used[4] = false;
        used[5] = false;

        used[6] = false;
        used[7] = false;
        used[8] = false;
        used[9] = false;
        used[10] = false;
        used[11] = false;

        cycleCount = 1;

        // Math.round(11 × random) yields an index from 0 to 11.
        startIndex = (int) Math.round(11 * Math.random());
        used[startIndex] = true;

        angle = angles[startIndex];

        center = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        TrackingView.pointX = TrackingView.pointY = center;

        // With speedFactor 1 the point moves 0.5 per unit; with exerciseAreaSize 1000, maxDistance
        // 400 is reached in 800 units.
        speed = Math.abs(TrackingView.speedFactor) * 0.5;
        maxDistance = AppState.exerciseAreaSize * 0.4;
        distance = 0.;

        TrackingView.elapsedLimit = AppState.longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Clamp at the far point (0.4 × exerciseAreaSize), then head back after a short pause.
        if (distance > maxDistance) {
            distance = maxDistance;
            speed *= -1.;
            TrackingView.elapsedLimit = AppState.shortDelayMs;
        }

        // A negative distance means the inward leg has passed the centre.
        if (distance < 0.) {
            ActivityBasis.updateHelpingText(sideIndex);
            sideIndex = sideIndex > 0 ? 0 : 1;
            ActivityBasis.tickCounter();

            cycleCount++;

            distance = 0.;
            // Makes speed positive again for the next outward leg.
            speed *= -1.;
            TrackingView.elapsedLimit = AppState.fadeDurationMs;

            // Pick the next unused direction, scanning forward from a random index
            startIndex = (int) Math.round(11 * Math.random());
            // While cycleCount is 12 or less, at most cycleCount − 1 directions are used, so the
            // scan finds a free one within one lap. From 13 on, the loop exits at once and angle
            // keeps its last value, because used is cleared only in onSecond.
            while (!found) {
                if (cycleCount <= 12) {
                    if (used[startIndex]) {
                        startIndex++;
                        if (startIndex > 11)
                            startIndex = 0;
                    } else {
                        found = true;
                        used[startIndex] = true;
                        angle = angles[startIndex];
                    }
                } else {
                    break;
                }
            }

            // Reset so the next search starts with found false.
            found = false;

            TrackingView.pointX = TrackingView.pointY = center;

        }
    }
}
