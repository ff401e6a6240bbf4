// Stand-in for the UMP (consent SDK) form factory: provides a consent form for the form data.
package j;

import s3.c_2;
import s3.h_2;
import s3.j_2;
import s3.o0_2;

public final class f3_2 {
    public final o0_2 v;

    public f3_2(c_2 component, j_2 formData) {
        this.v = new o0_2(() -> new h_2(component, formData));
    }
}
