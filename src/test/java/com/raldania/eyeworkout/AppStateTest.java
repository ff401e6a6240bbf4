/*
 * JUnit tests of AppState, run on the Robolectric host from AppTestBase. They cover timestamps
 * that loadSettings reloads, the inclusive bounds of randomInRange, exercise enable flags checked
 * against level membership, and time formatting that follows the device's 12/24-hour setting.
 * Where a test reads stored state it calls loadSettings first, because the tests read that state
 * from AppState's static fields.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;

import app.exercise.AppState;

/**
 * Rules of AppState that the screens rest on.
 */
public class AppStateTest extends AppTestBase {

    @Test
    public void timestampsSurviveARestart() {
        AppState.loadSettings(app);
        AppState.saveEncryptedLong("wordTech", 1234567890123L);
        // The second loadSettings stands for a restart, so the value must come back from storage
        // and not from the call just made.
        AppState.loadSettings(app);
        assertEquals(1234567890123L, AppState.readTimestamp("wordTech"));
        // A key that was never written reads as 0.
        assertEquals(0, AppState.readTimestamp("smartTech"));
    }

    @Test
    public void randomInRangeIncludesBothBounds() {
        boolean seven = false, eight = false;
        // Each draw has two outcomes, so 400 draws make it practically impossible to miss a bound
        // by chance if both bounds are reachable.
        for (int i = 0; i < 400; i++) {
            int n = AppState.randomInRange(7, 8);
            assertTrue(n == 7 || n == 8);
            seven |= n == 7;
            eight |= n == 8;
        }
        assertTrue(seven && eight);
    }

    @Test
    public void aLevelHasAnEnabledExerciseUntilItsLastIsDisabled() {
        AppState.loadSettings(app);
        int level = AppState.exerciseLevel[1];
        int[] members = AppState.exerciseTable[level];
        // members[0] holds how many exercises the level has, and members[1..count] holds their
        // catalogue indexes; the check needs at least two.
        assertTrue(members[0] > 1);
        for (int k = 1; k < members[0]; k++) AppState.saveExerciseEnabled(members[k], false);
        // With every member but the last disabled, the level still counts as having an enabled
        // exercise.
        assertTrue(AppState.hasEnabledExercise(level));
        AppState.saveExerciseEnabled(members[members[0]], false);
        assertFalse(AppState.hasEnabledExercise(level));

        // Stored: a restart keeps the choice, and the other levels are untouched.
        AppState.loadSettings(app);
        assertFalse(AppState.exerciseEnabled[members[1]]);
        // The level of the last catalogue exercise serves as a level the test did not touch.
        assertTrue(AppState.hasEnabledExercise(AppState.exerciseLevel[AppState.lastExerciseIndex]));
    }

    @Test
    public void timeFollowsTheDevicesClockFormat() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("21:05", AppState.formatTime(app, 2105));
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // The 12-hour form is matched by pattern, so any whitespace character may stand between
        // the time and PM.
        assertTrue(AppState.formatTime(app, 2105).matches("9:05\\sPM"));
    }
}
