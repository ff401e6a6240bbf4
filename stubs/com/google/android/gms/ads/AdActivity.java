// Stand-in for the Google Mobile Ads full-screen ad screen: shows the local ad until Close.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.pk;

public final class AdActivity extends Activity {
    /** The ad that the next AdActivity shows. */
    public static pk pending;
    private pk ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        // This stub shows only a text label and a Close button, whereas the real SDK activity
        // renders the ad's own content.
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        layout.addView(label);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> onBackPressed());
        layout.addView(close);
        setContentView(layout);
        ad.c.shown();
    }

    /** Closing reports the dismissal before the app's screen comes back. */
    @Override
    public void onBackPressed() {
        ad.c.dismissed();
        finish();
    }
}
