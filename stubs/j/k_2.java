// Stand-in for the app's consent-information update listener: holds the requesting activity and, once consent is given, loads ads.
package j;

import android.app.Activity;

import androidx.activity.e_2;

import app.exercise.AppState;

public final class k_2 {
    /** The activity that requested the update. */
    public final Object s;

    public k_2(Activity activity) {
        this.s = activity;
    }

    /**
     * The update succeeded: the consent result is handled (task 27), which loads ads only when
     * consent is not required; consent already given (3) loads them here.
     */
    public void a() {
        new e_2(27, this).run();
        if (AppState.consentInformation.a() == 3 && AppState.rewardedAd == null) AppState.initAds((Activity) s);
    }
}
