/*
 * Supplies the views that a ViewSwitcher swaps between: each makeView call returns a new ImageView
 * that spans the full width.
 */
package app.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.raldania.eyeworkout.ActivitySubscribe;

public final class SubscribeImageFactory implements ViewSwitcher.ViewFactory {
    public final ActivitySubscribe activity;

    public SubscribeImageFactory (ActivitySubscribe subscribeActivity) {
        activity = subscribeActivity;
    }

    @Override
    public final View makeView () {
        ImageView imageView = new ImageView (activity);
        // FIT_CENTER with adjustViewBounds and a WRAP_CONTENT height lets the view's height follow
        // the image's aspect ratio at full width.
        imageView.setScaleType (ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds (true);
        imageView.setLayoutParams (new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
