/*
 * Drives each exercise kind through ActivityBasis under Robolectric and checks three things: which
 * view appears, the run of counter texts it shows, and where the workout goes next. open() fills
 * the static AppState fields with a workout whose step 0 stays the introduction. It launches
 * ActivityBasis from the menu and returns the exercise view, found by its package. runStep() then
 * draws that view every 100 ms of shadow time, recording each distinct counter and hint text, and
 * stops once AppState.currentStep changes. assertCounted() compares the recorded counters with the
 * full expected count and checks the hand-over after the last step.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.exercise.AppState;
import app.exercise.BetweenPointsView;
import app.exercise.GaborPairsFragment;
import app.exercise.GaborPairsView;
import app.exercise.TrackingView;

/**
 * Every exercise kind shown from a workout by ActivityBasis: the view of its type appears, counts
 * its repetitions (or seconds) on the counter and hands over to the next step on its own. The
 * views time themselves with System.currentTimeMillis; their packages are instrumented so that it
 * follows Robolectric's clock, and each test draws the view every 100 ms as its own
 * postInvalidate loop would.
 */
@Config(instrumentedPackages = {"app.exercise", "com.raldania.eyeworkout.ExercisePath",
        "com.raldania.eyeworkout.RelaxLayers"})
public class ExerciseKindsTest extends AppTestBase {

    // Button ids of the nine tiles of the Gabor pairs grid, in the same order as
    // GaborPairsFragment.pairIndices, so tile i and its partner can be clicked by index.
    private static final int[] TILES = {R.id.btn_Gabor_0, R.id.btn_Gabor_1, R.id.btn_Gabor_2, R.id.btn_Gabor_3,
            R.id.btn_Gabor_4, R.id.btn_Gabor_5, R.id.btn_Gabor_6, R.id.btn_Gabor_7, R.id.btn_Gabor_8};

    // menu is the launcher used to start ActivityBasis in open(); basis is the ActivityBasis whose
    // views the helpers read.
    private Activity menu, basis;
    // Each list holds runs of distinct texts: record() appends only when the text differs from the
    // last entry, so a counter held over many frames appears once.
    private final List<String> counters = new ArrayList<>(), hints = new ArrayList<>();

    @Before
    public void openMenu() {
        acceptTerms();
        menu = start(ActivityMenu.class);
        // AppState fields are static, so this is set before every test to give each one the same
        // stereo layout.
        AppState.wideStereoLayout = false;
    }

    /** Catalogue row of the exercise with this id (and, for paths, this variant). */
    private static int row(int id, int... variant) {
        // Row 0 is skipped, and the first matching row wins; with no variant given any
        // exerciseSubId matches, so row(831) returns the first row with id 831.
        for (int i = 1; i <= AppState.lastExerciseIndex; i++) {
            if (AppState.exerciseId[i] == id && (variant.length == 0 || AppState.exerciseSubId[i] == variant[0])) return i;
        }
        // Failing here, instead of returning an index, makes a missing catalogue id show up as a
        // clear test message.
        throw new AssertionError("no catalogue row for " + id);
    }

    /**
     * Builds the workout {introduction, rows...} as the menu's preset start does (quick preset
     * multiplier) and opens ActivityBasis on the given step, as it is reopened on the current step.
     */
    private View open(int level, int step, int... rows) throws Exception {
        // The new array is zero-filled and rows are copied from index 1, so step 0 runs row 0, the
        // introduction; open(1, 1, row(403)) gives stepTotal 2 and the sequence {0, row(403)}.
        AppState.singleExerciseFromList = false;
        AppState.workoutMode = level;
        // assertKind multiplies the catalogue amount by this, so an amount of 20 is expected to
        // count to 10.
        AppState.speedMultiplier = 0.5;
        AppState.stepTotal = rows.length + 1;
        AppState.exerciseSequence = new int[AppState.stepTotal];
        System.arraycopy(rows, 0, AppState.exerciseSequence, 1, rows.length);
        // All intervals start at zero; a test may set one entry after open(), as the custom test
        // does for step 2.
        AppState.customStepIntervals = new int[AppState.stepTotal];
        AppState.resetSession();
        // Set after resetSession, so the step chosen here is the one ActivityBasis opens on,
        // whatever resetSession left.
        AppState.currentStep = step;
        menu.startActivity(new Intent(menu, ActivityBasis.class));
        basis = next();
        // Lets the step's fragment put its view into the container before view() searches for it.
        idle();
        return view();
    }

    /** The exercise view the step's fragment put into the container. */
    private View view() {
        return find(basis.findViewById(R.id.ContainerBasis));
    }

    private static View find(View v) {
        // Searches depth-first by package prefix, so any exercise view class matches; null when
        // none is found, and the callers' getClass() then throws.
        if (v.getClass().getName().startsWith("app.exercise.")) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private String shown(int id) {
        return text(basis.getWindow().getDecorView(), id);
    }

    private void record() {
        String counter = shown(R.id.ButtonCounter), hint = shown(R.id.HelpingText);
        // Only the last entry is compared, so a text that comes back later is recorded again.
        if (counters.isEmpty() || !counters.get(counters.size() - 1).equals(counter)) counters.add(counter);
        if (hints.isEmpty() || !hints.get(hints.size() - 1).equals(hint)) hints.add(hint);
    }

    /** Draws the step's view every 100 ms until the workout moves on, recording the texts shown. */
    private void runStep(int seconds) {
        // The step is captured so the loop ends on the first frame after the workout hands over.
        int step = AppState.currentStep;
        counters.clear();
        hints.clear();
        record();
        // seconds * 10 frames of 100 ms each: runStep(120) allows at most 1200 frames, two minutes
        // of shadow time.
        for (int t = 0; t < seconds * 10 && AppState.currentStep == step; t++) {
            // A 1×1 bitmap is enough, since only the counter and step changes that drawing
            // triggers are observed.
            view().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            record();
            // Advances the main looper clock by 100 ms; the instrumented exercise packages read
            // the same clock through System.currentTimeMillis.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The step counted up 0..total repetitions, or down total..0 seconds when timed, one by one,
     * and the workout moved on: to ActivityGrats after its last step.
     */
    private void assertCounted(String what, boolean timed, int total) {
        List<String> expected = new ArrayList<>();
        // k runs from 0 to total inclusive, giving total + 1 entries: untimed total 2 expects "0",
        // "1", "2" each followed by the txt_of text and 2, and timed total 10 expects the txt_time
        // text with 10 down to 0.
        for (int k = 0; k <= total; k++) {
            expected.add(timed ? app.getString(R.string.txt_time) + ": " + (total - k) : k + app.getString(R.string.txt_of) + total);
        }
        assertEquals(what, expected, counters);
        // Grats is only checked after the last step; an earlier step hands over to the next step
        // within ActivityBasis instead.
        if (AppState.currentStep >= AppState.stepTotal) {
            assertEquals(what, ActivityGrats.class.getName(), nextIntent().getComponent().getClassName());
        }
    }

    /** Runs the exercise of this row as the last step of a workout: its view, counter and hand-over. */
    private void assertKind(int row, String view, boolean timed) throws Exception {
        String what = "row " + row + " id " + AppState.exerciseId[row];
        // Level 1, opened on step 1 of a two-step workout, so this exercise is the last step.
        assertEquals(what, view, open(1, 1, row).getClass().getSimpleName());
        runStep(120);
        // The cast truncates: an amount of 15 at multiplier 0.5 gives 7.5 and expects a count to
        // 7.
        assertCounted(what, timed, (int) (AppState.exerciseAmount[row] * AppState.speedMultiplier));
    }

    @Test
    public void introductionCountsItsRoundsAndOpensTheNextStep() throws Exception {
        // Row 0 is the introduction (id 102, eight poses back and forth); id 101 cycles four poses.
        assertEquals("GymView", open(1, 0, row(101)).getClass().getSimpleName());
        runStep(60);
        assertCounted("102", false, 2);
        assertTrue(hints.contains(app.getString(R.string.txt_gym_one)));
        assertTrue(hints.contains(app.getString(R.string.txt_gym_two)));
        assertEquals(1, AppState.currentStep);
        // The step number has already moved to 1; idling lets ActivityBasis put in the next step's
        // view.
        idle();
        assertEquals("GymView", view().getClass().getSimpleName());
        runStep(60);
        assertCounted("101", false, 2);
    }

    @Test
    public void handExercisesCountDownTheirSeconds() throws Exception {
        for (int id : new int[] {201, 221, 222, 223, 241, 242}) assertKind(row(id), "HandsView", true);
        // runStep clears the lists on every call, so these hints come from the last run, id 242.
        assertEquals(app.getString(R.string.txt_hands_massage_open), hints.get(0));
    }

    @Test
    public void faceExercisesCountEachChangeOfTheFace() throws Exception {
        assertKind(row(301), "SmileView", false);
        assertEquals(List.of(app.getString(R.string.txt_smile_one), "Relax your face"), hints.subList(0, 2));
        assertKind(row(302), "SmileView", false);
        assertEquals(List.of(app.getString(R.string.txt_smile_one), "Close your eyes"), hints.subList(0, 2));
        assertKind(row(303), "SmileView", false);
    }

    @Test
    public void nearAndFarPointCountsDownItsSeconds() throws Exception {
        assertKind(row(402), "FollowPointView", true);
        assertEquals(List.of(app.getString(R.string.txt_perspective_near), app.getString(R.string.txt_perspective_far)), hints.subList(0, 2));
    }

    @Test
    public void pointsBetweenCountDownTheirSeconds() throws Exception {
        assertKind(row(403), "BetweenPointsView", true);
        assertTrue(hints.contains(app.getString(R.string.txt_unfocus_two)));
        // A first frame after the hold too short to move the dots a pixel does not end the move.
        BetweenPointsView points = (BetweenPointsView) open(1, 1, row(403));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Advances 100 ms per frame until the view leaves phase 1. The next draw then runs with no
        // time passed, so the dots move less than a pixel, and phase must still read 0.
        while (points.phase == 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            points.draw(canvas);
        }
        points.draw(canvas);
        assertEquals(0, points.phase);
    }

    @Test
    public void fadingPointCountsDownItsSeconds() throws Exception {
        assertKind(row(404), "FocusPointView", true);
        assertTrue(hints.contains(app.getString(R.string.txt_fade_two)));
    }

    @Test
    public void closedEyesExerciseCountsEachRoundOfItsThreeSteps() throws Exception {
        assertKind(row(401), "TripleSoundView", false);
        assertEquals(List.of("Close your eyes tight", "Close your eyes", "Relax your face"), hints.subList(0, 3));
    }

    @Test
    public void everyPathCountsItsTurns() throws Exception {
        // One ExercisePath class per id, plus the two mosaic variants drawn on a Gabor picture.
        for (int i = 1; i <= AppState.lastExerciseIndex; i++) {
            // Every type-7 catalogue row is run, each expected as a TrackingView that counts its
            // turns.
            if (AppState.exerciseType[i] == 7) assertKind(i, "TrackingView", false);
        }
    }

    @Test
    public void relaxScenesCountDownTheirSeconds() throws Exception {
        for (int id : new int[] {901, 911, 921}) assertKind(row(id), "RelaxLayersView", true);
    }

    @Test
    public void gaborPatchesCountDownTheirSeconds() throws Exception {
        for (int id = 151; id <= 156; id++) assertKind(row(id), "GaborView", true);
    }

    @Test
    public void stereoPicturesCountSecondsWhenStillAndTurnsWhenMoving() throws Exception {
        // Crossed (5xx) and parallel (6xx); tens: 2 still, 4 dot, 6 moving, 8 both; every picture.
        for (int id : new int[] {521, 542, 563, 584, 621, 642, 663, 684}) assertKind(row(id), "StereoView", id % 100 < 40);
    }

    @Test
    public void gaborPairsCountEachFoundPairAndFinishAfterAMinute() throws Exception {
        // Still tiles: the lone tile and the four pairs, tapped as a user finds them.
        GaborPairsFragment tiles = ((GaborPairsView) open(1, 1, row(171))).fragment;
        // The counters are cleared and seeded here because this part clicks tiles instead of
        // calling runStep.
        counters.clear();
        record();
        for (int i = 0; i < 9; i++) {
            // A partner with a lower index was already clicked along with that tile, so each pair
            // is tapped once and nine tiles record five steps, 1 to 5.
            if (tiles.pairIndices[i] < i) continue;
            basis.findViewById(TILES[i]).performClick();
            if (tiles.pairIndices[i] > i) basis.findViewById(TILES[tiles.pairIndices[i]]).performClick();
            record();
        }
        assertCounted("171", false, 5);

        // Rotating tiles left alone: after a minute the pairs still missing are counted at once.
        assertEquals("GaborPairsView", open(1, 1, row(172)).getClass().getSimpleName());
        // 70 seconds covers the one-minute limit with room to spare.
        runStep(70);
        // There are no counts in between: the count jumps straight from 0 to 5.
        assertEquals(List.of("0" + app.getString(R.string.txt_of) + "5", "5" + app.getString(R.string.txt_of) + "5"), counters);
        assertEquals(ActivityGrats.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void pauseShowsTheNextExerciseAndCountsDownToIt() throws Exception {
        // row(999) is the pause before row(402); the title names the exercise that follows.
        assertEquals("PauseView", open(1, 1, row(999), row(402)).getClass().getSimpleName());
        assertEquals(AppState.exerciseName[row(402)], shown(R.id.txtTitle));
        runStep(20);
        // The pause is not shortened by the multiplier.
        assertCounted("pause", true, 10);
        // Once the countdown ends, idling lets ActivityBasis show step 2.
        idle();
        assertEquals(2, AppState.currentStep);
        assertEquals("FollowPointView", view().getClass().getSimpleName());
    }

    @Test
    public void customStepsTakeTheirOwnAmountIntervalAndPathVariant() throws Exception {
        // The custom arrays are indexed by step: step 1 counts 3 turns, and for this path step the
        // 12 selects variant 12, checked below by the paint colour.
        AppState.customAmounts[1] = 3;
        AppState.customPauseFactors[1] = 12;
        AppState.customAmounts[2] = 2;
        // Level 4 with a path followed by a face exercise.
        TrackingView tracking = (TrackingView) open(4, 1, row(831), row(301));
        // Variant 12: the red point on the black-and-white mosaic.
        assertEquals(Color.RED, tracking.paint.getColor());
        runStep(60);
        // The custom amount of 3 is counted as set, not halved by the multiplier.
        assertCounted("custom path", false, 3);
        // A 600 ms custom interval instead of the catalogue's 2000 ms: two smiles within 2 s.
        AppState.customStepIntervals[2] = 600;
        idle();
        assertEquals("SmileView", view().getClass().getSimpleName());
        // Two seconds are 20 frames; at 600 ms per change both smiles complete.
        runStep(2);
        assertCounted("custom smile", false, 2);
    }

    @Test
    public void lazyEyeWorkoutSwitchesToTheCoverEyeHint() throws Exception {
        // Level 5 is the lazy-eye workout; four seconds are enough to see the hint change from the
        // centre hint to the lazy one.
        open(5, 1, row(151));
        runStep(4);
        assertEquals(List.of(app.getString(R.string.txt_gabor_center), app.getString(R.string.txt_gabor_lazy)), hints);
    }
}
