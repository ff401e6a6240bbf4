/*
 * Forwards a tile click to GaborPairsFragment.onTileClicked, passing the stored ImageButton and
 * the tile index fixed when the listener was built. Indexes 0 through 7 pass through unchanged.
 * Any other value, including negatives and numbers above 8, is sent as 8, so the fragment only
 * ever receives 0 to 8.
 */
package app.exercise;

import android.view.View;
import android.widget.ImageButton;

public final class GaborButtonListener implements View.OnClickListener {
    public final int index;
    public final GaborPairsFragment fragment;
    /**
     * This stored button is what gets passed to the fragment; the clicked View v is not used.
     */
    public final ImageButton button;

    public GaborButtonListener(GaborPairsFragment fragment, ImageButton button, int index) {
        this.index = index;
        this.fragment = fragment;
        this.button = button;

    }

    @Override
    public final void onClick(View v) {
            switch (index) {
                case 0:
                    fragment.onTileClicked(button, 0);
                    break;
                case 1:
                    fragment.onTileClicked(button, 1);
                    break;
                case 2:
                    fragment.onTileClicked(button, 2);
                    break;
                case 3:
                    fragment.onTileClicked(button, 3);
                    break;
                case 4:
                    fragment.onTileClicked(button, 4);
                    break;
                case 5:
                    fragment.onTileClicked(button, 5);
                    break;
                case 6:
                    fragment.onTileClicked(button, 6);
                    break;
                case 7:
                    fragment.onTileClicked(button, 7);
                    break;
                // For example, index 8, index 12 and index -1 all reach this branch and report
                // tile 8.
                default:
                    fragment.onTileClicked(button, 8);
                    break;
            }
    }
}
