// Stand-in for Firebase Analytics: collection switch (kept across launches); events are kept on the device (a list and the log), nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private static Context instanceContext;

    private final SharedPreferences prefs;

    /** The events logged while collection was on: name and a copy of the parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        prefs = context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = new FirebaseAnalytics(instanceContext);
        }
        return instance;
    }

    /** Turns collection on or off; the setting is kept across launches. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        prefs.edit().putBoolean("collection_enabled", enabled).apply();
    }

    /**
     * Records the event if collection is on; collection is off until enabled. This app passes the
     * parameters first.
     */
    public synchronized void logEvent(Bundle params, String name) {
        // Collection defaults to off in this stub, unlike Firebase Analytics, where it is on
        // unless the app's manifest turns it off.
        if (!prefs.getBoolean("collection_enabled", false)) {
            return;
        }
        Bundle copy = (params == null) ? new Bundle() : new Bundle(params);
        events.add(new Pair<>(name, copy));
        Log.d("FA", "Logging event: " + name + " " + copy);
    }
}
