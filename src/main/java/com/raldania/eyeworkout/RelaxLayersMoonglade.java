/*
 * Sets up and animates a ten-layer scene, writing positions and sizes as fractions of
 * AppState.exerciseAreaSize into RelaxLayersView's shared static arrays. Layers 0 and 1 keep the
 * offsets prepare gives them, while layers 2 to 9 form four pairs (2 with 6, 3 with 7, 4 with 8, 5
 * with 9) that share a base point and size but swing mirrored and one radian apart. endFrame turns
 * each moving layer's angle by the elapsed time and recomputes its offset, and advance wraps
 * angles after a full turn; prepare must run first, since it allocates the arrays both loop over.
 */
package com.raldania.eyeworkout;

import app.exercise.AppState;
import app.exercise.RelaxLayersView;
import app.exercise.RelaxScene;

public class RelaxLayersMoonglade implements RelaxScene {
    public static int count;
    public static String[] names;
    public static int[] baseX, baseY, swing;
    public static double[] amplitude, angle, phaseOffset;
    public static double timeStep;

    @Override
    public final void prepare() {
        // The per-layer arrays and the view's two offset arrays are all sized from count, so it
        // has to match getLayerCount.
        count = 10;
        names = new String[count];
        baseX = new int[count]; baseY = new int[count]; swing = new int[count];
        amplitude = new double[count]; angle = new double[count]; phaseOffset = new double[count];
        RelaxLayersView.layerOffsetX = new int[count]; RelaxLayersView.layerOffsetY = new int[count];
        names[0] = "moonround"; names[1] = "moondown";
        names[5] = "moonlight1"; names[4] = "moonlight1"; names[3] = "moonlight1"; names[2] = "moonlight1";
        names[9] = "moonlight2"; names[8] = "moonlight2"; names[7] = "moonlight2"; names[6] = "moonlight2";
        RelaxLayersView.layerOffsetY[0] = (int) Math.round(AppState.exerciseAreaSize * 0.05); RelaxLayersView.layerOffsetX[0] = (int) Math.round(AppState.exerciseAreaSize * 0.36);
        RelaxLayersView.layerOffsetY[1] = (int) Math.round(AppState.exerciseAreaSize * 0.39); RelaxLayersView.layerOffsetX[1] = (int) Math.round(AppState.exerciseAreaSize * 0.36);
        // Each pair's base point goes both into baseX/baseY, which endFrame swings around, and
        // into the starting offset; with size 1000, layers 2 and 6 sit at (100, 750) and layers 5
        // and 9 at (360, 390).
        baseX[6] = baseX[2] = (int) Math.round(AppState.exerciseAreaSize * 0.10); baseY[6] = baseY[2] = (int) Math.round(AppState.exerciseAreaSize * 0.75);
        RelaxLayersView.layerOffsetX[6] = RelaxLayersView.layerOffsetX[2] = (int) Math.round(AppState.exerciseAreaSize * 0.10); RelaxLayersView.layerOffsetY[6] = RelaxLayersView.layerOffsetY[2] = (int) Math.round(AppState.exerciseAreaSize * 0.75);
        baseX[7] = baseX[3] = (int) Math.round(AppState.exerciseAreaSize * 0.22); baseY[7] = baseY[3] = (int) Math.round(AppState.exerciseAreaSize * 0.57);
        RelaxLayersView.layerOffsetX[7] = RelaxLayersView.layerOffsetX[3] = (int) Math.round(AppState.exerciseAreaSize * 0.22); RelaxLayersView.layerOffsetY[7] = RelaxLayersView.layerOffsetY[3] = (int) Math.round(AppState.exerciseAreaSize * 0.57);
        baseX[8] = baseX[4] = (int) Math.round(AppState.exerciseAreaSize * 0.305); baseY[8] = baseY[4] = (int) Math.round(AppState.exerciseAreaSize * 0.46);
        RelaxLayersView.layerOffsetX[8] = RelaxLayersView.layerOffsetX[4] = (int) Math.round(AppState.exerciseAreaSize * 0.305); RelaxLayersView.layerOffsetY[8] = RelaxLayersView.layerOffsetY[4] = (int) Math.round(AppState.exerciseAreaSize * 0.46);
        baseX[9] = baseX[5] = (int) Math.round(AppState.exerciseAreaSize * 0.36); baseY[9] = baseY[5] = (int) Math.round(AppState.exerciseAreaSize * 0.39);
        RelaxLayersView.layerOffsetX[9] = RelaxLayersView.layerOffsetX[5] = (int) Math.round(AppState.exerciseAreaSize * 0.36); RelaxLayersView.layerOffsetY[9] = RelaxLayersView.layerOffsetY[5] = (int) Math.round(AppState.exerciseAreaSize * 0.39);
        // With size 1000 the pair 2/6 is 800 by 250 and the pair 5/9 is 280 by 70.
        RelaxLayersView.layerWidth[1] = RelaxLayersView.layerHeight[0] = RelaxLayersView.layerWidth[0] = (int) Math.round(AppState.exerciseAreaSize * 0.28); RelaxLayersView.layerHeight[1] = (int) Math.round(AppState.exerciseAreaSize * 0.6);
        RelaxLayersView.layerWidth[2] = RelaxLayersView.layerWidth[6] = (int) Math.round(AppState.exerciseAreaSize * 0.80); RelaxLayersView.layerHeight[2] = RelaxLayersView.layerHeight[6] = (int) Math.round(AppState.exerciseAreaSize * 0.25);
        RelaxLayersView.layerWidth[3] = RelaxLayersView.layerWidth[7] = (int) Math.round(AppState.exerciseAreaSize * 0.56); RelaxLayersView.layerHeight[3] = RelaxLayersView.layerHeight[7] = (int) Math.round(AppState.exerciseAreaSize * 0.18);
        RelaxLayersView.layerWidth[4] = RelaxLayersView.layerWidth[8] = (int) Math.round(AppState.exerciseAreaSize * 0.39); RelaxLayersView.layerHeight[4] = RelaxLayersView.layerHeight[8] = (int) Math.round(AppState.exerciseAreaSize * 0.11);
        RelaxLayersView.layerWidth[5] = RelaxLayersView.layerWidth[9] = (int) Math.round(AppState.exerciseAreaSize * 0.28); RelaxLayersView.layerHeight[5] = RelaxLayersView.layerHeight[9] = (int) Math.round(AppState.exerciseAreaSize * 0.07);
        // swing multiplies the sine term in endFrame, mirroring the horizontal motion of layers 6
        // to 9 against their partners.
        swing[5] = swing[4] = swing[3] = swing[2] = 1; swing[9] = swing[8] = swing[7] = swing[6] = -1;
        // Amplitudes shrink toward the moon. With exerciseAreaSize 1000, layer 2 swings 14 px and
        // layer 5 swings 2 px; each second-group layer swings 1 px more than its partner.
        amplitude[2] = AppState.exerciseAreaSize * 0.014; amplitude[3] = AppState.exerciseAreaSize * 0.010; amplitude[4] = AppState.exerciseAreaSize * 0.006; amplitude[5] = AppState.exerciseAreaSize * 0.002;
        amplitude[6] = AppState.exerciseAreaSize * 0.015; amplitude[7] = AppState.exerciseAreaSize * 0.011; amplitude[8] = AppState.exerciseAreaSize * 0.007; amplitude[9] = AppState.exerciseAreaSize * 0.003;
        // Layers 2 to 5 start at angle 0, the array default, and layers 6 to 9 at 1.0, equal to
        // their phaseOffset; both gain the same timeStep and each wraps to its own offset, so
        // every pair stays one radian apart.
        phaseOffset[5] = phaseOffset[4] = phaseOffset[3] = phaseOffset[2] = 0.0;
        phaseOffset[9] = phaseOffset[8] = phaseOffset[7] = phaseOffset[6] = 1.0;
        angle[9] = angle[8] = angle[7] = angle[6] = 1.0;
        RelaxLayersView.startMs = System.currentTimeMillis();
    }

    // wraps each light layer's angle back to its phase offset after a full turn
    @Override
    public final void advance() {
        // Layers 0 and 1 have no angle, so this loop and the one in endFrame start at 2, leaving
        // them fixed.
        for (int i = 2; i < count; i++) {
            // 6.283 is just under two pi, and the overshoot is dropped: an angle of 6.29 with
            // offset 0 returns to exactly 0.
            if (angle[i] > 6.283 + phaseOffset[i]) { angle[i] = phaseOffset[i]; }
        }
    }

    /**
     * Fixed at 10, matching count from prepare; the two must change together.
     */
    @Override
    public final int getLayerCount() { return 10; }

    // swings each light layer on a flat ellipse around its base position
    @Override
    public final void endFrame() {
        // The cast makes the division floating-point: 50 ms gives 0.1 radian, so the angle gains 2
        // radians per second, about 3.1 s per turn.
        timeStep = (double) RelaxLayersView.elapsedMs / 500;
        for (int i = 2; i < count; i++) {
            angle[i] += timeStep;
            // The vertical radius is a quarter of the horizontal one. With size 1000, layer 2
            // (amplitude 14, base 100, 750) is at (114, 750) at angle pi/2 and at (100, 754) at
            // angle 0, as 753.5 rounds up.
            RelaxLayersView.layerOffsetX[i] = (int) Math.round(amplitude[i] * Math.sin(angle[i]) * swing[i] + baseX[i]);
            RelaxLayersView.layerOffsetY[i] = (int) Math.round(amplitude[i] * Math.cos(angle[i]) / 4 + baseY[i]);
        }
        // Stores now as startMs, the same field prepare sets from the system clock.
        RelaxLayersView.startMs = RelaxLayersView.now;
    }
}
