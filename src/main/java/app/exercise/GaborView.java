/*
 * Draws one Gabor patch exercise, chosen by the AppState.exerciseId of the current step, and keeps
 * redrawing itself by calling postInvalidate at the end of every onDraw. The constructor sets the
 * step's target value and counter, the voice hints and tips, loads the bitmaps for ids 151 to 156
 * and starts the clock. Ids 151 and 152 show a patch at a fixed random angle, 153 and 154 spin it,
 * and 155 and 156 stack two unrotated bitmaps. Every frame reports progress as wall-clock time
 * minus ActivityBasis.pausedTotal.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

public final class GaborView extends View
{
    /**
     * The owner whose leftPlayer and rightPlayer fields receive the voice tips created in the
     * constructor.
     */
    public final GaborFragment fragment;
    // initial settings
    public Bitmap bitmap, invertedBitmap;
    /**
     * sign is +1 or -1, and rotationSpeed is 200 times it; both are set only for ids 153 and 154.
     * center is half of exerciseAreaSize and is used as both pivot coordinates.
     */
    public int style, sign, center, background;
    public float rotationSpeed;
    public double seconds;
    public boolean warned;
    // rotation
    public final Matrix rotateMatrix = new Matrix();
    public float angle;
    /**
     * elapsed is the gap in milliseconds between the last two onDraw calls. startTime stays fixed
     * from construction and is the base of the progress clock.
     */
    public long elapsed, startTime, lastTime;
    // drawing
    public final Paint paint = new Paint();

    /* initialize parameters */
    public GaborView(GaborFragment parent, FragmentActivity a) {
        super(a);

        fragment = parent;
        // Workout mode 4 takes the time stored for this step instead of deriving it from the
        // exercise speed.
        if (AppState.workoutMode != 4) {
            // The target value is Geometry.scale of the step's exercise amount and
            // AppState.speedMultiplier, truncated to int.
            double amount = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
            ActivityBasis.totalValue = (int)Geometry.scale(amount, amount, amount, amount, amount, AppState.speedMultiplier);
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
        }
        ActivityBasis.updateCounterText(a);
        // configure
        paint.setAntiAlias(true);
        // prepare audio tips
        if (AppState.workoutMode != 5) {
            // voice instructions
            AppState.hintAtZero = fragment.p(R.string.txt_gabor_center);
            // Outside mode 5 both hints hold the same string. Mode 5 gives them different strings
            // and swaps which tip plays first.
            AppState.hintAboveZero = AppState.hintAtZero;
            // load the sound files
            if (AppState.voiceTipsEnabled) {
                fragment.leftPlayer = MediaPlayer.create(a, R.raw.tip_focus_on_gabor_patch);
                fragment.rightPlayer = MediaPlayer.create(a, R.raw.tip_if_lazy_eye);
            }
        } else {
            // voice instructions
            AppState.hintAtZero = fragment.p(R.string.txt_gabor_lazy);
            AppState.hintAboveZero = fragment.p(R.string.txt_gabor_center);
            // load the sound files
            if (AppState.voiceTipsEnabled) {
                fragment.leftPlayer = MediaPlayer.create(a, R.raw.tip_cover_eye);
                fragment.rightPlayer = MediaPlayer.create(a, R.raw.tip_focus_on_gabor_patch);
            }
        }
        // show the first subtitle
        ActivityBasis.updateHelpingText(1);
        // the second subtitle has not been shown yet
        warned = false;
        // prepare rotation
        center = AppState.exerciseAreaSize / 2;
        // For ids 151 and 152 this angle stays fixed. For 153 and 154 it is the starting angle of
        // the spin.
        angle = AppState.randomInRange(0, 180);
        // select image
        style = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];
        switch (style) {
            case 151:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_bw_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                background = Color.parseColor("#7F7F7F");
                // The pivot is the middle of the square, which is exerciseAreaSize pixels on each
                // side. For example, 800 gives a pivot at (400, 400).
                rotateMatrix.setRotate(angle, center, center);
                break;
            case 152:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_color_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                background = Color.parseColor("#7F7F7F");
                rotateMatrix.setRotate(angle, center, center);
                break;
            case 153:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_bw_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                background = Color.parseColor("#7F7F7F");
                // random rotation direction
                sign = (int)Math.round(Math.random());
                if (sign == 0) {
                    sign = -1;
                }
                // onDraw adds elapsed/rotationSpeed degrees per frame, so 1000 ms turns the patch
                // 5 degrees, in the direction given by sign.
                rotationSpeed = 200.0F * sign;
                break;
            case 154:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_color_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                background = Color.parseColor("#7F7F7F");
                sign = (int)Math.round(Math.random());
                if (sign == 0) {
                    sign = -1;
                }
                rotationSpeed = 200.0F * sign;
                break;
            case 155:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_bw_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // The lined styles set no background and no rotation. onDraw paints invertedBitmap
                // first and then bitmap over it at the same origin.
                invertedBitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_bw_invert, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                break;
            case 156:
                bitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_color_alpha, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                invertedBitmap = AppState.decodeScaledBitmap(getContext(), R.drawable.gabor_color_invert, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                break;
        }
        // the view is active now
        ActivityBasis.navEnable = true;
        ActivityBasis.clickEnable = true;
        // play the first voice tip
        if (AppState.voiceTipsEnabled && fragment.leftPlayer != null) {
            // Only the left player is started here. ReplayOnCompletionListener is attached after
            // start, and an exception while attaching is printed without ending the constructor.
            fragment.leftPlayer.start();
            try {
                fragment.leftPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // start the timer
        lastTime = startTime = System.currentTimeMillis();
    }

    /* update the view */
    @Override public final void onDraw(Canvas canvas) {
        // timer
        elapsed = System.currentTimeMillis() - lastTime;
        lastTime = System.currentTimeMillis();
        // update position
        switch (style) {
            // Gabor patch
            case 151 :
            case 152 :
                // Ids 151 and 152 reuse the matrix set in the constructor, so the patch is drawn
                // at the same angle on every frame.
                canvas.drawColor(background);
                canvas.drawBitmap(bitmap, rotateMatrix, paint);
                break;
            // Rotating Gabor patch
            case 153 :
            case 154 :
                canvas.drawColor(background);
                // elapsed is a long and rotationSpeed a float, so the division is done in float. A
                // 16 ms frame adds 0.08 degrees at speed 200, or subtracts it at -200.
                angle += elapsed / rotationSpeed;
                rotateMatrix.setRotate(angle, center, center);
                canvas.drawBitmap(bitmap, rotateMatrix, paint);
                break;
            // Gabor patches with lines
            case 155 :
            case 156 :
                // No drawColor is needed here because the two bitmaps are drawn in order at the
                // origin, the second over the first.
                canvas.drawBitmap(invertedBitmap, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                break;
        }
        // time spent in seconds
        seconds = (lastTime - startTime - ActivityBasis.pausedTotal) * 0.001;
        // switch to the other subtitle after 2.5 seconds
        if (!warned && AppState.workoutMode == 5 && seconds > 2.5d) {
            // This fires only in mode 5 and only once, guarded by warned. For example, 3000 ms
            // since start with 400 ms paused gives seconds = 2.6, which passes the 2.5 check.
            ActivityBasis.updateHelpingText(0);
            warned = true;
        }
        // setProgress receives the unpaused seconds, and only while navEnable is true.
        if (ActivityBasis.navEnable) {
            ActivityBasis.setProgress(seconds);
        }
        // calling this method causes onDraw() to be executed
        postInvalidate();
    }
}
