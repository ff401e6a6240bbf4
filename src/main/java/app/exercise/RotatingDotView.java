/*
 * Moves a dot around one of two centres by the sine and cosine of an angle that grows with elapsed
 * time, switching centre and rotation sense at fixed angle limits. A cycle runs the left circle,
 * the right circle, a pause, the right circle again, the left circle again, and a second pause.
 * The rotation sense flips at every switch.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.raldania.eyeworkout.R;

import util.Geometry;

/**
 * A dot circling a left and a right centre over a themed background. Angles are in radians, and
 * positions are in pixels of the exerciseAreaSize square.
 */
public final class RotatingDotView extends View {

    public final Paint paint = new Paint();
    public long lastTime, currentTime, elapsed, pauseDuration = 0L;
    /**
     * direction is +1 or -1 and multiplies only the cosine term, so its sign sets the sense of
     * rotation.
     */
    public int dotRadius = (int) getResources().getDimension(R.dimen.follow_point_size), centerX, leftCenterX, rightCenterX, centerY, dotX, dotY, direction;
    public double period, amplitude, angle;
    public Bitmap background;
    public boolean halfTurned, onRightSide;

    public RotatingDotView(androidx.fragment.app.FragmentActivity activity) {
        super(activity);

        TypedValue tempTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.color_main, tempTypedValue, true);
        paint.setColor(getResources().getColor(tempTypedValue.resourceId));

        paint.setDither(true);
        paint.setAntiAlias(true);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(getResources().getIdentifier("tx_path_852", "attr", getContext().getPackageName()), typedValue, true);
        background = AppState.decodeScaledBitmap(getContext(), typedValue.resourceId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);

        centerX = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.3);
        leftCenterX = centerX;
        centerY = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.5);
        rightCenterX = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.7);

        dotX = centerY;
        dotY = centerY;

        // Math.round(Math.random()) gives 0 or 1, and 0 is turned into -1, so the first rotation
        // sense is picked at random.
        direction = (int) Math.round(Math.random());

        if (direction == 0) {direction = -1;}

        amplitude = AppState.exerciseAreaSize * 0.2D;
        // period is milliseconds per radian: a speedFactor of 5 gives 1000, so a full turn of
        // about 6.28 rad takes about 6.3 s.
        period = (AppState.speedFactor * 200F);
        angle = 1.5708;

        halfTurned = false;
        onRightSide = false;
        pauseDuration = 0L;
        lastTime = System.currentTimeMillis();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        currentTime = System.currentTimeMillis();
        elapsed = currentTime - lastTime;

        canvas.drawBitmap(background, 0F, 0F, null);
        canvas.drawCircle(dotX, dotY, dotRadius, paint);

        // While a pause is owed nothing moves and lastTime stays put, so elapsed keeps growing.
        // Once elapsed passes pauseDuration, only the excess turns the angle: a 500 ms pause and
        // an elapsed of 510 add 10 / period.
        if (elapsed > pauseDuration)
        {
            angle += (elapsed - pauseDuration) / period;
            dotX = (int) Math.round(centerX + amplitude * Math.sin(angle));
            dotY = (int) Math.round(centerY + direction * amplitude * Math.cos(angle));
            lastTime = currentTime;
            pauseDuration = 0L;

            // The dot draws a figure eight: a circle around each side, then a pause and the same path reversed
            if (halfTurned) {
                // In the second half the dot leaves the right circle for the left one once angle
                // reaches 11.0. The check below cannot fire in the same frame, because angle has
                // just been reset to 1.5708.
                if (onRightSide && angle >= 11.0D) {
                    angle = 1.5708;
                    dotY = centerY;
                    dotX = centerY;
                    onRightSide = false;
                    direction *= -1;
                    centerX = leftCenterX;
                }
                if (!onRightSide && angle >= 7.854D) {
                    angle = 1.5708;
                    dotY = centerY;
                    dotX = centerY;
                    pauseDuration = AppState.fadeDurationMs;
                    direction *= -1;
                    halfTurned = false;
                }
            } else {
                // In the first half the left circle runs angle from 1.5708 to 7.854, one full turn
                // of 6.2832 rad, before the dot moves to the right centre.
                if (!onRightSide && angle >= 7.854D) {
                    angle = 4.7124;
                    dotY = centerY;
                    dotX = centerY;
                    onRightSide = true;
                    direction *= -1;
                    centerX = rightCenterX;
                }
                if (onRightSide && angle >= 11.0D) {
                    angle = 4.7124;
                    dotY = centerY;
                    dotX = centerY;
                    pauseDuration = AppState.fadeDurationMs;
                    direction *= -1;
                    halfTurned = true;
                }
            }
        }

        postInvalidate();
    }
}
