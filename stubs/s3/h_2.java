// Stand-in for the UMP (consent SDK) ConsentForm: a local form, shown once, that reports the user's choice.
package s3;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.google.android.gms.internal.ads.nb0;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.exercise.ConsentListener;

public final class h_2 {
    public final Application a;

    /** The activity the form is shown in. */
    public final Host b = new Host();

    /** The dialog the form is shown in. */
    public Dialog f;

    /** The form's view. */
    public l_2 g;

    /** Set once the form has been shown. */
    public final AtomicBoolean h = new AtomicBoolean();

    /** Told the result when the form closes. */
    public final AtomicReference<ConsentListener> j = new AtomicReference<>();

    public final AtomicReference<f_2> k = new AtomicReference<>();

    /** True while a privacy-options form is loading (this form never is one). */
    public boolean l;

    private final c_2 component;
    private final j_2 formData;

    public h_2(c_2 component, j_2 formData) {
        this.component = component;
        this.a = component.application;
        this.formData = formData;
    }

    /** Loads the form; the success listener gets it on the main thread. */
    public void a(nb0 successListener, nb0 failureListener) {
        g = new l_2(a, this, formData);
        // The failure listener is never called here, whereas the real SDK loads the form from a
        // server and can report a load error.
        x_2.a.post(() -> successListener.a(this));
    }

    /** The user answered in the form: the choice is stored and the form closes. */
    void c(boolean personalisedAds) {
        component.consentInformation.d(personalisedAds);
        close(null);
    }

    /** The form closes without an answer. */
    void d(t1.j_2 error) {
        close(error);
    }

    private void close(t1.j_2 error) {
        if (f != null) {
            f.dismiss();
            f = null;
        }
        f_2 lifecycleCallbacks = k.getAndSet(null);
        if (lifecycleCallbacks != null) {
            a.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        b.a = null;
        ConsentListener listener = j.getAndSet(null);
        if (listener != null) {
            listener.onConsentResult(error);
        }
    }

    public static final class Host {
        public Activity a;
    }
}
