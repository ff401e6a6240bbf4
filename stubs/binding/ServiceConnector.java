// Stand-in for the Play core service connection (never made here: there is no store service).
package binding;

import runnables.RequestRunnable;
import tasks.TaskSource;

public final class ServiceConnector {
    /** Runs the request; the request reports its outcome through the task source. */
    public void execute(RequestRunnable request, TaskSource source) {
        request.run();
    }
}
