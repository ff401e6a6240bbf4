package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Moves the point between the mid-points of the four edges of the square from minLimit to
 * maxLimit, in two alternating loops. Each edge is met once per loop, so no moving flag is needed.
 * All state is static.
 */
public class ExercisePath863 implements ActionCallbacks {

    public static double speed;
    public static double velocityX = 0;
    public static double velocityY = 0;
    /**
     * Speed over about sqrt(2), so diagonal legs move at speed overall.
     */
    public static double diagonalSpeed;
    public static int maxLimit;
    public static int minLimit;
    /**
     * Mid-point on both axes, as the same fraction of exerciseAreaSize is used for x and y.
     */
    public static int startPosition;
    public static boolean reversed;
    public static int direction;

    /**
     * Deducts elapsedLimit from one step and then clears it; each step is rounded, so movement
     * under half a unit per call is dropped.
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
        // exerciseAreaSize 1000 gives 100, 500 and 900; the point starts at the top middle, (500,
        // 100), heading down.
        app.exercise.TrackingView.pointX = startPosition = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.50);
        // 0.50 is halfway between 0.10 and 0.90, so a diagonal from one edge mid-point meets the
        // next edge at its mid-point: 400 across and 400 along for exerciseAreaSize 1000.
        maxLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.90);
        //SET MOTION
        speed = Math.abs(app.exercise.TrackingView.speedFactor);
        reversed = false;
        // 1.414 is about sqrt(2)
        diagonalSpeed = speed / 1.414;
        velocityX = 0;
        velocityY = speed;
        // NEXT PHASE
        app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.longDelayMs;
        app.exercise.TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Each branch snaps the point exactly onto a limit, so the strict comparisons keep later
        // checks in this call from firing; onSecond places the point on minLimit, not below it, so it
        // is not taken as a top-edge hit. Reversed loop: diagonal down-left to the left middle,
        // right across, diagonal down-left to the bottom middle, up to the top.
        if (reversed) {
            // CHECK POINT IS OVER TOP EDGE AND MOVING (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointY = minLimit;
                app.exercise.TrackingView.pointX = startPosition;
                // SET MOTION
                velocityX = 0;
                velocityY = speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                // Only the top edge ends a loop, so tickCounter runs once per loop.
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                direction = direction > 0 ? 0 : 1;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                reversed = false;
            }
            // CHECK POINT IS OVER BOTTOM EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointY = maxLimit;
                app.exercise.TrackingView.pointX = startPosition;
                // SET MOTION
                velocityX = 0;
                velocityY = -speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER RIGHT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityX = -diagonalSpeed;
                velocityY = diagonalSpeed;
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
        } else {
            // CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityX = -diagonalSpeed;
                velocityY = diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                // Same toggle as direction > 0 ? 0 : 1.
                direction = direction <= 0 ? 1 : 0;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                // The reversed loop begins with the diagonal set just above.
                reversed = true;
            }
            // CHECK POINT IS OVER BOTTOM EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = startPosition;
                // Non-reversed loop: down the middle, diagonal up to the right middle, left
                // across, diagonal up to the top middle.
                app.exercise.TrackingView.pointY = maxLimit;
                // SET MOTION
                velocityX = diagonalSpeed;
                velocityY = -diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER RIGHT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX > maxLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityX = -speed;
                velocityY = 0;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER LEFT EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointX < minLimit) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                app.exercise.TrackingView.pointY = startPosition;
                // SET MOTION
                velocityX = diagonalSpeed;
                velocityY = -diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
        }
    }
}
