package app.exercise;

import com.raldania.eyeworkout.ActivityConsent;

import java.util.Objects;

public final class ConsentListener
{
    public final ActivityConsent consent;

    /* set object content */
    public ConsentListener(ActivityConsent a) {
        consent = a;
    }

    /* handle consent response */
    public final void onConsentResult(t1.j_2 error) {
        AppState.consentInformation.a();
        // continue only once the status is 3
        if (AppState.consentInformation.a() == 3) {
            AppState.consentReady = true;
            Objects.toString(error);
            consent.navigateAfterConsent();
        }
    }
}
