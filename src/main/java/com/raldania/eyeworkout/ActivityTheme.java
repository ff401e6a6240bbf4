/*
 * Shows a theme preview screen. onCreate applies the current theme, sets the helping text and
 * button icon from demoOpen, and puts a RotatingDotFragment in the ContainerTheme area. The theme
 * button either saves themeNum to preferences and returns to settings, or opens the subscribe
 * screen or an internet dialog. Back restores previousTheme instead. Dialogs are kept in static
 * fields so onPause can dismiss and clear them.
 */
package com.raldania.eyeworkout;

import static app.exercise.AppState.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.exercise.DismissOnCancelListener;
import app.exercise.RotatingDotFragment;
import app.exercise.ThemeClickListener;

public class ActivityTheme extends FragmentActivity {
    public static Dialog internetDialog;
    public static Dialog helpDialog;
    /**
     * Static, so onButtonHelp and onButtonTheme read the value that onCreate last set.
     */
    public static boolean demoOpen;

    @Override
    public final void onBackPressed() {
        // Back takes the same path as the back button, so the previewed theme is undone; that
        // method ignores its view argument, so null is passed.
        onButtonBack(null);
    }

    @Override
    public final void onPause() {
        // Each dialog is dismissed and its static reference dropped before the pause, so no dialog
        // tied to this activity stays shown or referenced after it leaves the foreground.
        if (helpDialog != null) {
            helpDialog.dismiss();
            helpDialog = null;
        }
        if (internetDialog != null) {
            internetDialog.dismiss();
            internetDialog = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the layout and the theme attributes resolved below use
        // the chosen theme.
        applyTheme(this);
        try {
            setContentView(R.layout.activity_theme);
        } catch (RuntimeException e) {
            // If the layout cannot be inflated, resumeTarget is reset to 0 and control moves to
            // the main menu.
            resumeTarget = 0;
            startActivity(new Intent(ActivityTheme.this, ActivityMenu.class));
            ActivityTheme.this.finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and up the window may draw into short-edge display cutouts.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        applyBackground(this, findViewById(android.R.id.content), exerciseAreaSize);

        TextView helpingText = findViewById(R.id.HelpingText);
        Button themeButton = findViewById(R.id.ButtonTheme);

        demoOpen = true;

        String messageText;
        String attrString;

        if (demoOpen) {
            messageText = getString(R.string.txt_theme_demo_open);
            themeButton.setText(getString(R.string.txt_theme_demo_btn_on));
            attrString  = "icon_yes";
        } else {
            messageText = getString(R.string.txt_theme_demo_close);
            themeButton.setText(getString(R.string.txt_subscription));
            attrString  = "icon_add";
        }
        // Looks up the attribute id by name in this package; resolveAttribute then turns it into
        // the drawable that the current theme assigns to it.
        int iconAttr = getResources().getIdentifier(attrString, "attr", getPackageName());

        helpingText.setText(messageText);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // resolveRefs is true, so typedValue.resourceId holds the final drawable id rather than a
        // further reference.
        theme.resolveAttribute(iconAttr, typedValue, true);

        // The icon goes on the right side of the button; zero means no drawable on the other three
        // sides.
        themeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);

        final FragmentManager fragmentManager = g();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        RotatingDotFragment rotatingDotFragment = new RotatingDotFragment();
        transaction.j(R.id.ContainerTheme, rotatingDotFragment);
        // commit the changes
        transaction.d(true);
    }

    public void onButtonBack(View view) {
        // Restores previousTheme, so a theme that was only previewed here is not kept when leaving
        // by back.
        themeNum = previousTheme;
        startActivity(new Intent(ActivityTheme.this, ActivitySettings.class));
        ActivityTheme.this.finish();
    }

    public void onButtonHelp(View view) {
        helpDialog = new Dialog(this,R.style.efStyleDialog);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.dialog_theme_help);
        helpDialog.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(helpDialog.getWindow().getAttributes());
        // Copies the window's current attributes, then widens the dialog to screenWidth and dims
        // what lies behind it at 0.85.
        params.width = screenWidth;
        params.dimAmount = 0.85f;
        helpDialog.getWindow().setAttributes(params);
        applyBackground(this, helpDialog.getWindow().getDecorView().findViewById(android.R.id.content), screenWidth);

        Button subscribeButton = helpDialog.findViewById(R.id.ButtonSubscription);
        subscribeButton.setOnClickListener(new ThemeClickListener(ActivityTheme.this, 0));

        // The subscription button gets its listener but is then hidden, so it does not appear in
        // this dialog.
        subscribeButton.setVisibility(View.GONE);

        TextView helpText = helpDialog.findViewById(R.id.textHelp);

        String messageText;

        if (demoOpen) {
            messageText = getString(R.string.txt_theme_demo_open_help);
        } else {
            messageText = getString(R.string.txt_theme_demo_buy_help_1);
        }
        // The pieces are joined with HTML line breaks, which Html.fromHtml renders as styled text.
        messageText += "<br>";
        messageText += getString(R.string.txt_theme_demo_buy_help_2);
        messageText += "<br><br>";
        messageText += getString(R.string.txt_subscribe_premium);

        helpText.setText(Html.fromHtml(messageText));

        Button okButton = helpDialog.findViewById(R.id.ButtonOK);
        okButton.setOnClickListener(new ThemeClickListener(ActivityTheme.this, 1));

        helpDialog.setOnCancelListener(new DismissOnCancelListener(4, ActivityTheme.this));

        helpDialog.show();
    }

    public void onButtonTheme(View v) {
        if (demoOpen) {
            // Themes numbered below 3 are also stored as themeNumFree; for example, 2 writes both
            // keys, while 5 writes only themeNum.
            if (themeNum < 3) prefsEditor.putInt("themeNumFree", themeNum);

            prefsEditor.putInt("themeNum",themeNum);
            // commit writes synchronously, so both values are stored before settings opens and
            // this activity finishes.
            prefsEditor.commit();

            startActivity(new Intent(ActivityTheme.this, ActivitySettings.class));
            ActivityTheme.this.finish();

        } else {
            // With offerings loaded, it opens the subscribe screen. Otherwise an internet dialog
            // is shown and kept in internetDialog for onPause.
            if (loadOfferings(this)) {
                subscribeFromMenu = false;
                startActivity(new Intent(ActivityTheme.this, ActivitySubscribe.class));
                ActivityTheme.this.finish();
            } else {
                internetDialog = new Dialog(ActivityTheme.this,R.style.efStyleDialog);
                showInternetDialog(internetDialog);
            }
        }
    }
}
