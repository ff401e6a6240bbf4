package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivityBasis;

/**
 * Action 0 only resumes. Any other action also marks the exercise running and closes pauseDialog
 * before resuming.
 */
public final class BasisDialogClickListener implements View.OnClickListener {
    public final int action;

    public BasisDialogClickListener(int action) { this.action = action; }

    @Override
    public final void onClick(final View view) {
        if (action == 0) {
            ActivityBasis.resumeExercise();
        } else {
            ActivityBasis.isRunning = true;
            ActivityBasis.pauseDialog.dismiss();
            ActivityBasis.resumeExercise();
        }
    }
}
