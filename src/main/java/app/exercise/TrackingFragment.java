/*
 * Hosts a TrackingView in a square exercise area and, when voice tips are on, stops and releases
 * the two static tip players in w(). The players are static fields, so TrackingView can reach them
 * without a reference to the fragment. They are set to null once released.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

/**
 * Hosts the TrackingView. The two static tip players are created by TrackingView and released in
 * w().
 */
public class TrackingFragment extends androidx.fragment.app.Fragment {
    /**
     * These are shared by every TrackingFragment instance, so whichever instance runs w() releases
     * them for all of them.
     */
    public static MediaPlayer firstTipPlayer;
    public static MediaPlayer secondTipPlayer;

    @Override
    public final void r() {
        U = true;
    }

    @Override
    public final void u(Bundle savedInstanceState) {
        super.u(savedInstanceState);
    }

    @Override
    public final View v(LayoutInflater i) {
        // Inflated without a parent; the sizing is applied to the inner LayoutBasis view below.
        View basisWindow = i.inflate(R.layout.fragment_basis, null);
        RelativeLayout basisLayout = basisWindow.findViewById(R.id.LayoutBasis);
        // Square exerciseAreaSize × exerciseAreaSize area, matching the size the path bitmap is decoded
        // to.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        basisLayout.setLayoutParams(params);
        // Unlike SmileView, this view is not given the fragment; it reaches the tip players
        // through the static fields.
        TrackingView trackingView = new TrackingView(i());
        basisLayout.addView(trackingView);
        return basisWindow;
    }

    @Override
    public final void w() {
        U = true;
        // Gated by the same flag that gates creation of the players. Setting them to null
        // afterwards lets the null checks here and in TrackingView skip released players.
        if (AppState.voiceTipsEnabled) {
            // Any Exception is printed and swallowed, so w() still returns normally.
            try {
                if (firstTipPlayer != null) {
                    // isPlaying throws IllegalStateException on a player in the error state; the
                    // catch below covers that.
                    if (firstTipPlayer.isPlaying())
                        firstTipPlayer.stop();
                    firstTipPlayer.reset();
                    firstTipPlayer.release();
                    firstTipPlayer = null;
                }
                if (secondTipPlayer != null) {
                    if (secondTipPlayer.isPlaying())
                        secondTipPlayer.stop();
                    secondTipPlayer.reset();
                    secondTipPlayer.release();
                    secondTipPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
