/*
 * Runs ActivityMenu under Robolectric as a user meets it: first start, buttons, exit, custom, news
 * and subscription-end dialogs. Without acceptTerms the menu finishes and forwards to
 * ActivityEULA, so most tests call it first. Each case is set up in the "EyeWorkout" preferences
 * before the menu starts, and dialogs are reached through ActivityMenu's static fields. A test
 * nulls a dialog field to show that a later start creates no new dialog.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.exercise.AppState;

/**
 * The launcher: its start, its buttons and its dialogs, as a user meets them.
 */
public class MenuTest extends AppTestBase {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartLeadsIntoTheWizard() {
        ActivityMenu menu = start(ActivityMenu.class);
        // With the terms not yet accepted, the menu finishes at once.
        assertTrue(menu.isFinishing());
        assertEquals(ActivityEULA.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void menuOpensWithItsWorkoutsAndCountsItsStarts() {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        assertFalse(menu.isFinishing());
        assertEquals(app.getString(R.string.txt_start_quick), text(menu.getWindow().getDecorView(), R.id.buttonStartQuick));
        assertEquals(10, ((android.view.ViewGroup) menu.findViewById(R.id.layoutWorkouts)).getChildCount());
        // The menu adds one to tooltipHintCount on each start: 1 after this start and 2 after the
        // next.
        assertEquals(1, prefs().getInt("tooltipHintCount", 0));
        start(ActivityMenu.class);
        assertEquals(2, prefs().getInt("tooltipHintCount", 0));
    }

    @Test
    public void aNewUserSeesTheQuickWorkoutHighlighted() {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        int before = menu.buttonStartQuick.getCurrentTextColor();
        idle();
        // Jumps the highlight animation to 400 ms so the text colour differs from the one read
        // before.
        menu.quickAnimator.setCurrentPlayTime(400);
        assertNotEquals(before, menu.buttonStartQuick.getCurrentTextColor());

        // After the first workout (isFirstStart cleared) the menu no longer highlights.
        prefs().edit().putBoolean("firstStart", false).putInt("newsSeen", AppState.newsId).commit();
        assertNull(start(ActivityMenu.class).quickAnimator);
    }

    @Test
    public void exitDialogStaysOrQuits() {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        // Back opens the exit dialog instead of finishing; No closes it and leaves the menu
        // running.
        menu.onBackPressed();
        Dialog exit = ActivityMenu.dialogExit;
        exit.findViewById(R.id.ButtonNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        ActivityMenu.dialogExit.findViewById(R.id.ButtonYes).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        acceptTerms();
        Object[][] routes = {
                {R.id.buttonSettings, ActivitySettings.class},
                {R.id.buttonExercises, ActivityXcsList.class},
                {R.id.buttonHelp, ActivityHelps.class},
                {R.id.buttonSubscribe, ActivitySubscribe.class},
        };
        for (Object[] route : routes) {
            // The flags are reset every round, so each check reflects only this click; helpPage 5
            // shows which route changes it.
            AppState.settingsFromMenu = false;
            AppState.subscribeFromMenu = false;
            AppState.helpPage = 5;
            ActivityMenu menu = start(ActivityMenu.class);
            idle(); // offerings arrive
            click(menu, (Integer) route[0]);
            assertEquals(((Class<?>) route[1]).getName(), nextIntent().getComponent().getClassName());
            // Settings and subscribe know they were opened from the menu; help shows page 0.
            assertEquals(route[1] == ActivitySettings.class, AppState.settingsFromMenu);
            assertEquals(route[1] == ActivitySubscribe.class, AppState.subscribeFromMenu);
            // Only the help route sets page 0; the other routes leave the 5.
            assertEquals(route[1] == ActivityHelps.class ? 0 : 5, AppState.helpPage);
        }
    }

    @Test
    public void customDialogOpensASlotOrItsHelp() {
        acceptTerms();
        // The name stored under custom_name_2 becomes the label of slot button 2.
        prefs().edit().putString("custom_name_2", "Evening").commit();
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        assertEquals("Evening", ((Button) ActivityMenu.dialogCustom.findViewById(R.id.ButtonSlot2)).getText().toString());
        ActivityMenu.dialogCustom.findViewById(R.id.ButtonSlot2).performClick();
        assertEquals(2, AppState.customSlot);
        assertEquals(ActivityCustom.class.getName(), nextIntent().getComponent().getClassName());

        menu = start(ActivityMenu.class);
        click(menu, R.id.buttonCustom);
        ActivityMenu.dialogCustom.findViewById(R.id.ButtonCustomHelp).performClick();
        assertEquals(99, AppState.helpPage);
        assertTrue(AppState.customHelpFromMenu);
        assertEquals(ActivityHelps.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void newsShowsOnceTickedAwayAndItsButtonActs() {
        acceptTerms();
        prefs().edit().putBoolean("firstStart", false).commit();
        // The controller is kept so the lifecycle can be driven as when the user comes back from
        // the link.
        ActivityController<ActivityMenu> menu = Robolectric.buildActivity(ActivityMenu.class).setup();
        Dialog news = ActivityMenu.dialogNews;
        assertTrue(news.isShowing());
        news.findViewById(R.id.ButtonNewsAction).performClick();
        Intent link = nextIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(app.getString(R.string.txt_news_URL_1), link.getDataString());
        // Back from the link, the news is still there.
        menu.pause().stop().restart().resume();
        assertTrue(news.isShowing());
        // Ticking the box before closing stores newsSeen as 1, so the same news is not shown
        // again.
        news.findViewById(R.id.checkNews).performClick();
        news.findViewById(R.id.ButtonNewsClose).performClick();
        assertFalse(news.isShowing());
        assertEquals(1, prefs().getInt("newsSeen", 0));
        // Cleared so the check below proves the next start made no news dialog.
        ActivityMenu.dialogNews = null;
        start(ActivityMenu.class);
        assertNull(ActivityMenu.dialogNews);

        // A day later the next news shows: custom workouts, whose button opens the custom dialog.
        prefs().edit().putLong("newsDate", 0).commit();
        start(ActivityMenu.class);
        assertEquals(app.getString(R.string.txt_menu_news_2), text(ActivityMenu.dialogNews.getWindow().getDecorView(), R.id.textNews));
        ActivityMenu.dialogNews.findViewById(R.id.ButtonNewsAction).performClick();
        assertFalse(ActivityMenu.dialogNews.isShowing());
        assertTrue(ActivityMenu.dialogCustom.isShowing());

        // A theme offer previews the theme.
        prefs().edit().putInt("newsSeen", 2).putLong("newsDate", 0).commit();
        start(ActivityMenu.class);
        ActivityMenu.dialogNews.findViewById(R.id.ButtonNewsAction).performClick();
        assertEquals(3, AppState.themeNum);
        assertEquals(ActivityTheme.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void anEndedSubscriptionIsAnnouncedOnce() {
        acceptTerms();
        // An expiry one second in the past, stored under wordTech.
        long ended = System.currentTimeMillis() - 1000;
        prefs().edit().putBoolean("firstStart", false).putInt("newsSeen", AppState.newsId)
                .putLong("wordTech", ended).putInt("themeNum", 7).putInt("themeNumFree", 2).commit();
        start(ActivityMenu.class);
        assertFalse(AppState.isPremium);
        // The theme falls back from 7 to the themeNumFree value, 2.
        assertEquals(2, AppState.themeNum);
        Dialog end = ActivityMenu.dialogSubscriptionEnd;
        assertTrue(end.isShowing());
        assertTrue(((TextView) end.findViewById(R.id.textEnd)).getText().toString()
                .contains(app.getString(R.string.txt_subscribe_end_1)));
        end.findViewById(R.id.ButtonEndOK).performClick();
        assertFalse(end.isShowing());
        // OK copies the expiry time to smartTech, and the next start then shows no dialog.
        assertEquals(ended, AppState.readTimestamp("smartTech"));
        ActivityMenu.dialogSubscriptionEnd = null;
        start(ActivityMenu.class);
        assertNull(ActivityMenu.dialogSubscriptionEnd);
    }
}
