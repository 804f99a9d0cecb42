/*
 * Fades a TextView to 60% opacity while it is pressed and back to full opacity on release or
 * cancel. It uses view animations that hold their end state and leaves the touch handling itself
 * to TextView.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class PressAlphaTextView extends TextView {

    public static final float PRESSED_ALPHA = 0.6f;

    public static final int ANIMATION_DURATION = 200;

    public PressAlphaTextView(Context context) {
        super(context);
        initView();
    }

    public PressAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PressAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 立即清除动画
                clearAnimation();
                // fillAfter keeps the alpha at 0.6 after the 200 ms fade, so the text stays dim
                // until release.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, PRESSED_ALPHA);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);
                startAnimation(alphaAnimation);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 立即清除动画
                clearAnimation();
                // Both animations use fixed start values. A quick tap therefore cuts the fade-in
                // short and fades back starting from 0.6.
                AlphaAnimation alphaAnimation = new AlphaAnimation(PRESSED_ALPHA, 1);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setFillAfter(true);
                startAnimation(alphaAnimation);
            }
            break;
        }
        // The superclass result is returned, so the press effect never consumes or changes the
        // event handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        // Clearing the animation drops any held press alpha, so a view hidden mid-press reappears
        // at full opacity.
        clearAnimation();
        super.setVisibility(visibility);
    }
}
