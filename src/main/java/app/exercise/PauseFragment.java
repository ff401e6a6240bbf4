/*
 * Builds the pause screen: v inflates the pause layout, sizes its inner layout to the square
 * exercise area, and adds a PauseView that runs the pause. r and w each only set U to true, and u
 * defers to the superclass.
 */
package app.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.eyeworkout.R;

public class PauseFragment extends androidx.fragment.app.Fragment {
    public TextView titleText;
    public ImageView titleImage;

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
        View pauseFragment = i.inflate(R.layout.fragment_pause, null);
        LinearLayout pauseLayout = pauseFragment.findViewById(R.id.layoutPause);
        // Square exerciseAreaSize × exerciseAreaSize area, the same size as the exercise screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize);
        titleImage = pauseFragment.findViewById(R.id.imgTitle);
        titleText = pauseFragment.findViewById(R.id.txtTitle);
        pauseLayout.setLayoutParams(params);
        // Must come after the titleImage and titleText lookups, because the PauseView constructor
        // writes the next exercise into those fields.
        PauseView pauseView = new PauseView(this, i());
        pauseLayout.addView(pauseView);
        return pauseFragment;
    }

    @Override
    public final void w() {
        U = true;
    }
}
