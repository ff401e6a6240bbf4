package app.exercise;

import android.os.Handler;

import adcontent.ContentCallback;

// --- TECH TIMER CALLBACK
public final class TechTimerCallback extends ContentCallback {
    public final AdLoadCallback owner;

    public TechTimerCallback(AdLoadCallback owner) {
        super();
        this.owner = owner;
    }


    /**
     * Schedules a task 180 000 ms (3 min) after the ad is shown, on the current thread's looper.
     */
    @Override
    public final void onShown() {

        // Run the delayed task after 3 min.
        new Handler().postDelayed(new androidx.activity.e_2(16, this), 180_000);


    }

    @Override
    public final void onShowFailed() { }

    @Override
    public final void onDismissed() {

        AppState.rewardedAd = null;
        // Store the time from which the next ad may be shown
        long currentTime = System.currentTimeMillis();
        long nextReadyTime;
        int shortTech = 0;// short cooldown flag
        // Cooldowns alternate. A flag other than 1 gives 3 minutes and sets the flag to 1. Flag 1
        // gives 6 000 000 ms (100 min) and clears it to 0.
        if (AppState.prefs.getInt("shortTech", 0) != 1) {// 3 min. cooldown
            nextReadyTime = currentTime + 180_000;
            shortTech = 1;// set short cooldown flag
        } else {
            nextReadyTime = currentTime + 6_000_000;// 100-minute cooldown
        }

        AppState.prefsEditor.putInt("shortTech", shortTech);
        AppState.prefsEditor.putLong("byteTech", nextReadyTime);
        // commit writes synchronously, so both keys are stored before this returns.
        AppState.prefsEditor.commit();
    } // end onDismissed()
}// end TechTimerCallback()
