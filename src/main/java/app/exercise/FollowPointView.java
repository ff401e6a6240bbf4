/*
 * Runs a focus exercise that alternates between a small filled circle and a full-size themed
 * image, and redraws itself every frame. The constructor reads the current step's amount and
 * interval, resets the shared tip counters, sets the hint texts and decodes the image. It may also
 * start the first voice tip. onDraw times each phase from phaseStartMs, flips direction when the
 * phase runs out and plays the matching tip. It also reports the seconds since startMs, minus
 * pausedTotal, as progress.
 */
package app.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.raldania.eyeworkout.ActivityBasis;
import com.raldania.eyeworkout.R;

import util.Geometry;

public final class FollowPointView extends View {
    public final Paint paint = new Paint ();
    public final FollowPointFragment owner;
    /**
     * The sign selects the phase: a positive value draws the circle for holdPhaseMs, and a
     * negative value draws the image for fullPhaseMs.
     */
    public int direction;
    /**
     * phaseStartMs is the wall-clock start of the current phase and phaseMs is its length;
     * fullPhaseMs and holdPhaseMs are the two lengths it alternates between.
     */
    public long phaseStartMs, phaseMs, fullPhaseMs, holdPhaseMs;
    public int radius, centerX, centerY;
    public long startMs, now, elapsed;
    public Bitmap focusBitmap;

    public FollowPointView (FollowPointFragment fragment, FragmentActivity activity) {
        super (activity);
        owner = fragment;

        if (AppState.voiceTipsEnabled) {
            fragment.focusPointPlayer = MediaPlayer.create (activity, R.raw.tip_focus_point_at_eye_level);
            fragment.distantPlayer = MediaPlayer.create (activity, R.raw.tip_focus_distant_object);
        }

        AppState.voiceTipCount = 0;
        AppState.voiceTipLimitReached = false;

        int progressMs;
        // At workoutMode 4 the value and phase length come from the per-step custom arrays instead
        // of the exercise tables.
        if (AppState.workoutMode != 4) {
            double value = AppState.exerciseAmount [AppState.exerciseSequence [AppState.currentStep]];
            ActivityBasis.totalValue = (int) Geometry.scale (value, value, value, value, value, AppState.speedMultiplier);
            progressMs = AppState.exerciseSubId [AppState.exerciseSequence [AppState.currentStep]];
        } else {
            ActivityBasis.totalValue = AppState.customAmounts [AppState.currentStep];
            progressMs = AppState.customStepIntervals [AppState.currentStep];
        }

        fullPhaseMs = progressMs;
        // The circle phase is 60% of the interval, truncated to whole milliseconds: a 5000 ms
        // interval gives a 3000 ms circle phase and a 5000 ms image phase.
        holdPhaseMs = (int) (fullPhaseMs * 0.6);

        phaseMs = holdPhaseMs;
        ActivityBasis.updateCounterText (activity);
        ActivityBasis.navEnable = true;

        direction = 1;
        AppState.hintAboveZero = fragment.p (R.string.txt_perspective_near);
        AppState.hintAtZero = fragment.p (R.string.txt_perspective_far);
        ActivityBasis.updateHelpingText (direction);

        // start time of the exercise
        startMs = phaseStartMs = System.currentTimeMillis ();

        // circle radius
        radius = Math.round (getResources ().getDimension (R.dimen.follow_point_size) / 2);

        // point position relative to the view size
        centerX = (int) Geometry.scale (AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.5);
        centerY = (int) Geometry.scale (AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, AppState.exerciseAreaSize, 0.2);

        TypedValue typedValue = new TypedValue ();
        fragment.i ().getTheme ().resolveAttribute (R.attr.color_main, typedValue, true);
        // The colour comes from the resolved attribute's resourceId, so color_main must reference
        // a colour resource rather than hold a literal value.
        int themeColor = typedValue.resourceId;
        paint.setColor (getResources ().getColor (themeColor));
        paint.setDither (true);
        paint.setAntiAlias (true);

        // The image is looked up by name as a theme attribute, so each theme supplies its own
        // drawable; it is decoded to the square exercise area and drawn at the origin.
        int attrValue = fragment.i ().getResources ().getIdentifier ("tx_perspective_far", "attr", fragment.i ().getPackageName ());
        fragment.i ().getTheme ().resolveAttribute (attrValue, typedValue, true);
        focusBitmap = AppState.decodeScaledBitmap (fragment.i (), typedValue.resourceId, AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        // clickEnable is set only after the bitmap has been decoded.
        ActivityBasis.clickEnable = true;

        if (AppState.voiceTipsEnabled) {
            fragment.focusPointPlayer.start ();
        }
    }

    @Override
    public final void onDraw (Canvas canvas) {
        now = System.currentTimeMillis ();
        // Phase timing uses raw wall-clock time since the last switch; pausedTotal is subtracted
        // only from the progress value below.
        elapsed = now - phaseStartMs;

        if (direction > 0) {
            canvas.drawCircle (centerX, centerY, radius, paint);

        } else {
            canvas.drawBitmap (focusBitmap, 0, 0, null);
        }

        if (elapsed > phaseMs) {
            direction = -direction;
            ActivityBasis.updateHelpingText (direction);

            // Tips play and are counted once per switch until voiceTipLimitReached is set.
            if (AppState.voiceTipsEnabled && !AppState.voiceTipLimitReached) {
                AppState.countVoiceTip ();

                // A tip that is still playing is stopped and rewound, so only the tip for the new
                // phase is heard and each tip starts from its beginning.
                if (owner.focusPointPlayer.isPlaying ()) {
                    owner.focusPointPlayer.pause ();
                    owner.focusPointPlayer.seekTo (0);
                }

                if (owner.distantPlayer.isPlaying ()) {
                    owner.distantPlayer.pause ();
                    owner.distantPlayer.seekTo (0);
                }

                if (direction > 0) {
                    owner.focusPointPlayer.start ();
                } else {
                    owner.distantPlayer.start ();
                }
            }

            phaseStartMs = now;
            // The new length follows the new direction: entering the image phase (negative) gets
            // fullPhaseMs, and entering the circle phase gets holdPhaseMs.
            phaseMs = direction < 0 ? fullPhaseMs : holdPhaseMs;
        }

        // Example: 12500 ms since the start with 2500 ms paused gives 10000 ms, which is reported
        // as 10.0 seconds.
        double passedValue = now - startMs - ActivityBasis.pausedTotal;
        double current = passedValue * 0.001;
        if (ActivityBasis.navEnable) {
            ActivityBasis.setProgress (current);
        }

        // Requests the next frame; onDraw keeps re-arming itself this way, so phase timing and
        // progress advance only while frames are being drawn.
        postInvalidate ();
    }
}
