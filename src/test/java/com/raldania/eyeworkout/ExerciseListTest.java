/*
 * Covers the exercise list, one exercise run alone from it, enabling and disabling exercises, and
 * leaving every help page. The helpers open the list through the menu, tap a row and cast the
 * screen it starts, find unlabelled buttons by their text, and read the resource a row's drawable
 * was made from. Enable flags are read back from the "EyeWorkout" preferences under xcsEnabled_
 * plus the catalogue row, and list position p shows catalogue row p + 1.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import app.exercise.AppState;

/**
 * The exercise list, one exercise run alone with its enable/disable button, and the help pages
 * with the way back to each screen that opens them.
 */
public class ExerciseListTest extends AppTestBase {

    /**
     * The same preferences file the app stores the xcsEnabled_ flags in, read back to check what a
     * button saved.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    /** Menu, then its exercise-list button. */
    private ActivityXcsList openList() throws Exception {
        acceptTerms();
        Activity menu = start(ActivityMenu.class);
        click(menu, R.id.buttonExercises);
        // The menu finishes when it opens the list.
        assertTrue(menu.isFinishing());
        return (ActivityXcsList) next();
    }

    /** Taps row `position` of the list and opens the screen it starts. */
    private ActivityBasis tapRow(Activity list, int position) throws Exception {
        ListView listView = list.findViewById(R.id.listXcs);
        // The position is passed as the item id too; no row view is given.
        listView.performItemClick(null, position, position);
        idle();
        return (ActivityBasis) next();
    }

    /** Buttons without an id are found by their label, as the user finds them. */
    private static void press(Activity activity, int label) {
        // Fails with the label as its message when no button carries it, instead of a
        // NullPointerException.
        View button = find(activity.getWindow().getDecorView(), activity.getString(label));
        assertNotNull(activity.getString(label), button);
        button.performClick();
        idle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the String with the CharSequence from getText; the first
        // depth-first match wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private static int drawableId(android.graphics.drawable.Drawable drawable) {
        // Robolectric's shadow records the resource id a drawable was created from, so drawables
        // can be compared as ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The enabled/disabled mark at the end of list row `position`. */
    private static int mark(Activity list, int position) {
        ListView listView = list.findViewById(R.id.listXcs);
        View row = listView.getAdapter().getView(position, null, listView);
        // Index 2 of getCompoundDrawables is the right-hand drawable, the enabled/disabled mark.
        return drawableId(((TextView) row.findViewById(R.id.name_xcs)).getCompoundDrawables()[2]);
    }

    @Test
    public void listShowsCatalogueAndRunsOneExerciseAlone() throws Exception {
        ActivityXcsList list = openList();
        ListView listView = list.findViewById(R.id.listXcs);
        // One list entry per catalogue row from 1 to lastExerciseIndex, so the introduction at row
        // 0 is not listed.
        assertEquals(AppState.lastExerciseIndex, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(3, null, listView);
        // Position 3 shows catalogue row 4, numbered from 1.
        assertEquals("4. " + AppState.exerciseName[4], text(row, R.id.name_xcs));
        assertEquals(AppState.exerciseIcon[4], drawableId(((ImageView) row.findViewById(R.id.icon_xcs)).getDrawable()));
        assertEquals(R.drawable.icon_yes, mark(list, 3));

        ActivityBasis show = tapRow(list, 40);
        assertTrue(list.isFinishing());
        assertTrue(AppState.singleExerciseFromList);
        assertEquals(1, AppState.stepTotal);
        // Run alone, position 40 becomes catalogue row 41 as the only step, at index 0.
        assertEquals(41, AppState.exerciseSequence[0]);
        assertEquals(show.getString(R.string.txt_show_xcs_disable), text(show.getWindow().getDecorView(), R.id.ButtonDisable));
        // Run alone, the exercise has no counter; a help text is shown instead.
        assertNull(show.findViewById(R.id.ButtonCounter));
        assertFalse(text(show.getWindow().getDecorView(), R.id.HelpingText).isEmpty());
    }

    @Test
    public void backLeadsFromExerciseToListAndFromListToMenu() throws Exception {
        ActivityBasis show = tapRow(openList(), 40);
        press(show, R.string.lbl_back);
        Activity list = next();
        assertTrue(list instanceof ActivityXcsList);
        // The list comes back scrolled to the row the user left from.
        assertEquals(40, ((ListView) list.findViewById(R.id.listXcs)).getFirstVisiblePosition());

        press(list, R.string.lbl_back);
        assertEquals(ActivityMenu.class.getName(), nextIntent().getComponent().getClassName());
        // Leaving to the menu resets the stored list position to 0.
        assertEquals(0, AppState.listPosition);
        assertTrue(list.isFinishing());
    }

    @Test
    public void disableThenEnableAnExercise() throws Exception {
        ActivityBasis show = tapRow(openList(), 3);
        click(show, R.id.ButtonDisable);
        // The default is true, so this passes only if false was actually stored for row 4.
        assertFalse(prefs().getBoolean("xcsEnabled_4", true));
        Activity list = next();
        assertTrue(list instanceof ActivityXcsList);
        assertEquals(R.drawable.icon_no, mark(list, 3));

        show = tapRow(list, 3);
        assertEquals(show.getString(R.string.txt_show_xcs_enable), text(show.getWindow().getDecorView(), R.id.ButtonDisable));
        click(show, R.id.ButtonDisable);
        // The default is false here, so this passes only if true was stored.
        assertTrue(prefs().getBoolean("xcsEnabled_4", false));
        assertEquals(R.drawable.icon_yes, mark(next(), 3));
    }

    @Test
    public void disablingTheLastEnabledExerciseOfALevelIsRefused() throws Exception {
        // Level 1 holds exercises 1 and 2; 2 was disabled earlier.
        prefs().edit().putBoolean("xcsEnabled_2", false).commit();
        ActivityBasis show = tapRow(openList(), 0);
        click(show, R.id.ButtonDisable);

        assertTrue(AppState.exerciseEnabled[1]);
        assertTrue(prefs().getBoolean("xcsEnabled_1", true));
        // No screen is started: the refusal keeps the user on the exercise.
        assertNull(nextIntent());
        Dialog need = ActivityBasis.needDialog;
        assertTrue(need.isShowing());
        assertEquals(show.getString(R.string.txt_toast_need_enable), text(need.getWindow().getDecorView(), R.id.textTitle));
        ListView rows = need.findViewById(R.id.listNeed);
        // The dialog lists both exercises of the level, rows 1 and 2, so the user can see what to
        // enable first.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("1. " + AppState.exerciseName[1], text(rows.getAdapter().getView(0, null, rows), R.id.name_xcs));
        assertEquals("2. " + AppState.exerciseName[2], text(rows.getAdapter().getView(1, null, rows), R.id.name_xcs));

        need.findViewById(R.id.ButtonOK).performClick();
        idle();
        assertFalse(need.isShowing());
        assertTrue(next() instanceof ActivityXcsList);
    }

    @Test
    public void eachHelpEntryReturnsToItsCaller() throws Exception {
        acceptTerms();
        // Menu help.
        Activity menu = start(ActivityMenu.class);
        click(menu, R.id.buttonHelp);
        Activity help = next();
        // The menu's help opens page 0, the custom help opens page 99 and the recommendation's
        // help opens page 98.
        assertEquals(0, AppState.helpPage);
        press(help, R.string.lbl_close);
        menu = next();
        assertTrue(menu instanceof ActivityMenu);

        // Custom-workout help from the menu's custom dialog, then from the custom screen.
        click(menu, R.id.buttonCustom);
        ActivityMenu.dialogCustom.findViewById(R.id.ButtonCustomHelp).performClick();
        idle();
        help = next();
        assertEquals(99, AppState.helpPage);
        // The back key leaves help the same way the close button does, back to the menu.
        help.onBackPressed();
        menu = next();
        assertTrue(menu instanceof ActivityMenu);
        click(menu, R.id.buttonCustom);
        ActivityMenu.dialogCustom.findViewById(R.id.ButtonSlot1).performClick();
        idle();
        Activity custom = next();
        press(custom, R.string.lbl_help);
        help = next();
        assertEquals(99, AppState.helpPage);
        press(help, R.string.lbl_close);
        assertTrue(next() instanceof ActivityCustom);

        // Sources help from the recommendation.
        click(start(ActivityRecommendation.class), R.id.buttonHelp);
        help = next();
        assertEquals(98, AppState.helpPage);
        press(help, R.string.lbl_close);
        assertTrue(next() instanceof ActivityRecommendation);

        // Exercise help from an exercise run alone: head turns' own page 1 and video, and back to it.
        ActivityBasis show = tapRow(openList(), 0);
        press(show, R.string.lbl_help);
        help = next();
        assertEquals(1, AppState.helpPage);
        // The help text holds the exercise's video link followed by a line break.
        assertTrue(text(help.getWindow().getDecorView(), R.id.textHelp2).contains(help.getString(R.string.txt_help_video_url_1) + "\n"));
        press(help, R.string.lbl_close);
        show = (ActivityBasis) next();
        assertNotNull(show.findViewById(R.id.ButtonDisable));
        // Closing help reopens the same single exercise, row 1 with id 101, on the current step.
        assertEquals(1, AppState.exerciseSequence[AppState.currentStep]);
        assertEquals(101, AppState.exerciseId[1]);
    }

    @Test
    public void everyHelpPageShows() throws Exception {
        acceptTerms();
        start(ActivityMenu.class);
        // Pages 0 to 24, plus 98 and 99: 27 entries in all.
        int[] pages = new int[27];
        for (int p = 0; p <= 24; p++) pages[p] = p;
        pages[25] = 98;
        pages[26] = 99;
        for (int page : pages) {
            AppState.helpPage = page;
            View root = start(ActivityHelps.class).getWindow().getDecorView();
            String at = "page " + page;
            assertFalse(at, text(root, R.id.textHelp2).isEmpty());
            // textHelp1 shows only on pages 0 and 99, and textHelp3 everywhere except 0 and 98;
            // page 98 is the only one not checked for an image.
            assertEquals(at, page == 0 || page == 99, root.findViewById(R.id.textHelp1).getVisibility() == View.VISIBLE);
            assertEquals(at, page != 0 && page != 98, root.findViewById(R.id.textHelp3).getVisibility() == View.VISIBLE);
            if (page != 98) assertNotNull(at, ((ImageView) root.findViewById(R.id.imageHelp1)).getDrawable());
        }
    }
}
