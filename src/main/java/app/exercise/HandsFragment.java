/*
 * Hosts HandsView in the shared basis layout, sized to a square of AppState.exerciseAreaSize
 * pixels. It keeps the two players that HandsView assigns for the chosen hand exercise. HandsView
 * starts mediaPlayer while it is being built and later pauses it or starts secondMediaPlayer. When
 * voice tips are on, w() stops and releases both. Both r() and w() set U to true.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

/**
 * Hosts HandsView and holds its two voice-tip players, which HandsView creates and starts.
 */
public class HandsFragment extends androidx.fragment.app.Fragment {
    /**
     * Assigned by HandsView only when voice tips are on; it stays null otherwise.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Only types 201 and 221 to 223 assign this player. For 241 and 242 it stays null, and the
     * null check in w() allows for that.
     */
    public MediaPlayer secondMediaPlayer;
    @Override
    public final void r()
    {
        U = true;
    }

    @Override
    public final void u(Bundle bundle)
    {
        super.u(bundle);
    }

    @Override
    public final View v(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.fragment_basis, null);
        RelativeLayout layout = view.findViewById(R.id.LayoutBasis);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        // Building HandsView creates the players and may start the first tip, so they exist once
        // this returns.
        layout.addView(new HandsView(this, i()));
        return view;
    }

    @Override
    public final void w()
    {
        U = true;
        // Releases both voice tip players
        if (AppState.voiceTipsEnabled) {
            // Exceptions are printed and swallowed, so this method still returns normally.
            try
            {
                // Each player is stopped only if it is playing, then reset and released.
                if (mediaPlayer != null)
                {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    // Nulled so a repeated call skips the released player.
                    mediaPlayer = null;
                }
                if (secondMediaPlayer != null)
                {
                    if (secondMediaPlayer.isPlaying()) {
                        secondMediaPlayer.stop();
                    }
                    secondMediaPlayer.reset();
                    secondMediaPlayer.release();
                    secondMediaPlayer = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
