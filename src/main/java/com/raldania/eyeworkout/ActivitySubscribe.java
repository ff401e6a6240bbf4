/*
 * Shows the premium subscription screen with a rotating slide image, subscribe, restore, back and
 * help actions, and terms and privacy links. Each exit path calls AppState.leaveSubscribe before
 * starting the next activity and finishing this one. AppState.subscribeFromMenu decides both where
 * back leads and the source tag sent with each analytics event. Slides advance through
 * slideRunnable, posted on slideHandler 2400 ms after onCreate and removed in onDestroy.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.activity.e_2;

import app.exercise.DismissClickListener;

import app.exercise.DismissOnCancelListener;
import app.exercise.AppState;
import app.exercise.SubscribeImageFactory;

public class ActivitySubscribe extends Activity
{
    public ImageSwitcher slideSwitcher;
    public Handler slideHandler;
    public int slideIndex;
    /**
     * Four slides in display order; slideIndex starts at 0 and indexes this array.
     */
    public final int[] slideImages = {R.drawable.subs_slide_1, R.drawable.subs_slide_2, R.drawable.subs_slide_3, R.drawable.subs_slide_4};

    public TextView subsText1;
    public TextView subsText2;
    public TextView subsText3;
    public TextView subsText4;

    /**
     * Resolved from the color_week and color_main theme attributes in onCreate.
     */
    public int colorWeek;
    public int colorMain;

    /**
     * Static so onPause can dismiss an open help dialog and clear the reference.
     */
    public static Dialog helpDialog = null;

    public final void exitScreen()
    {
        AppState.leaveSubscribe();

        Intent currentIntent;

        // True returns to the menu; false returns to settings, which clears the flag before
        // opening this screen.
        if (AppState.subscribeFromMenu)
            currentIntent = new Intent(this, ActivityMenu.class);
        else
            currentIntent = new Intent(this, ActivitySettings.class);

        startActivity(currentIntent);
        finish();
    }

    public final void goToMenu()
    {
        AppState.leaveSubscribe();
        AppState.resumeTarget = 0;

        Intent currentIntent = new Intent(this, ActivityMenu.class);
        startActivity(currentIntent);
        finish();
    }

    public final void logEvent(String textAction)
    {
        // A NullPointerException while logging, such as a missing analytics object, sends the user
        // to the menu.
        try
        {
            Bundle bundle = new Bundle();

            String menuSource;

            if (AppState.subscribeFromMenu)
                menuSource = "SubsFromMenu";
            else
                menuSource = "SubsFromSettings";

            // send to analytics
            bundle.putString("event_name", textAction);
            bundle.putString("text_from", menuSource);
            AppState.analytics.logEvent(bundle, "SubscriptionScreen");
        }
        catch (NullPointerException e)
        {
            goToMenu();
        }
    }

    // BACK
    @Override
    public final void onBackPressed()
    {
        exitScreen();
    }

    public void onButtonSubscribe(View v)
    {
        logEvent("onButtonSubscribe");

        AppState.leaveSubscribe();

        Intent currentIntent = new Intent(this, ActivityRestore.class);
        // fromMenu and restoreMode are static fields on ActivityRestore and are set before
        // startActivity; subscribe opens it with restoreMode false and restore with true.
        ActivityRestore.fromMenu = AppState.subscribeFromMenu;
        ActivityRestore.restoreMode = false;
        startActivity(currentIntent);
        finish();
    }

    public void onButtonRestore(View v)
    {
        logEvent("onButtonRestore");

        AppState.leaveSubscribe();

        Intent currentIntent = new Intent(this, ActivityRestore.class);
        ActivityRestore.fromMenu = AppState.subscribeFromMenu;
        ActivityRestore.restoreMode = true;
        startActivity(currentIntent);
        finish();
    }

    public void onButtonBack(View v)
    {
        exitScreen();
    }

    public void onButtonHelp(View v)
    {
        helpDialog = new Dialog(this, R.style.efStyleDialog);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.dialog_theme_help);
        helpDialog.setCancelable(true);

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(helpDialog.getWindow().getAttributes());
        windowParams.width = AppState.screenWidth;
        windowParams.dimAmount = 0.85f;
        helpDialog.getWindow().setAttributes(windowParams);

        View contentView = helpDialog.getWindow().getDecorView().findViewById(android.R.id.content);
        AppState.applyBackground(this, contentView, AppState.screenWidth);

        TextView textView = helpDialog.findViewById(R.id.textHelp);
        // Help text is one HTML string built from resources, with bullets and line breaks as
        // markup.
        textView.setText(Html.fromHtml(getString(R.string.txt_theme_demo_buy_help_2) + "<br><br>" +
                getString(R.string.txt_custom_help_1) +"<br><b>&bull; </b>" + getString(R.string.txt_custom_help_2) + "<br><b>&bull; </b>" +
                getString(R.string.txt_custom_help_3) + "<br><b>&bull; </b>" + getString(R.string.txt_custom_help_4) + "<br><b>&bull; </b>" +
                getString(R.string.txt_custom_help_5) + "<br><br>" +
                getString(R.string.txt_custom_help_warning) + "<br><br>" + getString(R.string.txt_custom_video) + " " +
                getString(R.string.txt_custom_video_url) + "<br><br>" + getString(R.string.txt_subscribe_premium)));

        Button yesButton = helpDialog.findViewById(R.id.ButtonSubscription);
        // The shared help layout's subscription button is hidden on this screen.
        yesButton.setVisibility(View.GONE);

        Button okButton = helpDialog.findViewById(R.id.ButtonOK);
        okButton.setOnClickListener(new DismissClickListener(helpDialog, 2));

        helpDialog.setOnCancelListener(new DismissOnCancelListener(3, this));

        helpDialog.show();
    }

    // MAIN

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so theme attributes resolve for the layout
        // and for the colors read below.
        AppState.applyTheme(this);

        try
        {
            setContentView(R.layout.activity_subscribe);
        }
        catch (RuntimeException e)
        {
            goToMenu();
        }

        // API 28+ window attributes

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Logged before the UI lookups, so the screen event is sent even if a lookup later fails.
        logEvent("ShowSubscriptionScreen");

        // UI

        try
        {
            Button subscribeButton = findViewById(R.id.ButtonSubscribe);

            // The button text comes from AppState.subscribeButtonText.
            subscribeButton.setText(AppState.subscribeButtonText);

            TextView titleText = findViewById(R.id.subscribeTitle);

            titleText.setText(getString(R.string.txt_premium) + " " + getString(R.string.txt_subscription));

            TextView textSubscribe = findViewById(R.id.subscribeTerms);
            // ScrollingMovementMethod lets the terms text scroll inside its view.
            textSubscribe.setMovementMethod(new ScrollingMovementMethod());

            TextView eulaText = findViewById(R.id.txtEULA);
            TextView privacyText = findViewById(R.id.txtPrivacy);

            String btn_terms = "<a href=\"" + getString(R.string.txt_url_terms) + "\">" + getString(R.string.txt_terms) + "</a>";
            String btn_privacy = "<a href=\"" + getString(R.string.txt_url_privacy) + "\">" + getString(R.string.txt_privacy) + "</a>";

            eulaText.setText(Html.fromHtml(btn_terms));
            privacyText.setText(Html.fromHtml(btn_privacy));

            eulaText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch (NullPointerException e)
        {
            goToMenu();
        }

        slideSwitcher = findViewById(R.id.imgSwitcher);

        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_ef);
        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left_ef);
        slideSwitcher.setInAnimation(animIn);
        slideSwitcher.setOutAnimation(animOut);

        // The factory must be set before the first setImageResource, because ImageSwitcher builds
        // its image views from it.
        slideSwitcher.setFactory(new SubscribeImageFactory(this));

        slideIndex = 0;
        slideSwitcher.setImageResource(slideImages[slideIndex]);

        subsText1 = findViewById(R.id.textSubs1);
        subsText2 = findViewById(R.id.textSubs2);
        subsText3 = findViewById(R.id.textSubs3);
        subsText4 = findViewById(R.id.textSubs4);

        TypedValue value = new TypedValue();

        // One TypedValue is reused, so each resource id is read right after its resolveAttribute
        // call.
        getTheme().resolveAttribute(R.attr.color_week, value, true);
        colorWeek = getResources().getColor(value.resourceId);

        getTheme().resolveAttribute(R.attr.color_main, value, true);
        colorMain = getResources().getColor(value.resourceId);

        slideHandler = new Handler();
        // The first slide change is scheduled 2400 ms after creation.
        slideHandler.postDelayed(slideRunnable, 2400);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        if (helpDialog != null)
        {
            helpDialog.dismiss();
            helpDialog = null;
        }

        super.onPause();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroy()
    {
        // Removes any pending post so the runnable cannot run after the activity is destroyed.
        slideHandler.removeCallbacks(slideRunnable);

        super.onDestroy();
    }

    /**
     * Created with 15 and this activity by a field initializer, so it exists before onCreate posts
     * it.
     */
    public final e_2 slideRunnable = new e_2(15, this);
}
