// Stand-in for an ads-internal multi-kind listener; kinds 22 and 23 are the app's consent-form load listeners.
package com.google.android.gms.internal.ads;

import android.util.Log;

import app.exercise.AppState;
import s3.h_2;
import t1.j_2;

public final class nb0 {
    private final int kind;

    public nb0(int kind) {
        this.kind = kind;
    }

    /** Kind 22, the form is loaded: it is kept for ActivityConsent to show. */
    public void a(h_2 form) {
        if (kind == 22) {
            AppState.consentForm = form;
            AppState.consentFormEnabled = true;
        }
    }

    /** Kind 23, no form could be loaded: ActivityConsent shows its notice instead. */
    public void n(j_2 error) {
        if (kind == 23) {
            AppState.consentFormEnabled = false;
            Log.w("Consent", "consent form not loaded: " + error);
        }
    }
}
