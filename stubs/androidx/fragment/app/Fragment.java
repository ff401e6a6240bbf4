// Stand-in for androidx.fragment.app.Fragment, with the obfuscated member names the app uses.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment is attached by its FragmentManager: u (create), v (create the view), A (start), r
 * (resume); w (destroy) runs when it is removed or replaced, or when the host is destroyed.
 */
public class Fragment {
    /** Set by every lifecycle method (the super-call check flag). */
    public boolean U;

    FragmentActivity host;
    View view;
    int containerId;

    public Fragment() {
    }

    /** onCreate. */
    public void u(Bundle savedInstanceState) {
        U = true;
    }

    /** onCreateView: the fragment's root view, or null for none. */
    public View v(LayoutInflater inflater) {
        return null;
    }

    /** onStart. */
    public void A() {
        U = true;
    }

    /** onResume. */
    public void r() {
        U = true;
    }

    /** onDestroy. */
    public void w() {
        U = true;
    }

    /** getActivity: the host activity. */
    public FragmentActivity i() {
        return host;
    }

    /** getString. */
    public String p(int resId) {
        // Before attachment, host is null and this throws NullPointerException, where androidx
        // throws IllegalStateException.
        return host.getString(resId);
    }

    /**
     * setRetainInstance(true): the fragment is to survive a configuration change. This host never
     * recreates its activity's fragments, so every fragment is kept as it is.
     */
    public void K() {
    }

    /** Thrown when a fragment cannot be instantiated. */
    public static class InstantiationException extends RuntimeException {
    }
}
