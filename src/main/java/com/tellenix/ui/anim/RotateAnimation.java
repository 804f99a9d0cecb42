package com.tellenix.ui.anim;

import android.view.animation.LinearInterpolator;

/**
 * One even turn of a view about its centre in a second; callers set the repeat count.
 */
public class RotateAnimation extends android.view.animation.RotateAnimation {

    public RotateAnimation() {
        // Pivots at half the view's own width and height, which is its centre.
        super(0, 360, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(1000);
        // A linear interpolator keeps the speed even, with no slowing at each turn's start and
        // end.
        setInterpolator(new LinearInterpolator());
    }
}
