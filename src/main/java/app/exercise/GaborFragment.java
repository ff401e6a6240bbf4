/*
 * Hosts the Gabor patch exercise. v() inflates a layout, sizes its container to a square of
 * AppState.exerciseAreaSize pixels and adds a GaborView built from this fragment. The GaborView
 * constructor fills the public leftPlayer and rightPlayer fields with voice tips, and w() stops
 * and frees them again.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

public class GaborFragment extends androidx.fragment.app.Fragment
{
    /* retrieve view layout */
    @Override public final View v(LayoutInflater inflater) {

        // view
        View fragmentView = inflater.inflate(R.layout.fragment_basis, null);
        // The container is made exerciseAreaSize pixels on each side to match GaborView, whose
        // rotation pivot is half that size.
        RelativeLayout layout = fragmentView.findViewById(R.id.LayoutBasis);
        // set view size
        layout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        // add custom view to container
        layout.addView(new GaborView(this, i()));
		// return inflated view
        return fragmentView;
    }

    @Override public final void u(Bundle savedInstanceState) {
		// move on
        super.u(savedInstanceState);
    }

    // sound tips
    public MediaPlayer leftPlayer;
    public MediaPlayer rightPlayer;

    @Override public final void r() {
        U = true;
    }

    @Override public final void w() {
        U = true;
        // release media players
        if (AppState.voiceTipsEnabled) {
            // Each player is stopped only if it is playing, then reset, released and set to null,
            // so a repeated call finds null and skips it. An exception is printed and skips
            // whatever releases remain.
            try {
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
