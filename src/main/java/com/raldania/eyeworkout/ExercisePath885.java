/*
 * Moves the tracking point at constant speed along a closed outline of ten straight segments,
 * forward round it and then back, pausing briefly at each vertex. onSecond computes the vertex
 * coordinates and two diagonal velocity pairs. onFirst integrates posX and posY from the current
 * velocity. onThird checks whether the point has passed the end vertex of the segment given by
 * state; if so, it snaps the point there, loads the next segment's velocity for the current
 * direction and adds direction to state. The turns at states 1 and 11 reverse direction and count
 * a lap.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

/**
 * Walks ten straight segments between fixed vertices: states 2..10 forward (direction +1), then
 * back (direction -1). States 1 and 11 turn round at (leftX, topY). Vertices are fractions of
 * exerciseAreaSize; the first segment runs from (0.5, 0.1) to (0.6, 0.4).
 */
public class ExercisePath885 implements ActionCallbacks {
    /**
     * Several marks also serve on the other axis: bottomY as X 0.9, midX as Y 0.6, topY as X 0.1
     * and midY as X 0.4.
     */
    public static int topY, midY, bottomY, midX, leftX, rightX, edgeLeftX, innerLeftX, edgeRightX, innerTopY;
    /**
     * The segment being walked, numbered 1 to 11; direction is +1 or -1 and is added to state at
     * each vertex.
     */
    public static int state;
    public static int direction;

    public static double speed;
    public static double shallowDx, shallowDy, steepDx, steepDy;
    public static double velX, velY;
    /**
     * Position is kept in doubles so sub-pixel steps accumulate; only pointX and pointY are
     * rounded.
     */
    public static double posX, posY;

    /**
     * Side mark passed to ActivityBasis.updateHelpingText, toggled at both ends and at the midway
     * vertex.
     */
    public static int mode;

    @Override
    public final void onFirst() {
        // The step covers elapsed time less elapsedLimit, so a vertex pause is deducted from the
        // first frame after it.
        posX += velX * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        posY += velY * (TrackingView.elapsedTime - TrackingView.elapsedLimit);

        TrackingView.pointX = (int) Math.round(posX);
        TrackingView.pointY = (int) Math.round(posY);

        // Clearing elapsedLimit keeps that pause from being deducted a second time.
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0L;
    }

    @Override
    public final void onSecond() {
        topY = TrackingView.pointY = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        posY = TrackingView.pointY;
        edgeLeftX = (int) Math.round(AppState.exerciseAreaSize * 0.25);
        edgeRightX = (int) Math.round(AppState.exerciseAreaSize * 0.35);
        midY = (int) Math.round(AppState.exerciseAreaSize * 0.4);
        leftX = TrackingView.pointX = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        posX = leftX;
        midX = (int) Math.round(AppState.exerciseAreaSize * 0.6);
        innerLeftX = (int) Math.round(AppState.exerciseAreaSize * 0.65);
        innerTopY = (int) Math.round(AppState.exerciseAreaSize * 0.7);
        rightX = (int) Math.round(AppState.exerciseAreaSize * 0.75);
        bottomY = (int) Math.round(AppState.exerciseAreaSize * 0.9);

        // Begins on the first segment, heading for (midX, midY).
        state = 2;
        direction = 1;

        speed = Math.abs(TrackingView.speedFactor) * 0.7;
        // Shallow segments have dx:dy = 1:3, e.g. 0.1 by 0.3 of exerciseAreaSize. Steep ones have 5:4,
        // e.g. 0.25 by 0.2. Sin gives the X part and cos the Y part, so both pairs have magnitude
        // speed.
        double angle1 = Math.atan(0.3333);
        // With speedFactor 1 the speed is 0.7, giving a shallow pair of about (0.221, 0.664) and a
        // steep pair of about (0.547, 0.437).
        shallowDx = Math.sin(angle1) * speed;
        shallowDy = Math.cos(angle1) * speed;
        double angle2 = Math.atan(5. / 4);
        steepDx = Math.sin(angle2) * speed;
        steepDy = Math.cos(angle2) * speed;
        velX = shallowDx;
        velY = shallowDy;

        TrackingView.elapsedLimit = AppState.longDelayMs;
        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {
        // Each case tests the coordinate that moves steadily toward its vertex, so a crossing is
        // caught even when a frame overshoots, and the snap removes the overshoot. Where both
        // directions approach a vertex from the same side, one test serves both.
        switch (state) {
            case 1:
            case 11:
                // Both ends of the walk are (leftX, topY). State 11 rises there going forward from
                // (0.4, 0.4) and state 1 going back from (0.6, 0.4). Flipping direction sends
                // state 11 to 10 and state 1 to 2, and the new velocity heads back down to (0.4,
                // 0.4) or (0.6, 0.4) respectively.
                if (posY < topY) {
                    TrackingView.elapsedLimit = AppState.fadeDurationMs;
                    posX = TrackingView.pointX = leftX;
                    posY = TrackingView.pointY = topY;
                    direction *= -1;
                    velX = direction > 0 ? shallowDx : -shallowDx;
                    velY = shallowDy;
                    state += direction;

                    ActivityBasis.updateHelpingText(mode);
                    mode = mode > 0 ? 0 : 1;
                    // tickCounter runs once at each end, so twice per forward-and-back lap.
                    ActivityBasis.tickCounter();
                }
                break;
            case 2:
                // Going forward the point reaches (0.6, 0.4) moving right along the diagonal from
                // (0.5, 0.1); going back it arrives moving left along the horizontal from (0.9,
                // 0.4), so each direction needs its own test.
                if (direction > 0 && posX > midX) {
                    // Inner vertices pause for shortDelayMs; only the two ends use fadeDurationMs.
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = midX;
                    posY = TrackingView.pointY = midY;
                    velX = speed;
                    velY = 0;
                    state += direction;
                } else if (direction < 0 && posX < midX) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = midX;
                    posY = TrackingView.pointY = midY;
                    velX = -shallowDx;
                    velY = -shallowDy;
                    state += direction;
                }
                break;
            case 3:
                // Vertex (0.9, 0.4), with bottomY serving as the X; X rises on the approach in
                // both directions.
                if (posX > bottomY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = bottomY;
                    posY = TrackingView.pointY = midY;
                    if (direction > 0) {
                        velX = -steepDx;
                        velY = steepDy;
                    } else {
                        velX = -speed;
                        velY = 0;
                    }
                    state += direction;
                }
                break;
            case 4:
                // Vertex (0.65, 0.6), approached with X falling in both directions.
                if (posX < innerLeftX) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = innerLeftX;
                    // midX serves as the Y, 0.6 × exerciseAreaSize.
                    posY = TrackingView.pointY = midX;
                    if (direction > 0) {
                        velX = shallowDx;
                        velY = shallowDy;
                    } else {
                        velX = steepDx;
                        velY = -steepDy;
                    }
                    state += direction;
                }
                break;
            case 5:
                // Vertex (0.75, 0.9), reached with Y rising in both directions.
                if (posY > bottomY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = rightX;
                    posY = TrackingView.pointY = bottomY;
                    if (direction > 0) {
                        velX = -steepDx;
                        velY = -steepDy;
                    } else {
                        velX = -shallowDx;
                        velY = -shallowDy;
                    }
                    state += direction;
                }
                break;
            case 6:
                // Reached with Y falling in both directions: from (0.75, 0.9) going forward and
                // from (0.25, 0.9) going back.
                if (posY < innerTopY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = leftX;
                    posY = TrackingView.pointY = innerTopY;
                    velX = direction > 0 ? -steepDx : steepDx;
                    velY = steepDy;
                    state += direction;

                    // At the midway vertex (0.5, 0.7) the side mark toggles, but tickCounter is
                    // called only at the ends.
                    ActivityBasis.updateHelpingText(mode);
                    mode = mode > 0 ? 0 : 1;
                }
                break;
            case 7:
                // Vertex (0.25, 0.9), reached with Y rising in both directions.
                if (posY > bottomY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = edgeLeftX;
                    posY = TrackingView.pointY = bottomY;
                    if (direction > 0) {
                        velX = shallowDx;
                        velY = -shallowDy;
                    } else {
                        velX = steepDx;
                        velY = -steepDy;
                    }
                    state += direction;
                }
                break;
            case 8:
                // Vertex (0.35, 0.6), reached with X rising in both directions; midX serves as the
                // Y, as in state 4.
                if (posX > edgeRightX) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = edgeRightX;
                    posY = TrackingView.pointY = midX;
                    if (direction > 0) {
                        velX = -steepDx;
                        velY = -steepDy;
                    } else {
                        velX = -shallowDx;
                        velY = shallowDy;
                    }
                    state += direction;
                }
                break;
            case 9:
                // Vertex (0.1, 0.4), with topY serving as the X; X falls on the approach in both
                // directions.
                if (posX < topY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = topY;
                    posY = TrackingView.pointY = midY;
                    if (direction > 0) {
                        velX = speed;
                        velY = 0;
                    } else {
                        velX = steepDx;
                        velY = steepDy;
                    }
                    state += direction;
                }
                break;
            case 10:
                // As in state 2, the approach differs by direction. Forward, the point moves right
                // along the horizontal from (0.1, 0.4); back, it moves left and down from (0.5,
                // 0.1). midY serves as the X of (0.4, 0.4).
                if (direction > 0 && posX > midY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = midY;
                    posY = TrackingView.pointY = midY;
                    velX = shallowDx;
                    velY = -shallowDy;
                    state += direction;
                } else if (direction < 0 && posX < midY) {
                    TrackingView.elapsedLimit = AppState.shortDelayMs;
                    posX = TrackingView.pointX = midY;
                    posY = TrackingView.pointY = midY;
                    velX = -speed;
                    velY = 0;
                    state += direction;
                }
                break;
        }
    }
}
