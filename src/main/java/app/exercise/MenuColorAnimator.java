/*
 * Applies each Integer value an animation produces to the text colour of the menu's
 * buttonStartQuick, so one ValueAnimator can recolour that button continuously.
 */
package app.exercise;

import android.animation.ValueAnimator;

import com.raldania.eyeworkout.ActivityMenu;

public final class MenuColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ActivityMenu menu;

    public MenuColorAnimator(ActivityMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.menu.buttonStartQuick.setTextColor((Integer) animator.getAnimatedValue());
    }
}
