package app.exercise;

import android.content.DialogInterface;

import com.raldania.eyeworkout.ActivityBasis;

/**
 * Action 0 does nothing on cancel; any other value also closes needDialog.
 */
public final class BasisDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int action;

    public BasisDialogCancelListener(int action) {
        this.action = action;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (action != 0) {
            ActivityBasis.needDialog.dismiss();
        }
    }
}
