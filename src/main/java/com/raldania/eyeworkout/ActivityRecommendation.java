/*
 * Shows a workout recommendation for the value in AppState.recommendationNum. A radio group marks
 * the matching condition, and four icon-and-text slots preview suggested workouts.
 * showRecommendation fills these in onCreate before the radio listener is attached. Confirming
 * logs the number, stores it with the passed flag in preferences, and moves on to onboarding the
 * first time and to settings after that. Help opens ActivityHelps, and back is ignored.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.exercise.AppState;
import app.exercise.RadioCheckListener;

public class ActivityRecommendation extends Activity {

    /**
     * Radio group whose checked button mirrors the recommendation number.
     */
    public RadioGroup workoutGroup;

    /**
     * Four preview slots filled in pairs by showRecommendation; image n and text n always describe
     * the same workout.
     */
    public ImageView workoutImage1;
    public ImageView workoutImage2;
    public ImageView workoutImage3;
    public ImageView workoutImage4;

    public TextView workoutText1;
    public TextView workoutText2;
    public TextView workoutText3;
    public TextView workoutText4;

    /**
     * Clears resumeTarget, opens the menu and finishes. It is used when the layout or a radio
     * check fails.
     */
    public final void returnToMenu() {
        AppState.resumeTarget = 0;
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }

    /**
     * Maps 1 to myopia, 2 to hyperopia, 3 to accommodation, 4 to amblyopia, 5 to relax and 6 to
     * sharp. Every other value takes the default common set. The fourth slot is the quick workout
     * in every case. For example, num 4 checks the amblyopia button and fills the slots with full,
     * amblyopia, medium and quick.
     */
    public final void showRecommendation(int num) {
        switch (num) {
            case 1:
                try {
                    workoutGroup.check(R.id.rButtonMyopia);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_myopia);
                workoutImage2.setImageResource(R.drawable.icon_start_full);
                workoutImage3.setImageResource(R.drawable.icon_start_accommodation);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_myopia);
                workoutText2.setText(R.string.txt_start_full);
                workoutText3.setText(R.string.txt_start_accommodation);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            case 2:
                try {
                    workoutGroup.check(R.id.rButtonHyperopia);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_hyperopia);
                workoutImage2.setImageResource(R.drawable.icon_start_full);
                workoutImage3.setImageResource(R.drawable.icon_start_accommodation);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_hyperopia);
                workoutText2.setText(R.string.txt_start_full);
                workoutText3.setText(R.string.txt_start_accommodation);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            case 3:
                try {
                    workoutGroup.check(R.id.rButtonAccommodation);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_full);
                workoutImage2.setImageResource(R.drawable.icon_start_accommodation);
                workoutImage3.setImageResource(R.drawable.icon_start_amblyopia);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_full);
                workoutText2.setText(R.string.txt_start_accommodation);
                workoutText3.setText(R.string.txt_start_amblyopia);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            case 4:
                try {
                    workoutGroup.check(R.id.rButtonAmblyopia);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_full);
                workoutImage2.setImageResource(R.drawable.icon_start_amblyopia);
                workoutImage3.setImageResource(R.drawable.icon_start_medium);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_full);
                workoutText2.setText(R.string.txt_start_amblyopia);
                workoutText3.setText(R.string.txt_start_medium);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            case 5:
                try {
                    workoutGroup.check(R.id.rButtonRelax);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_antistress);
                workoutImage2.setImageResource(R.drawable.icon_start_dry);
                workoutImage3.setImageResource(R.drawable.icon_start_medium);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_antistress);
                workoutText2.setText(R.string.txt_start_dry);
                workoutText3.setText(R.string.txt_start_medium);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            case 6:
                try {
                    workoutGroup.check(R.id.rButtonSharp);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_sharp);
                workoutImage2.setImageResource(R.drawable.icon_start_full);
                workoutImage3.setImageResource(R.drawable.icon_start_accommodation);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_sharp);
                workoutText2.setText(R.string.txt_start_full);
                workoutText3.setText(R.string.txt_start_accommodation);
                workoutText4.setText(R.string.txt_start_quick);
                break;
            // The default covers any number outside 1 to 6, such as 0 or the 7 that onButtonOK
            // stores in place of a value below 1.
            default:
                try {
                    workoutGroup.check(R.id.rButtonCommon);
                } catch (RuntimeException e) {
                    this.returnToMenu();
                }
                workoutImage1.setImageResource(R.drawable.icon_start_full);
                workoutImage2.setImageResource(R.drawable.icon_start_accommodation);
                workoutImage3.setImageResource(R.drawable.icon_start_medium);
                workoutImage4.setImageResource(R.drawable.icon_start_quick);
                workoutText1.setText(R.string.txt_start_full);
                workoutText2.setText(R.string.txt_start_accommodation);
                workoutText3.setText(R.string.txt_start_medium);
                workoutText4.setText(R.string.txt_start_quick);
        }
    }

    @Override
    public final void onBackPressed() {
        // onBackPressed disabled for wizard
    }

    /**
     * onButtonHelp
     * @param view View
     */
    public void onButtonHelp(View view) {
        // ActivityHelps is started with AppState.helpPage set to 98, and this screen finishes.
        AppState.helpPage = 98;
        startActivity(new Intent(this, ActivityHelps.class));
        finish();
    }

    /**
     * onButtonOK
     * @param view View
     */
    public void onButtonOK(View view) {
        // The first confirmation leads to onboarding and sets isRecommendationPassed in memory;
        // every later one goes to settings.
        Intent proceedToSettingsOrOnboard;

        if (AppState.isRecommendationPassed) {
            proceedToSettingsOrOnboard = new Intent(this, ActivitySettings.class);
        } else {
            proceedToSettingsOrOnboard = new Intent(this, ActivityOnboard.class);
            AppState.isRecommendationPassed = true;
        }
        try {
            Bundle bundle = new Bundle();
            // The event name uses the number before it is normalised, so a 0 is logged as
            // EventRecommendation_0 but stored as 7.
            bundle.putString("event_name", "EventRecommendation_" + AppState.recommendationNum);
            bundle.putString("text_from", "ProceedRecommendation");
            AppState.analytics.logEvent(bundle, "RecommendationScreen");

            if (AppState.recommendationNum < 1) {
                AppState.recommendationNum = 7;
            }
            // Both values are committed together under recommendationNum and recommendationPassed.
            AppState.prefsEditor.putInt("recommendationNum", AppState.recommendationNum);
            AppState.prefsEditor.putBoolean("recommendationPassed", AppState.isRecommendationPassed);
            AppState.prefsEditor.commit();
        } catch (NullPointerException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
            return;
        }
        startActivity(proceedToSettingsOrOnboard);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.applyTheme(this);

        // If the layout cannot be inflated, returnToMenu runs.
        try {
            setContentView(R.layout.activity_recommendation);
        } catch (RuntimeException e) {
            returnToMenu();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        final View v = getWindow().getDecorView().findViewById(android.R.id.content);
        AppState.applyBackground(this, v, AppState.exerciseAreaSize);

        // All nine view fields must be found here, because showRecommendation writes to each of
        // them.
        workoutGroup = findViewById(R.id.rGroupSelect);

        workoutImage1 = findViewById(R.id.imgWorkout1);
        workoutImage2 = findViewById(R.id.imgWorkout2);
        workoutImage3 = findViewById(R.id.imgWorkout3);
        workoutImage4 = findViewById(R.id.imgWorkout4);

        workoutText1 = findViewById(R.id.tViewWorkout1);
        workoutText2 = findViewById(R.id.tViewWorkout2);
        workoutText3 = findViewById(R.id.tViewWorkout3);
        workoutText4 = findViewById(R.id.tViewWorkout4);

        showRecommendation(AppState.recommendationNum);

        // The listener is attached after the first showRecommendation call, so the initial radio
        // check does not reach it; only later changes of the checked button do.
        workoutGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 0));
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Every resume may show a rewarded ad, whenever AppState.shouldShowAd allows it.
        if (AppState.shouldShowAd(this)) {
            AppState.rewardedAd.show(this);
        }
    }

    /**
     * These lifecycle overrides only call through to Activity, and being final they cannot be
     * changed by subclasses.
     */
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
