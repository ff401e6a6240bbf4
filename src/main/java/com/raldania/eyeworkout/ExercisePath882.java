package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;

/**
 * Same spiral as ExercisePath881 mirrored left to right, with the centre 0.05 of exerciseAreaSize
 * further right.
 */
public class ExercisePath882 implements ActionCallbacks {

	public static double phase;
	public static double amplitude;
	public static double period;
	public static double velocity;
	public static int upperOffset;
	public static int centreX;
	public static int centreY;
	public static int direction;

	@Override
	public final void onFirst() {
		// SET START POINTS
		phase += velocity * (app.exercise.TrackingView.elapsedTime - app.exercise.TrackingView.elapsedLimit) / period;
		app.exercise.TrackingView.pointX = (int)Math.round(Math.cos(phase) * phase * amplitude + centreX);
		app.exercise.TrackingView.pointY = (int)Math.round(Math.sin(phase) * phase * amplitude + centreY);
		// NEXT PHASE
		app.exercise.TrackingView.startTime = app.exercise.TrackingView.now;
		app.exercise.TrackingView.elapsedLimit = 0;
	}

	@Override
	public final void onSecond() {
		// SET BASICS
		upperOffset = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.125);
		app.exercise.TrackingView.pointY = centreY = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.475);
		app.exercise.TrackingView.pointX = centreX = (int)Math.round(app.exercise.AppState.exerciseAreaSize * 0.525);
		//SET MOTION
		period = app.exercise.AppState.speedFactor * 200.0f;
		phase = 0.1;
		velocity = 1.0;
		// exerciseAreaSize 1000 gives amplitude about 14.29 and an outer radius near 404.
		amplitude = (double)app.exercise.AppState.exerciseAreaSize / 70.0;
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
			app.exercise.TrackingView.pointX = upperOffset;
			app.exercise.TrackingView.pointY = centreY;
			app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.shortDelayMs;
			com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
			direction = direction > 0 ? 0 : 1;
		}

		if(phase <= .0) {
			phase = 0.1;
			velocity *= -1.0;
			// SET BASICS
			app.exercise.TrackingView.pointX = centreX;
			app.exercise.TrackingView.pointY = centreY;
			app.exercise.TrackingView.elapsedLimit = app.exercise.AppState.fadeDurationMs;
			com.raldania.eyeworkout.ActivityBasis.updateHelpingText(direction);
			direction = direction <= 0 ? 1 : 0;
			// tickCounter runs only back at the centre; the outer turn calls updateHelpingText alone.
			com.raldania.eyeworkout.ActivityBasis.tickCounter();
		}
	}
}
