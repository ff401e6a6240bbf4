/*
 * Animates 80 raindrops falling down and to the right over a full-area backdrop, keeping their
 * state in RelaxLayersView's shared static arrays. prepare sets five layer sizes, scatters each
 * drop at a random position and tilt, and draws its per-millisecond speed from one of four tiers;
 * endFrame moves each drop by speed times elapsedMs, and advance returns drops past the bottom
 * edge to just above the top. prepare must run first, as it allocates the arrays the others loop
 * over.
 */
package com.raldania.eyeworkout;

import app.exercise.AppState;
import app.exercise.RelaxLayersView;
import app.exercise.RelaxScene;

public class RelaxLayersRainRock implements RelaxScene {
    public static int count;
    public static String[] names;
    public static double[] speedX, speedY;

    @Override
    public final void prepare() {
        // names and the sizes describe five layers, while the offset, speed, period and angle
        // arrays hold one entry per drop, 80 in all.
        names = new String[5]; count = 80;
        speedX = new double[count]; speedY = new double[count];
        RelaxLayersView.layerOffsetX = new int[count]; RelaxLayersView.layerOffsetY = new int[count];
        RelaxLayersView.layerPeriod = new int[count]; RelaxLayersView.layerAngle = new float[count];
        names[0] = "tx_rain_rock_back";
        names[3] = "fx_raindrop1"; names[1] = "fx_raindrop1";
        names[4] = "fx_raindrop2"; names[2] = "fx_raindrop2";
        RelaxLayersView.layerWidth[0] = RelaxLayersView.layerHeight[0] = AppState.exerciseAreaSize;
        // Drop widths grow in steps of 0.02 of the area and each height is four times its width;
        // with size 1000, layer 4 is 80 by 320.
        RelaxLayersView.layerWidth[1] = (int) Math.round(AppState.exerciseAreaSize * 0.02); RelaxLayersView.layerWidth[2] = (int) Math.round(AppState.exerciseAreaSize * 0.04);
        RelaxLayersView.layerWidth[3] = (int) Math.round(AppState.exerciseAreaSize * 0.06); RelaxLayersView.layerWidth[4] = (int) Math.round(AppState.exerciseAreaSize * 0.08);
        RelaxLayersView.layerHeight[1] = (int) Math.round(AppState.exerciseAreaSize * 0.08); RelaxLayersView.layerHeight[2] = (int) Math.round(AppState.exerciseAreaSize * 0.16);
        RelaxLayersView.layerHeight[3] = (int) Math.round(AppState.exerciseAreaSize * 0.24); RelaxLayersView.layerHeight[4] = (int) Math.round(AppState.exerciseAreaSize * 0.32);
        for (int i = 0; i < count; i++) {
            // X spans -0.32 to 0.88 of exerciseAreaSize (s=1000: -320 to 880). Starting left of the
            // edge leaves room for the rightward drift.
            RelaxLayersView.layerOffsetX[i] = (int) Math.round(AppState.exerciseAreaSize * Math.random() * 1.2) - RelaxLayersView.layerWidth[4] * 4;
            RelaxLayersView.layerOffsetY[i] = (int) Math.round(AppState.exerciseAreaSize * Math.random());
            // A whole-number tilt from -5 to -15, since Math.round turns the 0 to 10 range into
            // integers.
            RelaxLayersView.layerAngle[i] = -5 - (int) Math.round(Math.random() * 10);
            // Four tiers with fewer, faster drops in each: 32, 24, 16 and 8; with size 1000 the
            // first falls 4 to 6 px per ms and the last 16 to 20.5, each drifting right at about a
            // quarter of its fall speed.
            if (i < 32) {
                speedX[i] = AppState.exerciseAreaSize * 0.001 + Math.random() * (AppState.exerciseAreaSize * 0.001);
                speedY[i] = AppState.exerciseAreaSize * 0.004 + Math.random() * (AppState.exerciseAreaSize * 0.002);
            }
            if (i > 31 && i < 56) {
                speedX[i] = AppState.exerciseAreaSize * 0.002 + Math.random() * (AppState.exerciseAreaSize * 0.0015);
                speedY[i] = AppState.exerciseAreaSize * 0.008 + Math.random() * (AppState.exerciseAreaSize * 0.0025);
            }
            if (i > 55 && i < 72) {
                speedX[i] = AppState.exerciseAreaSize * 0.003 + Math.random() * (AppState.exerciseAreaSize * 0.002);
                speedY[i] = AppState.exerciseAreaSize * 0.012 + Math.random() * (AppState.exerciseAreaSize * 0.004);
            }
            if (i > 71 && i < 80) {
                speedX[i] = AppState.exerciseAreaSize * 0.004 + Math.random() * (AppState.exerciseAreaSize * 0.0025);
                speedY[i] = AppState.exerciseAreaSize * 0.016 + Math.random() * (AppState.exerciseAreaSize * 0.0045);
            }
        }
        RelaxLayersView.startMs = System.currentTimeMillis();
    }

    // recycles drops that have fallen off the bottom edge back to the top of the screen with a new random position
    @Override
    public final void advance() {
        for (int i = 0; i < count; i++) {
            if (RelaxLayersView.layerOffsetY[i] > AppState.exerciseAreaSize) {
                // Placing the drop one tallest-drop height above the top lets even the largest
                // enter from off screen.
                RelaxLayersView.layerOffsetY[i] = -RelaxLayersView.layerHeight[4];
                RelaxLayersView.layerOffsetX[i] = (int) Math.round(AppState.exerciseAreaSize * Math.random() * 1.2) - RelaxLayersView.layerWidth[4] * 4;
            }
        }
    }

    @Override
    public final int getLayerCount() { return 5; }

    @Override
    public final void endFrame() {
        for (int i = 0; i < count; i++) {
            // Movement is rounded to whole pixels each frame, so an elapsedMs of 0 moves nothing
            // and a drop at 4.3 px per ms over 16 ms moves 69 px.
            RelaxLayersView.layerOffsetX[i] += (int) Math.round(speedX[i] * RelaxLayersView.elapsedMs);
            RelaxLayersView.layerOffsetY[i] += (int) Math.round(speedY[i] * RelaxLayersView.elapsedMs);
        }
        RelaxLayersView.startMs = RelaxLayersView.now;
    }
}
