/*
 * Moves a point back and forth in Y between 0.1 and 0.9 of exerciseAreaSize while X steps one
 * tenth per run, out to level9 and back, and counts a lap at phase 1. onSecond must run first to
 * set the shared static levels and velocities. After that, onFirst integrates the position and
 * publishes the rounded point. When the point overshoots a Y edge, onThird snaps it to the grid,
 * reverses the vertical speed and picks the column from phase.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath842 implements ActionCallbacks {

	/**
	 * phase 1 to 9 is the column just reached, and direction, +1 or -1, is added to it at each
	 * edge.
	 */
	public static int level1, level2, level3, level4, level5, level6, level7, level8, level9, phase, direction, toggle;
	public static double speed, velocityX, velocityY, stepX, stepY, posX, posY;

	@Override
	public final void onFirst() {
		// elapsedLimit is subtracted once and zeroed below, so a pending delay shortens only the
		// next step.
		posX = posX + velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
		posY = posY + velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
		TrackingView.pointX = (int) Math.round(posX);
		TrackingView.pointY = (int) Math.round(posY);
		TrackingView.startTime = TrackingView.now;
		TrackingView.elapsedLimit = 0;
	}

	@Override
	public final void onSecond() {
		level1 = (int) Math.round(AppState.exerciseAreaSize * 0.1);
		level2 = (int) Math.round(AppState.exerciseAreaSize * 0.2);

		level3 = (int) Math.round(AppState.exerciseAreaSize * 0.3);
		level4 = (int) Math.round(AppState.exerciseAreaSize * 0.4);

		level5 = (int) Math.round(AppState.exerciseAreaSize * 0.5);
		level6 = (int) Math.round(AppState.exerciseAreaSize * 0.6);

		level7 = (int) Math.round(AppState.exerciseAreaSize * 0.7);
		level8 = (int) Math.round(AppState.exerciseAreaSize * 0.8);

		level9 = (int) Math.round(AppState.exerciseAreaSize * 0.9);

		TrackingView.pointX = level1;
		TrackingView.pointY = level1;

		posX = level1;
		posY = level1;

		phase = 1;
		direction = 1;

		speed = Math.abs(TrackingView.speedFactor);

		// tan = 0.125 makes X drift 0.1 of exerciseAreaSize over the 0.8 vertical run. For
		// exerciseAreaSize 1000 that is 800 down and 100 across. sin/cos keep the total speed equal to
		// speed.
		double angle = Math.atan(0.125);

		// one side length to pixel step
		stepX = Math.sin(angle) * speed;
		// other side length to pixel step
		stepY = Math.cos(angle) * speed;

		velocityX = stepX;
		velocityY = stepY;

		TrackingView.elapsedLimit = AppState.longDelayMs;
		TrackingView.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onThird() {
		if (posY < level1) {
			// move point
			TrackingView.pointY = level1;
			posY = level1;
			// set delay && velocity vertical down
			TrackingView.elapsedLimit = AppState.shortDelayMs;
			velocityY = stepY;
			// next phase
			phase = phase + direction;
			// This edge gets the odd phases in both directions. Only cases 1 and 9 change
			// velocityX, so the other cases keep the last drift sign.
			switch (phase) {
			// Back at the start, the drift turns positive, the fade delay is used, toggle is
			// flipped after use and the lap is counted.
			case 1:
				TrackingView.pointX = level1;
				posX = level1;
				TrackingView.elapsedLimit = AppState.fadeDurationMs;
				velocityX = stepX;
				// reflect direction
				direction = 1;
				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				ActivityBasis.tickCounter();
				break;

			case 3:
				TrackingView.pointX = level3;
				posX = level3;
				break;

			case 5:
				TrackingView.pointX = level5;
				posX = level5;
				break;

			case 7:
				TrackingView.pointX = level7;
				posX = level7;
				break;

			// The drift turns negative, so runs step back a tenth each, for example from level9
			// here to level8 on the other edge.
			case 9:
				TrackingView.pointX = level9;
				posX = level9;
				TrackingView.elapsedLimit = AppState.fadeDurationMs;
				velocityX = -stepX;
				// reflect direction
				direction = -1;
				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				break;
			}
		}

		if (posY > level9) {
			// move point
			TrackingView.pointY = level9;
			posY = level9;
			// set delay && velocity vertical up
			TrackingView.elapsedLimit = AppState.shortDelayMs;
			velocityY = -stepY;
			// next phase
			phase = phase + direction;
			// Snapping X here keeps rounding error in the drift from building up over runs.
			switch (phase) {
			case 2:
				TrackingView.pointX = level2;
				posX = level2;
				break;

			case 4:
				TrackingView.pointX = level4;
				posX = level4;
				break;

			case 6:
				TrackingView.pointX = level6;
				posX = level6;
				break;

			case 8:
				TrackingView.pointX = level8;
				posX = level8;
				break;
			}
		}
	}

}
