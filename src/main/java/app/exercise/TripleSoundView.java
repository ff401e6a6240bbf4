/*
 * Runs a timed three-step exercise on its own redraw loop. The constructor reads the step length
 * and the target count, loads two face bitmaps, puts optional voice tips into the owning
 * fragment's players and starts step 0. Each onDraw paints the closed-eyes or open-eyes face. Once
 * the current step has run longer than phaseMs, it advances the phase, updates the hint, plays the
 * matching tip, and either ticks the counter or plays the phase sound. postInvalidate at the end
 * of every frame keeps the loop going.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

/**
 * Eyes-closed exercise in three steps, each with its own voice tip and hint: squeeze the eyes shut
 * (phase 0), relax them still closed (phase 1), then open them and relax the face (phase 2). Each
 * step lasts phaseMs, and one repetition is counted each time phase 2 ends.
 */
public final class TripleSoundView extends View {
    public final TripleSoundFragment owner;
    public final String[] hints = new String[3];
    /**
     * Holds 0, 1 or 2; phases 0 and 1 draw closedBitmap and phase 2 draws openBitmap.
     */
    public int phase;
    /**
     * now is the time of the current frame; phaseStartMs is when the current step began.
     */
    public long phaseMs, phaseStartMs, now;
    public Bitmap closedBitmap, openBitmap;

    public TripleSoundView(TripleSoundFragment fragment, FragmentActivity activity) {
        super(activity);
        owner = fragment;

        // The players exist only when voice tips are on, and onDraw touches them only under the
        // same flag.
        if (AppState.voiceTipsEnabled) {
            fragment.firstPlayer = MediaPlayer.create(activity, R.raw.tip_close_eyes_tight);
            fragment.secondPlayer = MediaPlayer.create(activity, R.raw.tip_close_eyes_and_relax);
            fragment.thirdPlayer = MediaPlayer.create(activity, R.raw.tip_relax_face_and_eyes);
        }

        // Tip counting starts over for each new view.
        AppState.voiceTipCount = 0;
        AppState.voiceTipLimitReached = false;

        // Workout mode 4 reads the custom per-step values; other modes look them up through
        // exerciseSequence. phaseMs is the length of each of the three steps in milliseconds.
        if (AppState.workoutMode != 4) {
            double value = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
            ActivityBasis.totalValue = (int) Geometry.scale(value, value, value, value, value, AppState.speedMultiplier);
            phaseMs = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
            phaseMs = AppState.customStepIntervals[AppState.currentStep];
        }

        ActivityBasis.updateCounterText(activity);
        ActivityBasis.navEnable = true;

        hints[0] = fragment.p(R.string.txt_blink_exercise_close);
        hints[1] = fragment.p(R.string.txt_smile_three);
        hints[2] = fragment.p(R.string.txt_smile_two);
        closedBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_close, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        openBitmap = AppState.decodeScaledBitmap(fragment.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);

        phase = 0;
        showStepHint();
        ActivityBasis.clickEnable = true;
        phaseStartMs = System.currentTimeMillis();

        // The first tip matches the starting squeeze step.
        if (AppState.voiceTipsEnabled) {fragment.firstPlayer.start();}
    }

    /**
     * Three hints share the one text updateHelpingText(1) shows, so it is set for each step.
     */
    public final void showStepHint() {
        AppState.hintAboveZero = AppState.hintAtZero = hints[phase];
        ActivityBasis.updateHelpingText(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        now = System.currentTimeMillis();
        canvas.drawBitmap(phase < 2 ? closedBitmap : openBitmap, 0, 0, null);

        // Steps are checked once per frame, so each lasts a little over phaseMs. With phaseMs
        // 4000, a step that began at 10000 switches on the first frame after 14000. One repetition
        // takes three steps, about 12000 ms.
        if (now - phaseStartMs > phaseMs) {
            // The phase cycles 0, 1, 2, 0.
            phase = (phase + 1) % 3;
            showStepHint();

            // Tips play and are counted once per step until voiceTipLimitReached is set. A tip
            // still playing is paused and rewound, so tips never overlap.
            if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                AppState.countVoiceTip();

                if (owner.firstPlayer.isPlaying()) {
                    owner.firstPlayer.pause();
                    owner.firstPlayer.seekTo(0);
                }
                if (owner.secondPlayer.isPlaying()) {
                    owner.secondPlayer.pause();
                    owner.secondPlayer.seekTo(0);
                }
                if (owner.thirdPlayer.isPlaying()) {
                    owner.thirdPlayer.pause();
                    owner.thirdPlayer.seekTo(0);
                }

                (phase == 0 ? owner.firstPlayer : phase == 1 ? owner.secondPlayer : owner.thirdPlayer).start();
            }

            // Returning to phase 0 completes a repetition and ticks the counter; the other
            // switches play the phase sound.
            if (ActivityBasis.navEnable && (phase == 0)) {
                ActivityBasis.tickCounter();
            } else {
                // This branch is also reached on the return to phase 0 when navEnable is false,
                // since the counter is only ticked while navigation is enabled.
                AppState.soundPool.play(AppState.phaseSoundId, 1, 1, 1, 0, 1);
            }
            // The next step is timed from this frame.
            phaseStartMs = now;
        }
        // Requests another frame every time, so the view keeps redrawing while it is shown.
        postInvalidate();
    }
}
