// Stand-in for the app's consent-information update listener: holds the requesting activity.
package j;

import android.app.Activity;

import androidx.activity.e_2;

public final class k_2 {
    /** The activity that requested the update. */
    public final Object s;

    public k_2(Activity activity) {
        this.s = activity;
    }

    /** The update succeeded: the consent result is handled (task 27). */
    public void a() {
        new e_2(27, this).run();
    }
}
