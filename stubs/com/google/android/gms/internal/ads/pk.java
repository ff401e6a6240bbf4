// Stand-in for the Google Mobile Ads rewarded ad: a local full-screen ad, shown once on its own screen.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;

import adclient.RemoteAd;
import rewarded.RewardedAdInstance;

public final class pk extends RewardedAdInstance {
    public final RemoteAd c;
    private boolean shown;

    public pk(RemoteAd remoteAd) {
        this.c = remoteAd;
    }

    /**
     * Opens the ad's own screen over the app, as the SDK does; an ad is shown at most once.
     */
    @Override
    public void show(Activity activity) {
        if (shown) {
            c.showFailed();
            return;
        }
        shown = true;
        AdActivity.pending = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }
}
