/*
 * Robolectric tests that drive the custom-workout screens from end to end. The menu's custom
 * dialog opens a slot in ActivityCustom, entries are added through the chooser dialog, then
 * selected, moved, removed and tuned in the settings dialog, renamed in ActivityRename and run in
 * ActivityBasis. Helpers wrap each user step, and forget plus openSlot imitate a process restart,
 * so each test checks that an edit was stored and not only held in the static AppState fields.
 * ActivityCustom.selectedIndex holds the selected row, and 999 means no row is selected.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.exercise.AppState;
import app.exercise.ExerciseItem;

/** Custom workouts: the three slots, built, edited, renamed and run through the screens. */
public class CustomWorkoutTest extends AppTestBase {

    /** Menu, custom button, slot button (R.id.ButtonSlot1..3): the editor the slot opens. */
    private ActivityCustom openSlot(int slotButton) throws Exception {
        // The accepted EULA and the finished onboarding are stored before the menu starts, as for
        // a returning user.
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        // The slot button sits in the dialog that the custom button opened; clicking it starts
        // ActivityCustom, which next() then builds.
        latestDialog().findViewById(slotButton).performClick();
        idle();
        return (ActivityCustom) next();
    }

    /** Catalogue index of an exercise id (and sub id for type 7). */
    private static int xc(int id, int subId) {
        // Catalogue indexes run from 1 to lastExerciseIndex. A negative subId matches any sub id,
        // so xc(201, -1) takes the first entry with id 201, while xc(852, 13) and xc(852, 10) pick
        // different variants of exercise 852.
        for (int i = 1; i <= AppState.lastExerciseIndex; i++)
            if (AppState.exerciseId[i] == id && (subId < 0 || AppState.exerciseSubId[i] == subId)) return i;
        throw new AssertionError("no exercise " + id);
    }

    /** Add button, then the chooser row of catalogue index i. */
    private static void add(ActivityCustom c, int i) {
        // Called with a real view, the add handler opens the chooser. Chooser row i is catalogue
        // index i, because row 0 holds the introduction.
        c.onButtonAdd(c.findViewById(R.id.ButtonGo));
        idle();
        ((ListView) latestDialog().findViewById(R.id.listChoose)).performItemClick(null, i, i);
        idle();
    }

    private static void row(ActivityCustom c, int position) {
        // performItemClick calls the list's listener with the row position; the view is null and
        // the id repeats the position.
        c.listView.performItemClick(null, position, position);
        idle();
    }

    private static List<String> rows(ActivityCustom c) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < c.listView.getAdapter().getCount(); i++)
            names.add(((ExerciseItem) c.listView.getAdapter().getItem(i)).name);
        return names;
    }

    private static String name(int i) { return AppState.exerciseName[i]; }

    /** What a restart of the process forgets: the static custom state. */
    private static void forget() {
        // Zeroing these statics imitates a fresh process, so anything a reopened slot shows must
        // come from storage.
        AppState.customWorkoutCount = 0;
        AppState.customName = "";
        AppState.customIconNum = 0;
        AppState.iconResId = 0;
        Arrays.fill(AppState.customExerciseIds, 0);
        Arrays.fill(AppState.customAmounts, 0);
        Arrays.fill(AppState.customPauseFactors, 0);
    }

    /** Restart, then the same slot again through the menu. */
    private ActivityCustom reopen(int slotButton) throws Exception {
        forget();
        return openSlot(slotButton);
    }

    @Test
    public void slotOpensFromMenuDialogEmptyWithItsOwnName() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot2);
        assertEquals(2, AppState.customSlot);
        assertEquals(0, c.listView.getAdapter().getCount());
        // A new slot's title is the default name followed by its slot number.
        assertTrue(text(c.getWindow().getDecorView(), R.id.buttonRename).startsWith(c.getString(R.string.txt_custom_default_name) + " 2"));
        // With no entries, both Go and Remove are hidden.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.ButtonGo).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.ButtonRemove).getVisibility());
        c.onBackPressed();
        // Back from the editor starts the menu again.
        assertTrue(next() instanceof ActivityMenu);
        // The dialog's close button only closes it.
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        Dialog d = latestDialog();
        d.findViewById(R.id.ButtonCustomClose).performClick();
        assertFalse(d.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void addAppendsOrInsertsAfterSelectedRowAndPersists() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        int a = xc(201, -1), b = xc(301, -1), x = xc(402, -1), y = xc(102, -1);
        add(c, a);
        add(c, b);
        // After an append the new last row is selected, which is index 1 of two rows.
        assertEquals(1, ActivityCustom.selectedIndex);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ButtonGo).getVisibility());
        c.onButtonAdd(null);                // the chooser's close button adds nothing
        // Entry 0, the introduction, is offered unnumbered; the others by their catalogue index.
        ListView choose = latestDialog().findViewById(R.id.listChoose);
        // The chooser lists indexes 0 through lastExerciseIndex, one row more than there are
        // numbered exercises.
        assertEquals(AppState.lastExerciseIndex + 1, choose.getAdapter().getCount());
        assertEquals(name(0), ((ExerciseItem) choose.getAdapter().getItem(0)).name);
        assertEquals("1. " + name(1), ((ExerciseItem) choose.getAdapter().getItem(1)).name);
        latestDialog().findViewById(R.id.buttonBack).performClick();
        assertFalse(latestDialog().isShowing());
        assertEquals(2, rows(c).size());
        // With row 0 selected, the next add inserts at position 1 instead of appending.
        row(c, 0);
        add(c, x);                          // after row 0, selection follows
        assertEquals(Arrays.asList(name(a), name(x), name(b)), rows(c));
        assertEquals(1, ActivityCustom.selectedIndex);
        assertTrue(c.listView.isItemChecked(1));
        row(c, 2);
        add(c, y);                          // last row selected: appended
        assertEquals(Arrays.asList(name(a), name(x), name(b), name(y)), rows(c));
        // The appended row becomes the selection, index 3 of four rows.
        assertEquals(3, ActivityCustom.selectedIndex);
        assertFalse(latestDialog().isShowing());
        // The amount is the exercise's preset, the pause factor 10.
        assertEquals(AppState.exerciseAmount[x], AppState.customAmounts[1]);
        assertEquals(10, AppState.customPauseFactors[1]);
        // reopen clears the statics and loads the slot through the menu, so equal rows show that
        // the order and the amounts were stored.
        assertEquals(rows(c), rows(reopen(R.id.ButtonSlot1)));
        assertEquals(AppState.exerciseAmount[x], AppState.customAmounts[1]);
    }

    @Test
    public void addStopsAt99WithToastAndAlertSound() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        // 98 entries stored the way the chooser stores them (id 102, amount 04, pause factor 10).
        for (int k = 0; k < 98; k++) AppState.saveCustomWorkout(c, 1, -1, "1020410");
        c = reopen(R.id.ButtonSlot1);
        add(c, 2);                          // the 99th still goes in
        assertEquals(99, c.listView.getAdapter().getCount());
        Dialog last = latestDialog();
        // Played sounds and shown toasts are cleared first, so only the refused add below can
        // satisfy the checks.
        shadowOf(AppState.soundPool).clearPlayed();
        ShadowToast.reset();
        c.onButtonAdd(null);
        idle();
        // At 99 entries the add handler opens no new chooser: the latest dialog is still the old
        // one, the count stays at 99, and one toast plus the alert sound report the limit.
        assertSame(last, latestDialog());
        assertEquals(99, AppState.customWorkoutCount);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(c.getString(R.string.txt_custom_over),
                text(ShadowToast.getLatestToast().getView(), R.id.textTooltips));
        assertTrue(shadowOf(AppState.soundPool).wasResourcePlayed(R.raw.sound_alert));
    }

    @Test
    public void rowTapSelectsAndSecondTapDeselects() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        add(c, 2);
        add(c, 3);
        // Two rows were appended, so row 1 was selected; tapping row 0 moves the selection there
        // and shows the settings button.
        row(c, 0);
        assertEquals(0, ActivityCustom.selectedIndex);
        assertTrue(c.listView.isItemChecked(0));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ButtonSettings).getVisibility());
        // A second tap on the selected row clears the selection to 999 and unchecks the row.
        row(c, 0);
        assertEquals(999, ActivityCustom.selectedIndex);
        assertFalse(c.listView.isItemChecked(0));
        for (int id : new int[] {R.id.ButtonRemove, R.id.ButtonSettings, R.id.ButtonUp, R.id.ButtonDown})
            assertEquals(View.INVISIBLE, c.findViewById(id).getVisibility());
        click(c, R.id.ButtonUp);            // nothing selected: nothing moves
        click(c, R.id.ButtonDown);
        assertEquals(Arrays.asList(name(2), name(3)), rows(c));
    }

    @Test
    public void upAndDownMoveTheSelectedRowWithinTheListAndPersist() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        add(c, 2);
        add(c, 3);
        add(c, 4);
        // After three appends the last row (name(4)) is selected. Down on the last row and Up on
        // the first row change nothing, while the two Ups between them move it to the top: [2,3,4]
        // becomes [2,4,3], then [4,2,3].
        click(c, R.id.ButtonDown);          // last row: stays
        click(c, R.id.ButtonUp);
        click(c, R.id.ButtonUp);
        click(c, R.id.ButtonUp);            // first row: stays
        assertEquals(Arrays.asList(name(4), name(2), name(3)), rows(c));
        assertEquals(0, ActivityCustom.selectedIndex);
        assertTrue(c.listView.isItemChecked(0));
        // Down from row 0 gives [2,4,3].
        click(c, R.id.ButtonDown);
        assertEquals(Arrays.asList(name(2), name(4), name(3)), rows(c));
        // customAmounts[1] now holds exercise 4's amount, so the stored arrays move along with the
        // rows.
        assertEquals(AppState.exerciseAmount[4], AppState.customAmounts[1]);
        assertEquals(rows(c), rows(reopen(R.id.ButtonSlot1)));
    }

    @Test
    public void removeDropsTheRowSelectsTheNewLastAndEmptiesToHiddenButtons() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        add(c, 2);
        add(c, 3);
        add(c, 4);
        // Tapping row 0 and then row 1 moves the selection to row 1 and does not clear it.
        row(c, 0);
        row(c, 1);
        click(c, R.id.ButtonRemove);        // middle row: the next row takes its place
        assertEquals(Arrays.asList(name(2), name(4)), rows(c));
        // The index stays 1 and now points to the row that was index 2.
        assertEquals(1, ActivityCustom.selectedIndex);
        click(c, R.id.ButtonRemove);        // last row: the new last row is selected
        assertEquals(Arrays.asList(name(2)), rows(c));
        assertEquals(0, ActivityCustom.selectedIndex);
        assertTrue(c.listView.isItemChecked(0));
        assertEquals(1, AppState.customWorkoutCount);
        // The reopened slot shows the single remaining row, so the removal was stored.
        assertEquals(Arrays.asList(name(2)), rows(c = reopen(R.id.ButtonSlot1)));
        row(c, 0);
        // Removing the only row leaves no selection, hides every button including Go, and sets
        // isCustomEmpty; the empty slot survives a restart.
        click(c, R.id.ButtonRemove);
        assertEquals(0, rows(c).size());
        assertEquals(999, ActivityCustom.selectedIndex);
        for (int id : new int[] {R.id.ButtonRemove, R.id.ButtonSettings, R.id.ButtonUp, R.id.ButtonDown, R.id.ButtonGo})
            assertEquals(View.INVISIBLE, c.findViewById(id).getVisibility());
        assertTrue(AppState.isCustomEmpty);
        assertEquals(0, rows(reopen(R.id.ButtonSlot1)).size());
    }

    @Test
    public void settingsStepsWithinBoundsDefaultsAndSaves() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        int palming = xc(201, -1);
        add(c, palming);
        click(c, R.id.ButtonSettings);
        Dialog d = latestDialog();
        View root = d.getWindow().getDecorView();
        assertEquals(name(palming), text(root, R.id.txtTitle));
        // Palming's preset count is 30, shown at the end of the count label.
        assertTrue(text(root, R.id.TitleCount).endsWith(" 30"));
        // A hundred presses each way show that the count is held between 2 and 99.
        for (int k = 0; k < 100; k++) d.findViewById(R.id.ButtonCountAdd).performClick();
        assertTrue(text(root, R.id.TitleCount).endsWith(" 99"));
        for (int k = 0; k < 100; k++) d.findViewById(R.id.ButtonCountDel).performClick();
        assertTrue(text(root, R.id.TitleCount).endsWith(" 2"));
        // Thirty presses each way show that the pause factor is held between 5 and 30.
        for (int k = 0; k < 30; k++) d.findViewById(R.id.ButtonPauseDel).performClick();
        assertEquals(5, ActivityCustom.settingPause);
        for (int k = 0; k < 30; k++) d.findViewById(R.id.ButtonPauseAdd).performClick();
        assertEquals(30, ActivityCustom.settingPause);
        // Palming: 2000 ms per count, so pause factor 30 is 6 seconds.
        assertTrue(text(root, R.id.TitlePause).replace(',', '.').endsWith(" 6.0"));
        d.findViewById(R.id.ButtonDefault).performClick();
        assertTrue(text(root, R.id.TitleCount).endsWith(" 30"));
        // Default restores count 30 and pause factor 10; for palming, factor 10 shows 2.0 seconds,
        // a third of the 6.0 shown for factor 30.
        assertTrue(text(root, R.id.TitlePause).replace(',', '.').endsWith(" 2.0"));
        d.findViewById(R.id.ButtonCountAdd).performClick();
        d.findViewById(R.id.ButtonPauseAdd).performClick();
        // After one step up each, OK stores count 31 and factor 11, which are checked again after
        // a restart.
        d.findViewById(R.id.ButtonOK).performClick();
        idle();
        assertFalse(d.isShowing());
        reopen(R.id.ButtonSlot1);
        assertEquals(31, AppState.customAmounts[0]);
        assertEquals(11, AppState.customPauseFactors[0]);
    }

    @Test
    public void settingsOfAPathEntryHidePauseAndDefaultKeepsTheVariant() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        int mosaic = xc(852, 13);
        add(c, mosaic);
        click(c, R.id.ButtonSettings);
        Dialog d = latestDialog();
        View root = d.getWindow().getDecorView();
        assertEquals(name(mosaic), text(root, R.id.txtTitle));
        // For this path entry the pause label ends in "-" and the pause add button is hidden.
        assertTrue(text(root, R.id.TitlePause).endsWith(" -"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.ButtonPauseAdd).getVisibility());
        d.findViewById(R.id.ButtonCountAdd).performClick();
        d.findViewById(R.id.ButtonDefault).performClick();
        d.findViewById(R.id.ButtonOK).performClick();
        assertEquals(AppState.exerciseAmount[mosaic], AppState.customAmounts[0]);
        // After Default, the pause-factor slot of this path entry holds 13, its sub id, not the
        // usual factor of 10.
        assertEquals(13, AppState.customPauseFactors[0]);
    }

    @Test
    public void renameWithEnterAndSaveThenEmptyNameKeepsItButTakesTheIcon() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot3);
        click(c, R.id.buttonRename);
        ActivityRename r = (ActivityRename) next();
        r.nameEditText.setText("Evening");
        // Enter in the name field copies the text to the title button before anything is saved.
        r.nameEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Evening", text(r.getWindow().getDecorView(), R.id.buttonTitle));
        click(r, R.id.buttonIcon7Myopia);
        r.onButtonSave(null);
        c = (ActivityCustom) next();
        Button title = c.findViewById(R.id.buttonRename);
        assertTrue(title.getText().toString().startsWith("Evening"));
        // The chosen icon shows as the first compound drawable of the title button.
        assertEquals(R.drawable.icon_start_myopia, shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());
        click(c, R.id.buttonRename);
        r = (ActivityRename) next();
        // Saving with only the icon changed keeps the stored name and sets icon number 2.
        r.onButtonIcon2Amblyopia(null);
        r.onButtonSave(null);
        c = (ActivityCustom) next();
        assertTrue(text(c.getWindow().getDecorView(), R.id.buttonRename).startsWith("Evening"));
        assertEquals(2, AppState.customIconNum);
        // The other slots keep their own names.
        c = reopen(R.id.ButtonSlot2);
        // Slot 2 loads its own name and not the one given to slot 3.
        assertFalse(AppState.customName.equals("Evening"));
    }

    @Test
    public void customHelpOpensFromEditorAndMenuAndReturnsThere() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        // Help from the editor opens ActivityHelps with the custom help text, and back returns to
        // the editor; help from the menu dialog returns to the menu.
        c.onButtonHelp(null);
        Activity h = next();
        assertTrue(h instanceof ActivityHelps);
        assertTrue(text(h.getWindow().getDecorView(), R.id.textHelp2).contains(
                h.getString(R.string.txt_custom_help_btn_1)));
        h.onBackPressed();
        assertTrue(next() instanceof ActivityCustom);
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        latestDialog().findViewById(R.id.ButtonCustomHelp).performClick();
        h = next();
        assertTrue(h instanceof ActivityHelps);
        h.onBackPressed();
        assertTrue(next() instanceof ActivityMenu);
    }

    @Test
    public void goRunsEntriesInOrderWithTheirAmountsMatchingPathsBySubId() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot1);
        int palming = xc(201, -1), mosaic = xc(852, 13), path = xc(852, 10);
        add(c, palming);
        click(c, R.id.ButtonSettings);
        // Twenty-five presses from palming's preset of 30 leave 5, which the first step of the run
        // shows on its counter.
        for (int k = 0; k < 25; k++) latestDialog().findViewById(R.id.ButtonCountDel).performClick();
        latestDialog().findViewById(R.id.ButtonOK).performClick();
        add(c, mosaic);
        add(c, path);
        assertEquals(Arrays.asList(name(palming), name(mosaic), name(path)), rows(c));
        click(c, R.id.ButtonGo);
        // Go sets workoutMode 4 and the sequence of catalogue indexes in row order, so each path
        // variant keeps its own index.
        assertEquals(4, AppState.workoutMode);
        assertArrayEquals(new int[] {palming, mosaic, path}, AppState.exerciseSequence);
        ActivityBasis b = (ActivityBasis) next();
        assertTrue(text(b.getWindow().getDecorView(), R.id.ButtonCounter).endsWith(" 5"));
        // The test sets clickEnable itself before it calls onButtonNext directly.
        ActivityBasis.clickEnable = true;
        b.onButtonNext(null);
        idle();
        assertEquals(1, AppState.currentStep);
        // Step 1 is the mosaic path entry, whose total is its preset amount.
        assertEquals(AppState.exerciseAmount[mosaic], ActivityBasis.totalValue);
        // Back from the run returns to the editor.
        b.onBackPressed();
        assertTrue(next() instanceof ActivityCustom);
    }

    @Test
    public void slotBuiltThroughScreensSurvivesRestartAndRuns() throws Exception {
        ActivityCustom c = openSlot(R.id.ButtonSlot3);
        int gym = xc(102, -1), near = xc(402, -1);
        add(c, gym);
        add(c, near);
        click(c, R.id.ButtonSettings);
        // The last added row, near, is still selected, so its amount becomes preset + 1; the
        // second step of the run shows that value.
        latestDialog().findViewById(R.id.ButtonCountAdd).performClick();
        latestDialog().findViewById(R.id.ButtonOK).performClick();
        click(c, R.id.buttonRename);
        ActivityRename r = (ActivityRename) next();
        r.nameEditText.setText("Morning");
        click(r, R.id.buttonIcon9Sharp);
        r.onButtonSave(null);
        next();
        // forget plus acceptTerms before a fresh menu imitate a relaunch by a returning user.
        forget();
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        // The slot button in the custom dialog shows the stored name.
        assertEquals("Morning", text(latestDialog().getWindow().getDecorView(), R.id.ButtonSlot3));
        latestDialog().findViewById(R.id.ButtonSlot3).performClick();
        c = (ActivityCustom) next();
        assertEquals(Arrays.asList(name(gym), name(near)), rows(c));
        Button title = c.findViewById(R.id.buttonRename);
        assertTrue(title.getText().toString().startsWith("Morning"));
        assertEquals(R.drawable.icon_start_sharp, shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(View.VISIBLE, c.findViewById(R.id.ButtonGo).getVisibility());
        click(c, R.id.ButtonGo);
        // Running slot 3 sets the level name to "Custom3".
        assertEquals("Custom3", AppState.levelName);
        ActivityBasis b = (ActivityBasis) next();
        // The first step, gym, runs with its unchanged preset amount.
        assertEquals(AppState.exerciseAmount[gym], ActivityBasis.totalValue);
        ActivityBasis.clickEnable = true;
        b.onButtonNext(null);
        idle();
        assertEquals(AppState.exerciseAmount[near] + 1, ActivityBasis.totalValue);
    }
}
