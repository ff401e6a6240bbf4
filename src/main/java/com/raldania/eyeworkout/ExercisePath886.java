package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Moves the point around a five-pointed star inside the square from 0.1 to 0.9 of exerciseAreaSize,
 * then retraces it backwards. step counts corners from 1 to 6, and direction is +1 or -1.
 */
public class ExercisePath886 implements ActionCallbacks {
    public static int step, direction, top, quarterX, midY, centerX, threeQuarterX, bottom, phase;
    public static double speed, baseSpeedX, baseSpeedY, steepSpeedX, steepSpeedY, velocityX, velocityY, posX, posY;

    // moves the point along its velocity for the time elapsed since the last frame
    @Override
    public final void onFirst() {
        // The delay in elapsedLimit is taken off only the first frame after start or after a
        // corner. Resetting it to 0 below makes later frames use the full elapsed time.
        posX += velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        posY += velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        TrackingView.pointX = (int) Math.round(posX);
        TrackingView.pointY = (int) Math.round(posY);
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0;
    }

    // setup: initialise boundary coordinates, step counter, and movement direction
    @Override
    public final void onSecond() {
        // With exerciseAreaSize 1000: top 100, quarterX 250, midY 400, centerX 500, threeQuarterX 750,
        // bottom 900.
        TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        top = TrackingView.pointY; posY = top;
        quarterX = (int) Math.round(AppState.exerciseAreaSize * 0.25);
        midY = (int) Math.round(AppState.exerciseAreaSize * 0.4);
        TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        centerX = TrackingView.pointX; posX = centerX;
        threeQuarterX = (int) Math.round(AppState.exerciseAreaSize * 0.75);
        bottom = (int) Math.round(AppState.exerciseAreaSize * 0.9);
        step = 1; direction = 1;

        // speed components along the shallow and the steep path angle
        speed = Math.abs(TrackingView.speedFactor);
        // X takes the sine, so both angles are measured from vertical, and each pair keeps
        // magnitude speed. 20/64 fits the leg (500,100) to (750,900), which is 250 across for 800
        // down. 1.3 fits (750,900) to (100,400), which is 650 across for 500 up.
        double baseAngle = Math.atan(20.0 / 64), steepAngle = Math.atan(1.3);
        baseSpeedX = Math.sin(baseAngle) * speed; baseSpeedY = Math.cos(baseAngle) * speed;
        steepSpeedX = Math.sin(steepAngle) * speed; steepSpeedY = Math.cos(steepAngle) * speed;
        velocityX = baseSpeedX; velocityY = baseSpeedY;
        TrackingView.elapsedLimit = AppState.longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }

    // once the point leaves the bounds: snap it to the next corner of the path and pick the new velocity
    @Override
    public final void onThird() {
        // top and bottom bound both axes because every corner lies inside that square.
        if (posY > bottom || posX < top || posY < top || posX > bottom) {
            TrackingView.elapsedLimit = AppState.shortDelayMs;
            // Forward visits 2 to 6 and flips at 6. Backward visits 5 to 1 and flips at 1, so step
            // stays within 1 to 6.
            switch (step += direction) {
                case 1:
                case 6:
                    // The top corner waits fadeDurationMs instead of the shortDelayMs set above.
                    TrackingView.elapsedLimit = AppState.fadeDurationMs;
                    // snap to top-center, flip direction, restart back-and-forth loop
                    posX = TrackingView.pointX = centerX;
                    posY = TrackingView.pointY = top;
                    direction *= -1;
                    velocityX = (direction > 0 ? baseSpeedX : -baseSpeedX);
                    velocityY = baseSpeedY;
                    // The alternating phase is passed here and at corner 3, so twice per pass.
                    ActivityBasis.updateHelpingText(phase);
                    phase = (phase > 0 ? 0 : 1);
                    ActivityBasis.tickCounter();
                    break;
                case 2:
                    // snap to the lower right, then head up-left: steep (forward) or shallow (backward)
                    posX = TrackingView.pointX = threeQuarterX;
                    posY = TrackingView.pointY = bottom;
                    if (direction > 0) { velocityX = -steepSpeedX; velocityY = -steepSpeedY; } else { velocityX = -baseSpeedX; velocityY = -baseSpeedY; }
                    break;
                case 3:
                    posX = TrackingView.pointX = top;
                    posY = TrackingView.pointY = midY;
                    // forward: move right; backward: move down-right along the steep diagonal
                    if (direction > 0) { velocityX = speed; velocityY = 0; } else { velocityX = steepSpeedX; velocityY = steepSpeedY; }
                    ActivityBasis.updateHelpingText(phase);
                    phase = (phase > 0 ? 0 : 1);
                    break;
                case 4:
                    posX = TrackingView.pointX = bottom;
                    posY = TrackingView.pointY = midY;
                    // forward: move down-left steeply; backward: move left
                    if (direction > 0) { velocityX = -steepSpeedX; velocityY = steepSpeedY; } else { velocityX = -speed; velocityY = 0; }
                    break;
                case 5:
                    posX = TrackingView.pointX = quarterX;
                    posY = TrackingView.pointY = bottom;
                    // snap to the lower left, then head up-right: shallow (forward) or steep (backward)
                    if (direction > 0) { velocityX = baseSpeedX; velocityY = -baseSpeedY; } else { velocityX = steepSpeedX; velocityY = -steepSpeedY; }
                    break;
            }
        }
    }
}
