/*
 * Loads the stored settings on every start and redirects to the agreement or onboarding screens
 * until both are done. Otherwise it counts the start, inflates the menu, and may show either the
 * subscription-end notice or the news. Its buttons open other screens and finish this one. The
 * workout buttons first build an exercise sequence from AppState's preset tables before starting
 * ActivityBasis. Dialogs are built through buildDialog and held in static fields so
 * MenuDialogListener can close them and onPause can dismiss them. For a user on the first start,
 * onResume starts a colour pulse on the quick button, and onPause cancels it.
 */
package com.raldania.eyeworkout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.e_2;

import app.exercise.AppState;
import app.exercise.DialogCancelListener;
import app.exercise.MenuButtonListener;
import app.exercise.MenuDialogListener;
import app.exercise.MenuColorAnimator;
import app.exercise.SmartTechButtonListener;

/**
 * Main menu and launcher. Every other screen returns here by starting a new instance, so onCreate
 * rebuilds the app state from the preferences each time. It has no "layout failed, go to the
 * menu" fallback, because that would restart itself.
 */
public class ActivityMenu extends Activity {

    /**
     * Kept static so the dialog listeners can dismiss them and onPause can dismiss whichever is
     * open; nulled afterwards so a later pause does not dismiss a stale dialog.
     */
    public static Dialog dialogExit, dialogCustom, dialogNews, dialogSubscriptionEnd, internetDialog;

    /**
     * State of the news dialog's "do not show again" box, passed to AppState.saveNewsDate.
     */
    public boolean newsChecked;

    /**
     * News items by AppState.newsId (1, 2, 3): the code of the news button for
     * MenuButtonListener (9 opens the custom workouts, over 10 previews theme code - 10, anything
     * else opens the link txt_news_URL_<newsId>), its label and the news text.
     */
    public static final int[] newsActions = {0, 9, 13};
    /**
     * Indexed by newsId - 1 like newsActions, so all three arrays must keep the same length and
     * order, and showNews needs newsId between 1 and 3.
     */
    public static final int[] newsButtons = {R.string.txt_menu_news_button_1, R.string.txt_menu_news_button_2,
            R.string.txt_menu_news_button_3};
    public static final int[] newsTexts = {R.string.txt_menu_news_1, R.string.txt_menu_news_2,
            R.string.txt_menu_news_3};

    /**
     * Both are looked up in onCreate and stay null when onCreate redirects to the wizard before
     * the layout is set.
     */
    public Button buttonStartQuick;
    public ScrollView scrollWorkouts;
    /**
     * Non-null only while the highlight runs; onResume uses null to decide whether to start it.
     */
    public ValueAnimator quickAnimator;

    /**
     * Opens the custom workout editor; the caller has set AppState.customSlot.
     */
    public static void startCustom(ActivityMenu menu) {
        menu.startActivity(new Intent(menu, ActivityCustom.class));
        menu.finish();
    }

    /**
     * Same dialog setup as every dialog of the app: no title, full screen width, strong dim.
     */
    public final Dialog buildDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.efStyleDialog);
        AppState.setUpDialog(dialog, layout);
        // The dialog's content view gets the app background sized by the screen width.
        AppState.applyBackground(this, dialog.getWindow().getDecorView().findViewById(android.R.id.content), AppState.screenWidth);
        return dialog;
    }

    /**
     * The menu is the root screen, so back asks whether to leave the app.
     */
    @Override
    public final void onBackPressed() {
        // A new dialog is built on every back press and replaces the static reference.
        dialogExit = buildDialog(R.layout.dialog_exit);
        dialogExit.setCancelable(true);
        dialogExit.findViewById(R.id.ButtonNo).setOnClickListener(new MenuDialogListener(this, 1));
        dialogExit.findViewById(R.id.ButtonYes).setOnClickListener(new MenuDialogListener(this, 2));
        dialogExit.setOnCancelListener(new DialogCancelListener(0));
        dialogExit.show();
    }

    public void onButtonCustomSelect(View view) {
        dialogCustom = buildDialog(R.layout.dialog_menu_custom);
        dialogCustom.setCancelable(true);
        // Each slot button shows the name and icon the slot was given (ActivityRename).
        final int currentSlot = AppState.customSlot;
        final int[] slotButtons = {R.id.ButtonSlot1, R.id.ButtonSlot2, R.id.ButtonSlot3};
        for (int slot = 1; slot <= 3; slot++) {
            AppState.customSlot = slot;
            AppState.loadCustomWorkout(this);
            final Button slotButton = dialogCustom.findViewById(slotButtons[slot - 1]);
            // customName and iconResId are read right after each load, before the next slot
            // overwrites them.
            slotButton.setText(AppState.customName);
            slotButton.setCompoundDrawablesWithIntrinsicBounds(AppState.iconResId, 0, 0, 0);
        }
        AppState.customSlot = currentSlot;
        // Indices 3 to 7 match the cases of MenuDialogListener: the three slots, help and close.
        dialogCustom.findViewById(R.id.ButtonSlot1).setOnClickListener(new MenuDialogListener(this, 3));
        dialogCustom.findViewById(R.id.ButtonSlot2).setOnClickListener(new MenuDialogListener(this, 4));
        dialogCustom.findViewById(R.id.ButtonSlot3).setOnClickListener(new MenuDialogListener(this, 5));
        dialogCustom.findViewById(R.id.ButtonCustomHelp).setOnClickListener(new MenuDialogListener(this, 6));
        dialogCustom.findViewById(R.id.ButtonCustomClose).setOnClickListener(new MenuDialogListener(this, 7));
        // Cancelling with back or an outside touch goes to DialogCancelListener with 1, while the
        // exit dialog uses 0.
        dialogCustom.setOnCancelListener(new DialogCancelListener(1));
        dialogCustom.show();
    }

    public void onButtonExercises(View view) {
        startActivity(new Intent(this, ActivityXcsList.class));
        finish();
    }

    public void onButtonHelp(View view) {
        AppState.helpPage = 0;
        startActivity(new Intent(this, ActivityHelps.class));
        finish();
    }

    /**
     * settingsFromMenu is set here because a custom workout leaves it false, and settings opened from
     * the menu must show the app-wide layout and come back here.
     */
    public void onButtonSettings(View view) {
        AppState.settingsFromMenu = true;
        startActivity(new Intent(this, ActivitySettings.class));
        finish();
    }

    /**
     * Proceeds only when offerings load. Setting subscribeFromMenu makes ActivitySubscribe return to
     * the menu and tag its events "SubsFromMenu".
     */
    public void onButtonSubscribe(View view) {
        // Without offerings, the subscribe screen is not opened and an internet dialog is shown
        // instead. That dialog is held statically so onPause can dismiss it.
        if (AppState.loadOfferings(this)) {
            AppState.subscribeFromMenu = true;
            startActivity(new Intent(this, ActivitySubscribe.class));
            finish();
        } else {
            internetDialog = new Dialog(this, R.style.efStyleDialog);
            AppState.showInternetDialog(internetDialog);
        }
    }

    public void onCheckNews(View view) {
        // Only records the box; nothing is saved until the news close button passes it to
        // saveNewsDate.
        newsChecked = ((CheckBox) view).isChecked();
    }

    /**
     * The ten workout buttons; the number is the row of AppState's preset table.
     */
    public void onButtonWorkout(View view) {
        // An id not listed here starts nothing.
        switch (view.getId()) {
            case R.id.buttonStartQuick: startPreset(0); break;
            case R.id.buttonStartMedium: startPreset(1); break;
            case R.id.buttonStartFull: startPreset(2); break;
            case R.id.buttonStartMyopia: startPreset(3); break;
            case R.id.buttonStartHyperopia: startPreset(4); break;
            case R.id.buttonStartAccommodation: startPreset(5); break;
            case R.id.buttonStartAmblyopia: startPreset(6); break;
            case R.id.buttonStartAntistress: startPreset(7); break;
            case R.id.buttonStartDry: startPreset(8); break;
            case R.id.buttonStartSharp: startPreset(9); break;
        }
    }

    /**
     * Builds the preset's sequence: for each of its levels the first enabled exercise of that
     * level (the keep-one-enabled rule leaves one in every level), then starts the workout the
     * same way ActivityCustom.onButtonGo does.
     */
    public final void startPreset(int preset) {
        if (AppState.isFirstStart) AppState.markFirstStartDone("FromMenu");
        AppState.singleExerciseFromList = false;
        AppState.levelName = AppState.presetName[preset];
        AppState.workoutMode = AppState.presetWorkoutMode[preset];
        AppState.speedMultiplier = AppState.presetMultiplier[preset];
        final int[] levels = AppState.presetLevels[preset];
        // The sequence and interval arrays each get one zero-filled entry per level of the preset.
        AppState.stepTotal = levels.length;
        AppState.exerciseSequence = new int[AppState.stepTotal];
        AppState.customStepIntervals = new int[AppState.stepTotal];
        // members[0] is the number of exercises in the level, and members[1] to
        // members[members[0]] are their ids. For members {3, 7, 8, 9} with 7 disabled and 8
        // enabled, step i gets exercise 8.
        for (int i = 0; i < levels.length; i++) {
            final int[] members = AppState.exerciseTable[levels[i]];
            for (int k = 1; k <= members[0]; k++) {
                if (AppState.exerciseEnabled[members[k]]) {
                    AppState.exerciseSequence[i] = members[k];
                    break;
                }
            }
        }
        // Logging and the session reset come after the sequence is built and before ActivityBasis
        // starts. The exercise views read exerciseSequence, workoutMode and speedMultiplier, as
        // TripleSoundView shows.
        AppState.logLevelStart();
        AppState.resetSession();
        startActivity(new Intent(this, ActivityBasis.class));
        finish();
    }

    /**
     * Not cancelable: it closes only through its buttons, so showing it is always recorded. The
     * news button's action is newsActions[newsId - 1].
     */
    public final void showNews() {
        // newsId 1 maps to index 0 of the three news arrays.
        final int newsIndex = AppState.newsId - 1;
        // Each showing starts unticked, so an earlier tick is not carried into this one.
        newsChecked = false;
        dialogNews = buildDialog(R.layout.dialog_menu_news);
        dialogNews.setCancelable(false);
        ((TextView) dialogNews.findViewById(R.id.textNews)).setText(newsTexts[newsIndex]);
        Button buttonAction = dialogNews.findViewById(R.id.ButtonNewsAction);
        buttonAction.setText(newsButtons[newsIndex]);
        buttonAction.setOnClickListener(new MenuButtonListener(this, newsActions[newsIndex], this));
        dialogNews.findViewById(R.id.ButtonNewsClose).setOnClickListener(new MenuDialogListener(this, 0));
        dialogNews.show();
    }

    /**
     * Same text as ActivityRestore shows for an inactive subscription. Not cancelable, so the
     * notice is acknowledged (and the free theme restored) through its button.
     */
    public final void showSubscriptionEnd() {
        dialogSubscriptionEnd = buildDialog(R.layout.dialog_menu_end);
        dialogSubscriptionEnd.setCancelable(false);
        ((TextView) dialogSubscriptionEnd.findViewById(R.id.textEnd)).setText(Html.fromHtml(
                "<b>" + getString(R.string.txt_subscribe_end_1) + "<br>&bull; </b>"
                        + getString(R.string.txt_subscribe_end_2) + "<br><b>&bull; </b>"
                        + getString(R.string.txt_subscribe_end_3) + "<br><b>&bull; </b>"
                        + getString(R.string.txt_subscribe_end_4) + "<br><b>&bull; </b>"
                        + getString(R.string.txt_subscribe_end_5) + "<br><br>"
                        + getString(R.string.txt_subscribe_end_6)));
        // This button is the only way to close the notice, since the dialog is not cancelable.
        dialogSubscriptionEnd.findViewById(R.id.ButtonEndOK).setOnClickListener(new SmartTechButtonListener());
        dialogSubscriptionEnd.show();
    }

    /**
     * For a user who has not started a workout yet: the list scrolls to the quick workout once it
     * is laid out, and the quick button's text pulses between the theme's two colours.
     */
    public final void highlightQuick() {
        // One TypedValue is reused, and each colour is read right after its attribute is resolved.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_main, typedValue, true);
        int colorMain = getResources().getColor(typedValue.resourceId, getTheme());
        getTheme().resolveAttribute(R.attr.color_week, typedValue, true);
        int colorWeek = getResources().getColor(typedValue.resourceId, getTheme());
        // ofArgb blends the two colours channel by channel. At 800 ms each way with reverse
        // repeat, one full pulse takes 1600 ms, and it runs until cancelled.
        quickAnimator = ValueAnimator.ofArgb(colorMain, colorWeek);
        quickAnimator.setDuration(800);
        quickAnimator.setRepeatCount(ValueAnimator.INFINITE);
        quickAnimator.setRepeatMode(ValueAnimator.REVERSE);
        quickAnimator.addUpdateListener(new MenuColorAnimator(this));
        quickAnimator.start();
        scrollWorkouts.post(new e_2(14, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are loaded first because every check below reads the flags this fills.
        AppState.loadSettings(this);
        // A single exercise from the list sets this; every way back to the menu must clear it, or
        // the next workout would open as a single exercise.
        AppState.singleExerciseFromList = false;
        // Consent information is asked for at every start (as settings does), so the wizard
        // knows whether to show the consent form and ads can load once it is settled.
        if (!AppState.isPremium || !AppState.isConsentLoaded) AppState.requestConsentInfo(this);
        // finish followed by return keeps the menu from inflating its layout while the wizard
        // runs.
        if (!AppState.isEulaAccepted) {
            // First start: the wizard begins with the agreement.
            startActivity(new Intent(this, ActivityEULA.class));
            finish();
            return;
        }
        if (!AppState.isOnboardingDone) {
            // A wizard left after the agreement goes on where it stopped.
            startActivity(new Intent(this, AppState.isRecommendationPassed ? ActivityOnboard.class : ActivityRecommendation.class));
            finish();
            return;
        }
        // The start count is saved under tooltipHintCount, and commit writes it synchronously
        // before the layout is built.
        AppState.menuStartCount++;
        AppState.prefsEditor.putInt("tooltipHintCount", AppState.menuStartCount);
        AppState.prefsEditor.commit();
        // The theme is applied before setContentView, since a theme set afterwards does not
        // restyle views already inflated.
        AppState.applyTheme(this);
        setContentView(R.layout.activity_menu);
        // From Android P on, the window may draw into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        AppState.applyBackground(this, getWindow().getDecorView().findViewById(android.R.id.content), AppState.exerciseAreaSize);
        scrollWorkouts = findViewById(R.id.scrollWorkouts);
        buttonStartQuick = findViewById(R.id.buttonStartQuick);
        // The stored expiry has passed and the notice was not acknowledged yet (acknowledging
        // copies "wordTech" into "smartTech").
        long expiry = AppState.readTimestamp("wordTech");
        // expiry > 0 requires a positive stored time. Because the news check is an else-if, the
        // news never shows on a start that shows the subscription notice. The news window is 24 *
        // 60 * 60 * 1000L = 86,400,000 ms, so news last saved 20 hours ago (72,000,000 ms) waits.
        if (expiry > 0 && expiry < System.currentTimeMillis() && expiry != AppState.readTimestamp("smartTech"))
            showSubscriptionEnd();
        // News is for returning users: not before the first workout, not once ticked away, and
        // otherwise at most once a day (saveNewsDate stores "newsDate" and "newsSeen").
        else if (!AppState.isFirstStart && AppState.prefs.getInt("newsSeen", 0) != AppState.newsId
                && System.currentTimeMillis() - AppState.prefs.getLong("newsDate", 0) > 24 * 60 * 60 * 1000L)
            showNews();
    }

    /**
     * Dismisses any open dialog but the news before pausing, so it does not outlive the window.
     * The news stays while its link is followed; it closes through its own buttons only.
     */
    @Override
    public final void onPause() {
        if (dialogExit != null) { dialogExit.dismiss(); dialogExit = null; }
        if (dialogCustom != null) { dialogCustom.dismiss(); dialogCustom = null; }
        if (dialogSubscriptionEnd != null) { dialogSubscriptionEnd.dismiss(); dialogSubscriptionEnd = null; }
        if (internetDialog != null) { internetDialog.dismiss(); internetDialog = null; }
        // The animator is cancelled and nulled so onResume can start a fresh one when the menu
        // returns.
        if (quickAnimator != null) { quickAnimator.cancel(); quickAnimator = null; }
        super.onPause();
    }

    /**
     * The highlight runs while the menu is in front; onPause stops it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // quickAnimator == null keeps a second resume from starting another pulse. isFinishing
        // skips a menu that onCreate already finished for a redirect, where scrollWorkouts was
        // never set.
        if (AppState.isFirstStart && quickAnimator == null && !isFinishing()) highlightQuick();
    }
}
