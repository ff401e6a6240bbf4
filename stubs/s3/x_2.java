// Stand-in for the UMP (consent SDK) main-thread handler holder.
package s3;

import android.os.Handler;
import android.os.Looper;

public final class x_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
