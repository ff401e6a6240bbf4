/*
 * Shows the end-of-workout screen. On each resume it reads the finished session from AppState and
 * fills in the duration, completed and skipped counts. It then adds a star field animation and
 * logs a level_end analytics event. On the first pass it also plays a sound and may start an
 * in-app review request. The shareCounted flag links the share button and onResume: after a share,
 * the counter is not advanced again, and later resumes skip the sound and the review logic.
 */
package com.raldania.eyeworkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.ServiceConnector;

import concurrent.PendingTask;

import app.exercise.AppState;
import app.exercise.StarFieldView;

import listeners.CompletionCallback;

import manager.ReviewManagerWrapper;

import review.ReviewClient;

import runnables.RequestRunnable;

import tasks.ReviewError;
import tasks.TaskSource;

import util.Geometry;
import util.Strings;

public class ActivityGrats extends Activity {

    /**
     * Set by the first share tap in this activity instance. After that, repeated shares leave the
     * stored counter alone, and onResume skips the congratulations sound and review block when the
     * screen resumes.
     */
    public boolean shareCounted = false;

    /**
     * Resets AppState.currentStep to 0 before opening the menu, then finishes this activity.
     */
    public final void returnToMenu() {
        AppState.currentStep = 0;
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }

    /**
     * Back behaves exactly like the close button.
     */
    @Override
    public final void onBackPressed() {
        this.returnToMenu();
    }

    public void onButtonClose(View view) {
        this.returnToMenu();
    }

    /**
     * onButtonShare
     * @param view View
     */
    public void onButtonShare(View view) {
        // A ShareWithFriends event carrying the level name is logged on every tap, including
        // repeated ones.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", "ShareWithFriends");
        bundle.putString("text_workout", AppState.levelName);
        AppState.analytics.logEvent(bundle, "onButtonShare");

        // The counter cycles through 1 to 5: for example, 5 becomes 6 and wraps to 1. The new
        // value is stored under numShareWorkout and committed.
        if (!shareCounted) {
            shareCounted = true;

            if (++AppState.shareWorkoutCount > 5) {
                AppState.shareWorkoutCount = 1;
            }
            AppState.prefsEditor.putInt("numShareWorkout", AppState.shareWorkoutCount);
            AppState.prefsEditor.commit();
        }
        int id;
        String msg;

        // Chooses the message for the current counter value; 1 and any value outside 2 to 5 fall
        // to the default text.
        switch (AppState.shareWorkoutCount) {
            case 5:
                id = R.string.txt_share_workout_5;
                break;
            case 4:
                id = R.string.txt_share_workout_4;
                break;
            case 3:
                id = R.string.txt_share_workout_3;
                break;
            case 2:
                id = R.string.txt_share_workout_2;
                break;
            default:
                id = R.string.txt_share_workout_1;
        }

        msg = getString(id);
        // The share URL string is appended directly after the chosen message, with no separator
        // added here.
        msg += getString(R.string.txt_url_share);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/*");
        startActivity(sendIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.applyTheme(this);

        // If the layout cannot be inflated, resumeTarget is reset to 0 and the menu is opened
        // while this activity finishes.
        try {
            setContentView(R.layout.activity_grats);
        } catch (RuntimeException e) {
            AppState.resumeTarget = 0;
            startActivity(new Intent(this, ActivityMenu.class));
            finish();
        }
        // From Android P on, the window may draw into display cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        View v = getWindow().getDecorView().findViewById(android.R.id.content);
        AppState.applyBackground(this, v, AppState.exerciseAreaSize);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The stats are built only when exerciseAreaSize is above 50. Otherwise the user is sent back
        // to the menu (see the else branch).
        if (AppState.exerciseAreaSize > 50) {
            // When a rewarded ad is shown, the whole stats block below is skipped for this resume.
            boolean showRewardedAdNow = false;

            if (AppState.shouldShowAd(this)) {
                AppState.rewardedAd.show(this);

                showRewardedAdNow = true;
            }
            if (!showRewardedAdNow) {
                // storedMillis is passed to Geometry.scale with factor 0.001, and the result is
                // truncated to an int that the code below treats as whole seconds.
                double elapsed = AppState.storedMillis;
                int totalDurationSeconds = (int) Geometry.scale(elapsed, elapsed, elapsed, elapsed, elapsed, 0.001);
                int numSkipped = 0, numComplete = 0;

                // Walks every step of the session. A step whose exerciseDone flag is true adds to
                // numSkipped. Any other step adds to numComplete unless its exercise type, looked
                // up through exerciseSequence, is 99.
                for (int step = 0; step < AppState.stepTotal; step++) {
                    if (AppState.exerciseDone[step]) {
                        numSkipped++;
                    } else {
                        if (AppState.exerciseType[AppState.exerciseSequence[step]] != 99) {
                            numComplete++;
                        }
                    }
                }
                String strTitle = getString(R.string.txt_congrats_title) + "\n";
                strTitle += getString(R.string.txt_congrats_end);
                // Formats minutes:seconds with zero-padded seconds: for example, 125 seconds gives
                // minutes 2, seconds 5 and the text " 2:05", while 600 gives " 10:00".
                final int minutes = (int) (totalDurationSeconds / 60.0);
                final int seconds = (int) (totalDurationSeconds % 60.0);
                String strDuration = " ";
                strDuration += "" + minutes;
                strDuration += (seconds < 10) ? ":0" + seconds : ":" + seconds;
                String strComplete = Strings.concat(" ", numComplete);
                String strSkipped = Strings.concat(" ", numSkipped);

                TextView titleGrats = findViewById(R.id.txtGrats);
                TextView titleDuration = findViewById(R.id.txtStatsDurationNum);
                TextView titleComplete = findViewById(R.id.txtStatsCompleteNum);
                TextView titleSkipped = findViewById(R.id.txtStatsSkipNum);
                titleGrats.setText(strTitle);
                titleDuration.setText(strDuration);
                titleComplete.setText(strComplete);
                titleSkipped.setText(strSkipped);

                // The star field is added only when a screen height is known; otherwise
                // resumeTarget is cleared and the user goes back to the menu.
                if (AppState.screenHeight > 0) {
                    ViewGroup viewLayout = (LinearLayout) findViewById(R.id.FxFirework);
                    SurfaceView starFieldView = new StarFieldView(this);
                    starFieldView.setZOrderOnTop(true);
                    // Replaces the one an earlier resume added.
                    viewLayout.removeAllViews();
                    viewLayout.addView(starFieldView);
                } else {
                    AppState.resumeTarget = 0;
                    this.returnToMenu();
                }
                Bundle bundle = new Bundle();
                bundle.putString("level_name", AppState.levelName);
                // The success parameter is SUCCESS when no step counted as skipped. Otherwise it
                // is the SKIPPED= prefix joined with the count through Strings.concat.
                String str = (numSkipped > 0) ? Strings.concat("SKIPPED=", numSkipped) : "SUCCESS";
                bundle.putString("success", str);
                AppState.analytics.logEvent(bundle, "level_end");

                if (!shareCounted) {
                    // SoundPool.play arguments: full left and right volume, priority 5, no loop,
                    // normal playback rate.
                    AppState.soundPool.play(AppState.congratsSoundId, 1, 1, 5, 0, 1);
                    int menuStarts = AppState.menuStartCount;

                    // Once reviewManager is assigned below, later resumes take the else branch and
                    // no second review request is made.
                    if (AppState.reviewManager == null) {
                        // A review is requested only on Lollipop or later, and only when the menu
                        // start count is a multiple of 4 above 1. So 4, 8 and 12 qualify, while 0,
                        // 2 and 6 do not.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (menuStarts > 1 && menuStarts % 4 == 0) { // every 4th
                                // Prefers the application context and falls back to this activity
                                // when it is null.
                                Context context = getApplicationContext();
                                if (context == null) {
                                    context = this;
                                }
                                // The wrapper is stored in AppState.reviewManager within the same
                                // expression. From then on the outer null check fails, so this
                                // block runs at most once while that field stays set.
                                ReviewClient client = (ReviewClient) (AppState.reviewManager = new ReviewManagerWrapper(new ReviewClient(context))).delegate;
                                ReviewClient.logger.logFormat("requestInAppReview (%s)", new Object[]{client.name});
                                ServiceConnector connector = client.connector;
                                PendingTask reviewTask;
                                // Without a connector, no request is run; the task is built
                                // locally and given a ReviewError as its exception.
                                if (connector == null) {
                                    ReviewClient.logger.logMessage("Play Store app is either not installed or not the official version");
                                    ReviewError error = new ReviewError(-1, 1);
                                    reviewTask = new PendingTask(6);
                                    reviewTask.setException(error);
                                } else {
                                    // Otherwise the request runnable runs through the connector,
                                    // and the task is taken from the TaskSource handed to it.
                                    TaskSource source = new TaskSource();
                                    connector.execute(new RequestRunnable(client, source, source, 3), source);
                                    reviewTask = source.task;
                                }
                                // The same kind of CompletionCallback is attached to either task.
                                // The return then skips the isCustomChanged reset below.
                                reviewTask.addListener(new CompletionCallback(3));
                                return;
                            }
                        }
                        // Reached when no review is requested on this resume, whether because of
                        // the Android version or the start count.
                        AppState.isCustomChanged = false;
                    } else {
                        // isCustomChanged is raised only when reviewInfo has been filled;
                        // otherwise it keeps its earlier value.
                        if (AppState.reviewInfo != null) {
                            AppState.isCustomChanged = true;
                        }
                    }
                }

            }
        } else {
            // resumeTarget is cleared before returnToMenu, which also resets currentStep.
            AppState.resumeTarget = 0;
            this.returnToMenu();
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
