/*
 * A LinearLayout that owns a ScrollerCompat for animated scrolling and decides in
 * onInterceptTouchEvent whether to take a move gesture from its children. computeScroll advances
 * the scroller on each frame and keeps requesting redraws until the animation ends.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MultiScrollView extends LinearLayout {

    private ScrollerCompat scroller;

    private int initialX = 0, initialY = 0;

    /**
     * These are set only on ACTION_DOWN, so move deltas are measured from the down point, not from
     * the previous event.
     */
    private int lastTouchX = 0, lastTouchY = 0;

    private int scrollRange;

    public MultiScrollView(Context context) {
        this(context, null);
    }

    public MultiScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    /**
     * 初始化scroller
     */
    private void initScroller() {
        scroller = ScrollerCompat.create(getContext(), null);
    }

    /**
     * 滚动到哪个View
     */
    private void animateScrollTo(int destX, int y) {
        int currX = getScrollX();
        int duration = 1000;
        scroller.startScroll(currX, 0, destX - currX, duration);

        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each call jumps to its current position, and
        // postInvalidate schedules the next frame. Once it finishes, no more frames are requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        final int eX = (int) event.getX();
        final int eY = (int) event.getY();

        // ACTION_DOWN is never intercepted, so children always receive the start of a gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = eX;
                lastTouchY = eY;

                initialX = eX;
                initialY = eY;
                break;
            case MotionEvent.ACTION_MOVE:
                final int dx = eX - lastTouchX;
                final int dy = eY - lastTouchY;

                // A move is taken only when the pointer lies below the view's bottom edge and the
                // horizontal distance is at least the vertical distance. For example, dx 30 with
                // dy 10 intercepts.
                if (eY > getHeight()) {
                    intercept = Math.abs(dy) <= Math.abs(dx);
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public interface ScrollCallback {

        void onScroll(float scrollPercent);

    }
}
