/*
 * Handles clicks on the buttons of the EULA activity's exit dialog. Index 0 only dismisses the
 * dialog. Any other index dismisses it and then closes the activity's task.
 */
package app.exercise;

import android.os.Build;
import android.view.View;

import com.raldania.eyeworkout.ActivityEULA;

// EULA DIALOG BUTTONS ACTIONS

public final class EulaButtonListener implements View.OnClickListener {
    /**
     * Set once at construction. It selects the branch in onClick: 0 cancels, and every other value
     * exits.
     */
    public final int index;
    public final ActivityEULA eula;

    public EulaButtonListener(ActivityEULA eula, int index) {
        this.index = index;
        this.eula = eula;

    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                eula.exitDialog.dismiss();
                break;
            default:
                eula.exitDialog.dismiss();
                // finishAndRemoveTask needs API 21 (Lollipop). Older devices fall back to
                // finishAffinity, which finishes this activity and the ones below it with the same
                // affinity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eula.finishAndRemoveTask();
                } else {
                    eula.finishAffinity();
                }
                break;
        }
    }
}
