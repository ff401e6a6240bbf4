/*
 * Builds a square exercise area holding a FocusPointView and frees that view's voice-tip players.
 * The view's constructor creates firstPlayer and secondPlayer on this fragment when voice tips are
 * on, and its onDraw starts and pauses them. w() releases both under the same voiceTipsEnabled
 * condition.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

public class FocusPointFragment extends androidx.fragment.app.Fragment {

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
        View view = inflater.inflate(R.layout.fragment_basis, null);
        RelativeLayout basis = view.findViewById(R.id.LayoutBasis);
        // A square box of exerciseAreaSize pixels per side.
        basis.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        // The view receives this fragment so it can store and use the players held here.
        basis.addView(new FocusPointView(this, i()));
        return view;
    }

    @Override
    public final void w() {
        U = true;

        if (AppState.voiceTipsEnabled) {
            try {
                // A player already nulled by an earlier call is skipped.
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
