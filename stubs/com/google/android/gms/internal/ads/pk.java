// Stand-in for the Google Mobile Ads rewarded ad: a local full-screen ad, shown once, closed by its button.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adclient.RemoteAd;
import rewarded.RewardedAdInstance;

public final class pk extends RewardedAdInstance {
    public final RemoteAd c;
    private boolean shown;

    public pk(RemoteAd remoteAd) {
        this.c = remoteAd;
    }

    @Override
    public void show(Activity activity) {
        // An ad is shown at most once, and only on a live activity.
        if (shown || activity.isFinishing() || activity.isDestroyed()) {
            c.showFailed();
            return;
        }
        shown = true;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        layout.addView(label);
        Button close = new Button(activity);
        close.setText("Close");
        layout.addView(close);

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> c.dismissed());
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        c.shown();
    }
}
