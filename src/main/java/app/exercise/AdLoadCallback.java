package app.exercise;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.pk;

import java.util.Objects;

import adclient.ContentCallbackProxy;
import adclient.RemoteAd;
import aderrors.LoadError;
import adlogging.AdLogger;
import rewarded.RewardedAdInstance;
import rewarded.RewardedLoadListener;

 // Rewarded ad - load and callback
public final class AdLoadCallback extends RewardedLoadListener {
    /**
     * Stores a loaded rewarded ad in AppState.rewardedAd and attaches the cooldown callback to it.
     */
    public final Activity activity;

    public AdLoadCallback(Activity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(LoadError loadAdError) { // Handle the error.
        // Clearing the ad on failure means no earlier ad stays stored.
        AppState.rewardedAd = null;
    }

    @Override
    public final void onLoaded(Object o) { // Get the returned Rewarded Ad object.

        AppState.rewardedAd = (RewardedAdInstance) o;// Cast the raw Object to a rewarded ad.
        Objects.toString(AppState.rewardedAd);

        // Define a callback for when an ad is shown or dismissed.
        RewardedAdInstance rewardedAd = AppState.rewardedAd;
        TechTimerCallback callback = new TechTimerCallback(this);
        // The loaded object must also be a pk, not only a RewardedAdInstance, or this cast throws
        // ClassCastException.
        pk ad = (pk) rewardedAd;

        try {
            // keeps the checked catch below valid
            if (false) {
                throw (RemoteException) null;
            }
            RemoteAd remoteAd = ad.c;
            // Without a remote object no content callback is attached, so dismissing that ad
            // stores no cooldown.
            if (remoteAd != null) {
                remoteAd.setContentCallback(new ContentCallbackProxy(callback));
            }
        } catch (RemoteException e) {
            AdLogger.logError("#007 Could not call remote method.", e);
        }

    }// end onLoaded()
}// end AdLoadCallback()
