package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Traces a spiral out from the centre to phase 9 * PI and back; phase is both the angle in radians
 * and the radius scale.
 */
public class ExercisePath881 implements ActionCallbacks {

	public static double phase;
	public static double amplitude;
	public static double period;
	public static double velocity;
	public static int upperLimit;
	public static int centre;
	public static int direction;

	@Override
	public final void onFirst() {
		// SET START POINTS
		phase += velocity * (app.exercise.TrackingView.elapsedTime - app.exercise.TrackingView.elapsedLimit) / period;
		app.exercise.TrackingView.pointX = (int)Math.round(Math.cos(phase) * phase * amplitude + centre);
		app.exercise.TrackingView.pointY = (int)Math.round(Math.sin(phase) * phase * -amplitude + centre);
		// NEXT PHASE
		app.exercise.TrackingView.startTime = app.exercise.TrackingView.now;
		app.exercise.TrackingView.elapsedLimit = 0;
	}

	@Override
	public final void onSecond() {
		// SET BASICS
		app.exercise.TrackingView.pointY = app.exercise.TrackingView.pointX = centre = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.475);
		upperLimit = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.875);
		//SET MOTION
		period = 200.0f * app.exercise.AppState.speedFactor;
		phase = 0.1;
		velocity = 1.0;
		// exerciseAreaSize 1000 gives amplitude about -14.29, so the outer radius is about 404; with
		// centre 475 the spiral ends near x 879, which upperLimit snaps to 875.
		amplitude = (double)app.exercise.AppState.exerciseAreaSize / -70.0;
		// NEXT PHASE
		app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.longDelayMs;
		app.exercise.TrackingView.startTime = System.currentTimeMillis();
	}

	@Override
	public final void onThird() {

		// 28.274334 is about 9 * PI
		if(phase > 28.274334) {
			phase = 28.274334;
			velocity *= -1.0;
			// SET BASICS
			app.exercise.TrackingView.pointX = upperLimit;
			app.exercise.TrackingView.pointY = centre;
			app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
			direction = direction > 0 ? 0 : 1;
		}

		if(phase <= .0) {
			phase = 0.1;
			velocity *= -1.0;
			// SET BASICS
			app.exercise.TrackingView.pointY = app.exercise.TrackingView.pointX = centre;
			app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
			com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
			direction = direction <= 0 ? 1 : 0;
			// tickCounter runs only back at the centre, so one cycle is the trip out and back.
			com.raldania.eyeworkout.ActivityBasis.tickCounter();
		}
	}
}
