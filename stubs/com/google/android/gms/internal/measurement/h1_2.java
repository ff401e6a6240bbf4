// Stand-in for the Firebase measurement client: collection switch (kept across launches) and a local event list.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class h1_2 {
    private final SharedPreferences prefs;

    /** The events logged while collection was on: name and a copy of the parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public h1_2(Context context) {
        prefs = context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
    }

    /** Runs a client task. */
    public void b(Runnable task) {
        task.run();
    }

    /** Records the event if collection is on; collection is off until enabled. */
    public synchronized void c(String name, Bundle params) {
        if (!prefs.getBoolean("collection_enabled", false)) {
            return;
        }
        Bundle copy = (params == null) ? new Bundle() : new Bundle(params);
        events.add(new Pair<>(name, copy));
        Log.d("FA", "Logging event: " + name + " " + copy);
    }

    /** Turns collection on or off; the setting is kept across launches. */
    public void d(boolean enabled) {
        prefs.edit().putBoolean("collection_enabled", enabled).apply();
    }
}
