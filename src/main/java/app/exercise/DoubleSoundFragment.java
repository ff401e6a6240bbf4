/*
 * Builds a square exercise area holding a StereoView and, in w(), frees the two voice-tip players
 * in firstPlayer and secondPlayer; this class never assigns them itself.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

public class DoubleSoundFragment extends androidx.fragment.app.Fragment {

    public MediaPlayer firstPlayer, secondPlayer;

    @Override
    public final void r() {
        U = true;
    }

    @Override
    public final void u(Bundle savedInstanceState) {
        super.u(savedInstanceState);
    }

    @Override
    public final View v(LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout params from a container.
        View view = inflater.inflate(R.layout.fragment_basis, null);
        RelativeLayout basis = view.findViewById(R.id.LayoutBasis);
        // A square box of exerciseAreaSize pixels per side.
        basis.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        basis.addView(new StereoView(this, i()));
        return view;
    }

    @Override
    public final void w() {
        U = true;

        // Nothing is released unless voiceTipsEnabled is true at the time w() runs.
        if (AppState.voiceTipsEnabled) {
            try {
                // Each player is stopped if playing, then reset, released and nulled, so a
                // repeated w() skips it.
                if (firstPlayer != null) {
                    if (firstPlayer.isPlaying()) {firstPlayer.stop();}
                    firstPlayer.reset();
                    firstPlayer.release();
                    firstPlayer = null;
                }
                if (secondPlayer != null) {
                    if (secondPlayer.isPlaying()) {secondPlayer.stop();}
                    secondPlayer.reset();
                    secondPlayer.release();
                    secondPlayer = null;
                }
            }
            catch (Exception ex) {ex.printStackTrace();}
        }
    }

}
