/*
 * Builds a square exercise area holding a TripleSoundView and, in w(), frees three voice-tip
 * players: firstPlayer, secondPlayer and thirdPlayer. This class never assigns them; they are only
 * read and released here.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

public class TripleSoundFragment extends androidx.fragment.app.Fragment {

    public MediaPlayer firstPlayer, secondPlayer, thirdPlayer;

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
        // Inflating with a null parent leaves the root without container layout params.
        View view = inflater.inflate(R.layout.fragment_basis, null);
        RelativeLayout basis = view.findViewById(R.id.LayoutBasis);
        // Layout params are in pixels, so the box is exerciseAreaSize pixels on each side and the
        // drawing stays square.
        basis.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        basis.addView(new TripleSoundView(this, i()));
        return view;
    }

    @Override
    public final void w() {
        U = true;

        // Release happens only when voiceTipsEnabled is true at the time w() runs.
        if (AppState.voiceTipsEnabled) {
            try {
                // Each present player is stopped if playing, then reset, released and set to null,
                // so a later w() call finds nothing to free.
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
                if (thirdPlayer != null) {
                    if (thirdPlayer.isPlaying()) {thirdPlayer.stop();}
                    thirdPlayer.reset();
                    thirdPlayer.release();
                    thirdPlayer = null;
                }
            }
            catch (Exception ex) {ex.printStackTrace();}
        }
    }

}
