/*
 * Moves a point in a zigzag down nine rows and back up. From the top-right it runs left, then
 * right, and each pass drops one row until it reaches the bottom-right. It then climbs the same
 * way back to the top-right. onSecond lays out the stops and the sloped velocity, and onFirst
 * moves the point. At each side edge, onThird reverses the horizontal direction and places the
 * point on the row that stepCounter names.
 */
package com.raldania.eyeworkout;

import app.exercise.ActionCallbacks;
import app.exercise.AppState;
import app.exercise.TrackingView;

public class ExercisePath841 implements ActionCallbacks {
    public static int stop1;
    public static int stop2;
    public static int stop3;
    public static int stop4;
    public static int stop5;
    public static int stop6;
    public static int stop7;
    public static int stop8;
    public static int stop9;

    public static int stepCounter;
    public static int direction;

    public static int toggle;

    public static double speed;
    public static double velocityX;
    public static double velocityY;
    public static double stepX;
    public static double stepY;
    public static double currentX;
    public static double currentY;

    @Override
    public final void onFirst() {
        // currentX and currentY keep the unrounded position, so movements smaller than half a unit
        // still add up. pointX and pointY get only the rounded copy.
        currentX = currentX + velocityX * (TrackingView.elapsedTime - TrackingView.elapsedLimit);
        currentY = currentY + velocityY * (TrackingView.elapsedTime - TrackingView.elapsedLimit);

        TrackingView.pointX = (int) Math.round(currentX);
        TrackingView.pointY = (int) Math.round(currentY);
        TrackingView.startTime = TrackingView.now;
        TrackingView.elapsedLimit = 0;
    }

    @Override
    public final void onSecond() {

        // Nine evenly spaced stops from 10% to 90% of exerciseAreaSize. They serve as the x edges
        // (stop1, stop9) and as the row heights.
        stop1 = (int) Math.round(AppState.exerciseAreaSize * 0.1);
        stop2 = (int) Math.round(AppState.exerciseAreaSize * 0.2);
        stop3 = (int) Math.round(AppState.exerciseAreaSize * 0.3);

        stop4 = (int) Math.round(AppState.exerciseAreaSize * 0.4);
        stop5 = (int) Math.round(AppState.exerciseAreaSize * 0.5);
        stop6 = (int) Math.round(AppState.exerciseAreaSize * 0.6);

        stop7 = (int) Math.round(AppState.exerciseAreaSize * 0.7);
        stop8 = (int) Math.round(AppState.exerciseAreaSize * 0.8);
        stop9 = (int) Math.round(AppState.exerciseAreaSize * 0.9);

        stepCounter = 1;

        TrackingView.pointX = stop9;
        currentX = stop9;
        TrackingView.pointY = stop1;
        currentY = TrackingView.pointY;
        // direction 1 makes stepCounter rise as the point moves down, and -1 makes it fall while
        // the point climbs.
        direction = 1;

        speed = Math.abs(TrackingView.speedFactor);

        // A slope of 1/8 makes one pass between stop9 and stop1 drop exactly one row. The span is
        // 0.8 × exerciseAreaSize and the drop is 0.1 × exerciseAreaSize, so with 1000 that is 800 across
        // and 100 down.
        double angle = Math.atan(0.125); // Arctan(One / 8)

        // Splitting speed by the angle keeps the speed along the path equal to speed. With speed
        // 1, stepX is about 0.992 and stepY about 0.124.
        stepX = Math.cos(angle) * speed;

        stepY = Math.sin(angle) * speed;

        velocityX = -stepX;

        velocityY = stepY;

        TrackingView.elapsedLimit = AppState.longDelayMs;

        TrackingView.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onThird() {

        // Alternate positions in 9-board
        // Invert velocity

        // Right-left
        if (currentX > stop9) {
            // Rows with an odd stepCounter lie at the right edge and rows with an even one at the
            // left. Each edge check therefore lists only the rows it can reach.
            TrackingView.pointX = stop9;

            currentX = stop9;

            TrackingView.elapsedLimit = AppState.shortDelayMs;

            velocityX = -stepX;

            stepCounter = stepCounter + direction;

            switch (stepCounter) {
                case 1:
                    TrackingView.pointY = stop1;

                    currentY = stop1;

                    // This is the top row, reached while climbing. The point heads down again, and
                    // the counter ticks once for each full descent and climb.
                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    velocityY = stepY;

                    direction = 1;

                    ActivityBasis.updateHelpingText(toggle);
                    toggle = (toggle <= 0) ?
                            1 : 0;
                    ActivityBasis.tickCounter();
                    break;
                case 3:
                    TrackingView.pointY = stop3;

                    // Setting currentY exactly onto the stop clears any drift gathered from the
                    // slope during the pass.
                    currentY = stop3;
                    break;
                case 5:
                    TrackingView.pointY = stop5;

                    currentY = stop5;
                    break;
                case 7:
                    TrackingView.pointY = stop7;

                    currentY = stop7;
                    break;
                case 9:
                    TrackingView.pointY = stop9;

                    currentY = stop9;

                    // At the bottom row the point pauses and turns upward, and direction flips.
                    // The helping text changes here too, but the counter does not tick.
                    TrackingView.elapsedLimit = AppState.fadeDurationMs;

                    velocityY = -stepY;

                    direction = -1;

                    ActivityBasis.updateHelpingText(toggle);
                    toggle = (toggle <= 0) ?
                            1 : 0;
                    break;
            }
        }

        // Left-right
        if (currentX < stop1) {
            TrackingView.pointX = stop1;

            currentX = stop1;

            TrackingView.elapsedLimit = AppState.shortDelayMs;

            velocityX = stepX;

            // Crossing the left edge never reaches row 1 or row 9, so only even rows appear below.
            stepCounter = stepCounter + direction;

            switch (stepCounter) {
                case 2:
                    TrackingView.pointY = stop2;

                    currentY = stop2;
                    break;
                case 4:
                    TrackingView.pointY = stop4;

                    currentY = stop4;
                    break;
                case 6:
                    TrackingView.pointY = stop6;

                    currentY = stop6;
                    break;
                case 8:
                    TrackingView.pointY = stop8;

                    currentY = stop8;
                    break;
            }
        }
    }
}
