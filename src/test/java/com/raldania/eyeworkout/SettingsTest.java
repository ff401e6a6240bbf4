/*
 * Covers the settings screen reached two ways. From the menu it holds app-wide options: voice
 * tips, the theme picker and preview, reminders, recommendation, consent, restore, the legal links
 * and the rate or remove-ads button. From a running quick workout, its buttons act on the current
 * exercise and the speed factor. Tests reach the screen through start, click and next, then set
 * AppState flags directly and restart ActivitySettings to see how its labels and visibility follow
 * them. Results are read back from the "EyeWorkout" preferences and from AppState statics.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import app.exercise.AppState;
import app.exercise.RotatingDotView;

/**
 * Settings from the menu (app-wide) and from a workout (current exercise, speed), and the themes.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Speed factors in percent, in the same order as SPEED_IDS, so index i pairs a value with its
     * radio button.
     */
    private static final int[] SPEEDS = {50, 70, 85, 100, 115, 130, 150};
    private static final int[] SPEED_IDS = {R.id.rButtonSlower50, R.id.rButtonSlower30, R.id.rButtonSlower15,
            R.id.rButtonNormal, R.id.rButtonFaster15, R.id.rButtonFaster30, R.id.rButtonFaster50};

    @Before
    public void noOutsidePing() {
        // rateApp must never reach the outside from a test.
        ActivitySettings.pingAddress = "127.0.0.1";
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    /** Menu, then its settings button; premium as given (the test's own call). */
    private ActivitySettings fromMenu(boolean premium) throws Exception {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        // Set between the menu starting and the settings opening, so the settings screen sees the
        // value given.
        AppState.isPremium = premium;
        click(menu, R.id.buttonSettings);
        return (ActivitySettings) next();
    }

    /** A quick workout past its introduction, then its settings button. */
    private ActivitySettings fromWorkout() throws Exception {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        click(menu, R.id.buttonStartQuick);
        Activity basis = next();
        // The quick start opens ActivityBasis on its introduction; pressing next moves to step 1.
        assertTrue(basis instanceof ActivityBasis);
        clickText(basis, basis.getString(R.string.lbl_next));
        assertEquals(1, AppState.currentStep);
        clickText(basis, basis.getString(R.string.lbl_settings));
        return (ActivitySettings) next();
    }

    private static void clickText(Activity a, String label) {
        View v = findText(a.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
        idle();
    }

    private static View findText(View v, String label) {
        // contentEquals compares character content, so a label still matches when the view's text
        // is Spanned. The search is depth-first and returns the first match in child order.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private static int background(Activity a) {
        // Works only while the content root's background is a ColorDrawable; any other drawable
        // makes the cast throw.
        return ((ColorDrawable) a.findViewById(android.R.id.content).getBackground()).getColor();
    }

    private int bg(int code) {
        // Resolves the colour by name, so code 7 reads bg_7. An unknown code gives identifier 0,
        // and getColor then throws.
        return app.getColor(app.getResources().getIdentifier("bg_" + code, "color", app.getPackageName()));
    }

    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    private Class<?> nextClass() throws Exception {
        Intent intent = nextIntent();
        // Returns null when no activity was started.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    // ---------- from the menu ----------

    @Test
    public void voiceTipsToggleIsStoredAndShown() throws Exception {
        ActivitySettings s = fromMenu(false);
        // Voice tips start on, and each click flips both the label and the stored voiceTips flag.
        assertEquals("Voice tips: on", text(s.getWindow().getDecorView(), R.id.ButtonVoice));
        click(s, R.id.ButtonVoice);
        assertEquals("Voice tips: off", text(s.getWindow().getDecorView(), R.id.ButtonVoice));
        assertFalse(prefs().getBoolean("voiceTips", true));
        click(s, R.id.ButtonVoice);
        assertTrue(prefs().getBoolean("voiceTips", false));
    }

    @Test
    public void themePreviewConfirmStoresTheme() throws Exception {
        ActivitySettings s = fromMenu(false);
        clickText(s, s.getString(R.string.lbl_theme));
        Dialog picker = latestDialog();
        assertTrue(picker.isShowing());
        // Picking theme 2 closes the picker and opens the preview screen in that theme.
        picker.findViewById(R.id.ButtonTheme2).performClick();
        idle();
        assertFalse(picker.isShowing());
        Activity preview = next();
        assertTrue(preview instanceof ActivityTheme);
        assertEquals(bg(2), background(preview));
        assertEquals("Preview of the theme", text(preview.getWindow().getDecorView(), R.id.HelpingText));
        RotatingDotView dot = find(preview.findViewById(R.id.ContainerTheme), RotatingDotView.class);
        // Drawing computes the dot's position; a second draw 30 ms later must find it elsewhere.
        dot.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        int x = dot.dotX, y = dot.dotY;
        // The view reads System.currentTimeMillis, which runs on the real clock here.
        Thread.sleep(30);
        dot.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertTrue("the demo dot moves", x != dot.dotX || y != dot.dotY);
        click(preview, R.id.ButtonTheme);
        // Confirming a free theme stores it both as themeNum and as themeNumFree.
        assertEquals(2, prefs().getInt("themeNum", 0));
        assertEquals(2, prefs().getInt("themeNumFree", 0));
        Activity back = next();
        assertTrue(back instanceof ActivitySettings);
        assertEquals(bg(2), background(back));
    }

    @Test
    public void themePreviewBackRestoresPrevious() throws Exception {
        // Premium is on here, and the default theme is 1.
        ActivitySettings s = fromMenu(true);
        assertEquals(bg(1), background(s));
        clickText(s, s.getString(R.string.lbl_theme));
        latestDialog().findViewById(R.id.ButtonTheme7).performClick();
        idle();
        Activity preview = next();
        assertEquals(bg(7), background(preview));
        clickText(preview, preview.getString(R.string.lbl_help));
        Dialog help = ActivityTheme.helpDialog;
        assertTrue(text(help.getWindow().getDecorView(), R.id.textHelp).startsWith("Tap the button to keep this theme"));
        help.findViewById(R.id.ButtonOK).performClick();
        assertFalse(help.isShowing());
        clickText(preview, preview.getString(R.string.lbl_back));
        // Leaving the preview without confirming writes no themeNum, and settings keeps theme 1.
        assertFalse(prefs().contains("themeNum"));
        Activity back = next();
        assertTrue(back instanceof ActivitySettings);
        assertEquals(bg(1), background(back));
    }

    @Test
    public void everyPickerButtonAppliesItsTheme() throws Exception {
        Activity s = fromMenu(true);
        // Counting down from 14 changes the theme at every step, and each step is confirmed, so
        // settings must redraw in the new theme each time.
        for (int code = 14; code >= 1; code--) {
            clickText(s, s.getString(R.string.lbl_theme));
            int id = app.getResources().getIdentifier("ButtonTheme" + code, "id", app.getPackageName());
            latestDialog().findViewById(id).performClick();
            idle();
            Activity preview = next();
            assertEquals("theme " + code, bg(code), background(preview));
            click(preview, R.id.ButtonTheme);
            assertEquals(code, prefs().getInt("themeNum", 0));
            s = next();
            assertEquals("theme " + code, bg(code), background(s));
        }
    }

    @Test
    public void premiumThemeNotAppliedWithoutPremium() throws Exception {
        // A stored theme of 9 with a free fallback of 2: without premium, settings uses 2, both in
        // AppState and on screen.
        prefs().edit().putInt("themeNum", 9).putInt("themeNumFree", 2).commit();
        ActivitySettings s = fromMenu(false);
        assertEquals(2, AppState.themeNum);
        assertEquals(bg(2), background(s));
    }

    @Test
    public void scheduleOpens() throws Exception {
        ActivitySettings s = fromMenu(false);
        assertEquals("Reminders", text(s.getWindow().getDecorView(), R.id.ButtonSpeed));
        click(s, R.id.ButtonSpeed);
        assertTrue(next() instanceof ActivitySchedule);
    }

    @Test
    public void recommendationOpens() throws Exception {
        ActivitySettings s = fromMenu(false);
        click(s, R.id.ButtonFirst);
        assertTrue(next() instanceof ActivityRecommendation);
    }

    @Test
    public void consentButtonOnlyForNonPremiumNeedingConsent() throws Exception {
        // Three cases: premium with consent required, non-premium without it, and non-premium with
        // it. Only the last shows the button.
        ActivitySettings s = fromMenu(true);
        AppState.consentRequired = true;
        s = start(ActivitySettings.class);
        assertEquals(View.GONE, s.findViewById(R.id.ButtonConsent).getVisibility());
        AppState.isPremium = false;
        AppState.consentRequired = false;
        s = start(ActivitySettings.class);
        assertEquals(View.GONE, s.findViewById(R.id.ButtonConsent).getVisibility());
        AppState.consentRequired = true;
        s = start(ActivitySettings.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ButtonConsent).getVisibility());
        assertEquals("Privacy and ad choices", text(s.getWindow().getDecorView(), R.id.ButtonConsent));
        click(s, R.id.ButtonConsent);
        assertEquals(ActivityConsent.class, nextClass());
        assertEquals(3, ActivityConsent.returnTarget);
    }

    @Test
    public void restorePurchasesOpens() throws Exception {
        ActivitySettings s = fromMenu(false);
        clickText(s, s.getString(R.string.lbl_restore));
        assertEquals(ActivityRestore.class, nextClass());
        // Opened from settings, so restoreMode is on and fromMenu is off.
        assertTrue(ActivityRestore.restoreMode);
        assertFalse(ActivityRestore.fromMenu);
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        ActivitySettings s = fromMenu(false);
        int[] ids = {R.id.txtEULA, R.id.txtPrivacy};
        String[] urls = {"https://example.com/terms", "https://example.com/privacy"};
        for (int i = 0; i < 2; i++) {
            TextView link = s.findViewById(ids[i]);
            // Each link text carries exactly one URLSpan, and clicking it starts an ACTION_VIEW
            // intent for its page.
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(link);
            Intent view = nextIntent();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }

    @Test
    public void rateButtonOfflineShowsInternetDialog() throws Exception {
        prefs().edit().putLong("byteTech", Long.MAX_VALUE).commit(); // no ad screen in between
        ActivitySettings s = fromMenu(false);
        // The flags are reset, then the screen is restarted so that the button's label is computed
        // from them.
        AppState.isRateAppShown = false;
        AppState.menuStartCount = 0;
        s = start(ActivitySettings.class);
        assertEquals("***** Rate the app", text(s.getWindow().getDecorView(), R.id.ButtonAdsOff));
        click(s, R.id.ButtonAdsOff);
        assertTrue(ActivitySettings.promptDialog.isShowing());
        // Only the prompt dialog appears: no rate flag is stored and no activity starts.
        assertFalse(prefs().getBoolean("isRateApp", false));
        assertNull(nextIntent());
    }

    @Test
    public void adsOffButtonOpensSubscription() throws Exception {
        ActivitySettings s = fromMenu(false);
        AppState.isRateAppShown = true;
        s = start(ActivitySettings.class);
        assertEquals("Remove ads", text(s.getWindow().getDecorView(), R.id.ButtonAdsOff));
        click(s, R.id.ButtonAdsOff);
        assertEquals(ActivitySubscribe.class, nextClass());
        // Opened from settings, so subscribeFromMenu stays false.
        assertFalse(AppState.subscribeFromMenu);
    }

    @Test
    public void rateOrAdsOffLabelRule() throws Exception {
        fromMenu(false);
        // rated, premium, count -> label (null = hidden)
        Object[][] cases = {
            {true, true, 0, null}, {true, false, 0, "Remove ads"},
            {false, true, 1, "***** Rate the app"}, {false, false, 2, "***** Rate the app"},
            {false, false, 3, "Remove ads"}};
        // Each row restarts ActivitySettings. By the table, the rate label appears only when not
        // yet rated and the count is 2 or less, and the button is hidden only when rated and
        // premium.
        for (Object[] c : cases) {
            AppState.isRateAppShown = (Boolean) c[0];
            AppState.isPremium = (Boolean) c[1];
            AppState.menuStartCount = (Integer) c[2];
            ActivitySettings s = start(ActivitySettings.class);
            Button b = s.findViewById(R.id.ButtonAdsOff);
            if (c[3] == null) assertEquals(View.GONE, b.getVisibility());
            else assertEquals(c[3], b.getText().toString());
        }
    }

    // ---------- from a workout ----------

    @Test
    public void disableCurrentExerciseFromWorkout() throws Exception {
        ActivitySettings s = fromWorkout();
        // The exercise of step 1, taken from exerciseSequence.
        int index = ActivitySettings.currentIndex;
        assertEquals(AppState.exerciseSequence[1], index);
        assertEquals(AppState.exerciseName[index], text(s.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("Disable exercise", text(s.getWindow().getDecorView(), R.id.ButtonFirst));
        click(s, R.id.ButtonFirst);
        // Disabling stores xcsEnabled_ for that index as false and moves the workout on to step 2.
        assertFalse(prefs().getBoolean("xcsEnabled_" + index, true));
        assertEquals(2, AppState.currentStep);
        // The next exercise starts afresh, not with the count kept for the disabled one.
        assertEquals(0, AppState.resumeCount);
        assertTrue(next() instanceof ActivityBasis);
        // Back on that step (the exercise now disabled): enabling does not advance the step.
        AppState.currentStep = 1;
        s = start(ActivitySettings.class);
        assertEquals("Enable exercise", text(s.getWindow().getDecorView(), R.id.ButtonFirst));
        click(s, R.id.ButtonFirst);
        assertTrue(prefs().getBoolean("xcsEnabled_" + index, false));
        assertEquals(1, AppState.currentStep);
        assertTrue(next() instanceof ActivityBasis);
    }

    @Test
    public void lastExerciseOfLevelStaysEnabledWithDialog() throws Exception {
        ActivitySettings s = fromWorkout();
        int index = ActivitySettings.currentIndex;
        int level = AppState.exerciseLevel[index];
        // Entry 0 of a level's row is its exercise count, and entries 1 to count are exercise
        // indices; every exercise of the level except the current one is disabled.
        for (int k = 1; k <= AppState.exerciseTable[level][0]; k++)
            if (AppState.exerciseTable[level][k] != index) AppState.saveExerciseEnabled(AppState.exerciseTable[level][k], false);
        // Disabling the level's last enabled exercise is refused: it stays enabled, needDialog
        // lists all of the level's exercises, and no screen opens.
        click(s, R.id.ButtonFirst);
        assertTrue(AppState.exerciseEnabled[index]);
        assertTrue(prefs().getBoolean("xcsEnabled_" + index, false));
        Dialog need = ActivitySettings.needDialog;
        assertTrue(need.isShowing());
        assertEquals(s.getString(R.string.txt_toast_need_enable), text(need.getWindow().getDecorView(), R.id.textTitle));
        assertEquals(AppState.exerciseTable[level][0], ((ListView) need.findViewById(R.id.listNeed)).getAdapter().getCount());
        assertNull(nextIntent());
        need.findViewById(R.id.ButtonOK).performClick();
        assertFalse(need.isShowing());
    }

    @Test
    public void speedDialogStoresFactorAndBackReturnsToWorkout() throws Exception {
        ActivitySettings s = fromWorkout();
        click(s, R.id.ButtonSpeed);
        Dialog d = ActivitySettings.speedDialog;
        assertTrue(d.isShowing());
        // No factor is stored yet, so the dialog opens on the normal speed.
        assertTrue(((RadioButton) d.findViewById(R.id.rButtonNormal)).isChecked());
        d.findViewById(R.id.rButtonFaster30).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(130, prefs().getInt("factorSpeed", 0));
        // The stored percent, divided by 100, becomes AppState.speedFactor.
        assertEquals(1.3f, AppState.speedFactor, 1e-6);
        s.onBackPressed();
        assertTrue(next() instanceof ActivityBasis);
    }

    @Test
    public void speedRadioMappingBothWays() throws Exception {
        ActivitySettings s = fromWorkout();
        for (int i = 0; i < SPEEDS.length; i++) {
            // Writes each factor through AppState's own editor. The dialog must then check only
            // the matching radio button, and picking the next one, wrapping from 150 to 50, must
            // store its value.
            AppState.prefsEditor.putInt("factorSpeed", SPEEDS[i]).commit();
            click(s, R.id.ButtonSpeed);
            Dialog d = ActivitySettings.speedDialog;
            for (int j = 0; j < SPEED_IDS.length; j++)
                assertEquals(SPEEDS[i] + " shows " + j, i == j, ((RadioButton) d.findViewById(SPEED_IDS[j])).isChecked());
            int other = (i + 1) % SPEEDS.length;
            d.findViewById(SPEED_IDS[other]).performClick();
            assertEquals(SPEEDS[other], prefs().getInt("factorSpeed", 0));
            assertEquals(SPEEDS[other] / 100f, AppState.speedFactor, 1e-6);
        }
    }
}
