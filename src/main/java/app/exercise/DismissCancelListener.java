/*
 * Cancel listener that dismisses one of ActivitySettings' two shared static dialogs: index 0
 * closes needDialog, and any other index closes speedDialog.
 */
package app.exercise;

import android.content.DialogInterface;

import com.raldania.eyeworkout.ActivitySettings;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final int dialogIndex;

    public DismissCancelListener (int value) {
        dialogIndex = value;
    }

    @Override
    public final void onCancel (DialogInterface dialogInterface) {
        switch (dialogIndex) {
            case 0: ActivitySettings.needDialog.dismiss ();
                break;

            default: ActivitySettings.speedDialog.dismiss ();
        }
    }
}
