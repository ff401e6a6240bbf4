// Stand-in for androidx.fragment.app.FragmentActivity: an Activity that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * Fragments are never saved or restored, unlike androidx.
     */
    private final FragmentManager fragmentManager = new FragmentManager(this);

    /** getSupportFragmentManager. */
    public FragmentManager g() {
        return fragmentManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.destroyAll();
    }
}
