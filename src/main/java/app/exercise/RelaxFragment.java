/*
 * Hosts the relax exercise. v builds a square layout that holds a RelaxLayersView, and A starts a
 * looping background sound chosen by soundStyle. w pauses and stops that sound and releases the
 * voice-tip player. The static fields are shared with RelaxLayersView, whose constructor sets
 * soundStyle and creates soundPlayer.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.raldania.eyeworkout.R;

// relax exercise fragment with a looping background sound
public class RelaxFragment extends Fragment {
    public static int streamId;
    public static int soundStyle;
    public static MediaPlayer soundPlayer;

    @Override
    public final void u (Bundle savedInstanceState) {
        super.u (savedInstanceState);
    }

    @Override
    public final View v (LayoutInflater inflater) {
        View view = inflater.inflate (R.layout.fragment_basis, null);
        RelativeLayout layout = view.findViewById (R.id.LayoutBasis);
        layout.setLayoutParams (new RelativeLayout.LayoutParams (AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        layout.addView (new RelaxLayersView (i ()));
        return view;
    }

    @Override
    public final void A () {
        U = true;
        System.currentTimeMillis ();

        // soundStyle is set by the RelaxLayersView constructor, so the view must be built before
        // this runs. Styles other than 901, 911 and 921 start no sound and leave streamId
        // unchanged.
        switch (soundStyle) {
            case 901:
                // A loop count of -1 makes SoundPool repeat the sound until it is stopped; the
                // priority is 5 and the rate is normal.
                streamId = AppState.soundPool.play (AppState.nightLoopSoundId, 1, 1, 5, -1, 1);
                break;

            case 911:
            case 921:
                streamId = AppState.soundPool.play (AppState.ambientLoopSoundId, 1, 1, 5, -1, 1);
        }
    }

    @Override
    public final void w () {
        U = true;
        AppState.soundPool.pause (streamId);

        if (AppState.voiceTipsEnabled) {
            try {
                if (soundPlayer != null) {
                    if (soundPlayer.isPlaying ()) {
                        soundPlayer.stop ();
                    }
                    soundPlayer.reset ();
                    soundPlayer.release ();
                    // Nulling the player after release makes a repeated call skip it.
                    soundPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }

        AppState.soundPool.stop (streamId);
    }
}
