/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file; getInstance
 * checks the context and then, while holding instanceLock, builds or returns the shared instance,
 * so concurrent first calls create it only once.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import common.Checks;

public final class SignInPreferences {
    public final SharedPreferences prefs;
    public final ReentrantLock lock = new ReentrantLock();
    public static final ReentrantLock instanceLock = new ReentrantLock();

    public static SignInPreferences instance;

    public SignInPreferences(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInPreferences getInstance(Context context) {
        Checks.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is used so the shared instance does not keep the
                // caller's activity or service alive.
                instance = new SignInPreferences(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }
}
