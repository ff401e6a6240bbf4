// Stand-in for a Play core Task: completes once with a result or an exception, then notifies its listeners.
package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import listeners.CompletionCallback;

public final class PendingTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<CompletionCallback> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public PendingTask(int kind) {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized void setException(Exception e) {
        if (complete) {
            return;
        }
        complete = true;
        exception = e;
        for (CompletionCallback listener : listeners) {
            deliver(listener);
        }
        listeners.clear();
    }

    /** The listener runs on the main thread once the task is complete (at once if it is). */
    public synchronized void addListener(CompletionCallback listener) {
        if (complete) {
            deliver(listener);
        } else {
            listeners.add(listener);
        }
    }

    private void deliver(CompletionCallback listener) {
        mainHandler.post(() -> listener.onComplete(this));
    }
}
