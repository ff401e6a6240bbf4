/*
 * Animates two face-gym exercises, ids 101 and 102, as a sequence of face sprites with an arrow
 * drawn over them. The constructor reads the step's target value and frame interval, sets hints
 * and sizes, loads the face bitmaps and the arrow for the chosen id, then calls selectFrame for
 * the first sprite. Each onDraw draws the current frame and the arrow. Once more than
 * frameInterval milliseconds have passed, it advances frameIndex, calls selectFrame and ticks the
 * counter at each end of the sequence. Id 101 loops its sequence and slides a straight arrow; id
 * 102 runs back and forth and swings an arrow through updateArrow.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

public final class GymView extends View
{
    // initial settings
    public Bitmap sideFace, frontFace, sideUpFace, upFace, downFace, sideDownFace;
    /**
     * startX, startY and travel come from Geometry.scale of exerciseAreaSize. posX and posY are
     * the top-left corner of the straight arrow used by id 101.
     */
    public int exerciseId, step, startX, startY, travel, posX, posY;
    /**
     * These are the sprite codes read by selectFrame: 0 front, 1 side, 2 side-up, 3 up, 4 mirrored
     * side-up, 5 mirrored side, 6 mirrored side-down, 7 down, 8 side-down.
     */
    public int[] sequence;
    public double speed;
    /**
     * angle and scale drive only the id 102 arrow. Each frame adds drawDelta/scale degrees to
     * angle, and the sign of scale chooses both the spin direction and the mirroring.
     */
    public float angle, scale;
    // arrow
    public Bitmap arrow, arrowSource;
    public final Matrix flipMatrix = new Matrix();
    public final Matrix arrowMatrix = new Matrix();
    /**
     * Velocity of the id 101 arrow in pixels per millisecond, nonzero on one axis at a time.
     */
    public double velocityX, velocityY;
    /**
     * frameInterval is how many milliseconds each sprite stays on screen. drawDelta is the time
     * since the previous onDraw, and frameDelta the time since the last sprite change.
     */
    public long frameDelta, lastFrameTime, lastDrawTime, frameInterval, drawDelta;
    // drawing
    public final Paint paint = new Paint();
    /**
     * direction flips between 0 and 1 at each end of the sequence and is passed to
     * updateHelpingText.
     */
    public int frameIndex, direction;

    /* initialize parameters */
    public GymView(BasisIntroFragment parent, FragmentActivity a) {
        super(a);

        // load the voice tip
        if (AppState.voiceTipsEnabled) {
            // The player is created only when tips are enabled; the constructor starts it at the
            // end under the same check.
            parent.mediaPlayer = MediaPlayer.create(a, R.raw.tip_gym);
        }
        if (AppState.workoutMode != 4) {
            double amount = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
            ActivityBasis.totalValue = (int)Geometry.scale(amount, amount, amount, amount, amount, AppState.speedMultiplier);
            // Outside mode 4 the sprite interval comes from AppState.exerciseSubId of the
            // exercise. Mode 4 reads the custom per-step value instead.
            frameInterval = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
            frameInterval = AppState.customStepIntervals[AppState.currentStep];
        }
        ActivityBasis.updateCounterText(a);
        // the view is active now
        ActivityBasis.navEnable = true;
        // prepare timers
        lastFrameTime = System.currentTimeMillis();
        // drawDelta starts at 0, so the updateArrow call in the constructor leaves angle at 90 for
        // id 102.
        drawDelta = 0;
        // prepare movement
        frameIndex = 0;
        direction = 0;
        // voice instructions
        AppState.hintAtZero = parent.p(R.string.txt_gym_one);
        AppState.hintAboveZero = parent.p(R.string.txt_gym_two);
        // show the first subtitle
        ActivityBasis.updateHelpingText(1);
        // prepare exercises
        exerciseId = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];
        // Speed is in pixels per millisecond. With exerciseAreaSize 1000 it is 0.4, so an 800 px
        // travel takes 2000 ms.
        speed = 0.0004d * AppState.exerciseAreaSize;
        // The arrow first moves right, matching the first pass of id 101. selectFrame resets the
        // velocity whenever a front frame follows another face.
        velocityX = speed;
        velocityY = 0.0d;
        // configure
        paint.setAntiAlias(true);
        step = 1;
        double size = AppState.exerciseAreaSize;
        startY = (int)Geometry.scale(size, size, size, size, size, 0.04);
        startX = (int)Geometry.scale(size, size, size, size, size, 0.20);
        travel = (int)Geometry.scale(size, size, size, size, size, 0.80);
        // arrow size
        int arrowWidth = (int)Geometry.scale(size, size, size, size, size, 0.60);
        // For id 101 the arrow is a square with sides of startX pixels. For id 102 it is
        // arrowWidth wide and startX high.
        int arrowHeight = startX;
        // prepare frontFace
        frame = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_front, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        // configure
        switch (exerciseId) {
            case (101) :
                sequence = new int[]{1, 0, 5, 0, 3, 0, 7, 0};
                // Only id 101 keeps the front face. In both cases selectFrame replaces frame
                // before the first draw.
                frontFace = frame;
                // prepare sideFace
                sideFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_side, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare upFace
                upFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_up, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare downFace
                downFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_down, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // load and resize the arrow
                arrow = arrowSource = AppState.decodeScaledArgbBitmap(parent.i(), R.drawable.arrow, arrowHeight, arrowHeight);
                // The arrow starts at the bottom-left, (0, travel), which is the same start
                // selectFrame sets after a side frame.
                posX = 0;
                posY = travel;
                break;
            case (102) :
                // The codes run 1 to 8 once and then 1 to 5 again. onDraw walks them forward to
                // index 12 and then back.
                sequence = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5};
                // prepare sideFace
                sideFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_side, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare sideUpFace
                sideUpFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_side_up, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare upFace
                upFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_up, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare downFace
                downFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_down, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // prepare sideDownFace
                sideDownFace = AppState.decodeScaledBitmap(parent.i(), R.drawable.tx_face_side_down, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                // load and resize the arrow
                arrow = arrowSource = AppState.decodeScaledArgbBitmap(parent.i(), R.drawable.arrow_ark, arrowWidth, arrowHeight);
                // prepare arrow
                scale = 8.15f;
                // A positive scale of 8.15 makes updateArrow mirror the arrow and add
                // drawDelta/8.15 degrees per frame, which is 20 degrees for 163 ms.
                angle = 90.0f;
                updateArrow();
            break;
        }
        // choose the appropriate sprite
        selectFrame();
        ActivityBasis.clickEnable = true;
        // initial timer value
        lastDrawTime = System.currentTimeMillis();
        // play audio tip
        if (AppState.voiceTipsEnabled) {
            parent.mediaPlayer.start();
        }
    }

    // momentary sprite
    public Bitmap frame;

    /* choose the appropriate sprite */
    public final void selectFrame() {
        // reset transform
        flipMatrix.reset();
		// Runs at construction and after every frame advance. It sets frame and, for code 0, also
		// the arrow's rotation, velocity and start point.
		switch (sequence[frameIndex]) {
			case (0) :
                // reset the arrow transform
                arrowMatrix.reset();
			    frame = frontFace;
			    // choose arrow direction from the previous face
                switch (sequence[frameIndex - 1]) {
                    case (1) :
                    velocityX = speed;
                    velocityY = 0.0d;
                    posX = 0;
                    posY = travel;
                    break;
                    case (3) :
                    // After the up face the arrow is turned 90 degrees and moves down from the
                    // top-right, (travel, 0).
                    arrowMatrix.preRotate(90.0f);
                    velocityX = 0.0d;
                    velocityY = speed;
                    posX = travel;
                    posY = 0;
                    break;
                    case (5) :
                    // After the mirrored side face the arrow is turned -90 degrees and rises from
                    // (travel, travel).
                    arrowMatrix.preRotate(-90.0f);
                    velocityX = 0.0d;
                    velocityY = -speed;
                    posX = posY = travel;
                    break;
                    case (7) :
                    // After the down face the arrow is turned 180 degrees and moves left from
                    // (travel, travel).
                    arrowMatrix.preRotate(180.0f);
                    velocityX = -speed;
                    velocityY = 0.0d;
                    posX = posY = travel;
                    break;
                }
                // rotated copy of the arrow
                arrow = Bitmap.createBitmap(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), arrowMatrix, false);
			break;
			case (1) :
			    frame = sideFace;
			break;
			case (3) :
                frame = upFace;
			break;
			case (5) :
                // Codes 5, 4 and 6 are built as new mirrored bitmaps, using a -1 x scale, every
                // time they are selected.
                flipMatrix.preScale(-1.0f, 1.0f);
                // mirrored copy
                frame = Bitmap.createBitmap(sideFace, 0, 0, sideFace.getWidth(), sideFace.getHeight(), flipMatrix, false);
			break;
			case (7) :
			    frame = downFace;
			break;
			case (2) :
			    frame = sideUpFace;
			break;
			case (4) :
                flipMatrix.preScale(-1.0f, 1.0f);
                // mirrored copy
                frame = Bitmap.createBitmap(sideUpFace, 0, 0, sideUpFace.getWidth(), sideUpFace.getHeight(), flipMatrix, false);
            break;
            case (6) :
                flipMatrix.preScale(-1.0f, 1.0f);
                // mirrored copy
                frame = Bitmap.createBitmap(sideDownFace, 0, 0, sideDownFace.getWidth(), sideDownFace.getHeight(), flipMatrix, false);
            break;
            case (8) :
                frame = sideDownFace;
            break;
		}
	}

    /* handle arrow matrix */
    public final void updateArrow() {
		// check direction
		if (scale > 0.0f) {
			// mirror the arrow
		    arrowMatrix.reset();
		    // A positive scale uses a mirrored copy of arrowSource and a negative scale uses the
		    // source itself, so every reversal also flips the arrow's shape.
		    arrowMatrix.preScale(-1.0f, 1.0f);
		    arrow = Bitmap.createBitmap(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), arrowMatrix, false);
		} else {
			// revert to source bitmap
		    arrow = arrowSource;
		}
		// spin the arrow
		angle += drawDelta / scale;
		// reset the matrix and set the new rotation
        arrowMatrix.reset();
	    // The pivot lies below the bitmap, at 2.3 times its height, so the arrow swings along an
	    // arc instead of turning in place. postTranslate then shifts it to (startX, startY).
	    arrowMatrix.setRotate(angle, arrow.getWidth() / 2.0f, arrow.getHeight() * 2.3f);
		// set the position of the matrix on the screen
        arrowMatrix.postTranslate(startX, startY);
	}

    /* update the view */
    @Override public final void onDraw(Canvas canvas) {
        // timers
        drawDelta = System.currentTimeMillis() - lastDrawTime;
        // lastDrawTime is assigned inside this expression, so frameDelta comes from the same clock
        // reading that starts the next drawDelta.
        frameDelta = (lastDrawTime = System.currentTimeMillis()) - lastFrameTime;
		// redraw the face
		canvas.drawBitmap(frame, 0, 0, null);
        // move the arrow
        if (exerciseId == 101) {
            // movement on x and y axes
            posX += velocityX * drawDelta;
            // Position grows by velocity times drawDelta. At speed 0.4, a 16 ms frame moves 6.4
            // px, but posX and posY are ints, so the fraction is dropped each frame.
            posY += velocityY * drawDelta;
            canvas.drawBitmap(arrow, posX, posY, null);
        } else {
            // Id 102 rebuilds the arrow matrix every frame and draws through that matrix and paint
            // instead of at a position.
            updateArrow();
            canvas.drawBitmap(arrow, arrowMatrix, paint);
        }
		// check the timer
		if (frameDelta > frameInterval) {
			// next frame
			frameIndex += step;
			// wrap around at the end of the sequence
			switch (exerciseId) {
                // Id 101 loops: past index 7 it returns to 0, flips direction and ticks the
                // counter once for each pass of eight frames.
                case (101) :
                    if (frameIndex > 7) {
                        direction = direction > 0 ? 0 : 1;
                        ActivityBasis.updateHelpingText(direction);
                        frameIndex = 0;
                        if (ActivityBasis.navEnable) {
                            ActivityBasis.tickCounter();
                        }
                    }
                break;
                default :
                    // Id 102 bounces between indices 0 and 12. At index 12 the next advance gives
                    // 13, which is set back to 12 with step -1, so the end sprite stays for two
                    // intervals. The turn also flips direction, ticks the counter and negates
                    // scale.
                    if (frameIndex > 12) {
                        // change direction
                        direction = direction > 0 ? 0 : 1;
                        ActivityBasis.updateHelpingText(direction);
                        // stay on the last frame
                        frameIndex = 12;
                        // invert direction
                        step = -1;
                        if (ActivityBasis.navEnable) {
                            ActivityBasis.tickCounter();
                        }
                        // invert yaw direction
                        scale = -1 * scale;
                    }
                    // Stepping back past 0 restores index 0 and step 1, again flipping direction,
                    // ticking the counter and reversing the arrow spin.
                    if (frameIndex < 0) {
                        // change direction
                        direction = direction > 0 ? 0 : 1;
                        ActivityBasis.updateHelpingText(direction);
                        // reset to first frame
                        frameIndex = 0;
                        // reset
                        step = 1;
                        if (ActivityBasis.navEnable) {
                            ActivityBasis.tickCounter();
                        }
                        // invert yaw direction
                        scale = -1 * scale;
                    }
                break;
            }
			// choose the appropriate sprite
			selectFrame();
            // restart the timer
            lastFrameTime = lastDrawTime;
		}
        // calling this method causes onDraw() to be executed
		postInvalidate();
    }
}
