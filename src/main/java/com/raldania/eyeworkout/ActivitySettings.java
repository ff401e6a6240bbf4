/*
 * Shows settings in one of two layouts, picked in onCreate from AppState.settingsFromMenu:
 * app-wide links plus a schedule entry, or controls for the one exercise taken from
 * AppState.exerciseSequence. Click handlers update shared AppState fields and preferences, then
 * usually start another activity and finish this one. onResume picks the rate or ads-off label
 * with the same rule onButtonAdsOff uses to pick its action, so the two must change together.
 * Dialogs live in static fields so onPause can dismiss and clear whichever is open.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import app.exercise.ExerciseItem;
import app.exercise.AppState;
import app.exercise.RadioCheckListener;
import app.exercise.SettingsDialogDismissListener;
import app.exercise.DismissCancelListener;
import app.exercise.ItemListAdapter;

/**
 * Settings screen with two layouts chosen by AppState.settingsFromMenu. When it is set, the screen shows
 * app-wide settings (consent, terms, privacy, schedule). When it is cleared, the screen acts on
 * the single exercise at currentIndex, with enable/disable and speed controls.
 */
public class ActivitySettings extends Activity
{
    /**
     * In the exercise layout its text and icon offer the opposite of the exercise's enabled state;
     * in the menu layout onFirstButton opens the recommendation screen instead.
     */
    public Button firstButton;

    /**
     * Relabelled with the schedule icon and text in the menu layout, matching the schedule branch
     * of onButtonSpeed.
     */
    public Button speedButton;

    /**
     * Hidden in the menu layout; in the exercise layout it shows the exerciseIcon entry for
     * currentIndex.
     */
    public ImageView titleImage;
    public TextView titleText;

    /**
     * Text mirrors AppState.voiceTipsEnabled; onCreate sets it and onButtonVoice flips it.
     */
    public TextView voiceText;

    /**
     * Percent speed read from the "factorSpeed" preference, default 100; only 50, 70, 85, 115, 130
     * and 150 select their own radio button.
     */
    public static int speedFactor;

    /**
     * Static, so the exercise chosen in onCreate stays available to onFirstButton when
     * singleExerciseFromList is false.
     */
    public static int currentIndex;

    /**
     * Each open assigns a new Dialog here, and onPause dismisses any non-null one and sets the
     * field back to null.
     */
    public static Dialog speedDialog = null;
    public static Dialog needDialog = null;
    public static Dialog themeDialog = null;
    public static Dialog promptDialog = null;

    /**
     * Assigned in onResume, not onCreate, so showRateLabel and showAdsOffLabel must not run before
     * onResume has looked it up.
     */
    public Button adsOffButton;

    /**
     * Address rateApp pings; tests point it at this machine so that no run reaches the outside.
     */
    public static String pingAddress = "8.8.8.8";

    /**
     * Opens the store page only when a single ping succeeds, and shows the internet dialog
     * otherwise. The ping runs as a blocking process on the calling thread, so it waits at most two
     * seconds for the reply.
     */
    public static void rateApp(Activity currentActivity)
    {
        Runtime runtime = Runtime.getRuntime();

        boolean isConnected = false;

        // A zero exit status from ping counts as online; an IOException or interruption leaves
        // isConnected false, which leads to the internet dialog.
        try
        {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -W 2 " + pingAddress);
            isConnected = (ipProcess.waitFor() == 0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        if (isConnected) // online: open store page
        {
            // The flag is set and committed under "isRateApp" before the store opens, so from then
            // on onResume and onButtonAdsOff stop offering the rating, whether or not the user
            // rates.
            AppState.isRateAppShown = true;
            AppState.prefsEditor.putBoolean("isRateApp", true);
            AppState.prefsEditor.commit();

            Uri marketUri = Uri.parse("market://details?id=" + currentActivity.getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

            // The market scheme needs a store app to handle it; if none does,
            // ActivityNotFoundException falls back to the store's web page.
            try
            {
                currentActivity.startActivity(marketIntent);
            }
            catch (ActivityNotFoundException e)
            {
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + currentActivity.getPackageName())));
            }
        }
        else
        {
            // Kept in promptDialog so onPause can dismiss it.
            promptDialog = new Dialog(currentActivity, R.style.efStyleDialog);
            AppState.showInternetDialog(promptDialog);
        }
    }

    /**
     * Proceeds only when offerings load. Clearing subscribeFromMenu makes ActivitySubscribe return
     * here on exit and tag its events "SubsFromSettings".
     */
    public static void openSubscription(Activity currentActivity)
    {
        // Offerings are checked first, so the subscription screen opens only with offerings
        // loaded; a false result shows the same internet dialog as rateApp.
        if (AppState.loadOfferings(currentActivity))
        {
            AppState.subscribeFromMenu = false;

            Intent currentIntent = new Intent(currentActivity, ActivitySubscribe.class);
            currentActivity.startActivity(currentIntent);
            currentActivity.finish();
        }
        else
        {
            promptDialog = new Dialog(currentActivity, R.style.efStyleDialog);
            AppState.showInternetDialog(promptDialog);
        }
    }

    /**
     * Target depends on AppState.singleExerciseFromList. This activity is finished either way.
     */
    public final void openNextScreen()
    {
        Intent nextIntent;

        // Goes back to the exercise list when the exercise was picked there, otherwise to the
        // workout screen.
        if (AppState.singleExerciseFromList)
            nextIntent = new Intent(this, ActivityXcsList.class);
        else
            nextIntent = new Intent(this, ActivityBasis.class);

        startActivity(nextIntent);
        finish();
    }

    public final void goToMenu()
    {
        // resumeTarget is reset before the menu opens; the NullPointerException handlers in
        // onCreate also land here.
        AppState.resumeTarget = 0;

        Intent currentIntent = new Intent(this, ActivityMenu.class);
        startActivity(currentIntent);
        finish();
    }

    public final void showRateLabel()
    {
        // The label is HTML, so the stars and rate strings are joined with a space and parsed, and
        // the left icon is cleared so only text shows.
        String appRateLabel = getString(R.string.txt_rate_stars) + " " + getString(R.string.txt_rate_app);

        adsOffButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        adsOffButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        adsOffButton.setText(Html.fromHtml(appRateLabel));
    }

    public final void showAdsOffLabel()
    {
        int iconAttr;
        TypedValue typeValue = new TypedValue();

        // The icon is a theme attribute looked up by name, so resolving it against the current
        // theme gives the drawable of the active theme.
        iconAttr = getResources().getIdentifier("icon_ads", "attr", getPackageName());
        getTheme().resolveAttribute(iconAttr, typeValue, true);

        adsOffButton.setCompoundDrawablesWithIntrinsicBounds(typeValue.resourceId, 0, 0, 0);
        adsOffButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_big));
        adsOffButton.setText(getString(R.string.txt_ads_off));
    }

    // BACK
    @Override
    public final void onBackPressed()
    {
        Intent currentIntent;

        // Same routing as onButtonClose: menu when opened from the menu, otherwise the workout
        // screen.
        if (AppState.settingsFromMenu)
            currentIntent = new Intent(this, ActivityMenu.class);
        else
            currentIntent = new Intent(this, ActivityBasis.class);

        startActivity(currentIntent);
        finish();
    }

    public void onButtonTheme(View v)
    {
        themeDialog = new Dialog(this, R.style.efStyleDialog);
        AppState.showThemeDialog(this, themeDialog);
    }

    public void onButtonRestore(View v)
    {
        // subscribeFromMenu is cleared and ActivityRestore's static fields are set before
        // startActivity; restoreMode is true here, while ActivitySubscribe's subscribe button sets
        // it false.
        AppState.subscribeFromMenu = false;

        Intent currentIntent = new Intent(this, ActivityRestore.class);
        ActivityRestore.fromMenu = false;
        ActivityRestore.restoreMode = true;

        startActivity(currentIntent);
        finish();
    }

    public void onButtonConsent(View v)
    {
        // The consent information is requested before the consent flags are reset and the screen
        // is switched.
        AppState.requestConsentInfo(this);

        AppState.consentMode = true;
        AppState.isConsentLoaded = false;

        Intent currentIntent = new Intent(this, ActivityConsent.class);
        // Static field on ActivityConsent, so it is set before the screen starts.
        ActivityConsent.returnTarget = 3;

        startActivity(currentIntent);
        finish();
    }

    public void onButtonClose(View v)
    {
        Intent currentIntent;

        if (AppState.settingsFromMenu)
            currentIntent = new Intent(this, ActivityMenu.class);
        else
            currentIntent = new Intent(this, ActivityBasis.class);

        startActivity(currentIntent);
        finish();
    }

    public void onButtonSpeed(View v)
    {
        // In the settingsFromMenu layout this button opens the schedule screen instead of the speed
        // dialog.
        if (AppState.settingsFromMenu)
        {
            startActivity(new Intent(this, ActivitySchedule.class));
            finish();
        }
        else
        {
            // Built fresh on each tap and stored in speedDialog so onPause can dismiss it.
            speedDialog = new Dialog(this, R.style.efStyleDialog);
            speedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            speedDialog.setContentView(R.layout.dialog_speed);
            speedDialog.setCancelable(true);

            // Copies the dialog's current window attributes so only width and dim change; the
            // dialog spans the screen width with the background dimmed to 0.85.
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(speedDialog.getWindow().getAttributes());
            windowParams.width = AppState.screenWidth;
            windowParams.dimAmount = 0.85f;
            speedDialog.getWindow().setAttributes(windowParams);

            speedFactor = AppState.prefs.getInt("factorSpeed", 100);

            // Normal is the default check, so a stored value the switch does not list, such as 100
            // or 60, leaves Normal checked.
            RadioButton checkedButton = speedDialog.findViewById(R.id.rButtonNormal);

            // For example a stored 85 checks rButtonSlower15 and a stored 130 checks
            // rButtonFaster30.
            switch (speedFactor)
            {
                case 50:
                    checkedButton = speedDialog.findViewById(R.id.rButtonSlower50);
                    break;

                case 70:
                    checkedButton = speedDialog.findViewById(R.id.rButtonSlower30);
                    break;

                case 85:
                    checkedButton = speedDialog.findViewById(R.id.rButtonSlower15);
                    break;

                case 115:
                    checkedButton = speedDialog.findViewById(R.id.rButtonFaster15);
                    break;

                case 130:
                    checkedButton = speedDialog.findViewById(R.id.rButtonFaster30);
                    break;

                case 150:
                    checkedButton = speedDialog.findViewById(R.id.rButtonFaster50);
                    break;
            }

            // The initial check is made before the listener is attached, so loading the saved
            // speed does not trigger RadioCheckListener.
            checkedButton.setChecked(true);

            RadioGroup speedGroup = speedDialog.findViewById(R.id.rGroupSpeed);
            speedGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 1));

            Button okButton = speedDialog.findViewById(R.id.buttonBack);
            okButton.setOnClickListener(new SettingsDialogDismissListener(1));

            speedDialog.setOnCancelListener(new DismissCancelListener(1));

            speedDialog.show();
        }
    }

    public void onButtonAdsOff(View v)
    {
        int tipCount = AppState.menuStartCount;

        // Keep this in step with the label chosen in onResume. The rate offer applies while not
        // yet rated and either premium or menuStartCount is even. For example, a non-premium
        // user with count 3 goes to subscription.
        if (!AppState.isRateAppShown && (AppState.isPremium || (tipCount % 2 == 0)))
            rateApp(this);
        else
            openSubscription(this);
    }

    public void onButtonVoice(View v)
    {
        String listenMode;

        // Flips the flag and its label, commits it under "voiceTips", then logs ON or OFF with the
        // new state.
        if (AppState.voiceTipsEnabled == false)
        {
            voiceText.setText(Html.fromHtml(getString(R.string.txt_voice_tip_on)));
            AppState.voiceTipsEnabled = true;
            listenMode = "ON";
        }
        else
        {
            voiceText.setText(Html.fromHtml(getString(R.string.txt_voice_tip_off)));
            AppState.voiceTipsEnabled = false;
            listenMode = "OFF";
        }

        AppState.prefsEditor.putBoolean("voiceTips", AppState.voiceTipsEnabled);
        AppState.prefsEditor.commit();

        Bundle bundle = new Bundle();

        // send to analytics
        bundle.putString("event_name", "VoiceTipsSwitch");
        bundle.putString("text_switch", listenMode);
        AppState.analytics.logEvent(bundle, "onButtonVoice");
    }

    public void onFirstButton(View v)
    {
        if (AppState.settingsFromMenu)
        {
            Intent currentIntent;
            currentIntent = new Intent(this, ActivityRecommendation.class);
            startActivity(currentIntent);
            finish();
        }
        else
        {
            // From the list, listPosition is shifted by one, so list position 0 addresses exercise
            // index 1; otherwise the exercise chosen in onCreate is used.
            int enableIndex;

            // The index must be in range for exerciseEnabled, exerciseLevel, exerciseIcon and
            // exerciseName.
            if (AppState.singleExerciseFromList)
                enableIndex = AppState.listPosition + 1;
            else
                enableIndex = currentIndex;

            boolean isEnabled = true;

            // The flag is cleared before hasEnabledExercise runs, so the level check already sees
            // this exercise as disabled.
            if (AppState.exerciseEnabled[enableIndex] == true) // disable
            {
                AppState.exerciseEnabled[enableIndex] = false;
                isEnabled = false;

                int levelIndex = AppState.exerciseLevel[enableIndex];

                boolean levelHasEnabled = AppState.hasEnabledExercise(levelIndex);

                if (!levelHasEnabled) // keep it enabled and show the exercises of this level
                {
                    // The disable is undone and a dialog lists every exercise of this level, so
                    // the user can enable another one first.
                    AppState.exerciseEnabled[enableIndex] = true;
                    isEnabled = true;

                    String suggestStr = getString(R.string.txt_toast_need_enable);

                    final ArrayList<ExerciseItem> itemList = new ArrayList<>();

                    // cancelable dialog
                    needDialog = new Dialog(this, R.style.efStyleDialog);
                    needDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    needDialog.setContentView(R.layout.dialog_need);
                    needDialog.setCancelable(true);

                    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                    windowParams.copyFrom(needDialog.getWindow().getAttributes());
                    windowParams.width = AppState.screenWidth;
                    windowParams.dimAmount = 0.85f;
                    needDialog.getWindow().setAttributes(windowParams);

                    View needLayout = needDialog.getWindow().getDecorView().findViewById(android.R.id.content);
                    AppState.applyBackground(this,needLayout, AppState.screenWidth);

                    TextView titleText = needDialog.findViewById(R.id.textTitle);
                    titleText.setText(suggestStr);

                    // Row levelIndex of exerciseTable holds a count in slot 0 followed by that
                    // many exercise indexes, so k runs from 1 up to the count inclusive.
                    int k = 1;
                    int drawResId;
                    int exIndex;

                    while (k <= AppState.exerciseTable[levelIndex][0])
                    {
                        exIndex = AppState.exerciseTable[levelIndex][k];
                        // The exerciseIcon entry is passed as the item's drawable, the same
                        // way onCreate uses it for titleImage.
                        drawResId = AppState.exerciseIcon[exIndex];

                        // Labels count from one: exercise index 4 shows as "5. " followed by its
                        // name.
                        String itemStr = (AppState.exerciseTable[levelIndex][k] + 1) + ". " + AppState.exerciseName[ AppState.exerciseTable[levelIndex][k] ];
                        final ExerciseItem item = new ExerciseItem(itemStr, drawResId);

                        itemList.add(item);

                        k++;
                    }

                    final ItemListAdapter itemAdapter = new ItemListAdapter(this, itemList, 1);

                    ListView mainListView = needDialog.findViewById( R.id.listNeed );

                    mainListView.setAdapter(itemAdapter);

                    Button okButton = needDialog.findViewById(R.id.ButtonOK);
                    okButton.setOnClickListener(new SettingsDialogDismissListener(0));

                    needDialog.setOnCancelListener(new DismissCancelListener(0));

                    needDialog.show();
                }

                // Saved in both cases; when the disable was refused, isEnabled is true again, so
                // the stored value stays enabled and the method returns with the dialog still
                // open.
                AppState.saveExerciseEnabled(enableIndex, isEnabled);

                if (!levelHasEnabled)
                    return;

                // Only a successful disable advances currentStep and clears resumeCount; enabling
                // leaves both unchanged.
                AppState.currentStep++;
                AppState.resumeCount = 0;
            }
            else // enable
            {
                AppState.saveExerciseEnabled(enableIndex, isEnabled);
            }

            // Reached after a successful disable or any enable; the refused disable returned above
            // and stays on this screen.
            openNextScreen();
        }
    }

    // MAIN

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout inflates with the chosen
        // theme's attributes.
        AppState.applyTheme(this);

        try
        {
            setContentView(R.layout.activity_settings);
        }
        catch (RuntimeException e)
        {
            goToMenu();
        }

        // API 28+ window attributes

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // On API 28 and later the window may extend into a short-edge display cutout.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // background

        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The screen background is sized with exerciseAreaSize, while the dialogs here use
        // screenWidth.
        AppState.applyBackground(this, contentView, AppState.exerciseAreaSize);

        // ADS

        if (!AppState.isPremium || !AppState.isConsentLoaded)
            AppState.requestConsentInfo(this);

        // UI

        firstButton = findViewById(R.id.ButtonFirst);
        speedButton = findViewById(R.id.ButtonSpeed);

        titleImage = findViewById(R.id.imgTitle);
        titleText = findViewById(R.id.txtTitle);

        voiceText = findViewById(R.id.ButtonVoice);

        TextView consentText = findViewById(R.id.ButtonConsent);
        TextView eulaText = findViewById(R.id.txtEULA);
        TextView privacyText = findViewById(R.id.txtPrivacy);

        try
        {
            // The exercise layout hides the consent, terms and privacy links; the menu layout
            // hides the title image instead.
            if (!AppState.settingsFromMenu)
            {
                consentText.setVisibility(View.GONE);
                eulaText.setVisibility(View.GONE);
                privacyText.setVisibility(View.GONE);
            }
            else // show consent button for EEA users
            {
                titleImage.setVisibility(View.GONE);

                // The consent link shows only for non-premium users when consent is required,
                // underlined through HTML.
                if (!AppState.isPremium && AppState.consentRequired)
                {
                    String btn_consent_eea = "<u>" + getString(R.string.txt_consent_eea) + "</u>";
                    consentText.setText(Html.fromHtml(btn_consent_eea));
                }
                else
                    consentText.setVisibility(View.GONE);

                // Terms and privacy are HTML anchors built from string resources;
                // LinkMovementMethod makes their links tappable.
                String btn_terms = "<a href=\"" + getString(R.string.txt_url_terms) + "\">" + getString(R.string.txt_terms) + "</a>";
                String btn_privacy = "<a href=\"" + getString(R.string.txt_url_privacy) + "\">" + getString(R.string.txt_privacy) + "</a>";

                eulaText.setText(Html.fromHtml(btn_terms));
                privacyText.setText(Html.fromHtml(btn_privacy));

                eulaText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        catch (NullPointerException e)
        {
            goToMenu();
        }

        try
        {
            TypedValue typeValue = new TypedValue();

            if (!AppState.settingsFromMenu)
            {
                // An entry of 0 shows the next step's exercise when a next step exists: with
                // currentStep 2 and a 0 entry, currentIndex takes exerciseSequence[3]; with no
                // next step, currentIndex keeps its earlier static value.
                int index = AppState.exerciseSequence[AppState.currentStep];

                if (index == 0) // pick next
                {
                    if (AppState.currentStep + 1 < AppState.stepTotal)
                        currentIndex = AppState.exerciseSequence[AppState.currentStep + 1];
                }
                else
                    currentIndex = index;

                titleImage.setImageResource((AppState.exerciseIcon[currentIndex]));

                titleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.text_padding));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                titleText.setTypeface(null, Typeface.NORMAL);
                titleText.setText(AppState.exerciseName[currentIndex]);

                // An enabled exercise gets the disable text with the "icon_no" attribute, a
                // disabled one the enable text with "icon_yes".
                if (AppState.exerciseEnabled[currentIndex])
                {
                    firstButton.setText(getString(R.string.txt_show_xcs_disable));

                    int iconAttr = getResources().getIdentifier("icon_no", "attr", getPackageName());
                    getTheme().resolveAttribute(iconAttr, typeValue, true);
                }
                else
                {
                    firstButton.setText(getString(R.string.txt_show_xcs_enable));

                    int iconAttr = getResources().getIdentifier("icon_yes", "attr", getPackageName());
                    getTheme().resolveAttribute(iconAttr, typeValue, true);
                }

                firstButton.setCompoundDrawablesWithIntrinsicBounds(typeValue.resourceId, 0, 0, 0);
            }
            else
            {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleText.setGravity(Gravity.CENTER);

                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_big));
                titleText.setText(getString(R.string.txt_menu_settings));

                // The speed slot becomes the schedule entry, matching the settingsFromMenu branch
                // of onButtonSpeed.
                int iconAttr = getResources().getIdentifier("icon_schedule", "attr", getPackageName());
                getTheme().resolveAttribute(iconAttr, typeValue, true);

                speedButton.setCompoundDrawablesWithIntrinsicBounds(typeValue.resourceId, 0, 0, 0);
                speedButton.setText(R.string.txt_schedule);
            }

            if (AppState.voiceTipsEnabled == true)
                voiceText.setText(Html.fromHtml(getString(R.string.txt_voice_tip_on)));
            else
                voiceText.setText(Html.fromHtml(getString(R.string.txt_voice_tip_off)));
        }
        catch (NullPointerException e)
        {
            AppState.resumeTarget = 0;
            goToMenu();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        adsOffButton = findViewById(R.id.ButtonAdsOff);

        // After the rating was shown, premium users see no button and others the ads-off label;
        // before that, premium users or an even menuStartCount see the rate label, so a
        // non-premium user with count 4 who has not rated sees it.
        if (AppState.isRateAppShown)
        {
            if (AppState.isPremium)
                adsOffButton.setVisibility(View.GONE);
            else
                showAdsOffLabel();
        }
        else if (AppState.isPremium || (AppState.menuStartCount % 2 == 0))
            showRateLabel();
        else
            showAdsOffLabel();

        // The rewarded ad is shown only in the settingsFromMenu layout.
        if (AppState.settingsFromMenu && AppState.shouldShowAd(this))
            AppState.rewardedAd.show(this);
    }

    @Override
    public final void onPause()
    {
        // Each dialog is dismissed and its static cleared before super.onPause, so none stays
        // attached to this window and a later pause does not touch a stale reference.
        if (themeDialog != null)
        {
            themeDialog.dismiss();
            themeDialog = null;
        }

        if (promptDialog != null)
        {
            promptDialog.dismiss();
            promptDialog = null;
        }

        if (speedDialog != null)
        {
            speedDialog.dismiss();
            speedDialog = null;
        }

        if (needDialog != null)
        {
            needDialog.dismiss();
            needDialog = null;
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
        super.onDestroy();
    }
}
