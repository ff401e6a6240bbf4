/*
 * Wraps a single Activity reference in a final field so it can be handed around as one object.
 */
package app.exercise;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
