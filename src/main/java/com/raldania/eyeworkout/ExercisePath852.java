/*
 * Traces two circles that touch at (center, center): one around (lowLimit, center) from π/2 to
 * 2.5π, and one around (highLimit, center) from 3π/2 to 3.5π. onSecond must run first. onFirst
 * advances the angle by elapsed time over period and places the point. After each turn, onThird
 * snaps the point to center, flips the turning sense and switches circle, or at lap end counts the
 * lap and flips reversed.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Two circles of radius 0.2 exerciseAreaSize meet at the center point, around (lowLimit, center) and
 * (highLimit, center). Each lap runs both, and the order swaps every lap.
 */
public class ExercisePath852 implements ActionCallbacks {

	public static int lowLimit, highLimit, center, direction, circleCenter, toggle;
	public static boolean upward, reversed;
	public static double period, angle, amplitude;

	@Override
	public final void onFirst() {

		// A larger AppState.speedFactor lengthens period and slows the turn.
		angle = angle + (TrackingView.elapsedTime - TrackingView.elapsedLimit) / period;

		// For size 1000, angle π/2 on the lowLimit circle gives X = 300 + 200 = 500, and 3π/2 on
		// the highLimit circle gives 700 - 200 = 500. direction multiplies only the Y term,
		// mirroring it to reverse the turn.
		TrackingView.pointX = (int) Math.round(circleCenter + (amplitude * Math.sin(angle)));
		TrackingView.pointY = (int) Math.round(direction * (amplitude * Math.cos(angle)) + center);
		TrackingView.startTime = TrackingView.now;
		TrackingView.elapsedLimit = 0;
	}

	@Override
	public final void onSecond() {
		lowLimit = (int) Math.round(AppState.exerciseAreaSize * 0.3);
		circleCenter = lowLimit;
		center = (int) Math.round(AppState.exerciseAreaSize * 0.5);
		highLimit = (int) Math.round(AppState.exerciseAreaSize * 0.7);
		TrackingView.pointY = center;
		TrackingView.pointX = center;

		// Rounding Math.random() gives 0 or 1, and 0 becomes -1.
		direction = (int) Math.round(Math.random());
		if (direction == 0) {
			direction = -1;
		}
		amplitude = AppState.exerciseAreaSize * 0.2;
		period = 200 * AppState.speedFactor;
		angle = 1.5708;
		upward = false;
		reversed = false;

		TrackingView.elapsedLimit = AppState.longDelayMs;
		TrackingView.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onThird() {
		if (reversed) {

			// 11 lies just past 3.5π ≈ 10.996, and the snap to center drops the excess.
			if (upward && angle >= 11) { // 3.5*Pi
				angle = 1.5708;
				TrackingView.pointX = center;
				TrackingView.pointY = center;
				upward = false;
				direction = direction * -1; // reflect direction
				circleCenter = lowLimit; // return downward
			}

			if (!upward && angle >= 7.854) { // 2.5*Pi
				angle = 1.5708;
				TrackingView.pointX = center;
				TrackingView.pointY = center;

				TrackingView.elapsedLimit = AppState.fadeDurationMs; // long delay

				// circleCenter is kept, so the next lap starts on this circle turning the other
				// way.
				direction = direction * -1; // reflect direction

				ActivityBasis.updateHelpingText(toggle);
				toggle = (toggle > 0) ? 0 : 1;
				ActivityBasis.tickCounter();

				reversed = false;
			}

		} else {

			if (!upward && angle >= 7.854) { // 2.5*Pi
				angle = 4.7124;
				TrackingView.pointX = center;
				TrackingView.pointY = center;
				upward = true;
				direction = direction * -1; // reflect direction
				circleCenter = highLimit; // return upward
			}

			if (upward && angle >= 11) { // 3.5*Pi
				angle = 4.7124;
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
