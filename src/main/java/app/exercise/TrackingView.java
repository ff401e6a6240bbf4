package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

/**
 * Draws the current exercise: a full-size path bitmap with a circle on top. The point position and
 * timing fields are public static, so they are shared process-wide rather than held per view.
 */
public final class TrackingView extends View {
    public final Paint paint = new Paint();
    public ActionCallbacks exercise;
    public int pointRadius;
    public Bitmap pointBitmap;
    public static long startTime, elapsedTime, elapsedLimit;
    public static int pointX, pointY;
    public static double speedFactor;
    public static long now;
    /**
     * Evaluated as a field initializer, before the constructor body runs. It uses
     * AppState.currentStep, and the number selects both the "tx_path_<N>" theme attribute and the
     * ExercisePath<N> class.
     */
    public int exerciseNumber = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];

    public TrackingView(androidx.fragment.app.FragmentActivity context) {
        super(context);

        // Workout mode 5 sets different label strings and voice tips than the other modes. The
        // switch below may overwrite both for non-Gabor variants.
        if (AppState.workoutMode == 5) {
            AppState.hintAboveZero = getContext().getString(R.string.txt_gabor_lazy);
            AppState.hintAtZero = getContext().getString(R.string.txt_tracking_background);
            if (AppState.voiceTipsEnabled) {
                TrackingFragment.firstTipPlayer = MediaPlayer.create(context, R.raw.tip_cover_eye);
                TrackingFragment.secondTipPlayer = MediaPlayer.create(context, R.raw.tip_focus_moving_point);
            }
        } else {
            AppState.hintAboveZero = AppState.hintAtZero = getContext().getString(R.string.txt_tracking_background);
            if (AppState.voiceTipsEnabled) {
                TrackingFragment.firstTipPlayer = MediaPlayer.create(context, R.raw.tip_focus_moving_point);
                TrackingFragment.secondTipPlayer = MediaPlayer.create(context, R.raw.tip_if_lazy_eye);
            }
        }
        // Workout mode 4 takes the amount from customAmounts and the variant from
        // customPauseFactors for the current step. Other modes scale exerciseAmount by
        // speedMultiplier and take the variant from exerciseSubId. Variants 12 and 13 draw a Gabor
        // bitmap; any other value draws the themed path image.
        switch (AppState.workoutMode) {
            case 4:
                ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
                switch (AppState.customPauseFactors[AppState.currentStep]) {
                    case 12:
                        int resId = context.getResources().getIdentifier("gabor_bw", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.RED); // setting Paint color for circle
                        break;
                    case 13:
                        resId = context.getResources().getIdentifier("gabor_color", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.BLACK);
                        break;
                    default:
                        if (AppState.voiceTipsEnabled) {
                            // Replaces the pair made above, which is released first.
                            if (TrackingFragment.firstTipPlayer != null) TrackingFragment.firstTipPlayer.release();
                            if (TrackingFragment.secondTipPlayer != null) TrackingFragment.secondTipPlayer.release();
                            TrackingFragment.firstTipPlayer = MediaPlayer.create(context, R.raw.tip_tracking);
                            TrackingFragment.secondTipPlayer = MediaPlayer.create(context, R.raw.tip_if_lazy_eye);
                        }
                        // getIdentifier returns 0 when no attribute has this name, so every
                        // exercise number needs a matching tx_path_ attribute in the theme.
                        resId = context.getResources().getIdentifier("tx_path_" + exerciseNumber, "attr", context.getPackageName());
                        TypedValue typedValue = new TypedValue();
                        getContext().getTheme().resolveAttribute(resId, typedValue, true);
                        // Decoded at exerciseAreaSize × exerciseAreaSize, the same square size
                        // TrackingFragment gives the layout.
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), typedValue.resourceId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        AppState.hintAboveZero = getContext().getString(R.string.txt_tracking_st_one);
                        AppState.hintAtZero = getContext().getString(R.string.txt_tracking_st_two);
                        // Reuses typedValue: after this call resourceId holds the colour, no longer
                        // the path drawable.
                        getContext().getTheme().resolveAttribute(R.attr.color_main, typedValue, true);
                        paint.setColor(getResources().getColor(typedValue.resourceId));
                        break;
                }
                break;
            case 5:
                double levelTime = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
                ActivityBasis.totalValue = (int) Geometry.scale(levelTime, levelTime, levelTime, levelTime, levelTime, AppState.speedMultiplier);
                switch (AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]]) {
                    case 12:
                        int resId = context.getResources().getIdentifier("gabor_bw", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.RED);
                        break;
                    case 13:
                        resId = context.getResources().getIdentifier("gabor_color", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.BLACK);
                        break;
                    default:
                        if (AppState.voiceTipsEnabled) {
                            if (TrackingFragment.firstTipPlayer != null) TrackingFragment.firstTipPlayer.release();
                            if (TrackingFragment.secondTipPlayer != null) TrackingFragment.secondTipPlayer.release();
                            TrackingFragment.firstTipPlayer = MediaPlayer.create(context, R.raw.tip_cover_eye);
                            TrackingFragment.secondTipPlayer = MediaPlayer.create(context, R.raw.tip_tracking);
                        }
                        resId = context.getResources().getIdentifier("tx_path_" + exerciseNumber, "attr", context.getPackageName());
                        TypedValue typedValue = new TypedValue();
                        getContext().getTheme().resolveAttribute(resId, typedValue, true);
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), typedValue.resourceId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        AppState.hintAboveZero = getContext().getString(R.string.txt_tracking_st_one);
                        AppState.hintAtZero = getContext().getString(R.string.txt_tracking_st_two);
                        getContext().getTheme().resolveAttribute(R.attr.color_main, typedValue, true);
                        paint.setColor(getResources().getColor(typedValue.resourceId));
                        break;
                }
                break;
            default:
                double baseTime = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
                ActivityBasis.totalValue = (int) Geometry.scale(baseTime, baseTime, baseTime, baseTime, baseTime, AppState.speedMultiplier);
                switch (AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]]) {
                    case 12:
                        int resId = context.getResources().getIdentifier("gabor_bw", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.RED);
                        break;
                    case 13:
                        resId = context.getResources().getIdentifier("gabor_color", "drawable", context.getPackageName());
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), resId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        paint.setColor(Color.BLACK);
                        break;
                    default:
                        if (AppState.voiceTipsEnabled) {
                            if (TrackingFragment.firstTipPlayer != null) TrackingFragment.firstTipPlayer.release();
                            if (TrackingFragment.secondTipPlayer != null) TrackingFragment.secondTipPlayer.release();
                            TrackingFragment.firstTipPlayer = MediaPlayer.create(context, R.raw.tip_tracking);
                            TrackingFragment.secondTipPlayer = MediaPlayer.create(context, R.raw.tip_if_lazy_eye);
                        }
                        resId = context.getResources().getIdentifier("tx_path_" + exerciseNumber, "attr", context.getPackageName());
                        TypedValue typedValue = new TypedValue();
                        getContext().getTheme().resolveAttribute(resId, typedValue, true);
                        pointBitmap = AppState.decodeScaledBitmap(getContext(), typedValue.resourceId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
                        AppState.hintAboveZero = getContext().getString(R.string.txt_tracking_st_one);
                        AppState.hintAtZero = getContext().getString(R.string.txt_tracking_st_two);
                        getContext().getTheme().resolveAttribute(R.attr.color_main, typedValue, true);
                        paint.setColor(getResources().getColor(typedValue.resourceId));
                        break;
                }
                break;
        }
        ActivityBasis.updateCounterText(context);
        // With the limit at 0, onDraw calls onFirst as soon as any time has elapsed, unless the
        // limit is raised before drawing starts.
        elapsedLimit = 0;
        ActivityBasis.updateHelpingText(1);
        // Per-frame step, e.g. 0.0016 × 1000 × 0.85 (the "15% slower" setting) = 1.36.
        speedFactor = 0.0016 * AppState.exerciseAreaSize * AppState.speedFactor; // step factor for the exercise paths
        pointRadius = (int) getResources().getDimension(R.dimen.follow_point_size);
        Class exClass = null;
        try {
            // The exercise must be com.raldania.eyeworkout.ExercisePath<N>. It has to implement
            // ActionCallbacks and have an accessible no-argument constructor for newInstance to
            // succeed.
            exClass = Class.forName("com.raldania.eyeworkout.ExercisePath" + exerciseNumber);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        exercise = null;
        try {
            exercise = (ActionCallbacks) exClass.newInstance();
        } catch (androidx.fragment.app.Fragment.InstantiationException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // for antialiasing
        paint.setDither(true);
        paint.setAntiAlias(true);
        // onSecond runs before navEnable and clickEnable are raised, so the first onThird sees a started
        // exercise.
        exercise.onSecond();
        ActivityBasis.navEnable = true;
        ActivityBasis.clickEnable = true;
        if (AppState.voiceTipsEnabled) {
            // MediaPlayer.create returns null when the sound cannot be prepared. Only the first
            // tip is started here.
            if (TrackingFragment.firstTipPlayer != null) {
                TrackingFragment.firstTipPlayer.start();
                try {
                    TrackingFragment.firstTipPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each frame moves the point past the limit, checks turns while running, and draws the bitmap,
        // then the circle. postInvalidate then requests the next frame, so drawing loops for as
        // long as the view is shown.
        now = System.currentTimeMillis(); // getting current time in ms
        elapsedTime = now - startTime;
        // Fires on every frame after the limit is passed, not only once.
        if (elapsedTime > elapsedLimit) {
            exercise.onFirst();// move the point once the pause is over
        }
        if (ActivityBasis.navEnable) {
            exercise.onThird();// check edges and turns of the current exercise
        }
        canvas.drawBitmap(pointBitmap, 0, 0, null);
        canvas.drawCircle(pointX, pointY, pointRadius, paint);
        postInvalidate();
    }
}
