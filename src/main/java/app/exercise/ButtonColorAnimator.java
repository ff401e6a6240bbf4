/*
 * Sets the wrapped button's text colour to each Integer value the animator produces, so
 * registering it on a ValueAnimator recolours that button frame by frame.
 */
package app.exercise;

import android.animation.ValueAnimator;
import android.widget.Button;

public final class ButtonColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final Button button;

    public ButtonColorAnimator(Button button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.button.setTextColor((Integer) valueAnimator.getAnimatedValue());
    }
}
