/*
 * Traces two circles that touch at (center, center): one around (center, lowLimit) from angle 0 to
 * 2π, and one around (center, highLimit) from π to 3π. onSecond must run first. onFirst advances
 * the angle by elapsed time over period and places the point. After each full turn, onThird snaps
 * the point to center, flips the turning sense and switches circle, or at lap end counts the lap
 * and flips reversed.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Two circles of radius 0.2 exerciseAreaSize meet at the center point, around (center, lowLimit) and
 * (center, highLimit). Each lap runs both, and the order swaps every lap.
 */
public class ExercisePath851 implements ActionCallbacks {

	public static int lowLimit, highLimit, center, direction, circleCenter, toggle;
	public static boolean upward, reversed;
	public static double period, angle, amplitude;

	@Override
	public final void onFirst() {

		// period is 200 times AppState.speedFactor, so a speedFactor of 5 gives one radian per
		// 1000 units of elapsedTime.
		angle = angle + (TrackingView.elapsedTime - TrackingView.elapsedLimit) / period;

		// calc lissajous pattern trajectory
		TrackingView.pointX = (int) Math.round(direction * (amplitude * Math.sin(angle)) + center);
		// For size 1000, angle 0 on the lower circle gives Y = 300 + 200 = 500, and angle π on the
		// upper circle gives 700 - 200 = 500. direction ±1 mirrors X, which picks the turning
		// sense.
		TrackingView.pointY = (int) Math.round(circleCenter + (amplitude * Math.cos(angle)));
		TrackingView.startTime = TrackingView.now;
		TrackingView.elapsedLimit = 0;
	}

	@Override
	public final void onSecond() {
		lowLimit = (int) Math.round(AppState.exerciseAreaSize * 0.3);
		circleCenter = lowLimit;
		center = (int) Math.round(AppState.exerciseAreaSize * 0.5);
		highLimit = (int) Math.round(AppState.exerciseAreaSize * 0.7);
		TrackingView.pointX = center;
		TrackingView.pointY = center;

		// Rounding Math.random() yields 0 or 1, and 0 becomes -1.
		direction = (int) Math.round(Math.random());
		if (direction == 0) {
			direction = -1;
		}
		amplitude = AppState.exerciseAreaSize * 0.2;
		period = 200 * AppState.speedFactor;
		angle = 0;
		upward = false;
		reversed = false;

		TrackingView.elapsedLimit = AppState.longDelayMs;
		TrackingView.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onThird() {
		if (reversed) {

			if (upward && angle >= 9.4248) { // 3*Pi
				angle = 0;
				TrackingView.pointX = center;
				TrackingView.pointY = center;
				upward = false;
				direction = direction * -1; // reflect direction
				circleCenter = lowLimit; // return downward
			}

			if (!upward && angle >= 6.283) { // 2*Pi
				angle = 0;
				TrackingView.pointX = center;
				TrackingView.pointY = center;

				TrackingView.elapsedLimit = AppState.fadeDurationMs; // long delay

				// circleCenter is kept while direction flips, so the next lap repeats this circle
				// in the opposite sense.
				direction = direction * -1; // reflect direction

				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				ActivityBasis.tickCounter();

				reversed = false;
			}

		} else {

			// The first if leaves the angle at π, below the 3π test, so one call never does both
			// switches.
			if (!upward && angle >= 6.283) { // 2*Pi
				angle = 3.1416;
				TrackingView.pointX = center;
				TrackingView.pointY = center;
				upward = true;
				direction = direction * -1; // reflect direction
				circleCenter = highLimit; // return upward
			}

			if (upward && angle >= 9.4248) { // 3*Pi
				angle = 3.1416;
				TrackingView.pointX = center;
				TrackingView.pointY = center;

				TrackingView.elapsedLimit = AppState.fadeDurationMs; // long delay

				direction = direction * -1; // reflect direction

				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				ActivityBasis.tickCounter();

				reversed = true;
			}

		}

	}

}
