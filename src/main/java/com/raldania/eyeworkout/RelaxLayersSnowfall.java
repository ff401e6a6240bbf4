/*
 * Animates 80 snowflakes over a background layer. prepare sizes the five layers from
 * exerciseAreaSize and gives each flake a random start position, spin values, fall speed and sway.
 * endFrame moves every flake by its phase-driven sway plus its fall speed. advance keeps phases
 * bounded and sends flakes that fell below the area back above its top. All state lives in static
 * arrays, some shared with RelaxLayersView, so prepare must run before the other two methods.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.exerciseAreaSize;
import static app.exercise.RelaxLayersView.elapsedMs;
import static app.exercise.RelaxLayersView.layerAngle;
import static app.exercise.RelaxLayersView.layerHeight;
import static app.exercise.RelaxLayersView.layerOffsetX;
import static app.exercise.RelaxLayersView.layerOffsetY;
import static app.exercise.RelaxLayersView.layerPeriod;
import static app.exercise.RelaxLayersView.layerWidth;
import static app.exercise.RelaxLayersView.now;
import static app.exercise.RelaxLayersView.startMs;

import app.exercise.RelaxScene;

public class RelaxLayersSnowfall implements RelaxScene {

    public static String[] layerNames;
    public static int particleCount;
    /**
     * Each entry is +1 or -1 and flips the direction of that flake's sideways sway.
     */
    public static int[] particleSigns;

    public static int[] baseX;
    public static double[] fallSpeeds;
    public static double[] swayAmplitudes;
    public static double[] phases;
    /**
     * Each flake's starting phase is a whole number from 0 to 6, and phases returns to it after
     * one full cycle.
     */
    public static double[] initialPhases;
    /**
     * Radians added to every flake's phase in one frame.
     */
    public static double phaseStep;

    @Override
    public final int getLayerCount() {
        return 5;
    }

    @Override
    public final void prepare() {

        layerNames = new String[getLayerCount()];

        particleCount = 80;

        particleSigns = new int[particleCount];

        baseX = new int[particleCount];
        fallSpeeds = new double[particleCount];
        swayAmplitudes = new double[particleCount];
        phases = new double[particleCount];
        initialPhases = new double[particleCount];

        // Position, period and angle arrays are sized per flake, not per layer, so their indices
        // match the flake arrays.
        layerOffsetX = new int[particleCount];
        layerOffsetY = new int[particleCount];

        layerPeriod = new int[particleCount];
        layerAngle = new float[particleCount];

        // Index 0 is the background, and indices 1 to 4 share one flake texture at four sizes.
        layerNames[0] = "tx_snowback";
        layerNames[4] = "fx_snowflakes";
        layerNames[3] = "fx_snowflakes";
        layerNames[2] = "fx_snowflakes";
        layerNames[1] = "fx_snowflakes";

        // Layer 0 spans exerciseAreaSize. Flake layers take 3%, 6%, 9% and 12% of it; for example,
        // 1000 gives 30, 60, 90 and 120.
        layerWidth[0] = layerHeight[0] = exerciseAreaSize;
        layerWidth[1] = layerHeight[1] = (int) Math.round(exerciseAreaSize * 0.03);
        layerWidth[2] = layerHeight[2] = (int) Math.round(exerciseAreaSize * 0.06);
        layerWidth[3] = layerHeight[3] = (int) Math.round(exerciseAreaSize * 0.09);
        layerWidth[4] = layerHeight[4] = (int) Math.round(exerciseAreaSize * 0.12);

        for (int i = 0; i < particleCount; i++) {

            layerOffsetX[i] = baseX[i] = (int) Math.round(exerciseAreaSize * Math.random());
            layerOffsetY[i] = (int) Math.round(exerciseAreaSize * Math.random());

            // Math.round of a value in [0,1) gives 0 or 1, and 0 makes the period negative, so the
            // sign is random and the size is 6 to 9.
            layerPeriod[i] = (int) Math.round(Math.random() * 1);
            if (layerPeriod[i] == 0) {
                layerPeriod[i] = (int) (Math.random() * 4) + 6;
                layerPeriod[i] = layerPeriod[i] * -1;
            } else {
                layerPeriod[i] = (int) (Math.random() * 4) + 6;
            }

            layerAngle[i] = (int) Math.round(Math.random() * 360);


            // Larger indices get faster, wider-swaying flakes
            if (i < 32) {
                fallSpeeds[i] = 0.005 * exerciseAreaSize + Math.random() * exerciseAreaSize * 0.005;
                swayAmplitudes[i] = exerciseAreaSize * 0.02 + Math.random() * exerciseAreaSize * 0.0025;
            }

            if (i > 31 && i < 56) {
                fallSpeeds[i] = 0.007 * exerciseAreaSize + Math.random() * exerciseAreaSize * 0.007;
                swayAmplitudes[i] = exerciseAreaSize * 0.04 + Math.random() * exerciseAreaSize * 0.004;
            }

            if (i > 55 && i < 72) {
                fallSpeeds[i] = 0.009 * exerciseAreaSize + Math.random() * exerciseAreaSize * 0.009;
                swayAmplitudes[i] = exerciseAreaSize * 0.06 + Math.random() * exerciseAreaSize * 0.005;
            }

            if (i > 71 && i < 80) {
                fallSpeeds[i] = 0.012 * exerciseAreaSize + Math.random() * exerciseAreaSize * 0.012;
                swayAmplitudes[i] = exerciseAreaSize * 0.08 + Math.random() * exerciseAreaSize * 0.0065;
            }

            particleSigns[i] = (int) Math.round(Math.random());
            if (particleSigns[i] == 0) particleSigns[i] = -1;

            initialPhases[i] = (int) Math.round(Math.random() * 6);
            phases[i] = initialPhases[i];
        }

        startMs = System.currentTimeMillis();
    }

    @Override
    public final void advance() {

        for (int i = 0; i < particleCount; i++) {

            // 6.283 is about 2π, so the phase goes back to its start after one full sine cycle,
            // which keeps the value from growing without bound.
            if (phases[i] > 6.283 + initialPhases[i]) phases[i] = initialPhases[i];


            // The flake restarts at minus the largest flake size, so even the biggest flake begins
            // hidden above the top edge.
            if (layerOffsetY[i] > exerciseAreaSize) {
                layerOffsetY[i] = -layerHeight[4];
            }
        }
    }

    @Override
    public final void endFrame() {

        // At 20 ms between frames the step is 0.04 radians, so one sway cycle takes about 3.1 s.
        phaseStep = elapsedMs / 500.0;

        for (int i = 0; i < particleCount; i++) {

            phases[i] += phaseStep;

            // X swings around baseX by swayAmplitudes[i], and the sign decides the direction.
            layerOffsetX[i] = baseX[i] + (int) Math.round((Math.sin(phases[i]) * swayAmplitudes[i]) * particleSigns[i]);
            // The wobble is the sway amplitude / 20; an amplitude of 80 adds at most ±4 on top of the
            // fall speed.
            layerOffsetY[i] += (int) Math.round(Math.cos(phases[i]) * swayAmplitudes[i] / 20.0 + fallSpeeds[i]);
        }
        // startMs is set to now only after every flake has moved with this frame's step.
        startMs = now;
    }
}
