// Stand-in for androidx.fragment.app.FragmentManager: adds and removes fragment views in their containers.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    /** The added fragments. */
    public final FragmentStore c = new FragmentStore();

    private final FragmentActivity host;
    private final Handler handler = new Handler(Looper.getMainLooper());

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** Runs a committed transaction on the main thread after the current message. */
    void enqueue(List<Runnable> ops) {
        handler.post(() -> {
            if (host.isDestroyed()) {
                return;
            }
            for (Runnable op : ops) {
                op.run();
            }
        });
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment old : c.f()) {
            if (old.containerId == containerId) {
                remove(old);
            }
        }
        ViewGroup container = host.findViewById(containerId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + fragment);
        }
        fragment.host = host;
        fragment.containerId = containerId;
        c.added.add(fragment);
        fragment.u(null);
        fragment.view = fragment.v(host.getLayoutInflater());
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
        // Start and resume run whatever state the host is in, while androidx moves a fragment only
        // up to its host's current state.
        fragment.A();
        fragment.r();
    }

    void remove(Fragment fragment) {
        if (!c.added.remove(fragment)) {
            return;
        }
        View view = fragment.view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
        fragment.w();
    }

    void destroyAll() {
        for (Fragment fragment : c.f()) {
            remove(fragment);
        }
    }

    /** Holds the added fragments in the order they were added. */
    public static final class FragmentStore {
        final ArrayList<Fragment> added = new ArrayList<>();

        /** getFragments: a copy, so callers may remove fragments while going through it. */
        public List<Fragment> f() {
            return new ArrayList<>(added);
        }
    }
}
