/*
 * Draws the Gabor pairs exercise and keeps it moving. The constructor creates the fragment's
 * voice-tip players, sets the step total to 5 and the two hints, decodes one tile bitmap and
 * places nine tiles on a 3x3 grid. It then resets the tip limit and enables navigation and clicks.
 * onDraw redraws every tile whose revealed flag is set and turns them all in mode 172. It posts
 * another invalidate each frame, so drawing never stops. After 60 seconds it ticks the counter
 * until the step is complete.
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

/**
 * Draws the nine Gabor tiles on a 3x3 grid and skips those the fragment marks as not revealed.
 */
public final class GaborPairsView extends View {
    /**
     * The fragment owns angles and revealed. The view reads both and, in mode 172, writes angles.
     */
    public final GaborPairsFragment fragment;
    public Bitmap bitmap;
    public Paint paint;
    public int backgroundColor;
    /**
     * Top-left pixel of each tile: index i sits in row i / 3 and column i % 3.
     */
    public final int[] offsetX = new int[9];
    public final int[] offsetY = new int[9];
    public Matrix matrix;
    /**
     * Half the bitmap width. It centres tiles on the column centres and serves as both coordinates
     * of the rotation pivot.
     */
    public int halfSize;
    /**
     * Only set in mode 172; in other modes it stays 0 and onDraw does not use it.
     */
    public float speed;
    public int mode;
 /**
  * lastTime is fixed at construction for the one-minute limit. currentTime is the time of the
  * latest frame.
  */
 public long lastTime, currentTime, frameDelta;
    // --- CONSTRUCTOR
    public GaborPairsView(GaborPairsFragment fragmentRef, FragmentActivity activity) {
        super(activity);// Save fragment reference for callbacks
        fragment = fragmentRef;

        //VOICE TIPS
        if (AppState.voiceTipsEnabled) {
            // Both players exist only when voice tips are on, and every later use checks the same
            // flag.
            fragment.singleSound = MediaPlayer.create(activity, R.raw.tip_multi_gabor_any);
            fragment.pairSound = MediaPlayer.create(activity, R.raw.tip_multi_gabor_pair);
        }

        // Four pairs plus the lone tile make five items, each worth one tick in
        // GaborPairsFragment.onTileClicked.
        ActivityBasis.totalValue = 5;
        ActivityBasis.updateCounterText(activity);

        AppState.hintAboveZero = fragmentRef.p(R.string.txt_multi_gabor_pair);
        AppState.hintAtZero = fragmentRef.p(R.string.txt_multi_gabor_start);
        // Paint setup
        paint = new Paint();
        paint.setAntiAlias(true);

        // Background color
        backgroundColor = Color.parseColor("#7F7F7F");

        // The tile bitmap is requested at a third of the square layout's side.
        bitmap = AppState.decodeScaledBitmap(
                getContext(), R.drawable.gabor_bw_alpha_small,
                AppState.exerciseAreaSize / 3, AppState.exerciseAreaSize / 3);

        // Set up three columns (3 tiles each): left, center, right
        halfSize = bitmap.getWidth() / 2;
        // Column centres sit at about 1/6, 1/2 and 5/6 of the side. For example, side = 900 gives
        // 150, 450 and 749 (749.7 truncated).
        int side = AppState.exerciseAreaSize;
        int leftCentre = (int)(side * 0.167); // left column
        int middleCentre = side / 2; // center column
        int rightCentre = (int)(side * 0.833); // right column
        int col1x = leftCentre - halfSize;
        offsetX[0] = offsetX[3] = offsetX[6] = col1x;
        int col2x = middleCentre - halfSize;
        offsetX[1] = offsetX[4] = offsetX[7] = col2x;
        int col3x = rightCentre - halfSize;
        offsetX[2] = offsetX[5] = offsetX[8] = col3x;

        // Rows vertical positions
        offsetY[0] = offsetY[1] = offsetY[2] = col1x;
        // Rows reuse the column offsets. The layout is exerciseAreaSize on both sides, so the grid
        // stays square.
        offsetY[3] = offsetY[4] = offsetY[5] = col2x;
        offsetY[6] = offsetY[7] = offsetY[8] = col3x;

        // Initialize transformation matrices for each tile
        matrix = new Matrix();
        for (int i = 0; i < 9; i++) {
            matrix.reset();
            matrix.setRotate(fragmentRef.angles[i], halfSize, halfSize);
            matrix.postTranslate(offsetX[i], offsetY[i]);
        }

        // The mode is the id of the exercise at the current step.
        mode = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];

        // For animated rotation mode: Randomly choose the rotation direction
        if (mode == 172) {
            // speed is plus or minus 200, so tiles turn one degree per 200 ms in either direction.
            // A 16 ms frame adds 0.08 degrees.
            int direction = (int) Math.round(Math.random()); // 0 or 1
            // Math.round of a value in [0, 1) gives 0 or 1 about equally often, so each direction
            // is chosen about half the time.
            if (direction == 0) direction = -1;
            speed = direction * 200f;// milliseconds per degree of rotation
        }

        // Reset failure tracker for new session
        AppState.voiceTipCount = 0;
        // Zeroing the count and the flag gives this step its own tip allowance.
        AppState.voiceTipLimitReached = false;

        // Set before the first frame, because both onDraw and the fragment tick the counter only
        // while navEnable is true.
        ActivityBasis.navEnable = true;
        ActivityBasis.clickEnable = true;
        ActivityBasis.updateHelpingText(0);


        // The first tip plays as soon as the view is built. A tap may cut it short, since
        // onTileClicked pauses any playing tip.
        if (AppState.voiceTipsEnabled) fragment.singleSound.start();

        // Set initial time
        lastTime = currentTime = System.currentTimeMillis();
    }// end GaborPairsView()

    // --- DRAW LOOP
    @Override
    public final void onDraw(Canvas canvas) {

            // Time delta for animation
            long now = System.currentTimeMillis();
            // frameDelta drives the rotation, so the first frame's delta is measured from
            // construction.
            frameDelta = now - currentTime;
            currentTime = now;

            // After one minute, finish all remaining steps
            if (currentTime - lastTime > 60000) {
                // lastTime is set only in the constructor, so once 60 s have passed this check
                // runs on every frame. tickCounter is skipped as soon as navEnable is cleared.
                int remaining = ActivityBasis.totalValue - ActivityBasis.countValue;
                // remaining is read once, so at most that many ticks are tried in one frame. For
                // example, with 2 of 5 done, up to three ticks are made.
                while (remaining-- > 0) {
                    if (ActivityBasis.navEnable) {
                        ActivityBasis.tickCounter();
                    }
                }
            }

            // Clear canvas with background color
            canvas.drawColor(backgroundColor);

            // Draw each visible tile (based on 'revealed' state)
            for (int i = 0; i < 9; i++) {
                // Hidden tiles are neither drawn nor rotated, so their angles stay fixed.
                if (fragment.revealed[i]) {
                    // Animate on rotation mode
                    if (mode == 172) {
                        fragment.angles[i] = fragment.angles[i] + (frameDelta / speed);
                    }

                    // Reset matrix for tile i
                    matrix.reset();
                    matrix.setRotate(fragment.angles[i], halfSize, halfSize);
                    matrix.postTranslate(offsetX[i], offsetY[i]);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }

            // Request redraw (keep animating)
            postInvalidate();


    } // end onDraw()
}// end GaborPairsView
