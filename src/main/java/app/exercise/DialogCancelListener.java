/*
 * Dismisses one of two static ActivityMenu dialogs when a dialog is cancelled: variant 0 dismisses
 * dialogExit, and any other variant dismisses dialogCustom.
 */
package app.exercise;

import android.content.DialogInterface;

import com.raldania.eyeworkout.ActivityMenu;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int variant;

    public DialogCancelListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.variant) {
            case 0:
                ActivityMenu.dialogExit.dismiss();
                break;
            // Any non-zero variant, including negatives, lands here.
            default:
                ActivityMenu.dialogCustom.dismiss();
        }
    }
}
