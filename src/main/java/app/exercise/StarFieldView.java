/*
 * Animates 50 spinning star bitmaps that fall down the view while swaying sideways. The
 * constructor fills parallel per-star arrays and splits the stars into three layers, 0 to 24, 25
 * to 39 and 40 to 49, each with a larger bitmap, a faster fall and a wider sway. Each onDraw wraps
 * stars that have left the screen, draws them rotated, moves them, and then calls postInvalidate
 * so that another onDraw follows.
 */
package app.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceView;

public final class StarFieldView extends SurfaceView {
    public static final Paint paint = new Paint();

    public final Matrix matrix = new Matrix();

    public int[] layerSizes;
	/**
	 * The array is static and is replaced in each constructor, so a new view also changes the
	 * bitmaps that earlier instances draw.
	 */
	public static Bitmap[] starBitmaps;
    public int starCount;
	public int screenHeight;

    public int[] starX;
    public int[] starY;
    public int[] driftSign;
    public int[] startX;

    public double[] fallSpeed;
    public double[] swayAmplitude;

    public int[] spinSpeed;
    public float[] halfSize;
    public float[] angle;

    public double[] phase;
    /**
     * Holds each star's starting phase, a whole number from 0 to 6, and the sway restarts from it
     * after each cycle.
     */
    public double[] phaseLimit;

    public double speedScale;
    public long lastFrameTime;
    public long frameDelta;
    public long currentTime = System.currentTimeMillis();

    public StarFieldView(Context context) {
        super(context);
        // A SurfaceView skips onDraw unless told that it draws.
        setWillNotDraw(false);
        int size = AppState.exerciseAreaSize;
		this.screenHeight = AppState.screenHeight;

        paint.setAntiAlias(true);

        layerSizes = new int[3];
        starBitmaps = new Bitmap[3];

        this.starCount = 50;
        this.starX = new int[this.starCount];
        this.starY = new int[this.starCount];
        driftSign = new int[this.starCount];
        startX = new int[this.starCount];
        fallSpeed = new double[this.starCount];
        swayAmplitude = new double[this.starCount];
        spinSpeed = new int[this.starCount];
        halfSize = new float[this.starCount];
        angle = new float[this.starCount];
        phase = new double[this.starCount];
        phaseLimit = new double[this.starCount];

        // Star sizes scale with AppState.exerciseAreaSize. For a size of 1000 the layers are 50, 60
        // and 70 px.
        layerSizes[0] = (int) Math.round(0.05D * size);
        layerSizes[1] = (int) Math.round(0.06D * size);
        layerSizes[2] = (int) Math.round(0.07D * size);

		for (int i = 0; i < this.starCount; ++i) {
            startX[i] = starX[i] = (int) Math.round(Math.random() * (double)
				size);
            starY[i] = (int) Math.round(Math.random() * (double)
				size);

            // For a size of 1000, stars 0 to 24 fall 7 to 12 px per frame and sway 20 to 22 px.
            // The next groups get 8 to 14 and 30 to 33, then 9 to 16 and 40 to 44.
            if (i < 25) {
                fallSpeed[i] = 0.007D * size + Math.random() *
				size * 0.005D;
                swayAmplitude[i] = 0.02D * size + Math.random()
				* size * 0.002D;
            }

            if (i > 24 && i < 40) {
                fallSpeed[i] = 0.008D * size + Math.random() *
				size * 0.006D;
                swayAmplitude[i] = 0.03D * size + Math.random()
				* size * 0.003D;
            }

            if (i > 39 && i < 50) {
                fallSpeed[i] = 0.009D * size + Math.random() *
				size * 0.007D;
                swayAmplitude[i] = 0.04D * size + Math.random()
				* size * 0.004D;
            }

            // Rounding Math.random twice gives 0 or 1, which becomes a sway direction of -1 or +1.
            driftSign[i] = Math.round(Math.round(Math.random()));
            if (driftSign[i] == 0)
				driftSign[i] = -1;

            // The magnitude is 3 or 4, and onDraw divides the elapsed ms by it, so 3 spins faster.
            spinSpeed[i] = Math.round(Math.round(Math.random()));
            if (spinSpeed[i] == 0)
				spinSpeed[i] = -(3 + (int) (Math.random() * 2.0D));
            else spinSpeed[i] = 3 + (int) (Math.random() * 2.0D);

            angle[i] = (float) Math.round(Math.random() * 360.0D);
            phase[i] = phaseLimit[i] = (double) ((int) Math.round(Math.
																  random() * 6.0D));
        }

        int resourceId = getContext().getResources().getIdentifier(
			"fx_star", "drawable", getContext().getPackageName());

        for (int index = 0; index < 3; ++index) {
            starBitmaps[index] = AppState.decodeScaledBitmap(getContext(), resourceId, layerSizes[index],
											 layerSizes[index]);
            halfSize[index] = (float) starBitmaps[index].getWidth() /
				2.0F;
        }
		
        // The first frame's delta therefore spans the time from construction to the first draw.
        lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {
        currentTime = System.currentTimeMillis();
        frameDelta = currentTime - lastFrameTime;

        for (int checkIndex = 0; checkIndex < this.starCount; ++checkIndex) {
            // A star whose phase has gone a full 2π past its start goes back to phaseLimit. For
            // example, a start of 2 wraps once the phase passes 8.283.
            if (phase[checkIndex] > 6.283D + phaseLimit[checkIndex])
				phase[checkIndex] = phaseLimit[checkIndex];
            // The star moves to minus the largest layer size, just above the top edge, so it falls
            // back in from out of view.
            if (starY[checkIndex] > screenHeight)
				starY[checkIndex] = -layerSizes[2];
        }

        int rotationIndex;

        for (rotationIndex = 0; rotationIndex < 25; ++rotationIndex) {
            // frameDelta is a long, so the division is done on integers before the cast. With 16
            // ms, a spinSpeed of 3 adds 5 degrees and -4 adds -4.
            angle[rotationIndex] += (float) (frameDelta /
										 spinSpeed[rotationIndex]);

            matrix.reset();
            matrix.setRotate(angle[rotationIndex], halfSize[0],
							 halfSize[0]);
            matrix.postTranslate(starX[rotationIndex],
								 starY[rotationIndex]);
            canvas.drawBitmap(starBitmaps[0], matrix, paint);
        }

        for (rotationIndex = 25; rotationIndex < 40; ++rotationIndex) {
            angle[rotationIndex] += (float) (frameDelta /
										 spinSpeed[rotationIndex]);

            matrix.reset();
            matrix.setRotate(angle[rotationIndex], halfSize[1],
							 halfSize[1]);
            matrix.postTranslate(starX[rotationIndex],
								 starY[rotationIndex]);
            canvas.drawBitmap(starBitmaps[1], matrix, paint);
        }

        for (rotationIndex = 40; rotationIndex < 50; ++rotationIndex) {
            angle[rotationIndex] += (float) (frameDelta /
										 spinSpeed[rotationIndex]);

            matrix.reset();
            matrix.setRotate(angle[rotationIndex], halfSize[2],
							 halfSize[2]);
            matrix.postTranslate(starX[rotationIndex],
								 starY[rotationIndex]);
            canvas.drawBitmap(starBitmaps[2], matrix, paint);
        }

        // At 1/500 radian per ms, a sway cycle takes about 3142 ms at any frame rate.
        speedScale = frameDelta / 500.0D;

        for (int i = 0; i < starCount; ++i) {
            phase[i] += speedScale;

            starX[i] = startX[i] + (int) Math.round(swayAmplitude[i] * Math.
													sin(phase[i]) * driftSign[i]);
            // The fall is per frame, not per ms, and the sum is truncated: from y ≥ 0, a speed of
            // 7.9 moves a star 7 px.
            starY[i] = (int) (starY[i] + fallSpeed[i]);
        }

        lastFrameTime = currentTime;
        postInvalidate();
    }
}
