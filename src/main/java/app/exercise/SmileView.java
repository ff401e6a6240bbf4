/*
 * Runs a face exercise that alternates between two full-area images, switching when a timer runs
 * out and redrawing every frame. The constructor reads the step's amount and interval and chooses
 * the image pair and hint text by exercise id. It may also start an opening voice tip. onDraw
 * flips direction on each switch and shortens the flipped phase for styles other than 303. It then
 * plays the matching tip and a tick or phase sound, and restarts the timer.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

public final class SmileView extends View {
    public final SmileFragment owner;
    /**
     * direction is -1 while normalBitmap shows and 1 while flippedBitmap shows. nextSwitchMs is
     * the length of the current phase and is compared with the time since startMs.
     */
    public int style, direction, nextSwitchMs, durationMs;
    public long now, startMs, elapsedMs;
    public Bitmap flippedBitmap, normalBitmap;

    public SmileView (SmileFragment fragment, FragmentActivity activity) {
        super (activity);
        owner = fragment;

        if (AppState.voiceTipsEnabled) {
            fragment.firstPlayer = MediaPlayer.create (activity, R.raw.tip_smile_raise_eyebrows);
            fragment.secondPlayer = MediaPlayer.create (activity, R.raw.tip_relax_face_and_eyes);
            fragment.thirdPlayer = MediaPlayer.create (activity, R.raw.tip_close_eyes_and_relax);
            fragment.fourthPlayer = MediaPlayer.create (activity, R.raw.tip_blink_eyes_in_turns);
        }

        AppState.voiceTipCount = 0;
        AppState.voiceTipLimitReached = false;

        int duration;
        if (AppState.workoutMode != 4) {
            double value = AppState.exerciseAmount [AppState.exerciseSequence [AppState.currentStep]];
            ActivityBasis.totalValue = (int) Geometry.scale (value, value, value, value, value, AppState.speedMultiplier);
            duration = AppState.exerciseSubId [AppState.exerciseSequence [AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts [AppState.currentStep];
            duration = AppState.customStepIntervals [AppState.currentStep];
        }

        durationMs = duration;
        nextSwitchMs = duration;
        ActivityBasis.updateCounterText (activity);
        ActivityBasis.navEnable = true;
        style = AppState.exerciseId [AppState.exerciseSequence [AppState.currentStep]];
        // Starting at -1 shows normalBitmap first, for a full durationMs.
        direction = -1;
        normalBitmap = AppState.decodeScaledBitmap (fragment.i (), R.drawable.tx_face_smile, AppState.exerciseAreaSize, AppState.exerciseAreaSize);

        AppState.hintAtZero = fragment.p (R.string.txt_smile_one);

        // Only styles 301–303 set hintAboveZero and flippedBitmap.
        switch (style) {
            case 301:
                AppState.hintAboveZero = fragment.p (R.string.txt_smile_two);
                flippedBitmap = AppState.decodeScaledBitmap (fragment.i (), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                break;

            case 302:
                AppState.hintAboveZero = fragment.p (R.string.txt_smile_three);
                flippedBitmap = AppState.decodeScaledBitmap (fragment.i (), R.drawable.tx_face_close, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                break;

            case 303:
                AppState.hintAboveZero = fragment.p (R.string.txt_smile_blink);
                flippedBitmap = AppState.decodeScaledBitmap (fragment.i (), R.drawable.tx_face_blink, AppState.exerciseAreaSize, AppState.exerciseAreaSize);

                // horizontally mirrored copy of the blink image
                Matrix matrix = new Matrix ();
                matrix.preScale (-1, 1);
                // For style 303 the normal phase shows a mirrored copy of the blink image, so the
                // two phases show the same image facing both ways.
                Bitmap flipBitmap = flippedBitmap;
                Bitmap normalBitmap = Bitmap.createBitmap (flipBitmap, 0, 0, flipBitmap.getWidth (), flippedBitmap.getHeight (), matrix, false);
                this.normalBitmap = normalBitmap;
                break;
        }

        ActivityBasis.updateHelpingText (direction);
        ActivityBasis.clickEnable = true;
        startMs = System.currentTimeMillis ();

        if (AppState.voiceTipsEnabled) {
            (style == 303 ? fragment.fourthPlayer : fragment.firstPlayer).start ();
        }
    }

    @Override
    public final void onDraw (Canvas canvas) {
        now = System.currentTimeMillis ();
        elapsedMs = now - startMs;
        canvas.drawBitmap (direction > 0 ? flippedBitmap : normalBitmap, 0, 0, null);

        // elapsedMs counts from the last switch, because startMs is reset below, and pauses are
        // not subtracted.
        if (elapsedMs > nextSwitchMs) {
            direction = -direction;
            // Example with a 3000 ms interval: outside style 303 the normal phase lasts 3000 ms
            // and the flipped phase 2500 ms, while style 303 uses 3000 ms for both. An interval
            // under 500 ms makes the flipped length negative, so the view switches back on the
            // next frame.
            nextSwitchMs = (style != 303) && (direction > 0) ? durationMs - 500 : durationMs;
            ActivityBasis.updateHelpingText (direction);
            // Tips follow switches only for styles other than 303. The first three players are
            // stopped and rewound so that only the new phase's tip is heard.
            if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached && (style != 303)) {
                AppState.countVoiceTip ();

                if (owner.firstPlayer.isPlaying ()) {
                    owner.firstPlayer.pause ();
                    owner.firstPlayer.seekTo (0);
                }

                if (owner.secondPlayer.isPlaying ()) {
                    owner.secondPlayer.pause ();
                    owner.secondPlayer.seekTo (0);
                }

                if (owner.thirdPlayer.isPlaying ()) {
                    owner.thirdPlayer.pause ();
                    owner.thirdPlayer.seekTo (0);
                }

                if (direction > 0) {
                    (style == 301 ? owner.secondPlayer : owner.thirdPlayer).start ();
                } else {
                    owner.firstPlayer.start ();
                }
            }

            // The tick plays only when navEnable is set and entering the flipped phase; every other switch
            // plays the phase sound.
            if (ActivityBasis.navEnable && (direction > 0)) {
                ActivityBasis.tickCounter ();
            } else {
                AppState.soundPool.play (AppState.phaseSoundId, 1, 1, 1, 0, 1);
            }
            // Restarting the timer at this frame's time makes each phase's length count from the
            // switch itself.
            startMs = now;
        }
        postInvalidate ();
    }
}
