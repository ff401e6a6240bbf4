/*
 * When a MediaPlayer finishes, this starts a second player: for kind 0 the rightPlayer of the
 * source GaborView's fragment, otherwise the static TrackingFragment.secondTipPlayer; a null
 * player is skipped.
 */
package app.exercise;

import android.media.MediaPlayer;
import android.view.View;

public final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener
{
	public final View source;
	public final int kind;

	public ReplayOnCompletionListener(View source, int kind)
	{
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		switch (kind)
		{
			case 0 ://GaborView
				if (((GaborView) source).fragment.rightPlayer != null) {((GaborView) source).fragment.rightPlayer.start();}
				break;
			default :
				if (TrackingFragment.secondTipPlayer != null) {TrackingFragment.secondTipPlayer.start();}
				break;
		}
	}
}
