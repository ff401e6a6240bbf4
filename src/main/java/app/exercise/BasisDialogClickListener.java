package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;

/**
 * Action 0 only leaves through exitToMenu. Any other action also sets navEnable again and closes
 * needDialog before leaving.
 */
public final class BasisDialogClickListener implements View.OnClickListener {
    public final int action;

    public BasisDialogClickListener(int action) { this.action = action; }

    @Override
    public final void onClick(final View view) {
        if (action == 0) {
            ActivityBasis.exitToMenu();
        } else {
            ActivityBasis.navEnable = true;
            ActivityBasis.needDialog.dismiss();
            ActivityBasis.exitToMenu();
        }
    }
}
