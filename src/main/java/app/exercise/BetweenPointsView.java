/*
 * Animates two dots on one horizontal line. They hold together at the centre for holdDuration ms,
 * move apart until the left one reaches minPosition, come back, and hold again. The constructor
 * loads the current step from AppState and sets the total, counter, hints and flags on
 * ActivityBasis. onDraw moves the dots by real elapsed time and switches phase between moving (0)
 * and holding (1). It starts the matching tip at each switch, reports progress and requests
 * another frame.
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

public final class BetweenPointsView extends View {

    public long startTime, phaseStartTime, frameTime, lastFrameTime, holdDuration;
    /**
     * dotX and dotY are the x coordinates of the left and right dot, and both dots are drawn at y
     * = centerPosition.
     */
    public int dotY, dotX, dotRadius, minPosition, maxPosition, centerPosition, phase;
    public double speed, travelled;

    public final Paint paint = new Paint();
    public final BetweenPointsFragment fragment;

    public BetweenPointsView(BetweenPointsFragment fragment, androidx.fragment.app.FragmentActivity activity)
    {
        super(activity);
        this.fragment = fragment;

        // The players exist only when voice tips are on, and every later use of them sits behind
        // the same voiceTipsEnabled check.
        if (AppState.voiceTipsEnabled) {
            fragment.leftPlayer = MediaPlayer.create(activity, R.raw.tip_focus_on_point);
            fragment.rightPlayer = MediaPlayer.create(activity, R.raw.tip_unfocus_between_points);
        }

        AppState.voiceTipCount = 0;
        AppState.voiceTipLimitReached = false;

        // Workout mode 4 reads custom per-step values by currentStep; other modes look them up
        // through exerciseSequence.
        if (AppState.workoutMode != 4) {
            ActivityBasis.totalValue = (int) Geometry.scale(AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]], AppState.speedMultiplier);
            // The exercise's exerciseSubId is used as the hold time in milliseconds.
            holdDuration = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
            holdDuration = AppState.customStepIntervals[AppState.currentStep];
        }

        ActivityBasis.updateCounterText(activity);

        ActivityBasis.navEnable = true;

        AppState.hintAboveZero = fragment.p(R.string.txt_unfocus_one);
        AppState.hintAtZero = fragment.p(R.string.txt_unfocus_two);

        // Starting in the hold phase keeps both dots together at the centre for the first
        // holdDuration ms.
        phase = 1;
        ActivityBasis.updateHelpingText(phase);
        travelled = 0D;

        startTime = System.currentTimeMillis();
        phaseStartTime = startTime;

        dotRadius = Math.round(2F * getResources().getDimension(R.dimen.follow_point_size));

        minPosition = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.3);
        centerPosition = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.5);
        maxPosition = (int) Geometry.scale(AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.7);

        dotX = centerPosition;
        dotY = centerPosition;

        // Pixels per ms. An exerciseAreaSize of 1000 gives 0.1, so a 16 ms frame adds 1.6 px to
        // travelled.
        speed = AppState.exerciseAreaSize * 0.0001D;

        // resolveAttribute puts the theme's color_main resource id into the TypedValue, and
        // getColor turns that id into the paint colour.
        TypedValue tempTypedValue = new TypedValue();
        fragment.i().getTheme().resolveAttribute(R.attr.color_main, tempTypedValue, true);
        paint.setColor(getResources().getColor(tempTypedValue.resourceId));

        paint.setDither(true);
        paint.setAntiAlias(true);

        ActivityBasis.clickEnable = true;

        // Taken again just before the first frame, so the first frameTime covers only the wait
        // until onDraw and not the setup above.
        lastFrameTime = System.currentTimeMillis();

        if (AppState.voiceTipsEnabled) {fragment.leftPlayer.start();}
    }

    /**
     * The dots are drawn at the positions left by the previous call, and only then is the state
     * moved on for the next frame.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        // Motion follows real elapsed time, not frame count: at 0.1 px/ms, one 20 ms frame and two
        // 10 ms frames both add 2 px.
        frameTime = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
        canvas.drawCircle(dotX, centerPosition, dotRadius, paint);
        canvas.drawCircle(dotY, centerPosition, dotRadius, paint);

        if (phase > 0) {
            // Keeping travelled at 0 during the hold means every movement phase starts from the
            // centre.
            travelled = 0;
            // The >= test lets a holdDuration of 0 end the hold on the first frame.
            if (lastFrameTime - phaseStartTime >= holdDuration) {

                speed = AppState.exerciseAreaSize * 0.0001D; //начальная скорость, всегда положительная

                phase = 0;
                ActivityBasis.updateHelpingText(phase);

                // Tips play only while voiceTipLimitReached is false. Both players are paused and
                // rewound first, so tips never overlap and an interrupted one restarts from its
                // beginning.
                if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();

                    if (fragment.leftPlayer.isPlaying()) {
                        fragment.leftPlayer.pause();
                        fragment.leftPlayer.seekTo(0);
                    }
                    if (fragment.rightPlayer.isPlaying()) {
                        fragment.rightPlayer.pause();
                        fragment.rightPlayer.seekTo(0);
                    }

                    fragment.rightPlayer.start();
                }
            }
        } else {

            // Example: travelled 50, speed 0.1 and a 20 ms frame give 52, so with centerPosition
            // 500 the dots move to 448 and 552.
            travelled = travelled + speed * frameTime;

            dotX = (int) Math.round(centerPosition - travelled);
            dotY = (int) Math.round(centerPosition + travelled);

            if (dotX <= minPosition) {//меняем знак скорости при пересечении минимальной границы
                // The right dot is pinned to maxPosition rather than mirrored from travelled, and
                // travelled itself is left unclamped for the return.
                dotX = minPosition;
                dotY = maxPosition;
                speed *= -1D; //меняем знак скорости
            }
            // Only on the way back: a first frame too short to move a pixel still rounds to the
            // centre.
            if (speed < 0D && dotX >= centerPosition) {//пауза при смене направления
                dotX = centerPosition;
                dotY = centerPosition;
                phase = 1;
                speed = 0D;
                phaseStartTime = lastFrameTime;
                ActivityBasis.updateHelpingText(phase);

                if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                    AppState.countVoiceTip();

                    if (fragment.leftPlayer.isPlaying()) {
                        fragment.leftPlayer.pause();
                        fragment.leftPlayer.seekTo(0);
                    }
                    if (fragment.rightPlayer.isPlaying()) {
                        fragment.rightPlayer.pause();
                        fragment.rightPlayer.seekTo(0);
                    }

                    fragment.leftPlayer.start();
                }
            }
        }

        // Example: 65,000 ms since startTime with 5,000 ms in pausedTotal gives 60.0 s.
        final double passedTimeSeconds = (lastFrameTime - startTime - ActivityBasis.pausedTotal) * 0.001;
        if (ActivityBasis.navEnable) {ActivityBasis.setProgress(passedTimeSeconds);}

        // Asks for the next frame, so onDraw keeps running for as long as the view is drawn.
        postInvalidate();
    }

}
