/*
 * Shows the terms and blocks back until the user chooses. Accepting enables analytics collection
 * and stores agreeEULA through prefsEditor. It then opens the consent screen when consentRequired
 * is set, and the recommendation screen otherwise. Declining opens an exit dialog whose buttons
 * use EulaButtonListener. A layout or text failure, or a null reference while accepting, leads to
 * returnToMenu.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.exercise.DismissOnCancelListener;
import app.exercise.EulaButtonListener;
import app.exercise.AppState;

public class ActivityEULA extends Activity {

    /**
     * Held so onPause can dismiss it.
     */
    public Dialog exitDialog;

    /**
     * Shared fallback for every error path here: it sets resumeTarget to 0, opens the menu and
     * closes this screen.
     */
    public final void returnToMenu() {
        AppState.resumeTarget = 0;
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }

    /**
     * Back is ignored, so the screen is left only through Yes, the exit dialog or an error
     * fallback.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Builds the exit dialog at full screen width with a dark dim. Because it is cancelable, back
     * cancels it and reaches DismissOnCancelListener with the argument 2.
     */
    public void onButtonNo(View view) {
        exitDialog = new Dialog(this, R.style.efStyleDialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(exitDialog.getWindow().getAttributes());
        lp.width = AppState.screenWidth;
        lp.dimAmount = 0.85F;
        exitDialog.getWindow().setAttributes(lp);
        // The No and Yes buttons share one listener class, with 0 for No and 1 for Yes.
        exitDialog.findViewById(R.id.ButtonNo).setOnClickListener(new EulaButtonListener(this, 0));
        exitDialog.findViewById(R.id.ButtonYes).setOnClickListener(new EulaButtonListener(this, 1));
        exitDialog.setOnCancelListener(new DismissOnCancelListener(2, this));
        exitDialog.show();
    }

    /**
     * Analytics is enabled first, then acceptance is recorded in memory and in preferences.
     */
    public void onButtonYes(View view) {
        try {
            AppState.analytics.setAnalyticsCollectionEnabled(true);
            AppState.isEulaAccepted = true;
            AppState.prefsEditor.putBoolean("agreeEULA", true);
            // commit writes synchronously, so the flag is stored before the next screen starts.
            AppState.prefsEditor.commit();
            final Intent nextIntent;
            if (AppState.consentRequired) {
                nextIntent = new Intent(this, ActivityConsent.class);
                // returnTarget is set only on the consent path, together with choosing that
                // screen.
                ActivityConsent.returnTarget = 1;
            } else {
                nextIntent = new Intent(this, ActivityRecommendation.class);
            }
            startActivity(nextIntent);
            finish();
        } catch (NullPointerException e) {
            // A null analytics or prefsEditor ends here and sends the user to the menu; any step
            // that ran before the failing call stays done.
            returnToMenu();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.applyTheme(this);
        try {
            setContentView(R.layout.activity_eula);
        } catch (RuntimeException e) {
            returnToMenu();
            // Return after the fallback so no view lookups run without a layout.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        AppState.applyBackground(this, getWindow().getDecorView().findViewById(android.R.id.content), AppState.exerciseAreaSize);
        try {
            final TextView textEula = findViewById(R.id.textEULA);
            // Assembled as HTML from string resources. It holds an about paragraph and numbered
            // links to the terms and privacy pages, then two no-warranty paragraphs. A sources
            // note follows, with eight titled links that each show their own address, then an
            // italic note and a mailto link to support.
            final String eulaText = getString(R.string.txt_onboard_eula_about) + "<br><br>"
                    + getString(R.string.txt_terms_pre_text_1) + "<br><br><b>1. <a href=\"" + getString(R.string.txt_url_terms)
                    + "\">" + getString(R.string.txt_terms) + "</a><br><br>2. <a href=\"" + getString(R.string.txt_url_privacy)
                    + "\">" + getString(R.string.txt_privacy) + "</a></b><br><br>"
                    + getString(R.string.txt_onboard_eula_no_warranty_1) + "<br><br>"
                    + getString(R.string.txt_onboard_eula_no_warranty_2) + "<br><br>"
                    + getString(R.string.txt_sources_info_2) + "<br><br>"
                    + getString(R.string.txt_sources_title_1) + "<br><a href=\"" + getString(R.string.txt_sources_link_1) + "\">" + getString(R.string.txt_sources_link_1) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_2) + "<br><a href=\"" + getString(R.string.txt_sources_link_2) + "\">" + getString(R.string.txt_sources_link_2) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_3) + "<br><a href=\"" + getString(R.string.txt_sources_link_3) + "\">" + getString(R.string.txt_sources_link_3) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_4) + "<br><a href=\"" + getString(R.string.txt_sources_link_4) + "\">" + getString(R.string.txt_sources_link_4) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_5) + "<br><a href=\"" + getString(R.string.txt_sources_link_5) + "\">" + getString(R.string.txt_sources_link_5) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_6) + "<br><a href=\"" + getString(R.string.txt_sources_link_6) + "\">" + getString(R.string.txt_sources_link_6) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_7) + "<br><a href=\"" + getString(R.string.txt_sources_link_7) + "\">" + getString(R.string.txt_sources_link_7) + "</a><br><br>"
                    + getString(R.string.txt_sources_title_8) + "<br><a href=\"" + getString(R.string.txt_sources_link_8) + "\">" + getString(R.string.txt_sources_link_8) + "</a><br><br>"
                    + "<i>" + getString(R.string.txt_terms_pre_text_2) + "</i><br><br>"
                    + getString(R.string.txt_support_email_pre) + " <a href=\"mailto:" + getString(R.string.txt_support_email) + "\">" + getString(R.string.txt_support_email) + "</a>";
            textEula.setText(Html.fromHtml(eulaText));
            // Without LinkMovementMethod the anchors would render as links but not respond to
            // taps.
            textEula.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (RuntimeException e) {
            returnToMenu();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        // Dismissed before pausing so the dialog does not stay attached to the paused window.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
