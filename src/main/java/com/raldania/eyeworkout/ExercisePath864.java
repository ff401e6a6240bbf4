package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Joins the edge mid-points of the square as ExercisePath863 does, in two alternating loops; the
 * non-reversed loop starts on a diagonal, the reversed one with a run down the middle. All state
 * is static and shared.
 */
public class ExercisePath864 implements ActionCallbacks {

    public static double speed;
    public static double velocityX = 0;
    public static double velocityY = 0;
    /**
     * Speed over about sqrt(2): speed 2 gives about 1.414 per axis, about 2 along the
     * diagonal.
     */
    public static double diagonalSpeed;
    public static int maxLimit;
    public static int minLimit;
    /**
     * Mid-point on both axes; with limits at 0.10 and 0.90 of exerciseAreaSize, diagonals from one
     * edge middle land on the next edge middle.
     */
    public static int startPosition;
    public static boolean reversed;
    /**
     * Starts at 0 and is kept across onSecond calls.
     */
    public static int direction;

    /**
     * ElapsedLimit is deducted from one step only, then cleared. Rounding per call drops movement
     * under half a unit.
     */
    @Override
    public final void onFirst() {
        // SET START POINTS
        app.exercise.TrackingView.pointX += (int)Math.round(
            velocityX * (app.exercise.TrackingView.elapsedTime - app.exercise.TrackingView.elapsedLimit)
        );
        app.exercise.TrackingView.pointY += (int)Math.round(
            velocityY * (app.exercise.TrackingView.elapsedTime - app.exercise.TrackingView.elapsedLimit)
        );
        // NEXT PHASE
        app.exercise.TrackingView.startTime = app.exercise.TrackingView.now;
        app.exercise.TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {
        // SET BASICS
        app.exercise.TrackingView.pointY = minLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.10);
        // exerciseAreaSize 1000 gives 100, 500 and 900; the point starts at (500, 100) heading
        // diagonally down-right to (900, 500).
        app.exercise.TrackingView.pointX = startPosition = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.50);
        maxLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.90);
        //SET MOTION
        speed = Math.abs(app.exercise.TrackingView.speedFactor);
        reversed = false;
        // 1.414 is about sqrt(2)
        diagonalSpeed = speed / 1.414;
        // SET MOTION
        velocityX = velocityY = diagonalSpeed;
        // NEXT PHASE
        app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.longDelayMs;
        app.exercise.TrackingView.startTime = System.currentTimeMillis();
    }


    @Override
    public final void onThird() {
        // Each branch snaps onto limits, so the strict comparisons keep later checks in this call
        // from firing. Reversed loop: down the middle, diagonal up-left to the left middle, right
        // across, diagonal up-left to the top middle.
        if (reversed) {
            // CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityY = velocityX = diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                // Only a top-edge hit ends a loop and calls tickCounter.
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                direction = direction > 0 ? 0 : 1;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                reversed = false;
            }
            // CHECK POINT IS OVER RIGHT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityY = velocityX = -diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER LEFT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityX = speed;
                velocityY = 0;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER BOTTOM EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                app.exercise.TrackingView.pointY = maxLimit;
                // SET MOTION
                velocityY = velocityX = -diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
        } else {
            // CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                // Non-reversed loop: diagonal down to the right middle, left across, diagonal down
                // to the bottom middle, up to the top, ending here.
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityY = speed;
                velocityX = 0;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                // Same toggle as direction > 0 ? 0 : 1.
                direction = direction <= 0 ? 1 : 0;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                // The reversed loop starts with the run down the middle set above.
                reversed = true;
            }
            // CHECK POINT IS OVER RIGHT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityY = 0;
                velocityX = -speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER LEFT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityX = velocityY = diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER BOTTOM EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                app.exercise.TrackingView.pointY = maxLimit;
                // SET MOTION
                velocityY = -speed;
                velocityX = 0;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
        }
    }
}
