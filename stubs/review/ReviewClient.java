// Stand-in for the Play in-app review service client, on a device without the store app (no connector).
package review;

import android.content.Context;
import android.util.Log;

import binding.ServiceConnector;

public final class ReviewClient {
    public static final Logger logger = new Logger();

    public final String name;

    /** The connection to the store's review service; null, as there is no store app to bind to. */
    public final ServiceConnector connector;

    public ReviewClient(Context context) {
        this.name = context.getPackageName();
        this.connector = null;
    }

    /** Writes the review client's messages to the log. */
    public static final class Logger {
        public void logFormat(String format, Object[] args) {
            Log.i("ReviewService", String.format(format, args));
        }

        public void logMessage(String message) {
            Log.i("ReviewService", message);
        }
    }
}
