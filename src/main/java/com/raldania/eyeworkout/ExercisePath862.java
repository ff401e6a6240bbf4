package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Moves the point through two alternating loops that join vertical runs along the sides with
 * diagonals, inside the square from minLimit to maxLimit. All state is static and shared by every
 * instance.
 */
public class ExercisePath862 implements ActionCallbacks {

	public static double speed;
	public static double velocityX = 0;
	public static double velocityY = 0;
	/**
	 * Set in onSecond to speed over about sqrt(2), so diagonal legs move at speed overall:
	 * speed 3 gives about 2.12 per axis.
	 */
	public static double diagonalSpeed;
    public static int maxLimit;
    public static int minLimit;
    /**
     * Tells apart the two legs that end on the same edge; the point moves whether it is true or
     * false.
     */
    public static boolean moving;
    public static boolean reversed;
    /**
     * Starts at 0 and survives onSecond, so it carries over between runs.
     */
    public static int direction;

    /**
     * Deducts elapsedLimit from this step only, then clears it. Steps are rounded per call, so
     * movement under half a unit per call is lost.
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

    /**
     * exerciseAreaSize 1000 gives limits 100 and 900; the point starts at (100, 100) heading
     * diagonally down-right.
     */
    @Override
    public final void onSecond() {
        // SET BASICS
        app.exercise.TrackingView.pointX = app.exercise.TrackingView.pointY = minLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.10);
        maxLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.90);
        //SET MOTION
        speed = Math.abs(app.exercise.TrackingView.speedFactor);
        // Both false route the first bottom-edge hit to the stopped branch of the non-reversed
        // loop.
        moving = reversed = false;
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
        // Each branch snaps the point exactly onto limits, and the strict comparisons then keep
        // later checks in this call from firing. Reversed loop: down the left side, diagonal up to
        // (max, min), down the right side, diagonal up to (min, min).
        if (reversed) {
            // CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit && moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityX = velocityY = diagonalSpeed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                // Finishing the reversed loop calls tickCounter and restores the state onSecond
                // sets.
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                direction = direction > 0 ? 0 : 1;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                moving = reversed = false;
            }
            // CHECK POINT IS OVER BOTTOM EDGE AND STOPPED (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit && !moving) {
                // SET BASICS
                app.exercise.TrackingView.pointY = app.exercise.TrackingView.pointX = maxLimit;
                // SET MOTION
                velocityX = velocityY = -diagonalSpeed;
                // True makes the next top-edge hit end the loop instead of starting the right-side
                // run.
                moving = true;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER TOP EDGE AND STOPPED (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit && !moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityX = 0;
                velocityY = speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER BOTTOM EDGE AND MOVING (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit && moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                app.exercise.TrackingView.pointY = maxLimit;
                // SET MOTION
                velocityX = diagonalSpeed;
                velocityY = -diagonalSpeed;
                // False sends the next top-edge hit to the branch that starts the right-side run.
                moving = false;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
        } else {
            // CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit && moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                // Non-reversed loop: diagonal to (max, max), up the right side, diagonal down to
                // (min, max), up the left side, ending here.
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityX = 0;
                velocityY = speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
                com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
                // Same toggle as direction > 0 ? 0 : 1.
                direction = direction <= 0 ? 1 : 0;
                com.raldania.eyeworkout.ActivityBasis.tickCounter();
                // The reversed loop starts heading down the left side, which ends on its moving
                // branch.
                moving = reversed = true;
            }
            // CHECK POINT IS OVER BOTTOM EDGE AND STOPPED (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit && !moving) {
                // SET BASICS
                app.exercise.TrackingView.pointY = app.exercise.TrackingView.pointX = maxLimit;
                // SET MOTION
                velocityX = 0;
                velocityY = -speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER TOP EDGE AND STOPPED (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY < minLimit && !moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = maxLimit;
                app.exercise.TrackingView.pointY = minLimit;
                // SET MOTION
                velocityX = -diagonalSpeed;
                velocityY = diagonalSpeed;
                // True makes the next bottom-edge hit start the left-side climb.
                moving = true;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
            // CHECK POINT IS OVER BOTTOM EDGE AND MOVING (PHASE CHANGE)
            if (app.exercise.TrackingView.pointY > maxLimit && moving) {
                // SET BASICS
                app.exercise.TrackingView.pointX = minLimit;
                app.exercise.TrackingView.pointY = maxLimit;
                // SET MOTION
                velocityX = 0;
                velocityY = -speed;
                // NEXT PHASE
                app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
            }
        }
    }
}
