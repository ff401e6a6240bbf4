// Stand-in for the Play core TaskCompletionSource: owns a task that is completed later.
package tasks;

import concurrent.PendingTask;

public final class TaskSource {
    public final PendingTask task = new PendingTask(0);
}
