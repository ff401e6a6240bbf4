// Stand-in for the UMP (consent SDK) consent-form loader.
package s3;

import java.util.concurrent.atomic.AtomicReference;

public final class i_2 {
    /** Provides a new form builder for the component. */
    public final o0_2 a;

    /** The form data while a consent form is available, else null. */
    public final AtomicReference<j_2> b = new AtomicReference<>();

    i_2(c_2 component) {
        this.a = new o0_2(() -> new o1.c_2(component));
    }
}
