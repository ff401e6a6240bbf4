/*
 * Moves the tracking point around a closed loop, then around its mirror image. Each loop climbs
 * from bottom centre to one side, makes two half-circle arcs across the top and descends back to
 * bottom centre. onSecond derives the geometry from exerciseAreaSize and sets the starting state.
 * onFirst advances the point by the elapsed time, using the climb/descent formula or the arc
 * formula as moving selects. onThird detects the end of the current phase, snaps the point onto
 * the exact vertex and loads the offsets, velocities and flags for the next phase. All state is
 * static and shared by the three methods, and elapsedLimit carries a transition's pause into the
 * next onFirst.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Each repeat climbs from the bottom centre to one side, arcs over to the far side, and descends
 * back to the bottom centre. Rounds alternate between counterclockwise (climbs left first) and
 * clockwise (climbs right first). With exerciseAreaSize 1000, the counterclockwise climb runs from
 * (500, 920) to (100, 300).
 */
public class ExercisePath883 implements ActionCallbacks {
    public static int centerY;

    /**
     * Marks as fractions of exerciseAreaSize: startX 0.5, halfSpan 0.1, farX 0.7, nearX 0.9 and
     * endY 0.3.
     */
    public static int startX, halfSpan, farX, nearX, endY;

    public static boolean clockwise;
    /**
     * Phase 1 is the climb, phases 2 and 3 are the two arcs and phase 4 is the descent; onThird
     * steps through them in order and then returns to 1.
     */
    public static int phase;

    /**
     * Chooses the formula in onFirst: true during the arcs (phases 2 and 3), false during the
     * climb and descent.
     */
    public static boolean moving;

    /**
     * Arc angle in radians, placing the point at offset + orbitRadius·(sin θ, cos θ); 4.7124
     * (3π/2) is a circle's left end and 1.5708 (π/2) its right end.
     */
    public static double theta;
    public static double angularVelocity;
    public static double orbitRadius;
    public static int offsetX, offsetY;
    /**
     * Sweep parameter of the climb and descent, running from 0 at bottom centre to halfTurn at the
     * top of the side; angularVelocity is its rate per unit of elapsed time.
     */
    public static double angle;
    public static double halfTurn;

    public static double scale;

    /**
     * Mirrors the X swing: -1 keeps the climb or descent left of startX, 1 keeps it right.
     */
    public static int step;

    /**
     * Side mark passed to ActivityBasis.updateHelpingText at the end of each loop and then toggled
     * between 0 and 1.
     */
    public static int sideIndex;

    @Override
    public final void onFirst() {
        if (moving) {
            if (clockwise) {
                // elapsedTime minus elapsedLimit is the time this frame advances; clockwise arcs
                // raise theta and counterclockwise arcs lower it.
                theta += (TrackingView.elapsedTime - TrackingView.elapsedLimit) / scale;
            } else
                theta -= (TrackingView.elapsedTime - TrackingView.elapsedLimit) / scale;

            TrackingView.pointX = (int) Math.round(offsetX + orbitRadius * Math.sin((theta)));
            TrackingView.pointY = (int) Math.round(offsetY + orbitRadius * Math.cos((theta)));
        } else {
            // angle is advanced inside the expression before cos uses it. With exerciseAreaSize
            // 1000, step -1 and offsetX 300, angle 0 gives X 500 and angle π gives X 100.
            TrackingView.pointX = (int) Math.round(offsetX + -2 * halfSpan * Math.cos((angle += angularVelocity * (TrackingView.elapsedTime - TrackingView.elapsedLimit))) * step);
            // Over a half turn Y rises by 2π·halfSpan, about 0.628 × exerciseAreaSize. That takes it
            // from 0.92 to about 0.29, which the phase end snaps to endY (0.3).
            TrackingView.pointY = (int) Math.round(offsetY + -2 * angle * halfSpan);
        }

        // Restarting the clock and clearing elapsedLimit means a transition's pause is deducted
        // from one frame only.
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }

    @Override
    public final void onSecond() {
        // Needs exerciseAreaSize ≥ 5 so halfSpan is not 0; at 0 angularVelocity becomes infinite.
        // halfSpan is also used directly as the left X.
        halfSpan = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        startX = TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        farX = (int) Math.round(AppState.exerciseAreaSize * 0.7);
        nearX = (int) Math.round(AppState.exerciseAreaSize * 0.9);
        endY = (int) Math.round(AppState.exerciseAreaSize * 0.3);
        centerY = TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * 0.92);
        // π and its multiples appear as fixed approximations, and the phase tests compare against
        // them, so theta and angle are snapped back onto these values at each transition.
        halfTurn = 3.1416;
        orbitRadius = AppState.exerciseAreaSize * 0.2;

        // theta moves by elapsed/scale; with speedFactor 1 the scale is 200, so a half-turn arc
        // takes about 628 units.
        scale = 200.0F * AppState.speedFactor;
        // Starts at a circle's left end, where the first counterclockwise arc begins, at
        // (halfSpan, endY).
        theta = 4.7124;

        clockwise = false;

        // Centre of the first, leftward climb at 0.3 × exerciseAreaSize; with step -1 the swing at
        // angle 0 lands on startX.
        offsetX = startX - 2 * halfSpan;
        offsetY = centerY;

        angle = 0.;
        // With exerciseAreaSize 1000 and speedFactor 1 this is 0.0035 per unit, so the climb's
        // half turn takes about 898 units.
        angularVelocity = 0.35 / (double) halfSpan * (double) AppState.speedFactor;

        moving = false;
        phase = 1;
        step = -1;

        TrackingView.elapsedLimit = AppState.longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Each case pairs a phase with its exit test. A crossing past the target is snapped onto
        // the exact vertex, so rounding does not drift from loop to loop.
        if (clockwise) {
            switch (phase) {
                case 1:
                    // The clockwise climb ends at (nearX, endY). The arc then runs round (farX,
                    // endY), with theta rising from π/2, the value the counterclockwise loop left
                    // it at.
                    if (angle > halfTurn) {
                        angle = halfTurn;
                        TrackingView.pointX = nearX;
                        TrackingView.pointY = endY;
                        angularVelocity = 0;
                        phase = 2;
                        moving = true;
                        offsetX = farX;
                        offsetY = endY;
                    }
                    break;
                case 2:
                    // The first arc ends at (startX, endY); theta restarts at π/2 so the second
                    // arc, round (endY, endY), begins at its right end.
                    if (theta > 4.7124) {
                        theta = 1.5708;
                        angle = 0.;
                        TrackingView.pointX = startX;
                        TrackingView.pointY = endY;

                        TrackingView.elapsedLimit = AppState.shortDelayMs;

                        // endY doubles as the centre X, since both are 0.3 × exerciseAreaSize.
                        offsetX = offsetY = endY;

                        phase = 3;
                    }
                    break;
                case 3:
                    // The second arc ends at the far left. The descent uses the left-side formula
                    // with a negative angularVelocity, so angle runs from π back to 0.
                    if (theta > 4.7124) {
                        theta = 4.7124;
                        angle = halfTurn;
                        TrackingView.pointX = halfSpan;
                        TrackingView.pointY = endY;

                        offsetX = startX - 2 * halfSpan;
                        offsetY = centerY;

                        angularVelocity = -0.35 / (double) halfSpan * (double) AppState.speedFactor;
                        phase = 4;
                        step = -1;
                        moving = false;
                    }
                    break;
                case 4:
                    // Back at bottom centre, angularVelocity is made positive again and the
                    // left-side climb is set up for the counterclockwise loop; the side mark and
                    // the counter update here once per loop.
                    if (angle < 0.) {
                        angle = 0.;
                        TrackingView.pointX = startX;
                        TrackingView.pointY = centerY;

                        TrackingView.elapsedLimit = AppState.fadeDurationMs;

                        offsetX = startX - 2 * halfSpan;
                        offsetY = centerY;
                        angularVelocity *= -1.;

                        phase = 1;
                        step = -1;

                        ActivityBasis.updateHelpingText(sideIndex);
                        sideIndex = sideIndex > 0 ? 0 : 1;
                        ActivityBasis.tickCounter();

                        clockwise = false;
                    }
                    break;
            }
        } else {
            switch (phase) {
                case 1:
                    // The counterclockwise climb ends at (halfSpan, endY). angle is frozen at π
                    // while the arc runs round (endY, endY), with theta falling from 3π/2.
                    if (angle > halfTurn) {
                        angle = halfTurn;
                        TrackingView.pointX = halfSpan;
                        TrackingView.pointY = endY;
                        offsetX = offsetY = endY;

                        angularVelocity = 0;
                        phase = 2;
                        moving = true;
                    }

                    break;
                case 2:
                    // The first arc ends at (startX, endY); theta restarts at 3π/2 so the second
                    // arc, round (farX, endY), begins at its left end.
                    if (theta < 1.5708) {
                        theta = 4.7124;
                        angle = 0.;
                        TrackingView.pointX = startX;
                        TrackingView.pointY = endY;

                        TrackingView.elapsedLimit = AppState.shortDelayMs;
                        offsetX = farX;
                        offsetY = endY;

                        phase = 3;
                    }
                    break;
                case 3:
                    // The second arc ends at (nearX, endY). The descent runs on the right with
                    // step 1 and angle falling from π, so X goes from 0.9 to 0.5 of
                    // exerciseAreaSize.
                    if (theta < 1.5708) {
                        theta = 1.5708;
                        angle = halfTurn;
                        TrackingView.pointX = nearX;
                        TrackingView.pointY = endY;

                        offsetX = startX + 2 * halfSpan;
                        offsetY = centerY;

                        angularVelocity = -0.35 / (double) halfSpan * (double) AppState.speedFactor;
                        phase = 4;
                        step = 1;
                        moving = false;
                    }
                    break;
                case 4:
                    // The loop is complete, so the right-side climb is set up for the clockwise
                    // branch; theta was left at π/2, where the clockwise first arc starts.
                    if (angle < 0.) {
                        angle = 0.;
                        TrackingView.pointX = startX;
                        TrackingView.pointY = centerY;

                        TrackingView.elapsedLimit = AppState.fadeDurationMs;

                        offsetX = startX + 2 * halfSpan;
                        offsetY = centerY;
                        angularVelocity *= -1.;

                        phase = 1;
                        step = 1;

                        ActivityBasis.updateHelpingText(sideIndex);
                        sideIndex = sideIndex <= 0 ? 1 : 0;
                        ActivityBasis.tickCounter();

                        clockwise = true;
                    }

                    break;
            }
        }
    }
}
