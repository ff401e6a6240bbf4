/*
 * Builds a square exercise area of exerciseAreaSize pixels holding a RotatingDotView; it keeps no
 * media players, so w() only sets U.
 */
package app.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldania.eyeworkout.R;

public class RotatingDotFragment extends androidx.fragment.app.Fragment {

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
        // RotatingDotView takes its positions from the same exerciseAreaSize.
        basis.setLayoutParams(new RelativeLayout.LayoutParams(AppState.exerciseAreaSize, AppState.exerciseAreaSize));
        // Only i() is passed, since RotatingDotView takes no fragment and so holds no players
        // here.
        basis.addView(new RotatingDotView(i()));
        return view;
    }

    @Override
    public final void w()
    {
        U = true;
    }

}
