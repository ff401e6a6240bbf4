// Stand-in for the UMP (consent SDK) ConsentInformation: consent status by the device's region, kept across launches.
package s3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Status: 0 unknown (before the first update), 1 not required, 2 required, 3 obtained. Consent
 * is required in the EEA, the UK and Switzerland, told here by the country of the device's
 * locale; a choice made in the form is kept.
 */
public final class ConsentInformation {
    private static final Set<String> CONSENT_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    /** The form loader; its form data is set while a consent form is available. */
    public final i_2 c;

    private final SharedPreferences prefs;
    private final String appName;
    private int status;

    ConsentInformation(Application application, i_2 formLoader) {
        this.c = formLoader;
        this.prefs = application.getSharedPreferences("consent", Context.MODE_PRIVATE);
        this.appName = String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    /** The consent status. */
    public synchronized int a() {
        return status;
    }

    /**
     * Updates the status for the activity's region and then calls the listener on the main
     * thread.
     */
    public void requestConsentInfoUpdate(Activity activity, j.k_2 listener) {
        // The real SDK learns the region from a server request and can report a failure to a
        // separate listener; here the locale's country decides and this listener is always called.
        String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        x_2.a.post(() -> {
            synchronized (this) {
                if (CONSENT_REGIONS.contains(country)) {
                    status = (prefs.getInt("status", 0) == 3) ? 3 : 2;
                    c.b.set(new j_2(appName));
                } else {
                    status = 1;
                    c.b.set(null);
                }
            }
            listener.a();
        });
    }

    /** Stores the choice made in the form: consent is then obtained. */
    synchronized void d(boolean personalisedAds) {
        status = 3;
        prefs.edit().putInt("status", 3).putBoolean("personalised_ads", personalisedAds).apply();
    }
}
