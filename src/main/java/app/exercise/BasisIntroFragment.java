/*
 * Builds a screen that inflates the basis layout, sizes its inner RelativeLayout to a square of
 * AppState.exerciseAreaSize pixels per side and adds a GymView to it. r() and w() both set U, and
 * w() also stops and frees mediaPlayer, but only when voice tips are on.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

/**
 * Shows a GymView in a square layout of AppState.exerciseAreaSize per side.
 */
public class BasisIntroFragment extends androidx.fragment.app.Fragment {

    public MediaPlayer mediaPlayer;

    @Override
    public final void r() {
        U = true;
    }

    @Override
    public final void u(Bundle bundle) {
        super.u(bundle);
    }

    @Override
    public final View v(LayoutInflater layoutInflater) {
        View introBasis = layoutInflater.inflate(R.layout.fragment_basis, null);
        RelativeLayout introLayout = introBasis.findViewById(R.id.LayoutBasis);
        // Width and height both come from exerciseAreaSize, so the layout is square.
        introLayout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        introLayout.addView(new GymView(this, i()));
        return introBasis;
    }

    @Override
    public final void w() {
        U = true;
        // Releases the voice tip player
        if (AppState.voiceTipsEnabled) {
            // Any exception from the player calls is caught and printed, so it never escapes w().
            try {
                if (this.mediaPlayer != null) {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.stop();
                    }
                    // The player is reset before release, and the field is then nulled so that a
                    // later w() call skips this block.
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
