/*
 * Draws one circle at the centre of the exercise area. It holds at its smallest radius for
 * holdDuration ms, grows to maxRadius, shrinks back and holds again. The constructor loads the
 * current step from AppState, sets the total, counter, hints and flags on ActivityBasis, and
 * starts the first tip. onDraw resizes the circle by real elapsed time and switches phase between
 * holding (1) and resizing (0). It starts the matching tip at each switch, reports progress and
 * requests another frame.
 */
package app.exercise;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

public final class FocusPointView extends View {

    public long startTime, phaseStartTime, lastFrameTime, holdDuration, frameTime;
    public final FocusPointFragment fragment;
    /**
     * phase 1 holds the circle at minRadius and phase 0 grows or shrinks it; radius is truncated
     * to whole pixels each frame.
     */
    public int center, phase, radius, minRadius, maxRadius;
    public final Paint paint = new Paint();
    /**
     * Its sign decides growth or shrinkage, and it is flipped at each bound.
     */
    public double radiusRate;

    public FocusPointView(FocusPointFragment fragment, androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;

        // Both players exist only with voice tips on, and every later use of them is behind the
        // same check.
        if (AppState.voiceTipsEnabled) {
            fragment.firstPlayer = MediaPlayer.create(activity, R.raw.tip_focus_on_point);
            fragment.secondPlayer = MediaPlayer.create(activity, R.raw.tip_unfocus_eyes);
        }

        AppState.voiceTipCount = 0;
        AppState.voiceTipLimitReached = false;

        // Set early, but frameTime is unused during the opening hold, so the setup time never
        // moves the circle.
        lastFrameTime = System.currentTimeMillis();

        // Workout mode 4 reads custom per-step values directly by currentStep; other modes look
        // them up through exerciseSequence.
        if (AppState.workoutMode != 4) {
            ActivityBasis.totalValue = (int) Geometry.scale(AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.speedMultiplier);
            holdDuration = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];//длительность показа точки до расфокуса в миллисекундах
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
            holdDuration = AppState.customStepIntervals[AppState.currentStep];
        }

        ActivityBasis.updateCounterText(activity);

        ActivityBasis.navEnable = true;

        phase = 1;

        AppState.hintAboveZero = fragment.p(R.string.txt_fade_one);
        AppState.hintAtZero = fragment.p(R.string.txt_fade_two);

        ActivityBasis.updateHelpingText(phase);

        radius = (int) getResources().getDimension(R.dimen.follow_point_size);
        // The starting size is also the lower bound at which the shrink stops.
        minRadius = radius;

        maxRadius = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 1.5);
        center = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.5);

        // Radius change in pixels per ms. An exerciseAreaSize of 1000 gives 1.0, so a 16 ms frame moves
        // the edge 16 px.
        radiusRate = AppState.exerciseAreaSize * 0.001D;

        TypedValue tempTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.color_main, tempTypedValue, true);
        paint.setColor(getResources().getColor(tempTypedValue.resourceId));

        paint.setDither(true);
        paint.setAntiAlias(true);

        // The first hold is timed from here, after the setup above.
        phaseStartTime = System.currentTimeMillis();
        startTime = phaseStartTime;

        ActivityBasis.clickEnable = true;

        if (AppState.voiceTipsEnabled) {fragment.firstPlayer.start();}
    }

    /**
     * The circle is drawn at the radius from the previous call before the state is moved on.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        frameTime = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();

        canvas.drawCircle(center, center, radius, paint);

        if (phase > 0)
        {
            // The test is a strict >, where BetweenPointsView uses >=, so the hold lasts at least
            // one ms past holdDuration.
            if (lastFrameTime - phaseStartTime > holdDuration) {
                phase = 0;
                ActivityBasis.updateHelpingText(phase);

                // Tips play only while voiceTipLimitReached is false. Both players are paused and
                // rewound first, so two tips never overlap and an interrupted tip restarts from
                // its beginning.
                if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();

                    if (fragment.firstPlayer.isPlaying()) {
                        fragment.firstPlayer.pause();
                        fragment.firstPlayer.seekTo(0);
                    }
                    if (fragment.secondPlayer.isPlaying()) {
                        fragment.secondPlayer.pause();
                        fragment.secondPlayer.seekTo(0);
                    }

                    fragment.secondPlayer.start();
                }
            }
        } else {

            // Example: radius 300, radiusRate -1.0 and a 20 ms frame give 280; the cast drops any
            // fractional part.
            radius = (int) (radius + radiusRate * frameTime);

            if (radius < minRadius) {
                radius = minRadius;
                // This flip makes radiusRate positive again, so the next resize after the hold
                // grows without any reset.
                radiusRate *= -1D;

                phase = 1;
                phaseStartTime = lastFrameTime;
                ActivityBasis.updateHelpingText(phase);

                if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();

                    if (fragment.firstPlayer.isPlaying()) {
                        fragment.firstPlayer.pause();
                        fragment.firstPlayer.seekTo(0);
                    }
                    if (fragment.secondPlayer.isPlaying()) {
                        fragment.secondPlayer.pause();
                        fragment.secondPlayer.seekTo(0);
                    }

                    fragment.firstPlayer.start();
                }
            }

            // Reaching maxRadius only reverses the change; the circle keeps resizing without a
            // hold.
            if (radius > maxRadius) {
                radius = maxRadius;
                radiusRate *= -1D;
            }
        }

        // Example: 30,500 ms since startTime with 500 ms in pausedTotal gives 30.0 s.
        final double passedTimeSeconds = (lastFrameTime - startTime - ActivityBasis.pausedTotal) * 0.001;
        if (ActivityBasis.navEnable) {ActivityBasis.setProgress(passedTimeSeconds);}

        // Keeps the loop going by asking for another onDraw.
        postInvalidate();
    }
}
