// Stand-in for the Google Mobile Ads internal logger.
package adlogging;

import android.util.Log;

public final class AdLogger {
    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
