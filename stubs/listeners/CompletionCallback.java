// Stand-in for the app's completion listener of a Play core task (kind 3: the in-app review request).
package listeners;

import android.util.Log;

import app.exercise.AppState;
import concurrent.PendingTask;

public final class CompletionCallback {
    private final int kind;

    public CompletionCallback(int kind) {
        this.kind = kind;
    }

    public void onComplete(PendingTask task) {
        if (kind == 3) {
            // The review info is kept for the next resume of the congratulations screen.
            if (task.isSuccessful()) {
                AppState.reviewInfo = task.getResult();
            } else {
                Log.w("Review", "review request failed", task.getException());
            }
        }
    }
}
