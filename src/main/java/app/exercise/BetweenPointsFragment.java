/*
 * Creates the screen for one exercise step. It inflates the shared basis layout, fixes it to a
 * square of AppState.exerciseAreaSize pixels, and adds a BetweenPointsView built from this
 * fragment and i(). This class never assigns the two public MediaPlayer fields; they are filled in
 * from outside it. When voice tips are on, w() stops, resets and releases whichever of them is
 * non-null. Both r() and w() set U to true.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

/**
 * Hosts a BetweenPointsView inside a square layout and holds the voice-tip players that the view
 * may fill in.
 */
public class BetweenPointsFragment extends androidx.fragment.app.Fragment
{
    /* retrieve view layout */
    @Override public final View v(LayoutInflater inflater) {
        // view
        View fragmentView = inflater.inflate(R.layout.fragment_basis, null);
        // No parent is passed to inflate, so the returned view stays detached until the caller
        // attaches it, and the layout params set below take effect.
        RelativeLayout layout = fragmentView.findViewById(R.id.LayoutBasis);
        // set view size
        layout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        // add custom view
        layout.addView(new BetweenPointsView(this, i()));
        // return inflated view
        return fragmentView;
    }

    /**
     * Only forwards to the superclass; no state is read from the bundle here.
     */
    @Override public final void u(Bundle savedInstanceState) {
        // move on
        super.u(savedInstanceState);
    }

    // sound tips
    public MediaPlayer leftPlayer;
    /**
     * These stay null when voice tips are off.
     */
    public MediaPlayer rightPlayer;

    @Override public final void r() {
        U = true;
    }

    @Override public final void w() {
        U = true;
        // release media players
        if (AppState.voiceTipsEnabled) {
            // One try block covers both players. An exception while releasing leftPlayer skips
            // rightPlayer, and the error is only printed.
            try {
                // Each player is stopped only if it is playing, then reset and released. Nulling
                // it makes a repeated call skip it.
                if (leftPlayer != null) {
                    if (leftPlayer.isPlaying()) {
                        leftPlayer.stop();
                    }
                    leftPlayer.reset();
                    leftPlayer.release();
                    leftPlayer = null;
                }
                if (rightPlayer != null) {
                    if (rightPlayer.isPlaying()) {
                        rightPlayer.stop();
                    }
                    rightPlayer.reset();
                    rightPlayer.release();
                    rightPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
