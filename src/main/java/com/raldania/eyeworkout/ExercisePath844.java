/*
 * Moves a point along a chain of ten border points of the square between 0.1 and 0.9 of
 * exerciseAreaSize. Each point matches the same phase of ExercisePath843 with Y mirrored (0.1 and
 * 0.9, 0.3 and 0.7, 0.4 and 0.6 swap), so every Y velocity has the opposite sign. onSecond must
 * run first; it sets the shared static state and starts at (level1, level3). onFirst integrates
 * the position and publishes the rounded point. Once the point leaves the square, onThird adds
 * direction to phase, snaps to that point and chooses the next velocity. A lap goes out to phase
 * 10 and back and is counted at phase 1.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Ten edge points on a grid of tenths of exerciseAreaSize. X rises while Y falls on odd phases and the
 * reverse on even ones. Forward alternates 45° and steeper runs; backward retraces them down to
 * phase 1.
 */
public class ExercisePath844 implements ActionCallbacks {

	public static int level1, level3, level4, level6, level7, level9, phase, direction, toggle;
	public static double speed, velocityX, velocityY, stepAx, stepAy, stepBx, stepBy, diagonalSpeed, posX, posY;

	@Override
	public final void onFirst() {
		// elapsedLimit is zeroed below, so a pending delay shortens only this step.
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
		level3 = (int) Math.round(AppState.exerciseAreaSize * 0.3);
		level4 = (int) Math.round(AppState.exerciseAreaSize * 0.4);
		level6 = (int) Math.round(AppState.exerciseAreaSize * 0.6);
		level7 = (int) Math.round(AppState.exerciseAreaSize * 0.7);
		level9 = (int) Math.round(AppState.exerciseAreaSize * 0.9);

		TrackingView.pointX = level1;
		TrackingView.pointY = level3;

		posX = level1;
		posY = level3;

		phase = 1;
		direction = 1;

		speed = Math.abs(TrackingView.speedFactor);

		// tan 0.4 and 0.625 make the steep runs end on grid points: 0.2 across per 0.5 along, and
		// 0.5 across per 0.8 along, in tenths of exerciseAreaSize.
		double angleA = Math.atan(0.4);
		// For exerciseAreaSize 1000, run A goes from (300, 100) to (100, 600), and run B goes from
		// (600, 100) to (100, 900).
		double angleB = Math.atan(0.625);

		// one side length to pixel step
		stepAx = Math.sin(angleA) * speed;
		// other side length to pixel step
		stepAy = Math.cos(angleA) * speed;

		stepBx = Math.sin(angleB) * speed;
		stepBy = Math.cos(angleB) * speed;

		// About speed/√2 per axis keeps the 45° runs at roughly the total speed of the steep runs.
		diagonalSpeed = speed / 1.414; // sqrt[2]

		velocityX = diagonalSpeed;
		velocityY = -diagonalSpeed;

		TrackingView.elapsedLimit = AppState.longDelayMs;
		TrackingView.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onThird() {
		// Strict tests let a point snapped onto an edge move off it without firing again.
		if (posY > level9 || posX < level1 || posY < level1 || posX > level9) {
			TrackingView.elapsedLimit = AppState.shortDelayMs; // delay on move
																// to corner
			phase = phase + direction;
			switch (phase) {

			// Phase 1 is reached only backward from phase 2; this case sets the start diagonal,
			// the fade delay and the forward direction, and counts the lap.
			case 1:
				TrackingView.pointX = level1;
				posX = level1;
				TrackingView.pointY = level3;
				posY = level3;

				velocityX = diagonalSpeed;
				velocityY = -diagonalSpeed;

				TrackingView.elapsedLimit = AppState.fadeDurationMs; // long delay

				direction = 1; // reflect direction

				// updateHelpingText gets toggle before it flips between 0 and 1.
				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				ActivityBasis.tickCounter();

				break;

			// Forward, X falls 0.2 while Y rises 0.5, landing on (level1, level6) for phase 3.
			// Backward, the diagonal reaches (level1, level3).
			case 2:
				TrackingView.pointX = level3;
				posX = level3;
				TrackingView.pointY = level1;
				posY = level1;

				if (direction > 0) {
					velocityX = -stepAx;
					velocityY = stepAy;
				} else {
					velocityX = -diagonalSpeed;
					velocityY = diagonalSpeed;
				}
				break;

			// Odd phases leave forward on the diagonal and backward on the steep run that retraces
			// the arriving one.
			case 3:
				TrackingView.pointX = level1;
				posX = level1;
				TrackingView.pointY = level6;
				posY = level6;

				if (direction < 0) {
					velocityX = stepAx;
					velocityY = -stepAy;
				} else {
					velocityX = diagonalSpeed;
					velocityY = -diagonalSpeed;
				}
				break;

			case 4:
				TrackingView.pointX = level6;
				posX = level6;
				TrackingView.pointY = level1;
				posY = level1;

				if (direction > 0) {
					velocityX = -stepBx;
					velocityY = stepBy;
				} else {
					velocityX = -diagonalSpeed;
					velocityY = diagonalSpeed;
				}
				break;

			case 5:
				TrackingView.pointX = level1;
				posX = level1;
				TrackingView.pointY = level9;
				posY = level9;

				if (direction < 0) {
					velocityX = stepBx;
					velocityY = -stepBy;
				} else {
					velocityX = diagonalSpeed;
					velocityY = -diagonalSpeed;
				}
				break;

			// Forward, run B drops X by 0.5 while Y gains 0.8, reaching (level4, level9).
			// Backward, the diagonal reaches (level1, level9).
			case 6:
				TrackingView.pointX = level9;
				posX = level9;
				TrackingView.pointY = level1;
				posY = level1;

				if (direction > 0) {
					velocityX = -stepBx;
					velocityY = stepBy;
				} else {
					velocityX = -diagonalSpeed;
					velocityY = diagonalSpeed;
				}
				break;

			case 7:
				TrackingView.pointX = level4;
				posX = level4;
				TrackingView.pointY = level9;
				posY = level9;

				if (direction < 0) {
					velocityX = stepBx;
					velocityY = -stepBy;
				} else {
					velocityX = diagonalSpeed;
					velocityY = -diagonalSpeed;
				}
				break;

			case 8:
				TrackingView.pointX = level9;
				posX = level9;
				TrackingView.pointY = level4;
				posY = level4;

				if (direction > 0) {
					velocityX = -stepAx;
					velocityY = stepAy;
				} else {
					velocityX = -diagonalSpeed;
					velocityY = diagonalSpeed;
				}
				break;

			case 9:
				TrackingView.pointX = level7;
				posX = level7;
				TrackingView.pointY = level9;
				posY = level9;

				if (direction < 0) {
					velocityX = stepAx;
					velocityY = -stepAy;
				} else {
					velocityX = diagonalSpeed;
					velocityY = -diagonalSpeed;
				}
				break;

			// The far end sends only the diagonal back to (level7, level9), and direction turns to
			// -1 under the fade delay.
			case 10:
				TrackingView.pointX = level9;
				posX = level9;
				TrackingView.pointY = level7;
				posY = level7;

				velocityX = -diagonalSpeed;
				velocityY = diagonalSpeed;

				TrackingView.elapsedLimit = AppState.fadeDurationMs; // long delay

				direction = -1; // reflect direction

				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;

				break;
			}
		}
	}

}
