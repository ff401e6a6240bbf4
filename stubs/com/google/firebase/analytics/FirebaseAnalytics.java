// Stand-in for Firebase Analytics: events are kept on the device (a list and the log), nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.h1_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private static Context instanceContext;

    /** The measurement client that holds the collection switch and the events. */
    public final h1_2 a;

    private FirebaseAnalytics(h1_2 client) {
        this.a = client;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = new FirebaseAnalytics(new h1_2(instanceContext));
        }
        return instance;
    }

    /** Logs the event name with its parameters (this app passes the parameters first). */
    public void logEvent(Bundle params, String name) {
        a.c(name, params);
    }
}
