/*
 * Runs a stereo picture exercise: two pictures are drawn side by side on a gray background and,
 * depending on the exercise id read from AppState, stay still, slide toward and away from each
 * other, carry a black dot that loops inside both, or both slide and carry the dot. The
 * constructor reads AppState once to choose voice tips, the counter target, the cue length and the
 * layout, then calls loadStimulus, which loads the picture pair and sets the motion flags. onDraw
 * is a frame loop that redraws itself through postInvalidate and advances every position by the
 * milliseconds since the previous frame. A still exercise reports time through
 * ActivityBasis.setProgress; a moving one shows a still cue first, then reports each finished
 * swing or dot loop through ActivityBasis.tickCounter.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;
import util.Strings;

public final class StereoView
        extends View {
    public final DoubleSoundFragment fragment;
    public final Paint dotPaint = new Paint();
    /**
     * Evaluated before the constructor body, so AppState.currentStep and exerciseSequence must
     * already select this exercise. Ids below 600 use the crossed layout and ids above 600 the
     * parallel one; pairs such as 521 and 621 otherwise behave the same.
     */
    public final int exerciseId = AppState.exerciseId[AppState.exerciseSequence[AppState.currentStep]];
    /**
     * Cue length, compared in onDraw against elapsed milliseconds minus ActivityBasis.pausedTotal.
     */
    public double duration;
    /**
     * Side of the square the dot is on, 1 to 4; the diamond loops keep it at 1 and do not read it.
     */
    public int stage;
    public int dotRadius;
    public int backgroundColor;
    /**
     * Top edge shared by both pictures and, through pointY, by both dots.
     */
    public int baseY;
    public int midpoint;
    /**
     * Edge length in pixels requested for each decoded picture; also the box the dot moves within.
     */
    public int range;
    public int leftStart;
    public int leftEnd;
    public int rightStart;
    public int rightEnd;
    /**
     * Kept as doubles so the small per-frame steps add up; they are rounded or truncated only when
     * drawn.
     */
    public double leftX;
    public double rightX;
    /**
     * Pixels per millisecond added to leftX and subtracted from rightX, so the two pictures always
     * move in opposite directions; the sign flips at each end of a swing.
     */
    public double speed;
    public boolean wideRange;
    /**
     * Dot offset from the top-left corner of each picture, so one value places a dot in both.
     */
    public double pointX;
    public double pointY;
    public double pointVelX;
    public double pointVelY;
    public double stepSpeed;
    /**
     * Per-axis speed on diagonal runs. 0.7072 is close to one over the square root of two, so with
     * stepSpeed 0.15 each axis moves 0.10608 and the dot covers about 0.1500 px/ms along the
     * diagonal, the same as on straight edges.
     */
    public double pointStep;
    public int pointMin;
    public int pointMid;
    public int pointMax;
    /**
     * True only when neither moves nor points is set; such an exercise never leaves the still
     * branch of onDraw.
     */
    public boolean isStatic;
    public boolean cueActive;
    public boolean movesEnabled;
    public boolean pointsEnabled;
    /**
     * False while the dot follows the square's edges, true while it follows the diamond through
     * the edge midpoints.
     */
    public boolean pointCycle;
    /**
     * Picks the second direction of the current shape. The dot repeats four loops: square
     * clockwise, square counterclockwise, diamond clockwise, diamond counterclockwise.
     */
    public boolean reversePhase;
    /**
     * Wall-clock times of the previous and current frame in milliseconds; their difference is
     * frameTime.
     */
    public long lastTime;
    public long now;
    public long startTime;
    public double frameTime;
    /**
     * The bitmap in rightImage is drawn at leftX and the one in leftImage at rightX; loadStimulus
     * decides which drawable each holds.
     */
    public Bitmap leftImage;
    public Bitmap rightImage;

    /**
     * Sets all layout and motion state before the first frame, and takes startTime last so the cue
     * and progress timers start after the bitmaps are loaded.
     */
    public StereoView(DoubleSoundFragment fragment, FragmentActivity context) {
        super(context);
        this.fragment = fragment;
        // Every listed id gets the general stereo tip as firstPlayer; moving or dotted ids also
        // get a second tip that onDraw plays when the cue ends.
        if (AppState.voiceTipsEnabled) {
            DoubleSoundFragment doubleSoundFragment;
            switch (exerciseId) {
                case 521:
                case 522:
                case 523:
                case 524:
                case 621:
                case 622:
                case 623:
                case 624:
                    doubleSoundFragment = fragment;
                    doubleSoundFragment.firstPlayer = MediaPlayer.create(context, R.raw.tip_focus_on_stereo);
                    break;
                case 541:
                case 542:
                case 543:
                case 544:
                case 581:
                case 582:
                case 583:
                case 584:
                case 641:
                case 642:
                case 643:
                case 644:
                case 681:
                case 682:
                case 683:
                case 684:
                    doubleSoundFragment = fragment;
                    doubleSoundFragment.firstPlayer = MediaPlayer.create(context, R.raw.tip_focus_on_stereo);
                    // These ids load with a dot (541 to 544 dot only, 581 to 584 dot and motion),
                    // so the second tip is the dot one even when the pictures also move.
                    fragment.secondPlayer = MediaPlayer.create(context, R.raw.tip_focus_on_stereo_point);
                    break;
                case 561:
                case 562:
                case 563:
                case 564:
                case 661:
                case 662:
                case 663:
                case 664:
                    doubleSoundFragment = fragment;
                    doubleSoundFragment.firstPlayer = MediaPlayer.create(context, R.raw.tip_focus_on_stereo);
                    // Motion-only ids get the motion tip.
                    fragment.secondPlayer = MediaPlayer.create(context, R.raw.tip_focus_on_stereo_move);
                    break;
            }
        }
        // workoutMode 4 takes the length and cue duration from arrays indexed by currentStep
        // directly. Other modes look them up through exerciseSequence.
        if (AppState.workoutMode != 4) {
            double amount = AppState.exerciseAmount[AppState.exerciseSequence[AppState.currentStep]];
            // totalValue is written before updateCounterText so the counter text is built from
            // this exercise's value.
            ActivityBasis.totalValue = (int) Geometry.scale(amount, amount, amount, amount, amount, AppState.speedMultiplier);
            this.duration = AppState.exerciseSubId[AppState.exerciseSequence[AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts[AppState.currentStep];
            this.duration = AppState.customStepIntervals[AppState.currentStep];
        }
        ActivityBasis.updateCounterText(context);
        this.lastTime = System.currentTimeMillis();
        this.wideRange = false;
        this.isStatic = true;
        this.cueActive = false;
        this.movesEnabled = false;
        this.pointsEnabled = false;
        this.pointCycle = false;
        this.reversePhase = false;
        this.backgroundColor = Color.parseColor("#7F7F7F");
        // Stage 1 matches the dot's start on the square's top edge moving right.
        this.stage = 1;
        // Only ids above 600 can use the wide layout, and only with wideStereoLayout set. In both
        // branches leftEnd + rightEnd equals exerciseAreaSize - range.
        if (AppState.wideStereoLayout && exerciseId > 600) {
            // Speed starts negative here, so leftX first falls from leftStart toward leftEnd while
            // rightX rises: the pictures first move apart.
            this.wideRange = true;
            double size = AppState.exerciseAreaSize;
            range = (int) Geometry.scale(size, size, size, size, size, 0.2D);
            leftStart = (int) Geometry.scale(size, size, size, size, size, 0.25D);
            midpoint = (int) Geometry.scale(size, size, size, size, size, 0.5D);
            rightStart = (int) Geometry.scale(size, size, size, size, size, 0.75D) - range;
            leftEnd = range;
            rightEnd = AppState.exerciseAreaSize - leftEnd - range;
            speed = (AppState.exerciseAreaSize * -3.0E-5D);
        } else {
            double size = AppState.exerciseAreaSize;
            this.range = (int) Geometry.scale(size, size, size, size, size, 0.25D);
            this.leftStart = (int) Geometry.scale(size, size, size, size, size, 0.05D);
            this.midpoint = (int) Geometry.scale(size, size, size, size, size, 0.5D);
            this.rightStart = (int) Geometry.scale(size, size, size, size, size, 0.95D) - this.range;
            this.leftEnd = this.range - (int) Geometry.scale(size, size, size, size, size, 0.05D);
            this.rightEnd = AppState.exerciseAreaSize - this.leftEnd - this.range;
            this.speed = (AppState.exerciseAreaSize * 3.0E-5D);
        }
        this.leftX = leftStart;
        this.rightX = rightStart;
        // Centres the range-tall pictures vertically on midpoint; with midpoint 500 and range 250,
        // baseY is 375.
        this.baseY = (int) Math.round(midpoint -
                this.range * 0.5D);
        // Speeds are pixels per millisecond, because onDraw multiplies them by frameTime in ms.
        // With exerciseAreaSize 1000 and speedFactor 1, stepSpeed is 0.15, and the image speed set
        // above is 0.03.
        this.stepSpeed = AppState.exerciseAreaSize * 1.5E-4D *
                AppState.speedFactor;
        this.pointVelX = 0.0D;
        this.pointVelY = 0.0D;
        this.pointStep = stepSpeed * 0.7072D;
        // Both statics get the crossed or parallel text. loadStimulus may then replace
        // hintAtZero, and the point text wins when both moves and points are on.
        AppState.hintAboveZero = AppState.hintAtZero = fragment.p(exerciseId < 600 ?
                R.string.txt_stereo_static_crossed :
                R.string.txt_stereo_static_parallel);
        // Chooses the picture and whether it moves and/or carries a tracking dot.
        switch (exerciseId) {
            case 521:
            case 621:
                loadStimulus(context, "spruce", false, false);
                break;
            case 522:
            case 622:
                loadStimulus(context, "flower", false, false);
                break;
            case 523:
            case 623:
                loadStimulus(context, "rocket", false, false);
                break;
            case 524:
            case 624:
                loadStimulus(context, "house", false, false);
                break;
            case 541:
            case 641:
                loadStimulus(context, "spruce", false, true);
                break;
            case 542:
            case 642:
                loadStimulus(context, "flower", false, true);
                break;
            case 543:
            case 643:
                loadStimulus(context, "rocket", false, true);
                break;
            case 544:
            case 644:
                loadStimulus(context, "house", false, true);
                break;
            case 561:
            case 661:
                loadStimulus(context, "spruce", true, false);
                break;
            case 562:
            case 662:
                loadStimulus(context, "flower", true, false);
                break;
            case 563:
            case 663:
                loadStimulus(context, "rocket", true, false);
                break;
            case 564:
            case 664:
                loadStimulus(context, "house", true, false);
                break;
            case 581:
            case 681:
                loadStimulus(context, "spruce", true, true);
                break;
            case 582:
            case 682:
                loadStimulus(context, "flower", true, true);
                break;
            case 583:
            case 683:
                loadStimulus(context, "rocket", true, true);
                break;
            case 584:
            case 684:
                loadStimulus(context, "house", true, true);
                break;
            // Any other id loads no pictures and leaves every motion flag off.
            default:
                break;
        }
        if (AppState.voiceTipsEnabled) {
            fragment.firstPlayer.start();
        }
        // Navigation and clicks are enabled only after the pictures are loaded;
        // updateHelpingText(1) here is undone by updateHelpingText(-1) when the cue ends.
        ActivityBasis.navEnable = true;
        ActivityBasis.updateHelpingText(1);
        ActivityBasis.clickEnable = true;
        // now equals startTime, so the first frameTime is the gap between construction and the
        // first draw.
        this.startTime = (now = System.currentTimeMillis());
    }

    /**
     * Sets the flags for one picture pair and decodes its two drawables at range by range. range
     * and stepSpeed must be set first, as the constructor does, because the dot's bounds and first
     * velocity come from them. With both flags the point hint is written last and wins.
     */
    public final void loadStimulus(
            FragmentActivity context, String name, boolean moves, boolean points) {
        DoubleSoundFragment fragment = this.fragment;
        // Only flags change here; onDraw performs the motion.
        if (moves) {
            movesEnabled = true;
            AppState.hintAtZero = fragment.p(R.string.txt_stereo_moves);
            isStatic = false;
            cueActive = true;
        }
        if (points) {
            pointsEnabled = true;
            AppState.hintAtZero = fragment.p(R.string.txt_stereo_point);
            // With range 250, pointMin is 13, pointMid 125 and pointMax 238, because Math.round
            // takes 12.5 up to 13 and 237.5 up to 238.
            pointMin = (int) Math.round((double) range * 0.05D);
            pointMid = (int) Math.round((double) range * 0.5D);
            pointMax = (int) Math.round((double) range * 0.95D);
            // The dot starts at the top-left corner (pointMin, pointMin) moving right at
            // stepSpeed, the first edge of the clockwise square.
            pointX = (double) pointMin;
            pointY = pointX;
            pointVelX = stepSpeed;
            pointVelY = 0.0D;
            dotRadius = (int) getResources().
                    getDimension(R.dimen.small_margin);
            dotPaint.setColor(Color.BLACK);
            dotPaint.setDither(true);
            dotPaint.setAntiAlias(true);
            isStatic = false;
            cueActive = true;
        }
        // Drawable names are built from the picture name, so "spruce" looks up
        // tx_stereo_spruce_left and tx_stereo_spruce_right.
        int leftId = context.getResources().getIdentifier(
                Strings.concat("tx_stereo_", name, "_left"),
                "drawable", context.getPackageName());
        // The swap below is why onDraw draws rightImage on the left: for ids below 600 the _right
        // drawable appears on the left side (crossed), and for ids above 600 the _left drawable
        // does (parallel).
        if (exerciseId < 600) {
            leftImage = AppState.decodeScaledArgbBitmap(
                    fragment.i(), leftId, range, range);
        } else {
            rightImage = AppState.decodeScaledArgbBitmap(
                    fragment.i(), leftId, range, range);
        }
        int rightId = context.getResources().getIdentifier(
                Strings.concat("tx_stereo_", name, "_right"),
                "drawable", context.getPackageName());
        if (exerciseId < 600) {
            rightImage = AppState.decodeScaledArgbBitmap(
                    fragment.i(), rightId, range, range);
        } else {
            leftImage = AppState.decodeScaledArgbBitmap(
                    fragment.i(), rightId, range, range);
        }
    }

    /**
     * Draws one frame and requests the next. The branch depends on isStatic, then cueActive, and
     * every step is scaled by frameTime so speed does not depend on frame rate.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        lastTime = now;
        // Updated on every frame, cue frames included, so the first moving frame steps by one
        // frame interval, not by the whole cue.
        frameTime = (double) ((now = System.currentTimeMillis()) - lastTime);
        canvas.drawColor(backgroundColor);
        double seconds;
        if (isStatic) {
            // In this view only the static layout calls setProgress, using elapsed time minus
            // pausedTotal.
            seconds = (now - startTime -
                    ActivityBasis.pausedTotal) * 0.001D;
            if (ActivityBasis.navEnable) {
                ActivityBasis.setProgress(seconds);
            }
            canvas.drawBitmap(
                    rightImage, (float) Math.round(leftX), (float) baseY, null);
            canvas.drawBitmap(
                    leftImage, (float) Math.round(rightX), (float) baseY, null);
        } else if (cueActive) {
            canvas.drawBitmap(
                    rightImage, (float) ((int) leftX), (float) baseY, null);
            canvas.drawBitmap(
                    leftImage, (float) ((int) rightX), (float) baseY, null);
            if (pointsEnabled) {
                canvas.drawCircle(
                        Math.round(leftX + pointX),
                        Math.round((double) baseY + pointY),
                        dotRadius, dotPaint);
                canvas.drawCircle(
                        Math.round(rightX + pointX),
                        Math.round((double) baseY + pointY),
                        dotRadius, dotPaint);
            }
            // duration is compared against milliseconds of unpaused time. When the cue ends,
            // motion starts on the next frame and the second tip plays. secondPlayer is set only
            // for the ids whose loadStimulus call enables moves or points, and those are the
            // only ones that set cueActive.
            if (now - startTime - ActivityBasis.pausedTotal > duration) {
                cueActive = false;
                ActivityBasis.updateHelpingText(-1);
                if (AppState.voiceTipsEnabled) {
                    fragment.secondPlayer.start();
                }
            }
        } else {
            // One tickCounter per full swing. In the normal layout leftX rises past leftEnd, is
            // clamped and reverses, then falls below leftStart, is clamped, reverses again and
            // counts.
            if (movesEnabled) {
                leftX += speed * frameTime;
                rightX -= speed * frameTime;
                // Same swing with the comparisons mirrored, because speed starts negative in the
                // wide layout.
                if (wideRange) {
                    if (leftX > leftStart) {
                        leftX = leftStart;
                        // Both pictures are snapped to their paired end values together, dropping
                        // the last frame's overshoot, so their opposite motion stays in step.
                        rightX = rightStart;
                        speed *= -1.0D;
                        ActivityBasis.tickCounter();
                    }
                    if (leftX < leftEnd) {
                        leftX = leftEnd;
                        rightX = rightEnd;
                        speed *= -1.0D;
                    }
                } else {
                    if (leftX < leftStart) {
                        leftX = leftStart;
                        rightX = rightStart;
                        speed *= -1.0D;
                        ActivityBasis.tickCounter();
                    }
                    if (leftX > leftEnd) {
                        leftX = leftEnd;
                        rightX = rightEnd;
                        speed *= -1.0D;
                    }
                }
            }
            canvas.drawBitmap(
                    rightImage, (float) Math.round(leftX), (float) baseY, null);
            canvas.drawBitmap(
                    leftImage, (float) Math.round(rightX), (float) baseY, null);
            // Each test below fires only once the dot passes a bound, then snaps it to the exact
            // corner or vertex and sets the next velocity, so the path never leaves pointMin to
            // pointMax.
            if (pointsEnabled) {
                pointX += pointVelX * frameTime;
                pointY += pointVelY * frameTime;
                if (pointCycle) {
                    // Clockwise diamond starting at the top vertex (pointMid, pointMin) heading
                    // down-right: right vertex, bottom vertex, left vertex, then back to the top.
                    if (!reversePhase) {
                        // Back at the top after a full loop: count it, then start the reverse
                        // diamond heading down-left.
                        if (pointY < pointMin) {
                            pointX = pointMid;
                            pointY = pointMin;
                            pointVelX = -pointStep;
                            pointVelY = pointStep;
                            // With moving images the cycle is counted when the images return to
                            // their start. The dot therefore counts only when the images stay put;
                            // otherwise both motions would call tickCounter for the same exercise.
                            if (!movesEnabled) {
                                ActivityBasis.tickCounter();
                            }
                            reversePhase = true;
                        }
                        if (pointX > pointMax) {
                            pointX = pointMax;
                            pointY = pointMid;
                            pointVelX = -pointStep;
                            pointVelY = pointStep;
                        }
                        if (pointY > pointMax) {
                            pointX = pointMid;
                            pointY = pointMax;
                            pointVelX = pointVelY = -pointStep;
                        }
                        if (pointX < pointMin) {
                            pointX = pointMin;
                            pointY = pointMid;
                            pointVelX = pointStep;
                            pointVelY = -pointStep;
                        }
                    } else {
                        if (pointY < pointMin) {
                            pointX = pointMid;
                            pointY = pointMin;
                            pointVelY = pointVelX = pointStep;
                            if (!movesEnabled) {
                                ActivityBasis.tickCounter();
                            }
                            // After the reverse diamond all dot state returns to its starting
                            // values, top-left corner moving right, so the four loops start over.
                            stage = 1;
                            pointCycle = false;
                            reversePhase = false;
                            pointY = (pointX = pointMin);
                            pointVelX = stepSpeed;
                            pointVelY = 0.0D;
                        }
                        if (pointX < pointMin) {
                            pointX = pointMin;
                            pointY = pointMid;
                            pointVelY = pointVelX = pointStep;
                        }
                        if (pointY > pointMax) {
                            pointX = pointMid;
                            pointY = pointMax;
                            pointVelY = -(pointVelX = pointStep);
                        }
                        if (pointX > pointMax) {
                            pointX = pointMax;
                            pointY = pointMid;
                            pointVelX = -pointStep;
                            pointVelY = -pointStep;
                        }
                    }
                } else if (reversePhase) {
                    switch (stage) {
                        case 1:
                            if (pointY > pointMax) {
                                pointX = pointMin;
                                pointY = pointMax;
                                pointVelX = stepSpeed;
                                pointVelY = 0.0D;
                                stage--;
                            }
                            break;
                        // Top edge moving left ends the square loops: after counting, the dot
                        // moves to the top vertex (pointMid, pointMin) and heads down-right to
                        // begin the clockwise diamond.
                        case 2:
                            if (pointX < pointMin) {
                                pointX = pointMin;
                                pointY = pointMin;
                                pointVelX = stepSpeed;
                                pointVelY = 0.0D;
                                if (!movesEnabled) {
                                    ActivityBasis.tickCounter();
                                }
                                stage = 1;
                                pointCycle = true;
                                reversePhase = false;
                                pointX = pointMid;
                                pointY = pointMin;
                                pointVelY = pointVelX = pointStep;
                            }
                            break;
                        case 3:
                            if (pointY < pointMin) {
                                pointX = pointMax;
                                pointY = pointMin;
                                pointVelX = -stepSpeed;
                                pointVelY = 0.0D;
                                stage--;
                            }
                            break;
                        case 4:
                            if (pointX > pointMax) {
                                pointX = pointMax;
                                pointY = pointMax;
                                pointVelX = 0.0D;
                                pointVelY = -stepSpeed;
                                stage--;
                            }
                            break;
                    }
                    if (stage < 1) {
                        stage = 4;
                    }
                } else {
                    // Clockwise square: stage 1 runs right along the top, 2 down the right edge, 3
                    // left along the bottom, 4 up the left edge.
                    switch (stage) {
                        case 1:
                            if (pointX > pointMax) {
                                pointX = pointMax;
                                pointY = pointMin;
                                pointVelX = 0.0D;
                                pointVelY = stepSpeed;
                                stage++;
                            }
                            break;
                        case 2:
                            if (pointY > pointMax) {
                                pointX = pointMax;
                                pointY = pointMax;
                                pointVelX = -stepSpeed;
                                pointVelY = 0.0D;
                                stage++;
                            }
                            break;
                        case 3:
                            if (pointX < pointMin) {
                                pointX = pointMin;
                                pointY = pointMax;
                                pointVelX = 0.0D;
                                pointVelY = -stepSpeed;
                                stage++;
                            }
                            break;
                        case 4:
                            // Back at the top-left corner: the velocity already points down, and
                            // stage 5 wraps to 1, which the reverse branch reads as moving down
                            // the left edge.
                            if (pointY < pointMin) {
                                pointX = pointMin;
                                pointY = pointMin;
                                pointVelX = 0.0D;
                                pointVelY = stepSpeed;
                                stage++;
                                if (!movesEnabled) {
                                    ActivityBasis.tickCounter();
                                }
                                reversePhase = true;
                            }
                            break;
                    }
                    if (stage > 4) {
                        stage = 1;
                    }
                }
                // Drawn at the same offset inside each picture, so both dots follow the pictures
                // as they slide.
                canvas.drawCircle(
                        Math.round(leftX + pointX),
                        Math.round((double) baseY + pointY),
                        dotRadius, dotPaint);
                canvas.drawCircle(
                        Math.round(rightX + pointX),
                        Math.round((double) baseY + pointY),
                        dotRadius, dotPaint);
            }
        }
        // Requests the next draw, so onDraw keeps running every frame for as long as the view is
        // shown.
        postInvalidate();
    }
}
