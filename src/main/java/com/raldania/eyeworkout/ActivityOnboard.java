/*
 * Runs the onboarding screen at the end of the first-run flow, showing an HTML-formatted
 * introduction with two exits. One skips to the consent screen or the menu; the other goes to
 * subscriptions once offerings load. Both exits first call logOnboardEvent, which sets and stores
 * the onboarding-done flag and logs an analytics event. If that throws a NullPointerException, the
 * activity has already opened the menu and finished, so each button checks isFinishing before it
 * navigates.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.exercise.AppState;

public class ActivityOnboard extends Activity {

    /**
     * The done flag is set and committed before the analytics call, and the event is tagged as
     * coming from onboarding.
     */
    public final void logOnboardEvent(String eventName) {
        try {
            AppState.isOnboardingDone = true;

            AppState.prefsEditor.putBoolean("onboardStatus", AppState.isOnboardingDone);
            AppState.prefsEditor.commit();

            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventName);
            bundle.putString("text_from", "EventFromOnboard");

            AppState.analytics.logEvent(bundle, "OnboardScreen");
        } catch (NullPointerException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // onBackPressed disabled for wizard
    }

    /**
     * onButtonSkip
     * @param view View
     */
    public void onButtonSkip(View view) {
        this.logOnboardEvent("ProceedToMenu");
        // Already on the way to the menu when the event could not be stored.
        if (isFinishing()) return;
        // When consent is required, ActivityConsent.returnTarget is set to 2 before that screen
        // opens; otherwise the menu opens directly.
        Intent proceedToMenuOrConsent = AppState.consentRequired ? new Intent(this, ActivityConsent.class) : new Intent(this, ActivityMenu.class);
        if (AppState.consentRequired) {
            ActivityConsent.returnTarget = 2;
        }
        startActivity(proceedToMenuOrConsent);
        finish();
    }

    /**
     * onButtonSubs
     * @param view View
     */
    public void onButtonSubs(View view) {
        // If offerings cannot be loaded, an internet dialog built with the efStyleDialog style is
        // shown and the user stays on this screen.
        if (AppState.loadOfferings(this)) {
            this.logOnboardEvent("ProceedToSubs");
            if (isFinishing()) return;
            // subscribeFromMenu is raised before ActivitySubscribe starts, and this screen then
            // finishes.
            AppState.subscribeFromMenu = true;
            startActivity(new Intent(this, ActivitySubscribe.class));
            finish();
        } else {
            Dialog internetDialog = new Dialog(this, R.style.efStyleDialog);
            AppState.showInternetDialog(internetDialog);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.applyTheme(this);

        // A failed inflation opens the menu and returns at once, so none of the view lookups below
        // run.
        try {
            setContentView(R.layout.activity_onboard);
        } catch (RuntimeException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        AppState.applyBackground(this, v, AppState.exerciseAreaSize);

        TextView textIntroduction = findViewById(R.id.textSubsIntro);
        // making HTML text for strings
        String intro1 = getString(R.string.txt_onboard_subs_intro_1);
        String intro2 = getString(R.string.txt_onboard_subs_intro_2);
        String intro3 = getString(R.string.txt_onboard_subs_intro_3);
        // The result is intro1, a blank line, intro2 in bold italic, another blank line, then
        // intro3 in bold, rendered through Html.fromHtml.
        String introText = intro1 + "<br><br><b><i>" + intro2 + "</i><br><br>" + intro3 + "</b>";

        textIntroduction.setText(Html.fromHtml(introText));
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
