// Stand-in for the Play review request that asks the store service for review info.
package runnables;

import review.ReviewClient;
import tasks.ReviewError;
import tasks.TaskSource;

public final class RequestRunnable implements Runnable {
    private final ReviewClient client;
    private final TaskSource source;

    public RequestRunnable(ReviewClient client, TaskSource source, TaskSource listener, int kind) {
        this.client = client;
        this.source = source;
    }

    /** Without a store service to answer, the request fails as "store not found" (-1). */
    @Override
    public void run() {
        ReviewClient.logger.logMessage("requestInAppReview (" + client.name + "): no review service");
        source.task.setException(new ReviewError(-1, 1));
    }
}
