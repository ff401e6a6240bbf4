/*
 * Drives the app's workout screens under Robolectric, from a preset button on ActivityMenu through
 * ActivityBasis to ActivityGrats, and checks both the on-screen text and AppState's static fields.
 * Each screen is opened by open, which follows the intent the last screen started and keeps
 * Android's pause, resume, stop and destroy order, so state saved on pause is seen by the next
 * screen. Clock time moves only through run and runStep, which idle the main looper in slices of
 * at most 200 ms and draw the window after each slice. Helpers such as run, runStep, exercise and
 * counter read the shown field, so a test must open a screen before calling them.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.exercise.AppState;
import app.exercise.HandsView;
import app.exercise.GymView;
import app.exercise.StarFieldView;
import app.exercise.TrackingView;

/**
 * Preset workouts from the menu to ActivityGrats, and the controls of the workout screen. The app's
 * classes are instrumented so that their System.currentTimeMillis follows Robolectric's clock: the
 * exercises then run in clock time driven by the test, a frame drawn every 200 ms.
 */
@Config(instrumentedPackages = {"app.exercise", "com.raldania.eyeworkout.Activity",
        "com.raldania.eyeworkout.Exercise", "com.raldania.eyeworkout.Relax"})
public class WorkoutTest extends AppTestBase {

    // The ten preset buttons, in the order of AppState's preset table.
    private static final int[] PRESETS = {R.id.buttonStartQuick, R.id.buttonStartMedium, R.id.buttonStartFull,
            R.id.buttonStartMyopia, R.id.buttonStartHyperopia, R.id.buttonStartAccommodation,
            R.id.buttonStartAmblyopia, R.id.buttonStartAntistress, R.id.buttonStartDry, R.id.buttonStartSharp};

    // Controller of the screen in front; set by every open and used by run, runStep, exercise and
    // counter.
    private ActivityController<? extends Activity> shown;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        acceptTerms();
        // The tests write settings into this file before the screens read them, and read counters
        // such as numShareWorkout back from it.
        prefs = app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
        // Within the ad cooldown, so Grats fills in its stats at once (the ad belongs to another area).
        prefs.edit().putLong("byteTech", Long.MAX_VALUE).commit();
        shown = null;
    }

    /** Shows the screen as Android does: the one shown is paused, the new one resumed, the old one stopped. */
    private Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the intent must be explicit; a null
        // intent from nextIntent ends the test with a NullPointerException here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> last = shown;
        // The old screen is paused before the new one is set up, so anything it saves on pause is
        // in place when the new one reads it.
        if (last != null) last.pause();
        shown = Robolectric.buildActivity(cls, intent).setup();
        if (last != null) {
            // A screen that did not call finish is only stopped, and kept as Android keeps a
            // screen under the one in front.
            last.stop();
            if (last.get().isFinishing()) last.destroy();
        }
        // Runs the messages the new screen posted during setup, so callers see it in its settled
        // state.
        idle();
        return shown.get();
    }

    private Activity follow() throws Exception {
        // Opens whatever screen the shown one last started, as a user would reach it.
        return open(nextIntent());
    }

    private Activity preset(int button) throws Exception {
        // A fresh menu is opened for each preset, so a preset can follow any earlier screen.
        click(open(new Intent(app, ActivityMenu.class)), button);
        return follow();
    }

    /** Lets the shown screen run for about ms of clock time (the looper's frames add a few ms). */
    private void run(long ms) {
        // The end time is fixed once; with 4500 ms the loop idles twenty-two 200 ms slices and
        // then one of 100 ms.
        long end = SystemClock.uptimeMillis() + ms;
        // Stops as soon as the screen finishes, so the clock does not keep running on a workout
        // that has ended.
        while (SystemClock.uptimeMillis() < end && !shown.get().isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(200, end - SystemClock.uptimeMillis())));
            // Drawing the window after each slice gives the exercise views a frame at the new
            // clock time, which is how they move on.
            shown.get().getWindow().getDecorView().draw(new Canvas());
        }
        idle();
    }

    /** Runs until the workout leaves the current step (at most ten minutes). */
    private void runStep() {
        int step = AppState.currentStep;
        // 3000 rounds of 200 ms make the ten-minute limit; reaching it does not fail the test, and
        // the caller's next assertion catches a step that never ended.
        for (int i = 0; i < 3000 && step == AppState.currentStep && !shown.get().isFinishing(); i++) run(200);
    }

    private void press(Activity activity, int label) {
        // The button is found by its label text; if none carries it, find returns null and the
        // click fails with a NullPointerException.
        find(activity.getWindow().getDecorView(), Button.class, activity.getString(label)).performClick();
        idle();
    }

    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // Depth-first search in which the first match wins; with a text given, the root is cast to
        // Button, so only Button types can be searched by label.
        if (cls.isInstance(root) && (text == null || text.equals(((Button) root).getText().toString()))) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private <T extends View> T exercise(Class<T> cls) {
        // With no text, any view of the given class under the exercise container matches.
        return find(shown.get().findViewById(R.id.ContainerBasis), cls, null);
    }

    private String counter() {
        // The counter reads "n of m" for an exercise counted in repetitions and "Time: s" for one
        // counted in seconds.
        return text(shown.get().getWindow().getDecorView(), R.id.ButtonCounter);
    }

    private String screen() {
        Intent intent = nextIntent();
        // Returns null when no screen has been started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void quickWorkoutRunsToGratsWithDurationAndCounts() throws Exception {
        // Quick: introduction (2 repetitions), thumb (15 s), path 801 (2 laps), near-far (15 s), relax (30 s).
        Activity basis = preset(R.id.buttonStartQuick);
        // Taken after the workout screen is open, so the expected duration covers only the
        // exercises.
        long begin = SystemClock.uptimeMillis();
        assertNotNull(exercise(GymView.class));
        assertEquals("0 of 2", counter());
        // The introduction ends by itself after its two repetitions, which moves the workout to
        // step 1.
        runStep();
        assertEquals(1, AppState.currentStep);
        assertEquals("Time: 15", counter());

        press(basis, R.string.lbl_next);
        assertTrue(AppState.exerciseDone[1]);
        assertEquals(2, AppState.currentStep);
        assertNotNull(exercise(TrackingView.class));
        while (!basis.isFinishing()) runStep();
        long seconds = (SystemClock.uptimeMillis() - begin) / 1000;

        Activity grats = follow();
        assertTrue(grats instanceof ActivityGrats);
        View root = grats.getWindow().getDecorView();
        assertEquals(grats.getString(R.string.txt_congrats_title) + "\n" + grats.getString(R.string.txt_congrats_end),
                text(root, R.id.txtGrats));
        // Whole seconds as minutes and two-digit seconds after a space; for example, 95 s gives "
        // 1:35".
        assertEquals(String.format(" %d:%02d", seconds / 60, seconds % 60), text(root, R.id.txtStatsDurationNum));
        // Five steps: four ran to the end and the thumb, left with Next, counts as the one skip.
        assertEquals(" 4", text(root, R.id.txtStatsCompleteNum));
        assertEquals(" 1", text(root, R.id.txtStatsSkipNum));
    }

    @Test
    public void gratsCountsPausesAsNeitherShowsStarsAndShares() throws Exception {
        Activity basis = preset(R.id.buttonStartMedium);
        // The medium preset has eight steps, and Next is pressed until the screen finishes.
        assertEquals(8, AppState.stepTotal);
        while (!basis.isFinishing()) press(basis, R.string.lbl_next);
        Activity grats = follow();
        View root = grats.getWindow().getDecorView();
        // Seven steps count as skipped and none as complete, so one of the eight steps counts as
        // neither.
        assertEquals(" 0", text(root, R.id.txtStatsCompleteNum));
        assertEquals(" 7", text(root, R.id.txtStatsSkipNum));

        StarFieldView stars = (StarFieldView) ((ViewGroup) grats.findViewById(R.id.FxFirework)).getChildAt(0);
        // After 400 ms, two frames of 200 ms, the first star must have moved.
        int y = stars.starY[0];
        run(400);
        assertNotEquals(y, stars.starY[0]);

        press(grats, R.string.lbl_share);
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(grats.getString(R.string.txt_share_workout_1) + grats.getString(R.string.txt_url_share),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The first share raises the counter to 1; a second press on the same screen leaves it at
        // 1.
        assertEquals(1, prefs.getInt("numShareWorkout", 0));
        press(grats, R.string.lbl_share);
        assertEquals(1, prefs.getInt("numShareWorkout", 0));
    }

    @Test
    public void everyPresetStartsWithTheIntroductionAndOneEnabledExercisePerLevel() throws Exception {
        // The first thumb and the first path exercise are disabled: their levels give the next ones.
        prefs.edit().putBoolean("xcsEnabled_6", false).putBoolean("xcsEnabled_16", false).commit();
        // PRESETS is indexed in step with AppState.presetLevels, so p picks both the button and
        // its level row.
        for (int p = 0; p < PRESETS.length; p++) {
            Activity basis = preset(PRESETS[p]);
            assertTrue(basis instanceof ActivityBasis);
            assertNotNull(exercise(GymView.class));
            int[] levels = AppState.presetLevels[p];
            assertEquals(levels.length, AppState.stepTotal);
            // Step 0 is always exercise 0, the introduction, whatever the preset.
            assertEquals(0, AppState.exerciseSequence[0]);
            for (int i = 1; i < levels.length; i++) {
                int ex = AppState.exerciseSequence[i];
                // Because exercises 6 and 16 are disabled, these checks pass only if each step
                // picks another enabled exercise of the level asked for.
                assertTrue(AppState.exerciseEnabled[ex]);
                assertEquals(levels[i], AppState.exerciseLevel[ex]);
                // The introduction is not level 1's first exercise, so no step repeats the one before.
                assertNotEquals(AppState.exerciseId[AppState.exerciseSequence[i - 1]], AppState.exerciseId[ex]);
            }
        }
    }

    @Test
    public void prevReturnsToTheLastExerciseAndLeavesInsteadOfTheIntroduction() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        // Two presses of Next move the workout from the introduction to step 2.
        press(basis, R.string.lbl_next);
        press(basis, R.string.lbl_next);
        assertEquals(2, AppState.currentStep);
        press(basis, R.string.lbl_prev);
        assertEquals(1, AppState.currentStep);
        assertNotNull(exercise(HandsView.class));
        // Going back restarts the thumb exercise with its full 15 s.
        assertEquals("Time: 15", counter());
        press(basis, R.string.lbl_prev);
        assertEquals(0, AppState.currentStep);
        // Prev on step 1 does not show the introduction again; the workout screen finishes and the
        // menu comes next.
        assertTrue(basis.isFinishing());
        assertEquals(ActivityMenu.class.getName(), screen());
    }

    @Test
    public void skipTicksOnceCountingRepetitionsUpAndSecondsDown() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        Button counter = basis.findViewById(R.id.ButtonCounter);
        // On the introduction, one click counts one repetition and marks it done but stays on the
        // step; the second click completes it and moves on.
        counter.performClick();
        idle();
        assertTrue(AppState.exerciseDone[0]);
        assertEquals(0, AppState.currentStep);
        assertEquals("1 of 2", counter());
        counter.performClick();
        idle();
        assertEquals(1, AppState.currentStep);
        assertEquals("Time: 15", counter());
        counter.performClick();
        idle();
        assertTrue(AppState.exerciseDone[1]);
        // On an exercise counted in seconds, one click takes one second off instead of leaving the
        // step.
        assertEquals("Time: 14", counter());
        run(4500);
        // The counter goes on from 14 and does not restart at 15.
        assertEquals("Time: 9", counter());
        run(9000);
        // 4.5 s and 9 s make 13.5 s, still short of the 14 s left.
        assertEquals(1, AppState.currentStep);
        run(600);
        // 600 ms more makes 14.1 s, which ends the step.
        assertEquals(2, AppState.currentStep);
    }

    @Test
    public void helpOpensThePageOfTheExerciseAndReturnsToIt() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        press(basis, R.string.lbl_help);
        // On the introduction the page is the one of the next exercise (thumb).
        assertEquals(AppState.exerciseHelpPage[AppState.exerciseSequence[1]], AppState.helpPage);
        // Opening help finishes the workout screen, and a new workout screen is started when help
        // is left.
        assertTrue(basis.isFinishing());
        Activity helps = follow();
        assertTrue(helps instanceof ActivityHelps);
        helps.onBackPressed();
        basis = follow();
        // The new workout screen starts again at the introduction, since the help was opened from
        // it.
        assertEquals(0, AppState.currentStep);
        press(basis, R.string.lbl_next);
        run(5000);
        String left = counter();
        // Five seconds have passed, so the counter no longer shows the full time.
        assertNotEquals("Time: 15", left);
        press(basis, R.string.lbl_help);
        // On an exercise, its own page (thumb's, not the next path's).
        assertEquals(AppState.exerciseHelpPage[AppState.exerciseSequence[1]], AppState.helpPage);
        follow().onBackPressed();
        // No clock time passes between these presses, so the restored counter has to match
        // exactly.
        follow();
        assertEquals(1, AppState.currentStep);
        assertNotNull(exercise(HandsView.class));
        // The exercise goes on with the time it had left.
        assertEquals(left, counter());
    }

    @Test
    public void settingsOpensForTheWorkoutAndBackReturnsToTheExercise() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        press(basis, R.string.lbl_next);
        run(5000);
        String left = counter();
        press(basis, R.string.lbl_settings);
        // The flag is false when settings are opened from a workout rather than from the menu.
        assertFalse(AppState.settingsFromMenu);
        Activity settings = follow();
        assertTrue(settings instanceof ActivitySettings);
        settings.onBackPressed();
        assertTrue(follow() instanceof ActivityBasis);
        assertEquals(1, AppState.currentStep);
        assertNotNull(exercise(HandsView.class));
        assertEquals(left, counter());
    }

    @Test
    public void backLeavesTheWorkoutForTheMenu() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        press(basis, R.string.lbl_next);
        // Cleared first, so the assertion below proves that Back sets it to true.
        AppState.settingsFromMenu = false;
        press(basis, R.string.lbl_back);
        assertTrue(basis.isFinishing());
        assertEquals(ActivityMenu.class.getName(), screen());
        // Leaving the workout resets the step to the introduction.
        assertEquals(0, AppState.currentStep);
        assertTrue(AppState.settingsFromMenu);
    }

    @Test
    public void shortBreakIsNotCountedAndLongBreakDropsTheExercise() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        press(basis, R.string.lbl_next);
        run(2500);
        shown.pause().stop();
        // Two minutes away with the screen stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        shown.restart().start().resume();
        idle();
        assertNotNull(exercise(HandsView.class));
        run(1000);
        // 2.5 s before the break and 1 s after it leave about 11.5 s of 15, and the counter reads
        // 11, so the two minutes away do not count.
        assertEquals("Time: 11", counter());

        shown.pause().stop();
        // Nine minutes away is a long break: the exercise view is removed and a notice is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        shown.restart().start().resume();
        idle();
        assertEquals(0, ((ViewGroup) basis.findViewById(R.id.ContainerBasis)).getChildCount());
        assertEquals(0, AppState.resumeCount);
        Dialog notice = latestDialog();
        assertTrue(notice.isShowing());
        assertEquals(basis.getString(R.string.txt_long_time_break), text(notice.getWindow().getDecorView(), R.id.textConnection));
        // Confirming the notice ends the workout and returns to the menu at step 0.
        notice.findViewById(R.id.ButtonOK).performClick();
        idle();
        assertTrue(basis.isFinishing());
        assertEquals(ActivityMenu.class.getName(), screen());
        assertEquals(0, AppState.currentStep);
    }

    @Test
    public void nextSkipsExercisesDisabledInAPresetButNotInACustomWorkout() throws Exception {
        Activity basis = preset(R.id.buttonStartQuick);
        press(basis, R.string.lbl_next);
        // The exercise of step 2 is disabled while step 1 is shown, so the next Next must jump
        // over it to step 3.
        AppState.exerciseEnabled[AppState.exerciseSequence[2]] = false;
        press(basis, R.string.lbl_next);
        assertEquals(3, AppState.currentStep);

        // Custom slot 1: thumb, path 801 (disabled), near-far.
        prefs.edit().putInt("custom_count_1", 3).putString("custom_1_0", "221051").putString("custom_1_1", "8010510")
                .putString("custom_1_2", "402051").putBoolean("xcsEnabled_16", false).commit();
        // The custom screen is opened over the menu, as a user would reach it.
        open(new Intent(app, ActivityMenu.class));
        Activity custom = open(new Intent(app, ActivityCustom.class));
        click(custom, R.id.ButtonGo);
        basis = follow();
        // Custom steps follow the introduction, so slot 1's second entry, the disabled path, is
        // step 1's exercise 16.
        assertEquals(16, AppState.exerciseSequence[1]);
        press(basis, R.string.lbl_next);
        assertEquals(1, AppState.currentStep);
        // In a custom workout the disabled exercise is still shown instead of being skipped.
        assertNotNull(exercise(TrackingView.class));
    }
}
