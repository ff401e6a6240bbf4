// Stand-in for the Google Mobile Ads RewardedAd: loads a local ad, shown on its own screen.
package rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adclient.RemoteAd;
import com.google.android.gms.internal.ads.pk;

public abstract class RewardedAdInstance {
    /** Loads a rewarded ad and hands it to the listener on the main thread. */
    public static void load(Context context, RewardedLoadListener listener) {
        // Loading always succeeds here, with no ad unit or network request, whereas
        // RewardedAd.load can report a failure to onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(new pk(new RemoteAd())));
    }

    public abstract void show(Activity activity);
}
