/*
 * Shows a SmileView in a square area and keeps four media players that w() stops and releases when
 * voice tips are on. The view receives this fragment, which gives it access to the public player
 * fields. Once a player is released, its field is set to null.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.raldania.eyeworkout.R;

public class SmileFragment extends Fragment {
	
    public MediaPlayer firstPlayer;
    public MediaPlayer secondPlayer;
	public MediaPlayer thirdPlayer;
	public MediaPlayer fourthPlayer;

	@Override
	public final void r() {
		U = true;
	}
	
    @Override public final void u(Bundle toBundle) {
        super.u(toBundle);
		}

	@Override
	public final View v(LayoutInflater inflater)
			{
		
		View v = inflater.inflate(R.layout.fragment_basis, null);
		
		// LayoutBasis is the view sized below, and the SmileView is added into it.
		final RelativeLayout layout = v.findViewById(R.id.LayoutBasis);

		// Width and height both come from AppState.exerciseAreaSize, so the layout is a square of that
		// many pixels.
		layout.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize,
			AppState.exerciseAreaSize));
		// SmileView gets this fragment, so it can reach the four player fields.
		layout.addView(new SmileView(this, i()));

		return v;
		}
		
	@Override
	public final void w() {
		U = true;
		// The players are released only when voice tips are on.
		if(AppState.voiceTipsEnabled) {
			// Any exception from the players is printed and not rethrown, so leaving the fragment
			// carries on.
			try{
			  // Each player is stopped only while playing, then reset and released. Nulling the
			  // field keeps a later pass from touching a released player.
			  if (firstPlayer != null) {
				if (firstPlayer.isPlaying())
					firstPlayer.stop();
				firstPlayer.reset();
				firstPlayer.release();
				firstPlayer = null;
			  }
			  if (secondPlayer != null) {
				if (secondPlayer.isPlaying())
					secondPlayer.stop();
				secondPlayer.reset();
				secondPlayer.release();
				secondPlayer = null;
			  }
				if (thirdPlayer != null) {
				if (thirdPlayer.isPlaying())
					thirdPlayer.stop();
				thirdPlayer.reset();
				thirdPlayer.release();
				thirdPlayer = null;
			  }
				if (fourthPlayer != null) {
				if (fourthPlayer.isPlaying())
					fourthPlayer.stop();
				fourthPlayer.reset();
				fourthPlayer.release();
				fourthPlayer = null;
			  }
			} catch (final Exception e) {
			e.printStackTrace();
			}
		}	
	}
}
