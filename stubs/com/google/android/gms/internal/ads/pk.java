// Stand-in for the Google Mobile Ads rewarded ad: a local full-screen ad, shown once, closed by its button.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adclient.RemoteAd;
import rewarded.RewardedAdInstance;

public final class pk extends RewardedAdInstance {
    /** The app's screen in front (null while the app is in the background). */
    private static Activity front;
    private static Application tracked;

    public final RemoteAd c;
    private boolean shown;

    public pk(RemoteAd remoteAd) {
        this.c = remoteAd;
    }

    /** Follows which screen of the app is in front, as the SDK does to open its ad screen. */
    public static void track(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (tracked == app) {
            return;
        }
        tracked = app;
        front = context instanceof Activity ? (Activity) context : null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { front = a; }
            public void onActivityPaused(Activity a) { if (front == a) front = null; }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (front == a) front = null; }
        });
    }

    /**
     * The SDK opens its own full-screen screen, so the ad appears over whichever screen of the app
     * is in front, even when the given one has closed; with the app in the background it fails.
     */
    @Override
    public void show(Activity activity) {
        Activity host = activity.isFinishing() || activity.isDestroyed() ? front : activity;
        // An ad is shown at most once, and only over a live screen.
        if (shown || host == null || host.isFinishing() || host.isDestroyed()) {
            c.showFailed();
            return;
        }
        shown = true;
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(host);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        layout.addView(label);
        Button close = new Button(host);
        close.setText("Close");
        layout.addView(close);

        Dialog dialog = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> c.dismissed());
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        c.shown();
    }
}
