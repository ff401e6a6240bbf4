/*
 * Draws an animated relax scene built from stacked bitmap layers. It picks one of three RelaxScene
 * implementations by the current step's exercise id and loads that class by name. The constructor
 * sets the shared counters and hint text, creates the scene, calls prepare, then decodes one
 * drawable per layer. Each onDraw calls advance, draws the layers in the way the style requires,
 * calls endFrame, reports progress and schedules the next frame. Most of the state is static and
 * shared, and each new view overwrites it.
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
import com.raldania.eyeworkout.RelaxLayersMoonglade;
import com.raldania.eyeworkout.RelaxLayersRainRock;
import com.raldania.eyeworkout.RelaxLayersSnowfall;

import util.Geometry;

public final class RelaxLayersView extends View {
    public final static Paint paint = new Paint ();
    public static long now, startMs, elapsedMs;
    public static RelaxScene relaxScene;
    public final static Matrix matrix = new Matrix ();
    public int layerCount;
    public long lastFrameMs;
    public static Bitmap[] layerBitmaps;
    /**
     * These arrays and layerAngle are not allocated in this class. They must be non-null before
     * onDraw, and for styles other than 901 they must hold at least 80 entries.
     */
    public static int[] layerOffsetX, layerOffsetY, layerWidth, layerHeight, layerPeriod;
    public static float[] layerPivot, layerAngle;

    public RelaxLayersView (FragmentActivity activity) {
        super (activity);

        if (AppState.voiceTipsEnabled) {
            RelaxFragment.soundPlayer = MediaPlayer.create (activity, R.raw.tip_relax);
        }

        paint.setAntiAlias (true);
        now = System.currentTimeMillis ();
        int value;

        if (AppState.workoutMode != 4) {
            double amount = AppState.exerciseAmount [AppState.exerciseSequence [AppState.currentStep]];
            value = (int) Geometry.scale (amount, amount, amount, amount, amount, AppState.speedMultiplier);
        } else {
            value = AppState.customAmounts [AppState.currentStep];
        }

        ActivityBasis.totalValue = value;
        ActivityBasis.updateCounterText (activity);
        // The exercise id doubles as the sound style; RelaxFragment reads it to choose the looping
        // background sound.
        RelaxFragment.soundStyle = AppState.exerciseId [AppState.exerciseSequence [AppState.currentStep]];
        AppState.hintAboveZero = AppState.hintAtZero = getContext ().getString (R.string.txt_relax);
        ActivityBasis.updateHelpingText (1);

        String className;
        switch (RelaxFragment.soundStyle) {
            case 901: className = "com.raldania.eyeworkout.RelaxLayersMoonglade";
                break;

            case 911: className = "com.raldania.eyeworkout.RelaxLayersSnowfall";
                break;

            default: className = "com.raldania.eyeworkout.RelaxLayersRainRock";
        }

        Class<?> clazz = null;
        try {
            clazz = Class.forName (className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace ();
        }

        relaxScene = null;
        try {
            // The scene is created through its no-argument constructor, so every scene class needs
            // one and must implement RelaxScene.
            relaxScene = (RelaxScene) clazz.newInstance ();
        } catch (androidx.fragment.app.Fragment.InstantiationException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace ();
        }

        try {
            // Blocks the constructing thread for 200 ms before the scene's layer count is read.
            Thread.sleep (200);
        } catch (InterruptedException e) {
            e.printStackTrace ();
        }

        // layerCount comes from the scene and sizes the per-layer arrays. prepare runs after these
        // arrays exist and before the bitmaps are decoded, which use layerWidth and layerHeight as
        // their target sizes.
        layerCount = relaxScene.getLayerCount ();

        layerWidth = new int [layerCount];
        layerHeight = new int [layerCount];
        layerBitmaps = new Bitmap [layerCount];
        layerPivot = new float [layerCount];

        relaxScene.prepare ();

        String[] layerNames;
        for (int i = 0; i < layerCount; i++) {
            switch (RelaxFragment.soundStyle) {
                case 901: layerNames = RelaxLayersMoonglade.names;
                    break;

                case 911: layerNames = RelaxLayersSnowfall.layerNames;
                    break;

                default: layerNames = RelaxLayersRainRock.names;
            }

            // The layerNames array must hold at least layerCount names that exist as drawables.
            int resourceId = getContext ().getResources ().getIdentifier (layerNames [i], "drawable", getContext ().getPackageName ());
            layerBitmaps [i] = AppState.decodeScaledBitmap (getContext (), resourceId, layerWidth [i], layerHeight [i]);
            // The pivot is half the decoded width. onDraw uses it for both rotation coordinates,
            // which is the bitmap's centre only when the bitmap is square.
            layerPivot [i] = (float) (layerBitmaps [i].getWidth () / 2.0);
        }

        // Progress is measured from lastFrameMs, which is set only once, here, together with
        // startMs.
        lastFrameMs = startMs = System.currentTimeMillis ();
        ActivityBasis.navEnable = true;
        ActivityBasis.clickEnable = true;

        if (AppState.voiceTipsEnabled) {
            RelaxFragment.soundPlayer.start ();
        }
    }

    @Override
    public final void onDraw (Canvas canvas) {
        now = System.currentTimeMillis ();
        elapsedMs = now - startMs;

        // update scene
        relaxScene.advance ();

        switch (RelaxFragment.soundStyle) {
            case 901:
                // Style 901 clears the canvas to black and draws every layer unrotated at its
                // stored offset.
                canvas.drawColor (Color.BLACK);
                for (int i = 0; i < layerCount; i++) {
                    canvas.drawBitmap (layerBitmaps [i], layerOffsetX [i], layerOffsetY [i], null);
                }
                break;

            case 911:
                // Layer 0 is drawn as the backdrop. Then 80 items share the other four bitmaps:
                // items 0–31 use layer 1, 32–55 use layer 2, 56–71 use layer 3 and 72–79 use layer
                // 4. These styles therefore need at least five layers.
                canvas.drawBitmap (layerBitmaps [0], 0, 0, null);

                // each item turns by the elapsed time divided by its period
                for (int i = 0; i < 32; i++) {
                    // This is long division: 2500 ms elapsed over a 1000 ms period adds 2 degrees
                    // this frame. Because elapsedMs keeps growing from startMs, the step per frame
                    // grows with it. A zero period throws ArithmeticException.
                    layerAngle [i] += (float) (elapsedMs / layerPeriod [i]);
                    matrix.reset ();
                    // The rotation about the pivot is set first and the translation is added after
                    // it, so each item spins in place and is then moved to its offset.
                    matrix.setRotate (layerAngle [i], layerPivot [1], layerPivot [1]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [1], matrix, null);
                }

                for (int i = 32; i < 56; i++) {
                    layerAngle [i] += (float) (elapsedMs / layerPeriod [i]);
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [2], layerPivot [2]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [2], matrix, null);
                }

                for (int i = 56; i < 72; i++) {
                    layerAngle [i] += (float) (elapsedMs / layerPeriod [i]);
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [3], layerPivot [3]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [3], matrix, null);
                }

                for (int i = 72; i < 80; i++) {
                    layerAngle [i] += (float) (elapsedMs / layerPeriod [i]);
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [4], layerPivot [4]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [4], matrix, null);
                }
                break;

            default:
                // The default style draws the same 80 items but never changes layerAngle here, so
                // any rotation must come from the scene's advance.
                canvas.drawBitmap (layerBitmaps [0], 0, 0, null);

                for (int i = 0; i < 32; i++) {
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [1], layerPivot [1]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [1], matrix, null);
                }

                for (int i = 32; i < 56; i++) {
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [2], layerPivot [2]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [2], matrix, null);
                }

                for (int i = 56; i < 72; i++) {
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [3], layerPivot [3]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [3], matrix, null);
                }

                for (int i = 72; i < 80; i++) {
                    matrix.reset ();
                    matrix.setRotate (layerAngle [i], layerPivot [4], layerPivot [4]);
                    matrix.postTranslate (layerOffsetX [i], layerOffsetY [i]);
                    canvas.drawBitmap (layerBitmaps [4], matrix, null);
                }
        }

        relaxScene.endFrame ();

        // Example: 30000 ms since lastFrameMs with 5000 ms paused reports 25.0 seconds.
        double passedValue = now - lastFrameMs - ActivityBasis.pausedTotal;
        double current = passedValue * 0.001;
        if (ActivityBasis.navEnable) {
            ActivityBasis.setProgress (current);
        }
        // Re-arms the next frame, which keeps advance, drawing and progress running continuously.
        postInvalidate ();
    }
}
