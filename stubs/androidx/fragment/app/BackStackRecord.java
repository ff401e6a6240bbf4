// Stand-in for androidx.fragment.app.BackStackRecord: a fragment transaction.
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord {
    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** remove. */
    public BackStackRecord i(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /** replace: the fragments in the container are removed and this one is added. */
    public BackStackRecord j(int containerViewId, Fragment fragment) {
        ops.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /**
     * commit (allowStateLoss false) or commitAllowingStateLoss (true): the operations run on the
     * main thread after the current message. Nothing is put on a back stack, so this returns -1.
     */
    public int d(boolean allowStateLoss) {
        // allowStateLoss is ignored: androidx commit throws IllegalStateException after the state
        // is saved.
        manager.enqueue(new ArrayList<>(ops));
        return -1;
    }
}
