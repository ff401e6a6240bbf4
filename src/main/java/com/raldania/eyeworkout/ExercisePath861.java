package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Moves the point through two alternating loops inside the square from minLimit to maxLimit on
 * both axes. All fields are static, so every instance shares one path state.
 */
public class ExercisePath861 implements ActionCallbacks {

    public static double speed;
    public static double velocityX = 0;
    public static double velocityY = 0;
    /**
     * Set in onSecond to speed over about sqrt(2), so a diagonal leg moves at speed overall:
     * speed 2 gives about 1.414 on each axis.
     */
    public static double diagonalSpeed;
    public static int maxLimit;
    public static int minLimit;
    /**
     * Marks which of two legs that end on the same edge is under way; the point moves whether it
     * is true or false.
     */
    public static boolean moving;

    public static boolean reversed;
    /**
     * Starts at 0 and is never reset by onSecond, so it carries over between runs.
     */
    public static int direction;

    /**
     * Steps the point by velocity times elapsed time less elapsedLimit, then clears elapsedLimit,
     * so the value set by onSecond or onThird is deducted from one step only. Each step is
     * rounded and the remainder dropped: at 0.3 per ms a 1 ms step moves nothing.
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
        app.exercise.TrackingView.pointX = app.exercise.TrackingView.pointY = minLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.10);
        // exerciseAreaSize 1000 gives minLimit 100 and maxLimit 900; the point starts at (100, 100)
        // heading right, with direction left as it was.
        maxLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.90);
        //SET MOTION
        speed = Math.abs(app.exercise.TrackingView.speedFactor);
        moving = true;
        // 1.414 is about sqrt(2)
        diagonalSpeed = speed / 1.414;
        reversed = false;
        // SET MOTION
        velocityX = speed;
        velocityY = 0;
        // NEXT PHASE
        app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.longDelayMs;
        app.exercise.TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
		// Every branch snaps the point exactly onto a limit, so with the strict comparisons a
		// later check in the same call cannot fire on the same overshoot. Reversed loop: diagonal
		// to (max, max), left along the bottom, diagonal up to (max, min), left along the top.
		if (reversed) {
			// CHECK POINT IS OVER LEFT EDGE AND MOVING (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX < minLimit && moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = minLimit;
				app.exercise.TrackingView.pointY = minLimit;
				// SET MOTION
				velocityX = speed;
				velocityY = 0;
				moving = true;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
				// Back at (min, min) the reversed loop ends, tickCounter is called and the
				// other loop takes over heading right.
				com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
				// Any positive value becomes 0; zero or negative becomes 1.
				direction = direction > 0 ? 0 : 1;
				com.raldania.eyeworkout.ActivityBasis.tickCounter();
				reversed = false;
			}
			// CHECK POINT IS OVER RIGHT EDGE AND MOVING (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX > maxLimit && moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = maxLimit;
				app.exercise.TrackingView.pointY = minLimit;
				// SET MOTION
				velocityX = -speed;
				velocityY = 0;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
			// CHECK POINT IS OVER LEFT EDGE AND STOPPED (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX < minLimit && !moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = minLimit;
				app.exercise.TrackingView.pointY = maxLimit;
				// SET MOTION
				velocityX = diagonalSpeed;
				velocityY = -diagonalSpeed;
				moving = true;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
			// CHECK POINT IS OVER RIGHT EDGE AND STOPPED (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX > maxLimit && !moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = maxLimit;
				app.exercise.TrackingView.pointY = maxLimit;
				// SET MOTION
				velocityX = -speed;
				velocityY = 0;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
		} else {
			// CHECK POINT IS OVER TOP EDGE (PHASE CHANGE)
			if (app.exercise.TrackingView.pointY < minLimit) {
				// SET BASICS
				app.exercise.TrackingView.pointX = minLimit;
				// Other loop: right along the top, diagonal down to (min, max), right along the
				// bottom, diagonal up to (min, min), which ends here.
				app.exercise.TrackingView.pointY = minLimit;
				// SET MOTION
				velocityX = velocityY = diagonalSpeed;
				// False sends the first right-edge hit of the reversed loop to its stopped branch.
				moving = false;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
				com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
				com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
				direction = direction > 0 ? 0 : 1;
				com.raldania.eyeworkout.ActivityBasis.tickCounter();
				reversed = true;
			}
			// CHECK POINT IS OVER RIGHT EDGE AND MOVING (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX > maxLimit && moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = maxLimit;
				app.exercise.TrackingView.pointY = minLimit;
				// SET MOTION
				velocityX = -diagonalSpeed;
				velocityY = diagonalSpeed;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
			// CHECK POINT IS OVER BOTTOM EDGE (PHASE CHANGE)
			if (app.exercise.TrackingView.pointY > maxLimit) {
				// SET BASICS
				app.exercise.TrackingView.pointX = minLimit;
				app.exercise.TrackingView.pointY = maxLimit;
				// SET MOTION
				velocityX = speed;
				velocityY = 0;
				// False makes the next right-edge hit take the stopped branch, which heads up the
				// diagonal instead of down.
				moving = false;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
			// CHECK POINT IS OVER RIGHT EDGE AND STOPPED (PHASE CHANGE)
			if (app.exercise.TrackingView.pointX > maxLimit && !moving) {
				// SET BASICS
				app.exercise.TrackingView.pointX = maxLimit;
				app.exercise.TrackingView.pointY = maxLimit;
				// SET MOTION
				velocityX = velocityY = -diagonalSpeed;
				// NEXT PHASE
				app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			}
		}
    }
}
