/*
 * Walks the first-start chain that begins at the menu. The menu hands over to the EULA, which
 * leads through consent (in the EEA locale, or when forced through AppState), the recommendation
 * and onboarding, and back to the menu. Tests read what each step writes to the EyeWorkout
 * preferences, such as agreeEULA, onboardStatus and recommendationNum, and to the separate consent
 * preferences. nextScreen starts the next queued intent and checks its class, formButton finds a
 * consent form button by its label, and recommendationAndSkip and noticeBack cover steps that
 * several tests share. Static AppState flags set before a click force the consent branch without
 * waiting for a real answer.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.exercise.AppState;

/**
 * The first-start wizard (EULA, consent, recommendation, onboarding) and the consent screen
 * opened again from settings, as a user goes through them.
 */
public class WizardTest extends AppTestBase {

    /**
     * The German locale at the configured screen size, used for the cases inside the EEA.
     */
    private static final String EEA = "de-rDE-w360dp-h640dp-xhdpi";

    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T nextScreen(Class<T> cls) throws Exception {
        // next() consumes the queued intent; the cast to T is not checked at run time, so the
        // class comparison is what guards it.
        Activity a = next();
        assertEquals(cls, a.getClass());
        return (T) a;
    }

    /** The button of the shown consent form with this text. */
    private static Button formButton(View root, String label) {
        // A depth-first search that returns the first Button whose text equals label exactly, or
        // null when none matches; a null return makes the caller's performClick throw.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = formButton(((ViewGroup) root).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** From the recommendation (first pass) through onboarding's skip; returns the next screen. */
    private Activity recommendationAndSkip() throws Exception {
        click(nextScreen(ActivityRecommendation.class), R.id.buttonOK);
        click(nextScreen(ActivityOnboard.class), R.id.buttonSkip);
        // Skip still marks onboarding as done.
        assertTrue(prefs().getBoolean("onboardStatus", false));
        return next();
    }

    @Test
    public void firstStartOutsideTheEeaSkipsConsent() throws Exception {
        // The analytics client of an earlier test's application would keep its switch elsewhere.
        AppState.analytics = null;
        // With no stored preferences, the menu finishes and starts the EULA.
        start(ActivityMenu.class);
        ActivityEULA eula = nextScreen(ActivityEULA.class);
        TextView terms = eula.findViewById(R.id.textEULA);
        assertTrue(terms.getText().toString().contains(app.getString(R.string.txt_privacy)));
        // The privacy link is the second URL span of the EULA text, at index 1.
        assertEquals(app.getString(R.string.txt_url_privacy), ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[1].getURL());
        click(eula, R.id.buttonAccept);
        assertTrue(eula.isFinishing());
        assertTrue(prefs().getBoolean("agreeEULA", false));
        // Accepting outside the EEA turns on analytics collection in the measurement preferences
        // straight away.
        assertTrue(app.getSharedPreferences("measurement", Context.MODE_PRIVATE).getBoolean("collection_enabled", false));

        Activity menu = recommendationAndSkip();
        assertEquals(ActivityMenu.class, menu.getClass());
        assertFalse(menu.isFinishing());
    }

    @Test
    @Config(qualifiers = EEA)
    public void firstStartInTheEeaAsksConsentOnce() throws Exception {
        start(ActivityMenu.class);
        click(nextScreen(ActivityEULA.class), R.id.buttonAccept);

        ActivityConsent consent = nextScreen(ActivityConsent.class);
        idle();
        Dialog form = latestDialog();
        assertTrue(form.isShowing());
        // The Consent button dismisses the form once the looper is idled and finishes the consent
        // screen.
        formButton(form.getWindow().getDecorView(), "Consent").performClick();
        idle();
        assertFalse(form.isShowing());
        assertTrue(consent.isFinishing());
        // 3 is the status the consent preferences hold after the Consent button has been clicked.
        assertEquals(3, app.getSharedPreferences("consent", Context.MODE_PRIVATE).getInt("status", 0));

        // Consent was given after the EULA, so onboarding's skip goes straight to the menu.
        Activity menu = recommendationAndSkip();
        assertEquals(ActivityMenu.class, menu.getClass());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void aWizardCutShortGoesOnWhereItStopped() throws Exception {
        // With the EULA already accepted, each menu start finishes at once and resumes the wizard
        // at its first open step: the recommendation first, then onboarding once the
        // recommendation has been passed.
        prefs().edit().putBoolean("agreeEULA", true).commit();
        assertTrue(start(ActivityMenu.class).isFinishing());
        click(nextScreen(ActivityRecommendation.class), R.id.buttonOK);
        // nextIntent consumes onboarding's start without launching it, as if the app had been
        // closed at that point.
        assertEquals(ActivityOnboard.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(start(ActivityMenu.class).isFinishing());
        assertEquals(ActivityOnboard.class, next().getClass());
    }

    @Test
    public void declineAsksThenQuits() throws Exception {
        start(ActivityMenu.class);
        ActivityEULA eula = nextScreen(ActivityEULA.class);
        // Decline opens a confirmation dialog; No dismisses it and leaves the EULA open.
        click(eula, R.id.buttonDecline);
        eula.exitDialog.findViewById(R.id.ButtonNo).performClick();
        assertFalse(eula.exitDialog.isShowing());
        assertFalse(eula.isFinishing());

        click(eula, R.id.buttonDecline);
        // Yes finishes the EULA with no next screen started and agreeEULA still false.
        eula.exitDialog.findViewById(R.id.ButtonYes).performClick();
        assertTrue(eula.isFinishing());
        assertNull(nextIntent());
        assertFalse(prefs().getBoolean("agreeEULA", false));
    }

    /** The notice shown when consent is required but no form can be built; back leaves it. */
    private Activity noticeBack() throws Exception {
        ActivityConsent consent = nextScreen(ActivityConsent.class);
        // The notice text is shown and the progress bar is GONE, since no form is loading.
        assertEquals(app.getString(R.string.txt_consent_eea_ignore), text(consent.getWindow().getDecorView(), R.id.textMessage));
        assertEquals(View.GONE, consent.findViewById(R.id.progressBar).getVisibility());
        click(consent, R.id.buttonBack);
        assertTrue(consent.isFinishing());
        return next();
    }

    @Test
    public void consentNoticeLeavesToWhereItWasOpenedFrom() throws Exception {
        start(ActivityMenu.class);
        // The answer says consent is required, but no form can be built.
        AppState.consentRequired = true;
        AppState.consentFormEnabled = false;
        click(nextScreen(ActivityEULA.class), R.id.buttonAccept);
        click(noticeBack(), R.id.buttonOK); // returnTarget 1: the recommendation
        // The answer came only after the EULA: consent follows onboarding.
        AppState.consentRequired = true;
        click(nextScreen(ActivityOnboard.class), R.id.buttonSkip);
        ActivityMenu menu = (ActivityMenu) noticeBack(); // returnTarget 2: the menu
        // The flag is set again before each route rather than being relied on to stay set after a
        // notice.
        AppState.consentRequired = true;
        // The third route runs from the menu through Settings to the notice, and back to Settings.
        click(menu, R.id.buttonSettings);
        click(nextScreen(ActivitySettings.class), R.id.ButtonConsent);
        assertEquals(ActivitySettings.class, noticeBack().getClass()); // returnTarget 3
    }

    @Test
    @Config(qualifiers = EEA)
    public void consentFromSettingsReturnsThere() throws Exception {
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        idle();
        click(menu, R.id.buttonSettings);
        ActivitySettings settings = nextScreen(ActivitySettings.class);
        // In the EEA locale, Settings shows ButtonConsent.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ButtonConsent).getVisibility());
        click(settings, R.id.ButtonConsent);

        ActivityConsent consent = nextScreen(ActivityConsent.class);
        idle();
        // Do not consent finishes the consent screen and returns to Settings, where the form was
        // opened from.
        formButton(latestDialog().getWindow().getDecorView(), "Do not consent").performClick();
        idle();
        assertTrue(consent.isFinishing());
        assertEquals(ActivitySettings.class.getName(), nextIntent().getComponent().getClassName());
        // A default of true makes a missing personalised_ads key fail, so false must have been
        // written.
        assertFalse(app.getSharedPreferences("consent", Context.MODE_PRIVATE).getBoolean("personalised_ads", true));
    }

    @Test
    public void eachCategoryGivesItsNumberAndTheNumberItsCategory() throws Exception {
        // Parallel arrays: radios[i] must show firstWorkout[i] as the first workout and be stored
        // as recommendationNum i + 1; Accommodation, Amblyopia and Common all lead with the full
        // workout.
        int[] radios = {R.id.rButtonMyopia, R.id.rButtonHyperopia, R.id.rButtonAccommodation, R.id.rButtonAmblyopia,
                R.id.rButtonRelax, R.id.rButtonSharp, R.id.rButtonCommon};
        int[] firstWorkout = {R.string.txt_start_myopia, R.string.txt_start_hyperopia, R.string.txt_start_full,
                R.string.txt_start_full, R.string.txt_start_antistress, R.string.txt_start_sharp, R.string.txt_start_full};
        acceptTerms();
        // Start from Sharp, so that every radio (Common too) is a change.
        prefs().edit().putInt("recommendationNum", 6).putBoolean("recommendationPassed", true).commit();
        start(ActivityMenu.class);
        for (int i = 0; i < radios.length; i++) {
            ActivityRecommendation rec = start(ActivityRecommendation.class);
            // At i == 5 Common is clicked before Sharp, and the checks that follow see only the
            // result of Sharp.
            if (i == 5) click(rec, R.id.rButtonCommon);
            click(rec, radios[i]);
            View root = rec.getWindow().getDecorView();
            assertEquals(app.getString(firstWorkout[i]), text(root, R.id.tViewWorkout1));
            // Every category keeps the quick workout in the fourth place.
            assertEquals(app.getString(R.string.txt_start_quick), text(root, R.id.tViewWorkout4));
            click(rec, R.id.buttonOK);
            // The stored number is the index plus one, so it runs from 1 to 7.
            assertEquals(i + 1, prefs().getInt("recommendationNum", 0));
            // A later pass goes back to settings.
            assertEquals(ActivitySettings.class.getName(), nextIntent().getComponent().getClassName());

            start(ActivityMenu.class);
            // A fresh recommendation screen shows the stored category checked.
            RadioGroup group = start(ActivityRecommendation.class).findViewById(R.id.rGroupSelect);
            assertEquals(radios[i], group.getCheckedRadioButtonId());
        }
    }

    @Test
    public void helpShowsTheSourcesAndReturns() throws Exception {
        acceptTerms();
        start(ActivityMenu.class);
        ActivityRecommendation rec = start(ActivityRecommendation.class);
        // Help opens the sources screen, and back returns to the recommendation.
        click(rec, R.id.buttonHelp);
        ActivityHelps helps = nextScreen(ActivityHelps.class);
        assertTrue(text(helps.getWindow().getDecorView(), R.id.textHelp2).contains(app.getString(R.string.txt_sources_title_1)));
        helps.onBackPressed();
        nextScreen(ActivityRecommendation.class);
    }

    @Test
    public void subscribeOpensTheOfferOnceOfferingsLoad() throws Exception {
        start(ActivityMenu.class);
        // A full first start with no preset preferences; idling lets the offerings load, so that
        // Subscribe on onboarding can open the offer.
        idle();
        click(nextScreen(ActivityEULA.class), R.id.buttonAccept);
        click(nextScreen(ActivityRecommendation.class), R.id.buttonOK);
        ActivityOnboard onboard = nextScreen(ActivityOnboard.class);
        // Subscribe finishes onboarding, marks it done and starts the offer screen.
        click(onboard, R.id.buttonSubs);
        assertTrue(onboard.isFinishing());
        assertTrue(prefs().getBoolean("onboardStatus", false));
        nextScreen(ActivitySubscribe.class);
    }
}
