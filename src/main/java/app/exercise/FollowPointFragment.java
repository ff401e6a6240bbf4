/*
 * Hosts a FollowPointView in the shared basis layout and holds two voice-tip players. v() inflates
 * the layout, sizes it to a square of AppState.exerciseAreaSize pixels and adds the view, passing
 * this fragment to it. The players are public and are never assigned in this class. When voice
 * tips are on, w() stops, resets, releases and nulls each player that is non-null. Both r() and
 * w() set U to true.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.raldania.eyeworkout.R;

// exercise fragment with voice tips: focus on a near point and a distant object
public class FollowPointFragment extends Fragment {
    /**
     * These players are created by FollowPointView only when voice tips are on; otherwise they
     * stay null.
     */
    public MediaPlayer focusPointPlayer;
    public MediaPlayer distantPlayer;

    @Override
    public final void u (Bundle savedInstanceState) {
        // Only forwards to the superclass; nothing is restored from the bundle.
        super.u (savedInstanceState);
    }

    @Override
    public final View v (LayoutInflater inflater) {
        // No parent is passed to inflate, so the result is detached until the caller attaches it.
        View view = inflater.inflate (R.layout.fragment_basis, null);
        RelativeLayout layout = view.findViewById (R.id.LayoutBasis);
        // The layout is square, with exerciseAreaSize on both sides, matching the size the view uses
        // for its bitmap.
        layout.setLayoutParams (new RelativeLayout.LayoutParams (AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        layout.addView (new FollowPointView (this, i ()));
        return view;
    }

    @Override
    public final void r () {
        U = true;
    }

    @Override
    public final void w () {
        U = true;

        // Players exist only with voice tips enabled, so teardown runs under the same condition.
        if (AppState.voiceTipsEnabled) {
            try {
                if (focusPointPlayer != null) {
                    if (focusPointPlayer.isPlaying ()) {
                        focusPointPlayer.stop ();
                    }
                    // After release a player cannot be reused; nulling the field makes a repeated
                    // call skip it.
                    focusPointPlayer.reset ();
                    focusPointPlayer.release ();
                    focusPointPlayer = null;
                }

                // Handled on its own null check, so this player is still released when
                // focusPointPlayer was never created. An exception in the block above skips this
                // one.
                if (distantPlayer != null) {
                    if (distantPlayer.isPlaying ()) {
                        distantPlayer.stop ();
                    }
                    distantPlayer.reset ();
                    distantPlayer.release ();
                    distantPlayer = null;
                }
            } catch (Exception e) {
                // Player errors are logged rather than propagated.
                e.printStackTrace ();
            }
        }
    }
}
