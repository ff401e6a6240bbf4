// Stand-in for the UMP (consent SDK) component of an application: its consent information and form loader.
package s3;

import android.app.Activity;
import android.app.Application;

public final class c_2 {
    private static c_2 instance;

    final Application application;
    final ConsentInformation consentInformation;

    /** Provides the form loader. */
    public final o0_2 f;

    private c_2(Application application) {
        this.application = application;
        i_2 formLoader = new i_2(this);
        this.consentInformation = new ConsentInformation(application, formLoader);
        this.f = new o0_2(() -> formLoader);
    }

    public static synchronized c_2 a(Activity activity) {
        if (instance == null || instance.application != activity.getApplication()) {
            instance = new c_2(activity.getApplication());
        }
        return instance;
    }

    public ConsentInformation consentInformation() {
        return consentInformation;
    }
}
